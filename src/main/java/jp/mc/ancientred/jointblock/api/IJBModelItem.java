package jp.mc.ancientred.jointblock.api;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * Model related Interfaces for JBI(Jointblock Interface).
 */
public interface IJBModelItem extends IJBConsts {
	/**
	 * Model, action handler and render expansion are looked up per item metadata.
	 */
	public IJBModel getIJBModel(int meta);
	public IJBActionHandler getIJBActionHandler(int meta);
	public double getRenderExpand(int meta);
	/**
	 * Model instance. The instance may be reused among different items.
	 */
	public static interface IJBModel extends IJBConsts {
		/**
		 * The same model instance may serve several items, so meta and renderpass select what
		 * draws.
		 */
		public abstract void renderAll(int joint_type, float scale, int meta);
		/**
		 * Model's Render State in RenderPass Loop.
		 */
		public abstract void setRenderState(IJBJointParameterHolder item_instance,
				int join_type, float firstValue, float secondValue, EntityLivingBase entity, int renderpass);
		/**
		 * For reusing one model in multiple items.
		 */
		public boolean shouldRenderInPass(int meta, int renderpass);
	}
	/**
	 * JB Item-Action Hook Interface.
	 */
	public static interface IJBActionHandler {
		/**
		 * Name under which the handler is identified.
		 */
		public String getActionName();
		/**
		 * Action on dispatched/used/attacked.
		 */
		public void action(World world, EntityLivingBase unitEntity, EntityPlayer useEntity,
				IJBJointParameterHolder.IJBJoint joint, IJBVectorTransformer vec);
	}
	/**
	 * Item with Display ItemStack Hook.
	 */
	public static interface IJBModelItemFlippable {
		/**
		 * return the ItemStack flipped in the ways given by flipways_bitmask.
		 */
		public ItemStack getFlippedStack(IJBJointParameterHolder item_instance, ItemStack is, int flipways_bitmask);
	}
}

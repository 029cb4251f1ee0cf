package jp.mc.ancientred.jointblock.api;

import net.minecraft.entity.EntityLivingBase;

/**
 * Registry Interface for Binding MotionHandlers.
 */
public interface IJBMotionBinderItem extends IJBConsts {
	/**
	 * Supplies the binder that maps joint type and connect side pairs to motion handlers. A
	 * handler may also implement the marker interface to skip the previous-rotation fix, or the
	 * pre-spawn interface to run before the unit spawns. getBindMotionHandler returns null when no
	 * motion is needed. getBindNumberList returns {jointType, connectSide}, or null for an unbound
	 * pair.
	 */
	IJBMotionBinder getMotionBinder();
	/**
	 * Marker interface for MotionHandlers that ignore the previous-rotation fix.
	 * @see IJBMotionHandler
	 */
	public static interface IJBMotionIgnoreRotationPrevFix {
		
	}
	/**
	 * Optional hook run on the motion joint before its unit entity is spawned.
	 */
	public static interface IJBMotionPreSpawnProces {
		/**
		 * called before the unit entity is spawned.
		 */
		public void onBeforeUnitSpawn(IJBJointParameterHolder.IJBJoint motionJoint, EntityLivingBase unitEntity);
	}
	/**
	 * main Motion Logic Handler.
	 */
	public static interface IJBMotionHandler {
		/**
		 * Motion required bind count.
		 */
		int getBindNum();
		/**
		 * get Motion Hander Loc-String. 
		 */
		String getMotionHandlerName();
		/**
		 * set Param init-values from the cores param-list. 
		 */
		public void setParamsInitialValue(int index, int[] initValues);
		/**
		 * set GuiSetting entries of the Motion.
		 */
		public void setGuiEntryState(int index, IJBGuiSettings guiSettings);
		/**
		 * set convert from the bound part-id to the motion instance.
		 */
		public void onInitParts(IJBJointParameterHolder.IJBJoint parames, short[] partid_list);
		/**
		 * check if needed to calculate a rotations and set after the frame.
		 */
		public boolean needsJointUpdate(EntityLivingBase entity, IJBJointParameterHolder.IJBJoint motionJoint);
		/**
		 * calculate a rotations and set parameters to set after the frame.
		 */
		public void doUpdateJointState(EntityLivingBase entity, IJBJointParameterHolder.IJBJoint motionJoint);
		/**
		 * update a world-relative position of the motionJoint.
		 */
		public void onJointPositionUpdate(IJBJointParameterHolder.IJBJoint motionJoint, EntityLivingBase entity, IJBVectorTransformer transformer);
		/**
		 * called when the linked joint is flipped; flipMode is a bitmask of flip flags.
		 * @see IJBConsts#FLIPWAY_FLG_UP_DOWN
		 * @see IJBConsts#FLIPWAY_FLG_LEFT_RIGHT
		 */
		public void onJointFlip(IJBJointParameterHolder joint, int flipMode);
	}
	/**
	 * 1 Motion Binder of some JointTypes to other JointTypes. 
	 */
	public static interface IJBMotionBinder extends IJBConsts {
		/**
		 * Motion Binder's Key-Name.
		 */
		public String getBinderName();
		/**
		 * get Bound MotionHandler instance of JoinType-Side-Combination.
		 * @param jointType joinType from.
		 * @param connectSide Side from which a Base Side is (in respect of > World Std, or < Map-mode-rotate).
		 * @return IJBMotionHandler or null(if not need Motion).
		 */
		public IJBMotionHandler getBindMotionHandler(int jointType, int connectSide);
		/**
		 * get Bound JointType-Side-Combination for Motion JointType-Side-Combination.
		 * @param motionJointType joinType.
		 * @param motionConnectSide the value(in respect of > Map-mode-rotated).
		 * @return int[]{jointType, connectSide} or null(if unbound pair).
		 */
		public int[] getBindNumberList(int motionJointType, int motionConnectSide);
	}
}

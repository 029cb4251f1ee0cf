/*
 * Holds one shared method that both start tests call after launching, so client and server starts
 * are held to the same registrations. It walks parallel arrays of the mod's objects and their
 * expected names, checking each against the game's registries by name and by numeric id. It then
 * covers tile entities, entities, recipes, ore dictionary names, server commands, the GUI handler
 * and the network channel. MODID must equal the id the mod registers under, because every name
 * lookup uses it.
 */
package jp.mc.ancientred.jointblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import java.util.Arrays;
import java.util.List;

import jp.mc.ancientred.jointblock.entity.EntityBullet;
import jp.mc.ancientred.jointblock.entity.EntityDisassembleBall;
import jp.mc.ancientred.jointblock.entity.EntityJBPartsProjectile;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntityTempWorker;
import jp.mc.ancientred.jointblock.item.recipe.RecipeCopyTool;
import jp.mc.ancientred.jointblock.item.recipe.RecipeIFFTagCopy;
import jp.mc.ancientred.jointblock.tileentity.TileEntityBlueprintBuilder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.RecipeSorter;

import standin.Host;

/** What either side's start leaves with the host, and a typed command's reply. */
class StartChecks {
	static final String MODID = "modJ_JointBlock";

	/** Everything the mod registers is found where the host and the mod look it up. */
	static void registered(Host host) {
		Block[] blocks = {JBModContainer.JointCoreBlock, JBModContainer.JointSeatBlock, JBModContainer.JointNormalBlock, JBModContainer.JointRotatorBlock,
				JBModContainer.JointExtenderBlock, JBModContainer.JointScalerBlock, JBModContainer.JointSliderBlock, JBModContainer.JointAttracterBlock, JBModContainer.BlueprintBuilderBlock};
		// blocks and blockNames pair by index, so a new block needs its name at the same position.
		String[] blockNames = {"joint_core", "joint_seat", "joint_normal", "joint_rotator", "joint_extender", "joint_scaler", "joint_slider", "joint_attracter", "blueprintbuilder"};
		for (int i = 0; i < blocks.length; i++) {
			assertSame(blockNames[i], blocks[i], GameRegistry.findBlock(MODID, blockNames[i]));
			// A round trip through the numeric block id must give back the same object.
			assertSame(blocks[i], Block.func_149729_e(Block.func_149682_b(blocks[i])));
			// Each block also has an item registered under the same name.
			assertSame(Item.func_150898_a(blocks[i]), GameRegistry.findItem(MODID, blockNames[i]));
		}
		Item[] items = {JBModContainer.JBControllerItem, JBModContainer.JBMouseItem, JBModContainer.DisassembleBallItem, JBModContainer.AssemblyTunerItem,
				JBModContainer.TurnWrenchItem, JBModContainer.UnitPartsItem, JBModContainer.KeyBindedMotionItem, JBModContainer.ItemBindedMotionItem,
				JBModContainer.HumanUpperMotionItem, JBModContainer.HumanLowerMotionItem, JBModContainer.BeastLowerMotionItem, JBModContainer.InsectsMotionItem,
				JBModContainer.MachineMotionItem, JBModContainer.CeramicPuttyItem, JBModContainer.CeramicChiselItem, JBModContainer.PaintGunItem,
				JBModContainer.PatternCutterItem, JBModContainer.CopyToolItem, JBModContainer.JBIFFTagItem, JBModContainer.BluePrintItem, JBModContainer.JBMirrorToolItem};
		String[] itemNames = {"jbcontroller", "jbmouse", "disassembleball", "assemblytuner", "turnwrench", "unitparts", "keyresmotionitem", "itemresmotionitem",
				"humanupmotionitem", "humanlwmotionitem", "beastlwmotionitem", "insectsmotionitem", "machinemotionitem", "ceramicputty", "ceramicchisel", "paintgun",
				"patterncutter", "jbcopytool", "jbifftag", "jbblueprint", "jbmirrortool"};
		for (int i = 0; i < items.length; i++) {
			assertSame(itemNames[i], items[i], GameRegistry.findItem(MODID, itemNames[i]));
			// A round trip through the item's numeric id must give back the same item.
			assertSame(items[i], Item.func_150899_d(Item.func_150891_b(items[i])));
		}

		// A tile entity is made from saved NBT by the name it was registered under.
		Class<?>[] tileEntities = {TileEntityJoint.class, TileEntityJointCore.class, TileEntityJointAttracter.class, TileEntityBlueprintBuilder.class};
		for (Class<?> tileEntityClass : tileEntities) {
			NBTTagCompound tag = new NBTTagCompound();
			// The id written is the class's simple name, so each tile entity must be registered
			// under exactly that name.
			tag.func_74778_a("id", tileEntityClass.getSimpleName());
			assertSame(tileEntityClass, TileEntity.func_145827_c(tag).getClass());
		}

		Class<?>[] entities = {EntityJointed.class, EntityDisassembleBall.class, EntityJBPartsProjectile.class, EntityBullet.class, EntityTempWorker.class};
		// Names pair by index with the classes; EntityBullet is expected under the name
		// EntityBeamLazer.
		String[] entityNames = {"EntityJointed", "EntityDisassembleBall", "EntityJBPartsProjectile", "EntityBeamLazer", "EntityTempWorker"};
		for (int i = 0; i < entities.length; i++) {
			EntityRegistry.EntityRegistration registration = EntityRegistry.instance().lookupModSpawn((Class) entities[i], false);
			assertEquals(entityNames[i], registration.getEntityName());
			// Ids run consecutively in array order from 531, so EntityJointed must be 531 and
			// EntityTempWorker 535. Changing the registration order breaks this.
			assertEquals(531 + i, registration.getModEntityId());
		}

		// 24 plain recipes and 4 custom ones, all making the mod's items; the custom classes sort first.
		List<IRecipe> recipes = CraftingManager.func_77594_a().func_77592_b();
		assertEquals(28, recipes.size());
		int custom = 0;
		for (IRecipe recipe : recipes) {
			// Every recipe output must be one of the items array. That array holds no block items,
			// so no recipe may yield one of the blocks.
			assertTrue(Arrays.asList(items).contains(recipe.func_77571_b().func_77973_b()));
			if (recipe instanceof RecipeCopyTool || recipe instanceof RecipeIFFTagCopy) {
				assertEquals(RecipeSorter.Category.UNKNOWN, RecipeSorter.getCategory(recipe));
				custom++;
			}
		}
		assertEquals(4, custom);

		String[] ores = {"blockJointCore", "blockJointSeat", "blockJointNormal", "blockJointRotator", "blockJointExtender", "blockJointScaler",
				"blockJointSlider", "blockJointAttracter", "jbController", "jbMouseColor1", "jbMouseColor4", "disassembleball", "unitParts",
				"keyMotionSeat1", "keyMotionSeat4", "itemMotionSeat1", "itemMotionSeat4", "humanUpperMotion", "humanLowerMotion", "beastMotion",
				"insectsMotion", "machineMotion"};
		for (String ore : ores) {
			// Each ore name has exactly one entry; the name doubles as the failure message.
			assertEquals(ore, 1, OreDictionary.getOres(ore).size());
		}
		assertSame(JBModContainer.JBMouseItem, OreDictionary.getOres("jbMouseColor4").get(0).func_77973_b());
		// The jbMouseColor4 entry is the mouse item with func_77960_j equal to 3.
		assertEquals(3, OreDictionary.getOres("jbMouseColor4").get(0).func_77960_j());

		for (String command : new String[] {"jbspeedworld", "jbdisassemble", "jbchangemode", "jbslavemode", "jbchangesetting"}) {
			// Looked up in the host server's command map, which exists on both sides.
			assertNotNull(command, host.server.func_71187_D().func_71555_a().get(command));
		}
		// The proxy doubles as the GUI handler, and the event channel must be the one registered
		// under networkChannelName.
		assertSame(JBModContainer.proxy, NetworkRegistry.INSTANCE.getGuiHandler(JBModContainer.instance));
		assertSame(JBModContainer.channel, NetworkRegistry.INSTANCE.getEventChannel(JBModContainer.networkChannelName));
	}

}

/*
 * Starts the mod once as a client, after registering five blocks under three other mod ids and
 * writing a configuration file, then checks what those inputs change. The file sets server values
 * (layers 9, damage bypass off, tracking range 128, an allowed-block list) and turns the indicator
 * window off. All tests share the one started host and the static JBConfig values.
 * loginSendsServerSettingsToClient changes server values, and those stay changed for anything that
 * runs after it.
 */
package jp.mc.ancientred.jointblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.mc.ancientred.jointblock.block.ModelBlockRegister;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlot;
import jp.mc.ancientred.jointblock.item.DispenseRegister;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDispenser;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/** The mod's start as a single-player game, beyond what ClientStartTest sees: what the configuration file and the other mods' blocks change. */
public class LifecycleTest {
	static Host host;
	/**
	 * Blocks registered under other mods' names before the mod starts; the allowed-model-block
	 * check looks them up through these references.
	 */
	static Block plate, post, brick, gem, ore;

	/**
	 * A plain block with no behaviour of its own, used only to put foreign entries in the
	 * registry.
	 */
	static class OtherBlock extends Block {
		OtherBlock() {
			super(Material.field_151576_e);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Another mod's blocks exist before any mod's postInit.
		Object bootstrap = Blocks.field_150350_a;
		// Reading a Blocks field above loads that class before anything is registered. The names
		// mix three cases: a mod matched by wildcard, a mod whose name only begins alike, and a
		// mod with one listed block and one unlisted.
		GameRegistry.registerBlock(plate = new OtherBlock(), "othermod:plate");
		GameRegistry.registerBlock(post = new OtherBlock(), "othermod:post");
		GameRegistry.registerBlock(brick = new OtherBlock(), "othermodextra:brick");
		GameRegistry.registerBlock(gem = new OtherBlock(), "thirdmod:gem");
		GameRegistry.registerBlock(ore = new OtherBlock(), "thirdmod:ore");
		// A fresh directory per run, so only the file written here is read.
		File configDir = Files.createTempDirectory("jbconfig").toFile();
		// The allowed list names a whole mod with othermod:* and a single block with thirdmod:gem.
		// Neither othermodextra nor thirdmod:ore appears in it.
		Files.write(new File(configDir, "JointBlock.cfg").toPath(), ("common_config {\n    I:configVersion=5\n}\n"
				+ "client_side_config {\n    B:enableIndicatorWindowFromStart=false\n}\n"
				+ "server_side_config {\n    I:maxInitLayers=9\n    B:bypathPlayerDamageToUnit=false\n    I:entityJointedTrackingRange=128\n"
				+ "    S:allowedModelBlocks <\n        othermod:*\n        thirdmod:gem\n     >\n}\n").getBytes(StandardCharsets.UTF_8));
		// Launched only after the blocks and the file exist, so the mod's start sees both.
		host = Launcher.start("client", JBModContainer.class.getName(), configDir);
	}

	/** The server's settings reach the client's own copies at login, and again at each login. */
	@Test
	public void loginSendsServerSettingsToClient() {
		// On a client start the configuration leaves the local copy alone: only packet 24 sets it.
		assertEquals(9, JBConfig.maxInitLayersLocal);
		assertFalse(JBConfig.bypathPlayerDamageToUnitLocal);

		// The server values are changed before join, so the client copies show the values at login
		// time rather than those read at start: 9 becomes 3 and false becomes true.
		JBConfig.maxInitLayers = 3;
		JBConfig.bypathPlayerDamageToUnit = true;
		host.join();
		assertEquals(3, JBConfig.maxInitLayersLocal);
		assertTrue(JBConfig.bypathPlayerDamageToUnitLocal);
	}

	/** Every server player gets its own master-slot holder, saved with the player; client players get none. */
	@Test
	public void serverPlayersCarryMasterSlotHolder() {
		// Looked up by the same key on both players; only the server player holds a holder.
		Object holder = host.serverPlayer.getExtendedProperties("jb:epms");
		assertTrue(holder instanceof MasterSlot.ExtendedPropertyMasterSlotHolder);
		assertNull(host.clientPlayer.getExtendedProperties("jb:epms"));
		// The slot the master/slave search uses is the holder's, not a new one.
		MasterSlot slot = MasterSlot.getFromEntity(host.serverPlayer, 0);
		assertSame(((MasterSlot.ExtendedPropertyMasterSlotHolder) holder).masterSlot, slot);
		// A newly made server player gets its own holder, not this one.
		assertNotSame(holder, new EntityPlayerMP(host.serverWorld).getExtendedProperties("jb:epms"));

		// Values set on the slot are then found in the player's saved tag under the holder's key,
		// which shows the holder is written out with the player.
		slot.connectedSlaveEntityHash = 1234;
		slot.isConnectionAlive = true;
		NBTTagCompound tag = new NBTTagCompound();
		host.serverPlayer.func_70109_d(tag);
		assertEquals(1234, tag.func_74775_l("jb:epms").func_74762_e("connectedSlaveEntityHash"));
		assertTrue(tag.func_74775_l("jb:epms").func_74767_n("isConnectionAlive"));
	}

	/** postInit gives the dispenser behaviour to the model, motion and joint items only, and builds the allowed model blocks from the configured names. */
	@Test
	public void postInitRegistersDispenserItemsAndAllowedModelBlocks() {
		Item[] dispensed = {JBModContainer.UnitPartsItem, JBModContainer.TurnWrenchItem, JBModContainer.KeyBindedMotionItem, JBModContainer.ItemBindedMotionItem,
				JBModContainer.HumanUpperMotionItem, JBModContainer.HumanLowerMotionItem, JBModContainer.BeastLowerMotionItem, JBModContainer.InsectsMotionItem,
				JBModContainer.MachineMotionItem, Item.func_150898_a(JBModContainer.JointCoreBlock), Item.func_150898_a(JBModContainer.JointSeatBlock),
				Item.func_150898_a(JBModContainer.JointNormalBlock), Item.func_150898_a(JBModContainer.JointRotatorBlock),
				Item.func_150898_a(JBModContainer.JointExtenderBlock), Item.func_150898_a(JBModContainer.JointScalerBlock),
				Item.func_150898_a(JBModContainer.JointSliderBlock), Item.func_150898_a(JBModContainer.JointAttracterBlock)};
		Object behavior = BlockDispenser.field_149943_a.func_82594_a(dispensed[0]);
		assertTrue(behavior instanceof DispenseRegister.BahaviorJBItemDispense);
		for (Item item : dispensed) {
			assertSame(item.toString(), behavior, BlockDispenser.field_149943_a.func_82594_a(item));
		}
		// The controller, the blueprint, the blueprint builder and an item from the game's own
		// Items must not get the mod's dispenser behaviour.
		for (Item item : new Item[] {JBModContainer.JBControllerItem, JBModContainer.BluePrintItem, Item.func_150898_a(JBModContainer.BlueprintBuilderBlock), Items.field_151055_y}) {
			assertFalse(BlockDispenser.field_149943_a.func_82594_a(item) instanceof DispenseRegister.BahaviorJBItemDispense);
		}

		// "othermod:*" takes every block of that mod and of no other whose name only begins alike.
		assertTrue(ModelBlockRegister.isAllowedModelBlock(plate));
		assertTrue(ModelBlockRegister.isAllowedModelBlock(post));
		assertTrue(ModelBlockRegister.isAllowedModelBlock(gem));
		assertFalse(ModelBlockRegister.isAllowedModelBlock(brick));
		assertFalse(ModelBlockRegister.isAllowedModelBlock(ore));
		// A block from the game's own Blocks is also allowed, although the configured list does
		// not name it.
		assertTrue(ModelBlockRegister.isAllowedModelBlock(Blocks.field_150346_d));
	}

	/** What the start takes from the configuration file besides the values read into JBConfig; the tab's icon. */
	@Test
	public void startUsesConfiguredTrackingRangeAndIndicatorState() {
		assertSame(Item.func_150898_a(JBModContainer.JointNormalBlock), JBModContainer.jointBlockTab.func_78016_d());
		// The range 128 comes from the file, and the squared copy is 128 * 128 = 16384.
		assertEquals(128, EntityRegistry.instance().lookupModSpawn(EntityJointed.class, false).getTrackingRange());
		assertEquals(128 * 128, JBConfig.entityJointedTrackingRangePow2);
		// Off because the file sets enableIndicatorWindowFromStart to false.
		assertFalse(JBConfig.indicatorWindowEnabled);
	}
}

/*
 * Types the five server commands as the host's server player, which is the operator, and reads the
 * newest chat line that player received. A fresh EntityPlayerMP passed to the server's command
 * handler acts as a guest and shows which commands need operator rights. Units are assembled by
 * unitAt through the core block's screen and ticked until their init ends. A test then picks its
 * target by setting the player's field_70154_o to a unit's seat or by putting a controller bound
 * to a unit in hand. Settings are static JBConfig fields shared by all tests, so
 * changeSettingRefusals compares against values it reads first rather than fixed ones.
 */
package jp.mc.ancientred.jointblock.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.item.ItemJBController;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IChatComponent;

import org.junit.After;
import org.junit.Test;

/** The five server commands as typed in a single-player game (the player is the world's operator). */
public class ServerCommandsTest extends UnitSite {
	/**
	 * Resets the player after each test: clears field_70154_o, moves the player back to (0.5, 64,
	 * 0.5) and empties the current slot. Range checks depend on that position, and
	 * disassembleInRange moves the player.
	 */
	@After
	public void dismountAndEmptyHand() {
		host.serverPlayer.field_70154_o = null;
		// Puts the player back at the spot the range checks assume.
		host.serverPlayer.func_70012_b(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
		host.serverPlayer.field_71071_by.field_70462_a[host.serverPlayer.field_71071_by.field_70461_c] = null;
	}

	/** A unit of a core and a seat on it, assembled by the player through the core's screen, its init done. */
	static EntityJointed unitAt(int x, int z) throws Exception {
		// Snapshots the existing units so the new one can be singled out even though units from
		// earlier tests remain in the world.
		List<EntityJointed> before = units(host.serverWorld);
		core(host, x, 64, z);
		// The seat block sits one above the core at y 64 and is given DOWN.
		joint(host, JBModContainer.JointSeatBlock, x, 65, z, DOWN);
		// Activates the core block as the player; click(6) then acts on the screen it opened.
		JBModContainer.JointCoreBlock.func_149727_a(host.serverWorld, x, 64, z, host.serverPlayer, 1, 0.5F, 0.5F, 0.5F);
		click(6);
		// 70 ticks is enough for the init, which the hasInitEnd check below confirms.
		tick(host, 70);
		List<EntityJointed> now = units(host.serverWorld);
		// What remains is what this call added, and exactly one unit must have appeared.
		now.removeAll(before);
		assertEquals(1, now.size());
		assertTrue(now.get(0).hasInitEnd);
		return now.get(0);
	}

	static EntityJointed clientCopy(EntityJointed unit) {
		// Finds the client world's entity by the value func_145782_y gives for the server unit, so
		// both sides can be checked.
		return (EntityJointed) host.clientWorld.func_73045_a(unit.func_145782_y());
	}

	static String last(List<IChatComponent> chat) {
		return chat.get(chat.size() - 1).func_150260_c();
	}

	/** A player who is not an operator, in the same world. */
	static String typedByGuest(String line) {
		// A new player who is not an operator.
		EntityPlayerMP guest = new EntityPlayerMP(host.serverWorld);
		// Runs the line through the server's own command handler, so the permission checks apply.
		host.server.func_71187_D().func_71556_a(guest, line);
		// The guest's newest reply is what the test reads.
		return last(guest.receivedChat);
	}

	/** The sign is dropped, anything but one non-zero integer is refused, and only operators may. */
	@Test
	public void speedWorld() {
		// -3 is stored as 3 but echoed as typed.
		host.chat("/jbspw -3");
		assertEquals(3, JBConfig.speedWorld);
		assertEquals("commands.jbspw.success [-3]", last(host.serverPlayer.receivedChat));
		for (String line : new String[] {"/jbspeedworld fast", "/jbspeedworld", "/jbspeedworld 2 4"}) {
			host.chat(line);
			assertEquals(line, "commands.generic.usage [commands.jbspw.usage]", last(host.serverPlayer.receivedChat));
		}
		// The guest is refused, and the earlier 3 stays.
		assertEquals("commands.generic.permission", typedByGuest("/jbspeedworld 7"));
		assertEquals(3, JBConfig.speedWorld);
	}

	/** Every unit within r of the player starts to come apart, even where disassembly is disabled; r runs from 1 to 64. */
	@Test
	public void disassembleInRange() throws Exception {
		// The near unit is about 4 blocks from the player's column and the far one about 24, so a
		// range of 5 reaches only the near one.
		EntityJointed near = unitAt(0, 4);
		EntityJointed far = unitAt(24, 0);
		// (Units here do not land: the player stands at the near one's height.)
		host.serverPlayer.func_70012_b(0.5D, near.field_70163_u, 0.5D, 0.0F, 0.0F);
		// Disabled on purpose to show the command ignores the flag; the finally block restores it
		// even if the command throws, so other tests are not left with disassembly disabled.
		JBConfig.disableDisassemble = true;
		try {
			host.chat("/jbdis 5");
		} finally {
			JBConfig.disableDisassemble = false;
		}
		assertTrue(near.disassemble);
		assertFalse(far.disassemble);
		assertEquals("commands.jbdis.success [5]", last(host.serverPlayer.receivedChat));
		// The client's copy was told too; then the unit turns back into its blocks.
		assertTrue(clientCopy(near).disassemble);
		// After 100 ticks the near unit is dead and its core block is back at the height the unit
		// recorded in dissassemblePosY.
		tick(host, 100);
		assertTrue(near.field_70128_L);
		assertEquals(JBModContainer.JointCoreBlock, host.serverWorld.func_147439_a(0, (int) near.dissassemblePosY, 4));
		assertFalse(far.field_70128_L);

		// 0 and 65 fall outside 1-64, -5 is refused here although other commands drop the sign,
		// and all is not a number.
		for (String line : new String[] {"/jbdisassemble 0", "/jbdisassemble 65", "/jbdisassemble -5", "/jbdisassemble all"}) {
			host.chat(line);
			assertEquals(line, "commands.generic.usage [commands.jbdis.usage]", last(host.serverPlayer.receivedChat));
		}
		assertFalse(far.disassemble);
		// Even an in-range 64 is refused for the guest.
		assertEquals("commands.generic.permission", typedByGuest("/jbdisassemble 64"));
		assertFalse(far.disassemble);
	}

	/** The ridden unit replays its init in the new mode, on both sides. */
	@Test
	public void changeModeOfRiddenUnit() throws Exception {
		EntityJointed unit = unitAt(-4, -4);
		host.serverPlayer.field_70154_o = unit.entitySeatPart0;
		// jbcm is a short form of jbchangemode; mode 2 is applied to the unit whose seat the
		// player rides.
		host.chat("/jbcm 2");
		assertEquals("commands.jbmch.success [2]", last(host.serverPlayer.receivedChat));
		assertEquals(2, unit.getInitLayerMode());
		// A cleared hasInitEnd means the unit is replaying its init in the new mode.
		assertFalse(unit.hasInitEnd);
		EntityJointed copy = clientCopy(unit);
		assertEquals(2, copy.getInitLayerMode());
		// The client copy learns the new mode and marks itself as replaying.
		assertTrue(copy.isReInit);
	}

	/** The refusals, the argument rules, the controller's unit before the ridden one, and no operator needed. */
	@Test
	public void changeModeRules() throws Exception {
		EntityJointed ridden = unitAt(4, -4);
		host.serverPlayer.field_70154_o = ridden.entitySeatPart0;

		// The sign is dropped, so -5 sets mode 5.
		host.chat("/jbchangemode -5");
		assertEquals(5, ridden.getInitLayerMode());
		// Asked again for the mode it has: refused before the init check.
		host.chat("/jbchangemode 5");
		assertEquals("commands.jbmch.already [5]", last(host.serverPlayer.receivedChat));
		// Still replaying the last change: fails.
		host.chat("/jbchangemode 6");
		assertEquals("commands.jbmch.fail [6]", last(host.serverPlayer.receivedChat));
		assertEquals(5, ridden.getInitLayerMode());
		// Once 70 ticks have passed the replay has ended, so the next refusal comes from slave
		// mode, not from the init check.
		tick(host, 70);
		assertTrue(ridden.hasInitEnd);
		// A unit in slave mode on slot 1 refuses mode changes.
		ridden.setSlaveMode(true, 1);
		host.chat("/jbchangemode 6");
		assertEquals("commands.jbmch.slavecantcm [6]", last(host.serverPlayer.receivedChat));
		// 128 is out of range, one is not a number and an empty line has no argument, so each gets
		// the usage text.
		for (String line : new String[] {"/jbchangemode 128", "/jbchangemode one", "/jbchangemode"}) {
			host.chat(line);
			assertEquals(line, "commands.generic.usage [commands.jbmch.usage]", last(host.serverPlayer.receivedChat));
		}

		// A controller bound to another unit in range picks that one.
		EntityJointed bound = unitAt(-8, 8);
		// Hands the player a controller bound to the unit at (-8, 8) while they still ride the
		// other unit.
		host.serverPlayer.field_71071_by.field_70462_a[host.serverPlayer.field_71071_by.field_70461_c] = controllerFor(bound);
		host.chat("/jbcm 7");
		assertEquals(7, bound.getInitLayerMode());
		// Only the controller's unit changed mode; the ridden unit kept mode 5.
		assertEquals(5, ridden.getInitLayerMode());

		// Anyone may; with no unit to act on it fails.
		assertEquals("commands.jbmch.fail [1]", typedByGuest("/jbcm 1"));
	}

	static ItemStack controllerFor(EntityJointed unit) {
		ItemStack controller = new ItemStack(JBModContainer.JBControllerItem, 1, 0);
		NBTTagCompound tag = new NBTTagCompound();
		// The unit's UUID is stored as two longs, its low half under TARGET_ENTITY_NBT_TAG_LB and
		// its high half under TARGET_ENTITY_NBT_TAG_HB.
		tag.func_74772_a(ItemJBController.TARGET_ENTITY_NBT_TAG_LB, unit.func_110124_au().getLeastSignificantBits());
		tag.func_74772_a(ItemJBController.TARGET_ENTITY_NBT_TAG_HB, unit.func_110124_au().getMostSignificantBits());
		controller.func_77982_d(tag);
		return controller;
	}

	/** Slave mode on a slot, then off (any case); only 0-10 or off, anyone may, and no unit fails. */
	@Test
	public void slaveMode() throws Exception {
		EntityJointed unit = unitAt(8, -8);
		host.serverPlayer.field_70154_o = unit.entitySeatPart0;
		// The sign is dropped, so -3 picks slot 3.
		host.chat("/jbslave -3");
		assertEquals("commands.jbslave.success [3]", last(host.serverPlayer.receivedChat));
		assertTrue(unit.isSlaveMode());
		assertEquals(3, unit.getSlaveSlotNum());

		unit.slaveSlotDelay = 0;
		host.chat("/jbslavemode OFF");
		assertEquals("commands.jbslave.success [off]", last(host.serverPlayer.receivedChat));
		assertFalse(unit.isSlaveMode());

		for (String line : new String[] {"/jbslavemode 11", "/jbslavemode on", "/jbslavemode"}) {
			host.chat(line);
			assertEquals(line, "commands.generic.usage [commands.jbslave.usage]", last(host.serverPlayer.receivedChat));
		}
		assertFalse(unit.isSlaveMode());
		// The guest rides nothing and holds nothing, so there is no unit and the command fails;
		// this is not a permission refusal.
		assertEquals("commands.jbslave.fail [10]", typedByGuest("/jbslave 10"));
		// off is reported as -1 in the failure.
		assertEquals("commands.jbslave.fail [-1]", typedByGuest("/jbslave off"));
	}

	/** Help, then each kind of value: bool, int, float, and an int taken as a float. */
	@Test
	public void changeSetting() {
		int before = host.serverPlayer.receivedChat.size();
		// help sends nine lines of setting names with their value kinds; only the first and last
		// are checked.
		host.chat("/jbcset help");
		List<IChatComponent> help = host.serverPlayer.receivedChat.subList(before, host.serverPlayer.receivedChat.size());
		assertEquals(9, help.size());
		assertEquals("[doPartsDestruction <true|false>] [disableDisassemble <true|false>]", help.get(0).func_150260_c());
		assertEquals("[slaveModeEnergyHealMult <float>]", help.get(8).func_150260_c());

		// FALSE is accepted in upper case, although the setting name must match exactly, as the
		// refusals below show.
		host.chat("/jbcset enableDataExport FALSE");
		assertFalse(JBConfig.enableDataExport);
		assertEquals("commands.jbcset.success [[enableDataExport:->:FALSE]]", last(host.serverPlayer.receivedChat));
		host.chat("/jbchangesetting maxCarvingDivide 8");
		assertEquals(8, JBConfig.maxCarvingDivide);
		// The sign is dropped, so -100 stores 100.
		host.chat("/jbchangesetting maxAssembleCount -100");
		assertEquals(100, JBConfig.maxAssembleCount);
		host.chat("/jbchangesetting slaveModeEnergyHealMult 2.5");
		assertEquals(2.5F, JBConfig.slaveModeEnergyHealMult, 0F);
		// A whole number is accepted for a float setting and stored as 5.0.
		host.chat("/jbchangesetting slaveModeEnergyHealMult 5");
		assertEquals(5F, JBConfig.slaveModeEnergyHealMult, 0F);
	}

	/** Every way a setting is refused leaves JBConfig as it was. */
	@Test
	public void changeSettingRefusals() {
		int carving = JBConfig.maxCarvingDivide;
		int count = JBConfig.maxAssembleCount;
		float heal = JBConfig.slaveModeEnergyHealMult;
		boolean destruction = JBConfig.doPartsDestruction;
		// maxCarvingDivide accepts 8 but refuses 1, 17 and 2.5. maxAssembleCount refuses 40000 and
		// a boolean. A boolean setting refuses 1 and a wrongly cased name. The float setting
		// refuses 1000.5, 0.001, NaN and a negative value. speedWorld cannot be set through this
		// command.
		String[] invalid = {
				"/jbcset maxCarvingDivide 17", "/jbcset maxCarvingDivide 1", "/jbcset maxCarvingDivide 2.5",
				"/jbcset maxAssembleCount 40000", "/jbcset maxAssembleCount true",
				"/jbcset doPartsDestruction 1", "/jbcset dopartsdestruction false",
				"/jbcset slaveModeEnergyHealMult 1000.5", "/jbcset slaveModeEnergyHealMult 0.001", "/jbcset slaveModeEnergyHealMult NaN",
				"/jbcset slaveModeEnergyHealMult -0.5", "/jbcset speedWorld 2"};
		for (String line : invalid) {
			host.chat(line);
			assertEquals(line, "commands.jbcset.invalid", last(host.serverPlayer.receivedChat));
		}
		// A wrong number of arguments gets the usage text, not the invalid reply.
		for (String line : new String[] {"/jbcset maxCarvingDivide", "/jbcset maxCarvingDivide 8 9", "/jbcset"}) {
			host.chat(line);
			assertEquals(line, "commands.generic.usage [commands.jbcset.usage]", last(host.serverPlayer.receivedChat));
		}
		// The guest is refused before any value is parsed.
		assertEquals("commands.generic.permission", typedByGuest("/jbcset maxCarvingDivide 8"));
		assertEquals(carving, JBConfig.maxCarvingDivide);
		assertEquals(count, JBConfig.maxAssembleCount);
		assertEquals(heal, JBConfig.slaveModeEnergyHealMult, 0F);
		assertEquals(destruction, JBConfig.doPartsDestruction);
	}
}

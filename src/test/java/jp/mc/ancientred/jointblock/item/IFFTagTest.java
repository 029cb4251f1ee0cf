/*
 * Drives the IFF/MSB tag item directly through its use and per-tick calls, and through
 * right-clicks on a joint core. It then reads the tag's NBT, the tag ids on the core and on the
 * units, and the player's master slot. All tests share one Host, started once by UnitSite, so each
 * test places its blocks at its own coordinates and empties the hand with ItemTests.hold(host,
 * null) before it ends. The use helper acts on the server world and player only, while
 * ItemTests.activate clicks on the client first and then on the server.
 */
package jp.mc.ancientred.jointblock.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlot;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/** The IFF and MSB tags: their id, the MSB position, the core they are clicked on, and the held MSB keeping the player's master slot. */
public class IFFTagTest {
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = UnitSite.start();
	}

	/**
	 * Only the server's stack is passed to func_77659_a, and the tests read their results back
	 * from that same stack object. The use therefore changes the stack in place, and the client's
	 * copy made by hold stays as it was.
	 */
	private static void use(ItemStack tag) {
		tag.func_77973_b().func_77659_a(tag, host.serverWorld, host.serverPlayer);
	}

	@Test
	public void idIsDrawnOnceAndPositionCycles() {
		ItemStack msb = ItemTests.hold(host, new ItemStack(JBModContainer.JBIFFTagItem, 1, ItemJBIFFTag.TYPE_MSB));
		use(msb);
		long id = msb.func_77978_p().func_74763_f(ItemJBIFFTag.NBT_TAGNAME_IFF_ID);
		// A fresh tag has no NBT, so the id reads as 0. The first plain use draws a nonzero id,
		// and the second use must keep that id rather than draw a new one.
		assertTrue(id != 0L);
		use(msb);
		assertEquals(id, msb.func_77978_p().func_74763_f(ItemJBIFFTag.NBT_TAGNAME_IFF_ID));

		// Sneak-use: C -> B, BB, F, FF, C, B; the id stays.
		ItemTests.sneak(host, true);
		// The position byte reads as 0 (C) after the plain uses. Each sneak-use adds one and 4
		// wraps to 0, which gives 1, 2, 3, 4, 0, 1.
		int[] expected = {1, 2, 3, 4, 0, 1};
		for (int posNum : expected) {
			use(msb);
			assertEquals(posNum, msb.func_77978_p().func_74771_c(ItemJBIFFTag.NBT_TAGNAME_POSNUM));
		}
		// A stored number out of range starts again at B.
		msb.func_77978_p().func_74774_a(ItemJBIFFTag.NBT_TAGNAME_POSNUM, (byte) 9);
		// Use does not add one to 9 to make 10, nor wrap it to 0. Any value past 4 is reset to 1.
		use(msb);
		assertEquals(1, msb.func_77978_p().func_74771_c(ItemJBIFFTag.NBT_TAGNAME_POSNUM));
		ItemTests.sneak(host, false);
		// Five position changes and a reset have left the drawn id untouched.
		assertEquals(id, msb.func_77978_p().func_74763_f(ItemJBIFFTag.NBT_TAGNAME_IFF_ID));
		ItemTests.hold(host, null);
	}

	@Test
	public void tagsAreWrittenToACoreAndClearedBySneaking() {
		ItemTests.place(host, 4, 64, 4, JBModContainer.JointCoreBlock, 3);
		TileEntityJointCore core = (TileEntityJointCore) ItemTests.te(host, 4, 64, 4);
		ItemStack iff = ItemTests.hold(host, new ItemStack(JBModContainer.JBIFFTagItem, 1, ItemJBIFFTag.TYPE_IFF));
		// The tag is used first so that it has an id. A tag with no id changes nothing on the
		// core, as the last case of this test shows.
		use(iff);
		// Holding the stack again gives the client a fresh copy that carries the id the
		// server-side use just wrote. The copy made before that use had none.
		ItemTests.hold(host, iff);
		assertTrue(ItemTests.activate(host, 4, 64, 4));
		long iffId = iff.func_77978_p().func_74763_f(ItemJBIFFTag.NBT_TAGNAME_IFF_ID);
		assertEquals(iffId, core.iffTagId);
		assertEquals(0L, core.msbTagId);
		// After the two-sided click, the core in the client's world must hold the same IFF id as
		// the server's core.
		assertEquals(iffId, ((TileEntityJointCore) host.clientWorld.func_147438_o(4, 64, 4)).iffTagId);

		ItemStack msb = ItemTests.hold(host, new ItemStack(JBModContainer.JBIFFTagItem, 1, ItemJBIFFTag.TYPE_MSB));
		use(msb);
		ItemTests.hold(host, msb);
		ItemTests.activate(host, 4, 64, 4);
		// The MSB click fills msbTagId only, and the IFF id set before is kept.
		assertEquals(msb.func_77978_p().func_74763_f(ItemJBIFFTag.NBT_TAGNAME_IFF_ID), core.msbTagId);
		assertEquals(iffId, core.iffTagId);

		// Sneaking clears the kind in hand only.
		ItemTests.sneak(host, true);
		// The MSB tag is still in hand, so this sneak-click clears msbTagId and not iffTagId.
		ItemTests.activate(host, 4, 64, 4);
		ItemTests.sneak(host, false);
		assertEquals(0L, core.msbTagId);
		assertEquals(iffId, core.iffTagId);
		// A tag without an id (never used) leaves the core as it is.
		ItemTests.hold(host, new ItemStack(JBModContainer.JBIFFTagItem, 1, ItemJBIFFTag.TYPE_IFF));
		ItemTests.activate(host, 4, 64, 4);
		assertEquals(iffId, core.iffTagId);
		ItemTests.hold(host, null);
	}

	@Test
	public void unitsOfOneIffAreFriendsAndAnUntaggedUnitIsNot() {
		ItemStack iff = ItemTests.hold(host, new ItemStack(JBModContainer.JBIFFTagItem, 1, ItemJBIFFTag.TYPE_IFF));
		use(iff);
		EntityJointed[] units = new EntityJointed[3];
		for (int i = 0; i < 3; i++) {
			// Units sit 4 blocks apart along x so that the assemblies do not touch.
			int x = 10 + 4 * i;
			ItemTests.place(host, x, 64, 10, JBModContainer.JointCoreBlock, 3);
			ItemTests.place(host, x, 65, 10, JBModContainer.JointSeatBlock, 3);
			// Only the first two cores get the IFF tag, and they get it before unitNamed assembles
			// them. The third unit is built from an untagged core.
			if (i < 2) {
				ItemTests.hold(host, iff);
				assertTrue(ItemTests.activate(host, x, 64, 10));
			}
			// unitNamed returns the last live unit in the server's entity list, which is the one
			// it just assembled.
			units[i] = ItemTests.unitNamed(host, x, 64, 10, "");
		}
		ItemTests.hold(host, null);
		// The first two share the IFF id and have no MSB id: the IFF id makes them friends; an MSB id
		// of 0 makes no friend of the untagged third.
		assertEquals(0L, units[0].msbTagId);
		assertTrue(units[0].isFriendlyEntity(units[1]));
		assertFalse(units[0].isFriendlyEntity(units[2]));
	}

	@Test
	public void heldMsbKeepsThePlayersMasterSlotTicking() {
		// Slot 0 is set up by hand as alive with a count of 2, so a known number of counted ticks
		// brings it down.
		MasterSlot slot = MasterSlot.getFromEntity(host.serverPlayer, 0);
		slot.isConnectionAlive = true;
		slot.connectionEJAliveTick = 2;
		ItemStack iff = new ItemStack(JBModContainer.JBIFFTagItem, 1, ItemJBIFFTag.TYPE_IFF);
		ItemStack msb = new ItemStack(JBModContainer.JBIFFTagItem, 1, ItemJBIFFTag.TYPE_MSB);
		// An IFF tag does nothing; an MSB counts the slot down once a tick, however many there are.
		iff.func_77973_b().func_77663_a(iff, host.serverWorld, host.serverPlayer, 1, false);
		assertEquals(2, slot.connectionEJAliveTick);
		// Raising field_70173_aa marks a new tick. Both MSB calls that follow, at inventory slots
		// 1 and 2, see the same value, so together they count once and take the count from 2 to 1.
		host.serverPlayer.field_70173_aa++;
		msb.func_77973_b().func_77663_a(msb, host.serverWorld, host.serverPlayer, 1, false);
		msb.func_77973_b().func_77663_a(msb, host.serverWorld, host.serverPlayer, 2, false);
		assertEquals(1, slot.connectionEJAliveTick);
		// Not on the client's side.
		msb.func_77973_b().func_77663_a(msb, host.clientWorld, host.clientPlayer, 1, false);
		// Each further server call with a raised field_70173_aa counts again from the 1 left
		// above. After these two calls the slot is no longer alive.
		host.serverPlayer.field_70173_aa++;
		msb.func_77973_b().func_77663_a(msb, host.serverWorld, host.serverPlayer, 1, false);
		host.serverPlayer.field_70173_aa++;
		msb.func_77973_b().func_77663_a(msb, host.serverWorld, host.serverPlayer, 1, false);
		assertFalse(slot.isConnectionAlive);
	}
}

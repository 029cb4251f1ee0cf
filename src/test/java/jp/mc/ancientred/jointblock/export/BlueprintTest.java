/*
 * Drives blueprints end to end on a launched client host. Joints are placed as a player places
 * them, and a blueprint item records them by a sneak click into a compound under the blueprint
 * data key. The builder's GUI is opened and its build button is clicked by reflection to place the
 * recorded blocks again. Other tests send import packets and run the export command, reading each
 * refusal from the last chat line and restoring any JBConfig flag they change in a finally block.
 * Temporary blueprints, made with damage 1, keep only counts and an msav key on the item, while
 * the full data stays in MemorySavedBlueprintDataCollections.
 */
package jp.mc.ancientred.jointblock.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.gui.ContainerBlueprintBuilder;
import jp.mc.ancientred.jointblock.gui.GuiBlueprintBuilder;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/**
 * Blueprints: recording one by a sneak click on a joint, building it again with the blueprint
 * builder's GUI, importing assemble data (packet 30/30), exporting it (packets 30/40
 * and 37) and the temporary ones kept in memory only.
 */
public class BlueprintTest {
	/**
	 * Started once and shared by every test, so each test builds at its own x (0, 10, 20 and so on
	 * up to 70) to keep the units apart in the same worlds.
	 */
	static Host host;
	/**
	 * All cores and builders sit at this height, and units stack upward from it.
	 */
	static final int Y = 64;

	@BeforeClass
	public static void start() throws Exception {
		// The host starts as a client with the mod container and an empty temporary directory for
		// its configuration.
		host = Launcher.start("client", "jp.mc.ancientred.jointblock.JBModContainer", Files.createTempDirectory("jbconfig").toFile());
	}

	/**
	 * The server slot gets the stack and the client slot gets a copy; sneaking is cleared on the
	 * server, so a later use is a plain click unless record() turns sneaking on.
	 */
	static ItemStack hold(ItemStack stack) {
		host.serverPlayer.field_71071_by.field_70462_a[host.serverPlayer.field_71071_by.field_70461_c] = stack;
		host.clientPlayer.field_71071_by.field_70462_a[host.clientPlayer.field_71071_by.field_70461_c] = stack == null ? null : stack.func_77946_l();
		host.serverPlayer.func_70095_a(false);
		return stack;
	}

	/**
	 * Tests compare the result with translation keys, so a message is seen here as its key; the
	 * result is null when there is no chat at all.
	 */
	static String last(List<IChatComponent> chat) {
		return chat.isEmpty() ? null : chat.get(chat.size() - 1).func_150260_c();
	}

	/** A core at (x, Y, z) facing 3 named "Walker", a plain joint on it and a seat on that, placed as a player places them. */
	static TileEntityJointCore buildUnit(int x, int z) {
		host.serverWorld.func_147465_d(x, Y, z, JBModContainer.JointCoreBlock, 3, 3);
		// The joint and the seat are placed by using their items on the top face (side 1) of the
		// block below, so i 0 lands at Y+1 on the core and i 1 at Y+2 on the joint.
		for (int i = 0; i < 2; i++) {
			Block block = i == 0 ? JBModContainer.JointNormalBlock : JBModContainer.JointSeatBlock;
			ItemStack stack = hold(new ItemStack(block, 1, 0));
			assertTrue(stack.func_77973_b().func_77648_a(stack, host.serverPlayer, host.serverWorld, x, Y + i, z, 1, 0.5F, 1.0F, 0.5F));
		}
		TileEntityJointCore core = (TileEntityJointCore) BlockJointBase.getTileEntityJointerBase(host.serverWorld, x, Y, z);
		// The name is set after placement, so a recording shows whether it is carried over.
		core.unitName = "Walker";
		return core;
	}

	/**
	 * Activates the block as a click by the given player on side 1, hitting the top centre; the
	 * return value tells whether the block handled it.
	 */
	static boolean use(EntityPlayer player, int x, int y, int z) {
		World world = player.field_70170_p;
		return world.func_147439_a(x, y, z).func_149727_a(world, x, y, z, player, 1, 0.5F, 1.0F, 0.5F);
	}

	/** The blueprint in hand records the joint at (x, y, z) by a sneak click. */
	static NBTTagCompound record(ItemStack blueprint, int x, int y, int z) {
		hold(blueprint);
		// Sneaking is turned off again right after, so the next use in the same test is a plain
		// click.
		host.serverPlayer.func_70095_a(true);
		assertTrue(use(host.serverPlayer, x, y, z));
		host.serverPlayer.func_70095_a(false);
		// The result is null only when the item still has no NBT at all.
		return blueprint.func_77942_o() ? blueprint.func_77978_p().func_74775_l(ItemJBBlueprint.NBT_TAGNAME_BLUEPRINTDATA) : null;
	}

	/**
	 * A builder at (x, Y, z) facing 3, its GUI opened by the player holding the blueprint, which a
	 * shift click moves into the builder's slot (on both sides, as the game does).
	 */
	static GuiScreen openBuilder(int x, int z, ItemStack blueprint) {
		host.serverWorld.func_147465_d(x, Y, z, JBModContainer.BlueprintBuilderBlock, 3, 3);
		hold(blueprint);
		assertTrue(use(host.serverPlayer, x, Y, z));
		assertTrue(host.client.field_71462_r instanceof GuiBlueprintBuilder);
		// The hotbar slot's index in the builder container is 28 plus the selected hotbar index;
		// the same shift-click runs in both containers so they stay in step.
		int slot = 28 + host.serverPlayer.field_71071_by.field_70461_c;
		host.serverPlayer.field_71070_bA.func_82846_b(host.serverPlayer, slot);
		host.clientPlayer.field_71070_bA.func_82846_b(host.clientPlayer, slot);
		return host.client.field_71462_r;
	}

	/** The GUI's build button pressed with the mouse; false when it is disabled. */
	static boolean pressBuild(GuiScreen gui) throws Exception {
		// One update of the screen runs before the button list is read.
		gui.func_73876_c();
		// The button list and the mouse-click handler are reached by reflection.
		Field buttons = GuiScreen.class.getDeclaredField("field_146292_n");
		buttons.setAccessible(true);
		for (Object o : (List) buttons.get(gui)) {
			GuiButton button = (GuiButton) o;
			if (button.field_146127_k == GuiBlueprintBuilder.ButtonBuildFromBlueprintID) {
				Method click = GuiScreen.class.getDeclaredMethod("func_73864_a", int.class, int.class, int.class);
				click.setAccessible(true);
				// Clicks one pixel inside the button's corner with mouse button 0, then returns
				// the button's enabled flag as it is after the click.
				click.invoke(gui, button.field_146128_h + 1, button.field_146129_i + 1, 0);
				return button.field_146124_l;
			}
		}
		throw new AssertionError("no build button");
	}

	@Test
	public void sneakClickOnACoreRecordsTheUnitAndTheBuilderBuildsItAgain() throws Exception {
		buildUnit(0, 0);
		ItemStack blueprint = new ItemStack(JBModContainer.BluePrintItem, 1, 0);
		NBTTagCompound data = record(blueprint, 0, Y, 0);
		// The three counts of 1 and the total of 3 match the core, joint and seat from buildUnit;
		// ser must be a non-empty byte array and crinf must be present.
		assertEquals(1, data.func_74762_e("cnm"));
		assertEquals(1, data.func_74762_e("nnm"));
		assertEquals(1, data.func_74762_e("snm"));
		assertEquals(3, data.func_74762_e("tnm"));
		assertEquals("Walker", data.func_74779_i("name"));
		assertTrue(data.func_74759_k("ser").length > 0);
		assertTrue(data.func_74764_b("crinf"));
		assertEquals(ItemJBBlueprint.FORMAT_VER, data.func_74762_e("fmt"));

		// A controller pointed at the builder is let go when it builds.
		host.serverWorld.func_147465_d(10, Y, 0, JBModContainer.BlueprintBuilderBlock, 3, 3);
		ItemStack controller = new ItemStack(JBModContainer.JBControllerItem);
		// The controller is bound to the builder by being used on the builder block; its having a
		// tag afterwards shows the link.
		assertTrue(controller.func_77973_b().onItemUseFirst(controller, host.serverPlayer, host.serverWorld, 10, Y, 0, 1, 0.5F, 1.0F, 0.5F));
		assertTrue(controller.func_77942_o());
		host.serverPlayer.field_71071_by.field_70462_a[8] = controller;
		GuiScreen gui = openBuilder(10, 0, blueprint);
		// The shift-click moved the blueprint from the hand into the builder.
		assertNull(host.serverPlayer.func_71045_bC());
		assertTrue(pressBuild(gui));
		// Building removes the controller's whole tag.
		assertNull(controller.func_77978_p());
		// Nothing around the builder: the core goes where the builder stood, facing as it did.
		Block[] expected = {JBModContainer.JointCoreBlock, JBModContainer.JointNormalBlock, JBModContainer.JointSeatBlock};
		for (int i = 0; i < 3; i++) {
			assertSame(expected[i], host.serverWorld.func_147439_a(10, Y + i, 0));
			assertSame(expected[i], host.clientWorld.func_147439_a(10, Y + i, 0));
		}
		// The built core keeps metadata 3, the same as the recorded one.
		assertEquals(3, host.serverWorld.func_72805_g(10, Y, 0));
		TileEntityJointCore built = (TileEntityJointCore) BlockJointBase.getTileEntityJointerBase(host.serverWorld, 10, Y, 0);
		assertEquals("Walker", built.unitName);
		// The joint above reports the built core as its connected entity, so the links were
		// rebuilt as well as the blocks.
		assertSame(built, BlockJointBase.getTileEntityJointerBase(host.serverWorld, 10, Y + 1, 0).getConnectedSideTileEntityJointed());
	}

	@Test
	public void recordingNeedsASneakAndAnUnsealedBlueprintAndKeepsTemporaryDataInMemory() {
		buildUnit(20, 0);
		ItemStack blueprint = hold(new ItemStack(JBModContainer.BluePrintItem, 1, 0));
		// A plain click on the core still counts as handled but writes nothing to the blueprint.
		assertTrue(use(host.serverPlayer, 20, Y, 0));
		assertFalse(blueprint.func_77942_o());
		ItemStack sealed = new ItemStack(JBModContainer.BluePrintItem, 1, 0);
		// The blueprint is sealed by writing jb:seal directly, and a sneak click then leaves no
		// jb:blueprint compound.
		sealed.func_77982_d(new NBTTagCompound());
		sealed.func_77978_p().func_74757_a("jb:seal", true);
		record(sealed, 20, Y, 0);
		assertFalse(sealed.func_77978_p().func_74764_b("jb:blueprint"));

		// From a joint that is not the core, the core is left out.
		NBTTagCompound fromJoint = record(blueprint, 20, Y + 1, 0);
		// Recorded from the joint at Y+1, only that joint and the seat count: the total is 2, with
		// no core and no crinf.
		assertEquals(0, fromJoint.func_74762_e("cnm"));
		assertEquals(2, fromJoint.func_74762_e("tnm"));
		assertFalse(fromJoint.func_74764_b("crinf"));

		// A temporary blueprint keeps only the counts and a key; the data stays in this process.
		NBTTagCompound temporary = record(new ItemStack(JBModContainer.BluePrintItem, 1, 1), 20, Y, 0);
		assertFalse(temporary.func_74764_b("ser"));
		assertFalse(temporary.func_74764_b("crinf"));
		assertEquals(3, temporary.func_74762_e("tnm"));
		// The key is passed as the assert message, so a failure shows it.
		String key = temporary.func_74779_i("msav");
		assertTrue(key, key.startsWith(ItemJBBlueprint.BLUEPRINT_WORLD_SAVE_KEY_PREF));
		// The full compound is kept in the in-memory collection under that key, with both ser and
		// crinf.
		NBTTagCompound kept = MemorySavedBlueprintDataCollections.instance.blueprintDataNBTCollection.func_74775_l(key);
		assertTrue(kept.func_74759_k("ser").length > 0);
		assertTrue(kept.func_74764_b("crinf"));
	}

	@Test
	public void builderAlignsTheTopUnderABlockAboveAndMarksLostDataOutdated() throws Exception {
		buildUnit(30, 0);
		ItemStack blueprint = new ItemStack(JBModContainer.BluePrintItem, 1, 1);
		NBTTagCompound data = record(blueprint, 30, Y, 0);
		host.serverWorld.func_147465_d(40, Y + 1, 0, Blocks.field_150349_c, 0, 3);
		// The builder gets a copy, so the original blueprint with its msav key is still there for
		// the second build.
		assertTrue(pressBuild(openBuilder(40, 0, blueprint.func_77946_l())));
		// With grass at Y+1 above the builder, the seat goes right under it at Y and the core two
		// blocks lower at Y-2, instead of the core sitting at Y.
		assertSame(JBModContainer.JointCoreBlock, host.serverWorld.func_147439_a(40, Y - 2, 0));
		assertSame(JBModContainer.JointSeatBlock, host.serverWorld.func_147439_a(40, Y, 0));

		// After a restart the memory is empty: the press marks the blueprint outdated, builds
		// nothing, and the button stays disabled after.
		MemorySavedBlueprintDataCollections.instance.blueprintDataNBTCollection.func_82580_o(data.func_74779_i("msav"));
		GuiScreen gui = openBuilder(50, 0, blueprint);
		assertTrue(pressBuild(gui));
		// The builder block still stands at x 50, so nothing was built.
		assertSame(JBModContainer.BlueprintBuilderBlock, host.serverWorld.func_147439_a(50, Y, 0));
		ItemStack inBuilder = ((ContainerBlueprintBuilder) host.serverPlayer.field_71070_bA).te.func_70301_a(0);
		assertTrue(inBuilder.func_77978_p().func_74775_l("jb:blueprint").func_74767_n("jb:outdate"));
		((ContainerBlueprintBuilder) host.clientPlayer.field_71070_bA).te.func_70299_a(0, inBuilder.func_77946_l());
		assertFalse(pressBuild(gui));
	}

	@Test
	public void importedAssembleDataGoesOnAnUnsealedBlueprintWithinTheServersLimits() {
		buildUnit(60, 0);
		NBTTagCompound data = record(new ItemStack(JBModContainer.BluePrintItem, 1, 0), 60, Y, 0);
		// With the name removed, the import must take its name from the core.
		data.func_82580_o("name");
		// The part limit is saved here and restored in finally, together with enableDataImport, so
		// later tests see the usual settings.
		int maxParts = JBConfig.maxImportablePartsCount;
		try {
			ItemStack blank = hold(new ItemStack(JBModContainer.BluePrintItem, 1, 0));
			JBConfig.enableDataImport = false;
			JBPacketSender.sendImportedAssembleData(data, true, false);
			assertEquals("commands.jbid.error.notallowed", last(host.serverPlayer.receivedChat));
			JBConfig.enableDataImport = true;
			// A limit of 2 parts is below the 3 parts in the data, so the import is refused.
			JBConfig.maxImportablePartsCount = 2;
			JBPacketSender.sendImportedAssembleData(data, true, false);
			assertEquals("commands.jbeid.error.exceededlimit", last(host.serverPlayer.receivedChat));
			JBConfig.maxImportablePartsCount = maxParts;
			// A copy with snm set to 2 no longer matches the recorded parts, so it is refused as
			// invalid data.
			NBTTagCompound miscounted = (NBTTagCompound) data.func_74737_b();
			miscounted.func_74768_a("snm", 2);
			JBPacketSender.sendImportedAssembleData(miscounted, true, false);
			assertEquals("commands.jbeid.error.invaliddata", last(host.serverPlayer.receivedChat));
			// None of the three refusals wrote anything to the blank blueprint.
			assertFalse(blank.func_77942_o());

			// Sealed on request, named after the core.
			JBPacketSender.sendImportedAssembleData(data, true, false);
			// The first flag true asked for sealing, and the name comes from the core.
			assertEquals("commands.jbid.succeed", last(host.serverPlayer.receivedChat));
			assertTrue(ItemJBBlueprint.isSealed(blank));
			NBTTagCompound imported = blank.func_77978_p().func_74775_l("jb:blueprint");
			assertEquals("Walker", imported.func_74779_i("name"));
			assertEquals(3, imported.func_74762_e("tnm"));
			// Once sealed, the blueprint refuses any further import.
			JBPacketSender.sendImportedAssembleData(data, false, false);
			assertEquals("commands.jbeid.error.bpsealed", last(host.serverPlayer.receivedChat));

			// A temporary blueprint keeps it in memory.
			ItemStack temporary = hold(new ItemStack(JBModContainer.BluePrintItem, 1, 1));
			// The temporary blueprint receives only a stub without ser, and the memory lookup
			// still finds the full data.
			JBPacketSender.sendImportedAssembleData(data, false, false);
			assertFalse(ItemJBBlueprint.isSealed(temporary));
			NBTTagCompound stub = temporary.func_77978_p().func_74775_l("jb:blueprint");
			assertFalse(stub.func_74764_b("ser"));
			assertNotNull(ItemJBBlueprint.tryGetBlueprintNBTFromMemroyHeap(stub));
		} finally {
			JBConfig.enableDataImport = true;
			JBConfig.maxImportablePartsCount = maxParts;
		}
	}

	@Test
	public void exportSendsTheRecordedDataBackToTheClientThatAsked() {
		buildUnit(70, 0);
		ItemStack blueprint = new ItemStack(JBModContainer.BluePrintItem, 1, 1);
		NBTTagCompound data = record(blueprint, 70, Y, 0);
		hold(blueprint);
		// The client's chat count is taken first, so the test can check that exactly one reply
		// reaches the client.
		int told = host.clientPlayer.receivedChat.size();
		host.chat("/jbexportdata b");
		// The reply came and was taken: its token matched and its id table was made.
		assertEquals("commands.jbed.succeed", last(host.clientPlayer.receivedChat));
		assertEquals(told + 1, host.clientPlayer.receivedChat.size());
		// The data was read from memory: the blueprint in hand still holds only the key.
		NBTTagCompound held = host.serverPlayer.func_71045_bC().func_77978_p().func_74775_l("jb:blueprint");
		assertFalse(held.func_74764_b("ser"));
		assertFalse(held.func_74764_b("crinf"));
		// A reply to another request is dropped.
		JBPacketSender.sendBlueprintExportRequestToServer(JBImportExportDataUtil.s_requestToken + 1, false, false);
		assertEquals(told + 1, host.clientPlayer.receivedChat.size());

		try {
			// With export disabled, the refusal shows up on the server's chat only.
			JBConfig.enableDataExport = false;
			host.chat("/jbexportdata");
			assertEquals("commands.jbed.error.notallowed", last(host.serverPlayer.receivedChat));
		} finally {
			JBConfig.enableDataExport = true;
		}
		// A blueprint made with damage 0 is the wrong item for export.
		hold(new ItemStack(JBModContainer.BluePrintItem, 1, 0));
		host.chat("/jbexportdata");
		assertEquals("commands.jbeid.error.wrongitem", last(host.serverPlayer.receivedChat));
		ItemStack lost = new ItemStack(JBModContainer.BluePrintItem, 1, 1);
		lost.func_77982_d(new NBTTagCompound());
		NBTTagCompound stub = new NBTTagCompound();
		// A stub whose key is missing from memory gives cantfinddata.
		stub.func_74778_a("msav", "bp-jb:w:none");
		lost.func_77978_p().func_74782_a("jb:blueprint", stub);
		hold(lost);
		host.chat("/jbexportdata");
		assertEquals("commands.jbeid.error.cantfinddata", last(host.serverPlayer.receivedChat));
		// Sealing the recorded blueprint makes the export refuse it.
		blueprint.func_77978_p().func_74757_a("jb:seal", true);
		hold(blueprint);
		host.chat("/jbexportdata");
		assertEquals("commands.jbeid.error.bpsealed", last(host.serverPlayer.receivedChat));
		// None of the refusals reached the client's chat.
		assertEquals(told + 1, host.clientPlayer.receivedChat.size());
	}
}

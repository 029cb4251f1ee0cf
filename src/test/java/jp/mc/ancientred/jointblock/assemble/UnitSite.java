/*
 * Shared set-up for the unit tests: one game started per test class, joint blocks placed in the
 * server world, and entities ticked in both worlds. Tests place a core and its joints, call
 * assemble() to open the core's screen and press button 6, then tick() and read the unit back with
 * units() or shown(). host and nextZ are static and shared by every subclass run in the same JVM.
 */
package jp.mc.ancientred.jointblock.assemble;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

import org.junit.BeforeClass;

import standin.Host;
import standin.Launcher;

/**
 * Shared set-up of the unit tests: the mod started as single player, joint blocks placed in the
 * server's world, the world ticked as the host does, and clicks on the screen the game shows.
 * The unit test classes extend it: each starts the game once, into host.
 */
public class UnitSite {
	/** Side numbers: down, up, north (-z), south (+z), west (-x), east (+x). */
	public static final int DOWN = 0, UP = 1, NORTH = 2, SOUTH = 3, WEST = 4, EAST = 5;

	public static Host host;
	/**
	 * Only moved forward, so sites taken by earlier tests are never reused.
	 */
	public static int nextZ = 0;

	@BeforeClass
	public static void startGame() throws Exception {
		host = start();
	}

	public static Host start() throws Exception {
		// A new temporary directory for each start keeps the config files of different starts
		// apart.
		return Launcher.start("client", JBModContainer.class.getName(), Files.createTempDirectory("jbconfig").toFile());
	}

	/** A core facing south (metadata 3): the unit's own frame is then the world's. */
	public static TileEntityJointCore core(Host host, int x, int y, int z) {
		host.serverWorld.func_147465_d(x, y, z, JBModContainer.JointCoreBlock, 3, 3);
		return (TileEntityJointCore) host.serverWorld.func_147438_o(x, y, z);
	}

	/** A joint block whose connect side (toward its parent) is the given side. */
	public static TileEntityJoint joint(Host host, Block block, int x, int y, int z, int connectSide) {
		host.serverWorld.func_147465_d(x, y, z, block, 3, 3);
		TileEntityJoint te = (TileEntityJoint) host.serverWorld.func_147438_o(x, y, z);
		// The connect side is set after placing the block, then markUpdateThis is called as after
		// every state change in these tests.
		te.setConnectSide(connectSide);
		te.markUpdateThis();
		return te;
	}

	/** The player opens the core's screen and presses its assemble button: the new unit. */
	public static EntityJointed assemble(Host host, int x, int y, int z) throws Exception {
		// The count before is kept so the new unit can be picked out of the world's entity list
		// afterwards.
		int before = units(host.serverWorld).size();
		JBModContainer.JointCoreBlock.func_149727_a(host.serverWorld, x, y, z, host.serverPlayer, 1, 0.5F, 0.5F, 0.5F);
		click(6);
		List<EntityJointed> after = units(host.serverWorld);
		if (after.size() != before + 1) {
			throw new AssertionError("no unit assembled at " + x + "," + y + "," + z);
		}
		// The new unit is taken as the one at the old count, at the end of the list; any count
		// other than one more fails the test.
		return after.get(before);
	}

	/** The unit as the client's world holds it. */
	public static EntityJointed shown(Host host, EntityJointed unit) {
		// Found by the server entity's id, so this is null-cast if the client never received the
		// unit.
		return (EntityJointed) host.clientWorld.func_73045_a(unit.func_145782_y());
	}

	/** One tick of both worlds' entities, players aside (the tests tick no tile entities). */
	public static void tick(Host host, int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick(host.serverWorld);
			tick(host.clientWorld);
		}
	}

	private static void tick(World world) {
		// A copy is iterated because dead entities are removed from the world's list inside the
		// loop.
		for (Object o : new ArrayList<Object>(world.field_72996_f)) {
			Entity entity = (Entity) o;
			if (entity instanceof EntityPlayer) {
				continue; // players move by their own game's packets
			}
			if (!entity.field_70128_L) {
				entity.func_70071_h_();
			}
			// Checked again after the update, so an entity that dies during its own tick is
			// removed in that same tick.
			if (entity.field_70128_L) {
				world.func_72900_e(entity);
			}
		}
	}

	public static List<EntityJointed> units(World world) {
		List<EntityJointed> list = new ArrayList<EntityJointed>();
		for (Object o : world.field_72996_f) {
			if (o instanceof EntityJointed) {
				list.add((EntityJointed) o);
			}
		}
		return list;
	}

	/** The player clicks the button with this id on the screen the game shows. */
	public static void click(int buttonId) throws Exception {
		GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
		// The screen's button list and its click handler are reached by reflection with their
		// field and method names as they stand.
		Field list = GuiScreen.class.getDeclaredField("field_146292_n");
		list.setAccessible(true);
		for (Object o : (List<?>) list.get(screen)) {
			GuiButton button = (GuiButton) o;
			if (button.field_146127_k == buttonId) {
				Method mouseClicked = GuiScreen.class.getDeclaredMethod("func_73864_a", int.class, int.class, int.class);
				mouseClicked.setAccessible(true);
				// The click lands one pixel inside the button's corner with mouse button 0, so the
				// screen's own hit test picks this button.
				mouseClicked.invoke(screen, button.field_146128_h + 1, button.field_146129_i + 1, 0);
				return;
			}
		}
		throw new AssertionError("no button " + buttonId + " on " + screen);
	}
}

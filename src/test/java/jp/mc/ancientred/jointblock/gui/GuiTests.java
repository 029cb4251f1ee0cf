/*
 * Static helpers for the GUI tests, all acting on one Host. They place blocks and move and equip
 * both players, then drive the client's GuiScreen by calling its mouse handler and tick through
 * reflection, or send packets straight through the client's net handler. The client and server
 * halves are kept in step by hand: hold writes both inventories, close ends the screen and the
 * server's container, and activate runs the block on the client first and then on the server.
 */
package jp.mc.ancientred.jointblock.gui;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;

import standin.Host;

/** Set-up shared by the GUI tests (the game's start is UnitSite's): blocks placed on the server, and mouse clicks on the screen shown. */
class GuiTests {
	/** Places a block in the server's world; the client gets it (and its tile entity) as the host sends it. */
	static void place(Host host, int x, int y, int z, Block block, int meta) {
		host.serverWorld.func_147465_d(x, y, z, block, meta, 3);
	}

	/** Both players stand at this point. */
	static void moveTo(Host host, double x, double y, double z) {
		host.serverPlayer.func_70012_b(x, y, z, 0.0F, 0.0F);
		host.clientPlayer.func_70012_b(x, y, z, 0.0F, 0.0F);
	}

	/** The player closes the screen: the client's screen goes, and the server closes its container. */
	static void close(Host host) {
		host.client.func_147108_a(null);
		// Only when the server has a container open; clearing it afterwards leaves none, as the
		// mirror test asserts.
		if (host.serverPlayer.field_71070_bA != null) {
			host.serverPlayer.field_71070_bA.func_75134_a(host.serverPlayer);
			host.serverPlayer.field_71070_bA = null;
		}
	}

	/** Both players hold a copy of the stack (the server's is the one the server acts on). */
	static ItemStack hold(Host host, ItemStack stack) {
		// Slot 0 is selected on both sides, so the held item is always in slot 0 and other slots,
		// such as slot 5 in one test, are left alone.
		host.serverPlayer.field_71071_by.field_70461_c = 0;
		host.clientPlayer.field_71071_by.field_70461_c = 0;
		host.serverPlayer.field_71071_by.field_70462_a[0] = stack;
		host.clientPlayer.field_71071_by.field_70462_a[0] = stack == null ? null : stack.func_77946_l();
		return stack;
	}

	/** The player right-clicks the block with what it holds: the game activates it on the client, then the server does. */
	static boolean activate(Host host, int x, int y, int z) {
		// The client's result is ignored; only the server's is returned.
		host.clientWorld.func_147439_a(x, y, z).func_149727_a(host.clientWorld, x, y, z, host.clientPlayer, 1, 0.5F, 0.5F, 0.5F);
		return host.serverWorld.func_147439_a(x, y, z).func_149727_a(host.serverWorld, x, y, z, host.serverPlayer, 1, 0.5F, 0.5F, 0.5F);
	}

	static GuiScreen screen(Host host) {
		return host.client.field_71462_r;
	}

	/** A left click in the middle of the shown screen's button with this id, between two ticks of the screen. */
	static void click(Host host, int buttonId) throws Exception {
		GuiButton button = button(screen(host), buttonId);
		assertNotNull("button " + buttonId, button);
		// The centre of the button: its x plus half its width, its y plus half its height.
		clickAt(host, button.field_146128_h + button.func_146117_b() / 2, button.field_146129_i + button.func_154310_c() / 2);
	}

	/** A left click at a point of the shown screen, relative to its 176 x 222 panel. */
	static void clickInPanel(Host host, int x, int y) throws Exception {
		GuiScreen screen = screen(host);
		// The panel is centred: on a 320 x 240 screen it starts at (72, 9), so panel point (2, 2)
		// is screen point (74, 11).
		clickAt(host, (screen.field_146294_l - 176) / 2 + x, (screen.field_146295_m - 222) / 2 + y);
	}

	static void clickAt(Host host, int x, int y) throws Exception {
		GuiScreen screen = screen(host);
		// Ticks before the click as well as after it.
		screen.func_73876_c();
		// The host's mouse handling; a screen's own override is called through it.
		Method mouseClicked = GuiScreen.class.getDeclaredMethod("func_73864_a", int.class, int.class, int.class);
		mouseClicked.setAccessible(true);
		try {
			mouseClicked.invoke(screen, x, y, 0);
		} catch (InvocationTargetException e) {
			// Throws the handler's own exception, not the reflection wrapper, so the test's
			// failure shows the real cause.
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause());
		}
		// The click may have closed the screen, so the second tick goes to whatever is shown now,
		// if anything.
		if (screen(host) != null) {
			screen(host).func_73876_c();
		}
	}

	static GuiButton button(GuiScreen screen, int buttonId) throws Exception {
		// The button list is read by reflection; null when no button has the id, which click turns
		// into an assertion failure.
		Field field = GuiScreen.class.getDeclaredField("field_146292_n");
		field.setAccessible(true);
		for (Object o : (List<?>) field.get(screen)) {
			if (((GuiButton) o).field_146127_k == buttonId) {
				return (GuiButton) o;
			}
		}
		return null;
	}

	/** A packet sent from the client's game to the server, as the client's net handler sends it. */
	static void send(Host host, Packet packet) {
		// Skips the screen, so values no button could produce can be sent.
		host.client.func_147114_u().func_147297_a(packet);
	}
}

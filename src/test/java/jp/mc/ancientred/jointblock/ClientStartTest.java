/*
 * Starts the mod once for the class on the client side with a fresh temporary config directory. It
 * then checks the side, the client proxy, the world flag that differs between the client and
 * server worlds, the shared registrations in StartChecks and the client-only commands.
 */
package jp.mc.ancientred.jointblock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.FMLCommonHandler;

import java.nio.file.Files;

import jp.mc.ancientred.jointblock.common.CommonProxyClient;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/** The mod started as the game with its built-in server (single player), as the launcher starts it. */
public class ClientStartTest {
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = Launcher.start("client", JBModContainer.class.getName(), Files.createTempDirectory("jbconfig").toFile());
	}

	@Test
	public void bothSidesRunWithEverythingRegistered() {
		assertTrue(FMLCommonHandler.instance().getSide().isClient());
		assertTrue(JBModContainer.proxy instanceof CommonProxyClient);
		assertTrue(host.clientWorld.field_72995_K);
		assertFalse(host.serverWorld.field_72995_K);
		StartChecks.registered(host);
		// Each name is also the assertion message, so a failure names the missing command.
		for (String command : new String[] {"jbimportdata", "jbexportdata", "jbshowframe", "jbshowbounds", "jbcamera", "jbtoggleindicator", "jbdebugglist"}) {
			assertTrue(command, ClientCommandHandler.instance.func_71555_a().containsKey(command));
		}
	}

}

/*
 * Starts the mod once as a dedicated server with a fresh config directory. It checks the server
 * side, the server proxy, that no client exists and that no client commands were registered, then
 * runs the shared registration checks.
 */
package jp.mc.ancientred.jointblock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.FMLCommonHandler;

import java.nio.file.Files;

import jp.mc.ancientred.jointblock.common.CommonProxyServer;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/** The mod started as a dedicated server, as the launcher starts it. */
public class ServerStartTest {
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = Launcher.start("server", JBModContainer.class.getName(), Files.createTempDirectory("jbconfig").toFile());
	}

	@Test
	public void serverRunsAloneWithEverythingRegistered() {
		assertFalse(FMLCommonHandler.instance().getSide().isClient());
		assertTrue(JBModContainer.proxy instanceof CommonProxyServer);
		assertNull(host.client);
		// An empty client command map shows that the commands ClientStartTest expects are never
		// added on a server.
		assertTrue(ClientCommandHandler.instance.func_71555_a().isEmpty());
		StartChecks.registered(host);
	}

}

package jp.mc.ancientred.jointblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.mc.ancientred.jointblock.common.CommonProxyServer;
import jp.mc.ancientred.jointblock.config.JBConfig;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/** The mod started as a dedicated server, as the launcher starts it, on a configuration file of an old version. */
public class ServerStartTest {
	static Host host;
	static File configFile;

	@BeforeClass
	public static void start() throws Exception {
		File configDir = Files.createTempDirectory("jbconfig").toFile();
		configFile = new File(configDir, "JointBlock.cfg");
		Files.write(configFile.toPath(), "server_side_config {\n    I:maxAssembleCount=256\n    I:maxUnitHealth=700\n}\n".getBytes(StandardCharsets.UTF_8));
		host = Launcher.start("server", JBModContainer.class.getName(), configDir);
	}

	@Test
	public void serverRunsAloneWithEverythingRegistered() {
		assertFalse(FMLCommonHandler.instance().getSide().isClient());
		assertTrue(JBModContainer.proxy instanceof CommonProxyServer);
		assertNull(host.client);
		assertTrue(ClientCommandHandler.instance.func_71555_a().isEmpty());
		StartChecks.registered(host);
	}

	@Test
	public void oldConfigurationIsReadMigratedAndSaved() throws Exception {
		assertEquals(700, JBConfig.maxUnitHealth);
		assertEquals(512, JBConfig.maxAssembleCount);
		String saved = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("I:maxAssembleCount=512") && saved.contains("I:maxUnitHealth=700") && saved.contains("I:configVersion=5"));
	}

	@Test
	public void typedCommandIsAnswered() {
		StartChecks.speedWorld(host);
	}
}

/*
 * Opens the mod's configuration screen on a client started by Launcher, the way the mod list does.
 * The class named by the Mod annotation's guiFactory is instantiated and initialized with the
 * client, then asked for its screen class, whose constructor takes the parent screen. The screen
 * must hold a single element, the particle switch bound to JBConfig.enableJointBlockParticle.
 * Setting that element changes the field at once, but the file is written only when null is passed
 * to host.client.func_147108_a, which the test uses as closing the screen.
 */
package jp.mc.ancientred.jointblock.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.client.IModGuiFactory;
import cpw.mods.fml.client.config.GuiConfig;
import cpw.mods.fml.client.config.IConfigElement;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.mc.ancientred.jointblock.JBModContainer;

import net.minecraft.client.gui.GuiScreen;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/** The mod's configuration screen, opened from the mod list as the loader does, and what closing it saves. */
public class ConfigGuiTest {
	static Host host;
	static File configDir;

	@BeforeClass
	public static void start() throws Exception {
		configDir = Files.createTempDirectory("jbconfig").toFile();
		host = Launcher.start("client", JBModContainer.class.getName(), configDir);
	}

	/**
	 * Reads the config file as it is on disk right now.
	 */
	static String saved() throws Exception {
		return new String(Files.readAllBytes(new File(configDir, "JointBlock.cfg").toPath()), StandardCharsets.UTF_8);
	}

	static IConfigElement open() throws Exception {
		IModGuiFactory factory = (IModGuiFactory) Class.forName(JBModContainer.class.getAnnotation(Mod.class).guiFactory()).newInstance();
		factory.initialize(host.client);
		GuiScreen screen = factory.mainConfigGuiClass().getConstructor(GuiScreen.class).newInstance((GuiScreen) null);
		host.client.func_147108_a(screen);
		// Exactly one element is expected; the test then works on that element alone.
		assertEquals(1, ((GuiConfig) screen).configElements.size());
		return ((GuiConfig) screen).configElements.get(0);
	}

	@Test
	public void particleSwitchIsSavedWhenTheScreenCloses() throws Exception {
		IConfigElement particle = open();
		assertEquals("ShowJBParticle", particle.getName());
		assertEquals(Boolean.TRUE, particle.get());
		assertTrue(particle.isDefault());

		// The entry's new value, as the screen's Done button hands it over.
		particle.set(false);
		assertFalse(JBConfig.enableJointBlockParticle);
		assertFalse(particle.isDefault());
		// The disk still holds true, so setting the element alone does not save.
		assertTrue(saved().contains("B:enableJointBlockParticle=true\n"));
		host.client.func_147108_a(null);
		assertTrue(saved().contains("B:enableJointBlockParticle=false\n"));
		// The next start reads it back.
		JBConfig.enableJointBlockParticle = true;
		// The field is forced to true before reloading, so the false it reads back can only have
		// come from the file.
		JBConfig.loadConfig(new FMLPreInitializationEvent(configDir));
		assertFalse(JBConfig.enableJointBlockParticle);

		// Reset to the default, then closed: saved again.
		particle = open();
		// Reopening builds the element again, and it now reports the saved false.
		assertEquals(Boolean.FALSE, particle.get());
		particle.setToDefault();
		assertTrue(JBConfig.enableJointBlockParticle);
		host.client.func_147108_a(null);
		assertTrue(saved().contains("B:enableJointBlockParticle=true\n"));
	}
}

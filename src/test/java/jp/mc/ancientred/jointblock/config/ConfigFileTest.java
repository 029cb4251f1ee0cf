/*
 * Checks how JBConfig reads, migrates, clamps and writes back JointBlock.cfg on a dedicated
 * server. The class setup writes an unversioned file into a temporary directory and starts the mod
 * as a server through Launcher, so the first test sees the values that start produced. The other
 * tests reload JBConfig through loadConfig with a pre-init event that points at a directory.
 * JBConfig keeps its values in static fields shared by every test, so a test that loads another
 * directory or changes a value puts the configDir state back in a finally block.
 */
package jp.mc.ancientred.jointblock.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.mc.ancientred.jointblock.JBModContainer;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Launcher;

/** JointBlock.cfg as a dedicated server reads it at start: an old file, migrated, clamped and written back. */
public class ConfigFileTest {
	/**
	 * Directory of the file written at setup; tests reload from it to restore JBConfig.
	 */
	static File configDir;

	@BeforeClass
	public static void start() throws Exception {
		configDir = Files.createTempDirectory("jbconfig").toFile();
		// The file has no configVersion, so it is read as an old file. It holds old defaults (128,
		// 256) and out-of-range values (99 carving divides, a 0.0 heal multiplier), which must
		// come out as 255, 512, 16 and 0.01.
		write(configDir, "client_side_config {\n    B:priorReceiveJBPacket=false\n}\n"
				+ "server_side_config {\n    I:maxAssembleMotionCount=128\n    I:maxImportablePartsCount=256\n    I:maxCarvingDivide=99\n"
				+ "    D:slaveModeEnergyHealMult=0.0\n    B:bypathPlayerDamageToUnit=false\n    I:largeUnitAbilityFixType=2\n"
				+ "    S:allowedModelBlocks <\n        minecraft:dirt\n        othermod:*\n     >\n}\n");
		Launcher.start("server", JBModContainer.class.getName(), configDir);
	}

	static void write(File dir, String text) throws Exception {
		Files.write(new File(dir, "JointBlock.cfg").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File dir) throws Exception {
		return new String(Files.readAllBytes(new File(dir, "JointBlock.cfg").toPath()), StandardCharsets.UTF_8);
	}

	static void load(File dir) {
		JBConfig.loadConfig(new FMLPreInitializationEvent(dir));
	}

	/** The old defaults of an unversioned file are raised, out-of-range values held to their range, and the file completed. */
	@Test
	public void oldFileIsReadMigratedAndCompleted() throws Exception {
		assertEquals(255, JBConfig.maxAssembleMotionCount);
		assertEquals(512, JBConfig.maxImportablePartsCount);
		assertEquals(16, JBConfig.maxCarvingDivide);
		assertEquals(0.01F, JBConfig.slaveModeEnergyHealMult, 0F);
		assertEquals(2, JBConfig.largeUnitAbilityFixType);
		assertFalse(JBConfig.priorReceiveJBPacket);
		// A dedicated server takes its own setting as the local one.
		assertFalse(JBConfig.bypathPlayerDamageToUnitLocal);
		assertArrayEquals(new String[] {"minecraft:dirt", "othermod:*"}, JBConfig.allowedModelBlocks);

		// The written-back file must carry the version, the raised values, keys the old file
		// lacked with their defaults, and the list entry on its own indented line. Each line is
		// matched with its newline, so a longer value cannot pass by prefix.
		String saved = read(configDir);
		for (String line : new String[] {"I:configVersion=5", "I:maxAssembleMotionCount=255", "I:maxImportablePartsCount=512", "I:maxInitLayers=5",
				"B:enableDataExport=true", "        othermod:*"}) {
			assertTrue(line + " in\n" + saved, saved.contains(line + "\n"));
		}
	}

	/** A versioned file keeps the old values as chosen; with no file, one with every default is made. */
	@Test
	public void versionedFileKeepsValuesAndMissingFileIsMade() throws Exception {
		try {
			File versioned = Files.createTempDirectory("jbconfig").toFile();
			// With configVersion=5 the same 128 and 256 that were raised above must be kept as
			// written.
			write(versioned, "common_config {\n    I:configVersion=5\n}\n"
					+ "server_side_config {\n    I:maxAssembleCount=256\n    I:maxAssembleMotionCount=128\n    I:maxImportablePartsCount=256\n}\n");
			load(versioned);
			assertEquals(256, JBConfig.maxAssembleCount);
			assertEquals(128, JBConfig.maxAssembleMotionCount);
			assertEquals(256, JBConfig.maxImportablePartsCount);
			assertTrue(read(versioned).contains("I:maxAssembleCount=256\n"));

			// An empty directory, so loading has to create the file.
			File none = Files.createTempDirectory("jbconfig").toFile();
			load(none);
			assertEquals(512, JBConfig.maxAssembleCount);
			assertEquals(2, JBConfig.indicatorWindowPosition);
			assertEquals(0, JBConfig.allowedModelBlocks.length);
			String made = read(none);
			assertTrue(made, made.contains("I:configVersion=5\n") && made.contains("I:entityJointedTrackingRange=64\n")
					&& made.contains("B:enableJointBlockParticle=true\n") && made.contains("S:allowedModelBlocks <\n"));
		} finally {
			// Reloads the setup file so later tests see its values even when an assertion above
			// failed.
			load(configDir);
		}
	}

	/** Saving writes the particle switch from memory and takes every other value from the file as it now is. */
	@Test
	public void saveWritesParticleSwitchAndRereadsFile() throws Exception {
		// The 700 exists only in the file, never in memory, so finding it in JBConfig after saving
		// shows where that value came from.
		write(configDir, read(configDir).replace("I:maxUnitHealth=1000", "I:maxUnitHealth=700"));
		JBConfig.enableJointBlockParticle = false;
		try {
			JBConfig.saveConfig();
			assertTrue(read(configDir).contains("B:enableJointBlockParticle=false\n"));
			assertEquals(700, JBConfig.maxUnitHealth);
			assertFalse(JBConfig.enableJointBlockParticle);
		} finally {
			// Restores the switch and saves, so the file holds the default again; the 700 edit
			// stays in the file.
			JBConfig.enableJointBlockParticle = true;
			JBConfig.saveConfig();
		}
	}
}

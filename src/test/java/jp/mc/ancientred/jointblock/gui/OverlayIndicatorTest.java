/*
 * Checks the static indicator queue in OverlayRendeler without any world. Entries are collected
 * only while JBConfig.indicatorWindowEnabled is on, clearAllIndicates empties the lists and sets
 * the center pad, and a palette entry adds its colours and counts one extra line.
 */
package jp.mc.ancientred.jointblock.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;

import org.junit.Test;

/** The overlay indicator's logic: what the indicator window is given to show (the window itself is drawn). */
public class OverlayIndicatorTest {
	@Test
	public void indicatorsQueueOnlyWhileTheWindowIsOn() {
		// Disabled: the add is dropped, so the title list stays empty.
		JBConfig.indicatorWindowEnabled = false;
		OverlayRendeler.clearAllIndicates(3);
		OverlayRendeler.addIndicate("Type:", "Box");
		assertTrue(OverlayRendeler.indicatorTitles.isEmpty());

		JBConfig.indicatorWindowEnabled = true;
		OverlayRendeler.clearAllIndicates(5);
		assertEquals(5, OverlayRendeler.indicatorStringCenterPad);
		OverlayRendeler.addIndicate("Type:", "Box");
		// A palette takes entries 1-7 (0 is not shown) and a second line.
		int[] palette = new int[8];
		for (int i = 0; i < 8; i++) {
			// Opaque colour whose low bits are its index, so each entry can be told apart by
			// position.
			palette[i] = 0xFF000000 | i;
		}
		// The raw palette passes through boFixlPalette, with null as the second argument, before
		// it is added.
		int[] fixed = JBCarvingDataUtil.boFixlPalette(palette, null);
		OverlayRendeler.addIndicatePalette("Palette:", fixed);
		assertEquals(2, OverlayRendeler.indicatorTitles.size());
		assertEquals(2, OverlayRendeler.indicatorValues.size());
		assertEquals(1, OverlayRendeler.additionalIndicatorLines);
		assertArrayEquals(new int[] {0xFF000001, 0xFF000002, 0xFF000003, 0xFF000004, 0xFF000005, 0xFF000006, 0xFF000007},
				(int[]) OverlayRendeler.indicatorValues.get(1));

		// Clearing with 0 also resets the extra line count.
		OverlayRendeler.clearAllIndicates(0);
		assertTrue(OverlayRendeler.indicatorTitles.isEmpty());
		assertTrue(OverlayRendeler.indicatorValues.isEmpty());
		assertEquals(0, OverlayRendeler.additionalIndicatorLines);
	}
}

/*
 * Checks Quaternion composition, slerp at its ends, and the yaw read back from a rotation about
 * +Y, comparing components within EPS. The last test replays the core rotation reset: slerp a
 * tilted rotation toward the yaw-only rotation of its current yaw until the two are equal. It
 * shows the loop ends for 200 random starts.
 */
package jp.mc.ancientred.jointblock.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuaternionTest {

	private static final float EPS = 1.0E-5F;

	private static void assertQuat(Quaternion expected, Quaternion actual) {
		assertEquals(expected.x, actual.x, EPS);
		assertEquals(expected.y, actual.y, EPS);
		assertEquals(expected.z, actual.z, EPS);
		assertEquals(expected.w, actual.w, EPS);
	}

	@Test
	public void mulOfTwoRotationsAboutOneAxisIsOneRotationByTheSum() {
		Quaternion a = new Quaternion().setFromAxisAngle(0.4D, 1.0D, 2.0D, -1.0D);
		Quaternion b = new Quaternion().setFromAxisAngle(0.9D, 1.0D, 2.0D, -1.0D);
		// dest is the left operand, as EntityJointed calls it.
		Quaternion.mul(a, b, a);
		assertQuat(new Quaternion().setFromAxisAngle(1.3D, 1.0D, 2.0D, -1.0D), a);
	}

	@Test
	public void slerpGivesItsEndsAtZeroAndOne() {
		Quaternion from = new Quaternion().setFromAxisAngle(0.3D, 1.0D, 0.0D, 0.0D);
		Quaternion to = new Quaternion().setFromAxisAngle(-1.1D, 0.0D, 1.0D, 1.0D);
		assertQuat(from, Quaternion.slerp(0.0F, from, to, new Quaternion()));
		assertQuat(to, Quaternion.slerp(1.0F, from, to, new Quaternion()));
		// dest may be from.
		Quaternion copy = new Quaternion().setFrom(from);
		assertQuat(to, Quaternion.slerp(1.0F, copy, to, copy));
	}

	@Test
	public void getRotationYAxisReturnsTheYawGivenToSetFromAxisAngle() {
		float[] yaws = { -170.0F, -90.0F, -12.5F, 0.0F, 45.0F, 135.0F, 179.0F };
		for (float yaw : yaws) {
			// A yaw in degrees becomes -yaw radians about +Y, and getRotationYAxis must return the
			// original degrees; the values span both signs inside (-180, 180).
			Quaternion q = new Quaternion().setFromAxisAngle(Math.toRadians(-yaw), 0.0D, 1.0D, 0.0D);
			assertEquals(yaw, q.getRotationYAxis(), 1.0E-3F);
		}
	}

	@Test
	public void steppingTowardTheYawOnlyRotationReachesIt() {
		// As EntityJointed.slowlyResetCoreRotation: slerp toward the rotation of the current yaw,
		// yaw read back, until the reset rotation equals the core rotation.
		java.util.Random random = new java.util.Random(4L);
		for (int i = 0; i < 200; i++) {
			// A yaw within plus or minus 6 radians, then pitch and roll within plus or minus 1
			// radian, composed into core.
			Quaternion core = new Quaternion().setFromAxisAngle(random.nextDouble() * 12.0D - 6.0D, 0.0D, 1.0D, 0.0D);
			Quaternion.mul(core, new Quaternion().setFromAxisAngle(random.nextDouble() * 2.0D - 1.0D, 1.0D, 0.0D, 0.0D), core);
			Quaternion.mul(core, new Quaternion().setFromAxisAngle(random.nextDouble() * 2.0D - 1.0D, 0.0D, 0.0D, 1.0D), core);
			int ticks = 0;
			Quaternion reset;
			// Reset is rebuilt every step from the yaw just read back, and the loop stops only on
			// exact equality; the 400-tick cap fails the case instead of hanging.
			while (!(reset = new Quaternion().setFromAxisAngle(Math.toRadians(-core.getRotationYAxis()), 0.0D, 1.0D, 0.0D)).equals(core)) {
				Quaternion.slerp(0.1F, core, reset, core);
				assertTrue("case " + i, ++ticks < 400);
			}
		}
	}

}

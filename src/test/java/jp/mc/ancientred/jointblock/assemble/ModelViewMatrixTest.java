/*
 * Checks ModelViewMatrix against reference 4x4 matrices computed here in doubles. The references
 * are built from translation, scaling and axis-angle rotation and multiplied in the same order as
 * the calls on the class, so the right-hand multiplication of GL's stack is what is tested.
 * Vectors are then compared component by component within EPS. Further tests cover the index-based
 * push and pop that JointParts uses, the temporary save stack, and agreement with Quaternion.
 */
package jp.mc.ancientred.jointblock.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.minecraft.util.Vec3;

import org.junit.Test;

/**
 * The software matrix behaves as GL's model-view stack: calls multiply on the right, rotate takes
 * radians, push and pop restore.
 */
public class ModelViewMatrixTest {

	/**
	 * The class under test takes floats, so 1e-4 allows for float rounding across up to five
	 * chained transforms.
	 */
	private static final double EPS = 1.0E-4D;

	// ---- reference 4x4 matrices in doubles, row-major, for column vectors

	private static double[][] translation(double x, double y, double z) {
		return new double[][] { { 1, 0, 0, x }, { 0, 1, 0, y }, { 0, 0, 1, z }, { 0, 0, 0, 1 } };
	}

	private static double[][] scaling(double x, double y, double z) {
		return new double[][] { { x, 0, 0, 0 }, { 0, y, 0, 0 }, { 0, 0, z, 0 }, { 0, 0, 0, 1 } };
	}

	/** Right-hand rotation about a unit axis, written with the cross-product matrix K: I + sK + (1-c)K^2. */
	private static double[][] rotation(double a, double x, double y, double z) {
		// k is the cross-product matrix of the axis and k2 its square; the formula needs a unit
		// axis, and every call here passes one.
		double[][] k = { { 0, -z, y, 0 }, { z, 0, -x, 0 }, { -y, x, 0, 0 }, { 0, 0, 0, 0 } };
		double[][] k2 = mul(k, k);
		double[][] r = new double[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				r[i][j] = (i == j ? 1 : 0) + Math.sin(a) * k[i][j] + (1 - Math.cos(a)) * k2[i][j];
			}
		}
		return r;
	}

	/**
	 * r starts as zeros, so each entry is the plain sum of row i of a times column j of b.
	 */
	private static double[][] mul(double[][] a, double[][] b) {
		double[][] r = new double[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				for (int k = 0; k < 4; k++) {
					r[i][j] += a[i][k] * b[k][j];
				}
			}
		}
		return r;
	}

	private static void assertVec(double x, double y, double z, Vec3 v) {
		assertEquals(x, v.field_72450_a, EPS);
		assertEquals(y, v.field_72448_b, EPS);
		assertEquals(z, v.field_72449_c, EPS);
	}

	@Test
	public void chainTransformsAsMatrixProductAndInverseBringsBack() {
		ModelViewMatrix m = new ModelViewMatrix();
		m.translate(1.5F, -2.0F, 0.25F);
		m.rotate(0.7F, 0.0F, 1.0F, 0.0F);
		m.scale(2.0F, -1.0F, 0.5F);
		m.rotate(-1.2F, 1.0F, 0.0F, 0.0F);
		m.translate(0.0F, 1.0F, 3.0F);
		// Multiplying left to right in call order is what GL does when each call multiplies on the
		// right, so the last translate is applied to the vector first.
		double[][] ref = mul(mul(mul(mul(translation(1.5, -2, 0.25), rotation(0.7, 0, 1, 0)),
				scaling(2, -1, 0.5)), rotation(-1.2, 1, 0, 0)), translation(0, 1, 3));

		Vec3 v = Vec3.func_72443_a(0.3D, -0.8D, 1.1D);
		// transform changes v in place and returns the same object.
		assertSame(v, m.transform(v));
		// v is (0.3, -0.8, 1.1) with w = 1, so the minus sign carries the negative y and column 3
		// adds the translation.
		assertVec(ref[0][0] * 0.3 - ref[0][1] * 0.8 + ref[0][2] * 1.1 + ref[0][3],
				ref[1][0] * 0.3 - ref[1][1] * 0.8 + ref[1][2] * 1.1 + ref[1][3],
				ref[2][0] * 0.3 - ref[2][1] * 0.8 + ref[2][2] * 1.1 + ref[2][3], v);

		// The scales 2, -1 and 0.5 are non-zero, so the matrix is invertible; createInvert must
		// succeed before transformWithInv is used.
		assertTrue(m.createInvert());
		m.transformWithInv(v);
		assertVec(0.3, -0.8, 1.1, v);
	}

	@Test
	public void rotateTakesRadiansByTheRightHandRule() {
		ModelViewMatrix m = new ModelViewMatrix();
		// As glRotatef(90, 0, 1, 0): +X turns to -Z.
		m.rotate((float) (Math.PI / 2.0D), 0.0F, 1.0F, 0.0F);
		assertVec(0, 0, -1, m.transform(Vec3.func_72443_a(1.0D, 0.0D, 0.0D)));
	}

	@Test
	public void pushAndPopRestore() {
		// Driven as JointParts does: a parent pushes and hands the index to its children, and each
		// child starts with popBeforeIndexAndPushMatrix of it.
		ModelViewMatrix m = new ModelViewMatrix();
		m.translate(1.0F, 2.0F, 3.0F);
		m.pushMatrix();
		// The index right after the push is what a parent hands to each of its children.
		int childIndex = m.index;
		m.popBeforeIndexAndPushMatrix(childIndex);
		m.rotate(1.0F, 0.0F, 0.0F, 1.0F);
		m.pushMatrix();
		m.scale(3.0F, 3.0F, 3.0F);

		// The second child gets the parent's matrix back.
		m.popBeforeIndexAndPushMatrix(childIndex);
		assertEquals(childIndex + 1, m.index);
		assertVec(2, 2, 3, m.transform(Vec3.func_72443_a(1.0D, 0.0D, 0.0D)));

		// Temporary saves nest and leave index alone.
		m.tempPushMatrix();
		m.scale(5.0F, 5.0F, 5.0F);
		m.tempPushMatrix();
		m.translate(7.0F, 0.0F, 0.0F);
		m.tempPopMatrix();
		// The inner pop removes translate(7): (1, 2, 3) plus 5 * (1, 0, 0) gives (6, 2, 3).
		assertVec(6, 2, 3, m.transform(Vec3.func_72443_a(1.0D, 0.0D, 0.0D)));
		m.tempPopMatrix();
		assertEquals(childIndex + 1, m.index);
		assertVec(2, 2, 3, m.transform(Vec3.func_72443_a(1.0D, 0.0D, 0.0D)));
	}

	@Test
	public void quaternionRotationMatchesRotateBothWays() {
		Quaternion q = new Quaternion().setFromAxisAngle(-0.9D, 0.0D, 1.0D, 0.0D);
		ModelViewMatrix byQuat = new ModelViewMatrix();
		byQuat.setRotation(q);
		ModelViewMatrix byRotate = new ModelViewMatrix();
		byRotate.rotate(-0.9F, 0.0F, 1.0F, 0.0F);
		Vec3 v = byRotate.transform(Vec3.func_72443_a(0.4D, 1.0D, -2.0D));
		// The same axis and angle given as a quaternion and as rotate must move the same vector to
		// the same place.
		assertVec(v.field_72450_a, v.field_72448_b, v.field_72449_c, byQuat.transform(Vec3.func_72443_a(0.4D, 1.0D, -2.0D)));

		// setToQuat reads the rotation back, with a scale divided out.
		byRotate.scale(2.0F, 2.0F, 2.0F);
		Quaternion back = new Quaternion();
		byRotate.setToQuat(back);
		// The rotation read back is compared by the angle between the two quaternions, within
		// 0.05, rather than component by component.
		assertEquals(0.0F, back.getAngleBetween(q, back), 0.05F);
	}
}

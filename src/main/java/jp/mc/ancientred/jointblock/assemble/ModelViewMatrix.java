/*
 * Builds the transform of each part of a jointed unit in place as the parts are walked. Each part
 * pops back to its parent's saved matrix with popBeforeIndexAndPushMatrix, then applies its own
 * translate, rotate or setRotation. The result is then used by transform, updateMinMax, the ray
 * vectors or getMatrixTransferredFBuf. The base rotation from saveBaseRotation, or one copied
 * across a MasterSlot, is what resetRotate returns to, which lets a slave unit carry on from its
 * master's slot. Results are relative to the position from setBasePos, which transformAbsolute
 * adds back. createInvert must run after the last change and before transformWithInv takes points
 * back into a part's local space.
 */
package jp.mc.ancientred.jointblock.assemble;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlot;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

/**
 * ソフトウェアのモデルビュー行列スタック。
 * It is driven the way GL's model-view stack is: translate, rotate and scale multiply the current
 * matrix on the right, so the last call acts first on a point. mRC is row R, column C for column
 * vectors, with the translation in m03, m13 and m23. rotate takes radians, where glRotatef takes
 * degrees. One instance per thread (tHreadMvMatrix) is reset and rebuilt for every entity update
 * and render.
 */
public class ModelViewMatrix implements IJBVectorTransformer {

	/**
	 * Each thread gets its own instance, made by initialValue on that thread's first get, so
	 * threads walking units at the same time never share the matrix, the stacks or the instance
	 * work vectors.
	 */
	public static final ThreadLocal<ModelViewMatrix> tHreadMvMatrix = new ThreadLocal<ModelViewMatrix>() {
		@Override
		protected ModelViewMatrix initialValue() {
			return new ModelViewMatrix();
		}
	};

	/**
	 * The hit point of the last JBCommonUtil.calculateFixedBoxIntercept that hit. It is one of the
	 * work vectors of the matrix that was tested.
	 */
	public static Vec3 rayHitVecWork;

	/**
	 * Row-major fields. translate, rotate, scale and setRotation all keep the bottom row at 0, 0,
	 * 0, 1 as reset writes it, which transform and createInvert rely on when they skip that row.
	 */
	public float m00, m01, m02, m03;
	public float m10, m11, m12, m13;
	public float m20, m21, m22, m23;
	public float m30, m31, m32, m33;

	// 基準の回転(saveBaseRotationの時点の3x3)
	private float savedBaseM00, savedBaseM10, savedBaseM20;
	private float savedBaseM01, savedBaseM11, savedBaseM21;
	private float savedBaseM02, savedBaseM12, savedBaseM22;

	// createInvertの結果
	private double inv00, inv01, inv02, inv03;
	private double inv10, inv11, inv12, inv13;
	private double inv20, inv21, inv22, inv23;

	/**
	 * Number of matrices saved by pushMatrix. Parts keep it as their children's matrixIndex.
	 */
	public int index;
	/**
	 * Saved matrices, in the layout store writes. There are 16 slots at first, doubled when full.
	 * Each slot's array is made once and reused, so a push allocates only the first time a depth
	 * is reached.
	 */
	private float[][] stack = new float[16][];

	// tempPushMatrixの退避先。indexとは別に数える
	private int tempIndex;
	/**
	 * Same scheme as stack, starting with 4 slots.
	 */
	private float[][] tempStack = new float[4][];

	/** Shared scratch vector of callers. */
	public Vec3 cmnVec = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);

	/**
	 * The look ray. The proxy sets it in world coordinates, and setupRayVec makes it relative to
	 * the base position, like the results of transform.
	 */
	public Vec3 rayBecSt = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	public Vec3 rayBecEd = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	/** The ray converted into a part's local coordinates, written by callers. */
	public Vec3 rayBecStCnv = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	public Vec3 rayBecEdCnv = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);

	/** Work vectors of the six planes of JBCommonUtil.calculateFixedBoxIntercept. */
	public Vec3 vecRayWorkYZ2MinX = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	public Vec3 vecRayWorkYZ2MaxX = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	public Vec3 vecRayWorkXZ2MinY = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	public Vec3 vecRayWorkXZ2MaxY = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	public Vec3 vecRayWorkXY2MinZ = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	public Vec3 vecRayWorkXY2MaxZ = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	/** Side (0 to 5) of the last box hit. */
	public int rayHitSide;

	/**
	 * Lowest and highest corners of all part blocks given to updateMinMax since reset, relative
	 * to the base position like the results of transform. Both start at 0.
	 */
	public Vec3 min = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	public Vec3 max = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);

	/**
	 * A part's block in its local coordinates, as the ray is tested against it (X and Z from
	 * -0.5 to 0.5, Y from 0.5 to 1.5), grown by 0.002 so that the drawn outline stays off the
	 * faces.
	 */
	public AxisAlignedBB selectBoxBB = AxisAlignedBB.func_72330_a(-0.502D, 0.498D, -0.502D, 0.502D, 1.502D, 0.502D);

	/** The pass of the render in progress. reset does not change it. */
	public int renderPass;
	public boolean isRemote;

	/** World position that the results of transform are relative to. */
	public double baseEntityPosX;
	public double baseEntityPosY;
	public double baseEntityPosZ;

	/**
	 * A direct buffer in native byte order, as LWJGL's GL calls expect of a FloatBuffer: 16 floats
	 * of 4 bytes. It is refilled by every call, so a caller must use the returned buffer before
	 * asking again.
	 */
	private final FloatBuffer fBuf = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

	public ModelViewMatrix() {
		// The float fields start at 0, which is not a usable matrix. reset makes it the identity
		// and saves that as the base rotation.
		reset();
	}

	/**
	 * Identity matrix and base rotation, both stacks empty, min and max back to 0.
	 */
	public void reset() {
		m00 = 1.0F; m01 = 0.0F; m02 = 0.0F; m03 = 0.0F;
		m10 = 0.0F; m11 = 1.0F; m12 = 0.0F; m13 = 0.0F;
		m20 = 0.0F; m21 = 0.0F; m22 = 1.0F; m23 = 0.0F;
		m30 = 0.0F; m31 = 0.0F; m32 = 0.0F; m33 = 1.0F;
		// This runs after the identity is written, so the base rotation starts as the identity.
		// setBaseRotationFromMasterAttatcher can replace it afterwards.
		saveBaseRotation();
		index = 0;
		tempIndex = 0;
		// The bounds are reset to zero, not to infinities, so they always include the base
		// position even when every part block lies to one side of it.
		min.field_72450_a = min.field_72448_b = min.field_72449_c = 0.0D;
		max.field_72450_a = max.field_72448_b = max.field_72449_c = 0.0D;
	}

	// ----------------------------------------------------------- stack

	/**
	 * Saves the current matrix; index grows by one.
	 */
	public void pushMatrix() {
		// The array grows before the write. At 16 saved matrices it becomes 32 slots, keeping the
		// arrays already made.
		if (index == stack.length) {
			float[][] grown = new float[stack.length * 2][];
			System.arraycopy(stack, 0, grown, 0, stack.length);
			stack = grown;
		}
		if (stack[index] == null) {
			stack[index] = new float[16];
		}
		// The matrix is written into slot index, and only then does index count it. From index 0 a
		// push writes slot 0 and leaves index 1.
		store(stack[index++]);
	}

	/**
	 * Pops until index is savedIndex, then pushes. A part's children get the index right after
	 * the part's push, and the first child's push saves the parent's matrix again at that level,
	 * so every later child pops back to its parent's matrix whatever was done in between. With 0
	 * (the core) the matrix of the first push comes back.
	 */
	public void popBeforeIndexAndPushMatrix(int savedIndex) {
		// Each pop loads the slot just below index, so the last load is slot savedIndex. If index
		// is already at or below savedIndex, nothing is popped and the current matrix is pushed as
		// it is. For example, index 5 with savedIndex 2 loads slots 4, 3 and 2, leaving index 2,
		// and the push then makes it 3.
		while (index > savedIndex) {
			load(stack[--index]);
		}
		pushMatrix();
	}

	/**
	 * Saves the current matrix aside from the stack, for a few transforms that must not reach
	 * later parts. index does not change. Nestable.
	 */
	public void tempPushMatrix() {
		if (tempIndex == tempStack.length) {
			float[][] grown = new float[tempStack.length * 2][];
			System.arraycopy(tempStack, 0, grown, 0, tempStack.length);
			tempStack = grown;
		}
		if (tempStack[tempIndex] == null) {
			tempStack[tempIndex] = new float[16];
		}
		store(tempStack[tempIndex++]);
	}

	/**
	 * Restores the matrix of the matching tempPushMatrix.
	 */
	public void tempPopMatrix() {
		// The pre-decrement reads the slot the latest tempPushMatrix wrote. Calls must pair up:
		// with nothing pushed, the index becomes -1 and the array access throws
		// ArrayIndexOutOfBoundsException.
		load(tempStack[--tempIndex]);
	}

	/**
	 * a[0] to a[3] hold row 0 and a[12] to a[15] the bottom row. load reads the same layout.
	 */
	private void store(float[] a) {
		a[0] = m00; a[1] = m01; a[2] = m02; a[3] = m03;
		a[4] = m10; a[5] = m11; a[6] = m12; a[7] = m13;
		a[8] = m20; a[9] = m21; a[10] = m22; a[11] = m23;
		a[12] = m30; a[13] = m31; a[14] = m32; a[15] = m33;
	}

	private void load(float[] a) {
		m00 = a[0]; m01 = a[1]; m02 = a[2]; m03 = a[3];
		m10 = a[4]; m11 = a[5]; m12 = a[6]; m13 = a[7];
		m20 = a[8]; m21 = a[9]; m22 = a[10]; m23 = a[11];
		m30 = a[12]; m31 = a[13]; m32 = a[14]; m33 = a[15];
	}

	// ----------------------------------------------------------- transforms

	/**
	 * this = this * T(x, y, z), as glTranslatef.
	 */
	public void translate(float x, float y, float z) {
		// Only column 3 changes: the old translation plus the current 3x3 part applied to (x, y,
		// z), so the offset is taken along the local axes. For example, after scale(2, 2, 2) on
		// the identity, translate(1, 0, 0) makes m03 equal 2.
		m03 += m00 * x + m01 * y + m02 * z;
		m13 += m10 * x + m11 * y + m12 * z;
		m23 += m20 * x + m21 * y + m22 * z;
		m33 += m30 * x + m31 * y + m32 * z;
	}

	/**
	 * this = this * R, R turning by angle radians about the axis (x, y, z) by the right-hand rule,
	 * as glRotatef does with degrees. The axis is normalised here.
	 */
	public void rotate(float angle, float x, float y, float z) {
		// The axis must not be zero, since len 0 would make every entry NaN.
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		x /= len;
		y /= len;
		z /= len;
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float t = 1.0F - c;

		// Axis-angle rotation matrix. With angle pi/2 about (0, 0, 1), c is 0, s is 1 and t is 1,
		// giving r00 0, r01 -1 and r10 1, so the point (1, 0, 0) turns to (0, 1, 0).
		float r00 = t * x * x + c;
		float r01 = t * x * y - s * z;
		float r02 = t * x * z + s * y;
		float r10 = t * x * y + s * z;
		float r11 = t * y * y + c;
		float r12 = t * y * z - s * x;
		float r20 = t * x * z - s * y;
		float r21 = t * y * z + s * x;
		float r22 = t * z * z + c;

		// Multiplying on the right makes the turn act in the current local axes and leaves the
		// translation column untouched.
		multiply3x3(r00, r01, r02, r10, r11, r12, r20, r21, r22);
	}

	/**
	 * this = this * S(x, y, z), as glScalef.
	 */
	public void scale(float x, float y, float z) {
		// Scales columns 0 to 2, the local axes, so getScaleX and the others read the product of
		// every scale applied. The translation column stays, so the scale acts about the current
		// pivot.
		m00 *= x; m10 *= x; m20 *= x; m30 *= x;
		m01 *= y; m11 *= y; m21 *= y; m31 *= y;
		m02 *= z; m12 *= z; m22 *= z; m32 *= z;
	}

	/** this = this * the 3x3 matrix r, extended by 0, 0, 0, 1. */
	private void multiply3x3(float r00, float r01, float r02, float r10, float r11, float r12,
			float r20, float r21, float r22) {
		float a0, a1, a2;

		// Each row is copied into a0 to a2 first, because its entries are overwritten while the
		// row is still being read. Column 3 is not touched, since r has no translation.
		a0 = m00; a1 = m01; a2 = m02;
		m00 = a0 * r00 + a1 * r10 + a2 * r20;
		m01 = a0 * r01 + a1 * r11 + a2 * r21;
		m02 = a0 * r02 + a1 * r12 + a2 * r22;

		a0 = m10; a1 = m11; a2 = m12;
		m10 = a0 * r00 + a1 * r10 + a2 * r20;
		m11 = a0 * r01 + a1 * r11 + a2 * r21;
		m12 = a0 * r02 + a1 * r12 + a2 * r22;

		a0 = m20; a1 = m21; a2 = m22;
		m20 = a0 * r00 + a1 * r10 + a2 * r20;
		m21 = a0 * r01 + a1 * r11 + a2 * r21;
		m22 = a0 * r02 + a1 * r12 + a2 * r22;

		a0 = m30; a1 = m31; a2 = m32;
		m30 = a0 * r00 + a1 * r10 + a2 * r20;
		m31 = a0 * r01 + a1 * r11 + a2 * r21;
		m32 = a0 * r02 + a1 * r12 + a2 * r22;
	}

	// ----------------------------------------------------------- rotation part

	/**
	 * Sets the 3x3 rotation part to the rotation of q. The translation stays, so after a translate
	 * on an identity rotation this equals multiplying by the rotation.
	 */
	public void setRotation(Quaternion q) {
		// 2 / |q|^2 keeps the matrix a pure rotation even if q has drifted off length 1.
		float s = 2.0F / (q.x * q.x + q.y * q.y + q.z * q.z + q.w * q.w);
		// For 90 degrees about Z, q = (0, 0, 0.7071, 0.7071) gives s 2, zz 1 and wz 1. That makes
		// m00 0, m01 -1 and m10 1, the same as rotate(pi/2, 0, 0, 1).
		float xx = q.x * q.x * s, yy = q.y * q.y * s, zz = q.z * q.z * s;
		float xy = q.x * q.y * s, xz = q.x * q.z * s, yz = q.y * q.z * s;
		float wx = q.w * q.x * s, wy = q.w * q.y * s, wz = q.w * q.z * s;

		m00 = 1.0F - yy - zz; m01 = xy - wz;        m02 = xz + wy;
		m10 = xy + wz;        m11 = 1.0F - xx - zz; m12 = yz - wx;
		m20 = xz - wy;        m21 = yz + wx;        m22 = 1.0F - xx - yy;
	}

	/**
	 * Writes the rotation of the 3x3 part into q (this matrix is not changed). A scale is divided
	 * out of each column first, so the result is a unit quaternion.
	 */
	public void setToQuat(Quaternion q) {
		float sx = getScaleX();
		float sy = getScaleY();
		float sz = getScaleZ();
		// Each column is divided by its own length, so the three columns become unit length and
		// only the rotation is left for the quaternion.
		double a00 = m00 / sx, a01 = m01 / sy, a02 = m02 / sz;
		double a10 = m10 / sx, a11 = m11 / sy, a12 = m12 / sz;
		double a20 = m20 / sx, a21 = m21 / sy, a22 = m22 / sz;

		// The largest of w, x, y and z is found from the diagonal and divided by, the others
		// follow from the off-diagonal terms.
		double trace = a00 + a11 + a22;
		double qx, qy, qz, qw;
		// The identity gives trace 3 and s = sqrt(4) * 2 = 4, so qw is 1 and qx, qy and qz are 0.
		if (trace > 0.0D) {
			double s = Math.sqrt(trace + 1.0D) * 2.0D;
			qw = 0.25D * s;
			qx = (a21 - a12) / s;
			qy = (a02 - a20) / s;
			qz = (a10 - a01) / s;
		} else if (a00 > a11 && a00 > a22) {
			double s = Math.sqrt(1.0D + a00 - a11 - a22) * 2.0D;
			qw = (a21 - a12) / s;
			qx = 0.25D * s;
			qy = (a01 + a10) / s;
			qz = (a02 + a20) / s;
		} else if (a11 > a22) {
			double s = Math.sqrt(1.0D + a11 - a00 - a22) * 2.0D;
			qw = (a02 - a20) / s;
			qx = (a01 + a10) / s;
			qy = 0.25D * s;
			qz = (a12 + a21) / s;
		} else {
			double s = Math.sqrt(1.0D + a22 - a00 - a11) * 2.0D;
			qw = (a10 - a01) / s;
			qx = (a02 + a20) / s;
			qy = (a12 + a21) / s;
			qz = 0.25D * s;
		}
		q.x = (float) qx;
		q.y = (float) qy;
		q.z = (float) qz;
		q.w = (float) qw;
		// Float rounding in the matrix can leave the length slightly off 1, and this brings it
		// back.
		q.normalise();
	}

	/**
	 * Keeps the current 3x3 part as the base rotation, which resetRotate goes back to.
	 */
	public void saveBaseRotation() {
		// Only the 3x3 part is kept, not the translation of that moment, which is why resetRotate
		// keeps the current pivot.
		savedBaseM00 = m00; savedBaseM01 = m01; savedBaseM02 = m02;
		savedBaseM10 = m10; savedBaseM11 = m11; savedBaseM12 = m12;
		savedBaseM20 = m20; savedBaseM21 = m21; savedBaseM22 = m22;
	}

	/**
	 * Drops every rotation and scale applied since saveBaseRotation: the 3x3 part becomes the base
	 * rotation again, and the translation (the current pivot) stays.
	 */
	public void resetRotate() {
		m00 = savedBaseM00; m01 = savedBaseM01; m02 = savedBaseM02;
		m10 = savedBaseM10; m11 = savedBaseM11; m12 = savedBaseM12;
		m20 = savedBaseM20; m21 = savedBaseM21; m22 = savedBaseM22;
	}

	/**
	 * Master side: the current 3x3 part, the slot's absolute rotation, goes to the slot.
	 */
	public void setRotationToMasterAttatcher(MasterSlot masterSlot) {
		// Only the 3x3 part is sent, including any scale in it. The slave's translation is its
		// own.
		masterSlot.m00 = m00; masterSlot.m01 = m01; masterSlot.m02 = m02;
		masterSlot.m10 = m10; masterSlot.m11 = m11; masterSlot.m12 = m12;
		masterSlot.m20 = m20; masterSlot.m21 = m21; masterSlot.m22 = m22;
	}

	/**
	 * Master side: the master's base rotation goes to the slot.
	 */
	public void setBaseRotationToMasterAttatcher(MasterSlot masterSlot) {
		masterSlot.savedBaseM00 = savedBaseM00; masterSlot.savedBaseM01 = savedBaseM01; masterSlot.savedBaseM02 = savedBaseM02;
		masterSlot.savedBaseM10 = savedBaseM10; masterSlot.savedBaseM11 = savedBaseM11; masterSlot.savedBaseM12 = savedBaseM12;
		masterSlot.savedBaseM20 = savedBaseM20; masterSlot.savedBaseM21 = savedBaseM21; masterSlot.savedBaseM22 = savedBaseM22;
	}

	/**
	 * Slave side: the master's base rotation becomes this matrix's base rotation, so resetRotate
	 * in the slave's parts turns them back to the master's base. The current matrix does not
	 * change.
	 */
	public void setBaseRotationFromMasterAttatcher(MasterSlot masterSlot) {
		savedBaseM00 = masterSlot.savedBaseM00; savedBaseM01 = masterSlot.savedBaseM01; savedBaseM02 = masterSlot.savedBaseM02;
		savedBaseM10 = masterSlot.savedBaseM10; savedBaseM11 = masterSlot.savedBaseM11; savedBaseM12 = masterSlot.savedBaseM12;
		savedBaseM20 = masterSlot.savedBaseM20; savedBaseM21 = masterSlot.savedBaseM21; savedBaseM22 = masterSlot.savedBaseM22;
	}

	/**
	 * Slave side: the 3x3 part becomes the slot's absolute rotation, so the slave's parts go on
	 * from the master's attracter. The translation (the pivot) stays.
	 */
	public void resumeRotationFromMasterAttatcher(MasterSlot masterSlot) {
		// Any scale the master had at the slot comes along with these nine values.
		m00 = masterSlot.m00; m01 = masterSlot.m01; m02 = masterSlot.m02;
		m10 = masterSlot.m10; m11 = masterSlot.m11; m12 = masterSlot.m12;
		m20 = masterSlot.m20; m21 = masterSlot.m21; m22 = masterSlot.m22;
	}

	/**
	 * Length of the local X axis after this matrix: the scale built up along X.
	 */
	public float getScaleX() {
		// This is a column length, so rotation does not change it. Any rotation followed by
		// scale(3, 1, 1) gives 3.
		return (float) Math.sqrt(m00 * m00 + m10 * m10 + m20 * m20);
	}

	public float getScaleY() {
		return (float) Math.sqrt(m01 * m01 + m11 * m11 + m21 * m21);
	}

	public float getScaleZ() {
		return (float) Math.sqrt(m02 * m02 + m12 * m12 + m22 * m22);
	}

	/**
	 * The matrix in GL's column-major order, for GL11.glMultMatrix. The same buffer is refilled
	 * on every call.
	 */
	public FloatBuffer getMatrixTransferredFBuf() {
		// clear sets position 0 and limit 16. After the 16 puts, flip leaves position 0 and limit
		// 16 for the reader. Each put line writes one column, so m03, m13 and m23 land at indexes
		// 12 to 14, where GL keeps the translation.
		fBuf.clear();
		fBuf.put(m00).put(m10).put(m20).put(m30);
		fBuf.put(m01).put(m11).put(m21).put(m31);
		fBuf.put(m02).put(m12).put(m22).put(m32);
		fBuf.put(m03).put(m13).put(m23).put(m33);
		fBuf.flip();
		return fBuf;
	}

	// ----------------------------------------------------------- base position and ray

	/**
	 * The world position that results of transform are relative to: the entity's position,
	 * raised by its coreHeight when addCoreHeight is set (the matrix then has no coreHeight in its
	 * own translation, as for a unit that is not under a master).
	 */
	public void setBasePos(EntityJointed entityJointed, boolean addCoreHeight) {
		baseEntityPosX = entityJointed.field_70165_t;
		baseEntityPosY = entityJointed.field_70163_u + (addCoreHeight ? entityJointed.coreHeight : 0.0D);
		baseEntityPosZ = entityJointed.field_70161_v;
	}

	/**
	 * Makes the ray that the proxy set in world coordinates relative to the base position. Needs
	 * setBasePos first.
	 */
	public void setupRayVec() {
		// The ray is shifted in place, so each ray set by the proxy must pass through here exactly
		// once. A second call would shift it by the base position again.
		rayBecSt.field_72450_a -= baseEntityPosX;
		rayBecSt.field_72448_b -= baseEntityPosY;
		rayBecSt.field_72449_c -= baseEntityPosZ;
		rayBecEd.field_72450_a -= baseEntityPosX;
		rayBecEd.field_72448_b -= baseEntityPosY;
		rayBecEd.field_72449_c -= baseEntityPosZ;
	}

	/**
	 * Grows min and max by the eight corners of the current part's block (X and Z from -0.5 to
	 * 0.5, Y from 0.5 to 1.5 in its local coordinates), so rotations and scales count. Every type
	 * and side counts with its whole block, as blocks do when a unit is assembled.
	 */
	public void updateMinMax(int jointType, int connectSide) {
		// Bit 0 of corner picks X, bit 1 picks Y and bit 2 picks Z. Corner 5 (binary 101) is (0.5,
		// 0.5, 0.5).
		for (int corner = 0; corner < 8; corner++) {
			float lx = (corner & 1) == 0 ? -0.5F : 0.5F;
			float ly = (corner & 2) == 0 ? 0.5F : 1.5F;
			float lz = (corner & 4) == 0 ? -0.5F : 0.5F;
			double px = m00 * lx + m01 * ly + m02 * lz + m03;
			double py = m10 * lx + m11 * ly + m12 * lz + m13;
			double pz = m20 * lx + m21 * ly + m22 * lz + m23;
			if (px < min.field_72450_a) min.field_72450_a = px;
			if (py < min.field_72448_b) min.field_72448_b = py;
			if (pz < min.field_72449_c) min.field_72449_c = pz;
			if (px > max.field_72450_a) max.field_72450_a = px;
			if (py > max.field_72448_b) max.field_72448_b = py;
			if (pz > max.field_72449_c) max.field_72449_c = pz;
		}
	}

	// ----------------------------------------------------------- vectors

	/**
	 * vec = this * vec, as a point, in place. The result is relative to the base position.
	 * Returns vec.
	 */
	public Vec3 transform(Vec3 vec) {
		// The inputs go into locals first because vec is overwritten in place and each result
		// needs all three.
		double x = vec.field_72450_a;
		double y = vec.field_72448_b;
		double z = vec.field_72449_c;
		vec.field_72450_a = m00 * x + m01 * y + m02 * z + m03;
		vec.field_72448_b = m10 * x + m11 * y + m12 * z + m13;
		vec.field_72449_c = m20 * x + m21 * y + m22 * z + m23;
		return vec;
	}

	/**
	 * Computes the inverse for transformWithInv. Returns false, keeping the last inverse, when
	 * the matrix is singular.
	 */
	public boolean createInvert() {
		// The bottom row is always 0, 0, 0, 1, so the inverse is the inverse of the 3x3 part
		// with the translation turned back by it.
		double c00 = (double) m11 * m22 - (double) m12 * m21;
		// c00, c01 and c02 are the first row of the adjugate, so det is the expansion along the
		// first column. The casts make each product in double.
		double c01 = (double) m02 * m21 - (double) m01 * m22;
		double c02 = (double) m01 * m12 - (double) m02 * m11;
		double det = m00 * c00 + m10 * c01 + m20 * c02;
		// Only an exact zero returns false. A nearly flat matrix still gets a very large inverse.
		if (det == 0.0D) {
			return false;
		}
		double c10 = (double) m12 * m20 - (double) m10 * m22;
		double c11 = (double) m00 * m22 - (double) m02 * m20;
		double c12 = (double) m02 * m10 - (double) m00 * m12;
		double c20 = (double) m10 * m21 - (double) m11 * m20;
		double c21 = (double) m01 * m20 - (double) m00 * m21;
		double c22 = (double) m00 * m11 - (double) m01 * m10;

		inv00 = c00 / det; inv01 = c01 / det; inv02 = c02 / det;
		inv10 = c10 / det; inv11 = c11 / det; inv12 = c12 / det;
		inv20 = c20 / det; inv21 = c21 / det; inv22 = c22 / det;
		// The inverse of x to A x + t is y to A^-1 y - A^-1 t. A pure translate(1, 2, 3) gives an
		// identity 3x3 with inv03, inv13 and inv23 equal to -1, -2 and -3.
		inv03 = -(inv00 * m03 + inv01 * m13 + inv02 * m23);
		inv13 = -(inv10 * m03 + inv11 * m13 + inv12 * m23);
		inv23 = -(inv20 * m03 + inv21 * m13 + inv22 * m23);
		return true;
	}

	/**
	 * vec = inverse * vec, in place, with the inverse of the last createInvert: a point relative
	 * to the base position goes back into local coordinates. Returns vec.
	 */
	public Vec3 transformWithInv(Vec3 vec) {
		// This uses whatever inverse createInvert last stored. After the matrix changes,
		// createInvert must run again, and return true, first.
		double x = vec.field_72450_a;
		double y = vec.field_72448_b;
		double z = vec.field_72449_c;
		vec.field_72450_a = inv00 * x + inv01 * y + inv02 * z + inv03;
		vec.field_72448_b = inv10 * x + inv11 * y + inv12 * z + inv13;
		vec.field_72449_c = inv20 * x + inv21 * y + inv22 * z + inv23;
		return vec;
	}

	/**
	 * Same as transform: the point relative to the unit's base position. In place; returns vec.
	 */
	@Override
	public Vec3 transformRelative(Vec3 vec) {
		return transform(vec);
	}

	/**
	 * The point in world coordinates: transform plus the base position. In place; returns vec.
	 */
	@Override
	public Vec3 transformAbsolute(Vec3 vec) {
		// With base (100, 64, 200) and a matrix that is only translate(0, 1, 0), the origin
		// becomes (0, 1, 0) and then (100, 65, 200).
		transform(vec);
		vec.field_72450_a += baseEntityPosX;
		vec.field_72448_b += baseEntityPosY;
		vec.field_72449_c += baseEntityPosZ;
		return vec;
	}

	/**
	 * vec turned by the 3x3 part only, as a direction. In place; returns vec.
	 */
	@Override
	public Vec3 transformOnlyRotation(Vec3 vec) {
		double x = vec.field_72450_a;
		double y = vec.field_72448_b;
		double z = vec.field_72449_c;
		// m03, m13 and m23 are left out, so a direction does not follow the pivot. Scale in the
		// 3x3 part still applies, so the length is not kept.
		vec.field_72450_a = m00 * x + m01 * y + m02 * z;
		vec.field_72448_b = m10 * x + m11 * y + m12 * z;
		vec.field_72449_c = m20 * x + m21 * y + m22 * z;
		return vec;
	}
}

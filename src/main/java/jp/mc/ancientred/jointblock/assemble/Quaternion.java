/*
 * Holds a rotation as four floats and does the arithmetic the assembly code needs: building one
 * from an axis and angle, multiplying, blending with slerp, measuring the angle between two, and
 * reading a yaw back. ModelViewMatrix.setRotation turns one into a matrix's 3x3 part and setToQuat
 * reads one out. Rotations can therefore be kept and blended as quaternions and applied as
 * matrices. Most methods write into an existing instance and return it, so callers can reuse
 * objects.
 */
package jp.mc.ancientred.jointblock.assemble;

/**
 * 回転を表すクォータニオン。
 * A new instance is the identity (w = 1). Rotations follow the right-hand rule, and mul(l, r) is the
 * Hamilton product l * r, so r is applied first, as with the matrices of ModelViewMatrix.
 */
public class Quaternion {

	public float x;
	public float y;
	public float z;
	public float w = 1.0F;

	public Quaternion() {
	}

	/**
	 * Copies the four values of q. Returns this.
	 */
	public Quaternion setFrom(Quaternion q) {
		this.x = q.x;
		this.y = q.y;
		this.z = q.z;
		this.w = q.w;
		return this;
	}

	/**
	 * Rotation by angleRad radians about the axis (x, y, z), which is normalised here. Returns
	 * this. For example, toRadians(-yaw) about (0, 1, 0) is the base rotation of a unit whose yaw
	 * is yaw, and getRotationYAxis gives yaw back.
	 */
	public Quaternion setFromAxisAngle(double angleRad, double x, double y, double z) {
		// A zero axis makes len 0 and the result NaN. pi/2 about (0, 0, 1) gives z = sin(pi/4) =
		// 0.7071 and w = 0.7071.
		double len = Math.sqrt(x * x + y * y + z * z);
		double s = Math.sin(angleRad / 2.0D) / len;
		this.x = (float) (x * s);
		this.y = (float) (y * s);
		this.z = (float) (z * s);
		this.w = (float) Math.cos(angleRad / 2.0D);
		return this;
	}

	/**
	 * Scales to length 1. Returns this.
	 */
	public Quaternion normalise() {
		// All four values at zero give len 0 and NaN everywhere.
		float len = (float) Math.sqrt(x * x + y * y + z * z + w * w);
		x /= len;
		y /= len;
		z /= len;
		w /= len;
		return this;
	}

	/**
	 * dest = left * right. dest may be left or right, since every term is read before dest is
	 * written. Returns dest.
	 */
	public static Quaternion mul(Quaternion left, Quaternion right, Quaternion dest) {
		// left (1, 0, 0, 0) and right (0, 1, 0, 0), the pure i and j, give nz 1 and the rest 0,
		// that is i * j = k.
		float nx = left.w * right.x + left.x * right.w + left.y * right.z - left.z * right.y;
		float ny = left.w * right.y - left.x * right.z + left.y * right.w + left.z * right.x;
		float nz = left.w * right.z + left.x * right.y - left.y * right.x + left.z * right.w;
		float nw = left.w * right.w - left.x * right.x - left.y * right.y - left.z * right.z;
		dest.x = nx;
		dest.y = ny;
		dest.z = nz;
		dest.w = nw;
		return dest;
	}

	/**
	 * Spherical interpolation from "from" (t = 0) to "to" (t = 1), along the shorter way round.
	 * A factor of 1 or more gives "to" (EntityJointed passes 10 to reset a landed unit at once).
	 * dest may be from or to. Returns dest.
	 */
	public static Quaternion slerp(float t, Quaternion from, Quaternion to, Quaternion dest) {
		// t of exactly 1 takes this branch too, so the result is to's exact values rather than a
		// rounded blend.
		if (t >= 1.0F) {
			return dest.setFrom(to);
		}
		double tx = to.x;
		double ty = to.y;
		double tz = to.z;
		double tw = to.w;
		// Dividing by both lengths lets from and to be off length 1. cos is the cosine of half the
		// rotation between them.
		double cos = (from.x * tx + from.y * ty + from.z * tz + from.w * tw)
				/ Math.sqrt(((double) from.x * from.x + (double) from.y * from.y + (double) from.z * from.z + (double) from.w * from.w)
						* (tx * tx + ty * ty + tz * tz + tw * tw));
		// Ends closer than float precision can tell apart (about 3E-6 radians) are the same
		// rotation: the result is "to" itself, so a rotation stepped toward a fixed target reaches
		// it and then equals it.
		if (1.0D - Math.abs(cos) < 1.0E-12D) {
			return dest.setFrom(to);
		}
		// q and -q are the same rotation; the negated end keeps the path under 180 degrees.
		if (cos < 0.0D) {
			cos = -cos;
			tx = -tx;
			ty = -ty;
			tz = -tz;
			tw = -tw;
		}
		double scaleFrom;
		double scaleTo;
		// From the identity to 90 degrees about Z (0, 0, 0.7071, 0.7071) at t 0.5, cos is 0.7071
		// and theta is pi/4. Both scales are sin(pi/8) / sin(pi/4) = 0.5412, giving (0, 0, 0.3827,
		// 0.9239), which is 45 degrees about Z.
		if (cos < 0.9995D) {
			double theta = Math.acos(cos);
			double sin = Math.sin(theta);
			scaleFrom = Math.sin((1.0D - t) * theta) / sin;
			scaleTo = Math.sin(t * theta) / sin;
		} else {
			// Nearly equal ends: sin(theta) is too small to divide by, and the straight blend is
			// as good. It is normalised below.
			scaleFrom = 1.0D - t;
			scaleTo = t;
		}
		double nx = scaleFrom * from.x + scaleTo * tx;
		double ny = scaleFrom * from.y + scaleTo * ty;
		double nz = scaleFrom * from.z + scaleTo * tz;
		double nw = scaleFrom * from.w + scaleTo * tw;
		double len = Math.sqrt(nx * nx + ny * ny + nz * nz + nw * nw);
		dest.x = (float) (nx / len);
		dest.y = (float) (ny / len);
		dest.z = (float) (nz / len);
		dest.w = (float) (nw / len);
		return dest;
	}

	/**
	 * The angle in degrees (0 to 180) of the rotation that turns a into b. The instance itself is
	 * not read.
	 */
	public float getAngleBetween(Quaternion a, Quaternion b) {
		// The identity and 90 degrees about Z give a dot of 0.7071, and acos gives 45 degrees,
		// doubled to 90.
		double dot = (double) a.x * b.x + (double) a.y * b.y + (double) a.z * b.z + (double) a.w * b.w;
		double lens = Math.sqrt(((double) a.x * a.x + (double) a.y * a.y + (double) a.z * a.z + (double) a.w * a.w)
				* ((double) b.x * b.x + (double) b.y * b.y + (double) b.z * b.z + (double) b.w * b.w));
		// |cos| because q and -q are the same rotation. Rounding can put it just above 1.
		double cosHalf = Math.min(1.0D, Math.abs(dot) / lens);
		return (float) Math.toDegrees(2.0D * Math.acos(cosHalf));
	}

	/**
	 * The yaw in degrees of the direction this rotation turns +Z to, in the entity convention
	 * where yaw is applied as a rotation by -yaw about Y. For a pure Y rotation made by
	 * setFromAxisAngle(toRadians(-yaw), 0, 1, 0) it is yaw again, within -180 to 180.
	 */
	public float getRotationYAxis() {
		// m02 and m22 of the rotation matrix, the X and Z of the turned +Z axis, in the form that
		// does not assume length 1: the exact heading of these four floats, so a yaw fed back
		// through setFromAxisAngle settles on one quaternion.
		double m02 = 2.0D * ((double) x * z + (double) y * w);
		// Yaw 90 built as setFromAxisAngle(toRadians(-90), 0, 1, 0) has y -0.7071 and w 0.7071.
		// That gives m02 -1 and m22 0, atan2 gives -90, and the sign flip gives 90.
		double m22 = (double) w * w + (double) z * z - (double) x * x - (double) y * y;
		return (float) -Math.toDegrees(Math.atan2(m02, m22));
	}

	/**
	 * Equal when all four values are equal (0.0 and -0.0 count as equal, as with ==).
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Quaternion)) {
			return false;
		}
		Quaternion q = (Quaternion) obj;
		// This compares values, not rotations: q and -q are the same rotation but are not equal
		// here.
		return x == q.x && y == q.y && z == q.z && w == q.w;
	}

	@Override
	public int hashCode() {
		// hashOf maps -0.0 to the hash of 0.0, so two quaternions that equals calls equal also
		// hash alike.
		int h = hashOf(x);
		h = 31 * h + hashOf(y);
		h = 31 * h + hashOf(z);
		h = 31 * h + hashOf(w);
		return h;
	}

	/** 0.0 and -0.0 are equal, so they hash alike. */
	private static int hashOf(float f) {
		return f == 0.0F ? 0 : Float.floatToIntBits(f);
	}
}

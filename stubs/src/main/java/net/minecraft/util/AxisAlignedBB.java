// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public class AxisAlignedBB {
	public double field_72340_a;
	public double field_72338_b;
	public double field_72339_c;
	public double field_72336_d;
	public double field_72337_e;
	public double field_72334_f;

	public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		this.field_72340_a = minX;
		this.field_72338_b = minY;
		this.field_72339_c = minZ;
		this.field_72336_d = maxX;
		this.field_72337_e = maxY;
		this.field_72334_f = maxZ;
	}

	public static AxisAlignedBB func_72330_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
	}

	public AxisAlignedBB func_72324_b(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		this.field_72340_a = minX;
		this.field_72338_b = minY;
		this.field_72339_c = minZ;
		this.field_72336_d = maxX;
		this.field_72337_e = maxY;
		this.field_72334_f = maxZ;
		return this;
	}

	public void func_72328_c(AxisAlignedBB other) {
		this.func_72324_b(other.field_72340_a, other.field_72338_b, other.field_72339_c, other.field_72336_d, other.field_72337_e, other.field_72334_f);
	}

	public AxisAlignedBB func_72329_c() {
		return new AxisAlignedBB(this.field_72340_a, this.field_72338_b, this.field_72339_c, this.field_72336_d, this.field_72337_e, this.field_72334_f);
	}

	public AxisAlignedBB func_72321_a(double x, double y, double z) {
		double minX = this.field_72340_a, minY = this.field_72338_b, minZ = this.field_72339_c;
		double maxX = this.field_72336_d, maxY = this.field_72337_e, maxZ = this.field_72334_f;
		if (x < 0.0D) minX += x; else if (x > 0.0D) maxX += x;
		if (y < 0.0D) minY += y; else if (y > 0.0D) maxY += y;
		if (z < 0.0D) minZ += z; else if (z > 0.0D) maxZ += z;
		return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
	}

	public AxisAlignedBB func_72314_b(double x, double y, double z) {
		return new AxisAlignedBB(this.field_72340_a - x, this.field_72338_b - y, this.field_72339_c - z, this.field_72336_d + x, this.field_72337_e + y, this.field_72334_f + z);
	}

	public AxisAlignedBB func_72325_c(double x, double y, double z) {
		return new AxisAlignedBB(this.field_72340_a + x, this.field_72338_b + y, this.field_72339_c + z, this.field_72336_d + x, this.field_72337_e + y, this.field_72334_f + z);
	}

	public AxisAlignedBB func_72317_d(double x, double y, double z) {
		this.field_72340_a += x;
		this.field_72338_b += y;
		this.field_72339_c += z;
		this.field_72336_d += x;
		this.field_72337_e += y;
		this.field_72334_f += z;
		return this;
	}

	public boolean func_72326_a(AxisAlignedBB other) {
		return other.field_72336_d > this.field_72340_a && other.field_72340_a < this.field_72336_d
				&& other.field_72337_e > this.field_72338_b && other.field_72338_b < this.field_72337_e
				&& other.field_72334_f > this.field_72339_c && other.field_72339_c < this.field_72334_f;
	}

	public double func_72316_a(AxisAlignedBB other, double offset) {
		if (other.field_72337_e > this.field_72338_b && other.field_72338_b < this.field_72337_e
				&& other.field_72334_f > this.field_72339_c && other.field_72339_c < this.field_72334_f) {
			if (offset > 0.0D && other.field_72336_d <= this.field_72340_a) {
				double d = this.field_72340_a - other.field_72336_d;
				if (d < offset) offset = d;
			} else if (offset < 0.0D && other.field_72340_a >= this.field_72336_d) {
				double d = this.field_72336_d - other.field_72340_a;
				if (d > offset) offset = d;
			}
		}
		return offset;
	}

	public double func_72323_b(AxisAlignedBB other, double offset) {
		if (other.field_72336_d > this.field_72340_a && other.field_72340_a < this.field_72336_d
				&& other.field_72334_f > this.field_72339_c && other.field_72339_c < this.field_72334_f) {
			if (offset > 0.0D && other.field_72337_e <= this.field_72338_b) {
				double d = this.field_72338_b - other.field_72337_e;
				if (d < offset) offset = d;
			} else if (offset < 0.0D && other.field_72338_b >= this.field_72337_e) {
				double d = this.field_72337_e - other.field_72338_b;
				if (d > offset) offset = d;
			}
		}
		return offset;
	}

	public double func_72322_c(AxisAlignedBB other, double offset) {
		if (other.field_72336_d > this.field_72340_a && other.field_72340_a < this.field_72336_d
				&& other.field_72337_e > this.field_72338_b && other.field_72338_b < this.field_72337_e) {
			if (offset > 0.0D && other.field_72334_f <= this.field_72339_c) {
				double d = this.field_72339_c - other.field_72334_f;
				if (d < offset) offset = d;
			} else if (offset < 0.0D && other.field_72339_c >= this.field_72334_f) {
				double d = this.field_72334_f - other.field_72339_c;
				if (d > offset) offset = d;
			}
		}
		return offset;
	}

	public MovingObjectPosition func_72327_a(Vec3 start, Vec3 end) {
		Vec3[] hits = new Vec3[] {
			start.func_72435_c(end, this.field_72338_b),
			start.func_72435_c(end, this.field_72337_e),
			start.func_72434_d(end, this.field_72339_c),
			start.func_72434_d(end, this.field_72334_f),
			start.func_72429_b(end, this.field_72340_a),
			start.func_72429_b(end, this.field_72336_d)
		};
		Vec3 nearest = null;
		int side = -1;
		for (int i = 0; i < hits.length; i++) {
			Vec3 v = hits[i];
			if (v == null) continue;
			boolean inFace;
			if (i >= 4) inFace = this.inY(v) && this.inZ(v);
			else if (i >= 2) inFace = this.inX(v) && this.inY(v);
			else inFace = this.inX(v) && this.inZ(v);
			// At an equal distance the first face in this array wins, so a ray meeting an edge
			// exactly reports a Y face, whereas the host tries the X faces first and reports an X
			// face.
			if (inFace && (nearest == null || start.func_72436_e(v) < start.func_72436_e(nearest))) {
				nearest = v;
				side = i;
			}
		}
		if (nearest == null) {
			return null;
		}
		return new MovingObjectPosition(0, 0, 0, side, nearest);
	}

	private boolean inX(Vec3 v) {
		return v.field_72450_a >= this.field_72340_a && v.field_72450_a <= this.field_72336_d;
	}

	private boolean inY(Vec3 v) {
		return v.field_72448_b >= this.field_72338_b && v.field_72448_b <= this.field_72337_e;
	}

	private boolean inZ(Vec3 v) {
		return v.field_72449_c >= this.field_72339_c && v.field_72449_c <= this.field_72334_f;
	}
}

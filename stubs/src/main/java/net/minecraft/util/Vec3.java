// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public class Vec3 {
	public double field_72450_a;
	public double field_72448_b;
	public double field_72449_c;

	public Vec3(double x, double y, double z) {
		this.field_72450_a = x;
		this.field_72448_b = y;
		this.field_72449_c = z;
	}

	public static Vec3 func_72443_a(double x, double y, double z) {
		return new Vec3(x, y, z);
	}

	/**
	 * Takes the length at full double precision, as func_72433_c and func_72438_d also do, whereas
	 * Minecraft takes these square roots through MathHelper.sqrt_double, which rounds them to
	 * float.
	 */
	public Vec3 func_72432_b() {
		double d = Math.sqrt(this.field_72450_a * this.field_72450_a + this.field_72448_b * this.field_72448_b + this.field_72449_c * this.field_72449_c);
		return d < 1.0E-4D ? new Vec3(0.0D, 0.0D, 0.0D) : new Vec3(this.field_72450_a / d, this.field_72448_b / d, this.field_72449_c / d);
	}

	public double func_72433_c() {
		return Math.sqrt(this.field_72450_a * this.field_72450_a + this.field_72448_b * this.field_72448_b + this.field_72449_c * this.field_72449_c);
	}

	public Vec3 func_72441_c(double x, double y, double z) {
		return new Vec3(this.field_72450_a + x, this.field_72448_b + y, this.field_72449_c + z);
	}

	public double func_72436_e(Vec3 other) {
		double dx = other.field_72450_a - this.field_72450_a;
		double dy = other.field_72448_b - this.field_72448_b;
		double dz = other.field_72449_c - this.field_72449_c;
		return dx * dx + dy * dy + dz * dz;
	}

	public double func_72438_d(Vec3 other) {
		return Math.sqrt(this.func_72436_e(other));
	}

	public Vec3 func_72429_b(Vec3 other, double x) {
		double dx = other.field_72450_a - this.field_72450_a;
		if (dx * dx < 1.0E-7D) {
			return null;
		}
		return this.intermediate(other, (x - this.field_72450_a) / dx);
	}

	public Vec3 func_72435_c(Vec3 other, double y) {
		double dy = other.field_72448_b - this.field_72448_b;
		if (dy * dy < 1.0E-7D) {
			return null;
		}
		return this.intermediate(other, (y - this.field_72448_b) / dy);
	}

	public Vec3 func_72434_d(Vec3 other, double z) {
		double dz = other.field_72449_c - this.field_72449_c;
		if (dz * dz < 1.0E-7D) {
			return null;
		}
		return this.intermediate(other, (z - this.field_72449_c) / dz);
	}

	private Vec3 intermediate(Vec3 other, double t) {
		if (t < 0.0D || t > 1.0D) {
			return null;
		}
		return new Vec3(this.field_72450_a + (other.field_72450_a - this.field_72450_a) * t,
				this.field_72448_b + (other.field_72448_b - this.field_72448_b) * t,
				this.field_72449_c + (other.field_72449_c - this.field_72449_c) * t);
	}
}

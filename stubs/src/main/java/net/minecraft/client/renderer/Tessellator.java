// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

public class Tessellator {
	public static final Tessellator field_78398_a = new Tessellator();
	public int[] field_78405_h = new int[0];
	public int field_147569_p;
	public int field_78401_l;
	public int field_78402_m;
	public boolean field_78399_n;
	public boolean field_78414_p;
	public boolean field_78413_q;
	public int field_78409_u;
	public double field_78408_v;
	public double field_78407_w;
	public double field_78417_x;
	public int field_78416_y;
	public boolean field_78415_z;

	private Tessellator() {
	}

	/**
	 * Draws nothing and returns 0; Minecraft draws the buffered vertices, returns the buffer bytes
	 * used, and throws when no drawing was started.
	 */
	public int func_78381_a() {
		this.field_78415_z = false;
		return 0;
	}

	public void func_78382_b() {
		this.func_78371_b(7);
	}

	public void func_78371_b(int drawMode) {
		this.field_78415_z = true;
		this.field_78409_u = drawMode;
	}

	public void func_78380_c(int brightness) {
		this.field_78414_p = true;
		this.field_78401_l = brightness;
	}

	// Colors are kept packed as 0xAARRGGBB.
	public void func_78369_a(float red, float green, float blue, float alpha) {
		this.field_78399_n = true;
		this.field_78402_m = (int) (alpha * 255.0F) << 24 | (int) (red * 255.0F) << 16 | (int) (green * 255.0F) << 8 | (int) (blue * 255.0F);
	}

	public void func_78378_d(int rgb) {
		this.field_78399_n = true;
		this.field_78402_m = 0xFF000000 | (rgb & 0xFFFFFF);
	}

	/**
	 * Vertices are dropped here, unlike Minecraft.
	 */
	public void func_78374_a(double x, double y, double z, double u, double v) {
	}

	public void func_78377_a(double x, double y, double z) {
	}

	// Packs the normal as one signed byte per axis: x | y << 8 | z << 16.
	public void func_78375_b(float x, float y, float z) {
		this.field_78413_q = true;
		byte bx = (byte) ((int) (x * 127.0F));
		byte by = (byte) ((int) (y * 127.0F));
		byte bz = (byte) ((int) (z * 127.0F));
		this.field_78416_y = bx & 255 | (by & 255) << 8 | (bz & 255) << 16;
	}

	public void func_78373_b(double x, double y, double z) {
		this.field_78408_v = x;
		this.field_78407_w = y;
		this.field_78417_x = z;
	}
}

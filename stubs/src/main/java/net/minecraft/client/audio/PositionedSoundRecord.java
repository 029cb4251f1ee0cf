// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/**
 * Unlike the game's, this stub record keeps no repeat or attenuation settings.
 */
public class PositionedSoundRecord {
	protected final ResourceLocation field_147664_a;
	protected float field_147662_b;
	protected float field_147663_c;
	protected float field_147660_d;
	protected float field_147661_e;
	protected float field_147658_f;

	public PositionedSoundRecord(ResourceLocation location, float volume, float pitch, float x, float y, float z) {
		this.field_147664_a = location;
		this.field_147662_b = volume;
		this.field_147663_c = pitch;
		this.field_147660_d = x;
		this.field_147661_e = y;
		this.field_147658_f = z;
	}

	public static PositionedSoundRecord func_147674_a(ResourceLocation location, float pitch) {
		return new PositionedSoundRecord(location, 0.25F, pitch, 0.0F, 0.0F, 0.0F);
	}
}

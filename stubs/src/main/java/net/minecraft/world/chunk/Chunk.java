// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.world.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class Chunk {
	public final World field_76637_e;
	public final int field_76635_g;
	public final int field_76647_h;
	public boolean field_76636_d;
	public Map field_150816_i = new HashMap();
	public List[] field_76645_j = new List[16];

	public Chunk(World world, int chunkX, int chunkZ) {
		this.field_76637_e = world;
		this.field_76635_g = chunkX;
		this.field_76647_h = chunkZ;
		for (int i = 0; i < this.field_76645_j.length; ++i) {
			this.field_76645_j[i] = new ArrayList();
		}
	}

	public void func_76612_a(Entity entity) {
		int index = MathHelper.func_76128_c(entity.field_70163_u / 16.0D);
		if (index < 0) {
			index = 0;
		}
		if (index >= this.field_76645_j.length) {
			index = this.field_76645_j.length - 1;
		}
		entity.field_70175_ag = true;
		entity.field_70176_ah = this.field_76635_g;
		entity.field_70162_ai = index;
		entity.field_70164_aj = this.field_76647_h;
		// Forge posts an entering-chunk event when an entity is added here; this stub does not.
		this.field_76645_j[index].add(entity);
	}

	public void func_76608_a(Entity entity, int index) {
		if (index < 0) {
			index = 0;
		}
		if (index >= this.field_76645_j.length) {
			index = this.field_76645_j.length - 1;
		}
		this.field_76645_j[index].remove(entity);
	}
}

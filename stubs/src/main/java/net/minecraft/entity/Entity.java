// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.Block;
import net.minecraft.crash.CrashReportCategory;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity {
	private static int field_70152_a;
	private int field_145783_c;
	public Entity field_70153_n;
	public Entity field_70154_o;
	public World field_70170_p;
	public double field_70169_q;
	public double field_70167_r;
	public double field_70166_s;
	public double field_70165_t;
	public double field_70163_u;
	public double field_70161_v;
	public double field_70159_w;
	public double field_70181_x;
	public double field_70179_y;
	public float field_70177_z;
	public float field_70125_A;
	public float field_70126_B;
	public float field_70127_C;
	public final AxisAlignedBB field_70121_D;
	public boolean field_70122_E;
	public boolean field_70123_F;
	public boolean field_70124_G;
	public boolean field_70132_H;
	public boolean field_70134_J;
	public boolean field_70128_L;
	public float field_70129_M;
	public float field_70130_N = 0.6F;
	public float field_70131_O = 1.8F;
	public float field_70140_Q;
	public float field_82151_R;
	public float field_70143_R;
	public double field_70142_S;
	public double field_70137_T;
	public double field_70136_U;
	public float field_70139_V;
	public float field_70138_W;
	public boolean field_70145_X;
	public float field_70144_Y;
	public Random field_70146_Z = new Random();
	public int field_70173_aa;
	protected boolean field_70171_ac;
	private int field_70151_c;
	public boolean field_70178_ae;
	public DataWatcher field_70180_af;
	public boolean field_70175_ag;
	public int field_70176_ah;
	public int field_70162_ai;
	public int field_70164_aj;
	public boolean field_70158_ak;
	public boolean field_70160_al;
	protected boolean field_71087_bX;
	public int field_71093_bK;
	private boolean field_83001_bt;
	protected UUID field_96093_i = UUID.randomUUID();
	private boolean sneaking;
	private boolean invisible;
	private Map<String, IExtendedEntityProperties> extendedProperties = new HashMap<String, IExtendedEntityProperties>();

	public Entity(World world) {
		this.field_145783_c = field_70152_a++;
		this.field_70170_p = world;
		this.field_70121_D = AxisAlignedBB.func_72330_a(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);
		this.setBoxAt(0.0D, 0.0D, 0.0D);
		// Unlike Minecraft, watcher slots 0 and 1 (flags and air) are not added, so they are free
		// here; sneaking and invisibility live in plain fields instead.
		this.field_70180_af = new DataWatcher(this);
		this.func_70088_a();
		MinecraftForge.EVENT_BUS.post(new EntityEvent.EntityConstructing(this));
	}

	protected abstract void func_70088_a();

	protected abstract void func_70037_a(NBTTagCompound tag);

	protected abstract void func_70014_b(NBTTagCompound tag);

	public int func_145782_y() {
		return this.field_145783_c;
	}

	public void func_145769_d(int id) {
		this.field_145783_c = id;
	}

	public UUID func_110124_au() {
		return this.field_96093_i;
	}

	public DataWatcher func_70096_w() {
		return this.field_70180_af;
	}

	public void func_70106_y() {
		this.field_70128_L = true;
	}

	private void setBoxAt(double x, double y, double z) {
		float half = this.field_70130_N / 2.0F;
		double minY = y - (double) this.field_70129_M + (double) this.field_70139_V;
		this.field_70121_D.func_72324_b(x - (double) half, minY, z - (double) half, x + (double) half, minY + (double) this.field_70131_O, z + (double) half);
	}

	public void func_70105_a(float width, float height) {
		this.field_70130_N = width;
		this.field_70131_O = height;
		this.setBoxAt(this.field_70165_t, this.field_70163_u, this.field_70161_v);
	}

	protected void func_70101_b(float yaw, float pitch) {
		this.field_70177_z = yaw % 360.0F;
		this.field_70125_A = pitch % 360.0F;
	}

	public void func_70107_b(double x, double y, double z) {
		this.field_70165_t = x;
		this.field_70163_u = y;
		this.field_70161_v = z;
		this.setBoxAt(x, y, z);
	}

	@SideOnly(Side.CLIENT)
	public void func_70056_a(double x, double y, double z, float yaw, float pitch, int increments) {
		this.func_70107_b(x, y, z);
		this.func_70101_b(yaw, pitch);
	}

	public void func_70080_a(double x, double y, double z, float yaw, float pitch) {
		this.field_70169_q = this.field_70165_t = x;
		this.field_70167_r = this.field_70163_u = y;
		this.field_70166_s = this.field_70161_v = z;
		this.field_70126_B = this.field_70177_z = yaw;
		this.field_70127_C = this.field_70125_A = pitch;
		this.func_70107_b(x, y, z);
	}

	public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
		this.field_70142_S = this.field_70169_q = this.field_70165_t = x;
		this.field_70137_T = this.field_70167_r = this.field_70163_u = y;
		this.field_70136_U = this.field_70166_s = this.field_70161_v = z;
		this.field_70177_z = yaw;
		this.field_70125_A = pitch;
		this.func_70107_b(x, y, z);
	}

	public void func_70071_h_() {
		this.func_70030_z();
	}

	public void func_70030_z() {
		// Only the previous-position copy and tick count here; Minecraft's version also handles
		// fire, water, lava, portals and falling out of the world.
		this.field_70169_q = this.field_70165_t;
		this.field_70167_r = this.field_70163_u;
		this.field_70166_s = this.field_70161_v;
		this.field_70127_C = this.field_70125_A;
		this.field_70126_B = this.field_70177_z;
		++this.field_70173_aa;
	}

	public void func_70091_d(double x, double y, double z) {
		// No collision: the box moves the full amount, and onGround, collision flags, fall
		// distance and step sounds are never updated, unlike Minecraft.
		this.field_70121_D.func_72317_d(x, y, z);
		this.field_70165_t = (this.field_70121_D.field_72340_a + this.field_70121_D.field_72336_d) / 2.0D;
		this.field_70163_u = this.field_70121_D.field_72338_b + (double) this.field_70129_M - (double) this.field_70139_V;
		this.field_70161_v = (this.field_70121_D.field_72339_c + this.field_70121_D.field_72334_f) / 2.0D;
	}

	public void func_70060_a(float strafe, float forward, float friction) {
		float length = strafe * strafe + forward * forward;
		if (length >= 1.0E-4F) {
			length = MathHelper.func_76129_c(length);
			if (length < 1.0F) {
				length = 1.0F;
			}
			length = friction / length;
			strafe *= length;
			forward *= length;
			float sin = MathHelper.func_76126_a(this.field_70177_z * (float) Math.PI / 180.0F);
			float cos = MathHelper.func_76134_b(this.field_70177_z * (float) Math.PI / 180.0F);
			this.field_70159_w += (double) (strafe * cos - forward * sin);
			this.field_70179_y += (double) (forward * cos + strafe * sin);
		}
	}

	protected void func_70064_a(double moveY, boolean onGround) {
		if (onGround) {
			if (this.field_70143_R > 0.0F) {
				this.func_70069_a(this.field_70143_R);
				this.field_70143_R = 0.0F;
			}
		} else if (moveY < 0.0D) {
			this.field_70143_R = (float) ((double) this.field_70143_R - moveY);
		}
	}

	protected void func_70069_a(float distance) {
	}

	protected boolean func_70041_e_() {
		return true;
	}

	protected void func_145775_I() {
	}

	protected String func_145776_H() {
		return "game.neutral.swim";
	}

	protected void func_145780_a(int x, int y, int z, Block block) {
		// No snow-layer or liquid check here, unlike Minecraft.
		Block.SoundType soundType = block.field_149762_H;
		this.func_85030_a(soundType.func_150498_e(), soundType.func_150497_c() * 0.15F, soundType.func_150494_d());
	}

	public void func_85030_a(String sound, float volume, float pitch) {
		this.field_70170_p.func_72956_a(this, sound, volume, pitch);
	}

	public boolean func_70038_c(double x, double y, double z) {
		// Unlike Minecraft, liquid inside the moved box is not checked, only collision boxes.
		List list = this.field_70170_p.func_72945_a(this, this.field_70121_D.func_72325_c(x, y, z));
		return list.isEmpty();
	}

	public boolean func_70090_H() {
		return this.field_70171_ac;
	}

	public boolean func_70058_J() {
		// Always false here; Minecraft tests the box for lava.
		return false;
	}

	public void func_70063_aa() {
		this.field_71087_bX = true;
	}

	public void func_70015_d(int seconds) {
		int ticks = seconds * 20;
		if (this.field_70151_c < ticks) {
			this.field_70151_c = ticks;
		}
	}

	public void func_70024_g(double x, double y, double z) {
		this.field_70159_w += x;
		this.field_70181_x += y;
		this.field_70179_y += z;
		this.field_70160_al = true;
	}

	@SideOnly(Side.CLIENT)
	public void func_70016_h(double x, double y, double z) {
		this.field_70159_w = x;
		this.field_70181_x = y;
		this.field_70179_y = z;
	}

	public float func_70032_d(Entity entity) {
		return MathHelper.func_76133_a(this.func_70068_e(entity));
	}

	public double func_70068_e(Entity entity) {
		return this.func_70092_e(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
	}

	public double func_70092_e(double x, double y, double z) {
		double dx = this.field_70165_t - x;
		double dy = this.field_70163_u - y;
		double dz = this.field_70161_v - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double func_70011_f(double x, double y, double z) {
		return Math.sqrt(this.func_70092_e(x, y, z));
	}

	public Vec3 func_70040_Z() {
		float yaw = -this.field_70177_z * (float) Math.PI / 180.0F - (float) Math.PI;
		float pitch = -this.field_70125_A * (float) Math.PI / 180.0F;
		float horizontal = -MathHelper.func_76134_b(pitch);
		return Vec3.func_72443_a((double) (MathHelper.func_76126_a(yaw) * horizontal), (double) MathHelper.func_76126_a(pitch), (double) (MathHelper.func_76134_b(yaw) * horizontal));
	}

	public float func_70047_e() {
		return this.field_70131_O * 0.85F;
	}

	public double func_70033_W() {
		return (double) this.field_70129_M;
	}

	public float func_70111_Y() {
		return 0.1F;
	}

	public boolean func_70067_L() {
		return false;
	}

	public boolean func_70104_M() {
		return false;
	}

	public boolean func_70075_an() {
		return true;
	}

	public boolean func_96092_aw() {
		return true;
	}

	public boolean func_85032_ar() {
		return this.field_83001_bt;
	}

	public boolean func_82150_aj() {
		return this.invisible;
	}

	public boolean func_98034_c(EntityPlayer player) {
		return this.func_82150_aj();
	}

	public boolean func_70093_af() {
		return this.sneaking;
	}

	public void func_70095_a(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean func_70028_i(Entity entity) {
		return this == entity;
	}

	public Entity[] func_70021_al() {
		return null;
	}

	public boolean func_70097_a(DamageSource source, float amount) {
		return false;
	}

	public boolean func_130002_c(EntityPlayer player) {
		return false;
	}

	public void func_70108_f(Entity entity) {
		if (entity.field_70153_n != this && entity.field_70154_o != this) {
			double dx = entity.field_70165_t - this.field_70165_t;
			double dz = entity.field_70161_v - this.field_70161_v;
			double dist = MathHelper.func_76132_a(dx, dz);
			if (dist >= 0.01D) {
				dist = (double) MathHelper.func_76133_a(dist);
				double scale = Math.min(1.0D / dist, 1.0D) * 0.05D * (double) (1.0F - this.field_70144_Y) / dist;
				dx *= scale;
				dz *= scale;
				this.func_70024_g(-dx, 0.0D, -dz);
				entity.func_70024_g(dx, 0.0D, dz);
			}
		}
	}

	public boolean func_70094_T() {
		// One block at eye height; Minecraft tests eight points around the eyes.
		int x = MathHelper.func_76128_c(this.field_70165_t);
		int y = MathHelper.func_76128_c(this.field_70163_u + (double) this.func_70047_e());
		int z = MathHelper.func_76128_c(this.field_70161_v);
		return this.field_70170_p.func_147439_a(x, y, z).func_149721_r();
	}

	@SideOnly(Side.CLIENT)
	public int func_70070_b(float partialTicks) {
		int x = MathHelper.func_76128_c(this.field_70165_t);
		int z = MathHelper.func_76128_c(this.field_70161_v);
		if (this.field_70170_p.func_72899_e(x, 0, z)) {
			return this.field_70170_p.func_72802_i(x, MathHelper.func_76128_c(this.field_70163_u), z, 0);
		}
		return 0;
	}

	public void func_70078_a(Entity entity) {
		if (this.field_70154_o != null && this.field_70154_o.field_70153_n == this) {
			this.field_70154_o.field_70153_n = null;
		}
		// Dismounting leaves the entity in place; Minecraft first moves it on top of the old
		// mount.
		this.field_70154_o = entity;
		if (entity != null) {
			if (entity.field_70153_n != null && entity.field_70153_n != this) {
				entity.field_70153_n.field_70154_o = null;
			}
			entity.field_70153_n = this;
		}
	}

	public void func_70043_V() {
		if (this.field_70153_n != null) {
			this.field_70153_n.func_70107_b(this.field_70165_t, this.field_70163_u + (double) this.field_70131_O * 0.75D + this.field_70153_n.func_70033_W(), this.field_70161_v);
		}
	}

	public EntityItem func_70099_a(ItemStack stack, float offsetY) {
		EntityItem entityItem = new EntityItem(this.field_70170_p, this.field_70165_t, this.field_70163_u + (double) offsetY, this.field_70161_v, stack);
		this.field_70170_p.func_72838_d(entityItem);
		return entityItem;
	}

	// Its place and UUID, its own data, and what it rides (saved by the mount itself).
	public void func_70109_d(NBTTagCompound tag) {
		// Saves only position, UUID, subclass data and extended properties; Minecraft also writes
		// motion, rotation, fall distance, fire, air, ground state and dimension.
		NBTTagList pos = new NBTTagList();
		pos.func_74742_a(new NBTTagDouble(this.field_70165_t));
		pos.func_74742_a(new NBTTagDouble(this.field_70163_u));
		pos.func_74742_a(new NBTTagDouble(this.field_70161_v));
		tag.func_74782_a("Pos", pos);
		tag.func_74772_a("UUIDMost", this.field_96093_i.getMostSignificantBits());
		tag.func_74772_a("UUIDLeast", this.field_96093_i.getLeastSignificantBits());
		this.func_70014_b(tag);
		for (IExtendedEntityProperties properties : this.extendedProperties.values()) {
			properties.saveNBTData(tag);
		}
		if (this.field_70154_o != null) {
			NBTTagCompound riding = new NBTTagCompound();
			if (this.field_70154_o.func_98035_c(riding)) {
				tag.func_74782_a("Riding", riding);
			}
		}
	}

	public void func_70020_e(NBTTagCompound tag) {
		NBTTagList pos = tag.func_150295_c("Pos", 6);
		if (pos.func_74745_c() == 3) {
			this.field_70142_S = this.field_70169_q = this.field_70165_t = pos.func_150309_d(0);
			this.field_70137_T = this.field_70167_r = this.field_70163_u = pos.func_150309_d(1);
			this.field_70136_U = this.field_70166_s = this.field_70161_v = pos.func_150309_d(2);
			this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
		}
		if (tag.func_150297_b("UUIDMost", 4) && tag.func_150297_b("UUIDLeast", 4)) {
			this.field_96093_i = new UUID(tag.func_74763_f("UUIDMost"), tag.func_74763_f("UUIDLeast"));
		}
		this.func_70037_a(tag);
		for (IExtendedEntityProperties properties : this.extendedProperties.values()) {
			properties.loadNBTData(tag);
		}
	}

	// An entity a rider carries is saved with its rider, not on its own.
	public boolean func_70039_c(NBTTagCompound tag) {
		String name = EntityList.func_75621_b(this);
		if (this.field_70128_L || name == null || this.field_70153_n != null) {
			return false;
		}
		tag.func_74778_a("id", name);
		this.func_70109_d(tag);
		return true;
	}

	// Saved as the mount of its rider.
	public boolean func_98035_c(NBTTagCompound tag) {
		String name = EntityList.func_75621_b(this);
		if (this.field_70128_L || name == null) {
			return false;
		}
		tag.func_74778_a("id", name);
		this.func_70109_d(tag);
		return true;
	}

	/**
	 * Adds nothing here; Minecraft adds the entity's type, name and position.
	 */
	public void func_85029_a(CrashReportCategory category) {
	}

	public String registerExtendedProperties(String identifier, IExtendedEntityProperties properties) {
		// A taken identifier is overwritten here; Forge keeps the old entry and gives the new one
		// a numbered name, which it returns.
		this.extendedProperties.put(identifier, properties);
		properties.init(this, this.field_70170_p);
		return identifier;
	}

	public IExtendedEntityProperties getExtendedProperties(String identifier) {
		return this.extendedProperties.get(identifier);
	}

	public boolean shouldRenderInPass(int pass) {
		return pass == 0;
	}

	public boolean canRiderInteract() {
		return false;
	}
}

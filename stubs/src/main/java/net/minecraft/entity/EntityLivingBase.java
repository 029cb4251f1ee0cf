// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.ai.attributes.BaseAttributeMap;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public abstract class EntityLivingBase extends Entity {
	private BaseAttributeMap field_110155_d;
	private final List<PotionEffect> activePotionEffects = new ArrayList<PotionEffect>();
	private float health;
	public float field_70722_aY;
	public float field_70721_aZ;
	public float field_70754_ba;
	public float field_70761_aq;
	public float field_70759_as;
	public float field_70747_aH = 0.02F;
	public float field_70702_br;
	public float field_70701_bs;
	public int field_70716_bi;
	public double field_70709_bj;
	public double field_70710_bk;
	public double field_110152_bk;
	public double field_70712_bm;
	public double field_70705_bn;
	private float field_70746_aG = 0.1F;

	public EntityLivingBase(World world) {
		super(world);
		this.func_110147_ax();
		this.func_70606_j(this.func_110138_aP());
	}

	protected void func_70088_a() {
	}

	protected void func_110147_ax() {
		this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111267_a);
	}

	public BaseAttributeMap func_110140_aT() {
		if (this.field_110155_d == null) {
			this.field_110155_d = new BaseAttributeMap();
		}
		return this.field_110155_d;
	}

	public IAttributeInstance func_110148_a(IAttribute attribute) {
		return this.func_110140_aT().func_111151_a(attribute);
	}

	public final float func_110143_aJ() {
		return this.health;
	}

	public void func_70606_j(float health) {
		// Health is not clamped here; Minecraft keeps it between zero and max health.
		this.health = health;
	}

	public final float func_110138_aP() {
		return (float) this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e();
	}

	public void func_70690_d(PotionEffect effect) {
		// Each effect is appended here, even for a potion already active; Minecraft merges it into
		// the existing effect.
		this.activePotionEffects.add(effect);
	}

	// Forge asks its bus first; a cancelled LivingAttackEvent stops the hit.
	public boolean func_70097_a(DamageSource source, float amount) {
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
			return false;
		}
		if (this.func_85032_ar() || this.field_70128_L || this.health <= 0.0F) {
			return false;
		}
		this.func_70665_d(source, amount);
		if (this.health <= 0.0F) {
			this.func_70645_a(source);
		}
		return true;
	}

	protected void func_70665_d(DamageSource source, float amount) {
		// Damage comes straight off health here, with no armor, potion or absorption reduction and
		// no LivingHurtEvent, unlike Minecraft.
		this.func_70606_j(this.health - amount);
	}

	/**
	 * Empty here; in Minecraft, death posts LivingDeathEvent and drops loot.
	 */
	public void func_70645_a(DamageSource source) {
	}

	public void func_70653_a(Entity entity, float damage, double x, double z) {
		double length = (double) MathHelper.func_76133_a(x * x + z * z);
		if (length > 0.0D) {
			// Only the horizontal push is applied here; Minecraft also halves the old motion,
			// lifts the entity and rolls against knockback resistance.
			this.field_70160_al = true;
			this.field_70159_w -= x / length * 0.4D;
			this.field_70179_y -= z / length * 0.4D;
		}
	}

	protected String func_70621_aR() {
		return "game.neutral.hurt";
	}

	protected String func_70673_aS() {
		return "game.neutral.die";
	}

	public boolean func_70067_L() {
		return !this.field_70128_L;
	}

	public boolean func_70617_f_() {
		return false;
	}

	public boolean func_70648_aU() {
		return false;
	}

	protected boolean func_70650_aV() {
		return false;
	}

	public float func_70689_ay() {
		return this.field_70746_aG;
	}

	public void func_70634_a(double x, double y, double z) {
		this.func_70012_b(x, y, z, this.field_70177_z, this.field_70125_A);
	}

	public Vec3 func_70666_h(float partialTicks) {
		double x = this.field_70169_q + (this.field_70165_t - this.field_70169_q) * (double) partialTicks;
		double y = this.field_70167_r + (this.field_70163_u - this.field_70167_r) * (double) partialTicks;
		double z = this.field_70166_s + (this.field_70161_v - this.field_70166_s) * (double) partialTicks;
		return Vec3.func_72443_a(x, y, z);
	}

	public Vec3 func_70676_i(float partialTicks) {
		float yawDeg = this.field_70126_B + (this.field_70177_z - this.field_70126_B) * partialTicks;
		float pitchDeg = this.field_70127_C + (this.field_70125_A - this.field_70127_C) * partialTicks;
		float yaw = -yawDeg * (float) Math.PI / 180.0F - (float) Math.PI;
		float pitch = -pitchDeg * (float) Math.PI / 180.0F;
		float horizontal = -MathHelper.func_76134_b(pitch);
		return Vec3.func_72443_a((double) (MathHelper.func_76126_a(yaw) * horizontal), (double) MathHelper.func_76126_a(pitch), (double) (MathHelper.func_76134_b(yaw) * horizontal));
	}

	public void func_70071_h_() {
		super.func_70071_h_();
		this.func_70636_d();
	}

	public void func_70636_d() {
		if (this.field_70716_bi > 0) {
			double x = this.field_70165_t + (this.field_70709_bj - this.field_70165_t) / (double) this.field_70716_bi;
			double y = this.field_70163_u + (this.field_70710_bk - this.field_70163_u) / (double) this.field_70716_bi;
			double z = this.field_70161_v + (this.field_110152_bk - this.field_70161_v) / (double) this.field_70716_bi;
			float yaw = (float) ((double) this.field_70177_z + (this.field_70712_bm - (double) this.field_70177_z) / (double) this.field_70716_bi);
			float pitch = (float) ((double) this.field_70125_A + (this.field_70705_bn - (double) this.field_70125_A) / (double) this.field_70716_bi);
			--this.field_70716_bi;
			this.func_70107_b(x, y, z);
			this.func_70101_b(yaw, pitch);
		}
		this.func_70612_e(this.field_70702_br, this.field_70701_bs);
		this.func_85033_bc();
	}

	public void func_70612_e(float strafe, float forward) {
		this.func_70060_a(strafe, forward, this.field_70122_E ? this.func_70689_ay() : this.field_70747_aH);
		this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
	}

	protected void func_85033_bc() {
		List list = this.field_70170_p.func_72839_b(this, this.field_70121_D.func_72314_b(0.2D, 0.0D, 0.2D));
		if (list != null) {
			for (int i = 0; i < list.size(); ++i) {
				Entity entity = (Entity) list.get(i);
				if (entity.func_70104_M()) {
					this.func_82167_n(entity);
				}
			}
		}
	}

	protected void func_82167_n(Entity entity) {
		entity.func_70108_f(this);
	}

	public void func_70037_a(NBTTagCompound tag) {
		if (tag.func_74764_b("HealF")) {
			this.func_70606_j(tag.func_74760_g("HealF"));
		}
	}

	public void func_70014_b(NBTTagCompound tag) {
		tag.func_74776_a("HealF", this.health);
	}

	public abstract ItemStack func_70694_bm();

	public abstract ItemStack func_71124_b(int slot);

	public abstract void func_70062_b(int slot, ItemStack stack);

	public abstract ItemStack[] func_70035_c();
}

/*
 * Projectile entity fired on behalf of a mob that a player controls, with four flight behaviours:
 * a straight beam, a rocket, a homing missile and a mortar shell that falls under gravity. Each
 * tick the update method ray-traces blocks and scans nearby entities through isAllowedTarget. It
 * then either damages the entity it hit or calls makeExplosion, and finally advances the position.
 * Explosions go through doExplosion, which either creates a real world explosion or only sends a
 * visual one to players. The shooter, the controlling player and the settings reach clients
 * through writeSpawnData and readSpawnData, and if either reference is missing on a side the
 * bullet removes itself.
 */
package jp.mc.ancientred.jointblock.entity;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.List;

import jp.mc.ancientred.jointblock.api.IJBEntityState;
import jp.mc.ancientred.jointblock.entity.fx.EntityWhiteSmokeFx;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class EntityBullet extends Entity implements IEntityAdditionalSpawnData {

    /**
     * Ticks lived, counted only while both shooter and controlling player are set; it drives the
     * launch sound at age 0, the 15-tick missile delay and the 300-tick lifetime.
     */
    private int entityAge;

    public enum BulletType {lazerBeam, rokect, missile, mortar}

    /**
     * Chooses the sound, search radius, explosion size and movement rule in the tick; its ordinal
     * is what the spawn data carries, so reordering the enum changes what clients decode.
     */
    public BulletType bulletType = BulletType.lazerBeam; //lazerBeam, rokect, missile, mortar

    public EntityLivingBase shootingEntity; // NPC or monster
    public EntityPlayer conductedPlayer; // player who controll or conducted the mob
    /**
     * Passed unchanged to the hit entity's attack call for beam, rocket and mortar hits; a missile
     * deals harm only through its explosion.
     */
    public float damage = 1.0F;
    /**
     * Length and width are only written to and read from the spawn data in this class.
     */
    public double lazerLength = 16.0;
    public double lazerWidth = 4.0;
    /**
     * Like the beam sizes, only carried in the spawn data here, as a 32-bit int.
     */
    public int extraFieldValue = 0xccffffff;

    public boolean dummyExplode = false; // Explode but not damage

    /**
     * Missile fallback: when no target is found, these three values are passed to the move call as
     * the per-tick displacement, not as a point to reach. They are sent in the spawn data only for
     * missiles.
     */
    public double targetX;
    public double targetY;
    public double targetZ;

    public boolean setMobFire = false;
    /**
     * Index into the potion registry array; a negative or out-of-range value, or an empty slot,
     * applies nothing.
     */
    public int setMobPotionEffect = -1;
    public int potionAmplifier = 1;
    /**
     * Used as seconds of fire and converted to ticks for potions, so 5 gives 100 ticks.
     */
    public int effectDuration = 5; // duration in seconds

    public EntityBullet(World world) {
        super(world);
        // Makes the projectile immune to fire damage.
        field_70178_ae = true;
    }

    public void setBulletVector(double motionX, double motionY, double motionZ) {
        this.field_70159_w = motionX;
        this.field_70181_x = motionY;
        this.field_70179_y = motionZ;

        // Facing is derived only while both previous angles are still zero, so a later call
        // changes the motion but keeps the first facing.
        if (this.field_70127_C == 0.0F && this.field_70126_B == 0.0F) {
            float f = MathHelper.func_76133_a(motionX * motionX + motionZ * motionZ);
            // Yaw comes from the horizontal components and pitch from the vertical against the
            // horizontal length; motion (1, 0, 1) gives yaw atan2(1,1) = 45 degrees and pitch
            // atan2(0, 1.414) = 0. Setting the previous angle too keeps the first rendered frame
            // from turning in from zero.
            this.field_70126_B = this.field_70177_z = (float) (Math.atan2(motionX, motionZ) * 180.0D / Math.PI);
            this.field_70127_C = this.field_70125_A = (float) (Math.atan2(motionY, f) * 180.0D / Math.PI);
        }
    }

    /**
     * No data-watcher entries are registered.
     */
    protected void func_70088_a() {
    }

    public void func_70071_h_() {
        super.func_70071_h_();

        // Both references are required; on a client they come from readSpawnData, so if either id
        // was not found there, the bullet is removed on its first tick.
        if (conductedPlayer != null && shootingEntity != null) {

            // The launch sound plays once, client side, before the age is first incremented.
            if (entityAge == 0 && this.field_70170_p.field_72995_K) {
                if (bulletType == BulletType.lazerBeam) {
                    this.field_70170_p.func_72980_b(this.field_70165_t, this.field_70163_u, this.field_70161_v, "step.snow", 1.0F, 0.8F, false);
                } else {
                    this.field_70170_p.func_72980_b(this.field_70165_t, this.field_70163_u, this.field_70161_v, "fireworks.largeBlast", 1.0F, 0.8F, false);
                }
            }

            entityAge++;

            boolean missileMoratorium = false;
            // Removal after 300 ticks or when every motion component is below 0.01 in magnitude
            // does not return, so the rest of this tick still runs.
            if (entityAge > 300 || (Math.abs(this.field_70159_w) < 0.01 && Math.abs(this.field_70181_x) < 0.01 && Math.abs(this.field_70179_y) < 0.01)) {
                func_70106_y();
            } else if (bulletType == BulletType.missile && entityAge < 15) {
                // For ages 1 to 14 a missile skips all hit tests and homing, and flies straight on
                // its launch motion through the plain position update below.
                missileMoratorium = true;
            }

            if (!missileMoratorium) {
                Vec3 nowPos = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
                Vec3 movedPos = Vec3.func_72443_a(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
                // Block ray trace from the current position to where this tick's motion would
                // lead.
                MovingObjectPosition movingobjectposition = this.field_70170_p.func_147447_a(nowPos, movedPos, false, true, false);

                // redo again
                nowPos = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
                movedPos = Vec3.func_72443_a(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);

                if (movingobjectposition != null) {
                    // The segment end is clipped to the block hit, so the direct-hit test below
                    // ignores entities behind that block.
                    movedPos = Vec3.func_72443_a(movingobjectposition.field_72307_f.field_72450_a, movingobjectposition.field_72307_f.field_72448_b, movingobjectposition.field_72307_f.field_72449_c);
                }

                // The proximity fuse applies to rockets and missiles from age 16; at exactly age
                // 15 a missile still uses the direct-hit test.
                boolean vt = (bulletType == BulletType.rokect || bulletType == BulletType.missile) && entityAge > 15;
                Entity entityHit = null;
                double distanceMin = 0D;
                // Search growth: 2 for a fused missile, 5 for a fused rocket, 1 otherwise.
                double expandBB = vt ? (bulletType == BulletType.missile ? 2D : 5D) : 1D;
                // The box is swept along this tick's motion, then grown by expandBB on every side;
                // the bullet itself is excluded.
                List list = this.field_70170_p.func_72839_b(this, this.field_70121_D.func_72321_a(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72314_b(expandBB, expandBB, expandBB));
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    Entity entity = (Entity) list.get(i);
                    if (this.isAllowedTarget(entity)) {
                        // The first allowed entity found in the box detonates a fused projectile
                        // at once and ends the tick, whether or not it is the nearest.
                        if (vt) { // Rocket or missile proximity fuse
                            if (!this.field_70170_p.field_72995_K) {
                                if (bulletType == BulletType.missile) {
                                    // explode around the target's center
                                    makeExplosion(entity.field_70165_t - 0.1D + Math.random() * 0.2D,
                                            entity.field_70163_u + entity.field_70131_O / 2D - 0.1D + Math.random() * 0.2D,
                                            entity.field_70161_v - 0.1D + Math.random() * 0.2D);
                                } else {
                                    // explode in the middle of the target and the bullet
                                    double posXNew = this.field_70165_t + this.field_70159_w;
                                    double posYNew = this.field_70163_u + this.field_70181_x;
                                    double posZNew = this.field_70161_v + this.field_70179_y;
                                    makeExplosion((entity.field_70165_t + posXNew) / 2D, (entity.field_70163_u + posYNew) / 2D, (entity.field_70161_v + posZNew) / 2D);
                                }
                            }
                            func_70106_y();
                            return;
                        } else {
                            // The target's box is grown by 0.5 on each side and intersected with
                            // the clipped segment.
                            AxisAlignedBB axisalignedbb1 = entity.field_70121_D.func_72314_b(0.5D, 0.5D, 0.5D);
                            MovingObjectPosition movingobjectpositionHit = axisalignedbb1.func_72327_a(nowPos, movedPos);
                            if (movingobjectpositionHit != null) {
                                double distance = nowPos.func_72438_d(movingobjectpositionHit.field_72307_f);
                                // A zero distance means no candidate yet, so the first hit is
                                // taken; after that the nearest one along the segment wins.
                                if (distance < distanceMin || distanceMin == 0.0D) {
                                    entityHit = entity;
                                    distanceMin = distance;
                                }
                            }
                        }
                    }
                }

                // An entity hit replaces any block hit, so the entity takes precedence.
                if (entityHit != null) {
                    movingobjectposition = new MovingObjectPosition(entityHit);
                }

                if (movingobjectposition != null) {
                    // A missile reacts only to entity hits here; a block hit leaves it alive, and
                    // its homing move handles the collision.
                    if (bulletType == BulletType.missile) {
                        if (movingobjectposition.field_72308_g != null) {
                            if (!this.field_70170_p.field_72995_K) {
                                makeExplosion(movingobjectposition.field_72307_f.field_72450_a, movingobjectposition.field_72307_f.field_72448_b, movingobjectposition.field_72307_f.field_72449_c);
                            }
                            func_70106_y();
                        }
                    } else {
                        if (movingobjectposition.field_72308_g != null) {
                            DamageSource damagesource = null;

                            // Inside this tick conductedPlayer is already non-null, so the
                            // player-based damage source is the branch taken.
                            if (conductedPlayer != null) {
                                damagesource = DamageSource.func_76365_a(conductedPlayer);
                            } else if (shootingEntity != null) {
                                damagesource = DamageSource.func_76358_a(shootingEntity);
                            } else {
                                damagesource = DamageSource.func_76358_a(null);
                            }

                            // Fire and potion extras apply only when the attack call reports that
                            // damage landed, and only on the server.
                            if (movingobjectposition.field_72308_g.func_70097_a(damagesource, damage)) {
                                if (!this.field_70170_p.field_72995_K) {
                                    addExtraDamageEffects(movingobjectposition.field_72308_g);
                                }
                            }
                        }
                        // Beam, rocket and mortar rounds are removed on any hit, block or entity.
                        func_70106_y();
                    }

                    // Rockets and mortars also explode at the hit point, after any direct damage
                    // above.
                    if (!this.field_70170_p.field_72995_K && (bulletType == BulletType.rokect || bulletType == BulletType.mortar)) {
                        makeExplosion(movingobjectposition.field_72307_f.field_72450_a, movingobjectposition.field_72307_f.field_72448_b, movingobjectposition.field_72307_f.field_72449_c);
                    }
                }
            }

            // Client-side smoke trail for every type except the beam.
            if (this.field_70170_p.field_72995_K && bulletType != BulletType.lazerBeam) {
                spawnWhiteSmoke();
            }

            // Homing picks the nearest allowed entity, by squared distance, within the swept box
            // grown by 10 on each side.
            if (bulletType == BulletType.missile && !missileMoratorium) {
                Entity entityHit = null;
                double expandBB = 10D;
                double distanceMin = 0D;
                List list = this.field_70170_p.func_72839_b(this, this.field_70121_D.func_72321_a(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72314_b(expandBB, expandBB, expandBB));
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    Entity entity = (Entity) list.get(i);
                    if (this.isAllowedTarget(entity)) {
                        double distance = this.func_70068_e(entity);
                        if (distance < distanceMin || distanceMin == 0.0D) {
                            entityHit = entity;
                            distanceMin = distance;
                        }
                    }
                }

                double motX, motY, motZ;
                if (entityHit != null) {
                    Vec3 vecDff = Vec3.func_72443_a(entityHit.field_70165_t - field_70165_t, entityHit.field_70163_u + entityHit.field_70131_O / 2D - field_70163_u, entityHit.field_70161_v - field_70161_v);
                    // The direction is normalized, so the missile moves up to one block per tick
                    // toward the target's mid-height, with block collision handled by the move
                    // call.
                    vecDff = vecDff.func_72432_b();

                    motX = vecDff.field_72450_a;
                    motY = vecDff.field_72448_b;
                    motZ = vecDff.field_72449_c;
                } else {
                    motX = this.targetX;
                    motY = this.targetY;
                    motZ = this.targetZ;
                }

                this.func_70091_d(motX, motY, motZ);

                // Facing follows the actual displacement since the previous position, using the
                // same formula as setBulletVector.
                double xdiff = field_70165_t - field_70169_q;
                double ydiff = field_70163_u - field_70167_r;
                double zdiff = field_70161_v - field_70166_s;
                float f = MathHelper.func_76133_a(xdiff * xdiff + zdiff * zdiff);

                this.field_70126_B = this.field_70177_z = (float) (Math.atan2(xdiff, zdiff) * 180.0D / Math.PI);
                this.field_70127_C = this.field_70125_A = (float) (Math.atan2(ydiff, f) * 180.0D / Math.PI);
            } else {
                // Mortar drag and then gravity each tick: a vertical motion of 1.0 becomes 1.0 *
                // 0.99 - 0.05 = 0.94.
                if (bulletType == BulletType.mortar) {
                    field_70159_w *= 0.99D;
                    field_70181_x *= 0.99D;
                    field_70179_y *= 0.99D;
                    field_70181_x -= 0.05D;
                }
                // Non-homing types move by direct position addition without the collision move
                // call; impacts come only from the ray trace above.
                this.field_70165_t += field_70159_w;
                this.field_70163_u += field_70181_x;
                this.field_70161_v += field_70179_y;
            }

            // Setting the position again moves the bounding box with the bullet, after which block
            // collision callbacks run.
            this.func_70107_b(field_70165_t, field_70163_u, field_70161_v);
            this.func_145775_I();
        } else {
            func_70106_y();
        }
    }

    /**
     * Fire length in seconds equals effectDuration.
     */
    private void addExtraDamageEffects(Entity entityHit) {
        if (setMobFire) {
            entityHit.func_70015_d(effectDuration);
        }

        if (setMobPotionEffect >= 0 && setMobPotionEffect < Potion.field_76425_a.length) {
            Potion pt = Potion.field_76425_a[setMobPotionEffect];
            if (pt != null && entityHit instanceof EntityLivingBase) {
                // Instant potions get a duration of 1 tick; the others get effectDuration * 20
                // ticks.
                int duration = pt.func_76403_b() ? 1 : (effectDuration * 20);
                ((EntityLivingBase) entityHit).func_70690_d(
                        new PotionEffect(pt.field_76415_H, duration, potionAmplifier));
            }
        }
    }

    private boolean isAllowedTarget(Entity entity) {
        if (entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            // Players with the damage-disabling capability, and players the controlling player may
            // not attack under team rules, are skipped.
            if (player.field_71075_bZ.field_75102_a ||
                    (this.conductedPlayer != null && !this.conductedPlayer.func_96122_a(player))) {
                return false;
            }
        }

        // A shooter implementing the jointed-entity interface can exempt entities it treats as
        // friendly.
        if (shootingEntity instanceof IJBEntityState) {
            IJBEntityState entityJointed = (IJBEntityState) shootingEntity;
            if (entityJointed.isFriendlyEntity(entity)) {
                return false;
            }
        }

        // Anything left must be collidable and must not be the shooter.
        return entity.func_70067_L() && entity != shootingEntity;
    }

    private void makeExplosion(double x, double y, double z) {
        // Explosions happen only on the server, and only when a controlling player exists to act
        // as their source.
        if (field_70170_p.field_72995_K) return;

        if (conductedPlayer != null) {
            if (bulletType == BulletType.missile) {
                // Strength by type: 1.5 for a missile, 4.0 for a mortar, 3.0 for a rocket or any
                // other type.
                doExplosion(conductedPlayer, x, y, z, 1.5F, true);
            } else if (bulletType == BulletType.mortar) {
                doExplosion(conductedPlayer, x, y, z, 4.0F, true);
            } else {
                doExplosion(conductedPlayer, x, y, z, 3.0F, true);
            }
        }
    }

    public void doExplosion(Entity entity, double posX, double posY, double posZ, float explosionSize, boolean isSmoking) {
        // A dummy explosion sends only a visual effect to players in the source entity's
        // dimension; no blocks or entities are affected.
        if (this.dummyExplode) {
            JBPacketSender.sendDummyExplosionToPlayers(entity.field_71093_bK, posX, posY, posZ, explosionSize, isSmoking);
        } else {
            this.field_70170_p.func_72876_a(entity, posX, posY, posZ, explosionSize, isSmoking);
        }
    }

    @SideOnly(Side.CLIENT)
    public void spawnWhiteSmoke() {
        // Four puffs at 0, 1/4, 1/2 and 3/4 of this tick's motion, filling the gap between
        // positions.
        for (int i = 0; i < 4; i++) {
            Minecraft.func_71410_x().field_71452_i.func_78873_a(new EntityWhiteSmokeFx(
                    this.field_70170_p,
                    this.field_70165_t + this.field_70159_w * i / 4D,
                    this.field_70163_u + this.field_70181_x * i / 4D,
                    this.field_70161_v + this.field_70179_y * i / 4D));
        }
    }

    protected void func_70037_a(NBTTagCompound nbttagcompound) {
        // Loading from a save marks the bullet dead, so bullets never survive a reload; the write
        // side stores nothing.
        this.field_70128_L = true;
    }

    protected void func_70014_b(NBTTagCompound nbttagcompound) {
    }

    // Spawn packet data
    public void writeSpawnData(ByteBuf buffer) {
        // -1 marks a missing entity; readSpawnData then finds nothing and leaves the field null.
        if (shootingEntity == null) {
            buffer.writeInt(-1);
        } else {
            buffer.writeInt(shootingEntity.func_145782_y());
        }

        if (conductedPlayer == null) {
            buffer.writeInt(-1);
        } else {
            buffer.writeInt(conductedPlayer.func_145782_y());
        }

        // The read order in readSpawnData must match these writes exactly.
        buffer.writeInt(bulletType.ordinal());
        buffer.writeFloat(damage);
        buffer.writeDouble(lazerWidth);
        buffer.writeDouble(lazerLength);
        buffer.writeBoolean(dummyExplode);
        buffer.writeInt(extraFieldValue);

        // The target values are written only for missiles; the reader checks the same condition
        // after decoding the type.
        if (this.bulletType == BulletType.missile) {
            buffer.writeDouble(targetX);
            buffer.writeDouble(targetY);
            buffer.writeDouble(targetZ);
        }
    }

    // Read spawn packet data
    public void readSpawnData(ByteBuf data) {
        int shootingEntityId = data.readInt();
        int conductedPlayerId = data.readInt();
        // The ordinal indexes values() directly, so both sides must share the same enum order.
        bulletType = BulletType.values()[data.readInt()];
        damage = data.readFloat();
        lazerWidth = data.readDouble();
        lazerLength = data.readDouble();
        dummyExplode = data.readBoolean();
        extraFieldValue = data.readInt();

        if (bulletType == BulletType.missile) {
            targetX = data.readDouble();
            targetY = data.readDouble();
            targetZ = data.readDouble();
        }

        // Ids are looked up in the client world; an entity that is not loaded or has the wrong
        // class leaves the field null, which removes the bullet on its first tick.
        Entity shotByPlayer = field_70170_p.func_73045_a(conductedPlayerId);
        if (shotByPlayer != null && shotByPlayer instanceof EntityPlayer) {
            conductedPlayer = (EntityPlayer) shotByPlayer;
        }

        Entity shotByEntity = field_70170_p.func_73045_a(shootingEntityId);
        if (shotByEntity != null && shotByEntity instanceof EntityLivingBase) {
            shootingEntity = (EntityLivingBase) shotByEntity;
        }
    }
}

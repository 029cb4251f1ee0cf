/*
 * A throwable projectile with two behaviours chosen by type. A disassemble ball that hits an
 * EntityJointed, or an EntitySeatPart, makes the owning structure call startDisassemble if the
 * owner check passes for the thrower; any other entity it hits gets a zero-damage hit. A mount
 * ball works in two throws: the first marks a living entity and a later one seats it on a hit
 * EntitySeatPart, with the link kept in a per-thread map of ids. Each tick func_70071_h_ traces
 * the path against blocks and, when field_72995_K is false, picks the nearest matching entity
 * along that path, then hands the result to func_70184_a. The type reaches the other side through
 * writeSpawnData and readSpawnData.
 */
package jp.mc.ancientred.jointblock.entity;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.IntHashMap;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * EntityJointedの結合状態を解除する命令を飛ばすエンティティ。
 * また、EntitySeatPartにエンティティを乗せる騎乗ボールとしても使います。
 */
public class EntityDisassembleBall extends EntityThrowable implements IEntityAdditionalSpawnData {
    /**
     * Per-thread map from a throwing player's id to the id of the entity that player's mount ball
     * last marked. processMountBallHit writes it with func_76038_a and reads it with func_76037_b
     * and func_76041_a. Being a ThreadLocal, a mark made while one thread handles a hit is visible
     * only to hits handled later on that same thread.
     */
    public static ThreadLocal<IntHashMap> tHreadMountMap = new ThreadLocal() {
        protected IntHashMap initialValue() {
            return new IntHashMap();
        }
    };
    
    /**このボールの種類を表します*/
    public enum BallType {/**結合解除ボール*/disassemble,/**騎乗ボール*/mount}
    
    /**このボールの種類*/
    public BallType type = BallType.disassemble;
    
    public EntityDisassembleBall(World world) {
        super(world);
    }
    
    public EntityDisassembleBall(World world, EntityLivingBase thrower) {
        super(world, thrower);
    }

    public EntityDisassembleBall(World world, double x, double y, double z) {
        super(world, x, y, z);
    }

    /**
     * Called when this EntityThrowable hits a block or entity.
     */
    @Override
    protected void func_70184_a(MovingObjectPosition hitMovingObject) {
        // Only entity hits run the type-specific logic; a block hit, where field_72308_g is null,
        // goes straight to the particles and removal below.
        if (hitMovingObject.field_72308_g != null) {
            if (type == BallType.mount) {
                // Mount handling runs only when field_72995_K is false, so the shared mount map is
                // read and written on that side alone.
                if (!field_70170_p.field_72995_K) {
                    processMountBallHit(hitMovingObject);
                }
            } else {
                // 結合解除命令
                Entity e = hitMovingObject.field_72308_g;
                // Both jointed branches check the thrower with isDisassembleCallFromOwner before
                // startDisassemble. A seat hit is forwarded to the seat's entityJointed, so
                // hitting any one seat part disassembles the whole structure it belongs to.
                if (e instanceof EntityJointed) {
                    // 起動元が自分だった場合だけ解除を行う
                    if (((EntityJointed)e).isDisassembleCallFromOwner(this.func_85052_h())) {
                        ((EntityJointed)hitMovingObject.field_72308_g).startDisassemble(this.func_85052_h());
                    }
                } else if (hitMovingObject.field_72308_g instanceof EntitySeatPart) {
                    // 起動元が自分だった場合だけ解除を行う
                    if (((EntitySeatPart)e).isDisassembleCallFromOwner(this.func_85052_h())) {
                        ((EntitySeatPart)hitMovingObject.field_72308_g).entityJointed.startDisassemble(this.func_85052_h());
                    }
                } else {
                    // 普通に0ダメ攻撃
                    hitMovingObject.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()), 0.0F);
                }
            }
        }
        
        // Eight particles are spawned for a disassemble ball on every impact, block or entity, and
        // on either side; a mount ball spawns none.
        if (type == BallType.disassemble) {
            for (int i = 0; i < 8; ++i)
            {
                this.field_70170_p.func_72869_a("angryVillager", this.field_70165_t, this.field_70163_u, this.field_70161_v, 0.0D, 0.0D, 0.0D);
            }
        }
        
        // The ball is removed after its first impact of either kind, but only on the side where
        // field_72995_K is false.
        if (!this.field_70170_p.field_72995_K) {
            func_70106_y();
        }
    }
    
    /**
     * 騎乗ボールが何かにヒットした場合の処理
     * @param hitMovingObject 当たったオブジェクト
     */
    private void processMountBallHit(MovingObjectPosition hitMovingObject) {
        // Only a player thrower does anything here. A seat hit completes a mount started earlier,
        // while a hit on another living entity either unseats it or marks it. The thrower's entity
        // id is the map key, so each player has at most one pending mark.
        EntityLivingBase thrower = this.func_85052_h();
        
        if (hitMovingObject.field_72308_g instanceof EntitySeatPart &&
                thrower instanceof EntityPlayer) {
            // SeatPart.
            EntitySeatPart seat = (EntitySeatPart)hitMovingObject.field_72308_g;
            
            // A seat that is disabled, flagged notAsSeat or already occupied refuses the mount.
            // Even then, a non-player occupant in field_70153_n is ejected with
            // func_70078_a(null), whatever the reason for refusing, while a player occupant is
            // left in place.
            if (!seat.seatEnabled || seat.notAsSeat || seat.field_70153_n !=null) {
                if (seat.field_70153_n !=null) {
                    if (!(seat.field_70153_n instanceof EntityPlayer)) {
                        // 騎乗者がいるが、プレイヤーじゃなかったら追い出す
                        seat.field_70153_n.func_70078_a((Entity)null);
                    }
                }
                
                return;
            }
            
            EntityPlayer throwerPlayer = (EntityPlayer)thrower;
            IntHashMap mountMap = tHreadMountMap.get();
            // The stored id is resolved through func_73045_a on every seat hit, because the marked
            // entity may be gone by then. A missing key, a non-Integer value or a null lookup
            // leaves the seat empty.
            if (mountMap.func_76037_b(throwerPlayer.func_145782_y())) {
                Object obj = mountMap.func_76041_a(throwerPlayer.func_145782_y());
                
                if (obj instanceof Integer) {
                    // 乗せようとしているエンティティ。削除されてる場合もあるのでnullチェック必須。
                    Entity entityToMount = this.field_70170_p.func_73045_a(((Integer)obj).intValue());

                    if (entityToMount != null && entityToMount instanceof EntityLivingBase) {
                        // Seating also needs the marked entity to be in the same world object as
                        // the seat, to have field_70128_L false, and to have a func_70032_d value
                        // from the seat below 64.0. For example, 63.9 mounts and 64.0 does not.
                        if (entityToMount.field_70170_p == seat.field_70170_p && 
                                !entityToMount.field_70128_L) {
                            if (seat.func_70032_d(entityToMount) < 64.0d) {
                                // シートに乗せる
                                entityToMount.func_70078_a((Entity)seat);
                            }
                        }
                    }
                }
            }
        } else if (hitMovingObject.field_72308_g instanceof EntityLivingBase &&
                thrower instanceof EntityPlayer) {
            // SeatPart以外のEntityLivingBase
            if (hitMovingObject.field_72308_g instanceof EntityJointed || 
                    hitMovingObject.field_72308_g instanceof EntityPlayer) {
                // JointedかPlayerはキャンセル
                return;
            }
            
            // A living entity that already rides an EntitySeatPart is only unseated by this hit
            // and is not marked. Once field_70154_o is cleared, the next hit on it takes the else
            // branch and marks it.
            if (hitMovingObject.field_72308_g.field_70154_o != null && 
                    hitMovingObject.field_72308_g.field_70154_o instanceof EntitySeatPart) {
                // 今の乗り物から降ろしとく
                hitMovingObject.field_72308_g.func_70078_a((Entity)null);
            } else {
                EntityPlayer throwerPlayer = (EntityPlayer)thrower;
                IntHashMap mountMap = tHreadMountMap.get();
                
                // Marking overwrites any earlier entry for the same thrower, so only the most
                // recently marked entity can be seated by that player.
                mountMap.func_76038_a(throwerPlayer.func_145782_y(), hitMovingObject.field_72308_g.func_145782_y());
                
                // ちょっと空へ打ち上げる
                hitMovingObject.field_72308_g.func_70024_g(0d, 0.3d, 0d);
            }
        }
    }
    
    /**
     * Replaces the inherited tick without calling it: it saves the old position, calls
     * super.func_70030_z, traces the move, resolves a hit, then advances the position, blends the
     * rotation and applies drag and func_70185_h.
     */
    @Override
    public void func_70071_h_() {
        this.field_70142_S = this.field_70165_t;
        this.field_70137_T = this.field_70163_u;
        this.field_70136_U = this.field_70161_v;
        super.func_70030_z();
        
        // 移動処理開始。
        Vec3 vecPos = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3 vecPosPlus = Vec3.func_72443_a(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        // The block trace runs from the current position to position plus motion. If a block is
        // hit, the end point is moved to that hit point, so entities farther along the path than
        // the block are not considered.
        MovingObjectPosition movingobjectposition = this.field_70170_p.func_72933_a(vecPos, vecPosPlus);
        vecPos = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        vecPosPlus = Vec3.func_72443_a(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        
        if (movingobjectposition != null) {
            vecPosPlus = Vec3.func_72443_a(movingobjectposition.field_72307_f.field_72450_a, movingobjectposition.field_72307_f.field_72448_b, movingobjectposition.field_72307_f.field_72449_c);
        }

        if (!this.field_70170_p.field_72995_K)
        {
            Entity entity = null;
            AxisAlignedBB ballBB = this.field_70121_D.func_72321_a(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D);
            List list = this.field_70170_p.func_72839_b(this, ballBB);
            // A nearestDist of 0.0 means nothing has been chosen yet, so the first candidate that
            // intersects always wins. A candidate hit exactly at vecPos (distance 0) also leaves
            // it at 0 and can be replaced by any later one.
            double nearestDist = 0.0D;
            EntityLivingBase entityThrower = this.func_85052_h();
            
            // MT_BALLの場合、現在ロードされてるEntityJointed上のEntitySeatPartを取得する。
            if (type == BallType.mount) {
                // Seat parts of EntityJointed in loaded chunks whose boxes meet ballBB are
                // appended to list, so they also enter the nearest-hit loop below. A part already
                // in list may appear twice, which only repeats one comparison.
                searchEntityForMtBall(list, vecPos, ballBB);
            }

            for (int j = 0; j < list.size(); ++j)
            {
                Entity entity1 = (Entity)list.get(j);

                // The thrower is never a candidate, so the ball cannot hit the entity that threw
                // it.
                if (entity1 != entityThrower)
                {
                    // コリジョンさせるエンティティをタイプによって変える
                    boolean canCollideEntity = false;
                    
                    if (type == BallType.mount) {
                        // 騎乗ボールの場合、
                        // 「JointedEntityは除外」
                        // 「SeatPartは全て」
                        // 「EntityLivingBaseはsolidなもの」
                        canCollideEntity = !(entity1 instanceof EntityJointed) &&
                                (entity1 instanceof EntitySeatPart || 
                                        (entity1 instanceof EntityLivingBase && entity1.func_70067_L()));
                    } else {
                        // 結合解除ボールの場合、
                        // solidなもの
                        canCollideEntity = entity1.func_70067_L();
                    }
                    
                    if (canCollideEntity) {
                        // Each candidate's box, widened by func_72314_b with 0.3 per axis, is
                        // tested against the segment from vecPos to vecPosPlus.
                        float f = 0.3F;
                        AxisAlignedBB axisalignedbb1 = entity1.field_70121_D.func_72314_b((double)f, (double)f, (double)f);
                        MovingObjectPosition movingobjectposition1 = axisalignedbb1.func_72327_a(vecPos, vecPosPlus);
    
                        if (movingobjectposition1 != null)
                        {
                            // Distance is measured from vecPos and the smallest one wins. For
                            // example, candidates hit at 1.2 and 0.7 leave the one at 0.7.
                            double dist = vecPos.func_72438_d(movingobjectposition1.field_72307_f);
    
                            if (dist < nearestDist || nearestDist == 0.0D)
                            {
                                entity = entity1;
                                nearestDist = dist;
                            }
                        }
                    }
                }
            }

            if (entity != null)
            {
                // An entity result replaces any block result; entities are only considered on the
                // side where field_72995_K is false.
                movingobjectposition = new MovingObjectPosition(entity);
            }
        }

        if (movingobjectposition != null) {
            // A block hit on Blocks.field_150427_aO calls func_70063_aa instead of func_70184_a,
            // so the ball is not removed there and goes on moving.
            if (movingobjectposition.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK &&
                    this.field_70170_p.func_147439_a(
                            movingobjectposition.field_72311_b, movingobjectposition.field_72312_c, movingobjectposition.field_72309_d) == Blocks.field_150427_aO)
            {
                this.func_70063_aa();
            } else {
                func_70184_a(movingobjectposition);
            }
        }

        // 座標更新
        this.field_70165_t += this.field_70159_w;
        this.field_70163_u += this.field_70181_x;
        this.field_70161_v += this.field_70179_y;
        // f1 is the horizontal speed from the x and z motion, and pitch is atan2 of the vertical
        // motion against it. Yaw is atan2 of x against z, and both are converted to degrees.
        float f1 = MathHelper.func_76133_a(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y);
        this.field_70177_z = (float)(Math.atan2(this.field_70159_w, this.field_70179_y) * 180.0D / Math.PI);

        // These loops shift the previous angles by whole turns of 360 until the gap to the new
        // angle lies in [-180, 180), so the blend below turns the short way. For example, a new
        // pitch of 170 with a previous of -170 gives a gap of 340; the previous becomes 190 and
        // the gap -20.
        for (this.field_70125_A = (float)(Math.atan2(this.field_70181_x, (double)f1) * 180.0D / Math.PI); this.field_70125_A - this.field_70127_C < -180.0F; this.field_70127_C -= 360.0F)
        {
            ;
        }

        while (this.field_70125_A - this.field_70127_C >= 180.0F)
        {
            this.field_70127_C += 360.0F;
        }

        while (this.field_70177_z - this.field_70126_B < -180.0F)
        {
            this.field_70126_B -= 360.0F;
        }

        while (this.field_70177_z - this.field_70126_B >= 180.0F)
        {
            this.field_70126_B += 360.0F;
        }

        // Each tick the angle moves 20% of the gap from the previous value toward the new one. For
        // example, previous 0 and new 50 gives 10.
        this.field_70125_A = this.field_70127_C + (this.field_70125_A - this.field_70127_C) * 0.2F;
        this.field_70177_z = this.field_70126_B + (this.field_70177_z - this.field_70126_B) * 0.2F;
        // f2 is the per-tick drag factor: 0.99 normally and 0.8 when func_70090_H is true, in
        // which case four bubble particles are also spawned behind the ball.
        float f2 = 0.99F;
        float f3 = this.func_70185_h();

        if (this.func_70090_H())
        {
            for (int l = 0; l < 4; ++l)
            {
                float f4 = 0.25F;
                this.field_70170_p.func_72869_a("bubble", this.field_70165_t - this.field_70159_w * (double)f4, this.field_70163_u - this.field_70181_x * (double)f4, this.field_70161_v - this.field_70179_y * (double)f4, this.field_70159_w, this.field_70181_x, this.field_70179_y);
            }

            f2 = 0.8F;
        }

        // Drag is applied to the motion first and f3 is subtracted after it. For example, a
        // vertical motion of 1.0 in the 0.99 case with an f3 of 0.03 becomes 0.99 - 0.03 = 0.96.
        this.field_70159_w *= (double)f2;
        this.field_70181_x *= (double)f2;
        this.field_70179_y *= (double)f2;
        this.field_70181_x -= (double)f3;
        this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    }
    
    /**
     * 騎乗ボールの場合に、現在ロードされてるEntityJointed上のEntitySeatPartを取得する。
     * @param list 見つけたEntitySeatPartを追加するリスト
     * @param vecPos ボールの位置
     * @param ballBB ボールの当たり判定
     */
    private void searchEntityForMtBall(List list, Vec3 vecPos, AxisAlignedBB ballBB) {
        // boundingboxで走査しよう。boxの範囲は32mくらい。
        try {
            // The scan spans 32 blocks around vecPos. Its x and z limits become chunk coordinates
            // by dividing by 16 and flooring; for example, x = -8 gives -40 to 24, which becomes
            // chunks -3 to 1.
            int range = 32;
            int minX = MathHelper.func_76128_c(vecPos.field_72450_a - range);
            int maxX = MathHelper.func_76143_f(vecPos.field_72450_a + range);
            int minY = MathHelper.func_76128_c(vecPos.field_72448_b - range);
            int maxY = MathHelper.func_76143_f(vecPos.field_72448_b + range);
            int minZ = MathHelper.func_76128_c(vecPos.field_72449_c - range);
            int maxZ = MathHelper.func_76143_f(vecPos.field_72449_c + range);
            
            int xmn = MathHelper.func_76128_c(minX / 16.0D);
            int xmx = MathHelper.func_76128_c(maxX / 16.0D);
            int zmn = MathHelper.func_76128_c(minZ / 16.0D);
            int zmx = MathHelper.func_76128_c(maxZ / 16.0D);
            
            // Any exception in this scan ends it silently, and seat parts already added stay in
            // list.
            World world = this.field_70170_p;
            IChunkProvider chunkProvider = world.func_72863_F();
            Chunk chunk;
            
            for (int cax = xmn; cax <= xmx; ++cax) {
                for (int caz = zmn; caz <= zmx; ++caz) {
                    // A chunk is fetched with func_72964_e only when func_73149_a returns true for
                    // its coordinates; a null chunk is skipped.
                    if (chunkProvider.func_73149_a(cax, caz)) {
                        chunk = world.func_72964_e(cax, caz);
                        
                        if (chunk == null) continue;
                        
                        // Every entity-list section of the chunk is walked, and only EntityJointed
                        // entries are examined. A null entitySeatPartArray and null slots in it
                        // are skipped.
                        for (int k = 0; k < chunk.field_76645_j.length; ++k) {
                            List list2 = chunk.field_76645_j[k];
                            
                            for (int l = 0; l < list2.size(); ++l) {
                                Entity entityFound = (Entity)list2.get(l);
                                
                                if (entityFound instanceof EntityJointed) {
                                    EntitySeatPart[] esAry = ((EntityJointed)entityFound).entitySeatPartArray;
                                    
                                    if (esAry == null) continue;
                                    
                                    for (int i1 = 0; i1 < esAry.length; ++i1) {
                                        EntitySeatPart entitySpFound = esAry[i1];
                                        
                                        // A seat part is added only when its box meets ballBB, the
                                        // same box used for the func_72839_b query.
                                        if (entitySpFound != null &&
                                                entitySpFound.field_70121_D.func_72326_a(ballBB)) {
                                            // listに足す
                                            list.add(entitySpFound);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
    
    public void writeSpawnData(ByteBuf buffer) {
        // The type is written as its enum ordinal: 0 for disassemble and 1 for mount.
        buffer.writeInt(type.ordinal());
    }

    public void readSpawnData(ByteBuf additionalData) {
        int type = additionalData.readInt();
        
        // Only ordinals from 1 to the last one are applied. Zero or an out-of-range value leaves
        // the field at its default, disassemble, which is also what ordinal 0 means.
        if (type > 0 && type < BallType.values().length) {
            this.type = BallType.values()[type];
        }
    }
    
}

/*
 * A client-side living entity that acts as the viewpoint for a player seated on an EntitySeatPart.
 * Its updated position fields and updatedRotCamQuat are public. Each tick, func_70071_h_ saves the
 * last orientation in prevRotCamQuat and copies those updated values in; each frame,
 * calculateRotationForEveryRender blends the two quaternions and turns the result into yaw, pitch
 * and roll. The entity marks itself dead when its seat or the seat's EntityJointed is gone, when
 * field_72995_K is false, or right after func_70037_a reads it.
 */
package jp.mc.ancientred.jointblock.entity;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.assemble.Quaternion;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * JBM独自：
 * プレイヤーがEntityJointedに乗るときに利用するEntity。
 * 更新された位置と回転をカメラに反映し、EntityJointedの向きに合わせる。
 * 
 */

@SideOnly(Side.CLIENT)
public class EntityJBClientCamera extends EntityLivingBase {

    /**
     * 乗車しているEntitySeatPart。設定されていない場合はnullになる
     */
    public EntitySeatPart parentEntitySeatPart;
    
    /**
     * 次の更新で反映する位置
     */
    public double updatedPosX;
    public double updatedPosY;
    public double updatedPosZ;
    
    /**
     * カメラの傾きを画面回転で実現するためのロール角（度数）
     */
    public float prevCameraRoll;
    public float cameraRoll;
    
    /**
     * クォータニオンの計算に利用するワーク
     */
    public Quaternion workQuat = new Quaternion();
    
    /**
     * 回転角保持用クォータニオン
     */
    public Quaternion rotCamQuat = new Quaternion();
    /**
     * prevRotCamQuat holds the previous tick's orientation and rotCamQuat the current one.
     * updatedRotCamQuat reaches rotCamQuat only in func_70071_h_, so a change to it shows from the
     * next tick on.
     */
    public Quaternion prevRotCamQuat = new Quaternion();
    public Quaternion updatedRotCamQuat = new Quaternion();
    
    public EntityJBClientCamera(World world) {
        super(world);
        field_70129_M = 1.62F;
    }
    
    public void calculateRotationForEveryRender(float tickPartial) {
        // tickPartial blends prevRotCamQuat toward rotCamQuat, with workQuat passed as the fourth
        // argument. The result is normalised, because the matrix terms below rely on unit length.
        Quaternion q = Quaternion.slerp(tickPartial, prevRotCamQuat, rotCamQuat, workQuat);
        q.normalise();
        
        double sqw = q.w * q.w;
        double sqx = q.x * q.x;
        double sqy = q.y * q.y;
        double sqz = q.z * q.z;
        
        // クォータニオンから回転行列の各項を求め、そこからオイラー角を取り出す
        double m00 = sqx - sqy - sqz + sqw;
        double m11 = -sqx + sqy - sqz + sqw;
        double m22 = -sqx - sqy + sqz + sqw;
        double tmp1 = q.x * q.y;
        double tmp2 = q.z * q.w;
        double m10 = 2.0d * (tmp1 + tmp2);
        double m01 = 2.0d * (tmp1 - tmp2);
        tmp1 = q.x * q.z;
        tmp2 = q.y * q.w;
        double m20 = 2.0d * (tmp1 - tmp2);
        double m02 = 2.0d * (tmp1 + tmp2);
        tmp1 = q.y * q.z;
        tmp2 = q.x * q.w;
        double m21 = 2.0d * (tmp1 + tmp2);
        double m12 = 2.0d * (tmp1 - tmp2);
        
        // Yaw comes from m02 and m22, pitch from -m12 against the length of those two terms, and
        // roll from -m10 and m11. For example, the identity quaternion (w = 1) gives m22 = m11 = 1
        // and all three angles 0.
        double updatedYaw = -Math.toDegrees(Math.atan2(m02, m22));
        double updatedPitch = Math.toDegrees(Math.atan2(-m12, Math.sqrt(m02 * m02 + m22 * m22)));
        double updatedRoll = -Math.toDegrees(Math.atan2(-m10, m11));
        
        // Current and previous values are set equal, so anything that later interpolates between
        // them gets exactly the angle computed here for this frame.
        this.field_70177_z = this.field_70126_B = (float)updatedYaw;
        this.field_70125_A = this.field_70127_C = (float)updatedPitch;
        this.prevCameraRoll = this.cameraRoll = (float)updatedRoll;
    }
    
    @Override
    public void func_70071_h_() {
        this.field_70169_q = this.field_70165_t;
        this.field_70167_r = this.field_70163_u;
        this.field_70166_s = this.field_70161_v;
        
        // 前回の値を保持しとく
        prevRotCamQuat.setFrom(rotCamQuat);
        
        // When field_72995_K is false the entity marks itself dead at once and does not follow a
        // seat.
        if (!this.field_70170_p.field_72995_K) {
            this.field_70128_L = true;
            return;
        }
        
        // The camera ends when its seat, or that seat's entityJointed, is null or has
        // field_70128_L set. The seat link is cleared before the entity is marked dead.
        if (parentEntitySeatPart == null || parentEntitySeatPart.field_70128_L ||
                parentEntitySeatPart.entityJointed == null ||
                parentEntitySeatPart.entityJointed.field_70128_L) {
            parentEntitySeatPart = null;
            this.field_70128_L = true;
            return;
        }
        
        // 位置
        this.field_70165_t = updatedPosX;
        this.field_70163_u = updatedPosY;
        this.field_70161_v = updatedPosZ;
        
        // 向き
        this.rotCamQuat.setFrom(updatedRotCamQuat);
    }
    
    /**
     * Left empty, so the inherited behaviour of func_70030_z does not run for the camera; position
     * and rotation change only in func_70071_h_.
     */
    @Override
    public void func_70030_z() {
    }
    
    @Override
    public boolean func_85032_ar() {
        return true;
    }
    
    @Override
    public boolean func_70075_an() {
        return false;
    }
    
    @Override
    public boolean func_70067_L() {
        return false;
    }
    
    @Override
    public boolean func_70104_M() {
        return false;
    }
    
    @Override
    public boolean func_130002_c(EntityPlayer player) {
        return false;
    }
    
    @Override
    public boolean canRiderInteract() {
        return false;
    }
    
    @Override
    public boolean func_70648_aU() {
        return true;
    }
    
    @Override
    public boolean func_82150_aj() {
        return true;
    }
    
    @Override
    public boolean func_98034_c(EntityPlayer player) {
        return true;
    }

    @Override
    public boolean func_70094_T() {
        return false;
    }
    
    @Override
    public boolean func_96092_aw() {
        return false;
    }
    
    /**
     * This and the next two setters ignore their arguments, so position and angles passed in from
     * elsewhere are dropped and only the updated fields move the camera.
     */
    @Override
    public void func_70012_b(double argPosX, double argPosY, double argPosZ, float argRotationYaw, float argRotationPitch) {}
    
    @Override
    public void func_70080_a(double argPosX, double argPosY, double argPosZ, float argRotationYaw, float argRotationPitch) {}

    @Override
    public void func_70056_a(double argPosX, double argPosY, double argPosZ, float argRotationYaw, float argRotationPitch, int argIncrements) {}

    /**
     * After the inherited read the entity is marked dead, so a camera loaded from saved data does
     * not stay.
     */
    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        this.field_70128_L = true;
    }
    
    /**
     * The equipment getters return null and the setter does nothing, so the camera never holds
     * items.
     */
    @Override
    public ItemStack func_70694_bm() {
        return null;
    }
    
    @Override
    public ItemStack func_71124_b(int argSlotNum) {
        return null;
    }

    @Override
    public void func_70062_b(int argSlotNum, ItemStack argStack) {
    }
    
    @Override
    public ItemStack[] func_70035_c() {
        return null;
    }
}

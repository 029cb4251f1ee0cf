/*
 * Holds client-side static tuning state: whether the local player holds the tuner item, and three
 * target slots recording what a ray trace hit on a jointed entity. Each PlayerTuningTarget carries
 * the hit joint, entity, distance, side, bar data and hit point. copyFrom moves a hit from one
 * slot to another, and clearWork resets a slot to the no-hit state. checkSelectionEnabled drops a
 * selection whose joint or entity is gone, and the shift methods move targetSelected's joint
 * through the joint tree to a child, the parent or a sibling. The fields are plain static state
 * with no locking.
 */
package jp.mc.ancientred.jointblock.assemble.tuning;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.item.ItemJBAssemblyTuner;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;

public class StaticClientTuningStates {

    public static boolean isClientPlayerHoldingTuneItem = false;
    // レイトレーシングしたターゲット
    public static final PlayerTuningTarget targetPri = new PlayerTuningTarget();
    public static final PlayerTuningTarget target = new PlayerTuningTarget();
    public static final PlayerTuningTarget targetSelected = new PlayerTuningTarget();

    public static class PlayerTuningTarget
    {
        public boolean isSetectionEnabled = false;  // 有効状態かどうか
        public boolean isAdditionalBarHit = false;
        public int selectionEnabledTick;
        public JointParts rayTracedHitJoint;
        public EntityJointed rayTracedHitEntity;
        public double rayTracedHitDistSq;
        public int rayTracedHitSide;
        public int additionalBarNum;
        public int additionalBarOffset; // 棒のオフセット
        /**
         * Each target holds its own hit vector; clearWork zeroes only this target's vector.
         */
        public Vec3 rayTracedHitVecAbs = Vec3.func_72443_a(0D, 0D, 0D);

        /**
         * Copies the hit data field by field, writing the vector components into this target's own
         * Vec3 so the two targets never share it; isSetectionEnabled and selectionEnabledTick are
         * left as they are.
         */
        public void copyFrom(PlayerTuningTarget src)
        {
            rayTracedHitJoint = src.rayTracedHitJoint;
            rayTracedHitEntity = src.rayTracedHitEntity;
            rayTracedHitDistSq = src.rayTracedHitDistSq;
            rayTracedHitSide = src.rayTracedHitSide;
            isAdditionalBarHit = src.isAdditionalBarHit;
            additionalBarNum = src.additionalBarNum;
            additionalBarOffset = src.additionalBarOffset;
            rayTracedHitVecAbs.field_72450_a = src.rayTracedHitVecAbs.field_72450_a;
            rayTracedHitVecAbs.field_72448_b = src.rayTracedHitVecAbs.field_72448_b;
            rayTracedHitVecAbs.field_72449_c = src.rayTracedHitVecAbs.field_72449_c;
        }
        public void clearWork()
        {
            isSetectionEnabled = false;
            isAdditionalBarHit = false;
            rayTracedHitJoint = null;
            rayTracedHitEntity = null;
            // Double.MAX_VALUE is the no-hit distance, larger than any finite squared distance; -1
            // marks no side and no bar.
            rayTracedHitDistSq = Double.MAX_VALUE;
            rayTracedHitSide = -1;
            additionalBarNum = -1;
            additionalBarOffset = 0;
            rayTracedHitVecAbs.field_72450_a = 0D;
            rayTracedHitVecAbs.field_72448_b = 0D;
            rayTracedHitVecAbs.field_72449_c = 0D;

        }
        /**
         * Does nothing unless a selection is enabled; otherwise it clears the selection when the
         * joint or entity reference is null, the joint is destructed, or the entity's
         * field_70128_L is true. An exception during the check leaves the selection unchanged.
         */
        public void checkSelectionEnabled()
        {
            if(isSetectionEnabled == false){ return; }
            try{
                if(rayTracedHitJoint == null || rayTracedHitEntity == null)
                { clearWork(); return; }
                if(rayTracedHitJoint.isDestructed)
                { clearWork(); return; }
                // A live entity keeps the selection; only this path skips the clearWork below.
                if(rayTracedHitEntity.field_70128_L == false){ return; }
            }catch(Exception ex){
                return; }
            // 無効化
            clearWork();
            return;
        }
    }

    /**
     * Returns true only when the client player exists and its held stack from func_71045_bC has an
     * ItemJBAssemblyTuner as its item; any exception yields false. It does not update
     * isClientPlayerHoldingTuneItem itself.
     */
    public static boolean checkClientPlayerHoldingTuneItem()
    {
        try {
            // クライアントで呼び出すメソッド
            Minecraft mc = Minecraft.func_71410_x();
            if (mc == null || mc.field_71439_g == null) {
                return false;
            }

            EntityPlayer player = mc.field_71439_g;
            ItemStack itemStack = player.func_71045_bC();
            if (itemStack == null || !(itemStack.func_77973_b() instanceof ItemJBAssemblyTuner)) {
                return false;
            }

            return true;

        }catch(Exception ex){
            return false;
        }
    }

    /**
     * Moves the selection to the first child slot, from 0 to 5, that holds a non-destructed
     * JointParts; with no such child the selection stays.
     */
    public static void shiftSelectedToChild()
    {
        if(targetSelected.rayTracedHitJoint == null){ return; }
        for(int i=0; i<6; i++){
            IJBJointParameterHolder.IJBJoint child = targetSelected.rayTracedHitJoint.getChildJoint(i);
            if(child != null && child instanceof JointParts){
                JointParts jp1 = (JointParts)child;
                if(jp1.isDestructed == false){
                    targetSelected.rayTracedHitJoint = jp1;
                    return;
                }
            }
        }
    }

    public static void shiftSelectedToParent()
    {
        if(targetSelected.rayTracedHitJoint == null){ return; }
        // jointType 0 is the root core and has no parent to move to.
        if(targetSelected.rayTracedHitJoint.jointType == 0){ return; }
        IJBJointParameterHolder.IJBJoint parent = targetSelected.rayTracedHitJoint.getParentJoint();
        if(parent != null && parent instanceof JointParts)
        {
            JointParts jp1 = (JointParts)parent;
            if(jp1.isDestructed == false){
                targetSelected.rayTracedHitJoint = jp1;
            }
        }
    }

    public static void shiftSelectedWhithinBrothers(boolean way)
    {
        if(targetSelected.rayTracedHitJoint == null){ return; }
        if(targetSelected.rayTracedHitJoint.jointType == 0){ return; }
        IJBJointParameterHolder.IJBJoint parent = targetSelected.rayTracedHitJoint.getParentJoint();
        if(parent == null || parent instanceof JointParts == false){ return; }
        JointParts jpParent = (JointParts)parent;
        if(jpParent.isDestructed || jpParent.child == null){ return; }
        // Finds the selected joint's slot in the parent by reference; if the joint is not found
        // there, the selection is left unchanged.
        int selfIndex = -1;
        for(int i=0; i<6; i++){
            IJBJointParameterHolder.IJBJoint child = jpParent.child[i];
            if(child == null || child != targetSelected.rayTracedHitJoint){ continue; }
            selfIndex = i; break;
        }
        if(selfIndex == -1){ return; }
        // Steps through the other five slots, backward when way is true and forward otherwise,
        // wrapping around without revisiting the current slot.
        for(int i=1; i<6; i++)
        {
            int x = (selfIndex + (way ? -i : i)) % 6;
            // Java's % keeps the sign, so a negative remainder is shifted up; e.g. selfIndex 0,
            // way true and i 1 give -1, then 5.
            if(x < 0){
                x+=6; }
            IJBJointParameterHolder.IJBJoint child = jpParent.child[x];
            if(child == null || child instanceof JointParts == false){ continue; }
            JointParts jp1 = (JointParts)child;
            if(jp1.isDestructed){ continue; }
            targetSelected.rayTracedHitJoint = jp1;
            return;
        }
    }

}

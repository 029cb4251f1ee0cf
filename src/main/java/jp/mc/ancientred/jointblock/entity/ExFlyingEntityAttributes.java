/*
 * Holds per-entity rotation state for flying jointed entities: an unwrapped yaw and five
 * quaternions. The constructor seeds the base, previous and updated rotations with the same yaw
 * turn, and leaves two scratch quaternions at their defaults.
 */
package jp.mc.ancientred.jointblock.entity;

import jp.mc.ancientred.jointblock.assemble.Quaternion;

import net.minecraft.util.Vec3;

public class ExFlyingEntityAttributes {

    public float rotationYawUnfixed ;


    public Quaternion coreRotQuats;
    public Quaternion prevCoreRotQuats;
    public Quaternion updatedCoreRotQuats;
    public Quaternion workCoreRotQuats;
    public Quaternion subWorkCoreRotQuats;

    public Vec3 facingTwardsVec  = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);

	public ExFlyingEntityAttributes(float initYaw){
    	coreRotQuats = new Quaternion();//base rotation ;
        prevCoreRotQuats = new Quaternion();
        updatedCoreRotQuats = new Quaternion();
        workCoreRotQuats = new Quaternion();//working quaternion
        subWorkCoreRotQuats = new Quaternion();//working quaternion 2

        // A yaw of 90 gives a rotation of -90 degrees about the Y axis; previous and updated copy
        // it so they start equal.
        coreRotQuats.setFromAxisAngle(Math.toRadians(-initYaw), 0.0, 1.0, 0.0);
        prevCoreRotQuats.setFrom(coreRotQuats);
        updatedCoreRotQuats.setFrom(coreRotQuats);

        this.rotationYawUnfixed = initYaw;



	}
}

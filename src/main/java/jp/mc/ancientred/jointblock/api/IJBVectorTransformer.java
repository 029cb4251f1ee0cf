package jp.mc.ancientred.jointblock.api;

import net.minecraft.util.Vec3;

/**
 * Provide Matrix-Transform arguments for Calculating WorldPosition.
 * Calculate by Pose Structure of the base of JBCores.  
 */
public interface IJBVectorTransformer {
	/**
	 * Vector-Transform base on Relative Rotation-Matrix of parameter Joint.
	 */
	public Vec3 transformRelative(Vec3 vec);
	/**
	 * Vector-Transform base on Absolute(World) Rotation-Matrix of parameter Joint.
	 */
	public Vec3 transformAbsolute(Vec3 vec);
	/**
	 * Vector-Transform Current Pose of the base of JBCores.
	 * Non-Transform If No State.
	 */
	public Vec3 transformOnlyRotation(Vec3 vec);
}

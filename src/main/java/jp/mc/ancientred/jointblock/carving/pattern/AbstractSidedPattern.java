package jp.mc.ancientred.jointblock.carving.pattern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;

import jp.mc.ancientred.jointblock.carving.CarvingRayTraceResult;
import jp.mc.ancientred.jointblock.carving.JBCarvingClientUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

/**
 * This is abstructed pattern which is default down face, and you can rotate the face to define all six face pattern.<br>
 * So, all of you have to create is  pattern for default down face.
 *
 */
public abstract class AbstractSidedPattern extends JBCarvingPattern {

	/**
	 * Half a block in pattern coordinates (a block spans 4.0).
	 **/
	protected static final double BOX_SIZE = 2;

	/**
	 * An eighth of a block in pattern coordinates.
	 **/
	protected static final double SMALLBOX_SIZE = 0.5;
	
	/**
	 * Half a block in pattern coordinates.
	 **/
	protected static final double STICKBOX_LNGSIZE = 2;

	/**
	 * An eighth of a block in pattern coordinates.
	 **/
	protected static final double STICKBOX_SRTSIZE = 0.5;

	/**
	 * Order in which the faces are rotated; face number minus 2 is the slot within each side.
	 */
	private static final int[] FACE_ORDER = new int[]{4, 2, 5, 3};

	/**
	 * Every pattern instance shares these lists, and each use clears them, so the build methods
	 * must not run at the same time or call one another.
	 */
	private final static ArrayList<JBPatternTriangle> coordBaseS0F3Work = new ArrayList<JBPatternTriangle>();
	private final static ArrayList<PatternArgsBBSet> boudsBaseS0F3Work = new ArrayList<PatternArgsBBSet>();

	/** Highest pattern args with a built cache; larger args are not drawn.**/
	@SideOnly(Side.CLIENT)
	protected int maxPatternArgs;

	/** This is cache to draw pattern rapidly, which looks up args, side*4 + face.**/
	@SideOnly(Side.CLIENT)
	protected JBPatternTriangle[][][] sideFaceTrianglesOfArgs;

	/**
	 * This is sub bounds cache for RayTrace, which looks up rotSideFace.
	 */
	@SideOnly(Side.CLIENT)
	protected PatternArgsBBSet[][] sideFaceSubBounds;

	/**
	 * Builds the triangles for one args value and stores them at sideFaceTrianglesOfArgs[args].
	 * The slot is i*4 + (face-2), where i is the position in getTargetSides() and not the side
	 * number, so rotSideFace must use that position.
	 */
	@SideOnly(Side.CLIENT)
	public void createPatternForSideFace(int args, JBPatternTriangle[][][] sideFaceTrianglesOfArgs, FixedDoubleArrayPool aryPool) {
		//To reduce of execution time, calculate a triangle of s0f3, and make triangles of other side faces from it.
		coordBaseS0F3Work.clear();
		this.addBaseS0F3Pattern(coordBaseS0F3Work, args, aryPool);
		JBPatternTriangle[] coordsSideBaseS0F3 = coordBaseS0F3Work.toArray(new JBPatternTriangle[0]);

		int[] sidesAry = this.getTargetSides();
		JBPatternTriangle[][] sideFaceTriangles = new JBPatternTriangle[sidesAry.length*4][];

		for(int i=0, len=sidesAry.length; i<len; i++) {
			int side = sidesAry[i];
			//clockwise Order is common process.
			JBPatternTriangle[] turnBaseCoords = coordsSideBaseS0F3;
			//#For each face, create from s0f3 base shape, and turned.
			for(int j=0; j<FACE_ORDER.length; j++) {
				// Face 4 goes to slot 2, face 2 to slot 0, face 5 to slot 3 and face 3 to slot 1.
				int faceFixed = (FACE_ORDER[j] - 2);

				// Each face gets fresh clones, and each is turned once more than the face before
				// it, so FACE_ORDER must follow the order the 3-to-4 turn visits. The base array
				// itself is never turned, so every side restarts from the same s0f3 shape.
				JBPatternTriangle[] turnedCooords = new JBPatternTriangle[turnBaseCoords.length];
				for(int h=0; h<turnBaseCoords.length; h++) {
					//It MUST turn to 4 face clockwise cord order.
					turnedCooords[h] = turnBaseCoords[h].cloneTurn3to4This();
				}
				sideFaceTriangles[i*4 + faceFixed] = turnedCooords;
				turnBaseCoords = turnedCooords;
			}
			//#For each side, turn
			for(int j=0; j<FACE_ORDER.length; j++) {
				int faceFixed = (FACE_ORDER[j] - 2);
				JBPatternTriangle[] turnedCoords = sideFaceTriangles[i*4 + faceFixed];

				// These side turns change the clones in place, after all four face copies exist.
				// Turning earlier would carry the side turn into the next face copy.
				for(int h=0; h<turnBaseCoords.length; h++) {
					switch(side) {
					case 0:
						//notting to do
						break;
					// Two 0-to-3 turns make up the 0-to-1 turn.
					case 1:
						//turn 0 -> 3 , 2 times
						turnedCoords[h].turn0to3();
						turnedCoords[h].turn0to3();
						break;
					case 2:
						//turn 0 -> 2
						turnedCoords[h].turn0to2();
						break;
					case 3:
						//turn 0 -> 3
						turnedCoords[h].turn0to3();
						break;
					case 4:
						//turn 0 -> 4
						turnedCoords[h].turn0to4();
						break;
					case 5:
						//turn 0 -> 5
						turnedCoords[h].turn0to5();
						break;
					}
				}
			}
		}
		//Set pattern to building cache.
		sideFaceTrianglesOfArgs[args] = sideFaceTriangles;
	}

	/**
	 * Same layout as createPatternForSideFace: the result is indexed by position in
	 * getTargetSides()*4 + (face-2), and the caller stores it.
	 */
	@SideOnly(Side.CLIENT)
	public PatternArgsBBSet[][] createBoundForSideFace(FixedDoubleArrayPool aryPool) {
		//To reduce of execution time, calculate the bounds of s0f3, and make bounds of other side faces from it.
		boudsBaseS0F3Work.clear();
		this.addSOF3HidBounds(boudsBaseS0F3Work, aryPool);
		PatternArgsBBSet[] boundsBaseS0F3 = boudsBaseS0F3Work.toArray(new PatternArgsBBSet[0]);

		int[] sidesAry = this.getTargetSides();
		PatternArgsBBSet[][] sideFaceBounds = new PatternArgsBBSet[sidesAry.length*4][];

		// The rotation centre is the middle of the block, because a block spans 0 to 4 in pattern
		// units.
		double rotBBCenterX = 2.0D;
		double rotBBCenterY = 2.0D;
		double rotBBCenterZ = 2.0D;

		for(int i=0, len=sidesAry.length; i<len; i++) {
			int side = sidesAry[i];
			//clockwise Order is common process.
			PatternArgsBBSet[] turnBaseBB = boundsBaseS0F3;
			//#For each face, create from s0f3 base shape, and turned.
			for(int j=0; j<FACE_ORDER.length; j++) {
				int faceFixed = (FACE_ORDER[j] - 2);

				PatternArgsBBSet[] turnedBBs = new PatternArgsBBSet[turnBaseBB.length];
				for(int h=0; h<turnBaseBB.length; h++) {
					//It MUST turn to 4 face clockwise cord order.
					turnedBBs[h] = turnBaseBB[h].copy();

					for(int k=0; k<turnedBBs[h].bbAry.length; k++) {
						// The turned box is stored back into the copy, so the base bounds stay as
						// built.
						turnedBBs[h].bbAry[k] = (PatternArgsBB) JBRotationUtil.rotateAABBAt(turnedBBs[h].bbAry[k], rotBBCenterX, rotBBCenterY, rotBBCenterZ, JBRotationUtil.matirxRoat3to4);
					}
				}
				sideFaceBounds[i*4 + faceFixed] = turnedBBs;
				turnBaseBB = turnedBBs;
			}
			//#For each side, turn
			for(int j=0; j<FACE_ORDER.length; j++) {
				int faceFixed = (FACE_ORDER[j] - 2);
				PatternArgsBBSet[] turnedBBs = sideFaceBounds[i*4 + faceFixed];

				for(int h=0; h<turnedBBs.length; h++) {
					for(int k=0; k<turnedBBs[h].bbAry.length; k++) {

						switch(side) {
						case 0:
							//notting to do
							break;
						case 1:
							//turn 0 -> 3 , 2 times
							JBRotationUtil.rotateAABBAt(turnedBBs[h].bbAry[k], rotBBCenterX, rotBBCenterY, rotBBCenterZ, JBRotationUtil.matirxRoat0to3);
							JBRotationUtil.rotateAABBAt(turnedBBs[h].bbAry[k], rotBBCenterX, rotBBCenterY, rotBBCenterZ, JBRotationUtil.matirxRoat0to3);
							break;
						case 2:
							//turn 0 -> 2
							JBRotationUtil.rotateAABBAt(turnedBBs[h].bbAry[k], rotBBCenterX, rotBBCenterY, rotBBCenterZ, JBRotationUtil.matirxRoat0to2);
							break;
						case 3:
							//turn 0 -> 3
							JBRotationUtil.rotateAABBAt(turnedBBs[h].bbAry[k], rotBBCenterX, rotBBCenterY, rotBBCenterZ, JBRotationUtil.matirxRoat0to3);
							break;
						case 4:
							//turn 0 -> 4
							JBRotationUtil.rotateAABBAt(turnedBBs[h].bbAry[k], rotBBCenterX, rotBBCenterY, rotBBCenterZ, JBRotationUtil.matirxRoat0to4);
							break;
						case 5:
							//turn 0 -> 5
							JBRotationUtil.rotateAABBAt(turnedBBs[h].bbAry[k], rotBBCenterX, rotBBCenterY, rotBBCenterZ, JBRotationUtil.matirxRoat0to5);
							break;
						}
					}
				}
			}
		}
		return sideFaceBounds;
	}

	/**
	 * Builds a box from a corner and lengths, which may be negative, with min and max sorted.
	 */
	protected PatternArgsBB getBBFixed(int color, double minX, double minY, double minZ, double xLen, double yLen, double zLen) {
		// A negative length extends the box below the given corner. For example, minX 3 and xLen
		// -1 give X from 2 to 3.
		double fixedXMax, fixedXMin;
		if(xLen < 0D) {
			fixedXMax = minX;
			fixedXMin = minX + xLen;
		} else {
			fixedXMax = minX + xLen;
			fixedXMin = minX;
		}
		double fixedYMax, fixedYMin;
		if(yLen < 0D) {
			fixedYMax = minY;
			fixedYMin = minY + yLen;
		} else {
			fixedYMax = minY + yLen;
			fixedYMin = minY;
		}
		double fixedZMax, fixedZMin;
		if(zLen < 0D) {
			fixedZMax = minZ;
			fixedZMin = minZ + zLen;
		} else {
			fixedZMax = minZ + zLen;
			fixedZMin = minZ;
		}
		return new PatternArgsBB(color, fixedXMin, fixedYMin, fixedZMin, fixedXMax, fixedYMax, fixedZMax);
	}

	@SideOnly(Side.CLIENT)
	protected void addSideFaceBounds(ArrayList<PatternArgsBBSet> boudsBaseS0F3) {
		// aabbA spans X 1.75 to 2.25, Y 0.5 to 4.0 and Z 2 to 4. aabbB is the bottom slab, Y 0 to
		// 0.5, over the whole X and Z. aabbC is the whole block, 0 to 4.
		PatternArgsBB aabbA = getBBFixed(0xFF0000FF, 1.5D + SMALLBOX_SIZE/2D, BOX_SIZE/4D, BOX_SIZE, SMALLBOX_SIZE, BOX_SIZE*7D/4D, BOX_SIZE);
		PatternArgsBB aabbB = getBBFixed(0xFFFF0000, 0D, 0D, 0D, BOX_SIZE*2D, SMALLBOX_SIZE, BOX_SIZE*2D);
		PatternArgsBB aabbC = getBBFixed(0xFFFFFFFF, 0D, 0D, 0D, BOX_SIZE*2D, BOX_SIZE*2D, BOX_SIZE*2D);
		boudsBaseS0F3.add(new PatternArgsBBSet(1, -1, aabbA,aabbB,aabbC));
	}


	@SideOnly(Side.CLIENT)
	protected abstract void addBaseS0F3Pattern(ArrayList<JBPatternTriangle> coordBaseS0F3, int args, FixedDoubleArrayPool aryPool);

	@SideOnly(Side.CLIENT)
	protected abstract void addSOF3HidBounds(ArrayList<PatternArgsBBSet> boudsBaseS0F3, FixedDoubleArrayPool aryPool);

	/**
	 * This is rotation sides .<br>
	 * see : SIDES of Forge ForgeDirections.
	 * <pre>
	 *  DOWN(0, -1,  0, 0,  0),
	 *  UP(1, +1,  0, 1,  0),
	 *  NORTH(2,  0,  0, 2,  1),
	 *  SOUTH(3,  0, +1, 3, -1),
	 *  WEST(4, -1,  0, 4,  1),
	 *  EAST(5, +1,  0, 5, -1),
	 * </pre>
	 */
	@SideOnly(Side.CLIENT)
	protected abstract int[] getTargetSides();

	@Override
	@SideOnly(Side.CLIENT)
	public void drawPattern(Tessellator tessellator, double minX, double minY, double minZ, double unit, int rotSideFace, int patternArgs) {
		// Any args above maxPatternArgs has no cache and draws nothing.
		if(patternArgs > this.maxPatternArgs) {
			return;
		}
		// Pattern units are a quarter of unit, since a block spans 4. With unit 1.0, a vertex at x
		// 4 lands at minX + 1.
		double unitDiv = unit / 4D;

		JBPatternTriangle[] coords = this.sideFaceTrianglesOfArgs[patternArgs][rotSideFace];

		for(int i=0, len=coords.length;i<len; i++) {
			JBPatternTriangle tris = coords[i];
			// Disabled triangles are skipped. Each drawn triangle sets its normal before its three
			// vertices.
			if(tris.enabled) {
				tessellator.field_78416_y = tris.normal;
				tessellator.func_78377_a(minX + tris.vertA.x * unitDiv, minY + tris.vertA.y * unitDiv, minZ + tris.vertA.z * unitDiv);
				tessellator.func_78377_a(minX + tris.vertB.x * unitDiv, minY + tris.vertB.y * unitDiv, minZ + tris.vertB.z * unitDiv);
				tessellator.func_78377_a(minX + tris.vertC.x * unitDiv, minY + tris.vertC.y * unitDiv, minZ + tris.vertC.z * unitDiv);
			}
		}
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void rayTraceSubBounds(CarvingRayTraceResult baseTraceResult, Vec3 vecPos, Vec3 velLookRay, int hitType, double unit, int rotSideFace, AxisAlignedBB aabbWork) {
		double unitDiv = unit / 4D;

		PatternArgsBBSet[] subBoundsSetsAry = this.sideFaceSubBounds[rotSideFace];
		//blockMin
		double minX = baseTraceResult.aabb.field_72340_a;
		double minY = baseTraceResult.aabb.field_72338_b;
		double minZ = baseTraceResult.aabb.field_72339_c;
		//closest hit distance so far
		double disanceMin = Double.MAX_VALUE;

		//aabbSubBound search
		for(int i=0,len =subBoundsSetsAry.length; i<len; i++) {
			PatternArgsBBSet subBoundSets = subBoundsSetsAry[i];
			if(subBoundSets != null && subBoundSets.bbAry != null && subBoundSets.type == hitType) {
				//each bounds
				for(int j=0, lenj = subBoundSets.bbAry.length; j<lenj; j++) {

					AxisAlignedBB subBound = subBoundSets.bbAry[j];
					// The box is scaled in the scratch aabbWork, so the cached bounds in
					// sideFaceSubBounds stay in pattern units.
					aabbWork.func_72328_c(subBound);
					aabbWork.field_72340_a *= unitDiv;
					aabbWork.field_72338_b *= unitDiv;
					aabbWork.field_72339_c *= unitDiv;
					aabbWork.field_72336_d *= unitDiv;
					aabbWork.field_72337_e *= unitDiv;
					aabbWork.field_72334_f *= unitDiv;
					// The offset comes after scaling. Offsetting first would also scale the block
					// position.
					aabbWork.func_72317_d(minX, minY, minZ);

					//Re:calculate ray
					Vec3 vec32 = vecPos.func_72429_b(velLookRay, aabbWork.field_72340_a);
					// Each pair of planes is crossed where the ray meets a face, and a crossing
					// counts only if it falls within the other two axes of the box.
					Vec3 vec33 = vecPos.func_72429_b(velLookRay, aabbWork.field_72336_d);
					Vec3 vec34 = vecPos.func_72435_c(velLookRay, aabbWork.field_72338_b);
					Vec3 vec35 = vecPos.func_72435_c(velLookRay, aabbWork.field_72337_e);
					Vec3 vec36 = vecPos.func_72434_d(velLookRay, aabbWork.field_72339_c);
					Vec3 vec37 = vecPos.func_72434_d(velLookRay, aabbWork.field_72334_f);

					//Re:calculate is hit.
					if (!JBCarvingClientUtil.isVecInsideYZBounds(aabbWork, vec32)) {
						vec32 = null;
					}
					if (!JBCarvingClientUtil.isVecInsideYZBounds(aabbWork, vec33)) {
						vec33 = null;
					}
					if (!JBCarvingClientUtil.isVecInsideXZBounds(aabbWork, vec34)) {
						vec34 = null;
					}
					if (!JBCarvingClientUtil.isVecInsideXZBounds(aabbWork, vec35)) {
						vec35 = null;
					}
					if (!JBCarvingClientUtil.isVecInsideXYBounds(aabbWork, vec36)) {
						vec36 = null;
					}
					if (!JBCarvingClientUtil.isVecInsideXYBounds(aabbWork, vec37)) {
						vec37 = null;
					}

					Vec3 vec38 = null;
					// Keeps the nearest of the face hits that remain. If all of them are null,
					// this box is missed.
					if (vec32 != null && (vec38 == null || vecPos.func_72436_e(vec32) < vecPos.func_72436_e(vec38))) {
						vec38 = vec32;
					}
					if (vec33 != null && (vec38 == null || vecPos.func_72436_e(vec33) < vecPos.func_72436_e(vec38))) {
						vec38 = vec33;
					}
					if (vec34 != null && (vec38 == null || vecPos.func_72436_e(vec34) < vecPos.func_72436_e(vec38))) {
						vec38 = vec34;
					}
					if (vec35 != null && (vec38 == null || vecPos.func_72436_e(vec35) < vecPos.func_72436_e(vec38))) {
						vec38 = vec35;
					}
					if (vec36 != null && (vec38 == null || vecPos.func_72436_e(vec36) < vecPos.func_72436_e(vec38))) {
						vec38 = vec36;
					}
					if (vec37 != null && (vec38 == null || vecPos.func_72436_e(vec37) < vecPos.func_72436_e(vec38))) {
						vec38 = vec37;
					}

					if (vec38 != null) {
						byte b0 = -1;

						if (vec38 == vec32) {
							b0 = 4;
						}
						if (vec38 == vec33) {
							b0 = 5;
						}
						if (vec38 == vec34) {
							b0 = 0;
						}
						if (vec38 == vec35) {
							b0 = 1;
						}
						if (vec38 == vec36) {
							b0 = 2;
						}
						if (vec38 == vec37) {
							b0 = 3;
						}

						//Refresh to find more close subBoudns.
						double distance = vec38.func_72438_d(vecPos);
						// Only a strictly smaller distance replaces the result, so on a tie the
						// set found first wins.
						if(distance < disanceMin) {
							disanceMin = distance;
							baseTraceResult.aabbSubBound = subBoundSets;
						}
					}
				}
			}
		}
		//Copy so the cached bounds stay unscaled.
		if(baseTraceResult != null && baseTraceResult.aabbSubBound != null) {
			baseTraceResult.aabbSubBound = baseTraceResult.aabbSubBound.copy();
			if(baseTraceResult.aabbSubBound.bbAry != null) {
				for(int j=0; j<baseTraceResult.aabbSubBound.bbAry.length; j++) {
					AxisAlignedBB aabbRes = baseTraceResult.aabbSubBound.bbAry[j];
					// The result is returned in world units. With unit 1.0 and a box from 0 to 4,
					// X becomes minX to minX + 1.
					aabbRes.field_72340_a *= unitDiv;
					aabbRes.field_72338_b *= unitDiv;
					aabbRes.field_72339_c *= unitDiv;
					aabbRes.field_72336_d *= unitDiv;
					aabbRes.field_72337_e *= unitDiv;
					aabbRes.field_72334_f *= unitDiv;
					aabbRes.func_72317_d(minX, minY, minZ);
				}
			}
		}
	}

}

package jp.mc.ancientred.jointblock.common;

import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Helpers for side indices 0-5 in the order down, up, north, south, west, east. Every table
 * indexed by side assumes this order, so rows must not be reordered.
 */
public class JBRotationUtil {

	/**
	 * down: 0 up: 1 north: 2 south: 3 west: 4 east: 5
	 */
	public static final int[][] side_matrix = {
		{ 0, -1, 0 }, { 0, 1, 0 }, { 0, 0, -1 }, { 0, 0, 1 }, { -1, 0, 0 }, { 1, 0, 0 }
	};

	public static final float[][] rotXZ_matrix = {
		{ 0.0f, 0.0f }, { -1.0f, 0.0f }, { 0.5f, 0.0f }, { -0.5f, 0.0f }, { 0.0f, 0.5f }, { 0.0f, -0.5f }

	};

	public static final double[] matirxRoatUpToDownD_YN = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	public static final double[] matirxRoatDownTOupD_YP = { 1, 0, 0, 0, -1, 0, 0, 0, -1 };

	public static final double[] matirxRoatEastTOwestD_XN = { 0, -1, 0, 1, 0, 0, 0, 0, 1 };
	public static final double[] matirxRoatWestTOeastD_XP = { 0, 1, 0, -1, 0, 0, 0, 0, 1 };

	public static final double[] matirxRoatNorthTOsouthD_ZP = { 1, 0, 0, 0, 0, -1, 0, 1, 0 };
	public static final double[] matirxRoatSouthTOnorthD_ZN = { 1, 0, 0, 0, 0, 1, 0, -1, 0 };
	/**
	 * Holds the same matrices in the same side order as side_as_top_rotate_matrixF, so the two
	 * must be changed together. The entry for side 1 is the identity.
	 */
	public static final double[][] side_as_top_rotate_matrixD = {
		matirxRoatDownTOupD_YP,
		matirxRoatUpToDownD_YN,
		matirxRoatNorthTOsouthD_ZP,
		matirxRoatSouthTOnorthD_ZN,
		matirxRoatWestTOeastD_XP,
		matirxRoatEastTOwestD_XN
	};
	//
	// use float array
	public static final float[] matirxRoatUpToDownF_YN = {
			1F, 0F, 0F,
			0F, 1F, 0F,
			0F, 0F, 1F};
	public static final float[] matirxRoatDownTOupF_YP = {
			1F, 0F, 0F,
			0F, -1F, 0F,
			0F, 0F, -1F};
	public static final float[] matirxRoatEastTOwestF_XN = {
			0F, -1F, 0F,
			1F, 0F, 0F,
			0F, 0F, 1F};

	public static final float[] matirxRoatWestTOeastF_XP = {
			0F, 1F, 0F,
			-1F, 0F, 0F,
			0F, 0F, 1F};

	public static final float[] matirxRoatNorthTOsouthF_ZP = {
			1F, 0F, 0F,
			0F, 0F, -1F,
			0F, 1F, 0F};

	public static final float[] matirxRoatSouthTOnorthF_ZN = {
			1F, 0F, 0F,
			0F, 0F, 1F,
			0F, -1F, 0F};

	/**
	 * side_as_top_rotate_matrix[baseFacing][3xVec(1x3)]
	 */
	public static final float[][] side_as_top_rotate_matrixF = {
		matirxRoatDownTOupF_YP,
		matirxRoatUpToDownF_YN,
		matirxRoatNorthTOsouthF_ZP,
		matirxRoatSouthTOnorthF_ZN,
		matirxRoatWestTOeastF_XP,
		matirxRoatEastTOwestF_XN
	};

	//**************************************************
	// variant for side
	//**************************************************
	/**transform matrix angle 90 degrees around X, Y = -Z and Z = Y*/
	private final static int[]
		turnDown = { 1, 0, 0,
		0, 0, 1,
		0, -1, 0 };

	/**transform matrix angle -90 degrees around X, Y = Z and Z = -Y*/
	private final static int[]
		turnUP = { 1, 0, 0,
		0, 0, -1,
		0, 1, 0 };

	/**transform matrix angle 0 X=X,Y=Y, Z=Z*/
	private final static int[]
		noTurning = { 1, 0, 0,
		0, 1, 0,
		0, 0, 1 };

	/**transform matrix angle 180 degrees around Y, X = -X, Y=Y and Z=-Z*/
	private final static int[]
			turnBackwd = {-1, 0, 0,
			0, 1, 0,
			0, 0, -1};

	/**transform matrix angle 90 degrees around Y, X = Z and Z = -X */
	private final static int[]
		turnLeft = { 0, 0, -1,
		0, 1, 0,
		1, 0, 0 };

	/**transform matrix angle -90 degrees around Y, X = -Z and Z = X */
	private final static int[]
		turnRight = { 0, 0, 1,
		0, 1, 0,
		-1, 0, 0 };

	/** rotation matrix for each facing, indexed by side */
	private static final int[][]
			roat3tEachSide = {
			turnUP, turnDown, turnBackwd, noTurning, turnLeft, turnRight
		};

	/**Front To ZFront
	 * 
	 * @param facing
	 * @param retVal
	 * @param x3args
	 * @param y3args
	 * @param z3args
	 * @return int[3]([x'y'z'])
	 */
	public static final int[] rotateFacingToZFront(int facing, int[] retVal, int x3args, int y3args, int z3args) {
		// retVal must hold at least 3 elements; it is overwritten and returned. Each output takes
		// a column of the row-major matrix, so the vector is multiplied by the transpose. For
		// facing 4 (turnLeft), (1,0,0) becomes (0,0,-1); facing 3 returns the input unchanged. A
		// facing outside 0-5 throws ArrayIndexOutOfBoundsException.
		final int x = x3args;
		final int y = y3args;
		final int z = z3args;
		retVal[0] = x * roat3tEachSide[facing][0] + y * roat3tEachSide[facing][3] + z * roat3tEachSide[facing][6];
		retVal[1] = x * roat3tEachSide[facing][1] + y * roat3tEachSide[facing][4] + z * roat3tEachSide[facing][7];
		retVal[2] = x * roat3tEachSide[facing][2] + y * roat3tEachSide[facing][5] + z * roat3tEachSide[facing][8];
		return retVal;
	}

	/**
	 * For each facing this holds the transpose of the roat3tEachSide entry, which is its inverse.
	 * So rotateZFrontToFacing undoes rotateFacingToZFront for the same facing: facing 4
	 * (turnRight) maps (0,0,-1) back to (1,0,0).
	 */
	private static final int[][]
			roatEachSidet3 = {
			turnDown, turnUP, turnBackwd, noTurning, turnRight, turnLeft
		};

	/**ZFront to Front
	 * @param facing
	 * @param retVal
	 * @param x3args
	 * @param y3args
	 * @param z3args
	 * @return int[3]([x'y'z'])
	 */
	public static final int[] rotateZFrontToFacing(int facing, int[] retVal, int x3args, int y3args, int z3args) {
		final int x = x3args;
		final int y = y3args;
		final int z = z3args;
		retVal[0] = x * roatEachSidet3[facing][0] + y * roatEachSidet3[facing][3] + z * roatEachSidet3[facing][6];
		retVal[1] = x * roatEachSidet3[facing][1] + y * roatEachSidet3[facing][4] + z * roatEachSidet3[facing][7];
		retVal[2] = x * roatEachSidet3[facing][2] + y * roatEachSidet3[facing][5] + z * roatEachSidet3[facing][8];
		return retVal;
	}

	/**
	 * Each row is a permutation of 0-5 and the inverse of the same row in turnfacetozpositive. In
	 * row 0, this table maps 0 to 3 and that one maps 3 back to 0.
	 */
	private static int[][] turnfaceWithCore = {
		{ 3, 2, 0, 1, 4, 5 },
		{ 2, 3, 1, 0, 4, 5 },
		{ 0, 1, 3, 2, 5, 4 },
		{ 0, 1, 2, 3, 4, 5 },
		{ 0, 1, 4, 5, 3, 2 },
		{ 0, 1, 5, 4, 2, 3 }
	};

	/**
	 * core map table 0=>0,1=>1,2=> turn Negative 2,3=>turn posi,4=>turn left,5=> turn right
	 * @param baseFacing
	 * @param facing
	 * @return
	 */
	
	public static short rotateSideOrFacingBasedOnBaseFacing(int baseFacing, int facing) {
		return rotateSideOrFacingBasedOnBaseFacing(baseFacing,facing,0);
	}
	
	public static short rotateSideOrFacingBasedOnBaseFacing(int baseFacing, int facing, int connectSide) {
		// An out-of-range argument returns 0, which is also the down side, so callers cannot tell
		// a rejected input from a real result.
		if (baseFacing < 0 || baseFacing > 5) {
			return 0;
		}
		if (facing < 0 || facing > 5) {
			return 0;
		}
		// connectSide 1 picks the inverse table. This overload with connectSide 1 therefore equals
		// convertSideFacingFromFaceBasedToZpositive with 0, and the reverse also holds.
		if(connectSide == 1){
			return (short) turnfacetozpositive[baseFacing][facing];
		}
		return (short) turnfaceWithCore[baseFacing][facing];
	}

	private static int[][]
			turnfacetozpositive = {
			{ 2, 3, 1, 0, 4, 5 },
			{ 3, 2, 0, 1, 4, 5 },
			{ 0, 1, 3, 2, 5, 4 },
			{ 0, 1, 2, 3, 4, 5 },
			{ 0, 1, 5, 4, 2, 3 },
			{ 0, 1, 4, 5, 3, 2 },};

	/**
	 * convert front face meta to z-front meta
	 * 
	 * meta refer ForgeDirection
	 * 
	 * connectSide=1 swaps to the other table
	 *  
	 * @param baseFacing
	 *            0-5
	 * @param facing
	 *            0-5
	 * @return
	 */
	
	public static short convertSideFacingFromFaceBasedToZpositive(int baseFacing, int facing) {
		return convertSideFacingFromFaceBasedToZpositive(baseFacing,facing,0);
	}
	
	public static short convertSideFacingFromFaceBasedToZpositive(int baseFacing, int facing, int connectSide) {

		if (baseFacing < 0 || baseFacing > 5) {
			return 0;
		}
		if (facing < 0 || facing > 5) {
			return 0;
		}
		// Mirror of the swap in rotateSideOrFacingBasedOnBaseFacing: connectSide 1 selects
		// turnfaceWithCore instead of turnfacetozpositive.
		if(connectSide == 1){
			return (short) turnfaceWithCore[baseFacing][facing];
		}
		return (short) turnfacetozpositive[baseFacing][facing];
	}

	/**
	 * {0=down, 1=up, 2=north, 3=south, 4=west, 5=east};
	 * refer to ForgeDirection,setting for Mirror Right and left only
	 */
	public static int[][] faceConvertOnflipWE = {
		{ 0, 1, 2, 3, 5, 4 },
		{ 0, 1, 2, 3, 5, 4 },
		{ 0, 1, 2, 3, 5, 4 },
		{ 0, 1, 2, 3, 5, 4 },
		{ 0, 1, 2, 3, 5, 4 },
		{ 0, 1, 2, 3, 5, 4 },
	};

	/**
	 * {0=down, 1=up, 2=north, 3=south, 4=west, 5=east};
	 * refer to ForgeDirection,setting for Mirror north and south only
	 */
	public static int[][] faceConvertOnflipSN = {
		{ 0, 1, 3, 2, 4, 5 },
		{ 0, 1, 3, 2, 4, 5 },
		{ 0, 1, 3, 2, 4, 5 },
		{ 0, 1, 3, 2, 4, 5 },
		{ 0, 1, 3, 2, 4, 5 },
		{ 0, 1, 3, 2, 4, 5 },
	};

	/**
	 * {0=down, 1=up, 2=north, 3=south, 4=west, 5=east};
	 * refer to ForgeDirection,setting for Rotate x 180 only
	 */
	public static int[][] faceConvertOnflipUD = {
		{ 1, 0, 3, 2, 4, 5 },
		{ 1, 0, 3, 2, 4, 5 },
		{ 0, 1, 3, 2, 4, 5 },
		{ 0, 1, 3, 2, 4, 5 },
		{ 0, 1, 2, 3, 5, 4 },
		{ 0, 1, 2, 3, 5, 4 },
	};

	/**
	 * return face value base on base rotation and input side
	 * @param flipTable
	 * @param baseRenderSide
	 * @param facing
	 * @return
	 */
	public static int convertFacingOnFlip(int[][]flipTable, int baseRenderSide, int facing) {
		// Out-of-range sides return 0, the same as down. flipTable itself is not checked and needs
		// at least 6 rows of 6 entries.
		if (baseRenderSide < 0 || baseRenderSide > 5) {
			return 0;
		}
		if (facing < 0 || facing > 5) {
			return 0;
		}
		return flipTable[baseRenderSide][facing];
	}

	/**
	 * [rotatedSide][face - 2][side]
	 * rotatedSide = metatData in ForgeDirection
	 * side => side without rotated within formula
	 * face => face at Z front side
	 */
	private static int[][][]
			sideOnRotatedSideAndFace =
			{
				{ { 0, 1, 3, 2, 5, 4 }, { 0, 1, 2, 3, 4, 5 }, { 0, 1, 5, 4, 2, 3 }, { 0, 1, 4, 5, 3, 2 } }, //down
				{ { 1, 0, 2, 3, 5, 4 }, { 1, 0, 3, 2, 4, 5 }, { 1, 0, 5, 4, 3, 2 }, { 1, 0, 4, 5, 2, 3 } }, //up
				{ { 2, 3, 0, 1, 5, 4 }, { 2, 3, 1, 0, 4, 5 }, { 2, 3, 5, 4, 1, 0 }, { 2, 3, 4, 5, 0, 1 } }, //north
				{ { 3, 2, 1, 0, 5, 4 }, { 3, 2, 0, 1, 4, 5 }, { 3, 2, 5, 4, 0, 1 }, { 3, 2, 4, 5, 1, 0 } }, //south
				{ { 4, 5, 3, 2, 0, 1 }, { 4, 5, 2, 3, 1, 0 }, { 4, 5, 0, 1, 2, 3 }, { 4, 5, 1, 0, 3, 2 } }, //west
				{ { 5, 4, 3, 2, 1, 0 }, { 5, 4, 2, 3, 0, 1 }, { 5, 4, 1, 0, 2, 3 }, { 5, 4, 0, 1, 3, 2 } }, //east
			};

	/**
	 * returns the side after rotating by rotatedSide and face
	 * 
	 * @param rotatedSide 0-5
	 * @param face 2-5
	 * @param side 0-5
	 * @return
	 */
	public static short getSideWhenRotatedSideAndFace(int rotatedSide, int face, int side) {
		// No range check: a face outside 2-5, or a side or rotatedSide outside 0-5, throws
		// ArrayIndexOutOfBoundsException. For example, rotatedSide 0, face 3, side 2 reads row
		// {0,1,2,3,4,5} and returns 2.
		return (short) sideOnRotatedSideAndFace[rotatedSide][face - 2][side];
	}

	/**turns a horizontal face meta (2-5) by 90 degrees,
	 * any other value gives 3
	 * */
	public static int rotateFaceMeta(int faceMeta, boolean clockwise) {
		// Clockwise cycles 2→5→3→4→2 and the other direction reverses it, so four turns the same
		// way return the start.
		if (clockwise) {
			switch (faceMeta) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				return 5;
			case 3:
				return 4;
			case 4:
				return 2;
			case 5:
				return 3;
			}
		} else {
			switch (faceMeta) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				return 4;
			case 3:
				return 5;
			case 4:
				return 3;
			case 5:
				return 2;
			}
		}
		// Sides 0 and 1 and any out-of-range value all fall through to 3 (south).
		return 3;
	}

	/**cycles the side meta 0-5 to the next side,
	 * any other value gives 3
	 * */
	public static int rotateSideMeta(int sideMeta) {

		// Six calls return the starting side.
		switch (sideMeta) {
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		case 5:
			return 0;
		}
		return 3;
	}

	// **********************************
	// for RenderModel Rotation
	public static final float[] roatYawEachSide = { 0f, 0f, 180f, 0f, -90f, 90f };
	/**
	 * Same values as roatYawEachSide with the west and east signs negated.
	 */
	public static final float[] entityYawEachSide = { 0f, 0f, 180f, 0f, 90f, -90f };
	/**
	 * Swaps the north and south values of entityYawEachSide.
	 */
	public static final float[] entityYawEachSideNagateZ = { 0f, 0f, 0f, 180f, 90f, -90f };

	// **********************************
	/**0=X=WE,1=Y=UD,2=Z=NS*/
	private static final int[] EXTENDER_SIDEtoAXIS = { 1, 1, 2, 2, 0, 0 };

	/**
	 * return axis
	 * 
	 * [side] 0=X=WE,1=Y=UD,2=Z=NS, 1 for an invalid side
	 * @param rotSide
	 * @return
	 */
	public static final int getExtenderAxis(int rotSide) {
		// An invalid side returns 1, the Y axis, which is indistinguishable from a real up or down
		// side.
		if (rotSide < 0 || rotSide > 5) {
			return 1;
		}
		return EXTENDER_SIDEtoAXIS[rotSide];
	}

	/**
	 * get neighbour joint tile
	 * 
	 * @param world
	 * @param x
	 * @param y
	 * @param z
	 * @param side
	 * @return
	 */
	public static TileEntityJoint getSideNeighbourTe(World world, int x, int y, int z, int side) {

		// side is not range-checked; a value outside 0-5 throws before the world is queried.
		int nx = x + JBRotationUtil.side_matrix[side][0];
		int ny = y + JBRotationUtil.side_matrix[side][1];
		int nz = z + JBRotationUtil.side_matrix[side][2];
		return BlockJointBase.getTileEntityJointerBase(world, nx, ny, nz);
	}

	/**
	 * Same side order as side_matrix, with each offset scaled to half a block.
	 */
	public static double[][] DOUBLE_SIDE_HALF_OFFSET = {
		{ 0.0D, -0.5D, 0.0D }, { 0.0D, 0.5D, 0.0D }, { 0.0D, 0.0D, -0.5D }, { 0.0D, 0.0D, 0.5D }, { -0.5D, 0.0D, 0.0D }, { 0.5D, 0.0D, 0.0D }
	};

	public static int getPlayerFacingOpposite(EntityPlayer player) {
		// The & 3 keeps the quadrant in 0-3 even when the product is negative. Adding 2 and taking
		// %4 then shifts it, so the overall mapping is quadrant 0→2, 1→5, 2→3 and 3→4.
		int playerSide = (MathHelper.func_76128_c((double) (player.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3) + 2;
		playerSide %= 4;
		int facing = 3;
		if (playerSide == 1) {
			facing = 4;
		}
		if (playerSide == 2) {
			facing = 2;
		}
		if (playerSide == 3) {
			facing = 5;
		}
		return facing;
	}

	//*****************
	// Matrix for block rotation
	public static final double[] matirxRoat3to2 = { -1, 0, 0, 0, 1, 0, 0, 0, -1 };
	public static final double[] matirxRoat3to4 = { 0, 0, 1, 0, 1, 0, -1, 0, 0 };
	public static final double[] matirxRoat3to5 = { 0, 0, -1, 0, 1, 0, 1, 0, 0 };

	public static final double[] matirxRoat0to2 = { 1, 0, 0, 0, 0, 1, 0, -1, 0 };
	public static final double[] matirxRoat0to3 = { 1, 0, 0, 0, 0, -1, 0, 1, 0 };

	public static final double[] matirxRoat0to4 = { 0, -1, 0, 1, 0, 0, 0, 0, 1 };
	public static final double[] matirxRoat0to5 = { 0, 1, 0, -1, 0, 0, 0, 0, 1 };

	/**
	 * Mutates vecA in place and returns the same object. It rotates about the centre using the
	 * same transposed multiply as rotateFacingToZFront. With matirxRoat3to4, the offset (1,0,0)
	 * becomes (0,0,1).
	 */
	public static final Vec3 rotateVec(Vec3 vecA, double centerX, double centerY, double centerZ, double[] matirxRoat) {
		final double x = vecA.field_72450_a - centerX;
		final double y = vecA.field_72448_b - centerY;
		final double z = vecA.field_72449_c - centerZ;

		double nx = x * matirxRoat[0] + y * matirxRoat[3] + z * matirxRoat[6];
		double ny = x * matirxRoat[1] + y * matirxRoat[4] + z * matirxRoat[7];
		double nz = x * matirxRoat[2] + y * matirxRoat[5] + z * matirxRoat[8];

		vecA.field_72450_a = nx + centerX;
		vecA.field_72448_b = ny + centerY;
		vecA.field_72449_c = nz + centerZ;
		return vecA;
	}

	/**
	 * @param aabb
	 * @param centerX
	 * @param centerY
	 * @param centerZ
	 * @param matirxRoat
	 * @return
	 */
	public static final AxisAlignedBB rotateAABBAt(AxisAlignedBB aabb, double centerX, double centerY, double centerZ, double[] matirxRoat) {
		// Only the min and max corners are rotated. Every matrix here has a single ±1 per row, so
		// those corners stay opposite corners of an axis-aligned box.
		double minx = aabb.field_72340_a - centerX;
		double miny = aabb.field_72338_b - centerY;
		double minz = aabb.field_72339_c - centerZ;

		double maxx = aabb.field_72336_d - centerX;
		double maxy = aabb.field_72337_e - centerY;
		double maxz = aabb.field_72334_f - centerZ;

		double mx1 = minx * matirxRoat[0] + miny * matirxRoat[3] + minz * matirxRoat[6];
		double my1 = minx * matirxRoat[1] + miny * matirxRoat[4] + minz * matirxRoat[7];
		double mz1 = minx * matirxRoat[2] + miny * matirxRoat[5] + minz * matirxRoat[8];
		double mx2 = maxx * matirxRoat[0] + maxy * matirxRoat[3] + maxz * matirxRoat[6];
		double my2 = maxx * matirxRoat[1] + maxy * matirxRoat[4] + maxz * matirxRoat[7];
		double mz2 = maxx * matirxRoat[2] + maxy * matirxRoat[5] + maxz * matirxRoat[8];

		minx = mx1 + centerX;
		miny = my1 + centerY;
		minz = mz1 + centerZ;

		maxx = mx2 + centerX;
		maxy = my2 + centerY;
		maxz = mz2 + centerZ;

		// The min/max reorder is needed because a sign flip swaps the bounds. With matirxRoat3to2
		// and centre x 0.5, x 0..1 gives min 1.0 and max 0.0, and the reorder restores 0..1. The
		// box is modified in place.
		aabb.field_72340_a = Math.min(minx, maxx);
		aabb.field_72338_b = Math.min(miny, maxy);
		aabb.field_72339_c = Math.min(minz, maxz);

		aabb.field_72336_d = Math.max(minx, maxx);
		aabb.field_72337_e = Math.max(miny, maxy);
		aabb.field_72334_f = Math.max(minz, maxz);
		return aabb;
	}

}

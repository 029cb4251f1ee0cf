/*
 * Builds a triangle mesh from carved density voxels using marching cubes over a padded grid. The
 * gather methods copy a block's own dim³ densities into the interior of a (dim+2)³ grid. For joint
 * type 4 pieces they also fill the one-voxel border from matching neighbours, found by a
 * breadth-first search over a 3x3x3 neighbourhood and remapped through precomputed index tables.
 * buildMesh then walks the grid's cells and places vertices on edges where density crosses 16,
 * sharing them between cells through generation-stamped edge caches, and writes a packed normal
 * per index. setUpHelper must run before any gather or build, since it creates every static table,
 * and the static scratch arrays are shared by all calls.
 */
package jp.mc.ancientred.jointblock.carving.mcube;

import java.util.Arrays;

import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class MCubeMeshBuilder {

    /**
     * The single object whose vertex, index and normal buffers buildMesh fills; the constructor is
     * private, so all mesh output goes through these buffers.
     */
    public static final MCubeMeshBuilder instance = new MCubeMeshBuilder();

    /**
     * A corner counts as inside when its density is at or above 16; gathered values are masked to
     * 5 bits, so densities range 0..31 and 16 is the midpoint.
     */
    public static final short DENSITY_THRESHOLD = 16;
    public static final float DENSITY_THRESHOLDF = (float) DENSITY_THRESHOLD;

    /**
     * Size of the vertex, index and normal buffers.
     */
    public static final int VERTICES_BUF_COUNT = 2058;
    /**
     * Caching length for each dimensional
     */
    public static int[][] dimenLens;
    /**
     * Vertex index cache for each dimensional
     */
    public static JBMCubeTable.VertEdgeCache[][][] vCacheDim;
    /**
     * Cache reference for each dimensional
     */
    public static JBMCubeTable.VertEdgeCache[][][] vCacheRefByEdgeIndexDim;
    /**
     * The table to gather off-block data.
     * dim[dim][top|middle|bottom][neighbourCellID][sourceFacing][destinationFacing]
     * ent = {sourceInt * 4 | sourceShift, destinationBase}
     */
    private static int[][][][][][] gatherTableDim;

    /**
     * Tile entities found around the centre block, indexed x + y*3 + z*9 with the centre at 13; it
     * is reset before each search and emptied again slot by slot as the gather loop reads it.
     */
    private static TileEntityJoint[] teAround;

    /**
     * Indices of teAround in the order they were found; the search expands entries from this list
     * round by round.
     */
    private static int[] teAroundStack;

    /**
     * All-null array copied over teAround to reset it before a search.
     */
    private static TileEntityJoint[] teAroundEmpty;

    /**
     * JointParts counterpart of teAround, with the same x + y*3 + z*9 indexing and the same reset
     * and clearing rules.
     */
    private static JointParts[] jointAround;

    private static int[] jointAroundStack;

    private static JointParts[] jointAroundEmpty;

    /**
     * Maps a 0..26 neighbourhood index back to {x, y, z}; it is built with x fastest, so it
     * inverts x + y*3 + z*9.
     */
    private static int[][] idx2XYZ;

    /**
     * For each dim 2..5 the padded grid has len = dim+2 points per axis, with strides x=1, z=len
     * and y=len*len; for example, dim 3 gives len 5 and strides 1, 5 and 25. Slots 0 and 1 of the
     * per-dim arrays stay null.
     */
    public static void setUpHelper() {
        dimenLens = new int[6][];
        vCacheDim = new JBMCubeTable.VertEdgeCache[6][][];
        vCacheRefByEdgeIndexDim = new JBMCubeTable.VertEdgeCache[6][][];

        for (int dim = 2; dim <= 5; dim++) {
            int len = dim + 2;
            int size = len * len * len;
            dimenLens[dim] = new int[3];
            vCacheDim[dim] = new JBMCubeTable.VertEdgeCache[size][];
            vCacheRefByEdgeIndexDim[dim] = new JBMCubeTable.VertEdgeCache[size][];

            int xdimen;
            int ydimen;
            int zdimen;
            dimenLens[dim][0] = xdimen = 1;
            dimenLens[dim][2] = zdimen = len;
            int y;
            dimenLens[dim][1] = ydimen = len * len;

            for (y = 0; y < len; ++y) {
                for (int x = 0; x < len; ++x) {
                    for (int z = 0; z < len; ++z) {
                        // Each grid point owns three cache slots; EDGE_REF[edge][3] picks one of
                        // them, so a vertex on an edge is keyed by a grid point plus a slot.
                        JBMCubeTable.VertEdgeCache[] ary = new JBMCubeTable.VertEdgeCache[3];
                        ary[0] = new JBMCubeTable.VertEdgeCache();
                        ary[1] = new JBMCubeTable.VertEdgeCache();
                        ary[2] = new JBMCubeTable.VertEdgeCache();
                        vCacheDim[dim][x * xdimen + y * ydimen + z * zdimen] = ary;
                    }
                }
            }

            // Cells run 0..dim per axis, one fewer than the points. Each of a cell's 12 edges is
            // resolved to the shared slot object, so two cells touching the same edge hold the
            // same VertEdgeCache and buildMesh computes that vertex once.
            for (y = 0; y <= dim; ++y) {
                for (int x = 0; x <= dim; ++x) {
                    for (int z = 0; z <= dim; ++z) {
                        JBMCubeTable.VertEdgeCache[] vECaches = new JBMCubeTable.VertEdgeCache[12];

                        for (int edge = 0; edge < 12; ++edge) {
                            int nx = x + JBMCubeTable.EDGE_REF[edge][0];
                            int ny = y + JBMCubeTable.EDGE_REF[edge][1];
                            int nz = z + JBMCubeTable.EDGE_REF[edge][2];
                            int rIndex = JBMCubeTable.EDGE_REF[edge][3];
                            vECaches[edge] = vCacheDim[dim][nx * xdimen + ny * ydimen + nz * zdimen][rIndex];
                        }

                        vCacheRefByEdgeIndexDim[dim][x * xdimen + y * ydimen + z * zdimen] = vECaches;
                    }
                }
            }
        }

        // The gather tables read dimenLens, so they are built only after it is filled.
        setUpGatherHelperTable();
    }

    /**
     * Layer ids: tmb 0 is the layer above (yMod 1), 1 is the block's own layer (yMod 0) and 2 is
     * the layer below (yMod -1); the loops derive yMod by counting down from 1 alongside tmb.
     */
    private static int TMB_TOP = 0;
    private static int TMB_MID = 1;
    private static int TMB_BOT = 2;

    /**
     * Positions inside a neighbour row: X and Z are the horizontal offset, SRC_C1/C2 and DST_C1/C2
     * are corner ids into CORNERS_BY_SIDE, and Y is the vertical offset for rows that carry one.
     */
    private static final int NCELL_UNDRAW = 0;
    private static final int NCELL_X = 1;
    private static final int NCELL_Z = 2;
    private static final int NCELL_SRC_C1 = 3;
    private static final int NCELL_SRC_C2 = 4;
    private static final int NCELL_DST_C1 = 5;
    private static final int NCELL_DST_C2 = 6;
    private static final int NCELL_Y = 7;

    /**
     * Row length selects the handling. Rows shorter than 7 map a single corner column, rows of 7
     * map a strip between corners C1 and C2, and rows of 8 also carry NCELL_Y and are used only in
     * the layer whose yMod equals it.
     */
    private static final int EX1_NCELL_LEN = NCELL_DST_C2 + 1;
    private static final int EX2_NCELL_LEN = NCELL_DST_C2 + 2;


    /**
     * CORNERS_BY_SIDE[corner][facing-2] gives {x at low end, z at low end} for that corner under a
     * facing. Each row lists all four combinations once, so changing facing moves a corner around
     * the square; for example, corner 0 at facing 3 is {true, true}, which is x=0 and z=0.
     */
    private static boolean[][][] CORNERS_BY_SIDE = {
        {{false, false}, {true, true}, {true, false}, {false, true}},
        {{false, true}, {true, false}, {false, false}, {true, true}},
        {{true, false}, {false, true}, {true, true}, {false, false}},
        {{true, true}, {false, false}, {false, true}, {true, false}}
    };

    // undraw, x, z, src c1, src c2, dst c1
    private static int[][] CORNER_NEIGHBOUR = {
        {1, -1, -1, 3, 0, 0},
        {0, -1, 1, 2, 0, 1},
        {0, 1, -1, 1, 0, 2},
        {0, 1, 1, 0, 0, 3}
    };

    /**
     * Rows 0 and 1 are straight below and above (x=z=0, Y of -1 and 1) and copy a whole face from
     * corner 0 to corner 3. Rows 2..5 are the four horizontal sides, each taking the strip between
     * two source corners.
     */
    private static int[][] SIDE_NEIGHBOUR = {
        {0, 0, 0, 0, 3, 0, 3, -1},
        {0, 0, 0, 0, 3, 0, 3, 1},
        {1, 0, -1, 1, 3, 0, 2},
        {0, 0, 1, 2, 0, 3, 1},
        {1, -1, 0, 3, 2, 1, 0},
        {0, 1, 0, 0, 1, 2, 3}
    };

    /**
     * This order of 4 corners then 6 sides defines nCellId, which indexes gatherTableDim both when
     * it is built and when it is read, so both loops must walk it the same way.
     */
    private static int[][] NEIGHBOURS = {
        CORNER_NEIGHBOUR[0], CORNER_NEIGHBOUR[1], CORNER_NEIGHBOUR[2], CORNER_NEIGHBOUR[3],
        SIDE_NEIGHBOUR[0], SIDE_NEIGHBOUR[1], SIDE_NEIGHBOUR[2], SIDE_NEIGHBOUR[3], SIDE_NEIGHBOUR[4], SIDE_NEIGHBOUR[5]
    };

    /**
     * Builds one int array per dim, layer, neighbour, source facing and destination facing,
     * holding {source voxel index, padded destination index} pairs. The largest output is 25 pairs
     * for dim 5 (a 5x5 face in one layer, or a 5-long strip over 5 layers), which is 50 ints, the
     * size of workArray.
     */
    private static void setUpGatherHelperTable() {
        int[] workArray = new int[50];
        gatherTableDim = new int[6][][][][][];

        for (int dim = 2; dim <= 5; dim++) {
            int[][][][][] gatherTableTmb = gatherTableDim[dim] = new int[3][][][][];
            for (int tmb=0,yMod=1; tmb< 3; tmb++,yMod--) {
                // Generate the table for each neighbour cell of this layer
                int[][][][] gatherTableNeighb = gatherTableTmb[tmb] = new int[NEIGHBOURS.length][][][];
                for (int n = 0; n < NEIGHBOURS.length; n++) {
                    int[] nCell = NEIGHBOURS[n];
                    // Above/below rows outside their own layer get no table, leaving a null entry;
                    // the gather loops skip the same rows, so they never read it.
                    if (nCell.length == EX2_NCELL_LEN && nCell[NCELL_Y] != yMod) {
                        continue;
                    }
                    // Generate source and destination mapping table
                    int[][][] gatherTableSrcF = gatherTableNeighb[n] = new int[4][][];
                    for (int sourceFacing = 0; sourceFacing < 4; sourceFacing++) {
                        int[][] gatherTableDstF = gatherTableSrcF[sourceFacing] = new int[4][];
                        for (int destinationFacing = 0; destinationFacing < 4; destinationFacing++) {
                            int arrayLen = createGatherTable(workArray, nCell, dim, sourceFacing, destinationFacing, tmb);
                            gatherTableDstF[destinationFacing] = Arrays.copyOf(workArray, arrayLen);
                        }
                    }
                }
            }
        }

        // Scratch arrays for the 3x3x3 neighbourhood search, 27 slots each.
        teAround = new TileEntityJoint[27];
        teAroundEmpty = new TileEntityJoint[teAround.length];
        teAroundStack = new int[teAround.length];
        jointAround = new JointParts[27];
        jointAroundEmpty = new JointParts[jointAround.length];
        jointAroundStack = new int[jointAround.length];
        idx2XYZ = new int[jointAround.length][];
        int cnt = 0;
        // z is the outer loop and x the inner one, so cnt equals x + y*3 + z*9.
        for (int z=0; z<3; z++) {
            for (int y=0; y<3; y++) {
                for (int x=0; x<3; x++) {
                    idx2XYZ[cnt++] = new int[] {x,y,z};
                }
            }
        }
    }

    /**
     * Fills the work array with {source index, destination index} pairs.
     * @param sourceFacing facing with -2 offset added
     * @param destinationFacing facing with -2 offset added
     * @return number of used array entries
     */
    private static int createGatherTable(int[] workArray, int[] nCell, int dim,
        int sourceFacing, int destinationFacing, int tmb) {
        int usedArrayCount = 0;
        // Facings arrive as 0..3 and are shifted back to 2..5; every CORNERS_BY_SIDE lookup below
        // subtracts 2 again.
        sourceFacing += 2;
        destinationFacing += 2;

        // source(x * 1 + y * dim * dim + z * dim) |
        // dest(x * 1 + y * (dim+2) * (dim+2) + z * (dim+2))
        int xDstDimen = dimenLens[dim][0];
        int yDstDimen = dimenLens[dim][1];
        int zDstDimen = dimenLens[dim][2];
        // Source voxels are unpadded dim³ data with x fastest, then z, then y, the same order
        // copyToGatherFromMain reads.
        int xSrcDimen = 1;
        int ySrcDimen = dim * dim;
        int zSrcDimen = dim;

        int srcDimEnd = dim - 1;
        int destDimEnd = (dim + 2) - 1;

        if (nCell.length >= EX1_NCELL_LEN) {
            // Not undraw cell
            int xa;
            int xb;
            int za;
            int zb;
            // The source walk starts at (xa, za) and ends at (xb, zb); a true flag picks
            // coordinate 0 and false picks srcDimEnd.
            xa = CORNERS_BY_SIDE[nCell[NCELL_SRC_C1]][sourceFacing - 2][0] ? 0 : srcDimEnd;
            za = CORNERS_BY_SIDE[nCell[NCELL_SRC_C1]][sourceFacing - 2][1] ? 0 : srcDimEnd;

            xb = CORNERS_BY_SIDE[nCell[NCELL_SRC_C2]][sourceFacing - 2][0] ? 0 : srcDimEnd;
            zb = CORNERS_BY_SIDE[nCell[NCELL_SRC_C2]][sourceFacing - 2][1] ? 0 : srcDimEnd;

            int xDir;
            int zDir;
            // The walk steps toward the end corner, so it runs backwards when the start coordinate
            // is the larger one.
            xDir = xa > xb ? -1 : 1;
            zDir = za > zb ? -1 : 1;

            int dx;
            int dz;
            int dxa;
            int dxb;
            int dza;
            int dzb;
            int dxDir;
            int dzDir;
            boolean dxFirst = false;
            boolean dzFirst = false;
            boolean isDoubleMove = true;

            boolean da = CORNERS_BY_SIDE[nCell[NCELL_DST_C1]][destinationFacing - 2][0];
            boolean db = CORNERS_BY_SIDE[nCell[NCELL_DST_C2]][destinationFacing - 2][0];
            // When the two destination corners differ in x, x runs over the interior
            // 1..destDimEnd-1, starting at the end C1 names. Otherwise x is pinned to border 0 or
            // destDimEnd and the walk cannot move both axes; with dim 2, destDimEnd is 3 and the
            // interior is 1..2.
            if (da != db) {
                dxa = (da ? 1 : destDimEnd - 1);
                dxb = (db ? 1 : destDimEnd - 1);
                dxDir = (da ? 1 : -1);
            } else {
                dxa = (da ? 0 : destDimEnd);
                dxb = (db ? 0 : destDimEnd);
                dxDir = 0;
                isDoubleMove = false;
            }

            da = CORNERS_BY_SIDE[nCell[NCELL_DST_C1]][destinationFacing - 2][1];
            db = CORNERS_BY_SIDE[nCell[NCELL_DST_C2]][destinationFacing - 2][1];
            if (da != db) {
                dza = (da ? 1 : destDimEnd - 1);
                dzb = (db ? 1 : destDimEnd - 1);
                dzDir = (da ? 1 : -1);
            } else {
                dza = (da ? 0 : destDimEnd);
                dzb = (db ? 0 : destDimEnd);
                dzDir = 0;
                isDoubleMove = false;
            }

            // Only whole-face rows move both destination axes. With both facings in {2,3}, or both
            // outside it, each inner source step advances destination z; otherwise it advances
            // destination x, which swaps the axes.
            if (isDoubleMove) {
                boolean isSrcGroup23 = sourceFacing == 2 || sourceFacing == 3;
                boolean isDstGroup23 = destinationFacing == 2 || destinationFacing == 3;
                if (dzFirst = isSrcGroup23 == isDstGroup23) {
                    dxFirst = false;
                } else {
                    dxFirst = true;
                }
            }

            dx = dxa;
            dz = dza;
            int x = xa;
            int z;
            int dy;
            // The outer loop walks source x from xa to xb and the inner loop walks z from za to
            // zb, emitting pairs at each position.
            while (true) {
                z = za;
                while (true) {
                    dy = 1;
                    // Top takes the neighbour's y=0 slice into padded y=destDimEnd, bottom takes
                    // its y=srcDimEnd slice into padded y=0, and middle maps each yi to dy = yi+1.
                    // For example, with dim 2 in the middle layer, x=1, z=0, dx=3 and dz=1 give
                    // the pairs (1, 23) and (5, 39).
                    if (tmb == TMB_TOP) {
                        workArray[usedArrayCount++] = x * xSrcDimen + 0 * ySrcDimen + z * zSrcDimen;
                        workArray[usedArrayCount++] = dx * xDstDimen + destDimEnd * yDstDimen + dz * zDstDimen;
                    } else if (tmb == TMB_BOT) {
                        workArray[usedArrayCount++] = x * xSrcDimen + srcDimEnd * ySrcDimen + z * zSrcDimen;
                        workArray[usedArrayCount++] = dx * xDstDimen + 0 * yDstDimen + dz * zDstDimen;
                    } else {
                        for (int yi = 0; yi < dim; yi++) {
                            workArray[usedArrayCount++] = x * xSrcDimen + yi * ySrcDimen + z * zSrcDimen;
                            workArray[usedArrayCount++] = dx * xDstDimen + dy * yDstDimen + dz * zDstDimen;
                            dy += 1;
                        }
                    }
                    // For strips both flags are false, so both axes advance, but one direction is
                    // 0 and only the moving axis changes.
                    if (!dzFirst) {
                        dx += dxDir;
                    }
                    if (!dxFirst) {
                        dz += dzDir;
                    }
                    // At the end of a source row, a whole-face walk moves the destination to its
                    // next row and resets the inner axis.
                    if (z == zb) {
                        // End of a source row: move the destination to the next row
                        if (dzFirst) {
                            dx += dxDir;
                            dz = dza;
                        }
                        if (dxFirst) {
                            dx = dxa;
                            dz += dzDir;
                        }
                        // Returning once the last row finishes gives the count of ints written,
                        // always an even number.
                        if (x == xb) {
                            return usedArrayCount;
                        }
                        x += xDir;
                        break;
                    }
                    z += zDir;
                }
            }
        } else {
            // Undrawed cell found
            int x;
            int z;
            int dz;
            int dx;
            int dy;
            // Corner rows emit a single column: source corner C1 maps to padded corner C1, giving
            // one pair for top or bottom and dim pairs for the middle layer.
            x = CORNERS_BY_SIDE[nCell[NCELL_SRC_C1]][sourceFacing - 2][0] ? 0 : srcDimEnd;
            z = CORNERS_BY_SIDE[nCell[NCELL_SRC_C1]][sourceFacing - 2][1] ? 0 : srcDimEnd;

            dx = CORNERS_BY_SIDE[nCell[NCELL_DST_C1]][destinationFacing - 2][0] ? 0 : destDimEnd;
            dz = CORNERS_BY_SIDE[nCell[NCELL_DST_C1]][destinationFacing - 2][1] ? 0 : destDimEnd;

            dy = 1;
            if (tmb == TMB_TOP) {
                workArray[usedArrayCount++] = x * xSrcDimen + 0 * ySrcDimen + z * zSrcDimen;
                workArray[usedArrayCount++] = dx * xDstDimen + destDimEnd * yDstDimen + dz * zDstDimen;
            } else if (tmb == TMB_BOT) {
                workArray[usedArrayCount++] = x * xSrcDimen + srcDimEnd * ySrcDimen + z * zSrcDimen;
                workArray[usedArrayCount++] = dx * xDstDimen + 0 * yDstDimen + dz * zDstDimen;
            } else {
                for (int yi = 0; yi < dim; yi++) {
                    workArray[usedArrayCount++] = x * xSrcDimen + yi * ySrcDimen + z * zSrcDimen;
                    workArray[usedArrayCount++] = dx * xDstDimen + dy * yDstDimen + dz * zDstDimen;
                    dy += 1;
                }
            }
        }

        return usedArrayCount;
    }

    /**
     * Fills a padded density grid for a tile entity, reusing mcGatheredData when its dim matches.
     * The block's own data is copied into the interior. For facings 2..5 the border is then filled
     * from neighbours: for joint type 4 these come from a search, each read through the table for
     * its layer, cell and the two facings.
     */
    public static MCubeGathered gatherMCCarvingDataTileEntity(MCubeGathered mcGatheredData, TileEntityJoint te) {
        World world = te.func_145831_w();
        int dim = JBCarvingDataUtil.getCarvingDivide(te.carvingData);
        int pltIndex = JBCarvingDataUtil.getPaletteIndex(te.carvingData);

        // Only dims up to 5 have tables, and the neighbour lookups need a world.
        if (world == null || dim > 5) {
            throw new RuntimeException("Something's wrong!");
        }
        // The buffer size depends on dim, so a buffer of another dim is replaced rather than
        // reused.
        if (mcGatheredData == null || mcGatheredData.dim != dim) {
            mcGatheredData = new MCubeGathered(dim);
        }
        byte[] densityMatrix = mcGatheredData.gatheredDensity;
        copyToGatherFromMain(densityMatrix, te.carvingData, dim, dimenLens[dim][0], dimenLens[dim][1], dimenLens[dim][2]);

        int dstFacing = te.getJointFacing();
        // Facings 0 and 1 have no gather tables, so only the block's own data is filled.
        if (dstFacing <= 1) {
            return mcGatheredData;
        }

        // Only type 4 searches. Other types read teAround as the previous call left it, which is
        // all null because that loop clears every slot it visits.
        if (te.jointType == 4) {
            // ex3, gather neighbour blocks
            System.arraycopy(teAroundEmpty, 0, teAround, 0, teAround.length);
            // The first call from the centre (1,1,1) pushes direct neighbours. Each round then
            // expands the entries pushed before it began, and cnt carries over between rounds, so
            // no entry is expanded twice.
            int stackCnt = gatherNeighbourTe(world, te, dim, pltIndex, 0, 1, 1, 1);
            int cnt = 0;
            for (int searchCnt=0; searchCnt<3; searchCnt++) {
                int len = stackCnt;
                for (;cnt<len; cnt++) {
                    int idx = teAroundStack[cnt];
                    TileEntityJoint base = teAround[idx];
                    stackCnt = gatherNeighbourTe(world, base, dim, pltIndex, stackCnt, idx2XYZ[idx][0], idx2XYZ[idx][1], idx2XYZ[idx][2]);
                }
            }
        }

        for (int tmb=0,yMod=1; tmb<3; tmb++,yMod--) {
            boolean yUnDraw = yMod == 1;
            for (int nCellId = 0; nCellId < NEIGHBOURS.length; nCellId++) {
                // Skip side cells that don't belong to this layer
                int[] nCell = NEIGHBOURS[nCellId];
                if (nCell.length == EX2_NCELL_LEN && nCell[NCELL_Y] != yMod) {
                    continue;
                }

                // The offsets shift from -1..1 to 0..2, giving the same index layout as idx2XYZ.
                int relX = nCell[NCELL_X]+1;
                int relY = yMod+1;
                int relZ = nCell[NCELL_Z]+1;
                int idx = relX+relY*3+relZ*9;

                // Get neighbour block
                // The block must be JBTE and connect side and facing
                TileEntityJoint teNeighbour = teAround[idx];
                // Clearing each slot as it is read leaves teAround all null after the loop, since
                // the three layers together visit every index except 13.
                teAround[idx] = null;

                int srcFacing;
                if (teNeighbour == null || (srcFacing = teNeighbour.getJointFacing()) <= 1) {
                    continue;
                }
                int[] neighbourSrcData = teNeighbour.carvingData;

                // Get mapping table
                int[] gatherTableFor = gatherTableDim[dim][tmb][nCellId][srcFacing-2][dstFacing-2];
                int len = gatherTableFor.length;

                // srcCnt>>2 picks the int holding four 8-bit voxels and (srcCnt&3)*8 the byte
                // within it; only the low 5 bits are kept. For example, srcCnt 6 reads int 1
                // shifted right by 16.
                for (int g = 0; g < len; g += 2) {
                    int srcCnt = gatherTableFor[g+0];
                    int dstDataIndex = gatherTableFor[g+1];
                    densityMatrix[dstDataIndex] =
                        (byte) (neighbourSrcData[srcCnt>>2] >> ((srcCnt&3)<<3) & 0x1F);
                }
            }
        }
        return mcGatheredData;
    }

    /**
     * Checks the six sides of the piece at (baseX, baseY, baseZ) in the 3x3x3 neighbourhood,
     * stores each qualifying neighbour in teAround, pushes its index and returns the new stack
     * count.
     */
    private static int gatherNeighbourTe(World world, TileEntityJoint base, int dim, int palleteIndex, int stackCnt, int baseX, int baseY, int baseZ) {
        for (int side = 0; side < 6; side++) {
            int nX = baseX+ForgeDirection.VALID_DIRECTIONS[side].offsetX;
            if (nX < 0 || nX > 2) {
                continue;
            }
            int nY = baseY+ForgeDirection.VALID_DIRECTIONS[side].offsetY;
            if (nY < 0 || nY > 2) {
                continue;
            }
            int nZ = baseZ+ForgeDirection.VALID_DIRECTIONS[side].offsetZ;
            if (nZ < 0 || nZ > 2) {
                continue;
            }
            int idx = nX+nY*3+nZ*9;
            // The centre (13) is never stored, and an already filled slot keeps its first finder,
            // so no index is pushed twice.
            if (idx == 13 || teAround[idx] != null) {
                continue;
            }
            TileEntityJoint teNeighbour = tryGetSide(world, base, side);
            // A neighbour qualifies only if it is carveable with joint type 4 and carving type 4,
            // and its palette index and divide match the centre's, so its voxels line up with this
            // grid.
            if (teNeighbour != null && teNeighbour.isValidCarveable() && teNeighbour.jointType == 4 &&
                JBCarvingDataUtil.getCarvingType(teNeighbour.carvingData) == 4 &&
                JBCarvingDataUtil.getPaletteIndex(teNeighbour.carvingData) == palleteIndex &&
                JBCarvingDataUtil.getCarvingDivide(teNeighbour.carvingData) == dim) {
                teAround[idx] = teNeighbour;
                teAroundStack[stackCnt++] = idx;
            }
        }
        return stackCnt;
    }

    /**
     * Returns the connected joint on a side. It is the parent, if this piece joins on that side;
     * otherwise it is the world block at the offset, but only when that block's connectSide points
     * back at this one. Otherwise it returns null.
     */
    private static TileEntityJoint tryGetSide(World world, TileEntityJoint te, int side) {
        if (te.jointType != 0 && te.connectSide == side) {
            return te.getConnectedSideTileEntityJointed();
        }
        int sideX = te.field_145851_c + JBRotationUtil.side_matrix[side][0];
        int sideY = te.field_145848_d + JBRotationUtil.side_matrix[side][1];
        int sideZ = te.field_145849_e + JBRotationUtil.side_matrix[side][2];
        TileEntityJoint teNeighb = BlockJointBase.getTileEntityJointerBase(world, sideX, sideY, sideZ);
        if (teNeighb != null && teNeighb.connectSide == ForgeDirection.OPPOSITES[side]) {
            return teNeighb;
        }
        return null;
    }

    /**
     * Same gather as the tile entity version, for a JointParts tree: neighbours come from parent
     * and child links instead of the world, and facing is read from the joint directly.
     */
    public static MCubeGathered gatherMCCarvingDataJointParts(MCubeGathered mcGatheredData, JointParts joint) {
        int dim = JBCarvingDataUtil.getCarvingDivide(joint.carvingData);
        int pltIndex = JBCarvingDataUtil.getPaletteIndex(joint.carvingData);

        // Only dims up to 5 have tables; there is no world check because neighbours come from tree
        // links.
        if (dim > 5) {
            throw new RuntimeException("Something's wrong!");
        }
        if (mcGatheredData == null || mcGatheredData.dim != dim) {
            mcGatheredData = new MCubeGathered(dim);
        }
        byte[] densityMatrix = mcGatheredData.gatheredDensity;
        copyToGatherFromMain(densityMatrix, joint.carvingData, dim, dimenLens[dim][0], dimenLens[dim][1], dimenLens[dim][2]);

        int dstFacing = joint.facing;
        if (dstFacing <= 1) {
            return mcGatheredData;
        }
        if (joint.jointType == 4) {
            // ex3, gather neighbour blocks
            System.arraycopy(jointAroundEmpty, 0, jointAround, 0, jointAround.length);
            // The same three-round breadth-first expansion as the tile entity version, starting
            // from the centre.
            int stackCnt = gatherNeighbourJoint(joint, dim, pltIndex, 0, 1, 1, 1);
            int cnt = 0;
            for (int searchCnt=0; searchCnt<3; searchCnt++) {
                int len = stackCnt;
                for (;cnt<len; cnt++) {
                    int idx = jointAroundStack[cnt];
                    JointParts base = jointAround[idx];
                    stackCnt = gatherNeighbourJoint(base, dim, pltIndex, stackCnt, idx2XYZ[idx][0], idx2XYZ[idx][1], idx2XYZ[idx][2]);
                }
            }
        }

        for (int tmb=0,yMod=1; tmb<3; tmb++,yMod--) {
            boolean yUnDraw = yMod == 1;
            for (int nCellId = 0; nCellId < NEIGHBOURS.length; nCellId++) {
                // Skip side cells that don't belong to this layer
                int[] nCell = NEIGHBOURS[nCellId];
                if (nCell.length == EX2_NCELL_LEN && nCell[NCELL_Y] != yMod) {
                    continue;
                }

                int relX = nCell[NCELL_X]+1;
                int relY = yMod+1;
                int relZ = nCell[NCELL_Z]+1;
                int idx = relX+relY*3+relZ*9;

                // Get neighbour block
                // The block must be JBTE and connect side and facing
                JointParts jointNeighbour = jointAround[idx];
                // Clearing on read leaves jointAround all null for a later call that skips the
                // search.
                jointAround[idx] = null;

                int srcFacing;
                if (jointNeighbour == null || (srcFacing = jointNeighbour.facing) <= 1) {
                    continue;
                }
                int[] neighbourSrcData = jointNeighbour.carvingData;

                // Get mapping table
                int[] gatherTableFor = gatherTableDim[dim][tmb][nCellId][srcFacing-2][dstFacing-2];
                int len = gatherTableFor.length;

                for (int g = 0; g < len; g += 2) {
                    int srcCnt = gatherTableFor[g+0];
                    int dstDataIndex = gatherTableFor[g+1];
                    densityMatrix[dstDataIndex] =
                        (byte) (neighbourSrcData[srcCnt>>2] >> ((srcCnt&3)<<3) & 0x1F);
                }
            }
        }

        return mcGatheredData;
    }

    /**
     * Checks the six sides of a joint at (baseX, baseY, baseZ) and stores and pushes each
     * qualifying neighbour, applying the same carving type, palette and divide match as the tile
     * entity search.
     */
    private static int gatherNeighbourJoint(JointParts base, int dim, int palleteIndex, int stackCnt, int baseX, int baseY, int baseZ) {
        for (int side = 0; side < 6; side++) {
            int nX = baseX+ForgeDirection.VALID_DIRECTIONS[side].offsetX;
            if (nX < 0 || nX > 2) {
                continue;
            }
            int nY = baseY+ForgeDirection.VALID_DIRECTIONS[side].offsetY;
            if (nY < 0 || nY > 2) {
                continue;
            }
            int nZ = baseZ+ForgeDirection.VALID_DIRECTIONS[side].offsetZ;
            if (nZ < 0 || nZ > 2) {
                continue;
            }
            int idx = nX+nY*3+nZ*9;
            if (idx == 13 || jointAround[idx] != null) {
                continue;
            }
            JointParts jointNeighbour = tryGetSide(base, side);
            if (jointNeighbour != null && jointNeighbour.carvingData != null && jointNeighbour.jointType == 4 &&
                JBCarvingDataUtil.getCarvingType(jointNeighbour.carvingData) == 4 &&
                JBCarvingDataUtil.getPaletteIndex(jointNeighbour.carvingData) == palleteIndex &&
                JBCarvingDataUtil.getCarvingDivide(jointNeighbour.carvingData) == dim) {
                jointAround[idx] = jointNeighbour;
                jointAroundStack[stackCnt++] = idx;
            }
        }
        return stackCnt;
    }

    /**
     * Returns the parent, through its weak reference, when this joint connects on that side;
     * otherwise it returns child[side], which may be null. A cleared weak reference also yields
     * null.
     */
    private static JointParts tryGetSide(JointParts jointBase, int side) {
        if (jointBase.jointType != 0 && jointBase.connectSide == side && jointBase.parentWeakRef != null) {
            return jointBase.parentWeakRef.get();
        }
        return jointBase.child[side];
    }

    /**
     * Copies the packed dim³ voxels into the interior 1..dim of each padded axis, reading x
     * fastest, then z, then y. With dim 2, source voxel 3 is x=1, z=1, y=0 and lands at padded (2,
     * 1, 2), index 2 + 16 + 8 = 26. Border cells are left untouched here.
     */
    private static void copyToGatherFromMain(byte[] gathered, int[] matrix, int dim, int xdimen, int ydimen, int zdimen) {
        int srcCnt = 0;

        for(int y = 1; y < dim + 2 - 1; ++y) {
            for(int z = 1; z < dim + 2 - 1; ++z) {
                for(int x = 1; x < dim + 2 - 1; ++x) {
                    int dstDataIndex = x * xdimen + y * ydimen + z * zdimen;
                    gathered[dstDataIndex] = (byte) (matrix[srcCnt>>2] >> ((srcCnt&3)<<3) & 0x1F);
                    srcCnt++;
                }
            }
        }
    }

    /**
     * Fills the vertex buffer up front; buildMesh only overwrites coordinates and never allocates.
     */
    private MCubeMeshBuilder() {
        for (int i = 0; i < VERTICES_BUF_COUNT; i++) {
            vertices[i] = new MeshVertex();
        }
    }

    /**
     * A vertex position in padded-grid units, where cell (x, y, z) spans x..x+1 on each axis.
     */
    public static class MeshVertex {

        public float vertexX;

        public float vertexY;

        public float vertexZ;

    }

    /**
     * Vertex slots for the last build; only the first addedvertexcount are valid.
     */
    public MeshVertex[] vertices = new MeshVertex[VERTICES_BUF_COUNT];

    /**
     * Three entries per triangle, each pointing into vertices; only the first addedindexcount are
     * valid.
     */
    public int[] indices = new int[VERTICES_BUF_COUNT];

    /**
     * Parallel to indices: each index slot holds its triangle's normal as three signed bytes
     * packed into the low 24 bits.
     */
    public int[] normals = new int[VERTICES_BUF_COUNT];

    public int addedvertexcount;

    public int addedindexcount;

    /**
     * Bumped once per build, so a cache entry counts as filled only when its stamp equals the
     * current value; this avoids clearing the caches between builds.
     */
    public int vCacheGeneration;

    /**
     * Runs marching cubes over the (dim+1)³ cells of the padded density grid and fills vertices,
     * indices and normals. It sets addedvertexcount and addedindexcount at the end.
     */
    public void buildMesh(int dim, MCubeGathered mcGatheredData) {
        byte[] densityMatrix = mcGatheredData.gatheredDensity;

        int x;
        int y;
        int z;
        int type;
        addedvertexcount = 0;
        int vIdx = 0;
        addedindexcount = 0;
        int triangleIdx = 0;
        int[][] edgeVertices;
        int[] edgesAryOfFace;

        // Out-of-range dims or missing data leave both counts at 0, since they were reset just
        // above.
        if (dim < 2 || dim > 5) {
            return;
        } else if (densityMatrix == null) {
            return;
        }

        // All edge caches carry older stamps, so every vertex is recomputed on the first touch of
        // this build.
        int cacheGen = ++this.vCacheGeneration;
        JBMCubeTable.VertEdgeCache[][] vCache = vCacheDim[dim];
        JBMCubeTable.VertEdgeCache[][] vCacheRefByEdgeIndex = vCacheRefByEdgeIndexDim[dim];
        int xDimen = dimenLens[dim][0];
        int yDimen = dimenLens[dim][1];
        int zDimen = dimenLens[dim][2];

        int triNums;
        MeshVertex vertRefA, vertRefB, vertRefC;
        type = 0;
        int len;
        // Cells run 0..dim per axis; each reads corners at +0 and +1, which stays inside the dim+2
        // points.
        for (y = 0; y < dim + 2 - 1; ++y) {
            for (z = 0; z < dim + 2 - 1; ++z) {
                for (x = 0; x < dim + 2 - 1; ++x) {
                    int dataIndex = x * xDimen + y * yDimen + z * zDimen;

                    // At x=0 all four low-x corners are read into bits 8, 4, 2 and 1.
                    if (x == 0) {
                        type = 0;
                        if (densityMatrix[dataIndex] >= DENSITY_THRESHOLD) {
                            type |= 8;
                        }
                        if (densityMatrix[dataIndex + zDimen] >= DENSITY_THRESHOLD) {
                            type |= 4;
                        }
                        if (densityMatrix[dataIndex + yDimen] >= DENSITY_THRESHOLD) {
                            type |= 2;
                        }
                        if (densityMatrix[dataIndex + yDimen + zDimen] >= DENSITY_THRESHOLD) {
                            type |= 1;
                        }
                    } else {
                        // Moving one cell along x, the previous high-x bits 128, 64, 32 and 16
                        // shift down to 8, 4, 2 and 1, so only the four new corners are read.
                        type >>= 4;
                    }

                    if (densityMatrix[dataIndex + xDimen] >= DENSITY_THRESHOLD) {
                        type |= 128;
                    }
                    if (densityMatrix[dataIndex + xDimen + zDimen] >= DENSITY_THRESHOLD) {
                        type |= 64;
                    }
                    if (densityMatrix[dataIndex + xDimen + yDimen] >= DENSITY_THRESHOLD) {
                        type |= 32;
                    }
                    if (densityMatrix[dataIndex + xDimen + yDimen + zDimen] >= DENSITY_THRESHOLD) {
                        type |= 16;
                    }

                    if (type != 0) {
                        edgeVertices = JBMCubeTable.typeDataTable[type].edgeVertices;

                        JBMCubeTable.VertEdgeCache[] vCacheRef = vCacheRefByEdgeIndex[dataIndex];

                        // Stops adding triangles once another three indices would not fit, capping
                        // output at 2058 indices, or 686 triangles.
                        for (triNums = JBMCubeTable.typeDataTable[type].trianglesNum, len = 0; len < triNums && triangleIdx + 3 <= indices.length; ++len) {
                            edgesAryOfFace = edgeVertices[len];

                            for(int v = 0; v < 3; ++v) {
                                int edge = edgesAryOfFace[v];
                                // A vertex already placed on this shared edge in this build is
                                // reused by index.
                                if (vCacheRef[edge].generation == cacheGen) {
                                    indices[triangleIdx++] = vCacheRef[edge].vertIndex;
                                } else {
                                    vCacheRef[edge].vertIndex = vIdx;
                                    vCacheRef[edge].generation = cacheGen;

                                    JBMCubeTable.EdgeIndices edgeIndicesOfEdge = JBMCubeTable.EDGE_INDICES[edge];
                                    JBMCubeTable.VertIndices vertIndicesOfEdgeV = JBMCubeTable.VERT_INDICES[edgeIndicesOfEdge.e1];

                                    float v1X = vertIndicesOfEdgeV.fx;
                                    float v1Y = vertIndicesOfEdgeV.fy;
                                    float v1Z = vertIndicesOfEdgeV.fz;
                                    int d1Idx = dataIndex + vertIndicesOfEdgeV.x * xDimen + vertIndicesOfEdgeV.y * yDimen + vertIndicesOfEdgeV.z * zDimen;
                                    float d1_lerp = densityMatrix[d1Idx];

                                    vertIndicesOfEdgeV = JBMCubeTable.VERT_INDICES[edgeIndicesOfEdge.e2];

                                    float v2X = vertIndicesOfEdgeV.fx;
                                    float v2Y = vertIndicesOfEdgeV.fy;
                                    float v2Z = vertIndicesOfEdgeV.fz;
                                    int d2Idx = dataIndex + vertIndicesOfEdgeV.x * xDimen + vertIndicesOfEdgeV.y * yDimen + vertIndicesOfEdgeV.z * zDimen;
                                    vertRefA = this.vertices[vIdx];

                                    // t = (d1 - 16) / (d1 - d2) places the vertex where density
                                    // crosses the threshold; for example, d1=24 and d2=8 give
                                    // t=0.5, the edge midpoint.
                                    d1_lerp = (d1_lerp - DENSITY_THRESHOLDF) / (d1_lerp - densityMatrix[d2Idx]);
                                    // Adding the cell coordinates moves the corner-local offset
                                    // into grid units.
                                    vertRefA.vertexX = v1X + (v2X - v1X) * d1_lerp + x;
                                    vertRefA.vertexY = v1Y + (v2Y - v1Y) * d1_lerp + y;
                                    vertRefA.vertexZ = v1Z + (v2Z - v1Z) * d1_lerp + z;
                                    indices[triangleIdx++] = vIdx;
                                    vIdx++;
                                }
                            }

                            // C, B and A are the triangle's first, second and third vertices.
                            vertRefC = vertices[indices[triangleIdx - 3]];
                            vertRefB = vertices[indices[triangleIdx - 2]];
                            vertRefA = vertices[indices[triangleIdx - 1]];

                            float v1X = vertRefA.vertexX - vertRefB.vertexX;
                            float v1Y = vertRefA.vertexY - vertRefB.vertexY;
                            float v1Z = vertRefA.vertexZ - vertRefB.vertexZ;


                            float v2X = vertRefC.vertexX - vertRefB.vertexX;
                            float v2Y = vertRefC.vertexY - vertRefB.vertexY;
                            float v2Z = vertRefC.vertexZ - vertRefB.vertexZ;

                            // The cross product of (A-B) and (C-B) gives the face normal; the
                            // winding order sets its direction.
                            float xt = v1Y * v2Z - v1Z * v2Y;
                            float yt = v1Z * v2X - v1X * v2Z;
                            float zt = v1X * v2Y - v1Y * v2X;

                            // mgn is the square root of the squared length, used to normalise the
                            // normal.
                            float mgn = MathHelper.func_76129_c(xt * xt + yt * yt + zt * zt);
                            byte b0;
                            byte b1;
                            byte b2;
                            // A zero-length normal marks a degenerate triangle, so its three
                            // indices are discarded. Vertices it created stay in the buffer and
                            // cache and can be reused.
                            if (mgn == 0.0F) {
                                // Degenerate triangle, drop it
                                triangleIdx -= 3;
                            } else {
                                // Each component is scaled to -127..127 and stored as a byte; for
                                // example, a normal of (0, 1, 0) packs to 0x007F00.
                                b0 = (byte) (int) (xt / mgn * 127.0F);
                                b1 = (byte) (int) (yt / mgn * 127.0F);
                                b2 = (byte) (int) (zt / mgn * 127.0F);
                                normals[triangleIdx - 1] = (b0 & 255) | (b1 & 255) << 8 | (b2 & 255) << 16;
                                normals[triangleIdx - 2] = (b0 & 255) | (b1 & 255) << 8 | (b2 & 255) << 16;
                                normals[triangleIdx - 3] = (b0 & 255) | (b1 & 255) << 8 | (b2 & 255) << 16;
                            }
                        }
                    }

                }
            }
        }

        // vIdx counts distinct vertices placed; triangleIdx counts the indices kept.
        this.addedvertexcount = vIdx;
        this.addedindexcount = triangleIdx;
    }

}

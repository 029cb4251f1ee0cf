/*
 * Checks the cube case table that JBMCubeTable.buildMCTable fills, and then a mesh built from it.
 * The first two tests walk all 256 corner masks. They require every triangle vertex to lie on an
 * edge whose two corners differ and every such edge to be used. They also require each triangle's
 * winding, read in MCubeMeshBuilder's vertex order, to point from inside to outside. The last test
 * fills an MCubeGathered with a ball-shaped density field and requires every stored triangle
 * normal to point away from the ball's centre.
 */
package jp.mc.ancientred.jointblock.carving.mcube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every case of the table, in MCubeMeshBuilder's corner numbering (bit k set: corner k inside).
 */
public class JBMCubeTableTest {

	@BeforeClass
	public static void build() {
		// Runs once for the whole class, so every test reads the same static typeDataTable.
		JBMCubeTable.buildMCTable();
	}

	private static boolean inside(int type, int corner) {
		// Bit k of the type marks corner k as inside; for example, type 5 (binary 101) has corners
		// 0 and 2 inside and the other six outside.
		return (type & (1 << corner)) != 0;
	}

	@Test
	public void everyTriangleVertexLiesOnAnEdgeWhoseCornersDiffer() {
		// The 256 types are every subset of the 8 corners.
		for (int type = 0; type < 256; type++) {
			// Marks which of the 12 edges carry at least one triangle vertex for this type.
			boolean[] used = new boolean[12];
			JBMCubeTable.TypeData data = JBMCubeTable.typeDataTable[type];
			for (int t = 0; t < data.trianglesNum; t++) {
				for (int edge : data.edgeVertices[t]) {
					JBMCubeTable.EdgeIndices e = JBMCubeTable.EDGE_INDICES[edge];
					assertTrue("type " + type + " edge " + edge, inside(type, e.e1) != inside(type, e.e2));
					used[edge] = true;
				}
			}
			// And the surface crosses every edge that has one corner inside.
			for (int edge = 0; edge < 12; edge++) {
				JBMCubeTable.EdgeIndices e = JBMCubeTable.EDGE_INDICES[edge];
				// The check runs both ways, so the used edges are exactly the sign-change edges;
				// types 0 and 255 have no such edge and so may have no triangles.
				assertEquals("type " + type + " edge " + edge, inside(type, e.e1) != inside(type, e.e2), used[edge]);
			}
		}
	}

	@Test
	public void windingGivesOutwardNormals() {
		for (int type = 0; type < 256; type++) {
			JBMCubeTable.TypeData data = JBMCubeTable.typeDataTable[type];
			for (int t = 0; t < data.trianglesNum; t++) {
				int[] tri = data.edgeVertices[t];
				// As MCubeMeshBuilder: C, B and A are the first, second and third vertex, normal
				// (A - B) x (C - B). Vertices at edge midpoints.
				float[] c = mid(tri[0]), b = mid(tri[1]), a = mid(tri[2]);
				// v1 = A - B and v2 = C - B, so (nx, ny, nz) is v1 x v2, the same order the
				// builder uses.
				float v1x = a[0] - b[0], v1y = a[1] - b[1], v1z = a[2] - b[2];
				float v2x = c[0] - b[0], v2y = c[1] - b[1], v2z = c[2] - b[2];
				float nx = v1y * v2z - v1z * v2y;
				float ny = v1z * v2x - v1x * v2z;
				float nz = v1x * v2y - v1y * v2x;
				// Outward: along each crossed edge from its inside corner to its outside corner.
				float out = 0.0F;
				for (int edge : tri) {
					JBMCubeTable.EdgeIndices e = JBMCubeTable.EDGE_INDICES[edge];
					JBMCubeTable.VertIndices in = JBMCubeTable.VERT_INDICES[inside(type, e.e1) ? e.e1 : e.e2];
					JBMCubeTable.VertIndices ex = JBMCubeTable.VERT_INDICES[inside(type, e.e1) ? e.e2 : e.e1];
					// Each term projects the normal on a crossed edge's inside-to-outside
					// direction. For type 1, only corner 0 is inside, so all three edges lead away
					// from corner 0 and the sum is positive only if the normal points away from
					// it.
					out += nx * (ex.fx - in.fx) + ny * (ex.fy - in.fy) + nz * (ex.fz - in.fz);
				}
				assertTrue("type " + type + " triangle " + t, out > 0.0F);
			}
		}
	}

	private static float[] mid(int edge) {
		JBMCubeTable.VertIndices v1 = JBMCubeTable.VERT_INDICES[JBMCubeTable.EDGE_INDICES[edge].e1];
		JBMCubeTable.VertIndices v2 = JBMCubeTable.VERT_INDICES[JBMCubeTable.EDGE_INDICES[edge].e2];
		// Halfway between the edge's two corner positions.
		return new float[] { (v1.fx + v2.fx) / 2.0F, (v1.fy + v2.fy) / 2.0F, (v1.fz + v2.fz) / 2.0F };
	}

	@Test
	public void builtMeshOfABallFacesOutward() {
		MCubeMeshBuilder.setUpHelper();
		// dim 5 with padding: 7 points per axis, index x + 49y + 7z, ball of radius 2.2 at the
		// middle point.
		MCubeGathered g = new MCubeGathered(5);
		for (int y = 0; y < 7; y++) {
			for (int z = 0; z < 7; z++) {
				for (int x = 0; x < 7; x++) {
					// The centre is grid point (3, 3, 3); the x + 49y + 7z index makes y the
					// slowest axis, since 49 = 7 * 7.
					double dist = Math.sqrt((x - 3) * (x - 3) + (y - 3) * (y - 3) + (z - 3) * (z - 3));
					// Density is 16 at distance 2.2 and rises 8 per unit nearer, clamped to 0..31.
					// At the centre, round(16 + 17.6) = 34 clamps to 31; at (3, 3, 5), distance 2
					// gives 17.6, which rounds to 18; at (0, 0, 0), distance about 5.196 gives -8,
					// which clamps to 0.
					g.gatheredDensity[x + 49 * y + 7 * z] = (byte) Math.max(0, Math.min(31, Math.round(16 + (2.2 - dist) * 8)));
				}
			}
		}
		MCubeMeshBuilder builder = MCubeMeshBuilder.instance;
		builder.buildMesh(5, g);
		assertTrue(builder.addedindexcount > 0);
		for (int i = 0; i < builder.addedindexcount; i += 3) {
			MCubeMeshBuilder.MeshVertex a = builder.vertices[builder.indices[i]];
			// normals is indexed by the position of the triangle's first index, not by triangle
			// number.
			int n = builder.normals[i];
			// Offset of the triangle's first vertex from the ball's centre.
			float cx = a.vertexX - 3.0F, cy = a.vertexY - 3.0F, cz = a.vertexZ - 3.0F;
			// The packed normal holds x in the low byte, then y, then z; each is read back as a
			// signed byte by the casts, and a positive dot means the face points away from the
			// centre.
			float dot = (byte) n * cx + (byte) (n >> 8) * cy + (byte) (n >> 16) * cz;
			assertTrue("triangle " + i / 3, dot > 0.0F);
		}
	}
}

/*
 * Draws the mod's joint, carving and plain-block models on the client from inside other renderers,
 * using one shared, static instance of each model and texture. Callers first set per-joint state
 * with setAdditonalRenderState, which writes the static renderSeatAs and renderCoreAsSlave fields,
 * and then call renderBasicModel, which reads them. Because that state is shared, it carries over
 * from whichever joint was set last. Carved joints go through renderTeCarvedModelByType or
 * renderJointCarvedModelByType, which pick a box, pattern or MCube path and then a shader or
 * non-shader variant. The rotation helpers apply side and facing turns either to the GL matrix or
 * to a ModelViewMatrix.
 */
package jp.mc.ancientred.jointblock.model;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.JointPartsRenderable;
import jp.mc.ancientred.jointblock.assemble.ModelViewMatrix;
import jp.mc.ancientred.jointblock.carving.JBCarvingClientUtil;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.carving.mcube.MCubeGathered;
import jp.mc.ancientred.jointblock.carving.mcube.MCubeMeshBuilder;
import jp.mc.ancientred.jointblock.carving.pattern.JBPatternCarvingClientUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class BasicJointRenderer {//render models in other side-renderer

	/**
	 * Shared renderer whose field_147845_a is pointed at dummyIAccess each time renderNormalBlock
	 * runs.
	 */
	public static RenderBlocks renderBlock = new RenderBlocks();
	/**
	 * One instance is reused for every plain-block draw, so each setDummyBlock call overwrites the
	 * previous block and metadata.
	 */
	public static DummyIBlockAccess dummyIAccess = new DummyIBlockAccess();

	/**
	 * Read by renderBasicModel for joint type 0 to choose between coreSlaveRes and coreNormalRes,
	 * and written by both setAdditonalRenderState overloads.
	 */
	public static boolean renderCoreAsSlave = false;
	private static ModelJointCore modelCore = new ModelJointCore();
	private static final ResourceLocation coreNormalRes = new ResourceLocation("jointblock:textures/entity/core.png");
	private static final ResourceLocation coreSlaveRes = new ResourceLocation("jointblock:textures/entity/core_slave.png");

	/**
	 * Values for renderSeatAs. SEAT_AS_CAMERA_JT is set only by the entity overload, and
	 * renderBasicModel has no branch for it, so a type 2 joint in that state draws nothing there.
	 */
	private static final int SEAT_AS_SEAT = 0, SEAT_AS_INTERFACE = 1, SEAT_AS_CAMERA_TE = 2, SEAT_AS_CAMERA_JT = 9;
	/**
	 * Static, so it keeps the value from the last type 2 joint passed to setAdditonalRenderState.
	 */
	private static int renderSeatAs = SEAT_AS_SEAT;
	private static ModelJointSeat modelSeat = new ModelJointSeat();
	private static final ResourceLocation seatRes = new ResourceLocation("jointblock:textures/entity/seat.png");

	private static ModelJointNormal modelNormal = new ModelJointNormal(true);
	private static final ResourceLocation normalRes = new ResourceLocation("jointblock:textures/entity/normal.png");

	private static ModelJointScaler modelScaler = new ModelJointScaler();
	private static final ResourceLocation scalerRes = new ResourceLocation("jointblock:textures/entity/scaler.png");

	private static ModelJointSlider modelSlider = new ModelJointSlider();
	private static final ResourceLocation sliderRes = new ResourceLocation("jointblock:textures/entity/slider.png");

	private static ModelJointExtender modelExtender = new ModelJointExtender();
	private static final ResourceLocation extenderRes =  new ResourceLocation("jointblock:textures/entity/extender.png");

	private static ModelJointRotator modelRotator = new ModelJointRotator();
	private static final ResourceLocation rotatorRes =  new ResourceLocation("jointblock:textures/entity/rotator.png");

	private static ModelJointAttracter modelAttracter = new ModelJointAttracter();
	private static final ResourceLocation attracter_interfaceRes =  new ResourceLocation("jointblock:textures/entity/attracter_interface.png");

	private static ModelInterface modelInterface = new ModelInterface();
	private static ModelCamera modelCamera = new ModelCamera();
	private static final ResourceLocation cameraRes =  new ResourceLocation("jointblock:textures/entity/camera.png");

	/**
	 * The two error models differ only in the constructor argument, 0 or 32, and both draw with
	 * errRes.
	 */
	private static ModelRenderError modelErr = new ModelRenderError(0);
	private static ModelRenderError modelPenalty = new ModelRenderError(32);
	private static final ResourceLocation errRes =  new ResourceLocation("jointblock:textures/entity/error.png");

	public static final ResourceLocation whiteRes =  new ResourceLocation("jointblock:textures/entity/white.png");

	/**
	 * The U and D variants of each simple model differ only in the second constructor argument, 0
	 * or 32, and both of a pair draw with the same texture.
	 */
	private static ModelSimpleBox modelBoxU = new ModelSimpleBox(0, 0);
	private static ModelSimpleBox modelBoxD = new ModelSimpleBox(0, 32);
	private static final ResourceLocation simpleRes =  new ResourceLocation("jointblock:textures/entity/simple.png");
	private static ModelSimpleJB modelSimpleJBU = new ModelSimpleJB(0, 0);
	private static ModelSimpleJB modelSimpleJBD = new ModelSimpleJB(0, 32);
	private static final ResourceLocation simpleJBRes =  new ResourceLocation("jointblock:textures/entity/simplejb.png");

	///////////////methods////////////////////////////////////

	///////////////////normal blocks/////////////////////////////////////////////////////////

	public static void renderNormalBlock(Block block, int metadata) {
		RenderManager.field_78727_a.field_78724_e.func_110577_a(TextureMap.field_110575_b);
		Tessellator tessellator = Tessellator.field_78398_a;
		tessellator.func_78382_b();
		// The dummy world answers with this block and metadata at 0,0,0 and with defaults
		// everywhere else, and the block is then tessellated at that same origin.
		renderBlock.field_147845_a = BasicJointRenderer.dummyIAccess.setDummyBlock(block, metadata);
		renderBlock.func_147805_b(block, 0, 0, 0);
		// Normals are recomputed only when no shader mod is installed. This must run after the
		// block is tessellated and before the draw call, because it edits the buffered vertex data
		// in place.
		if (!JBConfig.hasShaderModInstalled) {
			calculateQuadsNormal(tessellator);
		}
		tessellator.field_78414_p = false;
		tessellator.func_78381_a();
	}

	/**
	 * Every method here that binds a texture reads RenderManager.field_78727_a.field_78724_e
	 * without a null check, so callers can test this first to avoid a NullPointerException.
	 */
	public static boolean isRenderReady() {
		return RenderManager.field_78727_a != null && RenderManager.field_78727_a.field_78724_e != null;
	}

	///////////////////joints/////////////////////////////////////////////////////////

	public static void renderBasicModel(int jointType, boolean renderConnection) {
		// Every model draws at scale 0.0625 (1/16). Types 0 and 2 depend on the static state set
		// by setAdditonalRenderState, so that must be called for the same joint first. Any type
		// without its own case, such as 1, falls back to modelSimpleJBU.
		switch (jointType) {
		case 0:
			if (BasicJointRenderer.renderCoreAsSlave) {
				RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.coreSlaveRes);
			} else {
				RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.coreNormalRes);
			}
			modelCore.renderAll(0.0625F);
			break;
		case 2:
			if (renderSeatAs == SEAT_AS_SEAT) {
				RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.seatRes);
				modelSeat.renderAll(0.0625F);
			} else if (renderSeatAs == SEAT_AS_INTERFACE) {
				RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.attracter_interfaceRes);
				modelInterface.renderAll(0.0625F);
			} else if (renderSeatAs == SEAT_AS_CAMERA_TE) {
				RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.cameraRes);
				modelCamera.renderAll(0.0625F);
			}
			break;
		// Type 8 uses the D simple model and the fallback uses the U one; both pass
		// renderConnection on and share simpleJBRes.
		case 8:
			RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.simpleJBRes);
			modelSimpleJBD.renderAll(0.0625F, renderConnection);
			break;
		case 10:
			RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.extenderRes);
			modelExtender.renderAll(0.0625F);
			break;
		case 12:
			RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.scalerRes);
			modelScaler.renderAll(0.0625F);
			break;
		case 14:
			RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.sliderRes);
			modelSlider.renderAll(0.0625F);
			break;
		case 15:
			RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.attracter_interfaceRes);
			modelAttracter.renderAll(0.0625F);
			break;
		default:
			RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.simpleJBRes);
			modelSimpleJBU.renderAll(0.0625F, renderConnection);
			break;
		}
	}

	///////////////////carvings////////////////////////////////////////////////////////

	public static void renderTeCarvedModelByType(TileEntityJoint te, int[] paletteData) {
		// Carving type 2 goes to the pattern renderer, 4 to the MCube renderer, and any other
		// value to the box renderer.
		switch (JBCarvingDataUtil.getCarvingType(te.carvingData)) {
		case 2:
			BasicJointRenderer.renderPatternCarvedModel(te.carvingData, paletteData);
			break;
		case 4:
			// The gathered MCube data is cached on the tile entity and rebuilt only when it is
			// missing or its dim differs from the carving's divide value; other changes to
			// carvingData do not trigger a rebuild here. The old object is handed to the builder,
			// and if the builder returns null the case stops without drawing.
			if (te.mCubeGatheredData == null ||
			te.mCubeGatheredData.dim != JBCarvingDataUtil.getCarvingDivide(te.carvingData)) {
				te.mCubeGatheredData = MCubeMeshBuilder.gatherMCCarvingDataTileEntity(te.mCubeGatheredData, te);
				if (te.mCubeGatheredData == null) break;
			}
			BasicJointRenderer.renderMCubeCarvedModel(te.carvingData, te.mCubeGatheredData, paletteData);
			break;
		default:
			BasicJointRenderer.renderBoxCarvedModel(te.carvingData, paletteData);
			break;
		}
	}

	public static void renderJointCarvedModelByType(JointPartsRenderable joint, int[] paletteData) {
		// Same dispatch as the tile entity version, but the type comes from the joint's stored
		// carvingType instead of being read out of carvingData, and the MCube cache lives on the
		// joint.
		switch (joint.carvingType) {
		case 2:
			BasicJointRenderer.renderPatternCarvedModel(joint.carvingData, paletteData);
			break;
		case 4:
			if (joint.mCubeGatheredData == null ||
			joint.mCubeGatheredData.dim != JBCarvingDataUtil.getCarvingDivide(joint.carvingData)) {
				joint.mCubeGatheredData = MCubeMeshBuilder.gatherMCCarvingDataJointParts(joint.mCubeGatheredData, joint);
				if (joint.mCubeGatheredData == null) break;
			}
			BasicJointRenderer.renderMCubeCarvedModel(joint.carvingData, joint.mCubeGatheredData, paletteData);
			break;
		default:
			BasicJointRenderer.renderBoxCarvedModel(joint.carvingData, paletteData);
			break;
		}
	}

	/**
	 * With a shader mod installed, whiteRes is bound and the WithoutNormal variant is used.
	 * Otherwise the other variant draws without any texture being bound here.
	 */
	public static void renderBoxCarvedModel(int[] carvingData, int[] paletteData) {
		if (!JBConfig.hasShaderModInstalled) {
			JBCarvingClientUtil.renderBoxesCarvedModel(carvingData, paletteData);
		} else {
			RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.whiteRes);
			JBCarvingClientUtil.renderBoxesCarvedModelWithoutNormal(carvingData, paletteData);
		}
	}

	/**
	 * Same shader split as renderBoxCarvedModel, expressed through the boolean passed to the
	 * pattern renderer: false without a shader mod, and true with one after whiteRes is bound.
	 */
	public static void renderPatternCarvedModel(int[] carvingData, int[] paletteData) {
		if (!JBConfig.hasShaderModInstalled) {
			JBPatternCarvingClientUtil.renderPatternCarvedModel(carvingData, paletteData, false);
		} else {
			RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.whiteRes);
			JBPatternCarvingClientUtil.renderPatternCarvedModel(carvingData, paletteData, true);
		}
	}

	public static void renderMCubeCarvedModel(int[] carvingData, MCubeGathered mCubeGatheredData, int[] paletteData) {
		if (!JBConfig.hasShaderModInstalled) {
			JBCarvingClientUtil.renderMCubesCarvedModel(carvingData, mCubeGatheredData, paletteData);
		} else {
			RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.whiteRes);
			JBCarvingClientUtil.renderMCubesCarvedModelWithoutNormal(carvingData, mCubeGatheredData, paletteData);
		}
	}

	///////////////////joint-related models////////////////////////////////////////////

	public static void renderErrorModel() {
		RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.errRes);
		modelErr.renderAll(0.0625F);
	}

	/**
	 * Differs from renderErrorModel only in which ModelRenderError instance is drawn.
	 */
	public static void renderPenaltyModel() {
		RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.errRes);
		modelPenalty.renderAll(0.0625F);
	}

	/**
	 * Delegates to the item-supplied model at the shared 1/16 scale, passing modelMeta and pass
	 * through unchanged.
	 */
	public static void renderIJBModel(IJBModelItem.IJBModel ijbModel, int jointType, int modelMeta, int pass) {
		ijbModel.renderAll(modelMeta, 0.0625F, pass);
	}

	///////////////////special render addition/////////////////////////////////////////

	public static void addAdditonalSideRotatoin(int renderSide) {
		addAdditonalSideRotatoin(renderSide, false);
	}

	/**
	 * Looks up row renderSide of JBRotationUtil.rotXZ_matrix, so renderSide must be a valid index.
	 * Each entry is scaled by 180 degrees, X is turned first and then Z, and negateZ flips only
	 * the Z turn. For example, a row of {1, 0.5} rotates 180° about X and then 90° about Z, or
	 * -90° about Z with negateZ.
	 */
	public static void addAdditonalSideRotatoin(int renderSide, boolean negateZ) {
		float[] rotXZ = JBRotationUtil.rotXZ_matrix[renderSide];
		GL11.glRotatef(+ 180.0F * rotXZ[0], 1.0F, 0.0F, 0.0F);
		if (negateZ) {
			GL11.glRotatef(+ 180.0F * (-rotXZ[1]), 0.0F, 0.0F, 1.0F);
		} else {
			GL11.glRotatef(+ 180.0F * (rotXZ[1]), 0.0F, 0.0F, 1.0F);
		}
	}

	public static void addAdditonalSideRotatoinOwnMatrix(int renderSide, ModelViewMatrix matrix) {
		addAdditonalSideRotatoinOwnMatrix(renderSide, false, matrix);
	}

	/**
	 * Applies the same two turns as addAdditonalSideRotatoin, in the same X-then-Z order, to the
	 * given ModelViewMatrix instead of the GL matrix. It scales each entry by π where the GL
	 * version uses 180, so a row of {1, 0.5} gives π about X and then π/2 about Z.
	 */
	public static void addAdditonalSideRotatoinOwnMatrix(int renderSide, boolean negateZ, ModelViewMatrix matrix) {
		float[] rotXZ = JBRotationUtil.rotXZ_matrix[renderSide];
		matrix.rotate(+ (float) Math.PI * rotXZ[0], 1.0F, 0.0F, 0.0F);
		if (negateZ) {
			matrix.rotate(+ (float) Math.PI * (-rotXZ[1]), 0.0F, 0.0F, 1.0F);
		} else {
			matrix.rotate(+ (float) Math.PI * (rotXZ[1]), 0.0F, 0.0F, 1.0F);
		}
	}

	/**
	 * The one-argument form negates the yaw by default, unlike the side rotation, whose default
	 * leaves Z unnegated.
	 */
	public static void addAdditonalFacingRotatoin(int facing) {
		addAdditonalFacingRotatoin(facing, true);
	}

	/**
	 * Turns about Y by the yaw listed for facing in JBRotationUtil.roatYawEachSide; with negateY,
	 * a table value of 90 becomes a -90 degree turn.
	 */
	public static void addAdditonalFacingRotatoin(int facing, boolean negateY) {
		float rotY = JBRotationUtil.roatYawEachSide[facing];
			if (negateY) {
				GL11.glRotatef(-rotY, 0.0F, 1.0F, 0.0F);
			} else {
				GL11.glRotatef(+rotY, 0.0F, 1.0F, 0.0F);
			}
	}

	/**
	 * Updates the shared render state for one tile entity joint before renderBasicModel draws it.
	 * For type 2, an initValues[0][2] of 1 selects the interface model, 2 selects the camera, and
	 * any other value selects the seat, whose model is then posed from the joint. Types other than
	 * 0, 2 and 10 leave all static state as it was.
	 */
	public static void setAdditonalRenderState(TileEntityJoint joint, float partial) {
		if (joint.jointType == 2) {
			if (joint.initValues[0][2] == 1) {
				renderSeatAs = SEAT_AS_INTERFACE;
			} else if (joint.initValues[0][2] == 2) {
				renderSeatAs = SEAT_AS_CAMERA_TE;
			} else {
				renderSeatAs = SEAT_AS_SEAT;
				modelSeat.setModelState(joint);
			}
		}
		if (joint.jointType == 0) {
			// A type 0 joint that is not a TileEntityJointCore always draws with the normal core
			// texture.
			if (joint instanceof TileEntityJointCore) {
				if (((TileEntityJointCore)joint).isSlaveMode()) {
					BasicJointRenderer.renderCoreAsSlave = true;
				} else {
					BasicJointRenderer.renderCoreAsSlave = false;
				}
			} else {
				BasicJointRenderer.renderCoreAsSlave = false;
			}

			modelCore.setAdditionalRenderState(joint, partial);
		}
		if (joint.jointType == 10) {
			modelExtender.setModelState(joint, partial);
		}
	}

	/**
	 * Entity-side counterpart. Its camera case stores SEAT_AS_CAMERA_JT rather than
	 * SEAT_AS_CAMERA_TE, and the slave texture is chosen from the entity's isCoreSubColor rather
	 * than from the joint.
	 */
	public static void setAdditonalRenderState(EntityJointed entityJointed, JointParts joint, float partial) {
		if (joint.jointType == 2) {
			if (joint.initValues[0][2] == 1) {
				renderSeatAs = SEAT_AS_INTERFACE;
			} else if (joint.initValues[0][2] == 2) {
				renderSeatAs = SEAT_AS_CAMERA_JT;
			} else {
				renderSeatAs = SEAT_AS_SEAT;
				modelSeat.setModelState(joint);
			}
		}
		if (joint.jointType == 0) {
			if (entityJointed.isCoreSubColor()) {
				renderCoreAsSlave = true;
			} else {
				renderCoreAsSlave = false;
			}

			modelCore.setAdditionalRenderState(joint, partial);
		}
		if (joint.jointType == 10) {
			modelExtender.setModelState(joint, partial);
		}
	}

	///////////////////opengl related methods////////////////////////////////////////////

	private static final void calculateQuadsNormal(Tessellator tessellator) {
		// Works directly on the tessellator's int buffer, where each vertex position is stored as
		// float bits; the loop stops at the index read into rawBufferIndex.
		int[] rawBuffer = tessellator.field_78405_h;
		int rawBufferIndex = tessellator.field_147569_p;

		// each quad is 4 vertices of 8 ints; the packed normal goes to offset 6 of each vertex
		for (int i = 0; i < rawBufferIndex; i += 32) {
			float x0 = Float.intBitsToFloat(rawBuffer[i + 0 + 0]);
			float y0 = Float.intBitsToFloat(rawBuffer[i + 0 + 1]);
			float z0 = Float.intBitsToFloat(rawBuffer[i + 0 + 2]);
			float x1 = Float.intBitsToFloat(rawBuffer[i + 8 + 0]);
			float y1 = Float.intBitsToFloat(rawBuffer[i + 8 + 1]);
			float z1 = Float.intBitsToFloat(rawBuffer[i + 8 + 2]);
			float x2 = Float.intBitsToFloat(rawBuffer[i + 16 + 0]);
			float y2 = Float.intBitsToFloat(rawBuffer[i + 16 + 1]);
			float z2 = Float.intBitsToFloat(rawBuffer[i + 16 + 2]);
			// The normal is the cross product v2 × v1, taken around the second vertex. The fourth
			// vertex is not read, so each quad is treated as planar. Example: p0 (0,1,0), p1
			// (0,0,0) and p2 (1,0,0) give v1 (0,1,0), v2 (1,0,0) and a normal of (0,0,1).
			float v1x = x0 - x1;
			float v1y = y0 - y1;
			float v1z = z0 - z1;
			float v2x = x2 - x1;
			float v2y = y2 - y1;
			float v2z = z2 - z1;
			float nx = v2y * v1z - v2z * v1y;
			float ny = v2z * v1x - v2x * v1z;
			float nz = v2x * v1y - v2y * v1x;
			float veclen = MathHelper.func_76129_c(nx * nx + ny * ny + nz * nz);

			// Near-degenerate quads, such as ones with repeated vertices, get a zero normal
			// instead of being divided by a tiny length.
			if (veclen < 1.0E-4F) {
				nx = 0.0F;
				ny = 0.0F;
				nz = 0.0F;
			} else {
				nx /= veclen;
				ny /= veclen;
				nz /= veclen;
			}

			// Each component is scaled to a signed byte and packed from low to high as x, y, z.
			// The normal (0,0,1) packs to 127 << 16 = 8323072, and a component of -1 becomes -127,
			// which is stored as 129.
			byte b0 = (byte)((int)(nx * 127.0F));
			byte b1 = (byte)((int)(ny * 127.0F));
			byte b2 = (byte)((int)(nz * 127.0F));
			int normal = b0 & 255 | (b1 & 255) << 8 | (b2 & 255) << 16;
			// All four vertices of the quad get the same flat normal.
			rawBuffer[i + 0 + 6] = normal;
			rawBuffer[i + 8 + 6] = normal;
			rawBuffer[i + 16 + 6] = normal;
			rawBuffer[i + 24 + 6] = normal;
		}

		tessellator.field_78413_q = true;
	}

	/**
	 * Draws a column of box segments whose count comes from 2 × slaveOffsetDiv through
	 * MathHelper.func_76128_c, cast to int; a count of zero or less draws no segments. Each
	 * segment is 0.8 wide and 0.3 tall, and only its four side faces are emitted. Each next
	 * segment sits 0.5 lower: the first spans y 1.0 to 1.3 and the second 0.5 to 0.8, leaving gaps
	 * of 0.2.
	 */
	public static final void renderBeam(double slaveOffsetDiv) {
		double widthHalf = 0.4D;
		double heightHalf = 0.15D;
		double basePosX = 0.0D;
		double basePosY = 1.0D + heightHalf;
		double basePosZ = 0.0D;
		Tessellator tessellator = Tessellator.field_78398_a;
		tessellator.func_78382_b();//initDrawing
		int height =  (int) MathHelper.func_76128_c(2.0D * slaveOffsetDiv);
		for (int i = 0; i < height; ++i) {
			double minX = basePosX - widthHalf;
			double maxX = basePosX + widthHalf;
			double minY = basePosY - heightHalf;
			double maxY = basePosY + heightHalf;
			double minZ = basePosZ - widthHalf;
			double maxZ = basePosZ + widthHalf;
			// Each face sets its outward normal before emitting its four vertices.
			tessellator.func_78375_b(0.0F, 0.0F, -1.0F);
			tessellator.func_78377_a(minX, maxY, minZ);
			tessellator.func_78377_a(maxX, maxY, minZ);
			tessellator.func_78377_a(maxX, minY, minZ);
			tessellator.func_78377_a(minX, minY, minZ);
			tessellator.func_78375_b(0.0F, 0.0F, 1.0F);
			tessellator.func_78377_a(minX, minY, maxZ);
			tessellator.func_78377_a(maxX, minY, maxZ);
			tessellator.func_78377_a(maxX, maxY, maxZ);
			tessellator.func_78377_a(minX, maxY, maxZ);
			tessellator.func_78375_b(-1.0F, 0.0F, 0.0F);
			tessellator.func_78377_a(minX, minY, maxZ);
			tessellator.func_78377_a(minX, maxY, maxZ);
			tessellator.func_78377_a(minX, maxY, minZ);
			tessellator.func_78377_a(minX, minY, minZ);
			tessellator.func_78375_b(1.0F, 0.0F, 0.0F);
			tessellator.func_78377_a(maxX, minY, minZ);
			tessellator.func_78377_a(maxX, maxY, minZ);
			tessellator.func_78377_a(maxX, maxY, maxZ);
			tessellator.func_78377_a(maxX, minY, maxZ);
			tessellator.func_78373_b(0.0D, 0.0D, 0.0D);//addTranslation
			basePosY -= 0.5D;

		}
		tessellator.func_78381_a();//draw
	}

}

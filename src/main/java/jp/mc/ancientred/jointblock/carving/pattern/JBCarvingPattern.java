/*
 * Base for carving patterns. Subclasses store a pattern's arguments and orientation in one int
 * value and supply the getters, clearers and setters for that layout. This class gives
 * pass-through defaults for turning, argument changes and copy transforms, and copyValue routes
 * each PatternValueCopyType to one of the flip or rotate methods that subclasses override. The
 * client-only members declare drawing, ray tracing and render setup, while addTris and addQuads
 * turn double[3] vertices into JBPatternTriangle list entries.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;

import jp.mc.ancientred.jointblock.carving.CarvingRayTraceResult;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

/**
 * 彫刻パターンの計算や描画が定義されている基底クラス
 * 
 * より具体的なモデルの計算と描画は継承先で行う。
 */
public abstract class JBCarvingPattern {
	
	/**
	 * 基本色
	 */
	protected final static int BBCOLOR_BASE = 0xFF0000FF;// 青
	
	/**
	 * 選択時灰色
	 */
	protected final static int BBCOLOR_OPTN = 0xFF555555;// 灰色
	
	/**
	 * サブ赤
	 */
	protected final static int BBCOLOR_SUBP = 0xFFFF0000;// 赤
	
	/**
	 * Same ARGB value as BBCOLOR_BASE.
	 */
	protected final static int BBCOLOR_FACE = 0xFF0000FF;// 青
	
	/**
	 * Same ARGB value as BBCOLOR_SUBP.
	 */
	protected final static int BBCOLOR_SIDE = 0xFFFF0000;// 赤
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	
    protected static final int convertMutual(int value, int a, int b) {
    	// Swaps a and b and returns any other value unchanged; if a equals b, the value comes back
    	// as given.
    	if(value == a) { return b; }
    	if(value == b) { return a; }
    	
    	return value;
    }

    protected static final int convertMutual(int value, int a, int b, int c, int d) {
    	// Two swaps are checked in order and the first match wins; for example convertMutual(4, 3,
    	// 5, 2, 4) returns 2, and convertMutual(6, 3, 5, 2, 4) returns 6.
    	if(value == a) { return b; }
    	if(value == b) { return a; }
    	if(value == c) { return d; }
    	if(value == d) { return c; }
    	
    	return value;
    }

	//////////////////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////
	///  パターン値操作：パターン値取得系  ///
	///////////////////////////////////////////
    
	/**
	 * 向きのみ抽出
	 */
	public abstract int getPatternSideFace(int valuePattern);
	
	/**
	 * 面のみの番号を返す
	 */
	public abstract int getPatternSide(int valuePattern);
	
	/**
	 * 本体から見て面の番号を返す
	 *
	 */
	public abstract int getPatternFace(int valuePattern);
	
    /** 素の面番号 */
    public abstract int getPatternFaceRaw(int valuePattern);
	
    /**
     * 引数のみ取得
     */
	public abstract int getPatternArgs(int valuePattern);

	//////////////////////////////////////////
	///  パターン値操作：パターン値更新系  ///
	//////////////////////////////////////////
    
    /**
     * すべての引数をクリア
     */
	public abstract int clearPatternArgs(int valuePattern);
	
    /**
     * パターン値をクリア
     */
	public abstract int clearPatternSideFace(int valuePattern);
	
    /**
     * 本体の番号以外をクリア
     */
	public int clearExceptId(int valuePattern) {
    	// Keeps only bits 14 to 16; both sided layouts store args and side/face below bit 14, so
    	// this drops those fields and anything above bit 16.
    	return valuePattern & 0x1C000;
    }
	
	/**
	 * 向きを切り替える
	 */
	public int turnPatternSide(int valuePattern, int toggleDir) {
    	// The default leaves the value unchanged; the sided subclasses override it.
    	return valuePattern;
    }
	
	/**
	 * 面のサブ面を切り替える
	 */
	public int turnPatternFace(int valuePattern, int toggleDir) {
		return valuePattern;
	}
    
	/**
	 * 引数を設定
	 */
	protected abstract int setNewArgs(int valuePattern, int args);
	
	/**
	 * パターン値の面向きを変更
	 */
	protected abstract int setNewSideFace(int valuePattern, int side, int face);

	/**
	 * パターン値の引数と面向きを変更
	 */
	protected abstract int setNewArgsSideFace(int valuePattern, int args, int side, int face);
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 初期パターン値
	 */
	public int getDefaultPatternValue(int faceTo) {
		// Returns 0 for every faceTo unless a subclass overrides it.
		return 0;
	}
	
	/**
	 * The four modArg defaults return the value unchanged.
	 */
	public int modArg0(int valuePattern, int toggleDir) { return valuePattern; }
	
	public int modArg1(int valuePattern, int toggleDir) { return valuePattern; }
	
	public int modArg2(int valuePattern, int toggleDir) { return valuePattern; }
	
	public int modArg3(int valuePattern, int toggleDir) { return valuePattern; }
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * パターンをコピーする際に行う向きに応じたパターン値の変換処理
	 */
	public int copyValue(int valuePattern, PatternValueCopyType copyType) {
		// Each listed copy type calls its own transform, and any other value returns the pattern
		// unchanged; a null copyType throws NullPointerException when the switch runs.
		switch(copyType) {
			case flipX:	return flipCopyValueX(valuePattern);
			case flipY: return flipCopyValueY(valuePattern);
			case flipZ: return flipCopyValueZ(valuePattern);
			case flipYofXYZReversed: return flipCopyValueYofXYZReversed(valuePattern);
			case rot3to4: return rotCopyValue3to4(valuePattern);
			case rot0to2: return rotCopyValue0to2(valuePattern);
			case rot0to3: return rotCopyValue0to3(valuePattern);
			case rot0to4: return rotCopyValue0to4(valuePattern);
			case rot0to5: return rotCopyValue0to5(valuePattern);
			default: return valuePattern;
		}
	}
	
	/**
	 * These identity defaults mean a pattern that overrides none of them keeps its value when
	 * copied.
	 */
	public int flipCopyValueX(int valuePattern) { return valuePattern; }
	public int flipCopyValueY(int valuePattern) { return valuePattern; }
	public int flipCopyValueZ(int valuePattern) { return valuePattern; }
	public int flipCopyValueYofXYZReversed(int valuePattern) { return valuePattern; }
	public int rotCopyValue3to4(int valuePattern) { return valuePattern; }
	public int rotCopyValue0to2(int valuePattern) { return valuePattern; }
	public int rotCopyValue0to3(int valuePattern) { return valuePattern; }
	public int rotCopyValue0to4(int valuePattern) { return valuePattern; }
	public int rotCopyValue0to5(int valuePattern) { return valuePattern; }
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * パターン名取得
	 */
	public abstract String getPatternShortName();
	
	/**
	 * パターンを描画する
	 */
	@SideOnly(Side.CLIENT)
    public abstract void drawPattern(Tessellator tess, double x, double y, double z, double scale, int color, int chipIndex);
	
    @SideOnly(Side.CLIENT)
	public abstract void rayTraceSubBounds(CarvingRayTraceResult rayResult, Vec3 start, Vec3 end, int showFacing, double unit, int sub, AxisAlignedBB startingBounds);
    
	/**
	 * The pool passed in supplies reusable double[3] vectors of the kind addTris and addQuads
	 * accept.
	 */
	@SideOnly(Side.CLIENT)
    public abstract void setUpRender(FixedDoubleArrayPool pool);
    
    @SideOnly(Side.CLIENT)
    protected void addTris(ArrayList<JBPatternTriangle> tris, double[] vertA,  double[] vertB,  double[] vertC) {
    	// Wraps each vertex array in a new JBPatternCoord and computes the normal; the triangle is
    	// added only if its enabled flag is set afterwards.
    	JBPatternTriangle tris0 = new JBPatternTriangle();
    	tris0.vertA = new JBPatternCoord(vertA); tris0.vertB = new JBPatternCoord(vertB); tris0.vertC = new JBPatternCoord(vertC);
    	tris0.calculateNormal();
    	if(tris0.enabled) { tris.add(tris0); }
    }
    
    @SideOnly(Side.CLIENT)
    protected void addQuads(ArrayList<JBPatternTriangle> tris, double[] vertA,  double[] vertB,  double[] vertC, double[] vertD) {
    	// Splits the quad into triangles A-B-C and C-D-A, which share the diagonal A–C; each half
    	// is checked for enabled on its own, so one half can be added without the other.
    	JBPatternTriangle tris0 = new JBPatternTriangle();
    	tris0.vertA = new JBPatternCoord(vertA); tris0.vertB = new JBPatternCoord(vertB); tris0.vertC = new JBPatternCoord(vertC);
    	tris0.calculateNormal();
    	if(tris0.enabled) { tris.add(tris0); }
    	tris0 = new JBPatternTriangle();
    	tris0.vertA = new JBPatternCoord(vertC); tris0.vertB = new JBPatternCoord(vertD); tris0.vertC = new JBPatternCoord(vertA);
    	tris0.calculateNormal();
    	if(tris0.enabled) { tris.add(tris0); }
    }

	
}

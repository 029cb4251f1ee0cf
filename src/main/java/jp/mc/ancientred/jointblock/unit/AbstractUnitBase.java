/*
 * Holds the registry of unit types, indexed by id, along with the shared joint-type lists and
 * cascade bit values that unit subclasses use. A static initializer fills UNIT_TYPES once, when
 * the class loads. getUnitBaseById looks a type up, and getPrevUnitBaseId and getNextUnitBaseId
 * step an id around the table, wrapping at both ends. Each subclass supplies its name, its part
 * requirements, the requirement test that returns a UnitTestSuite, and its ability setup. The
 * string hooks return an empty string unless a subclass overrides them.
 */
package jp.mc.ancientred.jointblock.unit;

import jp.mc.ancientred.jointblock.assemble.AssembleInfo;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeAircraft;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeArthropod;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeBike;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeCar;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeFloat;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeFourLegs;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeHeli;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeHover;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeTank;
import jp.mc.ancientred.jointblock.unit.types.UnitTypeTwoLegs;

public abstract class AbstractUnitBase 
{
	/**
	 * Each cascade id is a single bit, so directions combine without clashing. Each diagonal is
	 * the sum of two distinct bits, which equals their bitwise OR, e.g. FRONTLEFT = 1 + 4 = 5.
	 */
	protected static final int CASCADE_ID_LEFT = 1;
	protected static final int CASCADE_ID_RIGHT = 2;
	protected static final int CASCADE_ID_FRONT = 4;
	protected static final int CASCADE_ID_REAR = 8;
	protected static final int CASCADE_ID_FRONTLEFT = CASCADE_ID_LEFT+CASCADE_ID_FRONT;			// 5
	protected static final int CASCADE_ID_FRONTRIGHT = CASCADE_ID_RIGHT+CASCADE_ID_FRONT;		// 6
	protected static final int CASCADE_ID_REARLEFT = CASCADE_ID_LEFT+CASCADE_ID_REAR;			// 9
	protected static final int CASCADE_ID_REARRIGHT = CASCADE_ID_RIGHT+CASCADE_ID_REAR;			// 10

	/** JP_JointPartsの接続許容度を示す定義配列 **/
	public static int[] commonJointTypesANY_TYPE = 
		{	8,
			10,
			4,
			2,
			12,
			14,
			15,
		};
	/**
	 * Each array below holds only values found in the one above it, so the lists narrow step by
	 * step from ANY_TYPE down to a single value.
	 */
	public static int[] commonJointTypesENScSlAt = 
		{	10,
			4,
			12,
			14,
			15,
		};
	public static int[] commonJointTypesEN = 
		{	10,
			4,
		};
	public static int[] commonJointTypesN = 
		{	4,
		};
	
	private static int UNITBASE_MAXID = 7;
	private static AbstractUnitBase[] UNIT_TYPES;
	
	/**
	 * An id at or past the table length yields null. Id 0 also yields null, because slot 0 holds
	 * no unit type.
	 */
	public static AbstractUnitBase getUnitBaseById(int unitBaseId) 
	{
		if (unitBaseId < UNIT_TYPES.length) {
			return UNIT_TYPES[unitBaseId];
		}
		return null;
	}

	private static UnitTypeTwoLegs unitTypeTwoLegs = new UnitTypeTwoLegs();
	private static UnitTypeTank unitTypeTank = new UnitTypeTank();
	private static UnitTypeHeli unitTypeHeli = new UnitTypeHeli();
	private static UnitTypeHover unitTypeHover = new UnitTypeHover();
	private static UnitTypeFourLegs unitTypeFourLegs = new UnitTypeFourLegs();
	private static UnitTypeArthropod unitTypeArthropod = new UnitTypeArthropod();
	private static UnitTypeBike unitTypeBike = new UnitTypeBike();
		
	static {
		 // The table has eleven slots, 0 to 10, and a slot's index is the unit base id used by the
		 // lookup and stepping methods.
		 UNIT_TYPES = new AbstractUnitBase[] {
				 null,	// 0 dummy
				 new UnitTypeTwoLegs(),		// 1 二足
				 new UnitTypeTank(),		// 2 Tank
				 new UnitTypeHeli(),		// 3 Helicopter
				 new UnitTypeHover(),		// 4 Hover
				 new UnitTypeFourLegs(),	// 5 Four Legs
				 new UnitTypeArthropod(),	// 6 Arthropod
				 new UnitTypeBike(),	// 7 bike
				 new UnitTypeCar(),	// 8 car
				 new UnitTypeFloat(),	// 9 Float
				 new UnitTypeAircraft(),	// 10 Aircraft
		};		
	}

	/**
	 * Steps down one id, wrapping from 0 to the last slot, so with eleven slots
	 * getPrevUnitBaseId(0) returns 10. The null slot 0 stays part of the cycle.
	 */
	public static int getPrevUnitBaseId(int unitBaseId) 
	{
		if (--unitBaseId < 0) return UNIT_TYPES.length-1;
		return unitBaseId;
	}

	/**
	 * Steps up one id, wrapping past the last slot back to 0, so getNextUnitBaseId(10) returns 0,
	 * the null slot.
	 */
	public static int getNextUnitBaseId(int unitBaseId) 
	{
		if (++unitBaseId > UNIT_TYPES.length-1) return 0;
		return unitBaseId;
	}
	
	
	public AbstractUnitBase() {}
	
	/**
	 * 
	 * @return パーツ種別を示す識別文字列
	 */
	public abstract String getUnitTypeName();
	
	/** リクエストに対しどのパーツが必要かを示す文字列を返す 
	 * 
	 * @param requestPartsKey (byte)
	 * @return
	 */
	public abstract String getRequirementPartsName(int requestPartsKey);
	
	/** ターミナルエイリアス設定時のカスケードIDのプレフィックスを返す
	 * @param cascadeId
	 * @return
	 */
	public String getCascadePrefix(int cascadeId)
	{
		// Subclasses override this. The base gives no prefix for any cascade id.
		return "";
	}
	
	
	/**
	 * ユニット召喚可能かのチェックを行う。
	 * 
	 * @param info
	 * @param terminal
	 * @return
	 */
	public abstract UnitTestSuite onUnitRequirementTested(AssembleInfo info, JointParts terminal);
	
	public abstract void setUnitAbility(AssembleInfo info, UnitAbility ability);
	
	/**
	 * ユニット独自の情報を登録id値から取得
	 * 
	 * @param resultKey
	 * @return
	 */
	public String getExceptionalResultString(int resultKey, int param0, int param1) 
	{
		return "";
	}
	
	/**
	 * ユニット独自の情報登録id値(byte)を表す値を取得
	 * 
	 * @param resultKey
	 * @return
	 */
	public String getExceptionalResultValueString(int resultKey, int param0, int param1) 
	{
		return "";
	}
	
}

/*
 * Holds the mod's settings as public static fields, along with their defaults and allowed ranges.
 * It keeps them in step with JointBlock.cfg through a single Forge Configuration. loadConfig must
 * run first: it creates that Configuration in the mod config directory, loads the file and calls
 * readWriteConfig, which copies every stored value into the fields. saveConfig reloads the same
 * file, pushes the in-memory particle setting into it and re-reads all the other keys. Both
 * methods write the file back only when the Configuration reports a change.
 */
package jp.mc.ancientred.jointblock.config;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * 基本設定ファイル
 */
public class JBConfig {
	/**
	 * A compile-time constant that readWriteConfig never loads, so changing it needs a rebuild.
	 */
	public static final boolean isDebug = false;
	
	/** 基本設定のカテゴリ名 */
	public static final String CONFIG_CAT_COMMON = "common_config";
	/** サーバー管理者設定のカテゴリ名 */
	public static final String CONFIG_CAT_SERVERSIDE = "server_side_config";
	/** プレイヤー設定のカテゴリ名 */
	public static final String CONFIG_CAT_CLIENTSIDE = "client_side_config";
	
	/** 三人称視点の距離段階 */
	public static final float THISMODS_TPVF_VALUE_L1 = 8.0374F;
	public static final float THISMODS_TPVF_VALUE_L2 = 12.0374F;
	public static final float THISMODS_TPVF_VALUE_L3 = 16.0374F;
	public static final float THISMODS_TPVF_VALUE_L4 = 20.0374F;
	/**
	 * Parallel to TPV_FAR_ARY: the label at each index names the distance at the same index. Index
	 * 0 pairs "x2" with THISMODS_TPVF_VALUE_L1 and index 3 pairs "x5" with L4, so both arrays must
	 * keep the same length and order.
	 */
	public static final String[] TPV_FAR_STR_ARY = {"x2", "x3", "x4", "x5"};
	public static final float[] TPV_FAR_ARY = {THISMODS_TPVF_VALUE_L1, THISMODS_TPVF_VALUE_L2, THISMODS_TPVF_VALUE_L3, THISMODS_TPVF_VALUE_L4};
	
	/** 基本設定読み込み用。 */
	private static Configuration config;
	
	/** 設定の確認バージョン。 */
	public static int configVersion = 5;
	
	/** シェーダーが導入されているか */
	public static boolean hasShaderModInstalled = false;
	
	/** 各種クライアント設定 */
	public static boolean debugGLListState = false;
	/** 数々のパーティクル描画有り無し */
	public static boolean enableJointBlockParticle = true;
	/** 接続先ユニット情報を描画優先させる。 */
	public static boolean priorReceiveJBPacket = true;
	/** 内部枠の描画状態設定 */
	public static int showJBFrame = 0;
	/** 編集領域全体の描画状態設定 */
	public static int showJBBounds = 0;
	/** carvingBlock描画ゲル切断の有効・無効設定 */
	public static boolean disableCarvingGLCompile = false;
	/** ユニットステータスバーの描画位置オフセット */
	public static int unitStatusBarOffsetX = 0;
	public static int unitStatusBarOffsetY = 0;
	/** ユニット接続領域情報ウィンドウの使用設定 */
	public static boolean enableIndicatorWindowFromStart = true;
	/** ユニット接続領域情報ウィンドウ位置設定 */
	public static boolean indicatorWindowEnabled = true;
	/**
	 * Holds one of the three I_INDICATOR_POS_ constants. readWriteConfig clamps the stored value
	 * into 0..2 and uses 2 (right) when the key is missing, while this field starts at 0 (left)
	 * until the file is read.
	 */
	public static int indicatorWindowPosition = 0;
	public static final int I_INDICATOR_POS_LEFT = 0;
	public static final int I_INDICATOR_POS_CENT = 1;
	public static final int I_INDICATOR_POS_RIGT = 2;
	/** ユニット接続関係調査用デバッグ情報の表示設定(非プレイヤー向け) */
	public static boolean enableDebugIndicates = false;
	/** スレーブブロック処理順失敗問題修正のクライアント側メイン設定。 */
	public static boolean enableSlaveProcessOrderFix = true;
	
	
	/** サーバー管理者単位の設定(環境と大規模ユニット対策) */
	/** ユニット内最大パーツ数。  */
	public static int maxAssembleCount = JBConfig.I_MAX_ASSEMBLE_COUNT_DEF;
	/**
	 * The field above can name this default before its declaration because static finals with
	 * constant initializers are inlined by the compiler. A non-constant initializer here would
	 * leave the field above at 0 during class initialization, and the same holds for every _DEF
	 * constant below.
	 */
	public static final int I_MAX_ASSEMBLE_COUNT_DEF = 512;
	public static final int I_MAX_ASSEMBLE_COUNT_MIN = 1;
	public static final int I_MAX_ASSEMBLE_COUNT_MAX = Short.MAX_VALUE;//32767
	/** ユニット内最大モーション数。  */
	public static int maxAssembleMotionCount = JBConfig.I_MAX_ASSEMBLE_MOTION_COUNT_DEF;
	public static final int I_MAX_ASSEMBLE_MOTION_COUNT_DEF = 255;
	public static final int I_MAX_ASSEMBLE_MOTION_COUNT_MIN = 1;
	public static final int I_MAX_ASSEMBLE_MOTION_COUNT_MAX = 255;
	/**	組立時の最大サイズ指定範囲。単位はパーツ個数で、それの半径。 */
	public static int maxAssembleXRange = JBConfig.I_MAX_ASSEMBLE_X_RANGE_DEF;
	public static final int I_MAX_ASSEMBLE_X_RANGE_DEF = 32;
	public static final int I_MAX_ASSEMBLE_X_RANGE_MIN = 0;
	public static final int I_MAX_ASSEMBLE_X_RANGE_MAX = 64;
	public static int maxAssembleYRange = JBConfig.I_MAX_ASSEMBLE_Y_RANGE_DEF;
	public static final int I_MAX_ASSEMBLE_Y_RANGE_DEF = 32;
	public static final int I_MAX_ASSEMBLE_Y_RANGE_MIN = 0;
	public static final int I_MAX_ASSEMBLE_Y_RANGE_MAX = 64;
	public static int maxAssembleZRange = JBConfig.I_MAX_ASSEMBLE_Z_RANGE_DEF;
	public static final int I_MAX_ASSEMBLE_Z_RANGE_DEF = 32;
	public static final int I_MAX_ASSEMBLE_Z_RANGE_MIN = 0;
	public static final int I_MAX_ASSEMBLE_Z_RANGE_MAX = 64;
	/** ブロック解体時のパーツ消滅の有無 */
	public static boolean doPartsDestruction = JBConfig.BL_DO_PARTS_DESTRUCTION_DEF;
	public static final boolean BL_DO_PARTS_DESTRUCTION_DEF = true;
	/** 解体禁止の有無 */
	public static boolean disableDisassemble = JBConfig.BL_DISABLE_DISASSEMBLE_DEF;
	public static final boolean BL_DISABLE_DISASSEMBLE_DEF = false;
	/** 親機解体時のサブユニット連鎖的の解体有無 */
	public static boolean disableMasterConnectedDisassemble = JBConfig.BL_DISABLE_MASTER_CONNECTED_DISASSEMBLE_DEF;
	public static final boolean BL_DISABLE_MASTER_CONNECTED_DISASSEMBLE_DEF = true;
	/** 用途に関わらず何でも接合するかの有無 */
	public static boolean disableUnitRequirement = JBConfig.BL_DISABLE_UNIT_REQUIREMENT_DEF;
	public static final boolean BL_DISABLE_UNIT_REQUIREMENT_DEF = false;
	/** *編集用ブロック読み込み時のブロック種類の制限解除 */
	public static boolean allowAnyBlockForModel = JBConfig.BL_ALLOW_ANY_BLOCK_FOR_MODEL_DEF;
	public static final boolean BL_ALLOW_ANY_BLOCK_FOR_MODEL_DEF = false;
	/** 使用許可ブロックIDのリスト。 */
	public static String[] allowedModelBlocks = new String[0];
	/**
	 * Not loaded by readWriteConfig; it stays 1 unless other code assigns it.
	 */
	public static int speedWorld = 1;
	/** 大規模ユニットの能力制限の種類 */
	public static final int LARGEUNIT_FIXTYPE_SWING_WEIGHT = 1;
	public static final int LARGEUNIT_FIXTYPE_SPEED_BOOTST = 2;
	public static int largeUnitAbilityFixType = LARGEUNIT_FIXTYPE_SWING_WEIGHT;
	
	
	/** 初期の作成レイヤー数 */
	public static int maxInitLayers = 5;
	/** 初期の作成レイヤー数。自建築許可無し版 */
	public static int maxInitLayersLocal = 127;
	/** 壁抜け用高さ揺れ動作の有無 */
	public static boolean fluctuateUnitHeight = false;
	/**
	 * Loaded from the file with a range of 0.0 to 256.0 and a default of 1.0.
	 */
	public static float fluctuateUnitHeightThreshold = 1.0F;
	/** カービングブロック等に関わらず彫刻を許す場合。 */
	public static boolean enableCarving = true;
	/** carving process使用の最大限界。 */
	public static int maxCarvingDivide = JBConfig.I_MAX_CARVING_DIVIDE_DEF;
	public static final int I_MAX_CARVING_DIVIDE_DEF = 4;
	public static final int I_MAX_CARVING_DIVIDE_MIN = 2;
	public static final int I_MAX_CARVING_DIVIDE_MAX = 16;
	/** プレイヤーの接合ユニットへのダイレクトダメージ通過設定。 */
	public static boolean bypathPlayerDamageToUnit = true;
	/**
	 * The side-local copy: readWriteConfig copies bypathPlayerDamageToUnit into it only when the
	 * running side is not the client. On a client it keeps its own value, which is true unless
	 * other code sets it.
	 */
	public static boolean bypathPlayerDamageToUnitLocal = true;
	/** ユニットの最大耐久度 */
	public static int maxUnitHealth = 1000;
	/** ユニットの最大(単位体力あたり)エネルギー */
	public static int maxUnitEnergy = 1000;
	/** ユニットの体力エネルギー値の自然変動のオン・オフ */
	public static boolean fixHealthAndEnergyAtMax = false;
	/** 基本データの読み込みと書き出しの許可 */
	public static boolean enableDataImport = JBConfig.BL_ENABLE_DATA_IMPORT_DEF;//true
	public static final boolean BL_ENABLE_DATA_IMPORT_DEF = true;
	public static boolean enableDataExport = JBConfig.BL_ENABLE_DATA_EXPORT_DEF;//true
	public static final boolean BL_ENABLE_DATA_EXPORT_DEF = true;
	/** インポートで読み取る最大パーツ数。  */
	public static int maxImportablePartsCount = JBConfig.I_MAX_IMPORTABLE_PARTS_COUNT_DEF;
	public static final int I_MAX_IMPORTABLE_PARTS_COUNT_DEF = 512;
	public static final int I_MAX_IMPORTABLE_PARTS_COUNT_MIN = 0;
	public static final int I_MAX_IMPORTABLE_PARTS_COUNT_MAX = Short.MAX_VALUE;//32767
	
	/** 解体時のペナルティtick数。 */
	public static int disassemblePenaltyTick = JBConfig.I_DISASSEMBLE_PENALTY_TICK_DEF;
	public static final int I_DISASSEMBLE_PENALTY_TICK_DEF = 0;
	public static final int I_DISASSEMBLE_PENALTY_TICK_MIN = 0;
	public static final int I_DISASSEMBLE_PENALTY_TICK_MAX = 3600;
	/** スレーブモード維持中エネルギー回復係数 */
	public static float slaveModeEnergyHealMult = JBConfig.F_SLAVEMODE_ENERGY_HEAL_MULT_DEF;
	public static final float F_SLAVEMODE_ENERGY_HEAL_MULT_DEF = 0.25F;
	public static final float F_SLAVEMODE_ENERGY_HEAL_MULT_MIN = 0.01F;
	public static final float F_SLAVEMODE_ENERGY_HEAL_MULT_MAX = 1000F;
	/** MasterBlockの要求改造係数設定割合の最大限界。 */
	public static int maxRatioedUnitRequirement = JBConfig.I_MAX_RATIOED_UNIT_REQUIREMENT_DEF;
	public static final int I_MAX_RATIOED_UNIT_REQUIREMENT_DEF = 10;
	public static final int I_MAX_RATIOED_UNIT_REQUIREMENT_MIN = 10;
	public static final int I_MAX_RATIOED_UNIT_REQUIREMENT_MAX = Short.MAX_VALUE;//32767
	/** client Entity描画のためのServer側の有効トラッキング距離指定範囲。 */
	public static int entityJointedTrackingRange = JBConfig.I_ENTITY_JOINTED_TRACKING_RANGE_DEF;
	/**
	 * Square of the tracking range, so 64 gives 4096 and the maximum 256 gives 65536. It is set
	 * once at class initialization and again whenever readWriteConfig reads the range, so any
	 * other code that changes entityJointedTrackingRange must update this too.
	 */
	public static int entityJointedTrackingRangePow2 = entityJointedTrackingRange*entityJointedTrackingRange;
	public static final int I_ENTITY_JOINTED_TRACKING_RANGE_DEF = 64;
	public static final int I_ENTITY_JOINTED_TRACKING_RANGE_MIN = 64;
	public static final int I_ENTITY_JOINTED_TRACKING_RANGE_MAX = 256;
	
	
	
	
	
	/**
	 * 基本設定全体の読み込み行う。
	 * @param event
	 */
	public static void loadConfig(FMLPreInitializationEvent event)
	{
		//jointblock.cfgを読み込んで、無かったら自動生成する場所を指定
		config = new Configuration(new File(event.getModConfigurationDirectory(), "JointBlock.cfg"));
		// Exceptions from loading or reading are printed and swallowed. Fields assigned before the
		// failure keep their file values, the rest keep their defaults, and the finally block
		// still runs.
		try
		{//configをロードする。
			config.load();
			
			//config読み込む。
			readWriteConfig(false, true);
		}
		catch (Exception exception1)
		{
			exception1.printStackTrace(); //TODO: proper error handling
		}
		finally
		{//最後にconfigをセーブする。ここでセーブをしないとデフォルトの設定しかできない(読み込んだものをファイルに書き込まない)
			if(config.hasChanged()) config.save();
		}
	}
	
	/**
	 * 設定を保存する。
	 */
	public static void saveConfig()
	{
		try
		{//configをロードする。
			// config must already exist from loadConfig. Reloading makes the values on disk the
			// starting point, so the read step that follows takes every field except the particle
			// flag from the file.
			config.load();
			
			//config保存する。
			readWriteConfig(true, true);
		}
		catch (Exception exception1)
		{
			exception1.printStackTrace(); //TODO: proper error handling
		}
		finally
		{//最後にconfigをセーブする。ここでセーブをしないとデフォルトの設定しかできない(読み込んだものをファイルに書き込まない)
			if(config.hasChanged()) config.save();
		}
	}
	
	/**
	 * 設定を読み取り、書き込む動作を処理する。
	 * 
	 * @param write
	 * @param read
	 */
	public static void readWriteConfig(boolean write, boolean read)
	{
		// Must be computed before the configVersion getInt below, because that call adds the key
		// when it is missing. A file without the key enables the three value migrations further
		// down.
		boolean isOldVersion = !config.hasKey(CONFIG_CAT_COMMON, "configVersion");
		boolean travelVal;
		int intVal;
		float flatVal;
		
		
		/*########## バージョン管理は先に行う。 ##########*/
		intVal = config.getInt("configVersion", CONFIG_CAT_COMMON, 5, 0, Short.MAX_VALUE, "");
		if (read) configVersion = intVal;
		
		
		/*########## クライアントの設定 ##########*/
		if(write) config.get(CONFIG_CAT_CLIENTSIDE, "enableJointBlockParticle", true).set(enableJointBlockParticle);
		travelVal = config.getBoolean("enableJointBlockParticle", CONFIG_CAT_CLIENTSIDE, true, "");
		if (read) enableJointBlockParticle = travelVal;
		travelVal = config.getBoolean("priorReceiveJBPacket", CONFIG_CAT_CLIENTSIDE, true, "");
		if (read) priorReceiveJBPacket = travelVal;
		travelVal = config.getBoolean("disableCarvingGLCompile", CONFIG_CAT_CLIENTSIDE, false, "");
		if (read) disableCarvingGLCompile = travelVal;
		// Offsets are clamped to 0..32767, so a negative offset in the file reads as 0.
		intVal = config.getInt("unitStatusBarOffsetX", CONFIG_CAT_CLIENTSIDE, 0, 0, Short.MAX_VALUE, "");
		if (read) unitStatusBarOffsetX = intVal;
		intVal = config.getInt("unitStatusBarOffsetY", CONFIG_CAT_CLIENTSIDE, 0, 0, Short.MAX_VALUE, "");
		if (read) unitStatusBarOffsetY = intVal;
		travelVal = config.getBoolean("enableIndicatorWindowFromStart", CONFIG_CAT_CLIENTSIDE, true, "");
		if (read) enableIndicatorWindowFromStart = travelVal;
		intVal = config.getInt("indicatorWindowPosition", CONFIG_CAT_CLIENTSIDE, I_INDICATOR_POS_RIGT, I_INDICATOR_POS_LEFT, I_INDICATOR_POS_RIGT, "");
		if (read) indicatorWindowPosition = intVal;
		travelVal = config.getBoolean("enableSlaveProcessOrderFix", CONFIG_CAT_CLIENTSIDE, true, "");
		if (read) enableSlaveProcessOrderFix = travelVal;
		
		/*########## サーバーの設定 ##########*/
		intVal = config.getInt("maxAssembleCount", CONFIG_CAT_SERVERSIDE, I_MAX_ASSEMBLE_COUNT_DEF, I_MAX_ASSEMBLE_COUNT_MIN, I_MAX_ASSEMBLE_COUNT_MAX, "");
		if (read) maxAssembleCount = intVal;
		// Migration for files without configVersion. The check uses the field, which holds the
		// file value only when read is true. Example: an old file with maxAssembleCount=256 is
		// rewritten to 512 and read again, so file and field both end at 512, while a stored 300
		// is left as is.
		if(isOldVersion && maxAssembleCount == 256)//旧設定値からの移行
		{
			config.get(CONFIG_CAT_SERVERSIDE, "maxAssembleCount", 512).set(512);
			intVal = config.getInt("maxAssembleCount", CONFIG_CAT_SERVERSIDE, I_MAX_ASSEMBLE_COUNT_DEF, I_MAX_ASSEMBLE_COUNT_MIN, I_MAX_ASSEMBLE_COUNT_MAX, "");
			if (read) maxAssembleCount = intVal;
		}
		intVal = config.getInt("maxAssembleMotionCount", CONFIG_CAT_SERVERSIDE, I_MAX_ASSEMBLE_MOTION_COUNT_DEF, I_MAX_ASSEMBLE_MOTION_COUNT_MIN, I_MAX_ASSEMBLE_MOTION_COUNT_MAX, "");
		if (read) maxAssembleMotionCount = intVal;
		// Same migration for motion counts: a stored 128 in a file without configVersion becomes
		// 255, which is also the maximum.
		if(isOldVersion && maxAssembleMotionCount == 128)//旧設定値からの移行
		{
			config.get(CONFIG_CAT_SERVERSIDE, "maxAssembleMotionCount", 255).set(255);
			intVal = config.getInt("maxAssembleMotionCount", CONFIG_CAT_SERVERSIDE, I_MAX_ASSEMBLE_MOTION_COUNT_DEF, I_MAX_ASSEMBLE_MOTION_COUNT_MIN, I_MAX_ASSEMBLE_MOTION_COUNT_MAX, "");
			if (read) maxAssembleMotionCount = intVal;
		}
		intVal = config.getInt("maxAssembleXRange", CONFIG_CAT_SERVERSIDE, I_MAX_ASSEMBLE_X_RANGE_DEF, I_MAX_ASSEMBLE_X_RANGE_MIN, I_MAX_ASSEMBLE_X_RANGE_MAX, "");
		if (read) maxAssembleXRange = intVal;
		intVal = config.getInt("maxAssembleYRange", CONFIG_CAT_SERVERSIDE, I_MAX_ASSEMBLE_Y_RANGE_DEF, I_MAX_ASSEMBLE_Y_RANGE_MIN, I_MAX_ASSEMBLE_Y_RANGE_MAX, "");
		if (read) maxAssembleYRange = intVal;
		intVal = config.getInt("maxAssembleZRange", CONFIG_CAT_SERVERSIDE, I_MAX_ASSEMBLE_Z_RANGE_DEF, I_MAX_ASSEMBLE_Z_RANGE_MIN, I_MAX_ASSEMBLE_Z_RANGE_MAX, "");
		if (read) maxAssembleZRange = intVal;
		// Loaded in the range 1..127 with a default of 5; maxInitLayersLocal is not loaded here.
		intVal = config.getInt("maxInitLayers", CONFIG_CAT_SERVERSIDE, 5, 1, 127, "");
		if (read) maxInitLayers = intVal;
		// Health and energy share the range 50..32767, so a stored 10 reads as 50.
		intVal = config.getInt("maxUnitHealth", CONFIG_CAT_SERVERSIDE, 1000, 50, Short.MAX_VALUE, "");
		if (read) maxUnitHealth = intVal;
		intVal = config.getInt("maxUnitEnergy", CONFIG_CAT_SERVERSIDE, 1000, 50, Short.MAX_VALUE, "");
		if (read) maxUnitEnergy = intVal;
		travelVal = config.getBoolean("fixHealthAndEnergyAtMax", CONFIG_CAT_SERVERSIDE, false, "");
		if (read) fixHealthAndEnergyAtMax = travelVal;
		travelVal = config.getBoolean("enableCarving", CONFIG_CAT_SERVERSIDE, true, "");
		if (read) enableCarving = travelVal;
		intVal = config.getInt("maxCarvingDivide", CONFIG_CAT_SERVERSIDE, I_MAX_CARVING_DIVIDE_DEF, I_MAX_CARVING_DIVIDE_MIN, I_MAX_CARVING_DIVIDE_MAX, "");
		if (read) maxCarvingDivide = intVal;
		intVal = config.getInt("maxImportablePartsCount", CONFIG_CAT_SERVERSIDE, I_MAX_IMPORTABLE_PARTS_COUNT_DEF, I_MAX_IMPORTABLE_PARTS_COUNT_MIN, I_MAX_IMPORTABLE_PARTS_COUNT_MAX, "");
		if (read) maxImportablePartsCount = intVal;
		// Same migration for import limits: a stored 256 in a file without configVersion becomes
		// 512.
		if(isOldVersion && maxImportablePartsCount == 256)//旧設定値からの移行
		{
			config.get(CONFIG_CAT_SERVERSIDE, "maxImportablePartsCount", 512).set(512);
			intVal = config.getInt("maxImportablePartsCount", CONFIG_CAT_SERVERSIDE, I_MAX_IMPORTABLE_PARTS_COUNT_DEF, I_MAX_IMPORTABLE_PARTS_COUNT_MIN, I_MAX_IMPORTABLE_PARTS_COUNT_MAX, "");
			if (read) maxImportablePartsCount = intVal;
		}
		travelVal = config.getBoolean("enableDataImport", CONFIG_CAT_SERVERSIDE, BL_ENABLE_DATA_IMPORT_DEF, "");
		if (read) enableDataImport = travelVal;
		travelVal = config.getBoolean("enableDataExport", CONFIG_CAT_SERVERSIDE, BL_ENABLE_DATA_EXPORT_DEF, "");
		if (read) enableDataExport = travelVal;
		travelVal = config.getBoolean("doPartsDestruction", CONFIG_CAT_SERVERSIDE, BL_DO_PARTS_DESTRUCTION_DEF, "");
		if (read) doPartsDestruction = travelVal;
		travelVal = config.getBoolean("disableDisassemble", CONFIG_CAT_SERVERSIDE, BL_DISABLE_DISASSEMBLE_DEF, "");
		if (read) disableDisassemble = travelVal;
		travelVal = config.getBoolean("disableMasterConnectedDisassemble", CONFIG_CAT_SERVERSIDE, BL_DISABLE_MASTER_CONNECTED_DISASSEMBLE_DEF, "");
		if (read) disableMasterConnectedDisassemble = travelVal;
		travelVal = config.getBoolean("fluctuateUnitHeight", CONFIG_CAT_SERVERSIDE, false, "");
		if (read) fluctuateUnitHeight = travelVal;
		flatVal = config.getFloat("fluctuateUnitHeightThreshold", CONFIG_CAT_SERVERSIDE, 1.00F, 0.00F, 256.00F, "");
		if (read) fluctuateUnitHeightThreshold = flatVal;
		travelVal = config.getBoolean("disableUnitRequirement", CONFIG_CAT_SERVERSIDE, BL_DISABLE_UNIT_REQUIREMENT_DEF, "");
		if (read) disableUnitRequirement = travelVal;
		intVal = config.getInt("largeUnitAbilityFixType", CONFIG_CAT_SERVERSIDE, LARGEUNIT_FIXTYPE_SWING_WEIGHT, 0, 2, "");
		if (read) largeUnitAbilityFixType = intVal;
		// The minimum and the default are both 10, so smaller stored values read as 10.
		intVal = config.getInt("maxRatioedUnitRequirement", CONFIG_CAT_SERVERSIDE, I_MAX_RATIOED_UNIT_REQUIREMENT_DEF, I_MAX_RATIOED_UNIT_REQUIREMENT_MIN, I_MAX_RATIOED_UNIT_REQUIREMENT_MAX, "");
		if (read) maxRatioedUnitRequirement = intVal;
		intVal = config.getInt("disassemblePenaltyTick", CONFIG_CAT_SERVERSIDE, I_DISASSEMBLE_PENALTY_TICK_DEF, 0, I_DISASSEMBLE_PENALTY_TICK_MAX, "");
		if (read) disassemblePenaltyTick = intVal;
		flatVal = config.getFloat("slaveModeEnergyHealMult", CONFIG_CAT_SERVERSIDE, F_SLAVEMODE_ENERGY_HEAL_MULT_DEF, F_SLAVEMODE_ENERGY_HEAL_MULT_MIN, F_SLAVEMODE_ENERGY_HEAL_MULT_MAX, "");
		if (read) slaveModeEnergyHealMult = flatVal;
		intVal = config.getInt("entityJointedTrackingRange", CONFIG_CAT_SERVERSIDE, I_ENTITY_JOINTED_TRACKING_RANGE_DEF, I_ENTITY_JOINTED_TRACKING_RANGE_MIN, I_ENTITY_JOINTED_TRACKING_RANGE_MAX, "");
		// Pow2 is refreshed together with the range. For example, a stored 100 gives 10000, and a
		// stored 20 is clamped to 64 and gives 4096.
		if (read) { entityJointedTrackingRange = intVal; entityJointedTrackingRangePow2 = entityJointedTrackingRange * entityJointedTrackingRange; }
		travelVal = config.getBoolean("bypathPlayerDamageToUnit", CONFIG_CAT_SERVERSIDE, true, "");
		if (read) bypathPlayerDamageToUnit = travelVal;
		// Runs whether or not read is set, copying the field as it currently stands.
		if (!FMLCommonHandler.instance().getSide().isClient()) bypathPlayerDamageToUnitLocal = bypathPlayerDamageToUnit;
		travelVal = config.getBoolean("allowAnyBlockForModel", CONFIG_CAT_SERVERSIDE, BL_ALLOW_ANY_BLOCK_FOR_MODEL_DEF, "");
		if (read) allowAnyBlockForModel = travelVal;
		// Falls back to an empty list when the key is missing; the array is assigned only when
		// read is true.
		String[] stringLst = config.getStringList("allowedModelBlocks", CONFIG_CAT_SERVERSIDE, new String[0], "");
		if (read) allowedModelBlocks = stringLst;
		
		return;
	}
}

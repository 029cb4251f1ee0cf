/*
 * Registers the mod with Forge in three lifecycle phases and holds the shared static state the
 * rest of the mod reads. preInit picks the client or server proxy, loads the config, creates and
 * registers every block and item into the public static fields, adds ore dictionary names, fills
 * the creative tab and registers the proxy as GUI handler. init relies on those fields already
 * being set: it wires event handlers, opens the network channel before the proxy registers its
 * packet handler, then adds recipe sorting, tile entities, entities, recipes, carving patterns and
 * the motion binder. postInit and server start add dispenser behaviour, model blocks and commands,
 * while the two interface methods create the API factories on first request.
 */
package jp.mc.ancientred.jointblock;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import jp.mc.ancientred.jointblock.action.JBActionFactory;
import jp.mc.ancientred.jointblock.api.IJBActionFactory;
import jp.mc.ancientred.jointblock.api.IJBBlueprintFactory;
import jp.mc.ancientred.jointblock.api.IJBMod;
import jp.mc.ancientred.jointblock.block.BlockBlueprintBuilder;
import jp.mc.ancientred.jointblock.block.BlockJointAttracter;
import jp.mc.ancientred.jointblock.block.BlockJointCore;
import jp.mc.ancientred.jointblock.block.BlockJointExtender;
import jp.mc.ancientred.jointblock.block.BlockJointNormal;
import jp.mc.ancientred.jointblock.block.BlockJointRotator;
import jp.mc.ancientred.jointblock.block.BlockJointScaler;
import jp.mc.ancientred.jointblock.block.BlockJointSeat;
import jp.mc.ancientred.jointblock.block.BlockJointSlider;
import jp.mc.ancientred.jointblock.block.ModelBlockRegister;
import jp.mc.ancientred.jointblock.carving.pattern.JBPatternCarvingUtil;
import jp.mc.ancientred.jointblock.command.CommandChangeMode;
import jp.mc.ancientred.jointblock.command.CommandChangeSetting;
import jp.mc.ancientred.jointblock.command.CommandDisassemble;
import jp.mc.ancientred.jointblock.command.CommandSlaveMode;
import jp.mc.ancientred.jointblock.command.CommandSpeedWorld;
import jp.mc.ancientred.jointblock.common.CommonForgeEventHandler;
import jp.mc.ancientred.jointblock.common.CommonProxy;
import jp.mc.ancientred.jointblock.common.CommonProxyClient;
import jp.mc.ancientred.jointblock.common.CommonProxyServer;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityBullet;
import jp.mc.ancientred.jointblock.entity.EntityDisassembleBall;
import jp.mc.ancientred.jointblock.entity.EntityJBPartsProjectile;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntityTempWorker;
import jp.mc.ancientred.jointblock.export.JBBlueprintFactory;
import jp.mc.ancientred.jointblock.item.DispenseRegister;
import jp.mc.ancientred.jointblock.item.ItemCeramicChisel;
import jp.mc.ancientred.jointblock.item.ItemCeramicPutty;
import jp.mc.ancientred.jointblock.item.ItemDisassembleBall;
import jp.mc.ancientred.jointblock.item.ItemFacingJointBlock;
import jp.mc.ancientred.jointblock.item.ItemJBAssemblyTuner;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;
import jp.mc.ancientred.jointblock.item.ItemJBController;
import jp.mc.ancientred.jointblock.item.ItemJBCopyTool;
import jp.mc.ancientred.jointblock.item.ItemJBIFFTag;
import jp.mc.ancientred.jointblock.item.ItemJBMirrorTool;
import jp.mc.ancientred.jointblock.item.ItemJBMouse;
import jp.mc.ancientred.jointblock.item.ItemPaintGun;
import jp.mc.ancientred.jointblock.item.ItemPatternCutter;
import jp.mc.ancientred.jointblock.item.ItemTurnWrench;
import jp.mc.ancientred.jointblock.item.ItemUnitParts;
import jp.mc.ancientred.jointblock.item.motionitem.ItemBeastLowerMotion;
import jp.mc.ancientred.jointblock.item.motionitem.ItemHumanLowerMotion;
import jp.mc.ancientred.jointblock.item.motionitem.ItemHumanUpperMotion;
import jp.mc.ancientred.jointblock.item.motionitem.ItemInsectsMotion;
import jp.mc.ancientred.jointblock.item.motionitem.ItemItemBindedMotion;
import jp.mc.ancientred.jointblock.item.motionitem.ItemKeyBindedMotion;
import jp.mc.ancientred.jointblock.item.motionitem.ItemMachineMotion;
import jp.mc.ancientred.jointblock.item.recipe.RecipeCopyTool;
import jp.mc.ancientred.jointblock.item.recipe.RecipeIFFTagCopy;
import jp.mc.ancientred.jointblock.motion.BasicMotionBinder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityBlueprintBuilder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.RecipeSorter;

/**
 * MOD
 */
@Mod(modid = "modJ_JointBlock", name = "JointBlock", version = "0.6.0",
	 useMetadata = true, guiFactory = "jp.mc.ancientred.jointblock.config.JBConfigGuiFactory")
public class JBModContainer implements IJBMod {

	@Mod.Instance("modJ_JointBlock")
	public static JBModContainer instance;
	
	//クライアント・サーバー別プロキシ
	public static CommonProxy proxy;
	//アクションファクトリ(api用)
	public static JBActionFactory actionFactory;
	//ブループリント変換ファクトリ(api用)
	public static JBBlueprintFactory blueprintFactory;
	
	//ネットワークハンドラ(FMLイベントチャネル)
	public static FMLEventChannel channel;
	//ネットワークチャネル名
	public static final String networkChannelName = "JointBlock";
	//パケット種別
	public static final byte PACKET_TYPE_GUIACT = 10;		//どれかのGUIでアクションを行った
	/**
	 * Packet type codes are plain bytes, so each must stay unique among the PACKET_TYPE_
	 * constants; two equal values would make their packet kinds indistinguishable by this byte.
	 */
	public static final byte PACKET_TYPE_SEAT_OP = 12;		//Seatブロックを操作
	public static final byte PACKET_TYPE_JOINTUPDATE = 14;	//Jointの情報の変化
	public static final byte PACKET_TYPE_JOINTDISASSEMBLE = 18;	//Jointのアセンブル情報の解体要求
	public static final byte PACKET_TYPE_STRINGCHNGED = 20;	//Jointのアセンブル情報の文字列変更
	public static final byte PACKET_TYPE_JOINTREINIT = 22;	//Jointのアセンブル要求(再配置つき再アセンブル用)
	public static final byte PACKET_TYPE_SETTINGS_SYNC = 24;//クライアントサイドのSettings同期
	public static final byte PACKET_TYPE_CARVING_ACT = 26;	//彫刻アクション
	public static final byte PACKET_TYPE_PALETTE_GUIACT = 28;//パレット用アクション
	public static final byte PACKET_TYPE_IMPORT_DATA = 30;	//インポートデータ
	public static final byte PACKET_TYPE_MIRROR_GUIACT = 32;//鏡面ツール用アクション
	public static final byte PACKET_TYPE_TUNING_ACT = 34;	//チューン調整
	public static final byte PACKET_TYPE_DUMMY_EXPLODE = 36;//ダミーの爆発
	public static final byte PACKET_TYPE_EXPORT_REQUESTED = 37;	//エクスポートのリクエストがあったことを伝える
	/**
	 * The sequence mostly steps by two, with 37 sitting between 36 and 40, so a new code must be
	 * checked against every existing one rather than just appended.
	 */
	public static final byte PACKET_TYPE_CORE_SYNC = 40;	//コアの状態同期
	
	//サブパケット種別(PACKET_TYPE_IMPORT_DATA用)
	public static final byte PACKET_SUBTYPE_IMPORT_CARVING_DATA = 10;
	/**
	 * Subtypes are a separate numbering that only has meaning after a PACKET_TYPE_IMPORT_DATA
	 * byte, which is why 10 can appear both here and as PACKET_TYPE_GUIACT.
	 */
	public static final byte PACKET_SUBTYPE_IMPORT_PALETTE_DATA = 20;
	public static final byte PACKET_SUBTYPE_IMPORT_ASSEMBLE_DATA = 30;
	public static final byte PACKET_SUBTYPE_IMPORT_EXPORT_REQUEST = 40;
	//サブパケット種別(PACKET_TYPE_STRINGCHNGED用)
	public static final byte PACKET_SUBTYPE_STRINGCHNGED_UNITNAME = 10;
	/**
	 * These reuse 10 and 20 again; they are read only in the context of PACKET_TYPE_STRINGCHNGED,
	 * so they cannot clash with the import subtypes.
	 */
	public static final byte PACKET_SUBTYPE_STRINGCHNGED_MEMOSTR = 20;
	
	//MODアイテムインスタンス宣言
	public static Item JBControllerItem;
	/**
	 * Every item field is null until preInit assigns it, so the recipes in init and
	 * setMyCreativeTabs both depend on preInit having finished first.
	 */
	public static Item JBMouseItem;
	public static Item DisassembleBallItem;
	public static Item AssemblyTunerItem;
	public static Item TurnWrenchItem;
	public static Item UnitPartsItem;
	public static Item KeyBindedMotionItem;
	public static Item ItemBindedMotionItem;
	public static Item HumanUpperMotionItem;
	public static Item HumanLowerMotionItem;
	public static Item BeastLowerMotionItem;
	public static Item InsectsMotionItem;
	public static Item MachineMotionItem;
	public static Item CeramicPuttyItem;
	public static Item CeramicChiselItem;
	public static Item PaintGunItem;
	public static Item PatternCutterItem;
	public static Item CopyToolItem;
	public static Item JBIFFTagItem;
	public static Item BluePrintItem;
	public static Item JBMirrorToolItem;
	
	//MODブロックインスタンス宣言
	public static Block JointCoreBlock;
	/**
	 * Like the items, these block fields are set only in preInit; the creative tab icon and the
	 * ore dictionary stacks read them after that point.
	 */
	public static Block JointRotatorBlock;
	public static Block JointExtenderBlock;
	public static Block JointNormalBlock;
	public static Block JointSeatBlock;
	public static Block JointScalerBlock;
	public static Block JointSliderBlock;
	public static Block JointAttracterBlock;
	public static Block BlueprintBuilderBlock;
	
	//GUI関係定数
	public static int guiJointBlockId = 4596;
	/**
	 * These GUI ids run consecutively from 4596 to 4603 and must stay distinct; they are not
	 * final, so any code can reassign them at runtime.
	 */
	public static int guiJointCoreId = 4597;
	public static int guiJointPaleteId = 4598;
	public static int guiBlueprintBuilderId = 4599;
	public static int guiMirrorBuildId = 4600;
	public static int guiJointBlockExtraId = 4601;
	public static int guiJointChestFromEntityId = 4602;
	public static int guiJointChestFromBlockId = 4603;
	
	//templateworkerentity用
	public static String workerEntityModDomainedName;

	//クリエイティブタブ
	public static CreativeTabs jointBlockTab = new CreativeTabs(CreativeTabs.getNextID(), "jointblock")
	{
		// The tab object is built during class initialisation, before preInit creates
		// JointNormalBlock, so the icon item is looked up each time this method runs instead of
		// being captured at construction.
		@Override
		public Item func_78016_d()
		{
			// Reads the static field at call time, so the icon only resolves to the normal joint
			// block once preInit has assigned it.
			return Item.func_150898_a(JBModContainer.JointNormalBlock);
		}
	};
	
	/**
	 * MC-ForgePre-Init初期化処理
	 * @see cpw.mods.fml.common.Mod.EventHandler
	 */
	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event)	{
		//プロキシ(サイド別)
		proxy = FMLCommonHandler.instance().getSide().isClient() ? new CommonProxyClient() : new CommonProxyServer();
		
		//設定ファイル読み込み
		JBConfig.loadConfig(event);
		
		//MODブロックインスタンス初期化
		GameRegistry.registerBlock(JointCoreBlock = new BlockJointCore().func_149658_d("jointblock:jointcore").func_149663_c("joint_core"), ItemFacingJointBlock.class, "joint_core");
		// Each joint block is registered with ItemFacingJointBlock as its item class, while the
		// blueprint builder further down uses the two-argument overload with no custom item class.
		// The third argument is the registry name Forge keys saved worlds on, so changing it
		// orphans blocks already placed.
		GameRegistry.registerBlock(JointSeatBlock = new BlockJointSeat().func_149658_d("jointblock:jointseat").func_149663_c("joint_seat"), ItemFacingJointBlock.class, "joint_seat");
		GameRegistry.registerBlock(JointNormalBlock = new BlockJointNormal().func_149658_d("jointblock:jointnormal").func_149663_c("joint_normal"), ItemFacingJointBlock.class, "joint_normal");
		// The rotator passes the same first string as the normal block above while keeping its own
		// registry name.
		GameRegistry.registerBlock(JointRotatorBlock = new BlockJointRotator().func_149658_d("jointblock:jointnormal").func_149663_c("joint_rotator"), ItemFacingJointBlock.class, "joint_rotator");
		GameRegistry.registerBlock(JointExtenderBlock = new BlockJointExtender().func_149658_d("jointblock:jointextender").func_149663_c("joint_extender"), ItemFacingJointBlock.class, "joint_extender");
		GameRegistry.registerBlock(JointScalerBlock = new BlockJointScaler().func_149658_d("jointblock:jointscaler").func_149663_c("joint_scaler"), ItemFacingJointBlock.class, "joint_scaler");
		GameRegistry.registerBlock(JointSliderBlock = new BlockJointSlider().func_149658_d("jointblock:jointslider").func_149663_c("joint_slider"), ItemFacingJointBlock.class, "joint_slider");
		// The attracter passes the same first string as the slider on the previous line.
		GameRegistry.registerBlock(JointAttracterBlock = new BlockJointAttracter().func_149658_d("jointblock:jointslider").func_149663_c("joint_attracter"), ItemFacingJointBlock.class, "joint_attracter");
		// The builder gets no ore dictionary entry below, unlike the eight joint blocks.
		GameRegistry.registerBlock(BlueprintBuilderBlock = new BlockBlueprintBuilder().func_149658_d("jointblock:bpbuilder").func_149663_c("blueprintbuilder"), "blueprintbuilder");

		//鉱石辞書登録
		OreDictionary.registerOre("blockJointCore", new ItemStack(JointCoreBlock, 1, 0));
		// Only metadata 0 of each joint block is given an ore dictionary name.
		OreDictionary.registerOre("blockJointSeat", new ItemStack(JointSeatBlock, 1, 0));
		OreDictionary.registerOre("blockJointNormal", new ItemStack(JointNormalBlock, 1, 0));
		OreDictionary.registerOre("blockJointRotator", new ItemStack(JointRotatorBlock, 1, 0));
		OreDictionary.registerOre("blockJointExtender", new ItemStack(JointExtenderBlock, 1, 0));
		OreDictionary.registerOre("blockJointScaler", new ItemStack(JointScalerBlock, 1, 0));
		OreDictionary.registerOre("blockJointSlider", new ItemStack(JointSliderBlock, 1, 0));
		OreDictionary.registerOre("blockJointAttracter", new ItemStack(JointAttracterBlock, 1, 0));
		
		//MODアイテムインスタンス初期化
		GameRegistry.registerItem(JBControllerItem = new ItemJBController().func_77655_b("jbcontroller").func_111206_d("jointblock:jbcon"), "jbcontroller");
		// Items are assigned inside the registration call, so each field is set before the next
		// line runs and before the ore dictionary stacks below read it.
		GameRegistry.registerItem(JBMouseItem = new ItemJBMouse().func_77655_b("jbmouse").func_111206_d("jointblock:jbmouse"), "jbmouse");
		GameRegistry.registerItem(DisassembleBallItem = new ItemDisassembleBall().func_77655_b("disassembleball").func_111206_d("jointblock:daball"), "disassembleball");
		GameRegistry.registerItem(AssemblyTunerItem = new ItemJBAssemblyTuner().func_77655_b("assemblytuner").func_111206_d("jointblock:jbtuner"), "assemblytuner");
		GameRegistry.registerItem(TurnWrenchItem = new ItemTurnWrench().func_77655_b("turnwrench"), "turnwrench");
		GameRegistry.registerItem(UnitPartsItem = new ItemUnitParts().func_77655_b("unitparts").func_111206_d("jointblock:unitparts"), "unitparts");
		GameRegistry.registerItem(KeyBindedMotionItem = new ItemKeyBindedMotion().func_77655_b("keyresmotionitem"), "keyresmotionitem");
		GameRegistry.registerItem(ItemBindedMotionItem = new ItemItemBindedMotion().func_77655_b("itemresmotionitem"), "itemresmotionitem");
		GameRegistry.registerItem(HumanUpperMotionItem = new ItemHumanUpperMotion().func_77655_b("humanupmotionitem"), "humanupmotionitem");
		GameRegistry.registerItem(HumanLowerMotionItem = new ItemHumanLowerMotion().func_77655_b("humanlwmotionitem"), "humanlwmotionitem");
		GameRegistry.registerItem(BeastLowerMotionItem = new ItemBeastLowerMotion().func_77655_b("beastlwmotionitem"), "beastlwmotionitem");
		GameRegistry.registerItem(InsectsMotionItem = new ItemInsectsMotion().func_77655_b("insectsmotionitem"), "insectsmotionitem");
		GameRegistry.registerItem(MachineMotionItem = new ItemMachineMotion().func_77655_b("machinemotionitem"), "machinemotionitem");
		GameRegistry.registerItem(CeramicPuttyItem = new ItemCeramicPutty().func_77655_b("ceramicputty").func_111206_d("jointblock:ceramic_putty"), "ceramicputty");
		GameRegistry.registerItem(CeramicChiselItem = new ItemCeramicChisel().func_77655_b("ceramicchisel").func_111206_d("jointblock:ceramic_chisel"), "ceramicchisel");
		GameRegistry.registerItem(PaintGunItem = new ItemPaintGun().func_77655_b("paintgun").func_111206_d("jointblock:paintgun"), "paintgun");
		GameRegistry.registerItem(PatternCutterItem = new ItemPatternCutter().func_77655_b("patterncutter").func_111206_d("jointblock:patterncutter"), "patterncutter");
		GameRegistry.registerItem(CopyToolItem = new ItemJBCopyTool().func_77655_b("jbcopytool").func_111206_d("jointblock:jbpalette"), "jbcopytool");
		GameRegistry.registerItem(JBIFFTagItem = new ItemJBIFFTag().func_77655_b("jbifftag").func_111206_d("jointblock:jbiff"), "jbifftag");
		GameRegistry.registerItem(BluePrintItem = new ItemJBBlueprint().func_77655_b("jbblueprint").func_111206_d("jointblock:jbblueprint_e"), "jbblueprint");
		GameRegistry.registerItem(JBMirrorToolItem = new ItemJBMirrorTool().func_77655_b("jbmirrortool").func_111206_d("jointblock:jbmirrortool"), "jbmirrortool");
		
		//鉱石辞書登録
		OreDictionary.registerOre("jbController", new ItemStack(JBControllerItem, 1, 0));
		// Registers metadata 0 to 3 under names numbered 1 to 4; for example i=2 binds damage 2 to
		// "jbMouseColor3".
		for(int i=0; i<4; i++) OreDictionary.registerOre("jbMouseColor"+(i+1), new ItemStack(JBMouseItem, 1, i));
		// Disassemble balls have two damage values that the recipes convert between, but only
		// damage 0 gets this ore name.
		OreDictionary.registerOre("disassembleball", new ItemStack(DisassembleBallItem, 1, 0));
		OreDictionary.registerOre("unitParts", new ItemStack(UnitPartsItem, 1, 0));
		// Same numbering shift as the mouse loop: damage 0 becomes "keyMotionSeat1" and damage 3
		// becomes "keyMotionSeat4".
		for(int i=0; i<4; i++) OreDictionary.registerOre("keyMotionSeat"+(i+1), new ItemStack(KeyBindedMotionItem, 1, i));
		// Follows the key seat pattern, mapping damage 0 to 3 to "itemMotionSeat1" to
		// "itemMotionSeat4".
		for(int i=0; i<4; i++) OreDictionary.registerOre("itemMotionSeat"+(i+1), new ItemStack(ItemBindedMotionItem, 1, i));
		// Each lower-body and upper-body motion sheet from here on is registered at damage 0 only.
		OreDictionary.registerOre("humanUpperMotion", new ItemStack(HumanUpperMotionItem, 1, 0));
		OreDictionary.registerOre("humanLowerMotion", new ItemStack(HumanLowerMotionItem, 1, 0));
		OreDictionary.registerOre("beastMotion", new ItemStack(BeastLowerMotionItem, 1, 0));
		OreDictionary.registerOre("insectsMotion", new ItemStack(InsectsMotionItem, 1, 0));
		// The wrench, tuner, putty, chisel, paint gun, cutter, copy tool, IFF tag, blueprint and
		// mirror tool get no ore name.
		OreDictionary.registerOre("machineMotion", new ItemStack(MachineMotionItem, 1, 0));
		
		//クリエイティブタブ初期配置
		setMyCreativeTabs();
		
		//GUIハンドラの登録
		NetworkRegistry.INSTANCE.registerGuiHandler(this, this.proxy);
	}
	
	/**
	 * MC-ForgeInit初期化処理
	 * @see cpw.mods.fml.common.Mod.EventHandler
	 */
	@Mod.EventHandler
	public void init(FMLInitializationEvent event)	{
		//イベントバス登録(共通)
		CommonForgeEventHandler ec = new CommonForgeEventHandler();
		// One handler instance goes on both the Forge bus and the FML bus because the two buses
		// carry different event types; registering it once would miss the other set.
		MinecraftForge.EVENT_BUS.register(ec);
		// Both registrations share the same object, so any state the handler keeps is common to
		// events from either bus.
		FMLCommonHandler.instance().bus().register(ec);
		
		//ネットワークハンドラ登録
		channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(this.networkChannelName);
		// Runs only after channel is assigned on the previous line, so any read of
		// JBModContainer.channel during proxy registration sees the created channel rather than
		// null.
		proxy.registerNetworkHandler();
		
		//CopyToolレシピ(カスタムレシピ)登録
		RecipeSorter.register("jointblock:copytool", RecipeCopyTool.class, RecipeSorter.Category.UNKNOWN, "before:minecraft:shapeless");
		//IFFTag同士のレシピ登録
		RecipeSorter.register("jointblock:ifftag", RecipeIFFTagCopy.class, RecipeSorter.Category.UNKNOWN, "before:minecraft:shapeless");
		
		//TileEntity登録
		GameRegistry.registerTileEntity(TileEntityJoint.class, "TileEntityJoint");
		// Tile entity ids are the names written into saved chunk data, so renaming any of these
		// four stops existing blocks from reloading their tile entity.
		GameRegistry.registerTileEntity(TileEntityJointCore.class, "TileEntityJointCore");
		GameRegistry.registerTileEntity(TileEntityJointAttracter.class, "TileEntityJointAttracter");
		GameRegistry.registerTileEntity(TileEntityBlueprintBuilder.class, "TileEntityBlueprintBuilder");
		
		//Entity登録
		EntityRegistry.registerModEntity(EntityJointed.class, "EntityJointed", 531,
				this, JBConfig.entityJointedTrackingRange, 1, true);
		// Arguments after the class and name are the per-mod entity id (531 to 535, unique within
		// this mod), the mod, tracking range in blocks, update frequency and whether velocity
		// updates are sent; the jointed entity alone takes its range from config.
		EntityRegistry.registerModEntity(EntityDisassembleBall.class, "EntityDisassembleBall", 532,
				this, 40, 1, true);
		// Uses the same 40 block tracking range as the disassemble ball.
		EntityRegistry.registerModEntity(EntityJBPartsProjectile.class, "EntityJBPartsProjectile", 533,
				this, 40, 1, true);
		// EntityBullet is registered under the name "EntityBeamLazer" with a 200 block range, the
		// widest of the five.
		EntityRegistry.registerModEntity(EntityBullet.class, "EntityBeamLazer", 534,
				this, 200, 1, true);
		// The name given here must match the second part of workerEntityModDomainedName built just
		// below, which joins the modid and this name with a dot into
		// "modJ_JointBlock.EntityTempWorker".
		EntityRegistry.registerModEntity(EntityTempWorker.class, "EntityTempWorker", 535,
				this, 32, 1, true);
		
		//TempWorkerEntityのModドメインつき名称を確保
		workerEntityModDomainedName = String.format("%s.%s", "modJ_JointBlock", "EntityTempWorker");
		
		//レシピ
		this.addRecipie();
		
		//彫刻パターン設定
		JBPatternCarvingUtil.setUpPatterns();
		
		//レンダリングヘルパー
		this.proxy.registerRenderHelper();
		
		//モーション管理(Binder)
		BasicMotionBinder.instance = new BasicMotionBinder();
	}
	
	/**
	 * MC-ForgePost-Init初期化処理
	 * @see cpw.mods.fml.common.Mod.EventHandler
	 */
	@Mod.EventHandler
	public void postInit(FMLPostInitializationEvent event)	{
		//発射器にMODアイテムを使えるようにする
		DispenseRegister.registerAllJBItems();
		
		//JBModelフローティングブロックに使用可能なブロックをロードする処理
		ModelBlockRegister.registerAllowedModelBlocks();
	}
	
	//レシピ登録(初期化メソッドから呼び出される)
	private void addRecipie()
	{
		//コントローラのダメージ値のみ変化するレシピ
		GameRegistry.addShapelessRecipe(new ItemStack(JBControllerItem, 1, 0),
				new ItemStack(JBControllerItem, 1, 0));
		
		//分解球の相互変換
		GameRegistry.addShapelessRecipe(new ItemStack(DisassembleBallItem, 1, 1),
				new ItemStack(DisassembleBallItem, 1, 0));
		// Together with the recipe above this forms a two-way toggle: a single ball of damage 0
		// crafts into damage 1 and back.
		GameRegistry.addShapelessRecipe(new ItemStack(DisassembleBallItem, 1, 0),
				new ItemStack(DisassembleBallItem, 1, 1));
		
		//マウスの色を循環変換
		GameRegistry.addShapelessRecipe(new ItemStack(JBMouseItem, 1, 1),
				new ItemStack(JBMouseItem, 1, 0));
		// Mouse colours advance one step per craft: 0 to 1, 1 to 2, 2 to 3, and 3 back to 0 on the
		// next line.
		GameRegistry.addShapelessRecipe(new ItemStack(JBMouseItem, 1, 2),
				new ItemStack(JBMouseItem, 1, 1));
		// Damage 2 crafts into 3; the following line closes the loop so a stack never leaves the
		// range 0 to 3.
		GameRegistry.addShapelessRecipe(new ItemStack(JBMouseItem, 1, 3),
				new ItemStack(JBMouseItem, 1, 2));
		// Without this last step a damage-3 mouse would have no recipe and the cycle would
		// dead-end.
		GameRegistry.addShapelessRecipe(new ItemStack(JBMouseItem, 1, 0),
				new ItemStack(JBMouseItem, 1, 3));
		
		//キーシートの種類を循環変換
		GameRegistry.addShapelessRecipe(new ItemStack(KeyBindedMotionItem, 1, 1),
				new ItemStack(KeyBindedMotionItem, 1, 0));
		// Key sheets use the same four-step loop as the mouse, matching the four ore names
		// registered in preInit.
		GameRegistry.addShapelessRecipe(new ItemStack(KeyBindedMotionItem, 1, 2),
				new ItemStack(KeyBindedMotionItem, 1, 1));
		// Damage 2 yields damage 3 here.
		GameRegistry.addShapelessRecipe(new ItemStack(KeyBindedMotionItem, 1, 3),
				new ItemStack(KeyBindedMotionItem, 1, 2));
		// Wraps damage 3 back to 0 so every registered variant can be reached by repeated
		// crafting.
		GameRegistry.addShapelessRecipe(new ItemStack(KeyBindedMotionItem, 1, 0),
				new ItemStack(KeyBindedMotionItem, 1, 3));
		
		//アイテムシートの種類を循環変換
		GameRegistry.addShapelessRecipe(new ItemStack(ItemBindedMotionItem, 1, 1),
				new ItemStack(ItemBindedMotionItem, 1, 0));
		// Item sheets cycle 0 to 1 to 2 to 3 to 0 exactly like key sheets.
		GameRegistry.addShapelessRecipe(new ItemStack(ItemBindedMotionItem, 1, 2),
				new ItemStack(ItemBindedMotionItem, 1, 1));
		// Damage 2 yields damage 3 here.
		GameRegistry.addShapelessRecipe(new ItemStack(ItemBindedMotionItem, 1, 3),
				new ItemStack(ItemBindedMotionItem, 1, 2));
		// Closes the item sheet loop at damage 0.
		GameRegistry.addShapelessRecipe(new ItemStack(ItemBindedMotionItem, 1, 0),
				new ItemStack(ItemBindedMotionItem, 1, 3));
		
		//レンチ相互変化
		GameRegistry.addShapelessRecipe(new ItemStack(TurnWrenchItem, 1, 0),
				new ItemStack(TurnWrenchItem, 1, 1));
		// The wrench cycles through three damage values in the downward direction: 1 gives 0
		// above, 2 gives 1 here, and 0 gives 2 on the next line.
		GameRegistry.addShapelessRecipe(new ItemStack(TurnWrenchItem, 1, 1),
				new ItemStack(TurnWrenchItem, 1, 2));
		// Wraps damage 0 round to 2, so three crafts return a wrench to its starting damage.
		GameRegistry.addShapelessRecipe(new ItemStack(TurnWrenchItem, 1, 2),
				new ItemStack(TurnWrenchItem, 1, 0));
		
		//コピーツールのダメージ値のみ変化するレシピ
		GameRegistry.addShapelessRecipe(new ItemStack(CopyToolItem, 1, 0),
				new ItemStack(CopyToolItem, 1, 0));
		// Input and output damage are both 1, so only the item is rebuilt; RecipeSorter ordering
		// in init places RecipeCopyTool before these shapeless recipes.
		GameRegistry.addShapelessRecipe(new ItemStack(CopyToolItem, 1, 1),
				new ItemStack(CopyToolItem, 1, 1));
		//コピーツールのカスタムレシピ登録
		GameRegistry.addRecipe(RecipeCopyTool.create(0));
		// One custom recipe is added per copy tool damage value, 0 and 1, pairing with the two
		// plain recipes above.
		GameRegistry.addRecipe(RecipeCopyTool.create(1));
		
		//IFFタグのダメージ変化のみのレシピ
		GameRegistry.addShapelessRecipe(new ItemStack(JBIFFTagItem, 1, 0),
				new ItemStack(JBIFFTagItem, 1, 0));
		//IFFタグ(IFF用・MSB用)のカスタムレシピ登録
		GameRegistry.addRecipe(RecipeIFFTagCopy.createForIFF());
		// The second IFF tag damage value gets the same plain recipe as damage 0, followed by its
		// own custom recipe.
		GameRegistry.addShapelessRecipe(new ItemStack(JBIFFTagItem, 1, 1),
				new ItemStack(JBIFFTagItem, 1, 1));
		// The IFF variant uses createForIFF and this one createForMSB; both are sorted before
		// shapeless recipes by the registration in init.
		GameRegistry.addRecipe(RecipeIFFTagCopy.createForMSB());
		
		//セラミックパテ相互変換
		GameRegistry.addShapelessRecipe(new ItemStack(CeramicPuttyItem, 1, 0),
				new ItemStack(CeramicPuttyItem, 1, 2));
		// Putty converts both ways between damage 0 and 2; damage 1 has no conversion recipe here.
		GameRegistry.addShapelessRecipe(new ItemStack(CeramicPuttyItem, 1, 2),
				new ItemStack(CeramicPuttyItem, 1, 0));
	}
	
	//クリエイティブタブ配置用のメソッド(初期化メソッドから呼び出される)
	private void setMyCreativeTabs()
	{
		//コントローラ
		JBControllerItem.func_77637_a(jointBlockTab);
		//マウス
		JBMouseItem.func_77637_a(jointBlockTab);
		//分解球
		DisassembleBallItem.func_77637_a(jointBlockTab);
		//微調整ツール
		AssemblyTunerItem.func_77637_a(jointBlockTab);
		//組み立てレンチ
		TurnWrenchItem.func_77637_a(jointBlockTab);
		//汎用パーツ
		UnitPartsItem.func_77637_a(jointBlockTab);
		//キーシート
		KeyBindedMotionItem.func_77637_a(jointBlockTab);
		//アイテムシート
		ItemBindedMotionItem.func_77637_a(jointBlockTab);
		//本体上半身の変数シート
		HumanUpperMotionItem.func_77637_a(jointBlockTab);
		//本体下半身の変数シート(人)
		HumanLowerMotionItem.func_77637_a(jointBlockTab);
		//本体下半身の変数シート(獣)
		BeastLowerMotionItem.func_77637_a(jointBlockTab);
		//本体下半身の変数シート(蟲)
		InsectsMotionItem.func_77637_a(jointBlockTab);
		//本体下半身の変数シート(機械)
		MachineMotionItem.func_77637_a(jointBlockTab);
		//セラミックパテ
		CeramicPuttyItem.func_77637_a(jointBlockTab);
		//彫刻刀
		CeramicChiselItem.func_77637_a(jointBlockTab);
		//パターンカッター
		PatternCutterItem.func_77637_a(jointBlockTab);
		//塗装ガン
		PaintGunItem.func_77637_a(jointBlockTab);
		//コピーツール
		CopyToolItem.func_77637_a(jointBlockTab);
		//IFFタグ
		JBIFFTagItem.func_77637_a(jointBlockTab);
		//ブループリント
		BluePrintItem.func_77637_a(jointBlockTab);
		//ミラーツール
		JBMirrorToolItem.func_77637_a(jointBlockTab);
		//コアブロック
		JointCoreBlock.func_149647_a(jointBlockTab);
		//シートブロック
		JointSeatBlock.func_149647_a(jointBlockTab);
		//ノーマルブロック
		JointNormalBlock.func_149647_a(jointBlockTab);
		//回転子ブロック
		JointRotatorBlock.func_149647_a(jointBlockTab);
		//伸長器ブロック
		JointExtenderBlock.func_149647_a(jointBlockTab);
		//拡縮器ブロック
		JointScalerBlock.func_149647_a(jointBlockTab);
		//スライダーブロック
		JointSliderBlock.func_149647_a(jointBlockTab);
		//アトラクターブロック
		JointAttracterBlock.func_149647_a(jointBlockTab);
		//ビルダーブロック
		BlueprintBuilderBlock.func_149647_a(jointBlockTab);
	}
	
	/**
	 * サーバー開始時に呼び出される。
	 * @param event
	 */
	@Mod.EventHandler
	public void serverLoad(FMLServerStartingEvent event) {
		// A server starting event fires at every server start, including each world opened on an
		// integrated server, so these five commands are registered anew each time.
		event.registerServerCommand(new CommandSpeedWorld());
		event.registerServerCommand(new CommandDisassemble());
		event.registerServerCommand(new CommandChangeMode());
		event.registerServerCommand(new CommandSlaveMode());
		event.registerServerCommand(new CommandChangeSetting());
	}
	
	/**
	 * The factory is held in a static field, so every caller shares one object even though this is
	 * an instance method.
	 */
	@Override
	public IJBActionFactory getActionFactory() {
		// The field is public, so if other code has already assigned it, that object is returned
		// and no new one is made.
		if(this.actionFactory == null){
			// Created on first request only; later calls return this same object until the field
			// is changed.
			this.actionFactory = new JBActionFactory();
		}
		return this.actionFactory;
	}

	/**
	 * Same lazy pattern as getActionFactory, with the shared static blueprintFactory field.
	 */
	@Override
	public IJBBlueprintFactory getBlueprintFactory() {
		// A non-null value already stored in the public field is returned as is.
		if(this.blueprintFactory == null){
			// Built on the first call; every later call reuses it.
			this.blueprintFactory = new JBBlueprintFactory();
		}
		return this.blueprintFactory;
	}
}

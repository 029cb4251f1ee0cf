/*
 * Client-side proxy that sets up everything the mod needs to draw and control jointed units on the
 * client. At startup it registers packet handlers, entity, block, tile and item renderers, client
 * commands, key and event handlers, checks for a shader tessellator, and builds the carving lookup
 * tables. GUI requests map an ID to a container on the server side or a screen on the client side.
 * The inner event handler changes the view each render frame and client tick using seat state and
 * JBConfig fields. The static command processors write those fields from chat arguments, and the
 * tick handler then counts them down.
 */
package jp.mc.ancientred.jointblock.common;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.JointPartsRenderable;
import jp.mc.ancientred.jointblock.assemble.ModelViewMatrix;
import jp.mc.ancientred.jointblock.assemble.tuning.StaticClientTuningStates;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.block.render.BlockJointRenderHelper2D;
import jp.mc.ancientred.jointblock.block.render.BlockJointRenderHelper3D;
import jp.mc.ancientred.jointblock.carving.JBCarvingClientUtil;
import jp.mc.ancientred.jointblock.carving.mcube.JBMCubeTable;
import jp.mc.ancientred.jointblock.carving.mcube.MCubeMeshBuilder;
import jp.mc.ancientred.jointblock.carving.pattern.JBPatternCarvingClientUtil;
import jp.mc.ancientred.jointblock.command.CommandDebugGLListState;
import jp.mc.ancientred.jointblock.command.CommandExportCarving;
import jp.mc.ancientred.jointblock.command.CommandImportCarving;
import jp.mc.ancientred.jointblock.command.CommandSeatCamera;
import jp.mc.ancientred.jointblock.command.CommandShowJBBounds;
import jp.mc.ancientred.jointblock.command.CommandShowJBFrame;
import jp.mc.ancientred.jointblock.command.CommandToggleIndicator;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityBullet;
import jp.mc.ancientred.jointblock.entity.EntityDisassembleBall;
import jp.mc.ancientred.jointblock.entity.EntityJBClientCamera;
import jp.mc.ancientred.jointblock.entity.EntityJBPartsProjectile;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.entity.EntityTempWorker;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlaveControl;
import jp.mc.ancientred.jointblock.entity.render.RenderEntityBullet;
import jp.mc.ancientred.jointblock.entity.render.RenderEntityDisassembleBall;
import jp.mc.ancientred.jointblock.entity.render.RenderEntityJointed;
import jp.mc.ancientred.jointblock.export.JBImportExportDataUtil;
import jp.mc.ancientred.jointblock.gui.ContainerBlueprintBuilder;
import jp.mc.ancientred.jointblock.gui.ContainerJointBlock;
import jp.mc.ancientred.jointblock.gui.ContainerJointBlockExtra;
import jp.mc.ancientred.jointblock.gui.ContainerJointChest;
import jp.mc.ancientred.jointblock.gui.ContainerJointCore;
import jp.mc.ancientred.jointblock.gui.GuiBlueprintBuilder;
import jp.mc.ancientred.jointblock.gui.GuiJointBlock;
import jp.mc.ancientred.jointblock.gui.GuiJointBlockExtra;
import jp.mc.ancientred.jointblock.gui.GuiJointChest;
import jp.mc.ancientred.jointblock.gui.GuiJointCore;
import jp.mc.ancientred.jointblock.gui.GuiJointMirror;
import jp.mc.ancientred.jointblock.gui.GuiJointPalette;
import jp.mc.ancientred.jointblock.input.JBKeyHanlder;
import jp.mc.ancientred.jointblock.item.ICeramicModBoundItem;
import jp.mc.ancientred.jointblock.item.render.RenderItemOverwriteChar;
import jp.mc.ancientred.jointblock.motion.EntryFormats;
import jp.mc.ancientred.jointblock.packet.JBPacketHandlerClient;
import jp.mc.ancientred.jointblock.packet.JBPacketHandlerServer;
import jp.mc.ancientred.jointblock.tileentity.TileEntityBlueprintBuilder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;
import jp.mc.ancientred.jointblock.tileentity.render.GLCompiledListManager;
import jp.mc.ancientred.jointblock.tileentity.render.TileEntityJointerRenderer;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.event.DrawBlockHighlightEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

/**
 * Client implementation of CommonProxy. Each override answers with client objects such as
 * renderable parts, the Minecraft instance and the client world, while the static helpers are
 * called from command and highlight events.
 */
public class CommonProxyClient extends CommonProxy {

	@Override
	public void registerNetworkHandler() {
		JBModContainer.channel.register(new JBPacketHandlerClient());
		JBModContainer.channel.register(new JBPacketHandlerServer());
	}

	/**
	 * Besides renderers, this also registers commands, the key handler and the event handler, sets
	 * the shader flag, and builds the marching-cube and pattern tables. So it must run before any
	 * carving is rendered.
	 */
	@Override
	public void registerRenderHelper() {
		// エンティティ用のレンダラを登録
		RenderingRegistry.registerEntityRenderingHandler(EntityJointed.class,
				new RenderEntityJointed());
		// Seat parts and client cameras each get their own RenderEntityJointed instance, the same
		// renderer class used for the jointed unit itself.
		RenderingRegistry.registerEntityRenderingHandler(EntitySeatPart.class,
				new RenderEntityJointed());
		RenderingRegistry.registerEntityRenderingHandler(EntityJBClientCamera.class,
				new RenderEntityJointed());
		RenderingRegistry.registerEntityRenderingHandler(EntityDisassembleBall.class,
				new RenderEntityDisassembleBall());
		// Part projectiles are drawn with the vanilla item renderer rather than a custom one.
		RenderingRegistry.registerEntityRenderingHandler(EntityJBPartsProjectile.class,
				new RenderItem());
		RenderingRegistry.registerEntityRenderingHandler(EntityBullet.class,
				new RenderEntityBullet());
		RenderingRegistry.registerEntityRenderingHandler(EntityTempWorker.class,
				new RenderEntityBullet());

		// JBの描画用
		RenderingRegistry.registerBlockHandler(new BlockJointRenderHelper2D());
		RenderingRegistry.registerBlockHandler(new BlockJointRenderHelper3D());

		// TileEntitySpecialRenderer登録
		ClientRegistry.bindTileEntitySpecialRenderer(TileEntityJoint.class,
				new TileEntityJointerRenderer());
		ClientRegistry.bindTileEntitySpecialRenderer(TileEntityJointCore.class,
				new TileEntityJointerRenderer());

		// IItemRenderを登録
		MinecraftForgeClient.registerItemRenderer(JBModContainer.PaintGunItem,
				new RenderItemOverwriteChar(RenderItemOverwriteChar.OverwriteCharType.paintGun));
		MinecraftForgeClient.registerItemRenderer(JBModContainer.CeramicChiselItem,
				new RenderItemOverwriteChar(RenderItemOverwriteChar.OverwriteCharType.chisel));
		MinecraftForgeClient.registerItemRenderer(JBModContainer.PatternCutterItem,
				new RenderItemOverwriteChar(RenderItemOverwriteChar.OverwriteCharType.pChanger));
		MinecraftForgeClient.registerItemRenderer(JBModContainer.BluePrintItem,
				new RenderItemOverwriteChar(RenderItemOverwriteChar.OverwriteCharType.blueprint));
		MinecraftForgeClient.registerItemRenderer(JBModContainer.JBIFFTagItem,
				new RenderItemOverwriteChar(RenderItemOverwriteChar.OverwriteCharType.msb));

		// クライアントコマンドを登録
		ClientCommandHandler.instance.func_71560_a(new CommandImportCarving());
		ClientCommandHandler.instance.func_71560_a(new CommandExportCarving());
		ClientCommandHandler.instance.func_71560_a(new CommandShowJBFrame());
		ClientCommandHandler.instance.func_71560_a(new CommandShowJBBounds());
		ClientCommandHandler.instance.func_71560_a(new CommandSeatCamera());
		ClientCommandHandler.instance.func_71560_a(new CommandToggleIndicator());
		ClientCommandHandler.instance.func_71560_a(new CommandDebugGLListState());

		// カスタムキー入力ハンドラ
		JBKeyHanlder.instance = new JBKeyHanlder();
		// クライアントイベントハンドラ
		ClientEventhandler clientEventhandler = new ClientEventhandler();
		// The same handler goes on both buses. The Forge bus delivers its GUI, hand and player
		// render events, and the FML bus delivers its TickEvents.
		MinecraftForge.EVENT_BUS.register(clientEventhandler);
		FMLCommonHandler.instance().bus().register(clientEventhandler);
		// シェーダーMODがあるか？
		try {
			// Looks up a field named shadersTess on the runtime class of the tessellator
			// singleton. findField throws when the field is absent, so any exception, including
			// one caused by a missing tessellator, leaves the flag false.
			Tessellator tes = Tessellator.field_78398_a;
			ReflectionHelper.findField(tes.getClass(),
					new String[] { "shadersTess" });
			JBConfig.hasShaderModInstalled = true;
		} catch (Exception ex) {
			JBConfig.hasShaderModInstalled = false;
		}

		// MCube, Patternテーブル構築
		JBMCubeTable.buildMCTable();
		MCubeMeshBuilder.setUpHelper();
		JBPatternCarvingClientUtil.setUpPatternsForRender();

		// Copies the startup setting into the runtime switch, which the indicator command can
		// change later.
		JBConfig.indicatorWindowEnabled = JBConfig.enableIndicatorWindowFromStart;
	}

	/**
	 * サーバーサイドのGUIインスタンスを返す。
	 */
	@Override
	public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y,
			int z) {
		// Each branch fetches the tile entity at (x, y, z) and returns a container only when its
		// type matches. A type mismatch falls through to the later checks and finally to null.
		if (ID == JBModContainer.guiJointBlockId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJoint) {
				return new ContainerJointBlock(player, (TileEntityJoint) te);
			}
		}
		if (ID == JBModContainer.guiJointBlockExtraId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJoint) {
				return new ContainerJointBlockExtra(player, (TileEntityJoint) te);
			}
		}
		if (ID == JBModContainer.guiJointChestFromEntityId) {
			// For chests opened from an entity, x carries the entity ID, and y and z are not read.
			Entity entity = world.func_73045_a(x); // IDとして渡された部分を取得
			if (entity != null && entity instanceof EntityJointed) {
				return new ContainerJointChest(player.field_71071_by,
						((EntityJointed) entity).innerChest);
			}
		}
		if (ID == JBModContainer.guiJointChestFromBlockId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJointCore) {
				return new ContainerJointChest(player.field_71071_by,
						((TileEntityJointCore) te).innerChest);
			}
		}
		if (ID == JBModContainer.guiJointCoreId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJointCore) {
				return new ContainerJointCore(player, (TileEntityJointCore) te);
			}
		}
		if (ID == JBModContainer.guiBlueprintBuilderId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityBlueprintBuilder) {
				return new ContainerBlueprintBuilder(player, (TileEntityBlueprintBuilder) te);
			}
		}
		// There is no server branch for the palette or mirror IDs, so the server side returns null
		// for them.
		return null;
	}

	/*
	 * クライアントサイドのGUIインスタンスを返す。
	 */
	@Override
	public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y,
			int z) {
		if (ID == JBModContainer.guiJointBlockId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJoint) {
				return new GuiJointBlock(player, (TileEntityJoint) te);
			}
		}
		if (ID == JBModContainer.guiJointBlockExtraId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJoint) {
				return new GuiJointBlockExtra(player, (TileEntityJoint) te);
			}
		}
		if (ID == JBModContainer.guiJointChestFromEntityId) {
			Entity entity = world.func_73045_a(x); // IDとして渡された部分を取得
			if (entity != null && entity instanceof EntityJointed) {
				return new GuiJointChest(player, ((EntityJointed) entity).innerChest);
			}
		}
		if (ID == JBModContainer.guiJointChestFromBlockId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJointCore) {
				return new GuiJointChest(player, ((TileEntityJointCore) te).innerChest);
			}
		}
		if (ID == JBModContainer.guiJointCoreId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJointCore) {
				return new GuiJointCore(player, (TileEntityJointCore) te);
			}
		}
		// The palette screen opens on a core tile, while the mirror screen below opens on a plain
		// joint tile.
		if (ID == JBModContainer.guiJointPaleteId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJointCore) {
				return new GuiJointPalette(player, (TileEntityJointCore) te);
			}
		}
		if (ID == JBModContainer.guiMirrorBuildId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityJoint) {
				return new GuiJointMirror(player, (TileEntityJoint) te);
			}
		}
		if (ID == JBModContainer.guiBlueprintBuilderId) {
			TileEntity te = world.func_147438_o(x, y, z);
			if (te != null && te instanceof TileEntityBlueprintBuilder) {
				return new GuiBlueprintBuilder(player, (TileEntityBlueprintBuilder) te);
			}
		}
		return null;
	}

	@Override
	public JointParts creteSideBasedJointParts(int partsX, int partsY, int partsZ) {
		// On the client, parts are created as the renderable subclass.
		return new JointPartsRenderable(partsX, partsY, partsZ);
	}

	@Override
	public void spawnSeatEntityOnClientWorld(EntityJointed entityJointed) {
		net.minecraft.client.multiplayer.WorldClient worldClient = FMLClientHandler.instance()
				.getWorldClient();
		// Bit i of seatFlags marks seat slot i as present. For example, seatFlags 5 (binary 101)
		// adds seats 0 and 2 to the client world, each under its own entity ID.
		for (int i = 0; i < entityJointed.entitySeatPartArray.length; i++) {
			if ((entityJointed.seatFlags & (1 << i)) != 0) {
				EntitySeatPart entity = entityJointed.entitySeatPartArray[i];
				worldClient.func_73027_a(entity.func_145782_y(), entity);
			}
		}
	}

	/**
	 * クライアント側のイベントハンドラ
	 */
	public class ClientEventhandler {

		@SubscribeEvent
		public void handleGuiSettingsChanged(GuiScreenEvent.InitGuiEvent.Post event) {
			Minecraft mc = Minecraft.func_71410_x();
			if (!languagePrev.equals(mc.field_71474_y.field_74363_ab)) {
				languagePrev = Minecraft.func_71410_x().field_71474_y.field_74363_ab;
				EntryFormats.initEntryFormats();
			}
		}

		private String languagePrev = "";

		/* ----- プレイヤーが運転中で, 運転席にカメラがある場合にカメラ視点に移動する ----- */
		private boolean cancelRenderHand = false;

		@SubscribeEvent
		public void onClientRenderTick(TickEvent.RenderTickEvent event) {
			// Only the START phase of a render tick is used. The hand flag is cleared first, so it
			// stays true only in frames where a seat camera is actually applied.
			if (event.type == TickEvent.Type.RENDER && event.phase == TickEvent.Phase.START) {
				Minecraft mc = Minecraft.func_71410_x();
				cancelRenderHand = false;
				boolean isCamEnabled = false;
				if (mc.field_71439_g != null && mc.field_71439_g.field_70154_o != null
						&& mc.field_71439_g.field_70154_o instanceof EntitySeatPart) {
					EntitySeatPart seat = (EntitySeatPart) mc.field_71439_g.field_70154_o;
					// A negative cameraModeSeatNum means camera mode is off; the seat camera
					// command stores -1 for "off".
					if (seat.seatEnabled && seat.cameraModeSeatNum >= 0) {
						EntityLivingBase entityLivingBase = seat.getCameraForNum(
								seat.cameraModeSeatNum, false);
						if (entityLivingBase instanceof EntityJBClientCamera) {
							EntityJBClientCamera camEntity = (EntityJBClientCamera) entityLivingBase;
							// The rotation is recomputed with the partial tick so the camera moves
							// smoothly between ticks. Its roll and previous roll are written into
							// the entity renderer, and the camera becomes the render view entity.
							camEntity.calculateRotationForEveryRender(event.renderTickTime);
							JBReflectionUtilClient.setCameraRoll(mc.field_71460_t,
									camEntity.cameraRoll);
							JBReflectionUtilClient.setPrevCameraRoll(mc.field_71460_t,
									camEntity.prevCameraRoll);
							mc.field_71451_h = camEntity;
							isCamEnabled = true;
							cancelRenderHand = true;
						}
					}
				}
				// When no seat camera applies but the view entity is still a client camera, the
				// player's view is restored and the roll is zeroed. View entities of other types
				// are left untouched.
				if (!isCamEnabled && mc.field_71451_h instanceof EntityJBClientCamera) {
					mc.field_71451_h = null;
					JBReflectionUtilClient.setCameraRoll(mc.field_71460_t, 0f);
				}
			}
		}

		/**
		 * START phase handles tuning selection. END phase handles third-person distance, display
		 * countdowns and entity order.
		 */
		@SubscribeEvent
		public void onClientTick(TickEvent.ClientTickEvent event) {

			// ////////// チューニング選択用 ///////////
			if (event.type == TickEvent.Type.CLIENT && event.phase == TickEvent.Phase.START) {
				// プレイヤーが選択アイテムを持ってるか確認
				if (StaticClientTuningStates.checkClientPlayerHoldingTuneItem()) {
					StaticClientTuningStates.isClientPlayerHoldingTuneItem = true;
					// Values gathered in targetPri are moved into target, and targetPri is emptied
					// so it can collect again during the next tick.
					StaticClientTuningStates.target.copyFrom(StaticClientTuningStates.targetPri);
					StaticClientTuningStates.targetPri.clearWork();
					StaticClientTuningStates.targetSelected.checkSelectionEnabled();
					if (StaticClientTuningStates.targetSelected.isSetectionEnabled) {
						// キー入力で階層移動
						if (JBKeyHanlder.detectKeyOnDown(JBKeyHanlder.KEY_INDEX_DW)) {
							StaticClientTuningStates.shiftSelectedToChild();
						}
						if (JBKeyHanlder.detectKeyOnDown(JBKeyHanlder.KEY_INDEX_UP)) {
							StaticClientTuningStates.shiftSelectedToParent();
						}
						if (JBKeyHanlder.detectKeyOnDown(JBKeyHanlder.KEY_INDEX_LF)) {
							StaticClientTuningStates.shiftSelectedWhithinBrothers(true);
						}
						if (JBKeyHanlder.detectKeyOnDown(JBKeyHanlder.KEY_INDEX_RI)) {
							StaticClientTuningStates.shiftSelectedWhithinBrothers(false);
						}
					}
				} else {
					// Without the tuning item held, all three selection states are cleared so no
					// stale selection shows when the item is picked up again.
					StaticClientTuningStates.isClientPlayerHoldingTuneItem = false;
					// リセット
					StaticClientTuningStates.target.clearWork();
					StaticClientTuningStates.targetPri.clearWork();
					StaticClientTuningStates.targetSelected.clearWork();
				}
			}

			if (event.type == TickEvent.Type.CLIENT && event.phase == TickEvent.Phase.END) {
				Minecraft mc = Minecraft.func_71410_x();
				if (mc.field_71439_g != null && mc.field_71439_g.field_70154_o != null
						&& mc.field_71439_g.field_70154_o instanceof EntitySeatPart) {
					// 三人称視点のカメラ距離を変更する
					if (mc.field_71474_y.field_74320_O == 1 || mc.field_71474_y.field_74320_O == 2) {
						EntityJointed entityJointed = ((EntitySeatPart) mc.field_71439_g.field_70154_o).entityJointed;
						if (entityJointed != null
								&& entityJointed.isChangeThirdPersonViewDirtanceFar()) {
							int farLv = entityJointed.getThirdPersonViewFarLevel();
							// A level outside TPV_FAR_ARY falls back to index 0 instead of
							// throwing.
							if (farLv < 0 || farLv >= JBConfig.TPV_FAR_ARY.length) {
								farLv = 0;
							}
							JBReflectionUtil.setField_thirdPersonDistance(mc.field_71460_t,
									JBConfig.TPV_FAR_ARY[farLv]);
						}
					}
				} else {
					// JointBlockを降りた際にカメラを戻す
					float distanceVal = JBReflectionUtil
							.getField_thirdPersonDistance(mc.field_71460_t);
					// After leaving a seat, the distance goes back to 4.0F only when it exactly
					// equals one of these four floats. Any other distance is kept.
					if (distanceVal == 8.0374F
							|| distanceVal == 12.0374F
							|| distanceVal == 16.0374F
							|| distanceVal == 20.0374F) {
						JBReflectionUtil.setField_thirdPersonDistance(mc.field_71460_t, 4.0F);
					}
				}
				// フレーム・境界表示の残りティックを減らす
				if (JBConfig.showJBFrame > 0) {
					JBConfig.showJBFrame--;
				}
				if (JBConfig.showJBBounds > 0) {
					JBConfig.showJBBounds--;
				}

				// ロード順修正待ちの機体をエンティティリストの末尾へ移す
				if (JBConfig.enableSlaveProcessOrderFix) {
					// Entities queued by MasterSlaveControl are moved to the end of the world's
					// loaded entity list so they come after the others in iteration.
					ArrayList<EntityJointed> queueList = MasterSlaveControl.fixClientEntityLoadOrderQueueList;
					World clientWorld;
					if ((clientWorld = mc.field_71441_e) != null) {
						List list = clientWorld.func_72910_y();
						// Reordering is done only when the list is an ArrayList. Otherwise the
						// queued entries are simply dropped.
						if (list instanceof ArrayList) {
							ArrayList arrayList = (ArrayList) list;
							int len = queueList.size();
							for (int i = 0; i < len; i++) {
								EntityJointed entityJointed = queueList.get(i);
								// remove returns true only when the entity was in the list, so an
								// entity that has already left the world is not appended again.
								if (arrayList.remove(entityJointed)) {
									arrayList.add(entityJointed);
								}
							}
						}
					}
					// The queue is cleared even when there is no client world, so every queued
					// entry is handled at most once.
					queueList.clear();
				}

			}

		}

		@SubscribeEvent
		public void onRenderHand(RenderHandEvent event) {
			// Hides the first-person hand while viewing through a seat camera.
			if (cancelRenderHand)
				event.setCanceled(true);
		}

		@SubscribeEvent
		public void onPlayerRender(RenderPlayerEvent.Pre event) {
			// The player model is hidden only when the seat is enabled and set to hide its rider.
			if (event.entityPlayer != null && event.entityPlayer.field_70154_o != null
					&& event.entityPlayer.field_70154_o instanceof EntitySeatPart) {
				EntitySeatPart seat = (EntitySeatPart) event.entityPlayer.field_70154_o;
				if (!seat.seatEnabled) {
					return;
				}
				if (seat.hidePlayer) {
					event.setCanceled(true);
				}
			}
		}

	}

	@Override
	public void freeCarvingCompiledListNum(int num) {
		// Hands the display list number back to the GL list manager so it can be reused.
		GLCompiledListManager.instance().freeListNum(num);
	}

	@Override
	public void onPlayerAttachedToSeat(EntityPlayer riddenByEntity, EntityJointed entityJointed) {
		Minecraft mc = Minecraft.func_71410_x();
		// Runs only for the local player. It can force the third-person back view (mode 1), then
		// shows the localized onboard message as an overlay, including the name of the key bound
		// to that setting.
		if (riddenByEntity == mc.field_71439_g) {// プレイヤーがClientPlayerである時のみ初期設定
			if (entityJointed.isForceThirdPersonViewWhenBoard()) {
				mc.field_71474_y.field_74320_O = 1;
			}
			String mountmessage = I18n.func_135052_a("jbinfo.mount.onboard",
					GameSettings.func_74298_c(mc.field_71474_y.field_74311_E.func_151463_i()));
			mc.field_71456_v.func_110326_a(mountmessage, false);
		}
	}

	@Override
	public void attatchEntityCamera(EntitySeatPart entitySeatPart) {
		WorldClient world = FMLClientHandler.instance().getWorldClient();
		EntityJBClientCamera cam = new EntityJBClientCamera(world);
		cam.parentEntitySeatPart = entitySeatPart;
		world.func_72838_d(cam);
		entitySeatPart.entityCamera = cam;
	}

	@Override
	public void setCameraMatrix(EntityLivingBase entityLivingBase, double posX, double posY,
			double posZ, ModelViewMatrix matrix) {
		// Entities that are not client cameras are ignored. For a camera, the position is stored
		// and the matrix rotation is set from the camera's quaternion.
		if (entityLivingBase instanceof EntityJBClientCamera) {
			EntityJBClientCamera cam = (EntityJBClientCamera) entityLivingBase;
			cam.updatedPosX = posX;
			cam.updatedPosY = posY;
			cam.updatedPosZ = posZ;
			matrix.setToQuat(cam.updatedRotCamQuat);
		}
	}

	/**
	 * Only runs in a client world, and returns silently otherwise. Exactly one non-empty integer
	 * argument sets the tick count. A parse failure is swallowed and falls through to the usage
	 * message.
	 */
	public static void processCommandJBShowFrame(CommandEvent event) {
		if (event.sender instanceof EntityPlayer) {
			EntityPlayer player = (EntityPlayer) event.sender;
			if (!player.field_70170_p.field_72995_K) {
				return;
			}
			if (event.parameters.length == 1 && event.parameters[0].length() > 0) {
				int value = 0;
				try {
					value = Integer.parseInt(event.parameters[0]);
					JBConfig.showJBFrame = value;
					player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbsf.succeed",
							String.valueOf(value)));
					return;
				} catch (Exception ex) {
				}
			}
			player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbsf.usage"));
		}
	}

	/**
	 * Same flow as the frame command, but it sets the bounds countdown.
	 */
	public static void processCommandJBShowBounds(CommandEvent event) {
		if (event.sender instanceof EntityPlayer) {
			EntityPlayer player = (EntityPlayer) event.sender;
			if (!player.field_70170_p.field_72995_K) {
				return;
			}
			if (event.parameters.length == 1 && event.parameters[0].length() > 0) {
				int value = 0;
				try {
					value = Integer.parseInt(event.parameters[0]);
					JBConfig.showJBBounds = value;
					player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbsb.succeed",
							String.valueOf(value)));
					return;
				} catch (Exception ex) {
				}
			}
			player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbsb.usage"));
		}
	}

	/**
	 * No arguments auto-detects a camera and reports its number as 1-based. "off" (any case)
	 * stores -1. Values 1 to 4 are stored as 0 to 3, so "3" stores 2.
	 */
	public static void processCommandJBSeatCamera(CommandEvent event) {
		if (event.sender instanceof EntityPlayer) {
			EntityPlayer player = (EntityPlayer) event.sender;
			if (!player.field_70170_p.field_72995_K) {
				return;
			}
			Minecraft mc = Minecraft.func_71410_x();
			EntitySeatPart seat = null;
			if (mc.field_71439_g != null && mc.field_71439_g.field_70154_o != null
					&& mc.field_71439_g.field_70154_o instanceof EntitySeatPart) {
				seat = (EntitySeatPart) mc.field_71439_g.field_70154_o;
			}
			// A player who is not seated gets the usage message at once.
			if (seat == null) {
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbcam.usage"));
				return;
			}
			if (event.parameters.length == 0) {
				if (seat.autoDetectCameraNum()) {
					player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbcam.succeed",
							String.valueOf(seat.cameraModeSeatNum + 1)));
				} else {
					player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbcam.notfound"));
				}
				return;
			}
			if (event.parameters.length == 1 && event.parameters[0].length() > 0) {
				int value = 0;
				try {
					if ("off".equalsIgnoreCase(event.parameters[0])) {
						value = -1;
					} else {
						value = Integer.parseInt(event.parameters[0]);
					}
					// Values outside -1 and 1 to 4 leave this empty branch and fall through to the
					// usage message.
					if (!(value == -1 || (value >= 1 && value <= 4))) {
						// 範囲外の場合は使用法を表示
					} else {
						seat.setCamModeNum(value == -1 ? value : value - 1);
						player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbcam.succeed",
								value == -1 ? "off" : String.valueOf(value)));
						return;
					}
				} catch (Exception ex) {
				}
			}
			player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbcam.usage"));
		}
	}

	/**
	 * "off" disables the indicator. "on" enables it without debug details. "don" enables it with
	 * details. An integer from 0 to 2 enables it and sets its position. Anything else, or a failed
	 * parse, shows the usage message.
	 */
	public static void processCommandToggleInidicator(CommandEvent event) {
		if (event.sender instanceof EntityPlayer) {
			EntityPlayer player = (EntityPlayer) event.sender;
			if (!player.field_70170_p.field_72995_K) {
				return;
			}
			if (event.parameters.length == 1 && event.parameters[0].length() > 0) {
				int value = 0;
				try {
					String succeedStr;
					// Matching uses toLowerCase, which follows the default locale.
					if ("off".equals(event.parameters[0].toLowerCase())) {
						JBConfig.indicatorWindowEnabled = false;
						succeedStr = "off";
					} else if ("on".equals(event.parameters[0].toLowerCase())) {
						JBConfig.indicatorWindowEnabled = true;
						JBConfig.enableDebugIndicates = false;
						succeedStr = "on";
					} else if ("don".equals(event.parameters[0].toLowerCase())) {
						JBConfig.indicatorWindowEnabled = true;
						JBConfig.enableDebugIndicates = true;
						succeedStr = "detail-on";
					} else {
						value = Integer.parseInt(event.parameters[0]);
						if (value < 0 || value > 2) {
							player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbti.usage"));
							return;
						}
						JBConfig.indicatorWindowEnabled = true;
						JBConfig.indicatorWindowPosition = value;
						succeedStr = String.valueOf(value);
					}

					player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbti.succeed",
							succeedStr));
					return;
				} catch (Exception ex) {
				}
			}
			player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbti.usage"));
		}
	}

	@Override
	public boolean setPlayerRayVec(ModelViewMatrix matrix) {
		Minecraft mc = Minecraft.func_71410_x();
		EntityPlayer player;
		if (mc != null && (player = mc.field_71439_g) != null) {
			double rayLength = 5d;
			Vec3 vecLook = player.func_70676_i(1f);
			matrix.rayBecSt = player.func_70666_h(1f);
			matrix.rayBecEd = matrix.rayBecSt.func_72441_c(vecLook.field_72450_a * rayLength,
					vecLook.field_72448_b * rayLength, vecLook.field_72449_c * rayLength);
			return true;
		}
		return false;
	}

	/**
	 * ユニット所持者かどうかでチューニングの取り扱い制限をかける
	 */
	@Override
	public boolean isEntityJointedAllowdTuning(EntityJointed entityJointed) {
		Minecraft mc = Minecraft.func_71410_x();
		EntityPlayer player;
		if (mc != null && (player = mc.field_71439_g) != null) {
			return entityJointed.isPlayerUnitOwner(player);
		}
		return false;
	}

	/**
	 * Acts only when the held item is an ICeramicModBoundItem and the target is a BlockJointBase
	 * block whose tile can be carved. It then draws the carved box and cancels the vanilla
	 * highlight.
	 */
	public static void processJBSelectionBoundingBox(DrawBlockHighlightEvent event) {
		// Jointブロック用のバウンディングボックスを表示
		EntityPlayer player = event.player;
		ItemStack stack = player.func_71045_bC();
		if (stack != null && stack.func_77973_b() instanceof ICeramicModBoundItem) {
			try {
				World world = event.player.field_70170_p;
				MovingObjectPosition target = event.target;
				if (target.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK) {
					Block idhit = world.func_147439_a(target.field_72311_b, target.field_72312_c,
							target.field_72309_d);
					// ブロックがJBかチェック

					if (idhit instanceof BlockJointBase) {
						TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(world,
								target.field_72311_b, target.field_72312_c, target.field_72309_d);
						if (te != null && te.isValidCarveable()) {
							JBCarvingClientUtil.drawJBCarvedBoundingBox(event, te);
							event.setCanceled(true);
						}
					}
				}
			} catch (Exception ex) {
				// Exceptions are printed and swallowed, so a failure leaves the event uncancelled
				// and the normal highlight is drawn.
				ex.printStackTrace();
			}
		}
	}

	@Override
	public NBTTagCompound getNBTImportDataAsSingle(EntityPlayer player) {
		try {
			return JBImportExportDataUtil.getBase64edNBTFromClientClipboard(player);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null; // 読み込みエラー時
	}

}

/*
 * Starts a dedicated server once and drives the mod through the API interfaces another mod would
 * hold. The action test checks the table from names to classes and that a null settings map
 * returns one shared handler per name. It also checks that any map yields a fresh handler, and how
 * setting values are converted. The blueprint test builds a unit in the server world, records it
 * on a blueprint and exports it in format 5. It then feeds that text to the blueprint factory and
 * checks the sealed merchant blueprint and its rebuilt joints.
 */
package jp.mc.ancientred.jointblock.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBActionFactory;
import jp.mc.ancientred.jointblock.api.IJBBlueprintFactory;
import jp.mc.ancientred.jointblock.api.IJBMod;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.assemble.JointDataSerializer;
import jp.mc.ancientred.jointblock.assemble.JointListsHolderImpl;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.common.JBBase64Util;
import jp.mc.ancientred.jointblock.entity.EntityBullet;
import jp.mc.ancientred.jointblock.export.AssembleNBTDataUtil;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/**
 * The API another mod uses: the mod instance as IJBMod, its action factory's names and
 * settings, and blueprints made from exported Base64 text.
 */
public class ApiTest {
	static Host host;
	static IJBMod mod;

	@BeforeClass
	public static void start() throws Exception {
		host = Launcher.start("server", "jp.mc.ancientred.jointblock.JBModContainer", Files.createTempDirectory("jbconfig").toFile());
		// The container instance itself is the IJBMod.
		mod = JBModContainer.instance;
	}

	@Test
	public void theModInstanceHandsOutOneFactoryOfEachKind() {
		IJBActionFactory actions = mod.getActionFactory();
		assertNotNull(actions);
		// Repeat calls must return the very same factory object.
		assertSame(actions, mod.getActionFactory());
		IJBBlueprintFactory blueprints = mod.getBlueprintFactory();
		assertNotNull(blueprints);
		assertSame(blueprints, mod.getBlueprintFactory());
	}

	@Test
	public void actionFactoryMakesEachActionByNameAndAppliesTheSettings() {
		IJBActionFactory factory = mod.getActionFactory();
		String[] names = {"blade", "flamer", "drill", "plant", "harvest", "thruster", "bullet"};
		Class<?>[] types = {ActionBlade.class, ActionFlamer.class, ActionDrill.class, ActionPlant.class, ActionHarvest.class, ActionThruster.class, ActionShootBullet.class};
		for (int i = 0; i < names.length; i++) {
			// A null map gives the shared handler, so asking again returns the same one; an empty
			// map still makes a new instance.
			IJBModelItem.IJBActionHandler shared = factory.createAction(names[i], null);
			assertSame(types[i], shared.getClass());
			assertSame(shared, factory.createAction(names[i], null));
			IJBModelItem.IJBActionHandler own = factory.createAction(names[i], new HashMap<String, Object>());
			assertSame(types[i], own.getClass());
			assertNotSame(shared, own);
		}
		// Unknown, empty and null names all give null, even when a settings map is passed.
		assertNull(factory.createAction("hammer", null));
		assertNull(factory.createAction("", null));
		assertNull(factory.createAction(null, new HashMap<String, Object>()));

		// Integer, Float and Double numbers are taken; a Long or a String leaves the default.
		Map<String, Object> settings = new HashMap<String, Object>();
		settings.put("damage", 12);
		settings.put("useEnergyHit", 2.5F);
		// A double is accepted for an int colour: -16776961.0 becomes the int -16776961, which is
		// 0xFF0000FF.
		settings.put("bladeColor", -16776961.0D);
		settings.put("setMobFire", Boolean.TRUE);
		// The Long 3 is ignored, so potionAmplifier keeps 1; the String "9" likewise leaves
		// effectDuration at 5.
		settings.put("potionAmplifier", 3L);
		settings.put("effectDuration", "9");
		ActionBlade blade = (ActionBlade) factory.createAction("blade", settings);
		assertEquals(12.0F, blade.damage, 0.0F);
		assertEquals(2.5F, blade.useEnergyHit, 0.0F);
		assertEquals(0xFF0000FF, blade.bladeColor);
		assertTrue(blade.setMobFire);
		assertEquals(1, blade.potionAmplifier);
		assertEquals(5, blade.effectDuration);

		settings.clear();
		// The setting key is flameColor, while the value is read back from effectColor.
		settings.put("flameColor", 0x40FFFFFF);
		assertEquals(0x40FFFFFF, ((ActionFlamer) factory.createAction("flamer", settings)).effectColor);

		settings.clear();
		// "rocket" gives BulletType.rokect and, further down, "cannon" gives lazerBeam.
		settings.put("bulletType", "rocket");
		settings.put("speed", 2);
		// A shootSide of 9 comes back as SOUTH, and below a shootSide of -1 comes back as DOWN;
		// neither is rejected.
		settings.put("shootSide", 9);
		// 7.9 comes back as 7, so the fraction is dropped rather than rounded.
		settings.put("coolTimeTick", 7.9D);
		ActionShootBullet bullet = (ActionShootBullet) factory.createAction("bullet", settings);
		assertSame(EntityBullet.BulletType.rokect, bullet.bulletType);
		assertEquals(2.0D, bullet.speed, 0.0D);
		assertEquals(ForgeDirection.SOUTH.ordinal(), bullet.shootSide);
		assertEquals(7, bullet.coolTimeTick);
		settings.put("bulletType", "cannon");
		assertSame(EntityBullet.BulletType.lazerBeam, ((ActionShootBullet) factory.createAction("bullet", settings)).bulletType);

		settings.clear();
		settings.put("shootSide", -1);
		// A float setting fills the double field; 0.25F converts to exactly 0.25.
		settings.put("speedLimit", 0.25F);
		ActionThruster thruster = (ActionThruster) factory.createAction("thruster", settings);
		assertEquals(ForgeDirection.DOWN.ordinal(), thruster.shootSide);
		assertEquals(0.25D, thruster.speedLimit, 0.0D);
	}

	/**
	 * A unit (a core facing 3 named "Crate", a plain joint holding dirt as its model on it)
	 * recorded on a blueprint and exported as the export command writes it: format 5, the tag with
	 * its id table, compressed, in Base64.
	 */
	static String exportedUnit() throws Exception {
		// The core is placed at 0,64,0, and the joint item is then used on its side 1, so the
		// joint ends up at y 65, where the next line looks for it.
		host.serverWorld.func_147465_d(0, 64, 0, JBModContainer.JointCoreBlock, 3, 3);
		ItemStack joint = new ItemStack(JBModContainer.JointNormalBlock, 1, 0);
		assertTrue(joint.func_77973_b().func_77648_a(joint, host.serverPlayer, host.serverWorld, 0, 64, 0, 1, 0.5F, 1.0F, 0.5F));
		// Slot 0 of the joint gets a dirt stack, which is the model the test later finds again.
		BlockJointBase.getTileEntityJointerBase(host.serverWorld, 0, 65, 0).func_70299_a(0, new ItemStack(Blocks.field_150346_d, 1, 0));
		((TileEntityJointCore) BlockJointBase.getTileEntityJointerBase(host.serverWorld, 0, 64, 0)).unitName = "Crate";
		ItemStack blueprint = new ItemStack(JBModContainer.BluePrintItem, 1, 0);
		// The blueprint is put in the selected hotbar slot. func_70095_a is turned on only for the
		// click on the core and off right after, so that state does not carry into later use of
		// the player.
		host.serverPlayer.field_71071_by.field_70462_a[host.serverPlayer.field_71071_by.field_70461_c] = blueprint;
		host.serverPlayer.func_70095_a(true);
		host.serverWorld.func_147439_a(0, 64, 0).func_149727_a(host.serverWorld, 0, 64, 0, host.serverPlayer, 1, 0.5F, 1.0F, 0.5F);
		host.serverPlayer.func_70095_a(false);
		NBTTagCompound data = blueprint.func_77978_p().func_74775_l("jb:blueprint");
		// The id table is built into the data before compression, and the model check below relies
		// on it.
		assertTrue(AssembleNBTDataUtil.buildStraightIdTable(data));
		byte[] compressed = CompressedStreamTools.func_74798_a(data);
		// Format byte 5 goes in front of the compressed bytes, so the exported array is exactly
		// one byte longer.
		byte[] exported = new byte[compressed.length + 1];
		exported[0] = 5;
		System.arraycopy(compressed, 0, exported, 1, compressed.length);
		return JBBase64Util.toBase64WrappedChunkString(exported);
	}

	@Test
	public void blueprintFactoryMakesASealedMerchantBlueprintFromExportedText() throws Exception {
		String base64 = exportedUnit();
		ItemStack made = mod.getBlueprintFactory().createBlueprintItemFromBase64(base64, "bp-api:crate");
		assertSame(JBModContainer.BluePrintItem, made.func_77973_b());
		assertEquals(ItemJBBlueprint.TYPE_MERCHANT, made.func_77960_j());
		assertTrue(ItemJBBlueprint.isSealed(made));
		NBTTagCompound data = made.func_77978_p().func_74775_l("jb:blueprint");
		assertEquals("Crate", data.func_74779_i("name"));
		// 2 matches the two blocks placed and is the count passed to rebuildAll below.
		assertEquals(2, data.func_74762_e("tnm"));
		assertEquals("bp-api:crate", data.func_74779_i("msav"));
		// kept is fetched through the data's msav key. It holds the serialized joints and crinf,
		// while the stack's data carries no sttbl.
		NBTTagCompound kept = ItemJBBlueprint.tryGetBlueprintNBTFromMemroyHeap(data);
		assertTrue(kept.func_74759_k("ser").length > 0);
		assertTrue(kept.func_74764_b("crinf"));
		assertFalse(data.func_74764_b("sttbl"));
		// The joint's model came through the id table as the block it was.
		JointListsHolderImpl parts = new JointListsHolderImpl();
		JointDataSerializer.rebuildAll(kept.func_74759_k("ser"), 2, parts);
		for (JointParts part : parts.refLists) {
			// Only joint type 4 reports a model: the negated dirt block id. Every other part
			// reports 0.
			assertEquals(part.jointType == 4 ? -Block.func_149682_b(Blocks.field_150346_d) : 0, part.getModelItemId());
		}

		// Text that is not Base64 of format 5 assemble data gives no item.
		assertNull(mod.getBlueprintFactory().createBlueprintItemFromBase64("AQID", "bp-api:x"));
		assertNull(mod.getBlueprintFactory().createBlueprintItemFromBase64("BQID", "bp-api:x"));
		byte[] bytes = JBBase64Util.base64StringToByteArray(base64);
		bytes[0] = 1;
		assertNull(mod.getBlueprintFactory().createBlueprintItemFromBase64(JBBase64Util.toBase64FlatChunkString(bytes), "bp-api:x"));
		// No stored blueprint is found under a key for which no item was made.
		assertNull(ItemJBBlueprint.tryGetBlueprintNBTFromMemroyHeap(stubWithKey("bp-api:x")));
	}

	/**
	 * A tag holding only an msav key, for lookups that must find nothing.
	 */
	static NBTTagCompound stubWithKey(String key) {
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74778_a("msav", key);
		return tag;
	}
}

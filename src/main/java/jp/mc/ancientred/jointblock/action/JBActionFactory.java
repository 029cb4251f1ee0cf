/*
 * Builds action handlers for joint blocks from a type name and an optional property map.
 * createAction chooses a builder by name. Each builder starts from a new handler with its field
 * defaults and overwrites only the fields whose keys are present with the expected value type. The
 * contains and getAs helpers share the type rules: numbers may be Double, Integer or Float, flags
 * must be Boolean, and text must be String. Any other value type is ignored, so that field keeps
 * its default.
 */
package jp.mc.ancientred.jointblock.action;

import java.util.Map;

import jp.mc.ancientred.jointblock.api.IJBActionFactory;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.entity.EntityBullet;

import net.minecraftforge.common.util.ForgeDirection;

public class JBActionFactory implements IJBActionFactory {

	/** デフォルトパラメータのアクションハンドラ */
	public static ActionBlade defaultBlade = new ActionBlade();
	public static ActionFlamer defaultFlamer = new ActionFlamer();
	public static ActionDrill defaultDrill = new ActionDrill();
	public static ActionPlant defaultPlant = new ActionPlant();
	public static ActionHarvest defaultHarvest = new ActionHarvest();
	public static ActionThruster defaultThruster = new ActionThruster();
	public static ActionShootBullet defaultBullet = new ActionShootBullet();

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * jp.mc.ancientred.jointblock.api.IJBActionFactory#createAction(java.lang.
	 * String, java.util.Map)
	 */
	@Override
	public IJBModelItem.IJBActionHandler createAction(String actionTypeName, Map<String, Object> properties) {
		// A null or empty name gives null, and so does any name not matched below.
		if (actionTypeName == null || actionTypeName.length() == 0) {
			return null;
		}
		// Any exception from a builder is printed and turned into a null result, the same as an
		// unknown name.
		try {
			if ("blade".equals(actionTypeName)) {
				// A null map returns one of the static default handlers, so every such caller
				// shares that object and a change to its fields affects them all. An empty map
				// instead builds a fresh handler equal to the defaults.
				if (properties == null) {
					return defaultBlade;
				}
				return createActionBlade(properties);
			}
			if ("flamer".equals(actionTypeName)) {
				if (properties == null) {
					return defaultFlamer;
				}
				return createActionFlamer(properties);
			}
			if ("drill".equals(actionTypeName)) {
				if (properties == null) {
					return defaultDrill;
				}
				return createActionDrill(properties);
			}
			if ("plant".equals(actionTypeName)) {
				if (properties == null) {
					return defaultPlant;
				}
				return createActionPlant(properties);
			}
			if ("harvest".equals(actionTypeName)) {
				if (properties == null) {
					return defaultHarvest;
				}
				return createActionHarvest(properties);
			}
			if ("thruster".equals(actionTypeName)) {
				if (properties == null) {
					return defaultThruster;
				}
				return createActionThruster(properties);
			}
			if ("bullet".equals(actionTypeName)) {
				if (properties == null) {
					return defaultBullet;
				}
				return createActionBullet(properties);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private IJBModelItem.IJBActionHandler createActionBlade(Map<String, Object> properties) {
		ActionBlade blade = new ActionBlade();
		if (containsNumber(properties, "damage")) {
			// Numbers arrive as double and are narrowed to float. A key whose value has the wrong
			// type, such as the String "6", is skipped.
			blade.damage = (float) getAsNumber(properties, "damage");
		}
		if (containsNumber(properties, "useEnergyMultA")) {
			blade.useEnergyMultA = (float) getAsNumber(properties, "useEnergyMultA");
		}
		if (containsNumber(properties, "useEnergyMultB")) {
			blade.useEnergyMultB = (float) getAsNumber(properties, "useEnergyMultB");
		}
		if (containsNumber(properties, "useEnergyHit")) {
			blade.useEnergyHit = (float) getAsNumber(properties, "useEnergyHit");
		}
		if (containsNumber(properties, "bladeColor")) {
			// getAsInteger truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
			blade.bladeColor = getAsInteger(properties, "bladeColor");
		}
		if (containsBoolean(properties, "setMobFire")) {
			blade.setMobFire = getAsBoolean(properties, "setMobFire");
		}
		if (containsNumber(properties, "setMobPotionEffect")) {
			blade.setMobPotionEffect = getAsInteger(properties, "setMobPotionEffect");
		}
		if (containsNumber(properties, "potionAmplifier")) {
			blade.potionAmplifier = getAsInteger(properties, "potionAmplifier");
		}
		if (containsNumber(properties, "effectDuration")) {
			blade.effectDuration = getAsInteger(properties, "effectDuration");
		}

		return blade;
	}

	private IJBModelItem.IJBActionHandler createActionFlamer(Map<String, Object> properties) {
		ActionFlamer flamer = new ActionFlamer();
		if (containsNumber(properties, "damage")) {
			flamer.damage = (float) getAsNumber(properties, "damage");
		}
		if (containsNumber(properties, "useEnergyMultA")) {
			flamer.useEnergyMultA = (float) getAsNumber(properties, "useEnergyMultA");
		}
		if (containsNumber(properties, "useEnergyMultB")) {
			flamer.useEnergyMultB = (float) getAsNumber(properties, "useEnergyMultB");
		}
		if (containsNumber(properties, "useEnergyHit")) {
			flamer.useEnergyHit = (float) getAsNumber(properties, "useEnergyHit");
		}
		if (containsNumber(properties, "flameColor")) {
			// The property key is flameColor, but it sets the handler's effectColor field.
			flamer.effectColor = getAsInteger(properties, "flameColor");
		}

		if (containsBoolean(properties, "setBlockFire")) {
			flamer.setBlockFire = getAsBoolean(properties, "setBlockFire");
		}
		if (containsBoolean(properties, "setMobFire")) {
			flamer.setMobFire = getAsBoolean(properties, "setMobFire");
		}
		if (containsNumber(properties, "setMobPotionEffect")) {
			flamer.setMobPotionEffect = getAsInteger(properties, "setMobPotionEffect");
		}
		if (containsNumber(properties, "potionAmplifier")) {
			flamer.potionAmplifier = getAsInteger(properties, "potionAmplifier");
		}
		if (containsNumber(properties, "effectDuration")) {
			flamer.effectDuration = getAsInteger(properties, "effectDuration");
		}

		return flamer;
	}

	/**
	 * The drill, plant and harvest builders accept only useEnergy; other keys are ignored.
	 */
	private IJBModelItem.IJBActionHandler createActionDrill(Map<String, Object> properties) {
		ActionDrill drill = new ActionDrill();
		if (containsNumber(properties, "useEnergy")) {
			drill.useEnergy = (float) getAsNumber(properties, "useEnergy");
		}

		return drill;
	}

	private IJBModelItem.IJBActionHandler createActionPlant(Map<String, Object> properties) {
		ActionPlant plant = new ActionPlant();
		if (containsNumber(properties, "useEnergy")) {
			plant.useEnergy = (float) getAsNumber(properties, "useEnergy");
		}

		return plant;
	}

	private IJBModelItem.IJBActionHandler createActionHarvest(Map<String, Object> properties) {
		ActionHarvest harvest = new ActionHarvest();
		if (containsNumber(properties, "useEnergy")) {
			harvest.useEnergy = (float) getAsNumber(properties, "useEnergy");
		}

		return harvest;
	}

	private IJBModelItem.IJBActionHandler createActionThruster(Map<String, Object> properties) {
		ActionThruster thruster = new ActionThruster();
		// moveSpeed and speedLimit keep full double precision, unlike the float-cast energy
		// multipliers.
		if (containsNumber(properties, "moveSpeed")) {
			thruster.moveSpeed = getAsNumber(properties, "moveSpeed");
		}
		if (containsNumber(properties, "speedLimit")) {
			thruster.speedLimit = getAsNumber(properties, "speedLimit");
		}

		if (containsNumber(properties, "shootSide")) {
			// The cast truncates first, so 2.7 becomes side 2. Any result outside 0 to 5, the
			// valid direction indices, falls back to DOWN.
			thruster.shootSide = (int) getAsNumber(properties, "shootSide");
			// 範囲チェック
			if (thruster.shootSide < 0 || thruster.shootSide > 5) {
				thruster.shootSide = ForgeDirection.DOWN.ordinal();
			}
		}

		if (containsNumber(properties, "useEnergyMultA")) {
			thruster.useEnergyMultA = (float) getAsNumber(properties, "useEnergyMultA");
		}
		if (containsNumber(properties, "useEnergyMultB")) {
			thruster.useEnergyMultB = (float) getAsNumber(properties, "useEnergyMultB");
		}
		if (containsNumber(properties, "useEnergyMultC")) {
			thruster.useEnergyMultC = (float) getAsNumber(properties, "useEnergyMultC");
		}

		return thruster;
	}

	private IJBModelItem.IJBActionHandler createActionBullet(Map<String, Object> properties) {
		ActionShootBullet bullet = new ActionShootBullet();
		// Matching is exact and case-sensitive. An unrecognized string leaves the default
		// lazerBeam, and "rocket" maps to the rokect constant.
		if (containsString(properties, "bulletType")) {
			String type = getAsString(properties, "bulletType");
			if ("lazer".equals(type)) {
				bullet.bulletType = EntityBullet.BulletType.lazerBeam;
			} else if ("rocket".equals(type)) {
				bullet.bulletType = EntityBullet.BulletType.rokect;
			} else if ("missile".equals(type)) {
				bullet.bulletType = EntityBullet.BulletType.missile;
			} else if ("mortar".equals(type)) {
				bullet.bulletType = EntityBullet.BulletType.mortar;
			}
		}

		if (containsNumber(properties, "damage")) {
			bullet.damage = (float) getAsNumber(properties, "damage");
		}
		if (containsNumber(properties, "speed")) {
			// speed is narrowed to float before it is stored in the double field.
			bullet.speed = (float) getAsNumber(properties, "speed");
		}
		if (containsNumber(properties, "shootSide")) {
			// Values outside 0 to 5 fall back to SOUTH, which differs from the field default UP
			// used when the key is absent.
			bullet.shootSide = (int) getAsNumber(properties, "shootSide");
			// 範囲チェック
			if (bullet.shootSide < 0 || bullet.shootSide > 5) {
				bullet.shootSide = ForgeDirection.SOUTH.ordinal();
			}
		}
		if (containsNumber(properties, "useEnergy")) {
			bullet.useEnergy = (float) getAsNumber(properties, "useEnergy");
		}
		if (containsNumber(properties, "coolTimeTick")) {
			// The value truncates toward zero. A value of 0 or below never blocks the next shot,
			// because firing is refused only while slot 0 is above zero.
			bullet.coolTimeTick = (int) getAsNumber(properties, "coolTimeTick");
		}

		if (containsNumber(properties, "lazerLength")) {
			bullet.lazerLength = getAsNumber(properties, "lazerLength");
		}
		if (containsNumber(properties, "lazerWidth")) {
			bullet.lazerWidth = getAsNumber(properties, "lazerWidth");
		}
		if (containsNumber(properties, "lazerColor")) {
			// lazerColor goes through getAsInteger, so a fractional number is truncated.
			bullet.lazerColor = getAsInteger(properties, "lazerColor");
		}
		if (containsBoolean(properties, "dummyExplode")) {
			bullet.dummyExplode = getAsBoolean(properties, "dummyExplode");
		}

		if (containsBoolean(properties, "setMobFire")) {
			bullet.setMobFire = getAsBoolean(properties, "setMobFire");
		}
		if (containsNumber(properties, "setMobPotionEffect")) {
			bullet.setMobPotionEffect = getAsInteger(properties, "setMobPotionEffect");
		}
		if (containsNumber(properties, "potionAmplifier")) {
			bullet.potionAmplifier = getAsInteger(properties, "potionAmplifier");
		}
		if (containsNumber(properties, "effectDuration")) {
			bullet.effectDuration = getAsInteger(properties, "effectDuration");
		}

		return bullet;
	}

	/**
	 * A key that is present with a null or non-Boolean value reports false, so the caller keeps
	 * its default.
	 */
	private boolean containsBoolean(Map<String, Object> properties, String key) {
		if (properties.containsKey(key)) {
			Object obj = properties.get(key);
			return (obj instanceof Boolean);
		}

		return false;
	}

	/**
	 * Returns false when the key is absent or its value is not Boolean. Callers check
	 * containsBoolean first, so this fallback never decides a flag.
	 */
	private boolean getAsBoolean(Map<String, Object> properties, String key) {
		if (properties.containsKey(key)) {
			Object obj = properties.get(key);
			if (obj instanceof Boolean) {
				return (Boolean) obj;
			}
		}
		return false;
	}

	/**
	 * Only these three boxed types count, so Long, Short or other Number values make the key look
	 * absent.
	 */
	private boolean containsNumber(Map<String, Object> properties, String key) {
		if (properties.containsKey(key)) {
			Object obj = properties.get(key);
			return (obj instanceof Double || obj instanceof Integer || obj instanceof Float);
		}

		return false;
	}

	/**
	 * Widens Float and Integer to double. It returns 0 only when no accepted number is found,
	 * which callers rule out with containsNumber.
	 */
	private double getAsNumber(Map<String, Object> properties, String key) {
		if (properties.containsKey(key)) {
			Object obj = properties.get(key);
			if (obj instanceof Double) {
				return (Double) obj;
			}
			if (obj instanceof Float) {
				return (Float) obj;
			}
			if (obj instanceof Integer) {
				return (Integer) obj;
			}
		}
		return 0;
	}

	/**
	 * Double and Float are cast to int, truncating toward zero. By Java's cast rules, values
	 * beyond int range become Integer.MAX_VALUE or Integer.MIN_VALUE.
	 */
	private int getAsInteger(Map<String, Object> properties, String key) {
		if (properties.containsKey(key)) {
			Object obj = properties.get(key);
			if (obj instanceof Double) {
				return (int) ((Double) obj).doubleValue();
			}
			if (obj instanceof Float) {
				return (int) ((Float) obj).floatValue();
			}
			if (obj instanceof Integer) {
				return (Integer) obj;
			}
		}
		return 0;
	}

	private boolean containsString(Map<String, Object> properties, String key) {
		if (properties.containsKey(key)) {
			Object obj = properties.get(key);
			return (obj instanceof String);
		}

		return false;
	}

	/**
	 * Casts without checking the type, so a non-String value would throw ClassCastException;
	 * callers call containsString first. An absent key returns an empty string.
	 */
	private String getAsString(Map<String, Object> properties, String key) {
		if (properties.containsKey(key)) {
			Object obj = properties.get(key);
			return (String) obj;
		}
		return "";
	}

}

/*
 * Reads and writes non-public fields of Minecraft classes through reflection, looking each Field
 * up on first use with ReflectionHelper.findField and caching it in a public static. A lookup or
 * access failure is printed and turned into a null or 0 result. A failed lookup leaves the cache
 * null, so the next call tries again.
 */
package jp.mc.ancientred.jointblock.common;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.item.ItemReed;

/**
 * Reflectionによるフィールドアクセスをキャッシュ付きで行うUtilityクラスです。
 */
public class JBReflectionUtil
{

    /**
     * Cached Field handles, null until the first successful lookup; the getter and setter for the
     * third-person distance share one cache.
     */
    public static Field field_field_150935_a;
    public static Field field_thirdPersonDistance;

    public static Block getField_150935_a(ItemReed itemReed)
    {
        try {
            if (field_field_150935_a == null) {
                field_field_150935_a = ReflectionHelper.findField(ItemReed.class, new String[]{"field_150935_a", "field_150935_a"});
            }
            // Returns null when the lookup or the read fails, so callers must handle a missing
            // Block.
            return (Block) field_field_150935_a.get(itemReed);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static void setField_thirdPersonDistance(EntityRenderer entityRenderer, float value)
    {
        try {
            if (field_thirdPersonDistance == null) {
                // findField tries each listed name in turn, so the lookup succeeds under either
                // name.
                field_thirdPersonDistance = ReflectionHelper.findField(EntityRenderer.class, new String[] {"thirdPersonDistance", "field_78490_B"});
            }
            field_thirdPersonDistance.setFloat(entityRenderer, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static float getField_thirdPersonDistance(EntityRenderer entityRenderer)
    {
        try {
            if (field_thirdPersonDistance == null) {
                field_thirdPersonDistance = ReflectionHelper.findField(EntityRenderer.class, new String[] {"thirdPersonDistance", "field_78490_B"});
            }
            return field_thirdPersonDistance.getFloat(entityRenderer);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

}

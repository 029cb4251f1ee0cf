/*
 * Sets and reads the camera roll fields of EntityRenderer through reflection, caching each Field
 * in a public static after its first lookup and marking it accessible. Failures are printed; the
 * setters then do nothing and getPrevCameraRoll returns 0.
 */
package jp.mc.ancientred.jointblock.common;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;

import net.minecraft.client.renderer.EntityRenderer;

public class JBReflectionUtilClient
{
    public static Field field_prvaCamRoll;
    public static Field field_camRoll;

    public static void setCameraRoll(EntityRenderer entityRenderer, float value)
    {
        try {
            if (field_camRoll == null) {
                field_camRoll = ReflectionHelper.findField(EntityRenderer.class, new String[]{"camRoll", "field_78495_O"});
                // The field is made accessible once, at lookup time, and the cached handle is
                // reused by every later call.
                field_camRoll.setAccessible(true);
            }
            // The float is passed boxed as a Float, which Field.set unwraps when the target field
            // is a primitive float.
            field_camRoll.set(entityRenderer, value);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setPrevCameraRoll(EntityRenderer entityRenderer, float value)
    {
        try {
            ensureFieldPrvaCamRoll();
            field_prvaCamRoll.set(entityRenderer, value);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static float getPrevCameraRoll(EntityRenderer entityRenderer)
    {
        float ret;
        try {
            ensureFieldPrvaCamRoll();
            ret =  field_prvaCamRoll.getFloat(entityRenderer);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ret = 0F;
        }
        return ret;
    }

    /**
     * Shared by the getter and setter so prevCamRoll is looked up only once; the
     * NoSuchFieldException it can throw is caught by its caller.
     */
    private static void ensureFieldPrvaCamRoll()
            throws NoSuchFieldException
    {
        if (field_prvaCamRoll == null) {
            field_prvaCamRoll = ReflectionHelper.findField(EntityRenderer.class, new String[]{"prevCamRoll", "field_78505_P"});
            field_prvaCamRoll.setAccessible(true);
        }
    }

}

package jp.mc.ancientred.jointblock.input;

import cpw.mods.fml.client.registry.ClientRegistry;

import net.minecraft.client.settings.KeyBinding;

/**
 * Key mapping handler for jointblock.
 *
 */
public class JBKeyHanlder {
    /** instance reference                 */
    public static JBKeyHanlder instance;
    /** pressed key flags                  */
    public byte keyPressedFlag;
    /** key bindings                       */
    public final KeyBinding[] keys;
    /** key bind description strings       */
    public static String[] descs;
    /** default key values                 */
    public static int[] keyValues;

    /**
     * Last seen state of each key, used by detectKeyOnDown. It is indexed like keys.
     */
    public static boolean[] keyPressedPrev;

    public JBKeyHanlder() {
        descs = new String[] {
            "key.jointkeybind0.desc",
            "key.jointkeybind1.desc",
            "key.jointkeybind2.desc",
            "key.jointkeybind3.desc",
            "key.jointkeybind4.desc",
            "key.jointkeybind5.desc",
            "key.jointkeybind6.desc",
            "key.jointkeybind7.desc",
            "key.jointkeybindUp.desc",
            "key.jointkeybindDw.desc",
            "key.jointkeybindLf.desc",
            "key.jointkeybindRi.desc",
        };
        // LWJGL key codes: Z X C V B N M COMMA, then the arrow keys
        keyValues = new int[] {
            44,
            45,
            46,
            47,
            48,
            49,
            50,
            51,
            200,
            208,
            203,
            205
        };
        // descs and keyValues pair up by index, so both must keep the same length and order.
        // KEY_INDEX_* rely on the arrow keys sitting at 8 to 11.
        keys = new KeyBinding[descs.length];
        for (int i = 0; i < descs.length; ++i) {
            this.keys[i] = new KeyBinding(descs[i], keyValues[i], "key.jointblock.category");
            ClientRegistry.registerKeyBinding(keys[i]);
        }
        keyPressedPrev = new boolean[descs.length];
    }

    /**
     * These constants are indices into keys and follow the order of descs.
     */
    public static int KEY_INDEX_UP = 8;
    public static int KEY_INDEX_DW = 9;
    public static int KEY_INDEX_LF = 10;
    public static int KEY_INDEX_RI = 11;

    /**
     * @param keyIndex <ul>
     *          <li> 0-7   : key bindings 0-7.
     *          <li> 8-11  : cursor keys
     *                       [up,down,left,right] </ul>
     * @return true if the key is pressing in the moment.
     */
    public static boolean isKeyPressed(int keyIndex) {
        // instance must be assigned before this is called, because the constructor does not set
        // it.
        return instance.keys[(int) keyIndex].func_151470_d();
    }
    /**
     * @param keyIndex <ul>
     *          <li> 0-7   : key bindings 0-7.
     *          <li> 8-11  : cursor keys
     *                       [up,down,left,right] </ul>
     * @return true if the key was changed at press to pressed
     */
    public static boolean detectKeyOnDown(int keyIndex) {
        // Before construction there is no state array, so no press is reported.
        if ( keyPressedPrev == null ) {
            return false;
        }
        boolean nowKey = isKeyPressed(keyIndex);
        // Reports true only when the key goes from released to pressed. Each call records the
        // current state, so a second call for the same key in the same moment returns false.
        boolean res = nowKey && !keyPressedPrev[keyIndex];
        keyPressedPrev[keyIndex] = nowKey;
        return res;
    }
}

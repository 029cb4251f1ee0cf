/*
 * Server command that sets JBConfig static fields at run time from a setting name and a value.
 * func_71515_b either prints the COMMAND_LIST help or decides the value's type by trying boolean,
 * then integer, then float. It passes the name and converted value to the matching
 * set...SettingValue method. Each setter compares the name against fixed strings, checks an
 * inclusive range through isInValidRange, writes the JBConfig field and returns whether it did. A
 * true result is announced through CommandBase.func_152373_a, and a false one sends the
 * commands.jbcset.invalid error chat.
 */
package jp.mc.ancientred.jointblock.command;

import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;

/**
 * コマンド:設定をコマンド経由でラッチ
 */
public class CommandChangeSetting extends CommandBase {

    /** コマンドリスト */
    private static String[] COMMAND_LIST = new String[]{
        "doPartsDestruction <true|false>",
        "disableDisassemble <true|false>",
        "disableMasterConnectedDisassemble <true|false>",
        "disableUnitRequirement <true|false>",
        "allowAnyBlockForModel <true|false>",
        "enableDataImport <true|false>",
        "enableDataExport <true|false>",
        "maxAssembleCount <number>",
        "maxAssembleMotionCount <number>",
        "maxAssembleXRange <number>",
        "maxAssembleYRange <number>",
        "maxAssembleZRange <number>",
        "maxCarvingDivide <number>",
        "maxImportablePartsCount <number>",
        "disassemblePenaltyTick <number>",
        "maxRatioedUnitRequirement <number>",
        "slaveModeEnergyHealMult <float>"
    };

    /** コマンドのエイリアス(短綴等) */
    private final List aliases;

    public CommandChangeSetting() {
        this.aliases = new ArrayList();
        this.aliases.add("jbcset");
    }

    @Override
    public String func_71517_b() {
        return "jbchangesetting";
    }

    @Override
    public List func_71514_a() {
        return this.aliases;
    }

    @Override
    public int func_82362_a() {
        // Returns 3, the same as CommandSpeedWorld, while CommandDisassemble returns 2 and the
        // mode and slave commands return 0.
        return 3;
    }

    @Override
    public String func_71518_a(ICommandSender commandSender) {
        return "commands.jbcset.usage";
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] args) {

        //特殊：設定可能なコマンド一覧の出力
        if (args.length == 1 && "help".equals(args[0])) {

            // Prints two entries per chat line; with the 17 entries that gives eight paired lines
            // and a last line holding only slaveModeEnergyHealMult.
            for (int i = 0; i < COMMAND_LIST.length; i += 2) {
                if (i+1 < COMMAND_LIST.length) {
                    commandSender.func_145747_a(JBCommonUtil.makeNormalChat(
                            "[" + COMMAND_LIST[i] + "]" + " ["  + COMMAND_LIST[i+1] + "]"));
                } else {
                    commandSender.func_145747_a(JBCommonUtil.makeNormalChat(
                            "[" + COMMAND_LIST[i] + "]"));
                }
            }
            return;
        }

        //不正引数じゃないかな
        if (args.length != 2 || args[0].length() <= 0 || args[1].length() <= 0) {
            throw new WrongUsageException("commands.jbcset.usage", new Object[0]);
        }

        boolean succeed = false;

        //bool
        if(isBooleanValue(args[1])) {
            succeed = setBoolaenSettingValue(commandSender, args[0], toBooleanValue(args[1]));
        //int
        } else if (isIntegerValue(args[1])) {
            succeed = setIntegerSettingValue(commandSender, args[0], toIntegerValue(args[1]));
        //float
        }else if (isFloatValue(args[1])) {
            succeed = setFloatSettingValue(commandSender, args[0], toFloatValue(args[1]));
        }

        if (succeed) {

            StringBuilder builder = new StringBuilder();
            builder.append("[");
            builder.append(args[0]);
            builder.append(":->:");
            builder.append(args[1]);
            builder.append("]");

            // Notifies with a summary such as "[maxCarvingDivide:->:8]", built from the arguments
            // as typed.
            CommandBase.func_152373_a(commandSender, this, "commands.jbcset.success", new Object[] { builder.toString() });

        } else {
            commandSender.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbcset.invalid", new Object[0]));
        }

    }

    //# Boolean valiable

    private boolean setBoolaenSettingValue(ICommandSender commandSender, String targetSettingsName, boolean valueToSet) {

        // Each branch writes one JBConfig boolean and returns true; an unknown name, such as a
        // numeric setting given "true", returns false.
        if("doPartsDestruction".equals(targetSettingsName)) {
            JBConfig.doPartsDestruction = valueToSet;
            return true;

        }else if("disableDisassemble".equals(targetSettingsName)) {
            JBConfig.disableDisassemble = valueToSet;
            return true;

        }else if("disableMasterConnectedDisassemble".equals(targetSettingsName)) {
            JBConfig.disableMasterConnectedDisassemble = valueToSet;
            return true;

        }else if("disableUnitRequirement".equals(targetSettingsName)) {
            JBConfig.disableUnitRequirement = valueToSet;
            return true;

        }else if("allowAnyBlockForModel".equals(targetSettingsName)) {
            JBConfig.allowAnyBlockForModel = valueToSet;
            return true;

        }else if("enableDataImport".equals(targetSettingsName)) {
            JBConfig.enableDataImport = valueToSet;
            return true;

        }else if("enableDataExport".equals(targetSettingsName)) {
            JBConfig.enableDataExport = valueToSet;
            return true;

        }
        return false;
    }

    //# Integer valiable

    private boolean setIntegerSettingValue(ICommandSender commandSender, String targetSettingsName, int valueToSet) {

        // A known name whose value is outside its range returns false, because the else-if chain
        // never reaches the float fallback at the end.
        if("maxAssembleCount".equals(targetSettingsName)){
            if (isInValidRange(1, 32767, valueToSet)) {
                JBConfig.maxAssembleCount = valueToSet;
                return true;
            }
        }else if("maxAssembleMotionCount".equals(targetSettingsName)) {
            if (isInValidRange(1, 255, valueToSet)) {
                JBConfig.maxAssembleMotionCount = valueToSet;
                return true;
            }
        }else if("maxAssembleXRange".equals(targetSettingsName)) {
            if (isInValidRange(0, 64, valueToSet)) {
                JBConfig.maxAssembleXRange = valueToSet;
                return true;
            }
        }else if("maxAssembleYRange".equals(targetSettingsName)) {
            if (isInValidRange(0, 64, valueToSet)) {
                JBConfig.maxAssembleYRange = valueToSet;
                return true;
            }
        }else if("maxAssembleZRange".equals(targetSettingsName)) {
            if (isInValidRange(0, 64, valueToSet)) {
                JBConfig.maxAssembleZRange = valueToSet;
                return true;
            }
        }else if("maxCarvingDivide".equals(targetSettingsName)) {
            // Accepts 2 through 16 inclusive: 1 and 17 fail, and 16 is stored.
            if (isInValidRange(2, 16, valueToSet)) {
                JBConfig.maxCarvingDivide = valueToSet;
                return true;
            }
        }else if("maxImportablePartsCount".equals(targetSettingsName)) {
            if (isInValidRange(0, 32767, valueToSet)) {
                JBConfig.maxImportablePartsCount = valueToSet;
                return true;
            }
        }else if("disassemblePenaltyTick".equals(targetSettingsName)) {
            if (isInValidRange(0, 3600, valueToSet)) {
                JBConfig.disassemblePenaltyTick = valueToSet;
                return true;
            }
        }else if("maxRatioedUnitRequirement".equals(targetSettingsName)) {
            if (isInValidRange(10, 32767, valueToSet)) {
                JBConfig.maxRatioedUnitRequirement = valueToSet;
                return true;
            }


        //IntでもFloatでも飲み込んでもらえる（Float許容範囲ならInt許容範囲でもIntはOKとする）
        }else if(setFloatSettingValue(commandSender, targetSettingsName, (float) valueToSet)) {
            return true;
        }

        return false;
    }

    //# Float valiable

    private boolean setFloatSettingValue(ICommandSender commandSender, String targetSettingsName, float valueToSet) {

        // The only float setting; values from 0.01 to 1000 inclusive are stored, so 0 is refused
        // even though isFloatValue accepted it.
        if("slaveModeEnergyHealMult".equals(targetSettingsName)) {
            if (isInValidRange(0.01F, 1000F, valueToSet)) {
                JBConfig.slaveModeEnergyHealMult = valueToSet;
                return true;
            }
        }
        return false;

    }


//# Util section

    /**
     * コンフィグの指定された値の範囲チェックを行う
     * @param min 最小値（含む）
     * @param max 最大値（含む）
     * @param value チェック値
     * @return 最小値、最大値（含む）の範囲にあるとtrue
     */
    public boolean isInValidRange(int min, int max, int value) {
        // Both bounds are inclusive; with min 1 and max 255, 255 passes and 256 fails.
        if (value < min) {
            return false;
        }
        if (value > max) {
            return false;
        }
        return true;
    }

    /**
     * コンフィグの指定された値の範囲チェックを行う
     * @param min 最小値（含む）
     * @param max 最大値（含む）
     * @param value チェック値
     * @return 最小値、最大値（含む）の範囲にあるとtrue
     */
    public boolean isInValidRange(float min, float max, float value) {
        // Float version used by setFloatSettingValue, also inclusive at both ends, so 1000F itself
        // is accepted.
        if (value < min) {
            return false;
        }
        if (value > max) {
            return false;
        }
        return true;
    }

    /**
     * 入力された値がうまく認識されるか判定する(Boolean)
     * @param arg 入力された値
     * @return 認識されるとtrue
     */
    public boolean isBooleanValue(String arg) {
        if (arg == null) {
            return false;
        }
        // Case is ignored and surrounding blanks are trimmed, so "True" passes while "yes" or "1"
        // do not.
        if(!"true".equals(arg.trim().toLowerCase()) && !"false".equals(arg.trim().toLowerCase())) {
            return false;
        }
        return true;
    }

    /**
     * 入力された値からBooleanを取得する
     * @param arg 入力された値
     * @return 該当するBoolean値
     */
    public boolean toBooleanValue(String arg) {
        // Anything other than "true" after trimming and lowering gives false, so isBooleanValue
        // has to be checked first to tell "false" from junk.
        return "true".equals(arg.trim().toLowerCase());
    }

    /**
     * 入力された値がうまく認識されるか判定する(Integer)
     * @param arg 入力された値
     * @return 認識されるとtrue
     */
    public boolean isIntegerValue(String arg) {
        if (arg == null) {
            return false;
        }
        // A parse failure leaves -1, which the range test turns into false; Math.abs makes "-12"
        // count as 12.
        int value = -1;
        try {
            value = Math.abs(Integer.parseInt(arg));
        }catch(Exception e) {
        }

        if (value < 0 || value > 32767) {
            return false;
        }
        return true;
    }

    /**
     * 入力された値からIntegerを取得する
     * @param arg 入力された値
     * @return 該当するInteger値
     */
    public int toIntegerValue(String arg) {
        // Repeats the isIntegerValue test but throws WrongUsageException for text that test would
        // refuse, instead of returning -1; for "-3" it returns 3.
        int value = -1;
        try {
            value = Math.abs(Integer.parseInt(arg));
        }catch(Exception e) {
        }

        if (value < 0 || value > 32767) {
            throw new WrongUsageException("commands.jbcset.usage", new Object[0]);
        }
        return value;
    }

    /**
     * 入力された値がうまく認識されるか判定する(float)
     * @param arg 入力された値
     * @return 認識されるとtrue
     */
    public boolean isFloatValue(String arg) {
        if (arg == null) {
            return false;
        }
        // Float.parseFloat also accepts forms such as "1e2" or "2.5f"; a parse failure returns
        // false at once.
        float value = -1F;
        try {
            value = Float.parseFloat(arg);
        }catch(Exception e) {
            return false;
        }

        // Negative, infinite and NaN values are refused; "1e40" overflows float to infinity and
        // fails here.
        if (value < 0F || Float.isInfinite(value) || Float.isNaN(value)) {
            return false;
        }
        return true;
    }

    /**
     * 入力された値からfloatを取得する
     * @param arg 入力された値
     * @return 該当するfloat値
     */
    public float toFloatValue(String arg) {
        float value = 0F;
        try {
            value = Float.parseFloat(arg);
        }catch(Exception e) {
            throw new WrongUsageException("commands.jbcset.usage", new Object[0]);
        }

        // Same checks as isFloatValue, but failing input throws the usage error instead of
        // returning false.
        if (value < 0F || Float.isInfinite(value) || Float.isNaN(value)) {
            throw new WrongUsageException("commands.jbcset.usage", new Object[0]);
        }
        return value;
    }
}

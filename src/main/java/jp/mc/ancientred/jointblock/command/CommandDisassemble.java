/*
 * Server command that takes one whole-number range and asks
 * EntityJointed.disassembleEntityJointedInRange to take apart jointed structures around the
 * sender. The argument must parse to a value from 1 through 64. After the call returns, the sender
 * gets the commands.jbdis.success chat with the argument as typed.
 */
package jp.mc.ancientred.jointblock.command;

import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.entity.EntityJointed;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;

/**
 * コマンド:範囲内の動的構造物を分解します
 */
public class CommandDisassemble extends CommandBase{

    /** コマンドのエイリアス(短綴等) */
    private final List aliases;

    public CommandDisassemble() {
        this.aliases = new ArrayList();
        this.aliases.add("jbdis");
    }

    @Override
    public String func_71517_b() {
        return "jbdisassemble";
    }

    @Override
    public List func_71514_a() {
        return this.aliases;
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public String func_71518_a(ICommandSender commandSender) {
        return "commands.jbdis.usage";
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] args) {

        if (args.length != 1 || args[0].length() <= 0) {
            throw new WrongUsageException("commands.jbdis.usage", new Object[0]);
        }

        // A parse failure leaves 0, which the check below rejects; unlike the mode and slave
        // commands there is no Math.abs, so "-5" is refused.
        int value = 0;
        try {
            value = Integer.parseInt(args[0]);
        }catch(Exception e) {
        }

        if (value <= 0 || value > 64) {
            throw new WrongUsageException("commands.jbdis.usage", new Object[0]);
        }

        EntityJointed.disassembleEntityJointedInRange(commandSender, value);

        // Sent once the call returns, echoing args[0] such as "16" as the user typed it.
        commandSender.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbdis.success", args[0]));
    }

}

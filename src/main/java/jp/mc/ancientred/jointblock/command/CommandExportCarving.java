/*
 * Command registered as jbexportdata, with the extra name jbed kept in the aliases list that the
 * constructor fills and func_71514_a returns. Its usage key is commands.jbed.usage, func_82362_a
 * returns 0, and func_71519_b returns true for any sender without looking at it.
 */
package jp.mc.ancientred.jointblock.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

/**
 * コマンド:エクスポート
 */
public class CommandExportCarving extends CommandBase{

    /** コマンドのエイリアス(短綴等) */
    private final List aliases;

    public CommandExportCarving() {
        this.aliases = new ArrayList();
        this.aliases.add("jbed");
    }

    @Override
    public String func_71517_b() {
        return "jbexportdata";
    }

    @Override
    public List func_71514_a() {
        return this.aliases;
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public boolean func_71519_b(ICommandSender commandSender) {
        return true;
    }

    @Override
    public String func_71518_a(ICommandSender commandSender) {
        return "commands.jbed.usage";
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] args) {
    }


}

/*
 * Command registered as jbimportdata, with the extra name jbid held in the aliases list that the
 * constructor fills and func_71514_a returns. It reports commands.jbid.usage as usage,
 * func_82362_a gives 0, and func_71519_b gives true for any sender without looking at it.
 */
package jp.mc.ancientred.jointblock.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

/**
 * コマンド:インポート
 */
public class CommandImportCarving extends CommandBase{

    /** コマンドのエイリアス(短綴等) */
    private final List aliases;

    public CommandImportCarving() {
        this.aliases = new ArrayList();
        this.aliases.add("jbid");
    }

    @Override
    public String func_71517_b() {
        return "jbimportdata";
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
        return "commands.jbid.usage";
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] args) {
    }


}

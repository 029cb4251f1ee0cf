/*
 * Command registered as jbdebugglist, whose single extra name jbdebuggl is stored in the aliases
 * list built by the constructor and returned unchanged by func_71514_a. func_71519_b answers true
 * for every sender without inspecting it, and func_82362_a returns 0, as in CommandChangeMode and
 * CommandSlaveMode.
 */
package jp.mc.ancientred.jointblock.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class CommandDebugGLListState extends CommandBase {

    /** コマンドのエイリアス(短綴等) */
    private final List aliases;

    public CommandDebugGLListState() {
        this.aliases = new ArrayList();
        this.aliases.add("jbdebuggl");
    }

    @Override
    public String func_71517_b() {
        return "jbdebugglist";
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
        return "commands.jbsf.usage";
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] args) {
    }

}

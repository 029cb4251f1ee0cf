/*
 * Command registered as jbcamera, whose extra name jbcam lives in the aliases list built by the
 * constructor and returned by func_71514_a. Its usage key is commands.jbcam.usage, func_82362_a
 * returns 0, and func_71519_b returns true whatever the sender.
 */
package jp.mc.ancientred.jointblock.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

/**
 * コマンド:座席カメラ操作
 */
public class CommandSeatCamera extends CommandBase{

    /** コマンドのエイリアス(短綴等) */
    private final List aliases;

    public CommandSeatCamera() {
        this.aliases = new ArrayList();
        this.aliases.add("jbcam");
    }

    @Override
    public String func_71517_b() {
        return "jbcamera";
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
        return "commands.jbcam.usage";
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] args) {


    }
}

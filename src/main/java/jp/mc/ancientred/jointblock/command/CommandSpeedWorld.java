/*
 * Server command that stores the absolute value of a non-zero integer argument in
 * JBConfig.speedWorld. It then notifies through CommandBase.func_152373_a with
 * commands.jbspw.success.
 */
package jp.mc.ancientred.jointblock.command;

import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.config.JBConfig;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;

/**
 * コマンド:世界スピードの調節
 */
public class CommandSpeedWorld extends CommandBase{

    /** コマンドのエイリアス(短綴等) */
    private final List aliases;

    public CommandSpeedWorld() {
        this.aliases = new ArrayList();
        // The list repeats the name returned by func_71517_b alongside the short form jbspw.
        this.aliases.add("jbspeedworld");
        this.aliases.add("jbspw");
    }

    @Override
    public String func_71517_b() {
        return "jbspeedworld";
    }

    @Override
    public List func_71514_a() {
        return this.aliases;
    }

    @Override
    public int func_82362_a() {
        return 3;
    }

    @Override
    public String func_71518_a(ICommandSender commandSender) {
        return "commands.jbspw.usage";
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] args) {

        if (args.length != 1 || args[0].length() <= 0) {
            throw new WrongUsageException("commands.jbspw.usage", new Object[0]);
        }

        // A parse failure leaves 0, so both non-numbers and "0" get the usage error below.
        int value = 0;
        try {
            value = Integer.parseInt(args[0]);
        }catch(Exception e) {
        }

        if (value == 0) {
            throw new WrongUsageException("commands.jbspw.usage", new Object[0]);
        }

        // "-4" is stored as 4, while the notification below still echoes the argument as typed.
        JBConfig.speedWorld = Math.abs(value);

        CommandBase.func_152373_a(commandSender, this, "commands.jbspw.success", new Object[] { args[0]});
    }
}

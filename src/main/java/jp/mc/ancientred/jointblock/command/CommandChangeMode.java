/*
 * Server command that changes the mode of one jointed structure, chosen from the calling player's
 * state. func_71515_b requires a single argument, turns it into a value from 0 to 127 and passes
 * it as a byte to changeTargetEntityMode. That method first picks the structure linked to the held
 * ItemJBController. If there is none, it picks the structure that owns the EntitySeatPart the
 * player rides. It then reports the outcome in chat under the commands.jbmch keys.
 */
package jp.mc.ancientred.jointblock.command;

import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.item.ItemJBController;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

/**
 * コマンド:動的構造物の動作モード変更用
 */
public class CommandChangeMode extends CommandBase{

    /** コマンドのエイリアス(短綴等) */
    private final List aliases;

    public CommandChangeMode() {
        // Holds the single extra name "jbcm"; func_71514_a hands out this same list.
        this.aliases = new ArrayList();
        this.aliases.add("jbcm");
    }

    @Override
    public String func_71517_b() {
        return "jbchangemode";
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
        return "commands.jbmch.usage";
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] args) {

        if (args.length != 1 || args[0].length() <= 0) {
            throw new WrongUsageException("commands.jbmch.usage", new Object[0]);
        }

        // The -1 stays when Integer.parseInt throws, so text such as "abc" fails the range test
        // below; Math.abs turns "-5" into 5.
        int value = -1;
        try {
            value = Math.abs(Integer.parseInt(args[0]));
        }catch(Exception e) {
        }

        // Keeps the value within 0 to 127 so the byte cast below loses nothing; "200" is rejected
        // here, and Integer.MIN_VALUE, which stays negative under Math.abs, is rejected as well.
        if (value < 0 || value > 127 ) {
            throw new WrongUsageException("commands.jbmch.usage", new Object[0]);
        }

        changeTargetEntityMode(commandSender, (byte)value);
    }


    /**
     * コマンドの実行
     * @param commandSender コマンドを実行したオブジェクト(プレイヤー等)
     * @param value 設定するモード(0～127)
     */
    private void changeTargetEntityMode(ICommandSender commandSender, byte value) {

        // Only a player has a held item or a seat, so any other sender falls straight through to
        // the fail message at the end.
        if(commandSender instanceof EntityPlayerMP) {

            EntityJointed targetEntity = null;
            EntityPlayerMP entityPlayer = (EntityPlayerMP)commandSender;
            ItemStack currentItemStack = entityPlayer.func_71045_bC();

            //まず、現在構えてるコントローラに連動しているModelBlockがあれば変更
            if (currentItemStack != null && currentItemStack.func_77973_b() instanceof ItemJBController) {
                targetEntity = ItemJBController.getRelatedEntityJointedServer(currentItemStack, entityPlayer.field_70170_p, entityPlayer);
            }
            //次に、搭乗中の座席パーツが属する構造物を対象にする
            if (targetEntity == null && entityPlayer.field_70154_o != null && entityPlayer.field_70154_o instanceof EntitySeatPart) {
                EntitySeatPart seatPart = (EntitySeatPart)entityPlayer.field_70154_o;
                targetEntity = seatPart.entityJointed;
            }

            if (targetEntity != null) {
                // A structure in slave mode refuses the change before its current mode is even
                // compared.
                if (targetEntity.isSlaveMode()) {
                    commandSender.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbmch.slavecantcm", value));
                    return;
                }
                if (targetEntity.getInitLayerMode() == value) {
                    commandSender.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbmch.already", value));
                    return;
                }
                // A false result from starReInit leaves through the shared fail message below.
                if (targetEntity.starReInit(value)) {
                    commandSender.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbmch.success", value));
                    return;
                }
            }
        }
        commandSender.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbmch.fail", value));
    }
}

/*
 * Server command that turns slave mode on, with a level from 0 to 10, or off for one jointed
 * structure picked from the calling player's state. func_71515_b reads "off" or a number and
 * passes an on flag and a byte level to changeTargetEntityMode. That method looks for the
 * structure linked to the held ItemJBController, then for the one owning the ridden
 * EntitySeatPart. It calls setSlaveMode on the structure it finds and reports through the
 * commands.jbslave chat keys.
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
 * コマンド:スレーブモード
 */
public class CommandSlaveMode extends CommandBase{

    /** コマンドのエイリアス(短綴等) */
    private final List aliases;

    public CommandSlaveMode() {
        this.aliases = new ArrayList();
        this.aliases.add("jbslave");
    }

    @Override
    public String func_71517_b() {
        return "jbslavemode";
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
        return "commands.jbslave.usage";
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] args) {

        if (args.length != 1 || args[0].length() <= 0) {
            throw new WrongUsageException("commands.jbslave.usage", new Object[0]);
        }

        int value = -1;
        boolean setOn = false;
        // "off" matches in any letter case, such as "OFF"; in that case value stays -1 and the
        // range check below is skipped.
        if ("off".equals(args[0].toLowerCase())) {
            setOn = false;
        }else {
            setOn = true;
            // Any other text must be a number: "on" fails to parse, keeps -1 and gets the usage
            // error, while "-7" becomes 7.
            try {
                value = Math.abs(Integer.parseInt(args[0]));
            }catch(Exception e) {
            }
        }

        // Keeps the level within 0 to 10 so the byte cast below is exact for every accepted level;
        // "11" is refused.
        if (setOn && (value < 0 || value > 10)) { //0～10
            throw new WrongUsageException("commands.jbslave.usage", new Object[0]);
        }

        changeTargetEntityMode(commandSender, setOn, (byte)value);
    }


    /**
     * コマンドの実行
     * @param commandSender コマンドを実行したオブジェクト(プレイヤー等)
     * @param setOn スレーブモードを設定するならTrue,解除ならFalse
     * @param value 設定する値(0～10)
     */
    private void changeTargetEntityMode(ICommandSender commandSender, boolean setOn, byte value) {

        // Non-player senders skip straight to the fail message at the end.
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
                // Unlike CommandChangeMode, no slave or current-state check is made here before
                // setSlaveMode is called.
                targetEntity.setSlaveMode(setOn, value);
                // The success chat shows "off" when switching off and the numeric level otherwise.
                if (!setOn) {
                    commandSender.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbslave.success", "off"));
                }else {
                    commandSender.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbslave.success", value));
                }
                return;
            }
        }
        commandSender.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbslave.fail", value));
    }
}

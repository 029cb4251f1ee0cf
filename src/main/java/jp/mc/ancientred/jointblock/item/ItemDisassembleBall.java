/*
 * Throwable ball with two subtypes, disassemble (0) and mount (1), each with its own name suffix
 * and icon. Using it consumes one unless the player's field_75098_d capability is set, and plays
 * the bow sound. Where the world's field_72995_K flag is false, it spawns an
 * EntityDisassembleBall, set to BallType.mount for subtype 1. SUB_NAMES and itemIconPrivate are
 * indexed by the same subtype value, so both must keep the same length and order.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import jp.mc.ancientred.jointblock.entity.EntityDisassembleBall;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

/**
 * 分解球
 *
 */
public class ItemDisassembleBall extends Item
{

	public final static int TYPE_DISASSEMBLE = 0;
	public final static int TYPE_MOUNT = 1;

	private String[] SUB_NAMES = new String[]{"disas", "mount"};
	private IIcon itemIconPrivate[] = new IIcon[2];
	
	public ItemDisassembleBall()
	{
		super();
		this.func_77625_d(64);
		this.func_77656_e(0);
		this.func_77627_a(true);
	}

    /**
     * 右クリックで発射
     */
    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player)
    {
        if(!player.field_71075_bZ.field_75098_d)
        {
            --stack.field_77994_a;
        }

        world.func_72956_a(player, "random.bow", 0.5F, 0.4F / (field_77697_d.nextFloat() * 0.4F + 0.8F));

        if(!world.field_72995_K)
        {
            EntityDisassembleBall dab = new EntityDisassembleBall(world, player);
            // Any value other than TYPE_MOUNT leaves the entity with whatever type it has by
            // default.
            if(stack.func_77960_j() == TYPE_MOUNT)
            {
            	// 取り付け球設定
            	dab.type = EntityDisassembleBall.BallType.mount;
            }
            world.func_72838_d(dab);
        }

        return stack;
    }

	@Override
	public String func_77667_c(ItemStack itemStack)
	{
		int i = itemStack.func_77960_j();
		// Out-of-range values fall back to index 0 so the array lookup cannot throw; a value of 5,
		// for example, yields the ".disas" name.
		if(i < 0 || i >= SUB_NAMES.length)
		{
			i = 0;
		}
		return super.func_77658_a() + "." + SUB_NAMES[i];
	}


    /**
     * クリエイティブメニューにダメージ値ごとのアイテムを登録
     */
    @SideOnly(Side.CLIENT)
    @Override
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        // The creative list gets one stack per SUB_NAMES entry, so a subtype shows up there once
        // its name is added.
        for(int i=0; i<SUB_NAMES.length; i++)
        {
            list.add(new ItemStack(item, 1, i));
        }
    }
    
	@SideOnly(Side.CLIENT)
	@Override
	public IIcon func_77617_a(int damage) {
		if(damage < 0 || damage >= SUB_NAMES.length)
		{
			damage = 0;
		}
		return itemIconPrivate[damage];
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public void func_94581_a(IIconRegister iconRegister)
	{
		// Icon slots 0 and 1 must line up with "disas" and "mount" in SUB_NAMES.
		this.itemIconPrivate[0] = iconRegister.func_94245_a("jointblock:daball");
		this.itemIconPrivate[1] = iconRegister.func_94245_a("jointblock:mtball");
	}
}

/*
 * On keyCode 1, or the key code from field_151445_Q, it calls func_71053_j on field_71439_g; other
 * keys do nothing.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import net.minecraft.client.gui.GuiScreen;

public class GuiScreenClosable extends GuiScreen{
	@Override
	protected void func_73869_a(char keyChar,int keyCode) {
		if ((keyCode == 1) || (keyCode == this.field_146297_k.field_71474_y.field_151445_Q.func_151463_i()))
		{
			this.field_146297_k.field_71439_g.func_71053_j();
		}
	}

}

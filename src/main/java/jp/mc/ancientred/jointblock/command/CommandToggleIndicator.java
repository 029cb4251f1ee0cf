/*
 * Defines the chat command jbtoggleindicator, with the alias jbti. It needs permission level 0 and
 * accepts any sender. Its own execution does nothing, because the client-side CommandEvent handler
 * does the work.
 */
package jp.mc.ancientred.jointblock.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class CommandToggleIndicator extends CommandBase{

	private final List aliases;
	
	public CommandToggleIndicator()
    {
		aliases = new ArrayList();
		// The alias list is built once per instance, and the same list object is returned on every
		// alias lookup.
		aliases.add("jbti");
    }
	
	@Override
	public String func_71517_b() {
		return "jbtoggleindicator";
	}

	@Override
	public List func_71514_a() {		
		return this.aliases;
	}
	
	/**<br>
	 * 必要な権限レベルを返します。0なので誰でも実行できます。
	 */
	@Override
	public int func_82362_a() {
		return 0;
	}

	@Override
	public boolean func_71519_b(ICommandSender sender) {		
		return true;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {		
		// Returns a localization key, not readable text.
		return "commands.jbti.usage";
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		//処理はCommonForgeEventHandlerで行うので中身はカラにする
	}
	
}

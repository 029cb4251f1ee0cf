/*
 * Supplies Forge's in-game config screen for the mod. mainConfigGuiClass names JBConfigGuiScreen,
 * whose only entry toggles JBConfig.enableJointBlockParticle through an AccessWrapper, changing
 * the static field at once. Closing the screen calls JBConfig.saveConfig, which writes exactly
 * that field into JointBlock.cfg. No runtime option categories are offered.
 */
package jp.mc.ancientred.jointblock.config;

import cpw.mods.fml.client.IModGuiFactory;
import cpw.mods.fml.client.config.ConfigGuiType;
import cpw.mods.fml.client.config.GuiConfig;
import cpw.mods.fml.client.config.IConfigElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

public class JBConfigGuiFactory implements IModGuiFactory {
	public static class JBConfigGuiScreen extends GuiConfig {

		JBConfigElement<Boolean> entryChangeAutoToTPV;
		
		public JBConfigGuiScreen(GuiScreen parent) {
			super(parent, JBConfigGuiScreen.getConfigElements(),"modJ_JointBlock",false,false,
				I18n.func_135052_a("jointblock.config.title",new Object[0]));
		}

		private static List<IConfigElement> getConfigElements()
		{
			List<IConfigElement> list = new ArrayList<IConfigElement>();
			
			// The default of true matches the file default in readWriteConfig. The wrapper casts
			// the incoming Object to Boolean, so only Boolean values may be set.
			list.add(new JBConfigElement<Boolean>("ShowJBParticle", true, ConfigGuiType.BOOLEAN, "jointblock.config.showJBParticle",

				new JBConfigElement.AccessWrapper() {
					@Override
					public Boolean getValue() {
						return JBConfig.enableJointBlockParticle;
					}

					@Override
					public void setValue(Object value) {
						JBConfig.enableJointBlockParticle = (Boolean)value;
					}
				})
		);
			
			return list;
		}
		
		
		/**
		 * 画面を閉じる時に設定を保存する。
		 */
		@Override
		public void func_146281_b() {
			// Saving here relies on JBConfig.loadConfig having run at startup to create the
			// Configuration.
			super.func_146281_b();
			
			
			/*　基本設定ファイル保存。*/
			JBConfig.saveConfig();

		}
	}

	@Override
	public void initialize(Minecraft minecraftInstance) {
		
	}

	@Override
	public Class<? extends GuiScreen> mainConfigGuiClass() {
		return JBConfigGuiScreen.class;
	}

	@Override
	public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
		return null;
	}

	@Override
	public RuntimeOptionGuiHandler getHandlerFor(RuntimeOptionCategoryElement element) {
		return null;
	}
}

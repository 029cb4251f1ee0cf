// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.EntityLivingBase;

public class Minecraft {
	private static Minecraft field_71432_P;

	public EntityPlayerSP field_71439_g;
	public WorldClient field_71441_e;
	/**
	 * Draws nothing here; in the game this draws the button texture and label and tracks whether
	 * the pointer hovers over it.
	 */
	public EntityLivingBase field_71451_h;
	public EffectRenderer field_71452_i;
	public GuiIngame field_71456_v;
	public EntityRenderer field_71460_t;
	public GuiScreen field_71462_r;
	public FontRenderer field_71466_p;
	public GameSettings field_71474_y;
	public TextureManager field_71446_o;
	private SoundHandler field_147127_av;
	// The host reaches the play net handler through the player (EntityClientPlayerMP's send
	// queue); the stand-in keeps it here.
	public NetHandlerPlayClient netHandler;

	// The game's parts as it starts; the world, the player and the connection come when it joins one.
	public Minecraft() {
		field_71432_P = this;
		this.field_147127_av = new SoundHandler();
		this.field_71474_y = new GameSettings();
		this.field_71466_p = new FontRenderer();
		this.field_71456_v = new GuiIngame();
		this.field_71460_t = new EntityRenderer();
		this.field_71452_i = new EffectRenderer();
		this.field_71446_o = new TextureManager();
	}

	public static Minecraft func_71410_x() {
		return field_71432_P;
	}

	public TextureManager func_110434_K() {
		return this.field_71446_o;
	}

	public SoundHandler func_147118_V() {
		return this.field_147127_av;
	}

	public NetHandlerPlayClient func_147114_u() {
		return this.netHandler;
	}

	// The screen shown gets the game and the size of the default window (854 x 480 at GUI scale 2).
	public void func_147108_a(GuiScreen screen) {
		if (this.field_71462_r != null) {
			this.field_71462_r.func_146281_b();
		}
		// A null screen simply stays null here; the game shows its main menu when no world is
		// loaded.
		this.field_71462_r = screen;
		if (screen != null) {
			screen.func_146280_a(this, 427, 240);
		}
	}

	/**
	 * Empty here, unlike the game, which handles global keys such as screenshots and full screen
	 * here.
	 */
	public void func_152348_aa() {
	}
}

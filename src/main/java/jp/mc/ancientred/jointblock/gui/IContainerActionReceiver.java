package jp.mc.ancientred.jointblock.gui;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Declares a callback taking a player, a button ID and two ints.
 */
public interface IContainerActionReceiver {

	public void receiveButtonAction(EntityPlayer playerRef, int buttonID, int dataX, int dataY);
}

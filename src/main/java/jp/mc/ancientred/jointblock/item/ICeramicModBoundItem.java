package jp.mc.ancientred.jointblock.item;

/**
 * セラミックMOD独自のアイテム用インターフェース
 *
 */
public interface ICeramicModBoundItem extends ICeramicModItem {

}

/*
 * Plain item with no behaviour beyond the base Item.
 */
package jp.mc.ancientred.jointblock.item;

import net.minecraft.item.Item;

public class ItemUnitParts extends Item {}

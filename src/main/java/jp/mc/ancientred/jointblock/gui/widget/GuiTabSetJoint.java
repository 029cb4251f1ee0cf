/*
 * Builds the tab buttons for the joint configuration screen, appends them to the caller's button
 * list and acts as their shared parent. Every tab compares its palette index with the selected
 * index given at construction. The two content tabs always exist, a third is added only for the
 * core type, and the two move tabs with fixed icons are optional; fields for tabs that are not
 * created stay null.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

/**
 * A set of TabButtons for a joint configure gui.
 *
 */
public class GuiTabSetJoint implements GuiTabButton.ITabButtonParent {
    /**
     * Content tabs stack downward from yPosition plus TOP_PADDING in 27 pixel steps; with
     * yPosition 0 they sit at 10, 37 and 64.
     */
    public GuiTabButton ButtonTabBases;
    public GuiTabButton ButtonTabExtra;
    public GuiTabButton ButtonTabCoreInv;

    /**
     * Move tabs reuse palette indices 0 and 1, so they highlight together with the first two
     * content tabs.
     */
    public GuiTabButton ButtonTabToParent;
    public GuiTabButton ButtonTabToForward;

    private static final int TOP_PADDING = 10;

    /**
     * Offset of the lower move tab; the other sits 27 pixels above it, giving 182 and 155 for
     * yPosition 0.
     */
    private static final int MOVE_PADDING = 182;

    public enum TabSetType {
        normal, core
    }

    private TabSetType tabSetType;

    /**
     * Assigned only in the constructor, so the highlighted tab stays fixed for the life of this
     * set.
     */
    private int selectedTabForPage;

    public GuiTabSetJoint(@SuppressWarnings("rawtypes") List buttonList,
            int xPosition, int yPosition,
            TabSetType type,
            int selectedIndex,
            RenderItem itemRender,
            boolean showMoveTab) {
        this.tabSetType = type;
        this.selectedTabForPage = selectedIndex;
        // Unchecked view of the raw list; buttons are appended in creation order with ids 7221 to
        // 7225.
        @SuppressWarnings("unchecked") List<GuiButton> btnList = buttonList;
        btnList.add(this.ButtonTabBases = new GuiTabButton(
                7221, xPosition, TOP_PADDING + yPosition + 0, 22, 27,
                0, this,
                itemRender,
                new ItemStack(JBModContainer.JointNormalBlock)));
        btnList.add(this.ButtonTabExtra = new GuiTabButton(
                7222, xPosition, TOP_PADDING + yPosition + 27, 22, 27,
                1, this,
                itemRender,
                new ItemStack(JBModContainer.UnitPartsItem)));
        if (type == TabSetType.core) {
            btnList.add(this.ButtonTabCoreInv = new GuiTabButton(
                    7223, xPosition, TOP_PADDING + yPosition + 54, 22, 27,
                    2, this,
                    itemRender,
                    new ItemStack(Blocks.field_150486_ae)));
        }

        if (showMoveTab) {
            btnList.add(this.ButtonTabToParent = new GuiTabButton(
                    7224, xPosition, MOVE_PADDING + yPosition - 0, 22, 27,
                    0, this,
                    itemRender, 0));

            btnList.add(this.ButtonTabToForward = new GuiTabButton(
                    7225, xPosition, MOVE_PADDING + yPosition - 27, 22, 27,
                    1, this,
                    itemRender, 1));
        }
    }

    @Override
    public int getActiveIndex() {
        return this.selectedTabForPage;
    }

}

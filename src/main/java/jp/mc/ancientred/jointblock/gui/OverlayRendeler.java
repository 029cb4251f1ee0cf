/*
 * Draws in-game overlay elements after the game's own HUD pass. When the player is seated on an
 * EntitySeatPart with a jointed entity, it shows health and energy bars, their numbers and the
 * unit name. Other code queues title/value rows through the addIndicate methods, and
 * renderInidicateWindow draws them in a framed window, then clears the queue, so rows must be
 * added again before each render. If a JointPartsRenderable is selected for tuning, its own rows
 * replace whatever was queued. An optional debug block prints GLCompiledListManager counters, and
 * all textured quads go through drawTexturedModalRect.
 */
package jp.mc.ancientred.jointblock.gui;

import java.util.ArrayList;

import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.JointPartsRenderable;
import jp.mc.ancientred.jointblock.assemble.tuning.StaticClientTuningStates;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.common.JBBase64Util;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.tileentity.render.GLCompiledListManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.GuiIngameForge;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

/**
 * INGAME(World)のOverlay描画を行います。
 * 諸々の状態の表示のほか、GLCompiledListManagerの状態を表示します。
 */
public class OverlayRendeler
{
    private static final ResourceLocation resource = new ResourceLocation("jointblock:textures/gui/GuiJointBlock.png");
    private static final String[] PALETTE_CHARS = {"1","2","3","4","5","6","B"};
    
    /**
     * A horizontal shift for the title/value split column. It is added to the window centre just
     * before the text rows are drawn.
     */
    public static int indicatorStringCenterPad = 0;
    /**
     * A single one-element array is reused on every addIndicateColor call, and the values list
     * stores a reference to it rather than a copy.
     */
    private static int[] indicateColor = new int[1];
    private static int[] indicatePalette = new int[7];
    /**
     * Extra rows beyond one per title, added because a palette occupies two 8-pixel rows of
     * squares, which exceeds the 10-pixel row height.
     */
    public static int additionalIndicatorLines = 0;
    public static ArrayList<String> indicatorTitles = new ArrayList<String>();
    public static ArrayList<Object> indicatorValues = new ArrayList<Object>();
    /**
     * A reused buffer for building the "value/max" strings so each frame does not allocate a new
     * builder.
     */
    private static StringBuffer strBuf = new StringBuffer();
    
    public static void renderOverlay(RenderGameOverlayEvent.Post event)
    {
        Minecraft mc = Minecraft.func_71410_x();

        //----------------------------------------
        // Unit status bar draw.
        
        if(mc.field_71439_g.field_70154_o instanceof EntitySeatPart)
        {
            EntitySeatPart seatPart = (EntitySeatPart)mc.field_71439_g.field_70154_o;
            // This returns from the whole method, so for that frame neither the indicator window
            // nor the debug text is drawn.
            if(seatPart.entityJointed == null) return;
            
            GL11.glEnable(GL11.GL_BLEND);
            
            GuiIngameForge gui = (GuiIngameForge)mc.field_71456_v;
            
            FontRenderer fontRenderer = mc.field_71466_p;
            int top = 12 + JBConfig.unitStatusBarOffsetY;
            // The bars move 30 pixels down only when boss status is set with a positive value and
            // both configured offsets are non-zero.
            if (BossStatus.field_82827_c != null && BossStatus.field_82826_b > 0 && JBConfig.unitStatusBarOffsetY != 0 && JBConfig.unitStatusBarOffsetX != 0) top += 30;
            int barWidth;
            int left;
            event.resolution.func_78326_a();
            
            barWidth = 142;
            left = 15 + JBConfig.unitStatusBarOffsetX;
                        
            float health = seatPart.entityJointed.func_110143_aJ();
            float energy = seatPart.entityJointed.getEnergy();
            float healthMax = seatPart.entityJointed.func_110138_aP();
            float energyMax = seatPart.entityJointed.getMaxEnergy();
            float healthScale = health / healthMax;
            float energyScale = energy / energyMax;
            // The fill length is the fraction of the 142-pixel bar. For example, 50 health out of
            // 200 gives a scale of 0.25 and (int)35.5 = 35 pixels.
            int  healthlen  = (int)(healthScale * barWidth);
            int  energylen  = (int)(energyScale * barWidth);
            
            drawTexturedModalRect(left, top    , 10,  84, barWidth, 5);
            drawTexturedModalRect(left, top  + 8, 10,  74, barWidth, 5);
            // Both fill bars, energy included, are drawn only when the health fill is at least one
            // pixel. The empty backgrounds above are always drawn.
            if(healthlen > 0)
            {
                drawTexturedModalRect(left, top  , 10,  89, healthlen, 5);
                drawTexturedModalRect(left, top  + 8, 10,  79, energylen, 5);
            }
            
            // Shifts the numbers so their height sits around the 5-pixel bar. If field_78288_b is
            // 9, integer division gives 2 - 4 = -2.
            int heightFix = 2-fontRenderer.field_78288_b/2;
            
            strBuf.setLength(0);
            strBuf.append((int)health).append('/').append((int)healthMax);
            fontRenderer.func_78276_b(strBuf.toString(), left+barWidth+4, top+heightFix, -1);
            
            strBuf.setLength(0);
            strBuf.append((int)energy).append('/').append((int)energyMax);
            fontRenderer.func_78276_b(strBuf.toString(), left+barWidth+4, top+8+heightFix, -1);
            
            // Unit name, 10 px above the bars.
            String nameS = seatPart.entityJointed.getJointEntityName();
            if(seatPart.entityJointed.iffTagId != 0x00)
            {
                // The bracketed tag is built once from iffTagId and cached on the entity. Later
                // frames reuse the cached string.
                if(seatPart.entityJointed.iffTagString == null)
                {
                    seatPart.entityJointed.iffTagString = "["+JBBase64Util.longToBasd64(seatPart.entityJointed.iffTagId)+"]";
                }
                mc.field_71466_p.func_78261_a(seatPart.entityJointed.iffTagString+nameS, left, top - 10, 0xFFFFFF);
            }
            else
            {
                mc.field_71466_p.func_78261_a(nameS, left, top - 10, 0xFFFFFF);
            }
            
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glDisable(GL11.GL_BLEND);
        }
        //----------------------------------------
        
        renderInidicateWindow(event, mc);
        
        // These debug lines go at fixed positions 20, 40 and 60 pixels down, whether or not a unit
        // is being ridden.
        if(JBConfig.debugGLListState)
        {
            GL11.glEnable(GL11.GL_BLEND);
            
            GuiIngameForge gui = (GuiIngameForge)mc.field_71456_v;
            
            FontRenderer fontRenderer = mc.field_71466_p;
            
            mc.field_71466_p.func_78261_a("ENABLED:"+(!JBConfig.disableCarvingGLCompile && GLCompiledListManager.instance().enabled), 20, 20, 0xFFFFFF);
            mc.field_71466_p.func_78261_a("SEQ:"+GLCompiledListManager.instance().sequence, 20, 40, 0xFFFFFF);
            mc.field_71466_p.func_78261_a("USD:"+GLCompiledListManager.instance().usedListCount.get(), 20, 60, 0xFFFFFF);
            
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glDisable(GL11.GL_BLEND);
        }
    }

    public static void addIndicateColor(String title, int color)
    {
        if(!JBConfig.indicatorWindowEnabled) return;
        indicatorTitles.add(title);
        // The colour is converted by JBCarvingDataUtil.boFixedToUnFixed before storing. Its length
        // of 1 makes it draw as one square with no label and no extra row.
        indicateColor[0] = JBCarvingDataUtil.boFixedToUnFixed(color);
        indicatorValues.add(indicateColor);
    }
    
    public static void addIndicatePalette(String title, int[] colors)
    {
        if(!JBConfig.indicatorWindowEnabled) return;
        
        indicatorTitles.add(title);
        // Reads colors[1] through colors[7], skipping index 0, so the caller's array needs at
        // least 8 elements.
        for(int i=0;i<indicatePalette.length;i++)
        {
            indicatePalette[i] = JBCarvingDataUtil.boFixedToUnFixed(colors[i+1]);
        }
        indicatorValues.add(indicatePalette);
        // This extra row keeps the frame height in step with the pad counter used when drawing.
        additionalIndicatorLines+=1;
    }

    public static void addIndicate(String title, String value)
    {
        if(!JBConfig.indicatorWindowEnabled) return;
        indicatorTitles.add(title);
        indicatorValues.add(value);
    }

    public static void clearAllIndicates(int stringCenterPad)
    {
        // When the window is disabled nothing is cleared, but the add methods also do nothing
        // then, so the lists stay empty.
        if(!JBConfig.indicatorWindowEnabled) return;
        additionalIndicatorLines = 0;
        indicatorTitles.clear();
        indicatorValues.clear();
        indicatorStringCenterPad = stringCenterPad;
    }

    private static void renderInidicateWindow(RenderGameOverlayEvent.Post event, Minecraft mc)
    {
        if(!JBConfig.indicatorWindowEnabled) return;
        
        addSelectedJointIndicator();
        
        int indicatorsCnt = indicatorTitles.size();
        if(indicatorsCnt > 0)
        {
            int center;
            int screenBot, bot, top;
            int rowHeight= 10;
            int colWidth=16;
            int cols = 6;
            int col;
            
            mc.func_110434_K().func_110577_a(resource);
            // If the title and value counts differ, the frame and text are skipped but the lists
            // are still cleared below.
            if(indicatorsCnt==indicatorValues.size())
            {
                // The inner width is 6 columns of 16 pixels, which is 96. Position 0 puts the
                // centre 8 + 48 = 56 pixels from the left edge, position 2 puts it 56 pixels from
                // the right edge, and any other value centres it on the screen.
                if(JBConfig.indicatorWindowPosition == 0)
                {
                    center = 8+(cols/2)*colWidth;
                }
                else if(JBConfig.indicatorWindowPosition == 2)
                {
                    center = event.resolution.func_78326_a() - 8 - (cols/2)*colWidth;
                }
                else
                {
                    center = event.resolution.func_78326_a() / 2;
                }
                
                screenBot = event.resolution.func_78328_b();
                bot = screenBot - 55;
                // The window grows upward from 55 pixels above the screen bottom. For example,
                // three rows plus one palette give 4 rows of 10 pixels, so top = bot - 40.
                top = bot - (indicatorsCnt + additionalIndicatorLines)* rowHeight;
                
                int bordersTop = top-8;
                int bordersLeft = center - (cols/2)*colWidth-8;
                
                // The frame is built from three strips of the sheet: the top edge at v 224, each
                // body row at v 232 and the bottom edge at v 248. Each strip has 8-pixel corner
                // pieces and six 16-pixel middle tiles.
                drawTexturedModalRect(bordersLeft           , bordersTop, 0 , 224, 8, 8);
                for(col=0; col<cols; col++) drawTexturedModalRect(bordersLeft+8+col*colWidth, bordersTop, 8 , 224, colWidth, 8);
                drawTexturedModalRect(bordersLeft+8+cols*colWidth, bordersTop, 24, 224, 8, 8);
                
                bordersTop+=8;
                for(int i=0;i<indicatorsCnt + additionalIndicatorLines;i++)
                {
                    drawTexturedModalRect(bordersLeft           , bordersTop, 0 , 232, 8, rowHeight);
                    for(col=0; col<cols; col++) drawTexturedModalRect(bordersLeft+8+col*colWidth, bordersTop, 8 , 232, colWidth, rowHeight);
                    drawTexturedModalRect(bordersLeft+8+cols*colWidth, bordersTop, 24, 232, 8, rowHeight);
                    bordersTop+=rowHeight;
                }
                
                drawTexturedModalRect(bordersLeft           , bordersTop, 0 , 248, 8, 8);
                for(col=0; col<cols; col++) drawTexturedModalRect(bordersLeft+8+col*colWidth, bordersTop, 8 , 248, colWidth, 8);
                drawTexturedModalRect(bordersLeft+8+cols*colWidth, bordersTop, 24, 248, 8, 8);
                
                // Titles are right-aligned to end at this point and values start at it.
                center+=indicatorStringCenterPad;
                
                int pad=0;
                for(int i=0;i<indicatorsCnt;i++)
                {
                    String str = indicatorTitles.get(i);
                    int w= mc.field_71466_p.func_78256_a(str);
                    // The row position adds pad, so rows after a palette move down by the extra
                    // line the palette reserved.
                    mc.field_71466_p.func_78261_a(str, center - w, top+(pad+i)*rowHeight, 0xFFFFFF);
                    
                    Object obj = indicatorValues.get(i);
                    if(obj instanceof String)
                    {
                        str = (String)obj;
                        mc.field_71466_p.func_78261_a(str, center, top+(pad+i)*rowHeight, 0xFFFFFF);
                    }
                    else if(obj instanceof int[])
                    {
                        int[] colors = (int[]) obj;
                        
                        for(int c=0;c<colors.length;c++)
                        {
                            // Colours 0 to 2 form the first row at x offsets 0, 8 and 16. Colours
                            // 3 to 5 form the second row, because yShift is min(c/3, 1)*8. Colour
                            // 6 also lands on the second row but at x offset -8, left of the
                            // others. Each square is labelled with its PALETTE_CHARS entry,
                            // right-aligned inside it.
                            int xShift = ((c==6) ? -8 : (c%3)*8);
                            int x1 = center+xShift;
                            int yShift = Math.min((c/3), 1)*8;
                            int y1 = top+(pad+i)*rowHeight+yShift;
                            Gui.func_73734_a(x1, y1, x1+8, y1+8, colors[c]);
                            if(colors.length>1)
                            {
                                int wc= mc.field_71466_p.func_78256_a(PALETTE_CHARS[c]);
                                mc.field_71466_p.func_78261_a(PALETTE_CHARS[c], x1+8 - wc, y1, 0xFFFFFFFF);
                            }
                        }
                        
                        // Only multi-colour entries take the extra row; a single colour fits
                        // inside its 10-pixel row.
                        if(colors.length>1) pad++;
                    }
                }
            }
            // Always cleared after drawing, so callers must queue their rows again before each
            // render.
            clearAllIndicates(0);
            mc.func_110434_K().func_110577_a(Gui.field_110324_m);
        }
    }
    
    private static void addSelectedJointIndicator()
    {
        if(StaticClientTuningStates.targetSelected.isSetectionEnabled)
        {
            EntityJointed entityJointed = StaticClientTuningStates.targetSelected.rayTracedHitEntity;
            JointParts joint = StaticClientTuningStates.targetSelected.rayTracedHitJoint;
            
            if(joint instanceof JointPartsRenderable)
            {
                // The clear with a -10 centre pad discards rows queued by other code earlier in
                // the frame. The selected joint then adds its own rows in their place.
                clearAllIndicates(-10);
                ((JointPartsRenderable)joint).addOverlayIndicator();
            }
        }
    }
    
    public static void drawTexturedModalRect(int x, int y, int u, int v, int width, int height)
    {
        double zLevel = -90.0;
        // 1/256 scales pixel offsets on the sheet into texture coordinates, so u, v, width and
        // height are all given in sheet pixels.
        float f  = 0.00390625F;
        float f1 = 0.00390625F;
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // The four vertices run bottom-left, bottom-right, top-right, top-left at a fixed depth of
        // -90, each paired with its matching sheet corner.
        tessellator.func_78374_a((double)(x + 0),     (double)(y + height), zLevel, (double)((float)(u + 0)     * f), (double)((float)(v + height) * f1));
        tessellator.func_78374_a((double)(x + width), (double)(y + height), zLevel, (double)((float)(u + width) * f), (double)((float)(v + height) * f1));
        tessellator.func_78374_a((double)(x + width), (double)(y + 0),      zLevel, (double)((float)(u + width) * f), (double)((float)(v + 0)      * f1));
        tessellator.func_78374_a((double)(x + 0),     (double)(y + 0),      zLevel, (double)((float)(u + 0)     * f), (double)((float)(v + 0)      * f1));
        tessellator.func_78381_a();
    }
}

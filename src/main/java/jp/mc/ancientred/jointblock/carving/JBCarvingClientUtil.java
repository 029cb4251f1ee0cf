/*
 * Client-side helpers for carved joint blocks: they cast the player's view ray into the cubic grid
 * that a TileEntityJoint's carvingData divides the block into, and use the nearest filled cell
 * both to send carving edits to the server and to draw a highlight with an info overlay.
 * collisionRayTrace is the shared core. It works in block-local coordinates, rotates the ray into
 * a common orientation by the block's facing, and rotates the found boxes back before returning
 * them. The render methods decode the same carvingData and draw either one coloured cube per
 * filled cell or an M-Cube mesh built by the shared MCubeMeshBuilder.instance, always through the
 * global Tessellator. The only mutable state held here is the static send timestamp that throttles
 * edit packets.
 */
package jp.mc.ancientred.jointblock.carving;

import jp.mc.ancientred.jointblock.carving.mcube.MCubeGathered;
import jp.mc.ancientred.jointblock.carving.mcube.MCubeMeshBuilder;
import jp.mc.ancientred.jointblock.carving.pattern.JBPatternCarvingClientUtil;
import jp.mc.ancientred.jointblock.carving.pattern.JBPatternCarvingUtil;
import jp.mc.ancientred.jointblock.carving.pattern.PatternArgsBBSet;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.gui.OverlayRendeler;
import jp.mc.ancientred.jointblock.item.ItemPaintGun;
import jp.mc.ancientred.jointblock.item.ItemPatternCutter;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.client.event.DrawBlockHighlightEvent;

import org.lwjgl.opengl.GL11;

public class JBCarvingClientUtil {

    private static final int DATA_BITLEN = 4;

    /**
     * Time of the last edit packet actually sent. It is static, so the throttle is shared by every
     * joint block the client edits, and it starts at 0 so the first hit is always sent.
     */
    private static long lastSentTimeMillis = 0;
    /**
     * Minimum gap in milliseconds between edit packets. The check is strict, so after a send at
     * 1000 the next one can go out only at 1101 or later.
     */
    private static final long EDIT_SEND_INTERVAL = 100;



    /**
     * Casts a fixed 6-block ray for the given joint and, on a hit, sends the cell index, sub-bound
     * argument, face and click button to the server. The timestamp is updated only when a packet
     * is sent, so clicks that miss never start the cooldown.
     */
    public static void editCarveDataOnClient(EntityPlayer player, TileEntityJoint te, boolean leftClick){
        long now = System.currentTimeMillis();
        if (now - lastSentTimeMillis > EDIT_SEND_INTERVAL) {
            World world = player.field_70170_p;
            // Position and look vector at partial tick 1.0, the latest tick values, since an edit
            // is not tied to a rendered frame.
            Vec3 vecPos = player.func_70666_h(1.0F);
            Vec3 vecLook = player.func_70676_i(1.0F);
            //プレイヤーのリーチ距離を加味した視線ベクトルの先
            double reach = 6.0;
            // End point of the ray: the look vector times reach, added to the start as a new
            // vector; e.g. look (0,0,1) from (10,64,10) ends at (10,64,16).
            Vec3 velLookRay = vecPos.func_72441_c(vecLook.field_72450_a * reach, vecLook.field_72448_b * reach, vecLook.field_72449_c * reach);


            int carvingType = JBCarvingDataUtil.getCarvingType(te.carvingData);

            // Only a default branch exists, so every carving type takes the same ray test;
            // carvingType is read but does not change the path.
            switch(carvingType){
            default:{
                // detectSubBoundHitType picks which extra hit boxes, if any, are tested, based on
                // the cutter item held.
                CarvingRayTraceResult res = collisionRayTrace(te.getJointFacing(), te.carvingData, world , te.field_145851_c, te.field_145848_d, te.field_145849_e, vecPos, velLookRay, detectSubBoundHitType(player));
                if (res != null) {
                    JBPacketSender.sendCarvingActionToServer(te.field_145851_c, te.field_145848_d, te.field_145849_e, res.boxIndex, res.getSubBoundsArg(), res.hitSide, leftClick);
                    lastSentTimeMillis = now;
                }
            }
            }

        }
    }


    //ここからAABB取得メソッド達

    public static void drawJBCarvedBoundingBox(DrawBlockHighlightEvent event, TileEntityJoint te) {
        // Runs on the block-highlight event. It repeats the edit ray test with frame-interpolated
        // vectors, draws the hit cell and any sub-boxes, and fills the overlay with type-specific
        // readouts; it only reads the carving data and never sends packets.
        EntityPlayer player = event.player;
        World world = player.field_70170_p;
        float partialTick = event.partialTicks;
        // Uses the event's partial tick so the highlighted cell follows the camera smoothly
        // between ticks.
        Vec3 vecPos = player.func_70666_h(partialTick);
        Vec3 vecLook = player.func_70676_i(partialTick);
        //プレイヤーのリーチ距離を加味した視線ベクトルの先
        double reach = 6.0;
        Vec3 velLookRay = vecPos.func_72441_c(vecLook.field_72450_a * reach, vecLook.field_72448_b * reach, vecLook.field_72449_c * reach);

        int carvingType = JBCarvingDataUtil.getCarvingType(te.carvingData);

        CarvingRayTraceResult res = collisionRayTrace(te.getJointFacing(), te.carvingData, world , te.field_145851_c, te.field_145848_d, te.field_145849_e, vecPos, velLookRay, detectSubBoundHitType(player));
        if (res != null) {
            // collisionRayTrace returns boxes in block-local 0..1 coordinates, and this shift
            // moves them to world space for drawBoxesBB to make camera-relative. Example: local
            // min x 0.25 on a block at x=10 becomes 10.25.
            res.aabb.func_72317_d(te.field_145851_c, te.field_145848_d, te.field_145849_e);
            // Sub-boxes may be absent, so they are shifted only when present.
            if(res.aabbSubBound!=null){
                res.aabbSubBound.offsetAll(te.field_145851_c, te.field_145848_d, te.field_145849_e);
            }
            // レイが何かしらに当たった場合

            boolean enablePGunIndicate = true;

            // Indicators from the previous frame are cleared before this frame's are added.
            OverlayRendeler.clearAllIndicates(5);

            // Type 4 is M-Cube carving. Its highlight adds centre crosshair lines, commonHitValue
            // carries the 5-bit value read during the ray test and shown as density, and the paint
            // gun readout is turned off.
            if(carvingType == 4){
                drawBoxesBB(player, partialTick, res.aabb, res.aabbSubBound, true);
                OverlayRendeler.addIndicate("Type:", "M-Cube");
                OverlayRendeler.addIndicate("Density:", String.valueOf(res.commonHitValue));
                enablePGunIndicate = false;
            }
            else if(carvingType == 2){
                drawBoxesBB(player, partialTick, res.aabb, res.aabbSubBound, false);
                OverlayRendeler.addIndicate("Type:", "Pattern");
                int valuePattern = JBCarvingDataUtil.getPatternValueFromTable(te.carvingData,res.commonHitValue);
                OverlayRendeler.addIndicate("Pattern:", String.valueOf(JBCarvingDataUtil.getPatternShortName(valuePattern)));
                if(JBConfig.enableDebugIndicates){
                    OverlayRendeler.addIndicate("PtnSide:", String.valueOf(JBPatternCarvingUtil.getPatternSide(valuePattern)));
                    OverlayRendeler.addIndicate("PtnFace:", String.valueOf(JBPatternCarvingUtil.getPatternFace(valuePattern)));
                    OverlayRendeler.addIndicate("PtnArgs:", String.valueOf(JBPatternCarvingUtil.getPatternArgs(valuePattern)));
                    OverlayRendeler.addIndicate("PtblIdx:", String.valueOf(res.commonHitValue));
                    OverlayRendeler.addIndicate("PtblUsd:", String.valueOf(JBCarvingDataUtil.getUsedPatternTableNum(te.carvingData)));
                }
            }
            else{
                // Any other type is shown as plain box carving, with no extra readout.
                drawBoxesBB(player, partialTick, res.aabb, res.aabbSubBound, false);
                OverlayRendeler.addIndicate("Type:", "Box");
            }

            if(enablePGunIndicate){
                // The palette readout needs a held paint gun, whose colour number then indexes the
                // chosen palette.
                ItemStack pGunStack = getPlayerHoldingPaintGunStack(player);
                if(pGunStack!=null){
                    int paletteColorIndex = ItemPaintGun.getColorNumFromStack(pGunStack);
                    int paletteIndex = JBCarvingDataUtil.getPaletteIndex(te.carvingData);
                    // A per-block palette from boFixedPaletteDataList takes precedence; a null
                    // list or a null entry falls back to the default palette at the same index.
                    int[] paletteData = null;
                    if(te.boFixedPaletteDataList!=null)
                        paletteData = te.boFixedPaletteDataList[paletteIndex];
                    if(paletteData==null)
                        paletteData = TileEntityJointCore.BOFIXED_DEFAULT_PALETTE_DATA[paletteIndex];

                    // Both lookups can yield null, in which case no palette readout is shown.
                    if(paletteData!=null){
                        OverlayRendeler.addIndicateColor("PGunCol:",paletteData[paletteColorIndex]);
                        OverlayRendeler.addIndicatePalette("Palette:",paletteData);
                    }
                }
            }

            if(JBConfig.enableDebugIndicates){
                // These are the hit cell's grid coordinates in the rotated frame used during the
                // ray test, not along the world axes.
                OverlayRendeler.addIndicate("X:", String.valueOf(res.x));
                OverlayRendeler.addIndicate("Y:", String.valueOf(res.y));
                OverlayRendeler.addIndicate("Z:", String.valueOf(res.z));
                OverlayRendeler.addIndicate("BlockFace:", String.valueOf(te.getJointFacing()));
            }
        }

    }

    /**パターンカービングなどの追加ヒットボックスのタイプを選択するためにプレイヤーの状態を検知する。*/
    private static int detectSubBoundHitType(EntityPlayer player) {
        // Returns -1 for no player, an empty hand or any other item, 0 for a pattern-args cutter
        // and 1 for a side-face cutter. The args cutter is checked first, so an item matching both
        // checks gets 0.
        int hitType = -1;
        if(player==null){
            return hitType;
        }
        ItemStack currentStack;
        if((currentStack=player.func_71045_bC())==null){
            return hitType;
        }

        if(ItemPatternCutter.isPatternArgsCutter(currentStack)){
            hitType = 0;
        }
        else if(ItemPatternCutter.isPatternSideFaceCutter(currentStack)){
            hitType = 1;
        }

        return hitType;
    }

    private static ItemStack getPlayerHoldingPaintGunStack(EntityPlayer player){

        // Returns the held stack only when its item is an ItemPaintGun; a null player, an empty
        // hand or any other item gives null.
        if(player==null){
            return null;
        }
        ItemStack currentStack;
        if((currentStack = player.func_71045_bC())==null){
            return null;
        }

        if(currentStack.func_77973_b() instanceof ItemPaintGun){
            return currentStack;
        }

        return null;
    }

    /**
     * Draws drawBB as a translucent black outline, with an optional centre crosshair, and then
     * every sub-box in its own colour. Boxes arrive in world coordinates and are made
     * camera-relative here.
     */
    private static void drawBoxesBB(EntityPlayer player, float partialTick, AxisAlignedBB drawBB, PatternArgsBBSet drawSubBBAry, boolean addLine) {

        //BB描画
        GL11.glEnable(GL11.GL_BLEND);
        OpenGlHelper.func_148821_a(770, 771, 1, 0);
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 0.4F);
        GL11.glLineWidth(2.0F);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // Depth writes stay off for all drawing here and are switched back on at the end, together
        // with texturing and with blending turned off.
        GL11.glDepthMask(false);

        // Growing each box by 0.002 on every side keeps the lines just outside the cell's faces
        // instead of lying exactly on them.
        float expandAmount = 0.002F;
        // Camera position interpolated between the previous and current tick positions; e.g.
        // previous x 10.0, current 10.4 and partialTick 0.5 give 10.2.
        double camX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * (double)partialTick;
        double camY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * (double)partialTick;
        double camZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * (double)partialTick;
        // func_72325_c returns a shifted copy, so drawBB itself stays in world coordinates.
        AxisAlignedBB expanded = drawBB.func_72314_b(expandAmount, expandAmount, expandAmount).func_72325_c(-camX, -camY, -camZ);

        // Colour -1 keeps the current GL colour, the 0.4-alpha black set above.
        RenderGlobal.func_147590_a(expanded, -1);
        if(addLine) drawOutlinedBoundingBox(expanded, -1);

        if(drawSubBBAry!=null&&drawSubBBAry.bbAry!=null){
            // Sub-boxes are drawn with the depth test off so they show even when they sit inside
            // or behind the carved geometry. The test is turned back on right after the loop.
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            for(int i=0; i<drawSubBBAry.bbAry.length; i++){
                expanded = drawSubBBAry.bbAry[i].func_72314_b(expandAmount, expandAmount, expandAmount).func_72325_c(-camX, -camY, -camZ);
                RenderGlobal.func_147590_a(expanded, drawSubBBAry.bbAry[i].bbColor);
            }
            GL11.glEnable(GL11.GL_DEPTH_TEST);
        }
        GL11.glDepthMask(true);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
    }

    /**
     * Despite its name, draws three axis-aligned lines crossing at the box centre, each reaching
     * three times the box's extent to either side. Example: a box from x 0.25 to 0.5 has centre
     * 0.375, so its x line runs from -0.375 to 1.125. Colour -1 keeps whatever colour the
     * tessellator already has.
     */
    public static void drawOutlinedBoundingBox(AxisAlignedBB aabb, int color){

        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78371_b(1);

        // 色を設定
        if(color != -1){
            tessellator.func_78378_d(color);
        }

        double lenX = aabb.field_72336_d - aabb.field_72340_a;
        double lenY = aabb.field_72337_e - aabb.field_72338_b;
        double lenZ = aabb.field_72334_f - aabb.field_72339_c;
        double cX = (aabb.field_72336_d + aabb.field_72340_a)/2;
        double cY = (aabb.field_72337_e + aabb.field_72338_b)/2;
        double cZ = (aabb.field_72334_f + aabb.field_72339_c)/2;

        double exMinX = cX - lenX * 3.0;
        double exMaxX = cX + lenX * 3.0;
        double exMinY = cY - lenY * 3.0;
        double exMaxY = cY + lenY * 3.0;
        double exMinZ = cZ - lenZ * 3.0;
        double exMaxZ = cZ + lenZ * 3.0;


        // Vertices are added in pairs, one pair per axis, each pair being one line's two ends.
        tessellator.func_78377_a((double)exMinX, (double)cY, (double)cZ);
        tessellator.func_78377_a((double)exMaxX, (double)cY, (double)cZ);
        tessellator.func_78377_a((double)cX, (double)exMinY, (double)cZ);
        tessellator.func_78377_a((double)cX, (double)exMaxY, (double)cZ);
        tessellator.func_78377_a((double)cX, (double)cY, (double)exMinZ);
        tessellator.func_78377_a((double)cX, (double)cY, (double)exMaxZ);
        tessellator.func_78381_a();
    }

    /**
     * Finds the filled cell whose surface the segment reaches nearest to its start. Both vectors
     * are made block-relative and rotated by facing. Every cell is tested, and the closest hit's
     * box, index, face, value and grid coordinates are kept. Returns null when the divide is below
     * 2 or nothing is hit.
     */
    private static CarvingRayTraceResult collisionRayTrace(int facing, int[] carvingData, World world, int posX, int posY, int posZ, Vec3 vecPos, Vec3 velLookRay, int hitType) {
        //すべての分割されたAABB
        AxisAlignedBB aabbWork = AxisAlignedBB.func_72330_a(0, 0, 0, 0, 0, 0);

        int type = JBCarvingDataUtil.getCarvingType(carvingData);

        // 分割数が2未満の場合は無処理
        int divideCount = JBCarvingDataUtil.getCarvingDivide(carvingData);
        // A divide below 2 gives no grid to test, so the block produces no carving hit.
        if(divideCount < 2)return null;

        // Cells in one y layer, used in the cell index x + z*div + y*div*div; e.g. with div 4,
        // cell (x1, y3, z2) is 1 + 8 + 48 = 57.
        int divCountPow = divideCount * divideCount;

        // 1分割の長さ
        double unitd = 1.0D/divideCount;

        // ブロック位置からみた相対位置にする
        vecPos = vecPos.func_72441_c(-posX, -posY, -posZ);
        // addVector builds new vectors, so this shift and the rotation below work on copies and
        // leave the caller's vectors as they were.
        velLookRay = velLookRay.func_72441_c(-posX, -posY, -posZ);

        //回転が必要な場合は回転
        final double rotateCenterX = 0.5, rotateCenterY = 0.5, rotateCenterZ = 0.5;
        // Facings 2, 4 and 5 are rotated into the grid's common frame; other facings are tested as
        // stored. The inverse rotation at the end is paired with these: 4 uses 3to5 here and 3to4
        // there, 5 the reverse, and 2 uses 3to2 both times.
        switch(facing){
            case 2:
            JBRotationUtil.rotateVec(
                vecPos,
                rotateCenterX, rotateCenterY, rotateCenterZ,
                JBRotationUtil.matirxRoat3to2
            );
            JBRotationUtil.rotateVec(
                velLookRay,
                rotateCenterX, rotateCenterY, rotateCenterZ,
                JBRotationUtil.matirxRoat3to2
            );
            break;
            case 4:
            JBRotationUtil.rotateVec(
                vecPos,
                rotateCenterX, rotateCenterY, rotateCenterZ,
                JBRotationUtil.matirxRoat3to5
            );
            JBRotationUtil.rotateVec(
                velLookRay,
                rotateCenterX, rotateCenterY, rotateCenterZ,
                JBRotationUtil.matirxRoat3to5
            );
            break;
            case 5:
            JBRotationUtil.rotateVec(
                vecPos,
                rotateCenterX, rotateCenterY, rotateCenterZ,
                JBRotationUtil.matirxRoat3to4
            );
            JBRotationUtil.rotateVec(
                velLookRay,
                rotateCenterX, rotateCenterY, rotateCenterZ,
                JBRotationUtil.matirxRoat3to4
            );
            break;
            default:
            break;

        }

        CarvingRayTraceResult result = null;
        // 射程距離のうち最小の距離
        double disanceMin = Double.MAX_VALUE;
        // 当たった要素の値
        // 初期値は0
        int hitValue = 0;

        Vec3 hitXMin, hitXMax, hitYMin, hitYMax, hitZMin, hitZMax;
        double distance;
        // The grid is scanned y, then z, then x, reusing one work box whose bounds are set per
        // axis in each loop. A hit must be strictly nearer to replace the best one, so a tie keeps
        // the cell met first in this order.
        for(int y=0;y<divideCount;y++){
            int yCalc = divCountPow * y;
            aabbWork.field_72338_b=y*unitd;
            aabbWork.field_72337_e=aabbWork.field_72338_b+unitd;
            for(int z=0;z<divideCount;z++){
                int zCalc = divideCount * z;
                int yPzCalc = yCalc + zCalc;
                aabbWork.field_72339_c=z*unitd;
                aabbWork.field_72334_f=aabbWork.field_72339_c+unitd;
                for(int x=0;x<divideCount;x++){
                    int boxIndexCnt = x + yPzCalc;
                    aabbWork.field_72340_a=x*unitd;
                    aabbWork.field_72336_d=aabbWork.field_72340_a+unitd;
                    boolean doRayTraceSubBounds = false;

                    //データがある場所の場合
                    //もしくはカービング出来ないデータならば
                    //パターンカービングだった場合も当たり判定をする
                    switch (type) {
                        // Pattern layout: four cells per int, 8 bits each, where the high nibble
                        // marks a face and the low nibble is the pattern table index. Cell 57
                        // reads bits 8..15 of carvingData[14].
                        case 2:
                        {
                            int mod = (boxIndexCnt & 0x03) << 3;
                            int dat = (carvingData[boxIndexCnt >> 2] >> mod) & 0xF0;
                            // パターンカービングで面が存在しない場合は除外
                            if(dat == 0)continue;
                            hitValue = (carvingData[boxIndexCnt >> 2] >> mod) & 0xF;
                            doRayTraceSubBounds = true;
                        }
                        break;
                        // M-Cube layout: also 8 bits per cell. Cells with bit 0x20 set are
                        // skipped, and the low 5 bits are kept as the hit value.
                        case 4:
                        {
                            int mod = (boxIndexCnt & 0x03) << 3;
                            int dat = (carvingData[boxIndexCnt >> 2] >> mod) & 0x20;
                            if(dat != 0)continue;
                            hitValue = (carvingData[boxIndexCnt >> 2] >> mod) & 0x1F;
                        }
                        break;
                        default:
                        {
                            // Box layout: eight cells per int, 4 bits each, with 0 meaning empty;
                            // cell 57 reads bits 4..7 of carvingData[7]. Unlike the render
                            // methods, values with bit 8 set are still hit-tested here.
                            int mod = (boxIndexCnt & 0x07) << 2;
                            int dat = (carvingData[boxIndexCnt >> 3] >>> mod) & 0x0F;
                            if (dat == 0)continue;
                        }
                        break;
                    }

                    // Each call gives the point where the segment crosses the plane at that
                    // coordinate, or null when the crossing lies beyond the segment's ends or the
                    // segment runs parallel to the plane.
                    hitXMin=vecPos.func_72429_b(velLookRay, aabbWork.field_72340_a);
                    hitXMax=vecPos.func_72429_b(velLookRay, aabbWork.field_72336_d);
                    hitYMin=vecPos.func_72435_c(velLookRay, aabbWork.field_72338_b);
                    hitYMax=vecPos.func_72435_c(velLookRay, aabbWork.field_72337_e);
                    hitZMin=vecPos.func_72434_d(velLookRay, aabbWork.field_72339_c);
                    hitZMax=vecPos.func_72434_d(velLookRay, aabbWork.field_72334_f);

                    //示されたベクトルが、x通過面の境界内にあるかどうかを決定します。(この場合、境界は物理的な境界ではなく、ただの座標)
                    if(!isVecInsideYZBounds(aabbWork, hitXMin))hitXMin=null;
                    // Crossings outside the cell's face are dropped. The bounds tests are
                    // inclusive, so a point on an edge counts for both neighbouring cells.
                    if(!isVecInsideYZBounds(aabbWork, hitXMax))hitXMax=null;
                    if(!isVecInsideXZBounds(aabbWork, hitYMin))hitYMin=null;
                    if(!isVecInsideXZBounds(aabbWork, hitYMax))hitYMax=null;
                    if(!isVecInsideXYBounds(aabbWork, hitZMin))hitZMin=null;
                    if(!isVecInsideXYBounds(aabbWork, hitZMax))hitZMax=null;

                    Vec3 nearest = null;

                    //以下分割の3次元化したボックスと視線の当たり判定
                    //プレイヤーからのベクトル距離が最短、つまり今いる位置からの判定
                    if(hitXMin != null && (nearest == null || vecPos.func_72436_e(hitXMin) < vecPos.func_72436_e(nearest)))nearest = hitXMin;
                    if(hitXMax != null && (nearest == null || vecPos.func_72436_e(hitXMax) < vecPos.func_72436_e(nearest)))nearest = hitXMax;
                    if(hitYMin != null && (nearest == null || vecPos.func_72436_e(hitYMin) < vecPos.func_72436_e(nearest)))nearest = hitYMin;
                    if(hitYMax != null && (nearest == null || vecPos.func_72436_e(hitYMax) < vecPos.func_72436_e(nearest)))nearest = hitYMax;
                    if(hitZMin != null && (nearest == null || vecPos.func_72436_e(hitZMin) < vecPos.func_72436_e(nearest)))nearest = hitZMin;
                    if(hitZMax != null && (nearest == null || vecPos.func_72436_e(hitZMax) < vecPos.func_72436_e(nearest)))nearest = hitZMax;
                    // Stays -1 unless a face was hit, and it is stored only in that case.
                    byte hitSide = -1;


                    if(nearest != null){
                        // Face numbers follow Minecraft's side order: 0 bottom, 1 top, 2 min z, 3
                        // max z, 4 min x, 5 max x. They refer to the rotated frame.
                        if(nearest == hitXMin)hitSide = 4;
                        if(nearest == hitXMax)hitSide = 5;
                        if(nearest == hitYMin)hitSide = 0;
                        if(nearest == hitYMax)hitSide = 1;
                        if(nearest == hitZMin)hitSide = 2;
                        if(nearest == hitZMax)hitSide = 3;

                        //当たった座標とプレイヤーとの距離
                        distance = nearest.func_72438_d(vecPos);

                        //プレイヤーにより近い位置で当たったなら
                        if(distance < disanceMin){
                            disanceMin = distance;
                            //射程距離最小の値へ移動
                            if(result == null){
                                result = new CarvingRayTraceResult();
                            }
                            // The work box is overwritten for the next cell, so its bounds are
                            // copied into the result's own box rather than kept by reference.
                            result.aabb.func_72328_c(aabbWork);
                            result.boxIndex = boxIndexCnt;
                            result.hitSide = hitSide;
                            result.commonHitValue = hitValue;
                            result.x = x;
                            result.y = y;
                            result.z = z;
                            // Only pattern cells set this flag, so sub-bound tracing below runs
                            // only when the nearest hit is a pattern cell.
                            result.rayTraceSubBounds = doRayTraceSubBounds;
                        }
                    }
                }
            }
        }

        // Runs once, after the best cell is known, with the vectors still block-local and rotated;
        // hitType, taken from the held tool, selects the sub-boxes to trace.
        if(result!=null && result.rayTraceSubBounds){
            //パターンカービングの追加ヒットボックス達をレイトレーストして設定する
            JBPatternCarvingClientUtil.rayTracePatternSubBounds(carvingData, result, vecPos, velLookRay, hitType, aabbWork);
        }

        // Maps the result back to the block's actual orientation so the highlight matches the
        // placed block. boxIndex, hitSide and x/y/z stay in the rotated frame.
        if(result!=null){
            if(result.aabb!=null){
                switch(facing){
                    case 2:
                    JBRotationUtil.rotateAABBAt(result.aabb,
                        rotateCenterX, rotateCenterY, rotateCenterZ,
                        JBRotationUtil.matirxRoat3to2
                    );
                    break;
                    case 4:
                    JBRotationUtil.rotateAABBAt(result.aabb,
                        rotateCenterX, rotateCenterY, rotateCenterZ,
                        JBRotationUtil.matirxRoat3to4
                    );
                    break;
                    case 5:
                    JBRotationUtil.rotateAABBAt(result.aabb,
                        rotateCenterX, rotateCenterY, rotateCenterZ,
                        JBRotationUtil.matirxRoat3to5
                    );
                    break;
                    default:
                    break;
                }
            }

            if(result.aabbSubBound!=null&&result.aabbSubBound.bbAry!=null){
                // Each sub-box gets the same inverse rotation as the main box.
                for(int i=0; i<result.aabbSubBound.bbAry.length; i++){
                    switch(facing){
                        case 2:
                        JBRotationUtil.rotateAABBAt(result.aabbSubBound.bbAry[i],
                            rotateCenterX, rotateCenterY, rotateCenterZ,
                            JBRotationUtil.matirxRoat3to2
                        );
                        break;
                        case 4:
                        JBRotationUtil.rotateAABBAt(result.aabbSubBound.bbAry[i],
                            rotateCenterX, rotateCenterY, rotateCenterZ,
                            JBRotationUtil.matirxRoat3to4
                        );
                        break;
                        case 5:
                        JBRotationUtil.rotateAABBAt(result.aabbSubBound.bbAry[i],
                            rotateCenterX, rotateCenterY, rotateCenterZ,
                            JBRotationUtil.matirxRoat3to5
                        );
                        break;
                        default:
                        break;
                    }
                }

            }
        }
        return result;
    }

    /**
     * Returns true if the vector is inside the y and z bounds.
     */
    public static boolean isVecInsideYZBounds(AxisAlignedBB aabb, Vec3 vec)
    {
        // A null vector counts as outside, and both bounds are inclusive, so a point exactly on a
        // face edge passes.
        return vec == null ? false : vec.field_72448_b >= aabb.field_72338_b && vec.field_72448_b <= aabb.field_72337_e && vec.field_72449_c >= aabb.field_72339_c && vec.field_72449_c <= aabb.field_72334_f;
    }

    /**
     * Returns true if the vector is inside the x and z bounds.
     */
    public static boolean isVecInsideXZBounds(AxisAlignedBB aabb, Vec3 vec)
    {
        // Same null and inclusive-bound rules, applied to the x and z coordinates.
        return vec == null ? false : vec.field_72450_a >= aabb.field_72340_a && vec.field_72450_a <= aabb.field_72336_d && vec.field_72449_c >= aabb.field_72339_c && vec.field_72449_c <= aabb.field_72334_f;
    }

    /**
     * Returns true if the vector is inside the x and y bounds.
     */
    public static boolean isVecInsideXYBounds(AxisAlignedBB aabb, Vec3 vec)
    {
        // Same null and inclusive-bound rules, applied to the x and y coordinates.
        return vec == null ? false : vec.field_72450_a >= aabb.field_72340_a && vec.field_72450_a <= aabb.field_72336_d && vec.field_72448_b >= aabb.field_72338_b && vec.field_72448_b <= aabb.field_72337_e;
    }



    /**
     * 削ったブロックを表示する
     * @param carvingData 削られたブロックの情報
     */
    public static final void renderBoxesCarvedModel(int[] carvingData, int[] palletData){
        //分割数がなければ無処理
        int divideCount = JBCarvingDataUtil.getCarvingDivide(carvingData);
        // Returns before texturing is disabled, so an undivided block leaves GL state untouched.
        if(divideCount < 2)return;
        double unitd = 1.0D/divideCount;

        // With texturing off each quad shows only its vertex colour; texturing is turned back on
        // after the draw.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        // The colour and normal flags are set after the draw starts, because starting a draw
        // clears them.
        t.field_78399_n = true;
        t.field_78413_q = true;

        int color = 0;
        // Starts at -1 and is incremented at the top of the innermost loop, so it walks the same x
        // + z*div + y*div*div order that collisionRayTrace computes explicitly.
        int boxIndexCnt = -1;
        for(int y=0;y<divideCount;y++){
            double minY=y*unitd;
            double maxY=minY+unitd;
            for(int z=0;z<divideCount;z++){
                double minZ=z*unitd;
                double maxZ=minZ+unitd;
                for(int x=0;x<divideCount;x++){
                    boxIndexCnt++;
                    double minX=x*unitd;
                    double maxX=minX+unitd;

                    //データがあるボックスだけ描写する
                    int mod = (boxIndexCnt & 0x07) << 2;
                    int dat = (carvingData[boxIndexCnt >> 3] >>> mod) & 0x0F;
                    // Empty cells (0) and values with bit 8 set are skipped, so a drawn value is
                    // 1..7 and indexes palletData directly; e.g. value 3 takes palletData[3].
                    if(dat == 0 || (dat & 8) != 0)continue;
                    color = palletData[dat];
                    t.field_78402_m = color;

                    //法線はx,y,zを1バイトずつ詰めた値
                    //下面と上面の順に面を張る
                    t.field_78416_y = 0x8100;
                    // Every drawn cell gets all six faces, including faces shared with filled
                    // neighbours.
                    t.func_78377_a(minX, minY, maxZ);
                    t.func_78377_a(minX, minY, minZ);
                    t.func_78377_a(maxX, minY, minZ);
                    t.func_78377_a(maxX, minY, maxZ);

                    t.field_78416_y = 0x7f00;
                    t.func_78377_a(maxX, maxY, maxZ);
                    t.func_78377_a(maxX, maxY, minZ);
                    t.func_78377_a(minX, maxY, minZ);
                    t.func_78377_a(minX, maxY, maxZ);

                    //横面を張る(北から)
                    t.field_78416_y = 0x810000;
                    t.func_78377_a(minX, maxY, minZ);
                    t.func_78377_a(maxX, maxY, minZ);
                    t.func_78377_a(maxX, minY, minZ);
                    t.func_78377_a(minX, minY, minZ);

                    t.field_78416_y = 0x7f0000;
                    t.func_78377_a(minX, maxY, maxZ);
                    t.func_78377_a(minX, minY, maxZ);
                    t.func_78377_a(maxX, minY, maxZ);
                    t.func_78377_a(maxX, maxY, maxZ);

                    //東西
                    t.field_78416_y = 0x81;
                    t.func_78377_a(minX, maxY, maxZ);
                    t.func_78377_a(minX, maxY, minZ);
                    t.func_78377_a(minX, minY, minZ);
                    t.func_78377_a(minX, minY, maxZ);

                    t.field_78416_y = 0x7f;
                    t.func_78377_a(maxX, minY, maxZ);
                    t.func_78377_a(maxX, minY, minZ);
                    t.func_78377_a(maxX, maxY, minZ);
                    t.func_78377_a(maxX, maxY, maxZ);

                }
            }
        }
        // All cells go out in this single draw.
        t.func_78381_a();
        GL11.glEnable(GL11.GL_TEXTURE_2D);

        // Resets the GL colour to opaque white so later drawing is not tinted.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * 削ったブロックを表示する
     * @param carvingData 削られたブロックの情報
     */
    public static final void renderBoxesCarvedModelWithoutNormal(int[] carvingData, int[] palletData){
        //分割数がなければ無処理
        int divideCount = JBCarvingDataUtil.getCarvingDivide(carvingData);
        // Same cell walk, skip rule and colouring as renderBoxesCarvedModel, but texturing is left
        // as the caller set it, and each vertex carries a UV corner instead of a normal.
        if(divideCount < 2)return;
        double unitd = 1.0D/divideCount;

        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        // Only the colour flag is forced on; no normals are sent.
        t.field_78399_n = true;

        int color = 0;
        int boxIndexCnt = -1;
        for(int y=0;y<divideCount;y++){
            double minY=y*unitd;
            double maxY=minY+unitd;
            for(int z=0;z<divideCount;z++){
                double minZ=z*unitd;
                double maxZ=minZ+unitd;
                for(int x=0;x<divideCount;x++){
                    boxIndexCnt++;
                    double minX=x*unitd;
                    double maxX=minX+unitd;

                    //データがあるボックスだけ描写する
                    int mod = (boxIndexCnt & 0x07) << 2;
                    int dat = (carvingData[boxIndexCnt >> 3] >>> mod) & 0x0F;
                    // Same skip rule as the lit variant: only values 1..7 are drawn, each with its
                    // palette colour.
                    if(dat == 0 || (dat & 8) != 0)continue;
                    color = palletData[dat];
                    t.field_78402_m = color;


                    //下面と上面
                    t.func_78374_a(minX, minY, maxZ, 0, 1);
                    t.func_78374_a(minX, minY, minZ, 0, 0);
                    t.func_78374_a(maxX, minY, minZ, 1, 0);
                    t.func_78374_a(maxX, minY, maxZ, 1, 1);

                    t.func_78374_a(maxX, maxY, maxZ, 1, 1);
                    t.func_78374_a(maxX, maxY, minZ, 1, 0);
                    t.func_78374_a(minX, maxY, minZ, 0, 0);
                    t.func_78374_a(minX, maxY, maxZ, 0, 1);

                    //横面を張る(北から)
                    t.func_78374_a(minX, maxY, minZ, 1, 0);
                    t.func_78374_a(maxX, maxY, minZ, 0, 0);
                    t.func_78374_a(maxX, minY, minZ, 0, 1);
                    t.func_78374_a(minX, minY, minZ, 1, 1);

                    t.func_78374_a(minX, maxY, maxZ, 0, 0);
                    t.func_78374_a(minX, minY, maxZ, 0, 1);
                    t.func_78374_a(maxX, minY, maxZ, 1, 1);
                    t.func_78374_a(maxX, maxY, maxZ, 1, 0);

                    //東西
                    t.func_78374_a(minX, maxY, maxZ, 1, 0);
                    t.func_78374_a(minX, maxY, minZ, 0, 0);
                    t.func_78374_a(minX, minY, minZ, 0, 1);
                    t.func_78374_a(minX, minY, maxZ, 1, 1);

                    t.func_78374_a(maxX, minY, maxZ, 0, 1);
                    t.func_78374_a(maxX, minY, minZ, 1, 1);
                    t.func_78374_a(maxX, maxY, minZ, 1, 0);
                    t.func_78374_a(maxX, maxY, maxZ, 0, 0);
                }
            }
        }
        // All cells go out in this single draw, and the colour is reset afterwards.
        t.func_78381_a();

        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * 削ったブロックを表示する
     * @param carvingData 削られたブロックの情報
     */
    public static final void renderMCubesCarvedModel(int[] carvingData, MCubeGathered mCubeGatheredData, int[] palletData){
        //分割数がなければ無処理
        int divideCount = JBCarvingDataUtil.getCarvingDivide(carvingData);
        // Returns before the mesh is built when the divide is below 2.
        if(divideCount < 2)return;

        MCubeMeshBuilder builder = MCubeMeshBuilder.instance;
        // buildMesh fills the shared singleton builder, whose vertex, index and normal arrays are
        // read straight after, so no other build may run between these steps.
        builder.buildMesh(divideCount, mCubeGatheredData);
        //コラプスした場合は無処理
        if(builder.addedvertexcount==0)return;

        // Both early returns come before any GL or tessellator change, so skipping leaves state
        // untouched.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        Tessellator t = Tessellator.field_78398_a;
        // The mesh is drawn as triangles, three entries of the index array per triangle.
        t.func_78371_b(GL11.GL_TRIANGLES);
        t.field_78399_n = true;
        t.field_78413_q = true;

        // Mesh vertices are in grid units; scaling by 1/div and shifting back half a cell places
        // them in the block. With div 4 a vertex at 2 lands at -0.125 + 0.5 = 0.375.
        float scale = 1.0f/divideCount;
        float baseX = 0.0f-scale/2f;
        float baseY = 0.0f-scale/2f;
        float baseZ = 0.0f-scale/2f;

        int len = builder.addedindexcount;
        int[] idxAry = builder.indices;
        MCubeMeshBuilder.MeshVertex a,b,c;
        // The whole mesh uses palette entry 7; per-cell values do not colour it.
        int color = palletData[7];
        //頂点描画
        for(int i=0;i<len;i+=3){

            a = builder.vertices[idxAry[i+0]];
            b = builder.vertices[idxAry[i+1]];
            c = builder.vertices[idxAry[i+2]];



            t.field_78402_m = color;
            // normals is read at the triangle's first index position i, giving one packed normal
            // per triangle.
            t.field_78416_y = builder.normals[i];

            t.func_78377_a(baseX + a.vertexX * scale, baseY + a.vertexY * scale, baseZ + a.vertexZ * scale);
            t.func_78377_a(baseX + b.vertexX * scale, baseY + b.vertexY * scale, baseZ + b.vertexZ * scale);
            t.func_78377_a(baseX + c.vertexX * scale, baseY + c.vertexY * scale, baseZ + c.vertexZ * scale);


        }

        // One draw for the whole mesh, then texturing is re-enabled.
        t.func_78381_a();
        GL11.glEnable(GL11.GL_TEXTURE_2D);

        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * 削ったブロックを表示する
     * @param carvingData 削られたブロックの情報
     */
    public static final void renderMCubesCarvedModelWithoutNormal(int[] carvingData, MCubeGathered mCubeGatheredData, int[] palletData){
        //分割数がなければ無処理
        int divideCount = JBCarvingDataUtil.getCarvingDivide(carvingData);
        // Same mesh build, scaling and single colour as renderMCubesCarvedModel, but no normals
        // are sent and texturing is left unchanged.
        if(divideCount < 2)return;
        MCubeMeshBuilder builder = MCubeMeshBuilder.instance;
        builder.buildMesh(divideCount, mCubeGatheredData);
        //コラプスした場合は無処理
        if(builder.addedvertexcount==0)return;

        Tessellator t = Tessellator.field_78398_a;
        t.func_78371_b(GL11.GL_TRIANGLES);
        // Only the colour flag is forced on, again after the draw starts.
        t.field_78399_n = true;

        float scale = 1.0f/divideCount;
        float baseX = 0.0f-scale/2f;
        float baseY = 0.0f-scale/2f;
        float baseZ = 0.0f-scale/2f;

        int len = builder.addedindexcount;
        int[] idxAry = builder.indices;
        MCubeMeshBuilder.MeshVertex a,b,c;
        int color = palletData[7];

        //頂点描画
        for(int i=0;i<len;i+=3){
            a = builder.vertices[idxAry[i+0]];
            b = builder.vertices[idxAry[i+1]];
            c = builder.vertices[idxAry[i+2]];

            t.field_78402_m = color;

            t.func_78377_a(baseX + a.vertexX * scale, baseY + a.vertexY * scale, baseZ + a.vertexZ * scale);
            t.func_78377_a(baseX + b.vertexX * scale, baseY + b.vertexY * scale, baseZ + b.vertexZ * scale);
            t.func_78377_a(baseX + c.vertexX * scale, baseY + c.vertexY * scale, baseZ + c.vertexZ * scale);
        }

        // One draw for the whole mesh, followed by a reset to opaque white.
        t.func_78381_a();

        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }


}

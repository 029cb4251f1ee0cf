/*
 * Collects stateless static helpers used across the joint code: rules on joint type numbers, a
 * 32-bit FNV-style hash of an entity UUID, red and white translated chat messages, ray-versus-box
 * hit testing, small Vec3 maths, vertical motion tests for EntityJointed, stepping joint rotations
 * back to their initial values, and byte packing of ints, shorts and short strings. The ray test
 * feeds the three getIntermediateWith*Value helpers with work vectors owned by a ModelViewMatrix.
 * It leaves its result in that matrix and in the static ModelViewMatrix.rayHitVecWork. The Vec3
 * helpers write into a vector the caller passes and return it, so they create no new vectors.
 */
package jp.mc.ancientred.jointblock.common;

import java.util.UUID;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.ModelViewMatrix;
import jp.mc.ancientred.jointblock.entity.EntityJointed;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

import org.apache.commons.io.Charsets;

/**
 * 共通的に使える値算出処理ユーリティクラスです。
 */
public class JBCommonUtil
{

    /**
     * Squashes value toward a bound with maxValue*value/(maxValue+|value|), computed in int before
     * the cast, so the magnitude grows more slowly as value rises, keeps value's sign and stays
     * below maxValue when maxValue is positive. With maxValue 100: value 100 gives 10000/200 = 50,
     * value 300 gives 30000/400 = 75, and value -300 gives -75; integer division truncates toward
     * zero.
     */
    public static short sigmoids(short value, short maxValue)
    {
        return (short)(maxValue * value / (maxValue + Math.abs(value)));
    }

    /**
     * 関節がモーションIDを必要とするか評価します
     * @param jointType
     * @param motionItemId
     * @param motionItemMeta
     * @param motionBindNum
     * @return
     */
    public static boolean jointNeedsMotionId(int jointType,
                                             int motionItemId,
                                             int motionItemMeta,
                                             int motionBindNum)
    {
        // Type 0 returns true before any other check, even when no motion item or bind number is
        // set.
        if (jointType == 0)
            return true;  // タイプ0はいつでもOK
        if (!jointTypeHasMotion(jointType))
            return false; // それ以外には適応不可
        // Only an item id and a bind number that are both zero count as unspecified; either one
        // nonzero is enough to need a motion id.
        if (motionItemId == 0 && motionBindNum == 0)
            return false; // モーション未指定時は不要
        return true;
    }

    /**
     * 関節タイプによって動作を持つか判定します
     * @param jointType
     * @return
     */
    public static boolean jointTypeHasMotion(int jointType)
    {
        // Types 0, 8, 10, 12, 14 and 15 have motion; doSideRotateOnRender uses the same set but
        // with 4 in place of 0, so a change to one list does not carry over to the other.
        return jointType == 0 ||
               jointType == 8 ||
               jointType == 10 ||
               jointType == 12 ||
               jointType == 14 ||
               jointType == 15;
    }

    /**
     * 関節タイプに応じて描画時に側面回転を行うか判定します
     * @param jointType
     * @return
     */
    public static boolean doSideRotateOnRender(int jointType)
    {
        return  jointType == 4 ||
                jointType == 8 ||
                jointType == 10 ||
                jointType == 12 ||
                jointType == 14 ||
                jointType == 15;
    }


    public static int getUUIDHash(Entity optObj)
    {
        // A null entity hashes to 0, which a real UUID can also produce, so 0 alone does not mean
        // no entity.
        if (optObj == null) {
            return 0;
        }
        // Both 64-bit halves of the UUID returned by func_110124_au go into the hash, most
        // significant half first.
        UUID uuid = optObj.func_110124_au();
        return getFNVHashFromUUIDBits(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
    }

    private static final long FNV_64_INIT = -3750763034362895579L;
    private static final long FNV_64_PRIME = 0x100000001b3L;
    /**
     * Offset basis and prime of the 32-bit FNV hash; changing either changes every value
     * getUUIDHash returns.
     */
    private static final int FNV_32_INIT = 0x811c9dc5;
    private static final int FNV_32_PRIME = 0x01000193;

    /**
     * Follows the FNV-1a pattern, XOR a byte and then multiply by the prime, over the 16 UUID
     * bytes, taking each half from its least significant byte first (shifts 0, 8, ... 56). Each
     * byte is cast to byte, so values from 0x80 up are sign-extended and also flip the upper 24
     * bits of rv; keep this if existing hashes must stay the same. The multiplication wraps in 32
     * bits.
     */
    private static int getFNVHashFromUUIDBits(long bmsb, long blsb) {
        int rv = FNV_32_INIT;
        for (int i=0 ; i<8 ; i++) {
            rv ^= (byte)(bmsb>>(8*i));
            rv *= FNV_32_PRIME;
        }
        for (int i=0 ; i<8 ; i++) {
            rv ^= (byte)(blsb>>(8*i));
            rv *= FNV_32_PRIME;
        }
        return rv;
    }

    public static boolean isArrayEmptyOrNull(int[] array)
    {
        return (array == null || array.length == 0);
    }

    /**
     * 翻訳キーに基づきエラーChatメッセージを赤文字で生成します
     * @param translationKey
     * @param params
     * @return
     */
    public static ChatComponentTranslation makeErrorChat(String translationKey, Object... params)
    {
        // Builds a translated message from the key and arguments, then passes
        // EnumChatFormatting.RED to func_150238_a on the object func_150256_b returns.
        ChatComponentTranslation ret = new ChatComponentTranslation(translationKey, params);
        ret.func_150256_b().func_150238_a(EnumChatFormatting.RED);
        return ret;
    }

    /**
     * 翻訳キーに基づきエラーChatメッセージを赤文字で生成します
     * @param translationKey
     * @return
     */
    public static ChatComponentTranslation makeErrorChat(String translationKey)
    {
        // Same as the varargs form, with an empty argument array.
        ChatComponentTranslation ret = new ChatComponentTranslation(translationKey, new Object [0]);
        ret.func_150256_b().func_150238_a(EnumChatFormatting.RED);
        return ret;
    }

    /**
     * 翻訳キーに基づきChatメッセージを白文字で生成します
     * @param translationKey
     * @param params
     * @return
     */
    public static ChatComponentTranslation makeNormalChat(String translationKey, Object... params)
    {
        // Same construction as makeErrorChat but with EnumChatFormatting.WHITE.
        ChatComponentTranslation ret = new ChatComponentTranslation(translationKey, params);
        ret.func_150256_b().func_150238_a(EnumChatFormatting.WHITE);
        return ret;
    }

    /**
     * 翻訳キーに基づきChatメッセージを白文字で生成します
     * @param translationKey
     * @return
     */
    public static ChatComponentTranslation makeNormalChat(String translationKey)
    {
        ChatComponentTranslation ret = new ChatComponentTranslation(translationKey, new Object [0]);
        ret.func_150256_b().func_150238_a(EnumChatFormatting.WHITE);
        return ret;
    }

    /**
     * モーションの無効化をチェックします
     * @param joint
     * @return
     */
    public static boolean isDiableMotion(IJBJointParameterHolder.IJBJoint joint)
    {
        // Only JointParts carry the disable flag; any other IJBJoint implementation, and null
        // (instanceof is false), counts as motion enabled.
        if (joint instanceof JointParts)
        {
            return ((JointParts)joint).isDisableMotion();
        } else {
            return false;
        }
    }

    /**
     * 関節とレイの交差判定を実行します
     *
     * @param startVec
     * @param endVec
     * @return
     */
    public static final boolean calculateFixedBoxIntercept(double minX, double maxX,
            double minY, double maxY, double minZ, double maxZ, Vec3 startVec, Vec3 endVec, ModelViewMatrix matrix)
    {
        // Finds where the segment from startVec to endVec crosses each of the six face planes.
        // Each helper writes into its own work vector of matrix and returns null when the segment
        // is parallel to that plane or the crossing lies outside the segment.
        Vec3 vecRayWorkYZ2MinX = getIntermediateWithXValue(startVec, endVec, matrix.vecRayWorkYZ2MinX, minX);
        Vec3 vecRayWorkYZ2MaxX = getIntermediateWithXValue(startVec, endVec, matrix.vecRayWorkYZ2MaxX, maxX);
        Vec3 vecRayWorkXZ2MinY = getIntermediateWithYValue(startVec, endVec, matrix.vecRayWorkXZ2MinY, minY);
        Vec3 vecRayWorkXZ2MaxY = getIntermediateWithYValue(startVec, endVec, matrix.vecRayWorkXZ2MaxY, maxY);
        Vec3 vecRayWorkXY2MinZ = getIntermediateWithZValue(startVec, endVec, matrix.vecRayWorkXY2MinZ, minZ);
        Vec3 vecRayWorkXY2MaxZ = getIntermediateWithZValue(startVec, endVec, matrix.vecRayWorkXY2MaxZ, maxZ);

        // Drops a crossing that lies outside the face rectangle; the negated comparisons also drop
        // NaN coordinates, while points exactly on an edge are kept.
        if (vecRayWorkYZ2MinX != null && (!(vecRayWorkYZ2MinX.field_72448_b >= minY) || !(vecRayWorkYZ2MinX.field_72448_b <= maxY) || !(vecRayWorkYZ2MinX.field_72449_c >= minZ) || !(vecRayWorkYZ2MinX.field_72449_c <= maxZ)))
        {
            vecRayWorkYZ2MinX = null;
        }

        if (vecRayWorkYZ2MaxX != null && (!(vecRayWorkYZ2MaxX.field_72448_b >= minY) || !(vecRayWorkYZ2MaxX.field_72448_b <= maxY) || !(vecRayWorkYZ2MaxX.field_72449_c >= minZ) || !(vecRayWorkYZ2MaxX.field_72449_c <= maxZ)))
        {
            vecRayWorkYZ2MaxX = null;
        }

        if (vecRayWorkXZ2MinY != null && (!(vecRayWorkXZ2MinY.field_72450_a >= minX) || !(vecRayWorkXZ2MinY.field_72450_a <= maxX) || !(vecRayWorkXZ2MinY.field_72449_c >= minZ) || !(vecRayWorkXZ2MinY.field_72449_c <= maxZ)))
        {
            vecRayWorkXZ2MinY = null;
        }

        if (vecRayWorkXZ2MaxY != null && (!(vecRayWorkXZ2MaxY.field_72450_a >= minX) || !(vecRayWorkXZ2MaxY.field_72450_a <= maxX) || !(vecRayWorkXZ2MaxY.field_72449_c >= minZ) || !(vecRayWorkXZ2MaxY.field_72449_c <= maxZ)))
        {
            vecRayWorkXZ2MaxY = null;
        }

        if (vecRayWorkXY2MinZ != null && (!(vecRayWorkXY2MinZ.field_72450_a >= minX) || !(vecRayWorkXY2MinZ.field_72450_a <= maxX) || !(vecRayWorkXY2MinZ.field_72448_b >= minY) || !(vecRayWorkXY2MinZ.field_72448_b <= maxY)))
        {
            vecRayWorkXY2MinZ = null;
        }

        if (vecRayWorkXY2MaxZ != null && (!(vecRayWorkXY2MaxZ.field_72450_a >= minX) || !(vecRayWorkXY2MaxZ.field_72450_a <= maxX) || !(vecRayWorkXY2MaxZ.field_72448_b >= minY) || !(vecRayWorkXY2MaxZ.field_72448_b <= maxY)))
        {
            vecRayWorkXY2MaxZ = null;
        }

        // Keeps the candidate with the smallest startVec.func_72436_e value; the comparison is
        // strict, so on a tie the earlier face in the order minX, maxX, minY, maxY, minZ, maxZ
        // wins.
        Vec3 vecHit = null;

        if (vecRayWorkYZ2MinX != null && (vecHit == null || startVec.func_72436_e(vecRayWorkYZ2MinX) < startVec.func_72436_e(vecHit)))
        {
            vecHit = vecRayWorkYZ2MinX;
        }

        if (vecRayWorkYZ2MaxX != null && (vecHit == null || startVec.func_72436_e(vecRayWorkYZ2MaxX) < startVec.func_72436_e(vecHit)))
        {
            vecHit = vecRayWorkYZ2MaxX;
        }

        if (vecRayWorkXZ2MinY != null && (vecHit == null || startVec.func_72436_e(vecRayWorkXZ2MinY) < startVec.func_72436_e(vecHit)))
        {
            vecHit = vecRayWorkXZ2MinY;
        }

        if (vecRayWorkXZ2MaxY != null && (vecHit == null || startVec.func_72436_e(vecRayWorkXZ2MaxY) < startVec.func_72436_e(vecHit)))
        {
            vecHit = vecRayWorkXZ2MaxY;
        }

        if (vecRayWorkXY2MinZ != null && (vecHit == null || startVec.func_72436_e(vecRayWorkXY2MinZ) < startVec.func_72436_e(vecHit)))
        {
            vecHit = vecRayWorkXY2MinZ;
        }

        if (vecRayWorkXY2MaxZ != null && (vecHit == null || startVec.func_72436_e(vecRayWorkXY2MaxZ) < startVec.func_72436_e(vecHit)))
        {
            vecHit = vecRayWorkXY2MaxZ;
        }

        // When no face is crossed within its bounds, matrix.rayHitSide and rayHitVecWork are left
        // as they were.
        if (vecHit == null)
        {
            return false;
        }
        else
        {
            // The face is identified by reference comparison against each candidate, and a later
            // match overrides an earlier one; the numbers follow the side names in the comments, 0
            // for down through 5 for east.
            byte hitSide = -1;
            if (vecHit == vecRayWorkYZ2MinX)
            {
                hitSide = 4; // WEST
            }

            if (vecHit == vecRayWorkYZ2MaxX)
            {
                hitSide = 5; // EAST
            }

            if (vecHit == vecRayWorkXZ2MinY)
            {
                hitSide = 0; // DOWN
            }

            if (vecHit == vecRayWorkXZ2MaxY)
            {
                hitSide = 1; // TOP
            }

            if (vecHit == vecRayWorkXY2MinZ)
            {
                hitSide = 2; // NORTH
            }

            if (vecHit == vecRayWorkXY2MaxZ)
            {
                hitSide = 3; // SOUTH
            }

            matrix.rayHitSide = hitSide;
            // The stored hit point is the matrix's own work vector, so the next call with the same
            // matrix overwrites it; copy it before testing again if it must be kept.
            ModelViewMatrix.rayHitVecWork = vecHit;
            return true;
        }
    }

    /**
     * レイが指定Xとなる位置の値を返却します<br>
     * 取得値が線分の範囲内になかった場合は、nullを返却します。
     *
     * @param vecSrc
     * @param vecTgt
     * @param vecWork
     * @param valX
     * @return
     */
    public static final Vec3 getIntermediateWithXValue(Vec3 vecSrc, Vec3 vecTgt, Vec3 vecWork, double valX)
    {
        // Treats the segment as src + t*(tgt - src) for t in [0,1] and solves for the t at which x
        // equals valX.
        double xdiff = vecTgt.field_72450_a - vecSrc.field_72450_a;
        double ydiff = vecTgt.field_72448_b - vecSrc.field_72448_b;
        double zdiff = vecTgt.field_72449_c - vecSrc.field_72449_c;

        // A squared x extent below this small threshold counts as parallel to the plane and yields
        // null, which also avoids dividing by a value near zero.
        if (xdiff * xdiff < 1.0000000116860974E-7D)
        {
            return null;
        }

        // Example: src x 0, tgt x 4 and valX 1 give xmag 0.25, a point a quarter of the way along;
        // valX 5 gives 1.25 and null. Both ends of the range are inclusive.
        double xmag = (valX - vecSrc.field_72450_a) / xdiff;
        if (xmag >= 0 && xmag <= 1)
        {
            // The result is written into vecWork, so the caller's work vector changes and the
            // returned reference is that same object.
            vecWork.field_72450_a = vecSrc.field_72450_a + xdiff * xmag;
            vecWork.field_72448_b = vecSrc.field_72448_b + ydiff * xmag;
            vecWork.field_72449_c = vecSrc.field_72449_c + zdiff * xmag;
            return vecWork;
        }
        else
        {
            return null;
        }
    }

    /**
     * レイが指定Yとなる位置の値を返却します<br>
     * 取得値が線分の範囲内になかった場合は、nullを返却します。
     *
     * @param vecSrc
     * @param vecTgt
     * @param vecWork
     * @param valY
     * @return
     */
    public static final Vec3 getIntermediateWithYValue(Vec3 vecSrc, Vec3 vecTgt, Vec3 vecWork, double valY)
    {
        double xdiff = vecTgt.field_72450_a - vecSrc.field_72450_a;
        double ydiff = vecTgt.field_72448_b - vecSrc.field_72448_b;
        double zdiff = vecTgt.field_72449_c - vecSrc.field_72449_c;

        if (ydiff * ydiff < 1.0000000116860974E-7D)
        {
            return null;
        }

        // Same steps as the X version, with t solved along y and the same parallel threshold.
        double ymag = (valY - vecSrc.field_72448_b) / ydiff;
        if (ymag >= 0 && ymag <= 1)
        {
            vecWork.field_72450_a = vecSrc.field_72450_a + xdiff * ymag;
            vecWork.field_72448_b = vecSrc.field_72448_b + ydiff * ymag;
            vecWork.field_72449_c = vecSrc.field_72449_c + zdiff * ymag;
            return vecWork;
        }
        else
        {
            return null;
        }
    }

    /**
     * レイが指定Zとなる位置の値を返却します<br>
     * 取得値が線分の範囲内になかった場合は、nullを返却します。
     *
     * @param vecSrc
     * @param vecTgt
     * @param vecWork
     * @param valZ
     * @return
     */
    public static final Vec3 getIntermediateWithZValue(Vec3 vecSrc, Vec3 vecTgt, Vec3 vecWork, double valZ)
    {
        double xdiff = vecTgt.field_72450_a - vecSrc.field_72450_a;
        double ydiff = vecTgt.field_72448_b - vecSrc.field_72448_b;
        double zdiff = vecTgt.field_72449_c - vecSrc.field_72449_c;

        if (zdiff * zdiff < 1.0000000116860974E-7D)
        {
            return null;
        }

        // Same steps as the X version, with t solved along z.
        double zmag = (valZ - vecSrc.field_72449_c) / zdiff;
        if (zmag >= 0 && zmag <= 1)
        {
            vecWork.field_72450_a = vecSrc.field_72450_a + xdiff * zmag;
            vecWork.field_72448_b = vecSrc.field_72448_b + ydiff * zmag;
            vecWork.field_72449_c = vecSrc.field_72449_c + zdiff * zmag;
            return vecWork;
        }
        else
        {
            return null;
        }
    }

    /**
     * vecをNormalizeします
     * @param vec
     * @return
     */
    public static final Vec3 normalizeVec3(Vec3 vec)
    {
        // mag is func_76133_a of the squared length, and the vector is divided by it in place.
        double mag = MathHelper.func_76133_a(
                vec.field_72450_a * vec.field_72450_a +
                vec.field_72448_b * vec.field_72448_b +
                vec.field_72449_c * vec.field_72449_c);
        // A vector with mag under 0.0001 becomes (0,0,0) and is not divided. Example: with mag 5,
        // (3,4,0) becomes (0.6,0.8,0).
        if ( mag < 0.0001D )
        {
            vec.field_72450_a=0D;
            vec.field_72448_b=0D;
            vec.field_72449_c=0D;
        } else {
            vec.field_72450_a /= mag;
            vec.field_72448_b /= mag;
            vec.field_72449_c /= mag;
        }
        return vec;
    }

    /**
     * Overwrites vec with (x,y,z) and normalises it in place, returning vec.
     */
    public static final Vec3 setAsNormalizeVec3(double x, double y, double z, Vec3 vec)
    {
        vec.field_72450_a = x;
        vec.field_72448_b = y;
        vec.field_72449_c = z;
        return normalizeVec3(vec);
    }

    /**
     * 外積を算出します
     * @param vecA
     * @param vecB
     * @return
     */
    public static final Vec3 crossProductToVec(Vec3 vecA, Vec3 vecB, Vec3 toVec){
        // toVec must be a different object from vecA and vecB: x is written first, and the y and z
        // lines then read the x and y components of the inputs. Example: (1,0,0) cross (0,1,0)
        // gives (0,0,1).
        toVec.field_72450_a = vecA.field_72448_b * vecB.field_72449_c - vecA.field_72449_c * vecB.field_72448_b;
        toVec.field_72448_b = vecA.field_72449_c * vecB.field_72450_a - vecA.field_72450_a * vecB.field_72449_c;
        toVec.field_72449_c = vecA.field_72450_a * vecB.field_72448_b - vecA.field_72448_b * vecB.field_72450_a;
        return toVec;
    }

    /**
     * 空中で上昇中か判定します
     * @return
     */
    public static boolean isAirUp(EntityLivingBase entityLivingBase)
    {
        // The cast throws ClassCastException for any entity that is not an EntityJointed. When
        // field_70122_E is false, a non-negative field_70163_u minus field_70167_r counts as
        // rising, so zero change counts as up; isAirDown takes the opposite case, so exactly one
        // of the two is true when that flag is false.
        EntityJointed entityJointed = (EntityJointed) entityLivingBase;
        if (entityJointed.field_70122_E) {
            return false;
        } else if ((entityLivingBase.field_70163_u - entityLivingBase.field_70167_r) >= 0D) {
            return true;
        }
        return false;
    }

    /**
     * 空中で下降中か判定します
     * @return
     */
    public static boolean isAirDown(EntityLivingBase entityLivingBase)
    {
        EntityJointed entityJointed = (EntityJointed) entityLivingBase;
        if (entityJointed.field_70122_E) {
            // Uses the strict < 0 counterpart of the test in isAirUp.
            return false;
        } else if ((entityLivingBase.field_70163_u - entityLivingBase.field_70167_r) < 0D) {
            return true;
        }
        return false;
    }

    /**
     * ジャンプ状態か確認
     * @param entityLivingBase
     * @return
     */
    public static boolean isJumpingUp(EntityLivingBase entityLivingBase)
    {
        EntityJointed entityJointed = (EntityJointed) entityLivingBase;
        // Requires isEntityJumping or isEntityFlying; after that, the same field_70163_u minus
        // field_70167_r test as in isAirUp decides, with zero change counted as up.
        if (!entityJointed.isEntityJumping() && !entityJointed.isEntityFlying()) {
            return false;
        } else if ((entityLivingBase.field_70163_u - entityLivingBase.field_70167_r) >= 0D) {
            return true;
        }
        return false;
    }

    /**
     * ジャンプ状態か確認
     * @param entityLivingBase
     * @return
     */
    public static boolean isJumpingDown(EntityLivingBase entityLivingBase)
    {
        EntityJointed entityJointed = (EntityJointed) entityLivingBase;
        if (!entityJointed.isEntityJumping() && !entityJointed.isEntityFlying()) {
            // Same gate as isJumpingUp, with the strict < 0 test, so the two are never both true.
            return false;
        } else if ((entityLivingBase.field_70163_u - entityLivingBase.field_70167_r) < 0D) {
            return true;
        }
        return false;
    }

    /**
     * XYZの回転を指定量ずつ
     * 初期値の値に戻します
     * @param joint
     */
    public static void xyzBackToInitialWithAmount(JointParts joint, int backAmount)
    {
        // Each axis moves toward fixedInitVals by at most backAmount per call and stops exactly on
        // the target once it is within reach. Example: init 0, now 30 and backAmount 10 give diff
        // -30 and a move to 20; at now 5 the diff -5 is within 10, so it moves straight to 0.
        int nowValue;
        int fixValue;
        int diff;

        nowValue = joint.getRotationX();
        // Index 0 of fixedInitVals belongs to X, 1 to Y and 2 to Z; an axis that is already at its
        // initial value is not set again.
        if (joint.fixedInitVals[0] != nowValue)
        {
            diff = joint.fixedInitVals[0] - nowValue;
            if (diff > 0) { // 正の角度の場合
                if (backAmount >= diff) { // 戻し量が差分以上の場合
                    fixValue = diff; // 差分まで移動する
                } else {
                    fixValue = backAmount;  // 戻し量だけ移動
                }
            } else {
                if (backAmount >= -diff) { // 戻し量が差分以上の場合
                    fixValue = diff; // 差分まで移動する
                } else {
                    fixValue =  -backAmount;// 戻し量だけ移動
                }
            }
            joint.setNewRotationX(nowValue + fixValue);
        }

        nowValue = joint.getRotationY();
        if (joint.fixedInitVals[1] != nowValue)
        {
            diff = joint.fixedInitVals[1] - nowValue;
            if (diff > 0) { // 正の角度の場合
                if (backAmount >= diff) { // 戻し量が差分以上の場合
                    fixValue = diff; // 差分まで移動する
                } else {
                    fixValue = backAmount;  // 戻し量だけ移動
                }
            } else {
                if (backAmount >= -diff) { // 戻し量が差分以上の場合
                    fixValue = diff; // 差分まで移動する
                } else {
                    fixValue =  -backAmount;// 戻し量だけ移動
                }
            }
            joint.setNewRotationY(nowValue + fixValue);
        }

        nowValue = joint.getRotationZ();
        if (joint.fixedInitVals[2] != nowValue)
        {
            diff = joint.fixedInitVals[2] - nowValue;
            if (diff > 0) { // 正の角度の場合
                if (backAmount >= diff) { // 戻し量が差分以上の場合
                    fixValue = diff; // 差分まで移動する
                } else {
                    fixValue = backAmount;  // 戻し量だけ移動
                }
            } else {
                if (backAmount >= -diff) { // 戻し量が差分以上の場合
                    fixValue = diff; // 差分まで移動する
                } else {
                    fixValue =  -backAmount;// 戻し量だけ移動
                }
            }
            joint.setNewRotationZ(nowValue + fixValue);
        }
    }

    public static final byte int2Byte3(int x)
    {
        // int2Byte3 through int2Byte0 split an int big-endian style, with byte 3 the highest:
        // 0x12345678 gives 0x12, 0x34, 0x56, 0x78, and back2Int(b3,b2,b1,b0) rebuilds it.
        return (byte)((x>>24) & 0xFF);
    }

    public static final byte int2Byte2(int x)
    {
        return (byte)((x>>16) & 0xFF);
    }

    public static final byte int2Byte1(int x)
    {
        return (byte)((x>>8) & 0xFF);
    }

    public static final byte int2Byte0(int x)
    {
        return (byte)(x & 0xFF);
    }

    public static final byte short2Byte1(short x)
    {
        // short2Byte1 is the high byte and short2Byte0 the low byte, and back2Short(b1,b0)
        // reverses the split.
        return (byte)((x>>8) & 0xFF);
    }

    public static final byte short2Byte0(short x)
    {
        return (byte)(x & 0xFF);
    }

    public static final short back2Short(byte b1, byte b0)
    {
        // Masking with 0xFF stops a negative byte from sign-extending: b1 0x01 and b0 (byte)0xFF
        // give 0x01FF = 511 rather than -1.
        return (short)(((b1 & 0xFF) << 8) | (b0 & 0xFF));
    }

    public static final int back2Int(byte b3, byte b2, byte b1, byte b0)
    {
        // b3 needs no mask because shifting left by 24 pushes its sign-extended bits out of the
        // int; the other three bytes are masked.
        return (b3 << 24) |((b2 & 0XFF) << 16) | ((b1 & 0XFF) << 8) | (b0 & 0XFF);
    }

    public static boolean isStringEmpty(String text)
    {
        // A string of only whitespace counts as empty, because trim removes all of it.
        return (text == null || text.trim().length() == 0) ? true : false;
    }

    public static final byte[] createByteAryFromNameString(String strName)
    {
        // Null and empty input both give a zero-length array.
        if (strName == null || strName.length() == 0)  {
            return new byte [0];
        }
        // The cut is at 15 UTF-16 chars before trimming, so leading spaces use up part of that
        // limit, and the UTF-8 result can be longer than 15 bytes for non-ASCII text.
        if (strName.length() > 15)
        {
            strName = strName.substring(0, 15);
        }
        return strName.trim().getBytes(Charsets.UTF_8);
    }

    public static final byte[] createByteAryFromMemoString(String strName)
    {
        if (strName == null || strName.length() == 0)  {
            return new byte [0];
        }
        // Same steps as the name version, with a limit of 5 chars.
        if (strName.length() > 5)
        {
            strName = strName.substring(0, 5);
        }
        return strName.trim().getBytes(Charsets.UTF_8);
    }

}

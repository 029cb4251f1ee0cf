/*
 * Lists nine named pattern copy kinds as plain constants without fields.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

public enum PatternValueCopyType
{
    flipX,
    flipY,
    flipZ,
    flipYofXYZReversed,
    rot3to4,
    rot0to2,
    rot0to3,
    rot0to4,
    rot0to5,
    ;
}

/*
 * Groups PatternArgsBB boxes with a type, TYPE_ARGS or TYPE_SIDE_FACE, and an argument number.
 * copy builds a new set whose array holds each box's own copy, and offsetAll shifts every box of
 * this set in place by whole-number amounts.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

/**
 * パターンの種類により適用されるBBs群。
 */
public class PatternArgsBBSet
{
    public static final int TYPE_ARGS = 0;
    public static final int TYPE_SIDE_FACE = 1;
    
    public int type;
    public int argsNum;
    public PatternArgsBB[] bbAry;
    
    public PatternArgsBBSet(int type, int argsNum, PatternArgsBB... ary)
    {
        this.type = type;
        this.argsNum = argsNum;
        this.bbAry = ary;
    }
    
    /**
     * Used only by copy, so bbAry can stay null when the source's array was null.
     */
    private PatternArgsBBSet()
    {
    }
    
    public PatternArgsBBSet copy()
    {
        PatternArgsBBSet newObj = new PatternArgsBBSet();
        newObj.type = this.type;
        newObj.argsNum = this.argsNum;
        if(this.bbAry != null)
        {
            newObj.bbAry = new PatternArgsBB[this.bbAry.length];
            for(int i = 0; i < newObj.bbAry.length; i++)
            {
                newObj.bbAry[i] = this.bbAry[i].copy();
            }
        }
        return newObj;
    }

    public void offsetAll(int x, int y, int z)
    {
        // Unlike copy, this needs a non-null bbAry.
        for(int i = 0; i < bbAry.length; i++)
        {
            bbAry[i].func_72317_d(x, y, z);
        }
    }
}

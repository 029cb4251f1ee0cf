/*
 * Keeps a memo as both a String and its UTF-16LE bytes, so each construction path leaves the two
 * fields consistent. The bytes are what JointDataSerializer packs into ints.
 */
package jp.mc.ancientred.jointblock.assemble;

import java.io.UnsupportedEncodingException;

public class MemoStringHolder {
    /**
     * Because of UTF-16LE, a String-built holder always has two bytes per char, so its byte length
     * is even.
     */
    private static final String TOBYTE_CHARSET = "UTF-16LE";
    
    public final String memoStr;
    public final byte[] memoStrByteAry;
    
    public MemoStringHolder(String memoStr) throws UnsupportedEncodingException
    {
        this.memoStr = memoStr;
        memoStrByteAry = this.memoStr.getBytes(TOBYTE_CHARSET);
    }
    
    public MemoStringHolder(byte[] memoStrByteAry) throws UnsupportedEncodingException
    {
        this.memoStrByteAry = memoStrByteAry;
        memoStr = new String(this.memoStrByteAry, TOBYTE_CHARSET);
    }
    
}

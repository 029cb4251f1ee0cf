/*
 * Wraps Apache Commons Codec Base64 in static helpers using two encoders. One is built with the
 * default settings, which wrap lines at 76 characters with CRLF. The other has line length 0, so
 * it emits no line breaks. Longs are encoded as their eight big-endian bytes.
 */
package jp.mc.ancientred.jointblock.common;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

public class JBBase64Util {	
	private static final byte[] longBytes = new byte[8];
	private static Base64 base64Mime = new Base64(false);	
	private static Base64 base64Flat  = new Base64(0, new byte[]{13,10},false);
	
	public static String longToBasd64(long value) 
	{
		for(int i=0; i<8; i++){
			// Byte i takes bits from the most significant end: i=0 shifts by 56 and i=7 by 0.
			longBytes[i] = (byte) (value >> (8 - i -1 ) * 8);
		}
		return StringUtils.newStringUtf8(base64Flat.encode(longBytes));
	}	
	
	public static String toBase64FlatChunkString(byte[] byteAry)
	{
		return StringUtils.newStringUtf8(base64Flat.encode(byteAry));
	}
	/**
	 * 76文字毎にCRLFを追加します
	 */
	public static String toBase64WrappedChunkString(byte[] byteAry)
	{
		return StringUtils.newStringUtf8(base64Mime.encode(byteAry));
	}
	
	public static byte[] base64StringToByteArray(String clipboardData)
	{
		// Commons Codec decoding skips characters outside the alphabet, so wrapped output from the
		// MIME encoder also decodes here.
		return base64Flat.decode(clipboardData);
	}	
	/**
	 * 文字列をチェックしてBase64かどうか判定します。空白や改行は許容されます。
	 */
	public static boolean checkBase64String(String clipboardData)
	{
		// A null-free string made only of Base64 characters and whitespace passes.
		return Base64.isBase64(clipboardData);
	}

}

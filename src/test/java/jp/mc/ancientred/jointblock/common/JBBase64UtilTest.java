/*
 * Round-trips bytes through JBBase64Util and back. A 300-byte pattern is encoded both as one
 * unbroken string and as CRLF-wrapped lines of at most 76 characters, and both forms must decode
 * to the same array. A long must decode to its eight bytes, most significant first, and text with
 * characters outside the alphabet must fail the check.
 */
package jp.mc.ancientred.jointblock.common;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class JBBase64UtilTest {

	@Test
	public void wrappedAndFlatChunksDecodeToTheSameBytes() {
		byte[] data = new byte[300];
		// Multiplying by 7 and casting to byte wraps past 127, so the data holds negative bytes as
		// well. The 300 bytes encode to 400 characters, more than one 76-character line, so the
		// wrapped form has to break.
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		String flat = JBBase64Util.toBase64FlatChunkString(data);
		String wrapped = JBBase64Util.toBase64WrappedChunkString(data);
		assertFalse(flat.contains("\n"));
		assertTrue(wrapped.contains("\r\n"));
		for (String line : wrapped.split("\r\n")) assertTrue(line.length() <= 76);
		assertTrue(JBBase64Util.checkBase64String(wrapped));
		assertArrayEquals(data, JBBase64Util.base64StringToByteArray(flat));
		assertArrayEquals(data, JBBase64Util.base64StringToByteArray(wrapped));
	}

	@Test
	public void longIsEncodedBigEndian() {
		byte[] bytes = JBBase64Util.base64StringToByteArray(JBBase64Util.longToBasd64(0x0102030405060708L));
		assertTrue(Arrays.equals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, bytes));
	}

	@Test
	public void textOutsideTheAlphabetIsNotBase64() {
		assertFalse(JBBase64Util.checkBase64String("not*base64!"));
	}
}

/*
 * Static character checks for text fields, used to let IME input through and to spot digits.
 */
package jp.mc.ancientred.jointblock.common;

/**
 * 文字種の判定
 */
public class JBUnicodeUtil {

	/**
	 * 日本語入力(IME)で入ってくる文字か判定する。
	 * Hiragana, katakana (with the phonetic extensions), CJK ideographs, the CJK symbols and
	 * punctuation block (、。「」 and the ideographic space) and the half-width/full-width forms
	 * (full-width letters and digits, half-width katakana).
	 */
	public static boolean isJPChar(char c) {
		// UnicodeBlock.of gives null for code points in no block, and null matches none of the
		// constants below, so such characters count as not Japanese.
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.HIRAGANA
			|| block == Character.UnicodeBlock.KATAKANA
			|| block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
			|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
			|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
			|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
			|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
			|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/**
	 * 数字か判定する。半角 0-9 と、IMEから入る全角 ０-９ (Integer.parseInt reads both).
	 */
	public static boolean isNumChar(char c) {
		return ('0' <= c && c <= '9') || ('\uFF10' <= c && c <= '\uFF19');
	}
}

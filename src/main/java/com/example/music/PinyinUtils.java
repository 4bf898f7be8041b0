/*
 * Builds an uppercase, toneless pinyin key from a string one character at a time, so that names
 * can be sorted by plain string comparison.
 */
package com.example.music;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	/**
	 * 汉字转成大写拼音（不带声调），其它字符转成大写，如"周杰伦"得到"ZHOUJIELUN"
	 */
	public static String getAlpha(String str) {
		// The format fixes uppercase letters, no tone marks and ü written as v, so every key uses
		// only the plain letters A to Z.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyins = null;
			try {
				// A character with several readings contributes only the first entry of the
				// returned array.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// After a format error pinyins stays null, so the character is added by the else
				// branch below instead.
				e.printStackTrace();
			}
			// Characters that are not Chinese have no pinyin and are kept as they are.
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				// E.g. "a1" gives "A1"; an empty input gives an empty key.
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}

// Replacement for TinyPinyin's Pinyin (com.github.promeg.pinyinhelper, not served here): hands each
// Chinese character on to pinyin4j (first reading, upper case, no tone); other characters stay as
// they are. The separator goes between characters.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) return str;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) out.append(separator);
            char c = str.charAt(i);
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            out.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return out.toString();
    }
}

package com.talnodex.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (lower case, no tones) with pinyin4j, for sorting and searching
 * by letters. Characters that are not Chinese are kept as they are; null gives "".
 */
public class PinyinHelper {

    private static final PinyinHelper INSTANCE = new PinyinHelper();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    /** The whole text in pinyin, e.g. "上海" gives "shanghai" and "A区" gives "Aqu". */
    public String toPinyin(String text) {
        return spell(text, false);
    }

    public String getPinyin(String text) {
        return toPinyin(text);
    }

    public String getSpelling(String text) {
        return toPinyin(text);
    }

    /** The first letter of each character's pinyin, e.g. "上海" gives "sh". */
    public String getFirstLetters(String text) {
        return spell(text, true);
    }

    private String spell(String text, boolean firstLettersOnly) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] spellings = null;
            try {
                spellings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                spellings = null;
            }
            if (spellings == null || spellings.length == 0 || spellings[0].isEmpty()) {
                builder.append(c);
            } else if (firstLettersOnly) {
                builder.append(spellings[0].charAt(0));
            } else {
                builder.append(spellings[0]);
            }
        }
        return builder.toString();
    }
}

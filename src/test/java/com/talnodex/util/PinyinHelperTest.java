package com.talnodex.util;

import static org.junit.Assert.assertEquals;

import com.talnodex.base.SortLettered;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Names are spelled in pinyin for alphabetical lists and letter search, and such lists are ordered. */
@RunWith(RobolectricTestRunner.class)
public class PinyinHelperTest {

    @Test
    public void chineseIsSpelledWithoutTonesAndOtherCharactersStay() {
        PinyinHelper helper = PinyinHelper.getInstance();
        assertEquals("shanghai", helper.toPinyin("上海"));
        assertEquals("Aqu1", helper.toPinyin("A区1"));
        assertEquals("lv", helper.getSpelling("绿"));
        assertEquals("sh", helper.getFirstLetters("上海"));
        assertEquals("", helper.toPinyin(null));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void alphabeticalListsPutNamesWithoutALetterLastAndKeepTiesInOrder() {
        List<SortLettered> items = new ArrayList<>(Arrays.asList(item("#", "1"), item("Z", "z"),
                item("", "?"), item("A", "a1"), item("A", "a2")));
        Collections.sort(items, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (SortLettered each : items) {
            order.append(each).append(' ');
        }
        assertEquals("a1 a2 z 1 ? ", order.toString());
    }

    private static SortLettered item(final String letter, final String name) {
        return new SortLettered() {
            @Override
            public String getSortLetter() {
                return letter;
            }

            @Override
            public char getFirstChar() {
                return letter.isEmpty() ? '#' : letter.charAt(0);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}

package com.talnodex.util;

import com.talnodex.base.SortLettered;

import java.util.Comparator;

/**
 * Orders items by their sort letter (the first letter of the name's pinyin) for alphabetical
 * lists: A to Z, then "#" (names that do not start with a letter) at the end. Items with the same
 * letter keep their order.
 */
@SuppressWarnings("rawtypes")
public class PinyinComparator implements Comparator {

    private static final String OTHER_LETTER = "#";

    @Override
    public int compare(Object lhs, Object rhs) {
        String left = letterOf(lhs);
        String right = letterOf(rhs);
        boolean leftOther = OTHER_LETTER.equals(left);
        boolean rightOther = OTHER_LETTER.equals(right);
        if (leftOther || rightOther) {
            return leftOther == rightOther ? 0 : (leftOther ? 1 : -1);
        }
        return left.compareTo(right);
    }

    private static String letterOf(Object item) {
        String letter = item instanceof SortLettered ? ((SortLettered) item).getSortLetter() : null;
        return letter == null || letter.isEmpty() ? OTHER_LETTER : letter;
    }
}

package com.talnodex.util;

/**
 * Orders items by their sort letter, "#" last; the work is done by {@link PinyinComparator}.
 */
public class SortLetterComparator extends PinyinComparator {
}

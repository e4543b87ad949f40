package com.talnodex.util;

/**
 * Orders contacts by their sort letter, "#" last; the work is done by {@link PinyinComparator}.
 */
public class ContactComparator extends PinyinComparator {
}

package com.talnodex.base;

/**
 * An item of an alphabetical list: its index letter, as text and as a character.
 */
public interface SortLettered {

    String getSortLetter();

    char getFirstChar();
}

package com.talnodex.widget.visitlistview;

/**
 * Where the month calendar moves: to the page before, the page shown again, or the page after.
 */
public enum CalendarDirection {
    PRE,
    CURRENT,
    NEXT
}

package com.talnodex.widget.visitlistview;

/**
 * Whether the month calendar is open on all its weeks (expanded), folded onto the selected week
 * (collapsed), or moving between the two (animating). One calendar shows at a time, so the state
 * is shared.
 */
public class CalendarState {

    public static boolean expanded;
    public static boolean collapsed;
    public static boolean animating;

    /** A calendar starts open and still. */
    public static void init() {
        expanded = true;
        collapsed = false;
        animating = false;
    }
}

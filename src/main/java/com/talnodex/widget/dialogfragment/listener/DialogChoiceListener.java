package com.talnodex.widget.dialogfragment.listener;

/**
 * Told when the single button of a choice dialog was pressed. Listeners implement the call as
 * onChoiceSelected, onChoice or onClick; each hands on to the next.
 */
public interface DialogChoiceListener {
    default void onChoiceSelected() {
        onChoice();
    }

    default void onChoice() {
        onClick();
    }

    default void onClick() {
    }
}

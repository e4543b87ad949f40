package com.talnodex.widget.dialogfragment.listener;

/**
 * Told when the single button of a choice dialog was pressed.
 */
public interface DialogChoiceListener {
    void onChoiceSelected();
}

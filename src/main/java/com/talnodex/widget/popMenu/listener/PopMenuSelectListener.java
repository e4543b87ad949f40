package com.talnodex.widget.popMenu.listener;

import java.util.List;

/**
 * Told what was chosen in a pop menu: the chosen values with the menu's key and index, and the
 * indexes of the checked rows. The screens implement each call under a name of their own; every
 * name hands on to the next, so the one a screen overrides is reached.
 */
public interface PopMenuSelectListener {

    default void onSelected(List values, String key, int index) {
        onSelect(values, key, index);
    }

    default void onSelect(List values, String key, int index) {
        onMenuSelected(values, key, index);
    }

    default void onMenuSelected(List values, String key, int index) {
        onStateChosen(values, key, index);
    }

    default void onStateChosen(List values, String key, int index) {
        onSortResult(values, key, index);
    }

    default void onSortResult(List values, String key, int index) {
        onSortSelected(values, key, index);
    }

    default void onSortSelected(List values, String key, int index) {
    }

    default void onSelect(List<Integer> checkedIndexes, int index) {
        onStateIdsChanged(checkedIndexes, index);
    }

    default void onStateIdsChanged(List<Integer> checkedIndexes, int index) {
        onSelectionChanged(checkedIndexes, index);
    }

    default void onSelectionChanged(List<Integer> checkedIndexes, int index) {
        onItemsChecked(checkedIndexes, index);
    }

    default void onItemsChecked(List<Integer> checkedIndexes, int index) {
        onSelectionCleared(checkedIndexes, index);
    }

    default void onSelectionCleared(List<Integer> checkedIndexes, int index) {
        onMenuChecked(checkedIndexes, index);
    }

    default void onMenuChecked(List<Integer> checkedIndexes, int index) {
    }
}

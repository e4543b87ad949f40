package com.talnodex.deprecated._customernew.fragment;

/**
 * Taps on a row of follower (or member) avatars: on a person, and on the add and remove buttons
 * that some rows end with. Rows without those buttons only report taps on persons.
 */
public interface CustomerFollowerListener {

    void onPersonClick(int position);

    default void onAddClick() {
    }

    default void onRemoveClick() {
    }
}

/*
 * Pairs a view that shows option flags and min and max count pickers with a presenter that toggles
 * three flags, sets both counts and saves.
 */
package com.talnodex.commodity.contract;

import com.talnodex.commodity.spec.ItemOptions;

public interface FlagView {
    void showMinCountPicker(int minCount);
    void showFlags(ItemOptions flags);

    void showMaxCountPicker(int maxCount);

    interface FlagPresenter {
        void pickMinCount();
        void setMinCount(int minCount);

        void pickMaxCount();
        void setMaxCount(int maxCount);

        void toggleEnabled();

        void toggleVisible();

        void toggleRequired();

        void onSave();
    }
}

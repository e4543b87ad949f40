package com.talnodex.commodity.contract;

import com.talnodex.commodity.spec.ItemOptions;

/**
 * View for item options. showFlags always receives the whole options object after each change.
 */
public interface FlagView {
    void showFlag(int info);
    void showFlags(ItemOptions flags);

    void showSelected(int selected);

    interface FlagPresenter {
        void toggleFirst();
        void selectFlag(int flags);

        void toggleSecond();
        void deselectFlag(int selected);

        void toggleThird();

        void toggleFourth();

        void toggleFifth();

        void onSave();
    }
}

/*
 * Holds item option flags and min and max counts for a view. Toggles and count setters update the
 * shown options and redraw them, while picker requests open a picker seeded with the last chosen
 * count.
 */
package com.talnodex.commodity.presenter;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commodity.contract.FlagView;
import com.talnodex.commodity.contract.FlagView.FlagPresenter;
import com.talnodex.commodity.spec.ItemOptions;
import com.talnodex.commodity.spec.ItemOptionsImpl;

public class FlagPresenterImpl extends MvpPresenter<FlagView> implements FlagPresenter {
    /**
     * Only ever receives min and max counts; the pickers read their start values from here, not
     * from flags.
     */
    private ItemOptions selectedFlags = new ItemOptionsImpl();
    private ItemOptions flags = new ItemOptionsImpl();

    public FlagPresenterImpl(FlagView view) {
        attach(view);
    }

    @Override
    public void pickMinCount() {
        // Posted to the main thread, unlike the toggles and setters, which call the view on the
        // caller's thread.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showMinCountPicker(selectedFlags.getMinCount());
            }
        });
    }

    @Override
    public void pickMaxCount() {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showMaxCountPicker(selectedFlags.getMaxCount());
            }
        });
    }

    @Override
    public void toggleEnabled() {
        flags.setEnabled(!flags.isEnabled());
        getView().showFlags(flags);
    }

    @Override
    public void toggleVisible() {
        flags.setVisible(!flags.isVisible());
        getView().showFlags(flags);
    }

    @Override
    public void toggleRequired() {
        flags.setRequired(!flags.isRequired());
        getView().showFlags(flags);
    }

    @Override
    public void setMinCount(int minCount) {
        flags.setMinCount(minCount);
        selectedFlags.setMinCount(minCount);
        getView().showFlags(flags);
    }

    @Override
    public void setMaxCount(int maxCount) {
        flags.setMaxCount(maxCount);
        selectedFlags.setMaxCount(maxCount);
        getView().showFlags(flags);
    }

    @Override
    public void onSave() {

    }
}

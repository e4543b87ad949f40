package com.talnodex.commodity.presenter;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commodity.contract.FlagView;
import com.talnodex.commodity.contract.FlagView.FlagPresenter;
import com.talnodex.commodity.spec.ItemOptions;
import com.talnodex.commodity.spec.ItemOptionsImpl;

/**
 * Keeps two ItemOptions. Toggles flip one boolean on flags, and select/deselect write the counts.
 */
public class FlagPresenterImpl extends MvpPresenter<FlagView> implements FlagPresenter {
    private ItemOptions selectedFlags = new ItemOptionsImpl();
    private ItemOptions flags = new ItemOptionsImpl();

    public FlagPresenterImpl(FlagView view) {
        attach(view);
    }

    @Override
    public void toggleFirst() {
        // Shows the min count of selectedFlags via the main thread, without changing any state.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showFlag(selectedFlags.getMinCount());
            }
        });
    }

    @Override
    public void toggleSecond() {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Shows the max count of selectedFlags, again without changing state.
                getView().showSelected(selectedFlags.getMaxCount());
            }
        });
    }

    @Override
    public void toggleThird() {
        // Each flip changes flags in place and then re-shows the whole object.
        flags.setEnabled(!flags.isEnabled());
        getView().showFlags(flags);
    }

    @Override
    public void toggleFourth() {
        flags.setVisible(!flags.isVisible());
        getView().showFlags(flags);
    }

    @Override
    public void toggleFifth() {
        flags.setRequired(!flags.isRequired());
        getView().showFlags(flags);
    }

    @Override
    public void selectFlag(int flag) {
        // The argument is stored as the min count as given, with no range check here.
        flags.setMinCount(flag);
        selectedFlags.setMinCount(flag);
        getView().showFlags(flags);
    }

    @Override
    public void deselectFlag(int flag) {
        // The argument is stored as the max count as given. It is not compared with the min count.
        flags.setMaxCount(flag);
        selectedFlags.setMaxCount(flag);
        getView().showFlags(flags);
    }

    @Override
    public void onSave() {

    }
}

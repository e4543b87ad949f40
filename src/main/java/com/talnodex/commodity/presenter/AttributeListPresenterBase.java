/*
 * Shared presenter for editable lists of titled items. Subclasses supply the three header texts
 * and new items, and this class keeps the list and pushes it to the view after every change.
 */
package com.talnodex.commodity.presenter;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commodity.contract.AttributeListView;
import com.talnodex.commodity.contract.AttributeListView.AttributeListPresenter;
import com.talnodex.commodity.spec.Titled;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

public abstract class AttributeListPresenterBase extends MvpPresenter<AttributeListView>
        implements AttributeListPresenter {
    /**
     * This list instance itself, not a copy, is passed to showItems on every change.
     */
    protected ArrayList<Titled> items = new ArrayList<>();

    public AttributeListPresenterBase(AttributeListView view) {
        attach(view);
    }

    public abstract String getTitleText();

    public abstract String getNameLabel();

    public abstract String getAddLabel();

    @Override
    public void refresh() {
        // Posted to the main thread. Only the header texts are set here; the item list is not
        // re-shown.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                getView().setTitleTexts(getTitleText(), getNameLabel(), getAddLabel());
            }
        });
    }

    @Override
    public void addItem() {
        Titled unit = createItem();
        // New entries start with an empty title for the user to fill in.
        unit.setTitle("");
        this.items.add(unit);
        getView().showItems(items);
    }

    public abstract Titled createItem();

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        CollectionUtils.move(items, fromPosition, toPosition);
        getView().showItems(items);
    }

    @Override
    public void removeItem(int position) {
        // Out-of-range positions are ignored. A valid entry is removed from the list and the view
        // is refreshed.
        if (CollectionUtils.isValidIndex(items, position)) {
            items.remove(position);
            getView().showItems(items);
        }
    }

    public abstract void editItem(Titled unit);
}

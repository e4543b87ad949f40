/*
 * Keeps the list of chosen SelectItems for the result strip and mirrors each change to the view.
 * loadData fetches items for the starting id set on a background executor, then applies the result
 * on the main thread. selectItem, deselectItem and onItemSelected change the same list directly,
 * and each ends by refreshing the view's items or confirm count. Items dropped here are reported
 * outward through notifyDeselected so the other selectors stay in step. confirm hands the current
 * list to the view.
 */
package com.talnodex.customer.page.data_select.select_result;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.page.data_select.SelectItemHelper;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultSelectResultPresenter extends MvpPresenter<SelectResultContract.SelectResultView>
        implements SelectResultContract.SelectResultPresenter {
    /**
     * The selection this presenter owns and the view mirrors; loaded results are merged into it
     * inside a postOnMainThread runnable rather than in the loader callback itself.
     */
    private final List<SelectItem> items;
    private final Set<String> selectedIds;
    private final SelectDataLoader dataLoader;

    public DefaultSelectResultPresenter(SelectResultContract.SelectResultView view, SelectDataLoader dataLoader, ArrayList<String> selectedIds) {
        attach(view);
        this.items = new ArrayList<>();
        // Copied into a HashSet, so later changes to the caller's list do not reach the loader
        // filter, and duplicate ids collapse to one.
        this.selectedIds = new HashSet<>(selectedIds);
        this.dataLoader = dataLoader;
    }

    @Override
    public void loadData() {
        // Cleared before the load starts, so a reload begins empty, while items selected before
        // the callback survive the merge. Example: A is selected meanwhile and the loader returns
        // [A, B]; removeAll leaves [] and addAll gives [A, B].
        items.clear();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // selectedIds goes to the loader as its filter; both callback branches post back
                // to the main thread before touching the list or the view.
                dataLoader.load(selectedIds, new DataCallback<List<SelectItem>>() {
                    @Override
                    public void onSuccess(final List<SelectItem> value) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (value != null) {
                                    // Added on the main thread, alongside every other change
                                    // to the list; loaded items already there are not doubled.
                                    items.removeAll(value);
                                    items.addAll(value);
                                }
                                getView().updateConfirmState(items.size());
                                getView().showItems(items);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().updateConfirmState(items.size());
                                getView().showItems(items);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void selectItem(SelectItem item) {
        // Items that findRelated returns for the new item are dropped before it is added, and each
        // one is reported outward so the other selectors clear it too.
        List<SelectItem> outRelated = SelectItemHelper.findRelated(item, items);
        for (SelectItem relatedItem : outRelated) {
            getView().notifyDeselected(relatedItem);
        }
        items.removeAll(outRelated);
        items.add(item);
        getView().showItems(items);
        getView().updateConfirmState(items.size());
    }

    @Override
    public void deselectItem(final SelectItem data) {
        // Matched by code rather than by equals, so an instance with the same code coming from
        // another selector still removes the stored one; when find yields null, nothing changes.
        SelectItem item = CollectionUtils.find(items, new CollectionUtils.ListPredicate<SelectItem>() {
            @Override
            public boolean test(SelectItem item) {
                return data.getCode().equals(item.getCode());
            }
        });
        if (item != null) {
            items.remove(item);
            getView().removeItem(item);
            getView().updateConfirmState(items.size());
            getView().updateConfirmState(items.size());
        }
    }

    @Override
    public void onItemSelected(int position, SelectItem data) {
        // Handles a tap on a row in the strip: the item is removed by equals, and unlike in
        // deselectItem the drop is announced outward through notifyDeselected, because it began in
        // this view.
        items.remove(data);

        getView().removeItem(data);
        getView().notifyDeselected(data);
        getView().updateConfirmState(items.size());
    }

    @Override
    public void confirm() {
        getView().showSelectList(items);
    }
}

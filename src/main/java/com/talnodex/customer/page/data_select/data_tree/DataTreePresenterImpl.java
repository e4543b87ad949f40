/*
 * Holds the selection logic for a data tree browsed one level at a time. It keeps a set of checked
 * codes across every level visited. Each level's items take their checked flag from that set when
 * loaded, and each toggle writes back to it. loadChildren fetches a level on the background
 * executor and posts the results to the view on the main thread. Single toggles, select-all and
 * outside select or deselect calls all keep the items, the code set and the header flag in step,
 * and report changes through the view.
 */
package com.talnodex.customer.page.data_select.data_tree;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CollectionUtils.IndexedConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataTreePresenterImpl extends MvpPresenter<DataTreeContract.DataTreeView>
        implements DataTreeContract.DataTreePresenter {

    private final ChildDataLoader dataSource;

    /**
     * Root of the tree; loadRoot shows it first in the navigation bar and loads its children.
     */
    private SelectItem parentItem;

    /**
     * Codes checked at any level, so the checks survive moving between levels. Built from
     * preSelected, which must not be null.
     */
    private Set<String> checkedIds;

    /**
     * Items of the level currently on screen, cleared at the start of every load.
     */
    private List<SelectItem> items;

    /**
     * Shown in the header checkbox. Only set to true when every current item is checked, and set
     * back to false by any uncheck.
     */
    private boolean allChecked;

    public DataTreePresenterImpl(DataTreeContract.DataTreeView view, ChildDataLoader dataSource,
                                 SelectItem parentItem, ArrayList<String> preSelected) {
        attach(view);
        this.dataSource = dataSource;
        this.parentItem = parentItem;
        checkedIds = new HashSet<>(preSelected);
        items = new ArrayList<>();
        allChecked = false;
    }

    @Override
    public void loadRoot() {
        getView().showNavigationItem(parentItem);
        loadChildren(parentItem);
    }

    /**
     * Clears the current level at once, so until the load ends, calls that search items find
     * nothing. On success the items take their checks from checkedIds and the header flag is
     * worked out. Because areAllChecked returns true for an empty list, a level with no children
     * shows the header as checked. On failure only the loading state and the message are shown.
     */
    private void loadChildren(final SelectItem parent){
        items.clear();
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadChildren(parent, new DataCallback<List<SelectItem>>() {
                    @Override
                    public void onSuccess(final List<SelectItem> data) {
                        items.addAll(data);
                        applyCheckedState(items);
                        // Stores the loaded list on the parent item as its children.
                        parent.setChildren(data);
                        allChecked = areAllChecked(items);
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showItems(items);
                                getView().setHeaderChecked(allChecked);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {

                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showError(errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * For example, with checkedIds {"A"} and items coded A and B, A becomes checked and B
     * unchecked.
     */
    private void applyCheckedState(List<SelectItem> items){
        CollectionUtils.forEachIndexed(items, new IndexedConsumer<SelectItem>() {
            @Override
            public void accept(SelectItem data, int index) {
                data.setChecked(checkedIds.contains(data.getCode()));
            }
        });
    }

    @Override
    public void openChildren(final SelectItem item) {
        // Non-expandable items are leaves, so clicking the row does nothing.
        if(item.isExpanded()){
            // 开启下一级
            getView().showNavigationItem(item);
            loadChildren(item);
        }
    }

    /**
     * Flips the item, then updates the code set and header. Checking the last unchecked item of
     * three turns the header on. Any uncheck turns it off without scanning the rest.
     */
    @Override
    public void onCheckClick(int position, SelectItem item) {
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        getView().refreshItem(position);
        getView().onItemSelectionChanged(checked, item);
        if(checked){
            checkedIds.add(item.getCode());
        }else{
            checkedIds.remove(item.getCode());
        }
        if(checked){
            if(areAllChecked(items)){
                allChecked = true;
                getView().setHeaderChecked(allChecked);
            }
        }else{
            allChecked = false;
            getView().setHeaderChecked(allChecked);
        }
    }

    private boolean areAllChecked(List<SelectItem> items){
        for(SelectItem item : items){
            if(!item.isChecked()){
                return false;
            }
        }
        return true;
    }

    @Override
    public void navigateTo(SelectItem item) {
        loadChildren(item);
    }

    @Override
    public void selectItem(final SelectItem item) {
        // An already-known code changes nothing. The header is not recomputed here, even if this
        // completes the level.
        if(!checkedIds.contains(item.getCode())){
            // 没有选中
            checkedIds.add(item.getCode());
            SelectItem select = CollectionUtils.find(items, new CollectionUtils.ListPredicate<SelectItem>() {
                @Override
                public boolean test(SelectItem data) {
                    return item.getCode().equals(data.getCode());
                }
            });
            if(select != null){
                select.setChecked(true);
                int position = items.indexOf(select);
                getView().refreshItem(position);
            }
        }
    }

    @Override
    public void deselectItem(final SelectItem item) {
        // The code is removed whether or not the item is on the current level. The row and header
        // update only when it is.
        checkedIds.remove(item.getCode());
        SelectItem select = CollectionUtils.find(items, new CollectionUtils.ListPredicate<SelectItem>() {
            @Override
            public boolean test(SelectItem data) {
                return item.getCode().equals(data.getCode());
            }
        });
        if(select != null){
            select.setChecked(false);
            int position = items.indexOf(select);
            getView().refreshItem(position);
            allChecked = false;
            getView().setHeaderChecked(allChecked);
        }
    }

    @Override
    public void toggleSelectAll() {
        allChecked = !allChecked;
        getView().setHeaderChecked(allChecked);
        setAllChecked(allChecked);
    }

    private void setAllChecked(boolean checked){
        int size = items.size();
        for(int i = 0; i < size; i++){
            SelectItem item = items.get(i);
            // Items already in the target state are skipped, so no duplicate selection events are
            // sent out.
            if(item.isChecked() != checked){
                item.setChecked(checked);
                getView().refreshItem(i);
                getView().onItemSelectionChanged(checked, item);
                if(checked){
                    checkedIds.add(item.getCode());
                }else{
                    checkedIds.remove(item.getCode());
                }
            }
        }
    }

}

/*
 * Presenter for the selectable list. It runs searches on a background executor, shows their
 * results on the main thread, and keeps the set of selected codes in step with the checked flags
 * of the listed items. items receives the same entries in the same order as the adapter, so
 * onItemRemoved uses its index as the row position. Codes given at construction start out
 * selected.
 */
package com.talnodex.customer.page.data_select.data_list;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据列表Presenter
 */

public class DataListPresenter extends MvpPresenter<DataListContract.View2> implements DataListContract.Presenter {
    private final DataSource dataSource;//数据源
    private List<SelectItem> items;     //数据源的所有数据
    private final Set<String> selectedCodes;    //已选择的Code，一般为选择结果数据
    /**
     * Counts searches so that only the newest one's results are shown.
     */
    private int searchSeq;

    public DataListPresenter(DataListContract.View2 view, DataSource source, ArrayList<String> selectedItems) {
        attach(view);

        dataSource = source;

        items = new ArrayList<>();

        // Copied into a set, so duplicates collapse; the list must not be null.
        selectedCodes = new HashSet<>(selectedItems);    //从上级传进来的选择结果
    }

    @Override
    public void onSearch(final String key) {
        // Emptied right away, while the adapter keeps showing the old rows until results arrive.
        items.clear();//清空上次搜索的结果
        final int seq = ++searchSeq;

        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.search(key, new DataCallback<List<SelectItem>>() {
                    @Override
                    public void onSuccess(final List<SelectItem> msg) {
                        DataListPresenter.this.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A result from an older search is dropped: searching "a" then
                                // "ab" leaves the first result with seq 1 against searchSeq 2.
                                if (seq != searchSeq) {
                                    return;
                                }
                                if (msg != null) {
                                    items.addAll(msg);
                                }

                                // Sets each listed item's checked flag from selectedCodes, so
                                // earlier picks stay checked in new results.
                                markChecked(items);

                                getView().hideLoading();
                                getView().showItems(msg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        DataListPresenter.this.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onItemAdded(SelectItem item) {
        // A code that is already selected is ignored; otherwise the item is appended to both items
        // and the adapter.
        if (!selectedCodes.contains(item.getCode())) {
            selectedCodes.add(item.getCode());

            items.add(item);
            getView().addItem(item);
        }
    }

    @Override
    public void onItemClick(int position, SelectItem item) {
        // The set and the flag change before refreshItem, so the redraw shows the new state, and
        // the outward notice comes last.
        boolean newChecked = !item.isChecked();
        item.setChecked(newChecked);
        if (newChecked) {
            selectedCodes.add(item.getCode());
        } else {
            selectedCodes.remove(item.getCode());
        }
        getView().refreshItem(position);

        getView().onItemChecked(newChecked, item);
    }

    @Override
    public void onItemRemoved(final SelectItem removed) {
        selectedCodes.remove(removed.getCode());

        //查找items中code相同的项
        SelectItem existItem = CollectionUtils.first(items, new CollectionUtils.ListPredicate<SelectItem>() {
            @Override
            public boolean test(SelectItem item) {
                return removed.getCode().equals(item.getCode());
            }
        });

        if (existItem != null) {
            existItem.setChecked(false);
            int position = items.indexOf(existItem);
            getView().refreshItem(position);
        }
    }

    private void markChecked(List<SelectItem> items) {
        CollectionUtils.forEach(items, new CollectionUtils.IndexedConsumer<SelectItem>() {
            @Override
            public void accept(SelectItem item, int position) {
                boolean isChecked = selectedCodes.contains(item.getCode());
                item.setChecked(isChecked);
            }
        });
    }
}

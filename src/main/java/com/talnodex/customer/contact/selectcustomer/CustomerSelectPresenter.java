/*
 * Runs paged customer searches for a selection screen and feeds the results to a search view.
 * search starts over at page 1 with a new keyword, loadMore fetches the next page with the stored
 * keyword, and refresh repeats search. Each request runs on the background executor, and its
 * outcome is posted to the main thread for the view. All three methods share page, keyword and
 * items, which the success callbacks update. A chosen item is passed on as a Customer to the
 * registered listener.
 */
package com.talnodex.customer.contact.selectcustomer;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.contact.selectcustomer.datasearch.DataSearchContract;
import com.talnodex.customer.contact.selectcustomer.datasearch.DataSearchItem;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerSelectPresenter extends MvpPresenter<DataSearchContract.DataSearchView> implements DataSearchContract.DataSearchPresenter {
    private final CustomerRepository dataSource;
    /**
     * Items per request. A reply with at least this many (30) is taken as a sign that another page
     * may exist.
     */
    private final int pageSize;
    /**
     * The next page to request. search sets it to 1 and each successful reply adds one, so after
     * search and one loadMore the pages requested are 1 and 2, and the next is 3.
     */
    private int page;
    private final int type;
    private String keyword;
    /**
     * One list is reused for the whole session: search replaces its contents, loadMore appends to
     * it, and the same list is passed to showResults.
     */
    private final List<DataSearchItem> items;

    private CustomerSelectListener listener;

    public CustomerSelectPresenter(final DataSearchContract.DataSearchView view, int type) {
        // The view is attached first, so getView works in the later callbacks.
        attach(view);
        dataSource = new CustomerRepository();
        page = 0;
        pageSize = 30;
        this.type = type;
        items = new ArrayList<>();
    }

    @Override
    public void search(final String keyword) {
        page = 1;
        this.keyword = keyword;
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.searchCustomers(CustomerSelectPresenter.this.keyword, page, pageSize, type, new DataCallback<List<Customer>>() {
                    @Override
                    public void onSuccess(List<Customer> value) {
                        page++;
                        // A new search discards earlier pages before adding the first page's
                        // items.
                        items.clear();
                        if (!CollectionUtils.isEmpty(value)) {
                            items.addAll(convertToItems(value));
                        }
                        // For example, 30 customers returned enables load more, and 12 disables
                        // it.
                        final boolean hasMore = CollectionUtils.size(value) >= pageSize;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no items, the empty state is shown and the load-more
                                // setting is left as it was.
                                if (CollectionUtils.isEmpty(items)) {
                                    getView().showEmpty();
                                } else {
                                    getView().showResults(items);
                                    getView().setLoadMoreEnabled(hasMore);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadMore() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.searchCustomers(keyword, page, pageSize, type, new DataCallback<List<Customer>>() {
                    @Override
                    public void onSuccess(List<Customer> value) {
                        page++;
                        if (!CollectionUtils.isEmpty(value)) {
                            // Appends the next page. An empty page leaves the list unchanged but
                            // still advances page.
                            items.addAll(convertToItems(value));
                        }
                        final boolean hasMore = CollectionUtils.size(value) >= pageSize;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The load-more indicator is hidden on both success and failure,
                                // so it is cleared whichever way the request ends.
                                getView().hideLoadMore();
                                if (CollectionUtils.isEmpty(items)) {
                                    getView().showEmpty();
                                } else {
                                    getView().showResults(items);
                                    getView().setLoadMoreEnabled(hasMore);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMore();
                                getView().showToast(errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onItemSelected(DataSearchItem item) {
        if (listener != null) {
            // The cast holds for items built by convertToItems, which stores the Customer itself
            // as the data.
            listener.onCustomerSelected((Customer) item.getData());
        }
    }

    public void setListener(CustomerSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one item per non-null customer, with its code and name for display and the customer
     * as its data. Null entries are skipped, and a null or empty list gives an empty result.
     */
    private List<DataSearchItem> convertToItems(List<Customer> customerList) {
        List<DataSearchItem> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customerList)) {
            for (Customer customer : customerList) {
                if (customer == null) {
                    continue;
                }
                DataSearchItem item = new DataSearchItem();
                item.setCode(customer.getCode());
                item.setName(customer.getName());

                item.setData(customer);
                items.add(item);
            }
        }
        return items;
    }

    public interface CustomerSelectListener {
        void onCustomerSelected(Customer customer);
    }

    /**
     * Reruns search with the last keyword, which also resets paging to page 1.
     */
    public void refresh() {
        search(keyword);
    }
}

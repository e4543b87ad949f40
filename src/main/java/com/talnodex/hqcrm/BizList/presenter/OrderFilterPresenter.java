/*
 * Supplies the order list's settings to the BizFilterPresenter base: a key prefix, the sort menu,
 * the filter type codes, the order form id and the dynamic fields. It runs paged order queries on
 * the background executor and posts results to the view through postOnMainThread. Each fresh load
 * resets pageIndex to 1 and each next-page load advances it on the calling thread. A failed page
 * is rolled back on the main thread. Every query passes an empty string as its last argument.
 */
package com.talnodex.hqcrm.BizList.presenter;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.hqcrm.BizList.entity.BizQueryParams;
import com.talnodex.hqcrm.awaitsaleorder.model.MenuItemList;
import com.talnodex.hqcrm.order.data.OrderRepository;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class OrderFilterPresenter extends BizFilterPresenter<OrderEntity> {

    /**
     * Not guarded by a lock. It is written by the load methods on their calling thread and by a
     * main-thread callback.
     */
    private int pageIndex = 1;
    /**
     * Used both as the request size and to judge whether more pages exist.
     */
    private int pageSize = 6;

    private OrderRepository repository = new OrderRepository();

    public OrderFilterPresenter(String labelText) {
        super(labelText);
    }

    @Override
    protected String getListKeyPrefix() {
        return "CRM_ORDER_LIST_FILTER";
    }

    @Override
    protected void setSortMenu(MenuItemList sortMenu) {
        List<MenuItem> temp = new ArrayList<>();
        // Creation time is the preselected sort, and "1" and "2" are the codes passed for the two
        // items.
        MenuItem timeItem = new MenuItem(false, StringResolver.getString(R.string.chuangjianshijian), "1", null);
        timeItem.setSelected(true);
        MenuItem moneyItem = new MenuItem(false, StringResolver.getString(R.string.dingdanjine), "2", null);
        temp.add(timeItem);
        temp.add(moneyItem);
        sortMenu.setData(temp);
    }

    @Override
    protected void setFilterTypes(List<Integer> filterTypes) {
        filterTypes.add(0);
        filterTypes.add(5);
        filterTypes.add(100);
        filterTypes.add(1);
        filterTypes.add(2);
        filterTypes.add(3);
        filterTypes.add(4);
    }

    @Override
    protected String getDefaultKeyword() {
        // Returns an empty string when no crm-order template exists, instead of reading an id from
        // it.
        return TemplateManager.getInstance().getTemplate("crm-order") != null? TemplateManager.getInstance().getTemplate("crm-order").getId():"";
    }

    @Override
    protected List<CustomOption2> getDynamicFields() {
        return repository.getOptions();
    }

    @Override
    protected void loadBizList(final String keyword, final BizQueryParams params) {
        pageIndex = 1;
        // The page is captured before the task is queued, so the request uses 1 even if pageIndex
        // changes meanwhile.
        final int page = pageIndex;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final OrderListPage orderPage = repository.queryOrders(page, pageSize, keyword, params, "");
                    // With no results, the current items are cleared and the no-data title is
                    // shown.
                    if (CollectionUtils.isEmpty(orderPage.getOrderList())) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Load-more is not switched off here, so it keeps whatever state
                                // the previous load left.
                                getView().showItems(new ArrayList<OrderEntity>(), orderPage.getTotalMoney());
                                getView().showEmptyMessage(StringResolver.getString(R.string.zanwushuju));
                            }
                        });
                    } else {
                        final int totalCount = orderPage.getTotalCount();
                        final List<OrderEntity> list = orderPage.getOrderList();
                        // With pageSize 6, a full first page with a total of 6 reports no more,
                        // while a total of 7 reports more.
                        final boolean hasMore = list.size() == pageSize && list.size() != totalCount;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showItems(list, orderPage.getTotalMoney());
                                getView().setLoadMoreEnabled(hasMore);
                            }
                        });
                    }
                } catch (Exception e) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmptyMessage(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadNextPage(final String keyword, final BizQueryParams params) {
        // Advanced before the task is queued, so two quick calls request consecutive pages.
        pageIndex ++;
        final int page = pageIndex;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final OrderListPage orderPage = repository.queryOrders(page, pageSize, keyword, params, "");
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelled only once the request succeeds, and a failure shows just
                            // the error message.
                            getView().cancelTimeout();
                        }
                    });

                    // Example: on page 2 with six results, a total of 13 keeps load-more on
                    // because 12 < 13, while a total of 12 turns it off.
                    final int totalCount = orderPage.getTotalCount();
                    final List<OrderEntity> list = orderPage.getOrderList();
                    // A full later page reports more only while the pages loaded so far are fewer
                    // than the total.
                    final boolean hasMore = list.size() == pageSize && page * pageSize < totalCount;
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Later pages pass null where the first load passes the total money.
                            getView().appendItems(list, null);
                            getView().setLoadMoreEnabled(hasMore);
                        }
                    });
                } catch (Exception e) {
                    // The rollback runs inside this posted callback on the main thread, not on the
                    // worker thread.
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Undo the increment so a retry requests the same page, unless a new
                            // query has started again from page 1.
                            if (pageIndex == page) {
                                --pageIndex;
                            }
                            getView().showEmptyMessage(e.getMessage());
                        }
                    });
                }
            }
        });
    }
}

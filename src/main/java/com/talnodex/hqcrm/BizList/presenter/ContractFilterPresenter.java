/*
 * Fills a filterable contract list for the BizFilterPresenter base. It supplies a list key prefix,
 * the sort choices, the filter type codes, the contract form id as default keyword and the dynamic
 * fields. It also runs the paged contract queries on the background executor and posts each view
 * update back with postOnMainThread. pageIndex is shared by the first-page load and the next-page
 * loads and guarded by this object's lock. A fresh query resets paging to 1, and a failed later
 * page rolls back only its own increment.
 */
package com.talnodex.hqcrm.BizList.presenter;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.hqcrm.BizList.entity.BizQueryParams;
import com.talnodex.hqcrm.awaitsaleorder.model.MenuItemList;
import com.talnodex.hqcrm.contract2.data.ContractDataManager;
import com.talnodex.hqcrm.contract2.model.Contract;
import com.talnodex.hqcrm.contract2.model.ContractPage;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ContractFilterPresenter extends BizFilterPresenter<Contract> {

    /**
     * The last page requested. It is 1 after each fresh load, raised by loadNextPage and lowered
     * again when that page fails.
     */
    private int pageIndex = 1;
    /**
     * Used both as the request size and to judge whether more pages exist.
     */
    private int pageSize = 6;

    private ContractDataManager repository = new ContractDataManager();

    public ContractFilterPresenter(String labelText) {
        super(labelText);
    }

    @Override
    protected String getListKeyPrefix() {
        return "CRM_CONTRACT_LIST_FILTER";
    }

    @Override
    protected void setSortMenu(MenuItemList sortMenu) {
        List<MenuItem> temp = new ArrayList<>();
        // Creation time is the preselected sort, and "1" and "2" are the codes passed for the two
        // items.
        MenuItem timeItem = new MenuItem(false, StringResolver.getString(R.string.chuangjianshijian), "1", null);
        timeItem.setSelected(true);
        MenuItem moneyItem = new MenuItem(false, StringResolver.getString(R.string.hetongjine), "2", null);
        temp.add(timeItem);
        temp.add(moneyItem);
        sortMenu.setData(temp);
    }

    @Override
    protected void setFilterTypes(List<Integer> filterTypes) {
        // The order filter uses this same sequence but without 10 and 11 before 4 or the final 6.
        filterTypes.add(0);
        filterTypes.add(5);
        filterTypes.add(100);
        filterTypes.add(1);
        filterTypes.add(2);
        filterTypes.add(3);
        filterTypes.add(10);
        filterTypes.add(11);
        filterTypes.add(4);
        filterTypes.add(6);
    }

    @Override
    protected String getDefaultKeyword() {
        return TemplateManager.getInstance().getTemplate("crm-contract").getId();
    }

    @Override
    protected List<CustomOption2> getDynamicFields() {
        return repository.loadOptions();
    }

    @Override
    protected void loadBizList(final String keyword, final BizQueryParams params) {
        // The reset uses the lock shared with loadNextPage's rollback, so a page that fails after
        // a fresh load cannot lower the new index of 1.
        synchronized (this) {
            pageIndex = 1;
        }
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Always fetches page 1, matching the reset just made, rather than reading
                    // pageIndex again.
                    final ContractPage contractPage = repository.queryContracts(1, pageSize, keyword, params);
                    // With no results, the item list is cleared, paging is turned off and the
                    // no-data title is shown.
                    if (CollectionUtils.isEmpty(contractPage.getContracts())) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Total money is still passed on, even with no contracts.
                                getView().showItems(new ArrayList<Contract>(), contractPage.getTotalMoney());
                                getView().setLoadMoreEnabled(false);
                                getView().showEmptyMessage(StringResolver.getString(R.string.zanwushuju));
                            }
                        });
                    } else {
                        final int totalCount = contractPage.getTotalCount();
                        final List<Contract> list = contractPage.getContracts();
                        // More pages are assumed when the first page is full and the total is not
                        // exactly one page. With pageSize 6, six results and a total of 14 give
                        // true, a total of 6 gives false, and four results give false.
                        final boolean hasMore = pageSize == list.size() && pageSize != totalCount;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showItems(list, contractPage.getTotalMoney());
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
        final int page;
        synchronized (this) {
            // Increments and captures the page under the lock, so the request and any rollback
            // refer to the same page number.
            page = ++pageIndex;
        }
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ContractPage contractPage = repository.queryContracts(page, pageSize, keyword, params);
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The timeout is cancelled only after a response arrives, and a
                            // failure shows just the error message.
                            getView().cancelTimeout();
                        }
                    });

                    final List<Contract> list = contractPage.getContracts();
                    // A full later page counts as more only while the pages loaded so far are
                    // fewer than the total. With a total of exactly 12, page 2 is the last.
                    final boolean hasMore = pageSize == list.size()
                            && page * pageSize < contractPage.getTotalCount();
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Later pages pass null where the first load passes the total money.
                            getView().appendItems(list, null);
                            getView().setLoadMoreEnabled(hasMore);
                        }
                    });
                } catch (Exception e) {
                    // The rollback happens only if pageIndex still equals this page, so a retry
                    // requests the same page. If a fresh load has reset it to 1, or another next
                    // page has advanced it, it is left alone.
                    synchronized (ContractFilterPresenter.this) {
                        if (pageIndex == page) {
                            --pageIndex;
                        }
                    }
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
}

/*
 * Links the goods list screen to a goods data source through a generic page-list presenter, and
 * keeps one GoodsFilter that every page load reads. Header taps toggle one filter menu and close
 * the other two. A menu pick sets the header label, stores the picked position in the filter, and
 * restarts paging from the first page. The paging calls are passed straight to pageListPresenter.
 */
package com.talnodex.goods.page.list;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.common.page.page_list.PageDataSource;
import com.talnodex.common.page.page_list.PageListContract;
import com.talnodex.common.page.page_list.PageListPresenter;
import com.talnodex.goods.model.Goods;
import com.talnodex.goods.model.GoodsFilter;
import com.talnodex.goods.data.DelegatingGoodsDataSource;

import java.util.List;

public class GoodsListPresenter extends MvpPresenter<GoodsListContract.GoodsListContractView> implements GoodsListContract.GoodsListContractPresenter {

    private final DelegatingGoodsDataSource repository;
    private final PageListPresenter<Goods> pageListPresenter;
    /**
     * Changed in place by the selection handlers and read by every loadRange call, so later page
     * loads use the newest filter.
     */
    private final GoodsFilter filter;

    GoodsListPresenter(GoodsListContract.GoodsListContractView view, PageListContract.View2<Goods> pageListView) {
        // The view is attached first so that getView returns it in the click handlers.
        attach(view);

        repository = DelegatingGoodsDataSource.createDefault();
        filter = new GoodsFilter();
        // loadRange turns a row offset into a page index by integer division; for example offset
        // 40 with limit 20 asks for page 2. limit must not be zero, or the division throws.
        pageListPresenter = new PageListPresenter<>(pageListView, new PageDataSource<Goods>() {
            @Override
            public void loadRange(int offset, int limit, DataCallback<List<Goods>> callback) {
                // The goods source counts pages of limit rows, not rows.
                repository.loadGoods(filter, offset / limit, limit, callback);
            }
        });
    }

    @Override
    public void loadFirstPage() {
        pageListPresenter.loadFirstPage();
    }

    @Override
    public void refreshPage() {
        pageListPresenter.refreshPage();
    }

    @Override
    public void loadNextPage() {
        pageListPresenter.loadNextPage();
    }

    @Override
    public void onCategoryFilterClicked() {
        // Each header handler toggles its own menu and closes the other two, so opening one menu
        // hides the rest.
        getView().toggleCategoryFilter();

        getView().closeListFilter();
        getView().closeSalesFilter();
    }

    @Override
    public void onListFilterClicked() {
        getView().toggleListFilter();

        getView().closeSalesFilter();
        getView().closeCategoryFilter();
    }

    @Override
    public void onSalesFilterClicked() {
        getView().toggleSalesFilter();

        getView().closeCategoryFilter();
        getView().closeListFilter();
    }

    @Override
    public void onFilterClicked() {

    }

    @Override
    public void onListFilterSelected(int position) {
        getView().setListFilterSelection(position);
        // The label is set, then the filter, then paging restarts from the first page, because
        // pages already loaded came from the old filter.
        filter.setListStatus(position);
        pageListPresenter.loadFirstPage();
    }

    @Override
    public void onSalesFilterSelected(int position) {
        getView().setSalesFilterSelection(position);
        // position is stored unchanged as the sales status, so the view's option order must match
        // the values the filter expects.
        filter.setSalesStatus(position);
        pageListPresenter.loadFirstPage();
    }
}

/*
 * Runs GoodsListPresenter against two hand-written views. A list fake records the goods names it
 * is shown and the load-more and refreshing flags, and a filter bar fake records only the list
 * filter selection. The presenter is expected to serve 100 goods named by index, 20 per page,
 * through showFirstPage or appendPage. Any showError call fails the test at once.
 */
package com.talnodex.goods.page.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.common.page.page_list.PageListContract;
import com.talnodex.goods.model.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The goods list pages in 20s: the first page replaces the rows, further pages append, the end stops paging. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListPagingTest {

    /**
     * showFirstPage clears before appending, so names mirrors what a real list holds: replaced on
     * a first page, extended on later ones.
     */
    private static class ListView implements PageListContract.View2<Goods> {
        final List<String> names = new ArrayList<>();
        boolean loadMoreEnabled;
        boolean refreshing;

        @Override
        public void showFirstPage(List<Goods> items) {
            names.clear();
            appendPage(items);
        }

        @Override
        public void appendPage(List<Goods> items) {
            for (Goods goods : items) {
                names.add(goods.getName());
            }
        }

        @Override
        public void setLoadMoreEnabled(boolean enabled) {
            loadMoreEnabled = enabled;
        }

        @Override
        public void setRefreshing(boolean refreshing) {
            this.refreshing = refreshing;
        }

        /**
         * Throwing here turns an error the presenter reports into a test failure at the call,
         * instead of letting it pass unnoticed.
         */
        @Override
        public void showError(String message) {
            throw new AssertionError(message);
        }
    }

    private static class FilterBar implements GoodsListContract.GoodsListContractView {
        int listSelection = -1;

        @Override
        public void toggleCategoryFilter() {
        }

        @Override
        public void closeCategoryFilter() {
        }

        @Override
        public void toggleListFilter() {
        }

        @Override
        public void closeListFilter() {
        }

        @Override
        public void toggleSalesFilter() {
        }

        @Override
        public void closeSalesFilter() {
        }

        @Override
        public void setListFilterSelection(int position) {
            listSelection = position;
        }

        @Override
        public void setSalesFilterSelection(int position) {
        }
    }

    @Test
    public void pagesAppendUntilTheEndAndAFilterStartsAgain() {
        ListView list = new ListView();
        FilterBar bar = new FilterBar();
        GoodsListPresenter presenter = new GoodsListPresenter(bar, list);

        presenter.loadFirstPage();
        assertEquals(20, list.names.size());
        assertEquals("商品0", list.names.get(0));
        assertTrue(list.loadMoreEnabled);
        assertFalse(list.refreshing);

        presenter.loadNextPage();
        assertEquals(40, list.names.size());
        assertEquals("商品20", list.names.get(20));

        // Pages three to six take the count from 40 to 100. The sixth reaches the end, so load
        // more turns off and a seventh call adds nothing.
        for (int i = 0; i < 4; i++) {
            presenter.loadNextPage();
        }
        assertEquals(100, list.names.size());
        assertEquals("商品99", list.names.get(99));
        assertFalse(list.loadMoreEnabled);
        presenter.loadNextPage();
        assertEquals(100, list.names.size());

        // Choosing a list filter must hand the position to the bar and reload from the first page,
        // replacing the 100 rows with 20 and turning load more on again.
        presenter.onListFilterSelected(1);
        assertEquals(1, bar.listSelection);
        assertEquals(20, list.names.size());
        assertEquals("商品0", list.names.get(0));
        assertTrue(list.loadMoreEnabled);
    }
}

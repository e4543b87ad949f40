/*
 * Declares the two halves of the goods list screen: a view that opens, closes and labels three
 * filter menus, and a presenter that reacts to header taps and menu picks. The presenter also
 * inherits the paging calls of PageListContract.Presenter.
 */
package com.talnodex.goods.page.list;

import com.talnodex.common.page.page_list.PageListContract;

public interface GoodsListContract {

    interface GoodsListContractView {

        void toggleCategoryFilter();

        void closeCategoryFilter();

        void toggleListFilter();

        void closeListFilter();

        void toggleSalesFilter();

        void closeSalesFilter();

        void setListFilterSelection(int position);

        void setSalesFilterSelection(int position);
    }

    interface GoodsListContractPresenter extends PageListContract.Presenter {

        void onCategoryFilterClicked();

        void onListFilterClicked();

        void onSalesFilterClicked();

        void onFilterClicked();

        /**
         * position is the picked menu index, which the view uses to look up its label.
         */
        void onListFilterSelected(int position);

        void onSalesFilterSelected(int position);
    }
}

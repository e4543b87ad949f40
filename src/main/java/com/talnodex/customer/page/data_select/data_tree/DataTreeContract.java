/*
 * Defines the two sides of the tree selection screen. The presenter drives loading, navigation and
 * check state. The view renders rows, the navigation trail, loading and errors, and passes
 * selection changes outward.
 */
package com.talnodex.customer.page.data_select.data_tree;

import com.talnodex.customer.page.data_select.SelectItem;

import java.util.List;

public interface DataTreeContract {

    /**
     * Callbacks the presenter makes on the screen; refreshItem takes an index into the currently
     * shown level.
     */
    interface DataTreeView{

        void showLoading();

        void hideLoading();

        void showItems(List<SelectItem> items);

        void showError(String message);

        void showNavigationItem(SelectItem item);

        void refreshItem(int position);

        void onItemSelectionChanged(boolean selected, SelectItem item);

        void setHeaderChecked(boolean checked);
    }

    /**
     * Actions the screen forwards from user input or from the outer selection callback.
     */
    interface DataTreePresenter{

        void loadRoot();

        void toggleSelectAll();

        void navigateTo(SelectItem item);

        void openChildren(SelectItem item);

        void onCheckClick(int position, SelectItem item);

        void selectItem(SelectItem item);

        void deselectItem(SelectItem item);
    }
}

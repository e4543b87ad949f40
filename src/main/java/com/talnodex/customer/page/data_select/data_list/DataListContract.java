/*
 * MVP contract for the selectable list. View2 is what the presenter asks of the screen, and
 * Presenter receives user clicks, searches and selection changes made elsewhere.
 */
package com.talnodex.customer.page.data_select.data_list;

import com.talnodex.customer.page.data_select.SelectItem;

import java.util.List;

/**
 * 列表模块MVP接口
 */

public interface DataListContract {
    public interface View2 {
        void showLoading();

        void hideLoading();

        void showItems(List<SelectItem> items);

        void showToast(String msg);

        void refreshItem(int position);

        void addItem(SelectItem item);

        /**
         * Passes a user's check or uncheck outward to whoever tracks the selection.
         */
        void onItemChecked(boolean isSelected, SelectItem item);
    }

    public interface Presenter {
        void onItemClick(int position, SelectItem item);

        void onSearch(String key);

        void onItemAdded(SelectItem item);

        void onItemRemoved(SelectItem item);
    }
}

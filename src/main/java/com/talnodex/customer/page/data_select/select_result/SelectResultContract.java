/*
 * Pairs the result view with its presenter. The presenter owns the selection list and drives the
 * view through these calls, while the view forwards row taps, outside selection changes and the
 * confirm action back to it.
 */
package com.talnodex.customer.page.data_select.select_result;

import com.talnodex.customer.page.data_select.SelectItem;

import java.util.List;

public interface SelectResultContract {
    interface SelectResultView {
        void showItems(List<SelectItem> items);

        void removeItem(SelectItem item);

        void notifyDeselected(SelectItem item);

        void updateConfirmState(int selectSize);

        void showSelectList(List<SelectItem> items);
    }

    interface SelectResultPresenter {
        void loadData();
        void selectItem(SelectItem data);
        void deselectItem(SelectItem data);
        void onItemSelected(int position, SelectItem data);
        void confirm();
    }
}

/*
 * Screen contract for showing loaded columns or an empty state, with BaseView's progress calls.
 */
package com.talnodex.customer.column.view;

import com.talnodex.im.utils.BaseView;

import java.util.List;

public interface CustomerColumnView<Entity> extends BaseView {
    void showColumns(List<Entity> columns);

    void showEmpty();
}

/*
 * View contract for paged customer lists that can also show a plain text message.
 */
package com.talnodex.hqcrm.customer.ui;

import com.talnodex.fromcrm.binding.PagedListView;
import com.talnodex.lib.common.view.BaseView2;

public interface CustomerListView<T> extends PagedListView<T>, BaseView2 {
  void showMessage(String message);
}

/*
 * Callbacks the list screen implements for its loading dialog, result list and message toasts.
 */
package com.talnodex.executivework.view;

import com.talnodex.executivework.model.ExecuteWorkItem;

import java.util.List;

public interface ExecuteWorkListView {

    void showLoading();

    void dismissLoading();

    void showItems(List<ExecuteWorkItem> data);

    void showMessage(String msg);
}

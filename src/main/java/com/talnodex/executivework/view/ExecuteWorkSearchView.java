/*
 * Callbacks the search screen implements to show its loading dialog, search results and messages.
 */
package com.talnodex.executivework.view;

import com.talnodex.executivework.model.ExecuteWorkItem;

import java.util.List;

public interface ExecuteWorkSearchView {
    void showItems(List<ExecuteWorkItem> data);

    void showLoading();

    void dismissLoading();

    void showMessage(String msg);
}

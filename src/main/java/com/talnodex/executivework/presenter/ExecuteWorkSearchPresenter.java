/*
 * Queues the same blocking request the list presenter uses on the background executor and, back on
 * the UI thread, closes the loading indicator and shows the matches or the server's message. Both
 * the request and the filter are ExecuteWorkListPresenter's static helpers, so the matching rules
 * are shared with the list screen.
 */
package com.talnodex.executivework.presenter;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.executivework.model.ExecuteWorkItem;
import com.talnodex.executivework.view.ExecuteWorkSearchView;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.util.ThreadUtils;

import java.util.List;

/**
 * Searches the work the user can execute by name for the search screen: the items whose name
 * contains the key, in the order the server gives them.
 */
public class ExecuteWorkSearchPresenter {

    private final ExecuteWorkSearchView view;

    public ExecuteWorkSearchPresenter(ExecuteWorkSearchView view) {
        this.view = view;
    }

    public void search(final String key, final String funDiv) {
        view.showLoading();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because the request blocks until the server answers.
                final HttpResult<List<ExecuteWorkItem>> result = ExecuteWorkListPresenter.request(funDiv);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // A null or empty key shows every item, as on the list screen; missing
                        // data shows the message instead, null when there was no response.
                        if (result.isSuccess() && result.response.getData() != null) {
                            view.showItems(ExecuteWorkListPresenter.filter(result.response.getData(), key));
                        } else {
                            view.showMessage(result.response == null ? null : result.response.getMessage());
                        }
                    }
                });
            }
        });
    }
}

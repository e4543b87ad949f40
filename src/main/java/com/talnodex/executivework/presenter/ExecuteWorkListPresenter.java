/*
 * Runs one blocking request on the background executor, then switches to the UI thread to close
 * the loading indicator and hand the view either the filtered items or the server's message. The
 * static request and filter are shared with the search presenter, so a change to either alters
 * both screens. The view gets showLoading before the work is queued and dismissLoading first on
 * the way back, so each call pairs them once whatever the outcome.
 */
package com.talnodex.executivework.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.executivework.model.ExecuteWorkItem;
import com.talnodex.executivework.view.ExecuteWorkListView;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.template.Config;
import com.talnodex.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the work the user can execute (the enterprise's templates and plugins) for the list
 * screen, off the UI thread. funDiv tells the server the entry: "3" from a customer, "2" general.
 */
public class ExecuteWorkListPresenter {

    private final ExecuteWorkListView view;

    public ExecuteWorkListPresenter(ExecuteWorkListView view) {
        this.view = view;
    }

    /** Loads the items; a non-empty key keeps only those whose name contains it. */
    public void loadItems(final String key, final String funDiv) {
        // Called on the caller's thread before the task is queued; dismissLoading in the UI
        // runnable closes it on success and on failure alike.
        view.showLoading();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // postSync blocks until the server answers, which is why it runs here off the UI
                // thread; the view is touched only inside the runnable posted below.
                final HttpResult<List<ExecuteWorkItem>> result = request(funDiv);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // A successful call that brings no data falls to the message branch, so
                        // the view is never handed a null list.
                        if (result.isSuccess() && result.response.getData() != null) {
                            view.showItems(filter(result.response.getData(), key));
                        } else {
                            // With no response at all the view is told a null message.
                            view.showMessage(result.response == null ? null : result.response.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks only for executable items (isExecute "1") of the given entry; the TypeToken lets the
     * client parse the data field as a list of items.
     */
    static HttpResult<List<ExecuteWorkItem>> request(String funDiv) {
        return SOSApplication.getInstance().getSyncHttpClient().postSync(Config.getTemplateListUrl(),
                RequestParamsBuilder.create().put("funDiv", funDiv).put("isExecute", "1").build(),
                new TypeToken<List<ExecuteWorkItem>>() {
                });
    }

    /**
     * Case-insensitive substring match under Locale.ROOT: key "Vis" keeps "Visit plan" and drops
     * "Order". A null or empty key returns the very list passed in, not a copy; otherwise a new
     * list keeps the server's order, and items with a null name never match.
     */
    static List<ExecuteWorkItem> filter(List<ExecuteWorkItem> items, String key) {
        if (key == null || key.isEmpty()) {
            return items;
        }
        List<ExecuteWorkItem> found = new ArrayList<ExecuteWorkItem>();
        String wanted = key.toLowerCase(Locale.ROOT);
        for (ExecuteWorkItem item : items) {
            if (item.getName() != null && item.getName().toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(item);
            }
        }
        return found;
    }
}

/*
 * Loads the column list for a customer and routes the outcome to the attached view. loadColumns
 * shows a progress indicator and calls the API. In the callback it hides the indicator, marks
 * columns whose codes were preselected as checked, then either hands the list to the view or shows
 * the empty state. Each view call is posted to the main thread and is skipped when no view is
 * attached.
 */
package com.talnodex.customer.column.presenter;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.column.api.CustomerColumnApi;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.customer.column.view.CustomerColumnView;
import com.talnodex.im.utils.BaseView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.log.AppLogger;

import java.util.List;

public class CustomerColumnPresenter extends MvpPresenter<CustomerColumnView> {
    private static final String TAG = CustomerColumnPresenter.class.getSimpleName();

    CustomerColumnApi api = new CustomerColumnApi();

    public void loadColumns(final String customerCode, String columnType, final List<String> selectedColumns) {
        showLoading();
        api.fetchColumnList(customerCode, columnType, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object data, String headers) {
                // The parsed payload arrives as Object and is cast to the list-wrapping response
                // type.
                onColumnsLoaded((HttpResponse<List<CustomerColumnInfo>>)data, headers);
            }

            protected void onColumnsLoaded(HttpResponse<List<CustomerColumnInfo>> response, String headers) {
                hideLoading();
                // On a response that is not successful only the indicator is hidden; neither
                // columns nor the empty state are shown.
                if (response.isSuccess()) {
                    List<CustomerColumnInfo> columns = response.getData();
                    if (CollectionUtils.isNotEmpty(columns)) {
                        // Checked flags must be set before dispatch, because the view replays them
                        // to its selection listener.
                        markChecked(columns, selectedColumns);
                        dispatchColumns(columns);
                    } else {
                        showEmpty();
                    }
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean serverError, String errorInfo) {
                hideLoading();
                showEmpty();
                AppLogger.log(TAG, "loadColumnListByCustomerCode-->>onFailure:" + statusCode + ";" + errorInfo);
            }
        });
    }

    /**
     * Marks by code membership, so a selection of ["B"] over codes A, B, C checks only B; a null
     * or empty selection leaves every flag as it was.
     */
    private void markChecked(List<CustomerColumnInfo> columns, List<String> selected) {
        if (selected != null && selected.size() > 0) {
            for (CustomerColumnInfo info : columns) {
                if (selected.contains(info.getCode())) {
                    info.setChecked(true);
                }
            }
        }
    }

    private void dispatchColumns(final List<CustomerColumnInfo> columns) {
        if (getView() != null) {
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showColumns(columns);
                }
            });
        }
    }

    private void showEmpty() {
        if (getView() != null) {
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showEmpty();
                }
            });
        }
    }

    private void showLoading() {
        if (getView() != null && getView() instanceof BaseView) {
            // The view is read on the calling thread and captured, so the posted runnable uses
            // that instance.
            final BaseView view = getView();
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showProgress();
                }
            });
        }
    }

    private void hideLoading() {
        if (getView() != null && getView() instanceof BaseView) {
            final BaseView view = getView();
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    view.hideProgress();
                }
            });
        }
    }
}

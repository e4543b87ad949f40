/*
 * Runs customer searches for a search screen built on NetDataHandler. search resets to page 1 and
 * searchMore moves to the next page; each then loads 20 customers for the search text from
 * CustomerRepository on BackgroundExecutor. Each result becomes an unchecked ItemModel with code
 * and name and is delivered to mHandlerListener as a Message carrying the caller's code. Empty
 * pages and failures both go through sendNoCustomers. pageIndex is shared by both entry points.
 */
package com.talnodex.hqcrm.customer.bizhelper;

import android.os.Message;
import android.support.annotation.NonNull;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerListResult;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.entity.ItemModel;
import com.talnodex.log.AppLogger;
import com.talnodex.storage.NetDataHandler;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户搜索助手
 */

public class CustomerSearchBizHelper extends NetDataHandler {

    private final String tag = CustomerSearchBizHelper.class.getSimpleName();
    /**
     * Pages start at 1, and searchMore increments before loading, so the first searchMore after a
     * search asks for page 2.
     */
    private int pageIndex = 1;

    private final CustomerRepository dataSource;

    public CustomerSearchBizHelper() {
        super(SOSApplication.getAppContext(), 0);
        this.dataSource = new CustomerRepository();
    }

    private void searchCustomers(final int what, String searchText) {
        // If a put throws, the stack trace is printed and the partly filled param is still sent.
        JSONObject param = new JSONObject();
        try {
            param.put("type", 1);
            param.put("searchText", searchText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int page = pageIndex;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The page is captured when search or searchMore is called, not when the
                // background task runs.
                dataSource.loadCustomerList(page, 20, 1, null, param, new CustomerDataSource.CustomerListCallback() {
                    @Override
                    public void onSuccess(@NonNull CustomerListResult result) {
                        List<Customer> knldList = result.getRecords();
                        // A null or empty page is told as a page without customers.
                        if (CollectionUtils.isEmpty(knldList)) {
                            sendNoCustomers(what);
                            return;
                        }

                        List<ItemModel> listItemModels = new ArrayList<>();

                        // Each customer becomes one unchecked ItemModel holding only its code and
                        // name, in the order of the records.
                        for (Customer knld : knldList) {
                            ItemModel temp_s = new ItemModel();
                            temp_s.setChecked(false);
                            temp_s.setCode(knld.getCode());
                            temp_s.setName(knld.getName());
                            listItemModels.add(temp_s);
                        }

                        Message message = new Message();
                        message.what = what;
                        message.obj = listItemModels;

                        // The listener is called directly from the data callback with no thread
                        // switch here, and the page is dropped when no listener is set.
                        if (mHandlerListener != null) {
                            mHandlerListener.onMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(int type, String desc) {
                        // A failure is logged and told as a page without customers, which ends
                        // the loading.
                        AppLogger.log(tag, desc);
                        sendNoCustomers(what);
                    }
                });
            }
        });
    }

    /**
     * As NetDataHandler tells a page without customers: nothing found for a first page, an empty
     * following page otherwise.
     */
    private void sendNoCustomers(int what) {
        Message message = new Message();
        // Example: when what equals MSG_FIRST_PAGE the listener gets MSG_NOTHING; any other code,
        // such as 258, passes through unchanged, with an empty list in both cases.
        message.what = what == MSG_FIRST_PAGE ? MSG_NOTHING : what;
        message.obj = new ArrayList<ItemModel>();
        if (mHandlerListener != null) {
            mHandlerListener.onMessage(message);
        }
    }

    @Override
    public void search(String key_searchText) {
        // The parent's reset runs first, then pageIndex goes back to 1, before the first page is
        // requested.
        reset();
        // 257: first page of results
        searchCustomers(257, key_searchText);
    }

    @Override
    public void searchMore(String key_searchText) {
        // The page advances even if the previous load failed, so a failed page is skipped rather
        // than asked for again.
        pageIndex++;
        // 258: next page of results
        searchCustomers(258, key_searchText);
    }

    @Override
    public void reset() {
        super.reset();
        pageIndex = 1;
    }
}

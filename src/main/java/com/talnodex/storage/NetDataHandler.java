package com.talnodex.storage;

import android.content.Context;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerListResult;
import com.talnodex.entity.ItemModel;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.template.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a pick list from the server a page of 20 at a time and hands each page to its callback
 * as a Message whose obj is the page's ItemModels: 257 a first page, 258 a following page, 261 a
 * first page that is also the last, 262 nothing found. The list of dataType 1 is the customers
 * whose name holds the keyword.
 */
public class NetDataHandler extends DbHandler {

    public static final int MSG_FIRST_PAGE = 257;
    public static final int MSG_NEXT_PAGE = 258;
    public static final int MSG_ONLY_PAGE = 261;
    public static final int MSG_NOTHING = 262;
    public static final int PAGE_SIZE = 20;

    protected final int dataType;
    protected Context context;
    private int pageIndex = 1;

    public NetDataHandler(Context context, int dataType) {
        super(context);
        this.context = context;
        this.dataType = dataType;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(SpeechCallback callback) {
        mHandlerListener = callback;
    }

    /** Starts again at the first page. */
    public void reset() {
        pageIndex = 1;
    }

    public void search(String keyword) {
        reset();
        load(keyword, false);
    }

    /** The list of dataType 6: searched the same way, from the first page. */
    public void searchAlternate(String keyword) {
        search(keyword);
    }

    public void searchMore(String keyword) {
        pageIndex++;
        load(keyword, true);
    }

    private void load(final String keyword, final boolean more) {
        final int page = pageIndex;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<CustomerListResult> result = SOSApplication.getInstance().getSyncHttpClient()
                        .requestTyped(Config.getSelectCustomerListByPageUrl(), RequestParamsBuilder.create()
                                .put("pageIndex", page)
                                .put("pageSize", PAGE_SIZE)
                                .put("searchText", keyword == null ? "" : keyword)
                                .build(), new TypeToken<CustomerListResult>() {
                        });
                List<ItemModel> items = new ArrayList<ItemModel>();
                if (result.isSuccess() && result.response.getData() != null
                        && result.response.getData().getRecords() != null) {
                    for (Customer customer : result.response.getData().getRecords()) {
                        ItemModel item = new ItemModel();
                        item.setCode(customer.getCode());
                        item.setName(customer.getName());
                        items.add(item);
                    }
                }
                Message message = new Message();
                message.obj = items;
                if (more) {
                    message.what = MSG_NEXT_PAGE;
                } else if (items.isEmpty()) {
                    message.what = MSG_NOTHING;
                } else {
                    message.what = items.size() < PAGE_SIZE ? MSG_ONLY_PAGE : MSG_FIRST_PAGE;
                }
                if (mHandlerListener != null) {
                    mHandlerListener.onMessage(message);
                }
            }
        });
    }
}

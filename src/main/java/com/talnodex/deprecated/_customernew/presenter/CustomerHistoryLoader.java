/*
 * Wraps the repository's history load in a task on the shared background executor and turns its
 * callback into messages on the page's Handler, so the page receives the result on that handler's
 * own thread. A caller builds one loader with its handler and then calls loadRecords for each page
 * it wants. Each call is a separate submission, and the handler tells the replies apart only by
 * message code.
 */
package com.talnodex.deprecated._customernew.presenter;

import android.os.Handler;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.source.CustomerRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a customer's history records off the main thread and hands it to the page's
 * handler: message 607 carries the records, 608 tells that loading failed.
 */
public class CustomerHistoryLoader {

    public static final int MSG_RECORDS_LOADED = 607;
    public static final int MSG_LOAD_FAILED = 608;

    private final Handler handler;
    /**
     * One repository is made per loader, and every loadRecords call of this loader goes through
     * it.
     */
    private final CustomerRepository dataSource = new CustomerRepository();

    public CustomerHistoryLoader(Handler handler) {
        this.handler = handler;
    }

    public void loadRecords(final String customerCode, final int pageSize, final int pageIndex) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadHistoryLogs(customerCode, pageSize, pageIndex, new DataCallback<List<HistoryLog>>() {
                    @Override
                    public void onSuccess(List<HistoryLog> logs) {
                        // A null list from the repository becomes an empty one, so the obj of
                        // message 607 is never null and an empty page looks the same as no
                        // records.
                        List<HistoryLog> records = logs == null ? new ArrayList<HistoryLog>() : logs;
                        handler.obtainMessage(MSG_RECORDS_LOADED, records).sendToTarget();
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // Neither errCode nor msg is forwarded, so the handler learns only that
                        // this page failed.
                        handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    }
                });
            }
        });
    }
}

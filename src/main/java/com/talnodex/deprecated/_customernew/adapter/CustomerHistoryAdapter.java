package com.talnodex.deprecated._customernew.adapter;

import android.content.Context;

import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.page.history_records.HistoryRecordsAdapter;

import java.util.List;

/**
 * The customer history timeline of the older customer screens: the rows of
 * {@link HistoryRecordsAdapter}, filled page by page.
 */
public class CustomerHistoryAdapter extends HistoryRecordsAdapter {

    private boolean historyMode;

    public CustomerHistoryAdapter(Context context) {
        super(context);
    }

    public void setHistoryMode(boolean historyMode) {
        this.historyMode = historyMode;
    }

    /** Appends one page of records; the caller calls notifyDataSetChanged afterwards. */
    public void addData(List<HistoryLog> records) {
        addItems(records);
    }
}

/*
 * Satisfies DailyRecordLoader with a load that does nothing: it reads no arguments and never calls
 * the callback, so the caller receives no result.
 */
package com.talnodex.desktop_widget.daily_record.fetch;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.plugin.template.entity.ApprovalInstance;

import java.util.List;
import java.util.Map;

public class NoopRecordLoader implements DailyRecordLoader {

    private final Context context;

    public NoopRecordLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(Map<String, ?> params, DataCallback<List<ApprovalInstance>> dataCallback) {
    }
}

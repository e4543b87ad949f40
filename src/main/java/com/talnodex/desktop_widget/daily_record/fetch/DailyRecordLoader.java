/*
 * Declares one asynchronous operation that fetches approval instances and reports a list or a
 * failure through a DataCallback.
 */
package com.talnodex.desktop_widget.daily_record.fetch;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.plugin.template.entity.ApprovalInstance;

import java.util.List;
import java.util.Map;

public interface DailyRecordLoader {

    void load(Map<String, ?> params, DataCallback<List<ApprovalInstance>> dataCallback);
}

/*
 * Narrows createItemHolder so that subclasses return a DebugSettingBaseItemHolder, whose initViews
 * and bindItem then receive BaseListAdapter's find-views and bind calls.
 */
package com.talnodex.debugsetting.base;

import android.content.Context;

import java.util.List;

/**
 * A list adapter whose rows are {@link DebugSettingBaseItemHolder}s.
 */
public abstract class DebugSettingBaseAdapter<T> extends BaseListAdapter<T> {

    public DebugSettingBaseAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    protected abstract DebugSettingBaseItemHolder<T> createItemHolder(Context context);
}

package com.talnodex.debugsetting.base;

import android.content.Context;

/**
 * A row of a {@link DebugSettingBaseAdapter}: it finds its views in initViews and shows an item
 * in bindItem (the third argument is the number of rows).
 */
public abstract class DebugSettingBaseItemHolder<T> extends BaseViewHolder2<T> {

    public DebugSettingBaseItemHolder(Context context) {
        super(context);
    }

    public abstract void initViews();

    public abstract void bindItem(T item, int position, int type);

    @Override
    public void findViews() {
        initViews();
    }

    @Override
    public void bindData(T item, int position, int count) {
        bindItem(item, position, count);
    }
}

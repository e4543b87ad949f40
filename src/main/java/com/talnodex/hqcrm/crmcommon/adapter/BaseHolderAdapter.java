/*
 * Base for RecyclerDataAdapter subclasses that declare a ViewHolder type, passing null to the
 * parent constructor. AnimationType has source retention, so it is discarded at compile time and
 * only marks source code.
 */
package com.talnodex.hqcrm.crmcommon.adapter;

import android.support.v7.widget.RecyclerView;

import com.talnodex.common.adapter.RecyclerDataAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带有ViewHolder声明的Adapter
 */

public abstract class BaseHolderAdapter<DATA, VH extends RecyclerView.ViewHolder> extends RecyclerDataAdapter<DATA, VH> {

    protected static final String TAG = BaseHolderAdapter.class.getSimpleName();

    protected BaseHolderAdapter() {
        super(null);
    }

    /**
     * 动画类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationType {
    }



}

package com.talnodex.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The row holder of a {@link SimpleQuickAdapter}.
 */
public class QuickViewHolder extends BaseViewHolder {

    public QuickViewHolder(View view) {
        super(view);
    }
}

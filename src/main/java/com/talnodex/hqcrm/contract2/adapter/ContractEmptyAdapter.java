/*
 * Gives a header-capable list adapter an empty state built from its own layout and lets the caller
 * set the text that appears in it.
 */
package com.talnodex.hqcrm.contract2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;

import com.talnodex.mgm.R;

public class ContractEmptyAdapter extends HeaderRvAdapter {
    private String message;

    public ContractEmptyAdapter(Context context) {
        super(context);
        setEmptyLayoutId(R.layout.empty_layout2);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onBindEmptyView(View emptyView) {
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_msg);
        // A null or empty message leaves whatever text the empty layout already holds.
        if (!TextUtils.isEmpty(message)){
            textView.setText(message);
        }
    }


}

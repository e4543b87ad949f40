/*
 * Supplies the empty-state layout to the HeaderRvAdapter base and fills its message text from
 * setMessage when that view is bound.
 */
package com.talnodex.hqcrm.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.R;

import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;

public class EmptyMessageAdapter extends HeaderRvAdapter {

    private String message;

    public EmptyMessageAdapter(Context context) {
        super(context);
        setEmptyLayoutId(R.layout.empty_layout2);
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    @Override
    protected void onBindEmptyView(View empty) {
        TextView msg = (TextView) empty.findViewById(R.id.empty_msg);
        // A null or empty message leaves the text the layout already holds, or whatever an earlier
        // bind set.
        if (!TextUtils.isEmpty(message)) {
            msg.setText(message);
        }
    }
}

/*
 * Group adapter whose empty view shows the text set by setEmptyMessage and always blanks its hint
 * line.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.hqcrm.crmcommon.adapter.GroupRvAdapter;

import com.talnodex.mgm.R;

public class EmptyMessageAdapter extends GroupRvAdapter {

    private String text;

    public EmptyMessageAdapter(Context context) {
        super(context);
    }

    public void setEmptyMessage(String msg){
        text = msg;
    }

    @Override
    protected void onBindEmptyView(View holder) {
        TextView msg = (TextView) holder.findViewById(R.id.empty_msg);
        TextView hint = (TextView) holder.findViewById(R.id.empty_hint);
        // A null or empty text leaves empty_msg unchanged, so it keeps the text it already has.
        if(!TextUtils.isEmpty(text)){
            msg.setText(text);
        }
        hint.setText("");
    }

}

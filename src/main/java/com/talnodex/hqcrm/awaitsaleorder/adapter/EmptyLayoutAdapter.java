/*
 * Empty-state adapter on HeaderRvAdapter whose empty view comes from R.layout.empty_layout2.
 * onBindEmptyView shows the text given to setMessage and picks the image from the network state.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;
import com.talnodex.lib.common.utils.NetworkUtil;

import com.talnodex.mgm.R;

/**
 * Description : 带自定义数据图片的空列表
 */
public class EmptyLayoutAdapter extends HeaderRvAdapter {

    private String message;

    public EmptyLayoutAdapter(Context context) {
        super(context);
        // This layout must contain empty_img and empty_msg, because onBindEmptyView casts both
        // lookups and uses them without null checks.
        setEmptyLayoutId(R.layout.empty_layout2);
    }

    public void setMessage(String msg) {
        message = msg;
    }

    @Override
    protected void onBindEmptyView(View holder) {
        ImageView img = (ImageView) holder.findViewById(R.id.empty_img);
        TextView msg = (TextView) holder.findViewById(R.id.empty_msg);
        msg.setText(TextUtils.isEmpty(message) ? "" : message);
        // Connectivity is checked on every bind, so the image reflects the network state at bind
        // time: offline rows get empty_net and online rows get empty_crmproject.
        boolean isOnLine = NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext());
        if (!isOnLine) {
            Drawable networkDrawable = ContextCompat.getDrawable(context,R.drawable.empty_net);
            img.setImageDrawable(networkDrawable);
        } else {
            Drawable crmProjectBg = ContextCompat.getDrawable(context,R.drawable.empty_crmproject);
            img.setImageDrawable(crmProjectBg);
        }
    }
}

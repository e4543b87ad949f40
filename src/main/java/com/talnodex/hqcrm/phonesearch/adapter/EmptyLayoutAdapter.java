/*
 * Supplies the header and empty-state views that wrap a separately set content adapter. The
 * constructor registers one header layout and an empty layout. When bound, the empty view shows a
 * fixed image and the last message given to setEmptyMessage, and every header shows the same fixed
 * string.
 */
package com.talnodex.hqcrm.phonesearch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;

import com.talnodex.mgm.R;

public class EmptyLayoutAdapter extends HeaderRvAdapter {

    /**
     * This is read only when the empty view is bound, so it must be set before that view is shown.
     */
    private String emptyMessage;

    public EmptyLayoutAdapter(Context context) {
        super(context);
        setEmptyLayoutId(R.layout.empty_layout);
        addHeaderLayouts(new int[]{R.layout.crmsearch_title_layout});
    }

    public void setEmptyMessage(String msg) {
        emptyMessage = msg;
    }

    @Override
    protected void onBindEmptyView(View emptyView) {
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_img);
        TextView tvText = (TextView) emptyView.findViewById(R.id.empty_msg);
        TextView tvHint = (TextView) emptyView.findViewById(R.id.empty_hint);

        imageView.setImageResource(R.drawable.empty_nothing);
        // A null or empty message is shown as empty text, and the hint line is always blanked.
        tvText.setText(TextUtils.isEmpty(emptyMessage) ? "" : emptyMessage);
        tvHint.setText("");
    }

    @Override
    protected void onBindHeaderView(View headerView, int headerPos, boolean isEmptyHeader) {
        ((TextView) headerView.findViewById(R.id.tv_name)).setText(StringResolver.getString(R.string.yiyoucilianxiren));
    }
}

/*
 * Supplies the empty state and a single title header for a project search list built on
 * HeaderRvAdapter. When there are no rows, the empty layout shows a fixed image and the message
 * last stored through setMessage, and the header shows a translated title string.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

public class ProjectSearchEmptyAdapter extends HeaderRvAdapter{

    private String message;

    public ProjectSearchEmptyAdapter(Context context) {
        super(context);
        setEmptyLayoutId(R.layout.empty_layout);
        addHeaderLayouts(new int[]{
                R.layout.crmsearch_title_layout
        });
    }

    /**
     * Only stores the text, which is read the next time the empty view is bound.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onBindEmptyView(View emptyView) {
        ImageView imageView = emptyView.findViewById(R.id.empty_img);
        TextView msg = emptyView.findViewById(R.id.empty_msg);
        TextView hint = emptyView.findViewById(R.id.empty_hint);
        imageView.setImageResource(R.drawable.empty_nothing);
        // A null or empty message becomes an empty string so a reused view keeps no old text, and
        // the hint line is always cleared.
        msg.setText(TextUtils.isEmpty(message) ? "" : message);
        hint.setText("");
    }

    @Override
    protected void onBindHeaderView(View view, int viewType, boolean isEmpty) {
        TextView title = view.findViewById(R.id.tv_name);
        title.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.yiyoutongmingxiangmu)));
    }
}

/*
 * Shows a link message. The "link" extension entry is parsed with Gson into a LinkBean and turned
 * into a view by LinkViewHelper with the chat bubble background. The view is made clickable to
 * open the link from the hosting Activity. On a null bean or any exception the container is left
 * empty, and the exception is only logged.
 */
package com.talnodex.im.message_history.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talnodex.dao.LinkBean;
import com.talnodex.im.LinkViewHelper;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

public class LinkMessageView extends BaseMessageView {

    @BindView(R.id.content_container)
    LinearLayout contentContainer;

    private static final String TAG = LinkMessageView.class.getSimpleName();

    public LinkMessageView(@NonNull Context context) {
        this(context, null);
    }

    public LinkMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_link;
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // Cleared first so a reused view never shows the previous message's link. On failure the
        // container stays empty.
        contentContainer.removeAllViews();
        try {
            final LinkBean linkBean = new Gson().fromJson(getData().getExtention().get("link"), LinkBean.class);
            if (linkBean != null) {
                View view = LinkViewHelper.createLinkView(getContext(), linkBean);
                view.setBackgroundResource(R.drawable.chat_message_bg);
                contentContainer.addView(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casts the context to Activity at click time. linkBean is final, so the
                        // listener keeps the bean parsed during this refresh.
                        LinkViewHelper.openLink((Activity) getContext(), linkBean);
                    }
                });
            }


        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        }
    }
}

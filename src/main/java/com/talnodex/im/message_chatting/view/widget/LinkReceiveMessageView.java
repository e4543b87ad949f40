/*
 * Shows an incoming link message as a card built from the item's "link" attribute. Tapping the
 * card opens the link through LinkViewHelper, and a long press hands the item to the host
 * callback. If the attribute cannot be parsed, the container is left empty.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.dao.LinkBean;
import com.talnodex.im.LinkViewHelper;

import com.talnodex.mgm.R;

public class LinkReceiveMessageView extends AbsReceiveMessageView {

    @BindView(R.style.textview_customer_add)
    LinearLayout contentContainer;

    public LinkReceiveMessageView(@NonNull Context context) {
        this(context, null);
    }

    public LinkReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_link;
    }

    @Override
    public void bindData() {
        super.bindData();

        // Views are reused and every bind adds a new card, so the old one is cleared first;
        // otherwise binding twice would stack two cards.
        contentContainer.removeAllViews();

        // A missing attribute becomes "", and any input for which createFromJson returns null
        // skips the card, leaving the container empty.
        final LinkBean link = LinkBean.createFromJson(getData().getStringAttribute("link", ""));
        if (link != null) {
            View child = LinkViewHelper.createLinkView(getContext(), link);
            child.setBackgroundResource(R.drawable.chat_message_received_bg);

            contentContainer.addView(child);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The view's context must be an Activity here; any other context fails the
                    // cast when the card is tapped.
                    LinkViewHelper.openLink((Activity) getContext(), link);
                }
            });
            child.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The item is stored under R.id.data so that onMessageLongClick can read the
                    // message from the view; returning true stops a tap from following the long
                    // press.
                    v.setTag(R.id.data, getData());
                    if (getCallback() != null) {
                        getCallback().onMessageLongClick(v);
                    }
                    return true;
                }
            });
        }
    }

}

/*
 * Shows an outgoing link message: it rebuilds the link card from the item's "link" attribute on
 * every bind and shows a spinner or a failure indicator from the send status. Taps on the card
 * open the link, long presses and taps on the status view go to the host callback with the item
 * attached as a tag. The card and the status widgets are set up independently, so the status
 * display is updated even when the link cannot be parsed.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.dao.LinkBean;
import com.talnodex.im.LinkViewHelper;

import com.talnodex.mgm.R;

public class LinkSendMessageView extends AbsSendMessageView {

    @BindView(R.style.textview_customer_add)
    LinearLayout contentContainer;

    @BindView(2131495372)
    ProgressBar progressBar;

    @BindView(2131495029)
    View statusView;

    public LinkSendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public LinkSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_link;
    }

    @Override
    public void bindData() {
        super.bindData();

        // The item is put under R.id.data because onStatusClick receives only the view and reads
        // the message from this tag.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(v);
                }
            }
        });

        // Clearing first keeps a reused view at one card; without it every bindData call would add
        // another.
        contentContainer.removeAllViews();

        // An absent attribute is read as "", and when createFromJson returns null no card is
        // added, while the status widgets below are still updated.
        final LinkBean link = LinkBean.createFromJson(getData().getStringAttribute("link", ""));
        if (link != null) {
            View child = LinkViewHelper.createLinkView(getContext(), link);
            // Uses the outgoing card background, where the receive view uses
            // chat_message_received_bg.
            child.setBackgroundResource(R.drawable.chat_message_send_card_bg);

            contentContainer.addView(child);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Assumes the view's context is an Activity; any other context fails this cast
                    // when the card is tapped.
                    LinkViewHelper.openLink((Activity) getContext(), link);
                }
            });
            child.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so the card's click does not open the
                    // link as well.
                    v.setTag(R.id.data, getData());
                    if (getCallback() != null) {
                        getCallback().onMessageLongClick(v);
                    }
                    return true;
                }
            });
        }

        // Only SUCCESS, FAIL and INPROGRESS change the widgets; for any other status both keep
        // whatever visibility they had before this bind.
        switch (getData().getStatus()) {
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;

            case FAIL:
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;

            case INPROGRESS:
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                break;
        }
    }

}

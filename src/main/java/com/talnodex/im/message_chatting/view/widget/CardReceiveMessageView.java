/*
 * Chat row that shows a structured card message inside the received-row layout. bindData parses
 * the item's "content" string attribute into a SmartMessage and has a SmartCardView build the card
 * view. It then places the card in a container sized to three quarters of the screen width, with a
 * background chosen by message direction. A tap on the container navigates using the SmartMessage.
 * A long press tags the container with the item and reports it to the callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.ChatNavigator;
import com.talnodex.im.smartmessage.SmartCardView;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.DisplayUtil;
import com.hyphenate.chat.EMMessage;

import com.talnodex.mgm.R;

public class CardReceiveMessageView extends AbsReceiveMessageView {


    @BindView(R.id.fl_card_container)
    LinearLayout cardContainer;
    /**
     * Created in initView, which runs from the base constructor. The field has no initialiser, so
     * that value is kept after the constructor chain completes.
     */
    private SmartCardView cardView;

    public CardReceiveMessageView(@NonNull Context context) {
        this(context, null);
    }

    public CardReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_card;
    }

    @Override
    protected void initView() {
        super.initView();

        cardView = new SmartCardView(getContext());
    }

    @Override
    public void bindData() {
        super.bindData();

        // A missing attribute is parsed as an empty string.
        final SmartMessage smartMessage = SmartMessage.parse(getData().getStringAttribute("content", ""));
        // Direction is checked, so a sent item shown in this view gets the send-card background.
        final boolean isReceive = getData().getDirection() == EMMessage.Direct.RECEIVE;

        ViewGroup.LayoutParams lp = cardContainer.getLayoutParams();
        lp.width = getMaxWidth();
        cardContainer.setLayoutParams(lp);

        // Cleared on each bind so a reused row does not keep the previous card. When createView
        // returns null, the container stays empty.
        cardContainer.removeAllViews();

        View view = cardView.createView(smartMessage, null);
        if (view != null) {
            if (isReceive) {
                view.setBackgroundResource(R.drawable.chat_message_received_bg);
            } else {
                view.setBackgroundResource(R.drawable.chat_message_send_card_bg);
            }
            cardContainer.addView(view);
        }

        cardContainer.setOnClickListener(new OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {

                VdsAgent.onClick(this, view);

                // Casts the context to Activity, so this view must be created with an Activity
                // context.
                ChatNavigator.navigate((Activity) getContext(), smartMessage);
            }
        });
        cardContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The item is stored on the view under R.id.data, so the callback, which receives
                // only the view, can read it.
                v.setTag(R.id.data, CardReceiveMessageView.this.getData());
                if (CardReceiveMessageView.this.getCallback() != null) {
                    CardReceiveMessageView.this.getCallback().onContentLongClick(v);
                }

                return true;
            }
        });


    }

    private int maxWidth;

    // Three quarters of the screen width, computed once.
    private int getMaxWidth() {
        // Zero means the width has not been computed yet. For a screen 1080 pixels wide, 1080 >> 2
        // = 270, so maxWidth = 1080 - 270 = 810.
        if (maxWidth == 0) {
            int max = DisplayUtil.getScreenSize(getContext())[0];
            maxWidth = max - (max >> 2);
        }
        return maxWidth;
    }
}

/*
 * Shows a received text message in a chat bubble with link-aware text, and switches to a notice
 * bubble with an icon when the message carries the isGroupNotice attribute. initView creates the
 * link helper and a double-tap detector once. bindData then runs for each message: it sets the
 * width limit, fills the text and replaces every listener on tv. Double-tapping opens the text
 * full screen, a long press hands the view to the callback, and a tap on a group notice opens its
 * detail screen using the noticeObject attribute.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.view.activity.IMGroupNoticeDetailActivity;
import com.talnodex.im.message_chatting.SpanLinkIdentifier;
import com.talnodex.im.message_chatting.view.widget.span.SpanLinkHelper;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.view.impl.FullScreenContentActivity;
import com.talnodex.mgm.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.DisplayUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class TextReceiveMessageView extends AbsReceiveMessageView {


    @BindView(R.id.content_text)
    TextView tv;

    @BindView(R.id.iv_group_notice)
    ImageView iv_group_notice;

    private SpanLinkHelper spanLinkHelper;
    private GestureDetector gestureDetector; //双击全屏显示

    public TextReceiveMessageView(@NonNull Context context) {
        this(context, null);
    }

    public TextReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_text;
    }

    /**
     * spanLinkHelper is created in initView, so this must be called only after initView has run.
     */
    public void setSpanLinkIdentifyer(SpanLinkIdentifier spanLinkIdentifier) {
        spanLinkHelper.setSpanLinkIdentifier(spanLinkIdentifier);
    }

    @Override
    protected void initView() {
        super.initView();

        spanLinkHelper = new SpanLinkHelper();

        // The listener reads getData() when the tap happens, so a double tap shows whichever
        // message is bound at that moment.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                EMTextMessageBody textMessageBody = (EMTextMessageBody) getData().getBody();
                openFullScreenContent(getContext(), textMessageBody.getMessage());

                return true;
            }
        });
    }


    @Override
    public void bindData() {
        super.bindData();
        // Caps the bubble at three quarters of the screen width; see getMaxWidth.
        tv.setMaxWidth(getMaxWidth());

        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Tagging the view with the message lets the callback find which message was
                // pressed from the view alone.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });


        boolean isGroupNotice = getData().getBooleanAttribute("isGroupNotice", false);
        EMTextMessageBody textMessageBody = (EMTextMessageBody) getData().getBody();
        String messageContent = textMessageBody.getMessage();

        spanLinkHelper.showText(getContext(), tv, messageContent);

        if (isGroupNotice) {
            iv_group_notice.setVisibility(VISIBLE);
            tv.setBackgroundResource(R.drawable.chat_bubble_notice_left);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openGroupNotice(getContext(), getData().getMessage());
                }
            });
        } else {
            tv.setBackgroundResource(R.drawable.chat_message_received_bg);
            // bindData can run again on the same view, so the click listener is cleared here.
            // Otherwise a plain message would keep the notice handler set by an earlier binding.
            tv.setOnClickListener(null);
            iv_group_notice.setVisibility(GONE);
        }

        // Every touch goes to gestureDetector first. Returning true from onTouch consumes the
        // event, so this result decides whether tv's own click and long-click handling still
        // receives it.
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private int getMaxWidth() {
        int[] windowSize = DisplayUtil.getScreenSize(getContext());
        int windowWidth = windowSize[0];

        // windowWidth >> 2 is a floor division by four, so a width of 1080 gives 1080 - 270 = 810.
        return windowWidth - (windowWidth >> 2);
    }

    private void openFullScreenContent(Context context, String content) {
        Intent intent = new Intent(context, FullScreenContentActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    private void openGroupNotice(Context context, EMMessage message) {
        try {
            // An empty or absent noticeObject opens nothing. Any exception from parsing or
            // starting the activity is caught, and the tap then does nothing.
            String noticeObject = getData().getStringAttribute("noticeObject", "");
            if (!TextUtils.isEmpty(noticeObject)) {
                GroupNotice notice = GroupNotice.parse(noticeObject);
                Intent intent = new Intent(context, IMGroupNoticeDetailActivity.class);
                String gruopCode = MessageUtils.getGroupCode(message);
                intent.putExtra("groupCode", gruopCode);
                intent.putExtra("notice", notice);
                context.startActivity(intent);
            }
        } catch (Exception e) {

        }

    }

}

/*
 * Shows a sent text message: link-aware text in a bubble, a progress bar while sending, a status
 * view on failure, and optional duang and group-notice icons. initView creates the link helper,
 * the cache helper and a double-tap detector once. bindData runs for each message and sets the
 * listeners and visibilities from that message's current data. While the message is still being
 * created or sent, bindData registers a callback with the MessageSendQueue sender, and that
 * callback later switches the progress and status views on the UI thread.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.db.cache.DbCacheHelper;
import com.talnodex.im.view.activity.IMGroupNoticeDetailActivity;
import com.talnodex.im.message_chatting.SpanLinkIdentifier;
import com.talnodex.im.message_chatting.view.widget.span.SpanLinkHelper;
import com.talnodex.im.send.message.MessageSendQueue;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.view.impl.FullScreenContentActivity;
import com.talnodex.mgm.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.StringUtils;
import com.talnodex.util.DisplayUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class TextSendMessageView extends AbsSendMessageView {


    @BindView(R.id.content_text)
    TextView tv;

    @BindView(R.id.msg_status)
    View statusView;

    @BindView(R.id.progress_bar)
    ProgressBar pb;

    @BindView(R.id.iv_duang)
    ImageView iv_duang;

    @BindView(R.id.iv_group_notice)
    ImageView iv_group_notice;

    private SpanLinkHelper spanLinkHelper;
    private GestureDetector gestureDetector;

    /**
     * Created in initView; bindData asks it whether the duang icon shows for the bound message.
     */
    private DbCacheHelper dbCacheHelper;

    public TextSendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public TextSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_text;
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
        dbCacheHelper = new DbCacheHelper();

        // The listener reads getData() at tap time, so a double tap opens the full text of
        // whichever message is bound then.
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

        // Taps on the status view go to the callback with the message tagged on the view, in the
        // same way as long presses.
        statusView.setOnClickListener(new OnClickListener() {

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

        // If dbCacheHelper is null, isDuang stays false: iv_duang keeps its earlier visibility and
        // no leading spaces are added for it.
        boolean isDuang = false;
        if (dbCacheHelper != null) {
            // The decision is keyed by the message id and by the chat id taken from the message.
            boolean flag = dbCacheHelper.shouldShowDuang(getData().getMsgId(), MessageUtils.getChatId(getData().getMessage()));
            if (flag) {
                iv_duang.setVisibility(VISIBLE);
                isDuang = true;
            } else {
                iv_duang.setVisibility(GONE);
            }
        }

        // SUCCESS hides both indicators and FAIL shows only statusView. CREATE and INPROGRESS show
        // only the progress bar until the sender callback reports back.
        switch (getData().getStatus()) {
            case SUCCESS:
                pb.setVisibility(GONE);
                statusView.setVisibility(GONE);
                break;
            case FAIL:
                pb.setVisibility(GONE);
                statusView.setVisibility(VISIBLE);
                break;
            case CREATE:
            case INPROGRESS:
                pb.setVisibility(VISIBLE);
                statusView.setVisibility(GONE);
                // The sender callbacks change view visibility, so each one goes through
                // runOnUiThread. onError also notifies the user that sending failed.
                MessageSendQueue.getInstance().getSender().putCallback(getData().getMessage(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pb.setVisibility(GONE);
                                statusView.setVisibility(GONE);
                            }
                        });
                    }

                    @Override
                    public void onError(int i, final String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pb.setVisibility(GONE);
                                statusView.setVisibility(VISIBLE);
                                StringUtils.notifySendFailed(getContext());
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress reports bring back the sending state and hide the
                                // status view even if an earlier error had shown it.
                                statusView.setVisibility(GONE);
                                pb.setVisibility(VISIBLE);
                            }
                        });
                    }
                });
                break;
        }

        boolean isGroupNotice = getData().getBooleanAttribute("isGroupNotice", false);
        EMTextMessageBody textMessageBody = (EMTextMessageBody) getData().getBody();
        String messageContent = textMessageBody.getMessage();

        // Three leading spaces are added whenever the duang or group-notice icon is shown; for
        // example, the text "hi" reaches tv as "   hi".
        if (isDuang || isGroupNotice) {
            messageContent = "   " + messageContent;
        }

        spanLinkHelper.showText(getContext(), tv, messageContent);

        if (isGroupNotice) {
            iv_group_notice.setVisibility(VISIBLE);
            tv.setBackgroundResource(R.drawable.chat_bubble_notice_right);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openGroupNotice(getContext(), getData().getMessage());
                }
            });
        } else {
            tv.setBackgroundResource(R.drawable.chat_message_send_bg);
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

        // windowWidth >> 2 floors the division by four, so a width of 720 gives 720 - 180 = 540,
        // and 1081 gives 1081 - 270 = 811.
        return windowWidth - (windowWidth >> 2);
    }

    private void openFullScreenContent(Context context, String content) {
        Intent intent = new Intent(context, FullScreenContentActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * message supplies only the group code for the intent; the notice itself comes from the
     * noticeObject attribute of getData().
     */
    private void openGroupNotice(Context context, EMMessage message) {
        try {
            // An empty noticeObject opens nothing. Any exception from parsing or starting the
            // activity is logged, and the tap then opens nothing.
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
            Log.e("TextSendMessageView", "Failed to open group notice", e);
        }

    }

}

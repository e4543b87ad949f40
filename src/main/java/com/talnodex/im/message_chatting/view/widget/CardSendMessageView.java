/*
 * Renders an outgoing smart-card chat message and keeps its send-status views in step with that
 * message. bindData parses the "content" attribute into a SmartMessage and sizes the card
 * container to a capped width. It fills the container using the SmartCardView built in initView,
 * so initView must run first. Taps navigate, while long presses and status taps go to the host
 * callback. The message status picks which of the spinner and status view show, and while a send
 * is pending an EMCallBack registered with the shared MessageSendQueue sender updates them.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.ChatNavigator;
import com.talnodex.im.send.message.MessageSendQueue;
import com.talnodex.im.smartmessage.SmartCardView;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.mgm.R;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.StringUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

public class CardSendMessageView extends AbsSendMessageView {
    @BindView(2131493905)
    LinearLayout cardContainer;
    @BindView(2131495226)
    ProgressBar pb;
    @BindView(2131495029)
    View statusView;

    /**
     * Cached card width in pixels; 0 means not yet computed.
     */
    private int maxWidth;

    /**
     * Created once in initView and reused on every bind, so a rebind makes a new card view but not
     * a new renderer.
     */
    private SmartCardView cardRenderer;

    public CardSendMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public CardSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_card;
    }

    @Override
    protected void initView() {
        super.initView();
        cardRenderer = new SmartCardView(getContext());
    }

    @Override
    public void bindData() {
        super.bindData();

        // Tagging the tapped view with the bound message under R.id.data lets the callback tell
        // which message was tapped; with no callback set the tap does nothing.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                view.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(view);
                }
            }
        });

        // A message lacking a "content" attribute is parsed from the empty string, and the result
        // is passed to the renderer and to navigation as is.
        final SmartMessage message = SmartMessage.fromJson(getData().getStringAttribute("content", ""));

        if (getData().getDirection() == EMMessage.Direct.RECEIVE) {
        }

        ViewGroup.LayoutParams params = cardContainer.getLayoutParams();
        params.width = getMaxWidth();
        cardContainer.setLayoutParams(params);

        // bindData can run again on the same view, so old children are cleared first or each bind
        // would stack another card. If createView returns null, the container stays empty but
        // keeps its width and listeners.
        cardContainer.removeAllViews();
        View cardView = cardRenderer.createView(message, null);
        if (cardView != null) {
            cardView.setBackgroundResource(R.drawable.chat_message_send_card_bg);
            cardContainer.addView(cardView);
        }
        cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The cast needs the view's context to be an Activity; any other context throws
                // ClassCastException here.
                ChatNavigator.navigate((Activity) getContext(), message);
            }
        });
        cardContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(view);
                }
                return true;
            }
        });

        // SUCCESS hides both indicators, while CREATE and FAIL show only the status view, so an
        // unsent message looks the same as a failed one.
        switch (getData().getStatus()) {
            case SUCCESS:
                pb.setVisibility(GONE);
                statusView.setVisibility(GONE);
                break;
            case CREATE:
            case FAIL:
                pb.setVisibility(GONE);
                statusView.setVisibility(VISIBLE);
                break;
            // INPROGRESS and any unlisted status show the spinner until the sender's callback.
            case INPROGRESS:
            default:
                pb.setVisibility(VISIBLE);
                statusView.setVisibility(GONE);
                // Each callback changes views only while timestampView's tag still equals
                // getPosition(), so a late result leaves alone a view since bound to another
                // position.
                EMCallBack callBack = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(getPosition())) {
                                    pb.setVisibility(GONE);
                                    statusView.setVisibility(GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int i, final String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(getPosition())) {
                                    pb.setVisibility(GONE);
                                    statusView.setVisibility(VISIBLE);
                                    StringUtils.showSendFailure(context);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(getPosition())) {
                                    pb.setVisibility(VISIBLE);
                                    statusView.setVisibility(GONE);
                                }
                            }
                        });
                    }
                };
                // Registered against the underlying message, so the sender reports that message's
                // progress, success or error back to this view.
                MessageSendQueue.getInstance().getSender().putCallback(getData().getMessage(), callBack);
                break;
        }
    }

    // Three quarters of the screen width, computed once.
    private int getMaxWidth() {
        // Example: a 1080 px screen gives 1080 - (1080 >> 2) = 1080 - 270 = 810 px. The shift
        // rounds the quarter down, so 1082 px gives 812. A reported width of 0 would be recomputed
        // on every call.
        if (maxWidth == 0) {
            int screenWidth = DisplayUtil.getScreenSize(getContext())[0];
            this.maxWidth = screenWidth - (screenWidth >> 2);
        }
        return maxWidth;
    }
}

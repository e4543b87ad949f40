/*
 * Shows an outgoing image message: it sizes and loads the picture, toggles the iv_duang marker and
 * shows send progress or a failure indicator from the item's status. initView must run before
 * bindData, because bindData uses the density, loader and checker that initView sets up. While a
 * send is running, bindData registers an EMCallBack with the shared MessageSendQueue sender, and
 * each callback event updates the progress widgets on the UI thread. onDetachedFromWindow removes
 * that callback, so the sender stops reaching a view that is no longer on screen.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.db.cache.DbCacheHelper;
import com.talnodex.im.message.model.display.ImageDisplayLoader;
import com.talnodex.im.message_detail.image.view.impl.ImageMessageDetailActivity;
import com.talnodex.im.send.message.MessageSendQueue;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.mgm.R;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.BubbleImageView;
import com.hyphenate.EMCallBack;

public class ImageSendMessageView extends AbsSendMessageView {

    @BindView(2131494097)
    BubbleImageView imageView;

    @BindView(2131494329)
    View iv_duang;

    @BindView(2131495371)
    ProgressBar progressBar;

    @BindView(2131495230)
    TextView percentage;

    @BindView(2131495029)
    View statusView;

    ImageDisplayLoader imageLoader;
    private DbCacheHelper duangChecker;

    /**
     * Screen density in dpi, read once in initView and handed to the image loader so that it can
     * size the bubble before loading.
     */
    private int screenDensity;

    public ImageSendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public ImageSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_image;
    }

    /**
     * Reads the display density and creates the helpers once per view, so repeated bindData calls
     * on a reused view share them.
     */
    @Override
    protected void initView() {
        super.initView();
        screenDensity = getResources().getDisplayMetrics().densityDpi;
        duangChecker = new DbCacheHelper();
        imageLoader = new ImageDisplayLoader();
    }

    @Override
    public void bindData() {
        super.bindData();

        // Stores the bound item under R.id.data before forwarding, because the callback receives
        // only the clicked view and reads the message from that tag.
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

        // Returning true consumes the long press, so the ordinary click listener below, which
        // opens the image detail screen, does not also fire.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ImageMessageDetailActivity.start(context, getData().getMessage());
            }
        });

        // Sizing runs before loading so the bubble already has its final dimensions when the
        // bitmap or the default_message_image placeholder arrives.
        imageLoader.setImageSize(imageView, getData().getMessage(), screenDensity);

        imageLoader.loadImage(context, getData().getMessage(), R.drawable.default_message_image, 0, imageView);

        // The marker shows only when shouldShowDuang accepts this message id and its chat id; it
        // stays GONE otherwise, including when duangChecker is null.
        if (duangChecker != null &&
                duangChecker.shouldShowDuang(getData().getMsgId(), MessageUtils.getChatId(getData().getMessage()))) {

            iv_duang.setVisibility(View.VISIBLE);
        } else {
            iv_duang.setVisibility(View.GONE);
        }
        // Each branch sets all the status widgets it uses, because a reused view may still show
        // the state of the item it was last bound to.
        switch (getData().getStatus()) {
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                percentage.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;

            // A failed message and a newly created one both show only the status view, which the
            // user taps to reach onStatusClick.
            case FAIL:
            case CREATE:
                progressBar.setVisibility(View.GONE);
                percentage.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            // Any status other than SUCCESS, FAIL or CREATE counts as a send in progress, so the
            // progress widgets show and a callback is attached to follow it.
            default:
                statusView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                percentage.setVisibility(View.VISIBLE);
                EMCallBack sendCallBack = new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The widgets change only while timestampView's tag equals
                                // getPosition().
                                if (timestampView.getTag().equals(getPosition())) {
                                    progressBar.setVisibility(View.GONE);
                                    percentage.setVisibility(View.GONE);
                                    statusView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(getPosition())) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    // The label comes from the bound item's progress value rather
                                    // than the progress argument, so a value of 42 shows "42%".
                                    percentage.setText(getData().getProgress() + "%");
                                    percentage.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(getPosition())) {
                                    progressBar.setVisibility(View.GONE);
                                    percentage.setVisibility(View.GONE);
                                    statusView.setVisibility(View.VISIBLE);
                                }

                                // The send-failed notice appears even when the tag check above
                                // skips the widget update.
                                StringUtils.notifySendFailed(context);
                            }
                        });
                    }
                };
                // Links this callback to the message in the shared sender; the same message is
                // used as the key again in onDetachedFromWindow to remove it.
                MessageSendQueue.getInstance().getSender().putCallback(getData().getMessage(), sendCallBack);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a view that detaches before any item was bound, since there is
        // then no message whose callback could be removed.
        if (getData() != null) {
            MessageSendQueue.getInstance().getSender().removeCallback(getData().getMessage());
        }
    }

}

/*
 * Base for the chat-history message rows. Each subclass supplies a layout, which is inflated into
 * this FrameLayout and bound with ButterKnife while the view is being constructed. Each subclass
 * then extends refreshView to fill in its own content. Callers set header visibility and position
 * first and then call setData. setData stores the message and redraws the shared timestamp, avatar
 * and name before the subclass part runs.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.message.binder.ChatItemBinder;
import com.talnodex.im.message_chatting.MessageViewListener;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.TimeFormatUtils;

import com.talnodex.mgm.R;

public abstract class BaseMessageView extends FrameLayout {

    protected Context context;
    private Callback callback;

    @BindView(R.id.timestamp)
    TextView timestampView;

    @BindView(R.id.header)
    ImageView headerImageView;

    @BindView(R.id.name)
    TextView nameTextView;

    private ChatItemBinder messageLoader;
    private boolean headerVisible;
    private MessageInfo messageInfo;
    private int position;

    public BaseMessageView(@NonNull Context context) {
        this(context, null);
    }

    public BaseMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. attachContext runs initLayout, including a subclass's
     * initLayout override, inside this super call, so it runs before the subclass's own field
     * initializers. A subclass field given an initializer would therefore overwrite whatever
     * initLayout set.
     */
    public BaseMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachContext(context);
    }

    /**
     * This redraws at once, so header visibility and position must be set before this call, or the
     * previous values are used.
     */
    public void setData(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
        refreshView();
    }

    protected MessageInfo getData(){
        return messageInfo;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void attachContext(Context context){
        this.context = context;
        messageLoader = new ChatItemBinder();
        initLayout();
    }

    protected void initLayout(){
        View.inflate(context, getLayoutResId(), this);
        // Binding must follow inflation. ButterKnife looks up the generated binding for the
        // runtime class and fails if a required id is not in the inflated layout.
        ButterKnife.bind(this);
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    protected int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    protected void refreshView(){
        timestampView.setText(TimeFormatUtils.formatTime(getData().getTimeStamp(), context));
        timestampView.setTag(getPosition());
        loadHeaderAndName(nameTextView, headerImageView, getData());
        if (isHeaderVisible()) {
            headerImageView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space, so the row's layout does not
            // shift between messages with and without a header.
            headerImageView.setVisibility(INVISIBLE);
        }
    }

    private void loadHeaderAndName(final TextView textView, final ImageView imageView,
                                   MessageInfo messageBeen) {
        messageLoader.bind(context, textView, imageView, messageBeen);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    public static interface Callback extends MessageViewListener {}
}

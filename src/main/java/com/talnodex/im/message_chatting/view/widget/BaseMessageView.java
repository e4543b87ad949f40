/*
 * Base FrameLayout for a chat list row bound to one data item. The constructor stores the context,
 * creates a ChatItemBinder and then calls the subclass's initView, so the subclass views exist
 * before any data arrives. setData stores an item and calls bindData to refresh the row. Position,
 * timestamp visibility, edit mode, scroll state and the callback are stored as given, and setting
 * them does not rebind the row.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.message.binder.ChatItemBinder;
import com.talnodex.im.message_chatting.MessageViewListener;
import com.talnodex.im.message_chatting.model.MessageItem;

public abstract class BaseMessageView<DATA> extends FrameLayout {

    private DATA data;
    protected Context context;
    private boolean scrolling = false;
    private boolean editable = false;
    private int position;
    private boolean timestampVisible;
    /**
     * May be null; subclasses check it before each call.
     */
    private MessageViewCallback callback;
    private ChatItemBinder messageRenderer;

    public MessageViewCallback getCallback() {
        return callback;
    }

    public void setCallback(MessageViewCallback callback) {
        this.callback = callback;
    }

    public BaseMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * initView runs here, inside the super constructor chain, before subclass constructors finish.
     * Any subclass field with an initialiser would be reset after this call.
     */
    private void initContext(Context context) {
        this.context = context;
        messageRenderer = new ChatItemBinder();
        initView();
    }

    public void setTimestampVisible(boolean visible) {
        timestampVisible = visible;
    }

    protected boolean isTimestampVisible() {
        return timestampVisible;
    }

    protected abstract void initView();

    /**
     * Rebinds at once, so a change to editable or timestamp visibility made after this call is not
     * shown until the next bind.
     */
    public void setData(DATA data) {
        this.data = data;
        bindData();
    }

    public abstract void bindData();

    protected int getPosition() {
        return this.position;
    }

    protected DATA getData() {
        return data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScrollState(boolean isScrolling) {
        scrolling = isScrolling;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Delegates to ChatItemBinder with the stored context to fill in the sender's name and avatar.
     */
    public void bindHeader(TextView tvName, ImageView ivHead, MessageItem msg) {
        messageRenderer.bindHeader(context, tvName, ivHead, msg);
    }

    /**
     * Posts the runnable through the application instance's runOnUiThread.
     */
    protected final void runOnUiThread(Runnable runnable) {
        SOSApplication.getInstance().runOnUiThread(runnable);
    }

    /**
     * Receives events from a row: taps and long presses on its parts, and selection changes in
     * edit mode.
     */
    public interface MessageViewCallback extends MessageViewListener {

        void onContentLongClick(View view);

        void onHeaderClick(MessageItem data);

        void onContentClick(View view);

        void onHeaderLongClick(MessageItem data);

        void onCheckSelected(MessageItem data);

        void onCheckDeselected(MessageItem data);

        /** A long press on the message (or the whole row). */
        void onMessageLongClick(View view);

        void onItemLongClick(View view);

        /** A tap on the message's send state. */
        void onStatusClick(View view);

        /** A tap to send the message again. */
        void onResendClick(View view);

    }

}

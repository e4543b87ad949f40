/*
 * Binds a text message in a chat record. initLayout creates the span helper once. Each refreshView
 * gives the helper a new SpanLinkIdentifier built on the current callback, then shows the message
 * description through it.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talnodex.im.message_chatting.SpanLinkIdentifier;
import com.talnodex.im.message_chatting.view.widget.span.SpanLinkHelper;
import com.talnodex.mgm.R;

/**
 * A text message of a chat record: its text, whose phone numbers and web and mail addresses are
 * handed to the callback when tapped.
 */
public class TextMessageView extends BaseMessageView {

    private TextView contentView;
    private SpanLinkHelper spanLinkHelper;

    public TextMessageView(@NonNull Context context) {
        this(context, null);
    }

    public TextMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_text;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        contentView = (TextView) findViewById(R.id.content_text);
        spanLinkHelper = new SpanLinkHelper();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // The identifier is rebuilt on each refresh, so a callback set after the layout was made
        // is still used.
        spanLinkHelper.setSpanLinkIdentifier(new SpanLinkIdentifier(getCallback()));
        spanLinkHelper.showText(getContext(), contentView, getData().getDesc());
    }
}

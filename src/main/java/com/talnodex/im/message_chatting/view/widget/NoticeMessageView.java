/*
 * Shows a notice row inside the chat: an optional timestamp above the message text. Unlike the
 * send and receive views, it inflates and binds its own layout in initView, then fills the
 * timestamp and text in bindData.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.mgm.R;
import com.hyphenate.chat.EMTextMessageBody;

public class NoticeMessageView extends BaseMessageView<MessageItem> {

    @BindView(2131496192)
    TextView timestampView;
    @BindView(2131494014)
    TextView tv;

    public NoticeMessageView(@NonNull Context context) {
        this(context, null);
    }

    public NoticeMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Fills the parent's width and wraps the height, so the notice spans the list row before
        // the layout is inflated into it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.item_message_notice, this);
        // Binding must follow inflate, because the annotated fields are looked up among the views
        // inflate has just added.
        ButterKnife.bind(this);
    }

    @Override
    public void bindData() {
        timestampView.setVisibility(isTimestampVisible() == true ? View.VISIBLE : View.GONE);
        timestampView.setText(TimeFormatUtils.formatTime(getData().getTime(), context));
        // The row position is stored as the timestamp's tag, which is the tag that
        // ImageSendMessageView's send callbacks compare with getPosition().
        timestampView.setTag(getPosition());

        // The body must be an EMTextMessageBody; any other body type fails this cast.
        tv.setText(((EMTextMessageBody) getData().getBody()).getMessage());
    }
}

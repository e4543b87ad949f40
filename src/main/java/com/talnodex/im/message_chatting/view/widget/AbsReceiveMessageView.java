/*
 * Base for chat rows that show a received message: timestamp, sender name and avatar, and a
 * selection checkbox for edit mode. initView inflates the subclass layout into this view and binds
 * fields through ButterKnife. bindData fills those fields from the current MessageItem and wires
 * the header and checkbox listeners to the MessageViewCallback. In edit mode the row intercepts
 * all touches, so a tap anywhere toggles the checkbox instead of reaching child views.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.utils.TimeFormatUtils;

import com.talnodex.mgm.R;

public abstract class AbsReceiveMessageView extends BaseMessageView<MessageItem> implements View.OnClickListener {

    @BindView(R.id.timestamp)
    TextView timestampView;
    @BindView(R.id.header)
    ImageView headerImageView;
    @BindView(R.id.name)
    TextView nameTextView;
    @BindView(R.id.check)
    CheckBox checkBox;


    public AbsReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the BaseMessageView constructor, so getLayoutResId runs before the subclass
     * constructor body. The layout must contain the timestamp, header, name and check views, which
     * ButterKnife requires.
     */
    @Override
    protected void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        inflate(context, getLayoutResId(), this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    /**
     * Returning true in edit mode takes every touch away from the child views and sends it to
     * onTouchEvent. Outside edit mode, children receive events as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEditable();
    }

    /**
     * Consumes every event; ACTION_UP becomes a click, which in edit mode toggles the checkbox
     * through onClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /**
     * Outside edit mode, a click is only passed to VdsAgent and changes nothing.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (isEditable()) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    @Override
    public void bindData() {
        timestampView.setVisibility(isTimestampVisible() ? View.VISIBLE : View.GONE);
        timestampView.setText(TimeFormatUtils.format(getData().getTime(), context));

        // The list position is kept as the timestamp view's tag.
        timestampView.setTag(getPosition());

        bindHeader(nameTextView, headerImageView, getData());
        // The listeners are set again on each bind and read the item through getData, so they
        // always act on the current message. With no callback set, the taps do nothing.
        headerImageView.setOnClickListener(new OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getCallback() != null) {
                    getCallback().onHeaderClick(getData());
                }
            }
        });
        headerImageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getCallback() != null) {
                    getCallback().onHeaderLongClick(getData());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        // The listener is removed before the checked state is restored from the data. This stops a
        // reused row from reporting that restore to the callback as a user change. The listener is
        // then attached again for real toggles.
        checkBox.setOnCheckedChangeListener(null);
        if (getData().isSelected()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Instrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (getCallback() != null) {
                    notifyCheckChanged(isChecked);
                }


            }
        });

        // The checkbox is shown only in edit mode; its checked state is still restored either way.
        if (isEditable()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a checked state to onCheckSelected and an unchecked state to onCheckDeselected. It is
     * reached only when a callback is set.
     */
    private void notifyCheckChanged(boolean isChecked) {
        if (isChecked) {
            getCallback().onCheckSelected(getData());
        } else {
            getCallback().onCheckDeselected(getData());
        }
    }

    /**
     * The layout that initView inflates; it must provide every id bound above.
     */
    protected abstract int getLayoutResId();

}

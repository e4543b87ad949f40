/*
 * Base for chat rows that show a sent message, binding only a timestamp and a selection checkbox
 * from the layout. initView inflates the subclass layout and binds it through ButterKnife.
 * bindData shows the timestamp and restores the checkbox from the MessageItem. In edit mode every
 * tap on the row goes to the checkbox, and checkbox changes are reported to the
 * MessageViewCallback.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.utils.TimeFormatUtils;

import com.talnodex.mgm.R;

public abstract class AbsSendMessageView extends BaseMessageView<MessageItem> implements View.OnClickListener {

    @BindView(R.id.timestamp)
    TextView timestampView;

    @BindView(R.id.check)
    CheckBox checkBox;

    public AbsSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the BaseMessageView constructor, before this class's constructor body runs. The
     * layout must contain the timestamp and check views.
     */
    @Override
    protected void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        inflate(context, getLayoutResId(), this);
        ButterKnife.bind(this);
        setOnClickListener(this);

    }

    protected abstract int getLayoutResId();

    /**
     * In edit mode, every touch is taken from the child views so that onTouchEvent turns it into a
     * click.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEditable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // ACTION_UP becomes a click, which in edit mode toggles the checkbox; every event is
            // consumed.
            performClick();
        }
        return true;
    }

    /**
     * In edit mode the click flips the checkbox, and the checkbox listener then tells the
     * callback. Otherwise only VdsAgent sees the click.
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
        // The visibility comes from setTimestampVisible, which is stored on the base class and
        // read only here.
        timestampView.setVisibility(isTimestampVisible() ? View.VISIBLE : View.GONE);
        timestampView.setText(TimeFormatUtils.format(getData().getTime(), context));

        timestampView.setTag(getPosition());

        // The listener is removed while the saved selection is applied, so a reused row does not
        // report that change. It is attached again afterwards for the user's own toggles.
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

        // The checkbox appears only in edit mode.
        if (isEditable()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

    }

    /**
     * Checked maps to onCheckSelected and unchecked to onCheckDeselected. It is called only after
     * a non-null callback has been checked.
     */
    private void notifyCheckChanged(boolean isChecked) {
        if (isChecked) {
            getCallback().onCheckSelected(getData());
        } else {
            getCallback().onCheckDeselected(getData());
        }
    }

}

/*
 * Builds the banner in code as a horizontal row: a one-line message text that takes the spare
 * width, then a "×" close mark. setData writes the sender's name and a short description of the
 * message into the text. setMessageComingClickListener sends both taps to one listener. A tap on
 * the mark hides the banner before the listener hears of it.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.utils.MessageDescriber;

/**
 * The banner over a chat's list that tells of a message arrived while the list is scrolled up:
 * "sender: what it is"; a tap on it and on its close mark go to the listener.
 */
public class ChatMessageComingView extends LinearLayout {

    private final TextView messageView;
    private final TextView closeView;

    public ChatMessageComingView(Context context) {
        this(context, null);
    }

    public ChatMessageComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        messageView = new TextView(context);
        messageView.setSingleLine(true);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the message whatever width the close mark leaves, so a long
        // line is cut off with an ellipsis instead of pushing the mark out of the row.
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeView = new TextView(context);
        closeView.setText("×");
        // 8 dp in pixels, e.g. 16 px at density 2.0, padded on every side of the mark to enlarge
        // its tap area.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        closeView.setPadding(padding, padding, padding, padding);
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(EMMessage message) {
        // The sender is looked up by login id, matching the message's from field; when no employee
        // matches, the raw from id stands in for the name.
        Employee sender = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, message.getFrom());
        messageView.setText((sender != null ? sender.getName() : message.getFrom()) + ": "
                + MessageDescriber.getDescription(getContext(), message));
    }

    public void setMessageComingClickListener(final OnMessageComingClickListener listener) {
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageClick(v);
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is hidden first, so the listener already finds it gone when
                // onCloseClick runs.
                setVisibility(GONE);
                listener.onCloseClick(v);
            }
        });
    }

    public interface OnMessageComingClickListener {
        void onMessageClick(View v);

        void onCloseClick(View v);
    }
}

/*
 * Builds single-line TextViews for a forwarded chat record's card: a bold title view, and item
 * views that each read as the sender's name (or the raw chat id when no employee matches) followed
 * by the message's digest. createContentViews returns the same list as createItemViews.
 */
package com.talnodex.im.message.factory;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.send.data.entity.MessageGroup;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The text lines of a forwarded chat record's card: its title and up to four of its messages as
 * "sender: digest" (a text's words, "[picture]" for a picture, as the conversation list shows it).
 */
public class MessageViewFactory {

    private static final int MAX_LINES = 4;
    private static final MessageViewFactory INSTANCE = new MessageViewFactory();

    public static MessageViewFactory getInstance() {
        return INSTANCE;
    }

    public TextView createTextView(Context context) {
        TextView view = new TextView(context);
        // One line ending in an ellipsis keeps a long digest from taking more than one row of the
        // card.
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    public TextView createTitleView(Context context) {
        TextView view = createTextView(context);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    public List<TextView> createItemViews(Context context, MessageGroup group) {
        List<TextView> views = new ArrayList<TextView>();
        // A group with no content gets an empty list rather than null.
        if (group.getContent() == null) {
            return views;
        }
        for (MessageInfo message : group.getContent()) {
            // Stops once four views exist, so a record of six messages shows only its first four,
            // in content order.
            if (views.size() == MAX_LINES) {
                break;
            }
            // The sender is looked up by chat login id, and a miss falls back to showing that id.
            Employee sender = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, message.getFrom());
            TextView view = createTextView(context);
            view.setText((sender != null ? sender.getName() : message.getFrom()) + ": "
                    + MessageInfoManager.getMessageDigest(context, message));
            views.add(view);
        }
        return views;
    }

    public List<TextView> createContentViews(Context context, MessageGroup group) {
        return createItemViews(context, group);
    }
}

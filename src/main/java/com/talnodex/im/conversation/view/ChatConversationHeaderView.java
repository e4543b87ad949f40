/*
 * A header view for the conversation list with six tappable rows. A single shared click handler
 * opens each row's screen. refreshState counts the unread secretary messages in the
 * "smart_message" table and shows the count as a badge. The caller decides when to call
 * refreshState; nothing in the view refreshes it on its own.
 */
package com.talnodex.im.conversation.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.activity.ApplyNoticeActivity;
import com.talnodex.activity.ContactActivity;
import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.enterprisemanager.activity.InviteColleagueActivity;
import com.talnodex.im.model.dao.JsonTable;
import com.talnodex.im.phone_contact.list.PhoneContactActivity;
import com.talnodex.im.view.activity.IMSecActivity;
import com.talnodex.im.view.activity.IMWorkMessageActivity;
import com.talnodex.mgm.R;

/**
 * The rows above the conversations: the secretary (with its unread count), the work messages,
 * the phone contacts, the address book of colleagues and groups, inviting colleagues and the applications to join the company.
 */
public class ChatConversationHeaderView extends FrameLayout implements View.OnClickListener {

    private final TextView secretaryUnreadView;

    public ChatConversationHeaderView(Context context) {
        super(context);
        // attachToRoot is true, so the inflated rows become children of this FrameLayout and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_chat_conversation_header, this, true);
        secretaryUnreadView = (TextView) findViewById(R.id.unread_msg_number);
        // All six rows share this view as their click listener, and onClick tells them apart by
        // id.
        findViewById(R.id.sec_layout).setOnClickListener(this);
        findViewById(R.id.work_notice_layout).setOnClickListener(this);
        findViewById(R.id.phone_contact_layout).setOnClickListener(this);
        findViewById(R.id.address_book_layout).setOnClickListener(this);
        findViewById(R.id.invite_colleagues_layout).setOnClickListener(this);
        findViewById(R.id.team_apply_layout).setOnClickListener(this);
    }

    /** Shows how many secretary messages are unread. */
    public void refreshState() {
        int unread = 0;
        // Each call loads the whole table and counts the records not marked read.
        for (SmartMessageRecord record : new JsonTable<SmartMessageRecord>(getContext(), "smart_message", SmartMessageRecord.class).all().values()) {
            if (!record.isRead()) {
                unread++;
            }
        }
        // The number is written even when it is zero, but then the badge is hidden.
        secretaryUnreadView.setText(String.valueOf(unread));
        secretaryUnreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Screens are started from the view's own context.
        Context context = getContext();
        int id = view.getId();
        // Each id opens exactly one screen. A click from any other view does nothing.
        if (id == R.id.sec_layout) {
            context.startActivity(new Intent(context, IMSecActivity.class));
        } else if (id == R.id.work_notice_layout) {
            context.startActivity(new Intent(context, IMWorkMessageActivity.class));
        } else if (id == R.id.phone_contact_layout) {
            context.startActivity(new Intent(context, PhoneContactActivity.class));
        } else if (id == R.id.address_book_layout) {
            context.startActivity(new Intent(context, ContactActivity.class));
        } else if (id == R.id.invite_colleagues_layout) {
            context.startActivity(new Intent(context, InviteColleagueActivity.class));
        } else if (id == R.id.team_apply_layout) {
            context.startActivity(new Intent(context, ApplyNoticeActivity.class));
        }
    }
}

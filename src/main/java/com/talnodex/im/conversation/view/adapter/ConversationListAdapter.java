/*
 * A RecyclerView adapter over a list of conversations. Each bind looks up the chat's display name,
 * its draft or last-message digest, the time and the unread badge. It reports clicks and long
 * clicks with the bound position through ConversationItemListener. Names come from the customer
 * conversation itself, the local group table, or the employee directory. When a name is not found,
 * the conversation id is shown instead.
 */
package com.talnodex.im.conversation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * The rows of the conversation list: who the chat is with (the group's or colleague's name), its
 * draft or last message, that message's time and the unread count. Its listener is told the
 * position among the conversations (the list's header rows not counted).
 */
public class ConversationListAdapter extends BaseMessageAdapter {

    /**
     * The caller's list is used by reference. Changes show after the caller notifies the adapter.
     */
    private final List<EMConversation> conversations;
    /**
     * This may be null, in which case clicks are ignored.
     */
    private ConversationItemListener itemListener;

    public ConversationListAdapter(List<EMConversation> conversations) {
        this.conversations = conversations;
    }

    public void setItemListener(ConversationItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_conversation, parent, false);
        // An anonymous holder is enough because each bind looks its views up by id.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        EMConversation conversation = conversations.get(position);
        View row = holder.itemView;
        Context context = row.getContext();
        ((TextView) row.findViewById(R.id.conversation_name)).setText(nameOf(context, conversation));
        ((TextView) row.findViewById(R.id.conversation_message)).setText(messageOf(context, conversation));
        // A conversation with no messages shows an empty time.
        EMMessage last = conversation.getLastMessage();
        ((TextView) row.findViewById(R.id.conversation_time)).setText(last == null ? "" : TimeFormatUtils.format(last.getMsgTime(), context));
        int unread = conversation.getUnreadMsgCount();
        TextView unreadView = (TextView) row.findViewById(R.id.conversation_unread);
        unreadView.setText(String.valueOf(unread));
        // The unread badge is hidden at zero, and visibility is set both ways because rows are
        // recycled.
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The position is captured at bind time, but itemListener is read when the click happens.
        // A listener set after binding still receives the clicks.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so a normal click is not also reported.
                return true;
            }
        });
    }

    private String nameOf(Context context, EMConversation conversation) {
        // A customer conversation is checked first and uses its own customer name.
        if (conversation instanceof CustomerConversation) {
            return ((CustomerConversation) conversation).getCustomerName();
        }
        String id = conversation.conversationId();
        if (conversation.isGroup()) {
            // Group names come from the local group table, and the group id is shown when the
            // group is not stored there.
            IMGroup group = new IMGroup.GroupDao(context).getGroup(id);
            return group != null ? group.getName() : id;
        }
        // A single chat's id is matched against the employee UID, and the id itself is shown when
        // no employee matches.
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, id);
        return employee != null ? employee.getName() : id;
    }

    /** The unsent draft of the chat when it has one, else what its last message says. */
    private String messageOf(Context context, EMConversation conversation) {
        // Drafts are kept per conversation id in the application-wide draft map. A non-empty draft
        // wins over the last message and gets the draft label in front.
        Draft draft = SOSApplication.getInstance().getDraftMap().get(conversation.conversationId());
        if (draft != null && !TextUtils.isEmpty(draft.getContent())) {
            return context.getString(R.string.caogao) + draft.getContent();
        }
        EMMessage last = conversation.getLastMessage();
        if (last == null) {
            return "";
        }
        MessageInfo info = MessageInfoManager.getInstance().getMessageInfo(last);
        // A last message that MessageInfoManager cannot describe shows as an empty line.
        return info == null ? "" : MessageInfoManager.getMessageDigest(context, info);
    }
}

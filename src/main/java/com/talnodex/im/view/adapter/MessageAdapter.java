/*
 * Keeps its own copy of the conversation's loaded messages from the chat SDK and draws each one as
 * a row. refresh is the only method that fills the list: it clears it, fetches the conversation
 * and notifies the list view, so nothing is shown until it is called. getMessagePosition and
 * getMessages let the chat screen find or read the rows shown now.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat, oldest first, as rows of sender, text and time; the messages loaded
 * into the conversation so far are shown.
 */
public class MessageAdapter extends BaseAdapter {

    private final Context context;
    private final String chatId;
    private final EMMessage.ChatType chatType;
    private final EditText inputEdit;
    /**
     * Starts empty; only refresh fills it.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public MessageAdapter(Context context, String chatId, EMMessage.ChatType chatType, EditText inputEdit) {
        this.context = context;
        this.chatId = chatId;
        this.chatType = chatType;
        this.inputEdit = inputEdit;
    }

    /** Reads the chat's messages again. */
    public void refresh() {
        messages.clear();
        // A single chat opens a Chat conversation and any other chat type opens a GroupChat one.
        // The final true asks the SDK to create the conversation when none exists.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId,
                chatType == EMMessage.ChatType.Chat ? EMConversation.EMConversationType.Chat
                        : EMConversation.EMConversationType.GroupChat, true);
        // Takes only the messages the conversation holds in memory at this moment.
        messages.addAll(conversation.getAllMessages());
        notifyDataSetChanged();
    }

    /** Older messages were loaded into the conversation: they are shown above the others. */
    public void refreshAfterLoad(int loadedCount) {
        // Reads the whole conversation again, so the older messages take their place in its order.
        refresh();
    }

    public List<EMMessage> getMessages() {
        return messages;
    }

    /** The row of the message, or -1 when it is not shown. */
    public int getMessagePosition(EMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            // Messages are matched by id, not by object, so another instance of the same message
            // is found; a null message never matches and gives -1.
            if (message != null && messages.get(i).getMsgId().equals(message.getMsgId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_im_message_record, parent, false);
        EMMessage message = getItem(position);
        // The sender is looked up by login id; when no employee matches, the raw sender id is
        // shown.
        Employee sender = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, message.getFrom());
        ((TextView) view.findViewById(R.id.tv_record_name)).setText(sender != null ? sender.getName() : message.getFrom());
        // A text body shows its text; any other body shows the message type in lower case in
        // brackets, e.g. "[image]" for an image message.
        EMMessageBody body = message.getBody();
        ((TextView) view.findViewById(R.id.tv_record_content)).setText(body instanceof EMTextMessageBody
                ? ((EMTextMessageBody) body).getMessage() : "[" + message.getType().name().toLowerCase() + "]");
        ((TextView) view.findViewById(R.id.tv_record_time)).setText(DensityUtils.format(message.getMsgTime(), "MM-dd HH:mm"));
        return view;
    }
}

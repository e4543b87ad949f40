/*
 * Collects the file messages of a conversation from the chat SDK's local store and lists their
 * file names. initData fills fileMessages before initView builds the names from it. Both lists
 * keep the same order, so a tapped row's position picks the matching message to open.
 */
package com.talnodex.im.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The files sent in a chat (the chat's id comes as "group_id"), newest first; a tap opens the file.
 */
public class GroupSettingFileActivity extends BaseActivity {

    private final List<EMMessage> fileMessages = new ArrayList<EMMessage>();
    private String chatId;

    @Override
    public void initData(Bundle savedInstanceState) {
        chatId = getIntent().getStringExtra("group_id");
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        // When no conversation is found, the list stays empty and the empty view is shown instead.
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getBody() instanceof EMNormalFileMessageBody) {
                    // Inserting each match at index 0 reverses the order getAllMessages returns,
                    // so the last file in that order comes first.
                    fileMessages.add(0, message);
                }
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_setting_file);
        List<String> names = new ArrayList<String>();
        for (EMMessage message : fileMessages) {
            // The cast holds because only messages with a normal file body were collected.
            names.add(((EMNormalFileMessageBody) message.getBody()).getFileName());
        }
        ListView list = (ListView) findViewById(R.id.lv_chat_files);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setEmptyView(findViewById(R.id.tv_no_chat_files));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowNormalFileActivity.open(GroupSettingFileActivity.this, fileMessages.get(position));
            }
        });
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.wenjian);
    }
}

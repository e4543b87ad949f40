/*
 * Lists the chats something can be shared into in a plain ListView: one-to-one chats from the chat
 * SDK's local conversations, then group chats that GroupListPresenter hands to updateGroups. Each
 * one-to-one chat shows the name of the employee whose UID is the conversation id, or the id
 * itself when no employee matches. receivers and names are parallel lists filled only through add,
 * so a row's position indexes both. A tap reports that one receiver, wrapped in a single-item
 * list, to the listener.
 */
package com.talnodex.im.share.view.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.group.presenter.GroupListPresenter;
import com.talnodex.im.group.view.GroupListView;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the chat to share into: the user's recent chats, then the group chats (without the other
 * companies' groups when asked). A tapped row is the pick.
 */
public class ShareFragment extends Fragment implements GroupListView {

    /** Told of the picked chats. */
    public interface ShareSelectListener {
        void onSelected(List<ReceiverConversationInfo> receivers);
    }

    private ShareSelectListener shareSelectListener;
    /**
     * Index i here and index i in names describe the same row; both lists must grow together for
     * taps to pick the right chat.
     */
    private final List<ReceiverConversationInfo> receivers = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static ShareFragment newInstance(boolean hideOtherCompanyGroup) {
        ShareFragment fragment = new ShareFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("hide_other_company_group", hideOtherCompanyGroup);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setShareSelectListener(ShareSelectListener shareSelectListener) {
        this.shareSelectListener = shareSelectListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        receivers.clear();
        // The lists are final fields of the fragment and can outlive its view, so they are emptied
        // each time the view is made; otherwise rows would repeat.
        names.clear();
        ListView listView = (ListView) view.findViewById(R.id.listview);
        // The adapter shows the names list itself, so rows appended to names appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shareSelectListener != null) {
                    // The ListView position maps straight into receivers; the listener always gets
                    // exactly one chat.
                    shareSelectListener.onSelected(Collections.singletonList(receivers.get(position)));
                }
            }
        });
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Group conversations are skipped here, so group rows come only from the presenter.
            if (!conversation.isGroup()) {
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, conversation.conversationId());
                add(new ReceiverConversationInfo(conversation.conversationId(), false,
                        employee != null ? employee.getName() : conversation.conversationId()));
            }
        }
        GroupListPresenter presenter = new GroupListPresenter();
        presenter.attachView(this);
        // Without arguments groups of other companies are not hidden.
        presenter.loadGroups(getArguments() != null && getArguments().getBoolean("hide_other_company_group"));
        presenter.detachView();
        return view;
    }

    /**
     * Appends to both lists in step and does not refresh the adapter; updateGroups refreshes it
     * once after its batch.
     */
    private void add(ReceiverConversationInfo receiver) {
        receivers.add(receiver);
        names.add(receiver.getName());
    }

    @Override
    public void updateGroups(List groups) {
        for (Object group : groups) {
            IMGroup imGroup = (IMGroup) group;
            add(new ReceiverConversationInfo(imGroup.getImGroupId(), true, imGroup.getName()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupChanged() {
    }
}

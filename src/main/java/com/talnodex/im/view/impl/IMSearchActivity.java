/*
 * Keeps three parallel lists (names, chat ids, group flags) that an ArrayAdapter shows by name,
 * and rebuilds them from scratch on every change to the search box. search scans active employees
 * unless searchWhat is "search_group", and all stored groups unless it is "search_contact". Any
 * other value, null included, searches both, employees first. A tapped row uses its index into the
 * same lists to choose the group chat or single chat launcher.
 */
package com.talnodex.im.view.impl;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds chats by a word of their name: "search_what" "search_group" the group chats,
 * "search_contact" the colleagues, "search_chat" both. A found one opens its chat.
 */
public class IMSearchActivity extends BaseActivity {

    private String searchWhat;
    /**
     * Index-aligned: add appends to all three together and search clears all three together, so
     * entry i of each list belongs to row i.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> chatIds = new ArrayList<>();
    private final List<Boolean> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void readIntent(Bundle savedInstanceState) {
        searchWhat = getIntent().getStringExtra("search_what");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_search;
    }

    @Override
    public void initView() {
        // The adapter wraps names directly, so notifyDataSetChanged after editing that list is
        // enough.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (groups.get(position)) {
                    ChatLauncher.startGroupChat(IMSearchActivity.this, chatIds.get(position));
                } else {
                    ChatLauncher.startChat(IMSearchActivity.this, chatIds.get(position));
                }
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces clears the results.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        names.clear();
        chatIds.clear();
        groups.clear();
        // An empty keyword leaves the lists cleared, and the adapter is still notified so the old
        // rows disappear.
        if (!keyword.isEmpty()) {
            if (!"search_group".equals(searchWhat)) {
                for (Employee employee : EmployeeManager.getInstance().getActiveEmployees()) {
                    // A case-sensitive substring match, skipping null names; for example the
                    // keyword "an" matches "Diana" but not "Ann".
                    if (employee.getName() != null && employee.getName().contains(keyword)) {
                        add(employee.getName(), employee.getUid(), false);
                    }
                }
            }
            if (!"search_contact".equals(searchWhat)) {
                // A new GroupDao loads the full group map on every keystroke, on the UI thread
                // where afterTextChanged runs.
                for (IMGroup group : new IMGroup.GroupDao(this).getAllgroupToMap().values()) {
                    if (group.getName() != null && group.getName().contains(keyword)) {
                        add(group.getName(), group.getImGroupId(), true);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void add(String name, String chatId, boolean group) {
        names.add(name);
        chatIds.add(chatId);
        groups.add(group);
    }
}

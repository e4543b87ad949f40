/*
 * Shows a group's notices through GroupNoticePresenter. The activity registers itself as the
 * presenter's data view, asks for the notices each time it resumes, and receives them in
 * onNoticesLoaded. The adapter holds the notices list itself, so a refresh replaces that list's
 * contents and notifies the adapter instead of making a new adapter. Taps open the detail screen
 * and the publish button opens the editor, and both get the group code.
 */
package com.talnodex.im.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.im.presenter.GroupNoticePresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.NoticeDataView;
import com.talnodex.im.view.adapter.GroupNoticeAdapter;
import com.talnodex.mgm.R;
import com.talnodex.user.data.entity.GroupNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat group's notices (the group comes as "intent_group_id"), newest first: a tap opens one,
 * the publish button writes a new one.
 */
public class IMGroupNoticeActivity extends BaseActivity implements NoticeDataView, View.OnClickListener {

    /**
     * Shared with the adapter and only changed in place, so the adapter keeps seeing the current
     * notices.
     */
    private final List<GroupNotice> notices = new ArrayList<GroupNotice>();
    private GroupNoticeAdapter adapter;
    private GroupNoticePresenter presenter;
    private String groupCode;

    @Override
    public void initData(Bundle savedInstanceState) {
        groupCode = getIntent().getStringExtra("intent_group_id");
        presenter = new GroupNoticePresenter(getApplicationContext());
        // Must happen before onResume, which asks the presenter for notices.
        presenter.setDataView(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_notice);
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.qungonggao);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        findViewById(R.id.top_right_text).setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.lv_group_notice);
        list.setEmptyView(findViewById(R.id.tv_no_group_notice));
        adapter = new GroupNoticeAdapter(this, notices, new GroupNoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(GroupNotice notice) {
                Intent intent = new Intent(IMGroupNoticeActivity.this, IMGroupNoticeDetailActivity.class);
                intent.putExtra("groupCode", groupCode);
                intent.putExtra("notice", notice);
                startActivity(intent);
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on each resume, not once in initData, reads the list again after returning from
        // the editor or the detail screen, so a new or changed notice appears.
        presenter.loadNotices(groupCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_text) {
            finish();
        } else if (v.getId() == R.id.top_right_text) {
            Intent intent = new Intent(this, IMGroupNoticeCreatActivity.class);
            intent.putExtra("groupCode", groupCode);
            startActivity(intent);
        }
    }

    @Override
    public void onNoticesLoaded(final List<GroupNotice> loaded) {
        // The list and adapter are changed on the UI thread, whatever thread the presenter calls
        // back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first replaces the old notices instead of adding a second copy on every
                // resume.
                notices.clear();
                notices.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Receipts and deletions need no handling on this screen.
     */
    @Override
    public void onReceiptSuccess() {
    }

    @Override
    public void onDeleted(boolean success) {
    }
}

/*
 * Shows the announcements, that is the work messages of the notice kind. initData creates a
 * WorkMessagePresenter that reports through uiHandler. initView sets the title, back action and
 * list, and loadData asks the presenter for the first page of 10 notices. handleMessage receives
 * the reply on the handler's thread, closes the loading dialog and, when what is 1, replaces the
 * list with the delivered items sorted by MessageItem's own ordering.
 */
package com.talnodex.userdefined.notice;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.MessageAdapter;
import com.talnodex.im.model.message.MessageCategory;
import com.talnodex.im.model.message.MessageItem;
import com.talnodex.im.presenter.WorkMessagePresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The announcements: the work messages of the notice kind, as the work messages load them (the
 * newest page of 10), in the messages' order.
 */
public class NoticeActivity extends BaseActivity {

    /**
     * The number of notices asked for; only this one page is requested.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The adapter is built over this same list, so handleMessage changes its contents in place and
     * then notifies the adapter.
     */
    private final List<MessageItem> notices = new ArrayList<MessageItem>();
    private MessageAdapter adapter;
    private WorkMessagePresenter presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter gets the activity's uiHandler, so its results come back through
        // handleMessage.
        presenter = new WorkMessagePresenter(uiHandler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.gonggao);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter keeps a reference to notices, and each change must be followed by
        // notifyDataSetChanged.
        adapter = new MessageAdapter(this, notices, R.layout.activity_imwork_item, false);
        ListView list = (ListView) findViewById(R.id.lv_notices);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
    }

    @Override
    public void loadData() {
        showLoadingDialog();
        // Asks for offset 0 and PAGE_SIZE items of the notice kind; the last argument is passed to
        // the presenter as it stands.
        presenter.loadMessages(0, PAGE_SIZE, MessageCategory.Kind.NOTICE, -1);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The dialog is closed for every message the handler receives, whatever its what value.
        dismissLoadingDialog();
        // Only messages whose what is 1 carry a list, and msg.obj is cast to List<MessageItem> on
        // that basis.
        if (msg.what == 1) {
            notices.clear();
            notices.addAll((List<MessageItem>) msg.obj);
            // The order comes from MessageItem's compareTo, not from the order the presenter
            // delivered.
            Collections.sort(notices);
            adapter.notifyDataSetChanged();
        }
    }
}

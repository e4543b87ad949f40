/*
 * Lists the user's IM groups. Tapping one opens a group chat, or in share mode returns that group
 * to the caller as the activity result. initData reads three flags from intent extras, attaches a
 * GroupListPresenter, queues a first load and registers with EventBus. Every reload path, whether
 * the initial delayed message, onGroupChanged or the four group events, sends
 * MSG_UPDATE_GROUP_LIST. handleMessage answers it by calling presenter.loadGroups. The presenter
 * hands results back through updateGroups, which refills the list the adapter shows on the UI
 * thread.
 */
package com.talnodex.im.group.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.adapter.GroupListAdapter;
import com.talnodex.base.ui.handler.DelayedMessage;
import com.talnodex.im.group.presenter.GroupListPresenter;
import com.talnodex.im.group.view.GroupListView;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.message_chatting.view.ChatActivity;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.impl.IMSearchActivity;
import com.talnodex.messages.CreateGroupMessage;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择或者转发到群
 *
 */
public class GroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        GroupListView {

    @BindView(R.id.listview_select_group)
    ListView mGroupListView;

    private GroupListPresenter groupPresenter;
    /**
     * 是否是分享的model<br>
     */
    private boolean isShareMode;
    /**
     * 隐藏其他公司的群组
     */
    private boolean hideOtherCompanyGroup;
    //是否以 second 模式显示群列表
    private boolean isSecondMode;

    private GroupListAdapter groupAdapter;

    /**
     * This list is shared with groupAdapter; updateGroups changes its contents in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<IMGroup> imGroups = new ArrayList<>();
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();

        if (intent != null) {
            // Each flag is read only when its extra is present, so a missing extra leaves it
            // false; share mode needs the exact string "share".
            if (intent.hasExtra("action")) {
                isShareMode = TextUtils.equals("share",
                        intent.getStringExtra("action"));
            }
            if (intent.hasExtra("shareactivity_hide_othercompany_group")) {
                hideOtherCompanyGroup = intent.getBooleanExtra(
                        "shareactivity_hide_othercompany_group",
                        false
                );
            }
            // Second mode needs the extra "second" to hold the exact string "second". initView
            // reads this flag, so it takes effect only if initData has already run.
            if (intent.hasExtra("second")) {
                isSecondMode = TextUtils.equals("second",
                        intent.getStringExtra("second"));
            }
        }

        groupPresenter = new GroupListPresenter();
        groupPresenter.attachView(this);

        // The first load goes through the handler like every other reload instead of calling the
        // presenter directly.
        uiHandler.addDelayedMessage(new DelayedMessage(MSG_UPDATE_GROUP_LIST));
        // Registration is undone in onDestroy; without it the event bus would keep calling onEvent
        // on a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_group);
        ButterKnife.bind(this);

        groupAdapter = new GroupListAdapter(getApplicationContext(), imGroups);
        groupAdapter.setSecondMode(isSecondMode);

        mGroupListView.setAdapter(groupAdapter);
        mGroupListView.setOnItemClickListener(this);
    }

    @Override
    public void onGroupChanged() {
        requestReload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // The null check covers a teardown in which initData never created the presenter.
        if (groupPresenter != null) {
            groupPresenter.detachView();
        }
    }

    private static final int MSG_UPDATE_GROUP_LIST = 1000;

    private void requestReload() {
        // Queues a message instead of loading at once, so reload requests from events are handled
        // in order on the handler and each one causes its own load.
        uiHandler.obtainMessage(MSG_UPDATE_GROUP_LIST).sendToTarget();
    }

    @Override
    public void updateGroups(final List groups) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                imGroups.clear();
                imGroups.addAll(groups);
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_GROUP_LIST:
                // The hide-other-company flag from the intent goes with every load.
                groupPresenter.loadGroups(hideOtherCompanyGroup);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.center_search)
    public void doSearchGroup(View view) {
        Intent intent = new Intent(this, IMSearchActivity.class);
        // Tells the search screen to search groups.
        intent.putExtra("search_what", "search_group");
        startActivity(intent);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports the tap to the analytics agent before any handling.
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The last position is ignored: with 5 items, a tap on position 4 does nothing, and
        // positions 0 to 3 are cast to IMGroup.
        if (position != parent.getCount() - 1) {
            IMGroup imGroup = (IMGroup) parent.getItemAtPosition(position);
            if (isShareMode) {
                Intent intent = new Intent();
                intent.putExtra("chatId", imGroup.getImGroupId());
                intent.putExtra("chatType", ChatActivity.CHAT_TYPE_GROUP);
                // In share mode the activity returns result code 1 with the group ID and group
                // chat type, then closes.
                setResult(1, intent);
                finish();
            } else {
                ChatLauncher.startGroupChat(this, imGroup.getImGroupId());
            }
        }
    }

    /**
     * EventBus delivers this and the three handlers below by method name and event type; each one
     * only asks for a reload.
     */
    public void onEvent(DestroyGroupMessage message) {
        requestReload();
    }

    public void onEvent(NewGroupNameMessage message) {
        requestReload();
    }

    public void onEvent(NewGroupMessage message) {
        requestReload();
    }

    public void onEvent(CreateGroupMessage message) {
        requestReload();
    }
}

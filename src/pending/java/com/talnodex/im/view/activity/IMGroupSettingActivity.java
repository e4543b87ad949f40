/*
 * Shows and edits the settings of one chat group, whose id arrives in the intent extra
 * "intent_group_id" and is looked up in the application's in-memory group map. initData resolves
 * the group and attaches a presenter, and initView inflates the layout and sets each setting's
 * paired on/off icons. Each onResume registers with EventBus and asks the presenter to reload, and
 * the presenter answers through showMembers, updateGroupName and updateManagerButtons. Adding or
 * removing members, changing the photo and transferring ownership start picker activities whose
 * results come back by request code to onActivityResult and go on to GroupOperationHandler.
 * Progress and outcome then arrive as EventBus messages, which update a shared ConfirmDialog, show
 * toasts and trigger reloads.
 */
package com.talnodex.im.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.activity.ContactActivity;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.config.ImConstants;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.log.AppLogger;
import com.talnodex.im.model.GroupSettingsManager;
import com.talnodex.im.model.entity.GroupMember;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.presenter.IMGroupSettingPresenter;
import com.talnodex.im.share.ShareSelectUserView;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.ChatActivity;
import com.talnodex.im.view.GroupSettingView;
import com.talnodex.im.view.adapter.GroupMemberAdapter;
import com.talnodex.im.view.dialog.ReceiverDialogFragment;
import com.talnodex.im.view.impl.SearchRecordActivity;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.GroupChangeEvent;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.usercenter.activity.SelectPhotoActivity;
import com.talnodex.widget.groupview.IMGroupHeadView;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群组设置
 */
public class IMGroupSettingActivity extends BaseActivity implements View.OnClickListener, GroupSettingView {
    /**
     * ButterKnife.bind in initView fills these views, so they stay null until it has run; the quit
     * button's id is also the id that quitGroup is bound to.
     */
    @BindView(R.id.iv_biz_icon)
    Button mQuitGroupView;
    @BindView(R.id.et_duang_content)
    Button mDestoryGroupView;
    @BindView(R.id.rl_send_now)
    Button mDeliverGroupView;
    @BindView(R.id.tv_biz_content)
    View mGroupOwnerManagerContainerView;
    @BindView(R.id.tv_reciever_num)
    View mGroupNameContainer;
    @BindView(R.id.tv_reciver_names)
    TextView mGroupName;
    @BindView(R.id.iv_right_arrow_01)
    TextView tv_all_size;
    /**
     * Cached entry from the application group map. It is replaced when a NewGroupNameMessage for
     * this group arrives, and other methods read it for the current settings.
     */
    private IMGroup group;
    private String groupId;
    private GridView memberGridView;
    private IMGroupHeadView groupHeadView;
    protected Context context;

    /**
     * List owned by the activity; showMembers clears and refills it and hands the same list to
     * each new adapter.
     */
    private List<GroupMember> members;
    private GroupMemberAdapter memberAdapter;
    /**
     * Created only when initData finds the group, so it stays null for an unknown group id.
     */
    IMGroupSettingPresenter presenter;
    /**
     * Kept so that showDeliverReceiverDialog can reuse a fragment already attached under its tag.
     */
    private ReceiverDialogFragment receiverDialog;

    // 添加移除人员，会调用
    private GroupMemberAdapter.OnMemberActionListener memberActionListener = new GroupMemberAdapter.OnMemberActionListener() {
        @Override
        public void onAddMembersRequested(String data) {
            // Add picker of type 0, mode 15, showing entries already selected. The group id goes
            // into the bundle after build so the picker gets it, and request code 0 routes the
            // result to the ADD case of onActivityResult.
            DataPickerBuilder selectorB = DataPickerBuilder.newBuilder().setShowSelected(true);
            Bundle b = selectorB.setType(0)
                                .setMode(15)
                                .build()
                                .toBundle();
            b.putString("group_id", data);
            DataPickerLauncher.launch(IMGroupSettingActivity.this, 0, b);
        }

        @Override
        public void onRemoveMembersRequested(String data) {
            // Removal picker with mode 16 and a title. Request code 2 sends the result to
            // removeMembers.
            DataPickerBuilder selectorB = DataPickerBuilder.newBuilder().setType(0);
            Bundle bundle = selectorB.setTitle(StringResolver.get(R.string.shanchuchengyuan))
                                     .setMode(16)
                                     .build()
                                     .toBundle();
            bundle.putString("group_id", data);

            DataPickerLauncher.launch(IMGroupSettingActivity.this, 2, bundle);
        }

        @Override
        public void onOpenMemberProfile(String imContactId) {
            // Opens a contact's profile keyed by the IM contact id that the adapter reports.
            Intent intent = new Intent(IMGroupSettingActivity.this, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", imContactId);
            startActivity(intent);
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        // The application context is kept for toasts and handler calls, including those made from
        // dialog listeners.
        context = getApplicationContext();
        groupId = getIntent().getStringExtra("intent_group_id");
        group = SOSApplication.getInstance().getGroupMap().get(groupId);
        // A missing extra or an id that is not in the map leads here: the user gets a toast and
        // the activity finishes without a presenter.
        if (group == null) {
            ToastUtils.show(context, StringResolver.get( R.string.xuanzedequnidbucunzai));
            finish();
        } else {
            members = new ArrayList<>();
            presenter = new IMGroupSettingPresenter(getApplicationContext());
            presenter.attachView(this);
        }
    }

    @Override
    public void initView() {
        // Matches the finish path in initData, so no layout is inflated or bound for an unknown
        // group.
        if (group == null) {
            return;
        }
        setContentView(R.layout.activity_group_setting);
        ButterKnife.bind(this);
        memberGridView = (GridView) findViewById(R.id.group_gridview);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        groupHeadView = (IMGroupHeadView) findViewById(R.id.iv_group_icon);
        groupHeadView.setGroupImage(groupId, 30);
        // Each of the three settings has a pair of icons, and exactly one of the pair is visible.
        // When settings are null the setting is shown as off, and the click handlers below flip
        // the same pairs.
        if (group.getGroupSettings() != null && group.getGroupSettings().isShowGroupMemuserName()) {
            findViewById(R.id.iv_hide_groupname).setVisibility(View.GONE);
            findViewById(R.id.iv_show_groupname).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_groupname).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_groupname).setVisibility(View.GONE);
        }

        if (group.getGroupSettings() != null && group.getGroupSettings().isTop()) {
            findViewById(R.id.iv_hide_ahead).setVisibility(View.GONE);
            findViewById(R.id.iv_show_ahead).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_ahead).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_ahead).setVisibility(View.GONE);
        }

        if (group.getGroupSettings() != null && group.getGroupSettings().isNodisturbing()) {
            findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.GONE);
            findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadGroupInfo() {
        // The presenter reports its results through this activity's GroupSettingView callbacks,
        // not through a return value.
        presenter.loadGroup(groupId);
    }

    @Override
    public void showMembers(List<GroupMember> members) {
        // The adapter takes the group as it is now stored in the application map rather than the
        // field, so it sees an entry replaced after initData.
        IMGroup g = SOSApplication.getInstance().getGroupMap().get(groupId);
        this.members.clear();
        this.members.addAll(members);
        // A new adapter is built and attached on every call, with the shared member listener,
        // instead of notifying the old one.
        memberAdapter = new GroupMemberAdapter(IMGroupSettingActivity.this, g, this.members);
        memberAdapter.setOnMemberActionListener(memberActionListener);
        memberGridView.setAdapter(memberAdapter);
        // The label is the resource prefix, the member count and a closing parenthesis; five
        // members give the prefix followed by "5)".
        tv_all_size.setText(StringResolver.get(R.string.quanqunchengyuan_) + (this.members != null ? this.members.size() : 0) + ")");
    }

    // 群名为空时显示“未命名”；可修改时显示右箭头
    @Override
    public void updateGroupName(boolean visible, String groupName) {
        // TextUtils.isEmpty treats both null and "" as empty, and either one shows the unnamed
        // placeholder.
        if (TextUtils.isEmpty(groupName)) {
            mGroupName.setText(StringResolver.get(R.string.weimingming));
        } else {
            mGroupName.setText(groupName);
        }

        // visible marks the name as editable: the container becomes clickable and shows an arrow.
        // setBounds is required because setCompoundDrawables draws using the drawable's own
        // bounds.
        if (visible) {
            mGroupNameContainer.setClickable(true);
            Drawable rightArrow = getResources().getDrawable(R.drawable.right_arrow_icon);
            if (rightArrow != null) {
                rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
                mGroupName.setCompoundDrawables(null, null, rightArrow, null);
            }
        } else {
            mGroupNameContainer.setClickable(false);
            mGroupName.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events reach this screen only while
        // it is in the foreground. The reload below catches up on anything missed while paused.
        EventBus.getDefault().register(this);
        reloadGroupInfo();
        // This label uses whatever list is held now; showMembers writes it again once members
        // arrive.
        tv_all_size.setText(StringResolver.get(R.string.quanqunchengyuan_) + (members != null ? members.size() : 0) + ")");
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateManagerButtons(boolean quitButtonVisible, boolean manageButtonVisible) {
        // The presenter decides which buttons the current user may see; quit and owner management
        // are set independently.
        if (quitButtonVisible) {
            mQuitGroupView.setVisibility(View.VISIBLE);
        } else {
            mQuitGroupView.setVisibility(View.GONE);
        }
        if (manageButtonVisible) {
            mGroupOwnerManagerContainerView.setVisibility(View.VISIBLE);
        } else {
            mGroupOwnerManagerContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddMemberRequested() {
        showLoadingDialog();
    }

    @Override
    public void onRemoveMemberRequested() {
        dismissLoadingDialog();
    }


    @Override
    public void onOwnerChangeSucceeded() {
        // After a successful transfer the user no longer owns the group, so quit is shown and the
        // owner controls are hidden. The null checks cover a call that arrives before binding.
        Toast.makeText(getApplicationContext(), StringResolver.get(R.string.change_group_owner_success), Toast.LENGTH_SHORT).show();

        if (mQuitGroupView != null) {
            mQuitGroupView.setVisibility(View.VISIBLE);
        }

        if (mGroupOwnerManagerContainerView != null) {
            mGroupOwnerManagerContainerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onOwnerChangeFailed() {
        Toast.makeText(getApplicationContext(), StringResolver.get(R.string.change_group_owner_fail), Toast.LENGTH_SHORT).show();
    }

    public void onEvent(GroupChangeEvent event) {
        // A plain onEvent in this EventBus runs on the posting thread. Only ownership-transfer
        // changes for this group trigger a reload.
        if (TextUtils.equals(event.getGroupId(), groupId) && event.isDeliverGroupOwner()) {
            reloadGroupInfo();
        }
    }

    /**
     * 新的成员加入群
     */
    public void onEventMainThread(NewGroupMemberMessage msg) {
        // 新群员加群后发送通知后更新本地群信息和UI
        AppLogger.info("IMGroupSettingActivity", "NewGroupMemberMessage=" + msg.getGroupName() + "  " + msg.getStatus());
        // Messages for other groups are ignored. Statuses 0 to 3 are handled, and any other status
        // does nothing.
        if (groupId.equals(msg.getGroupId())) {
            if (msg.getStatus() == 0) { // 增加群成员--
                // 进度条
                AppLogger.info("IMGroupSettingActivity", "NewGroupMemberMessage:process");
                // Puts progress text into the shared ConfirmDialog and lets the user cancel it
                // while the add is pending.
                ConfirmDialog.create(IMGroupSettingActivity.this).setContent(getString(R.string.common_please_later), StringResolver.get(R.string.zhengzaitianjiachengyuan___));
                ConfirmDialog.create(IMGroupSettingActivity.this).setCancelable(true);
            } else if (msg.getStatus() == 1) { // 增加群成员--
                // 成功
                AppLogger.info("IMGroupSettingActivity", "NewGroupMemberMessage:SUCCESS");
                // The reload happens before the dialog is dismissed, so the grid refreshes from
                // the new membership.
                reloadGroupInfo();
                hideLoadingDialog();

            } else if (msg.getStatus() == 2 || msg.getStatus() == 3) { // 增加群成员--
                // 失败
                AppLogger.info("IMGroupSettingActivity", "NewGroupMemberMessage:fail");
                hideLoadingDialog();
                Toast.makeText(context, StringResolver.get(R.string.tianjiachengyuanshibai_qingjiance), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * 删除群成员的状态通知
     */
    public void onEventMainThread(RMGroupMemberMessage msg) {
        // No group id is checked, so every member-removal status is acted on here. Status 3
        // dismisses the dialog without a toast, unlike status 2.
        if (msg.getStatus() == 0) { // 删除群成员--进度条
            ConfirmDialog.create(IMGroupSettingActivity.this).setContent(getString(R.string.common_please_later), StringResolver.get(R.string.zhengzaishanchuchengyuan___));
            ConfirmDialog.create(IMGroupSettingActivity.this).setCancelable(true);
        } else if (msg.getStatus() == 1) {// 删除群成员--成功
            reloadGroupInfo();
            hideLoadingDialog();

        } else if (msg.getStatus() == 2) {// 删除群成员--失败
            hideLoadingDialog();
            Toast.makeText(context, StringResolver.get(R.string.shanchuchengyuanshibai_qingjiance), Toast.LENGTH_LONG).show();
        }else if (msg.getStatus() == 3) {
            hideLoadingDialog();
        }
    }

    /**
     * 群名称变更成功或失败通知
     */
    public void onEventMainThread(NewGroupNameMessage msg) {
        if (groupId.equals(msg.getGroupId())) {
            // The log reads the name from the field before it is fetched again, so it records the
            // earlier value.
            AppLogger.info("TAG", "NewGroupNameMessage: " + group.getGroupName());
            // The rename click already updated the map entry, so fetching again picks up that name
            // or a later change.
            group = SOSApplication.getInstance().getGroupMap().get(groupId);// 更新前，重新获取一下群组信息
            // A failure only adds a toast, and the label is still rewritten below from whatever
            // the map now holds.
            if (msg.getStatus() == 2) { // 修改群名称
                // 失败
                Toast.makeText(this, StringResolver.get(R.string.wangluobujili_xiugaiqunming), Toast.LENGTH_LONG).show();
            }
            // 更新群名称
            if (group==null||ImConstants.UNNAMED_GROUP_NAME.equals(group.getGroupName())) {
                // The placeholder is shown when the group has left the map or its name equals
                // ImConstants.UNNAMED_GROUP_NAME.
                mGroupName.setText(StringResolver.get(R.string.weimingming));
            } else {
                mGroupName.setText(group.getGroupName());
            }
        }

    }

    /**
     * 群删除--网络状态
     */
    public void onEventMainThread(DestroyGroupMessage message) {
        // Status 1 means destroyed, 0 pending and 2 failed; other statuses and other groups are
        // ignored.
        if (groupId.equals(message.getGroupId())) {
            if (message.getStatus() == 1) { // 删除群成功
                hideLoadingDialog();

                // ChatActivity keeps a static instance, and finishing it closes an open chat for
                // the destroyed group along with this screen.
                if (ChatActivity.instance != null) {
                    ChatActivity.instance.finish();
                }
                finish();
            } else if (message.getStatus() == 0) { // --
                // 正在发送
                AppLogger.info("destroygroup", "onEventMainThread@IMGroupSettingActivity  HTTP_SEND_SEND");
                ConfirmDialog.create(IMGroupSettingActivity.this).setContent(getString(R.string.common_please_later), (StringResolver.get(R.string.zhengzaiqingqiujiesanqunzu__)));
                ConfirmDialog.create(IMGroupSettingActivity.this).setCancelable(true);
            } else if (message.getStatus() == 2) { // 解散群--失败
                AppLogger.info("destroygroup", "onEventMainThread@IMGroupSettingActivity HTTP_SEND_FAIL ");
                hideLoadingDialog();
                Toast.makeText(this, StringResolver.get(R.string.jiesanqunzushibai_qingjiancha), Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed with no data returns here. resultCode is not read, so any result that
        // carries data goes on to the switch.
        if (data == null) {
            return;
        }
        // The request codes match the launch calls: 0 adds members, 1 comes from the photo picker,
        // 2 removes members and 3 transfers ownership.
        switch (requestCode) {
            case 0:// ADD
                // The picker returns its selection as a single "newmembers" string, and an empty
                // string means nothing was picked.
                String newmember = data.getStringExtra("newmembers");
                if (newmember.length() > 0) {
                    AppLogger.info("IMGroupSettingActivity", "NewGroupMemberMessage:process");
                    ConfirmDialog.create(IMGroupSettingActivity.this).setContent(getString(R.string.common_please_later), StringResolver.get(R.string.zhengzaichuli___));
                    ConfirmDialog.create(IMGroupSettingActivity.this).setCancelable(true);
                    // The add runs asynchronously, and its progress and outcome come back as
                    // NewGroupMemberMessage statuses.
                    GroupOperationHandler.addGroupMembers(IMGroupSettingActivity.this, groupId, newmember);
                }

                break;
            case 1:// PHOTO
                // "cutPic" is the image path that SelectPhotoActivity returns when
                // HAS_RETURN_VALUE is set.
                String imgPath = data.getStringExtra("cutPic");
                setLocalGroupImage(imgPath);
                break;
            case 2:// REMOVE
                removeMembers(data);
                break;
            case 3:// DELIVER
                onDeliverReceiverPicked(data);
                break;
        }
    }

    private void setLocalGroupImage(String imgPath) {
        // An empty path is ignored. Otherwise the local record is saved and the header redrawn
        // before the upload through GroupOperationHandler is started.
        if (!TextUtils.isEmpty(imgPath)) {
            group.setLocalImage(imgPath);
            group.writeDB();
            groupHeadView.setGroupImage(groupId);
            GroupOperationHandler.setGroupImage(getApplicationContext(), groupId, imgPath);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top-left text is registered with this listener; every other click goes through
        // the ButterKnife handlers.
        if (v.getId() == R.id.top_left_text) {
            finish();
        }
    }

    // 置顶状态切换开关, 是互斥的状态切换
    @OnClick(R.id.rl_active_task)
    public void changeTopStatus(View view) {
        // 修改置顶状态
        GroupSettingsManager gsm = GroupSettingsManager.getInstance();
        // The icons flip at once and switchTop saves the new state. GroupSettingsManager is then
        // told to cancel or set the pin, and uiHandler is registered with it on every click;
        // handleMessage handles what == 16.
        if (null != group && group.getGroupSettings() != null) {
            GroupSettings settings = group.getGroupSettings();
            if (settings.isTop()) {// 如果置顶了， 就点击 取消置顶
                findViewById(R.id.iv_hide_ahead).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_show_ahead).setVisibility(View.GONE);
                settings.switchTop(this, false);
                gsm.cancelTop(groupId);
                gsm.registerHandler(uiHandler);
            } else {
                findViewById(R.id.iv_hide_ahead).setVisibility(View.GONE);
                findViewById(R.id.iv_show_ahead).setVisibility(View.VISIBLE);
                settings.switchTop(this, true);
                gsm.setTop(1, groupId);
                gsm.registerHandler(uiHandler);
            }
        }
    }

    // 屏蔽群消息通知状态切换开关, 是互斥的状态切换
    @OnClick(R.id.rl_block_other_group_msg)
    public void switchBlockMsgNotifyStatus(View view) {
        // Same icon-flip and save pattern as the pin toggle, but GroupSettingsManager is not
        // involved.
        if (null != group && group.getGroupSettings() != null) {
            GroupSettings settings = group.getGroupSettings();
            if (settings.isNodisturbing()) {// 如果免打扰了， 就点击 取消免打扰
                findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.GONE);
                settings.switchNodisturb(this, false);
            } else {
                findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.GONE);
                findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.VISIBLE);
                settings.switchNodisturb(this, true);
            }
        }
    }

    // 打开聊天搜索
    @OnClick(R.id.view_chat_record_container)
    public void gotoSearchChatRecords(View view) {
        Intent searchIntent = new Intent(this, SearchRecordActivity.class);
        // The group id is passed as the chat id so that the search is limited to this group's
        // records.
        searchIntent.putExtra("chat_id", groupId);
        searchIntent.putExtra("chat_type", 2);
        startActivity(searchIntent);
    }

    // 群头像设置.
    @OnClick(R.id.ll_group_icon)
    public void changeGroupIcon(View view) {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        // Launched with request code 1; the cropped path returns as "cutPic" and is handled by
        // setLocalGroupImage.
        intent.putExtra("SETTING_HEADER", "HEADER_RECT");
        intent.putExtra("HAS_RETURN_VALUE", true);
        startActivityForResult(intent, 1);
    }

    // 群公告界面跳转.
    @OnClick(R.id.rl_group_notice)
    public void gotoGroupNoticeActivity(View view) {
        Intent intent = new Intent(this, IMGroupNoticeActivity.class);
        intent.putExtra("intent_group_id", groupId);
        startActivity(intent);
    }

    // 是否显示群名称切换开关, 是互斥的状态切换
    @OnClick(R.id.ll_group_name_and_nick)
    public void swithGroupNameShowMode(View view) {
        // Controls whether members' names are shown. The icons flip and switchShowName saves the
        // new value.
        if (null != group && group.getGroupSettings() != null) {
            GroupSettings settings = group.getGroupSettings();
            if (group.getGroupSettings().isShowGroupMemuserName()) {
                findViewById(R.id.iv_hide_groupname).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_show_groupname).setVisibility(View.GONE);
                settings.switchShowName(this, false);
            } else {
                findViewById(R.id.iv_hide_groupname).setVisibility(View.GONE);
                findViewById(R.id.iv_show_groupname).setVisibility(View.VISIBLE);
                settings.switchShowName(this, true);
            }
        }
    }

    // 打开群文件共享目录
    @OnClick(R.id.rl_group_files)
    public void openGroupFileActivity(View view) {
        Intent intent = new Intent(this, GroupSettingFileActivity.class);
        intent.putExtra("group_id", groupId);
        startActivity(intent);
    }

    // group name change.
    @OnClick(R.id.ll_group_name)
    public void changeGroupName(View view) {
        // 如果受限，直接返回
        if (AppEditionChecker.isRestricted()) {
            return;
        }

        // The dialog is built here. Its OK button checks the new name, updates the local copy and
        // the label, and then sends the rename request.
        if (group == null) return;
        final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
        dialog.setContentView(R.layout.single_messsage_with_two_button_and_edittext);
        final EditText dialogEditText = (EditText) dialog.getWindow().findViewById(R.id.group_change_value);
        // For the unnamed sentinel the field starts empty. Otherwise it is filled from the label
        // with the cursor at the end, so the placeholder text is never offered as the current
        // name.
        if (ImConstants.UNNAMED_GROUP_NAME.equals(group.getGroupName())) {
            dialogEditText.setText("");
        } else {
            dialogEditText.setText(mGroupName.getText());
            dialogEditText.setSelection(mGroupName.getText().length());
        }
        dialog.getWindow().findViewById(R.id.group_setting_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order. A name that is empty after trimming gets a toast and keeps
                // the dialog open, a name equal to the one shown just closes it, and a name equal
                // to the reserved string resource gets a toast and keeps it open.
                if (dialogEditText.getText() != null) {
                    String gName = dialogEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(gName)) {
                        Toast.makeText(context, StringResolver.get(R.string.qunmingchengbunengweikong), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (mGroupName.getText().toString().equals(gName)) {
                        dialog.dismiss();
                        return;
                    } else if(gName.equals(StringResolver.get(R.string.qunliao))){
                        Toast.makeText(context, StringResolver.get(R.string.qunliaoshibaoliumingzi_qingshe), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The label and the map entry, with its name and update time, change before
                    // the network request. NewGroupNameMessage later reconciles the label with the
                    // map.
                    mGroupName.setText(gName);
                    try {
                        Map<String, IMGroup> map = SOSApplication.getInstance().getGroupMap();
                        if (map != null) {
                            IMGroup g = map.get(groupId);
                            g.setGroupName(gName);
                            g.setUpdateon(System.currentTimeMillis());
                            SOSApplication.getInstance().setGroupMap(map);
                        }
                        // Any exception in updating the map or sending the request ends in a
                        // generic error toast, and the dialog is then dismissed as in the success
                        // case.
                        GroupOperationHandler.changeGroupName(context, groupId, gName);
                    } catch (Exception e) {
                        Toast.makeText(context, (StringResolver.get(R.string.chucuole_qingshaohouzaishi)), Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.group_setting_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // The 300 ms delay lets the dialog window appear before focus is requested, because the
        // keyboard may not open for a view that is not yet shown.
        dialogEditText.postDelayed(new Runnable() {
            public void run() {
                dialogEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(dialogEditText, InputMethodManager.SHOW_IMPLICIT);
            }

        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the shared ConfirmDialog on destroy keeps it from outliving this activity's
        // window.
        hideLoadingDialog();
    }

    private void hideLoadingDialog() {
        ConfirmDialog.create(IMGroupSettingActivity.this).dismiss();
    }

    // All members.
    @OnClick(R.id.ll_all_gourp_member)
    public void gotoAllMembersPage(View view) {
        Intent gotoAllMemberPage = new Intent(IMGroupSettingActivity.this, ContactActivity.class);
        gotoAllMemberPage.putExtra("intent_group_id", groupId);
        gotoAllMemberPage.putExtra("start_mode", 4);
        // Manager status is worked out for the current login id at click time, and the
        // default-group and project-group flags go along with it so the list page can adapt.
        gotoAllMemberPage.putExtra("isManager", group.isManager(UserInfo.getUserInfo().getImLoginId()));

        gotoAllMemberPage.putExtra("isDefaultGroup", group.isDefaultGroup());
        gotoAllMemberPage.putExtra("isProjectGroup", group.isProjectGroup());

        startActivity(gotoAllMemberPage);
    }

    private void removeMembers(Intent data) {
        // Same flow as the ADD case: an empty selection is ignored, otherwise a progress dialog is
        // shown and the deletion is sent. The final false marks this as a removal and not the user
        // leaving.
        String members = data.getStringExtra("newmembers");

        if (members.length() > 0) {
            Log.d("jdoe", "DeleteGroupMember:process");
            ConfirmDialog.create(IMGroupSettingActivity.this).setContent(getString(R.string.common_please_later), StringResolver.get(R.string.zhengzaichuli___));
            ConfirmDialog.create(IMGroupSettingActivity.this).setCancelable(true);
            GroupOperationHandler.delGroupMembers(context, groupId, members, false);
        }
    }


    // Quit.
    @OnClick(R.id.iv_biz_icon)
    public void quitGroup(View view) {
        // Nothing is sent until the confirm button is pressed. It then passes the user's own login
        // id followed by a comma, with true as the final argument, unlike removeMembers.
        AppLogger.info("IMGroupSettingActivity", "quit from group " + groupId);
        showConfirmDialog(StringResolver.get(R.string.querenyaotuichudangqianqunma_), StringResolver.get(R.string.common_cancel), null, StringResolver.get(R.string.common_confirm), new BaseDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(View view) {
                // Remove myself from group.
                GroupOperationHandler.delGroupMembers(context, groupId, UserInfo.getUserInfo().getImLoginId() + ",", true);
            }
        });
    }

    // Destroy group
    @OnClick(R.id.et_duang_content)
    public void destoryGroup(View view) {
        // After confirmation delGroup runs, and its progress comes back as DestroyGroupMessage.
        AppLogger.info("IMGroupSettingActivity", "exit from group " + groupId);
        showConfirmDialog(StringResolver.get(R.string.querenyaojiesandangqianqunma_), StringResolver.get(R.string.common_cancel), null, StringResolver.get(R.string.common_confirm), new BaseDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(View view) {
                GroupOperationHandler.delGroup(context, groupId);
            }
        });
    }

    @OnClick(R.id.rl_send_now)
    public void deliverGroupOwner(View view) {
        // Single-select member picker with request code 3. Its result goes to
        // onDeliverReceiverPicked and then to the confirmation dialog.
        Bundle bundle = DataPickerBuilder.newBuilder().setType(0).setMode(16).setTitle(StringResolver.get(R.string.deliver_group)).setMultiSelect(false).build().toBundle();
        bundle.putString("group_id", groupId);
        DataPickerLauncher.launch(this, 3, bundle);
    }

    private void onDeliverReceiverPicked(Intent data) {
        String newReceiver = data.getStringExtra("newmembers");
        // An empty selection means nothing was picked, and no dialog is shown.
        if (newReceiver.length() > 0) {
            showDeliverReceiverDialog(groupId, newReceiver);
        }
    }

    private void showDeliverReceiverDialog(final String groupId, final String ownerUserId) {
        String title = StringResolver.get(R.string.deliver_group_to);

        // A fragment already attached under the tag is reused. The confirm listener is set again
        // on each call so that it captures the newly picked owner id.
        receiverDialog = (ReceiverDialogFragment) getFragmentManager().findFragmentByTag("flag_dialog_deliver_receiver");
        if (receiverDialog == null) {
            receiverDialog = ReceiverDialogFragment.newInstance(title, buildReceiverList(ownerUserId, false));
        }

        receiverDialog.setOnConfirmListener(new BaseDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.info("IMGroupSettingActivity", "change  groupId:" + groupId + ";ownerUserId:" + ownerUserId);
                // The presenter reports the outcome through onOwnerChangeSucceeded or
                // onOwnerChangeFailed.
                presenter.changeOwner(groupId, ownerUserId);

            }
        });

        // isAdded keeps a dialog that is already showing from being added a second time.
        if (receiverDialog != null && !receiverDialog.isAdded()) {
            receiverDialog.show(getFragmentManager(), "flag_dialog_deliver_receiver");
        }
    }

    private List<ShareSelectUserView.ReceiverConversationInfo> buildReceiverList(String receiverId, boolean isGroup) {
        // The dialog expects a list, so the single picked id is wrapped as one entry with its
        // group flag set as given.
        List<ShareSelectUserView.ReceiverConversationInfo> receivers = new ArrayList<>();
        ShareSelectUserView.ReceiverConversationInfo receiver = new ShareSelectUserView.ReceiverConversationInfo();
        receiver.setId(receiverId);
        receiver.setGroup(isGroup);
        receivers.add(receiver);
        return receivers;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 16 is handled: a GroupSettingsManager carried in obj is refreshed, and
        // every other message is left to the base class.
        switch (msg.what) {
            case 16:
                if (msg.obj instanceof GroupSettingsManager) {
                    ((GroupSettingsManager) msg.obj).refresh();
                }
                break;
        }
    }
}

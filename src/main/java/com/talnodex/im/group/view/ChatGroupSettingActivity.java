/*
 * Runs the settings screen of one group chat, identified by the "intent_group_id" extra.
 * GroupSettingPresenter fills the screen through the GroupSettingView callbacks on every resume,
 * and again when an EventBus message about this group reports a finished member or name change.
 * Switches flip a GroupSettings value locally and redraw their icons. Renames, member changes,
 * quitting, dismissing and owner hand-over go through GroupOperationHandler, whose outcome returns
 * as an event or a listener callback. Adding members, removing members and hand-over use a data
 * picker started for result, whose picked ids come back in the "newmembers" extra.
 */
package com.talnodex.im.group.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.im.contact_member.GroupMemberListActivity;
import com.talnodex.im.group.presenter.GroupSettingPresenter;
import com.talnodex.im.group.view.adapter.GroupMemberAdapter;
import com.talnodex.im.model.GroupSettingsManager;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.GroupMember;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.activity.GroupSettingFileActivity;
import com.talnodex.im.view.activity.IMGroupNoticeActivity;
import com.talnodex.im.view.impl.SearchRecordActivity;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.R;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.widget.groupview.IMGroupHeadView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组设置: the members of the group chat whose id arrives as "intent_group_id", its name, icon,
 * notice and files, the pin, do-not-disturb and name-display switches, and quitting, dismissing
 * or handing over the group.
 */
public class ChatGroupSettingActivity extends BaseActivity implements GroupSettingView {

    /**
     * These codes tell the results apart in onActivityResult, so each must stay distinct.
     */
    private static final int REQUEST_ADD_MEMBER = 0;
    private static final int REQUEST_GROUP_ICON = 1;
    private static final int REQUEST_REMOVE_MEMBER = 2;
    private static final int REQUEST_DELIVER_OWNER = 3;

    RecyclerView mGroupMembersGridView;
    TextView mGroupName;
    View mGroupNameContainer;
    TextView tv_all_size;
    View mGroupOwnerManagerContainerView;
    Button mQuitGroupView;
    Button mDestoryGroupView;
    Button mDeliverGroupView;

    private String groupId;
    private GroupSettingPresenter presenter;
    private GroupMemberAdapter memberAdapter;
    /**
     * showMembers refills this same list in place and the click listener indexes into it. That
     * keeps its positions matching the adapter rows, including the add and remove cells at the
     * end.
     */
    private final List<GroupMember> members = new ArrayList<>();

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, ChatGroupSettingActivity.class);
        intent.putExtra("intent_group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This id keys every lookup in the application's group map, and each event handler
        // compares it with the event's group id.
        groupId = getIntent().getStringExtra("intent_group_id");
        presenter = new GroupSettingPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_chat_group_setting);
        ButterKnife.bind(this);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((IMGroupHeadView) findViewById(R.id.iv_group_icon)).setGroupImage(groupId, 30);
        memberAdapter = new GroupMemberAdapter(members);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onMemberClick(members.get(position));
            }
        });
        // Members, including the add and remove cells, are laid out five to a row.
        mGroupMembersGridView.setLayoutManager(new GridLayoutManager(this, 5));
        mGroupMembersGridView.setAdapter(memberAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only while the screen is in front. The reload on the next line
        // catches up on changes made while it was paused, such as on the member list or notice
        // screens.
        EventBus.getDefault().register(this);
        presenter.loadGroup(groupId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is cleared of this view before the activity goes away.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showMembers(List<GroupMember> members, int total) {
        this.members.clear();
        this.members.addAll(members);
        memberAdapter.setNewData(this.members);
        // The total counts real members only, because the presenter counts before appending the
        // button cells. For example, 8 members plus the add and remove cells give 10 grid rows,
        // but the label ends in 8 followed by ")".
        tv_all_size.setText(StringResolver.get(R.string.quanqunchengyuan_) + total + ")");
    }

    // 群名为空时显示“未命名”；可修改时才能点开改名
    @Override
    public void setGroupName(boolean canEdit, String groupName) {
        mGroupName.setText(TextUtils.isEmpty(groupName) ? StringResolver.get(R.string.weimingming) : groupName);
        mGroupNameContainer.setClickable(canEdit);
    }

    @Override
    public void showDeleteGroup() {
        // Used for the owner of a non-default group: hand-over and dismiss are shown and quit is
        // hidden. For a default group the presenter calls neither method, so the layout's own
        // visibility stays.
        mQuitGroupView.setVisibility(View.GONE);
        mGroupOwnerManagerContainerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showQuitGroup() {
        mQuitGroupView.setVisibility(View.VISIBLE);
        mGroupOwnerManagerContainerView.setVisibility(View.GONE);
    }

    @Override
    public void setSwitchState(boolean checked, boolean slient) {
        // Each switch is drawn as two icons, one per state, with exactly one visible. The
        // name-display state is read from the group's settings here because the callback carries
        // only pin and do-not-disturb.
        findViewById(R.id.iv_hide_ahead).setVisibility(checked ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_show_ahead).setVisibility(checked ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_hide_block_groupmsg).setVisibility(slient ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_show_block_groupmsg).setVisibility(slient ? View.VISIBLE : View.GONE);
        boolean showName = group() != null && group().getGroupSettings().isShowGroupMemuserName();
        findViewById(R.id.iv_hide_groupname).setVisibility(showName ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_show_groupname).setVisibility(showName ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishView() {
        // Reached when the presenter finds no stored group for the id.
        Toast.makeText(this, StringResolver.get(R.string.xuanzedequnidbucunzai), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void refreshGroupInfo() {
        // The reload is posted to the UI thread so callers such as the owner hand-over listener
        // can call this from whatever thread they run on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.loadGroup(groupId);
            }
        });
    }

    private IMGroup group() {
        // Read fresh from the application's map on each call, so it reflects the latest stored
        // group and returns null once the group is gone. Callers check for that null.
        return SOSApplication.getInstance().getGroupMap().get(groupId);
    }

    private void onMemberClick(GroupMember member) {
        // The two button cells are recognised by the code strings the presenter gives them. Any
        // other cell is a member and opens its contact info by login id.
        if (TextUtils.equals(member.getCode(), "code_add_member")) {
            Bundle bundle = DataPickerBuilder.create().setMultiSelect(true).setDataScope(0).setScene(15).build().toBundle();
            bundle.putString("group_id", groupId);
            // The picked ids come back in onActivityResult under REQUEST_ADD_MEMBER.
            DataPickerLauncher.startForResult(this, REQUEST_ADD_MEMBER, bundle);
        } else if (TextUtils.equals(member.getCode(), "code_remove_member")) {
            Bundle bundle = DataPickerBuilder.create().setDataScope(0)
                    .setTitle(StringResolver.get(R.string.shanchuchengyuan)).setScene(16).build().toBundle();
            bundle.putString("group_id", groupId);
            DataPickerLauncher.startForResult(this, REQUEST_REMOVE_MEMBER, bundle);
        } else {
            Intent intent = new Intent(this, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", member.getCode());
            startActivity(intent);
        }
    }

    // group name change.
    public void changeGroupName(View view) {
        // 如果受限，直接返回
        if (AppEditionChecker.isRestricted() || group() == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
        dialog.setContentView(R.layout.single_messsage_with_two_button_and_edittext);
        final EditText dialogEditText = (EditText) dialog.findViewById(R.id.group_change_value);
        // The edit box starts with the current stored name.
        dialogEditText.setText(group().getGroupName());
        dialog.findViewById(R.id.group_setting_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dialogEditText.getText().toString().trim();
                // An empty name or the reserved name keeps the dialog open; an unchanged one closes it.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(ChatGroupSettingActivity.this, StringResolver.get(R.string.qunmingchengbunengweikong), Toast.LENGTH_SHORT).show();
                    return;
                } else if (name.equals(StringResolver.get(R.string.qunliao))) {
                    Toast.makeText(ChatGroupSettingActivity.this, StringResolver.get(R.string.qunliaoshibaoliumingzi_qingshe), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!name.equals(mGroupName.getText().toString())) {
                    mGroupName.setText(name);
                    GroupOperationHandler.changeGroupName(getApplicationContext(), groupId, name);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.group_setting_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // All members.
    public void gotoAllMembersPage(View view) {
        GroupMemberListActivity.start(this, groupId);
    }

    // Quit: the user removes himself from the group.
    public void quitGroup(View view) {
        confirm(StringResolver.get(R.string.querenyaotuichudangqianqunma_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The login id gets a trailing comma, the same comma-separated list form that the
                // remove-member path passes from the picker.
                GroupOperationHandler.delGroupMembers(getApplicationContext(), groupId,
                        com.talnodex.data.UserInfo.getUserInfo().getImLoginId() + ",", true);
            }
        });
    }

    // Destroy group
    public void destoryGroup(View view) {
        confirm(StringResolver.get(R.string.querenyaojiesandangqianqunma_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Success arrives as DestroyGroupMessage with status 1, which closes this screen.
                GroupOperationHandler.delGroup(getApplicationContext(), groupId);
            }
        });
    }

    public void deliverGroupOwner(View view) {
        // Single pick, yet onActivityResult still splits the returned list and takes only its
        // first id.
        Bundle bundle = DataPickerBuilder.create().setDataScope(0).setScene(16)
                .setTitle(StringResolver.get(R.string.deliver_group)).setMultiSelect(false).build().toBundle();
        bundle.putString("group_id", groupId);
        DataPickerLauncher.startForResult(this, REQUEST_DELIVER_OWNER, bundle);
    }

    private void confirm(String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(this).setMessage(message)
                .setNegativeButton(StringResolver.get(R.string.common_cancel), null)
                .setPositiveButton(StringResolver.get(R.string.common_confirm), onConfirm)
                .show();
    }

    // 置顶状态切换开关
    public void changeTopStatus(View view) {
        IMGroup group = group();
        if (group == null) {
            return;
        }
        GroupSettings settings = group.getGroupSettings();
        GroupSettingsManager manager = GroupSettingsManager.getInstance();
        // switchTop stores the flipped flag first, and the manager's pin list then follows the new
        // value: set with 1 for this group when pinned, cleared otherwise.
        settings.switchTop(this, !settings.isTop());
        if (settings.isTop()) {
            manager.setTop(1, groupId);
        } else {
            manager.clearTop(groupId);
        }
        manager.setHandler(uiHandler);
        setSwitchState(settings.isTop(), settings.isNodisturbing());
    }

    // 屏蔽群消息通知状态切换开关
    public void switchBlockMsgNotifyStatus(View view) {
        IMGroup group = group();
        if (group == null) {
            return;
        }
        GroupSettings settings = group.getGroupSettings();
        // Do-not-disturb only changes the stored setting and redraws, with no call to the manager.
        settings.switchNodisturb(this, !settings.isNodisturbing());
        setSwitchState(settings.isTop(), settings.isNodisturbing());
    }

    // 是否显示群成员名称切换开关
    public void swithGroupNameShowMode(View view) {
        IMGroup group = group();
        if (group == null) {
            return;
        }
        GroupSettings settings = group.getGroupSettings();
        // Passing pin and do-not-disturb is enough, because setSwitchState rereads the
        // name-display flag from the group's settings.
        settings.switchShowName(this, !settings.isShowGroupMemuserName());
        setSwitchState(settings.isTop(), settings.isNodisturbing());
    }

    // 打开聊天搜索
    public void gotoSearchChatRecords(View view) {
        Intent intent = new Intent(this, SearchRecordActivity.class);
        intent.putExtra("chat_id", groupId);
        // Type 2 is passed together with the group id as the chat to search.
        intent.putExtra("chat_type", 2);
        startActivity(intent);
    }

    // 群头像设置
    public void changeGroupIcon(View view) {
        ImageSelectorActivity.start(this, REQUEST_GROUP_ICON);
    }

    // 群公告
    public void gotoGroupNoticeActivity(View view) {
        Intent intent = new Intent(this, IMGroupNoticeActivity.class);
        intent.putExtra("intent_group_id", groupId);
        startActivity(intent);
    }

    // 群文件
    public void openGroupFileActivity(View view) {
        Intent intent = new Intent(this, GroupSettingFileActivity.class);
        intent.putExtra("group_id", groupId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no intent, for example after being cancelled, changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_GROUP_ICON) {
            String[] paths = data.getStringArrayExtra(ImageSelectorActivity.RESULT_ALL_PATH);
            // Only the first chosen picture is used. It is written to the stored group before the
            // upload call so the header can show the new icon at once.
            if (paths != null && paths.length > 0 && group() != null) {
                group().setLocalImage(paths[0]);
                group().writeDB();
                ((IMGroupHeadView) findViewById(R.id.iv_group_icon)).setGroupImage(groupId);
                GroupOperationHandler.setGroupImage(getApplicationContext(), groupId, paths[0]);
            }
            return;
        }
        // Every picker result shares this extra: a comma-separated list of ids, as the split below
        // shows.
        String picked = data.getStringExtra("newmembers");
        // An empty selection sends nothing.
        if (TextUtils.isEmpty(picked)) {
            return;
        }
        if (requestCode == REQUEST_ADD_MEMBER) {
            GroupOperationHandler.addGroupMembers(this, groupId, picked);
        } else if (requestCode == REQUEST_REMOVE_MEMBER) {
            GroupOperationHandler.delGroupMembers(this, groupId, picked, false);
        } else if (requestCode == REQUEST_DELIVER_OWNER) {
            // For example, "a,b," splits into ["a", "b"], and "a" becomes the new owner.
            GroupOperationHandler.changeGroupOwner(this, groupId, picked.split(",")[0], new GroupOperationHandler.IEditGroupMemberListener() {
                @Override
                public void onSuccess() {
                    toast(StringResolver.get(R.string.change_group_owner_success));
                    // The reload redraws the buttons for the user's new role: quit instead of
                    // hand-over and dismiss, and no remove cell.
                    refreshGroupInfo();
                }

                @Override
                public void onFail(String desc) {
                    toast(StringResolver.get(R.string.change_group_owner_fail));
                }
            });
        }
    }

    /**
     * Toasts are posted to the UI thread because listener callbacks may run elsewhere.
     */
    private void toast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChatGroupSettingActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onEventMainThread(NewGroupMemberMessage msg) {
        // Events for other groups are ignored. Status 1 means success and reloads, status 2 means
        // failure and shows a toast, and any other status does nothing.
        if (groupId.equals(msg.getGroupId())) {
            if (msg.getStatus() == 1) {
                presenter.loadGroup(groupId);
            } else if (msg.getStatus() == 2) {
                Toast.makeText(this, StringResolver.get(R.string.tianjiachengyuanshibai_qingjiance), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onEventMainThread(RMGroupMemberMessage msg) {
        if (groupId.equals(msg.getGroupId())) {
            if (msg.getStatus() == 1) {
                presenter.loadGroup(groupId);
            } else if (msg.getStatus() == 2) {
                Toast.makeText(this, StringResolver.get(R.string.shanchuchengyuanshibai_qingjiance), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onEventMainThread(NewGroupNameMessage msg) {
        if (groupId.equals(msg.getGroupId())) {
            if (msg.getStatus() == 2) {
                Toast.makeText(this, StringResolver.get(R.string.wangluobujili_xiugaiqunming), Toast.LENGTH_LONG).show();
            }
            // The reload runs for every status, so after success or failure the label shows the
            // name the stored group holds.
            presenter.loadGroup(groupId);
        }
    }

    // 群解散或退出群后关闭设置页
    public void onEventMainThread(DestroyGroupMessage msg) {
        if (groupId.equals(msg.getGroupId())) {
            if (msg.getStatus() == 1) {
                finish();
            } else if (msg.getStatus() == 2) {
                Toast.makeText(this, StringResolver.get(R.string.jiesanqunzushibai_qingjiancha), Toast.LENGTH_LONG).show();
            }
        }
    }
}

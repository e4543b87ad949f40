/*
 * Binds the group settings screen's views and click handlers onto a ChatGroupSettingActivity. The
 * constructor looks up each view in the source hierarchy by resource ID and stores the ones the
 * activity uses in its fields. It attaches a debouncing click listener to each clickable view that
 * forwards the click to one of the activity's handler methods. Each clickable view is also kept in
 * a private field so that unbind can detach its listener later. unbind may run only once; a second
 * call finds target null and throws IllegalStateException.
 */
package com.talnodex.im.group.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChatGroupSettingActivity_ViewBinding<T extends ChatGroupSettingActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null means the bindings have already been
   * cleared.
   */
  protected T target;

  /**
   * This and the other private View fields exist only so unbind can remove each click listener;
   * the activity never reads them.
   */
  private View viewGroupName;

  private View viewAllSize;

  private View viewQuitGroup;

  private View viewDestoryGroup;

  private View viewDeliverGroup;

  private View viewSwitchAheadGroup;

  private View viewSwitchBlockGroupMsg;

  private View viewGroupSearchRecords;

  private View viewGroupIcon;

  private View viewGroupNotice;

  private View viewSwitchGroupNameMode;

  private View viewGroupFile;

  @UiThread
  public ChatGroupSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from source or the view is not the given
    // class; the quoted description names the field in that error.
    target.mGroupMembersGridView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mGroupMembersGridView'",
            RecyclerView.class);
    target.mGroupName =
        Utils.findRequiredViewAsType(source, R.id.change_group_name, "field 'mGroupName'", TextView.class);
    // This view is both a target field and a click source; it is stored as a plain View, so no
    // cast is needed.
    view = Utils.findRequiredView(source, R.id.rl_group_name,
        "field 'mGroupNameContainer' and method 'changeGroupName'");
    target.mGroupNameContainer = view;
    viewGroupName = view;
    // The debouncing listener suppresses a click that arrives before its shared enabled flag is
    // reset, so a quick double tap runs changeGroupName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeGroupName(p0);
      }
    });
    // The lookup and the cast are separate steps because the listener needs the View while the
    // field needs a TextView; castView throws if the types don't match.
    view = Utils.findRequiredView(source, R.id.tv_all_size,
        "field 'tv_all_size' and method 'gotoAllMembersPage'");
    target.tv_all_size = Utils.castView(view, R.id.tv_all_size, "field 'tv_all_size'", TextView.class);
    viewAllSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAllMembersPage(p0);
      }
    });
    // This is a field-only binding with no listener, so no private field tracks it and unbind only
    // nulls the target field.
    target.mGroupOwnerManagerContainerView = Utils.findRequiredView(source, R.id.group_owner_manager, "field 'mGroupOwnerManagerContainerView'");
    view = Utils.findRequiredView(source, R.id.quit_group, "field 'mQuitGroupView' and method 'quitGroup'");
    target.mQuitGroupView = Utils.castView(view, R.id.quit_group, "field 'mQuitGroupView'", Button.class);
    viewQuitGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitGroup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.destory_group, "field 'mDestoryGroupView' and method 'destoryGroup'");
    target.mDestoryGroupView = Utils.castView(view, R.id.destory_group, "field 'mDestoryGroupView'", Button.class);
    viewDestoryGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.destoryGroup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deliver_group, "field 'mDeliverGroupView' and method 'deliverGroupOwner'");
    target.mDeliverGroupView = Utils.castView(view, R.id.deliver_group, "field 'mDeliverGroupView'", Button.class);
    viewDeliverGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deliverGroupOwner(p0);
      }
    });
    // This is a method-only binding: the activity has no field for this row, and only the private
    // field keeps the view for unbind.
    view = Utils.findRequiredView(source, R.id.rl_switch_ahead_group, "method 'changeTopStatus'");
    viewSwitchAheadGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTopStatus(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_switch_block_groupmsg, "method 'switchBlockMsgNotifyStatus'");
    viewSwitchBlockGroupMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchBlockMsgNotifyStatus(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_search_records, "method 'gotoSearchChatRecords'");
    viewGroupSearchRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSearchChatRecords(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_icon, "method 'changeGroupIcon'");
    viewGroupIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeGroupIcon(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_notice, "method 'gotoGroupNoticeActivity'");
    viewGroupNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoGroupNoticeActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_switch_groupname_mode, "method 'swithGroupNameShowMode'");
    viewSwitchGroupNameMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swithGroupNameShowMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_file, "method 'openGroupFileActivity'");
    viewGroupFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGroupFileActivity(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since every view field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target's fields stops the activity from holding views after unbind.
    target.mGroupMembersGridView = null;
    target.mGroupName = null;
    target.mGroupNameContainer = null;
    target.tv_all_size = null;
    target.mGroupOwnerManagerContainerView = null;
    target.mQuitGroupView = null;
    target.mDestoryGroupView = null;
    target.mDeliverGroupView = null;

    // Each listener is removed before its reference is dropped, so a late click cannot reach the
    // activity.
    viewGroupName.setOnClickListener(null);
    viewGroupName = null;
    viewAllSize.setOnClickListener(null);
    viewAllSize = null;
    viewQuitGroup.setOnClickListener(null);
    viewQuitGroup = null;
    viewDestoryGroup.setOnClickListener(null);
    viewDestoryGroup = null;
    viewDeliverGroup.setOnClickListener(null);
    viewDeliverGroup = null;
    viewSwitchAheadGroup.setOnClickListener(null);
    viewSwitchAheadGroup = null;
    viewSwitchBlockGroupMsg.setOnClickListener(null);
    viewSwitchBlockGroupMsg = null;
    viewGroupSearchRecords.setOnClickListener(null);
    viewGroupSearchRecords = null;
    viewGroupIcon.setOnClickListener(null);
    viewGroupIcon = null;
    viewGroupNotice.setOnClickListener(null);
    viewGroupNotice = null;
    viewSwitchGroupNameMode.setOnClickListener(null);
    viewSwitchGroupNameMode = null;
    viewGroupFile.setOnClickListener(null);
    viewGroupFile = null;

    // Cleared last; this is the state the guard above checks.
    this.target = null;
  }
}

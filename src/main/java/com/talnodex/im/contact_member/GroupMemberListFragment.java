/*
 * Shows one group's members in a letter-sorted list with search, a side bar for letter jumps, a
 * back-to-top button and add/remove actions. Loads and filters are posted to the fragment's
 * handler as LOAD_MEMBERS and FILTER_MEMBERS messages, which call GroupMemberPresenter, and the
 * presenter answers through showMembers, showFilteredMembers and updateOperateButtons. The members
 * list is shared by reference with GroupMemberAdapter, so it is only cleared and refilled, never
 * reassigned. Adds and removes open a data picker and then call GroupOperationHandler, while
 * EventBus member messages for this group close the loading dialog and reload the list. initData
 * must run before any message is handled, since it creates the presenter.
 */
package com.talnodex.im.contact_member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.base.ui.handler.DelayedMessage;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.im.contact_member.adapter.GroupMemberAdapter;
import com.talnodex.im.model.ContactDataSource;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.entity.ContactEntity;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.im.view.ListPageView;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.log.AppLogger;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.widget.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListFragment extends BaseFragment implements AbsListView.OnScrollListener,
        SectionIndexer, GroupMemberContract.GroupMemberView, ListPageView {

    private static final String LOG_TAG = GroupMemberListFragment.class.getSimpleName();
    /**
     * Read from the "group_id" argument in initData; every event handler ignores messages for
     * another group, and both pickers receive it.
     */
    private String groupId;

    /**
     * Handler message codes: LOAD_MEMBERS asks the presenter for the whole member list,
     * FILTER_MEMBERS carries the search text in msg.obj.
     */
    private static final int LOAD_MEMBERS = 1001;
    private static final int FILTER_MEMBERS = 1002;

    /**
     * Request codes for the data picker; onActivityResult routes on them, so they must stay
     * distinct.
     */
    private static final int REQUEST_ADD_MEMBER = 1;
    private static final int REQUEST_REMOVE_MEMBER = 2;

    /**
     * Backing list of GroupMemberAdapter and the source for the section lookups below; it holds
     * either the full list or the current filter result.
     */
    private List<ContactEntity> members = new ArrayList<>();
    /**
     * Copy of the full member list taken at the first filter after each load, so later searches
     * still see everyone after the shown list has been replaced by a filtered one.
     */
    private List<ContactEntity> filteredMembers = new ArrayList<>();
    private GroupMemberAdapter adapter;
    /**
     * Last visible row recorded at the first touch scroll, -1 until then; onScroll compares the
     * first visible row against it to decide whether the back-to-top button shows.
     */
    private int lastVisiblePosition = -1;
    private GroupMemberPresenter presenter;

    @BindView(R.id.tv_quick_top)
    TextView mQuickTopView;
    @BindView(R.id.country_lvcountry)
    ListView mSortListView;
    @BindView(R.id.filter_edit)
    EditText clearEditText;
    @BindView(R.id.sidrbar)
    SideBar mSideBar;
    @BindView(R.id.dialog)
    TextView mCenterLetterText;
    @BindView(R.id.operate)
    View mOperateContainerView;
    @BindView(R.id.add)
    View mAddMemberContainerView;
    @BindView(R.id.delete)
    View mDeleteMemberContainerView;

    /**
     * A row tap opens the contact detail for the tapped adapter position.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openContactDetail(position);
        }
    };

    /**
     * Runs on the fragment's handler, so a load or filter only starts when its message comes off
     * that queue; the presenter then does the work in the background.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_MEMBERS:
                presenter.searchMembers(groupId);
                break;
            case FILTER_MEMBERS:
                // Example: members A, B, C are loaded and the user types "b"; the snapshot becomes
                // [A, B, C] and the result replaces members, so a later "c" still finds C.
                String filterStr = (String) msg.obj;
                // 首次过滤时保存完整列表，之后始终在其上过滤
                if (filteredMembers.size() == 0) {
                    // If the first filter arrives while members is still empty, the snapshot stays
                    // empty and is simply taken again on the next filter.
                    filteredMembers.addAll(members);
                }
                presenter.filterMembers(filterStr, filteredMembers);
                break;
            default:
                break;
        }
    }

    /**
     * The arguments must hold "group_id", which initData reads.
     */
    public static GroupMemberListFragment newInstance(Bundle arguments) {
        GroupMemberListFragment fragment = new GroupMemberListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Finishes the host activity when this group is destroyed; nothing happens when activity is
     * null.
     */
    public void onEventMainThread(DestroyGroupMessage msg) {
        if (!TextUtils.equals(groupId, msg.getGroupId())) {
            return;
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Only status 1 is handled: it closes the loading dialog and reloads the list, and any other
     * status leaves the dialog as it is.
     */
    public void onEventMainThread(NewGroupMemberMessage msg) {
        if (!TextUtils.equals(groupId, msg.getGroupId())) return;

        if (msg.getStatus() == 1) {
            dismissLoading();
            requestGroupMembers();
        }
    }

    /**
     * Drives the removal dialog by status: 0 shows a cancelable dialog, 1 closes it and reloads, 2
     * closes it with a long failure toast, 3 only closes it, and other values do nothing.
     */
    public void onEventMainThread(RMGroupMemberMessage msg) {
        if (!TextUtils.equals(groupId, msg.getGroupId())) return;
        if (msg.getStatus() == 0) {
            LoadingDialog.getInstance(getActivity()).show(getString(R.string.common_please_later),
                    StringResolver.getString(R.string.zhengzaishanchuchengyuan___));
            LoadingDialog.getInstance(getActivity()).setCancelable(true);
        } else if (msg.getStatus() == 1) {
            dismissLoading();
            requestGroupMembers();
        } else if (msg.getStatus() == 2) {
            dismissLoading();
            Toast.makeText(activity, StringResolver.getString(R.string.shanchuchengyuanshibai_qingjiance),
                    Toast.LENGTH_LONG).show();
        } else if (msg.getStatus() == 3) {
            dismissLoading();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_member;
    }

    @Override
    protected void initData(Bundle arguments) {
        groupId = arguments.getString("group_id");
        handler.addDelayedMessage(new DelayedMessage(LOAD_MEMBERS));
        handler.addDelayedMessage(new DelayedMessage(FILTER_MEMBERS));
        // handleMessage calls methods on the presenter, so no LOAD_MEMBERS or FILTER_MEMBERS
        // message may be handled before this runs.
        presenter = new GroupMemberPresenter(activity);
        // Registered here and unregistered in onDestroy, so the three onEventMainThread methods
        // receive group messages only during that span.
        EventBus.getDefault().register(this);
        presenter.attach(this);
    }

    @Override
    protected void initView(View v) {
        // Fills the bound view fields and click handlers; every view access below depends on this
        // running first.
        ButterKnife.bind(this, v);
        mSideBar.setTextView(mCenterLetterText);
        // "↑" jumps to the first row; any other letter jumps to the adapter's first row with that
        // sort letter, shifted by the header count, and a letter with no rows (position -1) leaves
        // the list where it is.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                int headerViewsCount = mSortListView.getHeaderViewsCount();
                if (s.equals("↑")) {
                    mSortListView.setSelection(0);
                    return;
                }
                int position = adapter.getPositionForSection(s
                        .charAt(0));
                if (position != -1) {
                    mSortListView.setSelection(headerViewsCount + position);
                }
            }
        });

        mSortListView.setOnScrollListener(this);

        // Each text change posts a FILTER_MEMBERS message with the whole current text, so fast
        // typing queues one filter per change.
        clearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                requestFilteredMembers(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSortListView.setOnItemClickListener(itemClickListener);
        // The adapter is given the members field itself, which is why showMembers and
        // showFilteredMembers change it in place before notifyDataSetChanged.
        adapter = new GroupMemberAdapter(activity, members);
        mSortListView.setAdapter(adapter);

        new ListFastScroller().setup(activity, mSortListView);
    }

    /**
     * Reloads both the member list and the add/remove permissions.
     */
    @Override
    protected void loadData() {
        requestGroupMembers();
        presenter.refreshPermissions(groupId);
    }

    /**
     * Goes through the handler instead of calling the presenter directly, so the load queues
     * behind pending filter messages and is dropped once onDestroy clears the handler.
     */
    private void requestGroupMembers() {
        Message msg = handler.obtainMessage(LOAD_MEMBERS);
        msg.sendToTarget();
    }

    /**
     * The whole member list arrives in one call, so there is no paging.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Used by the event handlers and callbacks below to close the shared loading dialog.
     */
    public void dismissLoading() {
        LoadingDialog.getInstance(getActivity()).dismiss();
    }

    /**
     * Example: typing "li" posts FILTER_MEMBERS with obj "li", and handleMessage hands "li" to the
     * presenter together with the full-list snapshot.
     */
    private void requestFilteredMembers(String filterStr) {
        Message msg = handler.obtainMessage();
        msg.what = FILTER_MEMBERS;
        msg.obj = filterStr;
        msg.sendToTarget();
    }

    /**
     * Called with a full load result; the snapshot is reset to a new empty list so the next filter
     * captures these fresh members, and a null or empty input leaves the shown list empty.
     */
    @Override
    public void showMembers(List<ContactEntity> members) {
        this.members.clear();
        filteredMembers = new ArrayList<>();
        if (com.talnodex.util.CollectionUtils.isNotEmpty(members)) {
            this.members.addAll(members);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces only what is shown and leaves the snapshot alone, so later searches still start
     * from the full list.
     */
    @Override
    public void showFilteredMembers(List<ContactEntity> members) {
        this.members.clear();
        if (com.talnodex.util.CollectionUtils.isNotEmpty(members)) {
            this.members.addAll(members);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the whole operate bar when neither action is allowed; otherwise it shows the bar and
     * each button by its own flag, e.g. (true, false) shows the bar with only the add button.
     */
    @Override
    public void updateOperateButtons(boolean allowAdd, boolean allowRemove) {
        if (!allowAdd && !allowRemove) {
            mOperateContainerView.setVisibility(View.GONE);
        } else {
            mOperateContainerView.setVisibility(View.VISIBLE);
            //添加
            if (allowAdd) {
                mAddMemberContainerView.setVisibility(View.VISIBLE);
            } else {
                mAddMemberContainerView.setVisibility(View.GONE);
            }
            //删除
            if (allowRemove) {
                mDeleteMemberContainerView.setVisibility(View.VISIBLE);
            } else {
                mDeleteMemberContainerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No section labels are provided.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Uses the member's sort letter as the section number, e.g. a member under 'B' gives 66; an
     * empty list gives 0, and so does an out-of-range position, whose exception is caught and
     * printed.
     */
    @Override
    public int getSectionForPosition(int position) {
        char result = 0;
        try {
            if (members.size() > 0) {
                result = members.get(position).getSortLetter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Linear scan for the first member whose sort letter equals the given char code, e.g. sort
     * letters A, A, B and section 'B' give 2; -1 when no member matches.
     */
    @Override
    public int getPositionForSection(int charSequence) {
        for (int i = 0; i < members.size(); i++) {
            char key = members.get(i).getSortLetter();
            if (key == charSequence) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pending handler messages are removed so no queued load or filter runs after the presenter is
     * nulled below; after detach, background results still arriving are dropped by the presenter's
     * isViewAttached checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * Records the last visible row only once, at the first touch-driven scroll; the value is never
     * reset afterwards.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && lastVisiblePosition < 0) {
            lastVisiblePosition = view.getLastVisiblePosition();
        }
    }

    /**
     * Example: rows 0 to 9 were visible at the first drag, so 9 was recorded; the button appears
     * once row 10 is the first visible row and hides again when scrolling back, and a recorded 0
     * keeps it hidden.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 快速到顶
        if ((lastVisiblePosition > 0 && firstVisibleItem > lastVisiblePosition)) {
            showQuickTop();
        } else {
            hideQuickTop();
        }
    }

    private void hideQuickTop() {
        mQuickTopView.setVisibility(View.GONE);
    }

    private void showQuickTop() {
        mQuickTopView.setVisibility(View.VISIBLE);
    }

    /**
     * The ListPageView entry point, with the same effect as tapping the button.
     */
    @Override
    public void scrollToTop() {
        quickToTop();
    }

    /**
     * Jumps to row 0 at once, also asks for a smooth scroll there, and hides the button directly
     * instead of waiting for onScroll.
     */
    @OnClick(R.id.tv_quick_top)
    void quickToTop() {
        mSortListView.setSelection(0);
        mSortListView.smoothScrollToPosition(0);
        mQuickTopView.setVisibility(View.GONE);
    }

    /**
     * The position from the list click is used directly as an adapter index; the detail screen
     * gets the contact's IM id and whether ContactDataSource counts it as an other-company friend.
     */
    protected void openContactDetail(int position) {
        Intent intent = new Intent(activity, ContactInfoActivity.class);
        ContactEntity item = (ContactEntity) adapter.getItem(position);
        String id = item.getImContactId();
        intent.putExtra("im_contact_id", id);
        intent.putExtra("OTHER_COMPANY_FRIEND", ContactDataSource.isOtherCompanyFriend(item));
        AppLogger.info("Enter ContactDetail", "id:" + id);
        startActivity(intent);
    }

    /**
     * Without a connection it only shows a network toast; otherwise it opens the multi-select
     * picker with this group's id, and the choice returns to onActivityResult under
     * REQUEST_ADD_MEMBER.
     */
    @OnClick(R.id.add)
    void addMember(View v) {
        if (!ConnectionManager.getInstance(activity).isConnected()) {
            ToastUtils.show(activity, StringResolver.getString(R.string.wangluoyichang_qingjianchawangluo));
            return;
        }
        Bundle bundle = DataPickerBuilder.create()
                .setMultiSelect(true).setDataScope(0)
                .setScene(15).build().toBundle();
        bundle.putString("group_id", groupId);
        DataPickerLauncher.startForResult(GroupMemberListFragment.this, REQUEST_ADD_MEMBER, bundle);
    }

    /**
     * Same connection check as addMember; the picker gets a delete title, and its result returns
     * under REQUEST_REMOVE_MEMBER.
     */
    @OnClick(R.id.delete)
    void removeMember(View v) {
        if (!ConnectionManager.getInstance(activity).isConnected()) {
            ToastUtils.show(activity, StringResolver.getString(R.string.wangluoyichang_qingjianchawangluo));
            return;
        }
        Bundle bundle = DataPickerBuilder.create()
                .setDataScope(0)
                .setTitle(StringResolver.getString(R.string.shanchuchengyuan)).setScene(16).build().toBundle();
        bundle.putString("group_id", groupId);
        DataPickerLauncher.startForResult(GroupMemberListFragment.this, REQUEST_REMOVE_MEMBER, bundle);
    }

    /**
     * Results with no data are ignored; the rest are routed by request code only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case REQUEST_ADD_MEMBER:
                    handleAddResult(data);
                    break;
                case REQUEST_REMOVE_MEMBER:
                    handleRemoveResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An empty "newmembers" string does nothing. Project groups first ask for confirmation and
     * pass projectId, allmembers and newmembers along; other groups show a cancelable loading
     * dialog and add at once.
     */
    private void handleAddResult(Intent data) {
        String members = data.getStringExtra("newmembers");
        if (members.length() > 0) {
            AppLogger.info(LOG_TAG, "NewGroupMemberMessage:process");
            boolean isProject = data.getBooleanExtra("isProject", false);
            if (isProject) {
                confirmAddProjectMembers(data.getStringExtra("projectId"),
                        data.getStringExtra("allmembers"), data.getStringExtra("newmembers"));
            } else {
                LoadingDialog.getInstance(activity).show(getString(R.string.common_please_later), StringResolver.getString(R.string.zhengzaichuli___));
                LoadingDialog.getInstance(activity).setCancelable(true);
                addGroupMembers(members);
            }
        }
    }

    /**
     * Success is not handled here: editListener reacts only to failure, and closing the dialog and
     * reloading are left to the NewGroupMemberMessage handler.
     */
    private void addGroupMembers(String members) {
        GroupOperationHandler.addGroupMembers(activity, groupId, members, editListener);
    }

    /**
     * Mirrors handleAddResult for removal and reads the same "newmembers" extra.
     */
    private void handleRemoveResult(Intent data) {
        String members = data.getStringExtra("newmembers");
        if (members.length() > 0) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            if (isProject) {
                confirmRemoveProjectMembers(data.getStringExtra("projectId"),
                        data.getStringExtra("allmembers"), data.getStringExtra("newmembers"));
            } else {
                LoadingDialog.getInstance(activity).show(getString(R.string.common_please_later), StringResolver.getString(R.string.zhengzaichuli___));
                LoadingDialog.getInstance(activity).setCancelable(true);
                removeGroupMembers(members);
            }
        }
    }

    /**
     * As with adding, success is left to the RMGroupMemberMessage handler, and only failure comes
     * through editListener.
     */
    private void removeGroupMembers(String members) {
        GroupOperationHandler.delGroupMembers(activity, groupId, members, editListener);
    }

    /**
     * Shared by add and remove. onSuccess is empty; onFail switches to the UI thread through the
     * application before closing the dialog and showing the failure text.
     */
    GroupOperationHandler.IEditGroupMemberListener editListener = new GroupOperationHandler.IEditGroupMemberListener() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFail(final String desc) {
            SOSApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    ToastUtils.show(SOSApplication.getAppContext(), desc);
                }
            });
        }
    };

    /**
     * Cancel has no listener; only the delete button shows the loading dialog and calls
     * operateProjectMembers with add = false.
     */
    private void confirmRemoveProjectMembers(final String projectId, final String allMembers, final String newMembers) {
        showConfirmDialog(StringResolver.getString(R.string.remove_member_for_project_tip),
                StringResolver.getString(R.string.quxiao), null, StringResolver.getString(R.string.shanchu),
                new BaseDialogFragment.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadingDialog.getInstance(activity).show(StringResolver.getString(R.string.common_please_later), StringResolver.getString(R.string.zhengzaichuli___));
                        LoadingDialog.getInstance(activity).setCancelable(true);
                        operateProjectMembers(projectId, allMembers, newMembers, false);
                    }
                });
    }

    /**
     * Same as the remove confirmation, but the add button passes add = true.
     */
    private void confirmAddProjectMembers(final String projectId, final String allMembers, final String newMembers) {
        showConfirmDialog(StringResolver.getString(R.string.add_member_for_project_tip),
                StringResolver.getString(R.string.quxiao), null, StringResolver.getString(R.string.tianjia),
                new BaseDialogFragment.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadingDialog.getInstance(activity).show(StringResolver.getString(R.string.common_please_later), StringResolver.getString(R.string.zhengzaichuli___));
                        LoadingDialog.getInstance(activity).setCancelable(true);
                        operateProjectMembers(projectId, allMembers, newMembers, true);
                    }
                });
    }

    /**
     * add picks between adding and removing. Each callback closes the loading dialog and then
     * posts its toast through handler.
     */
    private void operateProjectMembers(String projectId, String allMembers, String newMembers, boolean add) {
        // Unlike plain group edits, the project path closes the dialog and shows its toast from
        // these callbacks, and neither callback reloads the list.
        OperationCallback callback = new OperationCallback() {

            @Override
            public void onSuccess() {
                dismissLoading();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, StringResolver.getString(R.string.caozuochenggong),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(int error, final String desc) {
                dismissLoading();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };

        GroupOperationHandler.operateProjectMembers(projectId, allMembers, newMembers, add, callback, handler);
    }
}

/*
 * Loads, filters and authorizes group members for a GroupMemberView. Each public call runs its
 * work on the shared background executor and posts the result back through postOnMainThread. A
 * result is delivered only if a view is attached when it arrives, so after detach later results
 * are dropped. Member data comes from a ContactDataSource built from the constructor's context.
 */
package com.talnodex.im.contact_member;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.data.UserInfo;
import com.talnodex.im.model.ContactDataSource;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.ContactEntity;

import java.util.List;

public class GroupMemberPresenter extends MvpPresenter<GroupMemberContract.GroupMemberView> {
    /**
     * Created once in the constructor and used from background threads by the member queries
     * below.
     */
    private ContactDataSource repository;
    private Context context;

    public GroupMemberPresenter(Context context) {
        this.context = context;
        initRepository();
    }

    private void initRepository() {
        repository = new ContactDataSource(context);
    }

    /**
     * Reads all members of the group off the main thread and hands the list to showMembers
     * unchanged, null or empty included.
     */
    public void searchMembers(final String groupId) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ContactEntity> members = repository.getGroupMembers(groupId);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getView().showMembers(members);
                        }
                    }
                });
            }
        });
    }

    /**
     * Filters the list it is given (the fragment passes its full-list snapshot) instead of reading
     * the group again; the result goes to showFilteredMembers.
     */
    public void filterMembers(final String filterStr, final List<ContactEntity> members) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ContactEntity> filteredMembers = repository.filterMembers(filterStr, members);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getView().showFilteredMembers(filteredMembers);
                        }
                    }
                });
            }
        });
    }

    /**
     * Hands the flags to updateOperateButtons with index 0 as add and index 1 as remove.
     */
    public void refreshPermissions(final String groupId) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean[] pairs = computePermissions(groupId);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getView().updateOperateButtons(pairs[0], pairs[1]);
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks run in a fixed order and the first match wins: opportunity and default groups allow
     * nothing, a manager may add and remove, a non-manager in a project group gets nothing, and
     * anyone else may add but not remove. Example: a manager of a project group gets {true, true}
     * because the manager check comes first.
     */
    private boolean[] computePermissions(String groupId) {
        boolean allowAdd = true;
        boolean allowRemove = false;
        // The group is looked up by id in the application's group map.
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        boolean isDefaultGroup = group.isDefaultGroup();
        boolean isProjectGroup = group.isProjectGroup();
        boolean isOpportunityGroup = group.isBusinessOpportunityGroup();

        // Manager status is checked for the logged-in user's IM login id.
        boolean isManager = group.isManager(UserInfo.getUserInfo().getImLoginId());

        if (isOpportunityGroup) {
            allowAdd = false;
            allowRemove = false;
        } else if (isDefaultGroup) {
            allowAdd = false;
            allowRemove = false;
        } else if (isManager) {
            allowAdd = true;
            allowRemove = true;
        } else if (isProjectGroup) {
            allowAdd = false;
            allowRemove = false;
        }
        return new boolean[]{allowAdd, allowRemove};
    }
}

/*
 * Groups the view and presenter interfaces for the clue screens. These cover the follower (member)
 * section, the follow-up record list, record operations, the clue detail screen and the actions
 * that screen invokes. Each view extends BaseView and LoadingView, except ClueOperationView and
 * ClueDisplayView, which are pure action lists. ClueMemberPresenterImpl pairs with ClueMemberView:
 * it hands the view ready-built picker Bundles and comma-joined member code strings.
 */
package com.talnodex.hqcrm.clue;

import android.content.Intent;
import android.os.Bundle;

import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.page.detail.MenuFragment;
import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.clue.entity.CluePool;
import com.talnodex.hqcrm.clue.entity.ClueActivityPage;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.ui.ClueDetailActivity;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public interface ClueContract {

    /**
     * Driven by ClueMemberPresenterImpl. It is told which members to list, whether the section is
     * shown, and when to open pickers, the dialer or SMS.
     */
    interface ClueMemberView extends BaseView, LoadingView {
        void showMembers(List<RefEmployee> members);

        void showNoPool();

        /**
         * The Bundle comes from DataPickerBuilder; for deletion it also carries "project_members",
         * a comma-joined list of login ids.
         */
        void openDeleteMemberPicker(Bundle arguments);

        void openAddMemberPicker(Bundle arguments);

        void openMemberDetail(String empCode);

        void dialTelephone(String telno);

        void sendSms(String telno);

        void showClue(ClueDetail clue);

        void openFollowHistory(String clueCode);

        /**
         * Codes arrive comma-joined with no trailing comma; the presenter passes an empty string
         * for whichever side did not change.
         */
        void updateMembers(String addedCodes, String removedCodes, ClueDetail clue);

        void showMemberSection(boolean visible);
    }

    /**
     * setClue must be called before the other methods: refresh skips work without a clue, but the
     * rest dereference it directly.
     */
    interface ClueMemberPresenter {
        void loadMembers();

        void onDeleteMembersClick();

        void onAddMembersResult(Intent data);

        void onRemoveMembersResult(Intent data);

        void onMemberClick(RefEmployee member);

        /**
         * The given codes are added to the current follower codes to form the picker's
         * preselection.
         */
        void onAddMemberClick(List<String> pickedContactCodes);

        void onSmsClick();

        void onDialClick();

        void setClue(ClueDetail clue);

        void onClueClick();

        void refresh();
    }

    /**
     * Pages through follow-up records: the first page arrives through onRecordsLoaded, later pages
     * through onMoreRecordsLoaded, and setLoadMoreEnabled turns further paging on or off.
     */
    interface ClueStatusView extends BaseView, LoadingView {
        void onRecordsLoaded(ClueActivityPage activityPage);

        void showEmpty();

        void openFollowDetail(ClueActivityPage.ActivityItem item, String clueName);

        void setLoadMoreEnabled(boolean enable);

        void onMoreRecordsLoaded(ClueActivityPage response);
    }


    /**
     * Has no BaseView parent; it only lists operations another component can trigger on a clue's
     * record list.
     */
    interface ClueOperationView {
        void setClue(ClueDetail clue);

        void refresh();

        void setClueId(String clueId);

        void openRecord(ClueActivityPage.ActivityItem item);

        void reload();

        void loadMore();
    }

    /**
     * View for the clue detail screen. Visibility setters gate the claim, follow, convert, menu,
     * transfer and pool actions separately.
     */
    interface ClueDetailView extends BaseView, LoadingView {
        void showDetail(ClueDetail clue);

        void setEditable(boolean editable);

        void showName(String name);

        void showDetailWithCode(String clueCode, ClueDetail clue);

        void showDataPicker(Bundle arguments);

        void setTransferVisible(boolean visible);

        void showCompanyName(String companyName);

        void showPicker(Bundle arguments);

        void openFollowHistory(String clueCode);

        void openEditPage(String clueCode);

        /**
         * The caller supplies the title, message and positive button text; the outcome comes back
         * through the LoadingDialog callback.
         */
        void showConfirmDialog(String title, String message, String positive, LoadingDialog.DialogCallback callback);

        void onDetailLoaded();

        void setResult(int resultCode, Intent data);

        void finish();

        void openConvertToCustomer(String clueCode, String companyName, CustomerContactDetail customerContactDetail);

        void setClaimVisible(boolean visiable);

        void setFollowVisible(boolean visiable);

        void setConvertToCustomerVisible(boolean visiable);

        void setMenuVisible(boolean visiable);

        void showMenu(List<MenuFragment.MenuItem> menuData);

        void showSelectedCodes(List<String> codes);

        /**
         * The pool pickers report the chosen pool through a ClueDetailActivity.CluePoolCallback.
         */
        void showPoolPickerWithTitle(String title, List<CluePool> pools, ClueDetailActivity.CluePoolCallback telPool);

        void setPoolVisible(boolean visible);

        void showPoolPicker(List<CluePool> pools, ClueDetailActivity.CluePoolCallback telPool);

        /**
         * Also gets the current pool code and a search keyword along with the pool list.
         */
        void showMoveToPoolPicker(List<CluePool> pools, String poolCode, String keyword);

        void showDeleteConfirm();
    }

    /**
     * What the clue detail screen asks of its presenter.
     */
    interface ClueDisplayView {

        void loadClue();

        void followUp();

        void applyMenuSelection(List<MenuItem> menuItems);

        /**
         * Same signature as ClueMemberView.updateMembers, so member changes can be forwarded here
         * unchanged.
         */
        void updateMembers(String addedCodes, String removedCodes, ClueDetail clue);

        void onPause();

        void openFollowHistory();

        void showMenu();

        void showPoolChooser();

        void openDataPicker();

        void deleteClue();

        void convertToCustomer();

        void close();

        List<String> getMemberCodes();

        void search(String keyword);

        void onExit();

        void onResume2();

        void detach();

        void moveToPool(CluePool pool, String code);

    }

}

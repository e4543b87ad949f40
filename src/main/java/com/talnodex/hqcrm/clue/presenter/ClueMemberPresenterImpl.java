/*
 * Drives the clue member section. It holds the ClueDetail given by setClue and turns each follower
 * code into a RefEmployee through EmployeeManager; codes with no matching employee are dropped.
 * When the clue's status is 0 and ClueAuthority allows it, add and delete entries are appended. It
 * also builds the DataPicker Bundles for adding and removing members. Picker results become
 * comma-joined code strings that go to the view's updateMembers, with an empty string for the
 * unchanged side.
 */
package com.talnodex.hqcrm.clue.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.hqcrm.clue.ClueContract;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.clue.permission.ClueAuthority;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringListUtils;
import com.talnodex.plugin.entity.OrgTreeResult;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ClueMemberPresenterImpl implements ClueContract.ClueMemberPresenter {

    private final ClueContract.ClueMemberView view;

    private  final ClueManager clueRepository = CrmFactory.createClueManager();

    /**
     * Null until setClue runs; only refresh checks for that.
     */
    private ClueDetail clue;


    public ClueMemberPresenterImpl(ClueContract.ClueMemberView view) {
        this.view = view;
    }


    /**
     * Does nothing until setClue has run. The pool shows as none when the clue's pool id is 0.
     */
    @Override public void refresh() {
        if (clue != null) {
            view.showClue(clue);
            if (clue.getCluePoolId() == 0) {
                view.showNoPool();
            }
        }
    }

    @Override public void onDialClick() {
        view.dialTelephone(clue.getTelphone());
    }

    @Override public void onSmsClick() {
        view.sendSms(clue.getTelphone());
    }

    @Override public void onClueClick() {
        view.openFollowHistory(clue.getId());
    }

    @Override
    public void loadMembers() {
        // getFollowup must not return null, since isEmpty is called on it directly. An empty list
        // hides the member section.
        List<ClueDetail.ClueCodeName> follows = clue.getFollowup();
        if (follows.isEmpty()) {
            view.showMemberSection(false);
        } else {
            view.showMemberSection(true);

            List<RefEmployee> members = new ArrayList<>();
            final String myEmpCode = UserInfo.getUserInfo().getEmpCode();
            for (ClueDetail.ClueCodeName member : follows) {
                // Looks up each follower code by USER_CODE; a follower unknown to EmployeeManager
                // is skipped, so the list can be shorter than the follower list.
                Employee e = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, member.getCode());
                if(e == null) {
                    continue;
                }
                RefEmployee refEmployee = new RefEmployee();
                refEmployee.setName(e.getName());
                refEmployee.setEmpCode(e.getEmpCode());
                refEmployee.setHeadUrl(e.getHeadUrl());
                refEmployee.setLoginId(e.getLoginId());
                // Type 2 marks a real member; the add and delete entries appended below use types
                // 0 and 1.
                refEmployee.setType(2);
                members.add(refEmployee);
                if (myEmpCode.equals(member.getCode())) {
                }
            }

            // Null follower entries map to null codes; the list is passed to the authority check.
            final List<String> followCodes = StringListUtils.convertToStrings(follows, new StringListUtils.StringConverter<ClueDetail.ClueCodeName>() {
                @Override public String convert(ClueDetail.ClueCodeName clueCodeName) {
                    return clueCodeName == null ? null : clueCodeName.getCode();
                }
            });
            // The add and delete entries appear only when the clue status is 0 and
            // ClueAuthority.canManageFollowers accepts the current follower codes.
            if (clue.getStatus() == 0 && ClueAuthority.canManageFollowers(followCodes)) {
                // Trailing "add" and "delete" action entries
                RefEmployee add = new RefEmployee();
                add.setType(0);
                RefEmployee del = new RefEmployee();
                del.setType(1);
                members.add(add);
                members.add(del);
            }
            view.showMembers(members);
        }
    }

    @Override public void onAddMemberClick(List<String> pickedContactCodes) {
        // Duplicates are kept. Followers [A, B] plus picked [B, C] give the preselection [A, B, B,
        // C].
        ArrayList<String> selectedCodes = new ArrayList<>();
        for (ClueDetail.ClueCodeName member : clue.getFollowup()) {
            selectedCodes.add(member.getCode());
        }
        if (!CollectionUtils.isEmpty(pickedContactCodes)) {
            selectedCodes.addAll(pickedContactCodes);
        }
        // Multiple-choice picker of type 27 in mode 0. Its permission flag is true when the user
        // holds "F_CONTACT".
        Bundle data =
                DataPickerBuilder.create()
                        .setTitle(StringResolver.resolve(R.string.tianjiachengyuan))
                        .setMode(0)
                        .setSelectedCodes(selectedCodes)
                        .setMultiple(true)
                        .setType(27)
                        .setPermission(
                                AuthorityManager.getInstance()
                                        .hasPermission("F_CONTACT"))
                        .build()
                        .toBundle();
        view.openAddMemberPicker(data);
    }

    @Override public void onDeleteMembersClick() {
        // The delete picker, type 26, has no preselected codes; the current members go instead in
        // "project_members" below.
        Bundle data =
                DataPickerBuilder.create()
                        .setTitle(StringResolver.resolve(R.string.shanchuchengyuan))
                        .setMode(0)
                        .setMultiple(true)
                        .setType(26)
                        .build()
                        .toBundle();
        // Login ids, not codes, of followers found in EmployeeManager, comma-joined.
        data.putString("project_members", getMemberNames());
        view.openDeleteMemberPicker(data);
    }

    @Override
    public void onMemberClick(RefEmployee member) {
        view.openMemberDetail(member.getEmpCode());
    }

    @Override
    public void setClue(ClueDetail clue) {
        this.clue = clue;
    }

    @Override public void onAddMembersResult(Intent data) {
        // The picker returns its choices under "ORG_TREE_SIFT_PARAMS_RESULT"; a null or empty
        // result sends nothing.
        ArrayList<OrgTreeResult> menuItems =
                (ArrayList<OrgTreeResult>)
                        data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
        if (menuItems != null && !menuItems.isEmpty()) {
            List<ClueDetail.ClueCodeName> follows = clue.getFollowup();
            int size = menuItems.size();
            StringBuilder memberCodeBuilder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                boolean existType = false;
                OrgTreeResult item = menuItems.get(i);
                // Picked codes with no matching employee are skipped entirely.
                Employee e = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                if(e == null) {
                    continue;
                }
                for (ClueDetail.ClueCodeName member : follows) {
                    // A picked code that is already a follower is not added again.
                    if (member.getCode().equals(item.getCode())) {
                        existType = true;
                        break;
                    }
                }
                if (!existType) {
                    ClueDetail.ClueCodeName member = new ClueDetail.ClueCodeName();
                    member.setCode(e.getEmpCode());
                    member.setName(e.getName());
                    // Appends the employee record's emp code, each followed by a comma.
                    memberCodeBuilder.append(e.getEmpCode()).append(",");
                }
            }
            String memberCode = memberCodeBuilder.toString();
            if(!TextUtils.isEmpty(memberCode)) {
                // Drops the trailing comma, so "E1,E2," becomes "E1,E2". Nothing is sent when
                // every pick was skipped.
                String addMembers = memberCode.substring(0, memberCode.length() - 1);
                sendUpdate(addMembers, "");
            }
        }
    }

    private void sendUpdate(String addedCodes,String removeCodes) {
        view.updateMembers(addedCodes,removeCodes,clue);
    }

    @Override public void onRemoveMembersResult(Intent data) {
        ArrayList<OrgTreeResult> menuItems =
                (ArrayList<OrgTreeResult>)
                        data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
        if (menuItems != null && !menuItems.isEmpty()) {
            StringBuilder memberCodeBuilder = new StringBuilder();
            List<ClueDetail.ClueCodeName> follows = clue.getFollowup();
            int size = menuItems.size();
            for (int i = 0; i < size; i++) {
                OrgTreeResult item = menuItems.get(i);
                for (ClueDetail.ClueCodeName member : follows) {
                    if (member.getCode().equals(item.getCode())) {
                        // Removes the follower from the clue's own list before the view is told.
                        // The break right after the removal stops iterating the list that was just
                        // modified, which would otherwise throw ConcurrentModificationException.
                        follows.remove(member);
                        memberCodeBuilder.append(member.getCode()).append(",");
                        break;
                    }
                }
            }
            String removeCodes = memberCodeBuilder.toString();
            if(!TextUtils.isEmpty(removeCodes)) {
                // Trims the trailing comma; the add side is sent as an empty string.
                String deleteMembers = removeCodes.substring(0, removeCodes.length() - 1);
                sendUpdate("",deleteMembers);
            }
        }
    }

    /**
     * Returns the followers' login ids comma-joined, skipping followers not found by USER_CODE;
     * returns an empty string when none are found.
     */
    private String getMemberNames() {
        List<ClueDetail.ClueCodeName> follows = clue.getFollowup();
        StringBuilder builder = new StringBuilder();
        for (ClueDetail.ClueCodeName member : follows) {
            String code = member.getCode();
            Employee e = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
            if (e != null) {
                builder.append(e.getLoginId()).append(",");
            }
        }
        String ret = builder.toString();
        if (!TextUtils.isEmpty(ret)) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }


}

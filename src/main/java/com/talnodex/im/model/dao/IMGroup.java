package com.talnodex.im.model.dao;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A group chat as the server describes it: its chat id, name and image, its members (chat login
 * ids separated by commas; the fixed members of a company, department or project group and the
 * others added by hand), the owner, its kind and, for a project or customer group, the code of
 * that project or customer. The current user's settings of the group go with it.
 */
public class IMGroup implements Serializable {

    /** The company's group of all employees. */
    public static final int TYPE_COMPANY = 1;
    /** A department's group of its employees. */
    public static final int TYPE_DEPARTMENT = 2;
    /** The group of a VIP customer's service team. */
    public static final int TYPE_VIP_CUSTOMER = 3;
    /** The group of a project's members. */
    public static final int TYPE_PROJECT = 4;
    /** The group of a business opportunity's team. */
    public static final int TYPE_BUSINESS_OPPORTUNITY = 5;

    private String imGroupId;
    private String groupName;
    private String members = "";
    private String nonFixedMembers = "";
    private String owner;
    private int type;
    private String code;
    private String image;
    private String localImage;
    private long updateon;
    private GroupSettings groupSettings;

    /** Makes a group read from the server's JSON ready for use: no null members, its settings. */
    public void init() {
        if (members == null) {
            members = "";
        }
        if (nonFixedMembers == null) {
            nonFixedMembers = "";
        }
        if (groupSettings == null) {
            groupSettings = new GroupSettings();
        }
        groupSettings.setGroupId(imGroupId);
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    /** The same id as getImGroupId: a group is listed among the people as its chat id. */
    public String getUid() {
        return imGroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** The name shown for the group: its own name, or the names of its first members. */
    public String getName() {
        return TextUtils.isEmpty(groupName) ? getDefaultName() : groupName;
    }

    /** The names of the first three members joined by commas, for a group without a name. */
    public String getDefaultName() {
        StringBuilder name = new StringBuilder();
        List<String> memberList = getMemberList();
        for (int i = 0; i < memberList.size() && i < 3; i++) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, memberList.get(i));
            if (name.length() > 0) {
                name.append(',');
            }
            name.append(employee != null ? employee.getName() : memberList.get(i));
        }
        return name.toString();
    }

    public String getNameWithMemberCount() {
        return getName() + "(" + getMemberList().size() + ")";
    }

    public String getMembers() {
        return members == null ? "" : members;
    }

    public String getNonFixedMembers() {
        return nonFixedMembers == null ? "" : nonFixedMembers;
    }

    /** Every member's chat login id, fixed members first, each once. */
    public List<String> getMemberList() {
        Set<String> all = new LinkedHashSet<>();
        for (String id : (getMembers() + "," + getNonFixedMembers()).split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                all.add(id.trim());
            }
        }
        return new ArrayList<>(all);
    }

    /** Every member's chat login id joined by commas. */
    public String getStringDotMembers() {
        return TextUtils.join(",", getMemberList());
    }

    /** Adds the members (login ids separated by commas) that are not in the group yet. */
    public void addDotFriend(String newMembers) {
        List<String> memberList = getMemberList();
        StringBuilder added = new StringBuilder(getNonFixedMembers());
        for (String id : newMembers.split(",")) {
            id = id.trim();
            if (!TextUtils.isEmpty(id) && !memberList.contains(id)) {
                if (added.length() > 0) {
                    added.append(',');
                }
                added.append(id);
                memberList.add(id);
            }
        }
        nonFixedMembers = added.toString();
    }

    /** Removes the members (login ids separated by commas) from the group. */
    public void deleteMembers(String removed) {
        Set<String> gone = new LinkedHashSet<>();
        for (String id : removed.split(",")) {
            gone.add(id.trim());
        }
        members = without(getMembers(), gone);
        nonFixedMembers = without(getNonFixedMembers(), gone);
    }

    private static String without(String ids, Set<String> gone) {
        List<String> kept = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!TextUtils.isEmpty(id.trim()) && !gone.contains(id.trim())) {
                kept.add(id.trim());
            }
        }
        return TextUtils.join(",", kept);
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /** True when the user with this chat login id owns the group. */
    public boolean isManager(String loginId) {
        return !TextUtils.isEmpty(loginId) && loginId.equals(owner);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** A company or department group, whose members follow the organisation. */
    public boolean isDefaultGroup() {
        return type == TYPE_COMPANY || type == TYPE_DEPARTMENT;
    }

    public boolean isVipCustomerGroup() {
        return type == TYPE_VIP_CUSTOMER;
    }

    public boolean isProjectGroup() {
        return type == TYPE_PROJECT;
    }

    public boolean isBusinessOpportunityGroup() {
        return type == TYPE_BUSINESS_OPPORTUNITY;
    }

    /** The code of the group's project or customer. */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The group image: the one picked on this phone, else the server's. */
    public String getImage() {
        return TextUtils.isEmpty(localImage) ? image : localImage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public long getUpdateon() {
        return updateon;
    }

    public void setUpdateon(long updateon) {
        this.updateon = updateon;
    }

    public GroupSettings getGroupSettings() {
        if (groupSettings == null) {
            init();
        }
        return groupSettings;
    }

    /** Stores the group as it is now. */
    public void writeDB() {
        new GroupDao().saveOrUpdategroup(this);
    }

    /**
     * The groups of the current user kept on the phone.
     */
    public static class GroupDao {

        private final JsonTable<IMGroup> table;

        public GroupDao() {
            this(SOSApplication.getAppContext());
        }

        public GroupDao(Context context) {
            table = new JsonTable<>(context, "im_group", IMGroup.class);
        }

        public void saveOrUpdategroup(IMGroup group) {
            group.init();
            table.save(group.getImGroupId(), group);
        }

        public void deleteGroup(String groupId) {
            table.delete(groupId);
        }

        public IMGroup getGroup(String groupId) {
            IMGroup group = table.get(groupId);
            if (group != null) {
                group.init();
            }
            return group;
        }

        /** Every stored group by its chat id. */
        public Map<String, IMGroup> getAllgroupToMap() {
            Map<String, IMGroup> groups = table.all();
            for (IMGroup group : groups.values()) {
                group.init();
            }
            return groups;
        }
    }
}

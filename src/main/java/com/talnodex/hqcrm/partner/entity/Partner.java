/*
 * Models one linked partner as delivered in a PartnerPage: its type, code, name, role, related
 * customers and projects, plus per-item UI state. That state is an expanded or collapsed flag and
 * a cached preview of at most three projects; removing a project or resetting clears the cache and
 * collapses the item. Nested classes describe a project with its authorization flag and a
 * selectable role, and static helpers create and recognise a placeholder role.
 */
package com.talnodex.hqcrm.partner.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.util.CollectionUtils;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Partner implements Serializable {
    public static final int TYPE_CUSTOMER = 1;
    public static final int TYPE_PARTNER = 2;

    /**
     * The two status values are only compared with each other through expand, collapse and
     * isExpanded.
     */
    private static final int STATUS_EXPAND = 6;
    private static final int STATUS_COLLAPSE = 8;
    /**
     * Role code marking the placeholder role made by createEmptyRole and recognised by
     * isEmptyRole.
     */
    public static final String ROLE_WU_CODE = "empty";
    /**
     * Every partner starts collapsed.
     */
    private int status = STATUS_COLLAPSE;
    private String code;
    private String name;
    private String content;
    private int type;
    /**
     * 合作伙伴的角色
     */
    private PartnerRole role;
    private int relationType;
    private List<PartnerCustomer> customer;

    private String id;
    private List<BusinessOpportunity> project;

    private List<BusinessOpportunity> preViewProject;

    /**
     * More than three projects means the preview returned by getPreviewProjects does not show all
     * of them.
     */
    public boolean hasManyProjects() {
        return CollectionUtils.size(project) > 3;
    }

    public void expand() {
        status = STATUS_EXPAND;
    }

    public void collapse() {
        status = STATUS_COLLAPSE;
    }

    public boolean isExpanded() {
        return status == STATUS_EXPAND;
    }


    /**
     * Builds the preview lazily from the first three projects and caches it; five projects give
     * the first three, two projects give both, and a null or empty list gives an empty preview.
     * Later changes to the project list do not show until resetPreview clears the cache.
     */
    public List<BusinessOpportunity> getPreviewProjects() {
        if (preViewProject == null) {
            preViewProject = new ArrayList<>();
            if (!CollectionUtils.isEmpty(project)) {
                int index = 0;
                for (BusinessOpportunity opportunity : project) {
                    // The counter is raised before the add, so the loop stops right after the
                    // third project.
                    index++;
                    preViewProject.add(opportunity);
                    if (index == 3) {
                        break;
                    }
                }
            }
        }
        return preViewProject;

    }

    /**
     * Removes by position, then drops the cached preview and collapses the item; nothing happens
     * when the project list is null.
     */
    public void removeProject(int index) {
        if (project != null) {
            project.remove(index);
            resetPreview();
        }

    }

    /**
     * Besides clearing the cache, this also collapses the item, so a rebuilt preview always starts
     * collapsed.
     */
    public void resetPreview() {
        preViewProject = null;
        collapse();

    }


    public PartnerRole getRole() {
        return role;
    }

    public void setRole(PartnerRole role) {
        this.role = role;
    }


    public List<PartnerCustomer> getCustomers() {
        return customer;
    }

    public int getRelationType() {
        return relationType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public List<BusinessOpportunity> getProjects() {
        return project;
    }

    /**
     * A project linked to the partner; it can be both parcelled and serialized.
     */
    public static class BusinessOpportunity implements Parcelable, Serializable {
        private String id;
        private String name;
        private String hasAuth;
        private PartnerRole role;


        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Authorized only when hasAuth is exactly "0"; any other value, including null, counts as
         * not authorized.
         */
        public boolean isAuthorized() {
            return "0".equals(hasAuth);
        }

        public PartnerRole getRole() {
            return role;
        }

        public void setRole(PartnerRole role) {
            this.role = role;
        }

        public BusinessOpportunity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only id, name and hasAuth are parcelled; role is not, so it is null in a copy read
            // back from a Parcel.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.hasAuth);
        }

        /**
         * Reads the strings in the same order writeToParcel writes them; changing one order
         * without the other mixes up the fields.
         */
        protected BusinessOpportunity(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.hasAuth = in.readString();
        }

        public static final Creator<BusinessOpportunity> CREATOR = new Creator<BusinessOpportunity>() {
            @Override
            public BusinessOpportunity createFromParcel(Parcel source) {
                return new BusinessOpportunity(source);
            }

            @Override
            public BusinessOpportunity[] newArray(int size) {
                return new BusinessOpportunity[size];
            }
        };
    }

    /**
     * A role that can be offered as a ChoiceItem: getCode and getRoleCode return the same field,
     * and getLabel returns the name.
     */
    public static class PartnerRole implements com.talnodex.hqcrm.crmcommon.dlg.ChoiceItem, Serializable {
        private String code;
        private String name;
        private int isDeleted;

        public String getRoleCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public String getLabel() {
            return this.name;
        }

        @Override
        public String getCode() {
            return this.code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isDeleted() {
            // Only the value 1 counts as deleted.
            return this.isDeleted == 1;
        }
    }

    /**
     * Builds the placeholder role with the empty code and a display name read from string
     * resources.
     */
    public static final PartnerRole createEmptyRole() {
        PartnerRole role = new PartnerRole();
        role.setCode(ROLE_WU_CODE);
        role.setName(StringResolver.getString(R.string.wu));
        return role;
    }

    public static boolean isEmptyRole(PartnerRole role) {
        // Null-safe: a null role is not treated as the placeholder.
        return role != null && ROLE_WU_CODE.equals(role.getRoleCode());
    }
}

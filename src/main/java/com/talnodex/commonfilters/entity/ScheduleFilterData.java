/*
 * Combines an organisation filter and a setting-list filter into one filter. It is hidden only
 * when both parts exist and both report hidden, which cannot happen while the organisation part's
 * isHidden returns false. Its index comes from whichever part is present.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class ScheduleFilterData implements FilterData, Serializable {
    private OrgIntentFilterData scheduleOrganizationIntentFilterData;
    private SettingFilterData withSettingListFilterData;

    public OrgIntentFilterData getScheduleOrganizationIntentFilterData() {
        return scheduleOrganizationIntentFilterData;
    }

    public void setScheduleOrganizationIntentFilterData(OrgIntentFilterData scheduleOrganizationIntentFilterData) {
        this.scheduleOrganizationIntentFilterData = scheduleOrganizationIntentFilterData;
    }

    public SettingFilterData getWithSettingListFilterData() {
        return withSettingListFilterData;
    }

    public void setWithSettingListFilterData(SettingFilterData withSettingListFilterData) {
        this.withSettingListFilterData = withSettingListFilterData;
    }

    @Override
    public boolean isHidden() {
        return scheduleOrganizationIntentFilterData != null && withSettingListFilterData != null && scheduleOrganizationIntentFilterData.isHidden() && withSettingListFilterData.isHidden();
    }

    @Override
    public int getIndex() {
        // The organisation part's index is used first, then the setting part's index, and -1 when
        // neither is set.
        if (scheduleOrganizationIntentFilterData != null) {
            return scheduleOrganizationIntentFilterData.getIndex();
        } else if (withSettingListFilterData != null) {
            return withSettingListFilterData.getIndex();
        }
        return -1;
    }
}

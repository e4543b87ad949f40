/*
 * Shows the two parts of a ScheduleFilterData as two child filter views and forwards every
 * FilterView call to whichever child exists. The children are created only in renderTo, so reset,
 * save, collectValues and onActivityResult do nothing before it runs. The wrapper registers itself
 * as the mutex listener of both children, and onMutexSelected deselects the child that was not
 * picked.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class ScheduleFilterWrap implements FilterView, ExclusiveFilterView.MutexListener {
    private com.talnodex.commonfilters.entity.ScheduleFilterData scheduleFilterData;
    private Activity mContext;
    private OrganizationFilterItem scheduleOrganizationIntentFilterWrap;
    private ListFilterView withSettingListFilterWrap;

    public ScheduleFilterWrap(Activity context, com.talnodex.commonfilters.entity.ScheduleFilterData scheduleFilterData) {
        this.mContext = context;
        this.scheduleFilterData = scheduleFilterData;
    }

    @Override
    public void renderTo(LinearLayout scopeView) {
        if (scheduleFilterData != null) {
            OrgIntentFilterData scheduleOrganizationIntentFilterData = scheduleFilterData.getScheduleOrganizationIntentFilterData();
            if (scheduleOrganizationIntentFilterData != null) {
                // Each renderTo call builds new child views and replaces any built earlier.
                scheduleOrganizationIntentFilterWrap = new OrganizationFilterItem(mContext, scheduleOrganizationIntentFilterData);
                scheduleOrganizationIntentFilterWrap.setMutualFilterDataSettedListener(this);
            }

            SettingFilterData withSettingListFilterData = scheduleFilterData.getWithSettingListFilterData();
            if (withSettingListFilterData != null) {
                withSettingListFilterWrap = new ListFilterView(mContext, withSettingListFilterData);
                // This wrapper listens to both children, so a choice in one clears the other.
                withSettingListFilterWrap.setMutualFilterDataSettedListener(this);
            }

            // The organisation item is rendered first, so it appears above the setting list in
            // scopeView.
            if (scheduleOrganizationIntentFilterWrap != null) {
                scheduleOrganizationIntentFilterWrap.renderTo(scopeView);
            }

            if (withSettingListFilterWrap != null) {
                withSettingListFilterWrap.renderTo(scopeView);
            }


        }
    }

    @Override
    public void reset() {
        if (scheduleOrganizationIntentFilterWrap != null) {
            scheduleOrganizationIntentFilterWrap.reset();
        }

        if (withSettingListFilterWrap != null) {
            withSettingListFilterWrap.reset();
        }

    }

    @Override
    public Map collectValues() {
        // The two children's maps are merged. Setting values are added last, so they overwrite
        // organisation values that use the same key.
        Map valuesCollected = new HashMap();

        if (scheduleOrganizationIntentFilterWrap != null) {
            Map orgEmpValues = scheduleOrganizationIntentFilterWrap.collectValues();

            if (orgEmpValues != null) {
                valuesCollected.putAll(orgEmpValues);
            }

        }

        if (withSettingListFilterWrap != null) {
            Map settingsValues = withSettingListFilterWrap.collectValues();

            if (settingsValues != null) {
                valuesCollected.putAll(settingsValues);
            }
        }


        return valuesCollected;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both children get the same request and result; neither call is skipped based on the
        // request code.
        if (scheduleOrganizationIntentFilterWrap != null) {
            scheduleOrganizationIntentFilterWrap.onActivityResult(requestCode, resultCode, data);
        }

        if (withSettingListFilterWrap != null) {
            withSettingListFilterWrap.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void save() {
        if (scheduleOrganizationIntentFilterWrap != null) {
            scheduleOrganizationIntentFilterWrap.save();
        }

        if (withSettingListFilterWrap != null) {
            withSettingListFilterWrap.save();
        }
    }

    @Override
    public boolean isSubmittable() {
        // Always allows submitting, whatever the children hold.
        return true;
    }


    @Override
    public void onMutexSelected(ExclusiveFilterView selector, MutexItemData data) {
        // A null selector is ignored.
        if (selector == null) {
            return;
        }

        // Compares by reference against the stored children, so only selections coming from this
        // wrapper's own children clear the other one.
        if (selector == scheduleOrganizationIntentFilterWrap && withSettingListFilterWrap != null) {
            withSettingListFilterWrap.deselect();
        }

        if (selector == withSettingListFilterWrap && scheduleOrganizationIntentFilterWrap != null) {
            scheduleOrganizationIntentFilterWrap.deselect();
        }

    }
}

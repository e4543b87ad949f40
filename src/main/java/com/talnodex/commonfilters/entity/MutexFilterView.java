/*
 * Renders a MutexFilterData by wrapping each item in its own filter view and forwarding each
 * FilterView call to the wrappers. renderTo builds the wrappers and registers this object as their
 * mutex listener, so when one wrapper reports a selection through onMutexSelected, the others are
 * deselected. collectValues merges the wrappers' maps, and dispatchResult routes activity results
 * to them.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MutexFilterView implements FilterView, ExclusiveFilterView.MutexListener {

    private Activity mContext;
    private MutexFilterData mutexFilterData;
    private ArrayList<FilterView> listwrap = new ArrayList<FilterView>();

    public MutexFilterView(Activity context, MutexFilterData mutexFilterData) {
        this.mContext = context;
        this.mutexFilterData = mutexFilterData;
    }

    @Override
    public void renderTo(LinearLayout viewContainer) {
        if (mutexFilterData == null) return;

        List<MutexItemData> filterData = mutexFilterData.getFilterDatas();
        if (filterData == null) {
            return;
        }
        // The wrappers are rebuilt on each render, so those from an earlier call are dropped.
        listwrap.clear();
        FilterView wrap;
        for (int i = 0; i < filterData.size(); i++) {
            MutexItemData data = filterData.get(i);
            // Only SettingFilterData and OrgIntentFilterData get a wrapper; items of any other
            // type are skipped and are never rendered or collected.
            if (data instanceof SettingFilterData) {
                SettingFilterData settingFilterData = (SettingFilterData) data;
                wrap = new ListFilterView(mContext, settingFilterData);
                ((ListFilterView) wrap).setMutualFilterDataSettedListener(this);
                listwrap.add(wrap);
            } else if (data instanceof OrgIntentFilterData) {
                OrgIntentFilterData orgFilterData = (OrgIntentFilterData) data;
                OrganizationFilterItem organizationFilterItem = new OrganizationFilterItem(mContext, orgFilterData);
                organizationFilterItem.setMutualFilterDataSettedListener(this);
                listwrap.add(organizationFilterItem);
            }
        }
        for (FilterView filterview : listwrap) {
            filterview.renderTo(viewContainer);
        }
    }

    @Override
    public void reset() {
        if (listwrap != null) {
            for (FilterView exclusiveFilterView : listwrap) {
                exclusiveFilterView.reset();
            }
        }
    }

    @Override
    public Map collectValues() {
        Map result = null;
        if (listwrap == null) {
        } else {
            result = new HashMap();
            for (FilterView exclusiveFilterView : listwrap) {
                Map itemRes = exclusiveFilterView.collectValues();
                // Wrappers that return null add nothing, and putAll lets a later wrapper overwrite
                // an earlier one that used the same key.
                if (itemRes != null) {
                    result.putAll(itemRes);
                }
            }
        }
        return result;
    }

    /**
     * Must run after renderTo; before that listwrap is empty and nothing is delivered.
     */
    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        for (FilterView filterView : listwrap) {
            if (filterView instanceof OrganizationFilterItem) {
                // Organization items receive only results whose request code matches their own,
                // while list wrappers receive every result without filtering.
                if (requestCode == ((OrganizationFilterItem) filterView).getActivityRequestCode()) {
                    ((OrganizationFilterItem) filterView).onActivityResult(requestCode, resultCode, data);
                }
            } else if (filterView instanceof ListFilterView) {
                ((ListFilterView) filterView).handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void save() {
        if (listwrap != null) {
            for (FilterView exclusiveFilterView : listwrap) {
                exclusiveFilterView.save();
            }
        }
    }

    @Override
    public void onMutexSelected(ExclusiveFilterView filterDataSetter, MutexItemData filterData) {
        if (listwrap == null) return;
        // A null sender is ignored, leaving all selections untouched.
        if (filterDataSetter == null) return;

        for (FilterView filterView : listwrap) {
            // Every wrapper other than the sender is cast to ExclusiveFilterView and deselected,
            // so each wrapper that renderTo adds must implement that interface.
            if (filterView != filterDataSetter) {
                ((ExclusiveFilterView) filterView).deselect();
            }
        }
    }

    @Override
    public boolean isSubmittable() {
        return true;
    }
}

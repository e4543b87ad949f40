/*
 * Adds an organisation filter row to a filter panel and keeps the chosen organisation or employee
 * entries in its OrgIntentFilterData. Tapping the row opens a data picker activity using the
 * data's request code. The hosting Activity has to pass the result to onActivityResult. There, the
 * processor registered for the data's class turns the returned intent into the new selection and
 * refreshes the shown text. If a selection exists, a MutexListener is told so that other exclusive
 * filters can clear themselves. collectValues reports the selection under the data's index, and
 * getTexts exposes the selected ids.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.commonfilters.processer.ProcessorCache;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationFilterItem implements SelectionTextsHolder.TextListSource,
		ExclusiveFilterView {

    /**
     * Holds the title, request code, selection and scope. Every method reads it, onActivityResult
     * writes the new selection into it, and reset hands it to a processor.
     */
    private OrgIntentFilterData organizationIntentData;
    private Activity mContext;

    public OrganizationFilterItem(Activity context, OrgIntentFilterData data) {
        this.mContext = context;
        this.organizationIntentData = data;
    }

    /**
     * The same code launches the picker and is used to recognise its result, so results carrying
     * any other code are ignored in onActivityResult.
     */
    public int getActivityRequestCode() {
        return organizationIntentData.getRequestCode();
    }

    /**
     * Bound in renderTo and stays null if the data is hidden or the row has not been rendered yet.
     * It is passed to the processors so they can update the displayed selection.
     */
    private AutoEllipsisTextView value;

    @Override
    public void renderTo(LinearLayout ll) {
        // A hidden filter adds nothing to the layout and leaves value unset.
        if (organizationIntentData.isHidden()) {
            return;
        }
        View item = View.inflate(mContext, R.layout.activity_common_organization_select, null);
        RelativeLayout choose = (RelativeLayout) item.findViewById(R.id.choose);

        TextView name = (TextView) item.findViewById(R.id.name);
        name.setText(organizationIntentData.getTitle());

        value = (AutoEllipsisTextView) item.findViewById(R.id.value);
        value.setAutoEllipsisData(organizationIntentData.getSelectedOrgEmp());

        choose.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The picker is preloaded with the currently selected ids, the scope list as
                // default items, and the current user's enterprise code as subtitle.
                PickerOptions options = DataPickerBuilder.create()
                        .setHint(null)
                        .setDepartments(new ArrayList())
                        .setExpandAll(false)
                        .setMultiSelect(true)
                        .setItems(null)
                        .setSelectedIds(organizationIntentData.getSelected())
                        .setSubtitle(UserInfo.getUserInfo().getEntCode())
                        .setMaxCount(1)
                        .setDefaultItems(organizationIntentData.getScopeList())
                        .setMinCount(11)
                        .build();
                // The result goes back to the hosting Activity, which must forward it to
                // onActivityResult below.
                DataPickerLauncher.startForResult(mContext,
                        getActivityRequestCode(), options);
            }
        });
        ll.addView(item);
    }

    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Several filters can share one Activity, so results meant for another request code are
        // skipped.
        if (requestCode != getActivityRequestCode()) {
            return;
        }
        // When no intent came back, the current selection is kept unchanged.
        if (data == null) {
            return;
        }
        // The processor looked up by the data's class reads the intent, updates the value view and
        // returns the new selection. That result must be a List for the cast below.
        Class activityClass = organizationIntentData.getClazz();
        Object orgEmpVOs = ProcessorCache
                .getInstance().getProcessorForActivity(activityClass)
                .applyFilter(data, organizationIntentData, value);
        organizationIntentData.setSelectedOrgEmp((List) orgEmpVOs);

        // Only a selection the data reports as present notifies the listener, and the notification
        // is skipped when no listener was set.
        if (organizationIntentData.hasSelection()
                && mutualFilterDataSettedListener != null) {
            mutualFilterDataSettedListener.onMutexSelected(this,
                    organizationIntentData);
        }

    }

    @Override
    public Map collectValues() {
        // Keyed by the data's index; for example, index 2 gives {2: selected list}.
        Map result = new HashMap();
        result.put(organizationIntentData.getIndex(),
                organizationIntentData.getSelectedOrgEmp());
        return result;
    }

    @Override
    public void reset() {
        // Reset always goes through the processor named "organizationschedule", whatever class the
        // data reports.
        ProcessorCache
                .getInstance()
                .getProcessorByName("organizationschedule")
                .resetFilter(organizationIntentData, value);
    }

    @Override
    public void save() {

    }

    @Override
    public boolean isSubmittable() {
        return true;
    }

    @Override
    public List<String> getTexts() {
        // The texts are the selected ids, or null when the item was built without data.
        if (organizationIntentData != null) {
            return organizationIntentData.getSelected();
        } else {
            return null;
        }
    }

    private MutexListener mutualFilterDataSettedListener;

    public void setMutualFilterDataSettedListener(
            MutexListener mutualFilterDataSettedListener) {
        this.mutualFilterDataSettedListener = mutualFilterDataSettedListener;
    }

    @Override
    public void deselect() {
        // Called when another exclusive filter takes over; clearing reuses reset.
        reset();
    }
}

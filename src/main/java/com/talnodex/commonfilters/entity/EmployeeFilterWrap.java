/*
 * 人员筛选: builds an employee section of a filter panel whose selection comes only from a
 * multi-select org tree picker, backed by a SelectFilterData. renderTo inflates the layout, fills
 * the title, checkbox text and selector label, and wires two inputs. The selector row launches the
 * picker. The checkbox flips the data's checked flag, discarding picked items when it is set and
 * disabling the selector row while it stays checked. After each change, the selector text is
 * rebuilt from the data's display texts and its selection count. onSelectResult and reset use
 * mViewHolder, so renderTo must run first.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.mgm.R;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员筛选组件封装
 *
 */

public class EmployeeFilterWrap implements FilterView{
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final SelectFilterData mFilterData;
    /**
     * This is null until renderTo runs.
     */
    private ViewHolder mViewHolder;

    public EmployeeFilterWrap(Context context, SelectFilterData data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFilterData = data;
    }

    @Override
    public void renderTo(LinearLayout container) {
        View contentView = mInflater.inflate(R.layout.view_employee_filter, container, false);
        mViewHolder = new ViewHolder(contentView);
        mViewHolder.tvTitle.setText(mFilterData.getTitle());
        mViewHolder.tvCheckBoxText.setText(mFilterData.getCheckBoxText());
        mViewHolder.tvSelectorName.setText(mFilterData.getSelectText());
        // The same text is also set synchronously further down. This posted run repeats it once
        // the view has been added to the container.
        mViewHolder.tvSelector.post(new Runnable() {
            @Override
            public void run() {
                // Display texts are joined with ",". The deng_ren string, filled with
                // countSelections, and the TextView itself are also handed to formatDisplayText.
                mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), ",", String.format(StringResolver.getString(R.string.deng_ren), String.valueOf(mFilterData.countSelections())), mViewHolder.tvSelector));
            }
        });
        mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unlike the department filter, the authorized root from the scopes is used
                // directly as the picker root.
                final String authorizedRoot = AuthorityUtils.getAuthorizedRoot(mFilterData.getScopes());
                // Multi-select with max count 0, relate flag "0", type 39 and auto-close. The
                // codes picked so far are passed in as preselected.
                PickerOptions options = DataPickerBuilder.create()
                        .setSelectedIds(mFilterData.getSelectedCodes())
                        .setRootId(authorizedRoot)
                        .setMaxCount(0)
                        .setMultiSelect(true)
                        .setRelateFlag("0")
                        .setDefaultItems(mFilterData.getScopes())
                        .setAutoClose(true)
                        .setType(39)
                        .build();

                // The filter index is the request code, and the options are passed whole. mContext
                // must be an Activity, or the cast throws.
                DataPickerLauncher.startForResult((Activity) mContext, getFilterKey(), options);
            }
        });

        mViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final boolean checked = !mFilterData.isChecked();
                mFilterData.setChecked(checked);
                // Turning the box on discards picked items. Turning it off restores nothing, so
                // the selection stays empty.
                if (checked) {
                    mFilterData.clearSelectedItems();
                }
                mViewHolder.setChecked(checked);
                // The selector row is enabled only while the box is unchecked.
                mViewHolder.setEnabledState(!checked);
                mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), ",", String.format(StringResolver.getString(R.string.deng_ren), String.valueOf(mFilterData.countSelections())), mViewHolder.tvSelector));

            }
        });

        // The initial icon, enabled state and text mirror the data as it stands.
        mViewHolder.setChecked(mFilterData.isChecked());
        mViewHolder.setEnabledState(!mFilterData.isChecked());
        mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), ",", String.format(StringResolver.getString(R.string.deng_ren), String.valueOf(mFilterData.countSelections())), mViewHolder.tvSelector));

        container.addView(contentView);
    }

    public int getFilterKey() {
        return mFilterData.getIndex();
    }

    @Override
    public void reset() {
        // The data is reset, and the icon is forced to unchecked regardless of the data's flag.
        // The selector's enabled state, however, is read back from the data.
        mFilterData.reset();
        mViewHolder.setChecked(false);
        mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), ",", String.format(StringResolver.getString(R.string.deng_ren), String.valueOf(mFilterData.countSelections())), mViewHolder.tvSelector));
        mViewHolder.setEnabledState(!mFilterData.isChecked());
    }

    @Override
    public Map collectValues() {
        final List<String> selectedEmpCodes = new ArrayList<>();
        final List<String> selectedDeptCodes = new ArrayList<>();

        if (mFilterData.isChecked()) {
            // "-1" stands for the checkbox option instead of explicit codes
            selectedEmpCodes.add("-1");
        } else {
            final List<String> selectedCodes = mFilterData.getSelectedCodes();
            // Each code goes to deptCodes or to empCodes by its own test, with the department test
            // tried first. A code that passes neither is dropped. For example, with a department
            // code d and an employee code e, the result is deptCodes [d] and empCodes [e].
            for (String code : selectedCodes) {
                if (DisplayTextUtils.isDeptCode(code)) {
                    selectedDeptCodes.add(code);
                } else if (DisplayTextUtils.isEmpCode(code)) {
                    selectedEmpCodes.add(code);
                }
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("empCodes", selectedEmpCodes);
        map.put("deptCodes", selectedDeptCodes);
        // The result is keyed by the filter index: {index: {empCodes: [...], deptCodes: [...]}}.
        Map<Integer, Map> result = new HashMap<>();
        result.put(mFilterData.getIndex(),map);
        return result;
    }

    /**
     * Nothing is stored here; collectValues reads the data on demand.
     */
    @Override
    public void save() {

    }

    @Override
    public boolean isSubmittable() {
        // This section never blocks submission.
        return true;
    }

    /**
     * Maps each picker result to a SelectFilterItem holding its code and name, replaces the data's
     * selection, and rebuilds the selector text. A null intent changes nothing, and the checkbox
     * is left untouched.
     */
    public void onSelectResult(Intent data) {
        if (data == null) {
            return;
        }
        final List<OrgTreeResult> results = (ArrayList<OrgTreeResult>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
        final List<SelectFilterData.SelectFilterItem> selectedItems = CollectionUtils.mapList(results, new CollectionUtils.ListMapper<OrgTreeResult, SelectFilterData.SelectFilterItem>() {
            @Override
            public SelectFilterData.SelectFilterItem map(int index, OrgTreeResult org) {
                return new SelectFilterData.SelectFilterItem(org.getCode(), org.getName());
            }
        });

        mFilterData.setSelectedItems(selectedItems);
        mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), ",", String.format(StringResolver.getString(R.string.deng_ren), String.valueOf(mFilterData.countSelections())), mViewHolder.tvSelector));
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_check_box)
        ImageView ivCheckBox;
        @BindView(R.id.tv_check_box_text)
        TextView tvCheckBoxText;
        @BindView(R.id.rl_selector)
        RelativeLayout rlSelector;
        @BindView(R.id.tv_selector_name)
        TextView tvSelectorName;
        @BindView(R.id.tv_selector)
        TextView tvSelector;

        ViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }

        public void setChecked(boolean checked) {
            ivCheckBox.setImageResource(checked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        }

        /**
         * True enables the selector row; callers pass the negated checked flag. False also greys
         * out both selector texts with the hint color.
         */
        public void setEnabledState(boolean isChecked) {
            rlSelector.setEnabled(isChecked);
            tvSelectorName.setTextColor(StringResolver.getColor(isChecked ? R.color.common_content : R.color.hint_color));
            tvSelector.setTextColor(StringResolver.getColor(isChecked ? R.color.common_text : R.color.hint_color));
        }
    }
}

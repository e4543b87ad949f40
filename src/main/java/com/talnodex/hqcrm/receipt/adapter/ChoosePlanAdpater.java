/*
 * Shows a list of PlanItem rows, each with a plan time, a plan money and a check box, and lets the
 * user pick one plan. The createViewHolder and bindViewHolder overrides cast to ReturnPlanHolder
 * and PlanItem, so every item must be a PlanItem. The checked state lives on the PlanItem objects
 * returned by getItems(), not on the views. A tap rewrites every flag and redraws the list, and
 * findCheckedPosition reads those flags back.
 */
package com.talnodex.hqcrm.receipt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.crmcommon.adapter.ListRvAdapter;

import com.talnodex.mgm.R;

/**
 * 选择计划
 */
public class ChoosePlanAdpater extends ListRvAdapter {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createPlanHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object entity, int position) {
        bindPlan((ReturnPlanHolder) holder, (PlanItem) entity, position);
    }

    public ChoosePlanAdpater(Context context) {
        super(context);
    }

    protected ReturnPlanHolder createPlanHolder(ViewGroup parent, View itemView, int viewType) {
        return new ReturnPlanHolder(itemView);
    }

    protected void bindPlan(final ReturnPlanHolder holder, final PlanItem item, int position) {
        // The listener is removed first because a recycled holder still carries the listener from
        // its previous item. Without this, setChecked below would run that old listener and check
        // the wrong PlanItem.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isChecked());
        holder.tvPlanMoney.setText(item.getPlanMoney());
        holder.tvPlanTime.setText(item.getPlanTime());

        // The listener ignores isChecked: it clears every item and checks this one, so the tapped
        // row ends up checked even when the tap unchecked it. For example, with A checked and B
        // unchecked, tapping B clears A and B, sets B, and the redraw shows only B checked.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes the event to the GrowingIO analytics agent before the selection logic
                // runs.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // single choice: only the tapped plan stays checked
                for (Object planItem : getItems()) {
                    ((PlanItem) planItem).setChecked(false);
                }
                item.setChecked(true);
                // The whole list is redrawn so that the row that was checked before is rebound and
                // shows its cleared flag.
                ChoosePlanAdpater.this.notifyDataSetChanged();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap anywhere on the row toggles the box, which runs the checked-change
                // listener above, so row taps follow the same single-choice rule.
                holder.check.setChecked(!holder.check.isChecked());
            }
        });
    }

    /**
     * 返回当前选中的index
     */
    public int findCheckedPosition() {
        // Returns the index of the first checked item, or -1 when the list is empty or nothing is
        // checked. For example, with flags false, true, false it returns 1.
        for (int i = 0; i < getItems().size(); i++) {
            if (((PlanItem) getItems().get(i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    public static class ReturnPlanHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.check)
        CheckBox check;
        @BindView(R.id.tv_plan_time)
        TextView tvPlanTime;
        @BindView(R.id.tv_plan_money)
        TextView tvPlanMoney;
        @BindView(R.id.bottom_line)
        View bottomLine;

        public ReturnPlanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The row shows planTime and planMoney as they are, with no formatting. checked starts false
     * until it is set.
     */
    public static class PlanItem {
        private String planTime;//计划日期
        private String planMoney;//计划金额
        private boolean checked;

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public String getPlanMoney() {
            return planMoney;
        }

        public void setPlanMoney(String planMoney) {
            this.planMoney = planMoney;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every row uses this one layout, whatever the view type, and it must contain the four ids
        // the holder binds.
        return R.layout.item_return_money_plan;
    }


}

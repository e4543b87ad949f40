/*
 * Lets the user pick one follow action from a list of condition codes passed in the intent, and
 * returns the pick to the caller. onCreate reads the current selection, the list of codes and an
 * optional list of codes that may not be chosen, then fills a RecyclerView whose holders show each
 * code's display name. A check mark shows on the row that equals the current selection. Disabled
 * codes cannot be clicked. Tapping an enabled row stores the code, sets it as an RESULT_OK result
 * under "intent_selected_action" and finishes the activity.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.model.ExtensionCondition;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class DelayConditionActionsActivity extends CRMBaseActivity {

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.top_right_text)
    TextView top_right_text;

    @BindView(R.id.top_activity_name)
    TextView top_activity_name;

    /**
     * The code marked with a check mark; it starts from the caller's extra and is replaced when a
     * row is tapped.
     */
    private String selectedAction;

    /**
     * Condition codes in display order; the adapter's positions index straight into this list.
     */
    private List<String> delayConditions;

    //不可选的触发条件
    private List<String> invalidConditions;

    private RecyclerView.Adapter<ActionViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_delay_condition_actions);

        selectedAction = getIntent().getStringExtra("intent_selected_action");
        delayConditions = getIntent().getStringArrayListExtra("intent_delay_conditions");
        if (getIntent().hasExtra("not_valid_trigger_condition")) {
            invalidConditions = getIntent().getStringArrayListExtra("not_valid_trigger_condition");
            if (invalidConditions == null) {
                invalidConditions = new ArrayList<>();
            }
        }
        ButterKnife.bind(this);
        // The confirm button is hidden because a tap on a row already returns the result.
        top_right_text.setVisibility(View.GONE);
        top_activity_name.setText(StringResolver.getString(R.string.select_follow_actions));

        adapter = new RecyclerView.Adapter<ActionViewHolder>() {
            @Override
            public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ActionViewHolder(getLayoutInflater().inflate(R.layout.delay_condition_action_item, null));
            }

            @Override
            public void onBindViewHolder(ActionViewHolder holder, int position) {
                holder.bindItem(position);
            }

            @Override
            public int getItemCount() {
                // Row count follows the passed list; a change to the list shows only after
                // notifyDataSetChanged.
                return delayConditions.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.top_left_text)
    public void onTopLeftClick(View v) {
        finish();
    }

    /**
     * Left empty; the button is hidden in onCreate.
     */
    @OnClick(R.id.top_right_text)
    public void onTopRightClick(View v) {

    }

    /**
     * Caches one row's name, check mark and divider views so bindItem can refill a recycled row
     * without looking them up again.
     */
    private class ActionViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView checkedView;
        private View dividerView;

        public ActionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textView);
            checkedView = (ImageView) itemView.findViewById(R.id.iv_checked);
            dividerView = itemView.findViewById(R.id.divider);
        }

        /**
         * Every bind restores the listener and the enabled state before disabling invalid codes,
         * so a recycled row that last showed a disabled code does not stay disabled. For example,
         * with three codes, position 2 is last and hides its divider, while positions 0 and 1 show
         * theirs.
         */
        public void bindItem(final int position) {
            String condition = delayConditions.get(position);
            nameView.setText(ExtensionCondition.lookupConditionName(condition));
            // Compared by string equality, so a null selectedAction marks no row.
            boolean checked = condition.equals(selectedAction);
            boolean isLast = position == delayConditions.size() - 1;
            checkedView.setVisibility(checked ? View.VISIBLE : View.GONE);
            dividerView.setVisibility(isLast ? View.GONE : View.VISIBLE);
            nameView.setEnabled(true);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    selectAction(position);
                }
            });
            // Removing the listener after setting it keeps a disabled code from being chosen,
            // while it stays visible in the list.
            if (invalidConditions != null && invalidConditions.contains(condition)) {
                nameView.setOnClickListener(null);
                nameView.setEnabled(false);
            }
        }
    }

    /**
     * Returns the code at the tapped position; the refresh updates the check mark until finish
     * closes the screen.
     */
    private void selectAction(int position) {
        selectedAction = delayConditions.get(position);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("intent_selected_action", selectedAction);
        setResult(RESULT_OK, intent);
        finish();
    }

}

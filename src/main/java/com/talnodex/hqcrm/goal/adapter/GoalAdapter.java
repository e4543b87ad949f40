/*
 * Shows goal rows for year, quarter and month periods in a RecyclerView list. The generic
 * view-holder hooks cast to GoalItemViewHolder and pass the work to the typed create and bind
 * methods. Those methods fill in amounts, order counts, reach percentages, status colors and the
 * new badge. The side label's color and width depend on whether the row's period contains today. A
 * caption formatted with the row's year appears on the first row, on each row whose year differs
 * from the previous row, and on every year-level row. Position lookups also trigger a rebind of
 * the row they find.
 */
package com.talnodex.hqcrm.goal.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import cn.common.format.DateFormatter;

import com.talnodex.common.adapter.DataDiffCallback;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.lib.common.utils.StringUtils;

import com.talnodex.mgm.R;

import java.util.Calendar;
import java.util.List;

public class GoalAdapter extends RecyclerDataAdapter<GoalItem, RecyclerView.ViewHolder> {

    /**
     * When this is true, the label's background, width and text colors stay as the layout defines
     * them.
     */
    private boolean compact;

    public GoalAdapter(Context context) {
        super(context);
    }

    public GoalAdapter(Context context, boolean compact) {
        this(context);
        this.compact = compact;
    }

    protected GoalItemViewHolder createItemViewHolder(ViewGroup parent, View rootView, int viewType) {
        return new GoalItemViewHolder(rootView);
    }

    protected void bindItem(GoalItemViewHolder holder, GoalItem goalItem, int position) {
        final Context context = this.context;
        holder.tvDate.setText( String.valueOf(goalItem.getDate()) );
        holder.tvType.setText(goalItem.getGoalDateTypeName());
        bindLabelColors(holder, goalItem, context);
        // Goal date type 0 is a year goal. Types 1 and 2 are matched in isCurrentPeriod against
        // the quarter and the month.
        final boolean yearLabel = goalItem.getGoalDateType() == 0;
        // 年度目标不显示标签
        holder.llLabel.setVisibility(yearLabel ? View.GONE : View.VISIBLE);
        // Year rows also hide type and date, and the guideline below then moves to the left edge.
        // Other rows place it at the current-period label width, even when the label itself uses
        // the narrower width.
        holder.tvType.setVisibility(yearLabel ? View.GONE : View.VISIBLE);
        holder.tvDate.setVisibility(yearLabel ? View.GONE : View.VISIBLE);
        // Guideline 位置
        ((ConstraintLayout.LayoutParams) holder.guideline3.getLayoutParams()).guideBegin = yearLabel ? 0 : holder.currentWidth;

        holder.tvOrder.setText(goalItem.getOrdersText(context));
        holder.tvAmount.setText(goalItem.getMoneyText(context));
        holder.tvOrderReach.setText(goalItem.getOrdersPercentText());
        holder.tvOrderReach.setTextColor(ContextCompat.getColor(context, goalItem.getOrdersStatusColor() ));
        holder.tvAmountReach.setText(goalItem.getMoneyPercentText());
        holder.tvAmountReach.setTextColor(ContextCompat.getColor(context, goalItem.getMoneyStatusColor()));
        holder.ivNew.setVisibility(goalItem.isNew() ? View.VISIBLE : View.GONE);

        // For example, 2024 rows at positions 0-2 followed by a 2023 row at position 3 show the
        // caption only at 0 and 3, except that a year goal row always shows it.
        holder.tvListLabel.setVisibility(position != 0 && !isNewGroup(goalItem, position) && !yearLabel ? View.GONE : View.VISIBLE);
        holder.tvListLabel.setText(context.getString(R.string.goal_item_label, goalItem.getYear()));
    }

    private void bindLabelColors(GoalItemViewHolder holder, GoalItem goalItem, Context context) {
        // Compact mode skips all the styling below, so the label keeps its layout defaults.
        if(compact) return;
        holder.llLabel.setBackgroundResource(goalItem.getBackgroundColorRes());
        final boolean current = isCurrentPeriod(goalItem);
        // The current period gets the wider label with white text. Other periods get the narrower
        // width, with text tinted in the row's background color.
        holder.llLabel.getLayoutParams().width = current ? holder.currentWidth : holder.otherWidth;
        holder.tvType.setTextColor( ContextCompat.getColor(context, current ? R.color.white : goalItem.getBackgroundColorRes()));
        holder.tvDate.setTextColor( ContextCompat.getColor(context, current ? R.color.white : goalItem.getBackgroundColorRes()));
    }

    private boolean isNewGroup(GoalItem goalItem, int position) {
        // The caller's short-circuit means this runs only for positions above 0. A row counts as a
        // new group only when a previous item exists and its year differs.
        final GoalItem preItem = getItem(position -1);
        return preItem != null && preItem.getYear() != goalItem.getYear();
    }

    private boolean isCurrentPeriod(GoalItem goalItem) {
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR );
        // Take today as May 2024. A month goal for 2024 with date 5 matches, because
        // Calendar.MONTH is zero-based (4 + 1). A quarter goal matches when its date equals the
        // quarter computed from now. Unknown types never match.
        switch (goalItem.getGoalDateType()) {
            case 0:
                return currentYear == goalItem.getYear();
            case 1:
                return currentYear == goalItem.getYear()
                        && DateFormatter.getQuarter(calendar.getTimeInMillis()) == goalItem.getDate();
            case 2:
                return currentYear == goalItem.getYear()
                        && calendar.get(Calendar.MONTH) + 1 == goalItem.getDate();
            default:
                return false;
        }
    }

    @Override
    protected DataDiffCallback createDiffCallback(List oldList, List newList) {
        // Old and new items are matched with StringUtils.isEqual. Contents are always reported as
        // different, so each matched pair counts as changed on every list update.
        return new DataDiffCallback<GoalItem>(oldList, newList) {
            @Override
            protected boolean areItemsTheSame(GoalItem oldItem, GoalItem newItem) {
                return StringUtils.isEqual(oldItem, newItem);
            }

            @Override
            protected boolean areContentsTheSame(GoalItem oldItem, GoalItem newItem) {
                return false;
            }
        };
    }

    public int refreshItemPosition(GoalItem goalItem) {
        // Marks the found row as changed so it rebinds, then returns its position to the caller.
        final int position = super.getItemPosition(goalItem);
        notifyItemChanged(position);
        return position;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.fragment_goal_item;
    }

    public class GoalItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.ll_label)
        View llLabel;
        @BindView(R.id.tv_order)
        TextView tvOrder;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_order_reach)
        TextView tvOrderReach;
        @BindView(R.id.tv_amount_reach)
        TextView tvAmountReach;
        @BindView(R.id.iv_new)
        ImageView ivNew;
        @BindView(R.id.tv_list_label)
        TextView tvListLabel;
        @BindView(R.id.guideline3)
        Guideline guideline3;
        @BindDimen(R.dimen.goal_list_label_current_width)
        int currentWidth;
        @BindDimen(R.dimen.goal_list_label_other_width)
        int otherWidth;

        public GoalItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is the generic hook from the base adapter. The cast relies on createViewHolder, which
     * only ever builds GoalItemViewHolder.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holdset, GoalItem item, int itemPosition) {
        bindItem((GoalItemViewHolder) holdset, item, itemPosition);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View rootView, int viewType) {
        return createItemViewHolder(parent, rootView, viewType);

    }

    /**
     * Overrides the base lookup so that any position query also refreshes that row. It goes
     * through refreshItemPosition, which calls the base version directly, so the override does not
     * recurse.
     */
    @Override
    public int getItemPosition(Object item) {
        return refreshItemPosition((GoalItem) item);
    }
}

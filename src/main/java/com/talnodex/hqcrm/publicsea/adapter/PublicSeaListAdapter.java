/*
 * Shows public-sea customer records as rows from item_public_sea_list, with name, claimed marker,
 * first follower, follower count and project count. The base adapter calls createViewHolder and
 * bindItem, which forward to overridable typed versions, and CustomerViewHolder.bind writes a
 * record into its views. When the list is replaced, createDiffCallback supplies
 * PublicSeaDiffCallback, which matches rows by record equality and treats them as unchanged when
 * their code is equal.
 */
package com.talnodex.hqcrm.publicsea.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.DataDiffCallback;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class PublicSeaListAdapter extends RecyclerDataAdapter<PublicSeaListResponse.PublicSeaRecord, RecyclerView.ViewHolder> {

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, PublicSeaListResponse.PublicSeaRecord item, int position) {
        // Holders come from createCustomerViewHolder, which returns CustomerViewHolder, so the
        // cast holds.
        bindItem((CustomerViewHolder) viewHolder, item, position);
    }

    @Override
    protected CustomerViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createCustomerViewHolder(parent, itemView, viewType);
    }

    public PublicSeaListAdapter(Context context) {
        super(context);
    }

    protected CustomerViewHolder createCustomerViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new CustomerViewHolder(itemView);
    }

    protected void bindItem(CustomerViewHolder viewHolder, PublicSeaListResponse.PublicSeaRecord item, int position) {
        viewHolder.bind(item);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_public_sea_list;
    }

    @Override
    protected DataDiffCallback<PublicSeaListResponse.PublicSeaRecord> createDiffCallback(List<PublicSeaListResponse.PublicSeaRecord> oldItems,
                                                                                         List<PublicSeaListResponse.PublicSeaRecord> newItems) {
        // Supplies the base adapter with a diff rule specific to these records.
        return new PublicSeaDiffCallback(oldItems, newItems);
    }

    private static class PublicSeaDiffCallback extends DataDiffCallback<PublicSeaListResponse.PublicSeaRecord> {

        PublicSeaDiffCallback(List<PublicSeaListResponse.PublicSeaRecord> oldList, List<PublicSeaListResponse.PublicSeaRecord> newList) {
            super(oldList, newList);
        }

        @Override
        protected boolean areItemsTheSame(PublicSeaListResponse.PublicSeaRecord oldItem, PublicSeaListResponse.PublicSeaRecord newItem) {
            // Row identity depends on PublicSeaRecord.equals.
            return oldItem.equals(newItem);
        }

        @Override
        protected boolean areContentsTheSame(PublicSeaListResponse.PublicSeaRecord oldItem, PublicSeaListResponse.PublicSeaRecord newItem) {
            // Only code is compared, so a record with the same code but a new name or follower
            // list counts as unchanged and its row is not rebound by the diff.
            return StringUtils.isEqual(oldItem.code, newItem.code);
        }
    }

    public static class CustomerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_mode)
        TextView tvMode;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.tv_follow_count)
        TextView tvFollowCount;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.follow_layout_clue_item)
        View followLayout;
        @BindView(R.id.vertical_line)
        View followLine;
        /**
         * Kept from the item view so bind can format strings without another parameter.
         */
        Context context;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void bind(PublicSeaListResponse.PublicSeaRecord customer) {
            tvName.setText(customer.name);

            // A claimed record shows the claimed label; otherwise INVISIBLE keeps the label's
            // space so the row layout does not shift.
            if (customer.hasFollowUp()) {
                tvMode.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.yilingqu);
            } else {
                tvMode.setVisibility(View.INVISIBLE);
            }

            // With no followers the row shows the no-follower text and hides both the count and
            // the divider line.
            if (CollectionUtils.isEmpty(customer.followupList)) {
                tvFollow.setText(context.getString(R.string.wurengenjin));
                followLine.setVisibility(View.GONE);
                tvFollowCount.setVisibility(View.GONE);
            }else {
                followLine.setVisibility(View.VISIBLE);
                tvFollowCount.setVisibility(View.VISIBLE);
                // Only the first follower's name is shown; the rest appear only as a count.
                tvFollow.setText(customer.followupList.get(0).getEmployeeName());

                // With one follower the count is blanked and the line hidden; with three, for
                // example, the count text is formatted with 3 and the line stays visible.
                if (customer.followupList.size()==1){
                    tvFollowCount.setText("");
                    followLine.setVisibility(View.GONE);
                }else {
                    tvFollowCount.setText(context.getString(R.string.clue_list_item_follow, customer.followupList.size()));
                }
            }

            // The formatted project-count text goes through ProjectNameLabels.translate before
            // display.
            tvContent.setText(ProjectNameLabels.translate(context.getString(R.string.clue_list_item_project, customer.projectNum)));
        }
    }

}

/*
 * Shows CustomerRecord rows in report_customer_item. Each row has a name, an optional address, a
 * comma-joined list of follow-up employees, one line of record text and a marker shown for certain
 * statuses. The adapter's recordType, set through setRecordType, picks which record text appears;
 * the inner ViewHolder is non-static so its bind can read that value. The base adapter's generic
 * createViewHolder and bindItem delegate to typed overloads that build the holder and call its
 * bind.
 */
package com.talnodex.hqcrm.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.ListContent;
import com.talnodex.hqcrm.report.model.CustomerRecord;

import com.talnodex.mgm.R;

public class CustomerListAdapter extends RecyclerDataAdapter<CustomerRecord, RecyclerView.ViewHolder> implements ListContent<CustomerRecord>{
    protected ViewHolder newViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Read on every bind. Left unset it is 0, which falls into the default branch and shows the
     * creation time.
     */
    private int recordType; // 记录列表类型

    protected void bindItem(ViewHolder holder, CustomerRecord dataRow, int position) {
        holder.bind(dataRow);
    }

    /**
     * Only rows bound after this call use the new type; rows already on screen keep their text
     * until they are rebound.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    protected int getItemLayout(int virtualPosition) {
        return R.layout.report_customer_item;
    }

    public CustomerListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return newViewHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, CustomerRecord dataRow, int position) {
        bindItem((ViewHolder)holder, dataRow, position);
    }

    /**
     * An inner class, not a static one, so bind can read the enclosing adapter's recordType.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customer_name)
        TextView name;
        @BindView(R.id.tv_customer_address)
        TextView address;
        @BindView(R.id.tv_customer_follo)
        TextView followers;
        @BindView(R.id.tv_customer_records)
        TextView records;
        @BindView(R.id.tv_isdelete)
        TextView tvIsDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every view's visibility is set on every path because holders are recycled: a view hidden
         * for one record must be shown again for the next.
         */
        void bind(CustomerRecord customerRecord) {
            name.setText(customerRecord.getName());
            if(TextUtils.isEmpty(customerRecord.getAddress())) {
                address.setVisibility(View.GONE);
            } else {
                address.setVisibility(View.VISIBLE);
                address.setText(customerRecord.getAddress());
            }
            // A null list and an empty list both hide the followers view.
            if(customerRecord.getFollowupList() == null
                    || customerRecord.getFollowupList().size() == 0) {
                followers.setVisibility(View.GONE);
            } else {
                followers.setVisibility(View.VISIBLE);
                StringBuilder followerString = new StringBuilder();
                for(CustomerRecord.Followup i : customerRecord.getFollowupList()) {
                    // Each name is followed by a comma. With followers A and B the builder holds
                    // "A,B," and the next step trims it to "A,B".
                    followerString.append(i.employeeName + ",");
                }
                // Removes the trailing comma left by the loop.
                if(followerString.length() > 0) {
                    followerString.deleteCharAt(followerString.length() - 1);
                }
                String followerStr = followerString.toString();
                followers.setText(followerStr.substring(0, followerStr.length()));
            }
            // recordType 2 shows the latest dynamic text and 4 the latest follow-up time. 1 always
            // hides the line. Any other value, including the default 0, shows the creation time
            // with the R.string.chuangjian text appended. In each shown branch an empty text hides
            // the line.
            switch(recordType) {
                case 2:
                    String records_text = customerRecord.getLatestDynamicText();
                    if(TextUtils.isEmpty(records_text)) {
                        records.setVisibility(View.GONE);
                    } else {
                        records.setVisibility(View.VISIBLE);
                        records.setText(records_text);
                    }
                    break;
                case 4:
                    String latest_followup_text = customerRecord.getLatestFollowTimeText();
                    if(TextUtils.isEmpty(latest_followup_text)) {
                        records.setVisibility(View.GONE);
                    } else {
                        records.setVisibility(View.VISIBLE);
                        records.setText(latest_followup_text);
                    }
                    break;
                case 1: records.setVisibility(View.GONE);
                    break;
                default:
                    String createon = customerRecord.getCreateonText();
                    if(TextUtils.isEmpty(createon)) {
                        records.setVisibility(View.GONE);
                    } else {
                        records.setVisibility(View.VISIBLE);
                        // The suffix is added only after the emptiness check, so an empty creation
                        // time hides the line instead of showing the suffix alone.
                        createon += StringResolver.resolve(R.string.chuangjian);
                        records.setText(createon);
                    }
                    break;
            }
            // Status 1 or 21 shows the tv_isdelete marker, and any other status hides it; both
            // branches are needed because the holder is reused.
            if (customerRecord.getStatus()==1 || customerRecord.getStatus()==21){
                tvIsDelete.setVisibility(View.VISIBLE);
            }else {
                tvIsDelete.setVisibility(View.GONE);
            }
        }
    }
}

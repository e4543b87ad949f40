/*
 * Lists CustomerRecord2 rows in view_projectlist_item, each showing a name, sales stage, customer,
 * amount with its unit and work-record content. The base adapter's generic createViewHolder and
 * bindItem delegate to typed overloads, which build a static ViewHolder and call its bind. The
 * adapter keeps no state of its own.
 */
package com.talnodex.hqcrm.report.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.ListContent;
import com.talnodex.hqcrm.report.model.CustomerRecord2;

import com.talnodex.mgm.R;

public class ProjectListAdapter extends RecyclerDataAdapter<CustomerRecord2, RecyclerView.ViewHolder> implements ListContent<CustomerRecord2> {

    protected ProjectListAdapter.ViewHolder newViewHolder(ViewGroup parent, View view, int viewType) {
        return new ProjectListAdapter.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.project_name)
        TextView project_name;
        @BindView(R.id.salestage)
        TextView salestage;
        @BindView(R.id.customer)
        TextView customer;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.moneytext)
        TextView moneytext;
        @BindView(R.id.constraintLayout)
        ConstraintLayout constraintLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets every text view on each call, so a recycled holder never shows the previous
         * record's values.
         */
        void bind(CustomerRecord2 customerRecord) {
            project_name.setText(customerRecord.getName());
            // A missing sales stage or customer writes an empty string rather than skipping the
            // view, so a reused row does not keep stale text.
            if (customerRecord.getSalesStage() != null) {
                salestage.setText(customerRecord.getSalesStage().value);
            } else {
                salestage.setText("");
            }
            if (customerRecord.getCustomer() != null) {
                customer.setText(customerRecord.getCustomer().name);
            } else {
                customer.setText("");
            }
            money.setText(customerRecord.getMoneyText());

            // The unit follows isLargeAmount: true picks the R.string.wanyuan text and false the
            // R.string.yuan text. Both branches set it because rows are reused.
            if(customerRecord.isLargeAmount()) {
                moneytext.setText(StringResolver.resolve(R.string.wanyuan));
            }else {
                moneytext.setText(StringResolver.resolve(R.string.yuan));
            }
            desc.setText(customerRecord.getWorkRecordContent());
        }
    }

    protected void bindItem(ProjectListAdapter.ViewHolder viewHolder, CustomerRecord2 customerRecord, int i) {
        viewHolder.bind(customerRecord);
    }

    public ProjectListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int i) {
        // Every position uses this layout; the argument is ignored.
        return R.layout.view_projectlist_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, View view, int i) {
        return newViewHolder(viewGroup, view, i);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder r, CustomerRecord2 object, int i) {
        // The cast holds because createViewHolder always builds this ViewHolder.
        bindItem((ProjectListAdapter.ViewHolder) r, object, i);
    }
}

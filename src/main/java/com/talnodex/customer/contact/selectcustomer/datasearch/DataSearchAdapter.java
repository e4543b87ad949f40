/*
 * Shows search results in a RecyclerView, one row per DataSearchItem, with the current keyword
 * highlighted in each name. The fragment sets the keyword and the click listener, then replaces
 * the whole list through setItems. Each bind draws the name with highlightKeyword and wires a row
 * click that reports the item to the listener.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

class DataSearchAdapter extends RecyclerView.Adapter<DataSearchAdapter.DataListHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<DataSearchItem> items;
    private OnItemClickListener listener;
    private String keyword;

    public DataSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's list, so later changes
     * to the argument do not show. An empty list clears all rows.
     */
    void setItems(List<DataSearchItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public DataListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_item, parent, false);
        return new DataListHolder(view);
    }

    @Override
    public void onBindViewHolder(DataListHolder holder, int position) {
        DataSearchItem item = items.get(position);
        // Uses the keyword current at bind time, so a keyword set through setKeyword shows only
        // after rows are bound again.
        holder.tvName.setText(DisplayUtil.highlightKeyword(item.getName(), keyword, StringResolver.getColor(R.color.common_red)));
        holder.llRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    // Reports the layout position minus two, so a row at layout position 5 is
                    // reported as 3. The item itself is the one captured at this bind.
                    listener.onItemClick(item, holder.getLayoutPosition() - 2);
                }
            }


        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DataSearchItem item, int position);
    }

    static class DataListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root_view)
        LinearLayout llRootView;
        @BindView(R.id.tv_name)
        TextView tvName;

        DataListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}

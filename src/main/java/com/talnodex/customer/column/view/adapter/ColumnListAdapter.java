/*
 * Binds each column's title, content and check state, and turns row taps into calls on the
 * ColumnSelectListener. In multiple-choice mode the adapter flips the checked flag on the column
 * objects themselves, so those objects carry the selection for whoever else holds the list. After
 * every tap that reaches the listener, all rows are redrawn.
 */
package com.talnodex.customer.column.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.customer.column.ColumnSelectListener;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.im.share.view.BackHandler;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * The customer's columns, each with its title, content and check box. A tap chooses the column
 * (selectType 1, single choice) or toggles it (2, multiple choice, at most MAX_SELECTED). Taps are
 * ignored while the back handler intercepts.
 */
public class ColumnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * In multiple choice, with nine columns checked, a tap on a tenth only reports the limit;
     * unchecking one drops the count to eight and frees a place.
     */
    public static final int MAX_SELECTED = 9;

    private final Context context;
    private final List<CustomerColumnInfo> columns;
    private final int selectType;
    private ColumnSelectListener columnSelectListener;
    private BackHandler backHandler;

    public ColumnListAdapter(Context context, List<CustomerColumnInfo> columns, int selectType) {
        this.context = context;
        this.columns = columns;
        this.selectType = selectType;
    }

    public void setColumnSelectListener(ColumnSelectListener columnSelectListener) {
        this.columnSelectListener = columnSelectListener;
    }

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customer_column, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CustomerColumnInfo info = columns.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(info.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(info.getContent());
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.cb_check);
        // The check box shows only for multiple choice; in single choice the checked flag is still
        // applied but stays out of sight.
        checkBox.setVisibility(selectType == 2 ? View.VISIBLE : View.GONE);
        checkBox.setChecked(info.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onColumnClicked(info);
            }
        });
    }

    private void onColumnClicked(CustomerColumnInfo info) {
        // With no listener there is nothing to report to, so the tap is dropped without changing
        // any flag or redrawing.
        if ((backHandler != null && backHandler.shouldIntercept()) || columnSelectListener == null) {
            return;
        }
        // Single choice reports the column without touching its checked flag; every selectType
        // other than 1 goes down the toggle path.
        if (selectType == 1) {
            columnSelectListener.onColumnSelected(info);
        } else if (info.isChecked()) {
            info.setChecked(false);
            columnSelectListener.onColumnDeselected(info);
        } else if (countChecked() >= MAX_SELECTED) {
            columnSelectListener.onSelectionLimitReached();
        } else {
            info.setChecked(true);
            columnSelectListener.onColumnSelected(info);
        }
        // Redraws all rows, also after a single-choice report or a tap refused at the limit.
        notifyDataSetChanged();
    }

    /**
     * Walks the whole list, not only the rows on screen.
     */
    private int countChecked() {
        int count = 0;
        for (CustomerColumnInfo info : columns) {
            if (info.isChecked()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }
}

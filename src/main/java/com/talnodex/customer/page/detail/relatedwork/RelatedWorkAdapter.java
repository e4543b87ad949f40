/*
 * Shows a flat list of project entities as plain text rows, telling headers, projects and blank
 * placeholders apart by which of id and name are set. setData replaces the whole list.
 * getItemViewType decides both the bold style when a row is created and the text when it is bound.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a customer's related projects: a group header (an entry with a name and no id), the
 * group's projects, or one blank entry when the group has none.
 */
public class RelatedWorkAdapter extends RecyclerView.Adapter<RelatedWorkAdapter.RowHolder> {

    /**
     * Returned by getItemViewType: a set id gives a project; no id but a name gives a header;
     * neither gives an empty row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_PROJECT = 2;

    private final Context context;
    private final List<ProjectEntity> items = new ArrayList<>();

    public RelatedWorkAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list; null leaves it empty.
     */
    public void setData(List<ProjectEntity> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ProjectEntity item = items.get(position);
        if (!TextUtils.isEmpty(item.getId())) {
            return TYPE_PROJECT;
        }
        return TextUtils.isEmpty(item.getName()) ? TYPE_EMPTY : TYPE_HEADER;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // Converts 12 dp to pixels; at density 2.0 that is 24 px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        if (viewType == TYPE_HEADER) {
            // Bold is set only at creation. RecyclerView reuses a holder only for rows of the same
            // view type, so a header view never comes back as a project row.
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ProjectEntity item = items.get(position);
        if (getItemViewType(position) == TYPE_EMPTY) {
            // Empty entries show the wu string instead of their blank name.
            holder.text.setText(StringResolver.getString(R.string.wu));
        } else {
            holder.text.setText(item.getName());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}

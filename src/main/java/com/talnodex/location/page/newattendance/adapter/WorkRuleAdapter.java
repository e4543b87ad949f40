/*
 * Copies the given rule lines into its own list at construction. It then binds each line to the
 * platform's two-line list item, title in text1 and content in text2. Later changes to the
 * caller's list are not seen, and nothing here replaces the items.
 */
package com.talnodex.location.page.newattendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.location.page.newattendance.model.entity.RuleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the attendance rule, a row each: its title and its content.
 */
public class WorkRuleAdapter extends RecyclerView.Adapter<WorkRuleAdapter.ViewHolder> {

    private final Context context;
    /**
     * The adapter's own copy. A null list at construction gives an empty adapter with zero rows.
     */
    private final List<RuleItem> items = new ArrayList<>();

    public WorkRuleAdapter(Context context, List<RuleItem> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RuleItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            // These ids belong to android.R.layout.simple_list_item_2. Swapping the layout in
            // onCreateViewHolder means changing them too.
            title = (TextView) itemView.findViewById(android.R.id.text1);
            content = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}

/*
 * Shows plain strings in the item_project_search row layout, with no highlighting and the count
 * line always hidden.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.common.adapter.RecyclerDataAdapter;

import com.talnodex.mgm.R;

public class SearchResultAdapter extends RecyclerDataAdapter<String, SearchResultAdapter.SearchResultViewHolder> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected SearchResultAdapter.SearchResultViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new SearchResultViewHolder(convertView);
    }

    @Override
    protected void bindItem(SearchResultViewHolder holder, String item, int position) {
        // This adapter never uses tv_num, so it is hidden on every bind, whatever the layout's
        // default visibility is.
        holder.numText.setVisibility(View.GONE);
        holder.nameText.setText(item);
    }

    /**
     * Looks up tv_name and tv_num once per holder, so bindItem does no view searches.
     */
    static class SearchResultViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView numText;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_project_search;
    }
}

/*
 * Lists filter choices by name. Each SelectFilterItem carries an index, a code and a display name,
 * and is Serializable. Rows use the select_filter_item layout and VH, whose tvName is bound
 * through ButterKnife.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;

import com.talnodex.mgm.R;

import java.io.Serializable;

public class SelectFilterListAdapter extends RecyclerDataAdapter<SelectFilterListAdapter.SelectFilterItem, SelectFilterListAdapter.VH> {

    public SelectFilterListAdapter(Context context) {
        super(context);
    }

    @Override
    protected VH createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new VH(convertView);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.select_filter_item;
    }

    @Override
    protected void bindItem(VH holder, SelectFilterItem item, int position) {
        holder.tvName.setText(item.getName());
    }

    public static class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class SelectFilterItem implements Serializable {

        private String name;
        private String code;
        private int index;

        /**
         * Leaves name and code null and index 0.
         */
        public SelectFilterItem() {
        }

        public SelectFilterItem(int index, String code, String name) {
            this.index = index;
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SelectFilterItem that = (SelectFilterItem) o;

            if (index != that.index) return false;
            return code != null ? code.equals(that.code) : that.code == null;
        }

        @Override
        public int hashCode() {
            // Mixes the same two fields as equals, so equal items get the same hash; index 1 with
            // a null code gives 31 * 1 + 0 = 31.
            int result = index;
            result = 31 * result + (code != null ? code.hashCode() : 0);
            return result;
        }
    }
}

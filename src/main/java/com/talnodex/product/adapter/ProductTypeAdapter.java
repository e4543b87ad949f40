/*
 * Binds MenuItem rows for a product type picker. Group rows with children show a count and an
 * arrow, and dividers separate groups from the plain rows that follow them. Row clicks go to the
 * base adapter's onItemClickListener; checkbox changes go to an OnTypeCheckedListener when one is
 * set, otherwise they are written into the MenuItem.
 */
package com.talnodex.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;
import com.talnodex.widget.recyclerView.ItemCheckedListener;

import java.util.List;

public class ProductTypeAdapter extends BaseRecyclerAdapter<MenuItem> {

    private Context context;

    private OnTypeCheckedListener listener;

    public void setOnTypeCheckedListener(OnTypeCheckedListener listener) {
        this.listener = listener;
    }

    public ProductTypeAdapter(Context context, List<MenuItem> items) {
        super(items);
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_product_type_select;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View rootView, int viewType, ViewGroup parent) {
        return new TypeViewHolder(rootView);
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position, int viewType) {
        final TypeViewHolder typeHolder = (TypeViewHolder) holder;
        final MenuItem item = getDataList().get(position);
        typeHolder.nameView.setText(item.getName());
        // A half-checked item is shown activated and unchecked.
        if (item.isHalfChecked()) {
            typeHolder.checkBox.setActivated(true);
            typeHolder.checkBox.setChecked(false);
        } else {
            typeHolder.checkBox.setActivated(false);
            typeHolder.checkBox.setChecked(item.isChecked());
        }
        List<MenuItem> list = item.getChildren();
        // Only a group with a non-empty child list shows its arrow and count; three children show
        // 3.
        if (item.isGroup() && list != null && list.size() > 0) {
            typeHolder.arrowView.setVisibility(View.VISIBLE);
            typeHolder.countView.setVisibility(View.VISIBLE);
            typeHolder.countView.setText(String.valueOf(list.size()));
        } else {
            typeHolder.countView.setVisibility(View.GONE);
            typeHolder.arrowView.setVisibility(View.GONE);
        }
        //判断分隔线展示
        if (position != getDataCount() - 1) {// 不是最后一个
            // The inner divider is hidden under a group followed by a non-group row, and under the
            // final row; for [group, group, item], only position 0 shows it.
            if (position < getDataCount() - 1 && item.isGroup()) {
                if (!getDataList().get(position + 1).isGroup()) {
                    typeHolder.divider.setVisibility(View.GONE);
                } else {
                    typeHolder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                typeHolder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            typeHolder.divider.setVisibility(View.GONE);
        }
        //判断分组分隔行展示
        if (position > 0 && getDataList().get(position - 1).isGroup() && !item.isGroup()) {
            // The separator row appears on the first non-group item after a group, such as
            // position 2 in [group, group, item].
            typeHolder.dividerRow.setVisibility(View.VISIBLE);
        } else {
            typeHolder.dividerRow.setVisibility(View.GONE);
        }
        // Both listeners capture the position and item from bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (ProductTypeAdapter.this.onItemClickListener != null) {
                    ProductTypeAdapter.this.onItemClickListener.onItemClick(holder.itemView, position, item);
                }
            }
        });
        typeHolder.checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this) {
            @Override
            public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change clears the half-checked look; with a listener set, the item's flag is
                // left for that listener to update.
                typeHolder.checkBox.setActivated(false);
                if (listener != null) {
                    listener.onItemChecked(holder.itemView, position, item, isChecked);
                } else {
                    item.setChecked(isChecked);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final CheckBox checkBox;
        private final ImageView arrowView;
        private final View divider;
        private final TextView countView;
        private final RelativeLayout dividerRow;
        private final RelativeLayout itemLayout;

        public TypeViewHolder(View itemView) {
            super(itemView);
            // Every row uses the same layout, so each holder looks up the same set of views once.
            dividerRow = (RelativeLayout) itemView.findViewById(R.id.rl_sift_fuuuck_divider);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sift_org_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_sift_org_item);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_sift_org_select);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_sift_org_to);
            divider = itemView.findViewById(R.id.fuck_divider);
            countView = (TextView) itemView.findViewById(R.id.child_count);
        }
    }

    public interface OnTypeCheckedListener {
        void onItemChecked(View v, int position, MenuItem item, boolean isChecked);
    }
}

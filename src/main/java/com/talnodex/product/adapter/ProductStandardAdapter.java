/*
 * Binds a flat list of product rows, made up of standards, their children, sub-standards and
 * divider rows, choosing the view type and layout from flags on each Product. Rows can be inserted
 * after, or removed from below, a given position, so a group's children can appear beneath it.
 * Each row's checkbox reports changes to an OnItemCheckedListener when one is set; otherwise it
 * writes the checked state into the Product itself. The selectable flag decides whether the
 * checkboxes show at all.
 */
package com.talnodex.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.base.ui.adapter.BaseRecyclerAdapter;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.mgm.R;
import com.talnodex.product.model.Product;
import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * 可选的产品规格列表，带listener
 */
public class ProductStandardAdapter extends BaseRecyclerAdapter {

    /**
     * When set, check changes go only to this listener, and the Product is left for it to update.
     */
    private OnItemCheckedListener listener;

    /**
     * Each holder reads this when it binds, so a change applies to rows bound afterwards.
     */
    private boolean selectable;

    // 视图类型：153 子规格，102 分隔线，34 跟随父项的子项，136 普通规格
    @Override
    public int getItemViewType(final int position) {
        // The flags are tested in this order, so a product that is both a sub-standard and a child
        // gets 153; a null item falls back to 136.
        Product item = (Product) getItem(position);
        if (item != null) {
            if (item.isSubStandardNode()) {
                return 153;
            }
            if (item.isDividerNode()) {
                return 102;
            }
            if (item.isChildNode()) {
                return 34;
            }
        }
        return 136;
    }

    public ProductStandardAdapter(final Context context) {
        super(context);
    }

    public void setOnItemCheckedListener(final OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public void setSelectable(final boolean selectable) {
        this.selectable = selectable;
    }

    protected StandardViewHolder createStandardViewHolder(final ViewGroup parent, final View view, final int viewType) {
        return new StandardViewHolder(this, view, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(final ViewGroup parent, final View view, final int viewType) {
        return createStandardViewHolder(parent, view, viewType);
    }

    protected void bindStandardViewHolder(final StandardViewHolder viewHolder, final Product p, final int position) {
        // A row counts as last when it is the final row, or when it has children and the next row
        // has none; with rows [A with children, B without], A at position 0 is last. A row without
        // children is last only at the very end.
        boolean last = false;
        if (position == getItemCount() - 1) {
            last = true;
        }else if (position < getItemCount() - 1 && p.hasChildren()) {
            last = !((Product) getItem(position + 1)).hasChildren();
        }
        viewHolder.bind(p, last);
    }

    @Override
    protected void bindItem(final RecyclerView.ViewHolder viewHolder, final Object data, final int position) {
        bindStandardViewHolder((StandardViewHolder) viewHolder, (Product) data, position);
    }

    @Override
    protected int getItemLayoutId(final int viewType) {
        // Types 34 and 136 share the standard layout; only 153 and 102 get layouts of their own.
        if (viewType == 153) {
            return R.layout.item_product_standard_select_sub;
        }else if (viewType == 102) {
            return R.layout.divider_for_select_product_standard;
        }
        return R.layout.item_product_standard_select;
    }

    public void insertItems(final List<Product> data, final int position) {
        // Null or empty data is ignored. New rows go directly after position; when position is the
        // final row that is the same as appending, so the base addItems is used.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        if (position == getItemCount() - 1) {
            super.addItems(data);
        }else{
            items.addAll(position + 1, data);
            notifyItemRangeInserted(position + 1, data.size());
        }
    }

    public void removeItems(final List<Product> data, final int position) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        // Rows are removed by equality wherever they are, but the notification reports data.size()
        // rows starting just after position, so they must sit there contiguously for the view to
        // match.
        items.removeAll(data);
        notifyItemRangeRemoved(position + 1, data.size());
    }

    /**
     * Keeps the adapter so it can read selectable when binding and listener when a box changes.
     */
    static class StandardViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        CheckBox checkBox;
        ImageView arrowView;
        View divider;
        TextView countView;

        ProductStandardAdapter adapter;
        int viewType;

        StandardViewHolder(final ProductStandardAdapter adapter, final View itemView, final int viewType) {
            super(itemView);

            this.adapter = adapter;
            this.viewType = viewType;
            // Divider rows have none of these views, so the fields stay null and bind returns
            // before it touches them.
            if (viewType != 102) {
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_sift_org_select);
                arrowView = (ImageView) itemView.findViewById(R.id.iv_sift_org_to);
                divider = itemView.findViewById(R.id.fuck_divider);
                countView = (TextView) itemView.findViewById(R.id.child_count);
            }

        }

        void bind(final Product product, final boolean last) {

            if (viewType == 102) {
                return;
            }
            nameView.setText(product.getName());

            // The previous listener is detached first, so setting the checked state for this
            // binding does not report a change for the product this holder showed before.
            checkBox.setOnCheckedChangeListener(null);
            // A child row mirrors its parent: its own checked flag is overwritten with the
            // parent's, and a missing parent means unchecked.
            if (product.isChildNode()) {
                countView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                final Product father = product.getParent();
                final boolean fatherChecked = (father != null && father.isChecked());
                product.setChecked(fatherChecked);
                checkBox.setActivated(false);
                checkBox.setChecked(fatherChecked);
            } else if (product.isHalfChecked()) {
                // A half-checked row is shown activated and unchecked.
                checkBox.setActivated(true);
                checkBox.setChecked(false);
            } else {
                checkBox.setActivated(false);
                checkBox.setChecked(product.isChecked());
            }
            //判断是否是最后一项
            if (last) {
                divider.setVisibility(View.GONE);
            }else{
                // When the row is not last, the divider follows isLastInGroup.
                if (product.isLastInGroup()) {
                    divider.setVisibility(View.GONE);
                }else{
                    divider.setVisibility(View.VISIBLE);
                }
            }
            switch (viewType) {
                case 136:
                    // A standard with children shows its child count and an arrow pointing up when
                    // expanded and down when collapsed; one without children shows its price, or
                    // "--", followed by the currency string.
                    if (product.isStandardNode()) {
                        //有子item
                        if (product.hasChildren()) {
                            arrowView.setVisibility(View.VISIBLE);
                            countView.setTextColor(0xffbbbbbb);
                            countView.setText(StringResolver.resolve(R.string.xguige, product.getChildCount()));
                            if (product.isExpanded()) {
                                arrowView.setImageResource(R.drawable.arrow_gray_up);
                            }else{
                                arrowView.setImageResource(R.drawable.arrow_gray_down);
                            }
                        } else {
                            arrowView.setVisibility(View.GONE);
                            StringBuilder price = new StringBuilder();
                            countView.setTextColor(0xff666666);
                            if (!StringUtils.isEmpty(product.getPrice())) {
                                price.append(product.getPrice()).append(StringResolver.resolve(R.string.yuan));
                            } else {
                                price.append("--").append(StringResolver.resolve(R.string.yuan));
                            }
                            countView.setText(price.toString());
                        }
                    }else{
                        // A non-standard row shows a plain child count and a right arrow.
                        arrowView.setVisibility(View.VISIBLE);
                        countView.setTextColor(0xffbbbbbb);
                        countView.setText(Integer.toString(product.getChildCount()));
                        arrowView.setImageResource(R.drawable.right_arrow_icon_new);
                    }
                    break;
                case 153:
                    // A sub-standard row shows only its price; type 34 rows match no case here and
                    // keep the count and arrow that were hidden above.
                    StringBuilder price = new StringBuilder();
                    if (!StringUtils.isEmpty(product.getPrice())) {
                        price.append(product.getPrice()).append(StringResolver.resolve(R.string.yuan));
                    } else {
                        price.append("--").append(StringResolver.resolve(R.string.yuan));
                    }
                    countView.setText(price.toString());
                    break;
            }
            checkBox.setVisibility(adapter.selectable ? View.VISIBLE : View.GONE);
            // getAdapterPosition is read when the box changes, so the reported position reflects
            // any later inserts and removals.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(final CompoundButton buttonView,
                                             final boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    checkBox.setActivated(false);
                    if (adapter != null && adapter.listener != null) {
                        adapter.listener.onItemChecked(product, getAdapterPosition(), isChecked);
                    }else{
                        product.setChecked(isChecked);
                    }
                }
            });
            // Enabled is set per product, so a box can be visible yet locked.
            checkBox.setEnabled(product.isSelectable());
        }
    }

    public interface OnItemCheckedListener {
        void onItemChecked(Product product, int position, boolean isChecked);
    }
}

/*
 * Lists price lists for choosing one of them. Each row shows the name, the product count and a
 * selection icon, and a tap on the row opens PriceListDetailsActivity with detailEditable. A tap
 * on the icon clears isSelect on every item and sets it on the tapped one. It then reports the
 * position to selectListener and redraws all rows. setItems marks the item whose id equals
 * selectedId. While singleSelect is true, an icon tap first asks for confirmation in a dialog.
 */
package com.talnodex.hqcrm.price.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.ui.PriceListDetailsActivity;

import com.talnodex.mgm.R;

import java.util.List;

public class PriceListCopyAdapter extends RecyclerView.Adapter {

    private List<PriceList> items;

    private Activity activity;
    /**
     * Id of the item to mark when setItems runs; null skips the preselection.
     */
    private String selectedId;
    private boolean detailEditable;

    /**
     * When true, the next icon tap asks for confirmation; a confirmed change sets it back to
     * false. It is false until setSingleSelect is called.
     */
    private boolean singleSelect;

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public PriceListCopyAdapter(Activity activity, String selectedId, boolean detailEditable) {
        this.activity = activity;
        this.selectedId = selectedId;
        this.detailEditable = detailEditable;
    }

    /**
     * Marks only the first item whose id matches and reports its index, so selectListener must be
     * set before this call to hear of it. Example: selectedId "p2" with ids [p1, p2, p3] flags
     * index 1 and calls onItemSelected(1). It does not notify the view.
     */
    public void setItems(List<PriceList> items) {
        this.items = items;
        if (selectedId != null) {
            // When selectedId is non-null, items must not be null, since size() is called on it.
            for (int i = 0; i < items.size(); i++) {
                if (selectedId.equals(items.get(i).getId())) {
                    items.get(i).setSelect(true);
                    if (selectListener != null) {
                        selectListener.onItemSelected(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public PriceListCopyViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_price_list_copy_item, parent, false);
        return new PriceListCopyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PriceListCopyViewHolder) holder, position);
    }


    public void bindItem(PriceListCopyViewHolder holder, int position) {
        // The holder fills its views from the item at this position.
        holder.bind(this, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }


    /**
     * Finds the row's five views once per inflated row and reuses them on every rebind.
     */
    class PriceListCopyViewHolder extends RecyclerView.ViewHolder {

        ImageView selectedView;
        TextView nameView;
        TextView numView;
        ImageView detailView;
        RelativeLayout itemLayout;

        public PriceListCopyViewHolder(View view) {
            super(view);

            selectedView = (ImageView) view.findViewById(R.id.ivSelected);
            nameView = (TextView) view.findViewById(R.id.tvName);
            numView = (TextView) view.findViewById(R.id.tvProductNum);
            detailView = (ImageView) view.findViewById(R.id.ivGoDetail);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rlPriceCopyItem);

        }

        public void bind(final PriceListCopyAdapter adapter, final PriceList priceList, final int position) {

            nameView.setText(priceList.getName());
            // productCount is a String, so "12" shows as "12个产品" ("12 products").
            numView.setText(priceList.getProductCount() + "个产品");

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PriceListDetailsActivity.start(activity, priceList, detailEditable);
                }
            });

            // The icon follows the item's isSelect flag, which the selection code below changes
            // before it redraws.
            if (priceList.isSelect()) {
                selectedView.setImageResource(R.drawable.choose_yes);
            } else {
                selectedView.setImageResource(R.drawable.choose_no);
            }

            selectedView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Only the confirm callback changes the selection. Cancel does nothing and
                    // leaves singleSelect true, so the next tap asks again.
                    if (singleSelect) {
                        //弹框确认
                        LoadingDialog.getInstance(activity).showConfirmDialog(
                                activity.getString(R.string.tishi),
                                activity.getString(R.string.change_tips),
                                activity.getString(R.string.change), new LoadingDialog.DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        // Clears every flag before setting the tapped one, so that
                                        // only one item is selected.
                                        for (int i = 0; i < items.size(); i++) {
                                            items.get(i).setSelect(false);
                                        }
                                        priceList.setSelect(true);
                                        if (selectListener != null) {
                                            selectListener.onItemSelected(position);
                                        }
                                        notifyDataSetChanged();
                                        // After the first confirmed change, later taps take the
                                        // else branch without a dialog.
                                        singleSelect = false;
                                    }
                                }, activity.getString(R.string.cancel), new LoadingDialog.DialogCallback() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                    } else {
                        // Same selection steps as the confirm callback, without asking first.
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setSelect(false);
                        }
                        priceList.setSelect(true);
                        if (selectListener != null) {
                            selectListener.onItemSelected(position);
                        }
                        // Redraws every row, because the icon of the previously selected row must
                        // change too.
                        notifyDataSetChanged();
                    }
                }
            });

        }

    }

    /**
     * May be null; each call is guarded.
     */
    private OnItemSelectListener selectListener;

    public interface OnItemSelectListener {
        /**
         * pos is the index of the selected item in the adapter's list.
         */
        void onItemSelected(int pos);
    }

    public void setSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }
}

/*
 * Lists PartnerItem rows in a BaseAdapter with a tappable checkbox, keeping the selection in a map
 * from item code to name rather than in the items. A tap on the row or the checkbox toggles the
 * item's code in that map and mirrors the result into the item's selected flag. It then reports
 * the new map size to the listener and redraws the list. Items that are not referenced are drawn
 * disabled with a tip and take no taps.
 */
package com.talnodex.hqcrm.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.partner.entity.PartnerItem;

import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.List;

public class RelatedCustomerAdapter extends BaseAdapter {
    private List<PartnerItem> items;
    private Context context;
    private OnSelectionChangedListener selectionListener;
    /**
     * Code-to-name map that decides the checkbox image. getSelectedItems hands out this same
     * object, so callers see and change it directly.
     */
    protected HashMap<Long, String> selectedItems = new HashMap<>();

    public RelatedCustomerAdapter(Context context) {
        this.context = context;
    }

    public HashMap<Long, String> getSelectedItems() {
        return selectedItems;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int size);
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        selectionListener = listener;
    }

    public void setItems(List<PartnerItem> items) {
        // Replaces the list without calling notifyDataSetChanged. getItem and getView index into
        // it.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RowHolder holder;
        // A new row is inflated only when no recycled view is passed in. Its child views are
        // cached in a RowHolder tag so later calls skip findViewById.
        if (convertView == null) {
            holder = new RowHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_related_customer_item, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llItem);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.ivSelect);
            holder.tipsText = (TextView) convertView.findViewById(R.id.tvTips);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        final PartnerItem item = items.get(position);
        holder.nameText.setText(item.getName());
        // Listeners are set again on every call; otherwise a recycled row view would act on the
        // item it showed before.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the map state before toggling: an unselected item is added to the map and
                // a selected one removed, then the flag follows the map.
                updateSelection(item, selectedItems.containsKey(item.getCode()));
                item.setSelected(selectedItems.containsKey(item.getCode()));
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedItems.size());
                }
                notifyDataSetChanged();
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                updateSelection(item, selectedItems.containsKey(item.getCode()));
                item.setSelected(selectedItems.containsKey(item.getCode()));
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedItems.size());
                }
                notifyDataSetChanged();
            }
        });

        if (selectedItems.containsKey(items.get(position).getCode())) {
            holder.checkBox.setImageResource(R.drawable.checkbox_select);
        } else {
            holder.checkBox.setImageResource(R.drawable.checkbox_normal);
        }

        holder.checkBox.setEnabled(item.isReferenced());
        holder.itemLayout.setEnabled(item.isReferenced());
        // This runs after the selection image is chosen, so an unreferenced item shows the
        // disabled image whether or not its code is in the map.
        if (!item.isReferenced()) {
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.checkBox.setImageResource(R.drawable.check_disable);
        } else {
            holder.tipsText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The two checks run in turn, and one call changes the map at most once. Take an item with
     * code 7 that is not in the map, with selected false: the first check puts 7, and the second
     * sees 7 present but selected false, so it leaves it. If 7 is present and selected is true,
     * only the second check removes it.
     */
    private void updateSelection(PartnerItem item, boolean selected) {
        if(!selectedItems.containsKey(item.getCode()) && !selected){
            selectedItems.put(item.getCode(), item.getName());
        }
        if (selectedItems.containsKey(item.getCode()) && selected) {
            selectedItems.remove(item.getCode());
        }
    }

    class RowHolder {
        LinearLayout itemLayout;
        TextView nameText;
        ImageView checkBox;
        TextView tipsText;
    }

    public void setSelectedItems(HashMap<Long, String> selectedItems) {
        // The new map is stored as given. The listener hears its size and the list redraws from
        // it.
        this.selectedItems = selectedItems;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(this.selectedItems.size());
        }
        notifyDataSetChanged();
    }
}

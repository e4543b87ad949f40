/*
 * Shows customer types as a checkbox list in which the entry at index 0, with code "all_type",
 * acts as select-all for the entries after it. A tap on a row or its icon flips that type's
 * isSelect flag. It then brings the flags into line between the "all" entry and the rest, mirrors
 * the change into the shared selectedMap, tells the listener and redraws every row. Rows draw
 * their check icon from selectedMap, not from the flags, so the flags and the map must change
 * together. The caller owns selectedMap and sees each change through it.
 */
package com.talnodex.hqcrm.price.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.price.model.CustomerType;

import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.List;

public class CustomerTypeAdapter extends RecyclerView.Adapter {

    /**
     * syncAllState and updateSelection treat index 0 as the select-all entry, and the click
     * handlers change the isSelect flags of these objects in place.
     */
    private List<CustomerType> items;
    /**
     * Maps each selected type's code to its name; bind draws the icon from whether a code is a key
     * here.
     */
    protected HashMap<String, String> selectedMap;
    /**
     * May be null; each call is guarded.
     */
    OnSelectChangeListener listener;

    /**
     * Called after a tap, once the flags and selectedMap already hold the new state, with the
     * tapped type and its new flag.
     */
    public interface OnSelectChangeListener {
        void onSelectChanged(CustomerType customerType, boolean isSelect);
    }

    /**
     * Keeps the caller's list and map references as given, so changes made here show up in the
     * caller's objects.
     */
    public CustomerTypeAdapter(List<CustomerType> items, HashMap<String, String> selectedMap, OnSelectChangeListener listener) {
        this.items = items;
        this.selectedMap = selectedMap;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false, leaving RecyclerView to add the row to the parent itself.
     */
    public CustomerTypeViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_customer_type_item, parent, false);
        return new CustomerTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CustomerTypeViewHolder) holder, position);
    }


    public void bindItem(CustomerTypeViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return items == null ? 0 : items.size();
    }


    /**
     * Finds the row's name, icon and container views once per inflated row, then reuses them on
     * every rebind.
     */
    class CustomerTypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView checkView;
        LinearLayout layout;

        public CustomerTypeViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvTypeName);
            layout = (LinearLayout) view.findViewById(R.id.llItem);
            checkView = (ImageView) view.findViewById(R.id.ivSelect);
        }

        /**
         * Listeners are set again on every bind so that they capture the type now shown in this
         * recycled row.
         */
        public void bind(final CustomerType customerType, final int position) {

            nameView.setText(customerType.getName());

            if (selectedMap.containsKey(customerType.getCode())) {
                checkView.setImageResource(R.drawable.checkbox_select);
            } else {
                checkView.setImageResource(R.drawable.checkbox_normal);
            }

            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Flips the model flag first; every later step reads this new value.
                    customerType.setSelect(!customerType.isSelect());
                    // Tapping "all" copies its new state to every entry from index 1 on, since
                    // index 0 is the "all" entry itself; any other tap makes syncAllState
                    // recompute the "all" flag.
                    if ("all_type".equals(customerType.getCode())) {
                        for (int index = 1;index < items.size();index++){
                            items.get(index).setSelect(customerType.isSelect());
                        }
                    }else {
                        syncAllState(customerType);
                    }
                    // Runs after the flags are settled, because updateSelection reads the other
                    // entries' flags to decide whether the "all" code belongs in the map.
                    updateSelection(customerType, customerType.isSelect());
                    if (listener != null) {
                        listener.onSelectChanged(customerType, customerType.isSelect());
                    }
                    // Redraws every row, since one tap can change the "all" row or all rows.
                    notifyDataSetChanged();
                }
            });

            // A tap anywhere on the row runs the same toggle as a tap on the check icon.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    customerType.setSelect(!customerType.isSelect());
                    if ("all_type".equals(customerType.getCode())) {
                        for (int index = 1;index < items.size();index++){
                            items.get(index).setSelect(customerType.isSelect());
                        }
                    } else {
                        syncAllState(customerType);
                    }
                    updateSelection(customerType, customerType.isSelect());
                    if (listener != null) {
                        listener.onSelectChanged(customerType, customerType.isSelect());
                    }
                    notifyDataSetChanged();
                }
            });

        }

        // Keeps the "all" entry at index 0 in step with the other entries
        private void syncAllState(CustomerType customerType) {
            boolean allSelecet = items.get(0).isSelect();
            // Example: "all" is selected and the user unchecks entry 3, so "all" is cleared. If
            // "all" is selected and the tapped entry became selected, nothing changes.
            if (allSelecet && customerType.isSelect() == false) {
                items.get(0).setSelect(false);
            } else if (allSelecet == false) {
                boolean all = true;
                for (int index = 1;index < items.size();index++){
                    if (items.get(index).isSelect() == false) {
                        all = false;
                        break;
                    }
                }
                items.get(0).setSelect(all);
            }
        }

        /**
         * The first block runs only for a newly selected code not yet in the map; the second runs
         * only for a deselected code that is still in the map.
         */
        private void updateSelection(CustomerType customerType, boolean isSelect) {
            if (selectedMap.containsKey(customerType.getCode()) == false && isSelect) {
                selectedMap.put(customerType.getCode(), customerType.getName());
                // Selecting "all" rebuilds the map from every entry, the "all" entry included, so
                // 4 entries give 4 keys.
                if ("all_type".equals(customerType.getCode())) {
                    selectedMap.clear();
                    for (CustomerType customerType2 : items) {
                        selectedMap.put(customerType2.getCode(), customerType2.getName());
                    }
                } else {
                    // Adds the "all" code when every other entry's flag is now set; this relies on
                    // the click handler having already updated the flags.
                    if (selectedMap.containsKey(items.get(0).getCode()) == false) {

                        boolean all = true;
                        for (int index = 1;index < items.size();index++){
                            if (items.get(index).isSelect() == false) {
                                all = false;
                                break;
                            }
                        }
                        if (all) {
                            selectedMap.put(items.get(0).getCode(), items.get(0).getName());
                        }

                    }
                }
            }

            if (selectedMap.containsKey(customerType.getCode()) && isSelect == false) {
                selectedMap.remove(customerType.getCode());
                // Deselecting "all" empties the map; deselecting any other entry also drops the
                // "all" code, since not every entry is selected anymore.
                if ("all_type".equals(customerType.getCode())) {
                    selectedMap.clear();
                } else {
                    if (selectedMap.containsKey(items.get(0).getCode()) && isSelect == false) {
                        selectedMap.remove(items.get(0).getCode());
                    }
                }
            }

        }

    }

}

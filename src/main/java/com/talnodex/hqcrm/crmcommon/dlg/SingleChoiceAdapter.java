/*
 * List adapter that shows ChoiceItem labels with a check mark on at most one row. The constructor
 * picks the starting row by code, setSelectedPosition moves it and redraws, and the holder methods
 * draw each row by comparing its position with the stored selection.
 */
package com.talnodex.hqcrm.crmcommon.dlg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.hqcrm.crmcommon.adapter.BaseListAdapter;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class SingleChoiceAdapter<T extends ChoiceItem> extends BaseListAdapter {

    /**
     * -1 means no row is selected, so no row position ever matches it in bindItem.
     */
    private int selectedPosition = -1;

    public SingleChoiceAdapter(Context context, List<T> items, String selectedCode) {
        super(context, items, R.layout.item_clue_pool_name);
        // The first item whose code equals selectedCode wins, so codes a, b, b with selectedCode b
        // give position 1. A null selectedCode leaves -1, and each scanned item needs a non-null
        // code because equals is called on it.
        if (selectedCode != null) {
            int size = CollectionUtils.size(items);
            for (int i = 0; i < size; i++) {
                T item = items.get(i);
                if (item.getCode().equals(selectedCode)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every row, so the old check mark disappears and the new one appears.
        notifyDataSetChanged();
    }

    public T getSelectedItem() {
        return (T) getItem(selectedPosition);
    }

    @Override
    public void bindViewHolder(Object holder, Object item, int position) {
        bindItem((ItemHolder<T>) holder, (T) item, position);
    }

    public void bindItem(ItemHolder<T> holder, T item, int position) {
        holder.bind(item, position == selectedPosition);
    }

    @Override
    public Object createViewHolder(View v) {
        return createHolder(v);
    }

    public ItemHolder<T> createHolder(View v) {
        return new ItemHolder<>(v);
    }

    static class ItemHolder<T extends ChoiceItem> {
        TextView nameView;
        ImageView checkView;

        ItemHolder(View rootView) {
            nameView = (TextView) rootView.findViewById(R.id.clue_pool_name);
            checkView = (ImageView) rootView.findViewById(R.id.clue_pool_cb);
        }

        void bind(T item, boolean checked) {
            nameView.setText(item.getLabel());
            // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned whether
            // checked or not.
            checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

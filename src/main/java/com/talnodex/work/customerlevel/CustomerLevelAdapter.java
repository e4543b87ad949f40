/*
 * Binds a list of customer levels to rows of a drag-sortable list, each row holding an editable
 * name field, a clickable icon and a move handle. DragSortListView calls drop to reorder the list,
 * and getView rebinds a row, writing name edits straight back into the level at that row's
 * position. Icon clicks go to an optional ItemClickListener with the row position. The editable
 * flag, fixed at construction, shows or hides the icon and handle and enables or disables the name
 * field in every row.
 */
package com.talnodex.work.customerlevel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.mgm.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class CustomerLevelAdapter extends BaseAdapter implements DragSortListView.DropListener {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so drops and name edits change the caller's list, and
     * getCount reads its current size.
     */
    private List<CustomerLevel> levels;
    private ItemClickListener listener;
    private boolean editable;

    @Override
    public Object getItem(int position) {
        return getLevel(position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {

        void onItemClick(int position);
    }

    public CustomerLevelAdapter(Context context, List<CustomerLevel> levels, boolean editable) {
        this.inflater = LayoutInflater.from(context);
        this.levels = levels;
        this.editable = editable;
    }

    /**
     * Removes the item at from and reinserts it at to, and the to index applies after the removal:
     * with [A, B, C, D], drop(0, 2) gives [B, C, A, D]. Equal indexes skip both the change and the
     * refresh.
     */
    @Override
    public void drop(int from, int to) {
        if (from != to) {
            CustomerLevel item = this.levels.remove(from);
            this.levels.add(to, item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public CustomerLevel getLevel(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.customer_level_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.quick_operation_icon);
            holder.nameEdit = (PasteEditText) convertView.findViewById(R.id.level_name);
            holder.moveIcon = (ImageView) convertView.findViewById(R.id.quick_operation_move);
            convertView.setTag(holder);
        } else {
            // The holder keeps the views found on first inflation. The row view's tag holds the
            // holder, while the name field's own tag holds its current watcher.
            holder = (ViewHolder) convertView.getTag();
        }
        if (!editable) {
            holder.icon.setVisibility(View.GONE);
            holder.moveIcon.setVisibility(View.GONE);
            holder.nameEdit.setEnabled(false);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.moveIcon.setVisibility(View.VISIBLE);
            holder.nameEdit.setEnabled(true);
        }

        // 重要！！！ -->>
        CustomerLevel level = this.getLevel(position);

        PasteEditText nameEdit = holder.nameEdit;
        // 复用的输入框先移除旧的监听，避免修改到其他位置的等级
        Object tag = nameEdit.getTag();
        if (tag != null && tag instanceof TextWatcher) {
            nameEdit.removeTextChangedListener((TextWatcher) tag);
        }

        // The old watcher is removed before setText and the new one is added after it, so filling
        // the field while binding never calls setName on any level.
        String name = level.getName();
        if (TextUtils.isEmpty(name)) {
            nameEdit.setText("");
        } else {
            nameEdit.setText(name);
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the level at the position captured when this row was bound, at edit time,
                // so an edit updates whichever level sits at that index then.
                CustomerLevel _level = levels.get(position);
                _level.setName(s.toString());
            }
        };
        nameEdit.setTag(watcher);
        nameEdit.addTextChangedListener(watcher);
        // <<<--------< 重要

        final ImageView icon = holder.icon;
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicks are ignored while no listener is set.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {

        PasteEditText nameEdit;
        ImageView icon;
        ImageView moveIcon;
    }

}

/*
 * Backs a drag-sortable list with the List handed to its constructor, used by reference, so
 * setItems and drop change the caller's list too. Each row has a delete icon, an editable title
 * and a move icon. The icons are shown and the title is editable only when the adapter was built
 * editable. getView reuses rows through a holder stored in the row's tag, and it keeps each
 * EditText's current TextWatcher in the EditText's own tag. This lets a recycled row stop writing
 * into its old item before it is rebound. Title edits go straight into the item, and delete clicks
 * go to the OnDeleteClickListener with the row position.
 */
package com.talnodex.commodity.adapter;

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
import com.talnodex.commodity.spec.Titled;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.mgm.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class SortedTagAdapter extends BaseAdapter implements DragSortListView.DropListener {

    private List<Titled> items;

    private LayoutInflater inflater;

    private boolean editable;

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    private OnDeleteClickListener deleteListener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public void setOnDeleteListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    public void setItems(List<Titled> items) {
        // The list is emptied first, so null leaves the adapter with no rows; notifying the view
        // is left to the caller.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public SortedTagAdapter(Context context, List<Titled> data, boolean isEdit) {
        inflater = LayoutInflater.from(context);
        items = data;
        this.editable = isEdit;
    }

    // Moves the item at "from" to "to".
    @Override
    public void drop(int from, int to) {
        // With [A, B, C], drop(0, 2) removes A to get [B, C] and then inserts it at 2, giving [B,
        // C, A]. When from equals to, nothing changes and the redraw is skipped.
        if (from != to) {
            Titled item = items.remove(from);
            items.add(to, item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public Titled getItemAt(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position, so a row's id changes when items move.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView == null) {
            holder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.customer_level_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.quick_operation_icon);
            holder.nameEdit = (PasteEditText) convertView.findViewById(R.id.level_name);
            holder.moveIcon = (ImageView) convertView.findViewById(R.id.quick_operation_move);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        // Both branches set every flag because a recycled row keeps whatever state its last bind
        // left.
        if (!editable){
            holder.icon.setVisibility(View.GONE);
            holder.moveIcon.setVisibility(View.GONE);
            holder.nameEdit.setEnabled(false);
        }
        else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.moveIcon.setVisibility(View.VISIBLE);
            holder.nameEdit.setEnabled(true);
        }
        Titled item = getItemAt(position);
        PasteEditText editText = holder.nameEdit;
        // Removing the old watcher before setText keeps the new text from being written into the
        // item the row showed before.
        Object tag = editText.getTag();
        if (tag != null) {
            if (tag instanceof TextWatcher) {
                TextWatcher tw = (TextWatcher) tag;
                editText.removeTextChangedListener(tw);
            }
        }
        String name = item.getTitle();
        // A null or empty title clears the field.
        if (TextUtils.isEmpty(name)) {
            editText.setText("");
        } else {
            editText.setText(name);
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit, the text is written into the item at the position captured in
                // this bind.
                items.get(position).setTitle(s.toString());
            }
        };

        editText.setTag(textWatcher);
        editText.addTextChangedListener(textWatcher);

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Delete clicks are ignored while no listener is set, and the position passed is
                // the one from this bind.
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(position);
                }
            }
        });
        return convertView;
    }

    class TagViewHolder {
        ImageView icon;
        PasteEditText nameEdit;
        ImageView moveIcon;
    }
}

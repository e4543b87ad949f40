package com.talnodex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of editable rows, one per item, followed by a fixed row. Subclasses make a row
 * for an item and read the item back from its row. A row's delete icon removes it; a tap on a row
 * hands its item to the edit listener.
 */
public abstract class ItemEditableLinearLayout<T> extends LinearLayout {

    /**
     * Told the item of a row that was tapped.
     */
    public interface OnEditItemListener<T> {
        void onEditItem(T item);
    }

    private final List<T> items = new ArrayList<>();
    private OnEditItemListener<T> editItemListener;
    private View constantView;

    public ItemEditableLinearLayout(Context context) {
        this(context, null);
    }

    public ItemEditableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemEditableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    protected abstract View findDeleteIcon(View itemView);

    protected abstract View getConstantView();

    protected abstract View createItemView(T item);

    protected abstract T extractItem(View itemView);

    public void setEditItemListener(OnEditItemListener<T> listener) {
        this.editItemListener = listener;
    }

    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        refresh();
    }

    public void addItem(T item) {
        getItems();
        items.add(item);
        refresh();
    }

    /**
     * The items as edited in their rows, in row order.
     */
    public List<T> getItems() {
        List<T> result = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            T item = extractItem(getChildAt(i));
            items.set(i, item);
            result.add(item);
        }
        return result;
    }

    /**
     * Makes the rows again from the items, after an item changed in place.
     */
    public void refresh() {
        removeAllViews();
        for (final T item : items) {
            final View itemView = createItemView(item);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editItemListener != null) {
                        editItemListener.onEditItem(item);
                    }
                }
            });
            View deleteIcon = findDeleteIcon(itemView);
            if (deleteIcon != null) {
                deleteIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = indexOfChild(itemView);
                        items.remove(index);
                        removeViewAt(index);
                    }
                });
            }
            addView(itemView);
        }
        if (constantView == null) {
            constantView = getConstantView();
        }
        if (constantView != null) {
            addView(constantView);
        }
    }
}

/*
 * Lets list rows be reordered by vertical drag while a backing list is kept in step with the
 * adapter. Adapter positions are shifted by positionOffset to index the list, so rows placed
 * before the list items, such as headers, are neither moved nor accepted as drop targets. A row
 * takes selectedColor while it is dragged. When released it gets normalColor and zero elevation
 * back.
 */
package com.talnodex.homepage.widget.recyclerview;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class ItemDragCallback<T> extends ItemTouchHelper.Callback {

    private final List<T> items;
    private final RecyclerView.Adapter adapter;
    private final int selectedColor;
    private final int normalColor;
    /**
     * Number of adapter rows that come before the first list item; it starts at 0 until
     * setPositionOffset changes it.
     */
    private int positionOffset;

    public ItemDragCallback(List<T> items,
                            RecyclerView.Adapter adapter,
                            int selectedColor,
                            int normalColor) {
        this.items = items;
        this.adapter = adapter;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.positionOffset = 0;
    }

    public ItemDragCallback(List<T> items, RecyclerView.Adapter adapter) {
        this(items,
                adapter,
                StringResolver.resolveColor(R.color.common_background),
                StringResolver.resolveColor(R.color.white));
    }

    public ItemDragCallback<T> setPositionOffset(int offset) {
        this.positionOffset = offset;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only up and down drags are allowed; the 0 swipe flags turn swiping off.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        final int fromPosition = viewHolder.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        // With offset 2, dragging adapter row 3 onto row 5 reorders list index 1 to 3, while the
        // adapter is notified with the unshifted positions 3 and 5.
        CollectionUtils.move(items, fromPosition - positionOffset, toPosition - positionOffset);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //DO nothing
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        final int toPosition = target.getAdapterPosition();
        // Valid targets run from offset to offset + size - 1, for example 2 to 5 for offset 2 and
        // four items; a null list allows no target.
        final int end = items != null ? items.size() + positionOffset : positionOffset;
        return toPosition >= positionOffset && toPosition < end;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press does not start a drag, so drags begin only when ItemTouchHelper.startDrag
        // is called.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(selectedColor);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(normalColor);
        ViewCompat.setElevation(viewHolder.itemView, 0f);
    }

}

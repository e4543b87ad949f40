/*
 * Generic RecyclerView adapter base that keeps its rows in its own ArrayList and leaves layout
 * choice, holder creation and binding to subclasses. onCreateViewHolder inflates the layout from
 * getItemLayoutId, asks createViewHolder for the holder and wires an optional row click.
 * onBindViewHolder looks the row up through getItem and hands it to bindItem. Each mutation method
 * changes the list and then sends the matching notify call, so the list and the RecyclerView stay
 * in step only if every change goes through these methods.
 */
package com.talnodex.base.ui.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的 {@link android.support.v7.widget.RecyclerView.Adapter}抽取基类
 *
 * @param <DATA> model类型
 * @param <VH> ViewHolder
 */
public abstract class BaseRecyclerAdapter<DATA, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;

    protected List<DATA> items;

    public BaseRecyclerAdapter(final Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public final VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
        final VH holder = createViewHolder(parent, itemView, viewType);
        // The click handler is attached only when a listener is already set at creation time, so
        // holders created before setOnItemClickListener never report clicks.
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The position is looked up from the holder when the click happens, not
                    // captured when the holder is created.
                    int index = HeaderRecyclerAdapter.innerPosition(holder);
                    // Copying the field into a local keeps the null check and the call on the same
                    // listener even if the field is cleared in between.
                    OnItemClickListener listener = itemClickListener;
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(VH holder, int index) {
        // getItem returns null for an out-of-range index, so bindItem must accept a null item.
        DATA item = getItem(index);
        bindItem(holder, item, index);
    }

    @Override
    @CallSuper
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    protected abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType);

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void bindItem(VH holder, DATA item, int position);

    @Nullable
    public DATA getItem(int index) {
        // Any index outside 0..size-1, for example -1 or 5 for a five-row list, yields null
        // instead of an exception.
        if (index >= getItemCount() || index < 0) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @UiThread
    public void replaceItems(@NonNull List<DATA> newItems,  @NonNull boolean onlyNotifyUpdate) {
        List<DATA> old = this.items;
        // Contents are copied into the existing list instead of keeping the caller's reference, so
        // later changes to newItems do not reach the adapter; a null newItems throws from addAll.
        replaceItemsInternal(newItems);
        notifyDataSetChanged();
    }

    /**
     * 设置items, 进行清除操作
     * @param newItems item list
     */
    @UiThread
    public void setItems(List<DATA> newItems) {
        replaceItems(newItems,true);
    }

    /**
     * 设置items, 若items为空则清楚所有数据
     * @param items item list
     */
    public void updateItems(List<DATA>items){
        // A null list clears all rows; an empty list goes through setItems and ends with the same
        // empty result.
        if(items==null) {
            this.items.clear();
            notifyDataSetChanged();
        } else {
            setItems(items);
        }
    }

    private void replaceItemsInternal(List<DATA> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /**
     * 末尾添加一条记录.
     * @param item data
     */
    public void addItem(DATA item) {
        items.add(item);
        // After the add the new row sits at size-1, for example index 3 when the list held 3 items
        // before.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * 末尾添加多条记录.
     * @param addition list of data
     */
    public void addItems(List<DATA> addition) {
        // The size is read before addAll so the inserted range starts at the old end: 4 rows plus
        // 2 new ones gives notifyItemRangeInserted(4, 2).
        int prevSize = items.size();
        items.addAll(addition);
        notifyItemRangeInserted(prevSize, addition.size());
    }

    /**
     * remove 一条记录
     * @param data data to remove
     * @return position of data before removing, -1 if the list doesn't contain data
     */
    public int removeItem(DATA data) {
        // indexOf and remove(Object) both match the first element that is equal by equals, so the
        // notified index is the one removed; when nothing matches, -1 is returned and no notify is
        // sent.
        int index = items.indexOf(data);
        if (index != -1) {
            items.remove(data);
            notifyItemRemoved(index);
        }
        return index;
    }

    public DATA removeItemAt(int index) {
        // List.remove(int) throws IndexOutOfBoundsException for a bad index before any notify is
        // sent.
        DATA data = items.remove(index);
        notifyItemRemoved(index);
        return data;
    }

    public boolean containsItem(DATA data) {
        return items != null && items.contains(data);
    }

    /**
     * @return copy of all items.
     */
    public List<DATA> getItems() {
        // Returning a copy means callers cannot change rows without the adapter sending a notify.
        return new ArrayList<>(items);
    }

    /**
     * add an item at specific position.
     *
     * @param object object
     * @param index where to add the new item. It has to be in a valid range.
     *              Otherwise {@link IndexOutOfBoundsException} will be thrown.
     */
    public void addItemAt(DATA object, int index) {
        items.add(index, object);
        notifyItemInserted(index);
    }

    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }
}

/*
 * Adapts a list of items to RecyclerView by routing each framework callback down a chain of
 * overridable hooks; a subclass overrides any one link. Row creation asks getItemLayoutId, which
 * defaults to getItemLayout, then inflates the row. The holder then comes from createHolder →
 * createItemViewHolder → onCreateViewHolder(View, int, ViewGroup). Binding runs bindHolder →
 * bindItemViewHolder → onBindViewHolder(holder, position, viewType). Creation hooks that no one
 * overrides throw IllegalStateException; the binding hooks do nothing by default.
 */
package com.talnodex.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. A subclass gives the row layout for a view type, makes
 * the holder for an inflated row and binds a row; the adapters name these three hooks in one of
 * three ways (getItemLayout/createHolder/bindHolder, getItemLayoutId/createItemViewHolder/
 * bindItemViewHolder, getItemLayoutId/onCreateViewHolder/onBindViewHolder) and override that one.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told about taps on a row. Listeners override the form they use; onItemClick hands on to
     * onItemClicked.
     */
    public interface ItemClickListener<T> {
        /**
         * A listener that overrides only onItemClicked still receives calls made to onItemClick.
         */
        default void onItemClick(View view, int position, T item) {
            onItemClicked(view, position, item);
        }

        default void onItemClicked(View view, int position, T item) {
        }
    }

    /**
     * Set by the two-argument constructor; otherwise taken from the parent on the first
     * onCreateViewHolder, and null before that.
     */
    protected Context context;
    protected List<T> items;
    protected ItemClickListener<T> itemClickListener;
    /**
     * Holds the same listener as itemClickListener, because setOnItemClickListener sets both;
     * subclasses may read either.
     */
    protected ItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(List<T> items) {
        // A null list becomes an empty one. A given list is kept, not copied, so the caller's
        // later edits show at the next notify.
        this.items = items != null ? items : new ArrayList<T>();
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this(items);
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        // Rebinds every row; no finer-grained change events are sent.
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public int getDataCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
        this.onItemClickListener = listener;
    }

    public int getItemLayoutId(int viewType) {
        return getItemLayout(viewType);
    }

    public int getItemLayout(int viewType) {
        // Reached only when neither getItemLayoutId nor getItemLayout is overridden.
        throw new IllegalStateException(getClass().getName() + " gives no row layout");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // Inflating with attachToRoot false gives the row the parent's layout params, but leaves
        // adding it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return createHolder(itemView, viewType, parent);
    }

    public RecyclerView.ViewHolder createHolder(View itemView, int viewType, ViewGroup parent) {
        return createItemViewHolder(itemView, viewType, parent);
    }

    public RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType, ViewGroup parent) {
        return onCreateViewHolder(itemView, viewType, parent);
    }

    /**
     * This overload takes a View first and is separate from the framework's
     * onCreateViewHolder(ViewGroup, int); it ends the creation chain.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType, ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is looked up again so binders can branch on it.
        bindHolder(holder, position, getItemViewType(position));
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindItemViewHolder(holder, position, viewType);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        onBindViewHolder(holder, position, viewType);
    }

    /**
     * An empty default, so a subclass that overrides no bind hook shows rows exactly as inflated.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
    }
}

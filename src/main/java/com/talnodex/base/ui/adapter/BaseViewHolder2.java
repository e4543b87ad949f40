/*
 * Keeps one holder per list row, stored as the row view's tag, so a recycled row brings back its
 * holder instead of being set up again. Looked-up child views are cached by id, so each id is
 * searched in the row only once. The setters go through that cache and return the holder, which
 * lets one row be filled in a single chained expression.
 */
package com.talnodex.base.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.util.SparseArray;

/**
 * The holder of one {@link BaseListAdapter} row: it keeps the row's views by id and sets them
 * in chainable calls.
 */
public class BaseViewHolder2 {

    /**
     * Child views already found in this row, keyed by view id; it is filled only when a view is
     * first asked for and lives as long as the row view.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private final View convertView;

    private int position;

    private BaseViewHolder2(View convertView) {
        this.convertView = convertView;
        // The tag is how get finds this holder again when the list hands the same row view back
        // for reuse.
        convertView.setTag(this);
    }

    /**
     * The holder of a reused row, or a new one with the layout inflated when there is none.
     */
    static BaseViewHolder2 get(View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView has its tag cast to BaseViewHolder2, so every recycled row must
        // have been created by this method; inflating with attachToRoot false gives the parent's
        // layout params without adding the view to the parent.
        BaseViewHolder2 holder = convertView == null
                ? new BaseViewHolder2(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false))
                : (BaseViewHolder2) convertView.getTag();
        // The position is set on every call because a reused holder still carries the position of
        // the row it showed before.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // The first request for an id searches the row's view tree; the result is stored, so
            // later setters on the same id skip the search.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Each setter returns this, so calls chain, e.g. holder.setText(a, x).setVisible(b, false);
     * the casts require the id to name a TextView (or a RatingBar for setRating).
     */
    public BaseViewHolder2 setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder2 setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public BaseViewHolder2 setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Shows the view, or removes it from the layout (GONE).
     */
    public BaseViewHolder2 setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder2 setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    public BaseViewHolder2 setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public BaseViewHolder2 setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

package com.talnodex.debugsetting.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a {@link BaseListAdapter}: it inflates its layout once, finds its views, and is
 * bound again for each item the row shows.
 */
public abstract class BaseViewHolder2<T> {

    protected final Context context;

    private View rootView;

    public BaseViewHolder2(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void findViews();

    /**
     * @param count the number of rows in the list
     */
    public abstract void bindData(T item, int position, int count);

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int id) {
        return (V) rootView.findViewById(id);
    }

    View inflate(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        findViews();
        return rootView;
    }
}

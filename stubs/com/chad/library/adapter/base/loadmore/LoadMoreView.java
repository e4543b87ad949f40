/* Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which Maven Central does not
 * serve: the footer row a BaseQuickAdapter shows while loading more, naming its layout and the
 * views it shows while loading, after a failed load and at the end. */
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Shows the view of the status: 0 loading, 1 failed, 2 the end. */
    public void convert(android.view.View row, int status) {
        show(row, getLoadingViewId(), status == 0);
        show(row, getLoadFailViewId(), status == 1);
        show(row, getLoadEndViewId(), status == 2);
    }

    private static void show(android.view.View row, int id, boolean visible) {
        android.view.View view = id != 0 ? row.findViewById(id) : null;
        if (view != null) {
            view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}

package com.talnodex.widget;

/**
 * The load-more row of a list: its layout and the views it shows while loading, after a failed
 * load and at the end of the list.
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    private final int layoutId;
    private final int loadingViewId;
    private final int loadFailViewId;
    private final int loadEndViewId;

    public LoadMoreView(int layoutId, int loadingViewId, int loadFailViewId, int loadEndViewId) {
        this.layoutId = layoutId;
        this.loadingViewId = loadingViewId;
        this.loadFailViewId = loadFailViewId;
        this.loadEndViewId = loadEndViewId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingViewId;
    }

    @Override
    protected int getLoadFailViewId() {
        return loadFailViewId;
    }

    @Override
    protected int getLoadEndViewId() {
        return loadEndViewId;
    }
}

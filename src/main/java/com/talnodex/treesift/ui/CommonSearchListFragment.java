/*
 * Keeps a flag in step with ListFragment's shown state by overriding both ways of setting it, and
 * installs a scroll listener once the view exists so that leaving the idle state asks the listener
 * to hide the keyboard. The adapter is only held here for callers to read back; nothing in this
 * class binds it to the list.
 */
package com.talnodex.treesift.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * The list of search results shown over a tree sift. It remembers whether the list is shown and
 * hides the keyboard through its listener once the user scrolls the results.
 */
public class CommonSearchListFragment extends ListFragment {

    public interface SearchListener {
        void hideKeyboard();
    }

    private SearchListener searchListener;
    private BaseAdapter searchAdapter;
    /**
     * Starts true and follows only calls made through the two setters below.
     */
    private boolean listShown = true;

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public BaseAdapter getSearchAdapter() {
        return searchAdapter;
    }

    public void setSearchAdapter(BaseAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
    }

    public boolean isListShown() {
        return listShown;
    }

    @Override
    public void setListShown(boolean shown) {
        listShown = shown;
        super.setListShown(shown);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        listShown = shown;
        super.setListShownNoAnimation(shown);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here because getListView needs the created view; each new view gets its own
        // listener.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle (a touch scroll or a fling) hides the keyboard; with
                // no listener set, nothing happens.
                if (scrollState != SCROLL_STATE_IDLE && searchListener != null) {
                    searchListener.hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}

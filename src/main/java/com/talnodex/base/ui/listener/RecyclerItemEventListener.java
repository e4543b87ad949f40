package com.talnodex.base.ui.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Taps and long presses on the rows of a RecyclerView, as {@link RecyclerItemTouchListener}
 * reports them: the row's view, its adapter position and its item id.
 */
public interface RecyclerItemEventListener {

    void onItemClick(RecyclerView recyclerView, View itemView, int position, long id);

    void onItemLongClick(RecyclerView recyclerView, View itemView, int position, long id);
}

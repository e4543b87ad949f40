package com.talnodex.homepage.widget.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Told of a long press on a row; returns whether it handled the press.
 */
public interface OnItemLongClickListener {

    boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position, int dataPosition);
}

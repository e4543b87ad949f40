package com.talnodex.homepage.widget.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Told of a tap on a row: its layout position and its index among the data rows (headers not
 * counted).
 */
public interface OnItemClickListener {

    void onItemClick(RecyclerView recyclerView, View itemView, int position, int dataPosition);
}

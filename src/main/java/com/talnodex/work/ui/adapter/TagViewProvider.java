package com.talnodex.work.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands a drag controller a fresh view of a list row, to float while the row is dragged.
 */
public interface TagViewProvider {

    View getItemView(int position, ViewGroup root);
}

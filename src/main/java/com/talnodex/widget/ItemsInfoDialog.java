/*
 * Carries the texts in the fragment's arguments and builds a dialog with no title and one padded
 * row per text. Each row's tap closes the dialog and then reports the row's index. The listener is
 * a plain field and is not saved with the arguments, so after the fragment is recreated taps only
 * close the dialog until a listener is set again.
 */
package com.talnodex.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A dialog listing texts; tapping one closes it and tells the listener its index.
 */
public class ItemsInfoDialog extends DialogFragment {

    private static final String PARAM_ITEMS = "PARAM_ITEMS";

    /** Told the index tapped. Listeners implement the call as onItemClick or onItemSelected. */
    public interface OnItemClickListener {
        /**
         * The dialog calls onItemClick, which by default forwards to onItemSelected, so a listener
         * overriding either one is told. A listener overriding neither does nothing.
         */
        default void onItemClick(int index) {
            onItemSelected(index);
        }

        default void onItemSelected(int index) {
        }
    }

    /** The same listener under the name some screens use. */
    public interface OnItemSelectedListener extends OnItemClickListener {
    }

    private OnItemClickListener listener;

    public static ItemsInfoDialog newInstance(ArrayList<String> items) {
        ItemsInfoDialog dialog = new ItemsInfoDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(PARAM_ITEMS, items);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This stores into the same field as setOnItemClickListener.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // 14dp is converted to pixels, so at density 2 each side gets 28px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        // Missing arguments or a missing list give an empty dialog.
        ArrayList<String> items = getArguments() != null ? getArguments().getStringArrayList(PARAM_ITEMS) : null;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // The final copy is what each click listener captures, since i itself keeps
                // changing.
                final int index = i;
                TextView row = new TextView(getActivity());
                row.setText(items.get(i));
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dismissAllowingStateLoss still closes the dialog if the tap lands after
                        // the host's state has been saved.
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            listener.onItemClick(index);
                        }
                    }
                });
                list.addView(row);
            }
        }
        dialog.setContentView(list);
        return dialog;
    }
}

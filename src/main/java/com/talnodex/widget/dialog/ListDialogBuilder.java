/*
 * Turns string resources into texts when setItems runs. show lists them in a new AlertDialog on
 * each call, and a tap passes the tapped text and its position to the listener.
 */
package com.talnodex.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog listing texts; choosing one closes it and tells the listener the text and its index.
 */
public class ListDialogBuilder {

    public interface ListItemClickListener {
        void onItemClick(String name, int index);
    }

    private final Context context;
    /**
     * Empty until setItems is called, which gives an empty list.
     */
    private String[] items = new String[0];
    private ListItemClickListener listener;

    public ListDialogBuilder(Context context) {
        this.context = context;
    }

    public ListDialogBuilder setItems(int[] textRes) {
        items = new String[textRes.length];
        for (int i = 0; i < textRes.length; i++) {
            // Resolved now, with the context given to the constructor, not at show time.
            items[i] = context.getString(textRes[i]);
        }
        return this;
    }

    public ListDialogBuilder setOnItemClickListener(ListItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // AlertDialog closes a plain list on a tap. which is the tapped
                            // position, so items[which] is the tapped text.
                            listener.onItemClick(items[which], which);
                        }
                    }
                })
                .show();
    }
}

/*
 * Collects items, cancel text and a listener through chained setters. Each call to show then
 * builds a fresh untitled dialog: one row per item in array order, a centred cancel row last, and
 * the window pinned to the bottom of the screen. The dialog field links show, isShowing and
 * dismiss. The rows' click handlers also read it to close the sheet before telling the listener.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet at the bottom of the screen listing actions, each with its name and icon, above a cancel
 * row. Choosing an action closes the sheet and tells the listener the action and its index; cancel
 * only closes it.
 */
public class ActionSheetBuilder {

    public static class ActionSheetItem {
        private final String name;
        private final Drawable icon;

        public ActionSheetItem(String name, Drawable icon) {
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    public interface ActionSheetItemListener {
        void onItemClick(ActionSheetItem item, int index);
    }

    private final Context context;
    /**
     * Empty until setItems is called, in which case show lists only the cancel row.
     */
    private ActionSheetItem[] items = new ActionSheetItem[0];
    private int cancelTextRes = android.R.string.cancel;
    private ActionSheetItemListener listener;
    /**
     * The sheet from the latest show, or null before the first one.
     */
    private Dialog dialog;

    public ActionSheetBuilder(Context context) {
        this.context = context;
    }

    public ActionSheetBuilder setItems(ActionSheetItem[] items) {
        this.items = items;
        return this;
    }

    public ActionSheetBuilder setCancelText(int textRes) {
        this.cancelTextRes = textRes;
        return this;
    }

    public ActionSheetBuilder setOnItemClickListener(ActionSheetItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Another name for setOnItemClickListener.
     */
    public ActionSheetBuilder setItemListener(ActionSheetItemListener listener) {
        return setOnItemClickListener(listener);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView row(CharSequence text, Drawable icon) {
        // 14 dp in pixels, used for every side of the row and for the icon gap; at density 2 that
        // is 28 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(Color.WHITE);
        if (icon != null) {
            // The icon goes to the left of the text at its own intrinsic size; a null icon leaves
            // the row text-only.
            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            row.setCompoundDrawablePadding(padding);
        }
        return row;
    }

    /** Builds the sheet from the items set so far and shows it. */
    public void show() {
        // Closes a sheet still open from an earlier show, so only one is up at a time and the
        // field points at the one shown.
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            final ActionSheetItem item = items[i];
            // Copied to a final so each click handler keeps its own position; the listener gets
            // the item's index in the array.
            final int index = i;
            TextView row = row(item.getName(), item.getIcon());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sheet closes before the listener is called.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(item, index);
                    }
                }
            });
            content.addView(row);
        }
        // The cancel row has no icon, and its click does nothing beyond closing the sheet.
        TextView cancel = row(context.getString(cancelTextRes), null);
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        content.addView(cancel);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // Places the window at the bottom of the screen instead of the centre.
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }
}

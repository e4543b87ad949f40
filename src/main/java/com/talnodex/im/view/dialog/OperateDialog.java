/*
 * A popup holding a horizontal LinearLayout of text items. show rebuilds the items from parallel
 * label and tag lists, measures the row, and places it just above the anchor. A click dismisses
 * the popup first and then calls the listener with the item's index and its view, whose tag is the
 * matching element of tags.
 */
package com.talnodex.im.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A row of actions shown above the view it is opened on; a tapped action closes it and is handed
 * to the listener with its position, its view carrying the action's tag.
 */
public class OperateDialog extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(int postion, View v);
    }

    private final Context context;
    private final LinearLayout container;
    private final OnItemClickListener listener;

    public OperateDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background drawable set below, let
        // the back key or a tap outside dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
    }

    /**
     * tags must be at least as long as labels, or tags.get(i) throws IndexOutOfBoundsException
     * inside the loop.
     */
    protected void show(View anchor, List<CharSequence> labels, List<?> tags) {
        // Drops the items from any earlier show, so one instance can be reused.
        container.removeAllViews();
        // 10 dp in pixels, for example 30 px at density 3.0.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10);
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(labels.get(i));
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setTag(tags.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
            });
            container.addView(item);
        }
        // The row is not laid out yet, so it is measured with unbounded specs to learn its height
        // before it is positioned.
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // showAsDropDown puts the popup below the anchor; shifting it up by the anchor height plus
        // the row height puts it just above. Example: a 120 px anchor and a 90 px row give a y
        // offset of -210.
        showAsDropDown(anchor, 0, -(anchor.getHeight() + container.getMeasuredHeight()));
    }
}

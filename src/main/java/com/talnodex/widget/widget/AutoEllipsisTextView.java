package com.talnodex.widget.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line list of names. While the full names fit they are shown; otherwise the items' short
 * names are shown and the line ends with an ellipsis.
 */
public class AutoEllipsisTextView extends TextView {

    private static final String SEPARATOR = "、";

    /** An entry of the list: its full name, or its short name when the line is too narrow. */
    public interface Item {
        String getDisplayName(boolean isEllipsis);
    }

    public interface EllipsisItem extends Item {
    }

    public interface AutoEllipsisItem extends EllipsisItem {
    }

    private List<? extends Item> items = new ArrayList<>();

    public AutoEllipsisTextView(Context context) {
        this(context, null);
    }

    public AutoEllipsisTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoEllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Shows the items' names; with no items the text set before stays. */
    public void setAutoEllipsisData(List<? extends Item> items) {
        this.items = items != null ? items : new ArrayList<Item>();
        if (!this.items.isEmpty()) {
            setText(getWidth() == 0 ? join(false) : fittingText(getWidth()));
        }
        requestLayout();
    }

    /** Shows the names of the menu items. */
    public void setMenuItems(List<MenuItem> menuItems, boolean checkSelf) {
        setAutoEllipsisData(menuItems);
    }

    private String join(boolean isEllipsis) {
        StringBuilder text = new StringBuilder();
        for (Item item : items) {
            if (text.length() > 0) {
                text.append(SEPARATOR);
            }
            text.append(item.getDisplayName(isEllipsis));
        }
        return text.toString();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (!items.isEmpty()) {
            setText(fittingText(width));
        }
    }

    private String fittingText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String full = join(false);
        return getPaint().measureText(full) <= available ? full : join(true);
    }
}

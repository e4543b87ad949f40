package com.talnodex.widget.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The action grid under the name some screens use; it is {@link ActionMenu}.
 */
public class GridMenuBuilder extends ActionMenu {

    public static class MenuItem extends ActionMenu.Item {
        public MenuItem(String name, int iconRes, View.OnClickListener listener) {
            super(name, iconRes, listener);
        }
    }

    public GridMenuBuilder(Context context, LinearLayout container) {
        super(context, container);
    }
}

/*
 * Shows a bottom sheet of menu entries, each with a text, a text colour, an icon and an optional
 * action, plus a cancel button. show hands the item list straight to a new fragment. MenuAdapter
 * renders the list through ViewHolder, and a tap on a row closes the sheet and then runs that
 * row's action. Entries are built by createItem as the private MenuItemImpl, so callers only work
 * with the MenuItem interface.
 */
package com.talnodex.hqcrm.customer.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;

import com.talnodex.mgm.R;

import java.util.List;

public class BottomMenuDlgFragment extends BottomSheetDialogFragment {
    public static void show(FragmentManager manager, List<MenuItem> items) {
        final BottomMenuDlgFragment fragment = new BottomMenuDlgFragment();
        // The list is kept as a plain field rather than in the arguments. The same list object is
        // later used by MenuAdapter and by the click handler.
        fragment.items = items;
        fragment.show(manager, "MenuFragment");
    }

    private List<MenuItem> items;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the sheet without its items (after a rotation), whose actions
        // belonged to the screen before, so it closes instead.
        if (items == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_bottom_menu_1, container, false);

        RecyclerView menuView = (RecyclerView) view.findViewById(R.id.menu);
        // Divider lines are 0.5 dp thick, converted to pixels, in the divider colour.
        // setDrawLastDivider(false) leaves no line under the final entry.
        DividerItemDecoration ditemDecoration = new DividerItemDecoration(getActivity(), 0,
                DensityUtil.dip2px(getActivity(), 0.5f),
                ContextCompat.getColor(getActivity(), R.color.divider_line));
        ditemDecoration.setDrawLastDivider(false);
        menuView.addItemDecoration(ditemDecoration);
        MenuAdapter adapter = new MenuAdapter(getActivity(), items);
        menuView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The sheet is dismissed before the action runs, so an action that opens another
                // screen or dialog does so while the menu is closing. A null item or a null action
                // just closes the menu.
                dismiss();
                MenuItem item = items.get(position);
                if (null != item) {
                    Runnable action = item.getAction();
                    if (null != action) {
                        action.run();
                    }
                }
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Back press and a tap outside also close the sheet, and they run no action.
        setCancelable(true);
        return view;
    }

    /**
     * textColor is a resolved colour value, not a resource id, while iconRes is a drawable
     * resource id. action may be null.
     */
    public static MenuItem createItem(String text, @ColorInt int textColor, @DrawableRes int iconRes, Runnable action) {
        return new MenuItemImpl(text, textColor, iconRes, action);
    }

    /**
     * An inner class that fills the base adapter's items with the given list and inflates
     * simple_item_1 for every row, whatever the view type.
     */
    private class MenuAdapter extends RecyclerDataAdapter<MenuItem, ViewHolder> {
        public MenuAdapter(Context context, List<MenuItem> items) {
            super(context);
            this.items = items;
        }

        @Override
        protected ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new ViewHolder(itemView);
        }

        @Override
        protected void bindItem(ViewHolder holder, MenuItem item, int position) {
            holder.bind(item);
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.simple_item_1;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
        }

        /**
         * The colour int goes straight to setTextColor and the resource id to setImageResource,
         * matching the annotations on MenuItem.
         */
        void bind(MenuItem item) {
            nameView.setText(item.getText());
            nameView.setTextColor(item.getTextColor());
            iconView.setImageResource(item.getIconRes());
        }
    }

    /**
     * getAction may return null, and then a tap on that entry only closes the sheet.
     */
    public interface MenuItem {
        String getText();

        @ColorInt
        int getTextColor();

        @DrawableRes
        int getIconRes();

        Runnable getAction();
    }

    /**
     * Holds the four values given to createItem. They are set only in the constructor.
     */
    private static class MenuItemImpl implements MenuItem {
        private String text;
        private int textColor;
        private int iconRes;
        private Runnable action;

        public MenuItemImpl (String text, int textColor, int iconRes, Runnable action) {
            this.text = text;
            this.textColor = textColor;
            this.iconRes = iconRes;
            this.action = action;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getTextColor() {
            return textColor;
        }

        @Override
        public int getIconRes() {
            return iconRes;
        }

        @Override
        public Runnable getAction() {
            return action;
        }
    }
}

/*
 * Shows a bottom sheet that lists menu entries and runs the action of the entry the user taps.
 * Either static show overload builds the fragment, puts the item list (and optionally a customer)
 * straight into instance fields rather than arguments, then displays it under the tag
 * "MenuFragment". onCreateView binds the list to MenuAdapter, which renders each item and picks a
 * separate layout for one entry when the customer qualifies. Entries are built with newItem, which
 * wraps a string resource, a color and a ClickAction in MenuItemImpl.
 */
package com.talnodex.customer.page.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.adapter.ContextListAdapter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.mgm.R;
import com.talnodex.util.DisplayUtil2;

import java.util.List;

public class MenuFragment extends BottomSheetDialogFragment {

    private List<MenuItem> items;
    private CustomerDetail customer;

    /**
     * The customer given here only affects how MenuAdapter renders rows; the overload without it
     * leaves customer null, so every row uses the plain text layout.
     */
    public static void show(FragmentManager manager, List<MenuItem> items, CustomerDetail customer) {
        MenuFragment fragment = new MenuFragment();
        fragment.items = items;
        fragment.customer=customer;
        if (!(fragment instanceof DialogFragment)) {
            fragment.show(manager, "MenuFragment");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) fragment, manager, "MenuFragment");
        }
    }

    public static void show(FragmentManager manager, List<MenuItem> items) {
        MenuFragment fragment = new MenuFragment();
        fragment.items = items;
        if (!(fragment instanceof DialogFragment)) {
            fragment.show(manager, "MenuFragment");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) fragment, manager, "MenuFragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with the container and attachToRoot false lets the layout take its params
        // without being added to the container twice.
        View view = inflater.inflate(R.layout.dlg_bottom_menu, container, false);

        ListView menu = (ListView) view.findViewById(R.id.menu);
        // The adapter and the click listener below read the same items list, so a tapped row's
        // position indexes directly into items.
        menu.setAdapter(new MenuAdapter(getActivity(), items));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The sheet is dismissed before the action runs, so whatever the action opens
                // appears once this sheet is closing.
                dismiss();
                // items may be null when the fragment was shown with a null list; in that case a
                // tap only dismisses the sheet.
                if (items != null) {
                    MenuItem item = items.get(position);
                    if (item != null) {
                        ClickAction action = item.getAction();
                        if (action != null) {
                            action.onClick();
                        }
                    }
                }
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // Lets a back press or a touch outside the sheet close it with no action run, the same as
        // the cancel button.
        setCancelable(true);
        return view;
    }

    /**
     * textRes is a string resource id, passed to setText and StringResolver. textColor is a
     * resolved color int, because it goes straight to setTextColor and is not a resource id.
     * action may be null, and then tapping the entry only closes the sheet.
     */
    public static MenuItem newItem(int textRes, int textColor, ClickAction action) {
        return new MenuItemImpl(textRes, textColor, action);
    }

    public interface MenuItem {
        int getTextRes();
        int getTextColor();
        ClickAction getAction();
    }

    public interface ClickAction {
        void onClick();
    }

    private static class MenuItemImpl implements MenuItem {

        private int textRes;
        private int textColor;
        private ClickAction action;

        public MenuItemImpl(int res, int color, ClickAction click) {
            textRes = res;
            textColor = color;
            action = click;
        }

        @Override
        public int getTextRes() {
            return textRes;
        }

        @Override
        public int getTextColor() {
            return textColor;
        }

        @Override
        public ClickAction getAction() {
            return action;
        }
    }

    private class MenuAdapter extends ContextListAdapter<MenuItem> {

        public MenuAdapter(Context context, List<MenuItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is built on every call; convertView is not reused.
            return createView(getItem(position));
        }

        View createView(MenuItem item) {
            View view;
            // Rows are matched by resolved text, not by resource id. Any item whose string
            // resolves to the same text as this resource gets the special layout. Here, position
            // holds the item's text resource id.
            String shanchu = StringResolver.getString(R.string.shanchukehu);
            int position= item.getTextRes();
            // The "delete customer" entry gets its own layout for customers of this source type
            if (null!=customer && customer.isSourceType() && TextUtils.equals(shanchu, StringResolver.getString(position))) {
                // This layout is used as it is, so the item's text color and click styling do not
                // apply to this row.
                view = View.inflate(context, R.layout.delete_view, null);
            } else {
                TextView textView = new TextView(context);
                // Rows of a ListView need AbsListView.LayoutParams. The fixed 48dp height is
                // converted to pixels for the current screen density.
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil2.dp2px(context, 48.0F)));
                textView.setTextColor(item.getTextColor());
                textView.setText(item.getTextRes());
                textView.setGravity(Gravity.CENTER);
                // The size is given in dip units, so it scales with density but ignores the user's
                // font-size setting.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                textView.setBackgroundResource(R.drawable.im_setting_resp);
                view = textView;
            }
            return view;
        }
    }
}

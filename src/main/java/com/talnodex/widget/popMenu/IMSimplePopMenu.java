/*
 * A TextView that opens and closes a list menu fragment inside a container view of the host
 * activity, showing the current pick as its own text. A click toggles the menu. When opening,
 * showMenu builds a MenuFragment if none exists, hands it the selection and list, swaps it into
 * the container and switches the arrow to up. A pick updates the text and, with an outer listener
 * set, is reported and closes the menu. setActivity and setMenuContainerId are needed before the
 * first click.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * IM 弹出菜单
 *
 */
public class IMSimplePopMenu extends TextView {

    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Arrow drawables on the right edge: up while the menu is open, down otherwise.
     */
    private Drawable upIcon, downIcon;

    /**
     * Passed by reference to the fragment, whose adapter reads it when rows are drawn.
     */
    private List<String> menuList;

    public String getSelectedItem() {
        return selectedItem;
    }

    /**
     * Updates the text only; no listener is notified.
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        this.setText(selectedItem);
    }

    private String selectedItem;
    private FragmentActivity activity;
    /**
     * Null while the menu is closed; hideMenu resets it, so each opening builds a new fragment.
     */
    private MenuFragment menuFragment;
    private ViewGroup menuContainer;

    public void setMenuList(List<String> menuList) {
        this.menuList = menuList;
    }

    public void setMenuContainerId(int menuContainerId) {
        this.menuContainerId = menuContainerId;
    }

    /**
     * Used both as the fragment transaction target and to find the container view, so it must name
     * a ViewGroup in the activity's layout.
     */
    private int menuContainerId;

    public IMSimplePopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        upIcon = getResources().getDrawable(R.drawable.temp_up);
        downIcon = getResources().getDrawable(R.drawable.temp_down);
        setIcon(downIcon);
        setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The menu counts as open only while the fragment reports isVisible(); otherwise
                // the click opens it.
                if (menuFragment != null && menuFragment.isVisible()) {
                    hideMenu();
                } else {
                    showMenu();
                }
            }
        });
    }


    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    private void setIcon(Drawable d) {
        // setCompoundDrawables uses the drawable's existing bounds, so they are set from its
        // minimum size before it is attached.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        this.setCompoundDrawables(null, null, d, null);
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(String data);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * 展示菜单
     */
    public void showMenu() {
        // The fragment and its inner listener are created together, once per opening.
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            // Runs when a row is picked: the text always updates, and when an outer listener is
            // set the pick is reported and the menu closed.
            menuFragment.setOnItemSelectedListener2(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(String data) {
                    setSelectedItem(data);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(data);
                        hideMenu();
                    }
                }
            });
        }
        // The data is set before the commit, so onCreateView and the adapter see it.
        menuFragment.setSelectedItem2(selectedItem);
        menuFragment.setMenuList2(menuList);
        // replace swaps out whatever fragment the container held; commitAllowingStateLoss does not
        // throw if the activity state is already saved, and the transaction runs later, not here.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out)
                .replace(menuContainerId, menuFragment)
                .commitAllowingStateLoss();
        if (menuContainer == null)
            menuContainer = (ViewGroup) activity.findViewById(menuContainerId);
        // hideMenu leaves the container GONE, so it is made visible again on every opening.
        menuContainer.setVisibility(View.VISIBLE);
        setIcon(upIcon);
    }

    /**
     * 隐藏菜单
     */
    public void hideMenu() {
        // The removal is skipped when no fragment exists, but the container is still hidden and
        // cleared; it must already have been found by an earlier showMenu.
        if (menuFragment != null)
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out)
                    .remove(menuFragment)
                    .commitAllowingStateLoss();
        menuContainer.setVisibility(View.GONE);
        // Clears the views right away, since the queued removal runs later.
        menuContainer.removeAllViews();
        menuFragment = null;
        setIcon(downIcon);
    }

    /**
     * A static nested fragment, so the framework can create it again. Its list, selection and
     * listener come only through the setters, so a re-created copy starts with none of them.
     */
    @Instrumented
    public static class MenuFragment extends Fragment {

        private ListView listView;
        private MenuAdapter adapter;
        private List<String> menuList;
        private String selectedItem;

        private OnItemSelectedListener onItemSelectedListener;

        public void setMenuList2(List<String> menuList) {
            this.menuList = menuList;
        }

        public void setSelectedItem2(String selectedItem) {
            this.selectedItem = selectedItem;
        }

        public void setOnItemSelectedListener2(OnItemSelectedListener listener) {
            onItemSelectedListener = listener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_im_simple_popmenu, container, false);
            listView = (ListView) view.findViewById(R.id.listView);
            // The adapter reads this fragment's menuList and selectedItem each time it draws a
            // row.
            adapter = new MenuAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // The row position indexes menuList directly; without a listener, nothing
                    // happens.
                    if (onItemSelectedListener != null)
                        onItemSelectedListener.onItemSelected(menuList.get(position));
                }
            });
            return view;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            // Each lifecycle override calls super first and then reports the same event to
            // VdsAgent.
            VdsAgent.onFragmentHiddenChanged(this, hidden);
        }

        @Override
        public void onPause() {
            super.onPause();
            VdsAgent.onFragmentPause(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            VdsAgent.onFragmentResume(this);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        }

        class MenuAdapter extends BaseAdapter {

            private final LayoutInflater inflater;

            public MenuAdapter(Context context) {
                this.inflater = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                // A null list shows as an empty menu.
                return menuList == null ? 0 : menuList.size();
            }

            @Override
            public Object getItem(int position) {
                return menuList == null || position >= menuList.size() ? null : menuList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder holder;
                String name = (String) getItem(position);
                // Recycled rows reuse the ViewHolder stored in their tag; new rows inflate the
                // item layout and store one.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.im_simple_popmenu_item, parent, false);
                    holder = new ViewHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // A row is highlighted only when a non-empty selection equals its text; the span
                // of the fixed color covers the whole text.
                if (!TextUtils.isEmpty(selectedItem) && name.equals(selectedItem)) {//如果被选中了
                    SpannableString textSpan = new SpannableString(name);
                    textSpan.setSpan(new ForegroundColorSpan(0xFFE15151), 0, textSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.nameView.setText(textSpan);
                } else
                    holder.nameView.setText(name);
                return convertView;
            }

            class ViewHolder {
                TextView nameView;
            }
        }
    }
}

/*
 * A fragment that hosts one pop menu view, picked by a numeric style code, and relays its
 * selection callbacks to a replaceable listener. Callers set the data, selected indexes and
 * listener before the fragment is created. onCreate builds the view for styles 1, 10, 11, 12 or
 * 13, and onCreateView returns it. getInstance hands out a static shared instance, which
 * clearInstance drops, as does the destruction of that instance.
 */
package com.talnodex.widget.popMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.widget.popMenu.listener.PopMenuSelectListener;
import com.talnodex.widget.popMenu.base.PopMenuView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * wraps a pop menu view into a fragment
 *
 */
@Instrumented
public class PopMenuFragment extends Fragment {

    /**
     * These fields are read only in onCreate, so later changes do not reach the built view. The
     * listener is the exception, since the forwarder reads it on each callback.
     */
    private ArrayList<MenuItem> menuItems = null;
    private SparseArray<Integer> iconIds = null;
    private ArrayList<Integer> selectedIndexes;
    private String title = null;
    /**
     * The default 0 matches no branch in onCreate, which leaves popMenuView null.
     */
    private int style = 0;    //for different style pop menu
    private int textColor;
    private PopMenuSelectListener selectListener;
    private static PopMenuFragment instance = null;
    private PopMenuView popMenuView;

    public String getTitle() {
        return title;
    }

    /**
     * Returns one shared fragment that keeps its data and listener until clearInstance is called
     * or the shared fragment is destroyed.
     * There is no synchronization, so use it from one thread.
     */
    public static PopMenuFragment getInstance() {
        if (instance == null)
            instance = new PopMenuFragment();
        return instance;
    }

    /**
     * Only drops the reference; the next getInstance call returns a new fragment with default
     * fields.
     */
    public static void clearInstance() {
        instance = null;
    }

    public void setMenuData(ArrayList<MenuItem> menuItems, int style, SparseArray<Integer> iconIds, String title, int textColor) {
        this.menuItems = menuItems;
        this.style = style;
        this.iconIds = iconIds;
        this.title = title;
        this.textColor = textColor;
    }

    public void setSelectedIndexes(ArrayList<Integer> selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

    public void setSelectListener(PopMenuSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every branch passes the same arguments and hooks a new ListenerForwarder. Any other
        // style builds nothing, so onCreateView returns null and the fragment has no view.
        if (style == 1) {
            popMenuView = new PopMenuStyleOne(getActivity(), menuItems, iconIds, selectedIndexes, title, textColor);
            popMenuView.setPopMenuViewOnSelectListener(new ListenerForwarder());
        } else if (style == 10) {
            popMenuView = new PopMenuStyleTen(getActivity(), menuItems, iconIds, selectedIndexes, title, textColor);
            popMenuView.setPopMenuViewOnSelectListener(new ListenerForwarder());
        } else if (style == 11) {
            popMenuView = new PopMenuStyleEleven(getActivity(), menuItems, iconIds, selectedIndexes, title, textColor);
            popMenuView.setPopMenuViewOnSelectListener(new ListenerForwarder());
        } else if (style == 12) {
            popMenuView = new PopMenuStyleTwelve(getActivity(), menuItems, iconIds, selectedIndexes, title, textColor);
            popMenuView.setPopMenuViewOnSelectListener(new ListenerForwarder());
        } else if (style == 13) {
            popMenuView = new PopMenuStyleThirteen(getActivity(), menuItems, iconIds, selectedIndexes, title, textColor);
            popMenuView.setPopMenuViewOnSelectListener(new ListenerForwarder());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the built menu object is also a View.
        return (View) popMenuView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only when this fragment is the shared one, so destroying
        // another instance leaves it in place.
        if (instance == this)
            instance = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each override calls super and then reports the same lifecycle change to VdsAgent.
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

    /**
     * forwards selection callbacks of the pop menu view to the fragment's listener
     */
    class ListenerForwarder implements PopMenuSelectListener {

        /**
         * Both overloads pass their arguments through unchanged and drop the event when no
         * listener is set.
         */
        @Override
        public void onSelect(List items, String selectedItem, int selectedIndex) {
            if (selectListener != null)
                selectListener.onSelect(items, selectedItem, selectedIndex);
        }

        @Override
        public void onSelect(List<Integer> items, int lastIndex) {
            if (selectListener != null)
                selectListener.onSelect(items, lastIndex);
        }
    }
}

/*
 * Wires the views of a CustomerContactListFragment layout into the fragment's fields and sends
 * clicks on the search view to the fragment's onClick. unbind reverses this. The constructor needs
 * the inflated layout as source, because each lookup is required and throws if its id is absent.
 * unbind may run only once, since it clears target and a second call throws.
 */
package com.talnodex.customer.contacts.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class CustomerContactListFragment_ViewBinding<T extends CustomerContactListFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener set here, because the fragment has no field for
     * this view.
     */
    private View imSearchView;

    @UiThread
    public CustomerContactListFragment_ViewBinding(final T target, View source) {
        this.target = target;


        target.mSideBarView = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'mSideBarView'", SideBar.class);
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
        target.lvContacts = Utils.findRequiredViewAsType(source, R.id.listview, "field 'lvContacts'", ClassicLoadMoreListView.class);
        target.flListContainer = Utils.findRequiredViewAsType(source, R.id.listview_ptr, "field 'flListContainer'", PtrClassicDefaultFrameLayout.class);
        target.tvStickyHeader = Utils.findRequiredViewAsType(source, R.id.tv_sticky_header, "field 'tvStickyHeader'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.im_search, "method 'onClick'");
        imSearchView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being dispatched, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, because the last step below clears it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mSideBarView = null;
        target.tvCenter = null;
        target.lvContacts = null;
        target.flListContainer = null;
        target.tvStickyHeader = null;

        // The listener is removed before the reference is dropped, so the view stops holding the
        // anonymous listener that captures target.
        imSearchView.setOnClickListener(null);
        imSearchView = null;

        this.target = null;
    }
}

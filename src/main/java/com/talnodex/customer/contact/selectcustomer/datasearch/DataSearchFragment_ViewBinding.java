/*
 * Binds a DataSearchFragment to its layout. The constructor finds the search bar, the list and the
 * empty container in the source view by id, casts each to its field type and stores it in the
 * fragment. unbind sets those three fields and the stored target to null, and a second call throws
 * IllegalStateException because the target is already gone.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.widget.searchbar.SearchBar;

public class DataSearchFragment_ViewBinding<T extends DataSearchFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DataSearchFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", IRecyclerView.class);
        target.llEmptyContainer = Utils.findRequiredViewAsType(source, R.id.ll_empty_container, "field 'llEmptyContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sbSearch = null;
        target.rvList = null;
        target.llEmptyContainer = null;

        this.target = null;
    }
}

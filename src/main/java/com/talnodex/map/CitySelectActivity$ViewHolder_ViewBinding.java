/*
 * Generated view binding for the city row holder. The constructor runs the base binding and then
 * stores the required TextView from the row as tvCity. Unbinding releases the base bindings and
 * then clears that field.
 */
package com.talnodex.map;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.LabelSelectRecyclerView$ViewHolder_ViewBinding;

public class CitySelectActivity$ViewHolder_ViewBinding<T extends CitySelectActivity.ViewHolder> extends LabelSelectRecyclerView$ViewHolder_ViewBinding<T> {
    @UiThread
    public CitySelectActivity$ViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    }

    @Override
    public void unbind() {
        // The holder is captured before super.unbind runs, because that call may clear the
        // inherited target reference.
        CitySelectActivity.ViewHolder target = (CitySelectActivity.ViewHolder) this.target;

        super.unbind();

        target.tvCity = null;
    }
}

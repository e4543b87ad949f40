/*
 * Connects the city select page's views to its activity fields, in the ButterKnife binding style.
 * The constructor finds each required view, fills the fields, adds a TextWatcher to the search box
 * and a debounced click to the back button. unbind reverses all of this, in order, exactly once.
 */
package com.talnodex.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.widget.LabelSelectRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The view binding of the city select page: its views, the search text's watcher and the back
 * button's click.
 */
public class CitySelectActivity_ViewBinding<T extends CitySelectActivity> implements Unbinder {
    /**
     * Null after unbind; a second unbind sees that and throws.
     */
    protected T target;

    /**
     * The search box and its watcher are kept so unbind can remove that exact watcher from that
     * view.
     */
    private View searchView;
    private TextWatcher searchWatcher;
    private View backView;

    @UiThread
    public CitySelectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description when the id is missing or the
        // view has the wrong type.
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activityName, "field 'topActivityName'", TextView.class);
        // The same view is both the etSearch field and the source of afterTextChanged, so it is
        // looked up once and cast.
        View view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'afterTextChanged'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        searchView = view;
        // Only afterTextChanged is forwarded; the other two callbacks are left empty.
        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(searchWatcher);
        target.listCityView = Utils.findRequiredViewAsType(source, R.id.rv_city_list, "field 'listCityView'", LabelSelectRecyclerView.class);
        // The back button has no field of its own. It is kept in backView only so unbind can clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, because the field clearing below would otherwise run on
        // a target that is already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topRightText = null;
        target.topActivityName = null;
        target.etSearch = null;
        target.listCityView = null;

        ((TextView) searchView).removeTextChangedListener(searchWatcher);
        searchWatcher = null;
        searchView = null;
        backView.setOnClickListener(null);
        backView = null;

        // Cleared last so the guard above catches any later unbind call.
        this.target = null;
    }
}

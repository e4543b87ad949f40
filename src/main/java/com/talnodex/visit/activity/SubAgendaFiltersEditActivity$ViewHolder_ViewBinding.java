/*
 * Wires one row of the filter edit list to its ViewHolder. The constructor looks up four views by
 * id, stores them in the holder's fields, and attaches click listeners and a text watcher that
 * call the holder's methods. unbind undoes all of this: it clears the holder's fields and detaches
 * every listener. It may be called only once per binding.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Binds the views of one row of SubAgendaFiltersEditActivity's list: the default, delete and range
 * clicks and the name's after-text-changed callback go to the row's ViewHolder.
 */
public class SubAgendaFiltersEditActivity$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the holder's fields; it is null once unbind has run.
     */
    private SubAgendaFiltersEditActivity.ViewHolder target;
    private View defaultView;
    private View nameView;
    private TextWatcher nameWatcher;
    private View rangeView;
    private View deleteView;

    @UiThread
    public SubAgendaFiltersEditActivity$ViewHolder_ViewBinding(final SubAgendaFiltersEditActivity.ViewHolder target, View source) {
        this.target = target;
        // findRequiredView fails with a message built from this description when the id is missing
        // from the row layout, and castView fails when the view has another type.
        defaultView = Utils.findRequiredView(source, R.id.ib_default, "field 'ckbDefault' and method 'defaultChanged'");
        target.ckbDefault = Utils.castView(defaultView, R.id.ib_default, "field 'ckbDefault'", ImageButton.class);
        // The debouncing listener drops a tap that arrives while a previous bound click is still
        // being handled, so a double tap does not run defaultChanged twice.
        defaultView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.defaultChanged();
            }
        });
        nameView = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onTextChange'");
        target.etName = Utils.castView(nameView, R.id.et_name, "field 'etName'", EditText.class);
        // Kept in a field because removeTextChangedListener in unbind needs this same instance.
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the after-change callback is forwarded; it runs on every edit, including
                // text set from code.
                target.onTextChange(s);
            }
        };
        ((TextView) nameView).addTextChangedListener(nameWatcher);
        rangeView = Utils.findRequiredView(source, R.id.btn_range, "field 'btnRange' and method 'go2SetRange'");
        target.btnRange = Utils.castView(rangeView, R.id.btn_range, "field 'btnRange'", TextView.class);
        rangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2SetRange();
            }
        });
        deleteView = Utils.findRequiredView(source, R.id.ib_delete, "field 'ibDelete' and method 'delete'");
        target.ibDelete = Utils.castView(deleteView, R.id.ib_delete, "field 'ibDelete'", ImageButton.class);
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubAgendaFiltersEditActivity.ViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ckbDefault = null;
        target.etName = null;
        target.btnRange = null;
        target.ibDelete = null;
        // With the listeners removed, later taps or edits on the row no longer reach this holder.
        defaultView.setOnClickListener(null);
        defaultView = null;
        ((TextView) nameView).removeTextChangedListener(nameWatcher);
        nameWatcher = null;
        nameView = null;
        rangeView.setOnClickListener(null);
        rangeView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}

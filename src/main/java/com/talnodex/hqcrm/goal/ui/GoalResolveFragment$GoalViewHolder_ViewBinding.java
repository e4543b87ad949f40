/*
 * Binds the views of a GoalResolveFragment.GoalViewHolder from an item view and attaches text
 * watchers that pass edits to the holder. The constructor finds each required view by id and
 * assigns it to a holder field. For et_target and et_assess it also keeps the view and its
 * TextWatcher in paired fields. Only onTextChanged passes anything on; the before and after
 * callbacks do nothing. unbind clears the holder fields, detaches both watchers and drops the
 * target, and it can succeed only once.
 */
package com.talnodex.hqcrm.goal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalResolveFragment$GoalViewHolder_ViewBinding<T extends GoalResolveFragment.GoalViewHolder> implements Unbinder {
    /**
     * unbind sets this to null, and a null target is what makes a second unbind throw.
     */
    protected T target;

    /**
     * Kept together with its watcher so that unbind removes the listener from the same view it was
     * added to.
     */
    private View view2131365528;

    private TextWatcher view2131365528TextWatcher;

    private View view2131365309;

    private TextWatcher view2131365309TextWatcher;

    @UiThread
    public GoalResolveFragment$GoalViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        View view;
        // Fetched first as a plain View because it serves both the etTarget field and the text
        // listener.
        view = Utils.findRequiredView(source, R.id.et_target, "field 'etTarget' and method 'onTargetChange'");
        target.etTarget = Utils.castView(view, R.id.et_target, "field 'etTarget'", EditText.class);
        view2131365528 = view;
        view2131365528TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // castParam casts the CharSequence to the Editable that onTargetChange expects. If
                // the cast fails, its error names both methods and their argument indexes.
                target.onTargetChange(Utils.<Editable>castParam(p0, "onTextChanged", 0, "onTargetChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131365528TextWatcher);
        target.tvTargetUnit = Utils.findRequiredViewAsType(source, R.id.tv_target_unit, "field 'tvTargetUnit'", TextView.class);
        target.tvTargetContent = Utils.findRequiredViewAsType(source, R.id.tv_target_content, "field 'tvTargetContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_assess, "field 'etAssess' and method 'onAssessChange'");
        target.etAssess = Utils.castView(view, R.id.et_assess, "field 'etAssess'", EditText.class);
        view2131365309 = view;
        view2131365309TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Passes assessment edits on to onAssessChange in the same way as for et_target.
                target.onAssessChange(Utils.<Editable>castParam(p0, "onTextChanged", 0, "onAssessChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131365309TextWatcher);
        target.tvAssessUnit = Utils.findRequiredViewAsType(source, R.id.tv_assess_unit, "field 'tvAssessUnit'", TextView.class);
        target.tvAssessContent = Utils.findRequiredViewAsType(source, R.id.tv_assess_content, "field 'tvAssessContent'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The holder fields are cleared first. Each watcher is then detached from its own view
        // before both references are nulled, because removal needs both of them.
        target.tvLabel = null;
        target.tvName = null;
        target.etTarget = null;
        target.tvTargetUnit = null;
        target.tvTargetContent = null;
        target.etAssess = null;
        target.tvAssessUnit = null;
        target.tvAssessContent = null;

        ((TextView) view2131365528).removeTextChangedListener(view2131365528TextWatcher);
        view2131365528TextWatcher = null;
        view2131365528 = null;

        ((TextView) view2131365309).removeTextChangedListener(view2131365309TextWatcher);
        view2131365309TextWatcher = null;
        view2131365309 = null;

        // Clearing target marks these bindings as used up.
        this.target = null;
    }
}

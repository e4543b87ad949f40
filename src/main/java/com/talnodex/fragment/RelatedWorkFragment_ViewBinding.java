/*
 * Wires the views of the related-work layout into a RelatedWorkFragment and routes their clicks to
 * its onClick. The constructor looks up each view by id, fails on a missing or wrongly typed view,
 * and stores it in the fragment field. For the six clickable entries it also keeps a private
 * reference and attaches a debouncing listener. unbind reverses this: it clears the fragment
 * fields, detaches the six listeners and drops the target, so it can succeed only once per
 * binding.
 */
package com.talnodex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class RelatedWorkFragment_ViewBinding<T extends RelatedWorkFragment> implements Unbinder {

    /**
     * Becomes null in unbind, which makes a second unbind call throw.
     */
    protected T target;
    /**
     * Kept apart from the fragment fields so unbind can still remove the listeners after those
     * fields are nulled.
     */
    private View llProjectView;
    private View crmProjectView;
    private View llApproveView;
    private View llDiaryView;
    private View llAttendanceView;
    private View llHistoryLocationView;

    @UiThread
    public RelatedWorkFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the exception message thrown when source has no view
        // with this id.
        view = Utils.findRequiredView(source, R.id.ll_project, "field 'll_project' and method 'onClick'");
        target.ll_project = Utils.castView(view, R.id.ll_project, "field 'll_project'", TextView.class);
        llProjectView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending on the main thread, so a double tap opens one screen; each listener forwards the
        // clicked view, and onClick branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Separator lines get no listener, since the fragment only toggles their visibility.
        target.project_line = Utils.findRequiredView(source, R.id.project_line, "field 'project_line'");
        view = Utils.findRequiredView(source, R.id.crm_project, "field 'llCrmProject' and method 'onClick'");
        target.llCrmProject = Utils.castView(view, R.id.crm_project, "field 'llCrmProject'", LinearLayout.class);
        crmProjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_approve, "field 'll_approve' and method 'onClick'");
        target.ll_approve = Utils.castView(view, R.id.ll_approve, "field 'll_approve'", TextView.class);
        llApproveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.approve_line = Utils.findRequiredView(source, R.id.approve_line, "field 'approve_line'");
        view = Utils.findRequiredView(source, R.id.ll_diary, "field 'll_diary' and method 'onClick'");
        target.ll_diary = Utils.castView(view, R.id.ll_diary, "field 'll_diary'", TextView.class);
        llDiaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.diary_line = Utils.findRequiredView(source, R.id.diary_line, "field 'diary_line'");
        view = Utils.findRequiredView(source, R.id.ll_attendance, "field 'll_attendance' and method 'onClick'");
        target.ll_attendance = Utils.castView(view, R.id.ll_attendance, "field 'll_attendance'", TextView.class);
        llAttendanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.attendance_line = Utils.findRequiredView(source, R.id.attendance_line, "field 'attendance_line'");
        // Looked up and cast in one step because, unlike the clickable entries, it needs no
        // listener reference kept for unbind.
        target.tv_crm_project = Utils.findRequiredViewAsType(source, R.id.tv_crm_project, "field 'tv_crm_project'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_history_location, "field 'll_history_location' and method 'onClick'");
        target.ll_history_location = Utils.castView(view, R.id.ll_history_location, "field 'll_history_location'", TextView.class);
        llHistoryLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards a repeated call, whose listener references would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_project = null;
        target.project_line = null;
        target.llCrmProject = null;
        target.ll_approve = null;
        target.approve_line = null;
        target.ll_diary = null;
        target.diary_line = null;
        target.ll_attendance = null;
        target.attendance_line = null;
        target.tv_crm_project = null;
        target.ll_history_location = null;

        // Removing each listener cuts the path from the view back to this binding and, through
        // target, to the fragment.
        llProjectView.setOnClickListener(null);
        llProjectView = null;
        crmProjectView.setOnClickListener(null);
        crmProjectView = null;
        llApproveView.setOnClickListener(null);
        llApproveView = null;
        llDiaryView.setOnClickListener(null);
        llDiaryView = null;
        llAttendanceView.setOnClickListener(null);
        llAttendanceView = null;
        llHistoryLocationView.setOnClickListener(null);
        llHistoryLocationView = null;

        // Cleared last, so the guard above trips only after every field has been reset.
        this.target = null;
    }
}

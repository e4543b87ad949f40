/*
 * Binds ProjectDetailWorkMsgFragment's fields for an agenda section and a work-list section to
 * views under a root, and clears them on unbind. Each field is looked up by id and, where a type
 * is given, cast to it. Only the all-agenda link and the work-type label get click listeners,
 * forwarding to onAllAgendaClick and onWorkTypeClick. Those two views are also kept privately so
 * unbind can detach their listeners after the fragment's fields are nulled.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ProjectDetailWorkMsgFragment_ViewBinding<T extends ProjectDetailWorkMsgFragment> implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; tvWorktypeView plays the same part.
   */
  private View queryAllagendaView;

  private View tvWorktypeView;

  /**
   * Runs on the UI thread. A missing id throws during lookup with the quoted description in the
   * message, so every listed id must exist in the layout.
   */
  @UiThread
  public ProjectDetailWorkMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.agendaTitle = Utils.findRequiredViewAsType(source, R.id.agenda_title, "field 'agendaTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.query_allagenda, "field 'queryAllagenda' and method 'onAllAgendaClick'");
    target.queryAllagenda = Utils.castView(view, R.id.query_allagenda, "field 'queryAllagenda'", TextView.class);
    queryAllagendaView = view;
    // Debounced, so quick repeat taps trigger onAllAgendaClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllAgendaClick(v);
      }
    });
    target.agendaDate = Utils.findRequiredViewAsType(source, R.id.agenda_date, "field 'agendaDate'", TextView.class);
    target.agendaWeek = Utils.findRequiredViewAsType(source, R.id.agenda_week, "field 'agendaWeek'", TextView.class);
    // The divider lines and the empty-content view are bound as plain View without a cast, so any
    // view type under those ids is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.emptyContent = Utils.findRequiredView(source, R.id.empty_content, "field 'emptyContent'");
    target.clAgenda = Utils.findRequiredViewAsType(source, R.id.cl_agenda, "field 'clAgenda'", ConstraintLayout.class);
    target.clWork = Utils.findRequiredViewAsType(source, R.id.cl_work, "field 'clWork'", ConstraintLayout.class);
    target.today_agendas = Utils.findRequiredViewAsType(source, R.id.today_agendas, "field 'today_agendas'", ListView.class);
    target.worktitle = Utils.findRequiredViewAsType(source, R.id.worktitle, "field 'worktitle'", TextView.class);
    // The work-type label is both a field and a click target, so its view is also kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.tv_worktype, "field 'tvWorktype' and method 'onWorkTypeClick'");
    target.tvWorktype = Utils.castView(view, R.id.tv_worktype, "field 'tvWorktype'", TextView.class);
    tvWorktypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWorkTypeClick(v);
      }
    });
    target.linebelowworktitle = Utils.findRequiredView(source, R.id.linebelowworktitle, "field 'linebelowworktitle'");
    // Field names and ids differ here and below: bottomworkline comes from bottom_line,
    // nestedScrollView from swipe_target and rlBaseInfo from rl_title. Renaming an id means
    // changing these lookups too.
    target.bottomworkline = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomworkline'");
    target.worklist = Utils.findRequiredViewAsType(source, R.id.work_list, "field 'worklist'", RecyclerView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'nestedScrollView'", NestedScrollView.class);
    target.rlBaseInfo = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlBaseInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means fragment code running after unbind sees null views.
    target.agendaTitle = null;
    target.queryAllagenda = null;
    target.agendaDate = null;
    target.agendaWeek = null;
    target.line = null;
    target.emptyContent = null;
    target.clAgenda = null;
    target.clWork = null;
    target.today_agendas = null;
    target.worktitle = null;
    target.tvWorktype = null;
    target.linebelowworktitle = null;
    target.bottomworkline = null;
    target.worklist = null;
    target.constraintLayout = null;
    target.swipeToLoadLayout = null;
    target.emptyView = null;
    target.nestedScrollView = null;
    target.rlBaseInfo = null;

    // Detaching the two listeners ends their reference to the fragment through the captured
    // target.
    queryAllagendaView.setOnClickListener(null);
    queryAllagendaView = null;
    tvWorktypeView.setOnClickListener(null);
    tvWorktypeView = null;
  }
}

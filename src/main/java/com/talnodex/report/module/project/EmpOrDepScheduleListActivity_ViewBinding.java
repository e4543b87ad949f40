/*
 * Binds the activity's annotated fields to views found by id in the layout and routes clicks from
 * six of them to the activity's onClick. The constructor casts each view to its field's type and,
 * for clickable ones, keeps the view in a private field so unbind can later remove its listener.
 * unbind reverses this: it clears every target field, detaches each listener and then drops the
 * target, so a second call throws.
 */
package com.talnodex.report.module.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class EmpOrDepScheduleListActivity_ViewBinding<T extends EmpOrDepScheduleListActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View viewTopLeftImgBtn;

  private View viewBidaIv;

  private View viewChooseState;

  private View viewSearch;

  private View viewSearchPeople;

  private View viewSiftZhezhao;

  @UiThread
  public EmpOrDepScheduleListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, when the id is missing
    // from source; castView then checks the view against the field's type.
    view = Utils.findRequiredView(source, R.id.top_left_imgBtn, "field 'topLeftImgBtn' and method 'onClick'");
    target.topLeftImgBtn = Utils.castView(view, R.id.top_left_imgBtn, "field 'topLeftImgBtn'", TextView.class);
    viewTopLeftImgBtn = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to the activity's
    // shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.tvDatedesc = Utils.findRequiredViewAsType(source, R.id.tv_datedesc, "field 'tvDatedesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bida_iv, "field 'bidaIv' and method 'onClick'");
    target.bidaIv = Utils.castView(view, R.id.bida_iv, "field 'bidaIv'", ImageView.class);
    viewBidaIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_state, "field 'llChooseState' and method 'onClick'");
    target.llChooseState = Utils.castView(view, R.id.ll_choose_state, "field 'llChooseState'", LinearLayout.class);
    viewChooseState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_search_people, "field 'llSearchPeople' and method 'onClick'");
    target.llSearchPeople = Utils.castView(view, R.id.ll_search_people, "field 'llSearchPeople'", LinearLayout.class);
    viewSearchPeople = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.sift_zhezhao, "field 'siftZhezhao' and method 'onClick'");
    // siftZhezhao is declared as a plain View, so it is assigned without a cast.
    target.siftZhezhao = view;
    viewSiftZhezhao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.popFragment = Utils.findRequiredViewAsType(source, R.id.popFragment, "field 'popFragment'", FrameLayout.class);
    target.llSheduleShowTypeList = Utils.findRequiredViewAsType(source, R.id.ll_shedule_show_type_list, "field 'llSheduleShowTypeList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftImgBtn = null;
    target.topActivityName = null;
    target.tvDatedesc = null;
    target.bidaIv = null;
    target.rlTitle = null;
    target.tvState = null;
    target.llChooseState = null;
    target.llSearch = null;
    target.tvFilter = null;
    target.llSearchPeople = null;
    target.controlLayout = null;
    target.rvList = null;
    target.siftZhezhao = null;
    target.popFragment = null;
    target.llSheduleShowTypeList = null;

    // Listeners are removed so the views no longer call into the activity through this binding.
    viewTopLeftImgBtn.setOnClickListener(null);
    viewTopLeftImgBtn = null;
    viewBidaIv.setOnClickListener(null);
    viewBidaIv = null;
    viewChooseState.setOnClickListener(null);
    viewChooseState = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSearchPeople.setOnClickListener(null);
    viewSearchPeople = null;
    viewSiftZhezhao.setOnClickListener(null);
    viewSiftZhezhao = null;

    // Clearing the target last is what makes a repeated unbind throw.
    this.target = null;
  }
}

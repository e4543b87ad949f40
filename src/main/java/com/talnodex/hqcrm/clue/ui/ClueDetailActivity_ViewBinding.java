/*
 * Wires the views of a ClueDetailActivity to its fields and click handlers through Butter Knife,
 * and later undoes that wiring. The constructor looks up each view by id in source, casts it to
 * the field's type and stores it on target. Ten of those views also get a debouncing click
 * listener that calls a handler on target. The same ten views are kept in private fields so that
 * unbind can detach their listeners. unbind may run at most once after construction: it clears
 * every bound field on target, removes the listeners and drops target.
 */
package com.talnodex.hqcrm.clue.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.widget.IndexViewPager;

import com.talnodex.mgm.R;

public class ClueDetailActivity_ViewBinding<T extends ClueDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is set in the constructor and reset to null by
   * unbind, which uses the null value to detect a second call.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener. Each of the ten view fields here pairs with
   * one listener set in the constructor.
   */
  private View viewTopLeft;

  private View viewTopRight;

  private View viewTop;

  private View viewFollow;

  private View viewVisit;

  private View viewTabInfo;

  private View viewTabWorkLog;

  private View viewReturn;

  private View viewRecoveryToEmp;

  private View viewTrans2customer;

  /**
   * Must run on the UI thread after the activity's layout is in place. Every lookup is required: a
   * missing id makes Butter Knife throw with the quoted field and method names in the message, and
   * a view of the wrong class fails the cast.
   */
  @UiThread
  public ClueDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view is both the tvTopLeft field and the back button, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_top_left, "field 'tvTopLeft' and method 'onBackClick'");
    target.tvTopLeft = Utils.castView(view, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    viewTopLeft = view;
    // Butter Knife's debouncing listener drops a click that arrives while a previous one is still
    // pending, so a quick double tap runs onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_right, "field 'ivTopRight' and method 'onRightTopClick'");
    target.ivTopRight = Utils.castView(view, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    viewTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightTopClick();
      }
    });
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onIvImportantClick'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    viewTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvImportantClick();
      }
    });
    target.clueName = Utils.findRequiredViewAsType(source, R.id.clue_name, "field 'clueName'", TextView.class);
    target.clueLoc = Utils.findRequiredViewAsType(source, R.id.clue_loc, "field 'clueLoc'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.topContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'topContent'", RelativeLayout.class);
    // The two dividing lines are bound as plain View, so no cast is needed.
    target.dividingLineTop = Utils.findRequiredView(source, R.id.dividing_line_top, "field 'dividingLineTop'");
    target.dividingLine = Utils.findRequiredView(source, R.id.dividing_line, "field 'dividingLine'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", IndexViewPager.class);
    // tvFollow, tvVisit, tvReturn and tvRecoveryToEmp all route to the shared onClick(View) and
    // pass the tapped view, so the activity can tell them apart by id. The other buttons call
    // their own handlers, which take no argument.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_visit, "field 'tvVisit' and method 'onClick'");
    target.tvVisit = Utils.castView(view, R.id.tv_visit, "field 'tvVisit'", TextView.class);
    viewVisit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llWork = Utils.findRequiredViewAsType(source, R.id.ll_work, "field 'llWork'", LinearLayout.class);
    target.clueDetailCanFollow = Utils.findRequiredViewAsType(source, R.id.clue_detail_can_follow, "field 'clueDetailCanFollow'", TextView.class);
    target.visitbtnLayout = Utils.findRequiredViewAsType(source, R.id.visitbtn_layout, "field 'visitbtnLayout'", FrameLayout.class);
    // The two tab titles call separate handlers rather than onClick, so switching tabs never goes
    // through the shared dispatch.
    view = Utils.findRequiredView(source, R.id.tab_title_info, "field 'tabTitleInfo' and method 'onTabInfoClick'");
    target.tabTitleInfo = Utils.castView(view, R.id.tab_title_info, "field 'tabTitleInfo'", TextView.class);
    viewTabInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_title_work_log, "field 'tabTitleWorkLog' and method 'onTabWorklogClick'");
    target.tabTitleWorkLog = Utils.castView(view, R.id.tab_title_work_log, "field 'tabTitleWorkLog'", TextView.class);
    viewTabWorkLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabWorklogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'onClick'");
    target.tvReturn = Utils.castView(view, R.id.tv_return, "field 'tvReturn'", TextView.class);
    viewReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recovery_to_emp, "field 'tvRecoveryToEmp' and method 'onClick'");
    target.tvRecoveryToEmp = Utils.castView(view, R.id.tv_recovery_to_emp, "field 'tvRecoveryToEmp'", TextView.class);
    viewRecoveryToEmp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trans2customer, "field 'tvTrans2customer' and method 'onTrans2CustomerClick'");
    target.tvTrans2customer = Utils.castView(view, R.id.tv_trans2customer, "field 'tvTrans2customer'", TextView.class);
    viewTrans2customer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTrans2CustomerClick();
      }
    });
  }

  /**
   * Marked CallSuper, so a subclass that overrides it must still call this version. A second call
   * throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the activity's views be collected once it is destroyed, and any
    // later use of these fields shows up as a null reference.
    target.tvTopLeft = null;
    target.ivTopRight = null;
    target.tvTopName = null;
    target.topLayout = null;
    target.ivTop = null;
    target.clueName = null;
    target.clueLoc = null;
    target.rlContent = null;
    target.topContent = null;
    target.dividingLineTop = null;
    target.dividingLine = null;
    target.viewpager = null;
    target.tvFollow = null;
    target.tvVisit = null;
    target.llWork = null;
    target.clueDetailCanFollow = null;
    target.visitbtnLayout = null;
    target.tabTitleInfo = null;
    target.tabTitleWorkLog = null;
    target.tvReturn = null;
    target.tvRecoveryToEmp = null;
    target.tvTrans2customer = null;

    // Each listener holds a reference to target, so it is removed before the cached view is
    // dropped.
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewTopRight.setOnClickListener(null);
    viewTopRight = null;
    viewTop.setOnClickListener(null);
    viewTop = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewVisit.setOnClickListener(null);
    viewVisit = null;
    viewTabInfo.setOnClickListener(null);
    viewTabInfo = null;
    viewTabWorkLog.setOnClickListener(null);
    viewTabWorkLog = null;
    viewReturn.setOnClickListener(null);
    viewReturn = null;
    viewRecoveryToEmp.setOnClickListener(null);
    viewRecoveryToEmp = null;
    viewTrans2customer.setOnClickListener(null);
    viewTrans2customer = null;

    // Cleared last, since this is the state the guard at the top checks.
    this.target = null;
  }
}

/*
 * Wires GoalResolveActivity to its layout: the constructor looks up each required view and stores
 * it in the activity's fields. It routes clicks on the two top texts and the drawer button to
 * onClick, routes page selection on the pager to onPageSelected, and loads the arrow drawable. It
 * keeps the views it attached listeners to so that unbind can detach them. unbind clears the
 * activity's view fields and then its own target, so a second call throws.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;

import com.talnodex.mgm.R;

public class GoalResolveActivity_ViewBinding<T extends GoalResolveActivity> implements Unbinder {
  protected T target;

  private View view2131362057;

  private View view2131362038;

  private View view2131363087;

  private View view2131362115;

  private ViewPager.OnPageChangeListener view2131362115OnPageChangeListener;

  @UiThread
  public GoalResolveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups fail with the given description when the layout lacks the view, so every view bound
    // here must exist in the activity layout.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    view2131362057 = view;
    // Uses a debounced listener, so a second tap that arrives before the first has been processed
    // is ignored instead of reaching onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_show_drawer, "field 'btnShowDrawer' and method 'onClick'");
    target.btnShowDrawer = Utils.castView(view, R.id.btn_show_drawer, "field 'btnShowDrawer'", ImageButton.class);
    view2131363087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", VerticalDrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view2131362115 = view;
    // Only onPageSelected is forwarded; the scroll callbacks do nothing.
    view2131362115OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131362115OnPageChangeListener);
    // The back text has no activity field; it is looked up only to attach the click listener and
    // is kept here so that unbind can remove it.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    view2131362038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Fills the drawable field from resources through the support helper, which works across
    // platform versions.
    target.drawable = ContextCompat.getDrawable(context, R.drawable.goal_right);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightText = null;
    target.topActivityName = null;
    target.tabLayout = null;
    target.btnShowDrawer = null;
    target.recyclerView = null;
    target.drawerLayout = null;
    target.viewPager = null;

    // Listeners are detached from the kept views so that these views no longer call into the
    // activity after unbinding.
    view2131362057.setOnClickListener(null);
    view2131362057 = null;
    view2131363087.setOnClickListener(null);
    view2131363087 = null;
    ((ViewPager) view2131362115).removeOnPageChangeListener(view2131362115OnPageChangeListener);
    view2131362115OnPageChangeListener = null;
    view2131362115 = null;
    view2131362038.setOnClickListener(null);
    view2131362038 = null;

    this.target = null;
  }
}

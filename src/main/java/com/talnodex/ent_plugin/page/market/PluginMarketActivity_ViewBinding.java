/*
 * Binds PluginMarketActivity's annotated fields to views found in a source view, and routes clicks
 * on the bottom text, search and back views to its onClick; unbind reverses this. The constructor
 * fails fast through Utils.findRequiredView when a required id is missing, and each click goes
 * through a DebouncingOnClickListener. unbind may run only once: it nulls the target's fields,
 * removes the three click listeners and clears target, so a second call throws.
 */
package com.talnodex.ent_plugin.page.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;

public class PluginMarketActivity_ViewBinding<T extends PluginMarketActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener set on it; the two fields below serve the same
   * purpose.
   */
  private View viewTvBottomText;

  private View viewIvSearch;

  private View viewTvBack;

  @UiThread
  public PluginMarketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pslBannerStatus = Utils.findRequiredViewAsType(source, R.id.psl_banner_status, "field 'pslBannerStatus'", HPageStatusLayout.class);
    target.vpBanners = Utils.findRequiredViewAsType(source, R.id.vp_banners, "field 'vpBanners'", ViewPager.class);
    target.tlIndustries = Utils.findRequiredViewAsType(source, R.id.tl_industries, "field 'tlIndustries'", TabLayout.class);
    target.vpIndustries = Utils.findRequiredViewAsType(source, R.id.vp_industries, "field 'vpIndustries'", ViewPager.class);
    // The bottom text is both a bound field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_bottom_text, "field 'tvBottomText' and method 'onClick'");
    target.tvBottomText = Utils.castView(view, R.id.tv_bottom_text, "field 'tvBottomText'", TextView.class);
    viewTvBottomText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.rvNoPlugin = Utils.findRequiredViewAsType(source, R.id.rv_np_plugin, "field 'rvNoPlugin'", IRecyclerView.class);
    // The back view has no field on the activity and is wired only for clicks.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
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
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pslBannerStatus = null;
    target.vpBanners = null;
    target.tlIndustries = null;
    target.vpIndustries = null;
    target.tvBottomText = null;
    target.clContainer = null;
    target.ivSearch = null;
    target.rlBottomBar = null;
    target.rvNoPlugin = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewTvBottomText.setOnClickListener(null);
    viewTvBottomText = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;

    this.target = null;
  }
}

/*
 * Binds a ProjectMainFragment's fields to the views of its layout, routes clicks on four views to
 * the fragment's onClick, and undoes both in unbind. The constructor looks up each view by id
 * inside source, casts it to the field's type and stores it on the fragment. It also keeps its own
 * reference to every clickable view so unbind can detach the listeners. unbind may run only once
 * after construction, and a second call throws.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.widget.IndexViewPager;

import com.talnodex.mgm.R;

public class ProjectMainFragment_ViewBinding<T extends ProjectMainFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held here, apart from the target's fields, because unbind nulls those
   * fields first and still needs the views to clear their listeners; tv_top_left has no target
   * field at all.
   */
  private View viewTvSelftitle;

  private View viewTvSubtitle;

  private View viewIvTopRight;

  private View viewTvTopLeft;

  @UiThread
  public ProjectMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is absent from source, so a layout missing one fails
    // at bind time, with the description naming the field, rather than leaving a null field.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", IndexViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_selftitle, "field 'tv_selftitle' and method 'onClick'");
    target.tv_selftitle = Utils.castView(view, R.id.tv_selftitle, "field 'tv_selftitle'", TextView.class);
    viewTvSelftitle = view;
    // The debouncing listener ignores clicks that follow one another too quickly, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle' and method 'onClick'");
    target.tv_subtitle = Utils.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    viewTvSubtitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_right, "field 'ivTopRight' and method 'onClick'");
    target.ivTopRight = Utils.castView(view, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    viewIvTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only for its click, so the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_top_left, "method 'onClick'");
    viewTvTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.tv_selftitle = null;
    target.tv_subtitle = null;
    target.tvTopName = null;
    target.ivTopRight = null;

    // Removing the listeners drops the anonymous listeners, which hold the fragment, from views
    // that may outlive it.
    viewTvSelftitle.setOnClickListener(null);
    viewTvSelftitle = null;
    viewTvSubtitle.setOnClickListener(null);
    viewTvSubtitle = null;
    viewIvTopRight.setOnClickListener(null);
    viewIvTopRight = null;
    viewTvTopLeft.setOnClickListener(null);
    viewTvTopLeft = null;

    this.target = null;
  }
}

/*
 * Binds ClueListActivity's tab layout, pager and title fields through Butter Knife. It routes taps
 * on the top left text to doBack and taps on the top right image to showPopMenu. unbind, allowed
 * once, clears those fields and detaches both listeners.
 */
package com.talnodex.hqcrm.clue.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ClueListActivity_ViewBinding<T extends ClueListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the back listener; this view is not a field on the activity.
   */
  private View viewTopLeftText;

  private View viewTopRightImage;

  @UiThread
  public ClueListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'title'", TextView.class);
    // Only a method is bound here, so the view is looked up but not cast.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'doBack'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_image, "method 'showPopMenu'");
    viewTopRightImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed on as the anchor for the popup.
        target.showPopMenu(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tablayout = null;
    target.viewPager = null;
    target.title = null;

    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightImage.setOnClickListener(null);
    viewTopRightImage = null;

    this.target = null;
  }
}

/*
 * Connects ReceiptListActivity to its layout. The constructor fills the tab, pager, icon and title
 * fields and routes clicks on the icon and the back text through debouncing listeners to
 * onAddBtnClick and doBack. unbind clears those fields and detaches both listeners. A second
 * unbind call throws, because the first one nulls target.
 */
package com.talnodex.hqcrm.receipt.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.talnodex.mgm.R;

public class ReceiptListActivity_ViewBinding<T extends ReceiptListActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove their listeners.
   */
  private View viewTopLeftText;

  private View viewTopRightImage;

  @UiThread
  public ReceiptListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The top-right image is both a bound field and a click source, so it is looked up once and
    // then cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.top_right_image, "field 'ivRight' and method 'onAddBtnClick'");
    target.ivRight = Utils.castView(view, R.id.top_right_image, "field 'ivRight'", ImageView.class);
    viewTopRightImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBtnClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'doBack'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any repeated unbind fail at the check above
    // rather than touching cleared views.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ivRight = null;
    target.tv_title = null;

    viewTopRightImage.setOnClickListener(null);
    viewTopRightImage = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
  }
}

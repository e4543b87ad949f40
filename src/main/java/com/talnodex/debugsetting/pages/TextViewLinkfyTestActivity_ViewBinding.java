/*
 * Looks up the text view and input field of TextViewLinkfyTestActivity in source and stores them
 * in its fields, and routes taps on bt_button to its onClick; unbind undoes both and can run only
 * once.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

public class TextViewLinkfyTestActivity_ViewBinding<T extends TextViewLinkfyTestActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; the null check in unbind uses it to
   * reject a second call.
   */
  protected T target;

  private View viewButton;

  @UiThread
  public TextViewLinkfyTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view has another class, so binding stops at the first bad view.
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", ClickableLinksTextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    viewButton = Utils.findRequiredView(source, R.id.bt_button, "method 'onClick'");
    viewButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLink = null;
    target.etInput = null;

    // Removing the listener drops the anonymous class's captured target, so the button no longer
    // refers to the activity.
    viewButton.setOnClickListener(null);
    viewButton = null;

    this.target = null;
  }
}

/*
 * Connects a DebugSettingOptionActivity to its layout. The constructor looks up lv_options into
 * the activity's lvOptions field and routes taps on tv_back to the activity's onClick through a
 * listener that drops rapid repeat taps. unbind undoes both, and because target is cleared at its
 * end, a second call throws IllegalStateException.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * {@link DebugSettingOptionActivity}
 */
public class DebugSettingOptionActivity_ViewBinding<T extends DebugSettingOptionActivity>
        implements Unbinder {

  protected T target;

  /**
   * Kept only so that unbind can detach the listener from it.
   */
  private View backView;

  @UiThread
  public DebugSettingOptionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lvOptions =
        Utils.findRequiredViewAsType(source, R.id.lv_options, "field 'lvOptions'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");

    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvOptions = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

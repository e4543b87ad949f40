/*
 * Attaches PluginMessageDialog's four view fields and its two button handlers to views found in a
 * source view, and undoes all of this in unbind. Both buttons call the same onClickView, which
 * tells them apart by view id.
 */
package com.talnodex.im.plugin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.plugin.widget.CycleImageViewPager;
import com.talnodex.mgm.R;

public class PluginMessageDialog_ViewBinding<T extends PluginMessageDialog> implements Unbinder {
  protected T target;

  private View leftButtonView;

  private View rightButtonView;

  @UiThread
  public PluginMessageDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or wrong view type fails here, naming the field in the
    // message.
    target.pluginNameImageView = Utils.findRequiredViewAsType(source, R.id.plugin_name, "field 'pluginNameImageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.cycleImageViewPager = Utils.findRequiredViewAsType(source, R.id.cycle_viewpager, "field 'cycleImageViewPager'", CycleImageViewPager.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
    // Both button views are kept so that unbind can remove their listeners. The debouncing
    // listener drops a click that arrives right after another, so a double tap cannot start
    // PluginActivity twice.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClickView'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onClickView'");
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once: target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pluginNameImageView = null;
    target.titleView = null;
    target.cycleImageViewPager = null;
    target.contentTextView = null;

    // Removing the listeners stops later clicks from reaching the dialog after its fields are
    // cleared.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;

    this.target = null;
  }
}

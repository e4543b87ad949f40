/*
 * Looks up each view of the attachment page in the source view by its id, stores it in the
 * target's fields, and sends clicks on the status text to the target's downloadOrOpenFile. unbind
 * undoes all of this and may run only once, after the constructor: a second call finds target null
 * and throws.
 */
package com.talnodex.plugin.view.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.R;

/**
 * Wires the attachment page's views, and its download-or-open button to downloadOrOpenFile.
 */
public class FileAttachDetailActivity_ViewBinding<T extends FileAttachDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can take its click listener off again.
   */
  private View viewTvStoreStatus;

  @UiThread
  public FileAttachDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fileTypeView = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'fileTypeView'", ImageView.class);
    target.fileNameView = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileNameView'", TextView.class);
    target.fileSizeView = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSizeView'", TextView.class);
    // findRequiredView fails with this description if the layout lacks the id, and castView then
    // checks the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_store_status, "field 'operateView' and method 'downloadOrOpenFile'");
    target.operateView = Utils.castView(view, R.id.tv_store_status, "field 'operateView'", TextView.class);
    viewTvStoreStatus = view;
    // DebouncingOnClickListener drops taps that come right after one it has handled, so quick
    // repeated taps start downloadOrOpenFile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadOrOpenFile(v);
      }
    });
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_bar, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fileTypeView = null;
    target.fileNameView = null;
    target.fileSizeView = null;
    target.operateView = null;
    target.titleBarView = null;

    // Removing the listener stops the view from keeping the anonymous listener, and through it the
    // target, after unbind.
    viewTvStoreStatus.setOnClickListener(null);
    viewTvStoreStatus = null;

    this.target = null;
  }
}

/*
 * Binds the single image view after the shared base views, and clears it after them on unbind.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ImageMessageView_ViewBinding<T extends ImageMessageView> extends BaseMessageView_ViewBinding<T> {

  @UiThread
  public ImageMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind clears this.target.
    T target = this.target;

    super.unbind();

    target.imageView = null;
  }
}

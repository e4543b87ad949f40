/*
 * Binds the emoji view's GIF view, static image and description text on top of the base views. On
 * unbind, it clears all three after the base fields.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

import pl.droidsonroids.gif.GifImageView;

public class EmojiMessageView_ViewBinding<T extends EmojiMessageView> extends BaseMessageView_ViewBinding<T> {

  @UiThread
  public EmojiMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.giv = Utils.findRequiredViewAsType(source, R.id.emoji_gif, "field 'giv'", GifImageView.class);
    target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emoji_image, "field 'emojiImage'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.emoji_desc, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind, which sets this.target to null and throws if the bindings were
    // already cleared.
    T target = this.target;

    super.unbind();

    target.giv = null;
    target.emojiImage = null;
    target.tv = null;
  }
}

/*
 * Connects EmojiReceiveMessageView's GIF view, static image view and description text to the
 * layout ids emoji_gif, emoji_image and emoji_desc. Each lookup is required and type-checked, so a
 * mismatched layout fails at bind time.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

import pl.droidsonroids.gif.GifImageView;

public class EmojiReceiveMessageView_ViewBinding<T extends EmojiReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public EmojiReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.giv = Utils.findRequiredViewAsType(source, R.id.emoji_gif, "field 'giv'", GifImageView.class);
    target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emoji_image, "field 'emojiImage'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.emoji_desc, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Takes target into a local before super.unbind() runs, so the three fields can still be
    // nulled afterwards.
    T target = this.target;

    super.unbind();

    target.giv = null;
    target.emojiImage = null;
    target.tv = null;
  }
}

/*
 * Binds the five file-row views, including the content container, after the base binder has bound
 * the shared timestamp, avatar and name views. On unbind, it clears them after the base fields.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class FileMessageView_ViewBinding<T extends FileMessageView> extends BaseMessageView_ViewBinding<T> {

  @UiThread
  public FileMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // A missing id or a wrong view type in the layout fails here during construction, with a
    // message that names the field.
    target.fileTypeView = Utils.findRequiredViewAsType(source, R.id.chat_item_file_type, "field 'fileTypeView'", ImageView.class);
    target.fileNameView = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileNameView'", TextView.class);
    target.fileSizeView = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSizeView'", TextView.class);
    target.downloadStatusView = Utils.findRequiredViewAsType(source, R.id.tv_file_state, "field 'downloadStatusView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Kept in a local because super.unbind sets this.target to null.
    T target = this.target;

    super.unbind();

    target.fileTypeView = null;
    target.fileNameView = null;
    target.fileSizeView = null;
    target.downloadStatusView = null;
    target.contentView = null;
  }
}

/*
 * Extends the send-message binding with the text bubble, progress bar, status view and the two
 * icons, each found by id in source. statusView is looked up without a type cast because its field
 * is a plain View. unbind runs the parent's unbind and then clears all five fields.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class TextSendMessageView_ViewBinding<T extends TextSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
    @UiThread
    public TextSendMessageView_ViewBinding(T target, View source) {
        super(target, source);

        // A missing id or a view of the wrong type makes the lookup throw, and the quoted string
        // names the field in the error.
        target.tv = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'tv'", TextView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pb'", ProgressBar.class);
        target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
        target.iv_duang = Utils.findRequiredViewAsType(source, R.id.iv_duang, "field 'iv_duang'", ImageView.class);
        target.iv_group_notice = Utils.findRequiredViewAsType(source, R.id.iv_group_notice, "field 'iv_group_notice'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is held in a local before super.unbind(), and the five fields are nulled through
        // that local.
        T target = this.target;

        super.unbind();
        target.tv = null;
        target.pb = null;
        target.statusView = null;
        target.iv_duang = null;
        target.iv_group_notice = null;
    }
}

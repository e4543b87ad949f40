/*
 * Unbinder for NoticeMessageView: the constructor fills its timestampView and tv fields from views
 * found by id in source. unbind clears those fields and drops the target, so a second unbind call
 * throws IllegalStateException.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class NoticeMessageView_ViewBinding<T extends NoticeMessageView> implements Unbinder {
	protected T target;

	@UiThread
	public NoticeMessageView_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view is not a TextView, and
		// the quoted string names the field in that error.
		target.timestampView = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestampView'", TextView.class);
		target.tv = Utils.findRequiredViewAsType(source, R.id.group_change_text, "field 'tv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.timestampView = null;
		target.tv = null;

		this.target = null;
	}
}

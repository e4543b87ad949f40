/*
 * Binds ChattingActivity's annotated view fields to views found under a source view, and routes
 * clicks on the long-text container to clickBackLongTextView. The constructor fills every field,
 * and Utils throws if a required view is missing or of the wrong type. unbind reverses this once,
 * nulling the fields and removing the click listener.
 */
package com.talnodex.im.message_chatting.chatting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.message_chatting.chatting.widget.ChatGroupNoticeView;
import com.talnodex.mgm.R;

public class ChattingActivity_ViewBinding<T extends ChattingActivity> implements Unbinder {
  protected T target;

  /**
   * Held separately so unbind can still detach the listener after the target's own field has been
   * nulled.
   */
  private View viewBackLongTextContainer;

  @UiThread
  public ChattingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.message_container, "field 'messageContainerView'");
    target.messageContainerView = view;
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayoutView'");
    target.rootLayoutView = view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", ChattingTitleBarView.class);
    view = Utils.findRequiredView(source, R.id.back_long_text_container, "field 'mBackToLongTextViewContainer' and method 'clickBackLongTextView'");
    target.mBackToLongTextViewContainer = view;
    viewBackLongTextContainer = view;
    // DebouncingOnClickListener filters out repeated clicks posted in quick succession before the
    // target method is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackLongTextView(v);
      }
    });
    target.previeUrlCardContainer = Utils.findRequiredViewAsType(source, R.id.preview_url_card_container, "field 'previeUrlCardContainer'", FrameLayout.class);
    target.groupNoticeContainer = Utils.findRequiredViewAsType(source, R.id.group_notice_container, "field 'groupNoticeContainer'", ChatGroupNoticeView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageContainerView = null;
    target.rootLayoutView = null;
    target.titleBarView = null;
    target.mBackToLongTextViewContainer = null;
    target.previeUrlCardContainer = null;
    target.groupNoticeContainer = null;

    // The listener is removed through the held view, since the target field was cleared just
    // above.
    viewBackLongTextContainer.setOnClickListener(null);
    viewBackLongTextContainer = null;
  }
}

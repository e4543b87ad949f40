/*
 * Connects the fragment's recyclerView and loginStateView fields to views in the inflated layout,
 * and sends login_state clicks to clickLoginStateView through a debouncing listener. unbind undoes
 * these links, and a second call throws.
 */
package com.talnodex.im.conversation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.LoginStateView;
import com.talnodex.mgm.R;

public class ChatConversationListFragment_ViewBinding<T extends ChatConversationListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View loginStateClickView;

  @UiThread
  public ChatConversationListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.im_fragment_listview, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login_state, "field 'loginStateView' and method 'clickLoginStateView'");
    target.loginStateView = Utils.castView(view, R.id.login_state, "field 'loginStateView'", LoginStateView.class);
    loginStateClickView = view;
    // Each click goes through ButterKnife's debouncing listener before clickLoginStateView is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoginStateView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.loginStateView = null;

    loginStateClickView.setOnClickListener(null);
    loginStateClickView = null;

    this.target = null;
  }
}

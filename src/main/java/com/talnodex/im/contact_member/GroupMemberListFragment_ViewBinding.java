/*
 * Connects GroupMemberListFragment's view fields to the layout by id and sends clicks on the
 * back-to-top, add and delete views to quickToTop, addMember and removeMember. Each click goes
 * through a debouncing listener, and the three clickable views are kept so unbind can remove their
 * listeners. unbind nulls every bound field and the target, and a second call throws.
 */
package com.talnodex.im.contact_member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.SideBar;

public class GroupMemberListFragment_ViewBinding<T extends GroupMemberListFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are already cleared.
   */
  protected T target;

  /**
   * This view and the two below are kept only so unbind can remove their click listeners.
   */
  private View quickTopView;

  private View addMemberView;

  private View removeMemberView;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing or has the wrong type,
   * and the quoted text names the affected field or method.
   */
  @UiThread
  public GroupMemberListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_quick_top, "field 'mQuickTopView' and method 'quickToTop'");
    target.mQuickTopView = Utils.castView(view, R.id.tv_quick_top, "field 'mQuickTopView'", TextView.class);
    quickTopView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // calls quickToTop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quickToTop();
      }
    });
    target.mSortListView = Utils.findRequiredViewAsType(source, R.id.country_lvcountry, "field 'mSortListView'", ListView.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'clearEditText'", EditText.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'mSideBar'", SideBar.class);
    target.mCenterLetterText = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mCenterLetterText'", TextView.class);
    target.mOperateContainerView = Utils.findRequiredView(source, R.id.operate, "field 'mOperateContainerView'");
    view = Utils.findRequiredView(source, R.id.add, "field 'mAddMemberContainerView' and method 'addMember'");
    target.mAddMemberContainerView = view;
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMember(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteMemberContainerView' and method 'removeMember'");
    target.mDeleteMemberContainerView = view;
    removeMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeMember(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mQuickTopView = null;
    target.mSortListView = null;
    target.clearEditText = null;
    target.mSideBar = null;
    target.mCenterLetterText = null;
    target.mOperateContainerView = null;
    target.mAddMemberContainerView = null;
    target.mDeleteMemberContainerView = null;

    // Listeners are removed before the view references are dropped, so these views stop calling
    // back into the fragment.
    quickTopView.setOnClickListener(null);
    quickTopView = null;
    addMemberView.setOnClickListener(null);
    addMemberView = null;
    removeMemberView.setOnClickListener(null);
    removeMemberView = null;

    this.target = null;
  }
}

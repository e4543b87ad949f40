/*
 * View callbacks for contact selection: show a toast or a title, hide loading, show a list of
 * group items, or show the empty state.
 */
package com.talnodex.im.view;

import com.talnodex.im.model.entity.GroupItem;

import java.util.ArrayList;

public interface ContactSelectView {

  public void showToast(String value);

  public void showTitle(String value);

  public void hideLoading();

  public void showEmployees(ArrayList<GroupItem> data);

  public void showEmpty();
}

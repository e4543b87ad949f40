/*
 * Drives the list screen through the BizListView callbacks. setUpTabs checks view and create
 * permissions for orders or contracts, then sends the two tab labels, whether creating is allowed,
 * the tab tags and the selected tab. startCreate either asks the view to show the two create
 * choices or opens a new contract. The index methods pass a chosen tab straight to the view.
 */
package com.talnodex.hqcrm.BizList.presenter;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.BizList.util.BizPermissions;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the tab choices and create options of the list screen for bizType 1 or 2.
 */
public class BizListPresenter extends SearchBasePresenter<BizListPresenter.BizListView> {

  public interface BizListView {
    void setSelectedIndex(int index);
    void setSelections(int bizType, String... tags);
    void showCreateOptions(List<Integer> options);
    void showOptionLabels(String firstLevel, String secondLevel, boolean isShowAppend);
    void openNewContract();
  }

  /**
   * Example: setUpTabs(1, -1) without F_ORDER authority offers tags "1" and "2" and selects index
   * 1. With the authority, only "1" is offered and index 0 is selected, whatever was passed in.
   */
  public void setUpTabs(int bizTag, int defaultIndex) {
    switch (bizTag) {
      case 1:
        boolean hasOrderAuth = BizPermissions.hasAuthority("F_ORDER");
        boolean hasOrderCreateAuth = BizPermissions.canCreate("F_ORDER");

        getView().showOptionLabels(StringResolver.getString(R.string.wodedingdan),
                                   StringResolver.getString(R.string.quanbudingdan),
                                   hasOrderCreateAuth);

        if (hasOrderAuth) {
          getView().setSelections(bizTag, "1");
          defaultIndex = 0;
        } else {
          getView().setSelections(bizTag, "1", "2");
          // Only -1 is replaced here. Any other defaultIndex passed in is kept, even if it is out
          // of range for two tabs.
          if (defaultIndex == -1) {
            defaultIndex = 1;
          }
        }
        break;

      //ps:合同项目权限和订单一样
      case 2:
        boolean hasContractAuth = BizPermissions.hasAuthority("F_CONTRACT");
        boolean hasCreateAuth = BizPermissions.canCreate("F_CONTRACT");

        getView().showOptionLabels(StringResolver.getString(R.string.wodehetong),
                                   StringResolver.getString(R.string.quanbuhetong),
                                   hasCreateAuth);

        if (hasContractAuth) {
          getView().setSelections(bizTag, "1");
          defaultIndex = 0;
        } else {
          getView().setSelections(bizTag, "1", "2");
          if (defaultIndex == -1) {
            defaultIndex = 1;
          }
        }
        break;
    }

    // For a bizTag other than 1 or 2 nothing is set up, and defaultIndex, including -1, reaches
    // the view unchanged.
    getView().setSelectedIndex(defaultIndex);
  }

  public void startCreate(int bizType) {
    switch (bizType) {
      case 1:
        List<Integer> status = new ArrayList<>();
        status.add(R.string.shoudongxinjian);
        status.add(R.string.fuyongdingdan);
        getView().showCreateOptions(status);
        break;
      case 2:
        getView().openNewContract();
        break;
      default:
        // Unlike setUpTabs, an unknown bizType here throws.
        throw new RuntimeException("BizListActivity中的BizTag未定义");
    }
  }

  public void onIndexChanged(int index) {
    getView().setSelectedIndex(index);
  }

  /**
   * Has the same effect as onIndexChanged.
   */
  public void onIndexReset(int index) {
      getView().setSelectedIndex(index);
  }
}

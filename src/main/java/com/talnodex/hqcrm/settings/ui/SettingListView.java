package com.talnodex.hqcrm.settings.ui;

import com.talnodex.hqcrm.settings.model.PoolApplyScope;
import com.talnodex.lib.common.view.BaseView2;

import java.util.List;

/**
 * View contract for pages that list PoolApplyScope items through showItems.
 */
public interface SettingListView extends BaseView2 {
  void showItems(List<PoolApplyScope> items);

  /** Closes the page once its settings are saved. */
  void finish();
}

package com.talnodex.hqcrm.settings.ui;

import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.common.view.BaseView2;

import java.util.List;

/**
 * View contract for pages that list ConfigItem entries through showItems.
 */
public interface CustomerSettingListView extends BaseView2 {
  void showItems(List<ConfigItem> items);

  /** Closes the page once its settings are saved. */
  void finish();
}

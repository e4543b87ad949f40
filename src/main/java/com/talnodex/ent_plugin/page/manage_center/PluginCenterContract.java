/*
 * Defines the two sides of the plugin center screen. View2 holds the display calls a presenter
 * makes on the activity. Presenter holds what the activity calls for loading, paging, refreshing,
 * filter selection and returned results.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.content.Intent;

import com.talnodex.ent_plugin.data.entity.Plugin;

import java.util.List;

public interface PluginCenterContract {

  interface View2 {

    // 设置行业和排序的选项列表及默认的选择项
    void setSortOptions(String[] options, int selectedIndex);

    // 设置行业和排序的选项列表及默认的选择项
    void setIndustryOptions(String[] options, int activeIndex);

    // 显示排序条件
    void showSortLabel(String sortName);

    // 显示选择的行业
    void showIndustryLabel(String industryName);

    void showLoading();

    void hideLoading();

    // 展示插件列表
    void showPlugins(List<Plugin> plugins);

    // 显示toast消息
    void showToast(String msg);

    void setLoadMoreEnabled(boolean enabled);

    void appendPlugins(List<Plugin> plugins);

    void hideLoadMoreFooter();

    void stopRefreshing();

    void setKeyword(String keyword);

    void showConnectionError();
  }

  interface Presenter {

    // 加载数据
    void loadData();

    // 选择排序选项
    void selectSortOption(int idx);

    // 选择行业
    void selectIndustryOption(int idx);

    /**
     * Receives the data of a successful plugin manager result; PluginCenterActivity calls it only
     * with a non-null Intent.
     */
    void handleActivityResult(Intent data);

    void loadMore();

    void refresh();
  }
}

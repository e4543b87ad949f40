/*
 * Shows the plugin center screen: a refreshable, paged plugin list with sort and industry
 * drop-down filters, driven by a PluginCenterContract presenter that calls back through the View2
 * methods here. onCreate reads the intent, creates the presenter and adapter, registers with
 * EventBus, binds views, wires listeners and then requests the first load, in that order, because
 * the listeners use both presenter and adapter. Install, uninstall, enable, disable and rename
 * events arriving over EventBus trigger a refresh, which waits in needsRefresh until onResume
 * while the screen is in the background. Tapping a plugin opens its manager page, and that page's
 * result is passed back to the presenter.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.data.PluginEvent;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
import com.talnodex.ent_plugin.page.market.PluginMarketActivity;
import com.talnodex.ent_plugin.page.search.PluginSearchActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.menu_list.ItemClickListener;
import com.talnodex.widget.menu_list.MenuListWindow;
import com.talnodex.widget.menu_list.MenuState;
import com.talnodex.widget.menu_list.StatusChangeListener;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PluginCenterActivity extends UserTrackActivity
    implements PluginCenterContract.View2 {

  @BindView(R.id.tv_bottom_text)
  TextView tvBottomButton;

  @BindView(R.id.mlw_sort)
  MenuListWindow mlwSort;

  @BindView(R.id.mlw_industry)
  MenuListWindow mlwIndustry;

  @BindView(R.id.tv_sort)
  TextView tvSort;

  @BindView(R.id.iv_sort)
  ImageView ivSort;

  @BindView(R.id.tv_industry)
  TextView tvIndustry;

  @BindView(R.id.iv_industry)
  ImageView ivIndustry;

  @BindView(R.id.psl_status)
  HPageStatusLayout pslStatus;

  @BindView(R.id.rv_plugins)
  IRecyclerView rvPlugins;

  /**
   * Created in initPresenter before the views are bound, because initViews hands it to rvPlugins.
   */
  private PluginListAdapter adapter;

  /**
   * Read from the intent in parseIntent; decides whether the bottom market button is visible.
   */
  private boolean showBottomButton;

  private PluginCenterContract.Presenter presenter;

  /**
   * Created lazily on the first showLoading and reused afterwards.
   */
  private LoadingDialog loadingDialog;

  /**
   * Set when a plugin event arrives while the activity is not resumed; onResume consumes it with
   * one refresh, and loadData clears it before the initial load.
   */
  private boolean needsRefresh;

  private LoadMoreFooterView loadMoreFooter;

  /**
   * Starts the screen for a result; showButton travels as the param_show_bottom_button extra,
   * which parseIntent reads back.
   */
  public static void start(Activity activity, int requestCode, boolean showButton) {
    Intent intent = new Intent();
    intent.setClass(activity, PluginCenterActivity.class);
    intent.putExtra("param_show_bottom_button", showButton);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!parseIntent(savedInstanceState)) {
      finish();
    } else {
      initPresenter();
      initViews();
      loadData();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The flag is cleared before refreshing, so several events received in the background collapse
    // into a single refresh on return.
    if (needsRefresh) {
      needsRefresh = false;
      presenter.refresh();
    }
  }

  @Override
  protected void onDestroy() {
    // Paired with the register call in initPresenter. Keep the two together if either one moves.
    EventBus.getDefault()
        .unregister(this);
    super.onDestroy();
  }

  private boolean parseIntent(Bundle savedInstanceState) {
    // Defaults to true, so a caller that omits the extra gets the bottom button shown.
    showBottomButton =
        getIntent().getBooleanExtra("param_show_bottom_button", true);
    return true;
  }

  private void initPresenter() {
    presenter = new PluginCenterPresenter(this);
    adapter = new PluginListAdapter(this);
    EventBus.getDefault()
        .register(this);
  }

  private void initViews() {
    setContentView(R.layout.activity_plugin_center);
    ButterKnife.bind(this);

    tvBottomButton.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);

    rvPlugins.setLayoutManager(new LinearLayoutManager(this));
    rvPlugins.setIAdapter(adapter);

    // The footer is cast to LoadMoreFooterView so its load status can be read and set; a footer of
    // another type would throw ClassCastException here.
    loadMoreFooter = (LoadMoreFooterView) rvPlugins.getLoadMoreFooterView();

    initListeners();
  }

  private void initListeners() {
    // 菜单点击监听
    mlwSort.setClickListener(new ItemClickListener() {
      @Override
      public void onItemClick(int position) {
        presenter.selectSortOption(position);
      }
    });
    mlwSort.setStatusChangeListener(new StatusChangeListener() {
      @Override
      public void onStateChanged(MenuState state) {
        // OPENING counts as open, so the label turns red as soon as the menu starts expanding, not
        // only once it is fully shown; every other state restores the title colour and grey arrow.
        tvSort.setTextColor((state == MenuState.SHOWING || state == MenuState.OPENING)
            ? StringResolver.getColor(R.color.main_red)
            : StringResolver.getColor(R.color.common_title));
        ivSort.setImageResource((state == MenuState.SHOWING || state == MenuState.OPENING)
            ? R.drawable.arrow_red_down
            : R.drawable.arrow_gray_down);
      }
    });

    // 筛选行业点击监听
    mlwIndustry.setClickListener(new ItemClickListener() {
      @Override
      public void onItemClick(int position) {
        presenter.selectIndustryOption(position);
      }
    });
    mlwIndustry.setStatusChangeListener(new StatusChangeListener() {
      @Override
      public void onStateChanged(MenuState state) {
        tvIndustry.setTextColor((state == MenuState.SHOWING || state == MenuState.OPENING)
            ? StringResolver.getColor(R.color.main_red)
            : StringResolver.getColor(R.color.common_title));
        ivIndustry.setImageResource((state == MenuState.SHOWING || state == MenuState.OPENING)
            ? R.drawable.arrow_red_down
            : R.drawable.arrow_gray_down);
      }
    });

    adapter.setItemClickListener(new ItemSelectionListener<Plugin>() {
      @Override
      public void onItemSelected(int position, Plugin data) {
        openPluginManager(data);
      }
    });

    rvPlugins.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // A page is requested only when the footer allows it and the list already has rows, so an
        // empty list never asks for more; the footer switches to LOADING before the presenter is
        // called.
        if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {
          loadMoreFooter.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
          presenter.loadMore();
        }
      }
    });
    rvPlugins.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        presenter.refresh();
      }
    });
  }

  private void loadData() {
    needsRefresh = false;
    presenter.loadData();
  }

  /**
   * All five ids route here; iv_back finishes without setting a result.
   */
  @OnClick({R.id.iv_back, R.id.iv_search, R.id.ll_sort, R.id.ll_industry_filter, R.id.tv_bottom_text})
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.iv_search) {
      openSearch();
    } else if (id == R.id.ll_sort) {
      toggleSortMenu();
    } else if (id == R.id.ll_industry_filter) {
      toggleIndustryMenu();
    } else if (id == R.id.tv_bottom_text) {
      openMarket();
    }
  }

  /**
   * 业务事件本地事件监听
   */
  public void onEventMainThread(PluginEvent e) {
    // EventBus calls this on the main thread because of the onEventMainThread name, so
    // refreshPlugins can touch views directly.
    switch (e) {
      case INSTALL:
      case UNINSTALL:
      case ENABLE:
      case DISABLE:
      case UPDATE_ALIAS_NAME:
        refreshPlugins();
        break;
      default:
        break;
    }
  }

  private void refreshPlugins() {
    if (isResumed) {
      presenter.refresh();
    } else {
      // 当Activity处于后台时，等到返回前台时刷新
      needsRefresh = true;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 200, the one openPluginManager uses, is forwarded, and only with RESULT_OK
    // and a non-null Intent; results for search (2) and market (100) are not passed on.
    if (requestCode == 200 && resultCode == RESULT_OK
        && data != null) {
      presenter.handleActivityResult(data);
    }
  }

  @Override
  public void setSortOptions(String[] options, int activeIndex) {
    mlwSort.setItems(options, activeIndex);
    // activeIndex indexes options directly, so it must lie within the array; an out-of-range value
    // throws ArrayIndexOutOfBoundsException.
    tvSort.setText(options[activeIndex]);
  }

  @Override
  public void setIndustryOptions(String[] options, int activeIndex) {
    mlwIndustry.setItems(options, activeIndex);
    tvIndustry.setText(options[activeIndex]);
  }

  @Override
  public void showSortLabel(String label) {
    tvSort.setText(label);
  }

  @Override
  public void showIndustryLabel(String label) {
    tvIndustry.setText(label);
  }

  private void openSearch() {
    PluginSearchActivity.start(this, 2);
  }

  private void toggleSortMenu() {
    // The industry menu is closed first so that at most one drop-down is open; toggleIndustryMenu
    // mirrors this.
    mlwIndustry.reset();
    mlwSort.toggle();
  }

  private void toggleIndustryMenu() {
    mlwSort.reset();
    mlwIndustry.toggle();
  }

  private void openMarket() {
    PluginMarketActivity.start(this, 100, false);
  }

  @Override
  public void showLoading() {
    // Nothing is shown unless isAlive reports true, and the isShowing check makes repeated calls
    // show the dialog only once.
    if (isAlive()) {
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog(this);
      }
      if (!loadingDialog.isShowing()) {
        loadingDialog.show();
      }
    }
  }

  @Override
  public void hideLoading() {
    // Does nothing when showLoading never created the dialog or the dialog is already dismissed.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void showPlugins(List<Plugin> plugins) {
    // A null or empty list switches the page to EMPTY, otherwise to NORMAL; the adapter then
    // replaces its rows and treats null as an empty list.
    pslStatus.setStatus(
        CollectionUtils.isEmpty(plugins) ? PageStatus.EMPTY : PageStatus.NORMAL);
    adapter.setItems(plugins);
  }

  @Override
  public void showToast(String msg) {
    ToastUtils.show(this, msg);
  }

  private void openPluginManager(Plugin data) {
    PluginManagerActivity.start(this, 200, data.getPluginId());
  }

  @Override
  public void setLoadMoreEnabled(boolean enabled) {
    rvPlugins.setLoadMoreEnabled(enabled);
  }

  @Override
  public void appendPlugins(List<Plugin> plugins) {
    adapter.appendItems(plugins);
  }

  @Override
  public void hideLoadMoreFooter() {
    loadMoreFooter.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
  }

  @Override
  public void stopRefreshing() {
    rvPlugins.setRefreshing(false);
  }

  @Override
  public void showConnectionError() {
    pslStatus.setStatus(PageStatus.CONNECTION_FAILURE);
  }

  @Override
  public void setKeyword(String keyword) {
    adapter.setKeyword(keyword);
  }
}

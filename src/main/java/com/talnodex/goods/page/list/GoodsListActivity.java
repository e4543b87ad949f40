/*
 * Shows a paged list of goods with two drop-down status filters and routes the user's taps to a
 * presenter. onCreate stores the activity and fragment manager, inflates the layout, and attaches
 * or reuses the list fragment. It then builds a GoodsListPresenter that drives both this activity,
 * as the filter view, and the fragment, as the page-list view. Clicks on the header views and menu
 * picks go to the presenter, which calls back into the toggle, close and set-selection methods
 * here; row taps show the item's code in a toast.
 */
package com.talnodex.goods.page.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.common.page.page_list.PageListAdapter;
import com.talnodex.common.page.page_list.PageListFragment;
import com.talnodex.common.page.page_list.PageListViewHolder;
import com.talnodex.common.page.page_list.ViewHolderFactory;
import com.talnodex.goods.model.Goods;
import com.talnodex.goods.page.add.AddGoodsActivity;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.widget.menu_list.ItemClickListener;
import com.talnodex.widget.menu_list.MenuListWindow;
import com.talnodex.widget.menu_list.MenuState;
import com.talnodex.widget.menu_list.StatusChangeListener;

public class GoodsListActivity extends UserTrackActivity implements GoodsListContract.GoodsListContractView {

    /**
     * The menu's item positions index this array in setListFilterSelection and are passed
     * unchanged to the filter, so the order of entries matters; the strings are resolved once,
     * when the class is first loaded.
     */
    private static final String[] listFilterOptions = new String[] {
            StringResolver.getString(R.string.quanbuzhuangtai), StringResolver.getString(R.string.yishangjia), StringResolver.getString(R.string.yixiajia)
    };
    /**
     * Same scheme as the list options: a picked position labels tvSalesFilter and is passed
     * unchanged to the filter's sales status.
     */
    private static final String[] salesFilterOptions = new String[] {
            StringResolver.getString(R.string.quanbuzhuangtai), StringResolver.getString(R.string.cuxiaozhong), StringResolver.getString(R.string.zhengchang)
    };
    @BindView(R.id.tv_category_filter)
    TextView tvCategoryFilter;
    @BindView(R.id.iv_category_filter)
    ImageView ivCategoryFilter;
    @BindView(R.id.tv_list_filter)
    TextView tvListFilter;
    @BindView(R.id.iv_list_filter)
    ImageView ivListFilter;
    @BindView(R.id.tv_sales_filter)
    TextView tvSalesFilter;
    @BindView(R.id.iv_sales_filter)
    ImageView ivSalesFilter;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.mlw_list_filter)
    MenuListWindow mlwListFilter;
    @BindView(R.id.mlw_sales_filter)
    MenuListWindow mlwSalesFilter;

    /**
     * Kept so the anonymous view-holder factory can pass the activity as a Context, because inside
     * that class 'this' is the factory.
     */
    private Activity activity;
    private FragmentManager fragmentManager;
    private PageListFragment<Goods> listFragment;
    private GoodsListContract.GoodsListContractPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isDataValid()) {
            finish();
        }
        // The order matters: initViews reads fragmentManager and activity, so initFields must run
        // first.
        initFields();
        initViews();
        initData();
    }

    private boolean isDataValid() {
        return true;
    }

    private void initFields() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
    }

    private void initViews() {
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);

        // After the activity is recreated, the fragment manager restores the earlier fragment into
        // the container; reusing it avoids stacking a second list fragment on top.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_list_container);
        if (fragment != null && fragment instanceof PageListFragment) {
            listFragment = (PageListFragment<Goods>) fragment;
        } else {
            listFragment = PageListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_list_container, listFragment).commit();
        }

        // The presenter gets two views, this activity for the filter menus and the fragment for
        // paging, so both must exist before this line.
        presenter = new GoodsListPresenter(this, listFragment);

        // The adapter calls the factory once per row view it creates, and every holder is given a
        // listener that opens the goods detail for the tapped item.
        listFragment.setPresenterAndAdapter(presenter, new PageListAdapter<>(this, R.layout.view_goods_list_item_view, new ViewHolderFactory<Goods>() {
            @Override
            public PageListViewHolder<Goods> createHolder(View view) {
                final GoodsListViewHolder holder = new GoodsListViewHolder(activity, view);
                holder.setItemClickListener(new ItemSelectionListener<Goods>() {
                    @Override
                    public void onItemSelected(int position, Goods item) {
                        showGoodsDetail(item);
                    }
                });
                return holder;
            }
        }));

        mlwListFilter.setItems(listFilterOptions);
        // The header turns red, with a red arrow, while the menu is SHOWING or OPENING; every
        // other state turns it back to the gray title color and gray arrow.
        mlwListFilter.setStatusChangeListener(new StatusChangeListener() {
            @Override
            public void onStateChanged(MenuState newState) {
                tvListFilter.setTextColor(newState != MenuState.SHOWING && newState != MenuState.OPENING ?
                        StringResolver.getColor(R.color.common_title) : StringResolver.getColor(R.color.main_red));
                ivListFilter.setImageResource(newState != MenuState.SHOWING && newState != MenuState.OPENING ?
                        R.drawable.arrow_gray_down : R.drawable.arrow_red_down);
            }
        });
        mlwListFilter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The presenter updates the header label and the filter, then reloads from the
                // first page.
                presenter.onListFilterSelected(position);
            }
        });

        mlwSalesFilter.setItems(salesFilterOptions);
        mlwSalesFilter.setStatusChangeListener(new StatusChangeListener() {
            @Override
            public void onStateChanged(MenuState newState) {
                tvSalesFilter.setTextColor(newState != MenuState.SHOWING && newState != MenuState.OPENING ?
                        StringResolver.getColor(R.color.common_title) : StringResolver.getColor(R.color.main_red));
                ivSalesFilter.setImageResource(newState != MenuState.SHOWING && newState != MenuState.OPENING ?
                        R.drawable.arrow_gray_down : R.drawable.arrow_red_down);
            }
        });
        mlwSalesFilter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onSalesFilterSelected(position);
            }
        });
    }

    private void initData() {

    }

    @OnClick({R.id.iv_back, R.id.iv_category, R.id.ll_category_filter,
            R.id.ll_list_filter, R.id.ll_sales_filter, R.id.ll_filter,
            R.id.et_search, R.id.ll_create})
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        // Each of the eight bound views lands here; the id picks the action, and an unmatched id
        // does nothing.
        int vid = v.getId();

        if (vid == R.id.iv_back) {
            finish();
        } else if (vid == R.id.iv_category) {
            onCategoryClicked();
        } else if (vid == R.id.ll_category_filter) {
            presenter.onCategoryFilterClicked();
        } else if (vid == R.id.ll_list_filter) {
            presenter.onListFilterClicked();
        } else if (vid == R.id.ll_sales_filter) {
            presenter.onSalesFilterClicked();
        } else if (vid == R.id.ll_filter) {
            presenter.onFilterClicked();
        } else if (vid == R.id.et_search) {
            onSearchClicked();
        } else if (vid == R.id.ll_create) {
            openAddGoods();
        }
    }

    private void onSearchClicked() {

    }

    private void openAddGoods() {
        AddGoodsActivity.start(this);
    }

    private void onCategoryClicked() {

    }

    private void showGoodsDetail(Goods item) {
        // Shows the tapped item's code in a toast; item must not be null, or getCode throws.
        ToastUtils.show(this, "gotoGoodsDetailPage : " + item.getCode());
    }

    @Override
    public void toggleCategoryFilter() {

    }

    @Override
    public void closeCategoryFilter() {

    }

    @Override
    public void toggleListFilter() {
        // Called by the presenter, which then closes the other two menus, so at most one menu is
        // open after a header tap.
        mlwListFilter.toggle();
    }

    @Override
    public void closeListFilter() {
        // reset is how the presenter closes this menu when another header is tapped.
        mlwListFilter.reset();
    }

    @Override
    public void toggleSalesFilter() {
        mlwSalesFilter.toggle();
    }

    @Override
    public void closeSalesFilter() {
        mlwSalesFilter.reset();
    }

    @Override
    public void setListFilterSelection(int position) {
        // position must be 0 to 2, the size of listFilterOptions, or the array access throws.
        tvListFilter.setText(listFilterOptions[position]);
    }

    @Override
    public void setSalesFilterSelection(int position) {
        // The same 0 to 2 range applies, checked against salesFilterOptions.
        tvSalesFilter.setText(salesFilterOptions[position]);
    }
}

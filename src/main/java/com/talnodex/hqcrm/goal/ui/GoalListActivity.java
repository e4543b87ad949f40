/*
 * Hosts a tabbed screen of goals, one tab per GoalPeriod. onCreate builds a GoalItemPresenter from
 * the item passed to start and creates a GoalTabAdapter. It then binds the views and wires the
 * adapter into the ViewPager and TabLayout, and only after that starts the presenter. From then on
 * the presenter drives the screen through the GoalListView callbacks: title, tabs, add-button
 * visibility and load error. The add icon opens GoalAddEditActivity with request code 100; a
 * RESULT_OK from it, or any result carrying code 103, makes the presenter reload history.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.config.provider.DefaultSchedulerProvider;
import com.talnodex.hqcrm.crmcommon.adapter.BaseFragmentPagerAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.goal.datasource.GoalRepositoryImpl;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.entity.GoalPeriod;
import com.talnodex.hqcrm.goal.presenter.GoalItemPresenter;
import com.talnodex.lib.pageroute.Page;

import com.talnodex.mgm.R;

import java.util.List;

@Page("com.talnodex.hqcrm.goal.list")
public class GoalListActivity extends CRMBaseActivity implements GoalListView {
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_iv)
    ImageView topRightIv;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private GoalItemPresenter presenter;
    @BindView(R.id.fl_net_error)
    FrameLayout flNetError;
    private GoalTabAdapter pagerAdapter;

    /**
     * Puts item under the "PARAM_OBJ" extra that initPresenter reads back with getParcelableExtra,
     * so both sides must keep the same key.
     */
    public static void start(Context context, GoalItem item) {
        Intent intent = new Intent(context, GoalListActivity.class);
        intent.putExtra("PARAM_OBJ", item);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so presenter and adapter already exist
        // when views are bound; the extra read here is null if the activity was opened without
        // start.
        initPresenter();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_list);
        ButterKnife.bind(this);
        initViews();
        // Must come after bind and initViews, because presenter callbacks such as showTypes and
        // setAddVisibility touch the bound views and the attached adapter.
        presenter.initialize();
    }

    private void initPresenter() {
        presenter = new GoalItemPresenter(
                this,
                GoalRepositoryImpl.create(),
                UserInfo.getUserInfo(),
                (GoalItem) getIntent().getParcelableExtra("PARAM_OBJ"),
                DefaultSchedulerProvider.getInstance()
        );
        pagerAdapter = new GoalTabAdapter(getSupportFragmentManager());
    }

    private void initViews() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        // Keeps up to two pages on each side of the current one created, so switching to a nearby
        // tab doesn't rebuild its fragment.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        topActivityName.setText(R.string.title_activity_goal_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the add screen opened from onClick and reloads only on RESULT_OK. Result
        // code 103 reloads whatever request produced it, e.g. requestCode 7 with resultCode 103
        // still calls loadHistory.
        if (requestCode == 100 && resultCode == RESULT_OK){
            presenter.loadHistory();
        } else if (resultCode == 103){
            presenter.loadHistory();
        }
    }

    @OnClick({R.id.top_left_text, R.id.top_right_iv})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.top_left_text) {
            finish();
        } else if (i == R.id.top_right_iv) {
            // Request code 100 must match the check in onActivityResult so a saved goal triggers a
            // reload.
            GoalAddEditActivity.startAdd(this, 100);
        }
    }

    @Override
    public void setAddVisibility(int visibility) {
        // visibility is passed straight through, so callers must supply View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        topRightIv.setVisibility(visibility);
    }

    @Override
    public void showTypes(List<GoalPeriod> types) {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        pagerAdapter.setItems(types);
    }

    @Override
    public void showTitle(String title) {
        topActivityName.setText(title);
    }

    @Override
    public void showLoadError() {
        flNetError.setVisibility(View.VISIBLE);
        Toast toast = Toast.makeText(this, getString(R.string.goal_get_error_tips), Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    /**
     * Inner, non-static class, so getString in getPageTitle resolves against the activity.
     */
    class GoalTabAdapter extends BaseFragmentPagerAdapter {

        public GoalTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected BaseFragmentPagerAdapter.PagerFragment createFragment(int position) {
            return createGoalFragment(position);
        }

        protected GoalListFragment createGoalFragment(int position) {
            // Every position gets a new fragment with empty arguments; the fragment learns its
            // period only through bindData.
            return GoalListFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Date type 1 gives the season title and 2 the month title; any other value, e.g. 0 or
            // 3, falls through to the year title.
            switch (((GoalPeriod) getData(position)).getDateType()) {
                case 1:
                    return getString(R.string.goal_title_season);
                case 2:
                    return getString(R.string.goal_title_month);
                default:
                    return getString(R.string.goal_title_year);
            }
        }
    }
}

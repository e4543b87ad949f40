/*
 * Builds the project screen's pager of ProjectListFragment pages and keeps the title headers, the
 * pager and the child fragments in step. Users without opportunity access get two pages, created
 * with 0 and 1 and switched by tv_selftitle and tv_subtitle; all other users get the single page 0
 * under tvTopName. selectTab is the one place that records currentTab, marks the selected header
 * and tells each created child which page is active. It is reached from header clicks, page
 * changes and startup. currentTab is saved and restored so the same page reopens after recreation.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.widget.IndexViewPager;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectMainFragment extends BaseMainFragment implements ViewPager.OnPageChangeListener {


    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_selftitle)
    TextView tv_selftitle;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.viewpager)
    IndexViewPager viewpager;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * -1 means no page has been chosen yet. It changes only through selectTab, so with a single
     * page it stays -1.
     */
    private int currentTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored here so onActivityCreated sees it before picking the first page.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("currItem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewGroup = inflater.inflate(R.layout.fragment_project_main_layout, container, false);
        ButterKnife.bind(this, viewGroup);
        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // clear() keeps a repeated onActivityCreated from adding the pages twice.
        fragments.clear();
        fragments.add(ProjectListFragment.newInstance(0));
        tvTopName.setText(R.string.xiangmu);
        // Without opportunity access the list grows to two pages and the tab headers stay visible.
        // With access there is one page, and the plain title replaces the headers.
        if (!ProjectPermission.canAccessOpportunity()) {
            tvTopName.setVisibility(View.GONE);
            fragments.add(ProjectListFragment.newInstance(1));
        } else {
            tvTopName.setVisibility(View.VISIBLE);
            tv_selftitle.setVisibility(View.GONE);
            tv_subtitle.setVisibility(View.GONE);
        }
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // With no saved tab the last page opens: index 1 with two pages, index 0 with one.
        viewpager.setCurrentItem(currentTab >= 0 ? currentTab : fragments.size() - 1);
        viewpager.addOnPageChangeListener(this);
        // With two pages the limit is 1, so neither page is torn down while the other is shown.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        viewpager.setScanScroll(false);
        // Only the two-page layout has headers to mark.
        if (fragments.size() > 1) {
            selectTab(viewpager.getCurrentItem());
        }
        updateTopRightVisibility();
    }

    private void updateTopRightVisibility() {
        // The add button shows only for users allowed to create opportunities; tapping it opens
        // ProjectNewOrEditActivity.
        if (ProjectPermission.canCreateOpportunity()) {
            ivTopRight.setVisibility(View.VISIBLE);
        } else {
            ivTopRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are reapplied on every resume, not only when the view is built.
        ProjectNameLabels.applyProjectName(tv_selftitle);
        ProjectNameLabels.applyProjectName(tv_subtitle);
        ProjectNameLabels.applyProjectName(tvTopName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // currentTab is written before the superclass saves, and onCreate reads it back.
        outState.putInt("currItem", currentTab);
        super.onSaveInstanceState(outState);
    }

    private void selectTab(int pos) {
        // A single-page layout is ignored here, which leaves currentTab and the headers untouched.
        if (pagerAdapter.getCount() > 1) {
            currentTab = pos;
            // Only positions 0 and 1 change the header state; any other position leaves both
            // headers as they were.
            switch (pos) {
                case 0:
                    tv_selftitle.setSelected(true);
                    tv_subtitle.setSelected(false);
                    break;
                case 1:
                    tv_selftitle.setSelected(false);
                    tv_subtitle.setSelected(true);
            }
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                long itemId = pagerAdapter.getItemId(i);
                // Children are looked up by the tag the pager adapter gave them, so a page not yet
                // created is skipped. Each child found is cast to ProjectListFragment, which holds
                // because every page is one.
                final String tag = makeFragmentTag(viewpager.getId(), itemId);
                Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    ((ProjectListFragment) fragment).onTabSelected(pos);
                }
            }

        }

    }

    // Tag under which the pager adapter registers its child fragments
    private static String makeFragmentTag(int viewId, long id) {
        // With view id 42 and item id 1, the tag is android:switcher:42:1.
        return "android:switcher:" + viewId + ":" + id;
    }

    @OnClick({R.id.tv_top_left, R.id.iv_top_right, R.id.tv_selftitle, R.id.tv_subtitle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_left:
                activity.finish();
                break;
            case R.id.iv_top_right:
                startActivity(new Intent(activity, ProjectNewOrEditActivity.class));
                break;
            case R.id.tv_selftitle:
                // Header taps jump without animation and call selectTab directly, so the headers
                // and children update at once.
                viewpager.setCurrentItem(0, false);
                selectTab(0);
                break;
            case R.id.tv_subtitle:
                viewpager.setCurrentItem(1, false);
                selectTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 1 are ignored; the pager holds at most two pages.
        if (position >= 0 && position <= 1) {
            selectTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

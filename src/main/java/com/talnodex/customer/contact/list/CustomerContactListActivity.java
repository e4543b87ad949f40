/*
 * Shows customer contacts in a tabbed ViewPager. initView always puts the customer instance at
 * position 0, and adds a lead instance only when CustomerAuthority.canView() returns false. With
 * one page the tab strip is hidden and a plain title is shown instead; with two pages the tabs
 * appear. The top-left button closes the screen and the top-right one opens the create screen.
 */
package com.talnodex.customer.contact.list;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contacts.list.CustomerContactListFragment;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.fromcrm.ui2.FragmentListPagerAdapter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerContactListActivity extends BaseActivity {

    /**
     * Request code handed to the create screen in openCreate.
     */
    private static final int REQ_CREATE = 101;
    @BindView(R.id.tablayout)
    SmartTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;

    @Override
    public void initView() {
        setContentView(R.layout.activity_customer_contacts);
        ButterKnife.bind(this);

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(CustomerContactListFragment.newCustomerInstance());

        CustomerAuthority customerAuthority = new CustomerAuthority();

        if (!customerAuthority.canView()) {
            fragments.add(CustomerContactListFragment.newLeadInstance());
        }

        // Titles depend on position alone: position 0 gets one string resource, and every other
        // position gets the second.
        FragmentListPagerAdapter<BaseFragment> adapter = new FragmentListPagerAdapter<BaseFragment>(getSupportFragmentManager(), this, fragments) {

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? StringResolver.getString(R.string.wodelianxiren) : StringResolver.getString(R.string.quanbulianxiren);
            }
        };
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        if (adapter.getCount() == 1) {
            top_activity_name.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            top_activity_name.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty; the header clicks are wired through ButterKnife in initView.
     */
    public void setupListeners() {

    }

    public void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * Both header buttons land here through the generated binding. The analytics agent is told of
     * the click before the id is dispatched.
     */
    @OnClick({R.id.top_left_imgBtn, R.id.top_right})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.top_left_imgBtn) {
            closeActivity();
        } else if (id == R.id.top_right) {
            openCreate();
        }
    }

    private void openCreate() {
        //添加人员
        CustomerContactCreateOrUpdateActivity.startForActivity(this, 302
                , null, null, null, REQ_CREATE);
    }

    private void closeActivity() {
        finish();
    }

}

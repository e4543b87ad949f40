/*
 * Hosts the contract list screen: a tab bar over a pager of contract list fragments, with a back
 * action and a create action in the top bar. onCreate builds the presenter, the pager adapter and
 * the filter launcher before the views are bound. It then binds the views, joins the pager to the
 * tab bar, and lets the presenter decide which tabs are added and how the tab bar looks through
 * the BaseContractView callbacks. The filter panel is opened from a fragment through
 * showFilterPanel, and its result comes back through onActivityResult into the filter launcher.
 */
package com.talnodex.hqcrm.contract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.hqcrm.contract.presenter.ContractFilterPresenter;
import com.talnodex.hqcrm.crmcommon.adapter.FragmentListAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.log.AppLogger;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;
import com.talnodex.util.UrlParamUtils;

import com.talnodex.mgm.R;

import java.util.Map;

@Page("com.talnodex.hqcrm.agreement.list")
public class ContractListActivity extends CRMBaseActivity implements FilterListener, BaseContractView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TabLayout tablayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private FragmentListAdapter<ContractListFragment> pagerAdapter;
    private CommonFilterLauncher filterHelper;

    private ContractFilterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_list);

        // Must run before setupViews, which hands pagerAdapter to the pager, and before the final
        // updateView call, which needs the presenter to have this view attached.
        initComponents();

        ButterKnife.bind(this);

        setupViews();

        // Runs last so that the tabs and styling the presenter asks for through addMyFragment,
        // addSubFragment and styleTabLayout land on a pager already joined to the tab bar.
        presenter.updateView();
    }

    private void initComponents() {
        presenter = new ContractFilterPresenter();
        presenter.attachView(this);

        pagerAdapter = new FragmentListAdapter<>(getSupportFragmentManager(), this);

        filterHelper = new CommonFilterLauncher();
        // The launcher gets the presenter's filter items, and this activity, which is also the
        // FilterListener that receives changes in onFilterChanged.
        filterHelper.bindActivity(this, presenter.getFilterItems(), "test");
    }

    private void setupViews() {
        topRightText.setText(R.string.btn_new);

        // The create button is shown only when the F_CONTRACT CREATE permission is held; otherwise
        // GONE removes it from the layout so it takes no space.
        boolean hasAuthority = AuthorityManager.getInstance().hasPermission("F_CONTRACT", "CREATE");
        if (hasAuthority) {
            topRightText.setVisibility(View.VISIBLE);
        } else {
            topRightText.setVisibility(View.GONE);
        }

        viewPager.setAdapter(pagerAdapter);
        // Joining the tab bar to the pager makes each page the adapter holds appear as a tab.
        tablayout.setupWithViewPager(viewPager);
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                openContractModule();
                break;
            default:
                break;
        }
    }

    private void openContractModule() {
        String contractNew = Config.getCrmTemplateNewUrl("crm-contract", "", "", "", "", "");
        // Builds the new-contract address from the crm-contract template with empty arguments,
        // adds the contract parameter, and opens it through PluginLauncher.
        contractNew = UrlParamUtils.addParam(contractNew, "contract");
        PluginLauncher.launch(this, contractNew);
    }

    @Override
    public void addSubFragment() {
        // The subordinate tab passes list state 1 to its fragment, which hands it to its own
        // presenter.
        pagerAdapter.addFragment(ContractListFragment.newInstance(1, getString(R.string.title_activity_agreement_sub)));
    }

    @Override
    public void addMyFragment() {
        // The personal tab passes list state 0, as opposed to 1 for the subordinate tab.
        pagerAdapter.addFragment(ContractListFragment.newInstance(0, getString(R.string.title_activity_agreement_my)));
    }

    @Override
    public void styleTabLayout() {
        // A zero indicator height and the same color for selected and unselected text make the
        // tabs look like plain labels, and the margins are cleared.
        tablayout.setSelectedTabIndicatorHeight(0);
        int textColor = ContextCompat.getColor(this, R.color.content_text);
        tablayout.setTabTextColors(textColor, textColor);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tablayout.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
    }

    /**
     * Called from ContractListFragment.openFilter when that fragment's filter button is tapped.
     */
    public void showFilterPanel() {
        filterHelper.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, so the filter panel's result reaches filterHelper whatever
        // activity started it.
        filterHelper.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onFilterChanged(Map valueMap) {
        // A null map is skipped; otherwise the new filter values are only written to the log.
        if (valueMap != null) {
            AppLogger.log("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014",
                    valueMap.toString());
        }
    }
}

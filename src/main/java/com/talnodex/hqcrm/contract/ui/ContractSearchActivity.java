/*
 * Runs the shared CRM search screen over contracts in one of two modes, chosen by the launching
 * intent. startSpecified limits the search to a product code, an org code and a time range, while
 * startDefault searches all contracts. The mode stored in flag picks the item layout, the
 * presenter and the row holder. A picked row is shared through ContractShareHelper after the
 * keyboard is hidden.
 */
package com.talnodex.hqcrm.contract.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.base.ui.BasicAbstractSearchActivity.SearchHintItem;
import com.talnodex.hqcrm.contract.adapter.ContractAdapter;
import com.talnodex.hqcrm.contract.adapter.SpecifiedContractAdapter;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.contract.presenter.AgreementSearchHistoryPresenter;
import com.talnodex.hqcrm.contract.presenter.SpecifiedSearchHistoryPresenter;
import com.talnodex.hqcrm.crmcommon.presenter.SearchPresenter;
import com.talnodex.hqcrm.crmcommon.presenter.SearchTypePresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBasicSearchActivity;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ContractSearchActivity extends CRMBasicSearchActivity {

    /**
     * Intent key for the mode; its value is FLAG_SPECIFIED_CONTRACT or FLAG_DEFAULT.
     */
    private static final String FLAG = "param_flag";
    private static final int FLAG_SPECIFIED_CONTRACT = 22;
    private static final int FLAG_DEFAULT = 11;

    /**
     * Every filter is passed as an extra and read back in createPresenter and createHolder;
     * flagType reaches only the row holder.
     */
    public static void startSpecified(
            Activity activity,
            String allowedProductCode,
            String allowedOrgCode,
            String startTime,
            String endTime,
            int flagType
    ) {
        Intent intent = new Intent(activity, ContractSearchActivity.class);
        intent.putExtra(FLAG, FLAG_SPECIFIED_CONTRACT);
        intent.putExtra("param_product_code", allowedProductCode);
        intent.putExtra("param_org_code", allowedOrgCode);
        intent.putExtra("param_start_time", startTime);
        intent.putExtra("param_end_time", endTime);
        intent.putExtra("param_flag_type", flagType);
        activity.startActivity(intent);
    }

    public static void startDefault(Activity activity) {
        Intent intent = new Intent(activity, ContractSearchActivity.class);
        intent.putExtra(FLAG, FLAG_DEFAULT);
        activity.startActivity(intent);
    }

    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the mode is already set if the base class calls the hooks
        // below during its own creation; a missing extra falls back to FLAG_DEFAULT.
        flag = getIntent().getIntExtra(FLAG, FLAG_DEFAULT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getItemLayoutRes() {
        // The row layout must match the holder that createHolder builds for the same mode.
        return flag == FLAG_SPECIFIED_CONTRACT ? R.layout.item_specified_contract : R.layout.agreement_list_item;
    }

    @Override
    protected SearchPresenter<ContractEntity> createPresenter() {
        SearchTypePresenter<ContractEntity> presenter;
        if (flag == FLAG_SPECIFIED_CONTRACT) {
            Intent intent = getIntent();
            /**
             * 指定合同
             */
            presenter = new SpecifiedSearchHistoryPresenter(
                    intent.getStringExtra("param_product_code"),
                    intent.getStringExtra("param_org_code"),
                    intent.getStringExtra("param_start_time"),
                    intent.getStringExtra("param_end_time")
            );
        } else {
            /**
             * 全部合同
             */
            presenter = new AgreementSearchHistoryPresenter();
        }
        return presenter;
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.agreement_search_hint);
    }

    @Override
    public List<SearchHintItem> getSearchHintItems() {
        // Each entry pairs a label string with an icon.
        List<SearchHintItem> items = new ArrayList<>();
        items.add(new SearchHintItem(R.string.agreement_add_agreement_name, R.drawable.search_contract_name));
        items.add(new SearchHintItem(R.string.qianyueren, R.drawable.search_contract_person));
        items.add(new SearchHintItem(R.string.hetongjine, R.drawable.search_contract_amount));
        items.add(new SearchHintItem(R.string.suoshukehu, R.drawable.search_customer));
        return items;
    }

    @Override
    protected void onItemSelected(Object entity) {
        onContractSelected((ContractEntity) entity);
    }

    @Override
    protected int getSearchType() {
        return 0;
    }

    @Override
    protected Object createViewHolder(View root) {
        return createHolder(root);
    }

    @Override
    protected void bindItem(Object holder, Object o, int position) {
        // The holder was made by createHolder, so it is a ContractCallback; the raw cast is
        // narrowed again by bindHolder's parameter type.
        ContractCallback callback = (ContractCallback) holder;
        bindHolder(callback, (ContractEntity) o, position);
    }

    protected ContractCallback<ContractEntity> createHolder(View view) {
        ContractCallback<ContractEntity> viewHolder;
        if (flag == FLAG_SPECIFIED_CONTRACT) {
            Intent intent = getIntent();
            viewHolder = new SpecifiedContractAdapter.ViewHolder(
                    view,
                    intent.getStringExtra("param_product_code"),
                    intent.getIntExtra("param_flag_type", 111)
            );
        } else {
            viewHolder = new ContractAdapter.ViewHolder(view, false);
        }
        return viewHolder;
    }

    protected void bindHolder(ContractCallback<ContractEntity> callback, ContractEntity entity, int position) {
        // Filling the row is left entirely to the holder's accept; subclasses may override this to
        // bind differently.
        callback.accept(entity);
    }

    protected void onContractSelected(ContractEntity entity) {
        // The keyboard is hidden first, before the contract is handed to ContractShareHelper.
        hideKeyboard();
        ContractShareHelper.shareContract(this, entity);
    }
}

/*
 * Builds the statistics rows on one customer's detail screen and reloads them on request.
 * onRefresh fetches a StatisticsSummary by customer name, maps it through buildItems into StatItem
 * rows, and hands them to the view on the main thread. Each row carries a formatted value and unit
 * plus a Runnable that opens a list or detail screen scoped to this customer. The presenter
 * registers on EventBus when constructed and must be detached to unregister; a RefreshEvent of
 * type 1 repeats onRefresh.
 */
package com.talnodex.hqcrm.customer.presenter;

import android.app.Activity;
import android.content.Intent;

import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.customer.model.StatItem;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.customer.ui.CustomerListView2;
import com.talnodex.hqcrm.customer.ui.ProjectListActivity;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.partner.ui.PartnerListActivity;
import com.talnodex.hqcrm.project.event.RefreshEvent;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.project.repo.entity.StatisticsSummary;
import com.talnodex.hqcrm.project.repo.entity.StatisticsSummary.TotalAmount;
import com.talnodex.hqcrm.project.ui.ProjectDetailFragmentActivity;
import com.talnodex.hqcrm.receipt.ui.ReceiptListActivity;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailPresenter3 extends SearchBasePresenter<CustomerListView2> {
    /**
     * Name and code are fixed at construction and go into every navigation a row starts; only the
     * name is used to fetch the summary.
     */
    private String customerName;
    private String customerCode;
    /**
     * Read when a row is tapped rather than when rows are built, so a later setDetail call still
     * affects rows already shown.
     */
    private boolean detailFlag;
    private CustomerApiWrapper repository = CrmFactory.createCustomerApi();

    public CustomerDetailPresenter3(CustomerListView2 view, String name, String code) {
        super(view);
        this.customerName = name;
        this.customerCode = code;

        EventBus.getDefault().register(this);
    }

    public void setDetail(boolean detailFlag) {
        this.detailFlag = detailFlag;
    }

    @Override
    public void onRefresh() {
        // Both the success path and errorHandler call setRefreshing(false), so the refresh
        // indicator stops either way.
        repository.getProjectInfo(customerName)
                .map(new Function<StatisticsSummary, List<StatItem>>() {
                    @Override
                    public List<StatItem> apply(@NonNull StatisticsSummary statisticsSummary) throws Exception {
                        return buildItems(statisticsSummary);
                    }
                })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Consumer<List<StatItem>>() {
                    @Override
                    public void accept(List<StatItem> items) throws Exception {
                        getView().setRefreshing(false);
                        getView().showCustomers(items);
                    }
                }, errorHandler());
    }

    /**
     * Rows come in a fixed order: receipts, contract, cost, order, project, partner. Receipts and
     * partner are always present and the other four depend on permission checks, so the list has
     * two to six rows.
     */
    private List<StatItem> buildItems(StatisticsSummary summary) {
        List<StatItem> result = new ArrayList<StatItem>();

        // Taken once and captured by every row's Runnable, so all rows start their screens from
        // this activity.
        final Activity activity = getActivity2();

        // receipt
        AmountText text = formatAmount(summary.getReceipts());
        result.add(new StatItem(R.drawable.detail_payment,
                StringResolver.getString(R.string.huikuan), text.amount, text.unit, new Runnable() {
            @Override
            public void run() {
                ReceiptListActivity.startForCustomer(activity, customerName, customerCode, detailFlag);
            }
        }));

        // contract
        if (ProjectPermission.hasContractModule()) {
            // The contract, cost and order rows all open ProjectDetailFragmentActivity and differ
            // only in intent_fragment_id: contract 2, cost 1, order 3.
            text = formatAmount(summary.getContract());
            result.add(new StatItem(R.drawable.detail_contract,
                    StringResolver.getString(R.string.hetong), text.amount, text.unit, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, ProjectDetailFragmentActivity.class);
                    intent.putExtra("intent_fragment_id", 2);
                    putCustomerExtras(intent);
                    activity.startActivity(intent);
                }
            }));
        }

        // cost
        if (ProjectPermission.hasExpenseModule()) {
            text = formatAmount(summary.getExpense());
            result.add(new StatItem(R.drawable.detail_cost,
                    StringResolver.getString(R.string.feiyong), text.amount, text.unit, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, ProjectDetailFragmentActivity.class);
                    intent.putExtra("intent_fragment_id", 1);
                    putCustomerExtras(intent);
                    activity.startActivity(intent);
                }
            }));
        }

        // order
        if (ProjectPermission.hasOrderModule()) {
            text = formatAmount(summary.getOrder());
            result.add(new StatItem(R.drawable.detail_order,
                    StringResolver.getString(R.string.dingdan), text.amount, text.unit, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, ProjectDetailFragmentActivity.class);
                    intent.putExtra("intent_fragment_id", 3);
                    putCustomerExtras(intent);
                    activity.startActivity(intent);
                }
            }));
        }

        // project
        boolean hasProject = AuthorityManager.getInstance().hasPermission("M_PROJECT");
        if (hasProject) {
            result.add(new StatItem(R.drawable.customer_job_content_project,
                    StringResolver.getString(R.string.xiangmu), formatCount(summary.getProject()), StringResolver.getString(R.string.ge), new Runnable() {
                @Override
                public void run() {
                    ProjectListActivity.start(activity, customerName, customerCode, detailFlag);
                }
            }));
        }

        // partner
        result.add(new StatItem(R.drawable.detail_partner,
                StringResolver.getString(R.string.partner), formatCount(summary.getPartner()), StringResolver.getString(R.string.jia), new Runnable() {
            @Override
            public void run() {
                PartnerListActivity.start(activity, customerName, customerCode, detailFlag);
            }
        }));

        return result;
    }

    /**
     * Amounts of 10000 or more are divided by 10000 and shown with R.string.wanyuan: 25000 becomes
     * MoneyFormatter.format(2.5) and 10000 becomes format(1). Below that, as with 9999, the value
     * is formatted as is with R.string.yuan.
     */
    private AmountText formatAmount(TotalAmount amount) {
        AmountText result = new AmountText();

        double value = amountOf(amount);
        if (value >= 10000) {
            result.unit = StringResolver.getString(R.string.wanyuan);
            result.amount = MoneyFormatter.format(value / 10000);
            return result;
        }

        result.unit = StringResolver.getString(R.string.yuan);
        result.amount = MoneyFormatter.format(value);
        return result;
    }

    private double amountOf(TotalAmount amount) {
        // A missing amount counts as 0, so a summary field that is absent still produces a row
        // showing zero in the R.string.yuan unit.
        return amount == null ? 0 : amount.total;
    }

    /**
     * Drops everything from the decimal point on, cutting rather than rounding: 12.0 gives "12",
     * 3.7 gives "3", and a null total gives "0".
     */
    private String formatCount(TotalAmount total) {
        String count = total == null ? "0" : Double.toString(total.total);
        if (count.contains(".")) {
            count = count.substring(0, count.indexOf("."));
        }
        return count;
    }

    /**
     * Shared by the three ProjectDetailFragmentActivity rows so they carry the same customer
     * extras, including the current detailFlag.
     */
    private void putCustomerExtras(Intent intent) {
        intent.putExtra("key_customer_data", "flag_customer_data");
        intent.putExtra("intent_customer_name", customerName);
        intent.putExtra("intent_customer_code", customerCode);
        intent.putExtra("is_customer_detail", detailFlag);
    }

    /**
     * Shows the message and stops the refresh indicator; rows already shown are kept.
     */
    private Consumer<Throwable> errorHandler() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showToast(throwable.getMessage());
                getView().setRefreshing(false);
            }
        };
    }

    @Override
    public void detach() {
        super.detach();
        // Unregistering pairs with the registration in the constructor, so this presenter stops
        // receiving RefreshEvent once detached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Formatted amount and its unit string, passed from formatAmount to the StatItem constructor.
     */
    static class AmountText {
        String amount;
        String unit;
    }

    /**
     * greenrobot EventBus delivers to public onEvent methods by parameter type; events of any type
     * other than 1 are ignored.
     */
    public void onEvent(RefreshEvent event) {
        if (event.getType() == 1) {
            onRefresh();
        }
    }
}

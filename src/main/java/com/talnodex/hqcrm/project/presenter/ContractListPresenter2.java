/*
 * Loads the contracts shown for either a customer or a project and hands them, with their total
 * amount, to a ContractListView. setParams must run before loadContracts, because source picks the
 * backend call and projectId or customerId is its argument. The summary is fetched and mapped to
 * ContractItem rows on the io scheduler, then delivered on the main thread, with the total carried
 * across in the volatile totalAmount field. toContractItem and the two product-name helpers shape
 * each row, and a failure in fetching or mapping ends in the shared error consumer.
 */
package com.talnodex.hqcrm.project.presenter;

import cn.common.format.DateFormatter;
import cn.common.format.MoneyFormatter;

import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;
import com.talnodex.hqcrm.project.ui.adapter.ContractListAdapter.ContractItem;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.log.AppLogger;
import com.talnodex.util.NumberParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class ContractListPresenter2 extends BasePresenter<ContractListPresenter2.ContractListView> {

    private final static String TAG = ContractListPresenter2.class.getSimpleName();

    private String projectId;

    private String customerId;

    /**
     * isCustomerSource compares this against flag_customer_data. Any other value, including null,
     * selects the project path.
     */
    private String source;

    private ProjectDetailRepo projectRepo = new ProjectDetailRepo();

    private CustomerApiWrapper customerService = CrmFactory.getCustomerApi();

    /**
     * Written in the map step on an io thread and read in the main-thread subscriber, which is why
     * it is volatile. It keeps the last summary's value between loads.
     */
    private volatile double totalAmount = 0;

    public void setParams(String projectId,String customerId,String source) {
        this.projectId = projectId;
        this.customerId = customerId;
        this.source = source;
    }

    public void loadContracts() {
        createContractObservable().map(new Function<ContractSummary, List<ContractItem>>() {
            @Override
            public List<ContractItem> apply(@NonNull ContractSummary summary) throws Exception {
                totalAmount = summary.getTotalMoney();
                List<ContractSummary.Contract> contracts = summary.getContracts();

                List<ContractItem> items = new ArrayList<>();

                // A null or empty contract list gives an empty item list, so the view still gets
                // showContracts with the total.
                if (contracts != null && !contracts.isEmpty()) {
                    for (ContractSummary.Contract contract : contracts) {
                        items.add(toContractItem(contract));
                    }
                }
                return items;
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override public void accept(@NonNull Disposable disposable) throws Exception {
                        // Skips the loading dialog if the subscription was already disposed before
                        // it started.
                        if (!disposable.isDisposed()) {
                            getView().showLoadingDialog();
                        }
                    }
                })
                .subscribe(new Consumer<List<ContractItem>>() {

                    @Override
                    public void accept(List<ContractItem> items) throws Exception {
                        ContractListView view = getView();
                        // The view may have detached while the request ran, and in that case
                        // nothing is shown.
                        if (view != null) {
                            view.hideLoading();
                            view.showContent();
                            view.showContracts(items, totalAmount);
                        }
                    }
                }, createErrorConsumer());
    }

    private io.reactivex.Single<ContractSummary> createContractObservable() {
        // The customer path returns the wrapper's Single directly. The project path wraps the
        // blocking repo call in fromCallable so it runs lazily on the io scheduler chosen by
        // loadContracts.
        return isCustomerSource()? customerService.getExpenseInfo(customerId): io.reactivex.Single.fromCallable(new Callable<ContractSummary>() {
            @Override
            public ContractSummary call() throws Exception {
                return loadSummary();
            }

            private ContractSummary loadSummary() throws Exception {
                return projectRepo.getProjectSummary(projectId);
            }
        });
    }

    @android.support.annotation.NonNull private ContractItem toContractItem(
            ContractSummary.Contract contract) {
        ContractItem item = new ContractItem();
        item.setContractNo(contract.getId());

        // Each parse sits in its own try, so a malformed field is logged and left unset while the
        // rest of the item is still filled. For example, a status of "2" gives approve count 2 and
        // the text from getApproveStatusText(2).
        try {
            int approveStatus = Integer.parseInt(contract.getCurrentApproveStatus());
            item.setApproveCount(approveStatus);
            item.setApproveStatus(ContractSummary.getApproveStatusText(approveStatus));
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        item.setRemark(contract.getApproveId());
        // One pattern instance serves both date fields below. A millisecond string is parsed to a
        // long and printed as year-month-day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            long serviceEndDate = Long.parseLong(contract.getServiceEndDate());
            item.setSourceNote(format.format(new Date(serviceEndDate)));
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }

        item.setEntName(contract.getName());
        item.setSource(contract.getSignEmployeeName());
        item.setEndTime(format.format(new Date(NumberParser.toLong(contract.getSignDate()))));
        item.setMoney(MoneyFormatter.format(NumberParser.toDouble(contract.getTotalPrice())));
        fillContractNames(item, contract.getProducts());
        // Both lines share one catch, so a bad createdOn also skips the employee lookup, and any
        // exception from the lookup is logged rather than thrown.
        try {
            item.setCreateUser(DateFormatter.formatDateTime(Long.parseLong(contract.getCreatedOn())));
            item.setCreateTime(EmployeeManager.getEmployeeCache().getEmployee(contract.getCreatedBy()).getName());
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        item.setOrgName(contract.getProjectName());

        return item;
    }

    private void fillContractNames(ContractItem item, List<ContractSummary.Contract.ContractProduct> products) {
        StringBuilder builder = new StringBuilder();
        // With null products setProduct is never called. An empty list sets an empty string.
        if (products != null) {
            appendContractNames(products, builder, products.size());
            item.setProduct(builder.toString());
        }
    }

    private void appendContractNames(List<ContractSummary.Contract.ContractProduct> products, StringBuilder builder,
            int size) {
        // More than three products show only the first three, with 等 after the third, so A, B, C,
        // D, E becomes A,B,C等. Three or fewer are joined by commas with no trailing separator, so
        // A, B becomes A,B.
        if (size > 3) {
            for (int i = 0; i < 3; i++) {
                ContractSummary.Contract.ContractProduct p = products.get(i);
                if (i == 2) {
                    builder.append(p.getProductName()).append("等");
                } else {
                    builder.append(p.getProductName()).append(",");
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                ContractSummary.Contract.ContractProduct p = products.get(i);
                if (i == size - 1) {
                    builder.append(p.getProductName());
                } else {
                    builder.append(p.getProductName()).append(",");
                }
            }
        }
    }

    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            // Reached when the fetch or the mapping fails. The view is null-checked here as it is
            // in the success path.
            @Override public void accept(Throwable e) throws Exception {
                ContractListView view = getView();
                if (view != null) {
                    view.hideLoading();
                    view.showError(e.getMessage());
                }
            }
        };
    }

    public boolean isCustomerSource(){
        // Calling equals on the literal means a null source simply returns false.
        return "flag_customer_data".equals(source);
    }
    /**
     * Implemented by the screen. The success and error callbacks reach it on the main thread
     * through observeOn.
     */
    public interface ContractListView{
        void showContracts(List<ContractItem> items, double totalMoney);

        void showError(String message);

        void showLoadingDialog();

        void showContent();

        void hideLoading();
    }

}

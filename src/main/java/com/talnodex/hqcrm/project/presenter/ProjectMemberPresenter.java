/*
 * Loads a list of expenses for either a customer or a project and shows them, with their formatted
 * total, through a ProjectMemberView. setParams must run before onRefresh, because source picks
 * between the customer API and the project budget repo. The fetch and the mapping into CastData
 * rows run on the io scheduler, and ProjectMemberSummary carries the total and the rows to the
 * main-thread subscriber. fillMember builds one row per expense and tolerates malformed fields.
 */
package com.talnodex.hqcrm.project.presenter;

import cn.common.format.DateFormatter;
import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;
import com.talnodex.hqcrm.project.repo.entity.ExpenseList;
import com.talnodex.hqcrm.project.ui.adapter.CastListAdapter.CastData;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.log.AppLogger;
import com.talnodex.util.DateUtils;
import com.talnodex.util.NumberParser;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProjectMemberPresenter extends SearchBasePresenter<ProjectMemberPresenter.ProjectMemberView>  {

    private final static String TAG = ProjectMemberPresenter.class.getSimpleName();

    private String projectId;

    private String customerId;

    /**
     * flag_customer_data selects the customer API. Any other value, including null, selects the
     * project budget.
     */
    private String source;

    private ProjectDetailRepo projectRepo = new ProjectDetailRepo();

    private CustomerApiWrapper customerService = CrmFactory.getCustomerApi();

    public void setParams(String projectId,String customerId,String source) {
        this.projectId = projectId;
        this.customerId = customerId;
        this.source = source;
    }


    @Override public void onRefresh() {
        loadProjectObservable().map(new Function<ExpenseList, ProjectMemberSummary>() {
            @Override
            public ProjectMemberSummary apply(@NonNull ExpenseList expenseList) throws Exception {
                ProjectMemberSummary summary = new ProjectMemberSummary();
                // The formatted total is stored in summary.name, which showList receives as its
                // totalAmount argument.
                summary.name = MoneyFormatter.format(NumberParser.toDouble(expenseList.getTotalMoney()));
                List<ExpenseList.Expense> expenses = expenseList.getExpenseList();
                List<CastData> items = new ArrayList<>();
                // A null or empty expense list still shows the total, with an empty row list.
                if (expenses != null && !expenses.isEmpty()) {
                    for (ExpenseList.Expense expense : expenses) {
                        fillMember(items, expense);
                    }
                }
                summary.members = items;
                return summary;
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override public void accept(@NonNull Disposable disposable) throws Exception {
                        // The loading dialog is skipped if the subscription was disposed before it
                        // began.
                        if (!disposable.isDisposed()) {
                            getView().showLoadingDialog();
                        }
                    }
                })
                .subscribe(new Consumer<ProjectMemberSummary>() {

                    @Override
                    public void accept(@NonNull ProjectMemberSummary summary) throws Exception {
                        ProjectMemberView view = getView();
                        // The view may have detached during the request, and then the result is
                        // dropped.
                        if (view != null) {
                            view.hideLoading();
                            view.showList(summary.name,summary.members);
                        }
                    }
                }, createErrorConsumer());


    }

    private io.reactivex.Single<ExpenseList> loadProjectObservable(){
        // The customer Single is returned as is. The project path defers the blocking budget call
        // with fromCallable so it runs on the io scheduler set in onRefresh.
        return isCustomerSource() ? customerService.getWorkContent(customerId) : io.reactivex.Single.fromCallable(new Callable<ExpenseList>() {
            @Override
            public ExpenseList call() throws Exception {
                return loadBudget();
            }

            public ExpenseList loadBudget() throws Exception {
                return projectRepo.getProjectBudget(projectId);
            }
        });
    }

    private void fillMember(List<CastData> items, final ExpenseList.Expense expense) {
        CastData castData = new CastData();
        castData.setCastId(expense.getId());
        // A non-numeric approve status is logged and leaves the status and approve text unset, but
        // the row is still added.
        try {
            castData.setStatus(Integer.parseInt(expense.getCurrentApproveStatus()));
            castData.setApproveInfo(ContractSummary.getApproveStatusText(castData.getStatus()));
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        // Looks up the creator by user code in the employee data. When nothing matches, the
        // creator name stays unset.
        Employee creator = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, expense.getCreatedBy());
        if (creator != null) {
            castData.setCreatorName(creator.getName());
        }
        // The amount is parsed, formatted as money and suffixed with the R.string.yuan text.
        castData.setMoney(MoneyFormatter.format(NumberParser.toDouble(expense.getMoney()))+ StringResolver.getString(R.string.yuan));
        // happenTime and createdOn are millisecond strings. Both share one catch, so a bad
        // happenTime also skips the second line.
        try {
            castData.setCastTime(DateUtils.formatTime(Long.parseLong(expense.getHappenTime()), "yyyy-MM-dd HH:mm"));
            castData.setCreatorDept(DateFormatter.formatDateTime(Long.parseLong(expense.getCreatedOn())));
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        castData.setRemark(expense.getExpenseTarget());
        castData.setNote(expense.getApproveId());
        ConfigItem type = expense.getType();
        // Without a type, the row gets no type value or cancelled flag. A deletedFlag of 1 marks
        // it cancelled, and any other value does not.
        if (type != null) {
            castData.setType(type.getValue());
            castData.setCancelled(type.getDeletedFlag() == 1);
        }
        castData.setExpenseCode(expense.getExpenseCode());
        ExpenseList.Expense.ExpenseProject project = expense.getProject();
        if (project != null) {
            castData.setOwnerName(project.getName());
        }

        items.add(castData);
    }

    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override public void accept(Throwable e) throws Exception {
                ProjectMemberView view = getView();
                if (view != null) {
                    // Shows the message before hiding loading, and does nothing if the view has
                    // gone.
                    view.showError(e.getMessage());
                    view.hideLoading();
                }
            }
        };
    }

    /**
     * Holder that lets the map step return the total and the rows as one value.
     */
    private static class ProjectMemberSummary {
        private String name;
        private List<CastData> members;
    }

    public boolean isCustomerSource(){
        return "flag_customer_data".equals(source);
    }

    public interface ProjectMemberView{
        void showList(String totalAmount, List<CastData> members);
        void showError(String message);
        void showLoadingDialog();
        void hideLoading();
    }

}

/*
 * Loads a customer list for a fixed key and list type and shows it in the view. onRefresh fetches
 * the items, fills in employee display names from EmployeeManager, shows a loading dialog while
 * the request runs, and hands the list to the view on the main thread. A ProjectEntity event
 * arriving on EventBus only sets a dirty flag; the next onResume reacts by turning the view's
 * refreshing state on. Registration happens in the constructor and unregistration in detach, so
 * the two calls must pair up.
 */
package com.talnodex.hqcrm.customer.presenter;

import android.text.TextUtils;

import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.customer.model.ProjectItem;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.customer.ui.CustomerView;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.lib.common.utils.StringUtils2;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CustomerListPresenter extends SearchBasePresenter<CustomerView> {
    private String listKey;
    private int listType;
    private CustomerApiWrapper repository = CrmFactory.createCustomerApi();

    public CustomerListPresenter(CustomerView view, String key, int type) {
        super(view);
        // Key and type are passed unchanged to listCustomers on every refresh.
        this.listKey = key;
        this.listType = type;

        EventBus.getDefault().register(this);
    }

    /**
     * Only records that some project changed; nothing is reloaded here, the flag is acted on in
     * onResume.
     */
    public void onEvent(ProjectEntity event) {
        dirty = true;
    }

    private boolean dirty;

    @Override
    public void onResume() {
        super.onResume();
        // The dirty flag is cleared on every resume whether or not it was set, so a change is
        // reacted to at most once.
        if (dirty) {
            getView().setRefreshing(true);
        }

        dirty = false;
    }

    @Override
    public void onRefresh() {
        // Registered through addDisposable so the request is tracked with the presenter's other
        // subscriptions.
        addDisposable(repository.listCustomers(listKey, listType)
                .doOnSuccess(new Consumer<List<ProjectItem>>() {
                    @Override
                    public void accept(@NonNull List<ProjectItem> projectItems) throws Exception {
                        // Runs before the items reach the view, so showData receives items whose
                        // names are already filled in.
                        EmployeeManager manager = EmployeeManager.getInstance();
                        for (ProjectItem item : projectItems) {
                            if (null == item) {
                                continue;
                            }

                            Employee lastUpdater = manager.findEmployee(EmployeeField.USER_CODE, item.getLastUpdaterCode());
                            // Unknown last updater codes give an empty name rather than null.
                            item.setLastUpdaterName(null == lastUpdater ? "" : lastUpdater.getName());

                            String empCodes = item.getEmpCodes();
                            // Items with no employee codes keep the last updater name but get no
                            // first employee name and no list size.
                            if (StringUtils2.isEmpty(empCodes)) {
                                continue;
                            }
                            // For "A1,B2,C3" the name comes from A1 and the size is "3"; split
                            // drops trailing empty parts, so "A1," gives size "1".
                            String[] empArr = empCodes.split(",");

                            String firstEmpCode = empArr[0];
                            Employee emp = manager.findEmployee(EmployeeField.USER_CODE, firstEmpCode);
                            item.setFirstEmpName(null == emp ? "" : emp.getName());

                            item.setEmpListSize(Integer.toString(empArr.length));

                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // The loading dialog is shown only if the subscription is still live at
                        // this point.
                        if (!disposable.isDisposed()) {
                            getView().showLoadingDialog();
                        }
                    }
                })
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        CustomerView view = getView();

                        if (view != null) {
                            view.dismissLoading();
                            view.setRefreshing(false);
                        }
                    }
                })

                .subscribe(new Consumer<List<ProjectItem>>() {
                    @Override
                    public void accept(@NonNull List<ProjectItem> items) throws Exception {
                        CustomerView cv = getView();
                        if (cv != null) {
                            cv.showData(items);
                        }
                    }
                }, errorHandler()));
    }

    /**
     * Nothing is shown when the view is gone or the error has no message; the list already on
     * screen is kept.
     */
    private Consumer<Throwable> errorHandler() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                String message = throwable.getMessage();
                CustomerView view = getView();
                if (view != null && !TextUtils.isEmpty(message)) {
                    view.showToast(message);
                }
            }
        };
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }
}

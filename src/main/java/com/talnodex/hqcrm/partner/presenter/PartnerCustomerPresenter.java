/*
 * Drives a paged partner list for either a customer or a project, plus the row actions on it:
 * removing a partner, removing one of a partner's projects, changing a partner's role, and opening
 * a customer's detail screen. setParams must run before any load, because dataSourceFlag chooses
 * between the customer endpoints (keyed by customerId) and the project endpoints (keyed by
 * customerCode). Each request runs on the io scheduler and reports to the view on the main thread,
 * and its subscription is registered through addDisposable. A bus subscription made in the
 * constructor sets needRefresh whenever partners change, and onResume turns that flag into a
 * refreshing state on the view.
 */
package com.talnodex.hqcrm.partner.presenter;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.partner.api.PartnerServiceProxy;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.Partner.PartnerRole;
import com.talnodex.hqcrm.partner.entity.PartnerCustomer;
import com.talnodex.hqcrm.partner.entity.PartnerPage;
import com.talnodex.hqcrm.partner.event.PartnerStringList;
import com.talnodex.hqcrm.partner.ui.PartnerListView;
import com.talnodex.hqcrm.rx.RxBus;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.rx.ErrorHandlers;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PartnerCustomerPresenter extends PartnerRolePresenter<PartnerListView> {
    private PartnerServiceProxy partnerRepository = new PartnerServiceProxy();
    private CustomerApiWrapper customerRepository = CrmFactory.getCustomerRepository();

    private String customerCode;
    private String customerId;
    /**
     * Compared with "flag_customer_data" by isCustomerData; null or any other value selects the
     * project endpoints.
     */
    private String dataSourceFlag;

    /**
     * Set by setPartner. When it is non-null, its role and id take precedence in resolveOwnerName
     * and applyRole over the partner's own role and customerCode.
     */
    private Partner.BusinessOpportunity businessOpportunity;
    /**
     * Partner whose role is being edited; applyRole reads its code, so setPartner must run before
     * a role can be chosen.
     */
    private Partner partner;

    /**
     * Set by the bus subscription and consumed in onResume, so a change made on another screen is
     * picked up when this one returns.
     */
    private boolean needRefresh;
    /**
     * One-based page index sent with each list request. onRefresh resets it to 1 and onLoadMore
     * advances it before loading.
     */
    private int pageNo = 1;

    public PartnerCustomerPresenter(PartnerListView view) {
        super(view);
        // Subscribing here, rather than on resume, also catches events posted while this screen is
        // paused behind another one.
        observePartnerChanges();
    }

    public void setParams(String customerCode, String customerId, String dataSourceFlag) {
        this.customerCode = customerCode;
        this.customerId = customerId;
        this.dataSourceFlag = dataSourceFlag;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            getView().setRefreshing(true);
            // Clearing the flag means one bus event yields one refreshing state, however many
            // times the screen resumes afterwards.
            needRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadPartnerPage();
    }

    @Override
    public void onLoadMore() {
        // Advances before the request. For example, after a refresh loaded page 1, the first
        // load-more requests page 2.
        pageNo++;
        loadPartnerPage();
    }

    private void loadPartnerPage() {
        addDisposable(fetchPartnerPage().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().setRefreshing(true);
                    }
                })
                .subscribe(new Consumer<PartnerPage>() {
                    @Override
                    public void accept(PartnerPage partnerPage) throws Exception {
                        getView().setRefreshing(false);
                        // Only this page's records are handed over; combining them with earlier
                        // pages is left to the view.
                        getView().showData(partnerPage.records);
                        // Load-more stays enabled while pages remain: page 2 of 3 enables it, page
                        // 3 of 3 disables it.
                        getView().setLoadMoreEnabled(partnerPage.pageNo < partnerPage.pageCount);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().setRefreshing(false);
                        // The failure message is shown as received, and pageNo keeps whatever
                        // value it was given before the call.
                        getView().showToast(throwable.getMessage());
                    }
                }));
    }

    /**
     * The page size is fixed at 30, and both numbers are sent as strings.
     */
    private Single<PartnerPage> fetchPartnerPage() {
        return isCustomerData()
                ? partnerRepository.loadCustomerPartners(customerId, Integer.toString(pageNo), "30")
                : partnerRepository.loadProjectPartners(customerCode, Integer.toString(pageNo), "30");
    }

    /**
     * Removes a partner from the customer given by customerId, then tells the view which row
     * position to drop. getView is null-checked because the request can finish after the view is
     * gone.
     */
    public void removeCustomerPartner(final Partner target, final int position) {
        addDisposable(partnerRepository.removeCustomerPartner(customerId, target)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(showLoadingAction())
                .doAfterTerminate(hideLoadingAction())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        final PartnerListView view = getView();
                        if (view != null) {
                            view.onCustomerPartnerRemoved(position);
                        }
                    }
                }, errorAction()));
    }

    /**
     * Same flow as removeCustomerPartner, but removes the partner from the project keyed by
     * customerCode and reports through onProjectPartnerRemoved.
     */
    public void removeProjectPartner(final Partner target, final int position) {
        addDisposable(partnerRepository.removeProjectPartner(customerCode, target)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(showLoadingAction())
                .doAfterTerminate(hideLoadingAction())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        final PartnerListView view = getView();
                        if (view != null) {
                            view.onProjectPartnerRemoved(position);
                        }
                    }
                }, errorAction()));
    }

    /**
     * Unlike the two removals above, the project code is passed in. On success, the project at
     * projectIndex is also removed from the in-memory target before the view is told which row
     * index changed.
     */
    public void removeProjectPartnerAt(String projectCode, final Partner target, final int index, final int projectIndex) {
        addDisposable(partnerRepository.removeProjectPartner(projectCode, target)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(showLoadingAction())
                .doAfterTerminate(hideLoadingAction())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        final PartnerListView view = getView();
                        if (view != null) {
                            target.removeProject(projectIndex);
                            view.onPartnerProjectRemoved(index);
                        }
                    }
                }, errorAction()));
    }

    /**
     * Stores the partner and the optional opportunity, then opens the inherited role picker with
     * the current role code preselected.
     */
    public void setPartner(Partner partner, Partner.BusinessOpportunity organizationBean) {
        this.partner = partner;
        this.businessOpportunity = organizationBean;
        showRoleSelection(resolveOwnerName());
    }

    /**
     * Chooses the role code to preselect. It uses the opportunity's role when an opportunity is
     * set; otherwise, for customer data, the role of the partner's first customer; otherwise the
     * partner's own role. It returns "empty" whenever that source, its first customer or its role
     * is missing, for example when the partner's customer list is empty.
     */
    private String resolveOwnerName() {
        String value = "empty";
        if (businessOpportunity != null) {
            Partner.PartnerRole role = businessOpportunity.getRole();
            value = role != null ? role.getRoleCode() : "empty";
        } else if (isCustomerData()) {
            List<PartnerCustomer> customers = partner.getCustomers();
            if (!CollectionUtils.isEmpty(customers)) {
                PartnerCustomer customer = customers.get(0);
                if (customer != null) {
                    Partner.PartnerRole role = customer.getRole();
                    value = role != null ? role.getRoleCode() : "empty";
                }
            }
        } else {
            Partner.PartnerRole role = partner.getRole();
            value = role != null ? role.getRoleCode() : "empty";
        }
        return value;
    }

    @Override
    protected void onRoleSelected(final PartnerRole role) {
        super.onRoleSelected(role);
        applyRole(role);
    }

    private void applyRole(final PartnerRole role) {
        // The role is set against the opportunity id when one is present, otherwise against
        // customerCode. A null role (the empty choice) is sent as a null roleCode.
        String targetCode = businessOpportunity == null ? customerCode : businessOpportunity.getId();
        String roleCode = role == null ? null : role.getRoleCode();
        addDisposable(partnerRepository.setPartnerRole(targetCode, customerId, partner.getCode(), roleCode, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(showLoadingAction())
                .doAfterTerminate(hideLoadingAction())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The view learns of the new role only after the server accepts it.
                        getView().onRoleSelected(role);
                    }
                }, errorAction()));
    }

    /**
     * Asks the customer repository to check the code first. A true result opens
     * CustomerDetailActivity for that code; a false result shows a toast built from a string
     * resource.
     */
    public void openCustomerDetail(final String code) {
        addDisposable(customerRepository.checkAccurate(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(showLoadingAction())
                .doAfterTerminate(hideLoadingAction())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean accurate) throws Exception {
                        final PartnerListView view = getView();
                        if (view != null) {
                            if (accurate) {
                                CustomerDetailActivity.startWithActivity(getActivity2(), code);
                            } else {
                                view.showToast(StringResolver.getString(R.string.wuquanxianchakangaikehu));
                            }
                        }
                    }
                }, errorAction()));
    }

    /**
     * Shared doOnSubscribe hook for the single-action requests; it skips the dialog if the
     * subscription was already disposed.
     */
    private Consumer<Disposable> showLoadingAction() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                if (!disposable.isDisposed()) {
                    getView().showLoadingDialog();
                }
            }
        };
    }

    /**
     * Used with doAfterTerminate, so the dialog is dismissed after either success or failure.
     */
    private Action hideLoadingAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                final PartnerListView view = getView();
                if (view != null) {
                    view.dismissLoading();
                }
            }
        };
    }

    /**
     * Dismisses the dialog and shows the error message. hideLoadingAction also runs on failure, so
     * dismissLoading is called twice on that path.
     */
    private Consumer<Throwable> errorAction() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                final PartnerListView view = getView();
                if (view != null) {
                    view.dismissLoading();
                    view.showToast(throwable.getMessage());
                }
            }
        };
    }

    /**
     * Only the exact string "flag_customer_data" selects customer mode.
     */
    public boolean isCustomerData() {
        return "flag_customer_data".equals(dataSourceFlag);
    }

    // Marks the list for a refresh on the next resume when partners change elsewhere.
    private void observePartnerChanges() {
        // The event's content is ignored: any PartnerStringList post marks the list stale.
        addDisposable(RxBus.getInstance().toObservable(PartnerStringList.class)
                .subscribe(new Consumer<PartnerStringList>() {
                    @Override
                    public void accept(PartnerStringList partnerStringList) throws Exception {
                        needRefresh = true;
                    }
                }, ErrorHandlers.defaultErrorConsumer()));
    }
}

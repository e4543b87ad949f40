/*
 * Loads one customer by code, keeps the loaded CustomerDetail in a field, and drives follow,
 * unfollow, delete, assign, transfer, recall and stop-following actions against CustomerApiWrapper
 * and PublicSeaRepositoryFacade. Each remote call is an RxJava chain that works on the io
 * scheduler and delivers results on the Android main thread. There it calls back into the attached
 * CustomerDetailView, usually after checking that the view is still attached. showMenu builds the
 * action list, and each menu item starts a chain of dialogs and calls that ends by toasting,
 * reloading followers or finishing the screen. Changes are announced to other screens as
 * CustomerStringLoader events on EventBus, RxBus or both. onRefresh or refreshDetail must run
 * before follow or unfollow, because those read the cached customer field.
 */
package com.talnodex.hqcrm.customer.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.talnodex.base.Event;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerEmployees;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.customer.data.entity.CustomerMember;
import com.talnodex.customer.data.loader.CustomerStringLoader;
import com.talnodex.customer.fromcrm.entity.SimpleCluePool;
import com.talnodex.customer.helper.CustomerUtils;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.detail.MenuFragment;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.customer.ui.CustomerDetailView;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.publicsea.entity.EmployeeCodeList;
import com.talnodex.hqcrm.publicsea.entity.PublicSea;
import com.talnodex.hqcrm.publicsea.entity.CluePoolList;
import com.talnodex.hqcrm.publicsea.repository.PublicSeaRepositoryFacade;
import com.talnodex.hqcrm.publicsea.ui.SelectPublicSeaDlgFragment;
import com.talnodex.hqcrm.rx.RxBus;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.im.customer.CustomerImHelper;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.data.DataStore;
import com.talnodex.StringResolver;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.deprecated._customernew.presenter.FollowerChecker;
import com.talnodex.deprecated._customernew.entity.CustomerFollowUpInfo;
import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.data.source.CustomerRepository;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * attach, getView, getActivity2 and addDisposable are not defined here and come from
 * SearchBasePresenter; its type parameter makes getView return a CustomerDetailView.
 */
public class CustomerDetailPresenter2 extends SearchBasePresenter<CustomerDetailView> {
    /**
     * Code of the customer this presenter was built for; loads, follow, unfollow and
     * deleteCurrentCustomer use it, while menu actions use the code of the CustomerDetail handed
     * to showMenu.
     */
    private String customerCode;
    /**
     * Copied into each loaded detail through setCustomerDetail, so setEditable must be called
     * before onRefresh or refreshDetail to affect the next result; defaults to true.
     */
    protected boolean editable = true;
    private CustomerApiWrapper customerRepository;
    private PublicSeaRepositoryFacade publicSeaRepository;
    /**
     * Label for the follow-up button, starting as R.string.kaishibaifang and replaced by
     * refreshFollowButtonText; the view reads it through getFollowButtonText, not through a
     * callback.
     */
    private String followButtonText;
    /**
     * Last detail received from onRefresh or refreshDetail, or the detail passed in when the
     * assign menu item is tapped; null until one of those happens.
     */
    private CustomerDetail customer;
    /**
     * Lazy cache for getProjectUserDefineName; null means the setting has not been read yet.
     */
    private String projectUserDefineName;
    /**
     * Request code for the data picker started in showAssignDialog; onAssignResult only reacts to
     * results carrying this same value.
     */
    private static int requestCodeDataPicker = 4097;

    /**
     * Attaches the view first so later callbacks can reach it through getView; no data is loaded
     * until onRefresh or refreshDetail is called.
     */
    public CustomerDetailPresenter2(CustomerDetailView iView, String customerCode) {
        attach(iView);
        customerRepository = CrmFactory.getCustomerRepository();
        publicSeaRepository = CrmFactory.getPublicSeaRepository();
        followButtonText = StringResolver.getString(R.string.kaishibaifang);
        this.customerCode = customerCode;
    }

    /**
     * Returns the last cached detail, or null before any load or assign tap.
     */
    public CustomerDetail getCustomer() {
        return customer;
    }

    public String getFollowButtonText() {
        return followButtonText;
    }

    /**
     * Takes effect only on the next detail loaded, since the flag is stamped into the detail when
     * it arrives.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Full load with a loading dialog: progress shows on subscribe, then on the main thread the
     * detail is stored, stamped with the editable flag and handed to showDetail, or the error
     * message is toasted. Unlike refreshDetail it writes nothing to DataStore.
     */
    @Override
    public void onRefresh() {
        customerRepository.getCustomerDetail(customerCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog is only shown when the subscription is still live at
                        // subscribe time.
                        if (!disposable.isDisposed()) {
                            getView().showLoadingDialog();
                        }
                    }
                })
                .subscribe(new Consumer<CustomerDetail>() {
                    @Override
                    public void accept(CustomerDetail detail) throws Exception {
                        // Stored before the view check, so the field is updated even when no view
                        // is attached any more.
                        customer = detail;
                        customer.setCustomerDetail(editable);
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            view.showDetail(detail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors close the dialog opened on subscribe and show the throwable's own
                        // message.
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            view.showToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Quiet reload with no loading dialog: the result is cached in DataStore under
     * CustomerUtils.cacheKey(customerCode) and passed to showEditedDetail instead of showDetail.
     */
    public void refreshDetail() {
        customerRepository.getCustomerDetail(customerCode)
                .doOnSuccess(new Consumer<CustomerDetail>() {
                    @Override
                    public void accept(@NonNull CustomerDetail customerDetail) throws Exception {
                        // Sits before observeOn, so the cache write happens before the detail is
                        // handed to the main thread and before the view sees it.
                        DataStore.getInstance().put(CustomerUtils.cacheKey(customerCode), customerDetail);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CustomerDetail>() {
                    @Override
                    public void accept(CustomerDetail customerDetail) throws Exception {
                        customer = customerDetail;
                        // Same stamping as in onRefresh, so the editable flag current at this
                        // moment is the one the detail carries.
                        customer.setCustomerDetail(editable);
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.showEditedDetail(customerDetail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            String errorMsg = throwable.getMessage();
                            getView().showToast(errorMsg);
                        }
                    }
                })
        ;
    }

    /**
     * Picks the follow-up button label from the customer's ScheduleDraft contacts: a non-empty
     * list gives R.string.jixubaifang, otherwise R.string.kaishibaifang. Only the field changes;
     * the view must read getFollowButtonText again to show the new label.
     */
    public void refreshFollowButtonText() {
        customerRepository.getCustomerContacts(customerCode)
                .map(new Function<List<ScheduleDraft>, String>() {
                    @Override
                    public String apply(List<ScheduleDraft> scheduleDrafts) throws Exception {
                        if (!CollectionUtils.isEmpty(scheduleDrafts)) {
                            return StringResolver.getString(R.string.jixubaifang);
                        }
                        return StringResolver.getString(R.string.kaishibaifang);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            // The label is kept only while a view is attached; a result that
                            // arrives after detach is dropped and the old label stays.
                            followButtonText = s;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            getView().showToast(throwable.getMessage());
                        }
                    }
                })
        ;
    }

    /**
     * Marks the customer as followed on the server with updateStatus(code, true); only after that
     * completes does the follow-up action run on the io thread, posting an UPDATE
     * CustomerStringLoader on EventBus, setting the cached customer's top flag and saving an IM
     * conversation built from it.
     */
    public void follow() {
        customerRepository.updateStatus(customerCode, true)
                .andThen(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.UPDATE, customerCode));
                        // setTop runs before the conversation is built, so the conversation is
                        // created from a customer already marked top.
                        customer.setTop(true);
                        CustomerConversation conversation = new CustomerConversation(customer);
                        CustomerImHelper.saveConversation(CustomerDetailPresenter2.this.getActivity2(), conversation);
                    }
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            // On success the view is marked followed and asked to reload its own
                            // detail; no toast is shown on this path.
                            view.setFollowed(true);
                            view.refreshDetail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            // Any failure, including one thrown by the IM step after the server
                            // call, is shown as the fixed R.string.wangluolianjieshibai text
                            // rather than the throwable's message.
                            getView().showToast(StringResolver.getString(R.string.wangluolianjieshibai));
                        }
                    }
                })
        ;
    }

    /**
     * Reverse of follow: updateStatus(code, false), then the IM conversation is removed, the
     * UPDATE event posted and the cached top flag cleared. Unlike follow it does not ask the view
     * to reload and instead toasts R.string.quxiaoguanzhu.
     */
    public void unfollow() {
        customerRepository.updateStatus(customerCode, false)
                .andThen(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // Conversation removal comes before the event here, the opposite order to
                        // follow, where the conversation is saved last.
                        CustomerImHelper.removeConversation(CustomerDetailPresenter2.this.getActivity2(), customerCode);
                        EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.UPDATE, customerCode));
                        // Reads the cached customer field, so the same precondition as follow
                        // applies: a detail must have been loaded first.
                        customer.setTop(false);
                    }
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.setFollowed(false);
                            view.showToast(StringResolver.getString(R.string.quxiaoguanzhu));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            getView().showToast(StringResolver.getString(R.string.wangluolianjieshibai));
                        }
                    }
                })
        ;
    }


    /**
     * Builds the action sheet for a detail from four facts: pool-admin status from
     * isPublicCustomer, whether any follower exists, whether the current user is a follower per
     * FollowerChecker, and CustomerAuthority's edit and delete rights. Example: a pool-admin
     * customer with followers, not followed by the current user and with no edit or delete rights
     * still gets assign, transfer, recall and delete.
     */
    public void showMenu(final CustomerDetail detail, final boolean editable) {
        if (detail == null) {
            return;
        }
        // These flags are computed once when the menu is built; the item actions use the captured
        // values and the captured detail even if the customer changes later.
        final boolean hasFollower = !CollectionUtils.isEmpty(detail.getCustomerFollower());
        final boolean isFollower = FollowerChecker.isFollower(detail);
        final boolean isPublic = isPublicCustomer(detail);
        List<MenuFragment.MenuItem> items = new ArrayList<MenuFragment.MenuItem>();
        // The presenter's activity must be a FragmentActivity; its support FragmentManager hosts
        // every dialog opened from the menu.
        final FragmentActivity activity = (FragmentActivity) getActivity2();
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // Every item uses the gray colour except the delete item, which uses main_red.
        final int gray = ContextCompat.getColor(activity, R.color.widget_lable_textview_color);
        final int red = ContextCompat.getColor(activity, R.color.main_red);
        if (isPublic) {  //分配客户
            items.add(MenuFragment.newItem(R.string.fenpei_dlg, gray, new MenuFragment.ClickAction() {
                @Override
                public void onClick() {
                    // Stores the tapped detail as the current customer because showAssignDialog
                    // and onAssignResult read the customer field rather than taking the detail as
                    // a parameter.
                    customer = detail;
                    SimpleCluePool pool = detail.getCustomerCluePool();
                    // A pool-admin customer without a clue pool still gets the item but a tap
                    // leads nowhere; the same null check guards transfer and recall.
                    if (pool != null) {
                        showAssignDialog(pool.getId());
                    }
                }
            }));
        }
        if (isPublic) {  //转移客户
            items.add(MenuFragment.newItem(R.string.zhuanyi_dlg, gray, new MenuFragment.ClickAction() {
                @Override
                public void onClick() {
                    SimpleCluePool pool = detail.getCustomerCluePool();
                    if (pool != null) {
                        transferCustomer(detail.getCode(), pool, fragmentManager);
                    }

                }
            }));
        }
        if (isPublic && hasFollower) { //收回客户
            items.add(MenuFragment.newItem(R.string.shouhui_dlg, gray, new MenuFragment.ClickAction() {
                @Override
                public void onClick() {
                    SimpleCluePool pool = detail.getCustomerCluePool();
                    if (pool != null) {
                        recallCustomer(detail.getCode(), pool, fragmentManager);
                    }
                }
            }));
        }
        CustomerAuthority customerAuthority = new CustomerAuthority();
        List<String> followers = detail.getFollowerNames();
        // Rights are checked against the detail's department code and follower names; canShowMenu
        // repeats the same checks.
        boolean canDelete = customerAuthority.canDelete(detail.getDeptCode(), followers);
        boolean canEdit = customerAuthority.canUpdate(detail.getDeptCode(), followers);
        if (editable && canEdit) { //编辑客户
            items.add(MenuFragment.newItem(R.string.bianjikehu, gray, new MenuFragment.ClickAction() {
                @Override
                public void onClick() {
                    // Editing also needs the view's isCustomerEditable check at tap time; the edit
                    // screen is started for result with request code 104 and gets the edit flag
                    // and customer code as extras.
                    if(getView().isCustomerEditable()){
                        Intent intent = new Intent(activity, CustomerCreateOrUpdateActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("code", detail.getCode());
                        activity.startActivityForResult(intent, 104);
                    }
                }
            }));
        }
        // Offered only to a follower of the customer while the menu is editable; the tap leads
        // through notFollowCustomer to checkAndNotFollow.
        if (editable && isFollower) {//停止跟进
            items.add(MenuFragment.newItem(R.string.notfollowcustomer, gray, new MenuFragment.ClickAction() {
                @Override
                public void onClick() {
                    notFollowCustomer(detail.getCode(), activity);
                }
            }));
        }
        // Delete is offered to users with delete rights and to every pool-admin customer, even one
        // without CustomerAuthority delete rights.
        if (canDelete || isPublic) {//删除客户
            items.add(MenuFragment.newItem(R.string.shanchukehu, red, new MenuFragment.ClickAction() {
                @Override
                public void onClick() {
                    // For source-type customers this item does nothing. When there is no clue
                    // pool, only showDeleteConfirm() is called and isExceed is never queried.
                    if (!detail.isSourceType()) {
                        if(detail.getCustomerCluePool() == null){
                            getView().showDeleteConfirm();
                        } else {
                            final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                            // isExceed picks the confirmation: true for a pool-admin customer
                            // gives a warning that names the project, true otherwise gives an
                            // information dialog that deletes nothing, and false gives a plain
                            // confirmation. Only the two confirmations lead to
                            // deleteCustomerByCode.
                            addDisposable(customerRepository.isExceed(detail.getCode())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnSubscribe(loadingConsumer())
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(final Boolean deleteImmediately) throws Exception {
                                            CustomerDetailView view = getView();
                                            if (view != null) {
                                                view.dismissLoading();
                                                if (deleteImmediately) {
                                                    // 公海客户
                                                    if (isPublic) {
                                                        DialogFragmentUtils.showAwesomeDialog(supportFragmentManager
                                                                , null
                                                                , StringResolver.getString(R.string.quedingshanchukehuma)
                                                                , StringResolver.getString(R.string.zhengzaijinxingdexiangmujiangzidongguanbi, getProjectUserDefineName())
                                                                , StringResolver.getString(R.string.shanchu)
                                                                , StringResolver.getString(R.string.cancel)
                                                                , ContextCompat.getColor(activity, R.color.red)
                                                                , new ConfirmDialogListener() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                        deleteCustomerByCode(detail.getCode());
                                                                    }

                                                                    @Override
                                                                    public void onCancel() {
                                                                    }
                                                                });
                                                    } else {
                                                        // Here the user can only acknowledge; no delete call
                                                        // follows this dialog.
                                                        DialogFragmentUtils.showSingleConfirm(supportFragmentManager
                                                                , StringResolver.getString(R.string.customer_cannot_del_msg, getProjectUserDefineName(), getProjectUserDefineName())
                                                                , StringResolver.getString(R.string.zhidaole));
                                                    }
                                                } else {
                                                    DialogFragmentUtils.showAwesomeDialog(supportFragmentManager
                                                            , null
                                                            , StringResolver.getString(R.string.quedingshanchukehuma)
                                                            , null
                                                            , StringResolver.getString(R.string.shanchu)
                                                            , StringResolver.getString(R.string.cancel)
                                                            , ContextCompat.getColor(activity, R.color.red)
                                                            , new ConfirmDialogListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    deleteCustomerByCode(detail.getCode());
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                }
                                                            }
                                                    );
                                                }
                                            }
                                        }
                                    }, errorConsumer())
                            );
                        }
                    }
                }
            }));
        }
        // The sheet is shown with whatever items were collected; canShowMenu answers ahead of time
        // whether that list would be empty.
        MenuFragment.show(fragmentManager, items, detail);
    }

    /**
     * Turns the activity into its support FragmentManager for the stop-following dialogs; the
     * activity must be a FragmentActivity or the cast fails.
     */
    private void notFollowCustomer(String code, Activity activity) {
        FragmentActivity fa = (FragmentActivity) activity;
        FragmentManager fm = fa.getSupportFragmentManager();
        checkAndNotFollow(code, fm);
    }

    /**
     * Loads the employee codes allowed for this pool and opens the multi-select data picker with
     * them preselected, allowing 0 to 30 choices. Empty or missing codes only produce the
     * R.string.no_assign_emps toast, and a null response only closes the progress dialog.
     * onAssignResult expects the picker's result under requestCodeDataPicker.
     */
    private void showAssignDialog(final String clueCode) {
        addDisposable(customerRepository.getCustomerBase(clueCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer())
                .subscribe(new Consumer<EmployeeCodeList>() {
                    @Override
                    public void accept(EmployeeCodeList employeeCodes) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            if (employeeCodes != null) {
                                List<String> codes = employeeCodes.getEmployeeCodes();
                                if (!CollectionUtils.isEmpty(codes)) {
                                    // Reads followers from the customer field, which the assign
                                    // tap sets just before this call.
                                    List<CustomerFollower> customerFollowers = customer.getCustomerFollower();
                                    Bundle bundle = DataPickerBuilder.create()
                                            .setDataType("30")
                                            .setSelectedIds(codes)
                                            .setMultiSelect(true)
                                            .setMinCount(0)
                                            .setMaxCount(30)
                                            .build().toBundle();
                                    // Current follower codes travel separately under REAL_SELECTED
                                    // as one comma-joined string, skipping null entries and empty
                                    // codes. Example: followers with codes E1, an empty code and
                                    // E2 build "E1,E2," and the trailing comma is cut, giving
                                    // "E1,E2".
                                    if (!CollectionUtils.isEmpty(customerFollowers)) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        for (CustomerFollower customerFollower : customerFollowers) {
                                            if (null == customerFollower) {
                                                continue;
                                            }
                                            String temp = customerFollower.getEmployeeCode();
                                            if (!StringUtils2.isEmpty(temp)) {
                                                stringBuilder.append(temp).append(",");
                                            }
                                        }
                                        String followers = stringBuilder.toString();
                                        // If every code was skipped the string is empty and stored
                                        // as is, since there is no trailing comma to cut.
                                        bundle.putString("REAL_SELECTED", !TextUtils.isEmpty(followers) ? followers.substring(0, followers.length() - 1) : followers);
                                    }
                                    // The customer code and the pool id are passed to the picker
                                    // screen in the same bundle.
                                    bundle.putString("key_customer_code", customer.getCode());
                                    bundle.putString("key_clue_pool_id", clueCode);
                                    DataPickerLauncher.startForResult(getActivity2(), requestCodeDataPicker, bundle);
                                } else {
                                    view.showToast(StringResolver.getString(R.string.no_assign_emps));
                                }
                            }
                        }
                    }
                }, errorConsumer()));
    }

    /**
     * Deletes through stopFollow on the server, then removes the IM conversation, then on the main
     * thread posts a DELETE CustomerStringLoader on both EventBus and RxBus and finishes the
     * screen. An empty code skips everything, including the loading dialog.
     */
    private void deleteCustomerByCode(final String code) {
        if (!StringUtils2.isEmpty(code)) {
            addDisposable(customerRepository.stopFollow(code)
                    .andThen(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            CustomerImHelper.removeConversation(getActivity2(), code);
                        }
                    }))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(loadingConsumer())
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            // One event object goes to both buses, so listeners on either one
                            // learn of the deletion.
                            CustomerStringLoader customerStringLoader = new CustomerStringLoader(Event.EventType.DELETE, code);
                            EventBus.getDefault().post(customerStringLoader);
                            RxBus.getInstance().post(customerStringLoader);
                            CustomerDetailView view = getView();
                            if (view != null) {
                                view.dismissLoading();
                                view.finish();
                            }
                        }
                    }, errorConsumer()));
        }
    }

    /**
     * Deletes the customer this presenter was built for, through setTakenLimit instead of
     * stopFollow. The DELETE event goes to EventBus inside the io-thread action and, as a second
     * object, to RxBus on the main thread before the screen finishes.
     */
    public void deleteCurrentCustomer() {
        addDisposable(customerRepository.setTakenLimit(customerCode)
                .andThen(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        CustomerImHelper.removeConversation(getActivity2(), customerCode);
                        EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.DELETE, customerCode));
                    }
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        CustomerStringLoader customerStringLoader = new CustomerStringLoader(Event.EventType.DELETE, customerCode);
                        RxBus.getInstance().post(customerStringLoader);
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            view.finish();
                        }
                    }
                }, errorConsumer()));
    }

    /**
     * Only forwards to confirmRecall, so a recall always asks for confirmation first.
     */
    private void recallCustomer(String customerCode, SimpleCluePool pool, FragmentManager fm) {
        this.confirmRecall(customerCode, pool, fm);
    }

    /**
     * Only forwards to loadSeasForTransfer, which loads the target seas before any dialog appears.
     */
    private void transferCustomer(String code, SimpleCluePool pool, FragmentManager fm) {
        loadSeasForTransfer(code, pool, fm);
    }

    /**
     * Acts only on a matching request code, non-null data and RESULT_OK, and only while a view is
     * attached. It then toasts R.string.fenpeichenggong_dlg and, if a customer is cached, reloads
     * its followers so the view shows the new assignment.
     */
    public void onAssignResult(int requestCode, int resultCode, Intent data) {
        if (requestCodeDataPicker == requestCode && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                CustomerDetailView view = getView();
                if (view != null) {
                    view.showToast(StringResolver.getString(R.string.fenpeichenggong_dlg));
                    if (customer != null) {
                        loadFollowers(customer.getCode());
                    }
                }
            }
        }
    }

    /**
     * Wraps the callback-based CustomerRepository.getEmployees in a Single so it runs on the io
     * scheduler and delivers a CustomerFollowUpInfo to showFollowUpInfo on the main thread. Only
     * the first CustomerEmployees entry is read; every member becomes a CustomerFollower, and up
     * to six members that EmployeeManager finds locally also become RefEmployee entries with image
     * and department.
     */
    private void loadFollowers(final String customerCode) {
        addDisposable(Single.create(new SingleOnSubscribe<CustomerFollowUpInfo>() {
            @Override
            public void subscribe(final SingleEmitter<CustomerFollowUpInfo> e) throws Exception {
                CustomerRepository repository = new CustomerRepository();
                repository.getEmployees(customerCode, new DataCallback<List<CustomerEmployees>>() {
                    @Override
                    public void onSuccess(List<CustomerEmployees> customerEmployees) {
                        CustomerFollowUpInfo info = new CustomerFollowUpInfo();
                        // With no employee groups or no members an empty info object is still
                        // emitted, so the view always gets a result on success.
                        if (!CollectionUtils.isEmpty(customerEmployees)) {
                            List<CustomerMember> members = customerEmployees.get(0).getEmp();
                            if (!CollectionUtils.isEmpty(members)) {
                                List<CustomerFollower> customerFollowerList = new ArrayList<>();
                                List<RefEmployee> refEmployeeList = new ArrayList<>();
                                int refCount = 0;
                                for (CustomerMember member : members) {
                                    String followName = member.getName();
                                    String followerCode = member.getCode();
                                    CustomerFollower customerFollower = new CustomerFollower();
                                    customerFollower.setEmployeeName(followName);
                                    customerFollower.setEmployeeCode(followerCode);
                                    customerFollowerList.add(customerFollower);
                                    // refCount only rises for members found locally, so unknown
                                    // members do not use up the six slots. Example: with eight
                                    // members where the second is unknown, RefEmployees come from
                                    // members one and three to seven, and the eighth is left out.
                                    if (refCount < 6) {
                                        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, followerCode);
                                        if (employee != null) {
                                            refCount++;
                                            RefEmployee refEmployee = new RefEmployee();
                                            refEmployee.setCode(followerCode);
                                            refEmployee.setName(followName);
                                            refEmployee.setImage(employee.getImage());
                                            refEmployee.setDeptName(employee.getDeptName());
                                            refEmployee.setType(2);
                                            refEmployeeList.add(refEmployee);
                                        }
                                    }
                                }
                                info.setFollowUpList(customerFollowerList);
                                info.setRefEmployees(refEmployeeList);
                            }
                        }
                        e.onSuccess(info);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        throw new RuntimeException(s);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CustomerFollowUpInfo>() {
                    @Override
                    public void accept(CustomerFollowUpInfo info) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.showFollowUpInfo(info);
                        }
                    }
                }, errorConsumer()));
    }

    /**
     * Posts an UPDATE CustomerStringLoader for the code on RxBus so listening screens learn that
     * the customer changed.
     */
    public void updateFollowers(final String customerCode, List<CustomerFollower> data) {
        RxBus.getInstance().post(new CustomerStringLoader(Event.EventType.UPDATE, customerCode));
    }

    /**
     * Returns true exactly when showMenu, given the same detail and flag, would add at least one
     * item, by OR-ing the same conditions. detail must not be null here because it is dereferenced
     * at once, unlike showMenu which checks for null.
     */
    public boolean canShowMenu(CustomerDetail detail, boolean editable) {
        CustomerAuthority customerAuthority = new CustomerAuthority();
        final List<String> followers = detail.getFollowerNames();
        boolean canDelete = customerAuthority.canDelete(detail.getDeptCode(), followers);
        boolean canEdit = customerAuthority.canUpdate(detail.getDeptCode(), followers);

        final boolean isPublic = isPublicCustomer(detail);
        final boolean hasFollower = !CollectionUtils.isEmpty(detail.getCustomerFollower());
        final boolean isFollower = FollowerChecker.isFollower(detail);

        return canDelete
                || (editable && canEdit)
                || isPublic
                || (isPublic && hasFollower)
                || (editable && isFollower)
                ;
    }

    /**
     * Reads the hqcrm_projectuserdefine local setting once and reuses it; a null setting is not
     * cached, so it is read again on the next call.
     */
    public String getProjectUserDefineName() {
        if (projectUserDefineName == null) {
            projectUserDefineName = new LocalSettingsStore().getSetting("hqcrm_projectuserdefine");
        }
        return projectUserDefineName;
    }

    /**
     * Counts a customer as pool-admin only when getIsPoolAdmin() returns exactly 1; a null detail
     * counts as not pool-admin.
     */
    private boolean isPublicCustomer(CustomerDetail detail) {
        return detail != null && detail.getIsPoolAdmin() == 1;
    }

    /**
     * A true result from checkCustomer only calls showCannotUnfollowDialog() and asks for no
     * confirmation. A false result asks for confirmation and then returns the customer with no pool
     * id chosen.
     */
    private void checkAndNotFollow(final String code, final FragmentManager fm) {
        // The loading dialog opened on subscribe is closed before either outcome's dialog appears,
        // or by errorConsumer if the check fails.
        addDisposable(customerRepository.checkCustomer(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean canNotFollow) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            if (canNotFollow) {
                                view.showCannotUnfollowDialog();
                            } else {
                                DialogFragmentUtils.showCancelableConfirmWithButtons(fm
                                        , null
                                        , StringResolver.getString(R.string.buzaigenjin_hint)
                                        , StringResolver.getString(R.string.buzaigenjin)
                                        , StringResolver.getString(R.string.cancel)
                                        , new ConfirmDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                returnToPublicSea(code, (String) null, fm);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        }
                                );
                            }
                        }
                    }
                }, errorConsumer()));
    }

    /**
     * Walks the customer back into a public sea one level at a time: getCustomerInfo returns the
     * pools available under the given parent id, the user picks one, and the method calls itself
     * with that pool's id. When the list comes back null or empty the walk ends, an UPDATE event
     * is posted on RxBus and the screen finishes. Example: null yields pools A and B, picking A
     * calls again with A's id, and an empty answer then finishes the screen.
     */
    private void returnToPublicSea(final String code, String customerPoolPartentId, final FragmentManager fm) {
        addDisposable(customerRepository.getCustomerInfo(code, customerPoolPartentId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer())
                .subscribe(new Consumer<CluePoolList>() {
                    @Override
                    public void accept(final CluePoolList cluePoolList) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();

                            if (cluePoolList != null && !CollectionUtils.isEmpty(cluePoolList.getCluePoolList())) {
                                SelectPublicSeaDlgFragment.show(
                                        fm
                                        , StringResolver.getString(R.string.tuihuigonghai_title)
                                        , null
                                        , cluePoolList.getCluePoolList()
                                        , new SelectPublicSeaDlgFragment.OnSeaSelectedListener() {
                                            @Override
                                            public void onSelected(PublicSea publicSea) {
                                                // Each choice starts a new request with its own
                                                // loading dialog.
                                                returnToPublicSea(code, publicSea.id, fm);
                                            }
                                        }
                                );
                            } else {
                                RxBus.getInstance().post(new CustomerStringLoader(Event.EventType.UPDATE, code));
                                getView().finish();
                            }
                        }
                    }
                }, errorConsumer()));
    }

    /**
     * Loads the public sea list, drops the sea the customer's pool already is, and either explains
     * that no target exists or opens the sea picker. Example: seas P1 and P2 with the customer in
     * P1 leave only P2 to choose; with only P1 the list becomes empty and the
     * R.string.public_sea_transfer_hint dialog appears.
     */
    private void loadSeasForTransfer(final String customerCode, final SimpleCluePool pool, final FragmentManager fm) {
        addDisposable(publicSeaRepository.listPublicSeasByEntCode()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer())
                .subscribe(new Consumer<List<PublicSea>>() {
                    @Override
                    public void accept(List<PublicSea> seas) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            if (!CollectionUtils.isEmpty(seas)) {
                                // the customer's current sea is not a transfer target
                                for (PublicSea sea : seas) {
                                    if (sea == null) {
                                        continue;
                                    }
                                    // Only the first match is removed, and the break right after
                                    // remove stops the for-each loop from moving on over the
                                    // changed list, which could throw
                                    // ConcurrentModificationException.
                                    if (sea.id != null && sea.id.equals(pool.getId())) {
                                        seas.remove(sea);
                                        break;
                                    }
                                }
                            }
                            if (CollectionUtils.isEmpty(seas)) {
                                DialogFragmentUtils.showSingleConfirm(fm
                                        , StringResolver.getString(R.string.public_sea_transfer_hint)
                                        , StringResolver.getString(R.string.alert_dialog_btn_positive));
                            } else {
                                showSeaSelectDialog(customerCode, seas, fm);
                            }
                        }
                    }
                }, errorConsumer()));

    }

    /**
     * Two steps come before any call: the user picks a sea, then confirms a message that includes
     * that sea's name; only the confirm button reaches transferToSea.
     */
    private void showSeaSelectDialog(final String customerCode, final List<PublicSea> seas, final FragmentManager fm) {
        SelectPublicSeaDlgFragment.show(fm
                , StringResolver.getString(R.string.zhuanyigonghai_title)
                , null
                , seas
                , new SelectPublicSeaDlgFragment.OnSeaSelectedListener() {
                    @Override
                    public void onSelected(final PublicSea publicSea) {
                        DialogFragmentUtils.showCancelableConfirmWithButtons(fm
                                , null
                                , StringResolver.getString(R.string.zhuanyi_hint, publicSea.name)
                                , StringResolver.getString(R.string.zhuanyi_dlg)
                                , StringResolver.getString(R.string.cancel)
                                , new ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        transferToSea(customerCode, publicSea.id);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * claimCustomer reports its outcome as a Boolean: false is a normal result with its own toast,
     * while errors go to errorConsumer. The UPDATE event is posted in doOnSuccess only for true,
     * before the result reaches the main thread, so it is out before this screen finishes.
     */
    private void transferToSea(final String code, String customerPoolId) {
        addDisposable(publicSeaRepository.claimCustomer(code, customerPoolId)
                .doOnSuccess(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean success) throws Exception {
                        if (success) {
                            RxBus.getInstance().post(new CustomerStringLoader(Event.EventType.UPDATE, code));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            // Success toasts and finishes the screen; failure toasts and leaves
                            // the screen open.
                            if (success) {
                                getView().showToast(StringResolver.getString(R.string.zhuanyi_succeed));
                                getView().finish();
                            } else {
                                getView().showToast(StringResolver.getString(R.string.zhuanyi_fail));
                            }
                        }

                    }
                }, errorConsumer()));
    }

    /**
     * The message is built with the pool's name and then passed through
     * ProjectNameLabels.translate before display; confirming calls recallFromSea with the pool's
     * id.
     */
    private void confirmRecall(final String code, final SimpleCluePool pool, final FragmentManager fm) {
        DialogFragmentUtils.showCancelableConfirmWithButtons(fm
                , null
                , ProjectNameLabels.translate(StringResolver.getString(R.string.shouhui_gonghai_hint, pool.getName()))
                , StringResolver.getString(R.string.shouhui_dlg)
                , StringResolver.getString(R.string.cancel)
                , new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        recallFromSea(code, pool.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    /**
     * On success, progress is not dismissed here. The follower UPDATE is posted and then
     * view.openPublicSeaDetail(code) is called. On failure, progress is dismissed with the failure
     * message.
     */
    private void recallFromSea(final String code, String customerPoolId) {
        addDisposable(publicSeaRepository.returnCustomerToPool(code, customerPoolId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            if (success) {
                                view.showToast(StringResolver.getString(R.string.shouhui_succeed));
                                EventPoster.post(11, null);
                                updateFollowers(code, (List<CustomerFollower>) null);
                                view.openPublicSeaDetail(code);
                            } else {
                                view.dismissLoading();
                                view.showToast(StringResolver.getString(R.string.shouhui_fail));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are handled the same way errorConsumer would handle them: close
                    // progress, then toast the throwable's message.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomerDetailView view = getView();
                        if (view != null) {
                            view.dismissLoading();
                            view.showToast(throwable.getMessage());
                        }
                    }
                }));
    }


    /**
     * Shows the loading dialog when a chain is subscribed; most chains using it close the dialog
     * on success or through errorConsumer. getView is used without a null check here, so a view
     * must be attached when the chain starts.
     */
    private Consumer<Disposable> loadingConsumer() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                getView().showLoadingDialog();
            }
        };
    }


    /**
     * Shared failure handler: closes the loading dialog and toasts the throwable's message, and
     * does nothing once the view is detached.
     */
    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                CustomerDetailView view = getView();
                if (view != null) {
                    view.dismissLoading();
                    view.showToast(throwable.getMessage());
                }
            }
        };
    }
}

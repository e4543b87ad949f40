/*
 * Loads a project for a detail screen and pushes its fields to two weakly held views and a
 * navigator. On an io thread it warms two setting groups, fetches the project, marks stale choices
 * as deleted, sets edit rights and caches the result. It then renders on the main thread. Edits
 * such as field values, contacts, members, identity, the agent list, archive, delete and group
 * status each run as a one-shot reactive chain, and most of these chains register their disposable
 * through addDisposable. Shared state is the repository's cached project and the two memoized
 * setting groups. Results reach the user as toasts, dialogs and numbered events sent through
 * EventPoster.
 */
package com.talnodex.hqcrm.project.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.fromcrm.c.model.CrmExceptionInfo;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.api.ProjectRemoteApi;
import com.talnodex.hqcrm.project.repo.entity.Forecast;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail.ContactItem;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail.CustomerInfo;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail.SalesOrderInfo;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail.UserInfo2;
import com.talnodex.hqcrm.project.repo.entity.RecordPage2;
import com.talnodex.hqcrm.project.repo.entity.RecordPage2.WorkRecord;
import com.talnodex.hqcrm.project.repo.entity.StatusInfo;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.log.AppLogger;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.db.DatabaseHelper;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import io.reactivex.annotations.NonNull;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

/**
 * addDisposable is not declared here, so it comes from SearchBasePresenter; every chain below
 * except deleteProject's hands its Disposable to it.
 */
public class ProjectDetailPresenter3 extends SearchBasePresenter {

    private static final String logTag = ProjectDetailPresenter3
            .class.getSimpleName();
    /**
     * Page-level view that owns the header, menu, loading indicator, dialogs and finishPage. It is
     * held weakly, so get() returns null once the screen is collected; isAlive guards most calls
     * for that reason.
     */
    private WeakReference<ProjectPageView> viewRef;
    /**
     * Backend for every load and save. The constructor assigns it once, and it also serves the
     * cached project that scheduleEditCheck, saveContacts and getCachedProject read back.
     */
    private ProjectRepo projectRepo;
    /**
     * Weakly held view that draws the detail sections: products, stages, customer, cost, latest
     * record, contacts, owner, members and logs.
     */
    private WeakReference<ProjectDetailView> listViewRef;
    private final DatabaseHelper cacheHelper;
    /**
     * Memoized sales-stage setting group. getDetailSettings fills it, and a null result is not
     * kept, so the next call fetches again.
     */
    private ConfigGroup detailSettings;
    /**
     * Memoized contact-period setting group filled by getListSettings. Like detailSettings, it
     * stays null until the repository returns a non-null group.
     */
    private ConfigGroup listSettings;
    /**
     * Held strongly, unlike the views. renderProject and its helpers send it the same values the
     * list view receives, so it must be non-null before any project is rendered.
     */
    private ProjectNavigator navigator;
    /**
     * Used only by checkEditPermission to ask for the customer's employee info.
     */
    private CustomerRepository customerDataSource = new CustomerRepository();


    /**
     * Wraps both views in weak references and builds the repository and database helper. No
     * request starts here; loadProject must be called to fetch anything.
     */
    public ProjectDetailPresenter3(ProjectPageView pageView,
            ProjectDetailView listeView,ProjectNavigator navigator) {
        viewRef = new WeakReference<ProjectPageView>(pageView);
        listViewRef = new WeakReference<ProjectDetailView>(listeView);
        this.navigator=navigator;
        projectRepo = new ProjectDetailRepo();
        cacheHelper = DatabaseHelper.getInstance(SOSApplication.getAppContext());

    }
    /**
     * Sends a group action for the project. On a "success" status it flips the group flag to the
     * opposite of isChecked. The server's info text is toasted whatever the status.
     */
    public void updateStatus(final String code,final String type,final boolean isChecked){

        RequestParams param = RequestParamsBuilder.create()
                .put("projectId", code)
                .put("action", type)
                .build();

        // The loading indicator is shown before the request, and both the success and error
        // consumers hide it again.
        if(isAlive(viewRef)){
            viewRef.get().showLoading2();
        }

        // The request runs on the io scheduler and both consumers run on the Android main thread,
        // so view calls stay on the UI thread.
        io.reactivex.disposables.Disposable disposable = CrmRequests.observeType(ProjectRemoteApi.getGroupUrl(), param, new TypeToken<StatusInfo>() {})
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.functions.Consumer<StatusInfo>() {
            @Override
            public void accept(StatusInfo object) throws Exception{
                // Example: isChecked is true and the status is "success", so setGroupExists(false)
                // is called. Any other status leaves the group flag unchanged.
                if("success".equals(object.getStatus()) && isAlive(viewRef)){
                    viewRef.get().setGroupExists(!isChecked);
                }
                if(isAlive(viewRef)){
                    viewRef.get().hideLoading3();
                }
                // The toast is shown even when the page view is gone, because it uses the
                // application context rather than the view.
                ToastUtils.show(SOSApplication.getAppContext(), object.getInfo());
            }
        },new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void accept(Throwable error)throws Exception {
                if(isAlive(viewRef)){
                    viewRef.get().hideLoading3();
                }
                // The error is toasted with toString(), so the exception class name appears along
                // with its message.
                ToastUtils.show(SOSApplication.getAppContext(), error.toString());
            }
        });
        addDisposable(disposable);
    }

    /**
     * Entry point for showing a project. When the network is unavailable, nothing is fetched: the
     * list content is hidden and the header background is reset.
     */
    public void loadProject(String projectId) {

        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {

            if(isAlive(listViewRef)){
                listViewRef.get().hideContent();
            }
            if(isAlive(viewRef)){
                viewRef.get().resetHeaderBackground();
            }

            return;
        }

        // ProjectLoadTask runs on io and the result is delivered on main. doOnSubscribe sits below
        // observeOn, so the loading indicator is shown on the thread that calls subscribe, before
        // the io work starts. doAfterTerminate hides it and calls finishSave after either outcome.
        // Errors, including the CrmServerException thrown for a null project, go to
        // handleLoadError.
        io.reactivex.disposables.Disposable loadDisposable = io.reactivex.Flowable
                .fromCallable(new ProjectLoadTask(projectId))
                //指定线程执行环境
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doAfterTerminate(hideLoadingAction())
                .doOnSubscribe(subscribeLoading())
                .subscribe(new io.reactivex.functions.Consumer<ProjectDetail>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(ProjectDetail object) throws Exception {
                        // The task's Callable is raw, so the value arrives typed only by this
                        // consumer. The instanceof check keeps showProject limited to real
                        // ProjectDetail objects.
                        if (object instanceof ProjectDetail) {
                            showProject(object);
                        }
                    }
                }, handleLoadError());
        // Registered so the load can be cancelled along with the presenter's other subscriptions.
        addDisposable(loadDisposable);
    }

    /**
     * Checks whether the signed-in employee's code appears in the member list. A null or empty
     * list gives false without reading the user info.
     */
    private boolean isCurrentUserMember(ProjectDetail projectDetail) {
        List<UserInfo2> members = projectDetail.getMembers();
        if (members == null || members.isEmpty()) {
            return false;
        }

        String userId = UserInfo.getUserInfo().getEmpCode();
        for (UserInfo2 member : members) {
            // Each member's code is compared with equals, so a member with a null code cannot be
            // matched from this side.
            if (member.getCode().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the project to the repository cache. getCachedProject, scheduleEditCheck and
     * saveContacts read whatever was stored here last.
     */
    public void cacheProject(ProjectDetail object) {
        projectRepo.cacheProject(object);
    }

    public ProjectDetail getCachedProject() {
        return projectRepo.getCachedProject();
    }

    /**
     * A null project reports the load failure to the page and shows the list's load error.
     */
    public void showProject(ProjectDetail object) {
        // A null project can only arrive here from an outside caller, because the load chain
        // throws instead of emitting null.
        if (object == null) {
            if(isAlive(viewRef)){
               viewRef.get().onLoadFailed();
            }

            if(isAlive(listViewRef)){
                listViewRef.get().showLoadError();
            }
        } else {
            // Header fields are bound first. The detail sections are drawn only if the list view
            // already exists.
            bindProjectToView(object);
        }
    }

    //项目详情主页面
    private void bindProjectToView(ProjectDetail object) {

        // The group entry is shown only when the current user's code matches the director's code.
        // getAwaitSalesorderStatus must be non-null, and it enables sales orders only when it
        // equals "1".
        if(isAlive(viewRef)){
            String userCode = UserInfo.getUserInfo().getEmpCode();
            // getDirector() must be non-null here, or binding the header fails before any field is
            // shown.
            String directorCode = object.getDirector().getCode();
            boolean isDirector = userCode.equals(directorCode);
            viewRef.get().setGroupEntryVisible(isDirector);
            viewRef.get().showProjectName(object.getProjectName());   //项目名称
            viewRef.get().showCustomerName(object.getCustomer().getName());  //客户名称
            viewRef.get().showStatus(object.getStatus());
            String flag=object.getAwaitSalesorderStatus();
            // Example: a flag of "1" enables sales orders, while "0" or "2" disables them.
            boolean ifAdd=flag.equals("1");
            viewRef.get().setSaleOrderEnabled( ifAdd);
            // The favorite state is always set to true here, whatever the project holds.
            viewRef.get().setFavorite(true);
            // getHasGroup feeds the same flag that updateStatus later flips after a successful
            // group action.
            viewRef.get().setGroupExists(object.getHasGroup());
        }

        // The detail sections are rendered only while the list view reports its view as created.
        if (isAlive(listViewRef) && listViewRef.get().isViewCreated()) {
            // When the list view is not created yet, the sections are skipped. A later
            // renderProject call is needed once the view exists.
            renderProject(object);
        }
    }

    /**
     * Sends the member list to the list view. A null list leaves the previous members on screen,
     * and any exception is logged rather than thrown.
     */
    private void showMembers(ProjectDetail object) {

        try {
            List<UserInfo2> members = object.getMembers();
            if (members != null && isAlive(listViewRef)) {
                listViewRef.get().showMemberList(members);
            }
        } catch (Exception e) {
            AppLogger.error(logTag, e.getMessage(), e);
        }
    }

    /**
     * Sends the director's code and name to the list view. A null director shows nothing.
     */
    private void showOwner(ProjectDetail object) {

        try {
            UserInfo2 owner = object.getDirector();
            if (owner != null) {
                if (isAlive(listViewRef)) {
                    listViewRef.get().showPair(owner.getCode(),owner.getName());
                }
            }
        } catch (Exception e) {
            AppLogger.error(logTag, e.getMessage(), e);
        }
    }

    /**
     * The contact list is passed as is, null included, so the list view must handle a null
     * argument.
     */
    private void showContacts(ProjectDetail object) {

        try {
            List<ContactItem> records = object.getContacts();
            if (isAlive(listViewRef)) {
                listViewRef.get().showContacts(records);
            }
        } catch (Exception e) {
            AppLogger.error(logTag, e.getMessage(), e);
        }
    }

    /**
     * Builds the action menu as string resource ids. The first three entries are always added, and
     * the fourth and fifth depend on permissions and a local switch.
     */
    public void showMenuItems(String ownerId) {
        List<Integer> menuList = new ArrayList<Integer>();
        menuList.add(R.string.genjinjilu); //创建第一个菜单
        menuList.add(R.string.richengjihua);     //第二个
        menuList.add(R.string.kaishibaifang);    //第三个
        //获取有无陪访权限
        boolean havePermission=ProjectPermission.hasAccompanyVisitModule();
        //判断是不是我的下属
        boolean isToday=!(UserInfo.getUserInfo().getEmpCode().equals(ownerId))&&DisplayTextUtils.isSubordinate(ownerId);
        //如果当前客户跟当前用户是上下级别关系的话，则显示陪访
        if(isToday&&havePermission){
            // Added only when the owner is someone other than the current user, that owner counts
            // as a subordinate, and the accompany-visit module is granted. Example: when ownerId
            // equals the user's own code, isToday is false and this entry is left out.
            menuList.add(R.string.kaishipeifang);  //第四个
        }
        //获取设置页面开关
        String flag = new LocalSettingsStore().getSwitch("hqcrm_salesorderswitch");

        //开关未关闭且有权限时才显示
        if (!"0".equals(flag) && ProjectPermission.canStartArrangeOrder(ownerId)) {
            // Hidden only when the stored switch is exactly "0". A missing switch (null) or any
            // other value keeps the entry as long as canStartArrangeOrder allows it.
            menuList.add(R.string.xiaoshoulidan); //第五个
        }
        // The page view is read here without an isAlive check, so this method must be called while
        // the page is alive.
        viewRef.get().showMenu(menuList);
    }

    /**
     * Draws every detail section in a fixed order, then reports the manager flag and state to both
     * the list view and the navigator. The list view must be alive, because the last calls here
     * use listViewRef.get() directly.
     */
    public void renderProject(ProjectDetail object) {
        showProducts(object);
        showSalesStageFields(object);
        //加载客户view数据
        showBasicInfo(object);
        showContactPeriodFields(object);
        //加载预测费用数据
        showCostForecast(object);
        showLatestRecord(object);
        showContacts(object);
        //项目负责人
        showOwner(object);
        //项目成员
        showMembers(object);

        // isManager was set by ProjectLoadTask's applyEditable. A project cached through another
        // path carries whatever value it already had.
        listViewRef.get().showFlag(object.isManager());
        listViewRef.get().showBooleanState(true);

        // The navigator receives the same manager flag and a state that is always true, mirroring
        // the two list-view calls above.
        navigator.onFlagChanged(object.isManager());

        navigator.onStateChanged(true);
    }

    /**
     * Shows the customer's code, name, share type and status, then the address and the industry
     * type. A null customer skips the whole section.
     */
    private void showBasicInfo(ProjectDetail object) {

        CustomerInfo customerInfo = object.getCustomer();
        if (customerInfo != null && isAlive(listViewRef)) {
            //客户信息
            listViewRef.get().showCustomer(
                    customerInfo.getCode(),
                    customerInfo.getName(),
                    customerInfo.getShareType(),
                    customerInfo.getStatus());
            //地址：省，市
            String address = (customerInfo.getProvince() == null ? "" : customerInfo.getProvince())
                    + (customerInfo.getCity() == null ? "" : customerInfo.getCity());
            // Example: province "A" and city null give "A". When both are null the text is empty,
            // so the zanwu resource string is shown instead.
            if (isAlive(listViewRef)) {
                if (TextUtils.isEmpty(address)) {
                    listViewRef.get().showText(StringResolver.getString(R.string.zanwu));
                } else {
                    listViewRef.get().showText(address);
                }
            }
            //类型
            showTypeName(customerInfo);
        }
    }

    /**
     * Resolves the industry key to its display value through the cached industry types. An empty
     * key shows the zanwu resource string.
     */
    private void showTypeName(CustomerInfo object) {
        //客户类型：行业类型
        String sign = object.getIndustry();
        if (isAlive(listViewRef)) {
            if (TextUtils.isEmpty(sign)) {
                listViewRef.get().showSubtitle(StringResolver.getString(R.string.zanwu));
            } else {
                // Passing false to loadCustomerIndustryTypes is taken as is here; a null return
                // falls back to showing the raw key.
                List<ConfigItem> customers = new SettingsCache().loadCustomerIndustryTypes(false);
                if (customers != null) {
                    for (ConfigItem customer : customers) {
                        // The first entry whose key matches wins. If the list is non-null but
                        // nothing matches, the subtitle is left untouched.
                        if (customer.getKey().equals(sign)) {
                            listViewRef.get().showSubtitle(customer.getValue());
                            return;
                        }
                    }
                } else {
                    listViewRef.get().showSubtitle(sign);
                }
            }
        }
    }

    /**
     * Shows the last update of the sales order: time, updater name and note. With no sales order,
     * the navigator and the list view are both told to clear that area.
     */
    private void showLatestRecord(ProjectDetail object) {

        SalesOrderInfo salesOrderInfo = object.getSalesOrder();
        if (salesOrderInfo == null) {
            // The navigator is cleared even when the list view is gone.
            navigator.onCleared();
            if (isAlive(listViewRef)) {
                listViewRef.get().clearContent();
            }
        } else {
            if (isAlive(listViewRef)) {
                // lastUpdatedOn is read as epoch milliseconds and formatted in the device's
                // default time zone. Example: "0" gives the epoch instant in that zone. A value
                // that is not a number leaves time as an empty string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = "";
                try {
                    long timeLong = Long.parseLong(salesOrderInfo.getLastUpdatedOn());
                    time = sdf.format(timeLong);
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage(), e);
                }
                String visitor = "";
                try {
                    // The updater code is looked up as a user code. An unknown code or a lookup
                    // error leaves the visitor name empty.
                    Employee employee = EmployeeManager.getInstance().getEmployeeByField(
                            EmployeeField.USER_CODE,
                            salesOrderInfo.getLastUpdatedBy()
                    );
                    if (employee == null) {
                        visitor = "";
                    } else {
                        visitor = employee.getName();
                    }
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage(), e);
                }
                String content = salesOrderInfo.getNote();

                // The navigator receives time, name and note in the same order as showDates below.
                navigator.onFieldChanged(time,visitor,content);
                listViewRef.get().showDates(time, visitor, content);
            }
        }
    }

    //预测费用
    private void showCostForecast(ProjectDetail object) {

        // Any exception in either branch, such as a payTime that is not a number, is logged, and
        // then neither the navigator nor the view is updated.
        try {
            boolean isMultiforecast = object.isMultiForecast();
            // With multiple forecasts, the time label is the duoqiyuce resource and the amount is
            // the combined total followed by the yuan resource.
            if (isMultiforecast) {

                String time = StringResolver.getString(R.string.duoqiyuce);
                String amount = object.getMultiforecastTotalMoney() +StringResolver.getString(R.string.yuan);

                navigator.onCostChanged(true,time,amount);
                listViewRef.get().showCost(time,amount);
            } else {
                Forecast forecast = object.getForecast();
                if (forecast != null) {
                    // payTime is epoch milliseconds shown as yyyy-MM-dd. An empty or null payTime
                    // is passed on unchanged.
                    String time = forecast.getPayTime();
                    if (!TextUtils.isEmpty(time)) {
                        long data = Long.parseLong(time);
                        Date date = new Date(data);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        time = sdf.format(date);
                    }
                    // Unlike the multi-forecast branch, this suffix is a literal rather than a
                    // string resource. A null forecast shows nothing and skips the navigator.
                    String amount = forecast.getTotalMoney() + "元";

                    navigator.onCostChanged(false,time,amount);
                    listViewRef.get().showCost(time,amount);
                }
            }
        } catch (Exception e) {
            AppLogger.error(logTag, e.getMessage(), e);
        }
    }

    /**
     * Shows the contact-period group's name and the project's chosen period, and mirrors both to
     * the navigator.
     */
    private void showContactPeriodFields(ProjectDetail object) {

        try {
            // Reads the memoized group that loadAndPrepare warmed on the io thread. If that group
            // was null, calling getName throws, and the exception is logged before any view
            // update.
            final ConfigGroup listConfig = getListSettings();
            listViewRef.get().showName(listConfig.getName());
            listViewRef.get().showSetting(object.getContactPeriod());

            navigator.onContactPeriodNameChanged(listConfig.getName());
            navigator.onSettingPicked(object.getContactPeriod());
        } catch (Exception e) {
            AppLogger.error(logTag, e.getMessage(), e);
        }
    }

    /**
     * Same pattern as showContactPeriodFields, using the sales-stage group and the project's sales
     * stage.
     */
    private void showSalesStageFields(ProjectDetail object) {

        try {
            final ConfigGroup detailConfig = getDetailSettings();
            listViewRef.get().showTitle(detailConfig.getName());
            listViewRef.get().showSettingItem(object.getSalesStage());

            navigator.onNameChanged(detailConfig.getName());
            navigator.onSalesStageChanged(object.getSalesStage());
        } catch (Exception e) {
            AppLogger.error(logTag, e.getMessage(), e);
        }

    }

    /**
     * Joins product names with commas and collects their keys in the same order.
     */
    private void showProducts(ProjectDetail object) {

        if (isAlive(listViewRef)) {
            List<ConfigItem> list = object.getProduct();
            if (list != null) {
                List<String> ids=new ArrayList<String>();
                String str = "";
                StringBuilder nameStr = new StringBuilder();
                // Example: (k1,"A"), (k2,"B") builds "A,B," and ids [k1,k2]; trimming the last
                // character gives "A,B". An empty list builds "", so showList is not called.
                for (ConfigItem contact : list) {
                    ids.add(contact.getKey());
                    nameStr.append(contact.getValue()).append(",");
                }
                str = nameStr.toString();
                if (!TextUtils.isEmpty(str)) {
                    //去掉末尾的逗号
                    str = str.substring(0, str.length() - 1);
                    listViewRef.get().showList(str,ids);
                }
            }
        }
    }

    /**
     * The membership check runs on the computation scheduler, not on main, using the cached
     * project rather than a fresh fetch.
     */
    @SuppressWarnings("Convert2Lambda")
    public void scheduleEditCheck() {
        io.reactivex.schedulers.Schedulers.computation().scheduleDirect(new CurrentUserInListTask());
    }

    /**
     * True while the referenced view has not been collected. The result can change between this
     * check and a later get().
     */
    private <T> boolean isAlive(WeakReference<T> view) {
        return view.get() != null;
    }

    /**
     * A true result from isArchived toasts success, posts event 2 and closes the page. A false
     * result only toasts failure.
     */
    public void archiveProject(final String s) {

        // Archives through the repository on io. An Observable is used here, so its doOnSubscribe
        // needs the Disposable-typed hook subscribeLoadingAction.
        io.reactivex.disposables.Disposable loadDisposable
                = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter)throws Exception {
                try {
                    // Any exception from isArchived is passed on as onError, so handleError hides
                    // the loading indicator and toasts the message.
                    emitter.onNext(projectRepo.isArchived(s));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                //指定线程执行环境
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doAfterTerminate(hideLoadingAction())
                .doOnSubscribe(subscribeLoadingAction())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Boolean object)throws Exception {
                        if (isAlive(viewRef)) {

                            if (object) {
                                viewRef.get().showToast(StringResolver.getString(R.string.caozuochenggong));
                                EventPoster.post(2, null);
                                viewRef.get().finishPage();
                            } else {
                                viewRef.get().showToast(StringResolver.getString(R.string.caozuoshibai));
                            }
                        }
                    }
                }, handleError());
        addDisposable(loadDisposable);
    }

    /**
     * Loading hook whose argument is io.reactivex.disposables.Disposable, used by the archive chain.
     * subscribeLoading is the Subscription-typed counterpart.
     */
    @SuppressWarnings("Convert2Lambda")
    private io.reactivex.functions.Consumer<? super io.reactivex.disposables.Disposable> subscribeLoadingAction() {
        // Shows the loading indicator as soon as the Observable chain is subscribed.
        // hideLoadingAction hides it again when the chain ends.
        return new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable object) throws Exception {
                if(isAlive(viewRef)){
                    viewRef.get().showLoading2();
                }
            }
        };
    }

    /**
     * Returns the memoized sales-stage group, fetching it on first use. Because ProjectLoadTask
     * calls this on io first, later main-thread calls normally skip the fetch.
     */
    public ConfigGroup getDetailSettings() {

        if (detailSettings != null) {
            return detailSettings;
        }
        detailSettings = projectRepo.getSalesStageSettings();
        return detailSettings;
    }

    /**
     * Contact-period counterpart of getDetailSettings, with the same null-not-cached rule.
     */
    public ConfigGroup getListSettings() {

        if (listSettings != null) {
            return listSettings;
        }
        listSettings = projectRepo.getContactSettings();
        return listSettings;
    }

    /**
     * Saves one key/value field through saveFieldsJson. On success it posts event 5 with the
     * project id, and the list view shows a toast.
     */
    public void saveFieldValue(final String projectId, final String key, final String value){
        io.reactivex.disposables.Disposable loadDisposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<Boolean>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.FlowableEmitter<Boolean> emitter)throws Exception {
                // The JSON is built inside the emitter, so a put failure is reported through
                // onError like a repository failure.
                JSONObject content=new JSONObject();
                try {
                    content.put("key", key);
                    content.put("value", value);
                    // saveFieldsJson's boolean becomes the emitted value. False toasts the
                    // caozuoshibai string instead of raising an error.
                    emitter.onNext(projectRepo.saveFieldsJson(projectId,content));
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage());
                    emitter.onError(e);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Boolean object) throws Exception {
                        // This chain never shows the loading indicator, although handleError still
                        // calls hideLoading3 on failure.
                        if (isAlive(listViewRef)) {
                            if (object) {
                                JSONObject msg = new JSONObject();
                                msg.put("projectId", projectId);
                                EventPoster.post(5, msg);
                                listViewRef.get().showToast(StringResolver.getString(R.string.caozuochenggong));
                            } else {
                                listViewRef.get().showToast(StringResolver.getString(R.string.caozuoshibai));
                            }
                        }
                    }
                }, handleError());
        addDisposable(loadDisposable);
    }

    /**
     * Same payload as saveFieldValue, but sent through updateFields. Success posts event 9 with no
     * payload.
     */
    public void saveFieldWithKey(final String projectId, final String key, final String value){
        io.reactivex.disposables.Disposable loadDisposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<Boolean>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.FlowableEmitter<Boolean> emitter)throws Exception {
                JSONObject content=new JSONObject();
                try {
                    content.put("key", key);
                    content.put("value", value);
                    emitter.onNext(projectRepo.updateFields(projectId,content));
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage());
                    emitter.onError(e);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Boolean object) throws Exception {
                        if (isAlive(listViewRef)) {
                            if (object) {
                                EventPoster.post(9, null);
                                listViewRef.get().showToast(StringResolver.getString(R.string.caozuochenggong));
                            } else {
                                listViewRef.get().showToast(StringResolver.getString(R.string.caozuoshibai));
                            }
                        }
                    }
                }, handleError());
        addDisposable(loadDisposable);
    }

    /**
     * Sends the chosen contacts in one of two shapes depending on the list size, then appends them
     * to the cached project's contact list.
     */
    public void saveContacts(final String projectId, final String code, final List<ContactItem> contacts) {
        io.reactivex.disposables.Disposable loadDisposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<Boolean>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.FlowableEmitter<Boolean> emitter)throws Exception {
                // Exactly one contact goes as a single object through saveFieldObject. Any other
                // size, including zero, goes as an array through saveContactsArray, so an empty
                // list sends an empty array.
                if (contacts.size() == 1) {  //只有一个联系人时按单个对象提交
                    JSONObject object=new JSONObject();
                    ContactItem contact = contacts.get(0);
                    try {
                        object.put("customerContactId", contact.getCustomerContactId());
                        object.put("name", contact.getName());
                        projectRepo.saveFieldObject(projectId, code,object);
                        emitter.onNext(true);
                        emitter.onComplete();
                    } catch (Exception e) {
                        AppLogger.error(logTag, e.getMessage());
                        emitter.onError(e);
                    }
                } else {
                    try {
                        JSONArray array=new JSONArray();
                        for (ContactItem contact : contacts) {
                            JSONObject object=new JSONObject();
                            object.put("customerContactId",contact.getCustomerContactId());
                            object.put("name", contact.getName());
                            array.put(object);
                        }
                        projectRepo.saveContactsArray(projectId, code,array);
                        emitter.onNext(true);
                        emitter.onComplete();
                    } catch (Exception e) {
                        AppLogger.error(logTag, e.getMessage());
                        emitter.onError(e);
                    }
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Boolean object) throws Exception{
                        // The cache is updated only on success and only when a cached project with
                        // a non-null contact list exists. addAll does not check for contacts
                        // already in the list, so saving the same contact twice lists it twice.
                        ProjectDetail projectDetail = projectRepo.getCachedProject();
                        if (projectDetail != null && projectDetail.getContacts() != null) {
                            projectDetail.getContacts().addAll(contacts);
                        }
                    }
                }, handleError());
        addDisposable(loadDisposable);
    }

    /**
     * Saves the identity value and reports nothing on success. Only a failure reaches the view,
     * through handleError.
     */
    public void saveIdentity(final String id, final String identity) {
        final io.reactivex.disposables.Disposable loadDisposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<Boolean>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.FlowableEmitter<Boolean> emitter)throws Exception {
                try {
                    projectRepo.saveIdentity(id, identity);
                    emitter.onNext(true);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage());
                    emitter.onError(e);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Boolean object) throws Exception {

                    }
                }, handleError());
    addDisposable(loadDisposable);
    }

    /**
     * Replaces the member list remotely and shows nothing on success. Failures go through
     * handleError.
     */
    public void saveMembers(final String id, final List<UserInfo2> members) {
        io.reactivex.disposables.Disposable loadDisposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<Boolean>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.FlowableEmitter<Boolean> emitter)throws Exception {
                try {
                    Gson gson=new Gson();
                    // Gson turns the member objects into JSON text, which is then parsed into a
                    // JSONArray, so the fields sent are those Gson serializes.
                    JSONArray array=new JSONArray(gson.toJson(members));
                    projectRepo.saveMembersArray(id, array);
                    emitter.onNext(true);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage());
                    emitter.onError(e);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Boolean object) throws Exception {

                    }
                }, handleError());
        addDisposable(loadDisposable);
    }

    /**
     * A checked switch removes the project from the agent list, and an unchecked one adds it.
     */
    public void changeAgentStatus(boolean isChecked, String projectId) {
        if (isChecked) {
            removeAgent(projectId);
        } else {
            addAgent(projectId);
        }
    }

    private void removeAgent(String projectId) {
        // Without network the call returns silently: no loading indicator, no event and no
        // message.
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            return;
        }
        io.reactivex.disposables.Disposable loadDisposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<Boolean>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.FlowableEmitter<Boolean> emitter)throws Exception {
                try {
                    boolean isRemoved = projectRepo.removeAgentRemote(projectId);
                    emitter.onNext(isRemoved);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage());
                    emitter.onError(e);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doAfterTerminate(hideLoadingAction())
                .doOnSubscribe(subscribeLoading())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Boolean object) throws Exception {
                        // Event 14 is posted whenever the page is alive, even when removal
                        // returned false. The dialog appears only on true.
                        if (isAlive(viewRef)) {
                            EventPoster.post(14, null);
                            if (object) {
                                viewRef.get().showDialog(StringResolver.getString(R.string.tishi),
                                        StringResolver.getString(R.string.yiyichudailidanliebiao)
                                       );
                            }
                        }
                    }
                }, handleLoadError());
        // Errors use handleLoadError, so a failed removal reports a load failure on the page and
        // the list view.
        addDisposable(loadDisposable);
    }


    /**
     * Mirror of removeAgent. It calls addAgentRemote, posts event 13, and shows the
     * yijiarudailidanliebiao dialog on true.
     */
    private void addAgent(String projectId) {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            return;
        }
        io.reactivex.disposables.Disposable loadDisposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<Boolean>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.FlowableEmitter<Boolean> emitter)throws Exception {
                try {
                    boolean isAdded = projectRepo.addAgentRemote(projectId);
                    emitter.onNext(isAdded);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage());
                    emitter.onError(e);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doAfterTerminate(hideLoadingAction())
                .doOnSubscribe(subscribeLoading())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Boolean object) throws Exception {
                        if (isAlive(viewRef)) {
                            EventPoster.post(13, null);
                            if (object) {
                                viewRef.get().showDialog(StringResolver.getString(R.string.tishi),
                                        StringResolver.getString(R.string.yijiarudailidanliebiao)
                                       );
                            }
                        }
                    }
                }, handleLoadError());
        addDisposable(loadDisposable);
    }

    /**
     * On completion it posts event 15 and closes the page. Errors show their message on the
     * page view.
     */
    public void deleteProject(String projectId) {
        // deleteRemote returns a Completable. Only completion and errors are observed, and both
        // are handled on the main thread.
        projectRepo.deleteRemote(projectId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // If the page is gone, event 15 is not posted either.
                        if (isAlive(viewRef)) {
                            EventPoster.post(15, null);
                            viewRef.get().finishPage();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAlive(viewRef)) {
                            viewRef.get().showToast(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Backend contract used by this presenter. Most methods are called inside io-scheduled
     * emitters, and their CrmServerException becomes onError.
     */
    public interface ProjectRepo {
        Boolean isArchived(String projectId)
        throws CrmServerException;

        ProjectDetail getProject(String id)
        throws CrmServerException;

        ProjectDetail getCachedProject()
        throws CrmServerException;

        void cacheProject(ProjectDetail projectDetail)
        throws CrmServerException;

        ConfigGroup getSalesStageSettings()
        throws CrmServerException;

        ConfigGroup getContactSettings()
        throws CrmServerException;

        boolean saveFieldsJson(String projectId, JSONObject content)
        throws CrmServerException;

        void saveFieldObject(String id, String review,JSONObject object)
        throws CrmServerException;

        void saveContactsArray(String id, String review,JSONArray array)
        throws CrmServerException;

        void saveIdentity(String projectId, String content)
        throws CrmServerException;

        void saveMembersArray(String projectId, JSONArray members)
        throws CrmServerException;

        /**
         * These two declare no checked exception. Their result feeds the dialog choice in
         * removeAgent and addAgent.
         */
        boolean removeAgentRemote(String projectId);

        boolean addAgentRemote(String projectId);

        RecordPage2 getPagedRecords(String projectId, int page, int size)
        throws CrmServerException;

        boolean hasPermission(String projectId)
        throws CrmServerException;

        /**
         * The only asynchronous method here. The presenter subscribes to it directly instead of
         * wrapping it in an emitter.
         */
        io.reactivex.Completable deleteRemote(String id);

        boolean updateFields(String projectId,JSONObject object)
        throws CrmServerException;
        /**
         * Called from updateContact. Any runtime exception it throws is passed to handleError.
         */
        void updateContactJson(String projectId, JSONObject object);
    }

    /**
     * Receives the same values as the list view as they are rendered, plus onCleared when no sales
     * order exists.
     */
    public interface ProjectNavigator{
        void onCleared();

        /**
         * renderProject always passes true.
         */
        void onStateChanged(boolean state);

        void onFlagChanged(boolean isManager);

        void onContactPeriodNameChanged(String name);

        void onSettingPicked(ConfigItem settingB);


        /**
         * Receives the formatted update time, the updater's name and the note, in that order, from
         * showLatestRecord.
         */
        void onFieldChanged(String m,String n,String l);

        /**
         * The flag is true for the multi-forecast label and total, and false for a single
         * forecast's date and amount.
         */
        void onCostChanged(boolean multiForecast,String time, String amount);


        void onNameChanged(String name);

        void onSalesStageChanged(ConfigItem salesStage);


    }

    /**
     * Contract for the section list. isViewCreated gates rendering in bindProjectToView.
     */
    public interface ProjectDetailView{
        /**
         * renderProject always passes true.
         */
        void showBooleanState(Boolean state);

        void showFlag(boolean isLeader);

        void showName(String name);

        void showSetting(ConfigItem settingB);

        void showTitle(String name);

        void showSettingItem(ConfigItem settingA);

        void showSubtitle(String name);

        void showText(String address);

        void showCustomer(String code,String name,String shareType,String status);

        void showList(String productNames, List<String> productIds);

        //责任人
        void showPair(String code,String name);

        void showContacts(List<ContactItem> contacts);

        void showLogs(List<WorkRecord> objects);

        void showCost(String time,String amount);

        void showDates(String time,String visitor,String content);

        void showMemberList(List<UserInfo2> object);

        void clearContent();

        void hideContent();

        /**
         * When this is false at load time, the sections are skipped but the page header is still
         * bound.
         */
        boolean isViewCreated();

        void showLoadError();

        void showToast(String str);
    }

    /**
     * Contract for the page shell: header, menu, dialogs, loading and page close.
     */
    public interface ProjectPageView{
        void showStatus(String code);

        void setSaleOrderEnabled(boolean enabled);

        void setGroupExists(boolean groupExists);

        void showMoreOptions(boolean editable);

        void showToast(String str);

        void showDialog(String title,String message);

        void showMenu(List<Integer> menuList);

        void resetHeaderBackground();

        void finishPage();

        void onLoadFailed();

        void setGroupEntryVisible(boolean visible);

        void showProjectName(String name);

        void showCustomerName(String name);

        /**
         * bindProjectToView always passes true.
         */
        void setFavorite(boolean ifAdd);

        void showResult(Boolean v);

        /**
         * Paired with hideLoading3; subscribeLoading and subscribeLoadingAction call this, and
         * hideLoadingAction, handleError and the update consumers call the hide method.
         */
        void showLoading2();

        void hideLoading3();

        void finishSave();
    }

    /**
     * Inner class, so it uses the presenter's repository, memoized settings and membership check.
     * It is a raw Callable, so call returns Object.
     */
    class ProjectLoadTask  implements Callable{

        private String projectId;

        public ProjectLoadTask(String projectId) {
            this.projectId = projectId;
        }

        /**
         * Runs on the io thread when the load Flowable is subscribed.
         */
        @Override
        public Object call() throws Exception {
            return loadAndPrepare();
        }

        //配置中已不存在的选项标记为已删除
        private void applyDefaults(ProjectDetail projectDetail) {

            // A stage whose key is no longer in the current sales-stage settings gets deleted flag
            // 1, and one that is still present gets 0. A null stage is left alone.
            if (projectDetail.getSalesStage() != null) {
                if (!projectRepo.getSalesStageSettings().hasValueKey(projectDetail.getSalesStage().getKey())) {
                    projectDetail.getSalesStage().setDeletedFlag(1);
                } else {
                    projectDetail.getSalesStage().setDeletedFlag(0);
                }
            }
            // The settings are fetched from the repository directly here, not through the memoized
            // getters.
            if (projectDetail.getContactPeriod() != null) {
                if (!projectRepo.getContactSettings().hasValueKey(projectDetail.getContactPeriod().getKey())) {
                    projectDetail.getContactPeriod().setDeletedFlag(1);
                } else {
                    projectDetail.getContactPeriod().setDeletedFlag(0);
                }
            }
        }

        /**
         * Manager rights come from canUpdateOpportunity on the director's code, and follower
         * authority from membership, so the director must be non-null.
         */
        private void applyEditable(ProjectDetail projectDetail) {
            boolean isManager = ProjectPermission.canUpdateOpportunity(projectDetail.getDirector().getCode());
            AppLogger.debug(logTag, "isEditAble:" + isManager);
            projectDetail.setFollowerAuthority(isCurrentUserMember(projectDetail));
            projectDetail.setManager(isManager);
        }

        /**
         * Order matters: settings are warmed first, then the project is fetched, flagged, given
         * edit rights and cached before it is returned to the main thread.
         */
        public ProjectDetail loadAndPrepare() throws Exception {

            // Filling both memo fields here keeps the later main-thread render from fetching
            // settings on the UI thread.
            getDetailSettings();
            getListSettings();
            ProjectDetail projectDetail = projectRepo.getProject(projectId);
            // A null project becomes a CrmServerException with "-1", which the load chain sends to
            // handleLoadError.
            if (projectDetail == null) {
                throw new CrmServerException("-1");
            }
            applyDefaults(projectDetail);
            applyEditable(projectDetail);
            // The project is cached after flagging, so cache readers see the deleted flags and
            // edit rights.
            projectRepo.cacheProject(projectDetail);
            return projectDetail;
        }
    }

    /**
     * Same membership test as isCurrentUserMember, run against the cached project. A missing cache
     * or an empty member list gives false.
     */
    class CurrentUserInListTask implements Runnable {

        @Override
        public void run() {
            ProjectDetail projectDetail = projectRepo.getCachedProject();
            boolean isEditable = false;
            if (projectDetail != null) {
                List<UserInfo2> members = projectDetail.getMembers();
                if (members != null && !members.isEmpty()) {
                    for (UserInfo2 member : members) {
                        if (member.getCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                            isEditable = true;
                            break;
                        }
                    }
                }
            }
            // Called on the computation thread that scheduleEditCheck used, not on main.
            if (isAlive(viewRef)) {
                viewRef.get().showMoreOptions(isEditable);
            }
        }

    }

    /**
     * Runs once after the chain ends either way: it hides the loading indicator and calls
     * finishSave on the page.
     */
    private io.reactivex.functions.Action hideLoadingAction() {
        return new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                if (isAlive(viewRef)) {
                    viewRef.get().hideLoading3();
                    viewRef.get().finishSave();
                }
            }
        };
    }

    /**
     * A ProjectException with code "crm_404" only shows the server's description and closes the
     * page. It returns before the loading indicator is hidden and before onLoadFailed is called.
     * Every other error hides the loading indicator, calls onLoadFailed and shows the list's load
     * error.
     */
    private io.reactivex.functions.Consumer<Throwable> handleLoadError() {
       return new io.reactivex.functions.Consumer<Throwable>() {
           @Override
           public void accept(Throwable throwable) throws Exception {
               // Only a ProjectException carries CrmExceptionInfo. Any other throwable goes
               // straight to the generic branch.
               if (throwable instanceof ProjectException) {
                   CrmExceptionInfo exeptionInfo = ((ProjectException) throwable).getExptData();
                   if ("crm_404".equals(exeptionInfo.getExceptionCode())) {
                       ToastUtils.show(
                               SOSApplication.getAppContext(),
                               exeptionInfo.getExceptionDesc());
                       if (isAlive(viewRef)) {
                           viewRef.get().finishPage();
                       }
                       return;
                   }
               }
               if (isAlive(viewRef)) {
                   viewRef.get().hideLoading3();
                   viewRef.get().onLoadFailed();
               }
               if (isAlive(listViewRef)) {
                   listViewRef.get().showLoadError();
               }
           }
       };
    }



    /**
     * Shared error handler for most save chains: it hides the loading indicator and toasts the
     * throwable's message on the page view.
     */
    private io.reactivex.functions.Consumer<Throwable> handleError() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void accept(Throwable throwable) throws Exception {
                if (isAlive(viewRef)) {
                    viewRef.get().hideLoading3();
                    viewRef.get().showToast(throwable.getMessage());
                }
            }
        };
    }

    /**
     * Subscription-typed loading hook used by the Flowable chains in loadProject, removeAgent and
     * addAgent.
     */
    @SuppressWarnings("Convert2Lambda")
    private io.reactivex.functions.Consumer<Subscription> subscribeLoading() {
        return new io.reactivex.functions.Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                if (isAlive(viewRef)) {
                    viewRef.get().showLoading2();
                }
            }
        };
    }

    /**
     * Asks the customer source whether the project can be restored, then maps the answer to 0, 1
     * or -1 for the page.
     */
    public void checkEditPermission(final String astName, final String id, final String status) {
        io.reactivex.disposables.Disposable disposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<Integer>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(final io.reactivex.FlowableEmitter<Integer> emitter)throws Exception {
                // The callback drives the emitter, so emission happens whenever the callback
                // fires. observeOn still delivers the result on main.
                customerDataSource.getCustomerEmployeeInfo(id, status, new DataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if ("1".equals(result)) {
                                boolean isManager = projectRepo.hasPermission(astName);
                                // Example: result "1" with hasPermission true emits 0, which leads
                                // to showResult(true). With hasPermission false it emits 1, which
                                // leads to showResult(false).
                                int useState = isManager ? 0 : 1;
                                emitter.onNext(useState);
                            } else {
                                emitter.onNext(-1);
                            }
                            emitter.onComplete();
                        } catch (Exception e) {
                            AppLogger.error(logTag, e.getMessage());
                            emitter.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Any failure maps to -1, which shows the same huifuxiangmutishi dialog as
                        // a result other than "1".
                        emitter.onNext(-1);
                    }
                });
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Integer result) throws Exception {
                        if (isAlive(viewRef)) {

                            // Only 0, 1 and -1 are handled; no other value is emitted here.
                            if (result == 0) {
                                viewRef.get().showResult(true);
                            } else if (result == 1) {
                                viewRef.get().showResult(false);
                            } else if (result == -1) {
                                viewRef.get().showDialog(StringResolver.getString(R.string.tishi),
                                        ProjectNameLabels.translate(
                                                StringResolver.getString(R.string.huifuxiangmutishi)));
                            }
                        }
                    }
                }, handleError());
        addDisposable(disposable);
    }

    /**
     * Loads the first page of work records, ten per page, and formats each record's time text
     * before it reaches the list view.
     */
    public void loadProjectLogs(final String projectId) {
        io.reactivex.disposables.Disposable loadDisposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<RecordPage2>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.FlowableEmitter<RecordPage2> emitter)throws Exception {
                try {
                    // The page is fixed at 1 with size 10, so at most the ten records on that page
                    // are shown.
                    RecordPage2 page = projectRepo.getPagedRecords(projectId, 1, 10);
                    if (page != null &&
                            page.getRecords() != null
                            && !page.getRecords().isEmpty()) {
                        for (WorkRecord record : page.getRecords()) {
                            record.setTimeText(
                                    DensityUtils.formatTime(record.getTime(), "MM月dd日 HH:mm"));
                        }
                        emitter.onNext(page);
                    } else {
                        // An empty or missing page is replaced by a new RecordPage2, so showLogs
                        // still receives a call.
                        emitter.onNext(new RecordPage2());
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage());
                    emitter.onError(e);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<RecordPage2>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(RecordPage2 page) throws Exception {
                        if (isAlive(listViewRef)) {
                            listViewRef.get().showLogs(page.getRecords());
                        }
                    }
                }, handleError());
        addDisposable(loadDisposable);
    }

    /**
     * Sends one contact's id and name through updateContactJson. Success updates no view and
     * leaves the cache as it was.
     */
    public void updateContact(final String projectId, final String contactId, final String name) {
        io.reactivex.disposables.Disposable loadDisposable
                = RxHelper.create(new io.reactivex.FlowableOnSubscribe<Boolean>() {
            @Override
            @SuppressWarnings("Convert2Lambda")
            public void subscribe(io.reactivex.FlowableEmitter<Boolean> emitter)throws Exception {
                JSONObject contact=new JSONObject();
                try {
                    contact.put("customerContactId", contactId);
                    contact.put("name", name);
                    projectRepo.updateContactJson(projectId, contact);
                    emitter.onNext(true);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage());
                    emitter.onError(e);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    @SuppressWarnings("Convert2Lambda")
                    public void accept(Boolean object) throws Exception {
                    }
                }, handleError());
        addDisposable(loadDisposable);
    }
}

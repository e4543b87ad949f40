/*
 * Implements the customer remote API by turning each operation into an RxJava Single or
 * Completable backed by CRM HTTP endpoints, a local project repository, or a callback-based
 * customer repository. Many query methods only build RequestParams and hand them to CrmRequests,
 * which returns the deferred request. Others wrap synchronous work in Single.create, so that work
 * runs when the stream is subscribed. CustomerRepository callbacks are bridged by forwarding
 * success to the emitter and turning failure messages into RuntimeException. checkCustomer and
 * isExceed derive booleans from a customer's project summaries, filtering by status, by the last
 * stage of the default sales funnel, and by the logged-in employee's code.
 */
package com.talnodex.hqcrm.customer.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.template.Config;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.customer.datasource.CustomerApi;
import com.talnodex.hqcrm.customer.datasource.CustomerUrls;
import com.talnodex.hqcrm.customer.model.CustomerFollowLimit;
import com.talnodex.hqcrm.customer.model.ProjectItem;
import com.talnodex.hqcrm.customer.model.VipListResponse;
import com.talnodex.hqcrm.home.cards.AttentionSection;
import com.talnodex.hqcrm.home.cards.AttentionSection.AttentionPage;
import com.talnodex.hqcrm.home.cards.RecentItem;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.hqcrm.project.repo.entity.StatisticsSummary;
import com.talnodex.hqcrm.project.repo.entity.ExpenseList;
import com.talnodex.hqcrm.publicsea.entity.CluePoolList;
import com.talnodex.hqcrm.publicsea.entity.EmployeeCodeList;
import com.talnodex.hqcrm.publicsea.entity.FollowUpMenuData;
import com.talnodex.hqcrm.publicsea.repository.PublicSeaUrls;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.log.AppLogger;
import com.talnodex.util.NumberParser;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.functions.Function;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户业务远程数据操作
 *
 */

public class CustomerRemoteRepo implements CustomerApi {

    /**
     * Log tag; used when loading the sales funnel fails inside removeHiddenProjects.
     */
    private final String tag = CustomerRemoteRepo.class.getSimpleName();

    /**
     * Shared instance used by loadProjects, and so by isExceed; checkCustomer creates its own
     * ProjectListRepo instead.
     */
    private ProjectListRepo projectListRepo = new ProjectListRepo();

    /**
     * Callback-based source behind getCustomerDetail, getCustomerContacts, updateStatus and
     * setTakenLimit.
     */
    private CustomerRepository customerSource = new CustomerRepository();

    /**
     * Rebuilt on every call from CrmUrls.crmBaseUrl(), so it follows the current base URL; only
     * getHomeCards uses it.
     */
    private final String getCardUrl() {
        return CrmUrls.crmBaseUrl() + "home/getCard.do";
    }


    @Override
    public Single<CluePoolList> getCustomerInfo(final String customerCode, final String cluePoolId) {
        // Parameters are built when the method is called; the request itself is sent only on
        // subscription.
        final RequestParams params = new RequestParamsBuilder()
                .put("customerCode", customerCode)
                .put("cluePoolId", cluePoolId)
                .build();
        return Single.create(new SingleOnSubscribe<CluePoolList>() {
            @Override
            public void subscribe(SingleEmitter<CluePoolList> singleEmitter) throws Exception {
                // Blocking request that runs on whichever thread subscribes.
                CrmCallResult result = CrmSyncRequest.syncRequestClass(CustomerUrls.getStopFollowUrl(), params, CluePoolList.class);
                if (ResultChecker.check(result, CrmServerException.class)) {
                    // The converted data is read only after ResultChecker has accepted the call
                    // result.
                    CluePoolList cluePoolList = (CluePoolList) result.response.getConvertedData();
                    // A null payload becomes an empty CluePoolList, because an RxJava 2 Single
                    // cannot emit null.
                    singleEmitter.onSuccess(cluePoolList == null ? new CluePoolList() : cluePoolList);
                }

            }
        });

    }

    @Override
    public Single<EmployeeCodeList> getCustomerBase(String poolCode) {
        // The pool code is sent as a long, not the raw string.
        long poolId = NumberParser.toLong(poolCode);
        RequestParams params = RequestParamsBuilder
                .create()
                .put("poolCode", poolId)
                .build();

        return CrmRequests.observeClass(PublicSeaUrls.getPoolAllFollowUrl(), params, EmployeeCodeList.class);
    }

    @Override
    public Single<FollowUpMenuData> getCustomerTip(String poolCode, String clueCodes, String assignEmployees) {
        RequestParams params = RequestParamsBuilder
                .create()
                .put("poolCode", poolCode)
                .put("clueCodes", clueCodes)
                .put("assignEmployees", assignEmployees)
                .build();

        return CrmRequests.observeClass(PublicSeaUrls.getAssignUrl(), params, FollowUpMenuData.class);
    }


    /**
     * 查询我的客户中是否有该客户
     *
     * @param customerCode
     */
    @Override
    public Single<Boolean> checkCustomer(final String customerCode) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> singleEmitter) throws Exception {
                // Runs at subscription on the subscribing thread; the returned list is filtered in
                // place by the next step.
                List<ProjectBrief> list = new ProjectListRepo().queryProjectSummaries(customerCode);
                List<ProjectBrief> resultTemp = removeHiddenProjects(list);
                // Emits true only if a remaining project is directed by the logged-in employee.
                singleEmitter.onSuccess(isCurrentEmployeeIn(resultTemp));
            }
        });
    }

    /**
     * Synchronous, unlike the Rx methods; it blocks the calling thread and returns null when
     * ResultChecker rejects the result.
     */
    public AttentionPage getHomeCards(String type, int pageNo, int pageSize) {
        RequestParams params = RequestParamsBuilder.create()
                .put("type", type)
                .put("version", "v2")
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        // Always requests the "v2" card format; type, pageNo and pageSize pass through unchanged.
        CrmCallResult result = com.talnodex.fromcrm.remote.CrmSyncRequest.syncRequestClass(getCardUrl(), params, AttentionSection.class);
        AttentionPage resultData = null;
        if (ResultChecker.check(result, ProjectException.class)) {
            AttentionSection response = (AttentionSection) result.response.getConvertedData();
            for (RecentItem item : response.getPage().getRecords()) {
                // Each record is stamped with the response's server time, parsed once per record;
                // a non-numeric value makes Long.parseLong throw NumberFormatException.
                item.setServerTime(Long.parseLong(result.response.getServerTime()));
            }
            resultData = response.getPage();
        }
        return resultData;
    }

    @Override
    public Single<VipListResponse> getCustomerPage(String searchText, int pageNo, int pageSize) {
        // The department comes from the current user's org code. Paging values are sent as strings
        // here, while listOrders sends ints.
        RequestParams params = RequestParamsBuilder.create()
                .put("deptCode", UserInfo.getUserInfo().getOrgCode())
                .put("pageNo", Integer.toString(pageNo))
                .put("pageSize", Integer.toString(pageSize))
                .put("searchText", searchText)
                .build();

        return CrmRequests.observeClass(CustomerUrls.getCardUrl(), params, VipListResponse.class);
    }

    /**
     * 根据条件过滤掉不需要显示的机会
     */
    private List<ProjectBrief> removeHiddenProjects(List<ProjectBrief> list) {
        // A null or empty list is returned as is, so callers may receive null.
        if (!CollectionUtils.isEmpty(list)) {
            int size = list.size();
            ConfigItem endStageItem = null;//当前结束阶段
            try {
                // The end stage is the last value of the default sales funnel. If loading throws,
                // or the list is empty so get(-1) throws, endStageItem stays null and only the
                // status rule applies.
                List<ConfigItem> salesStages = new SettingsCache().loadDefaultSalesFunnel().getValues();
                endStageItem = salesStages.get(salesStages.size() - 1);
            } catch (Exception e) {
                AppLogger.error(tag, e.getMessage(), e);
            }
            List<ProjectBrief> temp = new ArrayList<>();
            // Set on each pass from the item's status: -1 for status "2", otherwise 1.
            int sinceStatus = -1;
            // Items to drop are collected in temp and removed after the loop, so the list is never
            // modified while it is being iterated.
            for (int i = size - 1; i >= 0; i--) {
                ProjectBrief item = list.get(i);
                // Status "2" projects are always dropped, whatever their stage.
                sinceStatus = ("2".equals(item.getStatus())) ? -1 : 1;
                if (sinceStatus == -1) {
                    temp.add(item);
                    continue;
                }
                // Projects with another status are dropped only when their sales stage code equals
                // the end stage code. With funnel codes A, B, C the end stage is C, so a status
                // "1" project at C is dropped and one at B is kept.
                if (endStageItem != null) {//基于结束阶段
                    ConfigItem ci = item.getSalesStage();
                    if (ci != null) {
                        String stage = ci.getCode();
                        if (stage != null && stage.equals(endStageItem.getCode())) {//结束阶段
                            temp.add(item);
                        }
                    }
                }
            }
            // removeAll matches by equals and mutates the caller's list, so the list from
            // queryProjectSummaries must be mutable.
            list.removeAll(temp);
        }
        return list;
    }

    /**
     * 判断当前员工是否是该客户的所以者
     */
    private boolean isCurrentEmployeeIn(List<ProjectBrief> list) {
        // Null or empty lists give false; null projects and projects without a director are
        // skipped.
        if (!CollectionUtils.isEmpty(list)) {
            // Read once per call; a match on any project returns true at once.
            String curEmp = UserInfo.getUserInfo().getEmpCode();
            for (ProjectBrief p : list) {
                if (p != null) {
                    if (p.getDirector() != null) {
                        //是否是该客户的拥用者
                        if (curEmp.equals(p.getDirector().getCode())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public Single<JsonObject> getCustomerExtra(String checkType, String oldTelephone, String newTelephone) {
        RequestParams params = RequestParamsBuilder.create()
                .put("checkType", checkType)
                .put("oldTelephone", oldTelephone)
                .put("newTelephone", newTelephone)
                .build();
        // The response is handed back as a raw JsonObject, with no model class.
        return CrmRequests.observeClass(CustomerUrls.getAccurateCheckUrl(), params, JsonObject.class);
    }


    public Single<List<ProjectBrief>> loadProjects(final String customerCode) {
        return Single.create(new SingleOnSubscribe<List<ProjectBrief>>() {
            @Override
            public void subscribe(SingleEmitter<List<ProjectBrief>> singleEmitter) throws Exception {
                // Runs at subscription. A null result becomes an empty list, because a Single
                // cannot emit null.
                List<ProjectBrief> result = projectListRepo.queryProjectSummaries(customerCode);
                if (result == null) {
                    result = new ArrayList<ProjectBrief>();
                }
                singleEmitter.onSuccess(result);
            }
        });
    }

    @Override
    public Single<Boolean> isExceed(String customerCode) {
        // Maps the project list to a flag. Statuses ["1", "0", "2"] give true at the second item
        // and stop there; an empty list, or one without "0", gives false.
        return loadProjects(customerCode).map(new Function<List<ProjectBrief>, Boolean>() {
            @Override
            public Boolean apply(List<ProjectBrief> list) throws Exception {
                boolean status = false;
                if (!CollectionUtils.isEmpty(list)) {
                    for (ProjectBrief item : list) {
                        if (item != null) {
                            // Each non-null item overwrites status, so the loop must break as soon
                            // as it becomes true or a later item would reset it.
                            status = "0".equals(item.getStatus());
                            if (status) {
                                break;
                            }
                        }
                    }
                }
                return status;
            }
        });
    }

    @Override
    public Completable stopFollow(String customerCodes) {
        // Customer codes are sent as one string, as the caller passes them.
        RequestParams params = RequestParamsBuilder.create()
                .put("customerCodes", customerCodes)
                .build();
        // Completes with no value when the request succeeds.
        return CrmRequests.executeCompletable(CustomerUrls.getDeletePublicUrl(), params);
    }

    @Override
    public Single<Boolean> checkAccurate(final String customerCode) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> singleEmitter) throws Exception {

                // Uses the application's synchronous HTTP client directly rather than
                // CrmSyncRequest, so ResultChecker does not apply here.
                RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create();
                paramsBuilder.put("customerCode", customerCode);
                HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient()
                        .request(Config.getAuthorityOfCustomerUrl(), paramsBuilder.build(), JsonElement.class);
                if (result.isSuccess()) {
                    HttpResponse<JsonElement> response = result.response;
                    if (response != null && response.isSuccess()) {
                        // True when the data object's "authority" field equals "1"; a missing
                        // field or non-object data would throw inside subscribe.
                        singleEmitter.onSuccess("1".equals(response.getData().getAsJsonObject().get("authority").getAsString()));
                    }
                }
                // False is emitted when either the HTTP result or the response reports failure.
                singleEmitter.onSuccess(false);

            }
        });
    }

    @Override
    public Single<CustomerDetail> getCustomerDetail(final String customerCode) {
        return Single.create(new SingleOnSubscribe<CustomerDetail>() {
            @Override
            public void subscribe(SingleEmitter<CustomerDetail> singleEmitter) throws Exception {
                // Bridges the callback API to Rx. The failure code is dropped and only the message
                // survives in the RuntimeException.
                customerSource.loadCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(CustomerDetail data) {
                        singleEmitter.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Subscribers see a generic RuntimeException, so they cannot tell failures
                        // apart by type.
                        singleEmitter.onError(new RuntimeException(message));
                    }
                });
            }
        });

    }

    @Override
    public Single<List<ScheduleDraft>> getCustomerContacts(final String customerCode) {
        return Single.create(new SingleOnSubscribe<List<ScheduleDraft>>() {
            @Override
            public void subscribe(SingleEmitter<List<ScheduleDraft>> singleEmitter) throws Exception {
                // Same bridge as getCustomerDetail; the emitter is completed from whatever thread
                // runs the callback.
                customerSource.loadCustomerContacts(customerCode, new DataCallback<List<ScheduleDraft>>() {
                    @Override
                    public void onSuccess(List<ScheduleDraft> data) {
                        singleEmitter.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        singleEmitter.onError(new RuntimeException(s));
                    }
                });
            }
        });
    }

    @Override
    public Completable updateStatus(final String customerCode, final boolean follow) {
        // Completes or fails from CustomerRepository's callback; the follow flag is passed through
        // unchanged.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter completableEmitter) throws Exception {
                customerSource.updateFollowStatus(customerCode, follow, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        completableEmitter.onComplete();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        completableEmitter.onError(new RuntimeException(s));
                    }
                });
            }
        });
    }

    @Override
    public Completable setTakenLimit(final String customerCode) {
        // Same bridge as updateStatus, with no extra flag.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter completableEmitter) throws Exception {
                customerSource.updateTakenLimit(customerCode, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        completableEmitter.onComplete();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        completableEmitter.onError(new RuntimeException(s));
                    }
                });
            }
        });
    }

    @Override
    public Single<CustomerFollowLimit> getCustomerSummary(String tipId, String deptId) {
        // The type is fixed to "0"; tipId is sent as empCode and deptId as entCode.
        RequestParams params = RequestParamsBuilder.create()
                .put("type", "0")
                .put("empCode", tipId)
                .put("entCode", deptId)
                .build();
        return CrmRequests.observeClass(CustomerUrls.getIsExceedUrl(), params, CustomerFollowLimit.class);
    }

    @Override
    public Single<StatisticsSummary> getProjectInfo(String customerCode) {
        // Each of the next three methods sends only the customer code and returns the deferred
        // request.
        RequestParams params = RequestParamsBuilder.create()
                .put("customerCode", customerCode)
                .build();
        return CrmRequests.observeClass(CustomerUrls.getWorkContentUrl(), params, StatisticsSummary.class);
    }

    @Override
    public Single<ExpenseList> getWorkContent(String customerCode) {
        RequestParams params = RequestParamsBuilder.create()
                .put("customerCode", customerCode)
                .build();
        return CrmRequests.observeClass(CustomerUrls.getExpenseListUrl(), params, ExpenseList.class);
    }

    @Override
    public Single<ContractSummary> getExpenseInfo(String customerCode) {
        RequestParams params = RequestParamsBuilder.create()
                .put("customerCode", customerCode)
                .build();
        return CrmRequests.observeClass(CustomerUrls.getContractListUrl(), params, ContractSummary.class);
    }

    @Override
    public Single<OrderListPage> listOrders(String customerCode, int pageNo, int pageSize, String status) {
        // pageNo is sent as pageIndex and status as queryType.
        RequestParams params = RequestParamsBuilder.create()
                .put("customerCode", customerCode)
                .put("pageIndex", pageNo)
                .put("pageSize", pageSize)
                .put("queryType", status)
                .build();
        return CrmRequests.observeClass(CustomerUrls.getOrderListUrl(), params, OrderListPage.class);
    }

    @Override
    public Single<List<ProjectItem>> listCustomers(String customerCode, int status) {
        RequestParams params = RequestParamsBuilder.create()
                .put("customerCode", customerCode)
                .put("projectStatus", status)
                .build();
        // The anonymous TypeToken subclass keeps the generic List<ProjectItem> type at runtime for
        // Gson, which a plain Class object cannot express.
        return CrmRequests.observeType(Config.getProjectByCustomerCodeUrl(), params, new TypeToken<List<ProjectItem>>() {});
    }

}

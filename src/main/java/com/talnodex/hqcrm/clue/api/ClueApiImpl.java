/*
 * Builds request parameters for each clue and clue-pool operation and hands them, with an endpoint
 * from ClueApiUrls, to the CrmRequests helpers, which decode the reply into the given class or
 * TypeToken. Two methods wrap a blocking call in Single.create or Completable.fromAction, so their
 * request runs only when a subscriber arrives: getPoolChannels and transferClue. getCachedOptions
 * instead calls CrmSyncRequest directly on the caller's thread. transferClue also reads the raw
 * reply to turn a "-2" result carrying limit data into an ExceedLimitException. The customerRepo
 * instance is the only state kept between calls.
 */
package com.talnodex.hqcrm.clue.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.customer.data.entity.CustomerExceedMembers;
import com.talnodex.customer.utils.ExceedLimitException;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.fromcrm.c.model.CrmResponse;
import com.talnodex.fromcrm.support.ResponseChecker;
import com.talnodex.hqcrm.BizList.entity.SelectOptionsHolder;
import com.talnodex.hqcrm.clue.entity.ClueActivityPage;
import com.talnodex.hqcrm.clue.entity.ClueDetail.ClueHistory;
import com.talnodex.hqcrm.clue.entity.ClueLimit;
import com.talnodex.hqcrm.clue.entity.ClueListPage;
import com.talnodex.hqcrm.clue.entity.ClueListQuery;
import com.talnodex.hqcrm.clue.entity.ClueQuery;
import com.talnodex.hqcrm.clue.entity.ClueRecord;
import com.talnodex.hqcrm.clue.entity.ClueSearchResult;
import com.talnodex.hqcrm.clue.entity.CluePool;
import com.talnodex.hqcrm.remote.HttpCrmService;
import com.talnodex.hqcrm.customer.model.CustomerFollowLimit;
import com.talnodex.hqcrm.order.data.OrderUrls;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.RequestParamsMapper;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Action;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the CRM clue and clue-pool endpoints. Each call returns a Single or Completable,
 * except getCachedOptions, which blocks and returns the list itself.
 */
public class ClueApiImpl implements ClueApi {
    /**
     * Created once per ClueApiImpl instance; only fetchCustomers uses it, sending that call
     * through HttpCrmService rather than CrmRequests.
     */
    HttpCrmService customerRepo = HttpCrmService.createOneType();

    /**
     * Flattens the whole ClueQuery into request parameters via RequestParamsMapper and decodes the
     * reply as a single ClueListPage.
     */
    @Override
    public Single<ClueListPage> getClueList(ClueQuery clueQuery) {
        return CrmRequests.observeClass(ClueApiUrls.clueListUrl(), RequestParamsMapper.toParams(clueQuery)
                , ClueListPage.class);
    }

    /**
     * Paged name search: the ints are boxed before add, so page 2 of 20 sends name, pageNo=2 and
     * pageSize=20.
     */
    @Override
    public Single<ClueSearchResult> getCluePage(String name, int pageNo, int pageSize) {
        RequestParams params = RequestParamsBuilder.create().add("name", name)
                .add("pageNo", Integer.valueOf(pageNo)).add("pageSize", Integer.valueOf(pageSize)).build();
        return CrmRequests.observeClass(ClueApiUrls.clueListByNameUrl(), params,
                ClueSearchResult.class);
    }

    /**
     * Sends no parameters (null); the anonymous TypeToken subclass keeps the generic
     * List<CluePool> type available for decoding.
     */
    @Override
    public Single<List<CluePool>> getCluePools() {
        return CrmRequests.observeType(ClueApiUrls.cluePoolListByUserUrl(), null,
                new TypeToken<List<CluePool>>() {
                });
    }

    /**
     * Same decoding as getCluePools but against the fit-user endpoint, so the list holds the pools
     * that apply to the current user.
     */
    @Override
    public Single<List<CluePool>> getFollowedPools() {
        return CrmRequests.observeType(ClueApiUrls.cluePoolListByFitUserUrl(), null,
                new TypeToken<List<CluePool>>() {
                });
    }

    /**
     * Only empCode is sent; the reply lists the pools tied to that employee.
     */
    @Override
    public Single<List<CluePool>> getPoolsByChannel(String empCode) {
        String key = "empCode";
        RequestParams params = RequestParamsBuilder.create().add(key, empCode).build();
        return CrmRequests.observeType(ClueApiUrls.cluePoolListByEmployeeUrl(), params, new TypeToken<List<CluePool>>() {
        });
    }

    /**
     * Enterprise-wide pool list; like the other pool lists it sends no parameters.
     */
    @Override
    public Single<List<CluePool>> getAllCluePools() {
        return CrmRequests.observeType(ClueApiUrls.cluePoolListByEntCodeUrl(), null,
                new TypeToken<List<CluePool>>() {
                });
    }

    /**
     * Pool-scoped variant of getClueList: the query object is mapped the same way and the result
     * is still a ClueListPage, only the endpoint differs.
     */
    @Override
    public Single<ClueListPage> getClueListByFilter(ClueListQuery clueQuery) {
        return CrmRequests.observeClass(ClueApiUrls.clueListFromPoolUrl(), RequestParamsMapper.toParams(clueQuery)
                , ClueListPage.class);
    }

    /**
     * poolId limits the name search to one pool; name, pageNo and pageSize work as in getCluePage.
     */
    @Override
    public Single<ClueSearchResult> getClueSearchPage(String poolId, String name, int pageNo, int pageSize) {
        RequestParams params = RequestParamsBuilder.create().add("name", name)
                .add("poolId", poolId).add("pageNo",
                        Integer.valueOf(pageNo)).add("pageSize", Integer.valueOf(pageSize)).build();
        return CrmRequests.observeClass(ClueApiUrls.clueListByNameFromPoolUrl(), params, ClueSearchResult.class);
    }

    @Override
    public Single<List<ConfigItem>> getPoolChannels() {
        return Single.create(new SingleOnSubscribe<List<ConfigItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<ConfigItem>> observableEmitter) throws Exception {
                // Runs on the subscribing thread because Single.create defers this body; a null
                // list counts as a server failure, and the thrown CrmServerException reaches
                // subscribers through onError.
                List fetchPoolChannels = new RemoteClueApi().fetchPoolChannels();
                if (fetchPoolChannels == null) {
                    throw new CrmServerException(StringResolver.getString(R.string.fuwuqiyichangshaohouchongshi));
                }
                observableEmitter.onSuccess(fetchPoolChannels);
            }
        });
    }

    /**
     * Pages through a clue's activity filtered by type; unlike the other reads it keeps the
     * CrmResponse envelope, so callers see the result code alongside the ClueActivityPage.
     */
    @Override
    public Single<CrmResponse<ClueActivityPage>> getClueCustomers(String clueId, String type, int pageNo, int pageSize) {
        RequestParamsBuilder create = RequestParamsBuilder.create();
        String clueIdKey = "clueId";
        create = create.add(clueIdKey, clueId);
        String typeKey = "type";
        create = create.add(typeKey, type);
        String pageNoKey = "pageNo";
        create = create.add(pageNoKey, Integer.valueOf(pageNo));
        String pageSizeKey = "pageSize";
        RequestParams params = create.add(pageSizeKey, Integer.valueOf(pageSize)).build();
        return CrmRequests.observeEnvelope(ClueApiUrls.clueDynamicListUrl(), params, new TypeToken<ClueActivityPage>() {
        });
    }

    /**
     * Posts the codes to add and the codes to remove in one call to the follow-up update endpoint
     * and returns the resulting ClueLimit.
     */
    @Override
    public Single<ClueLimit> getClueSummaryByPool(String clueId, String addEmpCodes, String delEmpCodes) {
        RequestParamsBuilder create = RequestParamsBuilder.create();
        String clueIdKey = "clueId";
        create = create.add(clueIdKey, clueId);
        String addEmpCodesKey = "addEmpCodes";
        create = create.add(addEmpCodesKey, addEmpCodes);
        String delEmpCodesKey = "delEmpCodes";
        RequestParams params = create.add(delEmpCodesKey, delEmpCodes).build();
        return CrmRequests.observeClass(ClueApiUrls.followUpEmployeeUpdateUrl(), params, ClueLimit.class);
    }

    /**
     * Sends empCodes under the addEmpCodes key to the follow-up endpoint; unlike
     * getClueSummaryByPool there is no removal list.
     */
    @Override
    public Single<ClueLimit> getClueSummary(String clueId, String empCodes) {
        RequestParamsBuilder create = RequestParamsBuilder.create();
        String clueIdKey = "clueId";
        create = create.add(clueIdKey, clueId);
        String addEmpCodesKey = "addEmpCodes";
        RequestParams params = create.add(addEmpCodesKey, empCodes).build();
        return CrmRequests.observeClass(ClueApiUrls.followUpEmployeeUrl(), params, ClueLimit.class);
    }

    @Override
    public Completable saveFollow(ClueRecord clueRecord) {
        new Gson();
        RequestParamsBuilder builder;
        RequestParamsBuilder create = RequestParamsBuilder.create();
        try {
            // recordType goes out as a nested JSON object built from the record type's key and
            // value, while clueId and content are plain fields.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", clueRecord.getRecordType().getKey());
            jsonObject.put("value", clueRecord.getRecordType().getValue());
            builder = create.add("clueId", clueRecord.getClueId()).add("recordType", jsonObject).add("content", clueRecord.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
            builder = create;
        }
        return CrmRequests.executeCompletable(ClueApiUrls.addTrackUrl(), builder.build());
    }

    @Override
    public Single<List<ClueHistory>> getFollowRecords(String id, String pageNO, String pageSize) {
        // pageNo and pageSize arrive as strings here and are passed through unchanged, not boxed
        // as ints as in the other paged calls.
        RequestParamsBuilder create = RequestParamsBuilder.create();
        RequestParamsBuilder builder = create.add("id", id)
                .add("pageNo", pageNO)
                .add("pageSize", pageSize);
        return CrmRequests.observeType(ClueApiUrls.clueHistoryUrl(), builder.build(),
                new TypeToken<List<ClueHistory>>() {
                });
    }

    @Override
    public Completable deleteClue(String clueId) {
        RequestParamsBuilder create = RequestParamsBuilder.create();
        // Deletion sends the clue under the key id rather than clueId.
        RequestParamsBuilder builder = create.add("id", clueId);
        return CrmRequests.executeCompletable(ClueApiUrls.deleteClueUrl(), builder.build());
    }

    @Override
    public Completable claimClue(String clueId, String cluePoolId) {
        RequestParamsBuilder create = RequestParamsBuilder.create();
        String clueIdKey = "clueId";
        // Links the clue to the given pool through the relation endpoint; the Completable carries
        // no payload.
        RequestParamsBuilder builder = create.add(clueIdKey, clueId);
        String cluePoolIdKey = "cluePoolId";
        builder = builder.add(cluePoolIdKey, cluePoolId);
        return CrmRequests.executeCompletable(ClueApiUrls.relationCluePoolUrl(), builder.build());
    }

    @Override
    public Completable transferClue(String clueId, String cluePoolId, String empCode) {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        // The single clueId is wrapped in a JSONArray under ids, so the endpoint receives a
        // one-element list, e.g. ["c1"].
        JSONArray array = new JSONArray();
        array.put(clueId);
        builder.add("ids", array);
        builder.add("cluePoolId", cluePoolId);
        builder.add("empCode", empCode);

        // Parameters are built eagerly and made final so the Action can capture them; the request
        // itself waits until subscription.
        final RequestParams params = builder.build();

        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // Blocking call on the subscribing thread; decoding to JsonElement keeps the data
                // untyped so the limit payload can be inspected below.
                CrmCallResult result = CrmSyncRequest.syncRequestClass(ClueApiUrls.recoverClueUrl(), params, JsonElement.class);

                if (result != null && result.isSuccess()) {
                    CrmResponse crmResponse = result.response;
                    if (crmResponse != null) {
                        // A "-2" result whose data object has extData signals a follow limit.
                        // exceedPool is checked first, so when both lists are non-empty the error
                        // code is "2"; otherwise a non-empty exceedSetting yields "1".
                        if ("-2".equals(crmResponse.result)) {
                            JsonElement data = crmResponse.getData();
                            if (data != null && data.isJsonObject()) {
                                JsonObject jsonObject = data.getAsJsonObject();
                                if (jsonObject.has("extData")) {
                                    JsonElement extData = jsonObject.get("extData");
                                    Gson gson = new Gson();
                                    CustomerExceedMembers bean = gson.fromJson(extData, CustomerExceedMembers.class);
                                    if (bean != null) {
                                        if (!CollectionUtils.isEmpty(bean.getExceedPool())) {
                                            throw new ExceedLimitException("2", bean);
                                        }
                                        if (!CollectionUtils.isEmpty(bean.getExceedSetting())) {
                                            throw new ExceedLimitException("1", bean);
                                        }
                                    }
                                }
                            }

                        }
                    }

                }

                // 其余情况都是普通错误
                if (!ResponseChecker.checkResult(result, CrmServerException.class)) {
                    // A "-2" reply without extData, or with both lists empty, also reaches this
                    // check; when ResponseChecker.checkResult returns false the Completable fails
                    // with a CrmServerException carrying "-1".
                    throw new CrmServerException("-1");
                }
            }
        });
    }

    @Override
    public Single<CustomerFollowLimit> fetchCustomers(String crmId, String empCodes) {
        // Delegates straight to customerRepo; no clue endpoint is involved.
        return customerRepo.fetchCustomers(crmId, empCodes);
    }

    @Override
    public List<CustomOption2> getCachedOptions(){
        RequestParamsBuilder create = RequestParamsBuilder.create();
        // Blocks the caller; the templateId is the id of the "crm-cluepool" template held by
        // TemplateManager.
        RequestParamsBuilder builder = create.add("templateId",
                (Object) TemplateManager.getInstance().getTemplate("crm-cluepool").getId());
        final RequestParams params = builder.build();
        final CrmCallResult result = CrmSyncRequest.syncRequestClass(OrderUrls.getOptionsUrl(), params, SelectOptionsHolder.class);
        if (ResultChecker.check(result, CrmServerException.class)) {
            SelectOptionsHolder converted = (SelectOptionsHolder) result.response.getConvertedData();
            if(converted != null){
                return converted.getSelectOptions();
            }
        }
        // Returns null rather than an empty list when the check fails or no SelectOptionsHolder
        // was converted, so callers must handle null.
        return null;
    }

    @Override
    public Single<ClueRecord> getClueById(String id) {
        RequestParamsBuilder create = RequestParamsBuilder.create();
        RequestParamsBuilder builder = create.add("id", id);
        // Loads one follow record by id from the follow get endpoint and decodes it as a
        // ClueRecord.
        return CrmRequests.observeClass(ClueApiUrls.clueFollowGetUrl(), builder.build(),
                ClueRecord.class);
    }
}

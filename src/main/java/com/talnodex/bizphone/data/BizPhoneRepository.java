package com.talnodex.bizphone.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.CallDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The business phone calls on the server: the user's call list, making a single or meeting call
 * (the server rings the phones and joins them), hanging up, a call's details and records, and the
 * user's recording setting.
 */
public class BizPhoneRepository {

    private static BizPhoneRepository instance;

    public static synchronized BizPhoneRepository getInstance() {
        if (instance == null) {
            instance = new BizPhoneRepository();
        }
        return instance;
    }

    private static String url(String name) {
        return Config.getEntBaseUrl() + "bizPhone/" + name + ".do";
    }

    private static RequestParamsBuilder params() {
        return RequestParamsBuilder.builder().put("empCode", UserInfo.getUserInfo().getEmpCode());
    }

    /** A page of the user's calls, newest first; pages count from 1. */
    public Single<List<BizPhone>> loadCalls(int pageIndex, int pageSize) {
        RequestParams params = params().put("pageIndex", pageIndex).put("pageSize", pageSize).build();
        return CrmRequests.observeType(url("list"), params, new TypeToken<List<BizPhone>>() {
        });
    }

    /** Asks the server to make the call; it answers the call with its id (sid) and state. */
    public Single<BizPhone> createCall(BizPhone bizPhone) {
        RequestParams params = params()
                .put("callName", bizPhone.getCallName())
                .put("type", bizPhone.getType())
                .put("members", new Gson().toJsonTree(bizPhone.getMembers()).toString())
                .build();
        return CrmRequests.observeClass(url("create"), params, BizPhone.class);
    }

    /** The call as the server sees it now. */
    public Single<BizPhone> loadCall(String sid) {
        return CrmRequests.observeClass(url("get"), params().put("sid", sid).build(), BizPhone.class);
    }

    public Single<BizPhone> hangUp(String sid) {
        return CrmRequests.observeClass(url("hangUp"), params().put("sid", sid).build(), BizPhone.class);
    }

    public Single<CallDetail> loadDetail(String sid) {
        return CrmRequests.observeClass(url("detail"), params().put("sid", sid).build(), CallDetail.class);
    }

    public Completable bindProject(String sid, String projectCode, String projectName) {
        RequestParams params = params().put("sid", sid).put("crmProjectCode", projectCode)
                .put("crmProjectName", projectName).build();
        return CrmRequests.executeCompletable(url("bindProject"), params);
    }

    public Completable saveRecord(String callId, String content) {
        RequestParams params = params().put("sid", callId).put("content", content).build();
        return CrmRequests.executeCompletable(url("addRecord"), params);
    }

    /** Switches the recording of the user's calls on or off; answers whether the server took it. */
    public Single<Boolean> setRecordStatus(boolean open) {
        RequestParams params = params().put("record", open).build();
        return CrmRequests.observeClass(url("setRecord"), params, JsonElement.class).map(
                new io.reactivex.functions.Function<JsonElement, Boolean>() {
                    @Override
                    public Boolean apply(JsonElement value) {
                        return value.getAsBoolean();
                    }
                });
    }
}

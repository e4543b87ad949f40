/*
 * Gives the app blocking access to the CRM server's project endpoints, plus one contract, one
 * order and one schedule endpoint. Arguments flow into a RequestParamsBuilder, the built
 * RequestParams go to CrmSyncRequest together with a URL getter and an expected reply type, and
 * the converted reply is cast to that same type before it is returned. The class holds no fields,
 * so instances share no state and calls need no particular order. Entity arguments such as
 * Forecast, ProjectSalesInfo and ProjectRecord2 are turned into nested JSON, by Gson or by hand,
 * before sending. Only deleteProject hands back an RxJava Completable instead of a finished
 * result.
 */
package com.talnodex.hqcrm.project.repo.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.repo.entity.ProjectRecord;
import com.talnodex.hqcrm.project.repo.entity.ProjectRecord2;
import com.talnodex.hqcrm.project.repo.entity.ProjectSalesInfo;
import com.talnodex.hqcrm.project.repo.entity.ScheduleGroup;
import com.talnodex.hqcrm.project.repo.entity.ExpenseList;
import com.talnodex.hqcrm.project.repo.entity.Forecast;
import com.talnodex.hqcrm.project.repo.entity.ProjectChangeRecord;
import com.talnodex.hqcrm.project.repo.entity.RecordPage;
import com.talnodex.hqcrm.project.repo.entity.RecordPage2;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.talnodex.visit.entity.ScheduleEntity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static getters build the endpoint URLs. Each instance method checks its id arguments before
 * sending anything, throwing ProjectException with a numeric code, then sends the request and
 * waits for the CrmCallResult. When ResultChecker.isSuccess reports failure, fetch methods return
 * null or an empty list, change methods return false, and void methods ignore the result; the
 * contact adds throw it through ResultChecker.check.
 */
public class ProjectApi {

    /**
     * The URLs are rebuilt on every call from CrmUrls.crmBaseUrl(), so each one uses whatever base
     * that returns at the time. Nothing is cached.
     */
    public static final String getProjectUrl() {
        return CrmUrls.crmBaseUrl() + "project/get.do";
    }

    /**
     * Shared by addContact and addContacts, which post to this same URL and differ only in the
     * isMultiple flag (0 or 1) and in whether the payload key is contact or contacts.
     */
    public static final String getAddContactUrl() {
        return CrmUrls.crmBaseUrl() + "project/contact/add.do";
    }

    /**
     * Used by deleteContact, which sends the whole contact object rather than only its
     * customerContactId.
     */
    public static final String getDeleteContactUrl() {
        return CrmUrls.crmBaseUrl() + "project/contact/delete.do";
    }

    public static final String getChangeDirectorUrl() {
        return CrmUrls.crmBaseUrl() + "project/director/change.do";
    }

    public static final String getChangeMemberUrl() {
        return CrmUrls.crmBaseUrl() + "project/member/change.do";
    }

    public static final String getAddForecastUrl() {
        return CrmUrls.crmBaseUrl() + "project/forecast/add.do";
    }

    public static final String getForecastUrl() {
        return CrmUrls.crmBaseUrl() + "project/forecast/get.do";
    }

    public static final String getExpenseListUrl() {
        return CrmUrls.crmBaseUrl() + "project/expense/list.do";
    }

    public static final String getAddSalesOrderUrl() {
        return CrmUrls.crmBaseUrl() + "project/salesorder/add.do";
    }

    public static final String getSalesOrderListUrl() {
        return CrmUrls.crmBaseUrl() + "project/salesorder/list.do";
    }

    /**
     * This and the order list URL sit outside the project/ path, yet fetchContracts and listOrders
     * still filter them by sending a projectId.
     */
    public static final String getContractListUrl() {
        return CrmUrls.crmBaseUrl() + "contract/listByProjectId.do";
    }

    public static final String getChangeSalesStageUrl() {
        return CrmUrls.crmBaseUrl() + "project/changeSalesStage.do";
    }

    public static final String getChangeSalesContactUrl() {
        return CrmUrls.crmBaseUrl() + "project/changeSalesContact.do";
    }

    public static final String getCloseUrl() {
        return CrmUrls.crmBaseUrl() + "project/close.do";
    }

    public static final String getResumeUrl() {
        return CrmUrls.crmBaseUrl() + "project/resume.do";
    }

    /**
     * Lives under member/ like getChangeMemberUrl, but giveUpMember posts only the projectId here,
     * with no employee code.
     */
    public static final String getGiveUpUrl() {
        return CrmUrls.crmBaseUrl() + "project/member/giveUp.do";
    }

    /**
     * Paired with getRemoveAwaitSalesOrderUrl. addAwaitSalesOrder and removeAwaitSalesOrder send
     * the same single projectId parameter, so only the URL decides which action runs.
     */
    public static final String getAddAwaitSalesOrderUrl() {
        return CrmUrls.crmBaseUrl() + "project/awaitSalesorder/add.do";
    }

    public static final String getRemoveAwaitSalesOrderUrl() {
        return CrmUrls.crmBaseUrl() + "project/awaitSalesorder/remove.do";
    }

    public static final String getAddTrackUrl() {
        return CrmUrls.crmBaseUrl() + "project/track/add.do";
    }

    public static final String getDynamicNewsListUrl() {
        return CrmUrls.crmBaseUrl() + "project/dynamic/newsList.do";
    }

    public static final String getTrackUrl() {
        return CrmUrls.crmBaseUrl() + "project/track/get.do";
    }

    public static final String getDynamicUrl() {
        return CrmUrls.crmBaseUrl() + "project/dynamic/get.do";
    }

    /**
     * The forecast detail, renewal, track and dynamic URLs are all queried with a record id under
     * the key id, not with a projectId.
     */
    public static final String getForecastDetailUrl() {
        return CrmUrls.crmBaseUrl() + "project/forecast/getForecastDetail.do";
    }

    public static final String getRenewalUrl() {
        return CrmUrls.crmBaseUrl() + "project/multiforecast/renewal.do";
    }

    /**
     * Unlike every other URL here, this one is built on Config.getEntBaseUrl() rather than
     * CrmUrls.crmBaseUrl(). It therefore follows the enterprise address, like the other schedule
     * URLs, not the CRM base.
     */
    public static final String getScheduleUrl() {
        return Config.getEntBaseUrl() + "schedule/getScheduleByProject.do";
    }

    public static final String getHistoryUrl() {
        return CrmUrls.crmBaseUrl() + "project/history.do";
    }

    public static final String getContactListUrl() {
        return CrmUrls.crmBaseUrl() + "project/contact/listByProjectId.do";
    }

    public static final String getOrderListUrl() {
        return CrmUrls.crmBaseUrl() + "order/listByProjectId.do";
    }

    public static final String getDeleteUrl() {
        return CrmUrls.crmBaseUrl() + "project/delete.do";
    }

    @Nullable
    public ProjectDetail fetchProject(String projectId) throws CrmServerException {
        // Unlike the other instance methods, an empty or null id here returns null without a
        // request instead of throwing ProjectException("10001"). Callers therefore get null both
        // for bad input and for a failed call.
        if (TextUtils.isEmpty(projectId)) {
            return null;
        }
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId).build();

        // The class passed here decides what getConvertedData holds, so the cast below is valid
        // only while both name ProjectDetail. Every method in this file that casts a reply keeps
        // the same pairing between requested type and cast type.
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getProjectUrl(), params, ProjectDetail.class);

        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            return (ProjectDetail) result.response.getConvertedData();
        }
        return null;
    }

    /**
     * Codes map to the argument at fault: 10001 for projectId, 10002 for customerCode, and 10003
     * for a contact that is null or lacks a non-empty customerContactId. optString returns an
     * empty string for a missing key, so a contact without that key fails the same way as one with
     * a blank value. Checks run in argument order, so with every argument empty the caller sees
     * 10001.
     */
    public void addContact(String projectId, String customerCode, JSONObject contact) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }
        if (TextUtils.isEmpty(customerCode)) {
            throw new ProjectException("10002");
        }
        if (contact == null || TextUtils.isEmpty(contact.optString("customerContactId"))) {
            throw new ProjectException("10003");
        }

        // isMultiple 0 goes with the single contact key. addContacts sends 1 with a contacts array
        // instead, to the same URL.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("isMultiple", Integer.valueOf(0))
                .put("customerCode", customerCode)
                .put("contact", contact)
                .build();

        // JsonElement is requested here and in the change calls because the reply body is never
        // read; only its success counts.
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getAddContactUrl(), params, JsonElement.class);

        // check throws on every failure, so a failed add reaches the caller.
        ResultChecker.check(result, ProjectException.class);
    }

    public void addContacts(String projectId, String customerCode, JSONArray contacts) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }
        if (TextUtils.isEmpty(customerCode)) {
            throw new ProjectException("10002");
        }
        // Only null is rejected. An empty array passes, and its entries are not checked for
        // customerContactId the way addContact checks its single contact.
        if (contacts == null) {
            throw new ProjectException("10003");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("isMultiple", Integer.valueOf(1))
                .put("customerCode", customerCode)
                .put("contacts", contacts)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getAddContactUrl(), params, JsonElement.class);

        ResultChecker.check(result, ProjectException.class);
    }

    public void deleteContact(String projectId, JSONObject contact) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }
        // Applies the same 10003 rule as addContact but needs no customerCode.
        if (contact == null || TextUtils.isEmpty(contact.optString("customerContactId"))) {
            throw new ProjectException("10003");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("contact", contact)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getDeleteContactUrl(), params, JsonElement.class);

        ResultChecker.isSuccess(result, ProjectException.class);
    }

    public void changeDirector(String projectId, String empCode) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }
        if (TextUtils.isEmpty(empCode)) {
            // 10004 marks a missing employee code. The project check runs first, so when both
            // arguments are empty the caller sees 10001.
            throw new ProjectException("10004");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("empCode", empCode)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getChangeDirectorUrl(), params, JsonElement.class);

        ResultChecker.isSuccess(result, ProjectException.class);
    }

    public void changeMembers(String projectId, JSONArray members) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        // members is not checked, so a null array goes into the builder unchanged; only projectId
        // can fail locally.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("members", members)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getChangeMemberUrl(), params, JsonElement.class);

        ResultChecker.isSuccess(result, ProjectException.class);
    }

    public Forecast addForecast(Forecast forecast) throws Exception {
        // Validation runs before any Gson or JSON work, so a null forecast surfaces as
        // ProjectException("10001") and not as a NullPointerException from the getters below.
        validateForecast(forecast);
        Gson gson = new Gson();
        // forecastDetailVos goes through Gson to a string and back into a JSONArray, so it nests
        // as an array in the params. Gson writes a null list as the text null, which the JSONArray
        // constructor rejects with a JSONException, so a list, even an empty one, is needed.
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("projectId", forecast.getProjectId())
                .put("payTime", forecast.getPayTime())
                .put("totalMoney", forecast.getTotalMoney())
                .put("sumSelection", Integer.valueOf(forecast.getSumSelection()))
                .put("forecastDetailVos", new JSONArray(gson.toJson(forecast.getForecastDetailVos())));
        // Template fields are sent only when templateId is non-empty. In that case a blank
        // templateData is put as null, and any other text must parse as a JSON object or the
        // JSONObject constructor throws JSONException. Example: templateId "t1" with templateData
        // "" sends templateId plus a null templateData.
        if (!TextUtils.isEmpty(forecast.getTemplateId())) {
            builder.put("templateId", forecast.getTemplateId())
                    .put("templateData", TextUtils.isEmpty(forecast.getTemplateData()) ? null : new JSONObject(forecast.getTemplateData()));
        }
        RequestParams params = builder.build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getAddForecastUrl(), params, Forecast.class);

        // On success the Forecast returned is the one converted from the reply, not the argument
        // passed in.
        return ResultChecker.isSuccess(result, ProjectException.class)
                ? (Forecast) result.response.getConvertedData()
                : null;
    }

    /**
     * A null forecast and an empty project id share code 10001, an empty payTime gives 10005, and
     * totalMoney and the detail list are not checked. This method has no throws clause, so
     * ProjectException is an unchecked exception.
     */
    private void validateForecast(Forecast forecast) {
        if (forecast == null) {
            throw new ProjectException("10001");
        }
        if (TextUtils.isEmpty(forecast.getProjectId())) {
            throw new ProjectException("10001");
        }
        if (TextUtils.isEmpty(forecast.getPayTime())) {
            throw new ProjectException("10005");
        }
    }

    /**
     * @param projectId 项目id(必选)
     * @return null if no data
     */
    public Forecast fetchForecast(String projectId) throws CrmServerException {
        // An empty id throws here, unlike fetchProject, so a null result from this method comes
        // only from the call itself.
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getForecastUrl(), params, Forecast.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (Forecast) result.response.getConvertedData();
    }

    public ExpenseList fetchExpenses(String projectId) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getExpenseListUrl(), params, ExpenseList.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (ExpenseList) result.response.getConvertedData();
    }

    public List<ProjectSalesInfo> listSalesOrders(String projectId) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId).build();

        // syncRequestType with an anonymous TypeToken subclass keeps the List element type, which
        // a plain class literal would lose to erasure, so Gson can build ProjectSalesInfo entries.
        // The cast below is unchecked.
        CrmCallResult result = CrmSyncRequest.syncRequestType(getSalesOrderListUrl(), params, new TypeToken<List<ProjectSalesInfo>>() {});

        // On failure a fresh empty ArrayList is returned, so callers can iterate without a null
        // check and each call gets its own list.
        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? new ArrayList<ProjectSalesInfo>(0)
                : ((List<ProjectSalesInfo>) result.response.getConvertedData());
    }

    public ProjectSalesInfo addSalesOrder(ProjectSalesInfo salesOrder) throws Exception {
        // A null order and an empty project id both give 10001. An empty note gives 10015 and is
        // checked last, so it is reported only when the project id is present.
        if (salesOrder == null) {
            throw new ProjectException("10001");
        }
        if (TextUtils.isEmpty(salesOrder.getProjectId())) {
            throw new ProjectException("10001");
        }
        if (TextUtils.isEmpty(salesOrder.getNote())) {
            throw new ProjectException("10015");
        }

        // The JSONObject puts can throw the checked JSONException, which is why this method
        // declares Exception rather than CrmServerException.
        JSONObject salesStage = new JSONObject();
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("projectId", salesOrder.getProjectId());
        // salesStage is sent only when its key is non-empty, so a stage with key "" is left out of
        // the request. salesContact below is sent whenever the object is non-null, even with an
        // empty key.
        if (salesOrder.getSalesStage() != null && !TextUtils.isEmpty(salesOrder.getSalesStage().getKey())) {
            salesStage.put("key", salesOrder.getSalesStage().getKey());
            salesStage.put("value", salesOrder.getSalesStage().getValue());
            builder.put("salesStage", salesStage);
        }

        JSONObject salesContact = new JSONObject();
        if (salesOrder.getSalesContact() != null) {
            salesContact.put("key", salesOrder.getSalesContact().getKey());
            salesContact.put("value", salesOrder.getSalesContact().getValue());
            builder.put("salesContact", salesContact);
        }
        // note, already checked non-empty above, is the only field besides projectId that goes
        // into every request.
        builder.put("note", salesOrder.getNote());
        RequestParams params = builder.build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getAddSalesOrderUrl(), params, ProjectSalesInfo.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : ((ProjectSalesInfo) result.response.getConvertedData());
    }

    public ContractSummary fetchContracts(String projectId) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getContractListUrl(), params, ContractSummary.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (ContractSummary) result.response.getConvertedData();
    }

    public boolean changeSalesStage(String projectId, JSONObject salesStage) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        // salesStage is passed through as given, with no check on its content or on null.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("salesStage", salesStage)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getChangeSalesStageUrl(), params, JsonElement.class);

        return ResultChecker.isSuccess(result, ProjectException.class);
    }

    public boolean changeSalesContact(String projectId, JSONObject salesContact) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("salesContact", salesContact)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getChangeSalesContactUrl(), params, JsonElement.class);

        return ResultChecker.isSuccess(result, ProjectException.class);
    }

    public boolean closeProject(String projectId, String reason) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        // The reason goes out under the key note and is not checked, so a null or empty reason is
        // not rejected locally.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("note", reason)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getCloseUrl(), params, JsonElement.class);

        return ResultChecker.isSuccess(result, ProjectException.class);
    }

    public boolean resumeProject(String projectId) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getResumeUrl(), params, JsonElement.class);

        return ResultChecker.isSuccess(result, ProjectException.class);
    }

    public boolean giveUpMember(String projectId) throws CrmServerException {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        // Only projectId is sent; no employee code is part of this request.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getGiveUpUrl(), params, JsonElement.class);

        return ResultChecker.isSuccess(result, ProjectException.class);
    }

    public ProjectRecord2 addTrack(ProjectRecord2 record) throws Exception {
        if (TextUtils.isEmpty(record.getProjectId())) {
            throw new ProjectException("10001");
        }
        Gson gson = new Gson();
        // recordType and contact are serialized by Gson and parsed into JSONObjects, so they go
        // out as nested objects; a missing contact is put as null. content is sent as plain text.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", record.getProjectId())
                .put("recordType", new JSONObject(gson.toJson(record.getRecordType())))
                .put("contact", record.getContact() == null
                        ? null : new JSONObject(gson.toJson(record.getContact())))
                .put("content", record.getContent())
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getAddTrackUrl(), params, ProjectRecord2.class);

        return ResultChecker.isSuccess(result, ProjectException.class)
                ? (ProjectRecord2) result.response.getConvertedData()
                : null;
    }

    /**
     * This method has no throws clause, yet it calls the same CrmSyncRequest and ResultChecker
     * methods as the methods that declare CrmServerException. Those calls therefore declare no
     * checked exception, and the clauses elsewhere do not force callers to catch anything.
     */
    public Map<String, List<ScheduleEntity>> fetchSchedules(String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }
        // The three fixed flags go as the strings "0", "1" and "1"; only projectId comes from the
        // caller.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("sysDate", "0")
                .put("isCrmPro", "1")
                .put("interDay", "1")
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getScheduleUrl(), params, ScheduleGroup.class);

        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            // Only the first map in items is returned, so with two maps in items the second is
            // dropped. Null comes back when the call fails or when items is null or empty.
            List<Map<String, List<ScheduleEntity>>> data = ((ScheduleGroup) result.response.getConvertedData()).getItems();
            if (data != null && !data.isEmpty()) {
                return data.get(0);
            }
        }
        return null;
    }

    public RecordPage listDynamics(String projectId, String type, int pageNO, int pageSize) {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }
        // type, pageNO and pageSize are sent as given, with no range check. This endpoint names
        // its page key pageNO, while listOrders uses pageIndex.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("type", type)
                .put("pageNO", Integer.valueOf(pageNO))
                .put("pageSize", Integer.valueOf(pageSize)).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getDynamicNewsListUrl(), params, RecordPage.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (RecordPage) result.response.getConvertedData();
    }

    public ProjectRecord2 fetchTrack(String recordId) {
        // Record lookups use code 10018 for an empty id and send the id under the key id.
        // fetchDynamic, fetchForecastDetail and fetchRenewal follow the same pattern.
        if (TextUtils.isEmpty(recordId)) {
            throw new ProjectException("10018");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("id", recordId).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getTrackUrl(), params, ProjectRecord2.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (ProjectRecord2) result.response.getConvertedData();
    }

    public ProjectRecord fetchDynamic(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            throw new ProjectException("10018");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("id", recordId).build();

        // fetchDynamic converts to ProjectRecord while fetchTrack converts to ProjectRecord2, so
        // each record kind maps to its own entity.
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getDynamicUrl(), params, ProjectRecord.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (ProjectRecord) result.response.getConvertedData();
    }

    public ProjectChangeRecord fetchForecastDetail(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            throw new ProjectException("10018");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("id", recordId).build();

        // fetchForecastDetail and fetchRenewal both convert to ProjectChangeRecord and differ only
        // in URL.
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getForecastDetailUrl(), params, ProjectChangeRecord.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (ProjectChangeRecord) result.response.getConvertedData();
    }

    public ProjectChangeRecord fetchRenewal(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            throw new ProjectException("10018");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("id", recordId).build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getRenewalUrl(), params, ProjectChangeRecord.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (ProjectChangeRecord) result.response.getConvertedData();
    }

    public RecordPage2 listHistory(String projectId, int pageNO, int pageSize) {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        // Uses the same paging keys as listDynamics but has no type filter; the reply maps to
        // RecordPage2.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("pageNO", Integer.valueOf(pageNO))
                .put("pageSize", Integer.valueOf(pageSize))
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getHistoryUrl(), params, RecordPage2.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (RecordPage2) result.response.getConvertedData();
    }

    public List<ProjectDetail.ContactItem> listContacts(String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId).build();

        // The TypeToken keeps ContactItem as the element type. On failure a fresh empty list is
        // returned, as in listSalesOrders.
        CrmCallResult result = CrmSyncRequest.syncRequestType(getContactListUrl(), params, new TypeToken<List<ProjectDetail.ContactItem>>() {});

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? new ArrayList<>()
                : ((List<ProjectDetail.ContactItem>) result.response.getConvertedData());
    }

    public boolean removeAwaitSalesOrder(String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getRemoveAwaitSalesOrderUrl(), params, JsonElement.class);

        return ResultChecker.isSuccess(result, ProjectException.class);
    }

    public boolean addAwaitSalesOrder(String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getAddAwaitSalesOrderUrl(), params, JsonElement.class);

        return ResultChecker.isSuccess(result, ProjectException.class);
    }

    public OrderListPage listOrders(String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("10001");
        }

        // Asks for page 1 with the largest int page size, 2147483647, so the orders are requested
        // in a single page instead of being paged by the caller.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("pageSize", Integer.valueOf(Integer.MAX_VALUE))
                .put("pageIndex", Integer.valueOf(1))
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getOrderListUrl(), params, OrderListPage.class);

        return !ResultChecker.isSuccess(result, ProjectException.class)
                ? null
                : (OrderListPage) result.response.getConvertedData();
    }

    /**
     * Unlike the methods above, this one goes through CrmRequests.executeCompletable and hands its result straight
     * back instead of waiting for a CrmCallResult.
     */
    public Completable deleteProject(String projectId) {
        // No id check runs here, so an empty or null projectId is not rejected locally with
        // ProjectException but goes into the params as is.
        final RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .build();
        return CrmRequests.executeCompletable(getDeleteUrl(), params);
    }
}

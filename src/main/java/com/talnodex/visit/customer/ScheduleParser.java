/*
 * Turns schedule JSON into ScheduleEntity objects with Gson, stores each parsed plan or execution
 * schedule locally through ScheduleSyncManager, and posts schedule refusal and detail requests.
 * The parse methods both return and store, so callers get a list while local records are updated
 * as a side effect. One eagerly created instance is shared through getInstance. The network
 * methods only build parameters and pick a URL; results go to the caller's callback.
 */
package com.talnodex.visit.customer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.ScheduleEntity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日程数据解析类
 *
 */
public class ScheduleParser {

    private static ScheduleParser instance = new ScheduleParser();

    private ScheduleParser() {}

    public static ScheduleParser getInstance() {
        return instance;
    }

    /**
     * 解析计划日程json
     */
    public ArrayList<ScheduleEntity> parsePlanSchedules(JSONObject jsonResult) {
        // A missing or non-array "planSchedule" value yields an empty list, never null.
        JSONArray planSchedulesArray = jsonResult.optJSONArray("planSchedule");
        if (planSchedulesArray != null && planSchedulesArray.length() >= 0) {
            return parsePlanArray(planSchedulesArray);
        } else {
            return new ArrayList<ScheduleEntity>();
        }
    }

    /**
     * 解析执行日程json
     */
    public ArrayList<ScheduleEntity> parseExecSchedules(JSONObject jsonResult) {
        // Reads the "exeSchedule" key; when it is missing or not an array an empty list is
        // returned.
        JSONArray execSchedulesArray = jsonResult.optJSONArray("exeSchedule");
        if (execSchedulesArray != null && execSchedulesArray.length() >= 0) {
            return parseExecArray(execSchedulesArray);
        } else {
            return new ArrayList<ScheduleEntity>();
        }
    }

    /**
     * 解析计划日程
     */
    private ArrayList<ScheduleEntity> parsePlanArray(JSONArray planScheduleArray) {
        // Each element is deserialized from its JSON text, then stored by selfSubDiv: "1" goes
        // through insertOrReplacePlanSelf, "2" through insertOrReplacePlanSub, "3" through both,
        // and any other value is only returned, not stored.
        ArrayList<ScheduleEntity> list = new ArrayList<ScheduleEntity>();
        int size = planScheduleArray.length();
        Gson gson = new Gson();
        for (int i = 0; i < size; i++) {
            JSONObject obj = planScheduleArray.optJSONObject(i);
            ScheduleEntity model = gson.fromJson(obj.toString(), ScheduleEntity.class);
            final String selfSubDiv = obj.optString("selfSubDiv");
            if ("1".equals(selfSubDiv)) {
                ScheduleSyncManager.getInst().insertOrReplacePlanSelf(gson, model);
            } else if ("2".equals(selfSubDiv)) {
                ScheduleSyncManager.getInst().insertOrReplacePlanSub(gson, model);
            } else if ("3".equals(selfSubDiv)) {
                ScheduleSyncManager.getInst().insertOrReplacePlanSelf(gson, model);
                ScheduleSyncManager.getInst().insertOrReplacePlanSub(gson, model);
            }
            list.add(model);
        }
        return list;
    }

    /**
     * 解析执行日程
     */
    private ArrayList<ScheduleEntity> parseExecArray(JSONArray excuteScheduleArray) {
        // One Gson instance is reused for every element and passed on to parseExecSchedule.
        ArrayList<ScheduleEntity> list = new ArrayList<ScheduleEntity>();
        int size = excuteScheduleArray.length();
        Gson gson = new Gson();
        for (int i = 0; i < size; i++) {
            JSONObject itemObject = excuteScheduleArray.optJSONObject(i);
            list.add(parseExecSchedule(itemObject, gson));
        }
        return list;
    }

    /**
     * 解析单条执行日程并写入本地
     */
    public ScheduleEntity parseExecSchedule(JSONObject itemObject, Gson gson) {
        // Public so a single execution item can be parsed and stored outside the array path; the
        // entity is returned after storing, e.g. an execStartTime of 0 with startTime 1000 comes
        // back as 1000.
        ScheduleEntity entity = gson.fromJson(itemObject.toString(), ScheduleEntity.class);
        // 执行开始时间无效时用开始时间补齐
        if (entity.getExecStartTime() <= 0) {
            entity.setExecStartTime(entity.getStartTime());
        }

        // Storage follows the same selfSubDiv rule as plan schedules, using the execution insert
        // methods.
        final String selfSubDiv = itemObject.optString("selfSubDiv");
        if ("1".equals(selfSubDiv)) {
            ScheduleSyncManager.getInst().insertOrReplaceExecSelf(gson, entity);
        } else if ("2".equals(selfSubDiv)) {
            ScheduleSyncManager.getInst().insertOrReplaceExecSub(gson, entity);
        } else if ("3".equals(selfSubDiv)) {
            ScheduleSyncManager.getInst().insertOrReplaceExecSelf(gson, entity);
            ScheduleSyncManager.getInst().insertOrReplaceExecSub(gson, entity);
        }

        return entity;
    }

    /**
     * 拒绝日程
     *
     * @param isRefuse 是否拒绝 true：拒绝
     * @param reason   拒绝原因, 只有当拒绝日程时需要
     * @param schedule 日程实体
     * @param context  上下文
     * @param callback 请求回调
     */
    public void refuseSchedule(boolean isRefuse, String reason, ScheduleEntity schedule, Context context, JsonResponseHandler<JsonElement> callback) {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        // A schedule with a route instance is refused by route instance id at the route refusal
        // URL, otherwise by schedule id at the plain URL; both choices test getRouteInstance(), so
        // they always agree.
        if (schedule.getRouteInstance() != null) {
            builder.put("routeInstanceId", schedule.getRouteInstance().getId());
        } else {
            builder.put("id", schedule.getId());
        }
        // isRefuse travels as "1" for refuse and "2" otherwise; the reason is sent only when
        // refusing.
        String refuse = isRefuse ? "1" : "2";
        builder.put("isRefuse", refuse);
        if (isRefuse) {
            builder.put("refuseReason", reason);
        }
        RequestParams params = builder.build();
        String url = schedule.getRouteInstance() != null ? Config.getRefuseRouteScheduleUrl() : Config.getRefuseScheduleUrl();
        SOSApplication.getInstance().getHttpClient().post(context, url, params, callback);
    }

    /**
     * 查询日程或者执行日程详情
     *
     * @param id       计划日程id或者执行日程id
     * @param planOrExeType  日程类型：0=计划日程，1=执行日程
     * @param context  上下文
     * @param callback 请求回调
     */
    public void queryScheduleDetail(String id, int planOrExeType, Context context, JsonResponseHandler<ScheduleEntity> callback) {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        String url;
        // 0 selects the plan schedule lookup; any other value, not just 1, is treated as an
        // execution schedule.
        if (planOrExeType == 0) {
            //plan schedule
            builder.put("scheduleId", id);
            url = Config.getScheduleByIdUrl();
        } else {
            //execute schedule
            builder.put("exeScheduleId", id);
            url = Config.getExeScheduleByIdUrl();
        }
        RequestParams params = builder.build();
        SOSApplication.getInstance().getHttpClient().post(context, url, params, callback);
    }
}

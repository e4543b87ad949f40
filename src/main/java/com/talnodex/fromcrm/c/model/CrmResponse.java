/*
 * Envelope for a CRM server reply. Gson fills the public status fields and keeps the payload as a
 * raw JsonElement. RemoteResponseHandler later converts that payload into T and stores it with
 * setConvertedData. Callers test isSuccess or isSessionTimeout against the result code before
 * reading the converted data.
 */
package com.talnodex.fromcrm.c.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.util.NoProguard;

/**
 * crm服务器返回的json元数据，其中的data字段是包含实际业务数据的节点
 *
 * @param <T> 实际业务数据的数据类型，在{@link com.talnodex.fromcrm.remote.RemoteResponseHandler}中使用
 */
@NoProguard
public class CrmResponse<T> {

    public static final String SUCCESS = "0";

    public static final String ERROR_SESSION_TIMEOUT = "-800";

    public static final String ERROR_SERVER = "-1";

    public static final String ERROR_BIZ = "-2";

    public static final String ERROR_CODE_TRIAL_LIMIT = "-10";

    private JsonElement data;
    /**
     * Transient, so Gson neither reads it from the reply nor writes it in toString. It stays null
     * unless the result code was SUCCESS.
     */
    private transient T convertedData;

    public String version;
    /**
     * Stays "-1" when the reply has no serverTime key, because Gson only overwrites fields present
     * in the JSON.
     */
    public String serverTime = "-1";
    public String result;
    private int count;
    public int pageIndex, pageCount;

    /**
     * A missing result key leaves result null, which compares unequal and yields false.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(this.result);
    }

    public boolean isSessionTimeout() {
        return ERROR_SESSION_TIMEOUT.equals(this.result);
    }

    public T getConvertedData() {
        return convertedData;
    }

    public JsonElement getData() {
        return data;
    }

    public void setConvertedData(T convertedData) {
        this.convertedData = convertedData;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

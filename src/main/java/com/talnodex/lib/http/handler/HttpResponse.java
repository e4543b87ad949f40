package com.talnodex.lib.http.handler;

/**
 * The server's answer envelope: {"result":"0","desc":"...","data":...}. A result of "0" is a
 * success; any other value is an error whose text is in desc.
 *
 * @param <T> the type the data node is read into
 */
public class HttpResponse<T> {

    public static final String SUCCESS = "0";

    public String result;
    public String desc;
    public T data;
    public String lastUpdateTime;
    /** The last id of an incremental list, for the next sync to start after. */
    public String id;
    /** The raw body this envelope was read from. */
    private transient String body;

    public boolean isSuccess() {
        return SUCCESS.equals(result);
    }

    public boolean isResultOk() {
        return isSuccess();
    }

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    /** The result code as the server sent it. */
    public String getStatus() {
        return result;
    }

    public String getCode() {
        return result;
    }

    public String getErrorCode() {
        return result;
    }

    public String getErrorMessage() {
        return desc;
    }

    public String getMessage() {
        return desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public String toString() {
        return "HttpResponse{result='" + result + "', desc='" + desc + "', data=" + data + '}';
    }
}

package com.talnodex.net.user.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.R;

import cz.msebera.android.httpclient.Header;

/**
 * Posts the calls of the login screens and reads the server's envelope
 * {"result":..,"desc":..,"data":..}. The result codes below tell the login outcomes apart.
 */
public class LoginCalls {

    public static final String SUCCESS = "0";
    /** The password or the verify code does not match. */
    public static final String LOGIN_FAILED = "1";
    public static final String ACCOUNT_NOT_EXIST = "2";
    public static final String ACCOUNT_CONFLICT = "3";
    public static final String NO_ENTERPRISE = "4";
    public static final String SELECT_ENTERPRISE = "5";
    public static final String INVITED = "6";
    public static final String ENTERPRISE_NOT_FOUND = "7";
    public static final String ENTERPRISE_UNAVAILABLE = "8";
    public static final String ACCOUNT_ERROR = "9";
    /** The login went in, but the user must first read a message (e.g. change the password). */
    public static final String PROMPT = "10";
    /** A verify code can't be sent: the phone is registered in another product. */
    public static final String REGISTERED_ELSEWHERE = "11";
    /** A verify code for registering can't be sent: the phone has an account already. */
    public static final String ACCOUNT_REGISTERED = "12";
    /** A verify code for logging in can't be sent: the phone has no account. */
    public static final String NOT_ALLOWED = "13";

    static final Gson GSON = new Gson();

    /** What a call hands to its screen: the envelope's result code, desc and data. */
    public interface Answer {
        void onAnswer(String result, String desc, JsonElement data);
    }

    public static RequestHandle post(Context context, String url, RequestParams params, final Answer answer) {
        return SOSApplication.getInstance().getHttpClient().post(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JsonObject envelope;
                try {
                    envelope = JsonParser.parseString(responseString).getAsJsonObject();
                } catch (RuntimeException notEnvelope) {
                    answer.onAnswer(null, StringResolver.getString(R.string.wangluolianjieshibai), null);
                    return;
                }
                JsonElement result = envelope.get("result");
                JsonElement desc = envelope.get("desc");
                answer.onAnswer(result == null || result.isJsonNull() ? null : result.getAsString(),
                        desc == null || desc.isJsonNull() ? null : desc.getAsString(),
                        envelope.get("data"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                answer.onAnswer(null, StringResolver.getString(R.string.wangluolianjieshibai), null);
            }
        });
    }

    public static <T> T read(JsonElement data, Class<T> type) {
        return GSON.fromJson(data == null || data.isJsonNull() ? new JsonObject() : data, type);
    }
}

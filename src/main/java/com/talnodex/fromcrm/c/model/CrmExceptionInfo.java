/*
 * Holds the error details the CRM server sends, filled by Gson; CrmServerException takes its
 * message from exceptionDesc.
 */
package com.talnodex.fromcrm.c.model;

import com.google.gson.annotations.SerializedName;

public class CrmExceptionInfo {

    /**
     * Gson maps the hyphenated JSON key onto this field, while the other fields use their own
     * names as keys.
     */
    @SerializedName("user-locale")
    private String userLocale;

    private String requestID;
    private String exceptionCode;
    private String exceptionDesc;

    public CrmExceptionInfo() {

    }

    public CrmExceptionInfo(String msg) {
        this.exceptionDesc = msg;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }
}

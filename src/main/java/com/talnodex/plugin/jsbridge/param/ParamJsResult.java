/*
 * Holds the result a script hands back: a status, a Gson JsonElement payload and an error message.
 */
package com.talnodex.plugin.jsbridge.param;

import com.google.gson.JsonElement;

public class ParamJsResult extends ParamBase {
    public int status = 1; // 1-done, 0-cancel
    public JsonElement result;
    public String errorMsg;

    public boolean isSuccess() {
        // status defaults to 1, so a reply with no status counts as success. Any value other than
        // 1 does not.
        return status == 1;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}

/*
 * Server-side failure whose message is either the server's own description or a localized text
 * chosen by an error code passed as the message string. getMessage prefers the attached
 * CrmExceptionInfo, then maps the known codes through getErrorDescription, and otherwise returns
 * the message unchanged.
 */
package com.talnodex.fromcrm.error;

import com.talnodex.StringResolver;
import com.talnodex.fromcrm.c.model.CrmExceptionInfo;
import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.Map;

public class CrmServerException extends RuntimeException {

    public static final String SERVER_ERROR = "-1";
    public static final String BIZ_ERROR = "-2";
    public static final String NONET_ERROR = "10086";

    protected CrmExceptionInfo exceptionData;
    /**
     * Per-instance cache, so a resolved description is reused only by later getMessage calls on
     * the same exception.
     */
    protected Map<String, String> errorDescMap = new HashMap<>();

    public CrmServerException(String detailMessage) {
        super(detailMessage);
    }

    public CrmServerException(CrmExceptionInfo exInfo) {
        // exInfo must be non-null, since its description is read before the field is set.
        super(exInfo.getExceptionDesc());
        this.exceptionData = exInfo;
    }

    public CrmServerException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    @Override
    public String getMessage() {
        // Example: with message "10086" and no info this returns the no-network text, while "-5"
        // comes back as is. With info attached, the info's description wins even when it is null.
        String msg = super.getMessage();
        if (this.exceptionData != null) {
            msg = this.exceptionData.getExceptionDesc();
        } else if (SERVER_ERROR.equals(msg)) {
            msg = getErrorDescription(msg, StringResolver.resolve(R.string.fuwuqilianjieshibai));
        } else if (BIZ_ERROR.equals(msg)) {
            msg = getErrorDescription(msg, StringResolver.resolve(R.string.fuwuqilianjieshibai));
        } else if (NONET_ERROR.equals(msg)) {
            msg = getErrorDescription(msg, StringResolver.resolve(R.string.wangluoweilianjie_qingjianchawang));
        }
        return msg;
    }

    protected synchronized String getErrorDescription(String errorType, String defaultDesc) {
        String desc = errorDescMap.get(errorType);
        if (desc == null) {
            desc = defaultDesc;
            errorDescMap.put(errorType, desc);
        }
        return desc;
    }
}

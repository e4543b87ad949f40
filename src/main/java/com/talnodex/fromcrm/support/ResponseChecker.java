/*
 * Checks a CRM call result and turns any failure into a thrown CrmServerException. It returns true
 * only when both the call result and the server response report success, so it never returns
 * false.
 */
package com.talnodex.fromcrm.support;

import com.google.gson.Gson;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.c.model.CrmExceptionInfo;
import com.talnodex.fromcrm.c.model.CrmResponse;

import java.lang.reflect.InvocationTargetException;

public class ResponseChecker {

	public static <T> boolean checkResult(CrmCallResult<T> callResult, Class<? extends CrmServerException> exceptionClass) throws CrmServerException {
		if (callResult == null || !callResult.isSuccess()) {
			throw new CrmServerException("-1");
		}
		CrmResponse<T> response = callResult.response;
		if (response == null) {
			throw new CrmServerException("-1");
		}
		if (response.isSuccess()) {
			return true;
		}
		// Any failing code other than "-2" is thrown as a plain exception carrying that code; "-2"
		// instead carries structured details in the response data.
		if (!"-2".equals(response.result)) {
			throw new CrmServerException(response.result);
		}
		CrmExceptionInfo exceptionInfo = new Gson().fromJson(response.getData(), CrmExceptionInfo.class);
		try {
			// The caller's exception class must have a public constructor taking CrmExceptionInfo,
			// and the built exception is thrown. Reflection failures fall back to a plain
			// exception with the response code and the cause.
			throw  exceptionClass.getConstructor(CrmExceptionInfo.class).newInstance(exceptionInfo);
		} catch (InstantiationException e) {
			throw new CrmServerException(response.result, e);
		} catch (IllegalAccessException e) {
			throw new CrmServerException(response.result, e);
		} catch (InvocationTargetException e) {
			throw new CrmServerException(response.result, e);
		} catch (NoSuchMethodException e) {
			throw new CrmServerException(response.result, e);
		}
	}

}

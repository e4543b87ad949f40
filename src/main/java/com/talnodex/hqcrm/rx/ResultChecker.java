/*
 * Turns a remote call result into true or a thrown CrmServerException. check throws code "-1" when
 * the call failed or carried no response, and the server's result code for any failure result
 * other than "-2". For "-2" it parses the response data as CrmExceptionInfo and throws an instance
 * of the caller's exception class built from it. isSuccess returns false for the failures that
 * check would throw as plain codes.
 */
package com.talnodex.hqcrm.rx;

import com.google.gson.Gson;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.c.model.CrmExceptionInfo;
import com.talnodex.fromcrm.c.model.CrmResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 远程调用返回结果检测
 */
public class ResultChecker {

    public static <T> boolean check(CrmCallResult<T> result, Class<? extends CrmServerException> clazz) throws CrmServerException {
        if (result == null || !result.isSuccess()) {
            // The same "-1" code is used for a failed call and for a missing response.
            throw new CrmServerException("-1");
        } else {
            CrmResponse<T> response = result.response;
            if (response != null) {
                if (!response.isSuccess()) {
                    if (!"-2".equals(response.result)) {
                        throw new CrmServerException(response.result);
                    } else {
                        // 反射创建对应CrmServerException子类并抛出
                        CrmExceptionInfo exInfo = new Gson().fromJson(response.getData(), CrmExceptionInfo.class);
                        try {
                            // clazz must declare a public constructor taking CrmExceptionInfo,
                            // because getConstructor finds only public ones; without it the method
                            // throws a plain CrmServerException with the "-2" code and the
                            // reflection error as its cause.
                            Constructor<? extends CrmServerException> constructor = clazz.getConstructor(CrmExceptionInfo.class);
                            // The built exception is not one of the caught reflection exceptions,
                            // so it leaves the method unchanged.
                            throw constructor.newInstance(exInfo);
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
            } else {
                throw new CrmServerException("-1");
            }
        }
        // Reached only when the call and its response both report success.
        return true;
    }

    /**
     * The form the project and report requests use: a business error ("-2") still throws the
     * server's exception through check, while a call that got no answer or another failure result
     * gives false, so fetches return null and changes report failure.
     */
    public static <T> boolean isSuccess(CrmCallResult<T> result, Class<? extends CrmServerException> clazz) throws CrmServerException {
        if (result == null || !result.isSuccess() || result.response == null) {
            return false;
        }
        if (!result.response.isSuccess() && !"-2".equals(result.response.result)) {
            return false;
        }
        // At this point the response is either a success or the "-2" case, so check either returns
        // true or throws the built exception.
        return check(result, clazz);
    }

}

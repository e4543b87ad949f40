/*
 * Submits customer follower changes to the server and deletes local customer-employee rows.
 * submitFollowers posts with the application's synchronous HTTP client, so it blocks until the
 * handler has run, then returns the outcome kept in a one-element array that the anonymous handler
 * can write. It returns false without sending a request when both code strings are empty, and also
 * on failure or an unsuccessful response.
 */
package com.talnodex.deprecated._customernew.presenter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.loader.BaseLoader;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.talnodex.util.db.DatabaseHelper;

public class CustomerFollowerPresenter extends BaseLoader {
    private DatabaseHelper database;


    public CustomerFollowerPresenter(BaseView view) {
        super(view);
        database = DatabaseHelper.getInstance(SOSApplication.getAppContext());
    }


    /**
     * note: 如果该方法在分线程中协商，则保存接口应该放到分线程中。
     */
    public boolean submitFollowers(String customerCode, String deletedEmployeeCodes, String addedEmployeeCodes) {
        // 只有当删除跟进人或者添加跟进人时才提交修改
        if (!TextUtils.isEmpty(deletedEmployeeCodes) || !TextUtils.isEmpty(addedEmployeeCodes)) {
            RequestParamsBuilder params = RequestParamsBuilder.create();
            params.put("customerCode", customerCode);
            // Only non-empty code lists are sent, so a request that only adds followers carries no
            // deletedEmployeeCodes parameter.
            if (!TextUtils.isEmpty(deletedEmployeeCodes)) {
                params.put("deletedEmployeeCodes", deletedEmployeeCodes);
            }
            if (!TextUtils.isEmpty(addedEmployeeCodes)) {
                params.put("addedEmployeeCodes", addedEmployeeCodes);
            }
            final boolean[] result = new boolean[1];
            SOSApplication.getInstance().getSyncHttpClient().post(
                    Config.getEditCustomerFollowUpEmployeeUrl(),
                    params.build(), new JsonResponseHandler() {

                        @Override
                        protected void onSuccess(Object data, String responseDesc) {
                            HttpResponse<JsonElement> response = (HttpResponse<JsonElement>) data;
                            onFollowersSaved(response, responseDesc);
                        }

                        protected void onFollowersSaved(HttpResponse<JsonElement> response, String responseDesc) {
                            result[0] = response.isSuccess();
                        }

                        @Override
                        protected void onFailure(int errorCode, boolean isIgnored, String errorMsg) {
                            result[0] = false;
                        }
                    });
            return result[0];
        }
        return false;
    }

    public void delete(String id) {
        // Removes rows of v30_ref_customer_employee whose id column matches. The id is bound as a
        // parameter, not concatenated into the where clause.
        database.delete("v30_ref_customer_employee", "id=?", new String[]{id});
    }


}

/*
 * Builds the paged filter request for the approval list and posts it to the server, returning the
 * parsed TemplateBean result. Each optional filter is left out of the request when it is empty or
 * -1, so only the type, page size and page index are always sent.
 */
package com.talnodex.userdefined.approve.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.template.Config;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class TemplateRepository {

    /**
     * Caller must supply the next page index; ApproveFilterPresenter calls this from its
     * background executor and passes a fixed page size of 20.
     */
    public HttpResult<TemplateBean> queryTemplates(final String templateType, final String templateId, final String statusCodes, final long startTime, final long endTime, final List<String> employeeCodes, final int pageSize, final int pageIndex) {

        RequestParamsBuilder builder = new RequestParamsBuilder();
        builder.put("cusCode", templateType);
        if (!TextUtils.isEmpty(templateId)) {
            builder.put("templateIds", templateId);
        }
        if (!TextUtils.isEmpty(statusCodes)) {
            builder.put("status", statusCodes);
        }
        // 时间
        if (startTime != -1) {
            // -1 means no bound, so the parameter is dropped; a 0 would still be sent, which is
            // why applyFilter converts 0 to -1.
            builder.put("start", startTime);
        }
        if (endTime != -1) {
            builder.put("end", endTime);
        }
        // 员工emps
        if (!CollectionUtils.isEmpty(employeeCodes)) {
            builder.putList("emps", employeeCodes);
        }
        builder.put("pageSize", pageSize);
        builder.put("pageIndex", pageIndex);

        RequestParams params = builder.build();
        String url = Config.getExamineListByCusCodeUrl();
        // The anonymous TypeToken subclass keeps the generic type, so the response body is parsed
        // as TemplateBean.
        return SOSApplication.getInstance().getSyncHttpClient().postSync(url, params, new TypeToken<TemplateBean>() {
        });
    }
}

package com.talnodex.employee.data;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.template.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the enterprise's organization units and employees from the server a page at a time.
 * Blocks: call it off the main thread.
 */
public class OrganizationLoader {

    static final int PAGE_SIZE = 200;

    /** The units, or null when a page could not be had. */
    public List<CustomerEntity> loadOrgs() {
        return loadAll(Config.getOrgListByPagingUrl(), new TypeToken<List<CustomerEntity>>() {
        });
    }

    /** The employees, or null when a page could not be had. */
    public List<Employee> loadEmployees() {
        return loadAll(Config.getEmployeeListByPagingUrl(), new TypeToken<List<Employee>>() {
        });
    }

    private <T> List<T> loadAll(String url, TypeToken<List<T>> type) {
        List<T> all = new ArrayList<T>();
        for (int pageNo = 1; ; pageNo++) {
            HttpResult<List<T>> result = SOSApplication.getInstance().getSyncHttpClient().request(url,
                    RequestParamsBuilder.create().put("pageNo", pageNo).put("pageSize", PAGE_SIZE).build(), type);
            HttpResponse<List<T>> response = result.response;
            if (!result.isSuccess() || response == null || !response.isSuccess()) {
                return null;
            }
            List<T> page = response.getData();
            if (page != null) {
                all.addAll(page);
            }
            if (page == null || page.size() < PAGE_SIZE) {
                return all;
            }
        }
    }
}

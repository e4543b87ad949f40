/*
 * Implements the customer data source against the server: each method packs its arguments into
 * request parameters, sends one blocking request through the application's synchronous HTTP client
 * and reports the outcome through the caller's callback. The endpoint comes from Config, except
 * for the detail and delete calls, which use URLs injected into fields at construction. Most
 * methods check the result in layers: first the transport result, then the parsed server response
 * and its success flag, then the payload. Each failed layer maps to one onFailure call with a
 * numeric code and a message from StringResolver. Several list and detail queries also store a
 * successful payload in a ResponseCache, keyed by the URL and the same parameters. Apart from the
 * two injected URLs the class holds no state, so once the constructor has run, its methods can be
 * called in any order.
 */
package com.talnodex.customer.data.source;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.cache.response.ResponseCache;
import com.talnodex.template.Config;
import com.talnodex.customer.data.contacttype.ContactType;
import com.talnodex.customer.data.entity.AreaInfo;
import com.talnodex.customer.data.entity.CreateCustomerData;
import com.talnodex.customer.data.entity.CurrentSchedule;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.CustomerContacts;
import com.talnodex.customer.data.entity.CustomerCreateConfig;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerEmployees;
import com.talnodex.customer.data.entity.CustomerListResult;
import com.talnodex.customer.data.entity.CustomerQuery;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.entity.CustomerSortItem;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.customer.data.entity.CustomOptionResult;
import com.talnodex.customer.data.entity.EmailSendRecord;
import com.talnodex.customer.data.entity.FuzzyQueryResult;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.entity.LatestViewResult;
import com.talnodex.customer.data.entity.NearbyCustomersResult;
import com.talnodex.customer.data.entity.ScheduleListResult;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.RecordPage;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.NumberParser;
import com.talnodex.util.http.HttpResultHandler;
import com.talnodex.work.entity.AllowSameContactResult;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The numeric failure codes follow a loose pattern: -254 for most transport failures, -256 for a
 * missing or unsuccessful response, and the client's own result.code where a method passes it
 * through. Callers that branch on codes should check the method they call, because several methods
 * mix these differently.
 */
public class CustomerRemoteDataSource implements CustomerDataSource {

    /**
     * Endpoint for loadCustomerDetail, used both as the request URL and as the cache key. It is
     * filled from the binding named "detail" when the constructor injects.
     */
    @Inject
    @Named("detail")
    String detailInfoUrl;

    /**
     * Endpoint for deleteCustomers, filled from the binding named "del" during injection.
     */
    @Inject
    @Named("del")
    String delUrl;

    public CustomerRemoteDataSource() {
        // Injection has to happen here, before any method reads detailInfoUrl or delUrl. Without
        // it, both fields stay null.
        SOSApplication.getInstance().inject(this);
    }

    /**
     * Fetches one page of the customer list and passes the whole CustomerListResult, paging data
     * included, to the callback. A transport failure passes the client's result.code through. A
     * missing response, an unsuccessful response and an empty payload all use -256, and only the
     * empty-payload case has its own message, R.string.wufahuoqushuju.
     */
    @Override
    public void queryCustomerPage(int pageIndex, int pageSize, int orderType,
                                  final JSONArray extraCodeArr , JSONObject customerFilter,
                                  final CustomerListCallback callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("pageIndex", pageIndex);
        requestParamsBuilder.add("pageSize", pageSize);
        requestParamsBuilder.add("orderType", orderType);

        // The extra code array and the filter are optional. An array that CollectionUtils reports
        // as empty, and a null filter, are left out of the request instead of being sent as empty
        // values.
        if (!CollectionUtils.isEmpty(extraCodeArr)) {
            requestParamsBuilder.add("extraCodeArr", extraCodeArr);
        }

        if (customerFilter != null) {
            requestParamsBuilder.add("customerFilter", customerFilter);
        }

        // The call blocks until the server answers or the client gives up. The callback therefore
        // runs on the calling thread before this method returns.
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getCustomerListByPageUrl(),
                        requestParamsBuilder.build(), CustomerListResult.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            // The server response is checked after the transport result. A null response and a
            // response whose own flag reports failure get the same code and message here.
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else if (!response.isSuccess()) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                CustomerListResult data = (CustomerListResult) response.getData();
                if (data != null) {
                    // The payload is stored before the callback, under the same URL and parameters
                    // rebuilt from the same builder. The cache entry for these arguments is
                    // therefore written by the time the caller hears of success.
                    ResponseCache<CustomerListResult> responseCache = new ResponseCache<>();
                    responseCache.put(Config.getCustomerListByPageUrl(), requestParamsBuilder.build(), data);
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(-256, StringResolver.resolve(R.string.wufahuoqushuju));
                }
            }
        }
    }

    /**
     * Pages the customer list through the same endpoint as queryCustomerPage. The employee code
     * becomes the search text of a CustomerQuery, and the query's JSON is sent as customerFilter.
     * Only the record list reaches the callback, and nothing is cached.
     */
    @Override
    public void queryCustomerPageByFilter(String employeeCode, int pageIndex, int pageSize, int orderType,
                                          final DataCallback<List<Customer>> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("pageIndex", pageIndex);
        requestParamsBuilder.add("pageSize", pageSize);
        // The order type goes into the query object, not into a top-level parameter as in
        // queryCustomerPage. Changing it here changes the filter JSON that is sent.
        CustomerQuery customerQuery = new CustomerQuery(orderType);
        customerQuery.setSearchText(employeeCode);
        requestParamsBuilder.add("customerFilter",
                customerQuery.toJson2());

        // The built parameters are held once and reused for the request, so the request sends
        // exactly the keys added above.
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getCustomerListByPageUrl(),
                        requestParams, CustomerListResult.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else if (!response.isSuccess()) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                CustomerListResult data = (CustomerListResult) response.getData();
                if (data != null) {
                    callback.onSuccess(data.getRecords());
                } else {
                    callback.onFailure(-256, StringResolver.resolve(R.string.wufahuoqushuju));
                }
            }
        }
    }

    /**
     * Fuzzy search across customers with isDetail fixed to "1". On a successful response the
     * payload is passed on as received, which can be null when the server sent no data. A
     * transport failure reports -254, not the client's code.
     */
    @Override
    public void searchCustomerDetails(int pageIndex, int pageSize, String searchText,
                                      DataCallback<FuzzyQueryResult> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("pageIndex", pageIndex);
        requestParamsBuilder.add("pageSize", pageSize);
        requestParamsBuilder.add("searchText", searchText);
        requestParamsBuilder.add("isDetail", "1");

        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .request(Config.getCustomerListFuzzilyUrl(),
                        requestParamsBuilder.build(),
                        FuzzyQueryResult.class);
        // The early returns make sure exactly one callback fires per call: success first, then a
        // response-level failure, then a transport failure at the end.
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                callback.onSuccess((FuzzyQueryResult) response.getData());
                return;
            }

            callback.onFailure(-256,
                    StringResolver.resolve(R.string.return_erro));
            return;
        }

        callback.onFailure(-254,
                StringResolver.resolve(R.string.wangluolianjieshibai));
    }

    /**
     * Loads the record page from the special-focus sync endpoint with no parameters. The result is
     * both sent to the callback and returned. The return value stays null whenever the callback
     * received a failure, so callers can use either channel.
     */
    @Override
    public RecordPage loadCustomerSummary(DataCallback<RecordPage> callback) {
        RecordPage summary = null;

        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        final RequestParams requestParams = requestParamsBuilder.build();
        // requestTyped takes a TypeToken so that the client can parse the body using the full
        // declared type, not just a raw class.
        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getSyncSpecialFocusUrl(),
                        requestParams,
                        new TypeToken<RecordPage>() {});

        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                summary = (RecordPage) response.getData();
                // A successful response with no data still produces an empty RecordPage. An empty
                // record list is replaced with a new ArrayList, so callers on the success path can
                // iterate the records without a null check.
                if (summary == null) {
                    summary = new RecordPage();
                }

                if (CollectionUtils.isEmpty(summary.getRecords())) {
                    summary.setRecords(new ArrayList());
                }

                callback.onSuccess(summary);
            } else {
                callback.onFailure(-256,
                        StringResolver.resolve(R.string.return_erro));
            }
        } else {
            callback.onFailure(-254,
                    StringResolver.resolve(R.string.wangluolianjieshibai));
        }

        return summary;
    }

    /**
     * Searches the selectable-customer list by text and delivers only the records. A missing
     * result object and a missing record list both become an empty list, so a search with no hits
     * is reported as success with zero customers.
     */
    @Override
    public void searchCustomers(int pageIndex, int pageSize, String searchText,
                                final DataCallback<List<Customer>> callback) {

        RequestParamsBuilder requestParams = new RequestParamsBuilder();
        requestParams.add("pageIndex", pageIndex);
        requestParams.add("pageSize", pageSize);
        requestParams.add("searchText", searchText);

        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .requestTyped(Config.getSelectCustomerListByPageUrl(),
                        requestParams.build(),
                        new TypeToken<CustomerListResult>() {});

        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                CustomerListResult customerListResult = (CustomerListResult) response.getData();
                // Example: a response with a CustomerListResult whose records are null yields
                // customers == null here, which the next step replaces with an empty ArrayList.
                List<Customer> customers = customerListResult == null ? null : customerListResult.getRecords();
                if (customers == null) {
                    customers = new ArrayList<>();
                }
                callback.onSuccess(customers);

                // Here the cache write comes after the callback, the reverse of queryCustomerPage.
                // The stored list is the same object the caller received, including when it is
                // empty.
                ResponseCache<List<Customer>> responseCache = new ResponseCache<>();
                responseCache.put(Config.getSelectCustomerListByPageUrl(), requestParams.build(), customers);
            } else {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Fetches the latest-view result for an employee and type. A present payload is cached under
     * the URL and parameters and then delivered. A missing payload counts as a response failure
     * with -256 and R.string.return_erro.
     */
    @Override
    public void loadEmployeeCustomerStats(String empCode, String type,
                                          final DataCallback<LatestViewResult> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("empCode", empCode);
        requestParamsBuilder.add("type", type);

        // A transport failure passes the client's result.code through, as queryCustomerPage does.
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getLatestViewUrl(), requestParamsBuilder.build(), LatestViewResult.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else if (!response.isSuccess()) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                LatestViewResult data = (LatestViewResult) response.getData();
                if (data != null) {
                    ResponseCache<LatestViewResult> responseCache = new ResponseCache<>();
                    responseCache.put(Config.getLatestViewUrl(), requestParamsBuilder.build(), data);
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
                }
            }
        }
    }

    /**
     * Convenience form without level, date type or query time. Passing nulls makes the filtered
     * variant leave those three parameters out.
     */
    @Override
    public void queryNearbyCustomers(double longitude, double latitude, float radius, int pageIndex,
                                     int pageSize, int orderType, DataCallback<NearbyCustomersResult> callback) {
        queryNearbyCustomersFiltered(longitude, latitude, radius, pageIndex, pageSize, orderType, null, null, null, callback);
    }

    /**
     * Queries customers around a point. It sends lon, lat, dis and the paging values, and sends
     * orderType under the key type. Each optional filter is sent only when TextUtils.isEmpty is
     * false, so an empty string and null behave the same. Server-side failures and an empty
     * payload forward the response's own error message instead of a fixed resource string.
     */
    public void queryNearbyCustomersFiltered(double longitude, double latitude, float radius, int pageIndex,
                                             int pageSize, int orderType,
                                             String customerLevelCode, String dateType, String queryTime,
                                             DataCallback<NearbyCustomersResult> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        // Coordinates and radius are passed as numbers; RequestParamsBuilder decides how they are
        // written into the request.
        requestParamsBuilder.add("lon", longitude);
        requestParamsBuilder.add("lat", latitude);
        requestParamsBuilder.add("dis", radius);
        requestParamsBuilder.add("pageIndex", pageIndex);
        requestParamsBuilder.add("pageSize", pageSize);
        requestParamsBuilder.add("type", orderType);
        if (!TextUtils.isEmpty(customerLevelCode)) {
            requestParamsBuilder.add("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            requestParamsBuilder.add("dateType", dateType);
        }
        if (!TextUtils.isEmpty(queryTime)) {
            requestParamsBuilder.add("queryTime", queryTime);
        }

        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getNearCustomersByPoiUrl(),
                        requestParams, NearbyCustomersResult.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else if (!response.isSuccess()) {
                callback.onFailure(-256, response.getErrorMessage());
            } else {
                NearbyCustomersResult data = (NearbyCustomersResult) response.getData();
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(-256, response.getErrorMessage());
                }
            }
        }
    }

    /**
     * Lists the employees linked to one customer. A TypeToken carrying List<CustomerEmployees> is
     * needed because a class literal loses the element type to erasure. A null list on success is
     * replaced with an empty list.
     */
    @Override
    public void loadCustomerRelations(String customerCode,
                                      final DataCallback<List<CustomerEmployees>> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCode", customerCode);
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getCustomerEmployeesUrl(),
                        requestParams,
                        new TypeToken<List<CustomerEmployees>>() {});

        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                List<CustomerEmployees> emps = (List<CustomerEmployees>) response.getData();
                if (emps == null) {
                    emps = new ArrayList<>();
                }
                callback.onSuccess(emps);
            } else {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Checks a customer and employee pair and passes the server's string payload on unchanged,
     * which can be null on success.
     */
    @Override
    public void getCustomerEmployeeInfo(String customerCode, String empCode, DataCallback<String> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCode", customerCode);
        requestParamsBuilder.add("empCode", empCode);
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getCheckCustomerAndEmpUrl(),
                        requestParams,
                        new TypeToken<String>() {});
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                String message = (String) response.getData();
                callback.onSuccess(message);
                return;
            }

            callback.onFailure(-256,
                    StringResolver.resolve(R.string.return_erro));
            return;
        }

        callback.onFailure(-254,
                StringResolver.resolve(R.string.wangluolianjieshibai));
    }

    /**
     * Joins the codes with NumberParser.join into a single customerCode parameter and fetches
     * their contacts. Server-side failures carry the response's own message. A successful response
     * passes its list through as received.
     */
    @Override
    public void loadCustomersByCodes(List<String> customerCodes,
                                     DataCallback<List<CustomerContacts>> callback) {
        String customerCode = NumberParser.join(customerCodes);
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCode", customerCode);
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getContactUrl(),
                        requestParams,
                        new TypeToken<List<CustomerContacts>>() {});
        if (!result.isSuccess()) {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else if (!response.isSuccess()) {
                callback.onFailure(-256, response.getErrorMessage());
            } else {
                callback.onSuccess((List<CustomerContacts>) response.getData());
            }
        }
    }

    /**
     * Searches customers for the contacts-style listing. Every parameter is optional: searchName,
     * orderField and orderType are sent only when non-empty, and the two paging values are sent
     * only together.
     */
    @Override
    public void searchCustomerList(String searchName, int pageIndex, int pageSize, String orderField,
                                   String orderType,
                                   final DataCallback<List<CustomerSortItem>> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();

        if (!TextUtils.isEmpty(searchName)) {
            requestParamsBuilder.add("searchName", searchName);
        }

        // Paging is added only when both values are usable. For example, pageIndex 1 with pageSize
        // 20 adds both, while pageIndex 0 or pageSize 0 adds neither.
        if (pageIndex >= 1 && pageSize > 0) {
            requestParamsBuilder.add("pageIndex", pageIndex);
            requestParamsBuilder.add("pageSize", pageSize);
        }

        if (!TextUtils.isEmpty(orderField)) {
            requestParamsBuilder.add("orderField", orderField);
        }

        if (!TextUtils.isEmpty(orderType)) {
            requestParamsBuilder.add("orderType", orderType);
        }

        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .requestTyped(Config.getCustomerContactsForPcUrl(),
                        requestParamsBuilder.build(),
                        new TypeToken<List<CustomerSortItem>>() {});

        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                List<CustomerSortItem> data = (List<CustomerSortItem>) response.getData();
                // A null list is turned into an empty one before both the callback and the cache
                // write, so the value cached for these parameters is never null.
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.onSuccess(data);

                ResponseCache<List<CustomerSortItem>> responseCache = new ResponseCache<>();
                responseCache.put(Config.getCustomerContactsForPcUrl(), requestParamsBuilder.build(), data);
            } else {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Follows the same optional-parameter and paging rules as searchCustomerList, but calls the
     * CRM contact page endpoint with queryContactsType fixed to "1". The URL and the built
     * parameters are kept in locals, so the cache entry uses exactly the key the request was sent
     * with.
     */
    @Override
    public void searchCustomerListForContacts(String searchName, int pageIndex, int pageSize, String orderField,
                                              String orderType,
                                              final DataCallback<List<CustomerSortItem>> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();

        if (!TextUtils.isEmpty(searchName)) {
            requestParamsBuilder.add("searchName", searchName);
        }

        if (pageIndex >= 1 && pageSize > 0) {
            requestParamsBuilder.add("pageIndex", pageIndex);
            requestParamsBuilder.add("pageSize", pageSize);
        }

        if (!TextUtils.isEmpty(orderField)) {
            requestParamsBuilder.add("orderField", orderField);
        }

        if (!TextUtils.isEmpty(orderType)) {
            requestParamsBuilder.add("orderType", orderType);
        }

        requestParamsBuilder.add("queryContactsType", "1");

        String url = Config.getCrmContactByPageUrl();
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .requestTyped(url,
                        requestParams,
                        new TypeToken<List<CustomerSortItem>>() {});

        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                List<CustomerSortItem> data = (List<CustomerSortItem>) response.getData();
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.onSuccess(data);

                ResponseCache<List<CustomerSortItem>> responseCache = new ResponseCache<>();
                responseCache.put(url, requestParams, data);
            } else {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Updates a customer's stored position. The coordinates are sent as strings through
     * String.valueOf, so 31.25 becomes "31.25". The description and the address are merged into
     * one locDesc field.
     */
    @Override
    public void reportCustomerLocation(String customerCode,
                                       double latitude, double longitude, String locDesc, String address,
                                       DataCallback<UpdateCustomerPoiResult> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCode", customerCode);
        requestParamsBuilder.add("latitude", String.valueOf(latitude));
        requestParamsBuilder.add("longitude", String.valueOf(longitude));
        // The two texts are joined with " | ", so "A" and "B" become "A | B". Java string
        // concatenation turns a null part into the text "null".
        requestParamsBuilder.add("locDesc", locDesc + " | " + address);

        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getUpdateCustomerPoiUrl(),
                        requestParamsBuilder.build(), UpdateCustomerPoiResult.class);
        // As in searchCustomerDetails, early returns give one callback per call, and a transport
        // failure uses -254.
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                callback.onSuccess((UpdateCustomerPoiResult) response.getData());
                return;
            }

            callback.onFailure(-256,
                    StringResolver.resolve(R.string.return_erro));
            return;
        }
        callback.onFailure(-254,
                StringResolver.resolve(R.string.wangluolianjieshibai));
    }

    /**
     * Fetches the authority data for one customer. A successful payload is delivered without a
     * null check, and server-side failures forward the response's error message.
     */
    @Override
    public void loadCustomerBasicInfo(String customerCode, DataCallback<CustomerAuthority> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCode", customerCode);
        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .request(Config.getAuthorityOfCustomerUrl(),
                        requestParamsBuilder.build(),
                        CustomerAuthority.class);

        if (!result.isSuccess()) {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else if (!response.isSuccess()) {
                callback.onFailure(-256, response.getErrorMessage());
            } else {
                callback.onSuccess((CustomerAuthority) response.getData());
            }
        }
    }

    /**
     * Batch form of loadCustomerBasicInfo. The codes go out as one JSON array, and the reply wraps
     * the list in CustomerAuthority.Authorities, which is unwrapped before delivery.
     */
    @Override
    public void loadCustomerBasicInfoBatch(List<String> customerCodes, DataCallback<List<CustomerAuthority>> callback) {
        // An empty list is rejected by throwing before any request is made, so in that case no
        // callback fires at all. Callers must check for emptiness first or catch
        // IllegalArgumentException.
        if (CollectionUtils.isEmpty(customerCodes)) {
            throw new IllegalArgumentException("customerCodes can not be empty");
        }

        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        // JSONArray's collection constructor copies the codes in list order into the single
        // customerCodes parameter.
        JSONArray array = new JSONArray(customerCodes);
        requestParamsBuilder.add("customerCodes", array);
        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getAuthorityOfCustomersUrl(),
                        requestParamsBuilder.build(),
                        new TypeToken<CustomerAuthority.Authorities>() {});
        // A null HttpResult and an unsuccessful one both map to -254 with the network message.
        if (result == null) {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else if (!response.isSuccess()) {
                callback.onFailure(-256, response.getErrorMessage());
            } else {
                CustomerAuthority.Authorities authorities = (CustomerAuthority.Authorities) response.getData();
                // A missing wrapper and a wrapper without a list are both failures with the server
                // message. The success callback therefore always receives a non-null list.
                if (authorities == null) {
                    callback.onFailure(-256, response.getErrorMessage());
                } else {
                    List<CustomerAuthority> authorityList = authorities.getAuthorities();
                    if (authorityList == null) {
                        callback.onFailure(-256, response.getErrorMessage());
                    } else {
                        callback.onSuccess(authorityList);
                    }
                }
            }
        }
    }

    /**
     * Loads the full details of one customer from the injected detail URL. The custom columns
     * arrive as a JSON string inside the detail. That string is parsed and stored back on the
     * object before caching and delivery, so the cache and the caller both see the parsed columns.
     */
    @Override
    public void loadCustomerDetail(String customerCode,
                                   DataCallback<CustomerDetail> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCode", customerCode);
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .request(detailInfoUrl, requestParamsBuilder.build(), CustomerDetail.class);
        // A null result uses -256. A transport failure passes the client's code with
        // R.string.maosiwangluoduankaile, a message the other methods do not use.
        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
        } else if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.maosiwangluoduankaile));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                // The server message is read once and reused for both the unsuccessful-response
                // case and the empty-payload case.
                String message = response.getErrorMessage();
                if (!response.isSuccess()) {
                    callback.onFailure(-256, message);
                } else {
                    CustomerDetail data = (CustomerDetail) response.getData();
                    if (data == null) {
                        callback.onFailure(-256, message);
                    } else {
                        // The TypeToken gives Gson the generic list type. Gson returns null for a
                        // null input string, so the stored custom columns can be null.
                        List<CustomColumn> customColumnArray = new Gson().fromJson(data.getCustomColumnsString(), new TypeToken<List<CustomColumn>>() {}.getType());
                        data.setCustomColumns(customColumnArray);
                        ResponseCache<CustomerDetail> responseCache = new ResponseCache<>();
                        responseCache.put(detailInfoUrl, requestParamsBuilder.build(), data);
                        callback.onSuccess(data);
                    }
                }
            }
        }
    }

    @Override
    public void loadCustomerHistory(String customerCode, DataCallback<List<ScheduleDraft>> callback) {
        callback.onFailure(-256, StringResolver.resolve(R.string.wufahuoqushuju));
    }

    /**
     * Deletes the customers named in one pre-joined customerCodes string, using the injected
     * delete URL. The response is parsed as a raw JsonElement, so that on a server-side failure
     * the body can be searched for an exceptionDesc text to show.
     */
    @Override
    public void deleteCustomers(String customerCodes, final OperationCallback callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCodes", customerCodes);
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(delUrl,
                        requestParams, JsonElement.class);
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            // Success only needs the response flag. The payload is not read in that branch.
            if (response != null && response.isSuccess()) {
                callback.onSuccess();
            } else if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                // Any problem reading exceptionDesc is caught and falls back to
                // R.string.return_erro, so exactly one failure callback still fires. Examples are
                // null data, a body that is not an object, and a missing key.
                try {
                    JsonElement jsonElement = (JsonElement) response.getData();
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String exceptionDesc = jsonObject.get("exceptionDesc").getAsString();
                    callback.onFailure(-256, exceptionDesc);
                } catch (Exception e) {
                    callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
                }
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Assigns employees to a customer through the recover-customer endpoint. The employee codes
     * are joined into a single employee parameter, and the customer code is sent under the key
     * code. Only the success flag decides the outcome, and the JsonElement payload is not read.
     */
    @Override
    public void assignCustomerEmployees(String customerCode, List<String> itemValues,
                                        final OperationCallback callback) {
        String employeeCode = NumberParser.join(itemValues);
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("code", customerCode);
        requestParamsBuilder.add("employee", employeeCode);
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getRecoverCustomerUrl(),
                        requestParams, JsonElement.class);
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                callback.onSuccess();
                return;
            }
            callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Pins or unpins a customer. The boolean is sent as "1" for true and "0" for false, and the
     * callback reports only success or failure.
     */
    @Override
    public void setCustomerTop(String customerCode, boolean isTop, final OperationCallback callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCode", customerCode);
        requestParamsBuilder.add("isTop", isTop ? "1" : "0");
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getSetTopCustomerUrl(),
                        requestParams, JsonElement.class);
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                callback.onSuccess();
                return;
            }

            callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Pages one employee's customers. A successful payload is cached under the employee-list URL
     * and parameters before delivery. A missing payload fails with R.string.wufahuoqushuju, while
     * a failed response uses R.string.return_erro.
     */
    @Override
    public void loadEmployeeCustomers(int pageIndex, int pageSize, String employeeCode,
                                      final DataCallback<CustomerListResult> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("pageIndex", pageIndex);
        requestParamsBuilder.add("pageSize", pageSize);
        requestParamsBuilder.add("employeeCode", employeeCode);

        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getCustomerListByEmployeeUrl(),
                        requestParamsBuilder.build(), CustomerListResult.class);
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response != null && response.isSuccess()) {
                CustomerListResult data = (CustomerListResult) response.getData();
                if (data != null) {
                    ResponseCache<CustomerListResult> responseCache = new ResponseCache<>();
                    responseCache.put(Config.getCustomerListByEmployeeUrl(), requestParamsBuilder.build(), data);
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(-256, StringResolver.resolve(R.string.wufahuoqushuju));
                }
            } else {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Loads one contact's details. The customerCode argument is sent as contactId, and
     * needSourceType is fixed to "1".
     */
    @Override
    public void loadContactDetail(String customerCode,
                                  final DataCallback<CustomerContactDetail> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("contactId", customerCode);
        requestParamsBuilder.add("needSourceType", "1");

        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .request(Config.getQueryContactByContactIdUrl(), requestParams, CustomerContactDetail.class);
        // A null result reports -256 with the network text. Every later failure reuses the
        // client's code instead.
        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            // The transport code is captured once and reused in every failure below. Even
            // response-level failures therefore report the client's code, not -256.
            int code = result.code;
            if (!result.isSuccess()) {
                callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                HttpResponse response = result.response;
                if (response == null) {
                    callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
                } else {
                    String message = response.getErrorMessage();
                    // An empty server message is replaced with the network-failure text, so the
                    // failure branches below never pass an empty message.
                    if (TextUtils.isEmpty(message)) {
                        message = StringResolver.resolve(R.string.wangluolianjieshibai);
                    }

                    if (!response.isSuccess()) {
                        callback.onFailure(code, message);
                    } else {
                        CustomerContactDetail contactDetail = (CustomerContactDetail) response.getData();
                        if (contactDetail == null) {
                            callback.onFailure(code, message);
                        } else {
                            callback.onSuccess(contactDetail);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares a customer with employees given as one pre-joined employeeCodes string. On success
     * the callback receives the fixed string "success", not the server payload.
     */
    @Override
    public void shareCustomerToEmployees(String customerCode, String employeeCodes,
                                         DataCallback<String> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCode", customerCode);
        requestParamsBuilder.add("employeeCodes", employeeCodes);
        final RequestParams requestParams = requestParamsBuilder.build();

        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getSaveCustomerFollowUpEmployeeUrl(), requestParams, new TypeToken<String>() {});
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response == null || !response.isSuccess()) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                callback.onSuccess("success");
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Returns country-level customer counts. Each of the three filters is optional and is left out
     * when empty. A successful response with null data counts as a failure, so the success
     * callback always gets a non-null list.
     */
    @Override
    public void queryCustomersByLevelAndTime(String customerLevelCode, String dateType,
                                             String queryTime, DataCallback<List<AreaInfo>> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        if (!TextUtils.isEmpty(customerLevelCode)) {
            requestParamsBuilder.add("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            requestParamsBuilder.add("dateType", dateType);
        }
        if (!TextUtils.isEmpty(queryTime)) {
            requestParamsBuilder.add("queryTime", queryTime);
        }

        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getCountryCustomerCountUrl(), requestParamsBuilder.build(), new TypeToken<List<AreaInfo>>() {});
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            // The three conditions are checked left to right, so getData() is read only on a
            // non-null, successful response.
            if (response == null || !response.isSuccess() || response.getData() == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                callback.onSuccess((List<AreaInfo>) response.getData());
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Returns province-level counts, with the same optional filters and null-data rule as
     * queryCustomersByLevelAndTime but a different endpoint.
     */
    @Override
    public void queryCustomerStatsByLevel(String customerLevelCode, String dateType, String queryTime, DataCallback<List<AreaInfo>> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        if (!TextUtils.isEmpty(customerLevelCode)) {
            requestParamsBuilder.add("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            requestParamsBuilder.add("dateType", dateType);
        }
        if (!TextUtils.isEmpty(queryTime)) {
            requestParamsBuilder.add("queryTime", queryTime);
        }

        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getProvinceCustomerCountUrl(), requestParamsBuilder.build(), new TypeToken<List<AreaInfo>>() {});
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response == null || !response.isSuccess() || response.getData() == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                callback.onSuccess((List<AreaInfo>) response.getData());
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Returns city-level counts within an optional province. When every argument is empty, the
     * request goes out with no parameters at all.
     */
    @Override
    public void queryCustomersByProvince(String province, String customerLevelCode,
                                         String dateType, String queryTime, DataCallback<List<AreaInfo>> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        if (!TextUtils.isEmpty(province)) {
            requestParamsBuilder.add("province", province);
        }
        if (!TextUtils.isEmpty(customerLevelCode)) {
            requestParamsBuilder.add("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            requestParamsBuilder.add("dateType", dateType);
        }
        if (!TextUtils.isEmpty(queryTime)) {
            requestParamsBuilder.add("queryTime", queryTime);
        }


        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getCityCustomerCountUrl(), requestParamsBuilder.build(), new TypeToken<List<AreaInfo>>() {});
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response == null || !response.isSuccess() || response.getData() == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                callback.onSuccess((List<AreaInfo>) response.getData());
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Returns district-level counts within an optional province and city, with the same omission
     * and null-data rules as the other area queries.
     */
    @Override
    public void queryCustomersByRegion(String province, String city, String customerLevelCode,
                                       String dateType, String queryTime, DataCallback<List<AreaInfo>> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        if (!TextUtils.isEmpty(city)) {
            requestParamsBuilder.add("city", city);
        }
        if (!TextUtils.isEmpty(province)) {
            requestParamsBuilder.add("province", province);
        }
        if (!TextUtils.isEmpty(customerLevelCode)) {
            requestParamsBuilder.add("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            requestParamsBuilder.add("dateType", dateType);
        }
        if (!TextUtils.isEmpty(queryTime)) {
            requestParamsBuilder.add("queryTime", queryTime);
        }

        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getDistrictCustomerCountUrl(), requestParamsBuilder.build(), new TypeToken<List<AreaInfo>>() {});
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            if (response == null || !response.isSuccess() || response.getData() == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
            } else {
                callback.onSuccess((List<AreaInfo>) response.getData());
            }
        } else {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Changes a customer's share type. The parameters are built inline with the fluent builder.
     * Only a null result fails before the response is inspected.
     */
    @Override
    public void shareCustomer(String customerCode, int shareType, final OperationCallback callback) {
        HttpResult result = SOSApplication
                .getInstance()
                .getSyncHttpClient().request(Config.getModifyCustomerShareTypeUrl(),
                        RequestParamsBuilder.create().add("customerCode", customerCode).add("shareType", shareType).build(),
                        JsonElement.class);
        if (result == null) {
            callback.onFailure(-256,
                    StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            // The response is checked before result.isSuccess(). A transport failure that still
            // carries a response therefore reports the server message, and one without a response
            // reports the network text. Both use -256.
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256,
                        StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                String message = response.getErrorMessage();
                if (TextUtils.isEmpty(message)) {
                    message = StringResolver.resolve(R.string.wangluolianjieshibai);
                }
                if (!result.isSuccess() || !response.isSuccess()) {
                    callback.onFailure(-256,
                            message);
                } else {
                    callback.onSuccess();
                }
            }
        }
    }

    /**
     * Pages a customer's history log. The paging numbers are sent as strings by concatenation with
     * "", so pageSize 20 becomes "20". Failure handling follows shareCustomer, and a successful
     * payload is passed on as received.
     */
    @Override
    public void loadCustomerHistoryLogs(String customerCode, int pageSize, int pageIndex, DataCallback<List<HistoryLog>> callback) {
        RequestParamsBuilder group = RequestParamsBuilder.create()
                .add("pageSize", "" + pageSize)
                .add("pageIndex", "" + pageIndex)
                .add("customerCode", customerCode);

        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().requestTyped(Config.getCustomerHistoryLogsUrl(),
                        group.build(),
                        new TypeToken<List<HistoryLog>>() {});
        if (result == null) {
            callback.onFailure(-256,
                    StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256,
                        StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                String message = response.getErrorMessage();
                if (TextUtils.isEmpty(message)) {
                    message = StringResolver.resolve(R.string.wangluolianjieshibai);
                }
                if (!result.isSuccess() || !response.isSuccess()) {
                    callback.onFailure(-256, message);
                } else {
                    callback.onSuccess((List<HistoryLog>) response.getData());
                }
            }
        }
    }

    /**
     * Adds a follow-up record. The title, the content, the contact type's parameter and an empty
     * photo array are packed into one extend JSON object, which is sent beside customerCode.
     */
    @Override
    public void addCustomerRecord(String customerCode, ContactType contactType, String title,
                                  String content, final OperationCallback callback) {
        RequestParamsBuilder group = RequestParamsBuilder.create();

        JSONObject extend = new JSONObject();
        try {
            extend.put("title", title);
            extend.put("content", content);
            extend.put("type", contactType.getParam());
            extend.put("photo", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        group.add("customerCode", customerCode)
                .add("extend", extend);
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getAddCustomerFollowUrl(),
                        group.build(),
                        JsonElement.class);
        // Only a null result is handled here. Every other outcome is passed to
        // HttpResultHandler.notifyOperation, which picks the callback.
        if (result == null) {
            callback.onFailure(-256,
                    StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResultHandler.notifyOperation(result, callback);
        }
    }

    /**
     * Creates a customer together with its contact data and custom options. The first field goes
     * in with add and the rest with put. The district is sent under the key country, and the
     * custom option list is serialised with Gson into customerCusOptions.
     */
    @Override
    public void createCustomer(String name, String level, String address, String latitude,
                               String longitude, String locDesc, String province, String city,
                               String district, String templateId,
                               String contacTemplateId,
                               JsonObject contact,
                               List<CustomColumn> customerTemplateResult,
                               String contactJsonStr,
                               String shareType,
                               String industry,
                               String deptCode,
                               final CustomerDataSource.CreateCustomerCallback callback) {

        RequestParamsBuilder group = new RequestParamsBuilder()
                .add("customerName", name)
                .put("custLevelCode", level)
                .put("address", address)
                .put("latitude", latitude)
                .put("longitude", longitude)
                .put("locDesc", locDesc)
                .put("province", province)
                .put("city", city)
                .put("country", district)
                .put("templateId", templateId)
                .put("contactTemplateId", contacTemplateId)
                .put("configurationJSON", contact)
                .put("customerCusOptions", new Gson().toJson(customerTemplateResult))
                .put("contactJsonArrayStr", contactJsonStr)
                .put("deptCode", deptCode);
        // shareType and industry are added only when FeatureSwitch.isSupported() returns true.
        // Otherwise the server receives neither key.
        if (FeatureSwitch.isSupported()) {
            group.put("shareType", shareType).put("industry", industry);
        }
        final RequestParams requestParams = group.build();
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .requestTyped(Config.getAddCustomerPzUrl(),
                        requestParams,
                        new TypeToken<CreateCustomerData>() {});

        // A null result and a null response report -256, while a failed transport reports -254.
        // All three use the network text.
        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                // An empty server message falls back to R.string.caozuoshibai, which then serves
                // every failure in the branch below that sends a message.
                String message = response.getErrorMessage();
                if (TextUtils.isEmpty(message)) {
                    message = StringResolver.resolve(R.string.caozuoshibai);
                }
                if (!response.isSuccess()) {
                    // The server's error code selects the callback. "-10" uses the message-only
                    // onFailure overload, and "3" reports code 26728 with an empty message. Any
                    // other code reports -252 with the message, so errorCode "7" with no message
                    // gives onFailure(-252, the text of R.string.caozuoshibai).
                    String errorCode = response.getErrorCode();
                    if ("-10".equals(errorCode)) {
                        callback.onFailure(message);
                    } else if ("3".equals(errorCode)){
                        callback.onFailure(26728, "");
                    }else {
                        callback.onFailure(-252, message);
                    }
                } else {
                    // The parsed CreateCustomerData payload is passed on exactly as getData()
                    // returns it.
                    callback.onSuccess(response.getData());
                }
            }
        }
    }


    /**
     * Edits an existing customer. It maps fields like createCustomer, adds customerCode and leaves
     * out the contact template and contact JSON fields. Result handling matches createCustomer,
     * except that error code "3" gets no special case and ends in the -252 branch.
     */
    @Override
    public void updateCustomer(String code, String name, String level, String address, String latitude,
                               String longitude, String locDesc, String province, String city,
                               String district, String templateId, JsonObject configurationJSON, List<CustomColumn> customerTemplateResult
            , String shareType, String industry, String deptCode, final CustomerDataSource.UpdateCustomerCallback callback) {
        RequestParamsBuilder group = RequestParamsBuilder.create()
                .add("customerCode", code)
                .add("customerName", name)
                .put("address", address)
                .put("province", province)
                .put("city", city)
                .put("country", district)
                .put("latitude", latitude)
                .put("longitude", longitude)
                .put("locDesc", locDesc)
                .put("configurationJSON", configurationJSON)
                .put("customerCusOptions", new Gson().toJson(customerTemplateResult))
                .put("templateId", templateId)
                .put("custLevelCode", level)
                .put("deptCode", deptCode);
        // Gated by the same FeatureSwitch check as in createCustomer, but these two keys are added
        // with add instead of put.
        if (FeatureSwitch.isSupported()) {
            group.add("shareType", shareType).add("industry", industry);
        }
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().requestTyped(Config.getEditCustomerUrl(),
                        group.build(),
                        new TypeToken<JsonElement>() {
                        });

        if (result == null) {
            callback.onFailure(-256,
                    StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(-254,
                    StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256,
                        StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                String message = response.getErrorMessage();
                if (TextUtils.isEmpty(message)) {
                    message = StringResolver.resolve(R.string.caozuoshibai);
                }
                if (!response.isSuccess()) {
                    String errorCode = response.getErrorCode();
                    if ("-10".equals(errorCode)) {
                        callback.onFailure(message);
                    } else {
                        callback.onFailure(-252, message);
                    }
                } else {
                    // The JsonElement payload is not read, and success carries no data.
                    callback.onSuccess();
                }
            }
        }
    }

    @Override
    public void loadCustomerWorkSummary(DataCallback<List<CustomerRecord>> callback) {
        callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
    }

    @Override
    public void saveCustomerFieldTemplates(List<CustomerRecord> items, OperationCallback callback) {
        callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
    }

    /**
     * Pages a customer's work records, filtered by time window, record types, employees and
     * departments. Each list is flattened with NumberParser.join into one parameter, and
     * includePluginData is sent as 1 or 0.
     */
    @Override
    public void queryCustomerTrackRecords(String customerCode, int pageIndex, int pageSize,
                                          String timeType, String startTime, String endTime,
                                          List<String> types,
                                          List<String> empCodes,
                                          List<String> deptCodes,
                                          boolean includePluginData,
                                          final DataCallback<List<WorkRecord>> callback) {
        RequestParamsBuilder requestBuilder = RequestParamsBuilder.create();
        requestBuilder.add("customerCode", customerCode);
        requestBuilder.add("pageIndex", pageIndex);
        requestBuilder.add("pageSize", pageSize);
        requestBuilder.add("timeType", timeType);
        requestBuilder.add("startTime", startTime);
        requestBuilder.add("endTime", endTime);
        requestBuilder.add("type", NumberParser.join(types));
        requestBuilder.add("empCode", NumberParser.join(empCodes));
        requestBuilder.add("deptCode", NumberParser.join(deptCodes));
        requestBuilder.add("includePluginData", includePluginData ? 1 : 0);
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getCustomerWorkProgressUrl(),
                        requestBuilder.build(),
                        new TypeToken<List<WorkRecord>>() {});
        // A null result reports -256, while a failed transport passes the client's code.
        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                // In this branch the payload alone decides the outcome. A non-null list is
                // delivered, and a null one fails with the server message or the network fallback.
                String message = response.getErrorMessage();
                if (TextUtils.isEmpty(message)) {
                    message = StringResolver.resolve(R.string.wangluolianjieshibai);
                }
                List<WorkRecord> data = (List<WorkRecord>) response.getData();
                if (data == null) {
                    callback.onFailure(-256, message);
                } else {
                    callback.onSuccess(data);
                }
            }
        }
    }

    /**
     * Loads every field of one template, with allFields fixed to "1", and unwraps the
     * CustomOptionResult into its option list before delivery.
     */
    @Override
    public void loadTemplateFields(String templateId, final DataCallback<List<CustomOption2>> callback) {
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        requestParamsBuilder.add("templateId", templateId);
        requestParamsBuilder.add("allFields", "1");

        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getCustomOptionsUrl(), requestParams, CustomOptionResult.class);

        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                String message = response.getErrorMessage();
                if (TextUtils.isEmpty(message)) {
                    message = StringResolver.resolve(R.string.wangluolianjieshibai);
                }
                // An unsuccessful response reports the fixed network text. The prepared message is
                // used only when the payload is missing.
                if (!response.isSuccess()) {
                    callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
                } else {
                    CustomOptionResult data = (CustomOptionResult) response.getData();
                    if (data == null) {
                        callback.onFailure(-256, message);
                    } else {
                        callback.onSuccess(data.getCustomOptions());
                    }
                }
            }
        }

    }

    /**
     * Removes a contact through the contact-configuration endpoint. It sends actionType "4"
     * together with the contact id, template id, contact JSON and customer code. As in
     * loadContactDetail, failures after a null-result check reuse the transport code.
     */
    @Override
    public void deleteContact(String contactId, String templateId, String contactJson,
                                String customerCode, final OperationCallback callback) {

        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        requestParamsBuilder.add("contactId", contactId);
        requestParamsBuilder.add("templateId", templateId);
        requestParamsBuilder.add("contactJson", contactJson);
        requestParamsBuilder.add("actionType", "4");
        requestParamsBuilder.add("customerCode", customerCode);

        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .request(Config.getDeleteCustomerContactPzUrl(), requestParams, JsonElement.class);
        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            int code = result.code;
            if (!result.isSuccess()) {
                callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                HttpResponse response = result.response;
                if (response == null) {
                    callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
                } else {
                    String message = response.getErrorMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = StringResolver.resolve(R.string.wangluolianjieshibai);
                    }
                    if (!response.isSuccess()) {
                        callback.onFailure(code, message);
                    } else {
                        callback.onSuccess();
                    }
                }
            }
        }
    }

    /**
     * Fetches a contact's schedule list from the pre-schedule endpoint. Failures carry the
     * transport code once a result exists.
     */
    @Override
    public void loadContactSchedule(long sysDate, String contactCode,
                                    final DataCallback<ScheduleListResult> callback) {
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        // sysDate is sent only when it is positive. A value of 0 or -1 leaves the key out of the
        // request.
        if (sysDate > 0) {
            requestParamsBuilder.add("sysDate", sysDate);
        }
        requestParamsBuilder.add("contactCode", contactCode);
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .request(Config.getFindByCustContactPreUrl(), requestParams, ScheduleListResult.class);
        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            int code = result.code;
            if (!result.isSuccess()) {
                callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                HttpResponse response = result.response;
                if (response == null) {
                    callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
                } else {
                    String message = response.getErrorMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = StringResolver.resolve(R.string.wangluolianjieshibai);
                    }
                    if (!response.isSuccess()) {
                        callback.onFailure(code, message);
                    } else {
                        // A successful response with no data is still a failure, using the server
                        // message or the network fallback.
                        ScheduleListResult data = (ScheduleListResult) response.getData();
                        if (data == null) {
                            callback.onFailure(code, message);
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same request rules and result handling as loadContactSchedule, aimed at the other
     * find-by-contact endpoint.
     */
    @Override
    public void loadContactTodayPlan(long sysDate, String contactCode,
                                     final DataCallback<ScheduleListResult> callback) {
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        if (sysDate > 0) {
            requestParamsBuilder.add("sysDate", sysDate);
        }
        requestParamsBuilder.add("contactCode", contactCode);
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .request(Config.getFindByCustContactUrl(), requestParams, ScheduleListResult.class);
        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            int code = result.code;
            if (!result.isSuccess()) {
                callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                HttpResponse response = result.response;
                if (response == null) {
                    callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
                } else {
                    String message = response.getErrorMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = StringResolver.resolve(R.string.wangluolianjieshibai);
                    }
                    if (!response.isSuccess()) {
                        callback.onFailure(code, message);
                    } else {
                        ScheduleListResult data = (ScheduleListResult) response.getData();
                        if (data == null) {
                            callback.onFailure(code, message);
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Contact-level form of queryCustomerTrackRecords, without includePluginData. Unlike that
     * method, it checks response.isSuccess() before reading the payload. Every failure after the
     * null-result check reports the transport code.
     */
    @Override
    public void queryContactTrackRecords(String contactCode, int pageIndex, int pageSize,
                                         String timeType, String startTime, String endTime,
                                         List<String> types, List<String> empCodes,
                                         List<String> deptCodes,
                                         final DataCallback<List<WorkRecord>> callback) {
        RequestParamsBuilder requestBuilder = RequestParamsBuilder.create();
        requestBuilder.add("contactCode", contactCode);
        requestBuilder.add("pageIndex", pageIndex);
        requestBuilder.add("pageSize", pageSize);
        requestBuilder.add("timeType", timeType);
        requestBuilder.add("startTime", startTime);
        requestBuilder.add("endTime", endTime);
        requestBuilder.add("type", NumberParser.join(types));
        requestBuilder.add("empCode", NumberParser.join(empCodes));
        requestBuilder.add("deptCode", NumberParser.join(deptCodes));
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .requestTyped(Config.getCustContactWorkProgressUrl(),
                        requestBuilder.build(),
                        new TypeToken<List<WorkRecord>>() {});
        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            int code = result.code;
            if (!result.isSuccess()) {
                callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                HttpResponse response = result.response;
                if (response == null) {
                    callback.onFailure(code, StringResolver.resolve(R.string.wangluolianjieshibai));
                } else {
                    String message = response.getErrorMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = StringResolver.resolve(R.string.wangluolianjieshibai);
                    }
                    if (!response.isSuccess()) {
                        callback.onFailure(code, message);
                    } else {
                        List<WorkRecord> data = (List<WorkRecord>) response.getData();
                        if (data == null) {
                            callback.onFailure(code, message);
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pages email send records, filtered by optional customer and department code arrays and by
     * direction.
     */
    @Override
    public void loadEmailSendRecords(String[] customer, String[] department,
                                     Boolean isReceiveEmail, int pageSize, int pageIndex, @NonNull final DataCallback<List<EmailSendRecord>> callback) {
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        // Each array is capped at 300 entries. With 301 codes the method throws
        // IllegalArgumentException before any request and no callback fires, while an empty array
        // is simply not sent.
        if (!CollectionUtils.isEmpty(customer)) {
            if (customer.length > 300) {
                throw new IllegalArgumentException("长度不要超过300个客户");
            }
            // The codes are copied one by one into a JSONArray, keeping their original order.
            JSONArray array = new JSONArray();
            for (String code : customer) {
                array.put(code);
            }
            requestParamsBuilder.add("cusCodeArray", array);
        }

        if (!CollectionUtils.isEmpty(department)) {
            if (department.length > 300) {
                throw new IllegalArgumentException("长度不要超过300个部门");
            }
            JSONArray array = new JSONArray();
            for (String code : department) {
                array.put(code);
            }
            requestParamsBuilder.add("deptCodeArray", array);
        }

        // The nullable Boolean selects one of three emailType values: true sends "1", false sends
        // "2" and null sends "3".
        if (isReceiveEmail != null) {
            requestParamsBuilder.add("emailType", isReceiveEmail ? "1" : "2");
        } else {
            requestParamsBuilder.add("emailType", "3");
        }
        requestParamsBuilder.add("pageSize", pageSize);
        requestParamsBuilder.add("pageIndex", pageIndex);

        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().requestTyped(Config.getEmailSendRecordsUrl(),
                        requestParams, new TypeToken<List<EmailSendRecord>>() {});
        if (result == null) {
            callback.onFailure(-256,
                    StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            int code = result.code;
            if (!result.isSuccess()) {
                callback.onFailure(code,
                        StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                HttpResponse response = result.response;
                if (response == null) {
                    callback.onFailure(code,
                            StringResolver.resolve(R.string.wangluolianjieshibai));
                } else {
                    String message = response.getErrorMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = StringResolver.resolve(R.string.wangluolianjieshibai);
                    }
                    if (!response.isSuccess()) {
                        callback.onFailure(code, message);
                    } else {
                        List<EmailSendRecord> data = (List<EmailSendRecord>) response.getData();
                        if (data == null) {
                            callback.onFailure(code, message);
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the current schedule for a customer, sent under the key custCode. As in
     * queryCustomerTrackRecords, after the null checks the payload alone decides between success
     * and failure.
     */
    @Override
    public void loadCustomerCustomDetail(String custCode,
                                         final DataCallback<CurrentSchedule> callback) {
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        requestParamsBuilder.add("custCode", custCode);
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient().request(Config.getCurrentScheduleByCustUrl(),
                requestParams, CurrentSchedule.class);
        if (result == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else {
            HttpResponse response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.resolve(R.string.wangluolianjieshibai));
            } else {
                String message = response.getErrorMessage();
                if (TextUtils.isEmpty(message)) {
                    message = StringResolver.resolve(R.string.wangluolianjieshibai);
                }
                CurrentSchedule data = (CurrentSchedule) response.getData();
                if (data == null) {
                    callback.onFailure(-256, message);
                } else {
                    callback.onSuccess(data);
                }
            }
        }
    }

    /**
     * Reads the allow-same-contact setting with no parameters. All checks on the result, including
     * a null one, are left to HttpResultHandler.notifyData.
     */
    @Override
    public void loadAllowSameContactConfig(final DataCallback<AllowSameContactResult> callback) {
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        final RequestParams requestParams = requestParamsBuilder.build();
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getAllowSameContactUrl(), requestParams,  AllowSameContactResult.class);
        HttpResultHandler.notifyData(result, callback);
    }

    /**
     * Sends the repeat flag as "1" or "0" and lets HttpResultHandler.notifyOperation report the
     * outcome.
     */
    @Override
    public void setRepeatCustomerFlag(boolean isRepeat, final OperationCallback callback) {
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        requestParamsBuilder.add("repeat", isRepeat ? "1" : "0");
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient().
                request(Config.getSetContactRepeatUrl(), requestParamsBuilder.build(), JsonElement.class);
        HttpResultHandler.notifyOperation(result, callback);
    }

    /**
     * Fetches two configuration values in one request and turns them into a CustomerCreateConfig.
     * Each requested key is described by a scope object whose tenant scope is the enterprise code
     * from UserInfo. The reply is read as one JSON object whose members are named after those
     * keys.
     */
    @Override
    public void loadCustomerConfig(final DataCallback<CustomerCreateConfig> callback) {
        RequestParamsBuilder group = RequestParamsBuilder.create();
        JSONArray list = new JSONArray();
        JSONObject item = new JSONObject();
        try {
            // The first entry asks for the key isNeed under a product-specific scope. The second
            // asks for GLOBAL_CUST_ADDRESS_SET with a global product scope.
            item.put("productScope", "TALNODEX-HQT");
            item.put("tenantScope", UserInfo.getUserInfo().getEntCode());
            item.put("userScope", "GLOBAL");
            item.put("key", "isNeed");
        } catch (JSONException e) {
            // As in addCustomerRecord, a JSONException is only logged, and the entry is still
            // added with the fields put so far.
            e.printStackTrace();
        }
        list.put(item);
        JSONObject addressSet = new JSONObject();
        try {
            addressSet.put("productScope", "GLOBAL");
            addressSet.put("tenantScope", UserInfo.getUserInfo().getEntCode());
            addressSet.put("userScope", "GLOBAL");
            addressSet.put("key", "GLOBAL_CUST_ADDRESS_SET");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        list.put(addressSet);

        group.add("config",list);
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(Config.getConfigListByKeysUrl(),
                        group.build(),
                        JsonElement.class);
        // The raw JsonElement is adapted here so the caller receives a typed config. Failures pass
        // straight through with their original code and message.
        HttpResultHandler.notifyData(result, new DataCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data) {
                CustomerCreateConfig customerCreateConfig = new CustomerCreateConfig();
                try {
                    // The JsonElement is parsed again through its string form with org.json. Only
                    // the string "1" counts as true, so isNeed "1" sets needCustomerLevel to true,
                    // while "0" or "true" sets it to false.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (jsonObject.has("isNeed")) {
                        customerCreateConfig.setNeedCustomerLevel("1".equals(jsonObject.getString("isNeed")));
                    }
                    // Each flag is set only when its key is present. Missing keys leave
                    // CustomerCreateConfig with whatever values its constructor gives.
                    if (jsonObject.has("GLOBAL_CUST_ADDRESS_SET")) {
                        JSONObject addressJson = jsonObject.getJSONObject("GLOBAL_CUST_ADDRESS_SET");
                        if (addressJson != null) {
                            if (addressJson.has("inputAddressRequired")) {
                                customerCreateConfig.setNeedNoteAddress("1".equals(addressJson.getString("inputAddressRequired")));
                            }
                            if (addressJson.has("mapLocatedRequired")) {
                                customerCreateConfig.setNeedMapLocation("1".equals(addressJson.getString("mapLocatedRequired")));
                            }
                            if (addressJson.has("proviceSelectRequired")) {
                                customerCreateConfig.setNeedAddress("1".equals(addressJson.getString("proviceSelectRequired")));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the config built up to that point is still
                    // delivered through onSuccess.
                    e.printStackTrace();
                }
                callback.onSuccess(customerCreateConfig);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

}

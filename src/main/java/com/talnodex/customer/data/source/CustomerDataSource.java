/*
 * Declares the customer server calls as blocking methods that report through callbacks, so callers
 * must run them on a worker thread. Most methods are abstract. Some default methods are aliases
 * that forward to another method of the interface, so an implementation that overrides the target
 * changes the alias too. Others are complete requests built on the shared synchronous HTTP client.
 * Each of those builds the parameters, sends and waits, then maps a transport failure, a rejected
 * answer or a good answer to the callback.
 */
package com.talnodex.customer.data.source;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.base.callback.ResultCallback;
import com.talnodex.customer.data.contacttype.ContactType;
import com.talnodex.customer.data.entity.AreaInfo;
import com.talnodex.customer.data.entity.CurrentSchedule;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.CustomerContacts;
import com.talnodex.customer.data.entity.CustomerCreateConfig;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerEmployees;
import com.talnodex.customer.data.entity.CustomerListOption;
import com.talnodex.customer.data.entity.CustomerListResult;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.entity.CustomerSortItem;
import com.talnodex.customer.data.entity.EmailSendRecord;
import com.talnodex.customer.data.entity.FuzzyQueryResult;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.entity.LatestViewResult;
import com.talnodex.customer.data.entity.LatestViewedResult;
import com.talnodex.customer.data.entity.NearbyCustomersResult;
import com.talnodex.customer.data.entity.NearbyResult;
import com.talnodex.customer.data.entity.PageResult;
import com.talnodex.customer.data.entity.ScheduleListResult;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.db.entity.RecordPage;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.work.entity.AllowSameContactResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The customer calls of the server: customer lists and searches, a customer's detail, people,
 * history and location, contacts and their records, and the customer settings. Each call blocks
 * until the answer is in and then reports it to its callback; run it off the main thread.
 */
public interface CustomerDataSource {

    /** The answer to a customer list page. */
    interface CustomerListCallback {
        /**
         * Success carries the whole page result; queryCustomerListByPage uses
         * CustomerSourceCallbacks.ListCallback instead of this callback.
         */
        void onSuccess(CustomerListResult result);

        void onFailure(int errorCode, String errorMessage);
    }

    /** The answer to creating a customer: the created data, or a message the user must see. */
    interface CreateCustomerCallback {
        void onSuccess(Object data);

        void onFailure(String message);

        void onFailure(int errorCode, String errorMessage);
    }

    /** The answer to changing a customer. */
    interface UpdateCustomerCallback {
        /**
         * Success carries nothing, unlike creation, which returns the created data.
         */
        void onSuccess();

        void onFailure(String message);

        void onFailure(int errorCode, String errorMessage);
    }

    /**
     * Takes the visit codes already as a JSON array, while queryCustomerListByPage splits a
     * comma-separated string itself.
     */
    void queryCustomerPage(int pageIndex, int pageSize, int orderType, JSONArray extraCodeArr, JSONObject customerFilter, CustomerListCallback callback);

    /**
     * Pages by employee code with an int order and returns plain customers rather than a list
     * result.
     */
    void queryCustomerPageByFilter(String employeeCode, int pageIndex, int pageSize, int orderType, DataCallback<List<Customer>> callback);

    void searchCustomerDetails(int pageIndex, int pageSize, String searchText, DataCallback<FuzzyQueryResult> callback);

    RecordPage loadCustomerSummary(DataCallback<RecordPage> callback);

    /**
     * Same paging and search text as searchCustomerDetails, but the answer is a plain customer
     * list.
     */
    void searchCustomers(int pageIndex, int pageSize, String searchText, DataCallback<List<Customer>> callback);

    void loadEmployeeCustomerStats(String empCode, String type, DataCallback<LatestViewResult> callback);

    /**
     * Longitude comes before latitude here, the reverse of queryNearCustomersByPOI and
     * reportCustomerLocation.
     */
    void queryNearbyCustomers(double longitude, double latitude, float radius, int pageIndex, int pageSize, int orderType, DataCallback<NearbyCustomersResult> callback);

    void loadCustomerRelations(String customerCode, DataCallback<List<CustomerEmployees>> callback);

    void getCustomerEmployeeInfo(String customerCode, String empCode, DataCallback<String> callback);

    void loadCustomersByCodes(List<String> customerCodes, DataCallback<List<CustomerContacts>> callback);

    /**
     * The order field and direction go as strings here, not as the int order that the paged
     * queries take.
     */
    void searchCustomerList(String searchName, int pageIndex, int pageSize, String orderField, String orderType, DataCallback<List<CustomerSortItem>> callback);

    void searchCustomerListForContacts(String searchName, int pageIndex, int pageSize, String orderField, String orderType, DataCallback<List<CustomerSortItem>> callback);

    void reportCustomerLocation(String customerCode, double latitude, double longitude, String locDesc, String address, DataCallback<UpdateCustomerPoiResult> callback);

    void loadCustomerBasicInfo(String customerCode, DataCallback<CustomerAuthority> callback);

    /**
     * The batch form of loadCustomerBasicInfo: a list of codes in, a list of authorities out.
     */
    void loadCustomerBasicInfoBatch(List<String> customerCodes, DataCallback<List<CustomerAuthority>> callback);

    void loadCustomerDetail(String customerCode, DataCallback<CustomerDetail> callback);

    void loadCustomerHistory(String customerCode, DataCallback<List<ScheduleDraft>> callback);

    /**
     * Takes the customer codes as one string, while loadCustomerBasicInfoBatch takes a list.
     */
    void deleteCustomers(String customerCodes, OperationCallback callback);

    void assignCustomerEmployees(String customerCode, List<String> itemValues, OperationCallback callback);

    void setCustomerTop(String customerCode, boolean isTop, OperationCallback callback);

    void loadEmployeeCustomers(int pageIndex, int pageSize, String employeeCode, DataCallback<CustomerListResult> callback);

    void loadContactDetail(String customerCode, DataCallback<CustomerContactDetail> callback);

    void shareCustomerToEmployees(String customerCode, String employeeCodes, DataCallback<String> callback);

    void queryCustomersByLevelAndTime(String customerLevelCode, String dateType, String queryTime, DataCallback<List<AreaInfo>> callback);

    void queryCustomerStatsByLevel(String customerLevelCode, String dateType, String queryTime, DataCallback<List<AreaInfo>> callback);

    /**
     * Each narrower area query adds place parameters: first the province, then the province and
     * the city.
     */
    void queryCustomersByProvince(String province, String customerLevelCode, String dateType, String queryTime, DataCallback<List<AreaInfo>> callback);

    void queryCustomersByRegion(String province, String city, String customerLevelCode, String dateType, String queryTime, DataCallback<List<AreaInfo>> callback);

    void shareCustomer(String customerCode, int shareType, OperationCallback callback);

    /**
     * pageSize comes before pageIndex here, as in loadEmailSendRecords, the reverse of most paged
     * calls.
     */
    void loadCustomerHistoryLogs(String customerCode, int pageSize, int pageIndex, DataCallback<List<HistoryLog>> callback);

    void addCustomerRecord(String customerCode, ContactType contactType, String title, String content, OperationCallback callback);

    /**
     * Unlike updateCustomer, this also takes the contact template, the contact and its JSON
     * string, and it returns the created data.
     */
    void createCustomer(String name, String level, String address, String latitude, String longitude, String locDesc, String province, String city, String district, String templateId, String contacTemplateId, JsonObject contact, List<CustomColumn> customerTemplateResult, String contactJsonStr, String shareType, String industry, String deptCode, CreateCustomerCallback callback);

    /**
     * Identifies the customer by its code and carries a configuration JSON instead of a contact.
     */
    void updateCustomer(String code, String name, String level, String address, String latitude, String longitude, String locDesc, String province, String city, String district, String templateId, JsonObject configurationJSON, List<CustomColumn> customerTemplateResult, String shareType, String industry, String deptCode, UpdateCustomerCallback callback);

    void loadCustomerWorkSummary(DataCallback<List<CustomerRecord>> callback);

    void saveCustomerFieldTemplates(List<CustomerRecord> items, OperationCallback callback);

    /**
     * Takes the same filters as queryContactTrackRecords, plus a flag for plugin data.
     */
    void queryCustomerTrackRecords(String customerCode, int pageIndex, int pageSize, String timeType, String startTime, String endTime, List<String> types, List<String> empCodes, List<String> deptCodes, boolean includePluginData, DataCallback<List<WorkRecord>> callback);

    void loadTemplateFields(String templateId, DataCallback<List<CustomOption2>> callback);

    void deleteContact(String contactId, String templateId, String contactJson, String customerCode, OperationCallback callback);

    void loadContactSchedule(long sysDate, String contactCode, DataCallback<ScheduleListResult> callback);

    void loadContactTodayPlan(long sysDate, String contactCode, DataCallback<ScheduleListResult> callback);

    void queryContactTrackRecords(String contactCode, int pageIndex, int pageSize, String timeType, String startTime, String endTime, List<String> types, List<String> empCodes, List<String> deptCodes, DataCallback<List<WorkRecord>> callback);

    /**
     * isReceiveEmail is boxed, so null can be passed as well as true or false.
     */
    void loadEmailSendRecords(String[] customer, String[] department, Boolean isReceiveEmail, int pageSize, int pageIndex, DataCallback<List<EmailSendRecord>> callback);

    void loadCustomerCustomDetail(String custCode, DataCallback<CurrentSchedule> callback);

    void loadAllowSameContactConfig(DataCallback<AllowSameContactResult> callback);

    void setRepeatCustomerFlag(boolean isRepeat, OperationCallback callback);

    void loadCustomerConfig(DataCallback<CustomerCreateConfig> callback);

    /** The customer's detail; the same as loadCustomerDetail. */
    default void getCustomerDetail(String customerCode, DataCallback<CustomerDetail> callback) {
        // Adds nothing to the call; both names reach the same implementation.
        loadCustomerDetail(customerCode, callback);
    }

    /** The customer's detail; the same as loadCustomerDetail. */
    default void queryCustomerDetail(String customerCode, DataCallback<CustomerDetail> callback) {
        loadCustomerDetail(customerCode, callback);
    }

    /** The employees who follow the customer; the same as loadCustomerRelations. */
    default void getCustomerEmployees(String customerCode, DataCallback<List<CustomerEmployees>> callback) {
        loadCustomerRelations(customerCode, callback);
    }

    /** The customer's schedule report drafts; the same as loadCustomerHistory. */
    default void getDrafts(String customerCode, DataCallback<List<ScheduleDraft>> callback) {
        loadCustomerHistory(customerCode, callback);
    }

    /** Follows (pins) the customer or stops following it; the same as setCustomerTop. */
    default void setFollow(String customerCode, boolean follow, OperationCallback callback) {
        // follow is passed on unchanged as isTop.
        setCustomerTop(customerCode, follow, callback);
    }

    /** Sets the employees who follow up the customer (codes joined by commas). */
    default void saveFollowUp(String customerCode, String employeeCodes, DataCallback<String> callback) {
        shareCustomerToEmployees(customerCode, employeeCodes, callback);
    }

    /** The same as saveFollowUp. */
    default void updateFollowers(String customerCode, String employeeCodes, DataCallback<String> callback) {
        // Makes two hops, through saveFollowUp and then shareCustomerToEmployees, so overriding
        // either one changes this method.
        saveFollowUp(customerCode, employeeCodes, callback);
    }

    /** Sets the employees the customer is assigned to; the same as assignCustomerEmployees. */
    default void updateMembers(String customerCode, List<String> employeeCodes, OperationCallback callback) {
        assignCustomerEmployees(customerCode, employeeCodes, callback);
    }

    /** Takes a deleted customer back, assigned to the given employees. */
    default void recoverCustomer(String customerCode, List<String> employeeCodes, OperationCallback callback) {
        // Posts the code and the employee codes joined by commas, e.g. E1 and E2 become "E1,E2";
        // an empty list sends an empty string. The call blocks until the server answers.
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().postSync(
                Config.getRecoverCustomerUrl(), RequestParamsBuilder.create().put("code", customerCode)
                        .put("employee", TextUtils.join(",", employeeCodes)).build(), JsonElement.class);
        if (!result.isSuccess()) {
            // A transport failure reports the fixed code -254 here, where the list queries below
            // pass on the client's own code.
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (result.response == null || !result.response.isSuccess()) {
            // A missing or unsuccessful answer reports -256. Success needs no data, only the
            // answer's success flag.
            callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
        } else {
            callback.onSuccess();
        }
    }

    /** The same as recoverCustomer. */
    default void restoreCustomer(String customerCode, List<String> employeeCodes, OperationCallback callback) {
        recoverCustomer(customerCode, employeeCodes, callback);
    }

    /**
     * The sorts of the customer lists: by name, latest activity, creation time and missing
     * follow-up (the paged query's orders 0 to 3), then the latest viewed and the nearby customers.
     */
    default List<CustomerListOption> getSortOptions() {
        // Builds a new list on each call, so callers may change it. Each key is the type written
        // as a string, e.g. the creation time sort has type 2 and key "2", which
        // queryCustomerListByPage turns back into orderType 2. All six options allow refresh.
        List<CustomerListOption> options = new ArrayList<>();
        options.add(new CustomerListOption(StringResolver.getString(R.string.customer_list_sort_name), "0", 0, true));
        options.add(new CustomerListOption(StringResolver.getString(R.string.customer_list_sort_activity), "1", 1, true));
        options.add(new CustomerListOption(StringResolver.getString(R.string.customer_list_sort_create_time), "2", 2, true));
        options.add(new CustomerListOption(StringResolver.getString(R.string.customer_list_sort_no_follow), "3", 3, true));
        options.add(new CustomerListOption(StringResolver.getString(R.string.customer_list_sort_latest_viewed), "4", 4, true));
        options.add(new CustomerListOption(StringResolver.getString(R.string.customer_list_sort_nearby), "5", 5, true));
        return options;
    }

    /** The groups of the customer lists: none besides the sorts. */
    default List<CustomerListOption> getGroupOptions() {
        // A new empty list on each call, so there are no group options unless an implementation
        // overrides this.
        return new ArrayList<>();
    }

    /**
     * A page of the customer list in the given order (customer2/queryCustomerListByPage.do). The
     * codes of the customers in a visit (comma separated) are asked for as well, and come back in
     * the visiting list.
     */
    default void queryCustomerListByPage(int pageIndex, int pageSize, String queryKey, String visitCodes,
                                         JSONObject filters, CustomerSourceCallbacks.ListCallback callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        // Paging values go out as given; this method neither checks nor changes them.
        requestParamsBuilder.add("pageIndex", pageIndex);
        requestParamsBuilder.add("pageSize", pageSize);
        // The key must be a decimal integer: "3" becomes orderType 3, while a non-numeric key
        // throws NumberFormatException before any request is sent.
        requestParamsBuilder.add("orderType", Integer.parseInt(queryKey));
        if (!TextUtils.isEmpty(visitCodes)) {
            // Codes are split on commas without trimming and sent as a JSON array, e.g. "C1,C2"
            // gives ["C1","C2"]. A null or empty string leaves the key out.
            requestParamsBuilder.add("extraCodeArr", new JSONArray(Arrays.asList(visitCodes.split(","))));
        }
        // Null filters leave customerFilter out of the request.
        if (filters != null) {
            requestParamsBuilder.add("customerFilter", filters);
        }
        // Blocks the calling thread until the answer is parsed into a PageResult.
        HttpResult<PageResult> result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getCustomerListByPageUrl(), requestParamsBuilder.build(), PageResult.class);
        // Failures are checked in order. A transport error keeps the client's code. A rejected
        // answer and a good answer without data both use -256, but with different messages.
        if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (result.response == null || !result.response.isSuccess()) {
            callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
        } else if (result.response.getData() == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wufahuoqushuju));
        } else {
            // onSuccess is called only with non-null data.
            callback.onSuccess(result.response.getData());
        }
    }

    /** A page of the customers within the radius (metres) of the point (customer2/queryNearCustomersByPOI.do). */
    default void queryNearCustomersByPOI(double latitude, double longitude, float radius, int pageIndex, int pageSize,
                                         int mode, ResultCallback<NearbyResult> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        // The keys are named, so the order they are added in does not matter; the radius goes as
        // dis and the mode as type.
        requestParamsBuilder.add("lon", longitude);
        requestParamsBuilder.add("lat", latitude);
        requestParamsBuilder.add("dis", radius);
        requestParamsBuilder.add("pageIndex", pageIndex);
        requestParamsBuilder.add("pageSize", pageSize);
        requestParamsBuilder.add("type", mode);
        // Blocks until the answer is parsed into a NearbyResult.
        HttpResult<NearbyResult> result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getNearCustomersByPoiUrl(), requestParamsBuilder.build(), NearbyResult.class);
        // Same failure mapping as the paged query, but with no check for missing data, so
        // onSuccess can receive null.
        if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (result.response == null || !result.response.isSuccess()) {
            callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
        } else {
            callback.onSuccess(result.response.getData());
        }
    }

    /** The customers the employee viewed last (customer2/queryLatestView.do). */
    default void queryLatestView(String empCode, String mode, ResultCallback<LatestViewedResult> callback) {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("empCode", empCode);
        // mode is a string here, sent as type; the nearby query sends an int under the same key.
        requestParamsBuilder.add("type", mode);
        HttpResult<LatestViewedResult> result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getLatestViewUrl(), requestParamsBuilder.build(), LatestViewedResult.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.code, StringResolver.resolve(R.string.wangluolianjieshibai));
        } else if (result.response == null || !result.response.isSuccess()) {
            callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
        } else {
            // As with the nearby query, onSuccess can receive null data.
            callback.onSuccess(result.response.getData());
        }
    }
}

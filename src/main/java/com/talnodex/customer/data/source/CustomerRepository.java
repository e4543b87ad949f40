/*
 * Serves the customer screens by passing nearly every CustomerDataSource call unchanged to one
 * CustomerRemoteDataSource instance. Two calls take another path: loadCustomerHistory reads
 * schedule drafts from the local database's draft table, and updateTakenLimit makes its own
 * request through the application's sync HTTP client. The public methods after the interface ones
 * are alternate names that call back into an interface method, some reordering or dropping
 * arguments on the way. This class keeps no state besides the remote instance, so its calls need
 * no particular order.
 */
package com.talnodex.customer.data.source;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.customer.data.contacttype.ContactType;
import com.talnodex.customer.data.entity.AreaInfo;
import com.talnodex.customer.data.entity.CurrentSchedule;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.CustomerContacts;
import com.talnodex.customer.data.entity.CustomerCreateConfig;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerEmployees;
import com.talnodex.customer.data.entity.CustomerListResult;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.entity.CustomerSortItem;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.customer.data.entity.EmailSendRecord;
import com.talnodex.customer.data.entity.FuzzyQueryResult;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.entity.LatestViewResult;
import com.talnodex.customer.data.entity.NearbyCustomersResult;
import com.talnodex.customer.data.entity.ScheduleListResult;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.db.DaoManager;
import com.talnodex.db.entity.RecordPage;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.hqcrm.customer.datasource.CustomerUrls;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.work.entity.AllowSameContactResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The customer data the screens use, fetched through the server's customer calls. Besides the
 * calls of CustomerDataSource it answers the names the screens ask some of them by.
 */
public class CustomerRepository implements CustomerDataSource {

    /**
     * The delegate for every interface call except loadCustomerHistory; it is created with new in
     * the field initializer, so each repository gets its own and holds it for its whole life.
     */
    private final CustomerDataSource remote = new CustomerRemoteDataSource();

    @Override
    public void queryCustomerPage(int pageIndex, int pageSize, int orderType, JSONArray extraCodeArr, JSONObject customerFilter, CustomerListCallback callback) {
        // Passed through with no caching or mapping; whatever the remote source reports reaches
        // the caller's CustomerListCallback directly.
        remote.queryCustomerPage(pageIndex, pageSize, orderType, extraCodeArr, customerFilter, callback);
    }

    @Override
    public void queryCustomerPageByFilter(String employeeCode, int pageIndex, int pageSize, int orderType, DataCallback<List<Customer>> callback) {
        remote.queryCustomerPageByFilter(employeeCode, pageIndex, pageSize, orderType, callback);
    }

    @Override
    public void searchCustomerDetails(int pageIndex, int pageSize, String searchText, DataCallback<FuzzyQueryResult> callback) {
        remote.searchCustomerDetails(pageIndex, pageSize, searchText, callback);
    }

    @Override
    public RecordPage loadCustomerSummary(DataCallback<RecordPage> callback) {
        // The only interface call that returns a value as well as taking a callback; the remote's
        // RecordPage is handed back as is, so the caller gets both the return value and whatever
        // the remote does with the callback.
        return remote.loadCustomerSummary(callback);
    }

    @Override
    public void searchCustomers(int pageIndex, int pageSize, String searchText, DataCallback<List<Customer>> callback) {
        remote.searchCustomers(pageIndex, pageSize, searchText, callback);
    }

    @Override
    public void loadEmployeeCustomerStats(String empCode, String type, DataCallback<LatestViewResult> callback) {
        remote.loadEmployeeCustomerStats(empCode, type, callback);
    }

    @Override
    public void queryNearbyCustomers(double longitude, double latitude, float radius, int pageIndex, int pageSize, int orderType, DataCallback<NearbyCustomersResult> callback) {
        // Longitude comes before latitude in both this signature and the remote one, so the pair
        // passes through in the same order.
        remote.queryNearbyCustomers(longitude, latitude, radius, pageIndex, pageSize, orderType, callback);
    }

    @Override
    public void loadCustomerRelations(String customerCode, DataCallback<List<CustomerEmployees>> callback) {
        remote.loadCustomerRelations(customerCode, callback);
    }

    @Override
    public void getCustomerEmployeeInfo(String customerCode, String empCode, DataCallback<String> callback) {
        remote.getCustomerEmployeeInfo(customerCode, empCode, callback);
    }

    @Override
    public void loadCustomersByCodes(List<String> customerCodes, DataCallback<List<CustomerContacts>> callback) {
        // The code list is handed over as given; this class does not check it for null, empty or
        // duplicate entries.
        remote.loadCustomersByCodes(customerCodes, callback);
    }

    @Override
    public void searchCustomerList(String searchName, int pageIndex, int pageSize, String orderField, String orderType, DataCallback<List<CustomerSortItem>> callback) {
        remote.searchCustomerList(searchName, pageIndex, pageSize, orderField, orderType, callback);
    }

    @Override
    public void searchCustomerListForContacts(String searchName, int pageIndex, int pageSize, String orderField, String orderType, DataCallback<List<CustomerSortItem>> callback) {
        remote.searchCustomerListForContacts(searchName, pageIndex, pageSize, orderField, orderType, callback);
    }

    @Override
    public void reportCustomerLocation(String customerCode, double latitude, double longitude, String locDesc, String address, DataCallback<UpdateCustomerPoiResult> callback) {
        remote.reportCustomerLocation(customerCode, latitude, longitude, locDesc, address, callback);
    }

    @Override
    public void loadCustomerBasicInfo(String customerCode, DataCallback<CustomerAuthority> callback) {
        remote.loadCustomerBasicInfo(customerCode, callback);
    }

    @Override
    public void loadCustomerBasicInfoBatch(List<String> customerCodes, DataCallback<List<CustomerAuthority>> callback) {
        remote.loadCustomerBasicInfoBatch(customerCodes, callback);
    }

    @Override
    public void loadCustomerDetail(String customerCode, DataCallback<CustomerDetail> callback) {
        remote.loadCustomerDetail(customerCode, callback);
    }

    @Override
    public void loadCustomerHistory(String customerCode, DataCallback<List<ScheduleDraft>> callback) {
        // The visit drafts are kept on the device (CustomerVisitHelper.saveDraft); the server has none.
        List<ScheduleDraft> drafts = new ArrayList<ScheduleDraft>();
        // loadAll reads every saved draft on each call and filters in memory, so the cost grows
        // with the whole draft table rather than with one customer's drafts.
        for (ScheduleDraft draft : DaoManager.getInstance().getScheduleDraftDao().loadAll()) {
            // TextUtils.equals treats two nulls as equal, so a null customerCode selects the
            // drafts that have no customer code, and a non-null code never matches those.
            if (TextUtils.equals(customerCode, draft.getCustomerCode())) {
                drafts.add(draft);
            }
        }
        // Always reports success, and does so before the method returns; when no draft matches,
        // the callback gets an empty list, not null.
        callback.onSuccess(drafts);
    }

    @Override
    public void deleteCustomers(String customerCodes, OperationCallback callback) {
        // Several customers go in one String, in whatever joined form the caller built; it is not
        // split or checked here.
        remote.deleteCustomers(customerCodes, callback);
    }

    @Override
    public void assignCustomerEmployees(String customerCode, List<String> itemValues, OperationCallback callback) {
        remote.assignCustomerEmployees(customerCode, itemValues, callback);
    }

    @Override
    public void setCustomerTop(String customerCode, boolean isTop, OperationCallback callback) {
        remote.setCustomerTop(customerCode, isTop, callback);
    }

    @Override
    public void loadEmployeeCustomers(int pageIndex, int pageSize, String employeeCode, DataCallback<CustomerListResult> callback) {
        remote.loadEmployeeCustomers(pageIndex, pageSize, employeeCode, callback);
    }

    @Override
    public void loadContactDetail(String customerCode, DataCallback<CustomerContactDetail> callback) {
        remote.loadContactDetail(customerCode, callback);
    }

    @Override
    public void shareCustomerToEmployees(String customerCode, String employeeCodes, DataCallback<String> callback) {
        // employeeCodes is likewise one String passed through untouched.
        remote.shareCustomerToEmployees(customerCode, employeeCodes, callback);
    }

    @Override
    public void queryCustomersByLevelAndTime(String customerLevelCode, String dateType, String queryTime, DataCallback<List<AreaInfo>> callback) {
        remote.queryCustomersByLevelAndTime(customerLevelCode, dateType, queryTime, callback);
    }

    @Override
    public void queryCustomerStatsByLevel(String customerLevelCode, String dateType, String queryTime, DataCallback<List<AreaInfo>> callback) {
        remote.queryCustomerStatsByLevel(customerLevelCode, dateType, queryTime, callback);
    }

    @Override
    public void queryCustomersByProvince(String province, String customerLevelCode, String dateType, String queryTime, DataCallback<List<AreaInfo>> callback) {
        remote.queryCustomersByProvince(province, customerLevelCode, dateType, queryTime, callback);
    }

    @Override
    public void queryCustomersByRegion(String province, String city, String customerLevelCode, String dateType, String queryTime, DataCallback<List<AreaInfo>> callback) {
        remote.queryCustomersByRegion(province, city, customerLevelCode, dateType, queryTime, callback);
    }

    @Override
    public void shareCustomer(String customerCode, int shareType, OperationCallback callback) {
        remote.shareCustomer(customerCode, shareType, callback);
    }

    @Override
    public void loadCustomerHistoryLogs(String customerCode, int pageSize, int pageIndex, DataCallback<List<HistoryLog>> callback) {
        // pageSize comes before pageIndex here, the reverse of most paged calls in this class;
        // loadHistoryLogs below keeps this same order.
        remote.loadCustomerHistoryLogs(customerCode, pageSize, pageIndex, callback);
    }

    @Override
    public void addCustomerRecord(String customerCode, ContactType contactType, String title, String content, OperationCallback callback) {
        remote.addCustomerRecord(customerCode, contactType, title, content, callback);
    }

    @Override
    public void createCustomer(String name, String level, String address, String latitude, String longitude, String locDesc, String province, String city, String district, String templateId, String contacTemplateId, JsonObject contact, List<CustomColumn> customerTemplateResult, String contactJsonStr, String shareType, String industry, String deptCode, CreateCustomerCallback callback) {
        // Seventeen values are passed by position and most of them are Strings, so swapping two in
        // any signature along the way would still compile but send one field's value under
        // another's name.
        remote.createCustomer(name, level, address, latitude, longitude, locDesc, province, city, district, templateId, contacTemplateId, contact, customerTemplateResult, contactJsonStr, shareType, industry, deptCode, callback);
    }

    @Override
    public void updateCustomer(String code, String name, String level, String address, String latitude, String longitude, String locDesc, String province, String city, String district, String templateId, JsonObject configurationJSON, List<CustomColumn> customerTemplateResult, String shareType, String industry, String deptCode, UpdateCustomerCallback callback) {
        remote.updateCustomer(code, name, level, address, latitude, longitude, locDesc, province, city, district, templateId, configurationJSON, customerTemplateResult, shareType, industry, deptCode, callback);
    }

    @Override
    public void loadCustomerWorkSummary(DataCallback<List<CustomerRecord>> callback) {
        remote.loadCustomerWorkSummary(callback);
    }

    @Override
    public void saveCustomerFieldTemplates(List<CustomerRecord> items, OperationCallback callback) {
        remote.saveCustomerFieldTemplates(items, callback);
    }

    @Override
    public void queryCustomerTrackRecords(String customerCode, int pageIndex, int pageSize, String timeType, String startTime, String endTime, List<String> types, List<String> empCodes, List<String> deptCodes, boolean includePluginData, DataCallback<List<WorkRecord>> callback) {
        // The lists of types, employee codes and department codes go through as given; only the
        // customer version carries includePluginData, and queryContactTrackRecords has no such
        // flag.
        remote.queryCustomerTrackRecords(customerCode, pageIndex, pageSize, timeType, startTime, endTime, types, empCodes, deptCodes, includePluginData, callback);
    }

    @Override
    public void loadTemplateFields(String templateId, DataCallback<List<CustomOption2>> callback) {
        remote.loadTemplateFields(templateId, callback);
    }

    @Override
    public void deleteContact(String contactId, String templateId, String contactJson, String customerCode, OperationCallback callback) {
        remote.deleteContact(contactId, templateId, contactJson, customerCode, callback);
    }

    @Override
    public void loadContactSchedule(long sysDate, String contactCode, DataCallback<ScheduleListResult> callback) {
        remote.loadContactSchedule(sysDate, contactCode, callback);
    }

    @Override
    public void loadContactTodayPlan(long sysDate, String contactCode, DataCallback<ScheduleListResult> callback) {
        remote.loadContactTodayPlan(sysDate, contactCode, callback);
    }

    @Override
    public void queryContactTrackRecords(String contactCode, int pageIndex, int pageSize, String timeType, String startTime, String endTime, List<String> types, List<String> empCodes, List<String> deptCodes, DataCallback<List<WorkRecord>> callback) {
        remote.queryContactTrackRecords(contactCode, pageIndex, pageSize, timeType, startTime, endTime, types, empCodes, deptCodes, callback);
    }

    @Override
    public void loadEmailSendRecords(String[] customer, String[] department, Boolean isReceiveEmail, int pageSize, int pageIndex, DataCallback<List<EmailSendRecord>> callback) {
        // The arrays and the Boolean, which may be null, reach the remote source as they are;
        // nothing here replaces a null with a default.
        remote.loadEmailSendRecords(customer, department, isReceiveEmail, pageSize, pageIndex, callback);
    }

    @Override
    public void loadCustomerCustomDetail(String custCode, DataCallback<CurrentSchedule> callback) {
        remote.loadCustomerCustomDetail(custCode, callback);
    }

    @Override
    public void loadAllowSameContactConfig(DataCallback<AllowSameContactResult> callback) {
        remote.loadAllowSameContactConfig(callback);
    }

    @Override
    public void setRepeatCustomerFlag(boolean isRepeat, OperationCallback callback) {
        remote.setRepeatCustomerFlag(isRepeat, callback);
    }

    @Override
    public void loadCustomerConfig(DataCallback<CustomerCreateConfig> callback) {
        remote.loadCustomerConfig(callback);
    }

    /** A customer list page; the same as queryCustomerPage. */
    public void loadCustomerList(int pageIndex, int pageSize, int orderType, JSONArray extraCodeArr,
                                 JSONObject customerFilter, CustomerListCallback callback) {
        // Calls this.queryCustomerPage instead of remote directly, so a subclass that overrides
        // queryCustomerPage changes this alias too; the same holds for every alias below.
        queryCustomerPage(pageIndex, pageSize, orderType, extraCodeArr, customerFilter, callback);
    }

    /** A page of the customers whose name holds the keyword; the type is not sent. */
    public void searchCustomers(String keyword, int pageIndex, int pageSize, int type, DataCallback<List<Customer>> callback) {
        // The type argument is dropped, and the keyword moves from first to third place; for
        // example searchCustomers("ab", 2, 20, 1, cb) becomes searchCustomers(2, 20, "ab", cb).
        searchCustomers(pageIndex, pageSize, keyword, callback);
    }

    /** What the user may do with the customer; the same as loadCustomerBasicInfo. */
    public void checkAuthority(String customerCode, DataCallback<CustomerAuthority> callback) {
        // Same body as getAuthority below; a change meant for both needs to be made in both.
        loadCustomerBasicInfo(customerCode, callback);
    }

    /** The same as checkAuthority. */
    public void getAuthority(String customerCode, DataCallback<CustomerAuthority> callback) {
        loadCustomerBasicInfo(customerCode, callback);
    }

    /** A contact's detail; the same as loadContactDetail. */
    public void fetchContactDetail(String contactId, DataCallback<CustomerContactDetail> callback) {
        // The value named contactId here lands in loadContactDetail's customerCode parameter
        // unchanged.
        loadContactDetail(contactId, callback);
    }

    /** The customer creation settings; the same as loadCustomerConfig. */
    public void getCreateConfig(DataCallback<CustomerCreateConfig> callback) {
        // No local copy of the configuration is kept, so each call goes to the remote source
        // again.
        loadCustomerConfig(callback);
    }

    /** The employees who follow the customer; the same as loadCustomerRelations. */
    public void getEmployees(String customerCode, DataCallback<List<CustomerEmployees>> callback) {
        // Forwards to loadCustomerRelations with the code unchanged; the callback receives the
        // remote's employee list as is.
        loadCustomerRelations(customerCode, callback);
    }

    /** A page of the customers around a point (longitude first, as the news tab's presenter keeps
     * the point and measures from it); the same as queryNearbyCustomers. */
    public void getNearbyCustomers(double longitude, double latitude, float radius, int orderType, int pageSize,
                                   int pageIndex, DataCallback<NearbyCustomersResult> callback) {
        // Parameters arrive as orderType, pageSize, pageIndex and leave as pageIndex, pageSize,
        // orderType; for example getNearbyCustomers(lng, lat, 500f, 1, 20, 3, cb) asks for page 3
        // of 20 items with order type 1.
        queryNearbyCustomers(longitude, latitude, radius, pageIndex, pageSize, orderType, callback);
    }

    /** The customer's schedule report drafts; the same as loadCustomerHistory. */
    public void loadCustomerContacts(String customerCode, DataCallback<List<ScheduleDraft>> callback) {
        // Returns the locally stored schedule drafts from loadCustomerHistory, not contact
        // records, and so never reaches the server.
        loadCustomerHistory(customerCode, callback);
    }

    /** A page of the customer's change log; the same as loadCustomerHistoryLogs. */
    public void loadHistoryLogs(String customerCode, int pageSize, int pageIndex, DataCallback<List<HistoryLog>> callback) {
        loadCustomerHistoryLogs(customerCode, pageSize, pageIndex, callback);
    }

    /** The fields of a customer template; the same as loadTemplateFields. */
    public void loadOptions(String templateId, DataCallback<List<CustomOption2>> callback) {
        // Returns the template's fields as CustomOption2 items exactly as loadTemplateFields
        // delivers them.
        loadTemplateFields(templateId, callback);
    }

    /** A page of customers by name; the same as searchCustomerList. */
    public void queryCustomers(String searchName, int pageIndex, int pageSize, String orderField, String orderType,
                               DataCallback<List<CustomerSortItem>> callback) {
        // Pure forwarding; orderField and orderType are free-form Strings that this class does not
        // check.
        searchCustomerList(searchName, pageIndex, pageSize, orderField, orderType, callback);
    }

    /** A page of customers to pick contacts from; the same as searchCustomerListForContacts. */
    public void queryLeads(String searchName, int pageIndex, int pageSize, String orderField, String orderType,
                           DataCallback<List<CustomerSortItem>> callback) {
        // Differs from queryCustomers only in the remote call it reaches,
        // searchCustomerListForContacts.
        searchCustomerListForContacts(searchName, pageIndex, pageSize, orderField, orderType, callback);
    }

    /** The same as setFollow. */
    public void updateFollowStatus(String customerCode, boolean follow, OperationCallback callback) {
        // The follow flag goes into setCustomerTop's isTop parameter, so following and setting the
        // customer on top are the same call here.
        setCustomerTop(customerCode, follow, callback);
    }

    /** Reports the customer's location; the same as reportCustomerLocation. */
    public void updateLocation(String customerCode, double latitude, double longitude, String locDesc, String address,
                               DataCallback<UpdateCustomerPoiResult> callback) {
        // Latitude comes before longitude in this call, the opposite of the nearby queries above,
        // and the order is kept unchanged through to reportCustomerLocation.
        reportCustomerLocation(customerCode, latitude, longitude, locDesc, address, callback);
    }

    /** Sets how the customer is shared; the same as shareCustomer. */
    public void updateShareType(String customerCode, int shareType, OperationCallback callback) {
        // shareType is an int here, while createCustomer and updateCustomer take it as a String.
        shareCustomer(customerCode, shareType, callback);
    }

    /** Marks the customer as counted against the taker's limit (customer/setTakenLimit.do). */
    public void updateTakenLimit(String customerCode, OperationCallback callback) {
        // customerCode is the only parameter sent; a null code goes to the builder as is.
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.add("customerCode", customerCode);
        RequestParams requestParams = requestParamsBuilder.build();
        // The request hands back its HttpResult directly, so the whole exchange and the callback
        // below both happen within this call, on the caller's thread.
        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient().request(CustomerUrls.getSetTakenLimitUrl(),
                        requestParams, JsonElement.class);
        // The outer check picks between the two failure codes below; success also needs a non-null
        // response that itself reports success.
        if (result.isSuccess()) {
            HttpResponse response = result.response;
            // A successful result with a null response is treated as a failure, not a success, and
            // ends in the -256 branch.
            if (response != null && response.isSuccess()) {
                // The return stops execution from falling through to the -256 failure call, so the
                // callback fires exactly once per call.
                callback.onSuccess();
                return;
            }
            // -256 with the string resource R.string.return_erro covers a response that is missing
            // or not successful; the text is resolved anew on each failure.
            callback.onFailure(-256, StringResolver.resolve(R.string.return_erro));
        } else {
            // -254 with R.string.wangluolianjieshibai covers a result that is itself not
            // successful, so callers can tell this case from the -256 one by the code.
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
        }
    }
}

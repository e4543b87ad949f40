/*
 * Converts a clue into a customer by reusing the customer create screen. start stores the clue's
 * contact in the shared CustomerContactCache and puts only the contact id, the clue id and the
 * clue name in the intent. initData reads them back and pre-fills a new customer holding just the
 * clue name plus that contact, then shows the contact and social sections. onCreate swaps in
 * ClueCustomerRemoteSource, whose createCustomer posts the form to the clue conversion URL, adds
 * the clue id when the feature switch is on, and maps the reply onto the callback.
 */
package com.talnodex.hqcrm.clue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.cache.CustomerContactCache;
import com.talnodex.customer.data.entity.CreateCustomerData;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.fromcrm.c.model.CrmExceptionInfo;
import com.talnodex.hqcrm.clue.api.ClueApiUrls;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.util.FeatureSwitch;

import com.talnodex.mgm.R;

import java.util.List;

public class Clue2CustomerAcitivity extends CustomerCreateOrUpdateActivity {
    /**
     * Shared cache handle, taken in the constructor; it hands the contact saved by start back to
     * initData by its id.
     */
    private CustomerContactCache clueDataManager;
    private LinearLayout contactLayout;
    private View addSocialView;//添加社交关系布局

    /**
     * Set in initData from the intent; ClueCustomerRemoteSource reads it when building the
     * request, so it must be set before a create is sent.
     */
    private String clueId;

    public Clue2CustomerAcitivity() {
        clueDataManager = CustomerContactCache.getInstance();
    }

    /**
     * The contact must be non-null, since its id is read. It is saved to the cache before the
     * activity starts so that initData can load it from the id carried in the intent.
     */
    public static void start(Activity activity, int requestCode, String clueId, String clueName, CustomerContactDetail contact) {
        Intent intent = new Intent(activity, Clue2CustomerAcitivity.class);
        intent.putExtra("clue_id", clueId);
        intent.putExtra("clue_name", clueName);
        intent.putExtra("clue_contract", contact.getContactId());
        CustomerContactCache.getInstance().saveContact(contact);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the inherited data source after the parent's onCreate has run, so customer
        // creation goes through the clue-aware source below.
        dataSource = new ClueCustomerRemoteSource();
    }

    @Override
    public void initData() {
        // The parent's setup runs first; the fields and views set below then override what it
        // showed.
        super.initData();
        clueId = getIntent().getStringExtra("clue_id");
        String clueName = getIntent().getStringExtra("clue_name");
        String clueContract = getIntent().getStringExtra("clue_contract");

        // Looks up the contact that start saved; the intent carries only its id.
        CustomerContactDetail contact = clueDataManager.loadContact(clueContract);

        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        addSocialView = findViewById(R.id.add_social);

        // A fresh customer holding only the clue name becomes the inherited customer, so the form
        // opens with that name and no other customer fields filled.
        CustomerDetail customerDetail = new CustomerDetail();
        customerDetail.setName(clueName);
        this.customer = customerDetail;
        showCustomer(customerDetail);
        showContact(contact);
        contactLayout.setVisibility(View.VISIBLE);
        addSocialView.setVisibility(View.VISIBLE);

        refreshView();
    }

    /**
     * Inner, non-static class so that createCustomer can read the activity's clueId.
     */
    private class ClueCustomerRemoteSource extends CustomerRepository {
        @Override
        public void createCustomer(String customerName, String custLevelCode, String locationPoi, String latitude,
                         String longitude, String addrDetail,
                         String province, String city, String district,
                         String customerTmpId, String customerContactTmpId,
                         JsonObject infoJsonObject, List<CustomColumn> customColumns,
                         String customerContactJsonArray, String shareType, String industry, String deptCode,
                         CustomerDataSource.CreateCustomerCallback callback) {
            // Request field names differ from the parameter names: the location POI goes out as
            // address, addrDetail as locDesc and district as country.
            RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
            requestParamsBuilder.put("customerName", customerName);
            requestParamsBuilder.add("custLevelCode", custLevelCode);
            requestParamsBuilder.add("address", locationPoi);
            requestParamsBuilder.add("latitude", latitude);
            requestParamsBuilder.add("longitude", longitude);
            requestParamsBuilder.add("locDesc", addrDetail);
            requestParamsBuilder.add("province", province);
            requestParamsBuilder.add("city", city);
            requestParamsBuilder.add("country", district);
            requestParamsBuilder.add("templateId", customerTmpId);
            requestParamsBuilder.add("contactTemplateId", customerContactTmpId);
            requestParamsBuilder.add("configurationJSON", infoJsonObject);
            // The custom columns are serialized to a JSON string with Gson; a null list becomes
            // the text null.
            requestParamsBuilder.add("customerCusOptions", new Gson().toJson(customColumns));
            requestParamsBuilder.add("contactJsonArrayStr", customerContactJsonArray);
            requestParamsBuilder.add("deptCode", deptCode);
            // shareType, industry and clueId are sent only while the switch is enabled, so with it
            // off the request carries no clue id at all.
            if (FeatureSwitch.isEnabled()) {
                requestParamsBuilder.add("shareType", shareType);
                requestParamsBuilder.add("industry", industry);
                requestParamsBuilder.add("clueId", clueId);
            }
            SOSApplication app = SOSApplication.getInstance();
            // Synchronous post: the call blocks until the server replies, and every path below
            // reports to the callback before the method returns.
            HttpResult<CreateCustomerData> result = app.getSyncHttpClient().post(ClueApiUrls.convertToCustomerUrl(), requestParamsBuilder.build(), new TypeToken<CreateCustomerData>() {
            });
            // Failure codes: -256 means no result or no response, -254 means the request failed,
            // -252 means the server refused with a message, and 26728 (with an empty message)
            // means server code "3". Server code "-10" goes to the one-argument onFailure, with the
            // message only.
            if (result == null) {
                callback.onFailure(-256, StringResolver.getString(R.string.wangluolianjieshibai));
            } else if (!result.isSuccess()) {
                callback.onFailure(-254, StringResolver.getString(R.string.wangluolianjieshibai));
            } else {
                HttpResponse<CreateCustomerData> httpResponse = result.response;
                if (httpResponse == null) {
                    callback.onFailure(-256, StringResolver.getString(R.string.wangluolianjieshibai));
                } else {
                    // The error message is resolved before the success check, so it is also built
                    // for successful replies, where it goes unused.
                    String errorMsg = httpResponse.getMessage();
                    Gson gson = new Gson();
                    // The body is parsed as a CrmExceptionInfo only when the response has no
                    // message; a null body makes Gson return null, which the null check covers.
                    if (TextUtils.isEmpty(errorMsg)) {
                        try {
                            CrmExceptionInfo crmExceptionInfo = gson.fromJson(httpResponse.getBody(), CrmExceptionInfo.class);
                            if (crmExceptionInfo != null) {
                                errorMsg = crmExceptionInfo.getExceptionDesc();
                            }
                        } catch (JsonParseException e) {
                            // Falls back to the generic failure string below.
                        }
                    }
                    // Example: a failed reply with code "5", no message and a body with no
                    // description ends as onFailure(-252, the fallback resource string).
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = StringResolver.getString(R.string.caozuoshibai);
                    }
                    if (!httpResponse.isSuccess()) {
                        String errorCode = httpResponse.getCode();
                        if ("-10".equals(errorCode)) {
                            callback.onFailure(errorMsg);
                        } else if ("3".equals(errorCode)) {
                            callback.onFailure(26728, "");
                        } else {
                            callback.onFailure(-252, errorMsg);
                        }
                    } else {
                        // Only a successful reply reaches onSuccess, carrying the parsed
                        // CreateCustomerData.
                        callback.onSuccess(httpResponse.getData());
                    }
                }
            }
        }
    }
}

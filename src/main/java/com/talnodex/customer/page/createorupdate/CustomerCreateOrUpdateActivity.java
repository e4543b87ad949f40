/*
 * Builds a form that either creates a customer or edits a loaded one, chosen by the isEdit extra
 * that initData reads. In edit mode the detail is loaded on a background thread and the form is
 * filled back on the UI thread. Save checks the fields, reads the optional contact on the UI
 * thread, then calls the repository in the background. Both paths end on the UI thread through
 * finishSaved or showFailure, each of which checks isAlive first. The customer field is shared:
 * loadCustomer replaces it, and an edit save reads its code and kept values.
 */
package com.talnodex.customer.page.createorupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.Event;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CreateCustomerData;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.loader.CustomerStringLoader;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.BaseActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Makes a customer, with a first contact when one is filled in, or changes one ("isEdit" with the
 * customer's "code"). When saved the page answers result code 104 with "update" true (and the
 * customer's "code"), which the customer lists reload on. The save goes through dataSource, which
 * pages built on this one may replace.
 */
public class CustomerCreateOrUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys read by initData; the code extra is used only when isEdit is true.
     */
    public static final String EXTRA_IS_EDIT = "isEdit";
    public static final String EXTRA_CODE = "code";
    /**
     * Result code that finishSaved sets for both a create and an edit.
     */
    public static final int RESULT_CODE_SAVED = 104;

    /**
     * Null unless set before first use; dataSource() creates the default repository lazily.
     */
    protected CustomerRepository dataSource;
    /** The customer the form edits; a new customer has no code. */
    protected CustomerDetail customer;

    /**
     * Fixed in initData from the intent. It selects update or create in save and hides the
     * add-contact button in refreshView.
     */
    private boolean edit;
    /**
     * Set by showContact. contactJson reuses this object, so its fields other than name and phone
     * carry over into the JSON.
     */
    private CustomerContactDetail contact;

    /**
     * Starts a create: with no edit extra, the page opens empty.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CustomerCreateOrUpdateActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because initData looks up views, which must exist by then.
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_create_or_update;
    }

    @Override
    public void initViews() {
        // Back, save and add-contact share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.tv_back, R.id.tv_save, R.id.add_social}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        edit = getIntent().getBooleanExtra(EXTRA_IS_EDIT, false);
        ((TextView) findViewById(R.id.tv_title)).setText(edit ? R.string.screens_customer_edit : R.string.screens_customer_new);
        // Starts from an empty customer, so save and configuration() have a non-null object even
        // if the load never arrives.
        customer = new CustomerDetail();
        refreshView();
        if (edit) {
            // The form stays empty until this load succeeds.
            loadCustomer(getIntent().getStringExtra(EXTRA_CODE));
        }
    }

    private CustomerRepository dataSource() {
        if (dataSource == null) {
            dataSource = new CustomerRepository();
        }
        return dataSource;
    }

    private void loadCustomer(final String code) {
        // The repository call starts off the UI thread, and its callbacks hand all UI work back
        // through runOnUiThread.
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource().loadCustomerDetail(code, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(final CustomerDetail detail) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skipped when the page has closed or the detail is null. Then
                                // customer stays the empty one, and a later edit save stops at the
                                // missing-code check.
                                if (isAlive() && detail != null) {
                                    customer = detail;
                                    showCustomer(detail);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // showFailure makes its own switch to the UI thread.
                        showFailure(errorMessage);
                    }
                });
            }
        });
    }

    /** Fills the form with the customer's name and address. */
    protected void showCustomer(CustomerDetail detail) {
        ((EditText) findViewById(R.id.et_customer_name)).setText(detail.getName());
        ((EditText) findViewById(R.id.et_customer_address)).setText(detail.getAddress());
    }

    /** Fills the contact part of the form. */
    protected void showContact(CustomerContactDetail detail) {
        // Stored even when null, so a null detail clears the contact that contactJson would reuse.
        contact = detail;
        if (detail != null) {
            ((EditText) findViewById(R.id.et_contact_name)).setText(detail.getContactName());
            ((EditText) findViewById(R.id.et_contact_phone)).setText(detail.getContactPhone());
        }
    }

    /** A new customer may get a first contact; a customer being changed keeps its contacts. */
    protected void refreshView() {
        findViewById(R.id.add_social).setVisibility(edit ? View.GONE : View.VISIBLE);
    }

    private void save() {
        // Read on the UI thread before the background task starts; the task sees only these final
        // copies.
        final String name = ((EditText) findViewById(R.id.et_customer_name)).getText().toString().trim();
        final String address = ((EditText) findViewById(R.id.et_customer_address)).getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.screens_customer_name_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        // An edit needs the loaded code. If the load failed or is still running, the code is empty
        // and save stops with the network-failed toast.
        if (edit && TextUtils.isEmpty(customer.getCode())) {
            Toast.makeText(this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Built here because it reads views, which the background task must not touch.
        final String contactJson = contactJson();
        // Dismissed by finishSaved or showFailure, whichever callback fires.
        showLoadingDialog();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (edit) {
                    // Only name and address come from the form. Location, province, city, country,
                    // share type, industry and department are taken from the loaded customer, and
                    // the custom columns go as an empty list.
                    dataSource().updateCustomer(customer.getCode(), name, null, address, null, null, customer.getLocDesc(),
                            customer.getProvince(), customer.getCity(), customer.getCountry(), null,
                            configuration(), new ArrayList<CustomColumn>(), customer.getShareType(), customer.getIndustry(),
                            customer.getDeptCode(), new CustomerDataSource.UpdateCustomerCallback() {
                                @Override
                                public void onSuccess() {
                                    finishSaved(customer.getCode());
                                }

                                @Override
                                public void onFailure(String message) {
                                    showFailure(message);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    showFailure(errorMessage);
                                }
                            });
                } else {
                    // A create sends only the name, the address and the contact JSON, which is
                    // null when no contact was filled in.
                    dataSource().createCustomer(name, null, address, null, null, null, null, null, null, null, null,
                            null, new ArrayList<CustomColumn>(), contactJson, null, null, null,
                            new CustomerDataSource.CreateCustomerCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    // The new code comes from CreateCustomerData; a reply of any
                                    // other type puts a null code in the result.
                                    finishSaved(data instanceof CreateCustomerData ? ((CreateCustomerData) data).getCode() : null);
                                }

                                @Override
                                public void onFailure(String message) {
                                    showFailure(message);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    showFailure(errorMessage);
                                }
                            });
                }
            }
        });
    }

    /** The customer's kept template values, or null. */
    private JsonObject configuration() {
        String json = customer.getConfigurationJSON();
        // Null or empty stored text yields null. Otherwise the text must parse to a JSON object,
        // as getAsJsonObject requires.
        return TextUtils.isEmpty(json) ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    /** The first contact as the JSON array the server takes, or null when none is filled in. */
    private String contactJson() {
        String contactName = ((EditText) findViewById(R.id.et_contact_name)).getText().toString().trim();
        // A contact is sent only after add_social has revealed ll_contact and a name has been
        // typed. For example, a phone with no name yields null.
        if (findViewById(R.id.ll_contact).getVisibility() != View.VISIBLE || contactName.isEmpty()) {
            return null;
        }
        CustomerContactDetail filled = contact != null ? contact : new CustomerContactDetail();
        filled.setContactName(contactName);
        filled.setContactPhone(((EditText) findViewById(R.id.et_contact_phone)).getText().toString().trim());
        JsonArray contacts = new JsonArray();
        // The array has one element: the contact's getContactJson value, turned into a JSON tree
        // by Gson.
        contacts.add(new Gson().toJsonTree(filled.getContactJson()));
        return contacts.toString();
    }

    private void finishSaved(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request can finish after the page has closed; then nothing is shown or set.
                if (!isAlive()) {
                    return;
                }
                dismissLoadingDialog();
                // Only an edit posts the reload events; a create is reported only through the
                // activity result.
                if (edit) {
                    // the customer's detail (1025) and the customer list reload it
                    EventBus.getDefault().post(new EventBusObject(1025));
                    EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.UPDATE, code));
                }
                Intent data = new Intent();
                // Both modes return update true and the code, which is null when a create reply
                // carried none.
                data.putExtra("update", true);
                data.putExtra(EXTRA_CODE, code);
                setResult(RESULT_CODE_SAVED, data);
                finish();
            }
        });
    }

    private void showFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    dismissLoadingDialog();
                    // An empty or null message falls back to the network-failed text.
                    Toast.makeText(CustomerCreateOrUpdateActivity.this, TextUtils.isEmpty(message)
                            ? getString(R.string.screens_text_network_failed) : message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            save();
        } else if (id == R.id.add_social) {
            // Reveals the contact fields once; the button hides itself so it cannot be tapped
            // again.
            findViewById(R.id.ll_contact).setVisibility(View.VISIBLE);
            v.setVisibility(View.GONE);
        }
    }
}

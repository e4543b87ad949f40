/*
 * onCreate resolves the employee once through findEmployee and fills the card from it. If nothing
 * is found, it shows the not-found text and hides the details. onClick relies on the employee
 * field set there. Calling and texting act only when the employee exists and has a phone number.
 */
package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;

/**
 * A colleague's card: name, department, title and phone, with calling and texting. It is opened
 * with the employee's code (start, launch, startByCode) or with the chat contact id ("im_contact_id", the login id, with or without the "entCode__" prefix); a friend
 * from another company ("OTHER_COMPANY_FRIEND") shows no department of this enterprise.
 */
public class ContactInfoActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_IM_CONTACT_ID = "im_contact_id";
    public static final String EXTRA_OTHER_COMPANY_FRIEND = "OTHER_COMPANY_FRIEND";
    public static final String EXTRA_EMP_CODE = "emp_code";

    /**
     * Null when the lookup failed; onClick checks this before using it.
     */
    private Employee employee;

    public static void start(Context context, String empCode) {
        Intent intent = new Intent(context, ContactInfoActivity.class);
        intent.putExtra(EXTRA_EMP_CODE, empCode);
        context.startActivity(intent);
    }

    public static void launch(Context context, String empCode) {
        start(context, empCode);
    }

    public static void startByCode(Context context, String code) {
        start(context, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        // Listeners are attached before the lookup, so the back button still works on the
        // not-found card.
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_phone).setOnClickListener(this);
        findViewById(R.id.btn_sms).setOnClickListener(this);
        employee = findEmployee(getIntent());
        if (employee == null) {
            ((TextView) findViewById(R.id.tv_name)).setText(R.string.screens_contact_info_not_found);
            findViewById(R.id.layout_detail).setVisibility(View.GONE);
            // Returning early leaves employee null and the department and phone views unfilled.
            return;
        }
        ((TextView) findViewById(R.id.tv_name)).setText(employee.getDisplayName());
        ((TextView) findViewById(R.id.tv_title)).setText(employee.getTitle());
        ((TextView) findViewById(R.id.tv_phone)).setText(employee.getTel());
        // Defaults to false, so the department shows unless the extra says otherwise.
        boolean otherCompany = getIntent().getBooleanExtra(EXTRA_OTHER_COMPANY_FRIEND, false);
        TextView dept = findViewById(R.id.tv_dept);
        if (otherCompany) {
            dept.setVisibility(View.GONE);
        } else {
            dept.setText(employee.getDeptName());
        }
        // Without a phone number texting is disabled, and onClick also ignores taps on the empty
        // phone text.
        findViewById(R.id.btn_sms).setEnabled(!TextUtils.isEmpty(employee.getTel()));
    }

    /** The employee the intent names by code, or by chat contact id. */
    static Employee findEmployee(Intent intent) {
        EmployeeManager manager = EmployeeManager.getInstance();
        String code = intent.getStringExtra(EXTRA_EMP_CODE);
        // When both extras are present, the employee code wins and the contact id is not
        // consulted.
        if (!TextUtils.isEmpty(code)) {
            return manager.getEmployee(EmployeeField.USER_CODE, code);
        }
        String contactId = intent.getStringExtra(EXTRA_IM_CONTACT_ID);
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        // The whole id is tried first. Only on a miss is the part after the first "__" tried, so
        // "ent01__zhang" falls back to "zhang" and "a__b__c" to "b__c"; an id without "__" is
        // tried once.
        Employee found = manager.getEmployee(EmployeeField.LOGIN_ID, contactId);
        int prefixEnd = contactId.indexOf("__");
        if (found == null && prefixEnd >= 0) {
            found = manager.getEmployee(EmployeeField.LOGIN_ID, contactId.substring(prefixEnd + 2));
        }
        return found;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is checked before the null guard so the screen can always be closed.
        if (id == R.id.tv_back) {
            finish();
        } else if (employee == null) {
            return;
        } else if (id == R.id.tv_phone && !TextUtils.isEmpty(employee.getTel())) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + employee.getTel())));
        } else if (id == R.id.btn_sms && !TextUtils.isEmpty(employee.getTel())) {
            // The smsto URI opens a messaging app addressed to the number.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + employee.getTel())));
        }
    }
}

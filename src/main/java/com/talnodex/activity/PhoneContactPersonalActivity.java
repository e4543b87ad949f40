package com.talnodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.db.entity.InviteContact;
import com.talnodex.mgm.R;

/**
 * The page of one phone contact: its name and number, and a button that opens the dialer with
 * the number. The contact is handed over with setContact before the page starts.
 */
public class PhoneContactPersonalActivity extends UserTrackActivity {

    private static InviteContact pendingContact;

    private InviteContact contact;

    public static void setContact(InviteContact contact) {
        pendingContact = contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_phone_contact_personal);
        contact = pendingContact;
        if (contact == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.im_personal_name)).setText(contact.getContactName());
        ((TextView) findViewById(R.id.im_personal_phone)).setText(contact.getPhoneNumber());
        findViewById(R.id.im_personal_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhoneNumber())));
            }
        });
    }
}

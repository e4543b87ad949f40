/*
 * Reads the customer contacts stored on the device: the constructor makes sure the contact_summary
 * table exists, with one row per contactId, and queryAll turns every row into a ContactSummary.
 */
package com.talnodex.db.dao;

import android.database.Cursor;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.ContactSummary;
import com.talnodex.storage.DbHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer contacts kept on the device, in the table contact_summary of the user's local
 * database (made on first use).
 */
public class ContactSummaryDao extends DbHandler {

    private static final String TABLE = "contact_summary";

    public ContactSummaryDao() {
        super(SOSApplication.getAppContext());
        // IF NOT EXISTS lets every new DAO run this again on a table that already exists, without
        // touching its rows.
        mDbOperator.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (contactId TEXT PRIMARY KEY, name TEXT,"
                + " namePy TEXT, phone TEXT, cardUrl TEXT, customerCode TEXT, customerName TEXT)");
    }

    /** Every stored contact, in name order. */
    public List<ContactSummary> queryAll() {
        List<ContactSummary> list = new ArrayList<>();
        // Sorting by the namePy column, not by name, is what sets the order of the result.
        Cursor c = mDbOperator.query(TABLE, null, null, null, null, null, "namePy");
        // With no cursor the list comes back empty.
        if (c != null) {
            while (c.moveToNext()) {
                ContactSummary contact = new ContactSummary();
                // Columns are found by name, so this mapping holds whatever order the table lists
                // them in.
                contact.setContactId(c.getString(c.getColumnIndex("contactId")));
                contact.setName(c.getString(c.getColumnIndex("name")));
                contact.setNamePy(c.getString(c.getColumnIndex("namePy")));
                contact.setPhone(c.getString(c.getColumnIndex("phone")));
                contact.setCardUrl(c.getString(c.getColumnIndex("cardUrl")));
                contact.setCustomerCode(c.getString(c.getColumnIndex("customerCode")));
                contact.setCustomerName(c.getString(c.getColumnIndex("customerName")));
                list.add(contact);
            }
            c.close();
        }
        return list;
    }
}

/*
 * Adds contacts to a project through two other screens. showAddContactDialog opens a bottom sheet
 * whose two buttons start either the create-contact screen with request code 200 or the
 * choose-contact screen with request code 102, leaving out contacts the project already has. The
 * host must pass its onActivityResult data to handleActivityResult, which turns the returned
 * contact or contacts into ProjectDetail.ContactItem objects and hands them to a
 * ContactsSelectListener. containsContact compares contacts by customer contact id.
 */
package com.talnodex.hqcrm.project.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.customer.contact.choose.ChooseCustomerContactActivity;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectContactHelper {

    public static void showAddContactDialog(
            final FragmentActivity activity,
            final String customerName,
            final String customerCode,
            final List<ProjectDetail.ContactItem> existingContacts) {

        // The listener below receives clicks from the two ids passed last.
        DialogFragmentUtils.showBottomSheetDialog(
                activity.getSupportFragmentManager(),
                true,
                R.layout.dlg_add_contact,
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to VdsAgent before dispatching on the view id.
                        VdsAgent.onClick(this, v);
                        switch (v.getId()) {
                            case R.id.dlg_add_contact_manually_create:
                                openCreateContact(activity, customerName, customerCode);
                                break;
                            case R.id.dlg_add_contact_from_customer_contacts:
                                openChooseContact(activity, customerCode, existingContacts);
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.dlg_add_contact_manually_create, R.id.dlg_add_contact_from_customer_contacts);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, ContactsSelectListener callback) {
        // A missing Intent or listener ends handling with nothing reported.
        if (data == null || callback == null) {
            return;
        }
        List<ProjectDetail.ContactItem> addedContacts = new ArrayList<>();
        // Request 200 matches openCreateContact, and the new contact arrives as JSON under
        // "contact_detail".
        if (requestCode == 200 && resultCode == CustomerContactCreateOrUpdateActivity.RESULT_FOR_CREATE) {
            String resultStr = data.getStringExtra("contact_detail");
            CustomerContactDetail newCreated = null;
            try {
                // A parse failure is printed and leaves newCreated null; fromCustomerContact turns
                // that into null, so nothing is added.
                newCreated = new Gson().fromJson(resultStr, CustomerContactDetail.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ProjectDetail.ContactItem newAdded = fromCustomerContact(newCreated);
            if (newAdded != null) {
                addedContacts.add(newAdded);
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // Request 102 matches openChooseContact, and the selected contacts come back as a
            // parcelable list under "data", each becoming one ContactItem.
            List<CustomerContactItem> choosed = data.getParcelableArrayListExtra("data");
            if (!CollectionUtils.isEmpty(choosed)) {
                for (CustomerContactItem item : choosed) {
                    addedContacts.add(fromContactItem(item));
                }
            }
        }
        // The listener is called only when at least one contact was built, never with an empty
        // list.
        if (!CollectionUtils.isEmpty(addedContacts)) {
            callback.onContactsSelected(addedContacts);
        }
    }

    public static boolean containsContact(ProjectDetail.ContactItem c, List<ProjectDetail.ContactItem> contacts) {
        if (CollectionUtils.isEmpty(contacts) || c == null) {
            return false;
        }
        for (ProjectDetail.ContactItem contact : contacts) {
            // Entries with a null id never match, and a null id on c matches nothing because
            // equals(null) is false.
            if (contact.getCustomerContactId() != null && contact.getCustomerContactId().equals(c.getCustomerContactId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the id, name and phone, and a null detail gives null.
     */
    private static ProjectDetail.ContactItem fromCustomerContact(CustomerContactDetail c) {
        if (c == null) {
            return null;
        }
        ProjectDetail.ContactItem item = new ProjectDetail.ContactItem();
        item.setCustomerContactId(c.getContactId());
        item.setName(c.getContactName());
        item.setTelephone(c.getContactPhone());
        return item;
    }

    /**
     * Copies the same three fields from the chooser's item, and contactItem must not be null
     * because it is read directly.
     */
    private static ProjectDetail.ContactItem fromContactItem(CustomerContactItem contactItem) {
        ProjectDetail.ContactItem item = new ProjectDetail.ContactItem();
        item.setCustomerContactId(contactItem.getId());
        item.setName(contactItem.getContactName());
        item.setTelephone(contactItem.getPhoneNumber());
        return item;
    }

    public static void openCreateContact(FragmentActivity activity, String customerName, String customerCode) {
        CustomerContactCreateOrUpdateActivity.startForActivity(
                activity, 200, null, customerCode, customerName, CustomerContactCreateOrUpdateActivity.OPERATION_TYPE_CREATE);
    }

    private static void openChooseContact(FragmentActivity activity, String customerCode, List<ProjectDetail.ContactItem> excluded) {
        // Stays null when there are no existing contacts. Otherwise it collects the id of each
        // non-null entry, even when that id is null; for example, contacts with ids "a" and "b"
        // give ["a", "b"].
        ArrayList<String> excludedList = null;
        if (!CollectionUtils.isEmpty(excluded)) {
            excludedList = new ArrayList<>();
            for (ProjectDetail.ContactItem excludedItem : excluded) {
                if (excludedItem != null) {
                    excludedList.add(excludedItem.getCustomerContactId());
                }
            }
        }
        ChooseCustomerContactActivity.startForResult(activity, 102, customerCode, 1, excludedList);
    }

    /**
     * Receives the contacts added from either screen, always as a non-empty list.
     */
    public interface ContactsSelectListener {
        void onContactsSelected(List<ProjectDetail.ContactItem> contacts);
    }
}

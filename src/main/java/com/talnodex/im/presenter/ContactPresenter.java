package com.talnodex.im.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.ContactDataSource;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.ContactEntity;
import com.talnodex.im.model.entity.ImContact;
import com.talnodex.im.view.ContactListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the address book on a background thread: the colleagues (of one department when picking
 * an employee, only the listed ones for project members, and the chat groups too when picking a
 * chat to forward to), a group's members, or the rows that match a keyword.
 */
public class ContactPresenter {

    private final ContactDataSource dataSource;
    private final ContactListView view;

    public ContactPresenter(Context context, ContactListView view) {
        this.dataSource = new ContactDataSource(context);
        this.view = view;
    }

    /**
     * departmentCode limits the colleagues in pick mode 2; members (chat login ids separated by
     * commas) limits them in pick mode 5.
     */
    public void loadContacts(final boolean isMainPage, final int pickMode, final String departmentCode,
                             final String members) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ImContact> contacts = new ArrayList<>();
                List<String> listed = TextUtils.isEmpty(members) ? null : Arrays.asList(members.split(","));
                for (ContactEntity contact : dataSource.queryContacts(null)) {
                    if (pickMode == 2 && !TextUtils.isEmpty(departmentCode) && !inDepartment(contact, departmentCode)) {
                        continue;
                    }
                    if (pickMode == 5 && listed != null && !listed.contains(contact.getImContactId())) {
                        continue;
                    }
                    contacts.add(new ImContact(contact, ImContact.TYPE_COLLEAGUE));
                }
                if (pickMode == 1) {
                    for (IMGroup group : SOSApplication.getInstance().getGroupMap().values()) {
                        ContactEntity contact = new ContactEntity();
                        contact.setImContactId(group.getImGroupId());
                        contact.setName(group.getName());
                        contacts.add(new ImContact(contact, ImContact.TYPE_GROUP));
                    }
                }
                view.onLoadResult(contacts);
            }
        });
    }

    public void loadGroupMembers(final String groupId) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ImContact> members = new ArrayList<>();
                for (ContactEntity contact : dataSource.getGroupMembers(groupId)) {
                    members.add(new ImContact(contact, ImContact.TYPE_COLLEAGUE));
                }
                view.onLoadResult(members);
            }
        });
    }

    /** The rows of all whose name or phone holds the keyword (all of them for an empty one). */
    public void filter(final String keyword, final List<ImContact> all) {
        final List<ImContact> snapshot = new ArrayList<>(all);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ImContact> found = new ArrayList<>();
                for (ContactEntity contact : dataSource.filterMembers(keyword, new ArrayList<ContactEntity>(snapshot))) {
                    found.add((ImContact) contact);
                }
                view.onFilterResult(found);
            }
        });
    }

    private static boolean inDepartment(ContactEntity contact, String departmentCode) {
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, contact.getImContactId());
        return employee != null && departmentCode.equals(employee.getOrgCode());
    }
}

package com.talnodex.im.model;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.ContactEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The chat's contacts: the active colleagues (found by name, pinyin or phone), a chat group's
 * members, each as a ContactEntity sorted by its index letter.
 */
public class ContactDataSource {

    private final Context context;

    public ContactDataSource(Context context) {
        this.context = context;
    }

    /** Colleagues whose name, pinyin or phone holds the keyword (all of them for an empty one). */
    public List<ContactEntity> queryContacts(String keyword) {
        List<ContactEntity> contacts = new ArrayList<ContactEntity>();
        for (Employee employee : EmployeeManager.getInstance().getActiveEmployees()) {
            if (matches(employee, keyword)) {
                contacts.add(toContact(employee));
            }
        }
        sort(contacts);
        return contacts;
    }

    /** The members of the chat group, as far as they are known colleagues. */
    public List<ContactEntity> getGroupMembers(String groupId) {
        List<ContactEntity> members = new ArrayList<ContactEntity>();
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group == null) {
            return members;
        }
        for (String loginId : group.getMemberList()) {
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, loginId);
            if (employee != null) {
                members.add(toContact(employee));
            }
        }
        sort(members);
        return members;
    }

    /** The members whose name or phone holds the text (all of them for an empty one). */
    public List<ContactEntity> filterMembers(String text, List<ContactEntity> members) {
        List<ContactEntity> found = new ArrayList<ContactEntity>();
        for (ContactEntity member : members) {
            if (TextUtils.isEmpty(text) || contains(member.getName(), text) || contains(member.getPhone(), text)) {
                found.add(member);
            }
        }
        return found;
    }

    /** A contact that is no colleague of this enterprise (a friend from another company). */
    public static boolean isOtherCompanyFriend(ContactEntity contact) {
        return EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, contact.getImContactId()) == null;
    }

    private static boolean matches(Employee employee, String keyword) {
        return TextUtils.isEmpty(keyword) || contains(employee.getName(), keyword)
                || contains(employee.getPinyin(), keyword) || contains(employee.getPhone(), keyword);
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    private static ContactEntity toContact(Employee employee) {
        ContactEntity contact = new ContactEntity();
        contact.setUid(employee.getUid());
        contact.setUserId(employee.getLoginId());
        contact.setImContactId(employee.getLoginId());
        contact.setName(employee.getName());
        contact.setPhone(employee.getPhone());
        contact.setImage(employee.getImage());
        contact.setDepartment(employee.getDeptName());
        String pinyin = employee.getPinyin();
        String letter = TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
        contact.setSectionLetter(letter.matches("[A-Z]") ? letter : "#");
        return contact;
    }

    private static void sort(List<ContactEntity> contacts) {
        Collections.sort(contacts, new Comparator<ContactEntity>() {
            @Override
            public int compare(ContactEntity a, ContactEntity b) {
                return a.getSectionLetter().compareTo(b.getSectionLetter());
            }
        });
    }
}

/*
 * Prepares phone-book contacts for an invite list. It reads contacts from the device and gathers
 * the phone numbers of active and inactive employees. It then gives each contact an invite state,
 * an index letter and a flag for whether the number belongs to an employee. Invite states are
 * plain strings, "able" for not yet invited and "ed" for already invited, which the list adapter
 * reads when binding rows. sortByIndex reorders the caller's list in place, while filter returns a
 * new list.
 */
package com.talnodex.im.phone_contact;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.db.dao.PhoneContactDao;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.util.CollectionUtils;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.util.PinyinHelper;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhoneContactHelper {

    /**
     * Sets "ed" on each record whose number is in PhoneContactDao's invited set; other records
     * keep their state. This must run after any step that resets states to "able", such as
     * prepareContacts, or the mark is overwritten.
     */
    public void markInvited(List<InviteContact> records) {
        Set<String> invitedNumbers = new PhoneContactDao().getInvitedPhones();
        for (InviteContact r : records) {
            if (invitedNumbers.contains(r.getPhoneNumber())) {
                r.setInviteState("ed");
            }
        }
    }

    /**
     * Union of the tel values of active and inactive employees; null or empty numbers are skipped,
     * and duplicates collapse in the set.
     */
    public Set<String> getExistingPhones() {
        Set<String> existingPhones = new HashSet<String>();
        for (Employee e : EmployeeManager.getInstance().getActiveEmployees()) {
            if (!TextUtils.isEmpty(e.getTel())) {
                existingPhones.add(e.getTel());
            }
        }
        for (Employee e : EmployeeManager.getInstance().getInactiveEmployees()) {
            if (!TextUtils.isEmpty(e.getTel())) {
                existingPhones.add(e.getTel());
            }
        }
        return existingPhones;
    }

    public List<InviteContact> loadContacts(Context context) {
        return StringUtils.getPhoneContacts(context);
    }

    public List<InviteContact> prepareContacts(List<InviteContact> contacts) {
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        Set<String> existingPhones = getExistingPhones();
        for (InviteContact c : contacts) {
            // Spaces are stripped before the employee lookup, so "138 0000" is compared as
            // "1380000".
            c.setPhoneNumber(c.getPhoneNumber().replace(" ", ""));
            c.setInviteState("able");
            setLetter(pinyinHelper, c);
            if (existingPhones.contains(c.getPhoneNumber())) {
                c.setCollege(true);
            }
        }
        return contacts;
    }

    /**
     * The index letter is the upper-cased first pinyin character when it is A to Z, else '#'. For
     * example, pinyin "li" gives 'L' and "9a" gives '#'. A null name gives '#', while a name whose
     * pinyin is empty leaves firstChar unchanged.
     */
    private void setLetter(PinyinHelper pinyinHelper, InviteContact contact) {
        if (contact.getContactName() != null) {
            String pinyin = pinyinHelper.toPinyin(contact.getContactName());
            if (!TextUtils.isEmpty(pinyin)) {
                String place = pinyin.substring(0, 1).toUpperCase();
                if (place.matches("[A-Z]")) {
                    contact.setFirstChar(place.charAt(0));
                } else {
                    contact.setFirstChar('#');
                }
            }
        } else {
            contact.setFirstChar('#');
        }
    }

    public List<InviteContact> sortByIndex(List<InviteContact> contacts) {
        Collections.sort(contacts, new Comparator<InviteContact>() {
            @Override
            public int compare(InviteContact a, InviteContact b) {
                return compareByIndex(a, b);
            }

            public int compareByIndex(InviteContact a, InviteContact b) {
                // Orders by character code, so '#' (35) sorts before 'A' (65). Contacts with the
                // same letter keep their relative order because Collections.sort is stable.
                return a.getFirstChar() - b.getFirstChar();
            }
        });
        return contacts;
    }

    /**
     * Returns a new list of the contacts the filter accepts; an input that CollectionUtils reports
     * as empty yields an empty list.
     */
    public List<InviteContact> filter(List<InviteContact> contacts, PhoneContactFilter contactFilter) {
        List<InviteContact> filterResult = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(contacts)) {
            for (InviteContact c : contacts) {
                if (contactFilter.accept(c)) {
                    filterResult.add(c);
                }
            }
        }
        return filterResult;
    }

    public interface PhoneContactFilter {
        boolean accept(InviteContact contact);
    }

}

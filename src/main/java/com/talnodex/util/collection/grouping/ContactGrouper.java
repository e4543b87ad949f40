package com.talnodex.util.collection.grouping;

import android.text.TextUtils;

import com.talnodex.db.entity.ContactCard;
import com.talnodex.deprecated._customer.model.entity.ChooseCustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Groups contacts by the first letter of their name's pinyin ("#" when it is no letter A-Z) and
 * sorts groups and the items of each group.
 */
public final class ContactGrouper {

    private ContactGrouper() {
    }

    /** Adds to groups one group per first letter, holding the cards as contact items. */
    public static <D extends GroupData<ChooseCustomerContactGroup, CustomerContactItem>> void group(
            List<ContactCard> cards, List<D> groups,
            GroupConverter<ChooseCustomerContactGroup, CustomerContactItem, D> converter) {
        if (cards == null) {
            return;
        }
        for (ContactCard card : cards) {
            ChooseCustomerContactGroup tag = new ChooseCustomerContactGroup(initial(card.getNamePy()));
            D group = null;
            for (D existing : groups) {
                if (existing.getGroup().equals(tag)) {
                    group = existing;
                    break;
                }
            }
            if (group == null) {
                group = converter.convert(tag);
                groups.add(group);
            }
            group.getItems().add(new CustomerContactItem(card.getId(), card.getName(), null, card.getNamePy(),
                    card.getCustomerName(), card.getTelephone(), false));
        }
    }

    /** Sorts the groups, and the items within each group. */
    public static <G, I, D extends GroupData<G, I>> void sort(List<D> groups, Comparator<D> groupComparator,
                                                           Comparator<I> itemComparator) {
        Collections.sort(groups, groupComparator);
        for (D group : groups) {
            Collections.sort(group.getItems(), itemComparator);
        }
    }

    private static String initial(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}

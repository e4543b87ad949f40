/*
 * Bundles the full ordering of reports, modules and cards. Each list is built from a selected and
 * an unselected part, and every item's index is rewritten to its position in its list.
 */
package com.talnodex.homepage.data.entity;

import com.talnodex.util.CollectionUtils;

import java.util.List;

public class SubscriptionSetting {
    /**
     * All three lists stay null after the no-argument constructor; only the six-list constructor
     * fills them.
     */
    private List<SubscriptionItem> reports;
    private List<SubscriptionItem> modules;
    private List<SubscriptionItem> cards;

    public SubscriptionSetting() {
    }

    /**
     * Reports, modules and cards are rebuilt as new SubscriptionItem objects, so resetIndexes changes
     * the copies and not the items passed in.
     */
    public SubscriptionSetting(List<SubscriptionItem> selectedReports, List<SubscriptionItem> unselectedReports,
                               List<SubscriptionItem> selectedModules, List<SubscriptionItem> unselectedModules,
                               List<SubscriptionItem> selectedCards, List<SubscriptionItem> unselectedCards) {
        this.reports = SubscriptionItem.copyItems(CollectionUtils.merge(selectedReports, unselectedReports));
        this.modules = SubscriptionItem.copyItems(CollectionUtils.merge(selectedModules, unselectedModules));
        this.cards = SubscriptionItem.copyItems(CollectionUtils.merge(selectedCards, unselectedCards));

        resetIndexes(reports);
        resetIndexes(modules);
        resetIndexes(cards);
    }

    public List<SubscriptionItem> getReports() {
        return reports;
    }

    public List<SubscriptionItem> getModules() {
        return modules;
    }

    public List<SubscriptionItem> getCards() {
        return cards;
    }

    @Override
    public String toString() {
        return "SubscriptionSetting{" +
                "reports=" + reports +
                ", modules=" + modules +
                ", cards=" + cards +
                '}';
    }

    /**
     * Sets each item's index to its position in the list, so [A, B, C] get indexes 0, 1 and 2. An
     * empty list is skipped. The items themselves are changed, so pass copies when the originals
     * must keep their indexes.
     */
    public static void resetIndexes(List<SubscriptionItem> items) {
        if (!CollectionUtils.isEmpty(items)) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.get(i).setIndex(i);
            }
        }
    }
}

/*
 * Keeps the state of an address filter: the chosen addresses, a history list whose entries carry
 * their own checked flag, and a checkbox flag. select, deselect and clearSelected change the
 * selection and keep the history flags in step by matching address codes. The checkbox flag takes
 * priority over the list: getSelectedTexts then returns only the default text, and
 * getSelectedItemsForResult returns one placeholder address.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.customer.page.address_choose.AddressSearchHelper;
import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AddressFilterData implements FilterData, Serializable {

    private String title;
    private String checkBoxText;
    private boolean isChecked;
    private String selectText;
    private String defaultSelectText;
    private int index;
    /**
     * Both lists are created in the constructor and never replaced, so a list returned by
     * getHistoryItems stays the live list.
     */
    private List<Address2> selectedItems;
    private List<Address2> historyItems;

    public AddressFilterData(int index) {
        this.index = index;
        this.selectedItems = new ArrayList<>();
        this.historyItems = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCheckBoxText() {
        return checkBoxText;
    }

    public void setCheckBoxText(String checkBoxText) {
        this.checkBoxText = checkBoxText;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSelectText() {
        return selectText;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public void setDefaultSelectText(String text) {
        this.defaultSelectText = text;
    }

    /**
     * Copies the entries into the existing list instead of keeping the caller's list; null leaves
     * the selection empty.
     */
    public void setSelectedItems(List<Address2> selectedItems) {
        this.selectedItems.clear();
        if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    public List<Address2> getHistoryItems() {
        return historyItems;
    }

    public void setHistoryItems(List<Address2> historyItems) {
        this.historyItems.clear();
        if (historyItems != null) {
            this.historyItems.addAll(historyItems);
        }
    }

    /**
     * Clears the checkbox, the selection and every history flag, but keeps the titles, texts and
     * the history entries themselves.
     */
    public void reset() {
        isChecked = false;
        selectedItems.clear();
        for (Address2 address2 : historyItems) {
            address2.setChecked(false);
        }
    }

    @Override
    public boolean isHidden() {
        // The filter is hidden only when nothing is selected and the checkbox is off.
        return CollectionUtils.isEmpty(selectedItems) && !isChecked;
    }


    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Returns the codes of the selected addresses, not their display names.
     */
    public List<String> getSelectedTitles() {
        return CollectionUtils.mapList(selectedItems, new CollectionUtils.ListMapper<Address2, String>() {

            @Override
            public String map(int i, Address2 address) {
                return address.getCode();
            }
        });
    }

    List<String> getSelectedTexts() {
        List<String> result = new ArrayList<>();

        // An on checkbox or an empty selection both give a one-element list holding
        // defaultSelectText, which is null if it was never set.
        if (isChecked || CollectionUtils.isEmpty(selectedItems)) {
            result.add(defaultSelectText);
        } else {
            result.addAll(CollectionUtils.mapList(selectedItems, new CollectionUtils.ListMapper<Address2, String>() {
                @Override
                public String map(int index, Address2 address2) {
                    return address2.getDisplayName();
                }
            }));
        }

        return result;
    }

    /**
     * Drops every selected entry that AddressSearchHelper.filterRelated reports as related to the
     * new address, then appends the new one. History entries with the new code are checked,
     * entries whose code was dropped are unchecked, and all others keep their flag.
     */
    public void select(Address2 address2) {

        List<Address2> relatedSelected = AddressSearchHelper.filterRelated(address2, selectedItems);

        Set<String> codes = CollectionUtils.toSet(relatedSelected, new CollectionUtils.Converter<Address2, String>() {
            @Override
            public String convert(Address2 address2) {
                return address2.getCode();
            }
        });

        selectedItems.removeAll(relatedSelected);
        selectedItems.add(address2);

        // If the new address's code is also among the dropped codes, the first branch wins, so
        // that entry ends up checked.
        for (Address2 selected : historyItems) {
            if (selected.getCode().equals(address2.getCode())) {
                selected.setChecked(true);
            } else if (codes.contains(selected.getCode())) {
                selected.setChecked(false);
            }
        }
    }

    /**
     * Removes every selected entry with the same code, but unchecks only the first matching
     * history entry.
     */
    void deselect(Address2 address2) {
        for (Iterator<Address2> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getCode().equals(address2.getCode())) {
                iterator.remove();
            }
        }

        for (Address2 selected : historyItems) {
            if (selected.getCode().equals(address2.getCode())) {
                selected.setChecked(false);
                break;
            }
        }
    }

    void clearSelected() {
        selectedItems.clear();

        for (Address2 address2 : historyItems) {
            address2.setChecked(false);
        }
    }

    public List<Address2> getSelectedItemsForResult() {
        List<Address2> result = new ArrayList<>();

        // With the checkbox on, the result ignores the selection and holds one new Address2 whose
        // province is "-1".
        if (isChecked) {
            Address2 address = new Address2();
            address.setProvince("-1");
            result.add(address);
        } else {
            result.addAll(selectedItems);
        }

        return result;
    }

}

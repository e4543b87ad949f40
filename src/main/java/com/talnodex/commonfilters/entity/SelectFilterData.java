/*
 * Holds a select-style filter's state: a selection list the instance owns, a checkbox flag, a
 * title, checkbox text, selection text and a default text. The checkbox flag takes precedence over
 * the selection. A filter with the box checked and nothing selected is hidden, and with the box
 * checked the display texts fall back to the default. countSelections counts individual members,
 * using DisplayTextUtils to expand group codes.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.util.CollectionUtils;

public class SelectFilterData implements FilterData, Serializable {

    private int index;

    private String title;

    private String checkBoxText;

    private boolean isChecked;

    private String selectText;

    private List<SelectFilterItem> selectedItems;

    private String defaultSelectText;

    private List<AuthorityItem> scopes;

    public SelectFilterData(int index) {
        this.index = index;
        // The list is created once and only changed in place afterward. The setters copy into it.
        this.selectedItems = new ArrayList<>();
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

    public void setDefaultSelectText(String defaultSelectText) {
        this.defaultSelectText = defaultSelectText;
    }

    public List<AuthorityItem> getScopes() {
        return scopes;
    }

    public void setScopes(List<AuthorityItem> scopes) {
        this.scopes = scopes;
    }

    public void setSelectedItems(List<SelectFilterItem> selectedItems) {
        this.selectedItems.clear();
        // A null or empty argument just leaves the selection cleared.
        if (!CollectionUtils.isEmpty(selectedItems)) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    @Override
    public boolean isHidden() {
        // Hidden only when nothing is selected and the box is checked. An unchecked box with an
        // empty selection stays visible.
        return CollectionUtils.isEmpty(selectedItems) && isChecked;
    }

    @Override
    public int getIndex() {
        return index;
    }

    List<String> getSelectedCodes() {
        // Codes come back in selection order.
        return CollectionUtils.map(selectedItems, new CollectionUtils.ListMapper<SelectFilterItem, String>() {
            @Override
            public String map(int i, SelectFilterItem listFilterItem) {
                return listFilterItem.getCode();
            }
        });
    }

    public void reset() {
        // Empties the selection and unchecks the box. clearSelectedItems leaves the box as it is.
        this.selectedItems.clear();
        isChecked = false;
    }

    List<String> getDisplayTexts() {
        List<String> texts = new ArrayList<>();
        // A checked box hides the selection from the texts, e.g. checked with two items still
        // yields only the default text.
        if (isChecked || CollectionUtils.isEmpty(selectedItems)) {
            texts.add(defaultSelectText);
        } else {
            texts.addAll(CollectionUtils.map(selectedItems, new CollectionUtils.ListMapper<SelectFilterItem, String>() {
                @Override
                public String map(int i, SelectFilterItem listFilterItem) {
                    return listFilterItem.getName();
                }
            }));
        }
        return texts;
    }


    /**
     * The isSelected flag is fixed at construction and read only by toString.
     */
    public static class SelectFilterItem implements Serializable {

        private String code;

        private String name;

        private boolean isSelected;

        public SelectFilterItem(String code, String name) {
            // Starts unselected.
            this(code, name, false);
        }

        public SelectFilterItem(String code, String name, boolean isSelected) {
            this.code = code;
            this.name = name;
            this.isSelected = isSelected;

        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    public void clearSelectedItems() {
        selectedItems.clear();
    }

    /**
     * A single code counts 1, a group code counts its member codes, and a code that is neither
     * adds nothing. For example, one single code plus a group of three members gives 4.
     */
    public int countSelections() {
        int count = 0;
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (SelectFilterItem selectFilterItem : selectedItems) {
                String code = selectFilterItem.getCode();
                if (DisplayTextUtils.isSingleCode(code)) {
                    count++;
                } else if (DisplayTextUtils.isGroupCode(code)) {
                    count = count + DisplayTextUtils.getMemberCodes(selectFilterItem.getCode()).size();
                }
            }
        }
        return count;
    }
}

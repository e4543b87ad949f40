/*
 * Holds a list filter's state: candidate items, each with a code, parent code, name and selected
 * flag; a separate list of selected items; a checkbox flag; and texts for the title and selector.
 * Both lists are created in the constructor and only changed in place afterward. selectItem,
 * deselectItem, replaceSelection, normalizeSelection and clearSelection each edit the selection
 * list, the items' flags or both, and the package-private ones are driven from other classes in
 * this package. Visibility and display texts are read from the current selection.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.util.CollectionUtils;

public class ListFilterData implements FilterData, Serializable {
    /**
     * Position of this filter, returned by getIndex.
     */
    private int index;

    private String title;

    private String checkBoxText;

    private boolean isChecked;

    private List<ListFilterItem> items;

    private String selectorName;

    /**
     * May hold items that are not in items, since replaceSelection and selectItem add whatever
     * they are given.
     */
    private List<ListFilterItem> selectedItems;

    private String defaultSelectorText;

    private List<AuthorityItem> scopes;

    public ListFilterData(int index) {
        this.index = index;
        this.selectedItems = new ArrayList<>();
        this.items = new ArrayList<>();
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

    public List<ListFilterItem> getItems() {
        return items;
    }

    public void setItems(List<ListFilterItem> items) {
        // Copies into the existing list. Passing the list from getItems clears it before the copy,
        // which leaves it empty, and a null argument makes ArrayList.addAll throw.
        this.items.clear();
        this.items.addAll(items);
    }

    public String getSelectorName() {
        return selectorName;
    }

    public void setSelectorName(String selectorName) {
        this.selectorName = selectorName;
    }

    public void setDefaultSelectorText(String defaultSelectorText) {
        this.defaultSelectorText = defaultSelectorText;
    }

    public List<AuthorityItem> getScopes() {
        return scopes;
    }

    public void setScopes(List<AuthorityItem> scopes) {
        this.scopes = scopes;
    }

    @Override
    public boolean isHidden() {
        // Visible as soon as any candidate is flagged or the selection list is non-empty, e.g. a
        // single flagged item with an empty selection list still shows.
        return !hasCheckedItem() && !hasSelectedItems();
    }

    private boolean hasCheckedItem() {
        if (!CollectionUtils.isEmpty(items)) {
            for (ListFilterItem item : items) {
                if (item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasSelectedItems() {
        return !CollectionUtils.isEmpty(selectedItems);
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void clearSelection() {
        // Clears the flags, empties the selection list and unchecks the box, so isHidden returns
        // true afterward.
        if (!CollectionUtils.isEmpty(items)) {
            for (ListFilterItem items : items) {
                items.setSelected(false);
            }
        }
        if (!CollectionUtils.isEmpty(selectedItems)) {
            selectedItems.clear();
        }
        isChecked = false;
    }

    public List<ListFilterItem> getSelectedItems() {
        return selectedItems;
    }

    public List<String> getSelectedCodes() {
        // Codes come back in selection order, and duplicates are kept.
        return CollectionUtils.map(selectedItems, new CollectionUtils.ListMapper<ListFilterItem, String>() {
            @Override
            public String map(int i, ListFilterItem listFilterItem) {
                return listFilterItem.getCode();
            }
        });
    }

    /**
     * Always appends the item and never sets its own flag. Duplicate entries can build up when
     * isChecked is false, because only in the checked mode are related entries removed first.
     */
    public void selectItem(ListFilterItem item) {

        if (isChecked) {

            // uncheck listed items that are the parent or a child of the new item
            for (ListFilterItem selectedItem : items) {
                if (selectedItem.isSelected()) {
                    // Drops a flag when the flagged item is the new item's parent or child, e.g.
                    // flagged "A" and a new item with parent "A" leaves "A" unflagged. Flagged
                    // items need non-null codes here.
                    if (selectedItem.getCode().equals(item.getParentCode()) ||
                            item.getCode().equals(selectedItem.getParentCode())) {
                        selectedItem.setSelected(false);
                    }
                }
            }

            // remove selected items whose code is related to the new item's code
            for (Iterator<ListFilterItem> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
                ListFilterItem selectedItem = iterator.next();
                if (DisplayTextUtils.isInRange(selectedItem.getCode(), item.getCode()) ||
                        DisplayTextUtils.isInRange(item.getCode(), selectedItem.getCode())) {
                    iterator.remove();
                }
            }

        }

        selectedItems.add(item);

    }


    /**
     * Removes only the first selection entry whose code matches. Candidate flags are left alone.
     */
    void deselectItem(ListFilterItem item) {
        for (Iterator<ListFilterItem> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
            ListFilterItem selectedItem = iterator.next();
            if (selectedItem.getCode().equals(item.getCode())) {
                iterator.remove();
                break;
            }
        }
    }

    // does not deduplicate or normalize codes
    void replaceSelection(List<ListFilterItem> items) {
        // Each candidate's flag is then set from code membership in the new list, e.g. new codes
        // {B} over items A, B, C flags only B.
        selectedItems.clear();
        selectedItems.addAll(items);
        final Set<String> selectedCodes = collectCodes(items);
        for (ListFilterItem item : this.items) {
            item.setSelected(selectedCodes.contains(item.getCode()));
        }
    }

    private Set<String> collectCodes(List<ListFilterItem> items) {
        // Builds a set of codes, so repeated codes collapse into one.
        return CollectionUtils.toSet(items, new CollectionUtils.Converter<ListFilterItem, String>() {
            @Override
            public String convert(ListFilterItem listItem) {
                return listItem.getCode();
            }
        });
    }

    void normalizeSelection() {
        // Empty selection: every flag is cleared and the selection list is left as it is.
        final Set<String> selectedCodes = collectCodes(selectedItems);
        if (CollectionUtils.isEmpty(selectedCodes)) {
            setAllItemsChecked(false);
            return;
        }

        // Codes are merged by DisplayTextUtils.mergeCodes. If the merge yields nothing, the whole
        // selection is dropped.
        final Set<String> newSelectedCodes = DisplayTextUtils.mergeCodes(selectedCodes);
        if (CollectionUtils.isEmpty(newSelectedCodes)) {
            selectedItems.clear();
            setAllItemsChecked(false);
        } else {
            for (Iterator<ListFilterItem> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
                ListFilterItem item = iterator.next();
                // Keeps only selected items whose code survived the merge. A merged code that
                // matches no selected item adds nothing to the list, although a candidate with
                // that code is still flagged below.
                if (!newSelectedCodes.contains(item.getCode())) {
                    iterator.remove();
                }
            }
            CollectionUtils.forEach(items, new CollectionUtils.IndexedConsumer<ListFilterItem>() {
                @Override
                public void accept(ListFilterItem listItem, int i) {
                    listItem.setSelected(newSelectedCodes.contains(listItem.getCode()));
                }
            });
        }
    }

    private void setAllItemsChecked(final boolean checked) {
        CollectionUtils.forEach(items, new CollectionUtils.IndexedConsumer<ListFilterItem>() {
            @Override
            public void accept(ListFilterItem listItem, int i) {
                listItem.setSelected(checked);
            }
        });
    }

    List<String> getDisplayTexts() {
        // Nothing selected gives one entry holding the default text, which may be null; otherwise
        // the selected names in order.
        List<String> texts = new ArrayList<>();
        if (CollectionUtils.isEmpty(selectedItems)) {
            texts.add(defaultSelectorText);
        } else {
            texts.addAll(CollectionUtils.map(selectedItems, new CollectionUtils.ListMapper<ListFilterItem, String>() {
                @Override
                public String map(int i, ListFilterItem listFilterItem) {
                    return listFilterItem.getName();
                }
            }));
        }
        return texts;
    }


    /**
     * A single option. Only its selected flag can change after construction.
     */
    public static class ListFilterItem implements Serializable {

        private String code;

        private String name;

        private String parentCode;

        private boolean isSelected;

        /**
         * Starts unselected.
         */
        public ListFilterItem(String code, String parentCode, String name) {
            this(code, parentCode, name, false);
        }

        public ListFilterItem(String code, String parentCode, String name, boolean isSelected) {
            this.code = code;
            this.parentCode = parentCode;
            this.name = name;
            this.isSelected = isSelected;

        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getParentCode() {
            return parentCode;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", parentCode='" + parentCode + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}

/*
 * Collects picker settings through chained calls and hands back one options object for the picker
 * screen. Each setter writes one value into the single DefaultPickerOptions held in options and
 * returns the builder. A value goes in either through a typed setter or, where there is none,
 * straight into the bundle from getExtras() or toBundle() under a fixed key. Many methods are
 * second names that forward to another setter, so when several calls write the same field the last
 * one wins. The delegate given to setProvider is kept in the static DataPickerHolder, not in the
 * options, and build returns the same options instance rather than a copy.
 */
package com.talnodex.treesift.datapicker;

import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.treesift.datapicker.contract.PickerDelegate;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class DataPickerBuilder {

    /**
     * The one options object every setter mutates; build hands out this same reference, so setter
     * calls made after build still change what it returned.
     */
    private DefaultPickerOptions options = new DefaultPickerOptions();

    /**
     * Private, so instances come only from create or newBuilder, each starting from a fresh
     * DefaultPickerOptions.
     */
    private DataPickerBuilder(){}

    public static DataPickerBuilder create(){
        return new DataPickerBuilder();
    }


    public DataPickerBuilder setPageTitle(String pageTitle) {
        options.setPageTitle(pageTitle);
        return this;
    }


    /**
     * In this builder, setting single mode does not touch the multi-select field written by
     * setCanMultiSelect, setMultiSelect and their aliases, nor the other way round.
     */
    public DataPickerBuilder setSingleMode(boolean isSingleMode) {
        options.setSingleMode(isSingleMode);
        return this;
    }


    public DataPickerBuilder setShowAllEnable(boolean isShowAllEnable) {
        options.setShowAllEnable(isShowAllEnable);
        return this;
    }


    /**
     * Takes whole MenuItem objects; setSelectedIds and its aliases take plain codes and write a
     * different field.
     */
    public DataPickerBuilder setSelectedItems(List<MenuItem> selectedItems) {
        options.setSelectedItems(selectedItems);
        return this;
    }

    public DataPickerBuilder setAttached(boolean isAttached) {
        options.setAttached(isAttached);
        return this;
    }


    public DataPickerBuilder setToolBarTitle(String toolBarTitle) {
        options.setToolBarTitle(toolBarTitle);
        return this;
    }


    public DataPickerBuilder setExtraInfo(String extraInfo) {
        options.setExtraInfo(extraInfo);
        return this;
    }


    public DataPickerBuilder setSearchHint(String searchHint) {
        options.setSearchHint(searchHint);
        return this;
    }


    public DataPickerBuilder setCanAddRootNode(boolean canAddRootNode) {
        options.setCanAddRootNode(canAddRootNode);
        return this;
    }


    /**
     * setMultiSelect, setMultiple and multiSelect also land in this same field, so whichever of
     * them runs last decides the value.
     */
    public DataPickerBuilder setCanMultiSelect(boolean canMultiSelect) {
        options.setCanMultiSelect(canMultiSelect);
        return this;
    }


    public DataPickerBuilder setModule(String module) {
        options.setModule(module);
        return this;
    }

    public DataPickerBuilder setRootItems(List<MenuItem> rootItems) {
        options.setRootItems(rootItems);
        return this;
    }


    public DataPickerBuilder setNetworkAvailable(boolean isNetworkAvailable) {
        options.setNetworkAvailable(isNetworkAvailable);
        return this;
    }


    public DataPickerBuilder setExcludedCodes(List<String> excludedCodes) {
        options.setExcludedCodes(excludedCodes);
        return this;
    }


    public DataPickerBuilder setSelectedTip(String selectedTip) {
        options.setSelectedTip(selectedTip);
        return this;
    }


    public DataPickerBuilder setSelectAll(boolean isSelectAll) {
        options.setSelectAll(isSelectAll);
        return this;
    }

    public DataPickerBuilder setShowCustomer(boolean isShowCustomer) {
        options.setShowCustomer(isShowCustomer);
        return this;
    }


    public DataPickerBuilder setPickerEnabled(boolean isPickerEnabled) {
        options.setPickerEnabled(isPickerEnabled);
        return this;
    }


    public DataPickerBuilder setContainActiveOnly(boolean isContainActiveOnly) {
        options.setContainActiveOnly(isContainActiveOnly);
        return this;
    }


    /**
     * setScene, setFlags and both setDataType overloads route here; the int is passed on as given,
     * with no range check in the builder.
     */
    public DataPickerBuilder setType(int type) {
        options.setType(type);
        return this;
    }


    public DataPickerBuilder setEnableDropdown(boolean enableDropdown) {
        options.setEnableDropdown(enableDropdown);
        return this;
    }


    /**
     * Returns the live options rather than a copy, so later calls on this builder also change the
     * object returned here.
     */
    public PickerOptions build() {
        return options;
    }

    /**
     * A separate limit from setMaxCount, which setSelectLimit feeds; the two are stored in
     * different fields.
     */
    public DataPickerBuilder setMaxSelected(int maxSelected) {
        options.setMaxSelected(maxSelected);
        return this;
    }

    public DataPickerBuilder setUsedSelectedType(boolean isUsedSelectedType) {
        options.setUsedSelectedType(isUsedSelectedType);
        return this;
    }

    public DataPickerBuilder setAuthorityItems(List<AuthorityItem> mAuthorityItems) {
        options.setAuthorityItems(mAuthorityItems);
        return this;
    }


    public DataPickerBuilder setAvailableCodes(List<String> availableCodes) {
        options.setAvailableCodes(availableCodes);
        return this;
    }


    public DataPickerBuilder setVisitPlan(boolean isVisitPlan) {
        options.setVisitPlan(isVisitPlan);
        return this;
    }


    public DataPickerBuilder setEnableAddress(boolean enableAddress) {
        options.setEnableAddress(enableAddress);
        return this;
    }


    public DataPickerBuilder setProvider(PickerDelegate provider){
        // A null provider is ignored, so whatever delegate the holder already has stays in place.
        // A non-null one goes into the static holder shared by every builder, not into the options
        // or the bundle, so the last one set by any builder is the one held.
        if (provider != null) {
            DataPickerHolder.setProvider(provider);
        }
        return this;
    }

    public DataPickerBuilder setSelectedIds(List<String> selectedIds) {
        // Replaces the whole preselected-code list; setPreSelectedCodes, setSelectedCodes,
        // setSelected and the String overload all write this same field.
        options.setSelectedIds(selectedIds);
        return this;
    }

    public DataPickerBuilder setRootId(String rootId) {
        options.setRootId(rootId);
        return this;
    }

    public DataPickerBuilder setMaxCount(int maxCount) {
        options.setMaxCount(maxCount);
        return this;
    }

    public DataPickerBuilder setMinCount(int minCount) {
        options.setMinCount(minCount);
        return this;
    }

    public DataPickerBuilder setMultiSelect(boolean multiSelect) {
        options.setCanMultiSelect(multiSelect);
        return this;
    }

    public DataPickerBuilder setRelateFlag(String relateFlag) {
        options.setRelateFlag(relateFlag);
        return this;
    }

    public DataPickerBuilder setAutoClose(boolean autoClose) {
        options.setAutoClose(autoClose);
        return this;
    }

    public DataPickerBuilder setHint(String hint) {
        options.setHint(hint);
        return this;
    }

    /** The text of the picker's confirm button. */
    public DataPickerBuilder setConfirmText(String text) {
        options.setConfirmText(text);
        return this;
    }

    /** Whether the user holds the permission the picked business asks for (sent as "PERMISSION"). */
    public DataPickerBuilder setPermission(boolean permission) {
        // Written into the bundle from getExtras(), while the other key-based setters further down
        // use toBundle().
        options.getExtras().putBoolean("PERMISSION", permission);
        return this;
    }

    public DataPickerBuilder setDepartments(List<AuthorityItem> departments) {
        options.setDepartments(departments);
        return this;
    }

    public DataPickerBuilder setExpandAll(boolean expandAll) {
        options.setExpandAll(expandAll);
        return this;
    }

    public DataPickerBuilder setItems(List<MenuItem> items) {
        options.setItems(items);
        return this;
    }

    public DataPickerBuilder setSubtitle(String subtitle) {
        options.setSubtitle(subtitle);
        return this;
    }

    public DataPickerBuilder setShowEnterprise(boolean isShowEnterprise) {
        options.setShowEnterprise(isShowEnterprise);
        return this;
    }

    public DataPickerBuilder setEntCode(String entCode) {
        options.setEntCode(entCode);
        return this;
    }

    public DataPickerBuilder setSelectMode(int selectMode) {
        options.setSelectMode(selectMode);
        return this;
    }

    public DataPickerBuilder setBizType(int bizType) {
        options.setBizType(bizType);
        return this;
    }

    public DataPickerBuilder setFunctionCodes(List<String> functionCodes) {
        options.setFunctionCodes(functionCodes);
        return this;
    }

    public DataPickerBuilder setPreSelectedCodes(List<String> preSelectedCodes) {
        // Another name for setSelectedIds(List): the list is stored as given, with no splitting or
        // trimming.
        options.setSelectedIds(preSelectedCodes);
        return this;
    }

    /**
     * The ids as one comma-separated text, as the filters keep them.
     */
    public DataPickerBuilder setSelectedIds(String selectedIds) {
        // Null or empty text gives an empty list. Otherwise the text is split on commas with no
        // trimming, so "a,b" gives [a, b] and "a, b" gives [a, " b"], and String.split drops
        // trailing empties, so "a,b," still gives [a, b]. The result comes from Arrays.asList, so
        // it is fixed-size and adding to or removing from it throws.
        options.setSelectedIds(android.text.TextUtils.isEmpty(selectedIds) ? new java.util.ArrayList<String>()
                : java.util.Arrays.asList(selectedIds.split(",")));
        return this;
    }

    /**
     * The authority scopes the picker may show: the same as setAuthorityItems.
     */
    public DataPickerBuilder setDefaultItems(List<AuthorityItem> scopes) {
        options.setAuthorityItems(scopes);
        return this;
    }

    /**
     * A third name for setAuthorityItems; setDepartments writes a different field even though it
     * takes the same item type.
     */
    public DataPickerBuilder setScopes(List<AuthorityItem> scopes) {
        options.setAuthorityItems(scopes);
        return this;
    }

    // ---- the same settings under the names other screens call them by ----

    public static DataPickerBuilder newBuilder() {
        // Same as create, so each call yields a new builder with its own options.
        return create();
    }

    public DataPickerBuilder setTitle(String title) {
        return setPageTitle(title);
    }

    public DataPickerBuilder title(String title) {
        return setPageTitle(title);
    }

    public DataPickerBuilder setSingleSelect(boolean singleSelect) {
        return setSingleMode(singleSelect);
    }

    public DataPickerBuilder setMultiple(boolean multiple) {
        // A true value sets the multi-select field, not setSingleMode, so single mode keeps
        // whatever it had.
        return setMultiSelect(multiple);
    }

    public DataPickerBuilder multiSelect(boolean multiSelect) {
        return setMultiSelect(multiSelect);
    }

    public DataPickerBuilder setSelectedCodes(List<String> selectedCodes) {
        // Stores the codes as given, like setSelectedIds(List), with no comma splitting.
        options.setSelectedIds(selectedCodes);
        return this;
    }

    public DataPickerBuilder setSelected(List<String> selectedCodes) {
        return setSelectedCodes(selectedCodes);
    }

    /** One preselected code; an empty code preselects nothing. */
    public DataPickerBuilder setSelectedId(String selectedId) {
        // Goes through the comma-splitting overload, so an id that contains commas becomes several
        // ids.
        return setSelectedIds(selectedId);
    }

    public DataPickerBuilder setSelectedCode(String selectedCode) {
        return setSelectedIds(selectedCode);
    }

    public DataPickerBuilder setSelectedName(String selectedName) {
        // Goes straight into the bundle from toBundle() under SELECTED_NAME; there is no typed
        // setter for it.
        options.toBundle().putString("SELECTED_NAME", selectedName);
        return this;
    }

    public DataPickerBuilder setInitSelected(List<MenuItem> selectedItems) {
        return setSelectedItems(selectedItems);
    }

    /** The people already members, whom an add picker shows checked and does not hand on again. */
    public DataPickerBuilder setMembers(List<MenuItem> members) {
        // Copied into an ArrayList because putSerializable needs a Serializable value and the List
        // interface is not one; a null list is stored as null, not as an empty list.
        options.toBundle().putSerializable("MEMBERS", members == null ? null : new java.util.ArrayList<>(members));
        return this;
    }

    public DataPickerBuilder selected(List<MenuItem> selectedItems) {
        return setSelectedItems(selectedItems);
    }

    public DataPickerBuilder setRootOrgCode(String rootOrgCode) {
        return setRootId(rootOrgCode);
    }

    public DataPickerBuilder setModules(List<String> functionCodes) {
        return setFunctionCodes(functionCodes);
    }

    public DataPickerBuilder setEntityTypes(List<String> functionCodes) {
        return setFunctionCodes(functionCodes);
    }

    public DataPickerBuilder setInterpolater(PickerDelegate provider) {
        // Being setProvider under another name, it also ignores null and keeps the delegate in the
        // static holder.
        return setProvider(provider);
    }

    /** The business the picker serves, as setType. */
    public DataPickerBuilder setScene(int type) {
        return setType(type);
    }

    public DataPickerBuilder setFlags(int type) {
        return setType(type);
    }

    public DataPickerBuilder setDataType(int type) {
        return setType(type);
    }

    public DataPickerBuilder setDataType(String type) {
        // Parses decimal text, so "12" becomes 12. Null or non-numeric text, such as "a1", throws
        // NumberFormatException before anything is stored.
        return setType(Integer.parseInt(type));
    }

    /** How items are picked, as setSelectMode. */
    public DataPickerBuilder setMode(int selectMode) {
        // setMode, setPickMode and setSelectType are all setSelectMode, so the last of them called
        // wins.
        return setSelectMode(selectMode);
    }

    public DataPickerBuilder setPickMode(int selectMode) {
        return setSelectMode(selectMode);
    }

    public DataPickerBuilder setSelectType(int selectMode) {
        return setSelectMode(selectMode);
    }

    public DataPickerBuilder setFilterFlags(int filterFlags) {
        // A raw bundle entry under FILTER_FLAGS; the int is stored as given.
        options.toBundle().putInt("FILTER_FLAGS", filterFlags);
        return this;
    }

    public DataPickerBuilder setScope(String scope) {
        // Stored as a string; scope and setDataScope convert their int with String.valueOf, so 3
        // becomes "3".
        options.toBundle().putString("SCOPE", scope);
        return this;
    }

    public DataPickerBuilder scope(int scope) {
        return setScope(String.valueOf(scope));
    }

    public DataPickerBuilder setDataScope(int scope) {
        return setScope(String.valueOf(scope));
    }

    public DataPickerBuilder setMaxLevel(int maxLevel) {
        // setMaxDepth writes the same MAX_LEVEL key, so the two override each other.
        options.toBundle().putInt("MAX_LEVEL", maxLevel);
        return this;
    }

    public DataPickerBuilder setMaxDepth(int maxLevel) {
        return setMaxLevel(maxLevel);
    }

    public DataPickerBuilder setRootLevel(int rootLevel) {
        // These flags have no typed setter and go into the bundle from toBundle() under fixed
        // upper-case keys; aliases such as setShowDepartments and setShowSelection write the same
        // key as their main setter.
        options.toBundle().putInt("ROOT_LEVEL", rootLevel);
        return this;
    }

    public DataPickerBuilder singleLevel(boolean singleLevel) {
        options.toBundle().putBoolean("SINGLE_LEVEL", singleLevel);
        return this;
    }

    public DataPickerBuilder setShowChildren(boolean showChildren) {
        options.toBundle().putBoolean("SHOW_CHILDREN", showChildren);
        return this;
    }

    public DataPickerBuilder setSearchable(boolean searchable) {
        // setShowSearch and showSearch also land here; unlike the show flags around it, this one
        // has a typed setter.
        options.setSearchable(searchable);
        return this;
    }

    public DataPickerBuilder setShowSearch(boolean searchable) {
        return setSearchable(searchable);
    }

    public DataPickerBuilder showSearch(boolean searchable) {
        return setSearchable(searchable);
    }

    public DataPickerBuilder setShowDepartment(boolean showDepartment) {
        options.toBundle().putBoolean("SHOW_DEPARTMENT", showDepartment);
        return this;
    }

    public DataPickerBuilder setShowDepartments(boolean showDepartment) {
        return setShowDepartment(showDepartment);
    }

    public DataPickerBuilder showDepartment(boolean showDepartment) {
        return setShowDepartment(showDepartment);
    }

    public DataPickerBuilder setShowEmployees(boolean showEmployees) {
        options.toBundle().putBoolean("SHOW_EMPLOYEES", showEmployees);
        return this;
    }

    public DataPickerBuilder setShowSelected(boolean showSelected) {
        options.toBundle().putBoolean("SHOW_SELECTED", showSelected);
        return this;
    }

    public DataPickerBuilder setShowSelection(boolean showSelected) {
        return setShowSelected(showSelected);
    }

    public DataPickerBuilder includeSelf(boolean includeSelf) {
        options.toBundle().putBoolean("INCLUDE_SELF", includeSelf);
        return this;
    }

    public DataPickerBuilder setGravity(int gravity) {
        options.toBundle().putInt("GRAVITY", gravity);
        return this;
    }

    public DataPickerBuilder setAllowEmpty(boolean allowEmpty) {
        options.setAllowEmpty(allowEmpty);
        return this;
    }

    public DataPickerBuilder setCanSelectRoot(boolean canSelectRoot) {
        options.setCanSelectRoot(canSelectRoot);
        return this;
    }

    public DataPickerBuilder setEnabled(boolean isPickerEnabled) {
        // Another name for setPickerEnabled, not for any general enabled state on the options.
        return setPickerEnabled(isPickerEnabled);
    }

    public DataPickerBuilder setRootCode(String rootCode) {
        // setRootCode and setRootOrgCode both write the same root id as setRootId.
        return setRootId(rootCode);
    }

    public DataPickerBuilder setShowRoot(boolean showRoot) {
        options.toBundle().putBoolean("SHOW_ROOT", showRoot);
        return this;
    }

    public DataPickerBuilder setSelectLimit(int selectLimit) {
        // Feeds setMaxCount, not setMaxSelected, so it sets the same limit as setMaxCount.
        return setMaxCount(selectLimit);
    }
}

/*
 * Collects a data picker's options in one Bundle. Each setter writes one value under its own fixed
 * key, and each getter reads that key back, so an option that was never set reads as the Bundle
 * default of null, false or 0. List setters store an ArrayList copy of the caller's list. toBundle
 * and getExtras return the live Bundle, so a setter or clearAll called after either one still
 * changes what the receiver holds.
 */
package com.talnodex.treesift.datapicker;

import android.os.Bundle;

import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker options kept in one Bundle: each setter stores its value under a key named after it
 * (setPageTitle under "PAGE_TITLE"), and toBundle hands that Bundle to the picker's Intent, where
 * ListAndSearchDataPickerActivity reads the same keys back.
 */
public class DefaultPickerOptions implements PickerOptions {

    /**
     * This Bundle is the only state, and every option is stored in it.
     */
    private final Bundle extras = new Bundle();

    /**
     * This is kept under TITLE. The picker activity's title bar shows PAGE_TITLE (see
     * setPageTitle), or HINT when PAGE_TITLE is empty.
     */
    @Override
    public void setTitle(String title) {
        extras.putString("TITLE", title);
    }

    @Override
    public String getTitle() {
        return extras.getString("TITLE");
    }

    /**
     * The list is copied into an ArrayList, so the Bundle holds a Serializable value and later
     * changes to the caller's list do not reach it. Null stores null. The picker reads that as no
     * ITEMS and falls through to its other sources: named people, all employees, authority scopes
     * or the organisation.
     */
    @Override
    public void setItems(List<MenuItem> item) {
        extras.putSerializable("ITEMS", item == null ? null : new ArrayList<>(item));
    }

    /**
     * setDepartments and getSelectedDepartments share the DEPARTMENTS key, so the getter returns
     * the departments last set here, or null.
     */
    @Override
    public void setDepartments(List<AuthorityItem> departments) {
        extras.putSerializable("DEPARTMENTS", departments == null ? null : new ArrayList<>(departments));
    }

    @Override
    public List<AuthorityItem> getSelectedDepartments() {
        return (List<AuthorityItem>) extras.getSerializable("DEPARTMENTS");
    }

    /**
     * The picker checks each listed item whose code is among these ids, together with the codes of
     * SELECTED_ITEMS. In an organisation picker, it also adds checked entries for the ids of
     * employees on levels it does not yet show.
     */
    @Override
    public void setSelectedIds(List<String> ids) {
        extras.putSerializable("SELECTED_IDS", ids == null ? null : new ArrayList<>(ids));
    }

    @Override
    public List<String> getSelectedIds() {
        return (List<String>) extras.getSerializable("SELECTED_IDS");
    }

    @Override
    public void setDefaultItems(List<MenuItem> defaultItems) {
        extras.putSerializable("DEFAULT_ITEMS", defaultItems == null ? null : new ArrayList<>(defaultItems));
    }

    @Override
    public List<MenuItem> getDefaultItems() {
        return (List<MenuItem>) extras.getSerializable("DEFAULT_ITEMS");
    }

    @Override
    public List<MenuItem> getItems() {
        return (List<MenuItem>) extras.getSerializable("ITEMS");
    }

    @Override
    public void setSearchKey(String searchKey) {
        extras.putString("SEARCH_KEY", searchKey);
    }

    @Override
    public String getSearchKey() {
        return extras.getString("SEARCH_KEY");
    }

    @Override
    public void setFilterKey(String filterKey) {
        extras.putString("FILTER_KEY", filterKey);
    }

    @Override
    public String getFilterKey() {
        return extras.getString("FILTER_KEY");
    }

    @Override
    public void setHint(String hint) {
        extras.putString("HINT", hint);
    }

    @Override
    public String getHint() {
        return extras.getString("HINT");
    }

    @Override
    public String getSubtitle() {
        return extras.getString("SUBTITLE");
    }

    @Override
    public void setSubtitle(String subtitle) {
        extras.putString("SUBTITLE", subtitle);
    }

    @Override
    public void setEnableCheck(boolean enable) {
        extras.putBoolean("ENABLE_CHECK", enable);
    }

    /**
     * Reads false when the key was never set, because that is Bundle.getBoolean's default. The
     * same holds for every boolean getter here.
     */
    @Override
    public boolean isEnableCheck() {
        return extras.getBoolean("ENABLE_CHECK");
    }

    @Override
    public void setExcludedIds(List<String> excludedIds) {
        extras.putSerializable("EXCLUDED_IDS", excludedIds == null ? null : new ArrayList<>(excludedIds));
    }

    @Override
    public List<String> getExcludedIds() {
        return (List<String>) extras.getSerializable("EXCLUDED_IDS");
    }

    @Override
    public void setSingleSelect(boolean singleSelect) {
        extras.putBoolean("SINGLE_SELECT", singleSelect);
    }

    @Override
    public boolean isSingleSelect() {
        return extras.getBoolean("SINGLE_SELECT");
    }

    @Override
    public void setCanSelectRoot(boolean canSelectRoot) {
        extras.putBoolean("CAN_SELECT_ROOT", canSelectRoot);
    }

    @Override
    public boolean isCanSelectRoot() {
        return extras.getBoolean("CAN_SELECT_ROOT");
    }

    @Override
    public void setAutoClose(boolean autoClose) {
        extras.putBoolean("AUTO_CLOSE", autoClose);
    }

    @Override
    public boolean isAutoClose() {
        return extras.getBoolean("AUTO_CLOSE");
    }

    /**
     * The picker reads its limit from MAX_SELECTED and falls back to MAX_COUNT. setMaxCount(5)
     * alone allows 5 checked rows, and adding setMaxSelected(3) makes the limit 3.
     */
    @Override
    public void setMaxCount(int maxCount) {
        extras.putInt("MAX_COUNT", maxCount);
    }

    @Override
    public void setMinCount(int minCount) {
        extras.putInt("MIN_COUNT", minCount);
    }

    @Override
    public void setAllowEmpty(boolean allowEmpty) {
        extras.putBoolean("ALLOW_EMPTY", allowEmpty);
    }

    @Override
    public boolean isAllowEmpty() {
        return extras.getBoolean("ALLOW_EMPTY");
    }

    @Override
    public void setOrdered(boolean ordered) {
        extras.putBoolean("ORDERED", ordered);
    }

    @Override
    public boolean isOrdered() {
        return extras.getBoolean("ORDERED");
    }

    @Override
    public void setLoadable(boolean loadable) {
        extras.putBoolean("LOADABLE", loadable);
    }

    @Override
    public boolean isLoadable() {
        return extras.getBoolean("LOADABLE");
    }

    @Override
    public void setSearchable(boolean searchable) {
        extras.putBoolean("SEARCHABLE", searchable);
    }

    @Override
    public void setExpandAll(boolean expandAll) {
        extras.putBoolean("EXPAND_ALL", expandAll);
    }

    @Override
    public boolean isExpandAll() {
        return extras.getBoolean("EXPAND_ALL");
    }

    @Override
    public void setShowDivider(boolean show) {
        extras.putBoolean("SHOW_DIVIDER", show);
    }

    @Override
    public boolean isShowDivider() {
        return extras.getBoolean("SHOW_DIVIDER");
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        extras.putBoolean("READ_ONLY", readOnly);
    }

    @Override
    public boolean isReadOnly() {
        return extras.getBoolean("READ_ONLY");
    }

    @Override
    public void setDisplayOnly(boolean displayOnly) {
        extras.putBoolean("DISPLAY_ONLY", displayOnly);
    }

    @Override
    public boolean isDisplayOnly() {
        return extras.getBoolean("DISPLAY_ONLY");
    }

    @Override
    public void setConfirmText(String text) {
        extras.putString("CONFIRM_TEXT", text);
    }

    @Override
    public String getConfirmText() {
        return extras.getString("CONFIRM_TEXT");
    }

    /**
     * Empties the shared Bundle, so every getter falls back to null, false or 0. This includes a
     * receiver that already holds the Bundle from toBundle.
     */
    @Override
    public void clearAll() {
        extras.clear();
    }

    /**
     * Reads CAN_SELECT_ROOT, the key of setCanSelectRoot, so it returns the same value as
     * isCanSelectRoot.
     */
    @Override
    public boolean isRootVisible() {
        return extras.getBoolean("CAN_SELECT_ROOT");
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void setShowCount(boolean showCount) {
        extras.putBoolean("SHOW_COUNT", showCount);
    }

    @Override
    public boolean isShowCount() {
        return extras.getBoolean("SHOW_COUNT");
    }

    @Override
    public boolean isDirty() {
        return extras.getBoolean("DIRTY");
    }

    @Override
    public void setDirty(boolean dirty) {
        extras.putBoolean("DIRTY", dirty);
    }

    /**
     * This is the activity's title bar text. When it is null or empty, the title bar shows HINT
     * instead.
     */
    public void setPageTitle(String pageTitle) {
        extras.putString("PAGE_TITLE", pageTitle);
    }

    /**
     * The picker runs in single mode when SINGLE_MODE is true or CAN_MULTI_SELECT is false.
     * CAN_MULTI_SELECT counts as true when absent, so setSingleMode(false) leaves single mode on
     * after setCanMultiSelect(false). In single mode, a tap replaces the one checked row and the
     * count limit is not applied.
     */
    public void setSingleMode(boolean isSingleMode) {
        extras.putBoolean("SINGLE_MODE", isSingleMode);
    }

    public void setShowAllEnable(boolean isShowAllEnable) {
        extras.putBoolean("SHOW_ALL_ENABLE", isShowAllEnable);
    }

    /**
     * Only the codes of these items matter to the picker: they join SELECTED_IDS in deciding which
     * rows start checked.
     */
    public void setSelectedItems(List<MenuItem> selectedItems) {
        extras.putSerializable("SELECTED_ITEMS", selectedItems == null ? null : new ArrayList<>(selectedItems));
    }

    public void setAttached(boolean isAttached) {
        extras.putBoolean("ATTACHED", isAttached);
    }

    public void setToolBarTitle(String toolBarTitle) {
        extras.putString("TOOL_BAR_TITLE", toolBarTitle);
    }

    public void setExtraInfo(String extraInfo) {
        extras.putString("EXTRA_INFO", extraInfo);
    }

    public void setSearchHint(String searchHint) {
        extras.putString("SEARCH_HINT", searchHint);
    }

    /**
     * When no ROOT_ID is set, true makes the picker start from the enterprise rather than the
     * user's organisation. The business step also sees this value through isRootSelectable.
     */
    public void setCanAddRootNode(boolean canAddRootNode) {
        extras.putBoolean("CAN_ADD_ROOT_NODE", canAddRootNode);
    }

    public void setCanMultiSelect(boolean canMultiSelect) {
        extras.putBoolean("CAN_MULTI_SELECT", canMultiSelect);
    }

    public void setModule(String module) {
        extras.putString("MODULE", module);
    }

    public void setRootItems(List<MenuItem> rootItems) {
        extras.putSerializable("ROOT_ITEMS", rootItems == null ? null : new ArrayList<>(rootItems));
    }

    public void setNetworkAvailable(boolean isNetworkAvailable) {
        extras.putBoolean("NETWORK_AVAILABLE", isNetworkAvailable);
    }

    public void setExcludedCodes(List<String> excludedCodes) {
        extras.putSerializable("EXCLUDED_CODES", excludedCodes == null ? null : new ArrayList<>(excludedCodes));
    }

    public void setSelectedTip(String selectedTip) {
        extras.putString("SELECTED_TIP", selectedTip);
    }

    public void setSelectAll(boolean isSelectAll) {
        extras.putBoolean("SELECT_ALL", isSelectAll);
    }

    public void setShowCustomer(boolean isShowCustomer) {
        extras.putBoolean("SHOW_CUSTOMER", isShowCustomer);
    }

    public void setPickerEnabled(boolean isPickerEnabled) {
        extras.putBoolean("PICKER_ENABLED", isPickerEnabled);
    }

    public void setContainActiveOnly(boolean isContainActiveOnly) {
        extras.putBoolean("CONTAIN_ACTIVE_ONLY", isContainActiveOnly);
    }

    /**
     * With type 17, the picker turns ITEMS into fixed members and lists the other colleagues. With
     * type 11, it answers RESULT_PICKED unless RESULT_CODE is set. The type also selects the
     * helper from BizHelperFactory, and the business step sees it as getSendType.
     */
    public void setType(int type) {
        extras.putInt("TYPE", type);
    }

    public void setEnableDropdown(boolean enableDropdown) {
        extras.putBoolean("ENABLE_DROPDOWN", enableDropdown);
    }

    /**
     * A value of 0 or less means no limit, because the picker only refuses a row when the limit is
     * above 0 and already reached. For example, with 3 set, a fourth tap shows a message and
     * checks nothing.
     */
    public void setMaxSelected(int maxSelected) {
        extras.putInt("MAX_SELECTED", maxSelected);
    }

    public void setUsedSelectedType(boolean isUsedSelectedType) {
        extras.putBoolean("USED_SELECTED_TYPE", isUsedSelectedType);
    }

    /**
     * The picker uses these only when there are no ITEMS, no remove list and no SHOW_DEPARTMENT
     * false, and only when the list is not empty. A scope that is not an employee lists that
     * unit's departments and people. An employee scope lists its one employee when the device
     * knows that employee.
     */
    public void setAuthorityItems(List<AuthorityItem> authorityItems) {
        extras.putSerializable("AUTHORITY_ITEMS", authorityItems == null ? null : new ArrayList<>(authorityItems));
    }

    public void setAvailableCodes(List<String> availableCodes) {
        extras.putSerializable("AVAILABLE_CODES", availableCodes == null ? null : new ArrayList<>(availableCodes));
    }

    public void setVisitPlan(boolean isVisitPlan) {
        extras.putBoolean("VISIT_PLAN", isVisitPlan);
    }

    public void setEnableAddress(boolean enableAddress) {
        extras.putBoolean("ENABLE_ADDRESS", enableAddress);
    }

    /**
     * "-1" or "" starts the organisation list at the enterprise. Null starts it at the user's
     * organisation, or at the enterprise when CAN_ADD_ROOT_NODE is true. Any other value starts it
     * at that unit.
     */
    public void setRootId(String rootId) {
        extras.putString("ROOT_ID", rootId);
    }

    public void setRelateFlag(String relateFlag) {
        extras.putString("RELATE_FLAG", relateFlag);
    }

    public void setShowEnterprise(boolean isShowEnterprise) {
        extras.putBoolean("SHOW_ENTERPRISE", isShowEnterprise);
    }

    public void setEntCode(String entCode) {
        extras.putString("ENT_CODE", entCode);
    }

    public void setSelectMode(int selectMode) {
        extras.putInt("SELECT_MODE", selectMode);
    }

    public void setBizType(int bizType) {
        extras.putInt("BIZ_TYPE", bizType);
    }

    public void setFunctionCodes(List<String> functionCodes) {
        extras.putSerializable("FUNCTION_CODES", functionCodes == null ? null : new ArrayList<>(functionCodes));
    }

    /**
     * Returns the same Bundle instance as getExtras, not a copy.
     */
    @Override
    public Bundle toBundle() {
        return extras;
    }
}

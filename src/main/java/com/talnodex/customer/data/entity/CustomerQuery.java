/*
 * Collects the filter choices for a customer list request and serializes them into the JSON built
 * by toJson2. Callers fill it through setters. hasAnyFilter reports whether any filter holds a
 * usable value, and clear resets the filters but keeps type and templateId. Custom options go
 * through hasCustomOptionValue for that check, and through toCustomOptionsJson for output;
 * toCustomOptionsJson dispatches on the type string to toMultipleSelectJson, toTextJson or
 * toNumberJson.
 */
package com.talnodex.customer.data.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerQuery {

    private int type;
    private List<String> levels;
    private List<CustomOption> customOptions;
    private List<String> followerEmployeeCodes;
    private List<String> followerDepartmentCodes;
    private List<String> departmentCodes;
    private boolean departmentCodeIncludeSub;
    private List<Address2> addresses;
    private String createDateType;
    private String queryTime;
    private String templateId;
    private String searchText;
    private String withContacts;

    /**
     * The template id is taken from whatever TemplateManager reports as current at construction
     * time. It stays null when no template is set, and setTemplateId can replace it later.
     */
    public CustomerQuery(int type) {
        this.type = type;
        TemplateEntity template = TemplateManager.getInstance().getCurrentTemplate();
        if (template != null) {
            templateId = template.getTemplateId();
        }
    }

    public int getType() {
        return type;
    }

    public void setLevels(List<String> levels) {
        this.levels = levels;
    }

    public void setCustomOptions(List<CustomOption> customOptions) {
        this.customOptions = customOptions;
    }

    public void setFollowerEmployeeCodes(List<String> followerEmployeeCodes) {
        this.followerEmployeeCodes = followerEmployeeCodes;
    }

    public void setFollowerDepartmentCodes(List<String> followerDepartmentCodes) {
        this.followerDepartmentCodes = followerDepartmentCodes;
    }

    public void setDepartmentCodes(List<String> departmentCodes) {
        this.departmentCodes = departmentCodes;
    }

    public void setDepartmentCodeIncludeSub(boolean departmentCodeIncludeSub) {
        this.departmentCodeIncludeSub = departmentCodeIncludeSub;
    }

    public void setAddresses(List<Address2> addresses) {
        this.addresses = addresses;
    }

    public void setCreateDateType(String createDateType) {
        this.createDateType = createDateType;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setWithContacts(String withContacts) {
        this.withContacts = withContacts;
    }

    /**
     * Returns true as soon as one filter is non-empty. type, templateId, departmentCodeIncludeSub
     * and createDateType never count on their own, so a query holding only those reads as
     * unfiltered. An empty list counts as no filter here, even though toJson2 still sends an empty
     * levels or department array.
     */
    public boolean hasAnyFilter() {
        return !CollectionUtils.isEmpty(levels)
                || hasCustomOptionValue()
                || !CollectionUtils.isEmpty(departmentCodes)
                || !CollectionUtils.isEmpty(followerEmployeeCodes)
                || !CollectionUtils.isEmpty(followerDepartmentCodes)
                || !CollectionUtils.isEmpty(addresses)
                || !TextUtils.isEmpty(queryTime)
                || !TextUtils.isEmpty(searchText)
                || !TextUtils.isEmpty(withContacts);
    }

    /**
     * Scans the options in order and returns true at the first one that carries input; null
     * entries and unknown type codes are skipped.
     */
    private boolean hasCustomOptionValue() {
        if (!CollectionUtils.isEmpty(customOptions)) {
            for (CustomOption option : customOptions) {
                if (option == null) {
                    continue;
                }

                String optionType = option.getType();
                // "3" and "20" are the single and multiple select option types
                if ("3".equals(optionType) || "20".equals(optionType)) {
                    // A select option counts only when at least one selection string is non-empty;
                    // a list of empty strings is ignored.
                    List<String> selections = option.getSelections();
                    if (CollectionUtils.isEmpty(selections)) {
                        continue;
                    }

                    for (String selection : selections) {
                        if (!TextUtils.isEmpty(selection)) {
                            return true;
                        }
                    }
                } else if ("1".equals(optionType)) {
                    // For text and number options, being marked unselected counts as a filter even
                    // when no value is entered.
                    if (option.isUnselected()) {
                        return true;
                    }
                    String value = option.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        return true;
                    }
                } else if ("2".equals(optionType)) {
                    if (option.isUnselected()) {
                        return true;
                    }
                    // A number range counts with only one bound, for example start 10 and no end.
                    String start = option.getStart();
                    if (!TextUtils.isEmpty(start)) {
                        return true;
                    }
                    String end = option.getEnd();
                    if (!TextUtils.isEmpty(end)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns null, not an empty array, when options is null or when no option yields an object.
     * The array is created on the first entry that is kept.
     */
    private static JSONArray toCustomOptionsJson(List<CustomOption> options) {
        JSONArray jsonArray = null;
        if (options != null) {
            for (CustomOption option : options) {
                if (option == null) {
                    continue;
                }
                String optionType = option.getType();
                JSONObject jsonObject;
                if ("3".equals(optionType) || "20".equals(optionType)) {
                    jsonObject = toMultipleSelectJson(option);
                } else if ("1".equals(optionType)) {
                    jsonObject = toTextJson(option);
                } else if ("2".equals(optionType)) {
                    jsonObject = toNumberJson(option);
                } else {
                    jsonObject = null;
                }
                // Unknown types are dropped here, and so are select options that lack a code or a
                // non-empty selection.
                if (jsonObject == null) {
                    continue;
                }
                try {
                    // The option's type is written into every kept object, so the receiver can
                    // tell the three shapes apart.
                    jsonObject.put("type", option.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * Builds {optionCode, selections} only when the option code is non-empty and at least one
     * selection is non-empty, and returns null otherwise. Empty strings are filtered out, so
     * selections a, empty, b become [a, b].
     */
    private static JSONObject toMultipleSelectJson(CustomOption option) {
        JSONObject jsonObject = null;
        String optionCode = option.getOptionCode();
        if (!TextUtils.isEmpty(optionCode)) {
            List<String> selections = option.getSelections();
            if (!CollectionUtils.isEmpty(selections)) {
                JSONArray selectionArray = null;
                for (String selection : selections) {
                    if (!TextUtils.isEmpty(selection)) {
                        if (selectionArray == null) {
                            selectionArray = new JSONArray();
                        }
                        selectionArray.put(selection);
                    }
                }
                if (selectionArray != null) {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("optionCode", optionCode);
                        jsonObject.put("selections", selectionArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonObject;
    }

    /**
     * Unlike the select case, this always returns an object for a non-null option, so a number
     * option with nothing set still yields an entry.
     */
    private static JSONObject toNumberJson(CustomOption option) {
        if (option == null) {
            return null;
        }

        String isSelected = option.getIsSelected();
        String start = option.getStart();
        String end = option.getEnd();
        String code = option.getCode();

        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(code)) {
                jsonObject.put("code", code);
            }
            // isSelected is written even when it is empty; org.json's put removes the key when the
            // value is null.
            jsonObject.put("isSelected", isSelected);
            // Empty bounds are left out, so an open range such as start 5 with no end sends only
            // start.
            if (!TextUtils.isEmpty(start)) {
                jsonObject.put("start", start);
            }
            if (!TextUtils.isEmpty(end)) {
                jsonObject.put("end", end);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Works like toNumberJson but writes a single value in place of the range bounds; code and
     * value are written only when non-empty.
     */
    private static JSONObject toTextJson(CustomOption option) {
        if (option == null) {
            return null;
        }

        String code = option.getCode();
        String isSelected = option.getIsSelected();
        String value = option.getValue();

        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(code)) {
                jsonObject.put("code", code);
            }
            jsonObject.put("isSelected", isSelected);
            if (!TextUtils.isEmpty(value)) {
                jsonObject.put("value", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Each section is written only when its source is set, and null fields leave their key out.
     * All the writes share one try block, so a JSONException skips the remaining keys and the
     * partly filled object is returned.
     */
    public JSONObject toJson2() {
        JSONObject queryJson = new JSONObject();
        try {
            queryJson.put("type", type);
            // Checked for null, not for emptiness, so an empty list still sends an empty
            // levelCodeArr.
            if (levels != null) {
                JSONArray levelCodeArr = new JSONArray(levels);
                queryJson.put("levelCodeArr", levelCodeArr);
            }
            if (departmentCodes != null) {
                JSONArray deptCodeArr = new JSONArray(departmentCodes);
                queryJson.put("deptCodeArr", deptCodeArr);

                // penetrate is sent only together with deptCodeArr: "1" when sub-departments are
                // included and "0" otherwise.
                queryJson.put("penetrate", (departmentCodeIncludeSub ? "1" : "0"));
            }
            // followup is sent when either list is non-empty, and it always carries both arrays.
            if (!CollectionUtils.isEmpty(followerEmployeeCodes)
                    || !CollectionUtils.isEmpty(followerDepartmentCodes)) {
                JSONObject followup = new JSONObject();
                JSONArray employeeCodes = new JSONArray(followerEmployeeCodes);
                followup.put("followupEmployeeCodeArr", employeeCodes);
                JSONArray departmentCodes = new JSONArray(followerDepartmentCodes);
                followup.put("followupDeptCodeArr", departmentCodes);
                queryJson.put("followup", followup);
            }
            if (!CollectionUtils.isEmpty(addresses)) {
                // Gson renders the addresses as a JSON string, which is parsed again so that
                // addressArr nests as an array rather than as a quoted string.
                Gson gson = new Gson();
                String json = gson.toJson(addresses);
                JSONArray addressArr = new JSONArray(json);
                queryJson.put("addressArr", addressArr);
            }
            if (!TextUtils.isEmpty(queryTime)) {
                queryJson.put("queryTime", queryTime);
                // createDateType is sent only alongside a non-empty queryTime.
                queryJson.put("createDateType", createDateType);
            }
            if (templateId != null) {
                queryJson.put("templateId", templateId);
            }
            if (customOptions != null) {
                // When no option produces an entry, toCustomOptionsJson returns null, and put then
                // leaves customOptions out.
                queryJson.put("customOptions", toCustomOptionsJson(customOptions));
            }
            if (searchText != null) {
                // Only null is excluded, so an empty search text is still sent, unlike
                // withContacts below.
                queryJson.put("searchText", searchText);
            }
            if (!TextUtils.isEmpty(withContacts)) {
                queryJson.put("withContacts", withContacts);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return queryJson;
    }

    /**
     * Sets every filter to null but keeps type and templateId, so the cleared query targets the
     * same list type and template. departmentCodeIncludeSub also keeps its last value.
     */
    public void clear() {
        levels = null;
        customOptions = null;
        followerEmployeeCodes = null;
        followerDepartmentCodes = null;
        departmentCodes = null;
        addresses = null;
        createDateType = null;
        queryTime = null;
        searchText = null;
        withContacts = null;
    }
}

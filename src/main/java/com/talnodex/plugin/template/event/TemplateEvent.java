package com.talnodex.plugin.template.event;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A change of pushed template data (type "cardChange": cards added, modified or deleted), with the
 * ids of the data changed.
 */
public class TemplateEvent {

    public static final String ACTION_ADD = "add";
    public static final String ACTION_MODIFY = "modify";
    public static final String ACTION_DELETE = "delete";

    public String type;
    public String action;
    public JsonArray data;

    public boolean isAdded() {
        return ACTION_ADD.equals(action);
    }

    public boolean isModified() {
        return ACTION_MODIFY.equals(action);
    }

    public boolean isDeleted() {
        return ACTION_DELETE.equals(action);
    }

    /** The ids (or other values) of the data changed. */
    public <T> List<T> getDataList(Class<T> itemClass) {
        List<T> values = new ArrayList<T>();
        if (data != null) {
            Gson gson = new Gson();
            for (JsonElement element : data) {
                values.add(gson.fromJson(element, itemClass));
            }
        }
        return values;
    }
}

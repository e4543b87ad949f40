package com.talnodex.plugin.template.entity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of template data as the server sends it: in answers and template messages, a type and
 * a list whose entries are read into the class the receiver expects (templates, filled-in
 * templates, changed items), and the task, visit and meeting information a message may carry.
 */
public class TemplateBean {

    public String type;
    public JsonArray list;
    public JsonElement taskInfo;
    public JsonElement visitInfo;
    public JsonElement meetInfo;

    /**
     * The list's entries read as the class; null without a list.
     */
    public <T> List<T> getList(Class<T> itemClass) {
        if (list == null) {
            return null;
        }
        Gson gson = new Gson();
        List<T> items = new ArrayList<>();
        for (JsonElement element : list) {
            items.add(gson.fromJson(element, itemClass));
        }
        return items;
    }

    public <T> List<T> toList(Class<T> itemClass) {
        return getList(itemClass);
    }

    public <T> List<T> getItems(Class<T> itemClass) {
        return getList(itemClass);
    }

    public boolean hasTaskInfo() {
        return isPresent(taskInfo);
    }

    public boolean hasVisitInfo() {
        return isPresent(visitInfo);
    }

    public boolean hasMeetInfo() {
        return isPresent(meetInfo);
    }

    private static boolean isPresent(JsonElement element) {
        return element != null && !element.isJsonNull();
    }
}

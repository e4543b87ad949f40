package com.talnodex.plugin.template;

import com.google.gson.Gson;

/**
 * Carries a template's data over into another class of the same fields (such as the form a page
 * reads), field by field through their JSON names.
 */
public class TemplateConverter {

    private static final Gson GSON = new Gson();

    public static <T> T convert(Object template, Class<T> targetClass) {
        if (template == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJsonTree(template), targetClass);
    }
}

/*
 * Joins and splits comma-separated string lists, skipping null items and empty strings. Each join
 * appends every kept string followed by the separator and then cuts off the trailing separator.
 * Any list that CollectionUtils.isEmpty reports as empty yields "". StringConverter maps the items
 * of a generic list to strings before they are joined or collected.
 */
package com.talnodex.util;

import android.text.TextUtils;

import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 字符串列表相关工具类
 */
public class StringListUtils {

    /**
     * 将列表的条目名称拼接起来
     *
     * @param items
     * @return
     */
    public static String joinMenuItemNames(List<MenuItem> items) {
        // Each non-null item with a non-empty name is appended with a trailing comma, which is cut
        // afterwards: names "A", "", "B" give "A,B", and no usable name gives "".
        String result = "";
        if (!CollectionUtils.isEmpty(items)) {
            StringBuilder builder = new StringBuilder();
            for (MenuItem item : items) {
                if (item != null) {
                    String key = item.getName();
                    if (!StringUtils2.isEmpty(key)) {
                        builder.append(key).append(",");
                    }
                }
            }
            result = builder.toString();
            if (!TextUtils.isEmpty(result)) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * Input that TextUtils.isEmpty treats as empty, null included, gets the immutable
     * Collections.emptyList(); other input gets a new ArrayList. Empty pieces are dropped and
     * spaces are kept: "a,,b" gives [a, b], and "a, b" gives [a, " b"].
     */
    public static List<String> splitToList(String idsstr) {
        List<String> customerIds;
        if (TextUtils.isEmpty(idsstr)) {
            // 如果为空,直接返回空列表
            customerIds = Collections.emptyList();
        } else {
            String[] split = idsstr.split(",");
            customerIds = new ArrayList<>();
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    customerIds.add(s);
                }
            }
        }
        return customerIds;
    }

    /**
     * 将列表的条目拼接起来
     *
     * @param items
     * @return
     */
    public static String joinNonEmpty(List<String> items) {
        String result = "";
        if (!CollectionUtils.isEmpty(items)) {
            StringBuilder builder = new StringBuilder();

            // Counts appended items so the trailing comma is cut only when at least one item was
            // added.
            int joinCount = 0;
            for (String s : items) {
                if (!StringUtils2.isEmpty(s)) {
                    builder.append(s).append(",");
                    joinCount++;
                }
            }
            result = joinCount > 0 ? builder.substring(0, builder.length() - 1) : "";
        }
        return result;
    }


    public static <T> String joinWithDefaultSeparator(List<T> items, StringConverter<T> converter) {
        return joinWithSeparator(items, converter, ",");
    }

    /**
     * Null items and converted strings that StringUtils2.isEmpty rejects are skipped, and a null
     * converter gives "". Example: items 1, null, 2 with separator "; " give "1; 2".
     */
    public static <T> String joinWithSeparator(List<T> items, StringConverter<T> converter, String separator) {
        String result = "";
        if (!CollectionUtils.isEmpty(items) && converter != null) {
            StringBuilder builder = new StringBuilder();

            int joinCount = 0;
            for (T item : items) {
                if (item == null) {
                    continue;
                }
                String s = converter.convert(item);

                if (!StringUtils2.isEmpty(s)) {
                    builder.append(s).append(separator);
                    joinCount++;
                }
            }
            int separatorLength = StringUtils2.length(separator);
            // Removes the trailing separator by its length; a separator of length 0 leaves the
            // items concatenated.
            result = joinCount > 0 ? builder.substring(0, builder.length() - separatorLength) : "";
        }
        return result;
    }

    /**
     * Always returns a new list, which is empty when the input is empty or the converter is null.
     */
    public static <T> List<String> convertToStrings(List<T> items, StringConverter<T> converter) {
        List<String> result = new ArrayList<>();

        if (!CollectionUtils.isEmpty(items) && converter != null) {
            for (T item : items) {
                if (item == null) {
                    continue;
                }
                String s = converter.convert(item);

                if (!StringUtils2.isEmpty(s)) {
                    result.add(s);
                }
            }
        }
        return result;
    }

    public interface StringConverter<T> {
        String convert(T t);
    }


}

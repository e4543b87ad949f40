package com.talnodex.lib_map.entity.style;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StyleUtils {

    /**
     * Sorts the styles in place by the point index they start at.
     */
    public static void sortByIndex(List<Style> styles) {
        Collections.sort(styles, new Comparator<Style>() {
            @Override
            public int compare(Style left, Style right) {
                return Integer.compare(left.getIndex(), right.getIndex());
            }
        });
    }
}

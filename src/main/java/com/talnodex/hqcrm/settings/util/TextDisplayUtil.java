package com.talnodex.hqcrm.settings.util;

import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

/**
 * Text as the enterprise's settings show it: the project keywords replaced by the project name
 * the enterprise defined.
 */
public class TextDisplayUtil {

    public static String toDisplayText(String text) {
        return ProjectNameLabels.translate(text);
    }
}

/*
 * Declares a nested callback interface that supplies a list of strings.
 */
package com.talnodex.commonfilters.entity;

import java.util.List;

public interface SelectionTextsHolder {

    interface TextListSource {
        List<String> getTexts();
    }

}

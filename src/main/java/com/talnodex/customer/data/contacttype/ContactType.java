/*
 * Kinds of customer contact, each pairing the parameter value "1", "2" or "3" with a display
 * label.
 */
package com.talnodex.customer.data.contacttype;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

public enum ContactType {
    /**
     * Labels are resolved through StringResolver once, when the enum class is first loaded, so
     * they keep the language active at that moment.
     */
    VISIT("1", StringResolver.getString(R.string.baifang)),
    PHONE("2", StringResolver.getString(R.string.dianhua)),
    OTHER("3", StringResolver.getString(R.string.qita));
    private String param;
    private String name;

    ContactType(String param, String name) {
        this.param = param;
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public String getName() {
        return name;
    }
}

package com.talnodex.plugin.jsbridge.param;

import java.io.Serializable;

/**
 * Holds a title and employee codes in public fields, and isValid always passes.
 */
public class ParamChooseEmp extends ParamBase implements Serializable {
    public String title;
    public String empCodes;

    @Override
    public boolean isValid() {
        return true;
    }
}

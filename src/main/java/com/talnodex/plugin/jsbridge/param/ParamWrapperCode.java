/*
 * Wraps a code inside a params object.
 */
package com.talnodex.plugin.jsbridge.param;

/**
 * 将code值包含在params中的参数对象
 */

public class ParamWrapperCode extends ParamBase {
    private CodeParam params;

    public CodeParam getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        // Checks only that params exists. Its code may still be null.
        return params != null;
    }

    /**
     * Non-static, so each instance is bound to an enclosing ParamWrapperCode.
     */
    public class CodeParam {
        private String code;

        public String getCode() {
            return code;
        }
    }

}

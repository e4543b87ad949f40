/*
 * Base type: each parameter subclass reports through isValid whether its fields are usable.
 */
package com.talnodex.plugin.jsbridge.param;

import com.talnodex.util.NoProguard;

/**
 * invoke java后台方法的时候的参数基类
 */
@NoProguard
public abstract class ParamBase {
    public abstract boolean isValid();
}

package com.talnodex.plugin.jsbridge.param;

/**
 * 参数对象占位符.
 */
public class ParamPlaceholder {
}

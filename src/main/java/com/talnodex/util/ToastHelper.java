package com.talnodex.util;

/**
 * The toast helper under the name some pages use; the work is done by {@link ToastUtils}.
 */
public class ToastHelper extends ToastUtils {
}

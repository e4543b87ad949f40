/*
 * Stand-in for the iFlytek speech SDK (not served): the parameter names the app uses.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
}

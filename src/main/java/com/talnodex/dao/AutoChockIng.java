package com.talnodex.dao;

/**
 * The reminder settings of flexible hours, kept as JSON (PreferenceUtil's flex alarm settings):
 * on ("1") or off ("0"), the sign-in reminder time ("H:M"), whether the sign-out reminder comes
 * once the hours are worked ("1") or at the sign-out time ("H:M"), and whether a reminder repeats
 * ("1") after the repeat interval ("H:M").
 */
public class AutoChockIng {

    private String flex_alarm_state;
    private String flex_alarm_singIn;
    private String flex_alarm_is_time_satisfied;
    private String flex_alarm_singOut;
    private String flex_alarm_is_repeat;
    private String flex_alarm_repeat;

    public String getFlex_alarm_state() {
        return flex_alarm_state;
    }

    public void setFlex_alarm_state(String flex_alarm_state) {
        this.flex_alarm_state = flex_alarm_state;
    }

    public String getFlex_alarm_singIn() {
        return flex_alarm_singIn;
    }

    public void setFlex_alarm_singIn(String flex_alarm_singIn) {
        this.flex_alarm_singIn = flex_alarm_singIn;
    }

    public String getFlex_alarm_is_time_satisfied() {
        return flex_alarm_is_time_satisfied;
    }

    public void setFlex_alarm_is_time_satisfied(String flex_alarm_is_time_satisfied) {
        this.flex_alarm_is_time_satisfied = flex_alarm_is_time_satisfied;
    }

    public String getFlex_alarm_singOut() {
        return flex_alarm_singOut;
    }

    public void setFlex_alarm_singOut(String flex_alarm_singOut) {
        this.flex_alarm_singOut = flex_alarm_singOut;
    }

    public String getFlex_alarm_is_repeat() {
        return flex_alarm_is_repeat;
    }

    public void setFlex_alarm_is_repeat(String flex_alarm_is_repeat) {
        this.flex_alarm_is_repeat = flex_alarm_is_repeat;
    }

    public String getFlex_alarm_repeat() {
        return flex_alarm_repeat;
    }

    public void setFlex_alarm_repeat(String flex_alarm_repeat) {
        this.flex_alarm_repeat = flex_alarm_repeat;
    }
}

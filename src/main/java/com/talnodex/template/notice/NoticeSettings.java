package com.talnodex.template.notice;

/**
 * The message alert settings pushed for the user: whether a message rings and whether it
 * vibrates.
 */
public class NoticeSettings {

    private String ringtone;
    private String vibrate;

    public String getRingtone() {
        return ringtone;
    }

    public String getVibrate() {
        return vibrate;
    }
}

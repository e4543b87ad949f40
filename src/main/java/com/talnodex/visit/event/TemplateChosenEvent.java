package com.talnodex.visit.event;

import android.content.Intent;

/**
 * Posted on the event bus by the report-type pages when the user chose what a schedule reports:
 * the result (the chosen template or plug-in, with the schedule) in the intent, the screen the
 * choice was made for (comeFrom), whether the choice still needs a request to the server, and
 * whether the choosing screen is closing.
 */
public class TemplateChosenEvent {

    private Intent intent;
    private String comeFrom;
    private boolean request;
    private boolean closing;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public boolean isRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    public boolean isClosing() {
        return closing;
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }
}

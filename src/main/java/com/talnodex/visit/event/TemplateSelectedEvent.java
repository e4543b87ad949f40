package com.talnodex.visit.event;

import android.content.Intent;

/**
 * Posted on the event bus once a chosen template was taken over, so the report-type screen stops
 * waiting; the intent, when there is one, carries the schedule it was chosen for
 * ("scheduleEntity").
 */
public class TemplateSelectedEvent {

    private Intent intent;

    public TemplateSelectedEvent() {
    }

    public TemplateSelectedEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}

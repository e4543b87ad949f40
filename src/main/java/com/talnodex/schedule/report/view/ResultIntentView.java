/*
 * Contract for setting a result intent, reading an intent and finishing the screen.
 */
package com.talnodex.schedule.report.view;

import android.content.Intent;

public interface ResultIntentView {

    void setResultIntent(Intent intent);

    Intent getIntent2();

    void finish();
}

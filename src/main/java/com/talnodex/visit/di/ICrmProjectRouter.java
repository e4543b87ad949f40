package com.talnodex.visit.di;

import android.app.Activity;

/**
 * Opens a CRM project's detail page for the visit pages, which do not know the CRM screens.
 */
public interface ICrmProjectRouter {

    void openProjectDetail(Activity activity, String projectId);
}

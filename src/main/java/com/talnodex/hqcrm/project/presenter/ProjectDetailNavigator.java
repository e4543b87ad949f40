/*
 * Opens ProjectDetailActivity for a project id, passed as the PARAM_PROJECTID extra, so code
 * holding only the ICrmProjectRouter interface can start the detail screen.
 */
package com.talnodex.hqcrm.project.presenter;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.visit.di.ICrmProjectRouter;

public class ProjectDetailNavigator implements ICrmProjectRouter {
    @Override public void openProjectDetail(Activity activity, String projectId) {
        Intent intent = new Intent(activity, ProjectDetailActivity.class);
        intent.putExtra("PARAM_PROJECTID", projectId);
        activity.startActivity(intent);
    }
}

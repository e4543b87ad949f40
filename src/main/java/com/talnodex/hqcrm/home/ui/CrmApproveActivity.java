/*
 * Approval screen that fills in the inherited settings (the source and template type "3") before
 * the parent's onCreate runs, so the parent sees them during creation.
 */
package com.talnodex.hqcrm.home.ui;

import android.os.Bundle;

import com.talnodex.userdefined.approve.ApproveActivity;

public class CrmApproveActivity extends ApproveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        settings.source = source;
        settings.templateType = "3";

        super.onCreate(savedInstanceState);
    }
}

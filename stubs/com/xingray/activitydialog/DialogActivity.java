/* Stand-in for the XingRay "activitydialog" library (see a_2): the dialog-themed activity that
 * shows an a_2 dialog's content. */
package com.xingray.activitydialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Shows the content of the a_2 dialog named by its extra: inflates the layout, sizes the window
 * and hands the view to the dialog's e_2 callback. Finishing the activity dismisses the dialog.
 */
public class DialogActivity extends Activity {

    static final String EXTRA_DIALOG_ID = "com.xingray.activitydialog.DIALOG_ID";

    private a_2 dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = a_2.attach(getIntent().getIntExtra(EXTRA_DIALOG_ID, 0), this);
        // The dialog was dismissed before its activity came up, or the process was restarted.
        if (dialog == null) {
            finish();
            return;
        }
        View content = LayoutInflater.from(this).inflate(dialog.getLayoutId(), null);
        setContentView(content);
        getWindow().setLayout(dialog.getWidth(), dialog.getHeight());
        setFinishOnTouchOutside(dialog.isCancelable());
        if (dialog.getContent() != null) {
            dialog.getContent().a(content);
        }
    }

    @Override
    public void onBackPressed() {
        if (dialog == null || dialog.isCancelable()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.detach(this);
        }
        super.onDestroy();
    }
}

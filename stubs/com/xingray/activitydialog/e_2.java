/* Stand-in for the XingRay "activitydialog" library (see a_2): the callback that fills the
 * dialog's content, under the name the callers use. */
package com.xingray.activitydialog;

import android.view.View;

/**
 * Receives the dialog's inflated content view each time the dialog is shown; {@link #b()} closes
 * the dialog it was handed to.
 */
public abstract class e_2 {

    a_2 dialog;

    protected abstract void a(View view);

    /** Dismisses the dialog this callback belongs to. */
    public void b() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

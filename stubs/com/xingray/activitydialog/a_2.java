/* Stand-in for the XingRay "activitydialog" library, which no Maven repository serves. The
 * callers were written against a shortened build of it and its own class and member names cannot
 * be told from the calls, so the names are kept exactly as called: a_2 is the dialog, e_2 the
 * callback that fills its content. As the library's name says, the dialog is shown as a
 * dialog-themed activity (DialogActivity), so a service can show it from the application
 * context. */
package com.xingray.activitydialog;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A dialog built in steps: cancelable, width, height, content layout and the callback that binds
 * the inflated layout, then shown with {@link #a()}. One instance can be shown again after it has
 * been dismissed.
 */
public class a_2 {

    private static final Map<Integer, a_2> SHOWN = new HashMap<>();
    private static int nextId = 1;

    private final Context context;
    private boolean cancelable;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int layoutId;
    private e_2 content;
    private int shownId;
    private DialogActivity activity;

    public a_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Whether back and a touch outside close the dialog. */
    public a_2 a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Window width in pixels, or a ViewGroup.LayoutParams constant such as MATCH_PARENT (-1). */
    public a_2 a(int width) {
        this.width = width;
        return this;
    }

    /** Window height in pixels, or a ViewGroup.LayoutParams constant such as WRAP_CONTENT (-2). */
    public a_2 b(int height) {
        this.height = height;
        return this;
    }

    /** Layout resource of the dialog's content. */
    public a_2 c(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Callback that receives the inflated content each time the dialog is shown. */
    public a_2 a(e_2 content) {
        this.content = content;
        content.dialog = this;
        return this;
    }

    /** Shows the dialog; does nothing while it is already showing. */
    public void a() {
        synchronized (SHOWN) {
            if (shownId != 0) {
                return;
            }
            shownId = nextId++;
            SHOWN.put(shownId, this);
        }
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(DialogActivity.EXTRA_DIALOG_ID, shownId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** True from {@link #a()} until the dialog is dismissed or its activity ends. */
    public boolean b() {
        synchronized (SHOWN) {
            return shownId != 0;
        }
    }

    public void dismiss() {
        DialogActivity shownActivity;
        synchronized (SHOWN) {
            SHOWN.remove(shownId);
            shownId = 0;
            shownActivity = activity;
            activity = null;
        }
        if (shownActivity != null) {
            shownActivity.finish();
        }
    }

    static a_2 attach(int id, DialogActivity activity) {
        synchronized (SHOWN) {
            a_2 dialog = SHOWN.get(id);
            if (dialog != null) {
                dialog.activity = activity;
            }
            return dialog;
        }
    }

    void detach(DialogActivity finished) {
        synchronized (SHOWN) {
            if (activity == finished) {
                SHOWN.remove(shownId);
                shownId = 0;
                activity = null;
            }
        }
    }

    boolean isCancelable() {
        return cancelable;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getLayoutId() {
        return layoutId;
    }

    e_2 getContent() {
        return content;
    }
}

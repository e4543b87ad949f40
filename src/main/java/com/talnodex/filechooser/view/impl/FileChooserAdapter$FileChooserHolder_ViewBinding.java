/*
 * Binds the six annotated views of a FileChooserAdapter row holder from its item view, failing on
 * any missing id, and clears them again in unbind.
 */
package com.talnodex.filechooser.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class FileChooserAdapter$FileChooserHolder_ViewBinding<T extends FileChooserAdapter.FileChooserHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FileChooserAdapter$FileChooserHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup names its field, so a view that is missing or of the wrong type produces an
        // error saying which one.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.fileCount = Utils.findRequiredViewAsType(source, R.id.file_count, "field 'fileCount'", TextView.class);
        target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", CheckBox.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.fileName = null;
        target.time = null;
        target.fileCount = null;
        target.select = null;
        target.size = null;

        this.target = null;
    }
}

/*
 * Builds a plain Dialog offering up to three upload sources: an image selector, an in-app file
 * chooser and the system content picker. A click launches the matching picker from the host
 * activity or fragment with the callback's request code and then dismisses the dialog. The chosen
 * files come back to the host's activity result, where getPathsFromIntent turns the result Intent
 * into local paths. show must run before any click, since it creates the dialog and binds the
 * views that onClick relies on.
 */
package com.talnodex.widget.dialogupload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.application.SOSApplication;
import com.talnodex.filechooser.launcher.FileChooserLauncher;
import com.talnodex.filechooser.model.FileChooseOptions;
import com.talnodex.im.utils.FileUtils2;
import com.talnodex.mgm.R;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.widget.dialogupload.config.UploadFileConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择上传文件的弹窗
 *
 */

public class UploadDialog  {

    @BindView(R.id.pic_select)
    TextView picSelect;

    @BindView(R.id.file_select)
    TextView fileSelect;

    @BindView(R.id.system_file)
    TextView systemFile;

    @BindView(R.id.line1)
    View line1;

    /**
     * Only one of activity and fragment is set, depending on the constructor; onClick checks
     * activity first and launches from whichever is non-null.
     */
    private Activity activity;
    private Fragment fragment;
    private Dialog dialog;
    /**
     * Supplies the request code, maximum selection count and chooser options, read afresh on each
     * click.
     */
    private UploadFileConfig callback;
    //是否显示照片选择功能
    private boolean showPicSelect;

    /**
     * Read only inside show, so it must be set before show to reach the dialog.
     */
    private DialogInterface.OnCancelListener cancelListener;

    public UploadDialog(Activity activity, UploadFileConfig callback) {
        // Defaults to showing the picture option.
        this(activity, callback, true);
    }

    public UploadDialog(Activity activity, UploadFileConfig callback, boolean showPicSelect) {
        this.showPicSelect = showPicSelect;
        this.activity = activity;
        this.callback = callback;
    }

    public UploadDialog(Fragment fragment, UploadFileConfig callback, boolean showPicSelect) {
        this.showPicSelect = showPicSelect;
        this.fragment = fragment;
        this.callback = callback;
    }

    public void show(Context context) {
        // A new Dialog is created on every call and replaces the one onClick later dismisses.
        dialog = new Dialog(context, R.style.MyAlertDialog);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        View view = View.inflate(context, R.layout.upload_file_dialog, null);
        // Binds the annotated fields and onClick to this inflated view; the fields stay null until
        // the first show.
        ButterKnife.bind(this, view);

        // With pictures turned off, the picture row and line1 are hidden together while the two
        // file options stay.
        if (!showPicSelect) {
            picSelect.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        dialog.setContentView(view);
        if (dialog instanceof Dialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }

    }

    @OnClick({
            R.id.pic_select,
            R.id.file_select,
            R.id.system_file
    })
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.pic_select) {
            if (activity != null) {
                // All three sources use the same request code, so the host can tell them apart
                // only by which extras the result carries, as getPathsFromIntent does.
                ImageSelectorActivity.start(activity, callback.getRequestCode(), callback.getMaxSelectCount(), true, true, null);

            } else if (fragment != null) {
                ImageSelectorActivity.start(fragment, callback.getRequestCode(), callback.getMaxSelectCount(), true, true, null);
            }
        } else if (id == R.id.file_select) {
            if (activity != null) {
                FileChooserLauncher.start(activity, callback.getChooserOptions(), callback.getMaxSelectCount(), callback.getRequestCode());

            } else if (fragment != null) {
                FileChooserLauncher.start(fragment, callback.getChooserOptions(), callback.getMaxSelectCount(), callback.getRequestCode());
            }
        } else if (id == R.id.system_file) {
            Intent intent = new Intent();
            // Asks the system picker for any MIME type, limited to content that can be opened as a
            // stream; its result is read through getData.
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            if (activity != null) {
                activity.startActivityForResult(intent, callback.getRequestCode());
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, callback.getRequestCode());
            }

        }

        // Dismissed after whichever option was tapped, once its picker has been launched; dialog
        // is only non-null after show.
        dialog.dismiss();
    }

    /**
     * Checks the result Intent in a fixed order: an "all_path" string array, then the
     * FileChooseOptions.RESULT list, then the data URI resolved to a file path. A null Intent,
     * null arrays or an unresolvable URI give an empty list. For example, an Intent with no extras
     * and one content URI yields a one-element list only when FileUtils2 resolves it to a
     * non-empty path.
     */
    public static List<String> getPathsFromIntent(Intent data) {

        List<String> fileIds = new ArrayList<>();
        if (data != null) {

            if (data.hasExtra("all_path")) {
                Bundle extras = data.getExtras();
                String[] stringArray = extras.getStringArray("all_path");

                if (stringArray != null) {
                    //图片
                    for (String path : stringArray) {
                        fileIds.add(path);
                    }
                }
            } else if (data.hasExtra(FileChooseOptions.RESULT)) {
                //文件选择器
                ArrayList<String> selectionResult = data.getStringArrayListExtra(FileChooseOptions.RESULT);
                if (selectionResult != null) {
                    fileIds.addAll(selectionResult);
                }
            } else {
                //系统文件选择
                Uri fileUri = data.getData();
                if (fileUri != null) {
                    // Uses the application context, so this static method needs no caller context.
                    String path = FileUtils2.getPathFromUri(SOSApplication.getAppContext(), fileUri);
                    if (!TextUtils.isEmpty(path)) {
                        fileIds.add(path);
                    }

                }
            }
        }

        return fileIds;
    }

    /**
     * Takes effect only for dialogs created by later show calls.
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}

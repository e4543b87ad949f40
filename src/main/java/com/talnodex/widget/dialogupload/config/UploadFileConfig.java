package com.talnodex.widget.dialogupload.config;

import java.util.ArrayList;

/**
 * What the upload dialog's opener asks of it: the request code the picked pictures or files come
 * back under, how many may be picked, and the files already chosen (handed to the file chooser).
 */
public interface UploadFileConfig {

    int getRequestCode();

    int getMaxSelectCount();

    ArrayList<String> getChooserOptions();
}

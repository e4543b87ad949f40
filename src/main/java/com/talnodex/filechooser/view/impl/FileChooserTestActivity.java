/*
 * Passes the external storage path, the current selection and the fixed values true, 20, 200 *
 * 1024 * 1024 and 101 to FileChooserLauncher.start. A reply with request code 101 then replaces
 * the selection with the paths under RESULT and displays them.
 */
package com.talnodex.filechooser.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.filechooser.launcher.FileChooserLauncher;
import com.talnodex.filechooser.model.FileChooseOptions;
import com.talnodex.util.NumberParser;

import com.talnodex.mgm.R;

import java.util.ArrayList;

public class FileChooserTestActivity extends AppCompatActivity {
    @BindView(R.id.resulttv)
    TextView resulttv;
    ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser_test);
        ButterKnife.bind(this);
    }

    /**
     * The View parameter matches the signature Android requires for an onClick handler declared in
     * a layout.
     */
    public void selectFile(View view) {
        FileChooserLauncher.start(this, Environment.getExternalStorageDirectory().getAbsolutePath(), selectedPaths, true, 20, 200 * 1024 * 1024, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and non-null data are checked, not resultCode, so any reply that
        // carries data replaces the list.
        if (requestCode == 101 && data != null) {
            ArrayList<String> resulList = data.getStringArrayListExtra(FileChooseOptions.RESULT);
            selectedPaths.clear();
            // Cleared and refilled in place, so the next launch receives the same list object.
            selectedPaths.addAll(resulList);
            resulttv.setText(NumberParser.toText(resulList));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

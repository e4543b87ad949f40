/*
 * Debug screen listing five actions on files and logging; tapping a row runs the action that
 * matches its position. The base activity's init hooks set up two directories: the app's private
 * data directory and a hidden folder under external storage. They then inflate the list and fill
 * it with labels. The four file actions run FileUtils on BackgroundExecutor, then post a success
 * or failure message with the path back to the UI thread. Export and import copy between the same
 * two directories in opposite directions, so an import brings back what an earlier export left.
 * The log row flips a flag in DebugSettings and relabels itself.
 */
package com.talnodex.debugsetting.view.impl;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.debugsetting.model.DebugSettings;
import com.talnodex.debugsetting.model.DebugSettingsStore;
import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.debugsetting.base.DebugSettingBaseAdapter;
import com.talnodex.debugsetting.base.DebugSettingBaseItemHolder;
import com.talnodex.mgm.R;
import com.talnodex.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataAndSettingManagerActivity extends DebugSettingBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Row labels in click order; positions 0 to 4 must stay aligned with the switch in
     * onItemClick. The last entry's text is replaced by initData and toggleLog to show the current
     * log state.
     */
    private static String[] menuItems ={
            "清除应用文件",
            "清除导出文件",
            "导出应用文件",
            "导入应用文件",
            "日志已开启"
    };
    private ListView listView;
    private File appDataDir;//应用数据目录
    private File exportDir;//导出目录
    private List<String> optionLabels;
    private DataSettingAdapter adapter;

    @Override
    protected void initVariables() {
        // Path is built from the package name, e.g. package a.b gives /data/data/a.b;
        // clearAppFiles empties it, exportAppFiles reads from it and importAppFiles writes into
        // it.
        appDataDir = new File("/data/data/" + context.getPackageName());
        // Shared by three actions: clearExportFiles deletes it, exportAppFiles copies into it and
        // importAppFiles copies out of it.
        exportDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ATalnodex");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_debug_data_and_setting_layout);
        listView = (ListView) findViewById(R.id.lv_options);
    }

    @Override
    protected void initData() {
        // Copies the static labels into a new list so that later set(4, ...) calls change this
        // list only and leave menuItems untouched.
        optionLabels = new ArrayList<>(menuItems.length);
        optionLabels.addAll(Arrays.asList(menuItems));
        // Index 4 is the log row; its label is chosen from the stored flag each time the screen
        // opens.
        if(DebugSettings.getInstance().isLogEnabled()){
            optionLabels.set(4,"日志已开启");
        }else{
            optionLabels.set(4,"日志已关闭");
        }
        adapter = new DataSettingAdapter(context, optionLabels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Position maps directly onto the menuItems order; any position outside 0 to 4 does
        // nothing.
        switch (position) {
            case 0:
                clearAppFiles();
                break;
            case 1:
                clearExportFiles();
                break;
            case 2:
                exportAppFiles();
                break;
            case 3:
                importAppFiles();
                break;
            case 4:
                toggleLog();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stored flag, inverts it and saves it, then relabels row 4 to match;
     * notifyDataSetChanged asks the list to redraw so the new label shows.
     */
    private void toggleLog(){
        DebugSettingsStore store=DebugSettings.getInstance();
        boolean flag=!store.isLogEnabled();
        store.setLogEnabled(flag);
        if(flag){
            optionLabels.set(4,"日志已开启");
        }else{
            optionLabels.set(4,"日志已关闭");
        }

        adapter.notifyDataSetChanged();
    }

    private void clearAppFiles() {
        // File work runs off the UI thread. The result goes into a final local so the inner
        // Runnable can carry it back through runOnUiThread, where showing a message is allowed.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = FileUtils.clearDirectory(appDataDir);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            DataAndSettingManagerActivity.this.showMessage("应用文件已经清除: " + appDataDir.getAbsolutePath());
                        } else {
                            DataAndSettingManagerActivity.this.showMessage("应用文件清除失败: " + appDataDir.getAbsolutePath());
                        }
                    }
                });
            }
        });
    }

    private void clearExportFiles() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = FileUtils.deleteDirectory(exportDir);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            DataAndSettingManagerActivity.this.showMessage("导出文件已经清除: " + exportDir.getAbsolutePath());
                        } else {
                            DataAndSettingManagerActivity.this.showMessage("导出文件清除失败: " + exportDir.getAbsolutePath());
                        }
                    }
                });
            }
        });
    }


    /**
     * The message appears once copyDirectory returns and reflects its result.
     */
    private void exportAppFiles() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Copies from appDataDir into exportDir; importAppFiles makes the same call with
                // the two arguments swapped.
                final boolean success = FileUtils.copyDirectory(appDataDir, exportDir);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            DataAndSettingManagerActivity.this.showMessage("应用文件已经导出: " + exportDir.getAbsolutePath());
                        } else {
                            DataAndSettingManagerActivity.this.showMessage("应用文件导出失败: " + exportDir.getAbsolutePath());
                        }
                    }
                });
            }
        });
    }

    private void importAppFiles() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = FileUtils.copyDirectory(exportDir, appDataDir);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Both outcomes of the import name exportDir, the folder the files
                            // were copied from.
                            DataAndSettingManagerActivity.this.showMessage("应用文件已经导入: " + exportDir.getAbsolutePath());
                        } else {
                            DataAndSettingManagerActivity.this.showMessage("应用文件导入失败: " + exportDir.getAbsolutePath());
                        }
                    }
                });
            }
        });
    }


    /**
     * Row view for one label. initViews caches the TextView from the layout named by getLayoutId,
     * and bindItem writes the label into it, so bindItem needs initViews to have set optionText
     * first.
     */
    public static class DataSettingItemHolder extends DebugSettingBaseItemHolder<String> {
        private TextView optionText;

        public DataSettingItemHolder(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.listview_item_debug_data_and_setting_layout;
        }

        @Override
        public void bindItem(String s, int position, int type) {
            optionText.setText(s);
        }

        @Override
        public void initViews() {
            optionText = (TextView) findView(R.id.tv_option);
        }
    }

    /**
     * Adapter whose only addition is to create a DataSettingItemHolder for each row.
     */
    public static class DataSettingAdapter extends DebugSettingBaseAdapter {
        public DataSettingAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        protected DataSettingItemHolder createItemHolder(Context context) {
            return new DataSettingItemHolder(context);
        }
    }
}

/*
 * Presents an editable list of customer levels, one row per level, built from the levels the data
 * manager holds under "cust_levels", plus rows the user adds, which are tagged "add_item". Saving
 * walks the rows, collects stored rows' text by id and new rows' text, rejects empty or duplicate
 * names, compares against the stored names to fill modifiedNames, and after a confirmation hands
 * modified and added names to the presenter. The presenter and data manager report back through
 * uiHandler messages, which handleMessage turns into alerts, row removals or a rebuild of the rows
 * from stored data. Deleting a stored row is a server request, and the row leaves the layout only
 * when the success message arrives. Exiting asks for confirmation when hasChanges finds edits, and
 * hasChanges fills the same change maps that saving uses.
 */
package com.talnodex.work.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.data.CustomerLevelDataManager;
import com.talnodex.deprecated._customer.bean.CustomerLevel2;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.exreport.widget.ConfirmDialog.ConfirmDialogListener;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.work.logic.CustomerLevelPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类描述：客户分级和分类 Activity
 */
public class WorkCustomerLevelActivity extends UserTrackActivity implements
        View.OnClickListener
{
    private CustomerLevelPresenter levelPresenter;
    private CustomerLevelDataManager levelDataManager;
    /**
     * Levels last read from the data manager; saveLevels and hasChanges compare each row's text
     * against these names by id.
     */
    private List<CustomerLevel2> originalLevels;
    /**
     * Current text of each stored row keyed by level id, filled during a scan of the rows and
     * emptied by clearChanges.
     */
    private Map<String, String> editedNames = new HashMap<String, String>();
    /**
     * The entries of editedNames whose text differs from the stored name; this is what is sent as
     * renames on save.
     */
    private Map<String, String> modifiedNames = new HashMap<String, String>();
    /**
     * Text of the "add_item" rows in row order; as a list, a second scan without clearChanges
     * would append the same names again.
     */
    private List<String> addedNames = new ArrayList<String>();

    private LinearLayout levelLayout;
    private LinearLayout addLevelLayout;
    private ScrollView scrollView;
    private LayoutInflater inflater;

    /**
     * Row whose delete request is in flight; it is removed from levelLayout only on message 10, so
     * any other reply leaves it visible.
     */
    private LinearLayout pendingDeleteView;

    private TextView topLeftText;
    private TextView topTitleText;
    private TextView topRightText;

    @Override
    public void handleMessage(Message msg) {

        // Every reply ends the pending request, so the progress dialog is closed and the collected
        // changes are reset before the result is handled.
        dismissProgress();
    	clearChanges();
    	
        switch (msg.what)
        {
            case 20:
                //保存成功
            	showAlert(getString(R.string.alert_dialog_tip),
                        getString(R.string.workcustomer_save_success), getString(R.string.common_confirm), false);
                
                // Rows are rebuilt from the data manager, which drops the "add_item" tags, and
                // then the presenter is asked to fetch the levels again.
                initData();
                levelPresenter.requestLevels();
                
                break;
    		
            case 22:
                showAlert(getString(R.string.alert_dialog_tip),
                        getString(R.string.workcustomer_save_failure), getString(R.string.common_confirm), false);  
                
                break;  
            case 10:
            	//删除成功
            	levelLayout.removeView(pendingDeleteView);
            	showAlert(getString(R.string.alert_dialog_tip),
                        getString(R.string.workcustomer_delete_success), getString(R.string.common_confirm), false);
            	levelPresenter.requestLevels();
            	
            	break;
            case 12:
            	//删除分类下有联系人，无法删除
            	showAlert(getString(R.string.workcustomer_delete_classify),
                        getString(R.string.workcustomer_cannot_delete_classify), getString(R.string.common_confirm), false);
    			
            	break;
            // Both codes show the same network-timeout alert.
            case 11:
            case 21:
                showAlert(getString(R.string.alert_dialog_tip),
                        getString(R.string.splash_net_timeout), getString(R.string.common_confirm), false);

                break;

            case 13:
                showAlert(getString(R.string.alert_dialog_tip),
                        getString(R.string.report_service_no_internetconnect), getString(R.string.common_confirm), false);

                break;
            case 30:
                // the server's levels, now kept
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_customer_level);

        // initViews must run first because initData clears and refills levelLayout, and inflater
        // must be set before initData because addLevelItem inflates each row.
        initViews();

        inflater = LayoutInflater.from(this);

        initData();
        loadLevels();
    }

    private void loadLevels() {
        if (levelPresenter != null)
        {
        	levelPresenter.requestLevels();
        }
    }

    /**
     * The row's tag carries the level id, or "add_item" for a row not yet saved; saveLevels and
     * hasChanges read it back to decide whether the text is a rename or a new name.
     */
    private void addLevelItem(final String id, String name) {
        final LinearLayout item = (LinearLayout) inflater.inflate(R.layout.work_customer_level_item, null);
        ImageView delImg = (ImageView) item.findViewById(R.id.img_del);
        PasteEditText et = (PasteEditText) item.findViewById(R.id.level_name);
        et.setText(name);

        item.setTag(id);
        delImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            	//条目tag为add_item, 该条目是新增的
                if ("add_item".equals(item.getTag()))
                {
                	levelLayout.removeView(item);
                }
                else
                {	
            		pendingDeleteView = item;
                	showProgress(getString(R.string.workcustomer_deleting_classify));
                    levelPresenter.deleteLevel(id);
                }
            }
        });

        levelLayout.addView(item);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.top_left_text)
        {
            confirmExit();
        }
        else if (viewId == R.id.top_right_text)
        {
            saveLevels();
        }
        else if (viewId == R.id.add_level_layout)
        {
            // New rows start empty; scrollToBottom then places the cursor in this last row.
            addLevelItem("add_item","");
            scrollToBottom();
        }
    }

    /**
     * Scans every row, stops on the first empty name, rejects duplicates across stored and new
     * rows, and asks for confirmation before sending. For example, stored rows 1 "VIP" and 2
     * "Normal" plus a new row "VIP" give editedNames {1: VIP, 2: Normal} and addedNames [VIP].
     */
    private void saveLevels() {
        View view;
        String id;
        String editStr;
        int childCount = levelLayout.getChildCount();
        
        AppLogger.d("WorkCustomerLevelActivity", "childCount = " + childCount);
        
        for (int i = 0; i < childCount; i++)
        {
            view = levelLayout.getChildAt(i);
            id = (String) view.getTag();
            editStr = ((PasteEditText) view.findViewById(R.id.level_name)).getText().toString();
            
            AppLogger.d("WorkCustomerLevelActivity", "tag = " + id + "; editStr = " + editStr);
            
            // An empty row aborts the whole save, and the maps are cleared so the next attempt
            // starts from a fresh scan.
            if (TextUtils.isEmpty(editStr))
            {
                //名字为空
            	ConfirmDialog.getInstance(this).showAlert(getString(R.string.alert_dialog_tip),
            			getString(R.string.workcustomer_has_empty_name),
            			getString(R.string.common_confirm), new ConfirmDialogListener()
                        {
                            @Override
                            public void onClick() {
                                // do nothing;
                            }
                        });
            	clearChanges();
            	return;

            }

            if (id.equals("add_item"))
            {
                addedNames.add(editStr);
            }
            else
            {
                editedNames.put(id, editStr);
            }
        }
        
        //判断是否有重名
        Collection<String> temp = editedNames.values();
        Set<String> set = new HashSet<String>();
        
        for (String str : temp)
        {
        	set.add(str);
        }
        
        for (String str : addedNames)
        {
        	set.add(str);
    	}
        
        // The set keeps one copy of each name, so any shared name makes the counts differ: in the
        // example above originalSize is 3 while the set {VIP, Normal} has size 2, which shows the
        // repeated-name alert.
        int originalSize = temp.size() + addedNames.size();
        int nameSetSize = set.size();
        
        AppLogger.d("WorkCustomerLevelActivity", "originalSize = "
                + originalSize + "; nameSetSize = " + nameSetSize);

        if (originalSize != nameSetSize)
        {
            //有重名
        	ConfirmDialog.getInstance(this).showAlert(getString(R.string.alert_dialog_tip),
                    getString(R.string.workcustomer_has_repeated_name),
                    getString(R.string.common_confirm), new ConfirmDialogListener()
                    {
                        @Override
                        public void onClick() {
                            // do nothing;
                        }
                    });
            clearChanges();
            return;
        }

    	// Only stored levels whose row text differs from the stored name become renames; a stored
    	// level with no row left in the layout is not in editedNames and is skipped.
    	for (CustomerLevel2 level : originalLevels)
        {
            id = level.getId();
            editStr = level.getName();

            if (editedNames.containsKey(id))
            {
                String nameNew = editedNames.get(id);
                if (!editStr.equals(nameNew))
                {
                    modifiedNames.put(id, nameNew);
                }
            }
        }

        // With nothing added and nothing renamed, the cannot-save alert is shown and the presenter
        // is not called.
        if (addedNames.size() == 0 && modifiedNames.size() == 0)
        {
            showAlert(getString(R.string.alert_dialog_tip),
                    getString(R.string.workcustomer_cannot_save), getString(R.string.common_confirm), false);
            return;
        }
        
        //进行编辑保存
        ConfirmDialog.getInstance(this).showConfirm(
                getString(R.string.workcustomer_save_setting),
                getString(R.string.workcustomer_confirm_save_setting),
                getString(R.string.save), new ConfirmDialogListener()
                {
                    @Override
                    public void onClick() {
                    	// 保存客户分类调整
                        showProgress(getString(R.string.workcustomer_request_net));
                        // The maps are sent as they are, and handleMessage clears them when the
                        // reply arrives; cancelling clears them at once instead.
                        levelPresenter.saveLevels(modifiedNames, addedNames);
                    }
                }, getString(R.string.common_cancel), new ConfirmDialogListener()
                {
                    @Override
                    public void onClick() {
                       clearChanges();
                    }
                });
    }

    private void initViews() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setText(R.string.back);
        topLeftText.setOnClickListener(this);
        
        topTitleText = (TextView) findViewById(R.id.top_activity_name);
        topTitleText.setText(getString(R.string.workcustomer_classify));
        topTitleText.setOnClickListener(this);
        
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText(getString(R.string.save));
        topRightText.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        levelLayout = (LinearLayout) findViewById(R.id.level_layout);

        addLevelLayout = (LinearLayout) findViewById(R.id.add_level_layout);
        addLevelLayout.setOnClickListener(this);
    }
    
    private void initData() {
        if (levelDataManager == null)
        {
            levelDataManager = new CustomerLevelDataManager(uiHandler);
        }

        if (levelPresenter == null)
        {
            levelPresenter = new CustomerLevelPresenter(uiHandler);
        }

        originalLevels = levelDataManager.getLevels("cust_levels");
        
        levelLayout.removeAllViews();
        for (CustomerLevel2 level : originalLevels)
        {
            addLevelItem(level.getId(), level.getName());
        }
        scrollToBottom();
    }
    
    /**
     * 显示对话框
     * 
     * @param title 标题
     * @param lable 提示信息
     * @param leftButText 按钮文本
     * @param flag 是否需要退回上一界面
     */
    public void showAlert(String title, String lable, String leftButText, final boolean flag) {
        ConfirmDialog.getInstance(this).showAlert(title, lable, leftButText,
                new ConfirmDialogListener() {

                    @Override
                    public void onClick() {
                        if (flag)
                            finish();
                    }
                });
    }

    /**
     * 显示进度对话框
     * 
     * @param message 提示信息
     */
    public void showProgress(String message) {
        // When the activity has a parent, the dialog is requested for the parent; dismissProgress
        // and isProgressShowing resolve the activity the same way so they reach the dialog
        // obtained for that same activity.
        Activity activity = this;
        if (getParent() != null)
            activity = this.getParent();
        ConfirmDialog.getInstance(activity).showProgress(
                getString(R.string.work_plan_progress_title), message, null);
        ConfirmDialog.getInstance(activity).setCancelable(true);
    }

    /**
     * 关闭进度对话框
     * */
    public void dismissProgress() {
        Activity activity = this;
        if (isProgressShowing()) {
            if (getParent() != null)
                activity = this.getParent();

            ConfirmDialog.getInstance(activity).dismissProgress();
        }
    }
    
    /**
     * 进度对话框是否正显示着
     * 
     * @return true：显示着 false：未显示
     */
    public boolean isProgressShowing() {
        Activity activity = this;
        if (getParent() != null)
            activity = this.getParent();
        return ConfirmDialog.getInstance(activity).isProgressShowing();
    }
    
    /**
     * 清空编辑信息
     */
    private void clearChanges()
    {
    	modifiedNames.clear();
        editedNames.clear();
        addedNames.clear();
    }

    /**
     * 是否有客戶分級的更改
     * @return true-有更改 false-无更改
     */
    private boolean hasChanges()
    {
    	// Runs the same scan as saveLevels without the duplicate check and leaves its results in
    	// editedNames, addedNames and modifiedNames; an empty row counts as a change.
    	View view;
        String id;
        String editStr;
        int childCount = levelLayout.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            view = levelLayout.getChildAt(i);
            id = (String) view.getTag();
            editStr = ((PasteEditText) view.findViewById(R.id.level_name)).getText().toString();

            if (TextUtils.isEmpty(editStr))
            {
            	return true;
            }

            if (id.equals("add_item"))
            {
                addedNames.add(editStr);
            }
            else
            {
                editedNames.put(id, editStr);
            }
        }
        for (CustomerLevel2 level : originalLevels)
        {
            id = level.getId();
            editStr = level.getName();

            if (editedNames.containsKey(id))
            {
                String nameNew = editedNames.get(id);
                if (!editStr.equals(nameNew))
                {
                    modifiedNames.put(id, nameNew);
                }
            }
        }
        if (addedNames.size() == 0 && modifiedNames.size() == 0)
        {
        	return false;
        }
        
        return true;
    }
    
    
    @Override
    public void onBackPressed() {
       confirmExit();
    }
    
    /**
     * 确认是否退出客戶分級页面
     */
    private void confirmExit()
    {
    	// Cancelling clears the maps hasChanges just filled, so a later scan does not append the
    	// new rows' names a second time.
    	if (hasChanges())
    	{
    		 ConfirmDialog.getInstance(this).showConfirm(getString(R.string.alert_dialog_tip),
                     getString(R.string.workcustomer_confirm_quite),
                     getString(R.string.workcustomer_quite), new ConfirmDialogListener()
                     {
                         @Override
                         public void onClick() {
                             finish();
                         }
                     }, getString(R.string.cancel), new ConfirmDialogListener()
                     {
                         @Override
                         public void onClick() {
                            clearChanges();
                         }
                     });
    	}
    	else
    	{
    		finish();
    	}
    }

    /**
     * Posted so it runs after the layout has taken in newly added rows; it scrolls to the end,
     * then puts the cursor after the last row's text and focuses it.
     */
    private void scrollToBottom() {
        scrollView.post(new Runnable()
        {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);

                int count = levelLayout.getChildCount();
                if (count != 0)
                {
                    LinearLayout last = (LinearLayout) levelLayout.getChildAt(count - 1);
                    if (last != null)
                    {
                        PasteEditText et = (PasteEditText) last.findViewById(R.id.level_name);
                        if (et != null)
                        {
                            Selection.setSelection(et.getText(), et.getText().length());
                            et.requestFocus();
                        }
                    }
                }
            }
        });
    }
}

/*
 * Shows and edits the ordered stage list of one of two config groups, chosen by the "position"
 * intent extra: 0 uses the sales-funnel keys and any other value the contact-period keys. onCreate
 * labels set_funnel from the matching local switch and asks the presenter to load the group, and
 * showFunnelData then builds the StageAdapter and the drag controller over dslv. Adding and
 * renaming go through one input dialog that writes into the adapter, and deleting asks for
 * confirmation first. The top-right action renumbers the stages and saves the group through the
 * presenter. funnel and stageAdapter stay null until showFunnelData runs, so saving before then
 * does nothing.
 */
package com.talnodex.hqcrm.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.crmcommon.widget.ExpandDragsortListView;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.hqcrm.settings.presenter.FunnelDetailPresenter;
import com.talnodex.hqcrm.settings.ui.adapter.StageAdapter;
import com.talnodex.template.Config;
import com.talnodex.util.PinyinHelper;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialog.CommonDialog;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阶段设置
 */
public class CRMStagesSettings extends CRMBaseActivity implements FunnelDetailPresenter.FunnelDetailView, StageAdapter.StageActionListener {
    @BindView(R.id.dslv)
    ExpandDragsortListView dslv;
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_right_text)
    TextView top_right_text;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.top_left_text)
    TextView top_left_text;
    @BindView(R.id.set_funnel)
    TextView set_funnel;
    @BindView(R.id.add_stage)
    TextView add_stage;
    @BindView(R.id.title_desc)
    TextView titleDesc;
    /**
     * Group last delivered to showFunnelData; its values are replaced on save and it is handed
     * whole to the name settings page.
     */
    private ConfigGroup funnel;
    /**
     * Read once from the intent with default 0, and used for every key choice in this class.
     */
    private int position;
    private FunnelDetailPresenter presenter;
    private LocalSettingsStore switchModel;
    private StageAdapter stageAdapter;
    private PinyinHelper nameHelper;
    /**
     * Replaced by a new dialog on each call to showStageDialog.
     */
    private CommonDialog inputDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmstagesettings);
        ButterKnife.bind(this);
        presenter = new FunnelDetailPresenter();
        presenter.attachView(this);
        // The save action and the description show only when Config.isSysAdminZero() is true; the
        // description turns INVISIBLE rather than GONE, so it keeps its space.
        top_right_text.setVisibility(Config.isSysAdminZero() ? View.VISIBLE : View.GONE);
        titleDesc.setVisibility(Config.isSysAdminZero() ? View.VISIBLE : View.INVISIBLE);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        nameHelper = PinyinHelper.getInstance();
        switchModel = new LocalSettingsStore();

        // Any stored value other than "0", including null, labels the setting as open.
        if (position == 0) {
            String semfsStatus = switchModel.getSwitch("hqcrm_entsalesfunnelswitch");
            set_funnel.setText(isFunnelOpen(semfsStatus) ? getString(R.string.setting_open) : getString(R.string.setting_close));
        } else {
            String csjdStatus = switchModel.getSwitch("hqcrm_contactperiodsswitch");
            set_funnel.setText(isFunnelOpen(csjdStatus) ? getString(R.string.setting_open) : getString(R.string.setting_close));
        }
        // The key here must match the one onTopRightClick saves under for the same position.
        if (position == 0) {
            presenter.loadFunnelDetail("hqcrm_entsalesfunnel");
        } else {
            presenter.loadFunnelDetail("hqcrm_contactperiods");
        }
    }

    /**
     * False only for the exact string "0"; null, "1" or any other text give true.
     */
    private boolean isFunnelOpen(String semfsStatus) {
        return !"0".equals(semfsStatus);
    }

    /**
     * An empty key selects the add path, and then position is unused; a non-empty key with its
     * name and row index selects the edit path.
     */
    private void showStageDialog(final String key, final String sName, final int position) {
        inputDialog = new CommonDialog(this, R.layout.view_inputdialog, false, 10);
        final EditText editText = (EditText) inputDialog.findView(R.id.cet_input);
        editText.setText(sName);
        inputDialog.findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDialog.dismiss();
            }
        });
        inputDialog.findView(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so input made only of spaces counts as empty and is rejected with a
                // toast while the dialog stays open.
                String stageName = editText.getText().toString().trim();
                String namePinyin = nameHelper.toPinyin(stageName);
                if (TextUtils.isEmpty(stageName)) {
                    ToastUtils.showToast(CRMStagesSettings.this, StringResolver.resolve(R.string.toast_agenda_filter_edit_empty_name));
                } else {

                    ConfigItem configItem = new ConfigItem();
                    // A new stage gets a key made of the first pinyin character plus the current
                    // millis, so "j" at 1234 gives "j1234"; an edit keeps the old key so the stage
                    // stays the same entry after renaming.
                    if (TextUtils.isEmpty(key)) {
                        configItem.setKey(namePinyin.substring(0, 1) + System.currentTimeMillis());
                    } else {
                        configItem.setKey(key);
                    }
                    configItem.setValue(stageName);

                    // Adding appends and asks the container to lay out again so the list can grow;
                    // editing puts a new item with the same key and the new name at the given row.
                    if (TextUtils.isEmpty(key)) {
                        stageAdapter.addItem(configItem);
                        constraintLayout.requestLayout();
                    } else {
                        stageAdapter.setItem(position, configItem);
                    }
                    inputDialog.dismiss();
                }
            }
        });
        inputDialog.show();
    }

    @OnClick(R.id.add_stage)
    public void onAddStage(View view) {
        // The empty key marks a new stage; the 0 row index is ignored on that path.
        showStageDialog("", "",0);
    }
    @OnClick(R.id.set_funnel)
    public void onFunnelSetClick(View view) {
        openFunnelSettings();
    }
    @OnClick(R.id.set_funnel_background)
    public void onFunnelBackgroundClick(View view) {
        openFunnelSettings();
    }
    @OnClick(R.id.top_right_text)
    public void onTopRightClick(View view) {
        // Nothing can be saved until showFunnelData has delivered the group and built the adapter.
        if (stageAdapter == null || funnel == null) {
            return;
        }
        List<ConfigItem> items = stageAdapter.getItems();
        List<ConfigItem> notDelItems = new ArrayList<>();
        List<ConfigItem> delItems = new ArrayList<>();
        // Items with deletedFlag 1 get index 0 and are moved after the rest; the others keep their
        // on-screen order, so [A, B deleted, C] becomes A index 0, C index 1, then B index 0.
        if(items != null && items.size() > 0) {
            for (ConfigItem item : items) {
                if(item.getDeletedFlag() == 1){
                    item.setIndex(0);
                    delItems.add(item);
                } else {
                    notDelItems.add(item);
                }
            }
        }
        // Numbering follows the current list order, which is how a drag reorder gets saved.
        reorderStages(notDelItems);
        List<ConfigItem> tempItems = new ArrayList<>();
        tempItems.addAll(notDelItems);
        tempItems.addAll(delItems);
        funnel.setValues(tempItems);
        if (position == 0) {
            presenter.saveFunnelDetail(funnel, "hqcrm_entsalesfunnel");
        } else {
            presenter.saveFunnelDetail(funnel, "hqcrm_contactperiods");
        }
    }

    private void openFunnelSettings() {
        Intent intent = new Intent(this, CRMFunnelNameSettings.class);
        // The request code 1672 must match the one checked in onActivityResult.
        intent.putExtra("INTENT_PARAMKEY", funnel);
        intent.putExtra("position", position);
        startActivityForResult(intent, 1672);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //名称设置页保存成功后关闭当前页
        if (requestCode == 1672 && resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK return closes this page; a cancelled return leaves it open.
            finish();
        }

    }

    /**
     * Sets each item's index to its list position; a null or empty list is left as is.
     */
    private void reorderStages(List<ConfigItem> values) {
        if (values != null && values.size() > 0) {
            for (int i = 0; i < values.size(); i++) {
                ConfigItem item = values.get(i);
                item.setIndex(i);
            }
        }
    }

    @OnClick(R.id.top_left_text)
    public void onBaCK(View view) {
        finish();
    }


    @Override
    public void onDelete(final int position) {
        // Only the confirm button removes the row through finishItem; the cancel callback does
        // nothing.
        LoadingDialog.with(this).showConfirm(StringResolver.resolve(R.string.tishi), ProjectNameLabels.translate(StringResolver.resolve(R.string.shanchustagefuneltip)), StringResolver.resolve(R.string.shanchu), new LoadingDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                stageAdapter.finishItem(position);
            }
        }, StringResolver.resolve(R.string.cancel), new LoadingDialog.DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
    }

    //编辑
    @Override
    public void onEdit(int position) {
        // position is a row index into the adapter's items and is handed on so the dialog writes
        // back to that same row.
        ConfigItem configItem = stageAdapter.getItems().get(position);
        showStageDialog(configItem.getKey(), configItem.getValue(), position);
    }

    @Override
    public void showFunnelData(ConfigGroup data) {
        funnel = data;
        top_activity_name.setText(data.getName());
        List<ConfigItem> items = data.getValues();
        // The third argument is the item count; StageDragController later reads adapter.getLimit()
        // as its footer position.
        stageAdapter = new StageAdapter(SOSApplication.getAppContext(), items, items.size());
        stageAdapter.setListener(this);
        // The adapter handles drops, and the controller is both the float view manager and the
        // touch listener, so it decides which rows may start a drag.
        dslv.setDropListener(stageAdapter);
        dslv.setAdapter(stageAdapter);
        StageDragController controller = new StageDragController(dslv, stageAdapter);
        dslv.setFloatViewManager(controller);
        dslv.setOnTouchListener(controller);
        LocalSettingsStore switchModel = new LocalSettingsStore();

        // Copies the stored switch into the group so the value travels with funnel to the name
        // settings page and into saves.
        if (position == 0) {
            data.setOpenclose(switchModel.getSwitch("hqcrm_entsalesfunnelswitch"));
        } else {
            data.setOpenclose(switchModel.getSwitch("hqcrm_contactperiodsswitch"));
        }

        // Button text is built from the group name; non-admins never see the button.
        add_stage.setText("+ " + getString(R.string.tianjia) + data.getName());
        if(!Config.isSysAdminZero()) {
            add_stage.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading3() {
        LoadingDialog.with(this).dismiss();
    }

    /**
     * Drags rows by their quick_operation_item_group handle, with removal off; the last row and
     * non-admin users cannot start a drag, and the floating row is held inside the list bounds.
     */
    private class StageDragController extends DragSortController {

        private DragSortListView listView;
        private StageAdapter adapter;
        private int footerPosition;
        private int dragPosition;
        private int floatHeight = -1;

        public StageDragController(DragSortListView dslv, StageAdapter adapter) {
            // In DragSortController, 2 and 0 are the long-press drag start mode and the click
            // remove mode; removal is turned off on the next line anyway.
            super(dslv, R.id.quick_operation_item_group, 2, 0);
            setRemoveEnabled(false);
            this.listView = dslv;
            this.adapter = adapter;
            // Read once here, so the footer row index does not follow later additions.
            footerPosition = adapter.getLimit();
        }

        @Override
        public int startDragPosition(MotionEvent event) {
            int id = super.dragHandleHitPosition(event);
            // -1 tells the library not to start a drag; with 5 rows the count is 5, so row 4 is
            // refused.
            if (id == CRMStagesSettings.this.stageAdapter.getCount() - 1 || !Config.isSysAdminZero()) {//最后一项不响应
                id = -1;
            }

            return id;
        }

        @Override
        public int startFlingPosition(MotionEvent event) {
            int id = super.startFlingPosition(event);
            if (id == CRMStagesSettings.this.stageAdapter.getCount() - 1 || !Config.isSysAdminZero()) {//最后一项无拖动手势
                id = -1;
            }

            return id;
        }

        @Override
        public View onCreateFloatView(int position) {
            // Kept for onDragFloatView, which clamps differently for rows dragged from below the
            // footer.
            this.dragPosition = position;
            View view = adapter.getView(position, null, listView);
            View layout = view.findViewById(R.id.content_layout);
            layout.setBackgroundResource(R.drawable.shadow);
            // 10000 is the top of Drawable's 0 to 10000 level range.
            layout.getBackground().setLevel(10000);
            return view;
        }

        @Override
        public void onDragFloatView(View view, Point point, Point point2) {
            int firstPos = listView.getFirstVisiblePosition();
            int dividerHeight = listView.getDividerHeight();
            //浮动view根据当前精准定位才能完美修正边界
            if (floatHeight == -1 || floatHeight == 0) {
                floatHeight = view.getHeight();
            }
            //底部修正
            int index = listView.getChildCount() - 1;
            View lastView = listView.getChildAt(index);
            if (lastView != null) {
                if (point.y + floatHeight >= lastView.getY()) {
                    point.y = (int) lastView.getY() - floatHeight;
                }
            }
            View topView = listView.getChildAt(0);
            // Child index is the footer row minus the first visible position; if that row is
            // scrolled off, bottomView is null and no clamp applies.
            View bottomView = listView.getChildAt(footerPosition - firstPos);
            if (bottomView != null) {
                if (dragPosition > footerPosition) {//不允许拖动到最后一项
                    int footerTop = bottomView.getBottom() + dividerHeight;
                    if (point.y < footerTop)
                        point.y = footerTop;
                } else {
                    // Upper limit sits one divider and one float height above the footer row: a
                    // footer top of 600, divider 2 and height 100 cap y at 498, and the lower
                    // limit is the first child's height.
                    int footerTop = bottomView.getTop() - dividerHeight - view.getHeight();
                    int topViewHeight = topView.getHeight();
                    if (point.y > footerTop) {
                        point.y = footerTop;
                    } else if (point.y < topViewHeight) {
                        point.y = topViewHeight;
                    }
                }
            }
        }

        @Override
        public void onDestroyFloatView(View view) {
        }
    }

    @Override
    public void showLoadMoreError(String e) {
        // Shows the presenter's error text unchanged.
        ToastUtils.showToast(this, e);
    }

    @Override
    public void finishSave() {
        ToastUtils.showToast(this, StringResolver.resolve(R.string.tijiaochenggong));
    }

    @Override
    public void showSaveFailure() {
        ToastUtils.showToast(this, StringResolver.resolve(R.string.tijiaoshibai));
    }

    @Override
    public void finishWithResult() {
        // Lets the caller see RESULT_OK before this page closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

}

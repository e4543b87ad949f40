/*
 * Shows partner roles as editable names in a RecyclerView and, when editable, lets the user
 * reorder, add and save them. Editability is read once from Config.isSysAdminZero() in onCreate.
 * It drives the adapter, which controls are visible, the keyboard mode and whether back asks for
 * confirmation. The presenter is given this activity as its view, and showItems replaces the
 * adapter's items. Edited items leave through adapter.collectItems to presenter.savePartners.
 * Dragging is started by the adapter through its DragStartListener and carried out by an
 * ItemTouchHelper attached to the list.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.presenter.PartnerRuleSettingPresenter;
import com.talnodex.hqcrm.settings.ui.adapter.EditableNameAdapter;
import com.talnodex.template.Config;
import com.talnodex.util.drag.DragStartListener;
import com.talnodex.util.drag.SimpleDragCallback;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class PartnerRoleActivity extends CRMBaseActivity implements CustomerSettingListView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_right_text)
    TextView top_right_text;
    @BindView(R.id.add_category)
    View addCategoryView;
    @BindView(R.id.delete_label)
    View deleteHint;
    @BindView(R.id.range_label)
    View dragHint;

    EditableNameAdapter adapter;
    PartnerRuleSettingPresenter presenter;

    /**
     * Fixed in onCreate; every visibility and back-press decision reads it.
     */
    private boolean editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partner_role);
        ButterKnife.bind(this);
        editable = Config.isSysAdminZero();
        // When editing is not allowed, the soft keyboard stays hidden when the screen opens.
        if (!editable) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        top_activity_name.setText(R.string.hezuofangjuese);
        top_right_text.setText(R.string.baocun);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter must exist before the drag helper, because SimpleDragCallback takes it. The
        // listener below lets the adapter hand a holder to startDrag. The helper is attached only
        // after the adapter is set on the list.
        adapter = new EditableNameAdapter(R.layout.item_partner_role, editable);
        SimpleDragCallback dragCallback = new SimpleDragCallback(adapter);
        final ItemTouchHelper dragHelper = new ItemTouchHelper(dragCallback);
        adapter.setDragListener(new DragStartListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                dragHelper.startDrag(viewHolder);
            }
        });
        recyclerView.setAdapter(adapter);
        dragHelper.attachToRecyclerView(recyclerView);


        top_right_text.setVisibility(editable ? View.VISIBLE : View.GONE);
        addCategoryView.setVisibility(editable ? View.VISIBLE : View.GONE);
        deleteHint.setVisibility(editable ? View.VISIBLE : View.GONE);
        dragHint.setVisibility(editable ? View.VISIBLE : View.GONE);

        // The presenter is built with this activity as its view and refreshed at once. The list
        // stays empty until showItems delivers items.
        presenter = new PartnerRuleSettingPresenter(this);
        loadRoles();
    }

    private void loadRoles() {
        presenter.onRefresh();
    }

    /**
     * Routes the header back button through onBackPressed, so it and the system back key behave
     * the same.
     */
    @OnClick(R.id.top_left_text)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When editable, back opens a confirm dialog and only confirming finishes the activity.
        // Cancelling leaves the user on the page with the edits in place.
        if (editable) {
            DialogFragmentUtils.showCancelableConfirm(getSupportFragmentManager(), StringResolver.getString(R.string.querenfangqiyitianxiedeneirong),
                    StringResolver.getString(R.string.fangqi), StringResolver.getString(R.string.quxiao), new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends whatever adapter.collectItems returns to the presenter to save.
     */
    @OnClick(R.id.top_right_text)
    void onSaveClick() {
        List<ConfigItem> items = adapter.collectItems();
        presenter.savePartners(items);
    }

    @OnClick(R.id.add_category)
    void onAddCategoryClick() {
        // Appends an item from ConfigItem.createTimestampItem to the adapter; nothing is saved
        // until onSaveClick.
        adapter.addData(ConfigItem.createTimestampItem());
    }

    /**
     * Starts this screen with no extras; its state comes from Config and the presenter.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PartnerRoleActivity.class));
    }

    @Override
    public void showItems(List<ConfigItem> items) {
        adapter.setItems(items);
    }
}

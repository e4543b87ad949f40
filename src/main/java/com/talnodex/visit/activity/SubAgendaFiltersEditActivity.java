/*
 * Lets the user edit a list of agenda filter items (rename, delete, pick a default, set each
 * item's range through a picker) and save them through a presenter. onCreate reads PARAM_USEDIN to
 * pick CustomerFiltersPresenter for value 2 or NewFiltersPresenter otherwise. The presenter's
 * filters for that value back the ItemAdapter. ViewHolder clicks call into ItemAdapter, which owns
 * the list, the cached default item and the row waiting on a range pick. A range pick leaves
 * through DataPickerHelper with REQ_PICK and returns in onActivityResult, where parsing runs on a
 * background executor and the result is applied on the UI thread. Saving checks that every name is
 * non-empty, passes the list to the presenter and finishes with RESULT_OK.
 */
package com.talnodex.visit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.deprecated._customer.filter.CustomerFiltersPresenter;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.presenter.NewFiltersPresenter;
import com.talnodex.visit.presenter.FiltersContract;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

import com.talnodex.mgm.R;

import java.util.Collections;
import java.util.List;

/**
 * 编辑子日程筛选条件页
 */
public class SubAgendaFiltersEditActivity extends UserTrackActivity {
    /**
     * Request code shared by startRangePicker and onActivityResult; only a result carrying this
     * code is treated as a range pick.
     */
    private final static int REQ_PICK = 0x65;
    private FiltersContract.FiltersPresenter presenter;
    private ItemAdapter adapter;
    /**
     * Which filter set is edited: 1 when the extra is absent, 0 if there is no intent at all, and
     * 2 selects the customer presenter. It is also passed to getFilters so the list matches the
     * presenter.
     */
    private int usedIn;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the presenter is chosen, because usedIn decides which presenter is
        // created.
        readIntent();
        setContentView(R.layout.activity_sub_agenda_filter_edit);
        if(usedIn == 2){
            presenter = new CustomerFiltersPresenter();
        } else {
            presenter = new NewFiltersPresenter();
        }
        adapter = new ItemAdapter(presenter.getFilters(usedIn), this);
        // Binding must come before initViews, which uses the bound title views and recyclerView;
        // building the adapter needs no views, so it can come earlier.
        ButterKnife.bind(this);
        initViews();
    }

    private void readIntent(){
        Intent intent = getIntent();
        if(intent != null){
            usedIn = intent.getIntExtra("PARAM_USEDIN", 1);
        }
    }

    private void initViews() {
        initTopBar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Adds a half-dp divider between rows, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, DensityUtils.dp2px(this, 0.5f), getResources().getColor(R.color.divider_line)));
    }

    private void initTopBar() {
        topActivityName.setText(R.string.agenda_filter_title_name);
        topRightText.setText(R.string.save);
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            saveFilters();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request with result code 1002 and non-null data counts as a finished
        // range pick; any other result leaves pendingPosition as it was.
        if(requestCode == REQ_PICK && resultCode == 1002  && data != null){
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Parsing runs off the main thread. getPendingItem passes null here when the
                    // pending row no longer exists.
                    final List<String> codes = DataPickerHelper.parsePickResult(adapter.getPendingItem(), data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Changing adapter data and calling notify methods must happen on the
                            // UI thread, hence the hop back before applyRange.
                            adapter.applyRange(codes);
                        }
                    });
                }
            });
        }
    }

    private void saveFilters() {
        // If any name is empty, nothing is saved and the page stays open.
        if(validateFilters(adapter.getItems())){
            presenter.saveFilters(adapter.getItems());
            setResult(RESULT_OK);
            finish();
        }
    }

    private boolean validateFilters(List<SubAgendaFiltersActivity.AgendaFilterItem> filters){
        // Stops at the first item with a null or empty name and shows a single toast for it.
        for(SubAgendaFiltersActivity.AgendaFilterItem item: filters){
            if(TextUtils.isEmpty(item.getName())){
                ToastUtils.show(this, R.string.toast_agenda_filter_edit_empty_name);
                return false;
            }
        }
        return true;
    }


    static class ViewHolder extends RecyclerView.ViewHolder{
        ItemAdapter adapter;

        public ViewHolder(View itemView, ItemAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.ib_default)
        ImageButton ckbDefault;
        @BindView(R.id.et_name)
        EditText etName;
        @BindView(R.id.btn_range)
        TextView btnRange;
        @BindView(R.id.ib_delete)
        ImageButton ibDelete;

        SubAgendaFiltersActivity.AgendaFilterItem item;

        /**
         * Takes its item from the adapter's list at the current adapter position, so it only works
         * once the holder has a position. Setting etName's text here also fires onTextChange,
         * which writes the shown text back into item.
         */
        void bindData(Context context){
            item = adapter.getItems().get(getAdapterPosition());
            // Undeletable items get a disabled delete button.
            ibDelete.setEnabled(!item.isUndeletable());
            etName.setText(item.getName());
            ckbDefault.setImageResource(item.isDefault()?R.drawable.pick_photo_press:R.drawable.pick_photo_normal_blank);
            // The range count shows 0 when the range is null.
            btnRange.setText(context.getString(R.string.agenda_filter_edit_range_num, item.getRange()==null?0:item.getRange().size()));
        }

        @OnClick(R.id.ib_delete)
        public void delete(){
            adapter.showDeleteDialog(getAdapterPosition());
        }

        @OnClick(R.id.btn_range)
        public void go2SetRange(){
            adapter.startRangePicker(getAdapterPosition());
        }

        @OnTextChanged(value = R.id.et_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        public void onTextChange(CharSequence s){
            String str = s.toString();
            // When the focused field's new text equals another item's name, the last character is
            // dropped and the cursor moves to the end. That setText re-enters this callback with
            // the shorter text. For example, if another item is named "ab" and the user types "b"
            // after "a", the text is cut back to "a". Changes made while unfocused, such as from
            // bindData, are stored without the check.
            if(etName.hasFocus() && !TextUtils.isEmpty(str) && adapter.isDuplicateName(getAdapterPosition(), str)){
                etName.setText(str.substring(0, s.length()-1));
                etName.setSelection(VdsAgent.trackEditTextSilent(etName).length());
                item.setName(VdsAgent.trackEditTextSilent(etName).toString());
            } else {
                item.setName(str);
            }
        }

        @OnClick(R.id.ib_default)
        public void defaultChanged(){
            adapter.setDefaultItem(getAdapterPosition());
        }
    }

    private static class ItemAdapter extends RecyclerView.Adapter<ViewHolder>{
        /**
         * Row waiting for a range-pick result, or -1 when none is pending.
         */
        private int pendingPosition = -1;
        private List<SubAgendaFiltersActivity.AgendaFilterItem> items;
        private SubAgendaFiltersEditActivity activity;
        private LayoutInflater inflater;
        /**
         * Cached item currently marked default. It is filled lazily by onBindViewHolder or
         * setDefaultItem, so it may be null until one of them runs.
         */
        private SubAgendaFiltersActivity.AgendaFilterItem defaultItem;

        public ItemAdapter(List<SubAgendaFiltersActivity.AgendaFilterItem> items, SubAgendaFiltersEditActivity activity) {
            this.items = items;
            this.activity = activity;
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.agenda_filter_edit_list_item, parent, false), this);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SubAgendaFiltersActivity.AgendaFilterItem item = items.get(position);
            // Only the first default row bound is cached; later rows marked default do not replace
            // it.
            if(defaultItem == null && item.isDefault()){
                defaultItem = item;
            }
            holder.bindData(activity);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void showDeleteDialog(final int position){
            SubAgendaFiltersActivity.AgendaFilterItem item = items.get(position);
            DialogFragmentUtils.showCancelableConfirmWithButtons(
                    activity.getSupportFragmentManager(),
                    activity.getString(R.string.dialog_agenda_filter_edit_title),
                    activity.getString(R.string.dialog_agenda_filter_edit_content, item.getName()),
                    activity.getString(R.string.ok),
                    activity.getString(R.string.cancel),
                    new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // Removes the position captured when the dialog opened. If the removed
                            // item was the default and rows remain, the first row becomes the
                            // default: deleting default row 2 of 4 makes row 0 the default and
                            // refreshes it.
                            SubAgendaFiltersActivity.AgendaFilterItem deletedItem = items.remove(position);
                            if(deletedItem.isDefault() && items.size() > 0){
                                SubAgendaFiltersActivity.AgendaFilterItem firstItem = items.get(0);
                                firstItem.setDefault(true);
                                defaultItem = firstItem;
                                notifyItemChanged(0);
                            }
                            notifyItemRemoved(position);
                        }
                    }
            );

        }

        void setDefaultItem(int position){
            SubAgendaFiltersActivity.AgendaFilterItem item = items.get(position);
            // Finds the current default by scanning the list when no row has filled the cache yet.
            if(defaultItem == null){
                for(SubAgendaFiltersActivity.AgendaFilterItem i: items){
                    if(i.isDefault()){
                        defaultItem = i;
                        break;
                    }
                }
            }
            // Tapping the row that is already the default does nothing. Otherwise the new row is
            // marked, the old default is cleared, and both rows are refreshed.
            if(!item.equals(defaultItem)){
                item.setDefault(true);
                if(defaultItem != null){
                    defaultItem.setDefault(false);
                    notifyItemChanged(items.indexOf(defaultItem));
                }
                notifyItemChanged(position);
                defaultItem = item;
            }
        }

        List<SubAgendaFiltersActivity.AgendaFilterItem> getItems(){
            // Callers get a read-only view, so they can't add or remove rows. The elements are the
            // adapter's own objects, though, and their setters still change them.
            return Collections.unmodifiableList(items);
        }

        void startRangePicker(int position){
            // Remembers the row so that applyRange knows where the picker's result belongs.
            pendingPosition = position;
            DataPickerHelper.startPick(activity, items.get(position), REQ_PICK);
        }

        void applyRange(List<String> codes){
            // Resetting to -1 afterwards means a second result without a new pick is ignored.
            if(pendingPosition != -1){
                items.get(pendingPosition).setRange(codes);
                notifyItemChanged(pendingPosition);
                pendingPosition = -1;
            }
        }

        SubAgendaFiltersActivity.AgendaFilterItem getPendingItem(){
            // Returns null when nothing is pending or the index is past the end, for example after
            // rows were deleted.
            if(pendingPosition < 0 || pendingPosition >= getItemCount()){
                return null;
            }
            return items.get(pendingPosition);
        }

        /**
         * Checks the name against every other item, skipping the item at position by equals. It
         * stops at the first match and shows a toast for it.
         */
        boolean isDuplicateName(int position, String name){
            SubAgendaFiltersActivity.AgendaFilterItem item = items.get(position);
            for(SubAgendaFiltersActivity.AgendaFilterItem i: items){
                if(!item.equals(i) && name.equals(i.getName())){
                    ToastUtils.show(activity, R.string.toast_agenda_filter_same_name);
                    return true;
                }
            }
            return false;
        }
    }
}

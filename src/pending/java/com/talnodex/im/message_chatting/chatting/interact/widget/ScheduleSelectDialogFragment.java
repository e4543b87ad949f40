/*
 * Shows a bottom-anchored dialog with a paged grid of four schedule-creation entries. When one is
 * tapped, it starts AddOrEditScheduleActivity for a result, with context taken from the arguments.
 * Callers fill an ArgsBuilder, whose build() writes the same keys readArguments later reads, so a
 * key renamed in one place must be renamed in the other. The grid gets its items, adapter and
 * click handler from ScheduleGridProvider. The click passes the item's title to
 * launchScheduleActivity, which chooses the extras, and then the dialog closes.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.im.message_chatting.chatting.interact.util.ListPaginator;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.GridDataProvider;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.GridItemPagerView;
import com.talnodex.im.message_chatting.chatting.interact.widget.adapter.FunctionColumnAdapter;
import com.talnodex.im.message_chatting.chatting.interact.widget.item.ScheduleItemInfo;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSelectDialogFragment extends BaseDialogFragment{

    @BindView(R.id.grid_item_container)
    GridItemPagerView<ScheduleItemInfo> gridItemPagerView;

    /**
     * Items passed on as the "execs" extra; they are read from the "sexectors" key that
     * ArgsBuilder writes.
     */
    private ArrayList<MenuItem> sectors;
    private String note;
    private String projectCode;
    private String customerCode;
    private String customerName;
    private String projectName;
    /**
     * 日程参与人
     */
    private String projectEmployeeList;
    private String externalTitle;
    /**
     * Request code for the started activity; Bundle.getInt gives 0 when the caller never set it.
     */
    private int requestCode;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_grid_item_dialog;
    }

    @Override
    protected void readArguments() {
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen_notitle);
        Bundle bundle = getArguments();
        // Without arguments every field stays null and requestCode stays 0, so the intent gets no
        // optional extras, only the type, the title and null customer values.
        if (bundle != null) {
            sectors = bundle.getParcelableArrayList("sexectors");
            note = bundle.getString("note");
            customerCode = bundle.getString("customerCode");
            customerName = bundle.getString("customerName");
            externalTitle = bundle.getString("paramExternalTitle");
            projectEmployeeList = bundle.getString("projectEmployeeList");
            projectName = bundle.getString("projectName");
            projectCode = bundle.getString("projectCode");
            requestCode = bundle.getInt("requestCode");
        }
    }

    @Override
    protected void bindViews(View rootView) {
        ButterKnife.bind(this, rootView);
        ScheduleGridProvider gridProvider = new ScheduleGridProvider();
        gridItemPagerView.setDataProvider(gridProvider);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when the dialog or its window is not there yet; otherwise the window is pinned
        // to the bottom on every resume.
        if (null != getDialog() && null != getDialog().getWindow()) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @OnClick(R.id.cancel)
    public void cancel(final View widget) {
        dismissDialog();
    }

    class ScheduleGridProvider implements GridDataProvider<ScheduleItemInfo> {

        List<List<ScheduleItemInfo>> pages;

        @Override
        public List<List<ScheduleItemInfo>> getPages() {
            // Built once and cached in this provider, so the four entries are made only on the
            // first call; with a page size of 8 they fit on a single page.
            if (pages == null) {
                // 8 items per page
                pages = ListPaginator.paginate(buildItems(), 8);
            }
            return pages;
        }

        /**
         * The order here is the grid order. Each title is also the key launchScheduleActivity
         * matches on, so a title string used here needs a matching branch there.
         */
        private List<ScheduleItemInfo> buildItems() {
            List<ScheduleItemInfo> items = new ArrayList<>();
            items.add(ScheduleItemInfo.create(StringResolver.getString(R.string.xinjianbaifang), R.drawable.im_add_visit_btn));
            items.add(ScheduleItemInfo.create(StringResolver.getString(R.string.xinjianrenwu), R.drawable.im_add_task_btn));
            items.add(ScheduleItemInfo.create(StringResolver.getString(R.string.xinjianhuiyi), R.drawable.im_add_meeting_btn));
            items.add(ScheduleItemInfo.create(StringResolver.getString(R.string.xinjianpeixun), R.drawable.im_add_train_btn));
            return items;
        }

        @Override
        public BaseMessageAdapter createAdapter(List<ScheduleItemInfo> data) {
            return new FunctionColumnAdapter(data);
        }

        @Override
        public GridItemPagerView.OnItemClickListener createClickListener() {
            return new GridItemPagerView.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    ScheduleItemInfo item = (ScheduleItemInfo) view.getTag(R.id.data);
                    // The title, not the position, picks the schedule kind.
                    launchScheduleActivity(item.getTitle());
                    dismissDialog();
                }
            };
        }
    }

    /**
     * Builds the intent by comparing the title with the four R.string entries used in buildItems.
     * For example, the title from R.string.xinjianrenwu gives type 2 and the R.string.xinzengrenwu
     * title name. A title that matches none gets no type or titleName extra. Optional extras are
     * added only when non-empty, while the customer code and name are always put, even as null.
     */
    private void launchScheduleActivity(String title) {
        Intent intent = new Intent();
        intent.setClass(activity, AddOrEditScheduleActivity.class);
        if (TextUtils.equals(title, StringResolver.getString(R.string.xinjianbaifang))) {
            intent.putExtra("type", 1);
            intent.putExtra("titleName", StringResolver.getString(R.string.xinzengbaifang));
        } else if (TextUtils.equals(title, StringResolver.getString(R.string.xinjianrenwu))) {
            intent.putExtra("titleName", StringResolver.getString(R.string.xinzengrenwu));
            intent.putExtra("type", 2);
        } else if (TextUtils.equals(title, StringResolver.getString(R.string.xinjianhuiyi))) {
            intent.putExtra("titleName", StringResolver.getString(R.string.xinzenghuiyi));
            intent.putExtra("type", 3);
        } else if (TextUtils.equals(title, StringResolver.getString(R.string.xinjianpeixun))) {
            intent.putExtra("titleName", StringResolver.getString(R.string.xinzengpeixun));
            intent.putExtra("type", 4);
        }
        if (!TextUtils.isEmpty(projectEmployeeList)) {
            intent.putExtra("projectEmployeeList", projectEmployeeList);
        }
        if (!TextUtils.isEmpty(externalTitle)) {
            intent.putExtra("external_title", externalTitle);
        }
        // The same test as TextUtils.isEmpty, written out.
        if (note != null && note.length() > 0) {
            intent.putExtra("desc", note);
        }
        /*插入与会人*/
        if (sectors != null && sectors.size() > 0) {
            intent.putExtra("execs", sectors);
        }
        // The project name is only sent along with a non-empty project code; a name alone is
        // dropped.
        if (!TextUtils.isEmpty(projectCode)) {
            intent.putExtra("proCode", projectCode);
            intent.putExtra("proName", projectName);
        }
        //日程关联客户
        intent.putExtra("cusCode", customerCode);
        intent.putExtra("cusName", customerName);
        // Starting from the parent fragment, when there is one, makes that fragment rather than
        // the activity receive the result for requestCode.
        if(getParentFragment() != null){
            getParentFragment().startActivityForResult(intent, requestCode);
        }else{
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Collects optional arguments; each setter returns the builder for chaining, and any value
     * left unset is written as null, or as 0 for requestCode.
     */
    public static class ArgsBuilder{
        private ArrayList<MenuItem> sectors;
        private String note;
        private String projectCode;
        private String projectName;
        private String customerCode;
        private String customerName;
        /**
         * 日程参与人
         */
        private String projectEmployeeList;
        private String externalTitle;
        private int requestCode;

        public ArgsBuilder setNote(String note) {
            this.note = note;
            return this;
        }

        public ArgsBuilder setProjectCode(String projectCode) {
            this.projectCode = projectCode;
            return this;
        }

        public ArgsBuilder setProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public ArgsBuilder setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
            return this;
        }

        public ArgsBuilder setCustomerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public ArgsBuilder setProjectEmployeeList(String projectEmployeeList) {
            this.projectEmployeeList = projectEmployeeList;
            return this;
        }

        public ArgsBuilder setExternalTitle(String externalTitle) {
            this.externalTitle = externalTitle;
            return this;
        }

        public ArgsBuilder setSectors(ArrayList<MenuItem> sectors) {
            this.sectors = sectors;
            return this;
        }
        public ArgsBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
        /**
         * Keys must match those in readArguments, including "sexectors" and "paramExternalTitle".
         */
        public Bundle build(){
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("sexectors", sectors);
            bundle.putString("note", note);
            bundle.putString("customerCode", customerCode);
            bundle.putString("customerName", customerName);
            bundle.putString("paramExternalTitle", externalTitle);
            bundle.putString("projectEmployeeList", projectEmployeeList);
            bundle.putString("projectName", projectName);
            bundle.putString("projectCode", projectCode);
            bundle.putInt("requestCode", requestCode);
            return bundle;
        }
    }
}

/*
 * Shows a two-pane filter: the left list holds filter groups loaded on a background thread, and
 * the right list shows the items of the group tapped on the left. loadData fetches the groups into
 * filterGroups, then populateLists fills both adapters on the handler's thread and tells the
 * OnDataLoadedListener. Taps on right-hand items toggle their selection and report changes to the
 * CustomerFilterListener through notifyChangeFilterItem and onFilterTypeRemoved. Special entries
 * reset a group or open the people picker instead, and the picker's result comes back in
 * onActivityResult. markSelected restores earlier choices into the loaded groups, and confirm
 * calls onQuery, first deleting the chosen label's group when one is set.
 */
package com.talnodex.visit.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.deprecated._customernew.entity.CustomerFilterItem;
import com.talnodex.deprecated._customernew.entity.FilterGroup;
import com.talnodex.deprecated._customernew.fragment.CustomerFilterListener;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.fragment.VisitFragment;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.visit.datasource.VisitDataStore;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ScheduleOrgFilterFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = ScheduleOrgFilterFragment.class.getSimpleName();
    /**
     * Created with the fragment, so its posts run on the looper of the thread that constructed it.
     * loadData and deleteGroup use it to bring background results back before touching adapters or
     * listeners.
     */
    private Handler handler = new Handler();
    private TextView resetButton;
    private TextView confirmButton;
    private CustomerFilterListener filterCallback;
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private LeftFilterAdapter leftAdapter;
    public RightFilterAdapter rightAdapter;
    /**
     * Written from the background executor in loadData and read by markSelected and populateLists.
     * It stays null until the first load finishes, which is the case markSelected checks for.
     */
    public List<FilterGroup> filterGroups;
    /**
     * The FILTER_LABEL_TYPE item currently picked, kept so confirm can delete the group whose id
     * is its code. reset clears it, and so does selecting the label group's code "0" or code "-1"
     * entry.
     */
    private CustomerFilterItem selectedLabelItem = null;
    private OnDataLoadedListener dataLoadedListener;
    /** The people and departments of the employeeCode tags, which the picker opened again shows ticked. */
    private List<MenuItem> pickedItems = new ArrayList<>();

    public ScheduleOrgFilterFragment() {
    }

    /**
     * Notes the employeeCode entries for the people picker, then clears every selection. Then, for
     * each entry of tmpItems, marks the first item across all groups with the same type and code;
     * the labelled continue skips any later matches. Marks nothing if the groups are not loaded
     * yet, so an earlier call is lost. Entries in tmpItems need a non-null type and code.
     */
    public void markSelected(List<CustomerFilterItem> tmpItems) {
        // Rebuilt before the null check on filterGroups, so the picker still opens with these
        // people ticked even when the groups have not loaded yet.
        pickedItems.clear();
        for (CustomerFilterItem item : tmpItems) {
            if ("employeeCode".equals(item.getType())) {
                pickedItems.add(new MenuItem(false, item.getName(), item.getCode(), null));
            }
        }
        if (filterGroups==null) {
            return;
        }
        // Clearing runs over every loaded group, including one that populateLists leaves out of
        // the left list. No adapter is refreshed here.
        for(FilterGroup group:filterGroups){
            List<CustomerFilterItem> items = group.getItems();
            for (CustomerFilterItem item : items) {
                item.setSelected(false);
            }
        }
        label:
        for(CustomerFilterItem itemSelected:tmpItems){
            for(FilterGroup group:filterGroups){
                List<CustomerFilterItem> items = group.getItems();
                for (CustomerFilterItem item : items) {
                    if (itemSelected.getType().equals(item.getType())
                        && itemSelected.getCode().equals(item.getCode())) {
                        item.setSelected(true);
                        continue label;
                    }
                }
            }
        }
    }

    public interface OnDataLoadedListener {
        void onDataLoaded();
    }
    public void setFilterCallback(CustomerFilterListener filterCallback) {
        this.filterCallback = filterCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        // initViews must run before setupAdapters, which sets adapters on the RecyclerViews found
        // here and starts loadData, so every new view triggers a fresh load.
        View view = inflater.inflate(R.layout.agenda_filter_fragment_layout,null);
        initViews(view);
        setupAdapters();
        return view;
    }

    private void initViews(View view) {
        resetButton = (TextView) view.findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        confirmButton = (TextView) view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        leftRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview_left);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        leftRecyclerView.setLayoutManager(layout);
        rightRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview_right);
        LinearLayoutManager rightLayout = new LinearLayoutManager(activity);
        rightLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rightRecyclerView.setLayoutManager(rightLayout);
    }

    private void setupAdapters() {
        // Both adapters inflate rows with the application context and hold empty lists until
        // populateLists supplies data.
        leftAdapter = new LeftFilterAdapter(SOSApplication.getAppContext());
        leftRecyclerView.setAdapter(leftAdapter);
        rightAdapter = new RightFilterAdapter(SOSApplication.getAppContext());

        rightRecyclerView.setAdapter(rightAdapter);
        leftAdapter.setOnItemClickListener(new OnLeftItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FilterGroup item) {

                if (StringResolver.getString(R.string.xuanzeyuangong).equals(item.getName())) {
                } else if (StringResolver.getString(R.string.gongzuoleixing).equals(item.getName())) {
                }

                // Rebinds the left rows so the highlight follows selectedPosition, which the row's
                // own click handler set before calling this listener.
                leftAdapter.notifyDataSetChanged();

                // The right list takes the list the tapped group returns, and the selections it
                // toggles are kept on those item objects.
                rightAdapter.setItems(item.getItems());

                rightAdapter.notifyDataSetChanged();
            }
        });

        // 下级的点击事件
        rightAdapter.setOnItemClickListener(new OnRightItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CustomerFilterItem item) {
                // The toggle comes first, so every check below sees the new state. Tapping a
                // selected item unselects it.
                item.setSelected(!item.isSelected());
                boolean bHandleDefault = true;
                // Items with code "0" or "-1" are handled by type instead of being reported as
                // plain filter values. The employeeCode entry only opens the people picker with
                // pickedItems ticked under request code 200, which onActivityResult matches, and
                // its own toggle is never reported.
                if ("0".equals(item.getCode()) || "-1".equals(item.getCode())) {
                    if(item.getType().equals("employeeCode")){
                        bHandleDefault = false;
                        DataPickerHelper.openPicker(activity, null, pickedItems, 200, true);
                    }else if(item.getType().equals("schedule_type")){
                        // Selecting this entry unselects the group's other items and reports the
                        // type as cleared. The entry itself is never reported through
                        // notifyChangeFilterItem.
                        bHandleDefault = false;
                        if(item.isSelected()){
                            rightAdapter.clearSelection();

                            if(filterCallback!=null)
                                filterCallback.onFilterTypeRemoved(item.getType());
                        }
                    }else if(item.getType().equals("FILTER_LABEL_TYPE")){
                        // Selecting this entry clears the other label items and removes both the
                        // label and employeeCode types from the listener. bHandleDefault stays
                        // true, so the entry itself is then reported as well, whether it was just
                        // selected or unselected.
                        if(item.isSelected()){
                            rightAdapter.clearSelection();
                            selectedLabelItem=null;

                            if(filterCallback!=null) {
                                filterCallback.onFilterTypeRemoved("FILTER_LABEL_TYPE");
                                filterCallback.onFilterTypeRemoved("employeeCode");
                            }
                        }
                    }else{
                        // Special entries of any other type only toggle and redraw.
                        bHandleDefault = false;
                    }
                }else if(item.getType().equals("schedule_type")){
                    // An ordinary schedule type unselects the list's first entry when that entry
                    // has code "0" and is selected. For example, with codes "0", "3" and "5" and
                    // "0" selected, tapping "3" selects it, unselects and reports "0", and then
                    // reports "3" below.
                    List<CustomerFilterItem> allItems = rightAdapter.items;
                    CustomerFilterItem allItem = allItems.get(0);
                    if("0".equals(allItem.getCode())&&allItem.isSelected()){
                        allItem.setSelected(false);
                        if(filterCallback!=null)
                            filterCallback.notifyChangeFilterItem(allItem);
                    }
                }else if(item.getType().equals("FILTER_LABEL_TYPE")){
                    // Labels are single-choice: every other selected item from index 1 onward is
                    // unselected and reported, and index 0 is left alone. Both types are then
                    // removed from the listener before the tapped label is reported below, so the
                    // listener ends with at most this label.
                    List<CustomerFilterItem> allItems = rightAdapter.items;
                    for(int i=1;i<allItems.size();i++){
                        CustomerFilterItem tmpItem = allItems.get(i);
                        if(tmpItem!=item&&tmpItem.isSelected()){
                            tmpItem.setSelected(false);
                            if(filterCallback!=null)
                                filterCallback.notifyChangeFilterItem(tmpItem);
                        }
                    }

                    if(filterCallback!=null) {
                        filterCallback.onFilterTypeRemoved("FILTER_LABEL_TYPE");
                        filterCallback.onFilterTypeRemoved("employeeCode");
                    }

                    // The label is remembered for confirm only while it is selected.
                    if(item.isSelected())
                        selectedLabelItem=item;
                    else
                        selectedLabelItem=null;
                }

                // Reached for ordinary items and for the label group's special entry, and reports
                // the tapped item with its new selected state.
                if(bHandleDefault){
                    if (filterCallback != null) {
                        filterCallback.notifyChangeFilterItem(item);
                    }
                }

                // Rebinds every right row, because one tap can change several checkboxes.
                rightAdapter.notifyDataSetChanged();
            }
        });

        loadData();
    }

    private void loadData() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The result is copied into a new list, and the adapters
                // are filled on the handler's thread after a 33 ms delay.
                VisitDataStore dataStore = new VisitDataStore();
                List<FilterGroup> filterGroupsFetch = dataStore.loadFilterGroups();
                filterGroups = new ArrayList<>(filterGroupsFetch);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        populateLists();
                    }
                },33);
            }
        });
    }

    /**
     * Deletes the group with the given id in the background, then calls listener on the handler's
     * thread once the store call returns. listener must not be null.
     */
    private void deleteGroup(final int id,final OnConfirmListener listener) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                VisitDataStore dataStore = new VisitDataStore();
                dataStore.deleteGroup(id);
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        listener.onConfirm();
                    }
                });
            }
        });
    }

    private void populateLists() {
        // Works on a copy, so removing the first group for viewMode 1 leaves filterGroups whole
        // for markSelected. The right list starts with the first remaining group, which matches a
        // new left adapter's selectedPosition of 0.
        List<FilterGroup> tmpGroups = new ArrayList<FilterGroup>(filterGroups);
        if(VisitFragment.viewMode == 1){
            tmpGroups.remove(0);
        }
        leftAdapter.setItems(tmpGroups);
        leftAdapter.notifyDataSetChanged();
        FilterGroup filterGroup=tmpGroups.get(0);
        rightAdapter.setItems(filterGroup.getItems());
        rightAdapter.notifyDataSetChanged();
        // Called only after both adapters hold the new data.
        if (dataLoadedListener != null) {
            dataLoadedListener.onDataLoaded();
        }
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the id is checked.
        VdsAgent.onClick(this, v);
        int id = v.getId();

        if (id == R.id.reset) {
            reset();
            // 重置
        } else if (id == R.id.confirm){
            // Integer.valueOf throws NumberFormatException if the label code is not numeric. With
            // a label selected, onQuery waits until deleteGroup has finished.
            if(selectedLabelItem!=null)
                deleteGroup(Integer.valueOf(selectedLabelItem.getCode()), new OnConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // 确认
                        if (filterCallback != null) {
                            filterCallback.onQuery();
                        }
                    }
                });
            else{
                // 确认
                if (filterCallback != null) {
                    filterCallback.onQuery();
                }
            }
        }
    }

    /**
     * Clears the marks in the groups the left adapter holds and forgets the chosen label, but
     * leaves pickedItems as it is. The listener is then given a null type once every mark is
     * cleared.
     */
    public void reset() {
        selectedLabelItem = null;
        if(leftAdapter!=null){
            List<FilterGroup> filterGroups = leftAdapter.getItems();
            for(FilterGroup group:filterGroups){
                List<CustomerFilterItem> filterItems= group.getItems();
                for(CustomerFilterItem item:filterItems){
                    item.setSelected(false);
                }
            }
        }
        if(rightAdapter!=null){
            rightAdapter.notifyDataSetChanged();
        }

        if (filterCallback != null) {
            filterCallback.onFilterTypeRemoved((String) null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches the picker opened from the employeeCode entry. Result code 1000
        // and a non-null Intent are required, but the picks are read from DataPickerHelper rather
        // than from the Intent.
        if(requestCode==200&&resultCode==1000&&data!=null){
            List<MenuItem> items = DataPickerHelper.getSelectedItems();
            // The picker hands back every ticked entry, so they replace the employeeCode tags.
            pickedItems = items;
            if (filterCallback != null) {
                // Removing the type first lets the loop report the full new set. An empty pick
                // leaves no employeeCode tags at all.
                filterCallback.onFilterTypeRemoved("employeeCode");
            }
            for(MenuItem item:items){
                // Each picked entry becomes an employeeCode item. It is reported as selected
                // but never added to the right list.
                CustomerFilterItem customerFilterItem = new CustomerFilterItem();
                customerFilterItem.setSelected(true);
                if(item.isDepartment()){
                    customerFilterItem.setCategoryName(StringResolver.getString(R.string.bumen));
                }else {
                    customerFilterItem.setCategoryName(StringResolver.getString(R.string.renyuan));
                }
                customerFilterItem.setName(item.getName());
                customerFilterItem.setCode(item.getCode());
                customerFilterItem.setType("employeeCode");
                if(filterCallback!=null){
                    filterCallback.notifyChangeFilterItem(customerFilterItem);
                }
            }
        }

    }

    public void setOnDataLoadedListener(OnDataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    /**
     * Lists the filter groups by name and highlights the row at selectedPosition with a white
     * background and a visible divider.
     */
    class LeftFilterAdapter extends RecyclerView.Adapter<LeftFilterAdapter.LeftViewHolder> {

        private LayoutInflater inflater;
        private List<FilterGroup> items;
        private OnLeftItemClickListener listener;
        /**
         * Starts at 0, matching the first group that populateLists shows on the right.
         */
        private int selectedPosition;

        @Override
        public LeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(LeftViewHolder holder, int position) {
            bindHolder(holder, position);
        }


        public void setOnItemClickListener(OnLeftItemClickListener listener) {
            this.listener = listener;

        }

        public List<FilterGroup> getItems() {
            return items;
        }

        public void setItems(List<FilterGroup> items) {
            this.items = items;
        }

        public LeftFilterAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            items = new ArrayList<FilterGroup>();
        }

        public LeftViewHolder createHolder(ViewGroup parent, int type) {
            View view = inflater.inflate(R.layout.customer_filter_fragment_item, parent, false);
            LeftViewHolder holder = new LeftViewHolder(view);
            holder.nameView = (TextView) view.findViewById(R.id.textview);
            holder.divider=view.findViewById(R.id.view_line);
            return holder;
        }

        public void bindHolder(LeftViewHolder holder, final int position) {
            holder.nameView.setText(items.get(position).getName());
            if (selectedPosition==position) {
                holder.nameView.setBackgroundResource(R.color.white);
                holder.divider.setVisibility(View.VISIBLE);
            }else{
                holder.nameView.setBackgroundResource(R.color.new_bg_color);
                holder.divider.setVisibility(View.GONE);
            }
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The new highlight only shows after a rebind, which the fragment's left
                    // listener performs. The position used is the one captured when the row was
                    // bound.
                    selectedPosition=position;
                    if (listener != null) {
                        listener.onItemClick(null, position, items.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class LeftViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            View divider;

            public LeftViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Shows one checkbox row per item. The fragment reads items directly to reach the other
     * entries of the same group.
     */
    public class RightFilterAdapter extends RecyclerView.Adapter<RightFilterAdapter.RightViewHolder> {
        private LayoutInflater inflater;
        private List<CustomerFilterItem> items;
        private OnRightItemClickListener listener;

        @Override
        public RightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RightViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        class RightViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            ImageView iconView;
            RelativeLayout rowLayout;

            public RightViewHolder(View rootView) {
                super(rootView);
            }
        }

        public void setOnItemClickListener(OnRightItemClickListener listener) {
            this.listener = listener;

        }
        public void setItems(List<CustomerFilterItem> items) {
            this.items = items;
        }

        public RightFilterAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            items = new ArrayList<CustomerFilterItem>();
        }

        public void clearSelection() {
            for(CustomerFilterItem item:items){
                // Entries with code "0" or "-1" keep their state, so a special entry that has just
                // been selected stays selected while the rest are cleared.
                if(!item.getCode().equals("0")&&!item.getCode().equals("-1")){
                    item.setSelected(false);
                }
            }
        }

        public RightViewHolder createHolder(ViewGroup parent, int type) {
            View view = inflater.inflate(R.layout.customer_filter_fragment_item1, parent, false);
            RightViewHolder holder = new RightViewHolder(view);
            holder.rowLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            holder.titleView = (TextView) view.findViewById(R.id.tv_sift_org_title);
            holder.iconView = (ImageView) view.findViewById(R.id.imageview);
            return holder;
        }

        public void bindHolder(RightViewHolder holder, final int position) {
            CustomerFilterItem model = items.get(position);

            if (model.isSelected()) {
                holder.iconView.setImageResource(R.drawable.checkbox_select);
            } else {
                holder.iconView.setImageResource(R.drawable.checkbox_normal);
            }
            // A non-zero icon resource replaces the checkbox image, so such rows do not show their
            // selection state.
            if (model.getIconRes()!=0) {
                holder.iconView.setImageResource(model.getIconRes());
            }
            holder.titleView.setText(model.getName());

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    if (listener != null) {
                        // Passes the item at the bound position. The fragment's listener changes
                        // its state and then rebinds the whole list.
                        listener.onItemClick(v, position, items.get(position));
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    public interface OnRightItemClickListener {
        void onItemClick(View view, int position, CustomerFilterItem item);
    }

    public interface OnLeftItemClickListener {
        void onItemClick(View view, int position, FilterGroup item);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}

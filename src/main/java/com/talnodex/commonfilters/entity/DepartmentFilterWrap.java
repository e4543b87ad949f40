/*
 * 部门筛选: builds and drives one department section of a filter panel, backed by a shared
 * ListFilterData. renderTo inflates the layout, binds a ViewHolder, fills the title, item grid,
 * selector label and checkbox from the data, and wires three inputs. The checkbox flips the data's
 * checked flag, a grid cell toggles that item, and the selector row opens a single-choice org tree
 * picker for a result. Each input changes ListFilterData first, then restyles the grid and
 * rewrites the selector text from it. onSelectResult and reset use mViewHolder, so renderTo must
 * run before them; collectValues reads only the data.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.R;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门筛选组建封装
 *
 */

public class DepartmentFilterWrap implements FilterView {
    /**
     * These are the keys of the inner map that collectValues returns: the list of selected codes,
     * and the checkbox flag.
     */
    public static final String RESULT_SELECTED_CODES = "selected_codes";
    public static final String RESULT_INCLUDE_SUB = "include_sub";

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ListFilterData mFilterData;
    /**
     * This is null until renderTo runs. onSelectResult and reset dereference it.
     */
    private ViewHolder mViewHolder;
    public DepartmentFilterWrap(Context context, ListFilterData data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFilterData = data;
    }

    @Override
    public void renderTo(LinearLayout container) {
        // Inflated without attaching, so it can be filled and wired first; it is added to the
        // container at the end of this method.
        View contentView = mInflater.inflate(R.layout.view_filter_department, container, false);
        mViewHolder = new ViewHolder(mContext, contentView);
        mViewHolder.tvTitle.setText(mFilterData.getTitle());
        mViewHolder.bindItems(mFilterData.getItems());
        mViewHolder.tvSelectorName.setText(mFilterData.getSelectorName());
        // Posted, so the text is formatted only after renderTo has added the view to the
        // container. The TextView itself is passed to formatDisplayText together with the gebumen
        // string.
        mViewHolder.tvSelector.post(new Runnable() {
            @Override
            public void run() {
                mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), StringResolver.getString(R.string.gebumen), mViewHolder.tvSelector));
            }
        });
        mViewHolder.tvCheckBoxText.setText(mFilterData.getCheckBoxText());
        mViewHolder.setChecked(mFilterData.isChecked());
        mViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //选择的框的状态
                final boolean checked = !mFilterData.isChecked();
                mFilterData.setChecked(checked);
                mViewHolder.setChecked(checked);

                // Only turning the box on normalizes the selection and redraws. Turning it off
                // leaves the items and the selector text as they were.
                if (checked) {
                    mFilterData.normalizeSelection();
                    mViewHolder.refreshItems(mFilterData.getItems());
                    mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), StringResolver.getString(R.string.gebumen), mViewHolder.tvSelector));
                }
            }
        });

        mViewHolder.setItemClickListener(new ItemSelectionListener<ListFilterData.ListFilterItem>() {
            @Override
            public void onItemSelected(int position, ListFilterData.ListFilterItem item) {
                // Flips the tapped item's own flag first, then lets the data add it to or remove
                // it from the selection.
                final boolean selected = !item.isSelected();
                item.setSelected(selected);

                if (selected) {
                    mFilterData.selectItem(item);
                } else {
                    mFilterData.deselectItem(item);
                }
                // Every cell is restyled, not only the tapped one, so the grid follows whatever
                // the data now marks as selected.
                mViewHolder.refreshItems(mFilterData.getItems());
                mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), StringResolver.getString(R.string.gebumen), mViewHolder.tvSelector));
            }
        });

        mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The current user's enterprise code is compared with the root allowed by the
                // filter's scopes. When they match, the picker root is "-1"; otherwise it is the
                // authorized root itself.
                final String rootCode = UserInfo.getUserInfo().getEntCode();
                final String authorizedRoot = AuthorityUtils.getAuthorizedRoot(mFilterData.getScopes());
                // Both branches build the same picker: at most one item, auto-close, type 38,
                // preselected codes and the scopes as default items. They differ only in the
                // isRelate extra, which is "1" when the box is checked and "0" otherwise.
                if (mFilterData.isChecked()){
                    PickerOptions options = DataPickerBuilder.create()
                            .setSelectedIds(mFilterData.getSelectedCodes())
                            .setRootId(rootCode.equals(authorizedRoot) ? "-1" : authorizedRoot)
                            .setMaxCount(1)
                            .setRelateFlag("1")
                            .setDefaultItems(mFilterData.getScopes())
                            .setAutoClose(true)
                            .setHint(StringResolver.getString(R.string.xuanzebumen))
                            .setType(38)
                            .build();
                    Bundle extras = options.getExtras();
                    extras.putString("isRelate","1"); // 选择部门也能相关联
                    // The filter index serves as the request code. mContext must be an Activity,
                    // or the cast throws.
                    DataPickerLauncher.startForResult((Activity) mContext, getFilterKey(), extras);
                }else{
                    PickerOptions options = DataPickerBuilder.create()
                            .setSelectedIds(mFilterData.getSelectedCodes())
                            .setRootId(rootCode.equals(authorizedRoot) ? "-1" : authorizedRoot)
                            .setMaxCount(1)
                            .setRelateFlag("1")
                            .setDefaultItems(mFilterData.getScopes())
                            .setHint(StringResolver.getString(R.string.xuanzebumen))
                            .setAutoClose(true)
                            .setType(38)
                            .build();
                    Bundle extras = options.getExtras();
                    extras.putString("isRelate","0");
                    DataPickerLauncher.startForResult((Activity) mContext, getFilterKey(), extras);
                }
            }
        });

        container.addView(contentView);
    }

    /**
     * Returns the data's index. This is both the picker request code and the key of the map
     * returned by collectValues.
     */
    public int getFilterKey() {
        return mFilterData.getIndex();
    }

    /**
     * Converts the picker's OrgTreeResult list into ListFilterItems, each holding the code, the
     * name looked up by that code and the org name. It replaces the data's selection with them and
     * then redraws. A null intent changes nothing.
     */
    public void onSelectResult(Intent data) {
        if (data == null) {
            return;
        }

        // The result list is read from the "ORG_TREE_SIFT_PARAMS_RESULT" extra with an unchecked
        // cast.
        final List<OrgTreeResult> results = (ArrayList<OrgTreeResult>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
        final List<ListFilterData.ListFilterItem> selectedItems = CollectionUtils.mapList(results, new CollectionUtils.ListMapper<OrgTreeResult, ListFilterData.ListFilterItem>() {
            @Override
            public ListFilterData.ListFilterItem map(int index, OrgTreeResult org) {
                return new ListFilterData.ListFilterItem(org.getCode(), DisplayTextUtils.getNameByCode(org.getCode()), org.getName());
            }
        });

        mFilterData.replaceSelection(selectedItems);
        // refreshItems restyles cells by position, so the data's item list must still match the
        // grid last built by bindItems.
        mViewHolder.refreshItems(mFilterData.getItems());
        mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), StringResolver.getString(R.string.gebumen), mViewHolder.tvSelector));
    }

    @Override
    public void reset() {
        // Clears the selection in the data, then redraws the grid, the selector text and the
        // checkbox. The checkbox shows whatever isChecked returns after clearSelection.
        mFilterData.clearSelection();
        mViewHolder.refreshItems(mFilterData.getItems());
        mViewHolder.tvSelector.setText(DisplayUtil2.formatDisplayText(mFilterData.getDisplayTexts(), StringResolver.getString(R.string.gebumen), mViewHolder.tvSelector));
        mViewHolder.setChecked(mFilterData.isChecked());
    }

    /**
     * Nothing is stored here; collectValues reads the data on demand.
     */
    @Override
    public void save() {
    }

    @Override
    public Map collectValues() {
        // The selected items are copied into a new list before they are mapped to their codes.
        final List<ListFilterData.ListFilterItem> selectedItems = new ArrayList<>();
        selectedItems.addAll(mFilterData.getSelectedItems());
        List<String> selectedCodes = CollectionUtils.mapList(selectedItems, new CollectionUtils.ListMapper<ListFilterData.ListFilterItem, String>() {
            @Override
            public String map(int index, ListFilterData.ListFilterItem item) {
                return item.getCode();
            }
        });
        // For example, with codes A and B chosen, the box checked and index 2, the result is {2:
        // {selected_codes: [A, B], include_sub: true}}.
        Map<String, Object> map = new HashMap<>();
        map.put(RESULT_SELECTED_CODES,selectedCodes);
        map.put(RESULT_INCLUDE_SUB,mFilterData.isChecked());

        Map<Integer, Map> result = new HashMap<>();
        result.put(mFilterData.getIndex(),map);
        return result;
    }

    @Override
    public boolean isSubmittable() {
        // This section never blocks submission.
        return true;
    }

    /**
     * Holds the bound views and the grid cells. mViewCache keeps one view per cell in order, real
     * items first and then Space fillers, so cache index i is the cell for item i.
     */
    static class ViewHolder {
        private final Context mContext;
        /**
         * The number of cells per grid row.
         */
        private static final int COLUMN = 3;
        private ItemSelectionListener<ListFilterData.ListFilterItem> mItemClickListener;
        private final List<View> mViewCache;

        @BindView(R.id.iv_check_box)
        ImageView ivCheckBox;
        @BindView(R.id.tv_check_box_text)
        TextView tvCheckBoxText;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.ll_item_container)
        LinearLayout llItemContainer;
        @BindView(R.id.rl_selector)
        RelativeLayout rlSelector;
        @BindView(R.id.tv_selector_name)
        TextView tvSelectorName;
        @BindView(R.id.tv_selector)
        TextView tvSelector;

        ViewHolder(Context context, View contentView) {
            ButterKnife.bind(this, contentView);
            mContext = context;
            mViewCache = new ArrayList<>();
        }

        /**
         * Rebuilds the grid from scratch, dropping the old rows and cache first. A null or empty
         * list leaves the grid empty.
         */
        public void bindItems(List<ListFilterData.ListFilterItem> items) {
            llItemContainer.removeAllViews();
            mViewCache.clear();

            final int length = CollectionUtils.sizeOf(items);
            if (length == 0) {
                return;
            }

            // Ceiling division: 7 items give (7-1)/3+1 = 3 rows and 9 cells, the last 2 being
            // fillers. 3 items give 1 row; 4 give 2.
            final int rowCount = (length - 1) / COLUMN + 1;
            int counter = 0;
            for (int i = 0; i < rowCount; i++) {
                LinearLayout row = new LinearLayout(mContext);
                for (int j = 0; j < COLUMN; j++, counter++) {
                    final View itemView;
                    if (counter < length) {
                        // The index is copied into a final local so each listener captures its own
                        // cell's position, not the shared counter.
                        final int position = counter;
                        final ListFilterData.ListFilterItem item = items.get(position);
                        itemView = createItemView(mContext, item);
                        updateItemStyle(itemView, item);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (mItemClickListener != null) {
                                    mItemClickListener.onItemSelected(position, item);
                                }
                            }
                        });
                    } else {
                        // The filler gets the same weight, height and margins as a real cell, so a
                        // short last row keeps its column widths. It is invisible but still takes
                        // up space.
                        itemView = new Space(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DisplayUtil2.dp2px(mContext, 36));
                        lp.weight = 1;
                        lp.setMargins(DisplayUtil2.dp2px(mContext, 5), DisplayUtil2.dp2px(mContext, 5), DisplayUtil2.dp2px(mContext, 5), DisplayUtil2.dp2px(mContext, 5));
                        itemView.setLayoutParams(lp);
                        itemView.setVisibility(View.INVISIBLE);
                    }
                    mViewCache.add(itemView);
                    row.addView(itemView);
                }
                llItemContainer.addView(row);
            }
        }

        private View createItemView(Context context, ListFilterData.ListFilterItem item) {
            TextView tv = new TextView(context);
            tv.setText(item.getName());
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 makes each row's three cells share the width equally. Height
            // is 36dp, with 5dp margins on every side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DisplayUtil2.dp2px(mContext, 36));
            lp.weight = 1;
            lp.setMargins(DisplayUtil2.dp2px(mContext, 5), DisplayUtil2.dp2px(mContext, 5), DisplayUtil2.dp2px(mContext, 5), DisplayUtil2.dp2px(mContext, 5));
            tv.setLayoutParams(lp);
            return tv;
        }

        void setItemClickListener(ItemSelectionListener<ListFilterData.ListFilterItem> listener) {
            mItemClickListener = listener;
        }

        /**
         * Indexes straight into mViewCache, so position must fall within the cells built by
         * bindItems.
         */
        void updateItemAt(int position, ListFilterData.ListFilterItem item) {
            updateItemStyle(mViewCache.get(position), item);
        }

        /**
         * Expects the same items, in the same order, as the last bindItems call, since cell i is
         * restyled from item i. A null or empty list does nothing.
         */
        void refreshItems(List<ListFilterData.ListFilterItem> items) {
            if (CollectionUtils.isEmpty(items)) {
                return;
            }
            final int length = items.size();
            for (int i = 0; i < length; i++) {
                updateItemAt(i, items.get(i));
            }
        }

        void updateItemStyle(View itemView, ListFilterData.ListFilterItem item) {
            final boolean selected = item.isSelected();
            // The cast holds only for real item cells, never for Space fillers. A selected cell
            // gets red text and the selected background; otherwise it gets content-colored text
            // and the plain background.
            TextView textView = (TextView) itemView;
            textView.setTextColor(StringResolver.getColor(selected ? R.color.common_red : R.color.common_content));
            textView.setBackgroundResource(selected ? R.drawable.text_corner_bg_selected : R.drawable.text_corner_bg);
        }
        /**
         * Changes only the icon; the data's flag is set by the callers.
         */
        public void setChecked(boolean checked) {
            ivCheckBox.setImageResource(checked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        }
    }

}

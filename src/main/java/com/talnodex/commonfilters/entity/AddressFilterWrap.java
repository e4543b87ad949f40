/*
 * Renders an address filter block: a title, a check box that turns off per-address choice, a grid
 * of recently used addresses, and a row that opens AddressChooseActivity for a full pick. The
 * constructor loads the stored history from DataStore under HiSTORY_KEY_ADDRESS and marks entries
 * whose code is already selected. renderTo then builds the views through ViewHolder and wires
 * every click back into mFilterData. collectValues writes the current selection into that history
 * and returns it keyed by the filter index. renderTo must run before reset or onActivityResult,
 * because mViewHolder is only created there.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.customer.page.address_choose.AddressChooseActivity;
import com.talnodex.data.DataStore;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddressFilterWrap implements FilterView {
    /**
     * DataStore key under which the recent-address list is stored as JSON; it is read in the
     * constructor and rewritten by saveRecentAddresses.
     */
    public static final String HiSTORY_KEY_ADDRESS = "customer_filter_address";
    private final AddressFilterData mFilterData;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Null until renderTo runs; every later UI update goes through it.
     */
    private ViewHolder mViewHolder;

    public AddressFilterWrap(Context context, AddressFilterData filterData) {
        mFilterData = filterData;
        mContext = context;
        mInflater = LayoutInflater.from(context);

        // History is loaded once per instance; entries are marked checked by matching their code
        // against the values from getSelectedTitles.
        List<Address2> historyItems = loadAddressOptions(mFilterData.getSelectedTitles());
        mFilterData.setHistoryItems(historyItems);
    }

    /**
     * Loads the address history. Addresses whose code is in `alreadySelectedCodes` are marked as checked.
     */
    private List<Address2> loadAddressOptions(List<String> alreadySelectedCodes) {
        HashSet<String> alreadySelectedCodeSet = new HashSet<>();
        if (alreadySelectedCodes != null) {
            alreadySelectedCodeSet.addAll(alreadySelectedCodes);
        }
        // Stays null when nothing is stored or parsing fails; the exception is only printed, so
        // callers get null rather than an error.
        List<Address2> historyItems = null;
        try {
            historyItems = new Gson().fromJson(DataStore.getInstance().getString(HiSTORY_KEY_ADDRESS), new TypeToken<List<Address2>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (historyItems != null) {
            for (Address2 item : historyItems) {
                // Every entry is rewritten, so a stored checked flag never survives and only codes
                // in the set end up checked. For example, selected ["A"] over history A, B gives
                // true, false.
                item.setChecked(alreadySelectedCodeSet.contains(item.getCode()));
            }
        }
        return historyItems;
    }

    @Override
    public void renderTo(LinearLayout container) {
        // Inflated without attaching, so the fully wired view is added to container only at the
        // end of this method.
        View parent = mInflater.inflate(R.layout.view_position_filter, container, false);
        //view holder pattern
        mViewHolder = new ViewHolder(mContext, parent);
        mViewHolder.tvTitle.setText(mFilterData.getTitle());

        mViewHolder.setCheckBoxChecked(mFilterData.isChecked());
        mViewHolder.tvCheckBoxText.setText(mFilterData.getCheckBoxText());

        mViewHolder.populateItems(mFilterData.getHistoryItems());

        mViewHolder.tvSelectorName.setText(mFilterData.getSelectText());
        // Posted instead of set directly, so the text is built on a later UI pass after parent has
        // been added to container; buildSelectedText receives the TextView itself.
        mViewHolder.tvSelector.post(new Runnable() {
            @Override
            public void run() {
                mViewHolder.tvSelector.setText(DisplayUtil2.buildSelectedText(mFilterData.getSelectedTexts(), StringResolver.getString(R.string.gediqu), mViewHolder.tvSelector));
            }
        });

        mViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Checking the box clears any chosen addresses and restyles the grid, while
                // unchecking restores nothing, so the user must pick again. Either way the
                // selector row is disabled while the box is checked and the summary text is
                // rebuilt.
                boolean checked = !mFilterData.isChecked();
                mFilterData.setChecked(checked);
                if (checked) {
                    mFilterData.clearSelected();
                    mViewHolder.updateItems(mFilterData.getHistoryItems());
                }
                mViewHolder.setCheckBoxChecked(checked);
                mViewHolder.setSelectorEnabled(!checked);
                mViewHolder.tvSelector.setText(DisplayUtil2.buildSelectedText(mFilterData.getSelectedTexts(), StringResolver.getString(R.string.gediqu), mViewHolder.tvSelector));
            }
        });

        mViewHolder.setItemClickListener(new ItemSelectionListener<Address2>() {
            @Override
            public void onItemSelected(int position, Address2 address) {
                // While the check box is on, grid taps are ignored, matching the disabled
                // selector.
                if (mFilterData.isChecked()) {
                    return;
                }
                // The flag is toggled on the Address2 object the grid cell was built from, and
                // select or deselect keeps mFilterData's selection in step with it.
                boolean checked = !address.isChecked();
                address.setChecked(checked);
                if (checked) {
                    mFilterData.select(address);
                } else {
                    mFilterData.deselect(address);
                }
                mViewHolder.updateItems(mFilterData.getHistoryItems());
                mViewHolder.tvSelector.setText(DisplayUtil2.buildSelectedText(mFilterData.getSelectedTexts(), StringResolver.getString(R.string.gediqu), mViewHolder.tvSelector));
            }
        });
        mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // mContext is cast to Activity, so this wrap must be built with an Activity
                // context. The call passes the filter index from getFilterId, "0", and a new
                // ArrayList of the current selection, so changes to that list don't reach
                // mFilterData's own list.
                AddressChooseActivity.start((Activity) mContext, getFilterId(), "0", new ArrayList<>(mFilterData.getSelectedTitles()));
            }
        });
        // The selector row starts disabled when the filter data is already checked.
        mViewHolder.setSelectorEnabled(!mFilterData.isChecked());

        container.addView(parent);
    }

    @Override
    public void reset() {
        // Resets the data, then redraws every part of the block from it; renderTo must have run
        // first.
        mFilterData.reset();
        mViewHolder.setCheckBoxChecked(mFilterData.isChecked());
        mViewHolder.updateItems(mFilterData.getHistoryItems());
        mViewHolder.tvSelector.setText(DisplayUtil2.buildSelectedText(mFilterData.getSelectedTexts(), StringResolver.getString(R.string.gediqu), mViewHolder.tvSelector));
        mViewHolder.setSelectorEnabled(!mFilterData.isChecked());
    }

    @Override
    public Map collectValues() {
        // The selection is written to the stored history before the result is built, so a later
        // AddressFilterWrap loads these addresses in its history.
        saveRecentAddresses(mFilterData.getSelectedItemsForResult());

        Map<Integer, List<? extends Object>> result = new HashMap<Integer, List<? extends Object>>();
        // Single-entry map from the filter index to the selected Address2 list, e.g. {3=[A, B]}
        // for index 3.
        result.put(mFilterData.getIndex(), mFilterData.getSelectedItemsForResult());
        return result;
    }

    private void saveRecentAddresses(List<Address2> selectedAddresses) {
        // Nothing is written when no address is selected, so an empty submit leaves the stored
        // history unchanged.
        if (CollectionUtils.isEmpty(selectedAddresses)) {
            return;
        }

        // Re-reads the stored list instead of using mFilterData's copy; a missing or unreadable
        // value starts an empty history.
        List<Address2> historyItems = null;
        try {
            historyItems = new Gson().fromJson(DataStore.getInstance().getString(HiSTORY_KEY_ADDRESS), new TypeToken<List<Address2>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        }
        // New picks go in front of the old entries, and entries are then deduplicated by code.
        historyItems.addAll(0, selectedAddresses);
        List<Address2> recentUniqueAddresses = CollectionUtils.distinct(historyItems, new CollectionUtils.Converter<Address2, String>() {
            @Override
            public String convert(Address2 address) {
                return address.getCode();
            }
        });
        // Keeps at most 6 entries. For example, 3 new picks plus 5 stored entries with no shared
        // code give 8, which are cut to the first 6 of the deduplicated list.
        if (recentUniqueAddresses.size() > 6) {
            recentUniqueAddresses = recentUniqueAddresses.subList(0, 6);
        }
        // Checked flags are cleared before storing, so the saved history carries no selection
        // state.
        for (Address2 address : recentUniqueAddresses) {
            address.setChecked(false);
        }
        DataStore.getInstance().putObject(HiSTORY_KEY_ADDRESS, recentUniqueAddresses);
    }

    /**
     * Does nothing; the selection is only persisted from collectValues.
     */
    @Override
    public void save() {

    }

    @Override
    public boolean isSubmittable() {
        return true;
    }

    public int getFilterId() {
        // The filter index serves both as the result-map key and as this filter's id.
        return mFilterData.getIndex();
    }

    public void onActivityResult(int resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK) {
            // The chooser hands its result back through DataStore under "address_choose_result"
            // rather than through the Intent. The value is removed right after reading, so a later
            // call can't pick up a stale value.
            List<Address2> selectedAddresses = (List<Address2>) DataStore.getInstance().get("address_choose_result");
            DataStore.getInstance().remove("address_choose_result");
            mFilterData.setSelectedItems(selectedAddresses);
            mViewHolder.tvSelector.setText(DisplayUtil2.buildSelectedText(mFilterData.getSelectedTexts(), StringResolver.getString(R.string.gediqu), mViewHolder.tvSelector));

            // Codes of the new selection; history entries whose code is in this set are checked
            // and all others are unchecked.
            Set<String> checkedAddressCodesSet = CollectionUtils.toSet(selectedAddresses, new CollectionUtils.Converter<Address2, String>() {
                @Override
                public String convert(Address2 address) {
                    return address.getCode();
                }
            });
            List<Address2> historyItems = mFilterData.getHistoryItems();
            // With no history there is no grid to restyle; the summary text has already been
            // updated above.
            if (CollectionUtils.isEmpty(historyItems)) {
                return;
            }
            for (Address2 item : historyItems) {
                item.setChecked(checkedAddressCodesSet.contains(item.getCode()));
            }
            mViewHolder.updateItems(historyItems);
        }
    }

    /**
     * Holds the block's views, bound by ButterKnife.bind from the inflated parent, and the grid
     * cells in mViewCache, where index i is the cell of history entry i.
     */
    static class ViewHolder {
        private static final int COLUMN = 3; //总共有多少列
        @BindView(2131496816)
        TextView tvTitle;
        @BindView(2131494292)
        ImageView ivCheckBox;
        @BindView(2131496385)
        TextView tvCheckBoxText;
        @BindView(2131494755)
        LinearLayout llItemContainer;
        @BindView(2131496740)
        TextView tvSelectorName;
        @BindView(2131496739)
        TextView tvSelector;
        @BindView(2131495677)
        RelativeLayout rlSelector;

        private final Context mContext;
        /**
         * Every grid cell in creation order, including trailing Space placeholders; updateItemAt
         * relies on this order.
         */
        private final List<View> mViewCache;
        private ItemSelectionListener<Address2> mItemClickListener;

        ViewHolder(Context context, View parent) {
            ButterKnife.bind(this, parent);
            mContext = context;
            mViewCache = new ArrayList<>();
        }

        public void setCheckBoxChecked(boolean checked) {
            ivCheckBox.setImageResource(checked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        }

        public void populateItems(List<Address2> addresses) {
            // Rebuilds from scratch, so calling it again drops the old cells and their click
            // listeners.
            llItemContainer.removeAllViews();
            mViewCache.clear();
            int count = CollectionUtils.sizeOf(addresses);
            if (count == 0) {
                return;
            }
            // Ceiling division: e.g. 7 addresses give (7-1)/3+1 = 3 rows and 9 cells, of which the
            // last 2 are placeholders.
            int rows = (count - 1) / COLUMN + 1;
            int k = 0;
            for (int i = 0; i < rows; ++i) {
                LinearLayout linearLayout = new LinearLayout(mContext);
                for (int j = 0; j < COLUMN; ++j) {
                    View itemView;
                    if (k < count) {
                        final Address2 address = addresses.get(k);
                        itemView = createItemView(mContext, address);
                        styleItemView(itemView, address);
                        final int position = k;
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Instrumented
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Taps made before setItemClickListener is called are dropped.
                                if (mItemClickListener != null) {
                                    mItemClickListener.onItemSelected(position, address);
                                }
                            }
                        });
                    } else {
                        // An invisible Space sized and weighted like a real cell keeps the last
                        // row's cells the same width as the rows above.
                        itemView = new Space(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DisplayUtil2.dip2px(mContext, 36));
                        params.weight = 1;
                        params.setMargins(DisplayUtil2.dip2px(mContext, 5), DisplayUtil2.dip2px(mContext, 5), DisplayUtil2.dip2px(mContext, 5), DisplayUtil2.dip2px(mContext, 5));
                        itemView.setLayoutParams(params);
                        itemView.setVisibility(View.INVISIBLE);
                    }
                    mViewCache.add(itemView);
                    linearLayout.addView(itemView);
                    ++k;
                }
                llItemContainer.addView(linearLayout);
            }
        }

        private View createItemView(Context context, Address2 address) {
            TextView tv = new TextView(context);
            tv.setText(address.getDisplayName());
            tv.setTextSize(12);
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits each row into three equal columns; height and
            // margins are 36 and 5 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DisplayUtil2.dip2px(mContext, 36));
            params.weight = 1;
            params.setMargins(DisplayUtil2.dip2px(mContext, 5), DisplayUtil2.dip2px(mContext, 5), DisplayUtil2.dip2px(mContext, 5), DisplayUtil2.dip2px(mContext, 5));
            tv.setLayoutParams(params);
            return tv;
        }

        void setItemClickListener(ItemSelectionListener<Address2> listener) {
            mItemClickListener = listener;
        }

        void updateItemAt(int position, Address2 address) {

            // Position must be less than the number of cells built by the last populateItems call;
            // get throws otherwise.
            View v = mViewCache.get(position);
            styleItemView(v, address);
        }

        void updateItems(List<Address2> addresses) {
            if (CollectionUtils.isEmpty(addresses)) {
                return;
            }
            // Restyles in place by index, so addresses must be in the same order as the list
            // passed to populateItems.
            for (int i = 0, length = addresses.size(); i < length; ++i) {
                updateItemAt(i, addresses.get(i));
            }
        }

        void styleItemView(View v, Address2 address) {
            boolean checked = address.isChecked();
            // Assumes v is a TextView; only cells from createItemView qualify, not Space
            // placeholders.
            TextView tv = (TextView) v;
            tv.setTextColor(StringResolver.getColor(checked ? R.color.common_red : R.color.common_content));
            tv.setBackgroundResource(checked ? R.drawable.text_corner_bg_selected : R.drawable.text_corner_bg);
        }

        public void setSelectorEnabled(boolean enabled) {
            rlSelector.setEnabled(enabled);
            // The disabled state greys both texts with hint_color and blocks clicks on rlSelector.
            tvSelectorName.setTextColor(StringResolver.getColor(enabled ? R.color.common_content : R.color.hint_color));
            tvSelector.setTextColor(StringResolver.getColor(enabled ? R.color.common_text : R.color.hint_color));
        }
    }

}

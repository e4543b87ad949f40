/*
 * Shows a SettingFilterData as a titled block of option chips with a settings button. It builds on
 * ListFilterView2, whose views list, context and data it uses directly. createItemView styles each
 * chip from its item, and the chips are collected into views. A tap on a chip either opens a data
 * picker for the special SettingItem or toggles single selection, then tells the mutex listener
 * when an item is checked. handleActivityResult sends the settings screen's result and the
 * picker's result to refresh paths. These sync the checked items and post
 * FilterSettingsChangedEvent on a background executor, then rebuild the chips on the UI thread.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.presenter.NewFiltersPresenter;
import com.talnodex.visit.customer.ScheduleFilterFactory;
import com.talnodex.visit.event.FilterSettingsChangedEvent;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import de.greenrobot.event.EventBus;

public class ListFilterView extends ListFilterView2 implements SelectionTextsHolder, ExclusiveFilterView {

    /**
     * Assigned in renderTo. The refresh paths rebuild chips only when it is non-null, so nothing
     * is rebuilt before rendering or for a hidden filter.
     */
    private LinearLayout childContainer;

    public ListFilterView(Activity activity, SettingFilterData listFilterData) {
        super(activity, listFilterData);
    }


    public int getSettingRequestCode() {
        // Safe to cast because the constructor only accepts SettingFilterData.
        return ((SettingFilterData) listFilterData).getSettingRequestCode();
    }

    public int findSettingItemId() {
        // Returns the request code of the first SettingItem among the items, or -1 when the list
        // is null or has none.
        List items = listFilterData.getItems();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof SettingFilterData.SettingItem) {
                    return ((SettingFilterData.SettingItem) item).getRequestCode();
                }
            }
        }
        return -1;
    }


    @Override
    public void renderTo(LinearLayout layoutFilters) {
        if (listFilterData.isHidden()) {
            return;
        }

        View view = View.inflate(mContext, R.layout.activity_common_filter_list_item_with_setting, null);

        ((TextView) view.findViewById(R.id.title)).setText(listFilterData.getTitle());

        List items = listFilterData.getItems();

        childContainer = view.findViewById(R.id.item_container);
        // Row and column spacing are both 8dp. The created chips are collected into views so that
        // click listeners and later deselection can reach them.
        layoutRows((ViewGroup) view.findViewById(R.id.item_container), items,
                DisplayUtil.dip2px(mContext, 8.0F), DisplayUtil.dip2px(mContext, 8.0F), views, listFilterData.getItemsPerLine());
        for (View v : views) {
            v.setOnClickListener(getItemClickListener());
        }
        view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(mContext, ((SettingFilterData) listFilterData).getSettingClazz());
                // The settings screen's result returns through handleActivityResult with this
                // request code.
                mContext.startActivityForResult(intent, ((SettingFilterData) listFilterData).getSettingRequestCode());
            }
        });

        layoutFilters.addView(view);
    }

    @Override
    protected RelativeLayout createItemView(String label, int width, ListFilterData2.ListItem item) {

        RelativeLayout v = new RelativeLayout(mContext);
        v.setTag(item);
        v.setLayoutParams(new LinearLayout.LayoutParams(width, DensityUtils.dip2px(mContext, 36.0F)));

        if (item.isChecked) {
            v.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else {
            v.setBackgroundResource(R.drawable.text_corner_bg);
        }

        TextView text = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (item.isDefault) {
            text.setText(label + StringResolver.getString(R.string.sub_agenda_filters_text_default));
        } else {
            text.setText(label);
        }
        text.setTextSize(12);
        // A SettingItem is always drawn in the highlight color, whether or not it is checked.
        if (item instanceof SettingFilterData.SettingItem) {
            text.setTextColor(Color.parseColor("#e15151"));
        } else if (item.isChecked) {
            text.setTextColor(Color.parseColor("#e15151"));
        } else {
            text.setTextColor(Color.parseColor("#333333"));
        }
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        v.addView(text, layoutParams);

        return v;
    }

    @Override
    protected View.OnClickListener getItemClickListener() {
        // Chosen when listeners are attached, so a change to isMultipleSelected takes effect only
        // at the next render or refresh.
        return listFilterData.isMultipleSelected() ? multipleListener : singleListener;
    }

    private View.OnClickListener singleListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ListFilterData2.ListItem item = (ListFilterData2.ListItem) v.getTag();
            if (item instanceof SettingFilterData.SettingItem) {

                List<AuthorityItem> authorityItems = new ArrayList<>();
                // The picker's scopes are the authority items for "F_SCHEDULE" followed by those
                // for "F_CONTACT". Preselected codes are null when no provider has been set.
                authorityItems.addAll(AuthorityManager.getInstance().getAuthorityItems("F_SCHEDULE"));
                authorityItems.addAll(AuthorityManager.getInstance().getAuthorityItems("F_CONTACT"));

                List<String> preSelectedCodes = preSelectedCodesProvider != null ? preSelectedCodesProvider.getTexts() : null;
                Bundle bundle = DataPickerBuilder.create()
                        .setShowEnterprise(false)
                        .setEntCode(UserInfo.getUserInfo().getEntCode())
                        .setSelectMode(1)
                        .setBizType(11)
                        .setScopes(authorityItems)
                        .setPreSelectedCodes(preSelectedCodes)
                        .build()
                        .toBundle();
                bundle.putString("PARAM_ACTION", "ACTION_TYPE_CREATE");
                // Uses the SettingItem's request code, so findSettingItemId matches the result and
                // handleActivityResult sends it to handleDataPickerResult.
                DataPickerLauncher.startForResult(mContext, ((SettingFilterData.SettingItem) item).getRequestCode(), bundle);

            } else {
                // single choice: uncheck the previously checked item before checking this one
                if (!item.isChecked) {
                    // Only the first checked chip found is cleared, which keeps to one checked
                    // chip as long as at most one was checked before.
                    for (View otherView : views) {
                        ListFilterData2.ListItem tag = (ListFilterData2.ListItem) otherView.getTag();
                        if (tag.isChecked) {
                            otherView.setBackgroundResource(R.drawable.text_corner_bg);
                            ((TextView) ((ViewGroup) otherView).getChildAt(0)).setTextColor(Color.rgb(0x33, 0x33, 0x33));
                            tag.isChecked = false;
                            break;
                        }
                    }
                    v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                    ((TextView) ((ViewGroup) v).getChildAt(0)).setTextColor(Color.rgb(0xe1, 0x51, 0x51));
                    item.isChecked = true;
                } else {
                    // Tapping the checked chip again unchecks it and leaves nothing checked.
                    v.setBackgroundResource(R.drawable.text_corner_bg);
                    ((TextView) ((ViewGroup) v).getChildAt(0)).setTextColor(Color.rgb(0x33, 0x33, 0x33));
                    item.isChecked = false;
                }
                // The listener hears only when something is checked after the tap. Unchecking the
                // last chip does not notify it.
                if (((SettingFilterData) listFilterData).hasCheckedItem() && mutualFilterDataSettedListener != null) {
                    mutualFilterDataSettedListener.onMutexSelected(ListFilterView.this, (SettingFilterData) listFilterData);
                }
            }
        }
    };

    private void refreshOptionViews() {
        // Old chips are dropped from both the list and the container before the new layout, so
        // neither holds duplicates or stale views. childContainer must be non-null, which both
        // callers check.
        views.clear();
        childContainer.removeAllViews();
        layoutRows(childContainer, listFilterData.getItems(), DisplayUtil.dip2px(mContext, 8.0F), DisplayUtil.dip2px(mContext, 8.0F), views, listFilterData.getItemsPerLine());
        for (View v : views) {
            v.setOnClickListener(getItemClickListener());
        }
    }

    /**
     * Checks whether a group name is already used and saves new named groups.
     */
    private NewFiltersPresenter subAgendaDataSource = new NewFiltersPresenter();

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings request code is tested first, so if it equals the setting item's code the
        // settings path wins.
        int selectTeamAgendaCode = getSettingRequestCode();
        if (requestCode == selectTeamAgendaCode) {
            refreshAfterSettingsSaved(data);
        } else if (requestCode == findSettingItemId()) {
            handleDataPickerResult(resultCode, data);
        }
    }

    public void refreshAfterSettingsSaved(final Intent data) {
        // Syncing and posting the event run off the UI thread. The chip rebuild goes back through
        // runOnUiThread because views may only be changed on the UI thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ScheduleFilterFactory.syncCheckedItems((SettingFilterData) listFilterData);
                EventBus.getDefault().post(new FilterSettingsChangedEvent());
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (childContainer != null) {
                            refreshOptionViews();
                            childContainer.invalidate();
                        }
                    }
                });
            }
        });
    }

    public void handleDataPickerResult(int resultCode, final Intent data) {
        // Any other result code, or a null intent, does nothing at all, not even a refresh.
        if (resultCode == 1001 && data != null) {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String name = data.getStringExtra("name");
                    // A missing count reads as 0. In that case nothing is saved, but the sync and
                    // refresh below still run.
                    int count = data.getIntExtra("count", 0);
                    if (count > 0) {
                        // The selected items are read from DataPickerHelper, not from the intent.
                        // Only the name and count come from the intent.
                        ArrayList<MenuItem> ids = DataPickerHelper.getSelectedItems();
                        // A name already in use shows a toast and saves nothing. The sync and
                        // refresh still follow.
                        if (subAgendaDataSource.isNameUsed(name)) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(SOSApplication.getAppContext(),
                                            StringResolver.getString(R.string.yijingcunzaicibiaoqianmingcheng_));
                                }
                            });
                        } else {
                            List<String> coreItems = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray();
                            for (MenuItem menuItem : ids) {
                                jsonArray.put(menuItem.getCode());
                                coreItems.add(menuItem.getCode());
                            }
                            // Saves the group under the given name with the member codes in picker
                            // order.
                            subAgendaDataSource.save(name, coreItems);
                        }

                    }
                    // Runs on every accepted result, whether or not a group was saved, so the
                    // chips always reflect the synced data.
                    ScheduleFilterFactory.syncCheckedItems((SettingFilterData) listFilterData);
                    EventBus.getDefault().post(new FilterSettingsChangedEvent());
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (childContainer != null) {
                                refreshOptionViews();
                                childContainer.invalidate();
                            }
                        }
                    });
                }
            });
        }
    }

    private MutexListener mutualFilterDataSettedListener;

    public void setMutualFilterDataSettedListener(MutexListener mutualFilterDataSettedListener) {
        this.mutualFilterDataSettedListener = mutualFilterDataSettedListener;
    }

    @Override
    public void deselect() {
        for (int i = 0; i < views.size(); i++) {
            View otherView = views.get(i);
            ListFilterData2.ListItem tag = (ListFilterData2.ListItem) otherView.getTag();
            if (tag.isChecked) {
                otherView.setBackgroundResource(R.drawable.text_corner_bg);
                ((TextView) ((ViewGroup) otherView).getChildAt(0)).setTextColor(Color.rgb(0x33, 0x33, 0x33));
                tag.isChecked = false;
            }
        }
    }

    /**
     * Supplies the codes preselected when the SettingItem picker opens. If it is unset, the picker
     * gets null.
     */
    private SelectionTextsHolder.TextListSource preSelectedCodesProvider;

    public void setPreSelectedCodesProvider(SelectionTextsHolder.TextListSource textListSource) {
        this.preSelectedCodesProvider = textListSource;
    }


    @Override
    public boolean isSubmittable() {
        return true;
    }

}

/*
 * Builds the add or edit schedule form inside a LinearLayout from column settings, which are
 * loaded in the background or taken from defaults. loadColumns produces ScheduleSettingView items,
 * and showColumns splits them into shown and extra lists. The shown items are laid out in
 * divider-separated groups, followed by an expand button, the extra items and hidden placeholders.
 * showExtraColumns later rebuilds the container once with the extra items moved into the shown
 * list. isColumnRequired answers from the same lists, so it only finds columns after they have
 * loaded.
 */
package com.talnodex.schedule.add.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.schedule.add.ScheduleFieldMap;
import com.talnodex.schedule.add.model.ScheduleSettingData;
import com.talnodex.schedule.add.api.ScheduleSettingApi;
import com.talnodex.schedule.add.setting.ScheduleSettingItem;
import com.talnodex.schedule.add.setting.item.ScheduleSettingView;
import com.talnodex.schedule.add.validation.NotNullMarkHelper;
import com.talnodex.schedule.add.view.IAddScheduleView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScheduleFormPresenter extends MvpPresenter<IAddScheduleView> {
    // Layouts of one group are shown in one section, separated by thin dividers.
    private static final int[][] COLUMN_GROUPS = new int[][]{new int[]{R.layout.schedule_setting_customer, R.layout.schedule_setting_customercontacts}, new int[]{R.layout.schedule_setting_visit_description, R.layout.schedule_setting_attachment, R.layout.schedule_setting_location}, new int[]{R.layout.schedule_setting_relation_customer, R.layout.schedule_setting_relation_customercontacts, R.layout.schedule_setting_project, R.layout.schedule_setting_template}, new int[]{R.layout.schedule_setting_taskname, R.layout.schedule_setting_task_place}, new int[]{R.layout.schedule_setting_repeat, R.layout.schedule_setting_notice}};
    private ScheduleSettingApi settingApi;
    /**
     * Items with isShow true, laid out grouped; after expanding it also holds the former extra
     * items.
     */
    private List<ScheduleSettingView> shownViews = new ArrayList<>();
    /**
     * Items with isShow false, appended below the expand button until showExtraColumns empties
     * this list.
     */
    private List<ScheduleSettingView> extraViews = new ArrayList<>();
    /**
     * Filled once from EXTRA_LAYOUTS in the constructor, with null settings and empty keys.
     */
    private final List<ScheduleSettingView> placeholderViews = new ArrayList<>();
    private List<ScheduleSettingView> hiddenViews = new ArrayList<>();
    /**
     * Lazily filled by isColumnRequired from shownViews and extraViews.
     */
    private List<ScheduleSettingView> allViews = new ArrayList<>();
    private LinearLayout container;
    private Context context;
    private boolean hasFactors;
    /**
     * Set by showExtraColumns, so the expansion happens at most once.
     */
    private boolean expanded;

    /**
     * attachView runs before anything that calls getView, and the placeholders exist before the
     * first showColumns.
     */
    public ScheduleFormPresenter(LinearLayout container, Context context, IAddScheduleView view) {
        this.container = container;
        this.context = context;
        this.settingApi = new ScheduleSettingApi();
        attachView(view);
        initPlaceholderViews();
    }

    public void loadColumns(final int type, int scheduleType) {
        // Only type 1 together with scheduleType 1 takes the synchronous default path; every other
        // combination fetches settings.
        if (type != 1 || scheduleType != 1) {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The type is sent as its decimal string, for example 2 becomes "2".
                    HttpResult result = ScheduleFormPresenter.this.settingApi.loadScheduleSettings("" + type);
                    // A null result and an unsuccessful result both show the same network error
                    // string on the UI thread.
                    if (result == null) {
                        ScheduleFormPresenter.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ScheduleFormPresenter.this.getView().showError(StringResolver.getString(R.string.wangluolianjieshibai));
                            }
                        });
                    } else if (!result.isSuccess()) {
                        ScheduleFormPresenter.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ScheduleFormPresenter.this.getView().showError(StringResolver.getString(R.string.wangluolianjieshibai));
                            }
                        });
                    } else {
                        final HttpResponse response = result.result;
                        if (response != null && response.isSuccess()) {
                            ScheduleSettingData scheduleSettingData = (ScheduleSettingData) response.getData();
                            if (scheduleSettingData != null) {
                                scheduleSettingData.getColumns();
                            }
                            // The views are created on the background thread; only adding them to
                            // the container runs on the UI thread.
                            final List<ScheduleSettingView> buildItems = ScheduleFormPresenter.this.buildColumnViews(type, scheduleSettingData);
                            ScheduleFormPresenter.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ScheduleFormPresenter.this.showColumns(buildItems);
                                    ScheduleFormPresenter.this.getView().onSettingLoaded();
                                }
                            });
                        } else {
                            ScheduleFormPresenter.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prefers the server's desc text and falls back to the generic
                                    // network error when there is no response.
                                    ScheduleFormPresenter.this.getView().showError(response != null ? response.desc : StringResolver.getString(R.string.wangluolianjieshibai));
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Runs on the caller's thread, and onSettingLoaded follows the layout as it does on
            // the loaded path.
            showColumns(buildDefaultViews());
            getView().onSettingLoaded();
        }
    }

    /**
     * Each column is a one-entry object, such as {"customer": {...}}. Its key picks the layout
     * through ScheduleFieldMap, and its value is parsed by Gson into a ScheduleSettingItem. The
     * result keeps server order, and a null settingData gives an empty list.
     */
    private List<ScheduleSettingView> buildColumnViews(int scheduleType, ScheduleSettingData settingData) {
        List<ScheduleSettingView> result = new ArrayList<>();
        if (settingData != null) {
            // Stored for isColumnRequired, which treats tempId as optional while this is true.
            this.hasFactors = settingData.hasFactors();
            JsonArray columns = settingData.getColumns();
            Gson gson = new Gson();
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i) != null) {
                    JsonObject json = columns.get(i).getAsJsonObject();
                    if (json != null) {
                        // Each column is an object with a single entry: column key -> its setting
                        Map.Entry<String, JsonElement> next = json.entrySet().iterator().next();
                        if (next != null) {
                            String fieldKey = next.getKey();
                            // Empty keys are skipped, and tempId is dropped whenever the settings
                            // report factors.
                            if (!TextUtils.isEmpty(fieldKey) && (!"tempId".equals(fieldKey) || !settingData.hasFactors())) {
                                int id = ScheduleFieldMap.getLayoutId(fieldKey, scheduleType);
                                // Keys with no layout for this type, where getLayoutId returned
                                // -1, produce no view.
                                if (id != -1) {
                                    JsonElement obj = next.getValue();
                                    if (obj != null) {
                                        result.add(new ScheduleSettingView(this.context, id, this.container, gson.fromJson(obj.toString(), ScheduleSettingItem.class), fieldKey));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Every default item is shown and uses schedule type 4, and the items follow the order of
     * DEFAULT_LAYOUTS.
     */
    private List<ScheduleSettingView> buildDefaultViews() {
        List<ScheduleSettingView> list = new ArrayList<>();
        for (int addView : ScheduleFieldMap.DEFAULT_LAYOUTS) {
            ScheduleSettingItem settingItem = new ScheduleSettingItem();
            // Only the route, executor and execute-time rows are marked required, with "1".
            if (addView == R.layout.schedule_setting_route || addView == R.layout.schedule_setting_executor || addView == R.layout.schedule_setting_execute_time) {
                settingItem.setIsNotnull("1");
            }
            settingItem.setScheduleType(4);
            settingItem.setIsShow("1");
            list.add(new ScheduleSettingView(this.context, addView, this.container, settingItem, ""));
        }
        return list;
    }

    /**
     * Placeholders carry no setting, so later code must not rely on getSetting for them.
     */
    private void initPlaceholderViews() {
        for (int addView : ScheduleFieldMap.EXTRA_LAYOUTS) {
            this.placeholderViews.add(new ScheduleSettingView(this.context, addView, this.container, null, ""));
        }
    }

    /**
     * Container order: grouped shown items, the expand button, extra items, then the remaining
     * placeholders added as GONE. The lists are appended to here and are not cleared.
     */
    private void showColumns(List<ScheduleSettingView> settingItems) {
        splitByVisibility(settingItems);
        addGroupedViews(this.shownViews);
        addExpandButton();
        addViews(this.extraViews);
        // Saved so showExtraColumns can add the same hidden views again after clearing the
        // container.
        this.hiddenViews = getRemainingPlaceholders(settingItems);
        addHiddenViews(this.hiddenViews);
    }

    private void splitByVisibility(List<ScheduleSettingView> settingItems) {
        for (ScheduleSettingView setView : settingItems) {
            if (setView.isShow()) {
                this.shownViews.add(setView);
            } else {
                this.extraViews.add(setView);
            }
        }
    }

    /**
     * Copies the placeholders and drops any that the built list already contains, as judged by the
     * list's contains check.
     */
    private List<ScheduleSettingView> getRemainingPlaceholders(List<ScheduleSettingView> list) {
        List<ScheduleSettingView> remainList = new ArrayList<>(this.placeholderViews);
        Iterator<ScheduleSettingView> it = remainList.iterator();
        while (it.hasNext()) {
            if (list.contains(it.next())) {
                it.remove();
            }
        }
        return remainList;
    }

    /**
     * Each run of adjacent items from one COLUMN_GROUPS entry gets one thick divider before it and
     * thin dividers between its members. Example: customer, contacts, executor gives a thick
     * divider and customer, then a thin divider and contacts, then a thick divider and executor.
     */
    private void addGroupedViews(List<ScheduleSettingView> sortedItems) {
        for (int index = 0; index < sortedItems.size(); index++) {
            ScheduleSettingView setView = sortedItems.get(index);
            ScheduleSettingView setView2 = null;
            if (index + 1 < sortedItems.size()) {
                setView2 = sortedItems.get(index + 1);
            }
            addThickDivider();
            setView.addToContainer();
            NotNullMarkHelper.updateNotNullMark(setView);
            // Walks forward while consecutive pairs share a group, advancing index so the outer
            // loop resumes after the run. setView2 becomes null at the end of the list, which
            // stops the walk.
            while (index < sortedItems.size() && isSameGroup(setView, setView2)) {
                addThinDivider();
                setView2.addToContainer();
                NotNullMarkHelper.updateNotNullMark(setView2);
                index++;
                if (index + 1 < sortedItems.size()) {
                    ScheduleSettingView following = sortedItems.get(index + 1);
                    setView = setView2;
                    setView2 = following;
                    continue;
                }
                setView = setView2;
                setView2 = null;
            }
        }
    }

    /**
     * Finds the group holding the first item's layout, then checks whether the second item's
     * layout is in that same group; null items or ungrouped layouts give false.
     */
    private boolean isSameGroup(ScheduleSettingView first, ScheduleSettingView second) {
        if (first == null || second == null) {
            return false;
        }
        int row = -1;
        int column = -1;
        for (int i = 0; i < COLUMN_GROUPS.length; i++) {
            int[] group = COLUMN_GROUPS[i];
            for (int j = 0; j < group.length; j++) {
                if (group[j] == first.getLayoutId()) {
                    row = j;
                    column = i;
                }
            }
        }
        if (column == -1 || row == -1) {
            return false;
        }
        for (int resId : COLUMN_GROUPS[column]) {
            if (resId == second.getLayoutId()) {
                return true;
            }
        }
        return false;
    }

    private void addViews(List<ScheduleSettingView> items) {
        for (int index = 0; index < items.size(); index++) {
            items.get(index).addToContainer();
        }
    }

    /**
     * Added and then set to GONE, so the views exist in the container but take no space.
     */
    private void addHiddenViews(List<ScheduleSettingView> items) {
        for (int index = 0; index < items.size(); index++) {
            ScheduleSettingView scheduleSettingView = items.get(index);
            scheduleSettingView.addToContainer();
            scheduleSettingView.getTargetView().setVisibility(View.GONE);
        }
    }

    /**
     * Each extra item is marked expanded and moved out of extraViews, and the whole container is
     * redrawn. The shown items come first, then a label, then the newly shown items in their own
     * groups. Afterwards extraViews is empty, so addViews adds nothing; the newly shown items join
     * shownViews so later calls still see them.
     */
    public void showExtraColumns() {
        if (!this.expanded) {
            List<ScheduleSettingView> arrayList = new ArrayList<>();
            Iterator<ScheduleSettingView> it = this.extraViews.iterator();
            while (it.hasNext()) {
                ScheduleSettingView scheduleSettingView = it.next();
                scheduleSettingView.setExpanded(true);
                arrayList.add(scheduleSettingView);
                it.remove();
            }
            // The clear is needed because every view is added again below; without it each row
            // would appear twice.
            this.container.removeAllViews();
            addGroupedViews(this.shownViews);
            addExpandedLabel();
            addGroupedViews(arrayList);
            this.shownViews.addAll(arrayList);
            addViews(this.extraViews);
            addHiddenViews(this.hiddenViews);
            this.expanded = true;
        }
    }

    private void addThickDivider() {
        View thickDivider = new View(this.context);
        thickDivider.setBackgroundColor(this.context.getResources().getColor(R.color.report_form_bg_0));
        // 8 dp high, in the form background colour, separating groups.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this.context, 8.0f));
        this.container.addView(thickDivider, params);
    }

    private void addThinDivider() {
        View thinDivider = new View(this.context);
        thinDivider.setBackgroundColor(this.context.getResources().getColor(R.color.schedule_border));
        // 1 px high and inset 15 dp on the left, separating members of one group.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = DensityUtils.dpToPx(this.context, 15.0f);
        this.container.addView(thinDivider, params);
    }

    /**
     * Carries the show_extra_column id and is hidden when no extra items exist.
     */
    private void addExpandButton() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this.context, 40.0f));
        TextView textView = new TextView(this.context);
        textView.setTextColor(this.context.getResources().getColor(R.color.main_red));
        textView.setText("");
        textView.setId(R.id.show_extra_column);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(this.context.getResources().getColor(R.color.report_form_bg_0));
        this.container.addView(textView, params);
        textView.setVisibility(CollectionUtils.isEmpty(this.extraViews) ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the expand button after expanding, with the same id and height but grey text.
     */
    private void addExpandedLabel() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this.context, 40.0f));
        TextView textView = new TextView(this.context);
        textView.setTextColor(this.context.getResources().getColor(R.color.grey));
        textView.setText("");
        textView.setId(R.id.show_extra_column);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(this.context.getResources().getColor(R.color.report_form_bg_0));
        this.container.addView(textView, params);
    }

    /**
     * Looks up a column by key and returns the view's isRequired result; the first view with that
     * key and a non-null setting decides. Empty keys, unknown keys and tempId while hasFactors is
     * true all give false.
     */
    public boolean isColumnRequired(String key) {
        // Refills only while empty, so a call made before the columns load tries again next time.
        // After expanding, the union is unchanged because the extra items moved into shownViews.
        if (CollectionUtils.isEmpty(this.allViews)) {
            this.allViews.addAll(this.shownViews);
            this.allViews.addAll(this.extraViews);
        }
        if (!TextUtils.isEmpty(key)) {
            for (ScheduleSettingView scheduleSettingView : this.allViews) {
                ScheduleSettingItem setting = scheduleSettingView.getSetting();
                String columnKey = scheduleSettingView.getKey();
                if (setting != null && !TextUtils.isEmpty(columnKey) && key.equals(columnKey)) {
                    if ("tempId".equals(key) && this.hasFactors) {
                        return false;
                    }
                    return scheduleSettingView.isRequired();
                }
            }
        }
        return false;
    }
}

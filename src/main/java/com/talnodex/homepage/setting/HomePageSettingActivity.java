/*
 * Builds a screen of checkboxes from the stored subscription setting, with one titled group each
 * for reports, modules and cards, and posts the user's choice to the server when save is tapped.
 * Each group is held as two parallel lists, items and their checkboxes at the same index. onCreate
 * fills these lists through addGroup and save reads them through split. When the server accepts,
 * the new setting is stored through HomeDataManager, a ReportRefreshEvent is posted and the screen
 * closes. A refused or failed request shows a toast and keeps the screen open.
 */
package com.talnodex.homepage.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.homepage.data.manager.HomeDataManager;
import com.talnodex.homepage.data.repository.SubscriptionRepository;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.mgm.R;
import com.talnodex.report.module.event.ReportRefreshEvent;
import com.talnodex.template.Config;
import com.talnodex.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page settings: which reports, work modules and cards the home page shows. Saving sends
 * the choice to the server, keeps it, and lets the home page load again.
 */
public class HomePageSettingActivity extends UserTrackActivity {

    /**
     * The item at index i of each list goes with the checkbox at index i of its boxes list, and
     * split depends on that pairing.
     */
    private final List<SubscriptionItem> reports = new ArrayList<>();
    private final List<SubscriptionItem> modules = new ArrayList<>();
    private final List<SubscriptionItem> cards = new ArrayList<>();
    private final List<CheckBox> reportBoxes = new ArrayList<>();
    private final List<CheckBox> moduleBoxes = new ArrayList<>();
    private final List<CheckBox> cardBoxes = new ArrayList<>();

    public static void start(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getContext(), HomePageSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_setting);
        // When no setting is stored, no group is drawn and a save posts three empty lists.
        SubscriptionSetting setting = SubscriptionRepository.getInstance().getSetting();
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_items);
        if (setting != null) {
            addGroup(container, R.string.baobiao, setting.getReports(), reports, reportBoxes);
            addGroup(container, R.string.gongnengmokuai, setting.getModules(), modules, moduleBoxes);
            addGroup(container, R.string.kapian, setting.getCards(), cards, cardBoxes);
        }
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Draws nothing, not even the title, for a null or empty group, so an absent group leaves no
     * heading behind.
     */
    private void addGroup(LinearLayout container, int title, List<SubscriptionItem> items,
                          List<SubscriptionItem> shown, List<CheckBox> boxes) {
        if (items == null || items.isEmpty()) {
            return;
        }
        TextView titleView = new TextView(this);
        titleView.setText(StringResolver.getString(title));
        container.addView(titleView);
        for (SubscriptionItem item : items) {
            CheckBox box = new CheckBox(this);
            box.setText(item.getName());
            // The box starts in the item's stored state; split later writes the box's state back
            // onto the item.
            box.setChecked(item.isSelected());
            container.addView(box);
            shown.add(item);
            boxes.add(box);
        }
    }

    /**
     * Splits each group into chosen and unchosen items, then posts the three groups under the
     * signed-in user's employee code.
     */
    private void save() {
        List<SubscriptionItem> selectedReports = new ArrayList<>();
        List<SubscriptionItem> unselectedReports = new ArrayList<>();
        List<SubscriptionItem> selectedModules = new ArrayList<>();
        List<SubscriptionItem> unselectedModules = new ArrayList<>();
        List<SubscriptionItem> selectedCards = new ArrayList<>();
        List<SubscriptionItem> unselectedCards = new ArrayList<>();
        split(reports, reportBoxes, selectedReports, unselectedReports);
        split(modules, moduleBoxes, selectedModules, unselectedModules);
        split(cards, cardBoxes, selectedCards, unselectedCards);
        // Final so the response handler can store this same setting once the server accepts it.
        final SubscriptionSetting setting = new SubscriptionSetting(selectedReports, unselectedReports,
                selectedModules, unselectedModules, selectedCards, unselectedCards);
        SOSApplication.getInstance().getHttpClient().post(Config.getSaveSettingWithPluginUrl(),
                RequestParamsBuilder.getInstance()
                        .put("empCode", UserInfo.getUserInfo().getEmpCode())
                        .put("reports", setting.getReports())
                        .put("modules", setting.getModules())
                        .put("cards", setting.getCards())
                        .build(),
                new JsonResponseHandler<HttpResponse<JsonElement>>() {
                    @Override
                    protected void onSuccess(HttpResponse<JsonElement> response, String rawJsonResponse) {
                        // A reply can arrive normally yet still refuse the change; in that case
                        // only desc is shown and nothing is stored.
                        if (response.isSuccess()) {
                            // The local copy is written only after the server accepts the change;
                            // the event lets the home page load again with the new choice.
                            HomeDataManager.getInstance().saveSetting(setting);
                            EventBus.getDefault().post(new ReportRefreshEvent());
                            finish();
                        } else {
                            ToastUtils.show(HomePageSettingActivity.this, response.desc);
                        }
                    }

                    @Override
                    protected void onFailure(int errorCode, boolean isNetworkError, String errorMsg) {
                        // Network and HTTP failures show only the message text; the screen stays
                        // open, so save can be tapped again.
                        ToastUtils.show(HomePageSettingActivity.this, errorMsg);
                    }
                });
    }

    /**
     * Sorts the items into the chosen and the others, each marked as such.
     */
    private static void split(List<SubscriptionItem> items, List<CheckBox> boxes,
                              List<SubscriptionItem> selected, List<SubscriptionItem> unselected) {
        // Walks by index so that each item meets its own box. Example: items [A, B] with boxes
        // [checked, unchecked] mark A selected and B not, giving selected [A] and unselected [B].
        // The flags are set on the items before any request is sent, whatever its outcome.
        for (int i = 0; i < items.size(); i++) {
            SubscriptionItem item = items.get(i);
            boolean checked = boxes.get(i).isChecked();
            item.setSelected(checked);
            if (checked) {
                selected.add(item);
            } else {
                unselected.add(item);
            }
        }
    }
}

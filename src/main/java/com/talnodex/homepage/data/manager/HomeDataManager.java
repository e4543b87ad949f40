package com.talnodex.homepage.data.manager;

import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.homepage.data.repository.SubscriptionRepository;
import com.talnodex.report.module.event.ReportRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Hands the home page the subscriptions the user chose, each kind in its own order: the reports
 * of the chart pager, the work modules and the cards. Only selected items count; of the work
 * modules, only the valid ones.
 */
public class HomeDataManager {

    private static final HomeDataManager INSTANCE = new HomeDataManager();

    private final SubscriptionRepository repository = SubscriptionRepository.getInstance();

    public static HomeDataManager getInstance() {
        return INSTANCE;
    }

    public void saveSetting(SubscriptionSetting setting) {
        repository.saveSetting(setting);
    }

    /** The selected reports. */
    public List<SubscriptionItem> getSubscriptions() {
        SubscriptionSetting setting = repository.getSetting();
        return selected(setting == null ? null : setting.getReports(), false);
    }

    /** The selected work modules that are valid. */
    public List<SubscriptionItem> getWorkSubscriptions() {
        SubscriptionSetting setting = repository.getSetting();
        return selected(setting == null ? null : setting.getModules(), true);
    }

    /**
     * The selected cards. The home page reads them first on each load; while nothing is kept for
     * the user yet, it is told to fetch the subscriptions from the server, as when the server
     * reports that they changed, and it loads again once they are stored.
     */
    public List<SubscriptionItem> getCardSubscriptions() {
        SubscriptionSetting setting = repository.getSetting();
        if (setting == null) {
            EventBus.getDefault().post(new ReportRefreshEvent());
        }
        return selected(setting == null ? null : setting.getCards(), false);
    }

    private static List<SubscriptionItem> selected(List<SubscriptionItem> items, boolean validOnly) {
        List<SubscriptionItem> result = new ArrayList<>();
        if (items != null) {
            for (SubscriptionItem item : items) {
                if (item.isSelected() && (!validOnly || item.isValid())) {
                    result.add(item);
                }
            }
        }
        Collections.sort(result, new Comparator<SubscriptionItem>() {
            @Override
            public int compare(SubscriptionItem left, SubscriptionItem right) {
                return Integer.compare(left.getIndex(), right.getIndex());
            }
        });
        return result;
    }
}

/*
 * Builds the data for the home list from the subscription settings held by HomeDataManager:
 * subscribed card codes become entries drawn from three reused HomePageCard objects, work
 * subscriptions become WorkItem entries, and the plain subscription list is passed through. load
 * is the entry point; it hands over the cards at once, then the subscriptions and work items, and
 * finally asks HomeRepository for card contents and hands the same cards back with a success or
 * failure state. The last card and work code lists are remembered, so an unchanged code sequence
 * skips rebuilding the cards and skips the work callback. Results go out through DataCallback on
 * whatever thread calls it.
 */
package com.talnodex.homepage.homepagelist;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.ResultCallback;
import com.talnodex.homepage.data.manager.HomeDataManager;
import com.talnodex.homepage.data.repository.HomeLoadCallback;
import com.talnodex.homepage.data.repository.HomeRepository;
import com.talnodex.homepage.data.entity.HomeCardRequest;
import com.talnodex.homepage.data.entity.HomeCardResult;
import com.talnodex.homepage.data.entity.HomePageCard;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.settings.SettingsHelper;
import com.talnodex.work.entity.WorkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 首页数据
 */

public class HomeListModel {

    /**
     * Receives a whole list on each delivery; the card list can arrive twice in one load, first as
     * it stands and again after the remote card load answers.
     */
    public interface DataCallback<T> {
        void onLoaded(List<T> data);
    }

    /**
     * Fetched lazily on the first load rather than in the constructor.
     */
    private HomeDataManager homeDataManager;
    private HomeRepository homeRepository;

    /**
     * Card subscriptions read in the latest load; buildCardRequest turns these into request items,
     * so it relies on load having set them first.
     */
    private List<SubscriptionItem> subscriptions;
    /**
     * The card subscription list behind the current cards; compared by code order to decide
     * whether cards must be rebuilt, and emptied by clearCache to force a rebuild.
     */
    private List<SubscriptionItem> lastSubscriptions;
    /**
     * Work counterpart of lastSubscriptions; clearCache does not touch it.
     */
    private List<SubscriptionItem> lastWorkSubscriptions;

    /**
     * Created once and refilled in place, so each work callback receives the same list object.
     */
    private ArrayList<WorkItem> workItems;
    private List<HomePageCard> cards = new ArrayList<>();

    /**
     * Card objects are reused across loads, so entities and states set by an earlier response stay
     * on them until the next response overwrites them.
     */
    private HomePageCard scheduleCard = new HomePageCard(1003);
    private HomePageCard followCard = new HomePageCard(1002);
    private HomePageCard approvalCard = new HomePageCard(1004);

    public HomeListModel() {
        this.homeRepository = HomeRepository.getInstance();
    }

    public void load(DataCallback<SubscriptionItem> subscriptionCallback,
                     DataCallback<WorkItem> workCallback,
                     DataCallback<HomePageCard> cardCallback) {

        if (homeDataManager == null) {
            homeDataManager = HomeDataManager.getInstance();
        }


        subscriptions = homeDataManager.getCardSubscriptions();
        // Cards are rebuilt only when the code sequence changed; an empty or null list on either
        // side always counts as changed. Example: codes [C_FOLLOW_CUSTOMER, C_TODAY_SCHEDULE] give
        // cards [followCard, scheduleCard], and codes other than these three are skipped.
        if (!isSameSubscriptionList(subscriptions, lastSubscriptions)) {
            cards.clear();
            lastSubscriptions = subscriptions;
            if (subscriptions != null) {
                for (SubscriptionItem subscription : subscriptions) {
                    if (TextUtils.equals("C_TODAY_SCHEDULE", subscription.getCode())) {
                        // The flag is reset to false on every rebuild before the card is re-added.
                        scheduleCard.setHasVisitTypeSchedule(false);
                        cards.add(scheduleCard);
                    } else if (TextUtils.equals("C_FOLLOW_CUSTOMER", subscription.getCode())) {
                        cards.add(followCard);
                    } else if (TextUtils.equals("C_REQUIRE_APPROVAL", subscription.getCode())) {
                        cards.add(approvalCard);
                    }
                }
            }
        }

        // Delivered before any remote call, so the view can show the cards with whatever state
        // they already hold.
        cardCallback.onLoaded(cards);
        loadSubscriptionsAndWork(subscriptionCallback, workCallback);
        // With no known card codes there is nothing to fetch, so the request is skipped and the
        // earlier delivery is the only one.
        if (cards.size() > 0) {
            loadCards(cardCallback);
        }

    }

    /**
     * Runs the repository save on the background executor and returns at once; the repository
     * invokes the callback, so the presenter moves its work onto the UI thread.
     */
    public void saveSubscription(final ResultCallback<SubscriptionSetting> callback) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                homeRepository.saveSubscription(callback);
            }
        });
    }

    /**
     * Empties the remembered card list in place, so the next load compares against an empty list,
     * which never matches, and rebuilds the cards; lastWorkSubscriptions is left as is.
     */
    public void clearCache() {
        if (!CollectionUtils.isEmpty(lastSubscriptions)) {
            lastSubscriptions.clear();
        }
    }

    private void loadSubscriptionsAndWork(
            DataCallback<SubscriptionItem> subscriptionCallback,
            DataCallback<WorkItem> workCallback) {

        loadSubscriptions(subscriptionCallback);
        loadWorkItems(workCallback);

    }

    /**
     * Passes the list straight through with no change check, so this callback fires on every load.
     */
    private void loadSubscriptions(DataCallback<SubscriptionItem> callback) {
        callback.onLoaded(homeDataManager.getSubscriptions());
    }


    private void loadCards(final DataCallback<HomePageCard> callback) {
        HomeCardRequest homeCardRequest = buildCardRequest();
        homeRepository.loadHomeCards(homeCardRequest, new HomeLoadCallback<HomeCardResult>() {
            @Override
            public void onSuccess(HomeCardResult cardResult) {
                // All three cards get their entity and success state whether or not they are in
                // cards; only the cards list is delivered.
                scheduleCard.setVisitScheduleEntity(cardResult.getVisitScheduleEntity());
                scheduleCard.setState("state_success");

                approvalCard.setAwaitApprovalEntity(cardResult.getAwaitApprovalEntity());
                approvalCard.setState("state_success");

                followCard.setVipCustomerEntity(cardResult.getVipCustomerEntity());
                followCard.setState("state_success");

                callback.onLoaded(cards);
            }

            @Override
            public void onFailure() {
                // Only cards in the current list are marked as failed.
                for (HomePageCard card : cards) {
                    card.setState("state_failure");
                }
                callback.onLoaded(cards);
            }
        });

    }

    /**
     * Builds one request item per card subscription, in subscription order. Example:
     * C_FOLLOW_CUSTOMER gives item (F_Card_ImportantAttention, 1, 3), and C_TODAY_SCHEDULE gives
     * (F_Card_TodaySchedule, 1, 5) plus the two show flags. A code outside the three still adds an
     * item, with an empty function code and dataType 5.
     */
    private HomeCardRequest buildCardRequest() {
        HomeCardRequest request = new HomeCardRequest();
        List<HomeCardRequest.RequestItem> requestItems = new ArrayList<>();
        if (subscriptions != null) {
            for (SubscriptionItem subscription : subscriptions) {
                HomeCardRequest.RequestItem item;

                String code = subscription.getCode();
                String functionCode = "";
                int dataType = 5;
                if (TextUtils.equals("C_FOLLOW_CUSTOMER", code)) {
                    functionCode = "F_Card_ImportantAttention";
                    dataType = 3;
                } else if (TextUtils.equals("C_TODAY_SCHEDULE", code)) {
                    functionCode = "F_Card_TodaySchedule";
                } else if (TextUtils.equals("C_REQUIRE_APPROVAL", code)) {
                    functionCode = "F_Card_AwaitApprove";
                }

                item = new HomeCardRequest.RequestItem(functionCode, 1, dataType);

                if (TextUtils.equals("C_TODAY_SCHEDULE", code)) {
                    // The two setting booleans are sent as the strings "1" or "0", read fresh for
                    // each request.
                    item.setCancelWorkShown(HomeListModel.isCancelWorkShown() ? "1" : "0");
                    item.setCompleteWorkShown(HomeListModel.isCompleteWorkShown() ? "1" : "0");
                }
                requestItems.add(item);

            }
        }

        request.setItems(requestItems);
        return request;
    }

    /**
     * The callback fires only when the work code sequence changed or either list is empty or null,
     * so a repeat load with the same codes leaves the view's work items untouched.
     */
    private void loadWorkItems(DataCallback<WorkItem> callback) {
        List<SubscriptionItem> workSubscriptions = homeDataManager.getWorkSubscriptions();
        if (!isSameSubscriptionList(workSubscriptions, lastWorkSubscriptions)) {
            lastWorkSubscriptions = workSubscriptions;
            buildWorkItems(workSubscriptions);
            callback.onLoaded(workItems);
        }
    }

    /**
     * Clears and refills workItems in subscription order; each listed code gets a fixed label from
     * string resources and a bundled drawable.
     */
    private void buildWorkItems(List<SubscriptionItem> subscriptions) {
        if (workItems == null) {
            workItems = new ArrayList<>();
        }
        workItems.clear();
        for (SubscriptionItem subscription : subscriptions) {
            String code = subscription.getCode();
            switch (code) {
                case "M_VISIT_ROUTE"://拜访线路
                    workItems.add(new WorkItem("M_VISIT_ROUTE",
                            StringResolver.getString(R.string.baifangxianlu),
                            R.drawable.new_work_new_visit_route_btn));
                    break;
                case "M_JOURNEL"://日志
                    workItems.add(new WorkItem("M_JOURNEL",
                            StringResolver.getString(R.string.rizhi),
                            R.drawable.new_work_new_work_daily_btn));
                    break;
                case "M_ANNOUNCEMENT"://公告
                    workItems.add(new WorkItem("M_ANNOUNCEMENT",
                            StringResolver.getString(R.string.gonggao),
                            R.drawable.new_work_new_notice_btn));
                    break;
                case "M_APPROVAL"://审批
                    workItems.add(new WorkItem("M_APPROVAL",
                            StringResolver.getString(R.string.shenpi),
                            R.drawable.new_work_new_approve_btn));
                    break;
                case "M_ATTENDANCE"://考勤
                    workItems.add(new WorkItem("M_ATTENDANCE",
                            StringResolver.getString(R.string.kaoqin),
                            R.drawable.new_work_new_attendance_btn));
                    break;
                case "M_PRODUCT"://产品
                    workItems.add(new WorkItem("M_PRODUCT",
                            StringResolver.getString(R.string.chanpin),
                            R.drawable.new_work_my_product_icon));
                    break;
                case "M_PROJECT"://项目
                    workItems.add(new WorkItem("M_PROJECT",
                            StringResolver.getString(R.string.xiangmu),
                            R.drawable.new_work_project_btn));
                    break;
                case "M_PHOTO_INFO"://拍照信息
                    workItems.add(new WorkItem("M_PHOTO_INFO",
                            StringResolver.getString(R.string.paizhaoxinxi),
                            R.drawable.new_my_jobs_photoinformation));
                    break;
                case "M_BIDA"://BIDA
                    workItems.add(new WorkItem("M_BIDA",
                            StringResolver.getString(R.string.bida),
                            R.drawable.new_bida));
                    break;
                case "F_APPROVAL_CREATE"://发起审批
                    workItems.add(new WorkItem("F_APPROVAL_CREATE",
                            StringResolver.getString(R.string.faqishenpi),
                            R.drawable.home_create_approve_icon));
                    break;
                case "F_CUSTOMER_CREATE"://新增客户
                    workItems.add(new WorkItem("F_CUSTOMER_CREATE",
                            StringResolver.getString(R.string.xinzengkehu),
                            R.drawable.home_create_customer_icon));
                    break;
                case "F_JOURNEL_CREATE"://发起日志
                    workItems.add(new WorkItem("F_JOURNEL_CREATE",
                            StringResolver.getString(R.string.faqirizhi),
                            R.drawable.home_create_daily_icon));
                    break;
                case "F_PROJECT_CREATE"://创建项目
                    workItems.add(new WorkItem("F_PROJECT_CREATE",
                            StringResolver.getString(R.string.chuangjianxiangmu),
                            R.drawable.home_create_project_icon));
                    break;
                case "F_SCHEDULE_CREATE"://创建日程
                    workItems.add(new WorkItem("F_SCHEDULE_CREATE",
                            StringResolver.getString(R.string.chuangjianricheng),
                            R.drawable.home_create_schedule_icon));
                    break;
                case "F_SCHEDULE_TEMPVISIT"://临时拜访
                    workItems.add(new WorkItem("F_SCHEDULE_TEMPVISIT",
                            StringResolver.getString(R.string.linshibaifang),
                            R.drawable.home_schedule_tempvisit_icon));
                    break;
                case "PRODUCT_CREATE"://新建商品
                    workItems.add(new WorkItem("PRODUCT_CREATE",
                            StringResolver.getString(R.string.xinjianshangpin),
                            R.drawable.home_create_product_icon));
                    break;
                // Any other code builds its item from the subscription's own getFunDiv, code,
                // name, icon and mobile URL instead of local resources.
                default:
                    workItems.add(new WorkItem(subscription.getFunDiv(),
                            subscription.getCode(),
                            subscription.getName(),
                            subscription.getIcon(),
                            subscription.getMobileUrl()));
                    break;
            }
        }
    }

    /**
     * Read on each card request build, so a change to the setting takes effect on the next load.
     */
    public static boolean isCancelWorkShown() {
        return SettingsHelper.getInstance(SOSApplication.getAppContext()).getBoolean("SHOW_CANCEL_WORK");
    }

    public static boolean isCompleteWorkShown() {
        return SettingsHelper.getInstance(SOSApplication.getAppContext()).getBoolean("SHOW_COMPLETE_WORK");
    }

    /**
     * Compares codes position by position; isSame becomes true only when the loop reaches the last
     * index with no mismatch. Example: [A, B] against [A, B] is true; [A, B] against [B, A] breaks
     * at index 0 and is false; different sizes, or an empty or null list, are false.
     */
    private boolean isSameSubscriptionList(List<SubscriptionItem> newSubscriptionList, List<SubscriptionItem> lastSubscriptionList) {
        boolean isSame = false;
        if (!CollectionUtils.isEmpty(newSubscriptionList) && !CollectionUtils.isEmpty(lastSubscriptionList)) {
            if (newSubscriptionList.size() == lastSubscriptionList.size()) {
                for (int i = 0; i < newSubscriptionList.size(); i++) {
                    if (TextUtils.equals(newSubscriptionList.get(i).getCode(),
                            lastSubscriptionList.get(i).getCode())) {
                        if (i == newSubscriptionList.size() - 1) {
                            isSame = true;
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        return isSame;
    }
}

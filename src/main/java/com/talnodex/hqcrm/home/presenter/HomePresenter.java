/*
 * Drives the home screen. loadHome fetches the function configuration on an IO thread. On the main
 * thread it then filters the report list, builds the app entry grid and shows both. It next
 * fetches the content of every open card, and shows each section the user's authorities allow. The
 * fetched configuration is kept in homeData so the final subscriber, which only receives a
 * CardGroup, can walk the card list again. onCardClick maps a recent item's type code to one of
 * the view's detail pages.
 */
package com.talnodex.hqcrm.home.presenter;

import android.content.Context;
import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.data.UserInfo;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.fragment.ReportActivity;
import com.talnodex.hqcrm.BizList.ui.BizListActicity;
import com.talnodex.hqcrm.awaitsaleorder.ui.AwaitSaleOrderActivity;
import com.talnodex.hqcrm.goal.ui.GoalListActivity;
import com.talnodex.hqcrm.home.cards.CardGroup;
import com.talnodex.hqcrm.home.cards.FunctionConfig;
import com.talnodex.hqcrm.home.cards.FunctionItem;
import com.talnodex.hqcrm.home.cards.HomeEntry;
import com.talnodex.hqcrm.home.cards.ItemSection;
import com.talnodex.hqcrm.home.cards.QueryParams;
import com.talnodex.hqcrm.home.cards.RecentItem;
import com.talnodex.hqcrm.home.cards.ScheduleRecord;
import com.talnodex.hqcrm.home.cards.ScheduleSection;
import com.talnodex.hqcrm.home.data.HomeDataRepository;
import com.talnodex.hqcrm.project.ui.ProjectListActivity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.location.attendance.AttendanceManageActivity;
import com.talnodex.location.attendance.config.AttendanceConfigStore;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.product.activity.ProductActivity;
import com.talnodex.userdefined.approve.ApproveActivity;
import com.talnodex.userdefined.daily.DailyActivity;
import com.talnodex.userdefined.notice.NoticeActivity;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.visit.activity.VisitRouteListActivity;
import com.talnodex.work.ui.activity.MyProjectActivity;

import com.talnodex.mgm.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends MvpPresenter<HomeContract.HomeView> {
    /**
     * Every call on the repository is made inside an Observable.create subscribe that runs on an
     * IO scheduler: settings in getHomeObservable, and cards and the cancel-work flags in the
     * inner observable of loadHome.
     */
    private HomeDataRepository repo = new HomeDataRepository();
    /**
     * Written inside the flatMap before the card fetch starts, and read by the final subscriber;
     * it holds the configuration of the most recent loadHome.
     */
    private FunctionConfig homeData;

    /**
     * 1. Retrieve home functions, then build the report list and the entries and show them
     * 2. Build the card query params and retrieve the card contents
     * 3. Show each opened card
     */
    public void loadHome() {
        //没网不发送请求
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            // Returns silently when offline: no loading indicator and no error reach the view,
            // unlike ProjectInfoPresenter, which reports a network error.
            return;
        }

        //获取首页数据
        Observable<FunctionConfig> homeSettings = getHomeObservable();

        // subscribeOn(io) runs fetchSettings off the main thread. The first observeOn moves the
        // flatMap body to the main thread because it calls the view directly. The second brings
        // the card group back to the main thread after the inner observable ran on IO. showLoading
        // runs at subscription, and hideLoading runs after completion or error.
        homeSettings
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<FunctionConfig, ObservableSource<CardGroup>>() {
                    @Override
                    public ObservableSource<CardGroup> apply(final FunctionConfig homeData) throws Exception {//1. 构造card列表，显示
                        // Stored so the subscriber below can still iterate the card configuration.
                        HomePresenter.this.homeData = homeData;

                        List<FunctionItem> items = homeData.getReport();
                        // Walks backwards so remove(i) never shifts indices still to be visited.
                        // Without M_REPORT the list is emptied. With it, closed items are dropped
                        // and an open F_Report_Home item is itself removed. A closed F_Report_Home
                        // clears the whole list and stops the loop. Example: [A open,
                        // F_Report_Home open, B closed] loses B at i=2, F_Report_Home at i=1, and
                        // leaves [A].
                        for (int i = items.size() - 1; i >= 0; i--) {
                            FunctionItem item = items.get(i);
                            if (AuthorityManager.getInstance().hasAuthority("M_REPORT")) {
                                if ("F_Report_Home".equals(item.getFunctionCode())) {
                                    if (item.isOpen()) {
                                        items.remove(i);
                                    } else {
                                        items.clear();
                                        break;
                                    }
                                } else if (!item.isOpen()) {
                                    items.remove(i);
                                }
                            } else {
                                items.clear();
                                break;
                            }
                        }

                        // The view receives the filtered list even when it ended up empty.
                        getView().showCardList(items);

                        // buildCardGroup returns null when the configuration has no app items, and
                        // that null is what showSummary then receives.
                        ItemSection cardGroup = buildCardGroup(homeData);
                        getView().showSummary(cardGroup);

                        // The inner observable is subscribed on IO, so buildCardList, the
                        // cancel-work flag reads and repo.fetchCards all stay off the main thread.
                        return Observable.create(new ObservableOnSubscribe<CardGroup>() {
                            @Override
                            public void subscribe(ObservableEmitter<CardGroup> emitter) throws Exception {
                                // Only open cards produce params. When none is open, the view is
                                // told on the main thread there are no cards, repo.fetchCards is
                                // not called and an empty group is handed on.
                                QueryParams list = buildCardList(homeData);
                                if (list.getParams().isEmpty()) {
                                    // This subscribe runs on an IO thread, so the view call is
                                    // posted to the main thread rather than made directly.
                                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().showEmptyCards();
                                        }
                                    });
                                    // A group is still emitted so the subscriber below runs in
                                    // both branches.
                                    emitter.onNext(new CardGroup());
                                } else {
                                    CardGroup group = repo.fetchCards(list);
                                    emitter.onNext(group);
                                }
                                // Completing lets the outer chain terminate, which fires
                                // doAfterTerminate and hides the loading indicator.
                                emitter.onComplete();
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doAfterTerminate(getHideLoadingAction())
                .doOnSubscribe(getShowLoadingConsumer())
                .subscribe(new Consumer<CardGroup>() {//显示各个card
                    @Override
                    public void accept(CardGroup cardGroup) throws Exception {
                        // Called on every result before any section is shown, including the case
                        // where no card was open and showEmptyCards was already posted.
                        getView().showEmptyCards();
                        if (cardGroup != null) {
                            // Sections are shown in the configured card order. A section is shown
                            // only if its card is open and the returned section is non-null, and
                            // the await-approve card also needs M_APPROVAL. Cards with any other
                            // function code are ignored.
                            for (FunctionItem item : homeData.getCard()) {
                                if (item.isOpen()) {
                                    if ("F_Card_AwaitApprove".equals(item.getFunctionCode()) && AuthorityManager.getInstance().hasAuthority("M_APPROVAL")) {
                                        if (cardGroup.getAwaitApprove() != null) getView().showAwaitApprove(cardGroup.getAwaitApprove());
                                    } else if ("F_Card_ImportantAttention".equals(item.getFunctionCode())) {
                                        if (cardGroup.getImportantAttention() != null) getView().showImportantAttention(cardGroup.getImportantAttention());
                                    } else if ("F_Card_TodaySchedule".equals(item.getFunctionCode())) {
                                        if (cardGroup.getTodaySchedule() != null) {
                                            ScheduleSection group = cardGroup.getTodaySchedule();
                                            // The schedule section is expected to carry a page;
                                            // its record list may be null or empty, and then no
                                            // record is touched.
                                            List<ScheduleRecord> list = group.getPage().getRecords();
                                            if (list != null && !list.isEmpty()) {
                                                for (ScheduleRecord record : list) {
                                                    // Records of type "1" are relabelled "12" in place
                                                    // before the section is shown; other types pass
                                                    // through unchanged.
                                                    if ("1".equals(record.getExt().getType())) {
                                                        record.getExt().setType("12");
                                                    }
                                                }
                                            }
                                            getView().showTodaySchedule(group);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }, getErrorConsumer());
    }

    /**
     * Wraps the synchronous repo.fetchSettings(true) call so it runs on whatever scheduler
     * loadHome subscribes on. An exception thrown here is routed by Observable.create to the error
     * consumer.
     */
    private Observable<FunctionConfig> getHomeObservable() {
        return Observable.create(new ObservableOnSubscribe<FunctionConfig>() {
            @Override
            public void subscribe(ObservableEmitter<FunctionConfig> emitter) throws Exception {
                FunctionConfig config = repo.fetchSettings(true);
                emitter.onNext(config);
                emitter.onComplete();
            }
        });
    }

    /**
     * Used with doAfterTerminate, so it runs after both completion and error.
     */
    private Action getHideLoadingAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                getView().hideLoading();
            }
        };
    }

    /**
     * Only hides the loading indicator and shows no message. On error, hideLoading is called both
     * here and by doAfterTerminate.
     */
    private Consumer<Throwable> getErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoading();
            }
        };
    }

    /**
     * Used with doOnSubscribe, so the indicator appears as soon as loadHome subscribes, before any
     * result arrives.
     */
    private Consumer<Disposable> getShowLoadingConsumer() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                getView().showLoading();
            }
        };
    }

    /**
     * Works in two passes. The first switch turns the item's type string into a target index, and
     * the second opens the page for that index. Items with a project and items without one use
     * different tables. Example: with a project, type "38" gives target 2 and opens the
     * sale-changes detail with the sub type. Without a project the same "38" hits default, target
     * -1, and nothing opens.
     */
    public void onCardClick(RecentItem item) {
        //有项目
        RecentItem.RecentItemExt ext = item.getExt();
        if (ext.hasProject()) {
            // -1 means no page: any type missing from the switch leaves it unchanged, and the
            // second switch then does nothing.
            int target = -1;
            switch (ext.getType()) {
                case "7":
                    target = 0;
                    break;
                case "14":
                    target = 3;
                    break;
                case "15":
                    target = 4;
                    break;
                case "16":
                    target = 5;
                    break;
                case "17":
                    target = 7;
                    break;
                case "38":
                    target = 2;
                    break;
                case "44":
                    target = 6;
                    break;
                case "50":
                    target = 1;
                    break;
                default:
                    break;
            }

            // Types 14, 15, 16, 17 and 44 all open the visit detail by executed schedule id; 7
            // opens the follow-record detail and 50 the project-changes detail.
            switch (target) {
                case 0:
                    getView().openFollowRecordDetail(ext.getId(), ext.getType(), ext.getProjectId());
                    break;
                case 1:
                    getView().openProjectChangesDetail(ext.getId(), ext.getType(), ext.getProjectId());
                    break;
                case 2:
                    getView().openProjectSaleChangesDetail(ext.getId(), ext.getProjectId(), ext.getSubType());
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    getView().openVisitDetail(ext.getExeScheduleId());
                    break;
                default:
                    break;
            }
        } else {//无项目
            // Starts at 0 so type "7", whose case only breaks, keeps 0 and opens the customer
            // follow detail; unlisted types are set to -1.
            int target = 0;
            switch (ext.getType()) {
                case "7":
                    break;
                case "14":
                    target = 2;
                    break;
                case "15":
                    target = 3;
                    break;
                case "16":
                    target = 4;
                    break;
                case "17":
                    target = 5;
                    break;
                case "28":
                    target = 1;
                    break;
                default:
                    target = -1;
                    break;
            }

            // Types 14 to 17 open the visit detail and 28 the photo messages detail. Case 0 builds
            // the follow detail from the item name, subtitle, time and content rather than from an
            // id.
            switch (target) {
                case 0:
                    getView().openCustomerFollowDetail(item.getItemName(), ext.getSubTitle(), ext.getTime(), ext.getContent());
                    break;
                case 1:
                    getView().openPhotoMsgsDetail(ext.getId());
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    getView().openVisitDetail(ext.getExeScheduleId());
                    break;
                default:
                    break;
            }
        }
    }

    //根据返回的homedata，填充list
    private QueryParams buildCardList(FunctionConfig functionConfig) {
        // Each open card becomes one QueryParam built from its function code and the fixed values
        // 1 and 3, in configuration order; closed cards are skipped. A null configuration or an
        // empty card list yields an empty list, which loadHome treats as no cards. The card list
        // itself must be non-null.
        QueryParams params = new QueryParams();
        List<QueryParams.QueryParam> list = new ArrayList<>();
        if (functionConfig != null && !functionConfig.getCard().isEmpty()) {
            for (FunctionItem f : functionConfig.getCard()) {
                if (f.isOpen()) {
                    QueryParams.QueryParam param = new QueryParams.QueryParam(f.getFunctionCode(), 1, 3);
                    // Only the today-schedule card carries the two cancel-work flags, each encoded
                    // as "1" for true and "0" for false and read from the repository on every
                    // build.
                    if ("F_Card_TodaySchedule".equals(f.getFunctionCode())) {
                        final boolean cancelWorkShown = repo.isCancelWorkShown();
                        param.setIsRevoke(cancelWorkShown ? "1" : "0");
                        boolean cancelWorkVisible = repo.isCancelWorkVisible();
                        param.setIsComplete(cancelWorkVisible ? "1" : "0");
                    }
                    list.add(param);
                }
            }
        }
        // Set even when empty, because loadHome calls isEmpty on the result.
        params.setParams(list);
        return params;
    }

    //根据返回的app列表，填充入口
    public ItemSection buildCardGroup(FunctionConfig config) {
        // Returns null, not an empty section, when the app list is null or empty. An app list
        // whose items are all closed or unauthorised gives a section with an empty entry list.
        ItemSection cardGroup = null;

        if (config.getApp() != null && !config.getApp().isEmpty()) {
            cardGroup = new ItemSection();
            List<HomeEntry> cards = new ArrayList<>();

            // Entries follow the configuration order. Each open item is matched by function code,
            // and the code must be non-null because a switch on a null String throws. Most codes
            // also need a matching authority: F_VISIT_ROUTE needs none and F_PRICE_LIST needs both
            // M_PRICE_LIST and M_PRODUCT. Unmatched codes add nothing.
            for (FunctionItem home : config.getApp()) {
                if (home.isOpen()) {
                    switch (home.getFunctionCode()) {
                        case "F_Order":
                            if (AuthorityManager.getInstance().hasAuthority("M_ORDER")) {
                                // Order and contract entries share BizListActicity and differ only
                                // by the int passed to start: 1 here, 2 for contracts.
                                cards.add(new HomeEntry("F_Order", home.getFunctionName(), R.drawable.home_order, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        BizListActicity.start(context, 1);
                                    }
                                }));
                            }
                            break;
                        case "F_SalesOrder":
                            if (AuthorityManager.getInstance().hasAuthority("M_ARRANGE_ORDER")) {
                                cards.add(new HomeEntry("F_SalesOrder", home.getFunctionName(), R.drawable.home_richard, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        AwaitSaleOrderActivity.start(context);
                                    }
                                }));
                            }
                            break;
                        case "F_Contract":
                            if (AuthorityManager.getInstance().hasAuthority("M_CONTRACT")) {
                                cards.add(new HomeEntry("F_Contract", home.getFunctionName(), R.drawable.home_contract, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        BizListActicity.start(context, 2);
                                    }
                                }));
                            }
                            break;
                        case "F_Goal":
                            if (AuthorityManager.getInstance().hasAuthority("M_GOAL")) {
                                cards.add(new HomeEntry("F_Goal", home.getFunctionName(), R.drawable.home_goal, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        GoalListActivity.start(context, null);
                                    }
                                }));
                            }
                            break;
                        case "F_Report":
                            if (AuthorityManager.getInstance().hasAuthority("M_REPORT")) {
                                cards.add(new HomeEntry("F_Report", home.getFunctionName(), R.drawable.home_form, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        // The feature switch is read at click time, so the target
                                        // follows its current value without rebuilding entries:
                                        // the routed report list when enabled, ReportActivity
                                        // otherwise.
                                        if (FeatureSwitch.isNewReportEnabled()) {
                                            // The report list is resolved through PageRouter by
                                            // its class name string instead of a direct class
                                            // reference.
                                            Intent intent = PageRouter.getInstance().getIntent(context, "com.talnodex.hqcrm.report.ui.ReportListActivity");
                                            context.startActivity(intent);
                                        } else {
                                            context.startActivity(new Intent(context, ReportActivity.class));
                                        }
                                    }
                                }));
                            }
                            break;
                        case "F_BIDA":
                            if (AuthorityManager.getInstance().hasAuthority("M_BIDA")) {
                                cards.add(new HomeEntry("F_BIDA", home.getFunctionName(), R.drawable.home_duang, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        context.startActivity(new Intent(context, DuangSendActivity.class));
                                    }
                                }));
                            }
                            break;
                        case "F_VISIT_ROUTE":
                            // This entry is added without any authority check.
                            cards.add(new HomeEntry("F_VISIT_ROUTE", home.getFunctionName(), R.drawable.home_road, new HomeEntry.ClickListener() {
                                @Override
                                public void onClick(Context context) {
                                    context.startActivity(new Intent(context, VisitRouteListActivity.class));

                                }
                            }));
                            break;
                        case "F_PRICE_LIST":
                            // The price list entry needs both authorities.
                            if (AuthorityManager.getInstance().hasAuthority("M_PRICE_LIST") && AuthorityManager.getInstance().hasAuthority("M_PRODUCT")) {
                                cards.add(new HomeEntry("F_PRICE_LIST", home.getFunctionName(), R.drawable.home_price, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        Intent intent = PageRouter.getInstance().getIntent(context, "com.talnodex.hqcrm.price.ui.PriceListManagerActivity");
                                        context.startActivity(intent);
                                    }
                                }));
                            }
                            break;
                        case "F_BUSS_OPPRO":
                            if (AuthorityManager.getInstance().hasAuthority("M_BUSS_OPPRO")) {
                                // Unlike the other entries, the label ignores the configured
                                // function name and uses the translated project string resource.
                                cards.add(new HomeEntry("F_BUSS_OPPRO", ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmu)), R.drawable.home_opportunity, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        ProjectListActivity.start(context);
                                    }
                                }));
                            }
                            break;
                        case "F_PROJECT_MGT":
                            if (AuthorityManager.getInstance().hasAuthority("M_PROJECT")) {
                                cards.add(new HomeEntry("F_PROJECT_MGT", home.getFunctionName(), R.drawable.home_project, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        Intent intent = new Intent(context, MyProjectActivity.class);
                                        // The employee code is read from UserInfo at click time,
                                        // not when the entry is built.
                                        intent.putExtra("myproject_intent_empcode", UserInfo.getUserInfo().getEmpCode());
                                        context.startActivity(intent);
                                    }
                                }));
                            }
                            break;
                        case "F_PRODUCT_MGT":
                            if (AuthorityManager.getInstance().hasAuthority("M_PRODUCT")) {
                                cards.add(new HomeEntry("F_PRODUCT_MGT", home.getFunctionName(), R.drawable.home_product, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ProductActivity.class);
                                        context.startActivity(intent);
                                    }
                                }));
                            }
                            break;
                        case "F_ANNOUNCEMENT":
                            if (AuthorityManager.getInstance().hasAuthority("M_ANNOUNCEMENT")) {
                                cards.add(new HomeEntry("F_ANNOUNCEMENT", home.getFunctionName(), R.drawable.home_notice, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        context.startActivity(new Intent(context, NoticeActivity.class));
                                    }
                                }));
                            }
                            break;
                        case "F_ATTENDANCE":
                            if (AuthorityManager.getInstance().hasAuthority("M_ATTENDANCE")) {
                                cards.add(new HomeEntry("F_ATTENDANCE", home.getFunctionName(), R.drawable.home_attendance, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        //新旧考勤页面切换
                                        if (AttendanceConfigStore.isNewAttendanceEnabled()) {
                                            final Intent intent = new Intent(context, NAttendanceManageActivity.class);
                                            context.startActivity(intent);
                                            // Returns so the older attendance page is not started
                                            // as well.
                                            return;
                                        }
                                        context.startActivity(new Intent(context, AttendanceManageActivity.class));
                                    }
                                }));
                            }
                            break;
                        case "F_APPROVAL":
                            if (AuthorityManager.getInstance().hasAuthority("M_APPROVAL")) {
                                cards.add(new HomeEntry("F_APPROVAL", home.getFunctionName(), R.drawable.home_approval, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        context.startActivity(new Intent(context, ApproveActivity.class));
                                    }
                                }));
                            }
                            break;
                        case "F_JOURNEL":
                            if (AuthorityManager.getInstance().hasAuthority("M_JOURNEL")) {
                                cards.add(new HomeEntry("F_JOURNEL", home.getFunctionName(), R.drawable.home_log, new HomeEntry.ClickListener() {
                                    @Override
                                    public void onClick(Context context) {
                                        context.startActivity(new Intent(context, DailyActivity.class));
                                    }
                                }));
                            }
                            break;
                    }
                }
            }
            // Set even when every item was filtered out.
            cardGroup.setItems(cards);
        }
        return cardGroup;
    }

}

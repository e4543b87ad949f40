/*
 * Loads the goal list for one org or employee and groups it by period type. initialize calls the
 * steps in the order they need. ensureItem builds a default item for the current user when none
 * was passed in, and showItemState sets the add button and title. loadHistory fetches the object's
 * goal items and the previous year's items. Both sets are grouped into GoalPeriod objects keyed by
 * date type, with current items added as goals and last year's as history. The view always
 * receives three periods, in the order monthly, quarterly, yearly.
 */
package com.talnodex.hqcrm.goal.presenter;

import android.view.View;

import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.config.provider.SchedulerProvider;
import com.talnodex.hqcrm.goal.datasource.GoalRepository;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.entity.GoalPeriod;
import com.talnodex.hqcrm.goal.ui.GoalListView;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoalItemPresenter extends BasePresenter<GoalListView> {
    private final GoalRepository repository;
    /**
     * May be null from the constructor; ensureItem fills it in before it is read.
     */
    private GoalItem item;

    private final UserInfo userInfo;
    private final SchedulerProvider schedulers;

    public GoalItemPresenter(GoalListView view,
                             GoalRepository repository,
                             UserInfo userInfo,
                             GoalItem item,
                             SchedulerProvider schedulers) {
        super(view);
        this.schedulers = schedulers;
        this.repository = repository;
        this.item = item;
        this.userInfo = userInfo;
    }

    private void ensureItem() {
        if (item == null) {
            item = new GoalItem();
            // With the feature enabled, the item targets the user's org code with object type 0;
            // otherwise it targets the employee code with type 1.
            boolean isOrg = repository.isFeatureEnabled();
            item.setObjectId(isOrg ? userInfo.getOrgCode() : userInfo.getEmpCode());
            item.setObjectType(isOrg ? 0 : 1);
        }
    }

    public void showItemState() {

        // The add button is made visible only when the goal module is available and the item's
        // object id equals the enterprise code; it is never hidden here.
        if (isEntCodeMatch()) {
            getView().setAddVisibility(View.VISIBLE);
        }

        if (item.getObjectName() != null) {
            getView().showTitle(item.getObjectName());
        }
    }

    public void initialize() {
        // ensureItem runs first because showItemState and loadHistory both read the item's fields.
        ensureItem();
        showItemState();
        loadHistory();
    }

    private boolean isEntCodeMatch() {
        return repository.isGoalModuleAvailable()
                && StringUtils.isEqual(item.getObjectId(), userInfo.getEntCode());
    }

    public void loadHistory() {
        // The calendar is taken at call time; the history request uses the current year minus one.
        final Calendar calendar = Calendar.getInstance();
        final String objectId = item.getObjectId();
        final int objectType = item.getObjectType();
        repository.fetchGoalItems(objectId, objectType)
                .map(new Function<List<GoalItem>, Map<Integer, GoalPeriod>>() {
                    @Override
                    public Map<Integer, GoalPeriod> apply(List<GoalItem> goalItems) throws Exception {
                        // One GoalPeriod is made per distinct date type, created on the first item
                        // of that type; items are added in list order.
                        Map<Integer, GoalPeriod> struct = new HashMap<>(3);
                        for (GoalItem item : goalItems) {
                            GoalPeriod goalPeriod = struct.get(item.getGoalDateType());
                            if (goalPeriod == null) {
                                goalPeriod = new GoalPeriod();
                                goalPeriod.setDateType(item.getGoalDateType());
                                struct.put(item.getGoalDateType(), goalPeriod);
                            }
                            goalPeriod.addGoal(item);
                        }
                        return struct;
                    }

                })
                .flatMap(new Function<Map<Integer, GoalPeriod>, SingleSource<Map<Integer, GoalPeriod>>>() {
                    @Override
                    public SingleSource<Map<Integer, GoalPeriod>> apply(Map<Integer, GoalPeriod> struct) throws Exception {
                        Single<Map<Integer, GoalPeriod>> data = Single.just(struct);
                        // The previous-year request runs only after the first fetch succeeds. Its
                        // items go into the same map as history, creating periods for types that
                        // had no current goals.
                        Single<List<GoalItem>> yearData = repository.fetchGoalItemsByYear(objectId, objectType, calendar.get(Calendar.YEAR) - 1);
                        return data.zipWith(yearData, new BiFunction<Map<Integer, GoalPeriod>, List<GoalItem>, Map<Integer, GoalPeriod>>() {
                            @Override
                            public Map<Integer, GoalPeriod> apply(Map<Integer, GoalPeriod> map, List<GoalItem> goalItems) throws Exception {
                                for (GoalItem item : goalItems) {
                                    GoalPeriod goalPeriod = map.get(item.getGoalDateType());
                                    if (goalPeriod == null) {
                                        goalPeriod = new GoalPeriod();
                                        goalPeriod.setDateType(item.getGoalDateType());
                                        map.put(item.getGoalDateType(), goalPeriod);
                                    }
                                    goalPeriod.addHistory(item);
                                }
                                return map;
                            }
                        });
                    }
                })
                .map(new Function<Map<Integer, GoalPeriod>, List<GoalPeriod>>() {
                    @Override
                    public List<GoalPeriod> apply(Map<Integer, GoalPeriod> map) throws Exception {
                        //输出顺序
                        List<GoalPeriod> list = new ArrayList<>(3);
                        // Types 2, 1 and 0 are always emitted in that order; a missing type gets
                        // an empty period, so the list always has three entries.
                        GoalPeriod monthly = map.get(2);
                        if (monthly == null) {
                            monthly = new GoalPeriod();
                            monthly.setDateType(2);
                        }
                        list.add(monthly);
                        GoalPeriod quarterly = map.get(1);
                        if (quarterly == null) {
                            quarterly = new GoalPeriod();
                            quarterly.setDateType(1);
                        }
                        list.add(quarterly);
                        GoalPeriod yearly = map.get(0);
                        if (yearly == null) {
                            yearly = new GoalPeriod();
                            yearly.setDateType(0);
                        }
                        list.add(yearly);
                        return list;
                    }
                })
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading dialog appears at subscribe time and both outcomes dismiss
                        // it. A failure shows a generic load error instead of the exception's
                        // message.
                        getView().showLoadingDialog();
                    }
                })
                .subscribe(new Consumer<List<GoalPeriod>>() {
                    @Override
                    public void accept(List<GoalPeriod> goalPeriods) throws Exception {
                        getView().dismissLoading();
                        getView().showTypes(goalPeriods);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().dismissLoading();
                        getView().showLoadError();
                    }
                });
    }

}

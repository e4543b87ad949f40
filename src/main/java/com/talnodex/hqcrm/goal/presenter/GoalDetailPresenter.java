/*
 * Loads one goal's detail for an org or employee described by a GoalItem, and shows it on the
 * view. loadDetail chains repository calls: it sorts the fetched goals into amount and order
 * goals, and adds the name and object type from the employee info. For object type 0 it also
 * attaches child department items, and it then checks whether the children's targets cover both
 * goals. The result is stored in the detail field on the main thread, and openGoalResolve and
 * openGoalEditor pass that field to the view. onItemUpdated reloads and records the edit, so
 * refreshIfUpdated can report a changed result.
 */
package com.talnodex.hqcrm.goal.presenter;

import android.support.v4.util.Pair;
import android.view.View;

import com.talnodex.data.UserInfo;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.hqcrm.config.provider.SchedulerProvider;
import com.talnodex.hqcrm.goal.datasource.GoalRepository;
import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.hqcrm.goal.entity.SingleGoal.ProductGoal;
import com.talnodex.hqcrm.goal.ui.GoalDetailView;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class GoalDetailPresenter extends BasePresenter<GoalDetailView> {
    private static final String tag = GoalDetailPresenter.class.getSimpleName();
    private final SchedulerProvider schedulers;
    private GoalRepository repository;
    private GoalDetail detail;
    private UserInfo userInfo;
    /**
     * Set by onItemUpdated and never cleared in this class; read by refreshIfUpdated.
     */
    private boolean edited = false;

    public GoalDetailPresenter(GoalRepository repository,
                               GoalDetailView view,
                               UserInfo userInfo,
                               SchedulerProvider schedulers) {
        super(view);
        this.schedulers = schedulers;
        this.repository = repository;
        this.userInfo = userInfo;
    }

    public void onKeywordChanged(String keyword) {
        // The edit button is made visible (0) only in enterprise mode and only when the keyword
        // equals the user's enterprise code.
        if (isEntCodeMatch(keyword)) {
            getView().setEditVisibility(View.VISIBLE);
        }
    }

    public void loadDetail(GoalItem item) {
        final String objectId = item.getObjectId();
        final int goalDateType = item.getGoalDateType();
        final String goalDate = item.getGoalDate();
        // The loading dialog is shown synchronously before the chain is built; both the success
        // and error callbacks dismiss it.
        getView().showLoadingDialog();

        repository.fetchSingleGoals(objectId, goalDateType, goalDate)
                .map(new Function<List<SingleGoal>, GoalDetail>() {
                    @Override
                    public GoalDetail apply(List<SingleGoal> goals) throws Exception {
                        GoalDetail detail = new GoalDetail();
                        for (SingleGoal singleGoal : goals) {
                            // Goal type 0 becomes the amount goal and 1 the order goal; other
                            // types are not stored. If two goals share a type, the later one
                            // replaces the earlier. Every product row is stamped with its parent
                            // goal's type.
                            if (singleGoal.getGoalType() == 0) {
                                detail.setAmountDetail(singleGoal);
                            } else if (singleGoal.getGoalType() == 1) {
                                detail.setOrderDetail(singleGoal);
                            }
                            for (ProductGoal productGoal : singleGoal.getGoalDetails()) {
                                productGoal.setGoalType(singleGoal.getGoalType());
                            }
                        }
                        detail.setGoalDateType(goalDateType);
                        detail.setGoalDate(goalDate);

                        return detail;
                    }
                })
                .zipWith(repository.getEmployeeInfo(objectId), new BiFunction<GoalDetail, Pair<String, Integer>, GoalDetail>() {
                    @Override
                    public GoalDetail apply(GoalDetail goalDetail, Pair<String, Integer> nameLevel) throws Exception {
                        goalDetail.setOrgName(nameLevel.first);
                        goalDetail.setOrgCode(objectId);
                        goalDetail.setObjectType(nameLevel.second);
                        return goalDetail;
                    }
                })
                .flatMap(new Function<GoalDetail, SingleSource<GoalDetail>>() {
                    @Override
                    public SingleSource<GoalDetail> apply(final GoalDetail detail) throws Exception {
                        Single<GoalDetail> goalDetailSingle = Single.just(detail);
                        // Only object type 0 fetches child items for the same period, replacing
                        // each item's objectName with the display name for its id. Other types
                        // pass the detail on unchanged.
                        if (detail.getObjectType() == 0) {
                            Single<List<GoalItem>> goalItems = repository.fetchGoalItemsByDate(objectId, goalDateType, goalDate)
                                    .flatMapObservable(new Function<List<GoalItem>, ObservableSource<GoalItem>>() {
                                        @Override
                                        public ObservableSource<GoalItem> apply(List<GoalItem> items) throws Exception {
                                            return Observable.fromIterable(items);
                                        }
                                    })
                                    .map(new Function<GoalItem, GoalItem>() {
                                        @Override
                                        public GoalItem apply(GoalItem item) throws Exception {
                                            item.setObjectName(DisplayTextUtils.getDisplayName(item.getObjectId()));
                                            return item;
                                        }
                                    })
                                    .toList();
                            return goalDetailSingle.zipWith(goalItems, new BiFunction<GoalDetail, List<GoalItem>, GoalDetail>() {
                                @Override
                                public GoalDetail apply(GoalDetail goalDetail, List<GoalItem> goalItems) throws Exception {
                                    goalDetail.setChildDepts(goalItems);
                                    return goalDetail;
                                }
                            });
                        } else {
                            return goalDetailSingle;
                        }
                    }
                })
                .map(new Function<GoalDetail, GoalDetail>() {
                    @Override
                    public GoalDetail apply(GoalDetail detail) throws Exception {
                        // allResolve is true only when both goals are met; isGoalMet treats a
                        // missing goal as met.
                        List<GoalItem> goalItems = detail.getChildDepts();
                        boolean achieved = isGoalMet(detail.getAmountDetail(), goalItems);
                        achieved = achieved && isGoalMet(detail.getOrderDetail(), goalItems);
                        detail.setAllResolve(achieved);
                        return detail;
                    }
                })
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .subscribe(new Consumer<GoalDetail>() {
                    @Override
                    public void accept(GoalDetail goalDetail) throws Exception {

                        GoalDetailView view = getView();
                        view.dismissLoading();

                        // The keyword check is rerun with the loaded objectId, so the edit button
                        // can appear for the enterprise-level goal.
                        onKeywordChanged(objectId);
                        // The detail field is set only here, so openGoalResolve and openGoalEditor
                        // depend on a successful load first.
                        detail = goalDetail;
                        view.showDetail(goalDetail);
                        if (detail.getAmountDetail() != null) {
                            view.showGoal(detail.getAmountDetail());
                        }
                        if (detail.getOrderDetail() != null) {
                            view.updateGoal(detail.getOrderDetail());
                        }
                        if (detail.getChildDepts() != null && !detail.getChildDepts().isEmpty()) {
                            view.showItems(detail.getChildDepts());
                        }

                        // && binds tighter than ||, so isSelf is true when the org code equals the
                        // user's employee code. It is also true when the feature is enabled and
                        // the org code equals the user's org code.
                        boolean isSelf = StringUtils.isEqual(detail.getOrgCode(), userInfo.getEmpCode())
                                || repository.isFeatureEnabled()
                                && StringUtils.isEqual(detail.getOrgCode(), userInfo.getOrgCode());
                        // The user's own type-0 detail that is not yet achieved shows the hint.
                        // Everything else hides it.
                        if (GoalDetailPresenter.this.detail.getObjectType() == 0
                                && isSelf && !GoalDetailPresenter.this.detail.isAllResolve()) {
                            view.showHint();
                        } else {
                            view.hideHint();
                        }
                        if (GoalDetailPresenter.this.detail.getObjectType() == 0 && isSelf) {

                        } else {
                            // hideResolveViews is skipped only for the user's own type-0 detail.
                            view.hideResolveViews();

                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the chain logs the error, dismisses the dialog, shows the
                        // message as a toast and closes the screen.
                        AppLogger.error(tag, throwable.getMessage(), throwable);
                        GoalDetailView view = getView();
                        view.dismissLoading();
                        view.showToast(throwable.getMessage());
                        view.finish();
                    }
                });

    }

    private boolean isGoalMet(SingleGoal goal, List<GoalItem> goalItems) {
        // Sums the child items' money amounts for goal type 0, or their order amounts otherwise,
        // and treats the goal as met when the sum reaches the target. For example, a target of 100
        // with children of 40 and 60 gives 100, which is met. A null goal returns true.
        boolean achieved = true;
        if (goal != null) {
            double targetAmount = goal.getTargetValue();
            double amount = 0;
            for (GoalItem goalItem : goalItems) {
                amount += (goal.getGoalType() == 0 ? goalItem.getTargetMoneyAmount() : goalItem.getTargetOrdersAmount());
            }
            achieved = amount >= targetAmount;
        }
        return achieved;
    }

    private boolean isEntCodeMatch(String keyword) {
        // True only when the goal module is available and the keyword equals the user's enterprise
        // code.
        return repository.isGoalModuleAvailable()
                && StringUtils.isEqual(keyword, userInfo.getEntCode());
    }

    public void openGoalResolve() {
        // detail is null until the first successful load, so the view receives null if this is
        // called earlier.
        getView().openGoalResolve(detail);
    }

    public void openGoalEditor() {
        getView().openGoalEditor(detail);
    }

    public void onItemUpdated(GoalItem item) {
        // The flag is set before the reload, so it stays set even if the reload fails.
        edited = true;
        loadDetail(item);
    }

    public void refreshIfUpdated() {
        // The updated result is sent only after at least one onItemUpdated call.
        if (edited) {
            getView().setUpdatedResult();
        }
    }

}

/*
 * Loads a goal's resolves, flattens each one's goals into its resolve list, and with the M_PRODUCT
 * authority their product goals too, then validates and submits the resolved ones. loadResolves
 * fills resolves and entriesByKey and selects the first resolve. getRemainingTarget and
 * getRemainingAssess later sum entriesByKey buckets to find what is left to assign. The public
 * submit methods set two prompt flags and call submitResolves, which submits only when
 * checkAllGoals and both prompt checks pass; each check reports its own problem to the view as it
 * runs. selectResolve, refreshSelected and refreshResolveStatus keep the view's page, check marks
 * and exit flow in step.
 */
package com.talnodex.hqcrm.goal.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.config.provider.SchedulerProvider;
import com.talnodex.hqcrm.goal.datasource.GoalRepository;
import com.talnodex.hqcrm.goal.entity.AmountGoal;
import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.GoalResolve;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.hqcrm.goal.ui.GoalResolveView;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.log.AppLogger;
import com.talnodex.util.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoalResolvePresenter extends BasePresenter<GoalResolveView> {
    private static final String TAG = GoalResolvePresenter.class.getSimpleName();
    private final SchedulerProvider schedulers;
    GoalRepository repository;

    private GoalDetail goalDetail;
    private List<GoalResolve> resolves;

    /**
     * Buckets every entry from every loaded resolve by cacheKeyOf, so matching entries from
     * different resolves share one list; filled in loadResolves and read by getRemainingTarget and
     * getRemainingAssess.
     */
    private Map<String, List<AmountGoal>> entriesByKey;

    /**
     * The resolve flagged as current and shown by the view; null until the first selectResolve
     * call, and hasOverGoalEntry needs it set.
     */
    private GoalResolve selectedResolve;

    /**
     * Both start false, so the incomplete and remaining prompts only run once submitAll sets them.
     */
    private boolean targetMode;
    private boolean assessMode;

    public GoalResolvePresenter(GoalRepository repository,
                                GoalDetail goalDetail,
                                GoalResolveView view,
                                SchedulerProvider schedulerProvider) {
        super(view);
        this.repository = repository;
        this.goalDetail = goalDetail;
        this.schedulers = schedulerProvider;
        this.entriesByKey = new HashMap<>();
    }

    /**
     * Creates a key's bucket on first use; nothing is deduplicated, so an entry cached twice is
     * subtracted twice by the remaining-value sums.
     */
    private void cacheEntry(AmountGoal goal) {
        String key = cacheKeyOf(goal);
        List<AmountGoal> entries = entriesByKey.get(key);
        if (null == entries) {
            entries = new ArrayList<>();
            entriesByKey.put(key, entries);
        }

        entries.add(goal);
    }

    /**
     * Product goals are keyed by product code plus goal type, so one product under two goal types
     * lands in separate buckets; other SingleGoal entries share one of two fixed keys, chosen by
     * whether the goal type is 0; any other entry gets a null key, which HashMap accepts.
     */
    private String cacheKeyOf(AmountGoal amountGoal) {
        if (amountGoal instanceof SingleGoal.ProductGoal) {
            return ((SingleGoal.ProductGoal) amountGoal).getProductCode() + amountGoal.getGoalType();
        } else if (amountGoal instanceof SingleGoal) {
            return amountGoal.getGoalType() == 0 ? "CACHE_KEY_AMOUNT" : "CACHE_KEY_ORDER";
        }

        return null;
    }

    /**
     * Does nothing when no goal detail was given. The fetched list is split into single resolves
     * so each can be flattened and cached, then regathered by toList before reaching the view.
     */
    public void loadResolves() {
        if (null != goalDetail) {
            repository
                    .fetchGoalResolves(goalDetail)
                    .flatMapPublisher(new Function<List<GoalResolve>, Flowable<GoalResolve>>() {
                        @Override
                        public Flowable<GoalResolve> apply(List<GoalResolve> resolves) throws Exception {
                            return Flowable.fromIterable(resolves);
                        }
                    })
                    .map(new Function<GoalResolve, GoalResolve>() {
                        @Override
                        public GoalResolve apply(GoalResolve resolve) throws Exception {
                            List<SingleGoal> goals = resolve.getGoalList();
                            List<AmountGoal> resolves = resolve.getResolveList();
                            // Each SingleGoal itself is appended to the resolve list, so total
                            // rows and their product rows sit side by side in one list.
                            for (SingleGoal goal : goals) {
                                resolves.add(goal);
                                // Product rows first take their parent goal's type, so cacheKeyOf
                                // gives them the same type suffix as the parent.
                                if (AuthorityManager.getInstance().hasAuthority("M_PRODUCT")) {
                                    for (SingleGoal.ProductGoal productGoal : goal.getGoalDetails()) {
                                        productGoal.setGoalType(goal.getGoalType());
                                    }
                                    resolves.addAll(goal.getGoalDetails());
                                }
                            }

                            for (AmountGoal amountGoal : resolves) {
                                cacheEntry(amountGoal);
                            }

                            // Sets the initial resolved flag and clears the edited flags, so
                            // freshly loaded data alone never triggers the exit confirmation in
                            // refreshResolveStatus.
                            updateResolveValidity(resolve);

                            return resolve;
                        }
                    })
                    .toList()

                    .subscribeOn(schedulers.getIoScheduler())
                    .observeOn(schedulers.getMainScheduler())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            getView().showLoadingDialog();
                        }
                    })
                    .subscribe(new Consumer<List<GoalResolve>>() {
                        @Override
                        public void accept(List<GoalResolve> goalResolves) throws Exception {
                            resolves = goalResolves;
                            if (resolves.isEmpty()) {
                                AppLogger.info(TAG, "无下属数据");
                                getView().finish();
                            } else {
                                getView().showResolves(goalResolves);
                                selectResolve(0);
                            }
                            getView().dismissLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            AppLogger.error(TAG, throwable.getMessage(), throwable);
                            getView().showToast(throwable.getMessage());
                            // On failure both the progress and the submit button are hidden.
                            getView().dismissLoading();
                            getView().hideSubmitButton();
                        }
                    })
            ;
        }
    }

    /**
     * Turns on both the incomplete-resolve prompt and the remaining-value prompt before checking.
     */
    public void submitAll() {
        targetMode = assessMode = true;
        submitResolves();
    }

    /**
     * Clears targetMode so this submit skips the incomplete-resolve prompt; assessMode keeps
     * whatever an earlier call set.
     */
    public void submitTarget() {
        targetMode = false;
        submitResolves();
    }

    /**
     * Clears assessMode so this submit skips the remaining-value prompt; targetMode keeps whatever
     * an earlier call set.
     */
    public void submitAssess() {
        assessMode = false;
        submitResolves();
    }

    /**
     * The loading dialog is dismissed on both success and failure; only success calls onSubmitted.
     */
    private void submitResolves() {
        if (canSubmit()) {
            List<GoalResolve> resolveArrayList = getCheckedResolves();
            repository
                    .submitGoalResolves(resolveArrayList)

                    .subscribeOn(schedulers.getIoScheduler())
                    .observeOn(schedulers.getMainScheduler())

                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            getView().showLoadingDialog();
                        }
                    })
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            getView().dismissLoading();
                            getView().onSubmitted();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getView().dismissLoading();
                            getView().showToast(throwable.getMessage());
                        }
                    })
            ;
        }
    }

    /**
     * Keeps list order and may return an empty list, which is still submitted. Relies on resolves
     * being non-null, which canSubmit checks first.
     */
    @NonNull
    private List<GoalResolve> getCheckedResolves() {
        List<GoalResolve> list = new ArrayList<>();
        for (GoalResolve resolve : resolves) {
            if (resolve.isResolve()) {
                list.add(resolve);
            }
        }
        return list;
    }

    private boolean canSubmit() {
        // Short-circuits in this order, so only the first failing check shows its message: goal
        // value errors, then the remaining-value prompt, then the incomplete-resolve prompt.
        // Returns false while nothing has loaded.
        return null != resolves && !checkAllGoals() && !needsAssessPrompt() && !needsTargetPrompt();
    }

    private boolean needsTargetPrompt() {
        return targetMode && hasIncompleteResolve();
    }

    private boolean needsAssessPrompt() {
        return assessMode && hasOverGoalEntry();
    }

    /**
     * Walks resolves in page order and stops at the first failing goal, so at most one error is
     * shown per submit.
     */
    private boolean checkAllGoals() {
        boolean result = false;
        outer:
        for (int pos = 0; pos < resolves.size(); pos++) {
            GoalResolve resolve = resolves.get(pos);
            for (SingleGoal goal : resolve.getGoalList()) {
                if (checkGoal(pos, resolve, goal)) {
                    result = true;
                    break outer;
                }
            }
        }

        return result;
    }

    /**
     * Goal type 1 is checked with the amount messages and any other type with the order messages;
     * on failure the view moves to that resolve's page unless it is already selected.
     */
    private boolean checkGoal(int pos, GoalResolve resolve, SingleGoal goal) {
        boolean result;
        if (goal.getGoalType() == 1) {
            result = checkAmountGoal(goal);
            if (result) {
                if (selectedResolve != resolve) getView().selectPage(pos);
                return true;
            }
        } else {
            result = checkOrderGoal(goal);
            if (result) {
                if (selectedResolve != resolve) getView().selectPage(pos);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the goal's own totals before its products, so a total error hides any product error;
     * checkOrderGoal does the same with order messages.
     */
    private boolean checkAmountGoal(SingleGoal goal) {
        boolean result;
        if (isBelowTarget(goal)) {
            getView().showAmountTotalTargetError();
            result = true;
        } else {
            String productName = findProductError(goal.getGoalDetails());
            if (null != productName) {
                getView().showAmountProductTargetError(productName);
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    private boolean checkOrderGoal(SingleGoal goal) {
        boolean result;
        if (isBelowTarget(goal)) {
            getView().showOrderTotalTargetError();
            result = true;
        } else {
            String productName = findProductError(goal.getGoalDetails());
            if (null != productName) {
                getView().showOrderProductTargetError(productName);
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Nullable
    private String findProductError(List<SingleGoal.ProductGoal> productGoals) {
        if (null != productGoals)
            for (SingleGoal.ProductGoal productGoal : productGoals) {
                if (null != productGoal.getProductCode()) {
                    if (productGoal.getTargetValue() < productGoal.getAssessmentValue()) {
                        return productGoal.getProductName();
                    }
                }
            }
        return null;
    }

    /**
     * E.g. target 80 with assessment 100 fails, while 100 with 100 passes.
     */
    private boolean isBelowTarget(SingleGoal goal) {
        return goal.getTargetValue() < goal.getAssessmentValue();
    }

    /**
     * A resolve counts as incomplete when it is not marked resolved yet hasAnyEdited is true.
     * Only the first such position is shown.
     */
    private boolean hasIncompleteResolve() {
        boolean result = false;
        for (int pos = 0; pos < resolves.size(); pos++) {
            GoalResolve resolve = resolves.get(pos);
            if (!resolve.isResolve() && resolve.hasAnyEdited()) {
                getView().showNotAllResolvedConfirm(pos);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Only the selected resolve's entries are checked; the first entry with anything left, target
     * tested before assessment, shows the confirmation and ends the scan.
     */
    private boolean hasOverGoalEntry() {
        List<AmountGoal> allGoals = selectedResolve.getResolveList();
        for (AmountGoal entry : allGoals) {
            if (getRemainingTarget(entry) > 0) {
                getView().showRemainingConfirm();
                return true;
            } else if (getRemainingAssess(entry) > 0) {
                getView().showRemainingConfirm();
                return true;
            }
        }

        return false;
    }


    /**
     * pos must be a valid index into resolves; the old selection loses its flag and row refresh
     * before the new one is marked.
     */
    public void selectResolve(int pos) {
        if (null != selectedResolve) {
            selectedResolve.setCurrent(false);
            getView().refreshItem(resolves.indexOf(selectedResolve));
        }
        selectedResolve = resolves.get(pos);
        selectedResolve.setCurrent(true);
        getView().refreshItem(pos);
    }

    public GoalDetail getGoalDetail() {
        return this.goalDetail;
    }

    public double getTargetValue(AmountGoal goal) {
        return goal.getTargetTotalAmount();
    }

    public double getAssessValue(AmountGoal goal) {
        return goal.getAssessmentTotalAmount();
    }

    /**
     * Starts from the entry's total target, subtracts the target value of every cached entry
     * sharing its key across all resolves, and clamps at zero. E.g. total 100 with entries 30 and
     * 50 leaves 20; entries 70 and 50 give -20, returned as 0. The key must already have a bucket,
     * as loadResolves creates for every entry it caches.
     */
    public double getRemainingTarget(AmountGoal amountGoal) {
        double targetTotalAmount = getTargetValue(amountGoal);
        for (AmountGoal goal : entriesByKey.get(cacheKeyOf(amountGoal))) {
            targetTotalAmount -= goal.getTargetValue();
        }
        return targetTotalAmount < 0 ? 0 : targetTotalAmount;
    }

    public double getRemainingAssess(AmountGoal amountGoal) {
        double assessmentTotalAmount = getAssessValue(amountGoal);
        for (AmountGoal goal : entriesByKey.get(cacheKeyOf(amountGoal))) {
            assessmentTotalAmount -= goal.getAssessmentValue();
        }

        return assessmentTotalAmount < 0 ? 0 : assessmentTotalAmount;
    }

    /**
     * Resolved only when every entry has both a target amount and an assessment amount; an empty
     * resolve list counts as resolved.
     */
    private void updateResolveValidity(GoalResolve resolve) {
        boolean resolved = true;

        OUTER:
        for (AmountGoal resolveEntry : resolve.getResolveList()) {
            if (null == resolveEntry.getTargetAmount()
                    || null == resolveEntry.getAssessmentAmount()) {
                resolved = false;
                break OUTER;
            }
        }

        resolve.setResolve(resolved);
        resolve.resetAllEdited();
    }

    /**
     * Re-runs the resolved test on the selected resolve and updates the view's check mark only
     * when the flag changes; does nothing before a selection exists.
     */
    public void refreshSelected() {
        boolean oldState;
        if (null != selectedResolve) {
            boolean resolved = true;

            OUTER:
            for (AmountGoal resolveEntry : selectedResolve.getResolveList()) {
                if (null == resolveEntry.getTargetAmount()
                        || null == resolveEntry.getAssessmentAmount()) {
                    resolved = false;
                    break OUTER;
                }
            }

            oldState = selectedResolve.isResolve();
            if (resolved != oldState) {
                selectedResolve.setResolve(resolved);
                int pos = resolves.indexOf(selectedResolve);
                getView().setItemChecked(pos, resolved);
            }
        }
    }

    /**
     * If any resolve has hasAnyEdited true, the exit confirmation is shown. A null or empty list,
     * or one where none does, exits.
     */
    public void refreshResolveStatus() {
        if (!CollectionUtils.isEmpty(resolves)) {
            for (GoalResolve resolve : resolves) {
                if (resolve.hasAnyEdited()) {
                    getView().showExitConfirm();
                    return;
                }
            }
            getView().exit();
        } else {
            getView().exit();
        }
    }
}

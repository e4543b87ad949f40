/*
 * Drives the screen that creates or edits one goal record, which holds an amount goal and an order
 * goal. The constructor makes sure a GoalDetail exists and has its goals filled in. save copies
 * both goals from the view and runs handleValidation. Only if validation passes does it send the
 * detail through the repository, using a create or plain request chosen by isCreate.
 * handleValidation checks the amount goal, then the order goal, then how far each is filled, and
 * shows only the first problem it finds. delete and updateDeleteVisibility act on the same detail
 * object, and getDetail hands that object out.
 */
package com.talnodex.hqcrm.goal.presenter;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.talnodex.hqcrm.config.provider.SchedulerProvider;
import com.talnodex.hqcrm.goal.datasource.GoalRepository;
import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.hqcrm.goal.entity.SingleGoal.ProductGoal;
import com.talnodex.hqcrm.goal.ui.GoalAddEditTabView;
import com.talnodex.lib.common.presenter.BasePresenter;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

public class GoalAddEditTabPresenter extends BasePresenter<GoalAddEditTabView> {

    private final SchedulerProvider schedulers;
    private GoalDetail detail;
    private GoalRepository repository;
    /**
     * Chooses which repository request save uses, and is what applyCreateMode reports to the view.
     */
    private boolean isCreate;

    public GoalAddEditTabPresenter(GoalDetail detail,
                                   GoalRepository repository,
                                   boolean createState,
                                   SchedulerProvider schedulers,
                                   GoalAddEditTabView view) {
        super(view);
        this.repository = repository;
        this.schedulers = schedulers;
        // With no detail passed in, a new one is built and given default goals; copyMissingGoal
        // then runs on either path.
        if (detail == null) {
            this.detail = new GoalDetail();
            this.detail.fillDefaultGoals();
        } else {
            this.detail = detail;
        }
        this.detail.copyMissingGoal();

        this.isCreate = createState;
    }


    public void save() {
        // The view's amount and order goals are copied in before validation, so the checks and
        // the request both use the current input.
        detail.setAmountDetail(getView().getAmountGoal());
        detail.setOrderDetail(getView().getOrderGoal());

        if (handleValidation()) {

            Single<List<SingleGoal>> save;
            // Editing sends the detail as it is, while creating first lets the repository fill
            // enterprise info into the detail before building the request.
            if (!isCreate) {
                save = repository.fetchSingleGoalsPlain(detail);
            } else {
                repository.fillEntInfo(detail);
                save = repository.fetchSingleGoalsByDetail(detail);
            }

            // The request runs on the IO scheduler and its callbacks run on the main scheduler.
            // The loading dialog appears at subscribe time. Success calls onSaved; failure
            // dismisses the dialog and shows the error message.
            save.subscribeOn(schedulers.getIoScheduler())
                    .observeOn(schedulers.getMainScheduler())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            getView().showLoadingDialog();
                        }
                    })
                    .subscribe(new Consumer<List<SingleGoal>>() {
                        @Override
                        public void accept(List<SingleGoal> singleGoals) throws Exception {
                            getView().onSaved();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getView().dismissLoading();
                            getView().showMessage(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * 处理形式校验
     *
     * @return 校验通过
     */

    private boolean handleValidation() {
        // Returns true only when neither goal has a rule error and the fill check passes. When
        // both goals are wholly empty, showAllEmpty is shown. A partly filled amount goal is
        // reported before a partly filled order goal. A goal that is wholly empty is set to null
        // on the detail, so save sends only the goals that were filled.
        boolean result = false;
        // Both validators return true on error, so the empty branches end the method with result
        // still false, after the validator has already shown its message.
        if (validateOtherGoal()) {

        } else if (validateCurrentGoal()) {

        } else {
            // currGoal is the order goal's fill state and otherGoal is the amount goal's.
            int currGoal = evaluateCompleteness(detail.getOrderDetail());
            int otherGoal = evaluateCompleteness(detail.getAmountDetail());
            GoalAddEditTabView view = getView();
            if (currGoal == TYPE.NONE && otherGoal == TYPE.NONE) {
                view.showAllEmpty();
            } else if (otherGoal == TYPE.PARTIAL) {
                view.showAmountPartEmpty();
            } else if (currGoal == TYPE.PARTIAL) {
                view.showOrderPartEmpty();
            } else {
                if (currGoal == TYPE.NONE) {
                    detail.setOrderDetail(null);
                }
                if (otherGoal == TYPE.NONE) {
                    detail.setAmountDetail(null);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 校验当前目标
     *
     * @return 校验出错
     */

    private boolean validateCurrentGoal() {
        // Checks the order goal in a fixed order and stops at the first failure. The checks are:
        // product targets summing above the total, product assessments summing above the total, a
        // total target below the total assessment, and then any product whose target is below its
        // assessment. Each failure shows its own order message and returns true.
        boolean result;
        SingleGoal orderDetail = detail.getOrderDetail();
        GoalAddEditTabView view = getView();
        if (isAmountExceeded(orderDetail)) {
            result = true;
            view.showOrderTargetProductOverGoal();
        } else if (isQuantityExceeded(orderDetail)) {
            result = true;
            view.showOrderAssessProductOverGoal();
        } else if (isIncomplete(orderDetail)) {
            result = true;
            view.showOrderTotalTargetError();
        } else {
            String errProduct = findUnfinishedProductName(orderDetail.getGoalDetails());
            if (errProduct != null) {
                result = true;
                view.showOrderProductTargetError(errProduct);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 校验其他目标
     *
     * @return 校验出错
     */

    private boolean validateOtherGoal() {
        // Runs the same four checks as validateCurrentGoal, in the same order, on the amount goal,
        // and shows the amount-specific messages instead.
        boolean result;
        SingleGoal amountDetail = detail.getAmountDetail();
        GoalAddEditTabView view = getView();
        if (isAmountExceeded(amountDetail)) {
            result = true;
            view.showAmountTargetProductOverGoal();
        } else if (isQuantityExceeded(amountDetail)) {
            result = true;
            view.showAmountAssessProductOverGoal();
        } else if (isIncomplete(amountDetail)) {
            result = true;
            view.showAmountTotalTargetError();
        } else {
            String errProduct = findUnfinishedProductName(amountDetail.getGoalDetails());
            if (errProduct != null) {
                result = true;
                view.showAmountProductTargetError(errProduct);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 额度超标
     *
     * @param goal 单个目标
     * @return 结果
     */
    @VisibleForTesting
    boolean isAmountExceeded(SingleGoal goal) {

        // Sums the product rows' target values and compares the sum with the team target. For
        // example, a team target of 100 with rows of 60 and 50 gives 110 > 100, so the result is
        // true. A sum equal to the team target passes.
        double teamAmount = goal.getTargetValue();
        double distributeAmount = 0;
        for (ProductGoal productGoal : goal.getGoalDetails()) {
            distributeAmount += productGoal.getTargetValue();
        }
        return distributeAmount > teamAmount;
    }

    /**
     * 数量超标
     *
     * @param goal 单个目标
     * @return 结果
     */
    @VisibleForTesting
    boolean isQuantityExceeded(SingleGoal goal) {

        // Applies the same rule to assessment values. For example, a team value of 20 with rows of
        // 10 and 10 gives 20, which is not greater, so the result is false.
        double teamAmount = goal.getAssessmentValue();
        double distributeAmount = 0;
        for (ProductGoal productGoal : goal.getGoalDetails()) {
            distributeAmount += productGoal.getAssessmentValue();
        }
        return distributeAmount > teamAmount;
    }

    /**
     * 查找没分配完的产品
     *
     * @param details 产品目标
     * @return 错误
     */
    @Nullable
    @VisibleForTesting
    String findUnfinishedProductName(List<ProductGoal> details) {
        // Returns the name of the first row that has a product code and a target below its
        // assessment. For example, a row with target 5 and assessment 8 is returned. Rows without
        // a code are skipped, and a null list gives null.
        if (details != null) {
            for (ProductGoal goal : details) {
                if (goal.getProductCode() != null && (goal.getTargetValue() < goal.getAssessmentValue())) {
                    return goal.getProductName();
                }
            }
        }
        return null;
    }

    /**
     * 不完整的
     *
     * @param orderDetail 单个目标
     * @return 结果
     */
    @VisibleForTesting
    boolean isIncomplete(SingleGoal orderDetail) {
        // True when the target is below the assessment, for example 80 < 100. Equal values count
        // as complete.
        return orderDetail.getTargetValue() < orderDetail.getAssessmentValue();
    }

    @VisibleForTesting
    @TYPE
    int evaluateCompleteness(SingleGoal amountDetail) {
        // Counts null fields: two on the goal itself and three per product row (code, target,
        // assessment). With two rows, 8 fields are checked: 0 nulls gives COMPLETE, 8 gives NONE,
        // and anything between, such as 3, gives PARTIAL. With no rows, only the two goal fields
        // count.
        int result = TYPE.NONE;
        int empty = 0;
        empty += amountDetail.getTargetAmount() == null ? 1 : 0;
        empty += amountDetail.getAssessmentAmount() == null ? 1 : 0;
        for (ProductGoal productGoal : amountDetail.getGoalDetails()) {
            empty += (productGoal.getProductCode() == null ? 1 : 0)
                    + (productGoal.getTargetAmount() == null ? 1 : 0)
                    + (productGoal.getAssessmentAmount() == null ? 1 : 0);
        }
        // complete is the total number of fields checked, so empty == complete means every field
        // is null.
        int complete = 2 + amountDetail.getGoalDetails().size() * 3;
        if (empty == 0) {
            result = TYPE.COMPLETE;
        } else if (empty == complete) {
            result = TYPE.NONE;
        } else {
            result = TYPE.PARTIAL;
        }
        return result;
    }

    public void applyCreateMode() {
        getView().showMode(isCreate);
    }

    public GoalDetail getDetail() {
        return detail;
    }

    @IntDef({
            TYPE.NONE, TYPE.PARTIAL, TYPE.COMPLETE
    })
    private @interface TYPE {
        int NONE = 0;
        int PARTIAL = 1;
        int COMPLETE = 2;
    }

    public void delete() {
        // removeGoal completes without a value, hence the Action callback. Success calls
        // onDeleted; failure dismisses the loading dialog and shows the error message.
        repository.removeGoal(detail)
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
                            getView().onDeleted();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getView().dismissLoading();
                            getView().showMessage(throwable.getMessage());
                        }
                    });
    }

    public void updateDeleteVisibility() {
        // If the detail holds any goals the view asks the user to confirm leaving; otherwise it
        // exits directly.
        if (detail.hasGoals()) {
            getView().showExitConfirm();
        } else {
            getView().exit();
        }
    }
}

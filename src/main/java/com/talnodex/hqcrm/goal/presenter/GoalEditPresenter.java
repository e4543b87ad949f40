/*
 * Edits a single goal in place: its period type and date, its target and assessment amounts, and
 * its list of product rows. bindGoal fills the view from the goal. After that, each setter changes
 * the goal object and writes the resulting value back to the view. Product rows are added and
 * removed in the local list. deleteProductGoal removes a row through the repository first, and
 * drops it locally only once the request completes. getGoal returns the same goal object with all
 * these changes applied.
 */
package com.talnodex.hqcrm.goal.presenter;

import android.view.View;

import cn.common.format.DateFormatter;

import com.talnodex.hqcrm.config.provider.SchedulerProvider;
import com.talnodex.hqcrm.goal.datasource.GoalRepository;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.hqcrm.goal.entity.SingleGoal.ProductGoal;
import com.talnodex.hqcrm.goal.ui.GoalEditView;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.utils.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoalEditPresenter extends BasePresenter<GoalEditView> {
    private SingleGoal goal;
    private final SchedulerProvider schedulers;
    private GoalRepository repository;
    private boolean editable;

    public GoalEditPresenter(int goalType,
                             SingleGoal goal,
                             boolean editable,
                             GoalRepository repository,
                             GoalEditView view,
                             SchedulerProvider schedulers) {
        super(view);
        this.goal = goal;
        this.schedulers = schedulers;
        // The goal type is written onto the passed-in object, so the caller's goal is changed too.
        goal.setGoalType(goalType);
        this.editable = editable;
        this.repository = repository;
    }

    public void bindGoal() {
        GoalEditView view = getView();
        view.showPeriodType(goal.getGoalDateType());
        view.showGoalDate(goal.getGoalDate(), goal.getGoalDateType());
        view.setTargetText(goal.getTargetText());
        view.setAssessmentText(goal.getAssessmentText());
        view.setGoalType(goal.getGoalType());
        view.setProductGoals(goal.getGoalDetails());
        // The add button is hidden once any product row exists; removeProductAt shows it again
        // when the list becomes empty.
        if (!goal.getGoalDetails().isEmpty()) {
            view.setAddButtonVisibility(View.GONE);
        }
        // A read-only goal disables only the period type and date controls; amounts and product
        // rows stay editable here.
        if (!editable) {
            view.setPeriodTypeEnabled(false);
            view.setDateEnabled(false);
        }
        goal.resetEdited();
    }

    public void addProductGoal(int position) {

        // Inserts an empty row at position, which must lie from 0 to the list size, or List.add
        // throws.
        ProductGoal newGoal = new ProductGoal();
        goal.getGoalDetails().add(position, newGoal);
        getView().addProductGoal(newGoal, position);
        getView().setAddButtonVisibility(View.GONE);
    }

    public void setPeriodType(int periodType) {
        goal.setGoalDateType(periodType);
        getView().showPeriodType(periodType);
        // Changing the period type resets the goal date to the label for the current time; for
        // example, monthly gives the current "yyyyMM".
        updatePeriodLabel(System.currentTimeMillis());
    }

    public void showDatePicker() {
        int goalType = goal.getGoalDateType();

        // 0: yearly, 1: quarterly, 2: monthly
        Date target = DateFormatter.parse(goal.getGoalDate(), goalType == 0 ? "yyyy" : "yyyyMM");
        // A goal date that DateFormatter cannot parse falls back to the current date.
        if (target == null) {
            target = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(target);

        if (goalType == 1) {
            // For quarterly goals the calendar's month field is multiplied by 3 before the picker
            // is shown, so month index 1 becomes 3.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) * 3);
        }
        getView().showDate(goal.getGoalDateType(), calendar);
    }

    public void updatePeriodLabel(long stamp) {

        String price = "";
        // Builds the goal date from stamp. Yearly gives "yyyy", quarterly gives the year followed
        // by the quarter number from DateFormatter.getQuarter, and monthly gives "yyyyMM". Any
        // other type stores the empty string.
        int periodType = goal.getGoalDateType();
        if (periodType == 0) {
            price = DateFormatter.format(stamp, "yyyy");
        } else if (periodType == 1) {
            int quarter = DateFormatter.getQuarter(stamp);
            price = DateFormatter.format(stamp, "yyyy") + quarter;
        } else if (periodType == 2) {
            price = DateFormatter.format(stamp, "yyyyMM");
        }
        goal.setGoalDate(price);
        getView().showGoalDate(price, goal.getGoalDateType());
    }

    public void showPeriodOptions() {
        getView().showPeriodTypePicker(goal.getGoalDateType());
    }

    public void setSalesTarget(String text) {
        // Acts only when the text differs from the goal's current text. The view then receives the
        // goal's own target text, which is derived from the parsed amount rather than the raw
        // input.
        if (!StringUtils.isEqual(goal.getTargetText(), text)) {
            Double value = SingleGoal.parseAmount(text);
            goal.setTargetAmount(value);
            getView().setTargetText(goal.getTargetText());
        }
    }

    public void setQuantityTarget(String text) {
        // Applies the same compare, parse and write-back steps as setSalesTarget to the assessment
        // amount.
        if (!StringUtils.isEqual(goal.getAssessmentText(), text)) {
            Double value = SingleGoal.parseAmount(text);
            goal.setAssessmentAmount(value);
            getView().setAssessmentText(goal.getAssessmentText());
        }
    }


    public void onProductItemClick(final int index) {
        ProductGoal productGoal = goal.getGoalDetails().get(index);
        // A read-only goal can still drop rows that have no id yet. Rows that already have an id
        // ask for confirmation instead.
        if (editable || productGoal.getId() == null) {
            removeProductAt(index);
        } else {
            getView().confirmDeleteProductGoal(index);
        }
    }

    public void removeProductAt(int index) {
        // Changes only the local list. When the list becomes empty, the add button visibility is
        // reset to 0 and the list refreshed.
        List<ProductGoal> list = goal.getGoalDetails();
        // index must be a valid position, or List.remove throws.
        list.remove(index);
        getView().removeItem(index);
        if (list.isEmpty()) {
            getView().setAddButtonVisibility(View.VISIBLE);
            getView().refreshList();
        }
    }

    public void deleteProductGoal(final int index) {

        final ProductGoal productGoal = goal.getGoalDetails().get(index);
        // The row is removed through the repository first. On success the dialog is dismissed, the
        // row is removed locally and the result is marked changed. On failure the error message is
        // written into the target text field.
        repository.deleteProductGoal(goal, productGoal)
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
                            removeProductAt(index);
                            getView().markResultChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getView().dismissLoading();
                            getView().setTargetText(throwable.getMessage());
                        }
                    });

    }

    public SingleGoal getGoal() {
        return goal;
    }
}

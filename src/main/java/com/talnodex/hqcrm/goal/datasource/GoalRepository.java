/*
 * Declares the goal feature's data operations: availability checks, fetching goal lists and single
 * goals, resolving a name and kind from a code, and adding, modifying, resolving and deleting
 * goals as Singles or Completables.
 */
package com.talnodex.hqcrm.goal.datasource;

import android.support.v4.util.Pair;

import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.entity.GoalResolve;
import com.talnodex.hqcrm.goal.entity.SingleGoal;

import io.reactivex.Single;

import java.util.List;

public interface GoalRepository {

    /**
     * The implementation also requires the user's org code to equal the enterprise code, which
     * isFeatureEnabled does not check.
     */
    boolean isGoalModuleAvailable();

    /**
     * 判断功能是否打开
     */
    boolean isFeatureEnabled();
    /**
     * 获得目标列表
     * @return 不会为空, 包含了三个周期目标的信息, 按年度目标排在首位
     */
    Single<List<GoalItem>> fetchGoalItems(String objectId, int objectType);

    /**
     * Returns the same three-period list as fetchGoalItems, limited to the given year.
     */
    Single<List<GoalItem>> fetchGoalItemsByYear(String objectId, int objectType, int goalYear);

    Single<List<GoalItem>> fetchGoalItemsByDate(String objectId, int objectType, String goalDate);

    /**
     * 获得详细目标
     */
    Single<List<SingleGoal>> fetchSingleGoals(String objectId, int goalDateType, String goalDate);

    Single<Pair<String, Integer>> getEmployeeInfo(String code);

    Single<List<GoalResolve>> fetchGoalResolves(GoalDetail goalDetail);

    Single<List<SingleGoal>> fetchSingleGoalsByDetail(GoalDetail goalDetail);

    Single<List<SingleGoal>> fetchSingleGoalsPlain(GoalDetail goalDetail);

    io.reactivex.Completable submitGoalResolves(List<GoalResolve> goalResolves );

    io.reactivex.Completable removeGoal(GoalDetail goalDetail);

    io.reactivex.Completable deleteProductGoal(SingleGoal singleGoal, SingleGoal.ProductGoal productGoal);

    /**
     * 用当前用户的企业 code 和 name 填充目标
     */
    void fillEntInfo(GoalDetail singleGoals);
}

/*
 * Implements the goal repository on top of CRM HTTP endpoints and local customer and employee
 * tables. Each remote method builds a fresh parameter map, either as separate fields or as one
 * JSON string under the userStr key, and passes it to CrmRequests with a TypeToken for the
 * expected result type. Period lists come from three requests (year, quarter and month, in that
 * order), flattened into one stream and normalized so each item carries a numeric year and, for
 * non-year goals, a month. The user info captured at creation supplies the enterprise code and
 * name for availability checks and goal filling.
 */
package com.talnodex.hqcrm.goal.datasource;

import android.support.v4.util.Pair;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.entity.GoalResolve;
import com.talnodex.hqcrm.goal.entity.GoalResolveHolder;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.hqcrm.goal.entity.SingleGoalListHolder;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.template.Config;
import com.talnodex.util.IntParser;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.NoSuchElementException;

import org.reactivestreams.Publisher;

public class GoalRepositoryImpl implements GoalRepository {

    /**
     * Fills year and date from the goalDate string. Type 0 parses it as an integer year. Any other
     * type parses it as yyyyMM, so 202403 gives year 2024 and date 3, because Calendar.MONTH is
     * zero-based. The same item is changed in place and returned.
     */
    private Function<GoalItem, GoalItem> itemNormalizer = new Function<GoalItem, GoalItem>() {
        @Override
        public GoalItem apply(GoalItem goalItem) throws Exception {
            if(goalItem.getGoalDateType() == 0) {
                goalItem.setYear(IntParser.parse(goalItem.getGoalDate()));
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(cn.common.format.DateFormatter.parse(goalItem.getGoalDate(), "yyyyMM") );
                goalItem.setYear(calendar.get(Calendar.YEAR));
                goalItem.setDate(calendar.get(Calendar.MONTH) + 1);
            }
            return goalItem;
        }
    };

    /**
     * Turns each fetched list into a Flowable of its items, so the three period lists can be
     * concatenated and mapped item by item.
     */
    private Function<List<GoalItem>, Publisher<GoalItem>> itemsToStreamMapper = new Function<List<GoalItem>, Publisher<GoalItem>>() {
        @Override
        public Publisher<GoalItem> apply(List<GoalItem> goalItems) throws Exception {
            return Flowable.fromIterable(goalItems);
        }
    };

    /**
     * Read for the enterprise code, org code and name. The factory sets it once.
     */
    UserInfo userInfo;

    private GoalRepositoryImpl(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The only way to build the repository. It binds the repository to the UserInfo returned at
     * the time of the call.
     */
    public static GoalRepository create() {
        return new GoalRepositoryImpl(UserInfo.getUserInfo());
    }

    @Override
    public boolean isGoalModuleAvailable() {
        // Requires both the org code to equal the enterprise code and owner status from Config.
        // isFeatureEnabled checks owner status alone.
        return StringUtils.isEqual(userInfo.getOrgCode(), userInfo.getEntCode())
                && Config.isOwner();
    }

    @Override
    public Single<List<GoalItem>> fetchGoalItems(String objectId, int objectType) {
        // concatWith keeps year items first, then quarter items, then month items, matching the
        // interface's ordering promise. A failure in any of the three requests fails the whole
        // Single, and toList emits the combined list only after all three complete.
        return requestGoalItems(objectId, objectType, 0)
                .flatMapPublisher(itemsToStreamMapper)
                .concatWith(requestGoalItems(objectId, objectType, 1)
                        .flatMapPublisher(itemsToStreamMapper))
                .concatWith(requestGoalItems(objectId, objectType, 2)
                        .flatMapPublisher(itemsToStreamMapper))
                .map(itemNormalizer)
                .toList();
    }

    /**
     * Requests the period list from the current goals endpoint. goalDateType selects year (0),
     * quarter (1) or month (2), the same codes the normalizer and the adapter use.
     */
    private Single<List<GoalItem>> requestGoalItems(String objectId, int objectType, int goalDateType) {
        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();

        paramsBuilder.put("objectId", objectId)
                .put("objectType", Integer.valueOf(objectType))
                .put("goalDateType", Integer.valueOf(goalDateType));

        return CrmRequests.observeType(CrmUrls.goalByObjectIdUrl(),
                paramsBuilder.build(),
                new TypeToken<List<GoalItem>>(){});
    }

    /**
     * Sends the same parameters plus goalYear, but to the history endpoint.
     */
    private Single<List<GoalItem>> requestGoalItemsForYear(String objectId, int objectType, int goalDateType, int goalYear) {
        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();

        paramsBuilder.put("objectId", objectId)
                .put("objectType", Integer.valueOf(objectType))
                .put("goalDateType", Integer.valueOf(goalDateType))
                .put("goalYear", Integer.valueOf(goalYear));

        return CrmRequests.observeType(CrmUrls.goalHistoryByObjectIdUrl(),
                paramsBuilder.build(),
                new TypeToken<List<GoalItem>>(){});
    }

    @Override
    public Single<List<GoalItem>> fetchGoalItemsByYear(String objectId, int objectType, int goalYear ) {
        return requestGoalItemsForYear(objectId, objectType, 0, goalYear)
                .flatMapPublisher(itemsToStreamMapper)
                .concatWith(requestGoalItemsForYear(objectId, objectType, 1, goalYear)
                        .flatMapPublisher(itemsToStreamMapper))
                .concatWith(requestGoalItemsForYear(objectId, objectType, 2, goalYear)
                        .flatMapPublisher(itemsToStreamMapper))
                .map(itemNormalizer)
                .toList();
    }

    @Override
    public Single<List<GoalItem>> fetchGoalItemsByDate(String objectId, int objectType, String goalDate) {
        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();
        paramsBuilder.put("objectId", objectId)
                .put("goalDateType", Integer.valueOf(objectType))
                .put("goalDate", goalDate);
        // The child-department list is returned as received, without the normalizer, so year and
        // date are not filled in here.
        return CrmRequests.observeType(CrmUrls.goalChildDeptListUrl(),
                paramsBuilder.build(),
                new TypeToken<List<GoalItem>>(){});
    }

    @Override
    public Single<List<SingleGoal>> fetchSingleGoals(String objectId, int goalDateType, String goalDate) {
        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();
        paramsBuilder.put("objectId", objectId)
                .put("goalDateType", Integer.valueOf(goalDateType))
                .put("goalDate", goalDate);

        return CrmRequests.observeType(CrmUrls.goalDetailsUrl(),
                paramsBuilder.build(),
                new TypeToken<List<SingleGoal>>(){});
    }

    @Override
    public Single<Pair<String, Integer>> getEmployeeInfo(final String code) {
        // Both lookups run at subscription time, on whichever scheduler the caller subscribes on.
        return Single.create(new SingleOnSubscribe<Pair<String, Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Pair<String, Integer>> e) throws Exception {
                // Customers are checked first, so a code found in both tables resolves to the
                // customer. The pair's second value is 0 for a customer and 1 for an employee.
                CustomerEntity customer = EmployeeManager.getCustomerDao().findByCode(code);
                if (customer != null) {
                    e.onSuccess(new Pair<>(customer.getName(), 0));
                } else {
                    Employee employee = EmployeeManager.getEmployeeDao().findByCode(code);
                    if (employee == null) {
                        // If neither table matches, the Single fails with NoSuchElementException
                        // rather than emitting a null name.
                        e.onError(new NoSuchElementException(
                                "No customer or employee for code: " + code));
                        return;
                    }
                    e.onSuccess(new Pair<>(employee.getName(), 1));
                }
            }
        });
    }

    @Override
    public Single<List<GoalResolve>> fetchGoalResolves(GoalDetail goalDetail) {

        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();
        // The object id sent is the detail's org code.
        paramsBuilder.put("objectId", goalDetail.getOrgCode())
                .put("objectType", Integer.valueOf(goalDetail.getObjectType()))
                .put("goalDateType", Integer.valueOf(goalDetail.getGoalDateType()))
                .put("goalDate", goalDetail.getGoalDate());

        return CrmRequests.observeType(CrmUrls.goalDecomposeUrl(),
                paramsBuilder.build(),
                new TypeToken<List<GoalResolve>>(){});
    }

    /**
     * Drops any field named id, goalId or completedAmount from every class Gson serializes with
     * this strategy, nested objects included, so the add request carries none of those three
     * fields at any level.
     */
    private ExclusionStrategy userFieldExclusion = new ExclusionStrategy() {
        List<String> skippedFields = Arrays.asList("id", "goalId", "completedAmount");

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return skippedFields.contains(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    };

    @Override
    public Single<List<SingleGoal>> fetchSingleGoalsByDetail(GoalDetail goalDetail) {

        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();

        // Builds a new Gson with the exclusion on each call and posts the wrapped amount and order
        // goals as JSON to the add endpoint.
        Gson gson = new GsonBuilder().setExclusionStrategies(userFieldExclusion).create();
        return CrmRequests.observeType(CrmUrls.goalAddUrl(),
                paramsBuilder.buildWith("userStr", gson.toJson(wrapSingleGoals(goalDetail))),
                new TypeToken<List<SingleGoal>>() {
                } );
    }

    @Override
    public Single<List<SingleGoal>> fetchSingleGoalsPlain(GoalDetail goalDetail) {

        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();

        // Unlike the add path, no fields are excluded here, so ids and completed amounts are sent
        // to the modify endpoint.
        Gson gson = new GsonBuilder().create();
        return CrmRequests.observeType(CrmUrls.goalModifyUrl(),
                paramsBuilder.buildWith("userStr", gson.toJson(wrapSingleGoals(goalDetail))),
                new TypeToken<List<SingleGoal>>() {
                } );
    }

    @Override
    public io.reactivex.Completable submitGoalResolves(List<GoalResolve> goalResolves) {

        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();

        Gson gson = new GsonBuilder().create();
        // The resolve list is wrapped in a GoalResolveHolder and serialized as one JSON string.
        GoalResolveHolder holder = new GoalResolveHolder();

        holder.setGoalData(goalResolves);

        return CrmRequests.executeCompletable(CrmUrls.goalSaveGoalsUrl(),
                paramsBuilder.buildWith("userStr", gson.toJson(holder)));
    }

    @Override
    public io.reactivex.Completable removeGoal(GoalDetail goalDetail) {
        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();
        // The goal to remove is identified by org code, goal date and period type.
        paramsBuilder.put("objectId", goalDetail.getOrgCode());
        paramsBuilder.put("goalDate", goalDetail.getGoalDate());
        paramsBuilder.put("goalDateType", Integer.valueOf(goalDetail.getGoalDateType()));
        return CrmRequests.executeCompletable(CrmUrls.goalDeleteGoalsUrl(), paramsBuilder.build());
    }

    @Override
    public io.reactivex.Completable deleteProductGoal(SingleGoal singleGoal, SingleGoal.ProductGoal productGoal) {
        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();
        // One product line is removed, identified by object id, goal date, goal type and product
        // code.
        paramsBuilder.put("objectId", singleGoal.getObjectId());
        paramsBuilder.put("goalDate", singleGoal.getGoalDate());
        paramsBuilder.put("goalType", Integer.valueOf(singleGoal.getGoalType()));
        paramsBuilder.put("productCode", productGoal.getProductCode());
        return CrmRequests.executeCompletable(CrmUrls.goalDeleteProductGoalsUrl(),
                                    paramsBuilder.build());
    }

    @Override
    public boolean isFeatureEnabled() {
        return Config.isOwner();
    }

    /**
     * The amount detail goes first, then the order detail. Null details are skipped, so the list
     * may hold zero, one or two goals.
     */
    private SingleGoalListHolder wrapSingleGoals(GoalDetail goalDetail) {
        SingleGoalListHolder singleGoalListHolder = new SingleGoalListHolder();

        List<SingleGoal> singleGoals = new ArrayList<>(2);

        if(goalDetail.getAmountDetail() != null) {
            singleGoals.add(goalDetail.getAmountDetail());
        }

        if (goalDetail.getOrderDetail() != null) {
            singleGoals.add(goalDetail.getOrderDetail());
        }

        singleGoalListHolder.setGoalList(singleGoals);
        return singleGoalListHolder;
    }

    @Override
    public void fillEntInfo(GoalDetail singleGoals) {
        // Changes the detail in place. Each non-null amount or order goal gets the enterprise code
        // as its object id, the enterprise name, and object type 0.
        String entCode = userInfo.getEntCode();
        String entName = userInfo.getEntName();
        fillGoal(singleGoals.getAmountDetail(), entCode, entName);
        fillGoal(singleGoals.getOrderDetail(), entCode, entName);
    }

    private void fillGoal(SingleGoal singleGoal, String entCode, String entName) {
        if(singleGoal != null) {
            singleGoal.setObjectId(entCode);
            singleGoal.setObjectName(entName);
            singleGoal.setObjectType(0);
        }
    }

}

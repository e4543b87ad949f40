/*
 * Drives a goal smart-message card from values in the message content's element map. During
 * prepare, both card buttons are flagged "1" when the isDecompose element equals 1. A click or a
 * show opens GoalDetailActivity, while a detail action opens GoalResolveActivity, each built from
 * the same map. Numeric elements are expected as Double and are truncated with intValue.
 */
package com.talnodex.hqcrm.im.secretary.action;

import android.content.Context;

import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.ui.GoalDetailActivity;
import com.talnodex.hqcrm.goal.ui.GoalResolveActivity;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.lib.common.utils.StringUtils;

import java.util.Map;

public class GoalSmartAction extends SmartMessageCardAction {

    public GoalSmartAction(SmartMessage smartMessage) {
        super(smartMessage);
    }

    public GoalSmartAction(SmartMessageRecord item) {
        super(item);
    }

    @Override
    protected void prepare() {
        super.prepare();
        // Runs after the inherited preparation, so the flags set here override whatever it set on
        // the content.
        if (isDecomposeGoal()) {
            message.getContent().setFirstButtonFlag("1");
            message.getContent().setSecondButtonFlag("1");
        }
    }

    private boolean isDecomposeGoal() {
        // The element must be present and be a Double. It is truncated before the comparison, so
        // 1.0 and 1.7 both count as 1, but 0.9 becomes 0 and does not.
        return StringUtils.isEqual(Integer.valueOf(1),
                Integer.valueOf(((Double) getMessage().getContent().getElements().get("isDecompose")).intValue()));
    }

    private void openGoalDetail(Context context) {
        final GoalItem goalItem = new GoalItem();
        final Map elementMaps = message.getContent().getElements();
        // The element objectId becomes the goal item's object id here. In openGoalResolve the same
        // element becomes the org code.
        goalItem.setObjectId((String) elementMaps.get("objectId"));
        goalItem.setGoalDate((String) elementMaps.get("goalDate"));
        // For example, a goalDateType of 2.0 is stored as 2. A missing key makes the
        // cast-and-unbox throw.
        goalItem.setGoalDateType(((Double) elementMaps.get("goalDateType")).intValue());
        GoalDetailActivity.start(context, goalItem);
    }

    private void openGoalResolve(Context context) {
        final GoalDetail goalDetail = new GoalDetail();
        final Map elementMaps = message.getContent().getElements();
        goalDetail.setOrgCode((String) elementMaps.get("objectId"));
        goalDetail.setObjectType(((Double) elementMaps.get("objectType")).intValue());
        goalDetail.setGoalDate((String) elementMaps.get("goalDate"));
        goalDetail.setGoalDateType(((Double) elementMaps.get("goalDateType")).intValue());
        GoalResolveActivity.start(context, goalDetail);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // A click and a show both lead to the same goal detail screen.
        openGoalDetail(context);
    }

    @Override
    public void onShow(Context context) {
        super.onShow(context);
        openGoalDetail(context);
    }

    @Override
    public void onDetail(Context context) {
        super.onDetail(context);
        // Only the detail action leads to the resolve screen. It also needs the objectType
        // element, which the detail path never reads.
        openGoalResolve(context);
    }
}

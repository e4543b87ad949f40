/*
 * Card action for a visit-record message. A tap builds a JSON card-info string holding the card
 * code and, when present, the start and end times from the extra params, then opens the visit
 * detail. It opens by the execution schedule id with type 1 when one exists, and otherwise by the
 * detail id with type 0. Record type 9 opens nothing.
 */
package com.talnodex.im.smartmessage.card.action;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.db.entity.SmartMessageEntity;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.visit.VisitNavigator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitRecordCardAction extends SmartMessageCardAction {
    public VisitRecordCardAction(SmartMessageEntity entity) {
        super(entity);
    }

    public VisitRecordCardAction(SmartMessage info) {
        super(info);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // Record type 9 cards do not navigate anywhere, though the base onClick has already run.
        if (9 != message.getRecordType()) {
            JSONObject cardInfo = new JSONObject();
            try {
                cardInfo.put("cardCode", message.getCardCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String exeScheduleId = null;
            if (null != message.getContent().getExtraParams()) {
                try {
                    // A ClassCastException on exeScheduleId is caught and leaves it null, so
                    // navigation falls back to the detail id; endTime is copied only when
                    // startTime is present.
                    Map map = message.getContent().getExtraParams();
                    exeScheduleId = (String) map.get("exeScheduleId");
                    Object obj = map.get("startTime");
                    if (null != obj) {
                        cardInfo.putOpt("startTime", map.get("startTime"));
                        cardInfo.putOpt("endTime", map.get("endTime"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(exeScheduleId)) {
                // 无执行日程ID时按详情ID打开
                VisitNavigator.startVisitDetail(context, message.getContent().getDetailId(), 0, cardInfo.toString());
            } else {
                // 按执行日程ID打开
                VisitNavigator.startVisitDetail(context, exeScheduleId, 1, cardInfo.toString());
            }
        }
    }

}

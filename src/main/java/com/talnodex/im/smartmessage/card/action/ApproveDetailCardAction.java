/*
 * Card action for an approval-detail message: a tap runs the base click handling and then opens
 * the approval detail screen for the message's detail id.
 */
package com.talnodex.im.smartmessage.card.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.db.entity.SmartMessageEntity;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;

/**
 * 审批详情 card
 */
public class ApproveDetailCardAction extends SmartMessageCardAction {
    public ApproveDetailCardAction(SmartMessageEntity entity) {
        super(entity);
    }

    public ApproveDetailCardAction(SmartMessage info) {
        super(info);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // With an empty or null detail id nothing is opened, so the tap does only the base
        // handling.
        if (!TextUtils.isEmpty(message.getContent().getDetailId())) {
            Intent intent = new Intent();
            intent.setClass(context, ApprovesDetailActivity.class);
            intent.putExtra("detailId", message.getContent().getDetailId());
            context.startActivity(intent);
        }
    }
}

/*
 * Maps a smart message's numeric type to the card action that handles it. There are two overloads,
 * one for stored SmartMessageRecord items and one for live SmartMessage objects, and both use the
 * same table. For example, 31 maps to a project action, 32 to goal, 60 to customer, and 67 and 69
 * both to clue. Type 68 gets the plain base action. isSupported accepts the same six types, and
 * any other type yields null.
 */
package com.talnodex.hqcrm.im.secretary.convert;

import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.hqcrm.im.secretary.action.ClueSmartAction;
import com.talnodex.hqcrm.im.secretary.action.CustomerSmartAction;
import com.talnodex.hqcrm.im.secretary.action.GoalSmartAction;
import com.talnodex.hqcrm.im.secretary.action.ProjectSmartAction;
import com.talnodex.im.smartmessage.card.CardConvertFactory;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;

public class CRMCardConvertFactory implements CardConvertFactory {

    @Override
    public SmartMessageCardAction createMessage(SmartMessageRecord item) {
        // Stays null for any type not listed below, and the caller receives that null.
        SmartMessageCardAction messageAction = null;

        int typeCode = item.getType();
        if (31 == typeCode) {
            messageAction = new ProjectSmartAction(item);
        } else if (32 == typeCode) {
            messageAction = new GoalSmartAction(item);
        } else if (60 == typeCode) {
            messageAction = new CustomerSmartAction(item);
        } else if (67 == typeCode) {
            messageAction = new ClueSmartAction(item);
        } else if (68 == typeCode) {
            // Type 68 uses the base action with no CRM-specific click behaviour.
            messageAction = new SmartMessageCardAction(item);
        } else if (69 == typeCode) {
            messageAction = new ClueSmartAction(item);
        }

        return messageAction;
    }

    @Override
    public SmartMessageCardAction createMessage(SmartMessage smartMessage) {
        // Must keep the same type table as the record overload above, so both sources behave
        // alike.
        SmartMessageCardAction messageAction = null;

        int typeCode = smartMessage.getType();
        if (31 == typeCode) {
            messageAction = new ProjectSmartAction(smartMessage);
        } else if (32 == typeCode) {
            messageAction = new GoalSmartAction(smartMessage);
        } else if (60 == typeCode) {
            messageAction = new CustomerSmartAction(smartMessage);
        } else if (67 == typeCode) {
            messageAction = new ClueSmartAction(smartMessage);
        } else if (68 == typeCode) {
            messageAction = new SmartMessageCardAction(smartMessage);
        } else if (69 == typeCode) {
            messageAction = new ClueSmartAction(smartMessage);
        }

        return messageAction;
    }

    @Override
    public boolean isSupported(int messageType) {
        // Lists the same six types the createMessage methods handle. Adding a type needs a change
        // in all three places.
        return 31 == messageType || 32 == messageType || 60 == messageType || 68 == messageType
                || 67 == messageType || 69 == messageType;
    }
}

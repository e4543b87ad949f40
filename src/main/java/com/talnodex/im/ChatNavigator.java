package com.talnodex.im;

import android.app.Activity;

import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.card.SmartMessageCardManager;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;

/**
 * Opens what a smart message card in a chat stands for, through the card action that its type's
 * factory makes; a card of a type no factory knows opens nothing.
 */
public class ChatNavigator {

    public static void navigate(Activity activity, SmartMessage smartMessage) {
        SmartMessageCardAction action = smartMessage == null ? null
                : SmartMessageCardManager.getInstance().createCardAction(smartMessage);
        if (action != null) {
            action.onClick(activity);
        }
    }
}

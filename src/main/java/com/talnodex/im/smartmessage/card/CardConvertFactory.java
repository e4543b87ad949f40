package com.talnodex.im.smartmessage.card;

import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;

/**
 * Turns secretary messages of the types a product knows into the card actions that handle their
 * clicks. SmartMessageCardManager asks each registered factory in turn.
 */
public interface CardConvertFactory {

    /** The action for a stored message, or null when its type is not supported. */
    SmartMessageCardAction createMessage(SmartMessageRecord item);

    /** The action for a parsed message, or null when its type is not supported. */
    SmartMessageCardAction createMessage(SmartMessage smartMessage);

    boolean isSupported(int messageType);
}

package com.talnodex.im.smartmessage.card;

import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the card convert factories the product registers at start and finds the card action for
 * a secretary message: the first factory that supports the message's type makes it.
 */
public class SmartMessageCardManager {

    private static final SmartMessageCardManager INSTANCE = new SmartMessageCardManager();

    private final List<CardConvertFactory> factories = new ArrayList<CardConvertFactory>();

    public static SmartMessageCardManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerConvertFactory(CardConvertFactory factory) {
        if (!factories.contains(factory)) {
            factories.add(factory);
        }
    }

    /** The action for a parsed message, or null when no registered factory supports its type. */
    public synchronized SmartMessageCardAction createCardAction(SmartMessage smartMessage) {
        for (CardConvertFactory factory : factories) {
            if (factory.isSupported(smartMessage.getType())) {
                return factory.createMessage(smartMessage);
            }
        }
        return null;
    }

    /** The action for a stored message, or null when no registered factory supports its type. */
    public synchronized SmartMessageCardAction createCardAction(SmartMessageRecord item) {
        for (CardConvertFactory factory : factories) {
            if (factory.isSupported(item.getType())) {
                return factory.createMessage(item);
            }
        }
        return null;
    }
}

/*
 * Turns secretary messages or stored entities into list rows through one stateless shared
 * instance; the entity form wraps the entity as an IMMessage first.
 */
package com.talnodex.im.utils;

import com.talnodex.db.entity.IMEntity;
import com.talnodex.im.model.entity.IMListItem;
import com.talnodex.im.model.entity.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the secretary's messages into the rows of its list.
 */
public class IMItemConverter {

    private static final IMItemConverter INSTANCE = new IMItemConverter();

    public static IMItemConverter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a new list holding exactly one row for the message.
     */
    public List<IMListItem> convert(IMMessage message) {
        List<IMListItem> items = new ArrayList<IMListItem>();
        items.add(new IMListItem(message));
        return items;
    }

    public IMListItem convert(IMEntity entity) {
        return new IMListItem(new IMMessage(entity));
    }
}

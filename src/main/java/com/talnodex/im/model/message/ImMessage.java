package com.talnodex.im.model.message;

import com.talnodex.db.entity.IMEntity;
import com.talnodex.im.model.entity.IMMessage;

/**
 * A work message (see IMMessage); its id is its code.
 */
public class ImMessage extends IMMessage {

    public ImMessage(IMEntity entity) {
        super(entity);
    }

    public String getId() {
        return getCode();
    }
}

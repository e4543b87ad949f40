package com.talnodex.im.model.entity;

import com.talnodex.db.entity.IMEntity;

/**
 * A secretary or work message as the screens show it: the kept message it comes from.
 */
public class IMMessage {

    private final IMEntity entity;

    public IMMessage(IMEntity entity) {
        this.entity = entity;
    }

    public IMEntity getEntity() {
        return entity;
    }

    public String getCode() {
        return entity.getCode();
    }

    public String getKind() {
        return entity.getKind();
    }

    public long getTimestamp() {
        return entity.getTimestamp();
    }
}

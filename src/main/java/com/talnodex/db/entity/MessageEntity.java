package com.talnodex.db.entity;

/**
 * A work message as it is kept on the device (see IMEntity).
 */
public class MessageEntity extends IMEntity {
}

package com.talnodex.db.entity;

/** The stored secretary message under the name the chat's card actions use. */
public class SmartMessageEntity extends SmartMessageRecord {
}

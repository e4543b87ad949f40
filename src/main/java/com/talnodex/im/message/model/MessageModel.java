package com.talnodex.im.message.model;

/**
 * The base of the models that act on a kind of chat message (open, download, save).
 */
public abstract class MessageModel {
}

package com.talnodex.im.net.entity;

/**
 * A chat as the server lists it: its id and type.
 */
public class ChatInfo {

    public String chatId;
    public int chatType;
}

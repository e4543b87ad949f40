package com.talnodex.im.model.entity;

/**
 * A pinned chat and its place in the order of pinned chats (type 0 a single chat, 1 a group,
 * 2 a customer).
 */
public class TopSortConversationInfo {

    public String chatId;
    public int chatType;
    public int sort;
}

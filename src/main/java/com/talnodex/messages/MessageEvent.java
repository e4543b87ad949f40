/*
 * Holds a chat message event: an action code with the conversation and message it concerns. Each
 * setter returns the event, so the fields can be set in one chained expression.
 */
package com.talnodex.messages;

/** Something happened to a chat message (action code), in a conversation. */
public class MessageEvent {

    private int action;
    private String converstaionId;
    private String msgId;

    /**
     * An action never set reads as 0.
     */
    public int getAction() {
        return action;
    }

    public MessageEvent setAction(int action) {
        this.action = action;
        return this;
    }

    public String getConverstaionId() {
        return converstaionId;
    }

    public MessageEvent setConverstaionId(String converstaionId) {
        this.converstaionId = converstaionId;
        return this;
    }

    public String getMsgId() {
        return msgId;
    }

    public MessageEvent setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }
}

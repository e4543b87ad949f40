/* Stand-in for the Hyphenate (Easemob) chat SDK, which is not served: an in-process chat of the
 * users of this machine. Conversations are kept in memory per user, and a sent message is put
 * into the conversation of its receiver (or of every user of a group chat) at once. */
package com.hyphenate.chat;

/** A command message: an action the receiving app carries out, never shown in a chat. */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}

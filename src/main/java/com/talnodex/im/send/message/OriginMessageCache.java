/*
 * Records messages by their "em_message_origin_id" string attribute so callers can tell whether a
 * message with the same origin id has already been seen. Updates take the exclusive write lock and
 * contains takes the shared read lock. When a message lacks that attribute, its own message id is
 * used as the key instead, so put, remove and contains for the same message always agree on its
 * key.
 */
package com.talnodex.im.send.message;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class OriginMessageCache{
    /**
     * A later put with the same origin id replaces the earlier message.
     */
    private Map<String, EMMessage> messagesByOriginId = new HashMap<>();
    private ReentrantReadWriteLock.WriteLock writeLock;
    private ReentrantReadWriteLock.ReadLock readLock;

    {
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        this.writeLock = rwLock.writeLock();
        this.readLock = rwLock.readLock();
    }

    public void put(EMMessage message) {
        writeLock.lock();
        try {
            messagesByOriginId.put(getOriginId(message), message);
        } finally {
            writeLock.unlock();
        }
    }

    public void remove(EMMessage message) {
        writeLock.lock();
        try {
            messagesByOriginId.remove(getOriginId(message));
        } finally {
            writeLock.unlock();
        }
    }

    public boolean contains(EMMessage message) {
        readLock.lock();
        try {
            return messagesByOriginId.containsKey(getOriginId(message));
        } finally {
            readLock.unlock();
        }
    }

    /**
     * The SDK throws HyphenateException when the attribute is missing, which is how the fallback
     * to the message id is chosen.
     */
    private String getOriginId(EMMessage message){
        String originId = "";
        try {
            originId = message.getStringAttribute("em_message_origin_id");
        } catch (HyphenateException e) {
            e.printStackTrace();
            originId = message.getMsgId();
        }
        return originId;
    }
}

/*
 * Thread-safe map from an EMMessage to the EMCallBack registered for it. Writers (put, remove and
 * the cache-wide clear) take the exclusive write lock, and lookups take the shared read lock. It
 * reports itself as enabled to ClearableCache, whose clearCache hook empties the whole map.
 */
package com.talnodex.im.send.message;

import com.talnodex.lib.cache.ClearableCache;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CallbackCache extends ClearableCache {
    private Map<EMMessage, EMCallBack> callbacks = new HashMap<>();

    private ReentrantReadWriteLock.WriteLock writeLock;
    private ReentrantReadWriteLock.ReadLock readLock;
    {
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        this.writeLock = rwLock.writeLock();
        this.readLock = rwLock.readLock();
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected void clearCache() {
        writeLock.lock();
        try {
            callbacks.clear();
        } finally {
            writeLock.unlock();
        }
    }

    public void putCallback(EMMessage message, EMCallBack callBack) {
        writeLock.lock();
        try {
            callbacks.put(message, callBack);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Returns null when no callback was stored for the message or it was removed.
     */
    public EMCallBack getCallback(EMMessage message) {
        readLock.lock();
        try {
            return callbacks.get(message);
        } finally {
            readLock.unlock();
        }
    }

    public void removeCallback(EMMessage message) {
        writeLock.lock();
        try {
            callbacks.remove(message);
        } finally {
            writeLock.unlock();
        }
    }
}

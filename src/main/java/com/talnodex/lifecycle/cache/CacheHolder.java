package com.talnodex.lifecycle.cache;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.talnodex.application.SOSApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A holder of data kept in memory that can be built again from its source. Every holder is known
 * from its creation on; when the system runs low on memory, each cacheable holder drops what it
 * keeps.
 */
public abstract class CacheHolder {

    private static final Set<CacheHolder> holders =
            Collections.newSetFromMap(new WeakHashMap<CacheHolder, Boolean>());

    private static boolean listening;

    protected CacheHolder() {
        synchronized (holders) {
            holders.add(this);
            if (!listening) {
                Context context = SOSApplication.getAppContext();
                if (context != null) {
                    context.registerComponentCallbacks(new ComponentCallbacks() {
                        @Override
                        public void onConfigurationChanged(Configuration newConfig) {
                        }

                        @Override
                        public void onLowMemory() {
                            releaseAll();
                        }
                    });
                    listening = true;
                }
            }
        }
    }

    /** Whether this holder's data may be dropped when memory runs low. */
    protected abstract boolean isCacheable();

    /** Drops the data kept in memory; it is built again on its next use. */
    protected abstract void releaseCache();

    /** Has every cacheable holder drop its data. */
    public static void releaseAll() {
        List<CacheHolder> current;
        synchronized (holders) {
            current = new ArrayList<CacheHolder>(holders);
        }
        for (CacheHolder holder : current) {
            if (holder.isCacheable()) {
                holder.releaseCache();
            }
        }
    }
}

/*
 * Debounces typed keywords into one search. putKeyword records each keyword with its time and
 * lazily starts a Timer that wakes every 220 ms. Once the newest keyword is older than the 200 ms
 * delay, the task clears the queue and posts a single onSearch for that keyword to the main
 * thread, so a burst of typing yields one search. The keyword list is shared between the caller's
 * thread and the timer thread and guarded by lock; cancel stops the timer, and a later putKeyword
 * starts a new one.
 */
package com.talnodex.hqcrm.rx;

import android.os.Handler;
import android.os.Looper;

import com.talnodex.log.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoSearchHelper {

    public interface SearchListener {
        void onSearch(String keyword);
    }

    private SearchListener listener;
    private Timer timer;
    private Handler handler;
    private int delay = 200;
    private final Object lock = new Object();
    private List<SearchKeyword> keywords = new ArrayList<>();


    public AutoSearchHelper(SearchListener listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    private void startTimer() {
        // One Timer per helper until cancel nulls it; later putKeyword calls reuse the running
        // one.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppLogger.debug("____AutoSearchHelper", "_______task running");
                    final SearchKeyword latest = pollLatest();
                    if (latest != null) {
                        long now = System.currentTimeMillis();
                        // Only the last entry's timestamp counts. Example: a keyword put at 1000
                        // ms is searched on the first tick after 1200 ms, so up to about 420 ms
                        // after typing; a newer keyword restarts the wait.
                        if (now - latest.timestamp > getDelay()) {
                            synchronized (lock) {
                                // Rechecks under the lock that no keyword arrived since the
                                // unlocked peek; if one did, this tick does nothing and the newer
                                // keyword waits its own delay.
                                if (pollLatest() != latest) {
                                    return;
                                }
                                clearKeywords();
                            }
                            if (listener != null) {
                                // onSearch runs on the main looper, not on the timer thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSearch(latest.keyword);
                                        AppLogger.info("____AutoSearchHelper", "_______search keyword : " + latest.keyword);
                                    }
                                });
                            }
                        }
                    }
                }
            }, 0, 220L);
        }
    }

    public void putKeyword(String keyword) {
        AppLogger.info("____AutoSearchHelper", "_______put keyword : " + keyword);
        startTimer();
        synchronized (lock) {
            keywords.add(new SearchKeyword(keyword, System.currentTimeMillis()));
        }
    }


    private SearchKeyword pollLatest() {
        synchronized (lock) {
            int size = keywords.size();
            // Peeks at the newest entry without removing it; null when the list is empty.
            return size == 0 ? null : keywords.get(size - 1);
        }
    }

    public int getDelay() {
        return delay;
    }

    private void clearKeywords() {
        synchronized (lock) {
            keywords.clear();
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    static class SearchKeyword {
        String keyword;
        long timestamp;

        public SearchKeyword(String keyword, long timestamp) {
            this.keyword = keyword;
            this.timestamp = timestamp;
        }
    }
}

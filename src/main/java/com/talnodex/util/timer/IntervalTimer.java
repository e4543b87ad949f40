package com.talnodex.util.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread at a fixed interval. The value starts at the start value, is reported
 * at once on start, and grows by the step on each later tick; the tick that reaches the maximum is
 * the last one (isLast is true) and the timer stops. Used as a running clock (value in
 * milliseconds) and as a counter (value counted up by one).
 */
public class IntervalTimer {

    /** Receives each tick's value. */
    public interface TickListener {
        void onTick(long value, boolean isLast);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startValue;
    private long maxValue = Long.MAX_VALUE;
    private long interval = 1000L;
    private long step = 1000L;
    private TickListener listener;
    private long value;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            boolean last = value >= maxValue;
            if (listener != null) {
                listener.onTick(value, last);
            }
            if (last) {
                running = false;
                return;
            }
            // Adds without passing the maximum, so Long.MAX_VALUE does not wrap around.
            value = maxValue - value <= step ? maxValue : value + step;
            handler.postDelayed(this, interval);
        }
    };

    public IntervalTimer setStartTime(long startValue) {
        this.startValue = startValue;
        return this;
    }

    public IntervalTimer setStart(long startValue) {
        return setStartTime(startValue);
    }

    public IntervalTimer setMaxTime(long maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public IntervalTimer setTotalTime(long maxValue) {
        return setMaxTime(maxValue);
    }

    public IntervalTimer setCount(long maxValue) {
        return setMaxTime(maxValue);
    }

    public IntervalTimer setTickInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public IntervalTimer setInterval(long interval) {
        return setTickInterval(interval);
    }

    public IntervalTimer setTickStep(long step) {
        this.step = step;
        return this;
    }

    public IntervalTimer setStep(long step) {
        return setTickStep(step);
    }

    public IntervalTimer setTickListener(TickListener listener) {
        this.listener = listener;
        return this;
    }

    public IntervalTimer setListener(TickListener listener) {
        return setTickListener(listener);
    }

    /** Starts (or restarts) counting from the start value. */
    public IntervalTimer start() {
        cancel();
        value = startValue;
        running = true;
        handler.post(tick);
        return this;
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}

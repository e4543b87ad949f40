package com.talnodex.util.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The timer reports its start value at once, then one step per interval, and stops at the maximum. */
@RunWith(RobolectricTestRunner.class)
public class IntervalTimerTest {

    @Test
    public void ticksStepUpToTheMaximumAndMarkTheLastTick() {
        final List<String> ticks = new ArrayList<>();
        IntervalTimer timer = new IntervalTimer().setStart(5).setCount(8).setInterval(1000L).setStep(2)
                .setListener(new IntervalTimer.TickListener() {
                    @Override
                    public void onTick(long value, boolean isLast) {
                        ticks.add(value + (isLast ? "!" : ""));
                    }
                });
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("[5, 7, 8!]", ticks.toString());

        ticks.clear();
        timer.start();
        shadowOf(Looper.getMainLooper()).idle();
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("[5]", ticks.toString());
    }
}

package com.talnodex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnodex.lib.common.presenter.BasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Work handed to the background executor runs off the main thread; its result comes back on it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundExecutorTest {

    private static class LoadPresenter extends BasePresenter<AtomicReference<String>> {
        final AtomicReference<Thread> workThread = new AtomicReference<>();
        final AtomicReference<Thread> deliveryThread = new AtomicReference<>();
        final CountDownLatch handedBack = new CountDownLatch(1);

        LoadPresenter(AtomicReference<String> view) {
            super(view);
        }

        void load() {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    workThread.set(Thread.currentThread());
                    final String loaded = "rows";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deliveryThread.set(Thread.currentThread());
                            getView().set(loaded);
                        }
                    });
                    handedBack.countDown();
                }
            });
        }
    }

    @Test
    public void workRunsInTheBackgroundAndTheResultReachesTheViewOnTheMainThread() throws Exception {
        AtomicReference<String> view = new AtomicReference<>();
        LoadPresenter presenter = new LoadPresenter(view);
        presenter.load();

        assertTrue(presenter.handedBack.await(5, TimeUnit.SECONDS));
        assertEquals(null, view.get());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(Looper.getMainLooper().getThread(), presenter.workThread.get());
        assertSame(Looper.getMainLooper().getThread(), presenter.deliveryThread.get());
        assertEquals("rows", view.get());
        assertTrue(presenter.isViewAttached());
    }
}

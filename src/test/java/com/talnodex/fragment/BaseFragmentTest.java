package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A fragment knows its host while attached and gets its messages only while added. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class PageFragment extends BaseFragment {
        final List<Integer> messages = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    }

    @Test
    public void hostIsKnownWhileAttachedAndMessagesStopOnRemoval() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        assertSame(host, fragment.activity);
        assertSame(host, fragment.context);
        assertTrue(fragment.isAlive());

        fragment.handler.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3]", fragment.messages.toString());

        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(fragment.isAlive());
        assertNull(fragment.activity);
        fragment.handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3]", fragment.messages.toString());
    }
}

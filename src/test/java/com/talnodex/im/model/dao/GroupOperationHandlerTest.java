/*
 * Checks group chat operations from creation to dissolution through GroupOperationHandler. setUp
 * starts the stub server, sets the IM login id to e1 and registers for five EventBus message
 * types. Every event received goes into one queue, and next() takes events of the wanted type from
 * it. Each operation's events are checked by status in arrival order, then the app's group map,
 * member ids and the GroupDao.
 */
package com.talnodex.im.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import stubserver.CrmServer;

/** Group chats: create, add and remove members, rename, leave and dissolve, kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class GroupOperationHandlerTest {

    /**
     * Every group event received, in arrival order; next() consumes it.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    public void onEvent(NewGroupMessage event) {
        events.add(event);
    }

    public void onEvent(NewGroupMemberMessage event) {
        events.add(event);
    }

    public void onEvent(RMGroupMemberMessage event) {
        events.add(event);
    }

    public void onEvent(NewGroupNameMessage event) {
        events.add(event);
    }

    public void onEvent(DestroyGroupMessage event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // e1 is the acting user, so it becomes the creator and manager of the group.
        UserInfo.getUserInfo().setImLoginId("e1");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // the events posted to screens left open by earlier tests are handed on before the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) throws InterruptedException {
        while (true) {
            Object event = events.poll(5, TimeUnit.SECONDS);
            if (event == null) {
                throw new AssertionError("no " + type.getSimpleName());
            }
            if (type.isInstance(event)) {
                return (T) event;
            }
        }
    }

    @Test
    public void aGroupIsMadeChangedAndDissolved() throws Exception {
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "e2");
        String groupId = next(NewGroupMessage.class).getGroupId();
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        assertTrue(group.isManager("e1"));
        // The member ids list the creator first, then the added member.
        assertEquals("e1,e2", StringUtils.getGroupMemberIds(groupId));

        // e2 is already a member, so adding e3 and e2 yields e1,e2,e3 with no duplicate.
        GroupOperationHandler.addGroupMembers(RuntimeEnvironment.getApplication(), groupId, "e3,e2");
        // Each add and remove posts status 0 first, then status 1.
        assertEquals(0, next(NewGroupMemberMessage.class).getStatus());
        assertEquals(1, next(NewGroupMemberMessage.class).getStatus());
        assertEquals("e1,e2,e3", StringUtils.getGroupMemberIds(groupId));

        GroupOperationHandler.delGroupMembers(RuntimeEnvironment.getApplication(), groupId, "e3", false);
        assertEquals(0, next(RMGroupMemberMessage.class).getStatus());
        assertEquals(1, next(RMGroupMemberMessage.class).getStatus());

        GroupOperationHandler.changeGroupName(RuntimeEnvironment.getApplication(), groupId, "Key accounts");
        assertEquals(1, next(NewGroupNameMessage.class).getStatus());
        // A blank name gives status 2 and leaves the earlier name in place.
        GroupOperationHandler.changeGroupName(RuntimeEnvironment.getApplication(), groupId, " ");
        assertEquals(2, next(NewGroupNameMessage.class).getStatus());
        // Only e1 and e2 remain after e3 is removed, so the count shown after the name is 2.
        assertEquals("Key accounts(2)", SOSApplication.getInstance().getGroupMap().get(groupId).getNameWithMemberCount());

        // The owner can't just leave; the group is kept.
        GroupOperationHandler.delGroupMembers(RuntimeEnvironment.getApplication(), groupId, "e1,", true);
        assertEquals(0, next(DestroyGroupMessage.class).getStatus());
        assertEquals(2, next(DestroyGroupMessage.class).getStatus());
        assertTrue(SOSApplication.getInstance().getGroupMap().containsKey(groupId));

        // Dissolving posts status 0, then 1, and removes the group from both the map and the
        // GroupDao.
        GroupOperationHandler.delGroup(RuntimeEnvironment.getApplication(), groupId);
        assertEquals(0, next(DestroyGroupMessage.class).getStatus());
        assertEquals(1, next(DestroyGroupMessage.class).getStatus());
        assertFalse(SOSApplication.getInstance().getGroupMap().containsKey(groupId));
        assertNull(new IMGroup.GroupDao().getGroup(groupId));
    }
}

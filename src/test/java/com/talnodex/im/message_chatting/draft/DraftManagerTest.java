/*
 * Checks that DraftManager keeps a chat's unsent text in memory and writes it to the Draft store
 * in the background, so the test polls the store before reading it, and that saving an empty text
 * clears both the memory and the store.
 */
package com.talnodex.im.message_chatting.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.im.model.dao.Draft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat's unsent text is kept as its draft, stored on the phone, and dropped once emptied. */
@RunWith(RobolectricTestRunner.class)
public class DraftManagerTest {

    /**
     * Loads every stored draft into a map keyed by chat id with a fresh DAO, so it returns null
     * when no draft row exists for chatId.
     */
    private static Draft stored(String chatId) {
        return new Draft.DraftDao(RuntimeEnvironment.getApplication()).getAllDraftToMap().get(chatId);
    }

    private static void waitForStore(String chatId, boolean present) throws InterruptedException {
        // Polls at most 50 times with 50 ms sleeps, about 2.5 s, until the draft's presence
        // matches; on timeout it returns quietly and the assertion after it fails.
        for (int i = 0; i < 50 && (stored(chatId) != null) != present; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void aDraftIsKeptAndStoredAndAnEmptyOneIsDropped() throws Exception {
        DraftManager drafts = new DraftManager(RuntimeEnvironment.getApplication());
        // A draft with an empty chat id is refused with false.
        assertFalse(drafts.saveDraft("see you at 3", ""));

        assertTrue(drafts.saveDraft("see you at 3", "e2"));
        assertEquals("see you at 3", drafts.getDraftContent("e2"));
        waitForStore("e2", true);
        assertEquals("see you at 3", stored("e2").getContent());

        // The draft is overwritten and then emptied; the stored row is expected to go away, not to
        // stay with empty content.
        drafts.saveDraft("see you at 4", "e2");
        drafts.saveDraft("", "e2");
        assertEquals("", drafts.getDraftContent("e2"));
        waitForStore("e2", false);
        assertEquals(null, stored("e2"));
    }
}

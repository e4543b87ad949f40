/*
 * Checks the phone contact screens against a fake address book registered under the contacts
 * authority with READ_CONTACTS granted. AddressBook returns the same three people for every query.
 * One of them has a colleague's number, which becomes known after EmployeeManager refreshes. The
 * test walks from the messages tab to the contact list, then to the invite screen. It invites the
 * first person there and checks the toast and that row's buttons.
 */
package com.talnodex.im.phone_contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The phone's address book: listed with colleagues marked, and invited into the company. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactJobTest {

    /** The phone's address book: two new people and a colleague's number. */
    public static class AddressBook extends ContentProvider {
        /**
         * AddressBook is read only through query; the other provider methods do nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and each row has three values, so a query
            // must request exactly three columns or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The spaced number is shown without spaces on the contact list.
            cursor.addRow(new Object[]{"Zhang San", "139 0000 0001", null});
            cursor.addRow(new Object[]{"Wang Wu", "13900000002", null});
            cursor.addRow(new Object[]{"Lei Li", "13800000001", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // Refreshing employees makes the colleague's number known, which the marking and filtering
        // below depend on.
        EmployeeManager.getInstance().refresh();
    }

    @Test
    public void listsContactsAndInvitesOnlyNewPeople() throws Exception {
        driver.step("click \"xiaoxi\"");
        driver.step("click phone_contact_layout");
        assertTrue(driver.lastTexts.contains("Zhang San"));
        assertTrue(driver.lastTexts.contains("13900000001"));
        // A colleague's number is marked as the colleague's.
        assertTrue(driver.lastTexts.contains("Lei Li"));
        // The colleague's row carries the mark tongshi.
        assertTrue(driver.lastTexts.contains("tongshi"));

        driver.step("open com.talnodex.im.phone_contact.invite.PhoneContactImportActivity");
        // The colleague's number is left out of the invite list.
        assertTrue(driver.lastTexts.contains("Wang Wu"));
        assertFalse(driver.lastTexts.contains("Lei Li"));
        ListView list = driver.top().findViewById(R.id.phone_contact_list);
        // Only the two people who are not colleagues are listed for invitation.
        assertEquals(2, list.getCount());

        // The click hits the first row's invite button; after it that row shows tv_already_invited
        // and hides tv_invite.
        driver.step("click tv_invite");
        driver.step("wait");
        assertEquals("yaoqingchenggong", ShadowToast.getTextOfLatestToast());
        View firstRow = list.getChildAt(0);
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.tv_already_invited).getVisibility());
        assertEquals(View.GONE, firstRow.findViewById(R.id.tv_invite).getVisibility());
    }
}

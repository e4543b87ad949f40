/*
 * Saves photo records for customer C1 through PhotoMessageHandler and runs PhotoUploadTask's
 * doInBackground directly on the test thread. Success is judged by the row count of the stub
 * server's uploads table. The first record names a real three-byte file and a missing one; its
 * upload succeeds and adds one row. A record naming only the missing file makes the task return
 * false.
 */
package com.talnodex.userdefined.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnodex.storage.PhotoMessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.CrmServer;

/** A business photo saved for a customer is uploaded with its record; missing files are left out. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTaskTest {

    @Test
    public void savedPhotosAreUploaded() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // The count is taken first because the uploads table may already hold rows.
        int uploadsBefore = server.table("uploads").size();
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "shop.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        PhotoMessageHandler handler = new PhotoMessageHandler(context);

        // A record's photo paths are one comma-separated string; here the second path does not
        // exist.
        long saved = handler.savePhotoMessage("C1", photo.getPath() + "," + context.getCacheDir() + "/gone.jpg");
        assertTrue(new PhotoUploadTask(context, saved, "photos").doInBackground());
        // The count rises by exactly one, so the missing file adds no upload of its own.
        assertEquals(uploadsBefore + 1, server.table("uploads").size());

        long empty = handler.savePhotoMessage("C1", context.getCacheDir() + "/gone.jpg");
        // With no existing file left in the record, there is nothing to upload and the task
        // reports failure.
        assertFalse(new PhotoUploadTask(context, empty, "photos").doInBackground());
    }
}

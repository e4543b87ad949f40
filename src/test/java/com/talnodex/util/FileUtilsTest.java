/*
 * Builds data/db/main.db inside a JUnit temporary folder and checks the recursive file helpers in
 * order. copyDirectory reproduces the nested file under export. FileCopier.copyFile refuses a
 * missing source and, when its last argument is false, an existing target. clearDirectory empties
 * data but keeps the folder, and deleteDirectory removes export with everything in it. Each step
 * works on the files the step before it left, so the order matters.
 */
package com.talnodex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** App data folders are exported, cleared and removed whole; a kept file is not overwritten. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void foldersAreCopiedClearedAndDeletedWithEverythingInThem() throws IOException {
        File data = folder.newFolder("data");
        File nested = new File(data, "db/main.db");
        // The db folder must exist before the file is written into it.
        nested.getParentFile().mkdirs();
        Files.write(nested.toPath(), "rows".getBytes(StandardCharsets.UTF_8));

        File export = new File(folder.getRoot(), "export");
        assertTrue(FileUtils.copyDirectory(data, export));
        assertArrayEquals("rows".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(export, "db/main.db").toPath()));

        File kept = new File(export, "db/main.db");
        // A missing source fails even when overwriting is allowed.
        assertFalse(FileCopier.copyFile(new File(folder.getRoot(), "missing"), kept, true));
        // The source now differs from the copy, so an overwrite would show up as "new" in the kept
        // file.
        Files.write(nested.toPath(), "new".getBytes(StandardCharsets.UTF_8));
        assertFalse(FileCopier.copyFile(nested, kept, false));
        // The refused copy left the earlier contents in place.
        assertEquals("rows", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));

        assertTrue(FileUtils.clearDirectory(data));
        assertTrue(data.isDirectory());
        assertEquals(0, data.list().length);
        assertTrue(FileUtils.deleteDirectory(export));
        assertFalse(export.exists());
    }
}

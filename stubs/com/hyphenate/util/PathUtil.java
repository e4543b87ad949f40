/* Stand-in for the Hyphenate (Easemob) chat SDK, which is not served: an in-process chat of the
 * users of this machine. Conversations are kept in memory per user, and a sent message is put
 * into the conversation of its receiver (or of every user of a group chat) at once. */
package com.hyphenate.util;

import java.io.File;

/** The folders where chat images, voices, videos and files are kept on this machine. */
public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private final File root = new File(System.getProperty("java.io.tmpdir"), "hyphenate");

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    private File folder(String name) {
        File folder = new File(root, name);
        folder.mkdirs();
        return folder;
    }

    public File getImagePath() {
        return folder("image");
    }

    public File getVoicePath() {
        return folder("voice");
    }

    public File getVideoPath() {
        return folder("video");
    }

    public File getFilePath() {
        return folder("file");
    }
}

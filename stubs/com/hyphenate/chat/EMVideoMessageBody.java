/* Stand-in for the Hyphenate (Easemob) chat SDK, which is not served: an in-process chat of the
 * users of this machine. Conversations are kept in memory per user, and a sent message is put
 * into the conversation of its receiver (or of every user of a group chat) at once. */
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final int duration;
    private final String localThumb;
    private final long videoFileLength;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration, long videoFileLength) {
        super(videoPath);
        this.duration = duration;
        this.localThumb = thumbPath;
        this.videoFileLength = videoFileLength > 0 ? videoFileLength : new File(videoPath).length();
    }

    /** The length in seconds. */
    public int getDuration() {
        return duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    /** As the SDK's: empty, not null, when the video has no thumbnail. */
    public String getThumbnailUrl() {
        return localThumb == null ? "" : localThumb;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }
}

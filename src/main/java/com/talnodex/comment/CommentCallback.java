package com.talnodex.comment;

import com.talnodex.db.entity.CommentEntity;

/**
 * Called with a comment that has just been written, before it is sent, so that its images can be
 * uploaded and their addresses put on it.
 */
public interface CommentCallback {

    void onUploadImages(CommentEntity comment);
}

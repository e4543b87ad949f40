package com.talnodex.comment.api;

import com.loopj.android.http.RequestParams;
import com.talnodex.db.entity.CommentEntity;

/**
 * Where and how the comments of one target (a project, follow record, daily report, schedule ...)
 * are listed and added.
 */
public interface CommentApi {

    String getListUrl();

    String getAddUrl();

    /** The parameters of a list page of the given size, older than the given time. */
    RequestParams buildListParams(int pageSize, long timeStamp);

    RequestParams buildAddParams(CommentEntity comment);

    String getTargetId();

    /** The kind of target, as the comment calls of the server know it. */
    int getType();
}

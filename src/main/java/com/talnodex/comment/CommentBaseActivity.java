package com.talnodex.comment;

import android.support.v4.widget.NestedScrollView;
import android.widget.ScrollView;

import com.talnodex.comment.api.CommentApi;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;

/**
 * A detail page with comments below it. The page tells its CommentFragment where the comments of
 * its record are listed and added, how images of a new comment are uploaded, and which scroll
 * view (if any) the fragment scrolls to a new comment.
 */
public abstract class CommentBaseActivity extends CRMBaseActivity {

    public abstract ScrollView getScrollView();

    public abstract NestedScrollView getNestedScrollView();

    public abstract CommentCallback getCommentCallback();

    public abstract CommentApi getCommentApi();
}

package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A comment (or a reply to one) on a project, follow record, daily report or schedule. The text is
 * sent as "describe"; images holds the uploaded image addresses joined by ";".
 */
public class CommentEntity implements Serializable {

    private String targetId;
    private String describe;
    private String replyId;
    private String replyCode;
    private String replyName;
    private String images;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /** The comment text. */
    public String getDescribe() {
        return describe;
    }

    public void setContent(String content) {
        this.describe = content;
    }

    /** The id of the comment replied to. */
    public String getReplyId() {
        return replyId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyId = replyCommentId;
    }

    /** The code of the person replied to. */
    public String getReplyCode() {
        return replyCode;
    }

    public void setReplyCode(String replyCode) {
        this.replyCode = replyCode;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    /** The uploaded image addresses joined by ";". */
    public String getImages() {
        return images;
    }

    /** The uploaded image addresses; the same value as getImages(). */
    public String getImageUrls() {
        return images;
    }

    /** The uploaded image addresses; the same value as getImages(). */
    public String getImgUrls() {
        return images;
    }

    public void setUploadedImages(String images) {
        this.images = images;
    }

    /** Sets the uploaded image addresses; the same as setUploadedImages. */
    public void setImageData(String images) {
        this.images = images;
    }

    /** Sets the uploaded image addresses; the same as setUploadedImages. */
    public void setUploadedUrls(String images) {
        this.images = images;
    }
}

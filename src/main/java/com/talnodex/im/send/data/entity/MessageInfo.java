package com.talnodex.im.send.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.message_chatting.model.MessageItem;

import java.util.Map;

/**
 * A chat message as the app keeps it beside the chat SDK's message (in its "extend_message_body"
 * attribute): who sent it to whom and when, its kind ("0" text, "1" file, "2" image, "3" voice,
 * "4" video, "5" location, "7" chat record, "8" link, "9" emoji, "10" card), its text, the file it
 * carries (remote address, local path, name, size, length in seconds, picture sizes) and the
 * kind's own content under extention.
 */
public class MessageInfo implements Parcelable {

    /** A message travels between screens as its JSON form. */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), MessageInfo.class);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    private String msgId;
    private String from;
    private String to;
    private long timeStamp;
    private String conversationId;
    private String type;
    private String desc;
    private String remoteUrl;
    private String localPath;
    private String fileName;
    private long fileSize;
    private long duration;
    private int direct;
    private ImageInfo imageInfo;
    private Map<String, JsonElement> extention;

    public MessageInfo() {
    }

    /** The info of a chat list row's message, as far as the row knows it. */
    public MessageInfo(MessageItem item) {
        msgId = item.getMsgId();
        from = item.getFrom();
        to = item.getMessage().getTo();
        timeStamp = item.getTime();
        conversationId = item.getMessage().conversationId();
        direct = item.getDirection().ordinal();
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getMsgTime() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The kind of the message; the same value as getType. */
    public String getType2() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The direction recorded with the message: 1 or 0. */
    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public Map<String, JsonElement> getExtention() {
        return extention;
    }

    public void setExtention(Map<String, JsonElement> extention) {
        this.extention = extention;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * The picture of an image message (or the still of a video): the original's and the
     * thumbnail's and the preview's addresses and local paths, and its size in pixels.
     */
    public static class ImageInfo {

        private String originalRemoteUrl;
        private String originalLocalPath;
        private String thumbnailRemoteUrl;
        private String thumbnailLocalPath;
        private String previewRemoteUrl;
        private String previewLocalPath;
        private int width;
        private int height;

        public String getOriginalRemoteUrl() {
            return originalRemoteUrl;
        }

        public void setOriginalRemoteUrl(String originalRemoteUrl) {
            this.originalRemoteUrl = originalRemoteUrl;
        }

        public String getOriginalLocalPath() {
            return originalLocalPath;
        }

        public void setOriginalLocalPath(String originalLocalPath) {
            this.originalLocalPath = originalLocalPath;
        }

        public String getThumbnailRemoteUrl() {
            return thumbnailRemoteUrl;
        }

        public void setThumbnailRemoteUrl(String thumbnailRemoteUrl) {
            this.thumbnailRemoteUrl = thumbnailRemoteUrl;
        }

        public String getThumbnailLocalPath() {
            return thumbnailLocalPath;
        }

        public void setThumbnailLocalPath(String thumbnailLocalPath) {
            this.thumbnailLocalPath = thumbnailLocalPath;
        }

        public String getPreviewRemoteUrl() {
            return previewRemoteUrl;
        }

        public void setPreviewRemoteUrl(String previewRemoteUrl) {
            this.previewRemoteUrl = previewRemoteUrl;
        }

        public String getPreviewLocalPath() {
            return previewLocalPath;
        }

        public void setPreviewLocalPath(String previewLocalPath) {
            this.previewLocalPath = previewLocalPath;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}

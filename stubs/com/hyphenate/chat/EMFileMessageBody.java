/* Stand-in for the Hyphenate (Easemob) chat SDK, which is not served: an in-process chat of the
 * users of this machine. Conversations are kept in memory per user, and a sent message is put
 * into the conversation of its receiver (or of every user of a group chat) at once. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/** A body that carries a file: its remote url is the local path until sending puts a copy on the chat server. */
public abstract class EMFileMessageBody extends EMMessageBody implements Parcelable {

    protected String fileName;
    protected String localUrl;
    protected String remoteUrl;
    protected String secret = "";

    protected EMFileMessageBody(String localPath) {
        this.localUrl = localPath;
        this.remoteUrl = localPath;
        this.fileName = localPath == null ? null : new File(localPath).getName();
    }

    protected EMFileMessageBody(Parcel source) {
        fileName = source.readString();
        localUrl = source.readString();
        remoteUrl = source.readString();
        secret = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}

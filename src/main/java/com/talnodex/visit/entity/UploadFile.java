/*
 * Serializable record of one file upload. It holds the local path, name, object key, aliyun value,
 * size, progress and a status drawn from the UPLOAD_ constants.
 */
package com.talnodex.visit.entity;

import java.io.Serializable;

public class UploadFile implements Serializable {
    /**
     * Status codes for the status field. A new instance starts at 0, which equals UPLOAD_START,
     * because int fields default to zero.
     */
    public static final int UPLOAD_START = 0;
    public static final int UPLOAD_SUCCESS = 1;
    public static final int UPLOAD_FAILED = 2;
    public static final int UPLOAD_ERROR_TOO_LARGE = 3;
    private String localPath;
    private String aliyun;
    private String name;
    private String objectKey;
    /**
     * Progress value set through setProcess; its range is not checked here.
     */
    private int process;
    private long size;
    private int status;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getAliyun() {
        return aliyun;
    }

    public void setAliyun(String aliyun) {
        this.aliyun = aliyun;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

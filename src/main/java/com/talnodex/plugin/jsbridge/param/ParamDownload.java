/*
 * Describes a file to download (URL, size, name and md5) plus a config block of template and field
 * identifiers.
 */
package com.talnodex.plugin.jsbridge.param;

import java.io.Serializable;

public class ParamDownload implements Serializable {

    private FileInfo fileInfo;
    private DownloadConfig config;

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public static class FileInfo implements Serializable{
        private int fileSize;
        private String fileUrl;

        public String getFileName() {
            return fileName;
        }

        private String fileName;


        public int getFileSize() {
            return fileSize;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        /**
         * The folder of the attachment cache the file is kept in: its md5, or the name the
         * file's URL gives when there is none.
         */
        public String getDirName() {
            String name = (md5 != null && !md5.isEmpty() ? md5 : String.valueOf(fileUrl))
                    .replaceAll("[^A-Za-z0-9._-]", "_");
            // A name made only of dots would be the "." or ".." directory entry, so its dots
            // become underscores: ".." turns into "__".
            return name.matches("\\.*") ? name.replace('.', '_') : name;
        }

        public String getMd5() {
            return md5;
        }

        private String md5;
    }
    /**
     * Its fields have no getters in this class.
     */
    public static class DownloadConfig implements Serializable{
        private String templateType;
        private String detailId;
        private String fieldName;
        private String fieldGroupName;
        private String fieldGroupIndex;
    }
}

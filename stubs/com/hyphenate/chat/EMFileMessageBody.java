// Stand-in for the Easemob SDK's file message body: a file kept at a local path (nothing is downloaded).
package com.hyphenate.chat;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    private final String localUrl;
    private String remoteUrl;

    public EMFileMessageBody(File file) {
        this.localUrl = file.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getFileName() {
        return new File(localUrl).getName();
    }

    public long getFileSize() {
        return new File(localUrl).length();
    }

    /** The file is local, so there is nothing left to download. */
    public EMDownloadStatus downloadStatus() {
        return EMDownloadStatus.SUCCESSED;
    }
}

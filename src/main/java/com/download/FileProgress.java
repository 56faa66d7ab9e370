package com.download;

/**
 * Bytes received so far and the file's full size (-1 while the server has not said).
 */
public class FileProgress {
    public long currentBytes;
    public long totalBytes;

    public FileProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}

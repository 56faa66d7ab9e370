package com.download;

/**
 * A finished download: where the file was saved and where it came from.
 */
public class DownloadResult {
    public String url;
    public String dirPath;
    public String fileName;

    public DownloadResult(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "DownloadResult{url=" + url + ", dirPath=" + dirPath + ", fileName=" + fileName + "}";
    }
}

package com.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.veltarel.finance.common.GloableData;

/**
 * One file download over HTTP on a background thread. A partial file left by a cancel is
 * continued with a Range request; the listener is called on the main thread.
 */
public class DownloadTask {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        void onFailure();

        void onSuccess(DownloadResult downloadResult);
    }

    public interface ProgressListener {
        void onProgress(long current, FileProgress progress);
    }

    final String url;
    final String dirPath;
    final String fileName;
    private final DownloadListener listener;
    private final ProgressListener progressListener;
    private volatile boolean cancelled;

    DownloadTask(String url, String dirPath, String fileName, DownloadListener listener, ProgressListener progressListener) {
        this.url = url;
        this.dirPath = TextUtils.isEmpty(dirPath) ? GloableData.downloadDir : dirPath;
        this.fileName = fileName;
        this.listener = listener;
        this.progressListener = progressListener;
    }

    DownloadTask start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runDownload();
            }
        });
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void runDownload() {
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long done = part.exists() ? part.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLength();
            long total = length < 0 ? -1 : length + done;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    progress(done, total);
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            final DownloadResult result = new DownloadResult(url, dir.getPath(), fileName);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            if (!cancelled) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void progress(final long current, final long total) {
        if (progressListener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                progressListener.onProgress(current, new FileProgress(current, total));
            }
        });
    }

    /**
     * Builder of a download: url, file name, directory ("" for the download directory), listener.
     */
    public static class DownloadRequest {
        private String url;
        private String fileName;
        private String savePath;
        private DownloadListener listener;

        public DownloadRequest url(String url) {
            this.url = url;
            return this;
        }

        public DownloadRequest fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadRequest savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public DownloadRequest listener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadTask start() {
            return new DownloadTask(url, savePath, fileName, listener, null).start();
        }
    }
}

package com.download;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.veltarel.finance.common.GloableData;
import org.veltarel.permission.PermissionRequester;

/**
 * Downloads files (app updates, partner apps, documents) into a directory, one task per URL.
 * Mode 1 opens the system installer once the file is there; mode 0 only saves it.
 */
public class ApkDownloader {

    public interface DownloadCallback extends DownloadTask.DownloadListener, DownloadTask.ProgressListener {
    }

    private static ApkDownloader instance;

    private final Context context;
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private final Map<String, DownloadCallback> callbacks = new HashMap<>();

    private ApkDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ApkDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ApkDownloader(context);
        }
        return instance;
    }

    public void download(String url, String fileName) {
        download(url, fileName, GloableData.downloadDir, 1);
    }

    public void downloadWithMode(String url, String fileName, int mode) {
        download(url, fileName, GloableData.downloadDir, mode);
    }

    public void startDownload(String url, String fileName, String dirPath, int mode) {
        download(url, fileName, dirPath, mode);
    }

    public void download(String url, String fileName, String dirPath, int mode) {
        download(url, fileName, dirPath, mode, null);
    }

    public synchronized void download(String url, String fileName, String dirPath, final int mode, final DownloadCallback callback) {
        DownloadTask running = tasks.get(url);
        if (running != null && !running.isCancelled()) {
            return;
        }
        callbacks.put(url, callback);
        final String key = url;
        DownloadTask task = new DownloadTask(url, dirPath, fileName, new DownloadTask.DownloadListener() {
            @Override
            public void onFailure() {
                failed(key);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(DownloadResult result) {
                finished(key);
                if (mode == 1) {
                    install(new File(result.dirPath, result.fileName));
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }, callback);
        tasks.put(url, task);
        task.start();
    }

    /**
     * Drops a stale or partial file of that name so the next download starts clean.
     */
    public void prepare(String url, String fileName) {
        if (!tasks.containsKey(url)) {
            new File(PathConfig.fileOf(fileName).getPath() + ".part").delete();
        }
    }

    /**
     * Cancels the URL's download and removes its file.
     */
    public synchronized void removeTask(String url, String fileName) {
        cancel(url);
        PathConfig.fileOf(fileName).delete();
    }

    public synchronized void cancel(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Continues a cancelled or failed download of url where its partial file ends.
     */
    public synchronized void resume(String url, int mode) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            tasks.remove(url);
            download(url, task.fileName, task.dirPath, mode, callbacks.get(url));
        }
    }

    /**
     * A failed task stays, marked stopped, so resume can continue it.
     */
    private synchronized void failed(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            task.cancel();
        }
    }

    private synchronized void finished(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null && !task.isCancelled()) {
            tasks.remove(url);
            callbacks.remove(url);
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(PermissionRequester.getUriForFile(context, apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

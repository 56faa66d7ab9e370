/*
 * Downloads an image URL to a file on a TaskExecutor thread and reports through an Android
 * Handler. Message what 1106 carries percent progress, 1107 the finished file path, and 1108 a
 * failure text. The shared instance keeps one downloadingUrls list, so a URL already in flight is
 * ignored. The task removes it again under the same lock at each of its return points. A file
 * already at the target path, or a URL that is itself an existing local file, is reported as done
 * without network access.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.FileUtils2;
import org.ellalix.utils.task.TaskExecutor;

/**
 * 图片下载器
 *
 **/
public class ImageDownloader {
    /** 上下文参数 */
    private Context context;
    /** 实例化 */
    private static ImageDownloader instance;
    /**  下载中的重复地址集合 */
    ArrayList<String> downloadingUrls = null;
    /** 未指定回调时使用的回调 */
    private Handler defaultHandler;

    /**
     * Because the constructor is public, callers can skip getInstance and get an instance with its
     * own in-flight list.
     */
    public ImageDownloader(Context context) {
        this.context = context;
    }

    /**
     * The Context from the first call is kept, and Contexts passed on later calls are ignored.
     */
    public static ImageDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownloader(context);
        }
        return instance;
    }

    /**
     * 图片下载器
     *
     * @param imageUrl    下载地址
     * @param dir         存放目录
     * @param fileName    文件名
     * @param handler     处理回调
     */
    /**
     * The handler that downloads started without one report to.
     */
    public void setHandler(Handler handler) {
        // Used only by downloads whose resultHandler is null.
        this.defaultHandler = handler;
    }

    public synchronized void downloadImage(final String imageUrl, final String dir, final String fileName,
                              Handler resultHandler) {
        // The handler is picked when the call is made, so a later setHandler does not change
        // downloads already queued.
        final Handler handler = resultHandler != null ? resultHandler : defaultHandler;
        // 防止重复提交
        if (downloadingUrls != null && downloadingUrls.contains(imageUrl)) {
            return;
        }
        if(downloadingUrls == null){
            downloadingUrls = new ArrayList<>();
        }
        downloadingUrls.add(imageUrl);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = imageUrl;
                // The target is fileName plus ".png" unless the name contains "jpg" anywhere. For
                // example, dir "/img/" with "a1" gives "/img/a1.png", while "a1.jpg" stays
                // "/img/a1.jpg". dir is joined directly, so it needs a trailing separator.
                String filePath = dir + fileName + ".png";
                if ((fileName).contains("jpg")) {
                    filePath = dir + fileName;
                }

                String path = url;
                FileUtils2.createDir(dir);
                // 创建目录
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdir();
                }

                File imageFile = new File(filePath);
                if (imageFile.exists()) {
                    Message message = Message.obtain();
                    message.what = 1107;
                    message.obj = filePath;
                    handler.sendMessage(message);

                    synchronized (ImageDownloader.this) {
                        if(downloadingUrls !=null && downloadingUrls.contains(imageUrl)){
                            downloadingUrls.remove(imageUrl);
                        }
                    }
                    return;
                }

                // Here imageUrl is checked as a local path, but the message still reports filePath
                // rather than that local path.
                if(new File(imageUrl).exists()) {
                    Message message = Message.obtain();
                    message.what = 1107;
                    message.obj = filePath;
                    handler.sendMessage(message);

                    synchronized (ImageDownloader.this) {
                        if(downloadingUrls !=null && downloadingUrls.contains(imageUrl)){
                            downloadingUrls.remove(imageUrl);
                        }
                    }
                    return;
                }
                HttpURLConnection con = null;
                InputStream is = null;
                OutputStream os = null;
                try {
                    double _count = 0;
                    URL downloadUrl = new URL(path);
                    con = (HttpURLConnection) downloadUrl.openConnection();
                    con.setConnectTimeout(10000);
                    con.setReadTimeout(10000);
                    // When the length is unknown, getContentLength returns -1. The percent
                    // computed below is then negative, and no progress message is sent.
                    int max = con.getContentLength();
                    is = con.getInputStream();

                    int code = con.getResponseCode();
                    // A 302 reopens the Location target once and reads from its stream. An empty
                    // Location keeps the first stream.
                    if (code == 302) {
                        String url1 = con.getHeaderField("location");
                        Logger.logDebug("download", "location:" + url1);
                        if (!RequestSigner.isEmpty(url1)) {
                            URL url2 = new URL(url1);
                            con = (HttpURLConnection) url2.openConnection();
                            is = con.getInputStream();
                        }
                    } else if (code != 200) {
                        // Any other code besides 200 or 302 reports failure. The finally block
                        // still closes the connection and frees the URL.
                        Logger.logDebug("download", "下载文件错误");
                        Message message = Message.obtain();
                        message.what = 1108;
                        message.obj = "下载失败";
                        handler.sendMessage(message);
                        return;
                    }

                    byte[] buffer = new byte[1024];
                    int len = -1;
                    os = new FileOutputStream(filePath);
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);

                        _count += len * 1.0;
                        // Example: with max 2048, after the first 1024-byte read _count is 1024,
                        // giving 50. A message is sent only for values above 0.
                        int mProgress = (int) (_count / max * 100);
                        Message message = Message.obtain();
                        message.what = 1106;
                        if (mProgress > 0) {
                            message.obj = mProgress;
                            handler.sendMessage(message);
                        }
                    }
                    os.close();
                    is.close();

                    // A zero-length file after copying counts as a failure and is deleted.
                    if (imageFile.exists() && imageFile.length() == 0) {
                        imageFile.delete();
                        Message message = Message.obtain();
                        message.what = 1108;
                        message.obj = "下载失败";
                        handler.sendMessage(message);
                        return;
                    }

                    // 图片下载完成通知
                    Message message = Message.obtain();
                    message.what = 1107;
                    message.obj = filePath;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    Logger.logDebug("download", "下载文件错误:" + e.getMessage());
                    e.printStackTrace();

                    Message message = Message.obtain();
                    message.what = 1108;
                    message.obj = "下载失败";
                    handler.sendMessage(message);
                    // If os is set, the output file was opened, so the partial file is removed.
                    if (os != null) {
                        imageFile.delete();
                    }
                }finally {
                    // Streams already closed above may be closed again here; the catch blocks
                    // ignore errors from that.
                    if (os != null) {
                        try { os.close(); } catch (IOException ignored) { }
                    }
                    if (is != null) {
                        try { is.close(); } catch (IOException ignored) { }
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                    synchronized (ImageDownloader.this) {
                        if(downloadingUrls != null && downloadingUrls.contains(imageUrl)){
                            downloadingUrls.remove(imageUrl);
                        }
                    }
                }

            }
        });
    }
}

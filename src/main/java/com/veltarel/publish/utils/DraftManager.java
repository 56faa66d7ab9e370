package com.veltarel.publish.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veltarel.account.AccountManager;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedList;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.active.explore.tradecircle.commit.ImageWrapper;
import org.veltarel.finance.active.explore.tradecircle.commit.UploadPicInfo;
import org.veltarel.finance.network.LegacyHttpClient;

/**
 * Uploads the pictures of an article draft one after another, to the same image server as status
 * posts. Each picture row shows its progress: uploading (1), failed (2, tap to retry) or done (3,
 * with the remote url set). release() drops what is still queued when the editor closes.
 */
public class DraftManager {

    private static final String UPLOAD_URL = "http://img.publish.example/img/uploadFiles";

    private static final byte STATUS_UPLOADING = 1;
    private static final byte STATUS_ERROR = 2;
    private static final byte STATUS_SUCCESS = 3;

    private static DraftManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<ImageWrapper> queue = new LinkedList<>();
    private boolean uploading;

    private DraftManager(Context context) {
        this.context = context;
    }

    public static synchronized DraftManager getInstance(Context context) {
        if (instance == null) {
            instance = new DraftManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Queues the picture of this row for upload (again, after an edit). */
    public void add(ImageWrapper wrapper) {
        uploadImage(wrapper);
    }

    /** Queues the picture of this row; a row already uploaded or queued is left as it is. */
    public synchronized void uploadImage(ImageWrapper wrapper) {
        if (wrapper == null || wrapper.getUploadSuccess() || queue.contains(wrapper)) {
            return;
        }
        wrapper.setStatus(STATUS_UPLOADING);
        queue.add(wrapper);
        if (!uploading) {
            uploading = true;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    uploadQueued();
                }
            });
        }
    }

    /** Drops the rows still waiting; an upload in progress finishes without updating its row. */
    public synchronized void release() {
        queue.clear();
    }

    private void uploadQueued() {
        while (true) {
            final ImageWrapper wrapper;
            synchronized (this) {
                if (queue.isEmpty()) {
                    uploading = false;
                    return;
                }
                wrapper = queue.peek();
            }
            final String url = upload(wrapper.getLocalPath());
            synchronized (this) {
                if (queue.peek() != wrapper) {
                    // released while uploading
                    continue;
                }
                queue.poll();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(url)) {
                        wrapper.setRemoteUrl(url);
                        wrapper.setUploadSuccess(true);
                        wrapper.setStatus(STATUS_SUCCESS);
                    } else {
                        wrapper.setUploadSuccess(false);
                        wrapper.setStatus(STATUS_ERROR);
                    }
                }
            });
        }
    }

    /** The remote url of the uploaded file, or "" when the upload failed. */
    private String upload(String localPath) {
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            return "";
        }
        try {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("uid", AccountManager.getInstance().getUid());
            String result = LegacyHttpClient.getInstance(context).uploadFile(UPLOAD_URL, params, new File(localPath));
            UploadPicInfo info = GsonHolder.getGson().fromJson(result, UploadPicInfo.class);
            if (info != null && info.status == 1000 && info.urls != null && !info.urls.isEmpty()) {
                return info.urls.get(0);
            }
        } catch (Exception e) {
            Logger.logWarning("DraftManager", "upload failed: " + e);
        }
        return "";
    }
}

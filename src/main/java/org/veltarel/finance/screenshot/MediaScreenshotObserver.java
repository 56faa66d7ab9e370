/*
 * Watches media changes and, on each qualifying change, reads the newest image from the screenshot
 * folders. It hands that image's details to a listener as a ScreenshotInfo. Changes within 500 ms
 * of the last handled one are dropped, and an image added more than 30 s before the check is
 * ignored. The listener is fixed in the constructor, and the application context is used for the
 * content query.
 */
package org.veltarel.finance.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.ellalix.log.Logger;

public class MediaScreenshotObserver extends ContentObserver {

    /**
     * Wall-clock millis of the last change that passed the 500 ms filter. It starts at 0, so the
     * first change passes.
     */
    private long lastChangeTime;
    private Context context;
    private OnScreenshotListener listener;

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The framework's default two-argument onChange forwards to onChange(boolean), so this
        // call runs the screenshot check below as well as the logging.
        super.onChange(selfChange, uri);
        Logger.logWarning("Start", "onChange selfChange "
                + selfChange + " ,uri: " + uri);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // A null listener, as left by the protected constructor, stops here before the clock is
        // read or any query runs.
        if (listener == null) {
            return;
        }

        long current = System.currentTimeMillis();

        // Debounce example: last handled at 10 000, a change at 10 300 is skipped, and one at 10
        // 600 runs and becomes the new mark.
        if (current - lastChangeTime < 500) {
            return;
        }

        lastChangeTime = current;

        Logger.logWarning("Start", "执行onChange " + selfChange);

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Matches any of three bucket names; the names are built into the SQL text rather than
        // passed as selection arguments.
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='" + "Screenshots" + "'" + " or "
                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='" + "ScreenShots" + "'" + " or "
                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='" + "截屏" + "'";

        // All columns are requested and sorted newest first, so moveToFirst lands on the most
        // recent screenshot.
        Cursor cursor = contentResolver.query(uri, null, selection, null, MediaStore.Images.Media.DATE_ADDED + " desc");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ScreenshotInfo info = new ScreenshotInfo();
                int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                long now = System.currentTimeMillis();
                // DATE_ADDED is in seconds, hence the factor of 1000. Example: an image added 12 s
                // before now gives diff 12 000 and continues; one added 31 s before gives 31 000
                // and returns.
                long diff = now - dateAdded * 1000;

                if (diff > 30000) {
                    Logger.logWarning("ScreenshotTime", "截屏图片创建超过30s，不回调： " + dateAdded);
                    // Closed here because the early return skips the close at the end.
                    cursor.close();
                    return;
                }
                Logger.logWarning("ScreenshotTime", "" + dateAdded + "--" + dateModified);

                // DATE_TAKEN is kept as stored, in milliseconds, while dateAdded and dateModified
                // stay in seconds.
                long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));

                info.mediaId = mediaId;
                info.path = path;
                info.displayName = displayName;
                info.mimeType = mimeType;
                info.title = title;
                info.dateAdded = dateAdded;
                info.dateModified = dateModified;
                info.dateTaken = dateTaken;
                info.bucketId = bucketId;
                info.bucketDisplayName = bucketDisplayName;
                info.width = width;
                info.height = height;

                // Called on the thread that delivered the change, not posted elsewhere. The size
                // field of info is never set and stays 0.
                listener.onScreenshotTaken(info);
            }
            cursor.close();
        }
    }

    /**
     * Leaves context and listener null, so onChange returns at the listener check.
     */
    protected MediaScreenshotObserver() {
        super(null);
    }

    /**
     * No Handler is given to super, so change callbacks are not posted to a looper. Only the
     * application context is kept, not the caller's context itself.
     */
    public MediaScreenshotObserver(Context context, OnScreenshotListener listener) {
        super(null);
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public interface OnScreenshotListener {
        void onScreenshotTaken(ScreenshotInfo info);
    }

}

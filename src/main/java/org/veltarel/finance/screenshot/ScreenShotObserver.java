/*
 * Decides whether a media change is a fresh user screenshot and, if so, calls a listener with no
 * data. A change counts when the newest image in the screenshot folders was added within 8 s and
 * no image with the watermark name was added in the last 6 s. At most one call goes out per 5 s.
 * Context and listener are set and cleared from outside, and each check reads them into locals
 * first, so a clear in between only makes the call a no-op.
 */
package org.veltarel.finance.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.ellalix.log.Logger;

public class ScreenShotObserver extends ContentObserver {

    /**
     * Handed to the resolver at registration through getUri, and also queried by the watermark
     * check.
     */
    private Uri uri;
    private Context ctx;
    private ScreenShotListener listener;

    public ScreenShotObserver(Uri uri) {
        super(null);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setContext(Context context) {
        ctx = context;
    }

    public void clearContext() {
        ctx = null;
    }

    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Only this one-argument form is overridden; the framework's two-argument form forwards here.
     */
    @Override
    public void onChange(boolean selfChange) {
        notifyChange();
    }

    private volatile long lastNotifyTime;

    private void notifyChange() {
        Logger.logVerbose("ScreenShotObserver", "notifyChange");
        // Copied once so that a clearListener between the null check and the call cannot lead to a
        // call on null.
        final ScreenShotListener currentListener = listener;
        if (currentListener == null || ctx == null) {
            return;
        }

        // The && short-circuits, so the watermark query runs only after a recent screenshot has
        // been found.
        if (hasRecentScreenshot() && isWatermarkScreenshot()) {
            //同一事件5秒内只回调一次
            long curr = System.currentTimeMillis();
            // Example: after a call at 20 000 ms, the next call is allowed only from 25 000.
            // Skipped changes do not move the mark.
            if (curr - lastNotifyTime < 5000) {
                Logger.logVerbose("ScreenShotObserver", "notifyChange return");
                return;
            }
            lastNotifyTime = curr;
            currentListener.onDrawScreenShot();
        }
    }

    private boolean hasRecentScreenshot() {
        final Context context = ctx;
        if (context == null) {
            return false;
        }
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='" + "Screenshots" + "'" + " or "
                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='" + "ScreenShots" + "'" + " or "
                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='" + "截屏" + "'";

        // Sorted newest first, and only the first row is checked.
        final Cursor cursor = contentResolver.query(uri, null, selection,
                null, MediaStore.Images.Media.DATE_ADDED + " desc");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                long now = System.currentTimeMillis();
                // DATE_ADDED is in seconds. Example: an image added 7 s ago gives 7 000 and
                // passes; one added 9 s ago gives 9 000 and fails.
                long diff = now - dateTaken * 1000;
                if (diff > 8000) {
                    //内容发生变化时，最新的截屏照片(有无水印）的创建时间必须在8s内创建
                    cursor.close();
                    return false;
                }
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        }

        // A null cursor counts as no recent screenshot, unlike the watermark check, where a null
        // cursor lets the call through.
        return false;
    }

    /**
     * Returns false if the newest image whose name contains koudai_watermark_ was added less than
     * 6 s ago, or if unregister has cleared ctx. No cursor or no match returns true.
     */
    private boolean isWatermarkScreenshot() {
        final String selection = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
        final String[] selectionArgs = {"%" + "koudai_watermark_" + "%"};
        final String[] projection = {
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
        };
        // Sorted newest first, and only the first row is read.
        final String order = MediaStore.Images.Media.DATE_ADDED + " desc";
        final Context context = ctx;
        if (context == null) {
            return false;
        }
        final ContentResolver contentResolver = context.getContentResolver();
        // Queries the uri given to the constructor, while hasRecentScreenshot always queries the
        // fixed external images uri.
        final Cursor cursor = contentResolver.query(uri, projection, selection,
                selectionArgs, order);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                Logger.logVerbose("ScreenShotObserver", "display_name=" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                Logger.logVerbose("ScreenShotObserver", "date_added=" + dateTaken * 1000);
                Logger.logVerbose("ScreenShotObserver", "System.currentTimeMillis()=" + System.currentTimeMillis());

                // The division is done on longs before widening, so fractions are dropped: 6 900
                // ms gives 6.0 and passes, while 5 999 ms gives 5.0 and blocks.
                float intervalSec = (System.currentTimeMillis() - (dateTaken * 1000)) / 1000;
                Logger.logWarning("ScreenShotObserver", "intervalSec： " + intervalSec);

                /**
                 * 最新的水印图片若在6s内创建，则不回调
                 */
                if (intervalSec < 6) {
                    cursor.close();
                    return false;
                }
            }
            cursor.close();
            return true;
        }
        return true;
    }

    public interface ScreenShotListener {
        void onDrawScreenShot();
    }

}

/*
 * Process-wide helper that registers a ScreenShotObserver, relays its screenshot signal to the
 * caller on the main thread, grabs a bitmap of a window, and saves bitmaps in the background. It
 * acts as the observer's own listener and sits between the observer and app code. register must
 * come before any signal can arrive, and unregister detaches the observer and drops the caller's
 * listener.
 */
package org.veltarel.finance.screenshot;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.veltarel.finance.util.ImageUtils2;

public class ScreenshotDetector implements ScreenShotObserver.ScreenShotListener {
    public interface BitmapCallback {
        void onCaptured(Bitmap bitmap);
    }

    private static ScreenshotDetector instance;
    /**
     * Created on the first call and kept for the life of the process; the null check takes no
     * lock.
     */
    public static ScreenshotDetector getInstance() {
        if (instance == null) {
            instance = new ScreenshotDetector();
        }

        return instance;
    }

    private ScreenShotObserver observer;
    private org.veltarel.finance.screenshot.ScreenShotObserver.ScreenShotListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Unbounded cached pool used only by saveBitmap; it creates threads as needed and reuses idle
     * ones.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The observer is created once and reused. Each call points it at the given context and at
     * this detector, then registers it with that context's resolver.
     */
    public void register(final Context context, org.veltarel.finance.screenshot.ScreenShotObserver.ScreenShotListener listener, boolean screenCaptureAvail) {
        if (observer == null) {
            observer = new ScreenShotObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        this.listener = listener;
        observer.setContext(context);
        observer.setListener(this);

        int sdkVersion = Build.VERSION.SDK_INT;
        // API 29 及以上同时监听子 Uri 的变化
        boolean notifyForDescendants = sdkVersion >= 29;
        context.getContentResolver().registerContentObserver(
                observer.getUri(), notifyForDescendants, observer
        );
    }

    public void unregister(Activity activity) {
        if (observer != null) {
            ContentResolver contentResolver = activity.getContentResolver();
            // Context and listener are cleared after unregistering, so a change already in flight
            // sees null and returns without calling out.
            contentResolver.unregisterContentObserver(observer);
            observer.clearContext();
            observer.clearListener();
        }

        this.listener = null;
    }

    /**
     * The root view must already be laid out, because a zero width or height makes createBitmap
     * throw.
     */
    public void captureWindow(Window window, final BitmapCallback callback) {
        View rootView = window.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
            final int[] location = new int[2];
            rootView.getLocationInWindow(location);
            // Bounds of the decor view within its window. For example, origin 0,0 with a 1080 by
            // 2340 view gives that full rectangle.
            final Rect rect = new Rect(location[0], location[1], location[0] + rootView.getWidth(), location[1] + rootView.getHeight());
            android.view.PixelCopy.request(window, rect, bitmap, new android.view.PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    // On any other copy result, the callback is never called.
                    if (copyResult == android.view.PixelCopy.SUCCESS && callback != null) {
                        callback.onCaptured(bitmap);
                    }
                }
            }, handler);
        } else {
            // Before API 26, the drawing cache is copied and then destroyed. The callback is
            // called even when the copy is null.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            Bitmap drawingCache = rootView.getDrawingCache();
            Bitmap bitmap = null;
            if (drawingCache != null && !drawingCache.isRecycled()) {
                bitmap = Bitmap.createBitmap(drawingCache);
            }
            rootView.destroyDrawingCache();
            if (callback != null) {
                callback.onCaptured(bitmap);
            }
        }
    }

    @Override
    public void onDrawScreenShot() {
        // The observer's call may arrive off the main thread; posting makes the caller's listener
        // run on the main looper. The field is read at run time, so an unregister before then
        // drops the call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDrawScreenShot();
                }
            }
        });
    }

    public void saveBitmap(final Context context, final Bitmap bitmap, final String dir, final String filename) {
        // The two saves are separate tasks on a pool, so they may run at the same time and in
        // either order. The bitmap must stay unrecycled until both finish.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ImageUtils2.saveJpegToDirectory(bitmap, dir, filename);
            }
        });

        executor.submit(new Runnable() {
            @Override
            public void run() {
                ImageUtils2.saveImageToGallery(context, bitmap, filename, "image/jpeg", Bitmap.CompressFormat.JPEG);
            }
        });
    }
}

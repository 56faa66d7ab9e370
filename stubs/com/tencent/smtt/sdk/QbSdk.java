// Stand-in for the X5 SDK's QbSdk.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no X5 core, so pages show through Android's own WebView; the init callbacks report the core ready
 * and the X5 view not in use.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean usingX5);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        preInit(context, callback);
    }

    public static void preInit(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    /** No X5 core is downloaded, so the listener hears nothing. */
    public static void setTbsListener(TbsListener listener) {
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    /** Pages always show through the system WebView. */
    public static void forceSysWebView() {
    }

    /** There is no X5 core to go back to: pages still show through the system WebView. */
    public static void unForceSysWebView() {
    }
}

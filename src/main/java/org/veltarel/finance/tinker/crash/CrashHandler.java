package org.veltarel.finance.tinker.crash;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * 未捕获异常：记录后交给安装前的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "Tinker.CrashHandler";

    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        TinkerLog.e(TAG, "uncaughtException: " + ex);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}

/*
 * Wires the Tinker library into the app: install registers the app's load reporter, patch
 * reporter, patch listener, SampleResultService as result handler and an UpgradePatch, once per
 * process via a static flag. The ApplicationLike is stored separately through setApplicationLike,
 * which must run before setPatchCheckEnabled.
 */
package org.veltarel.finance.tinker.entry;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import org.veltarel.finance.tinker.crash.CrashHandler;
import org.veltarel.finance.tinker.reporter.AppLoadReporter;
import org.veltarel.finance.tinker.reporter.AppPatchListener;
import org.veltarel.finance.tinker.reporter.AppPatchReporter;
import org.veltarel.finance.tinker.service.SampleResultService;

public class TinkerManager {

    private static boolean installed = false;
    private static ApplicationLike applicationLike;
    private static CrashHandler crashHandler;

    public static void setApplicationLike(ApplicationLike app) {
        applicationLike = app;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * Creates the handler only on the first call, so repeated calls do not replace the default
     * uncaught-exception handler.
     */
    public static void installCrashHandler() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    /**
     * Dereferences the stored applicationLike, so setApplicationLike must have been called first.
     */
    public static void setPatchCheckEnabled(boolean b) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(b);
    }

    public static void install(ApplicationLike app) {
        // Second and later calls only log a warning; installed is set only after
        // TinkerInstaller.install returns.
        if (installed) {
            TinkerLog.w("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(app,
                new AppLoadReporter(app.getApplication()),
                new AppPatchReporter(app.getApplication()),
                new AppPatchListener(app.getApplication()),
                SampleResultService.class,
                new UpgradePatch());
        installed = true;
    }

}

/*
 * Handles the outcome Tinker delivers after a patch attempt. It first kills the patch service
 * process, optionally toasts the outcome, and on success records an analytics event, clears the
 * app-fixed preference and deletes the raw patch file. If the inherited checkIfNeedKill asks for a
 * restart, it kills the process at once when TinkerGuard reports background, or else sets the
 * clear flag and posts a ProcessKillEvent on EventBus for foreground code to handle.
 */
package org.veltarel.finance.tinker.service;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.event.ProcessKillEvent;
import org.veltarel.finance.tinker.entry.TinkerGuard;

public class SampleResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(final PatchResult result) {
        if (result == null) {
            TinkerLog.e("Tinker.SampleResultService", "SampleResultService received null result!!!!");
            return;
        }

        Logger.logVerbose("Tinker.SampleResultService", "SampleResultService receive result: %s", result.toString());

        //first, stop the patch service process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        // The toast appears only when lastLoginAccount is the literal "tinker", and it is posted
        // to the main looper because Toast needs a looper thread.
        if (GloableData.lastLoginAccount.equals("tinker") ) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (result.isSuccess) {
                        AppUtils.showShortToast(getApplicationContext(), "补丁应用成功，请重启");
                    } else {
                        AppUtils.showShortToast(getApplicationContext(), "补丁应用失败");
                    }
                }
            });
        }

        if (result.isSuccess) {
            File rawFile = new File(result.rawPatchFilePath);
            String vesion = Preferences.getInstance(getApplicationContext()).getPatchVersion();
            // Dots become underscores in the event name: version "1.2.3" logs
            // "tinker_restart_1_2_3".
            MobclickAgent.onEvent(getApplicationContext(), "tinker_restart_" + vesion.replace(".", "_"));

            Preferences.getInstance(getApplicationContext()).setAppFixed(false);

            //the raw patch file is no longer needed once the patch succeeded
            if (rawFile.exists()) {
                Logger.logVerbose("Tinker.SampleResultService", "save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(rawFile);
            }

            //restart at once only when the app is at background
            if (checkIfNeedKill(result)) {
                if (TinkerGuard.isBackground()) {
                    Logger.logVerbose("Tinker.SampleResultService", "it is in background, just restart process");
                    restartProcessQuietly();
                } else {
                    // In the foreground the process is not killed here; the flag is set just as
                    // restartProcessQuietly sets it, before handing off through the event.
                    Preferences.getInstance(getApplicationContext()).setClearNight(true);
                    EventBus.getDefault().post(new ProcessKillEvent());
                }
            } else {
                Logger.logVerbose("Tinker.SampleResultService", "I have already install the newly patch version!");
            }
        }
    }
    /**
     * marks the restart in the preferences and kills the current process
     */
    private void restartProcessQuietly() {
        Logger.logVerbose("Tinker.SampleResultService", "app is background now, i can kill quietly");
        // The flag is written before killProcess because nothing after that call runs in this
        // process.
        Preferences.getInstance(getApplicationContext()).setClearNight(true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}

/*
 * Samples CPU usage on one background thread every five seconds while the service runs. When a
 * reading exceeds 30, it marks a global CPU error with a timestamp and appends diagnostics to
 * files under GloableData.performanceLogDir. Each onStartCommand cancels any running watch and
 * starts a new one, and onDestroy cancels it. The executor and future fields hold the only running
 * schedule.
 */
package org.veltarel.finance.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ellalix.log.Logger;
import org.ellalix.mediaplayer.floatsmallwindow.NetworkUtils;
import org.ellalix.utils.FileUtils2;
import org.ellalix.utils.SystemInfoUtils;
import org.veltarel.finance.common.GloableData;

public class CpuWatcherService extends Service {
    public static String TAG = "CpuWatcherService";
    private ScheduledExecutorService executor;
    private Future watchFuture;
    /**
     * Seconds between the end of one sample and the start of the next, as scheduleWithFixedDelay
     * counts them; the first sample runs immediately.
     */
    private long intervalSeconds = 5;

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stopping first keeps repeated start commands from stacking schedules: stopWatching
        // clears both fields, so startWatching builds a new pool and task.
        stopWatching();
        startWatching();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopWatching();
    }

    private void startWatching() {
        Logger.logDebug("startWatchCpu=================");
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newScheduledThreadPool(1);
        }
        if (watchFuture == null || watchFuture.isCancelled()) {
            watchFuture = executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Only the reflection exceptions below are caught. Any other exception thrown
                    // from run ends the schedule, because a ScheduledExecutorService suppresses
                    // later runs of a task that throws.
                    try {
                        Logger.logDebug(GloableData.performanceLogTag, "cpu=" + SystemInfoUtils.getCpuUsage());
                        // getCpuUsage is called separately for the log line, for this test and for
                        // the report text.
                        if (SystemInfoUtils.getCpuUsage() > 30) {
                            GloableData.setIsCpuError(true);
                            Long time = System.currentTimeMillis();
                            GloableData.setCpuOrFpsErrorTime(time);
                            String activityName = SystemInfoUtils.getCurrentActivity().getClass().getSimpleName();
                            String deviceInfo = SystemInfoUtils.getDeviceInfo() + SystemInfoUtils.getCpuInfo() + "--当前页面:"
                                    + activityName + "--时间戳:" + time + "--当前cpu占用:" + SystemInfoUtils.getCpuUsage() + "--网络类型:" + NetworkUtils.getNetworkType(getApplicationContext()) + "\n";
                            String message = activityName + "," + time + "\n";

                            Logger.logDebug(GloableData.performanceLogTag, deviceInfo);

                            // CpuTrace.txt collects every over-threshold event with device detail,
                            // while the second file is kept per activity. With activity
                            // MainActivity, the line "MainActivity,<time>" goes to
                            // performanceLogDir/MainActivity/CpuOrFpsErrorTimeTrace.txt.
                            FileUtils2.appendTextToFile(deviceInfo, GloableData.performanceLogDir + "/", "CpuTrace.txt");
                            FileUtils2.appendTextToFile(message, GloableData.performanceLogDir + "/" + activityName + "/", "CpuOrFpsErrorTimeTrace.txt");
                        }
                    } catch (ClassNotFoundException e) {
                        Logger.logDebug("error=" + e.getMessage());
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        Logger.logDebug("error=" + e.getMessage());
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        Logger.logDebug("error=" + e.getMessage());
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        Logger.logDebug("error=" + e.getMessage());
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        Logger.logDebug("error=" + e.getMessage());
                        e.printStackTrace();
                    }

                }
            }, 0, intervalSeconds, TimeUnit.SECONDS);
        }
    }

    private void stopWatching() {
        if (watchFuture != null) {
            // cancel(true) interrupts a sample in progress. The executor is shut down and both
            // fields cleared only when a future existed.
            watchFuture.cancel(true);
            watchFuture = null;

            if (executor != null && !executor.isShutdown()) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

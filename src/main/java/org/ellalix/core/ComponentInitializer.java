package org.ellalix.core;

import android.content.Context;
import android.util.DisplayMetrics;

import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.NetworkStateMonitor;

import org.ellalix.log.Logger;
import org.ellalix.utils.ContextHolder;

/**
 * Sets up, once per process, what the shared components read from globals: the application
 * context, the screen size and the network type.
 */
public class ComponentInitializer {

    private static boolean initialized;

    /**
     * @param context any context of the application
     * @param module  the module starting on its own (empty for the app itself); only logged
     */
    public static synchronized void init(Context context, String module) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (ContextHolder.getContext() == null) {
            ContextHolder.setContext(app);
        }
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        DeviceGlobals.screenWidth = metrics.widthPixels;
        DeviceGlobals.screenHeight = metrics.heightPixels;
        NetworkStateMonitor.updateNetworkState(app);
        Logger.logDebug("ComponentInitializer", "components ready for " + (module == null || module.isEmpty() ? "app" : module)
                + ", screen " + DeviceGlobals.screenWidth + "x" + DeviceGlobals.screenHeight);
    }
}

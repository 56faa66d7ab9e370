/*
 * Loads the native library when the class loads, then on creation stores the application context,
 * initialises the OAID provider and AppCore in that order, and stores the context again.
 */
package org.veltarel.networkDetection;

import com.AppCore;

import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.middleware.ModuleApplication;

public class NetworkDetectionApplication extends ModuleApplication {
    static {
        System.loadLibrary("veltarel");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(getApplicationContext());
        OaidProvider.getInstance().init(getApplicationContext());
        AppCore.prepare();
        AppCore.initWithContext(getApplicationContext());
        ContextHolder.setContext(getApplicationContext());
    }
}

/*
 * Loads the native library "veltarel" when the class loads, then in onCreate prepares and
 * initialises AppCore, stores the application context in ContextHolder, and starts the OAID
 * provider.
 */
package com.veltarel.publish;

import android.support.multidex.MultiDexApplication;

import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.ContextHolder;

public class PublishApplication extends MultiDexApplication {

    static {
        System.loadLibrary("veltarel");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        com.AppCore.prepare();
        com.AppCore.initWithContext(getApplicationContext());

        // PublishApi reads the context from ContextHolder for its headers, so the context has to
        // be stored here before any request runs.
        ContextHolder.setContext(getApplicationContext());

        OaidProvider.getInstance().init(getApplicationContext());
    }
}

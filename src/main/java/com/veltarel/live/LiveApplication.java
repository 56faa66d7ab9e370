/*
 * Application entry point. After the module base setup it prepares AppCore, stores the application
 * context for static lookups, starts the OAID provider and component initialization, and then
 * applies the night skin.
 */
package com.veltarel.live;

import com.AppCore;

import org.ellalix.core.ComponentInitializer;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.skin.NightSkinHelper;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.middleware.ModuleApplication;

public class LiveApplication extends ModuleApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppCore.prepare();
        AppCore.initWithContext(getApplicationContext());
        // Must run before LiveDataManager.getInstance, which builds its preferences from this
        // stored context.
        ContextHolder.setContext(getApplicationContext());
        OaidProvider.getInstance().init(getApplicationContext());

        ComponentInitializer.init(getApplicationContext(), "");

        NightSkinHelper.applyNightSkin(getApplicationContext(), true, false);
    }
}

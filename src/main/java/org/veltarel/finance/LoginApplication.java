/*
 * Application entry that loads the native library "veltarel" when the class is initialized, then
 * on create sets up AppCore, the context holder, the OAID provider, component init and the night
 * skin, in that order.
 */
package org.veltarel.finance;

import android.support.multidex.MultiDexApplication;

import com.AppCore;

import org.ellalix.core.ComponentInit;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.skin.NightSkinHelper;
import org.ellalix.utils.ContextHolder;

public class LoginApplication extends MultiDexApplication {

    static {
        System.loadLibrary("veltarel");
    }

    @Override
    public void onCreate() {
        super.onCreate();
		AppCore.prepare();
		AppCore.initWithContext(getApplicationContext());
        ContextHolder.setContext(getApplicationContext());
        OaidProvider.getInstance().init(getApplicationContext());
        ComponentInit.init(getApplicationContext(), "");
        NightSkinHelper.applyNightSkin(getApplicationContext(), true, true);
    }
}

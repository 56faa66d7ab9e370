package org.veltarel.finance;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.AppCore;
import com.tencent.tinker.entry.DefaultApplicationLike;

import org.ellalix.core.ComponentInit;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.skin.NightSkinHelper;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.greendao.helper.LogErrManager;
import org.veltarel.finance.middleware.RouterInitializer;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.push.PushTagManager;
import org.veltarel.finance.push.jpush.JPushInitializer;
import org.veltarel.finance.tinker.entry.TinkerContext;
import org.veltarel.finance.tinker.entry.TinkerManager;
import org.veltarel.finance.util.SplashADManager;
import org.veltarel.finance.x5.X5Initializer;

/**
 * The application delegate that BaseApplication names to Tinker: where the app is set going at start.
 */
public class BaseApplicationLink extends DefaultApplicationLike {

    public BaseApplicationLink(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime,
                               Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        TinkerContext.application = getApplication();
        TinkerContext.context = base;
        TinkerManager.setApplicationLike(this);
        TinkerManager.installCrashHandler();
        TinkerManager.setPatchCheckEnabled(true);
        TinkerManager.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplication().getApplicationContext();
        AppCore.prepare();
        AppCore.initWithContext(context);
        ContextHolder.setContext(context);
        OaidProvider.getInstance().init(context);
        ComponentInit.init(context, "");
        NightSkinHelper.applyNightSkin(context, true, SettingData.getInstance(context).isSkinFlowSystem());
        VolleyRequestManager.getInstance(getApplication());
        LogErrManager.getInstance().init(context);
        new RouterInitializer().init(getApplication());
        X5Initializer.init(context);
        new JPushInitializer().init(context);
        PushTagManager.init(getApplication());
        // the manager opens the ad page on a return to the foreground only when it has a listener to tell
        // (SplashADManager.onActivityStarted); the app has nothing more to do on these moves
        getApplication().registerActivityLifecycleCallbacks(new SplashADManager(new SplashADManager.SplashListener() {
            @Override
            public void onAppForeground(android.app.Activity activity) {
            }

            @Override
            public void onAppBackground() {
            }
        }).lifecycleCallbacks);
    }
}

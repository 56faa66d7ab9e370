package org.veltarel.finance;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.tinker.entry.TinkerContext;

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
        TinkerContext.application = getApplication();
        TinkerContext.context = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(getApplication().getApplicationContext());
    }
}

/*
 * Preloads the X5 web core through QbSdk when created, then stops itself once the core is ready.
 * It stops at once if the core is already initialized, and otherwise in onViewInitFinished after
 * preInit completes.
 */
package org.veltarel.finance.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

import org.ellalix.log.Logger;

public class FirstLoadingX5Service extends Service {

    @Override
    public void onCreate() {
        Logger.logDebug("TbsX5  FirstLoadingX5Service QbSdk.isTbsCoreInited() -->" + QbSdk.isTbsCoreInited());
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(),  new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Logger.logWarning("TbsX5 onCoreInitFinished-------");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Logger.logWarning("TbsX5 onCoreInitFinished-------" + b );
                    long startTime = System.currentTimeMillis();
                    Logger.logWarning("TbsX5 stop service and new webView cos: " + (System.currentTimeMillis() - startTime));

                    // The service stops here whether view init succeeded or not, since the boolean
                    // is only logged.
                    stopSelf();
                }
            });
        }else{
            // 内核加载完毕即直接销毁服务
            stopSelf();
        }
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}

package org.veltarel.finance.middleware;

import android.app.Application;

/**
 * 模块独立运行时的 Application：启动时先注册路由
 */
public class ModuleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new RouterInitializer().init(this);
    }
}

/*
 * Starts the app through Tinker, naming the delegate application class and Tinker loader class.
 */
package org.veltarel.finance;

import com.tencent.tinker.loader.app.TinkerApplication;

public class BaseApplication extends TinkerApplication {
    public BaseApplication() {
        super(15, "org.veltarel.finance.BaseApplicationLink", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}

package org.veltarel.finance.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * Tinker 的 DefaultLoadReporter，由 TinkerManager.install 传给 TinkerInstaller
 */
public class AppLoadReporter extends DefaultLoadReporter {

    public AppLoadReporter(Context context) {
        super(context);
    }
}

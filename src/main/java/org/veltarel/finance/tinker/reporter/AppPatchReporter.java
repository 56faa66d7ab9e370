package org.veltarel.finance.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * Tinker 的 DefaultPatchReporter，由 TinkerManager.install 传给 TinkerInstaller
 */
public class AppPatchReporter extends DefaultPatchReporter {

    public AppPatchReporter(Context context) {
        super(context);
    }
}

package org.veltarel.finance.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * Tinker 的 DefaultPatchListener，由 TinkerManager.install 传给 TinkerInstaller
 */
public class AppPatchListener extends DefaultPatchListener {

    public AppPatchListener(Context context) {
        super(context);
    }
}

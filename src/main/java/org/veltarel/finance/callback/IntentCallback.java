package org.veltarel.finance.callback;

import android.content.Intent;

/**
 * 处理Intent的回调
 */

public interface IntentCallback {

    /**
     * 返回对应的Intent
     */
    void onIntentResult(Intent intent);

}

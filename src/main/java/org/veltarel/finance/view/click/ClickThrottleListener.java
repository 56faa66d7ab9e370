/*
 * Base click listener that ignores any click arriving less than intervalMs after the previous one
 * and passes the others to onSingleClick, which is the only method subclasses implement.
 */
package org.veltarel.finance.view.click;

import android.view.View;

/**
 * @describe 防止快速点击 点击间隔不小于500ms才响应点击事件
 */
public abstract class ClickThrottleListener implements View.OnClickListener {
    private long lastClickTime;

    private int intervalMs = 500;

    @Override
    public void onClick(View v) {
        if (!isFastClick()) {
            onSingleClick(v);
        }
    }


    private boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= intervalMs) {
            flag = false;
        }
        // This is stored even for ignored clicks, so tapping steadily faster than every 500 ms
        // keeps every tap after the first one ignored.
        lastClickTime = currentClickTime;
        return flag;
    }

    protected abstract void onSingleClick(View view);
}

/*
 * Behaves as EmptyActivity, then turns off swipe-back once the parent's onCreate has run.
 */
package org.veltarel.finance.common;

import android.os.Bundle;

public class TransEmptyActivity extends EmptyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }
}

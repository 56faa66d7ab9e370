/*
 * A swipe-back activity that only shows the empty public layout and adds nothing of its own.
 */
package com.veltarel.live;

import android.os.Bundle;

import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;

public class MainActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
    }
}

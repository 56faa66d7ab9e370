/*
 * Swipe-back activity whose only work is to run the base onCreate and then show the
 * circle_activity_cicle layout.
 */
package com.veltarel.circle.othermodule;

import android.os.Bundle;

import com.veltarel.circle.R;

import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;

public class CicleActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_cicle);
    }
}

/*
 * Displays the activity_gkd_tab_test layout with no setup or state beyond the base activity.
 */
package org.veltarel.finance;

import android.os.Bundle;

import org.veltarel.finance.common.AbstractActivity;

public class GkdTabTestActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gkd_tab_test);
    }
}

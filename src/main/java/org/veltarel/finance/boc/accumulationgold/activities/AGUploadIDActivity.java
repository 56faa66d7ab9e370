/*
 * Hosts the ID upload fragment in an empty container and forwards the frontUrl and backUrl extras
 * to it as fragment arguments.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.fragments.AGUploadIDFragment;
import org.veltarel.finance.common.AbstractActivity;

/**
 * 类描述：证件上传
 */
public class AGUploadIDActivity extends AbstractActivity {
    private AGUploadIDFragment uploadIDFragment;
    private String frontUrl = "", backUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_empty);
        // getStringExtra returns null for a missing key, so an absent extra replaces the ""
        // default with null before it reaches the fragment's arguments.
        if (getIntent() != null) {
            frontUrl = getIntent().getStringExtra("frontUrl");
            backUrl = getIntent().getStringExtra("backUrl");
        }
        uploadIDFragment = new AGUploadIDFragment();
        Bundle bundle = new Bundle();
        bundle.putString("frontUrl", frontUrl);
        bundle.putString("backUrl", backUrl);
        uploadIDFragment.setArguments(bundle);
        // The fragment goes into the fl_parent container of tr_activity_empty and reads the two
        // keys from its arguments bundle.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_parent, uploadIDFragment).commit();
    }
}

/*
 * Deprecated host that supplies a new AGMyAccountFragment through getFragment.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.veltarel.finance.boc.accumulationgold.fragments.AGMyAccountFragment;

@Deprecated
public class AGMyAccountActivity extends AGActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment getFragment() {
        // Each call creates a new instance; none is kept.
        return new AGMyAccountFragment();
    }
}

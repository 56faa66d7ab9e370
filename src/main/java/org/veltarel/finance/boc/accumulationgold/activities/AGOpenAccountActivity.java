/*
 * Supplies AGOpenAccountFragment as its content and closes itself when an EmptyModelC event is
 * delivered to it.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.support.v4.app.Fragment;

import org.veltarel.finance.boc.accumulationgold.fragments.AGOpenAccountFragment;
import org.veltarel.finance.event.EmptyModelC;

public class AGOpenAccountActivity extends AGActivity {
    @Override
    public Fragment getFragment() {
        return new AGOpenAccountFragment();
    }

    /**
     * Receiving the event finishes the screen.
     */
    public void onEvent(EmptyModelC model) {
        finish();
    }
}

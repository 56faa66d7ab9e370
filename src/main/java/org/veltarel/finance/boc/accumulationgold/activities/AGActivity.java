/*
 * Hosts one fragment in an otherwise empty screen, for the accumulation-gold activities that
 * extend it. onCreate inflates tr_activity_empty, then showFragment commits the subclass's
 * getFragment() result into the fl_parent container with a single replace transaction. A subclass
 * only has to return the fragment.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

/**
 * 积存金空的activity
 */

public abstract class AGActivity extends AbstractActivity {

    /**
     * Called once per onCreate, after the layout is set. The result goes straight into a
     * FragmentTransaction, so return a fragment that is not already attached.
     */
    public abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showFragment, because the fl_parent container the transaction targets
        // exists only once this layout is inflated.
        setContentView(R.layout.tr_activity_empty);
        showFragment();
    }

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in fl_parent, such as one the framework restored
        // after recreation, before adding the new one.
        transaction.replace(R.id.fl_parent, getFragment());
        transaction.commit();
    }

}

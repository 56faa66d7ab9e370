/*
 * Hosts the abort screen of the trade flow: NJActivity's onCreate places the fragment returned by
 * getFragment into its empty container layout.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.veltarel.finance.trade.fragments.TradeHomeAbortFragment;

public class AbortActivity extends NJActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment getFragment() {
        return new TradeHomeAbortFragment();
    }
}

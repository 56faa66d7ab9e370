/*
 * Trade risk screen: the NJActivity base hosts whatever getFragment returns, here a new
 * TradeHomeSafeFragment on each call.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.veltarel.finance.trade.fragments.TradeHomeSafeFragment;

/**
 * 交易 风险
 */
public class SafeActivity extends NJActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Fragment getFragment() {
        return new TradeHomeSafeFragment();
    }
}

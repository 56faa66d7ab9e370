/*
 * Trade query screen: the NJActivity base hosts whatever getFragment returns, here a new
 * TradeHomeQueryFragment on each call.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.veltarel.finance.trade.fragments.TradeHomeQueryFragment;

/**
 * 交易 查询
 */
public class QueryActivity extends NJActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Fragment getFragment() {
        return new TradeHomeQueryFragment();
    }
}

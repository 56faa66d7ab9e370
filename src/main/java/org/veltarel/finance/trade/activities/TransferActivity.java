/*
 * Shows the fund transfer screen: getFragment returns a new TradeHomeTransferFragment on each
 * call, and onCreate only defers to the superclass.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.veltarel.finance.trade.fragments.TradeHomeTransferFragment;

/**
 * 资金转账界面
 */
public class TransferActivity extends NJActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment getFragment() {
        return new TradeHomeTransferFragment();
    }
}

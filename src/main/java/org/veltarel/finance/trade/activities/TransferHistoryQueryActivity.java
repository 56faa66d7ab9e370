/*
 * Shows the transfer history screen. onCreate builds a TransferBankModule from the bankNo and
 * bankCode intent extras and keeps it for getBankModule. getFragment returns a new
 * TransferHistoryQueryFragment on each call.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.veltarel.finance.trade.fragments.TransferHistoryQueryFragment;
import org.veltarel.finance.trade.modules.TransferBankModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * 转账历史
 */
public class TransferHistoryQueryActivity extends NJActivity {
    private TransferBankModule bankModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankModule = new TransferBankModule();
        bankModule.bank_no = RequestSigner.getStringExtra(getIntent(), "bankNo", "");
        bankModule.bank_code = RequestSigner.getStringExtra(getIntent(), "bankCode", "");
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public TransferBankModule getBankModule() {
        return bankModule;
    }

    @Override
    public Fragment getFragment() {
        return new TransferHistoryQueryFragment();
    }
}

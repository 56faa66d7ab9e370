/*
 * Shows the bank-card choice by handing AGChoosBankFragment to the AGActivity host, which inflates
 * the empty layout and commits it; the onCreate override only defers to the base class.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.veltarel.finance.boc.accumulationgold.fragments.AGChoosBankFragment;

/**
 * 选择银行卡的activity
 */

public class AGChooseBankActivity extends AGActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment getFragment() {
        return new AGChoosBankFragment();
    }
}

/*
 * Shows the WeiPan withdrawal screen. onCreate records in UserData that the screen was opened,
 * then places a new WeiPanGetMoneyFragment in the layout container.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.BaseActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.fragments.WeiPanGetMoneyFragment;

/**
 * 微盘打开提现的界面
 */
public class WeipPanGetMoneyActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ha);
        UserData.getInstance(this).onWeiPanGetMoneyOpened();
        WeiPanGetMoneyFragment fragment = new WeiPanGetMoneyFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the commit run even after state was saved, at the cost that
        // the change may not survive a restore.
        fragmentTransaction.replace(R.id.ac7, fragment).commitAllowingStateLoss();
    }
}

/*
 * Hosts the bank-transfer fragment ("银行转账界面") in a single container and listens on EventBus for an
 * IcbcAccountInfo event. Any non-null event closes the screen. The activity registers in onCreate
 * and unregisters in onDestroy, so events are handled only while it exists.
 */
package org.veltarel.finance.icbc.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.icbc.event.IcbcAccountInfo;
import org.veltarel.finance.icbc.fragments.ICBCTradeHomeTransferFragment;

/**
 * 银行转账界面
 */

public class ICBCTransferActivity extends AbstractActivity {
    /**
     * Starts nothing when the context is not an Activity.
     */
    public static void openActivity(Context context) {
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, ICBCTransferActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icbc_activity_transfer);
        showFragment();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    /**
     * The fragment comes from getFragment, so a subclass can place a different fragment in the
     * same container.
     */
    private void showFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_parent, getFragment());
        fragmentTransaction.commit();
    }

    /**
     * Returns a new instance on each call.
     */
    public Fragment getFragment() {
        return new ICBCTradeHomeTransferFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The event's content is not read; its non-null arrival alone closes the screen.
     */
    public void onEvent(IcbcAccountInfo ac){
        if(ac != null){
            finish();
        }
    }
}

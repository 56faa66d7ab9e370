/*
 * Hosts the futures trade transfer fragment in an empty container layout. openActivity starts the
 * screen. onCreate inflates tr_activity_empty and puts a new ZDFuturesTradeHomeTransferFragment
 * into fl_parent.
 */
package org.veltarel.finance.futures.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.futures.fragments.ZDFuturesTradeHomeTransferFragment;

public class ZDFuturesTransferActivity extends AbstractActivity {
    public static void openActivity(Context context) {
        // Only an Activity context starts the screen; any other context, or null, does nothing.
        if (context instanceof Activity) {
            Intent i = new Intent(context, ZDFuturesTransferActivity.class);
            ((Activity) context).startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_empty);
        replaceFragment();
    }

    private void replaceFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_parent, getFragment());
        transaction.commit();
    }

    /**
     * Returns a new fragment on each call, so each replaceFragment shows a fresh instance.
     */
    public Fragment getFragment() {
        return new ZDFuturesTradeHomeTransferFragment();

    }
}

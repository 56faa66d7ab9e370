/*
 * Shows the fund transfer screen: on creation it places the fragment returned by getFragment into
 * fl_parent.
 */
package org.veltarel.finance.spdb.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.spdb.fragments.TradeHomeTransferFragment;

public class PfTransferActivity extends AbstractActivity {
    /**
     * Starts the screen only from an Activity context; with any other context nothing opens.
     */
    public static void openActivity(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, PfTransferActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pf_activity_transfer);
        showTransferFragment();
    }

    /**
     * Builds a new TradeHomeTransferFragment on each call. showTransferFragment takes its fragment
     * from here, so overriding this changes what the screen hosts.
     */
    public Fragment getFragment() {
        return new TradeHomeTransferFragment();
    }

    private void showTransferFragment() {
        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment = getFragment();

        transaction.replace(R.id.fl_parent, fragment);
        transaction.commit();
    }
}

/*
 * Shows a TradeChooseChannelFragment inside an otherwise empty layout: onCreate sets the content
 * view and then puts a new fragment into the fl_parent container.
 */
package org.veltarel.finance.openaccount.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.openaccount.fragments.TradeChooseChannelFragment;

public class ChooseChannelActivity extends AbstractActivity {
    private TradeChooseChannelFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        showFragment();
    }

    private void showFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // A new fragment is built on every onCreate, including after recreation, so replace swaps
        // out any fragment the system restored into fl_parent.
        fragment = new TradeChooseChannelFragment();
        ft.replace(R.id.fl_parent, fragment);
        ft.commit();
    }
}

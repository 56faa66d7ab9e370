/*
 * Shows a new TradeHotTopicFragment in the shared fragment container when the activity is created,
 * keeping the support FragmentManager in a field.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.fragments.TradeHotTopicFragment;

public class TradeHotTopicActivity extends AbstractActivity {


    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);

        fragmentManager = getSupportFragmentManager();
        TradeHotTopicFragment fragment = new TradeHotTopicFragment();
        fragmentManager.beginTransaction().replace(R.id.contentView, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass, and has no cleanup of its own.
        super.onDestroy();
    }

}

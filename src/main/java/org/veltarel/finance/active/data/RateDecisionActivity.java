/*
 * Hosts a RateDecisionFragment in an empty container layout: onCreate sets the layout, then
 * showFragment flags the launching intent with is_act_key and swaps the fragment into fl_parent.
 */
package org.veltarel.finance.active.data;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.veltarel.data.R;

import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.common.AbstractActivity;

/**
 * 利率决议图形化界面
 */

public class RateDecisionActivity extends AbstractActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        // Must follow setContentView, because the transaction targets a container inside that
        // layout.
        showFragment();

    }

    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RateDecisionFragment fragment = new RateDecisionFragment();
        Intent intent = getIntent();
        if (intent != null) {
            // The flag goes on the activity's own intent rather than into fragment arguments, so
            // only code that reads the host intent sees it.
            intent.putExtra("is_act_key", true);
        }
        transaction.replace(com.welnolin.middleware.R.id.fl_parent, fragment );
        transaction.commit();

    }

}

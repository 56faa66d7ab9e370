/*
 * Base for trade screens made of a single fragment: onCreate sets an empty layout and puts the
 * subclass's getFragment result into its fl_parent container. onResume asks Preferences to show
 * the pattern lock if needed. A TradeStepInfo of type 1000 finishes the screen.
 */
package org.veltarel.finance.trade.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.event.TradeStepInfo;

/**
 * Description:交易Activity
 */
public abstract class NJActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_empty);
        loadFragment();
    }

    private void loadFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_parent, getFragment());
        // Plain commit throws if state has already been saved, which cannot be the case during
        // onCreate.
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the lock check comes ahead of the base class's resume
        // work.
        Preferences.getInstance((Context) this).showPatternLockIfNeeded(this);
        super.onResume();
    }

    public void onEvent(TradeStepInfo ts) {
        if (ts != null) {
            if (ts.type == 1000) {
                finish();
            }
        }
    }


    /**
     * Called once per onCreate; AbortActivity, for example, returns a new TradeHomeAbortFragment
     * on each call.
     */
    public abstract Fragment getFragment();
}

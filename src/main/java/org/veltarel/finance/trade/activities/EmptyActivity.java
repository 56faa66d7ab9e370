/*
 * Hosts a single fragment chosen by a subclass. onCreate sets the content layout first, so the
 * container view exists, and then puts createFragment's result into it. Each resume asks
 * Preferences to show the pattern lock if needed. An ActivityActionEvent with action 1000 finishes
 * the activity.
 */
package org.veltarel.finance.trade.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.events.ActivityActionEvent;

public abstract class EmptyActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h9);
        attachFragment();
    }


    private void attachFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.ac_, createFragment());
        ft.commit();
    }

    /**
     * Called on every onCreate, so each creation, including recreation, commits a new instance
     * over whatever the container holds.
     */
    public abstract Fragment createFragment();

    @Override
    protected void onResume() {
        Preferences.getInstance((Context) this).showPatternLockIfNeeded(this);
        super.onResume();
    }

    public void onEvent(ActivityActionEvent evt) {
        if (evt == null) return;

        if (evt.action == 1000) {
            finish();
        }
    }

}

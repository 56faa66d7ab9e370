/*
 * Hosts a single MessageListFragment in container akt, built with the index parsed from the string
 * extra "activeIndex" of the launching intent, or 0 when there is no intent.
 */
package org.veltarel.finance.active.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.AbstractActivity;

public class MessageListActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip);

        Intent intent = getIntent();
        if (intent != null) {
            showFragment(NumberUtils.parseInt(intent.getStringExtra("activeIndex")));
        } else {
            showFragment(0);
        }
    }

    private void showFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace swaps out any fragment already in the container; commit schedules the change
        // rather than applying it immediately.
        transaction.replace(R.id.akt, createFragment(index));
        transaction.commit();
    }

    public Fragment createFragment(int index) {
        // Each call makes a new fragment and passes the index to its constructor.
        return new MessageListFragment(index);
    }
}

/*
 * Hosts the AGHomeFragment returned by getFragment and keeps a reference to it, so that an OK
 * result for request code 1 can call the fragment's markLoginPending.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.veltarel.finance.boc.accumulationgold.fragments.AGHomeFragment;

public class AGHomeActivity extends AGActivity {

    AGHomeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment getFragment() {
        // The instance is stored so that onActivityResult can reach the same fragment that was
        // created.
        fragment = new AGHomeFragment();
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reaches the fragment; any other result is ignored
        // here.
        if(requestCode ==  1 && resultCode == Activity.RESULT_OK) {
            fragment.markLoginPending();
        }
    }
}

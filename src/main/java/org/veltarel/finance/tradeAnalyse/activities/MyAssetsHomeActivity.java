/*
 * Hosts the my-assets home screen: the static launcher starts this activity, and onCreate inflates
 * a single-container layout and places a new MyAssetsHomeFragment into it.
 */
package org.veltarel.finance.tradeAnalyse.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.tradeAnalyse.fragments.MyAssetsHomeFragment;

/**
 * 我的资产主页
 */

public class MyAssetsHomeActivity extends AbstractActivity {

    /**
     * Builds an explicit intent from the caller's context and passes no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyAssetsHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_empty);
        // Runs on every onCreate, including recreation, so a fresh fragment is placed each time.
        showHomeFragment();
    }

    private void showHomeFragment(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MyAssetsHomeFragment myAssetsHomeFragment = new MyAssetsHomeFragment();
        // replace removes any fragment already in fl_parent, so the container ends up holding only
        // this one.
        fragmentTransaction.replace(R.id.fl_parent,myAssetsHomeFragment);
        fragmentTransaction.commit();
    }
}

/*
 * Opens a search screen for the kind of search named by the caller. The kind travels in the
 * "search_kind_act" extra, and onCreate turns it into a SlSearchAccountFragment inside the search
 * container.
 */
package org.veltarel.finance.simulation.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.WindowManager;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.simulation.fragments.search.SlSearchAccountFragment;

/**
 * 模拟交易搜索页面
 */
public class SLSearchActivity extends AbstractActivity {

    /**
     * @param act  来自哪个activity
     */
    public static void start(Activity act, String kind) {
        // An empty or null kind starts nothing, so the screen never opens without a search kind.
        if (!TextUtils.isEmpty(kind)) {
            Intent intent = new Intent(act, SLSearchActivity.class);
            intent.putExtra("search_kind_act", kind);
            act.startActivity(intent);
            act.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_search_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Intent intent = getIntent();
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the fragment it already had; adding it again would stack a second copy.
        if (savedInstanceState == null && intent != null) {
            String kind = intent.getStringExtra("search_kind_act");
            if (kind != null) {
                switchFragment(kind);
            }
        }

    }

    /**
     * Uses add rather than replace, so each call puts another search fragment into the container
     * on top of any already there.
     */
    public void switchFragment(String kind) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.sl_search_container, SlSearchAccountFragment.newInstance(kind));
        // This commit does not throw if the activity state has already been saved, so the fragment
        // can be lost in that case.
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

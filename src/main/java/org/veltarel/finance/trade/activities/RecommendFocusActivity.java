/*
 * Fills the shared fragment container layout with a new RecommendFocusFragment when the activity
 * is created.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import com.veltarel.circle.fragment.recommendFocus.RecommendFocusFragment;

public class RecommendFocusActivity extends AbstractActivity {

    private RecommendFocusFragment focusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        initView();
    }

    public void initView() {
        focusFragment = new RecommendFocusFragment();

        // Replace swaps out any fragment already in contentView. A plain commit throws if the
        // activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, focusFragment).commit();
    }

}

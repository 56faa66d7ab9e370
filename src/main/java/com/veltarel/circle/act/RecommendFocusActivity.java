/*
 * Hosts a single RecommendFocusFragment in the content container; initView creates it and adds it
 * with a plain commit during onCreate.
 */
package com.veltarel.circle.act;

import android.os.Bundle;

import com.veltarel.circle.R;
import com.veltarel.circle.fragment.recommendFocus.RecommendFocusFragment;

import org.veltarel.finance.common.AbstractActivity;

public class RecommendFocusActivity extends AbstractActivity {
    private RecommendFocusFragment focusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_fragment);
        initView();
    }

    public void initView() {
        focusFragment = new RecommendFocusFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, focusFragment).commit();
    }
}

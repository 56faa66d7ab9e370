/*
 * Hosts the gold detail screen: onCreate inflates a layout with a content container and puts a new
 * GoldInfoDetailMvvmFragment in it.
 */
package org.veltarel.finance.mvvm.goldInfodetail;

import android.os.Bundle;

import org.veltarel.finance.common.AbstractActivity;

/**
 * @des 黄金资金明细
 */

public class GoldInfoDetailActivity extends AbstractActivity {
    private GoldInfoDetailMvvmFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.veltarel.finance.R.layout.tr_activity_fragment);
        initView();
    }

    public void initView() {
        fragment = new GoldInfoDetailMvvmFragment();
        // replace leaves only this fragment in the container; initView runs on every onCreate, so
        // a recreated activity gets a fresh fragment too.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(org.veltarel.finance.R.id.contentView, fragment)
                .commit();
    }
}

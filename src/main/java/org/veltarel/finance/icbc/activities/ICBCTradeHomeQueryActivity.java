/*
 * Shows two query lists in a ViewPager under a custom tab bar. Both are ICBCTradeHomeQueryFragment
 * instances: goods type 2 on the first tab and goods type 1 on the second. The launch extra
 * "goods" picks the initial tab. Tab selection drives the pager, and the toolbar's left icon
 * closes the screen. Views are bound through ButterKnife and unbound in onDestroy.
 */
package org.veltarel.finance.icbc.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.icbc.fragments.ICBCTradeHomeQueryFragment;

public class ICBCTradeHomeQueryActivity extends AbstractActivity {
    @BindView(R.id.tctv_tab)
    public GKDTabLayout tctvTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Built once in setupPager. The adapter serves these same instances, so position 0 is goods 2
     * and position 1 is goods 1.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    Unbinder unbinder;
    int goodsType;

    /**
     * Starts nothing unless the context is an Activity.
     */
    public static void openActivity(Context context) {
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, ICBCTradeHomeQueryActivity.class));
        }
    }


    /**
     * The goods value chooses the initial tab; see setupPager. Like the other overload, it does
     * nothing for a non-Activity context.
     */
    public static void openActivity(Context context, int goods) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, ICBCTradeHomeQueryActivity.class);
            intent.putExtra("goods", goods);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icbc_activity_trade_home_query);
        unbinder = ButterKnife.bind(this);
        // Without the extra the default 2 opens the first tab.
        goodsType = getIntent().getIntExtra("goods", 2);
        setupPager();
    }


    /**
     * The fragments must be added before the adapter is set, because getCount and getItem read the
     * list directly.
     */
    private void setupPager() {
        ICBCTradeHomeQueryFragment bondQueryFragment = new ICBCTradeHomeQueryFragment();
        Bundle bondArgs = new Bundle();
        bondArgs.putInt("goods", 2);
        bondQueryFragment.setArguments(bondArgs);

        ICBCTradeHomeQueryFragment qtmQueryFragment = new ICBCTradeHomeQueryFragment();
        Bundle qtmArgs = new Bundle();
        qtmArgs.putInt("goods", 1);
        qtmQueryFragment.setArguments(qtmArgs);

        fragments.add(bondQueryFragment);
        fragments.add(qtmQueryFragment);

        QueryPagerAdapter adapter = new QueryPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages attached, so switching tabs does not rebuild either list.
        mViewPager.setOffscreenPageLimit(2);
        tctvTab.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Tab clicks move the pager without a scroll animation.
                mViewPager.setCurrentItem(position, false);
            }
        });
        // Only goods type 2 selects tab 0; any other value, e.g. 1 or 5, selects tab 1.
        if (goodsType == 2) {
            tctvTab.selectTab(0);
        } else {
            tctvTab.selectTab(1);
        }
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Pages come from the prebuilt list rather than being created per position.
     */
    class QueryPagerAdapter extends FragmentStatePagerAdapter {

        QueryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

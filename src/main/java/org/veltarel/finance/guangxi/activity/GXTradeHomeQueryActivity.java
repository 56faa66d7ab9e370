/*
 * Shows the trade query screen as two pages, each a GXTradeHomeQueryFragment told which goods to
 * show through its arguments: page 0 gets goods 2 and page 1 gets goods 1. onCreate binds the
 * views, reads the goods extra (2 when absent) and then builds the pages, so the extra decides
 * which tab opens first. Selecting a tab moves the pager without animation.
 */
package org.veltarel.finance.guangxi.activity;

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
import org.veltarel.finance.guangxi.fragments.GXTradeHomeQueryFragment;

/**
 * 交易首页--查询界面
 */

public class GXTradeHomeQueryActivity extends AbstractActivity {

    /**
     * Pages in tab order, filled by initTabs and read by TabPagerAdapter, so positions 0 and 1
     * must line up with the tab layout's tabs.
     */
    private List<Fragment> fragments = new ArrayList<>(2);

    int goods;

    Unbinder unbinder;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tctv_tab)
    public GKDTabLayout tctvTab;


    public static void openActivity(Context context) {
        // Only an Activity context starts the screen; any other context is ignored, so no new-task
        // flag is ever needed.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, GXTradeHomeQueryActivity.class);
            context.startActivity(intent);
        }
    }

    public static void openActivity(Context context, int goods) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, GXTradeHomeQueryActivity.class);
            intent.putExtra("goods", goods);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gx_activity_trade_home_query);
        unbinder = ButterKnife.bind(this);
        // Defaults to 2, so opening without goods behaves like openActivity(context, 2).
        goods = getIntent().getIntExtra("goods", 2);
        initTabs();
    }

    private void initTabs() {
        final GXTradeHomeQueryFragment fgtGold = new GXTradeHomeQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goods", 2);
        fgtGold.setArguments(bundle);

        final GXTradeHomeQueryFragment fgtOil = new GXTradeHomeQueryFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("goods", 1);
        fgtOil.setArguments(bundle1);

        fragments.add(fgtGold);
        fragments.add(fgtOil);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps the other page alive too, so switching tabs does not recreate its
        // fragment.
        mViewPager.setOffscreenPageLimit(2);

        tctvTab.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                mViewPager.setCurrentItem(position, false);
            }
        });

        // Any goods other than 2 opens the second tab; goods 1 and goods 5 both select index 1.
        if (goods == 2) {
            tctvTab.selectTab(0);
        } else {
            tctvTab.selectTab(1);
        }
    }

    /**
     * Inner class so it can read the activity's fragments list; getItem hands back the instances
     * built in initTabs rather than new ones.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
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

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate stopped before ButterKnife.bind, and the check avoids a
        // NullPointerException in that case.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

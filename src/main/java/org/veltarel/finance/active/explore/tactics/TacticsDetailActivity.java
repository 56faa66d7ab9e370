/*
 * Hosts a swipeable detail page for one tactics room. onCreate reads the room name, analysis text,
 * id and follow flag from the launching Intent. It gives DailyTacticsFragment and
 * FollowTacticsFragment one shared argument bundle. When following is enabled, a tab bar switches
 * between the two pages; otherwise only the strategy page is shown and the tab bar is hidden.
 */
package org.veltarel.finance.active.explore.tactics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.ellalix.log.Logger;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

public class TacticsDetailActivity extends AbstractActivity {

    private ViewPager viewPager;
    private Fragment[] fragments;
    private String[] titles;
    private int selectedIndex;
    /**
     * Overwritten in onCreate by the "name" extra. getStringExtra returns null when that extra is
     * absent.
     */
    private String title = "独家策略";
    private boolean followEnabled = false;
    private TabScrollButton tabButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tactics_detail);
        Logger.logDebug("TacticsDetailActivity--> startTime:" + System.currentTimeMillis());
        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();

        title = intent.getStringExtra("name");
        String analysis = intent.getStringExtra("analysis");
        // Defaults to 0 when the Intent carries no id.
        int id = intent.getIntExtra("id", 0);
        followEnabled = intent.getBooleanExtra("is_follow", false);

        // Both fragments get this same Bundle instance. FollowTacticsFragment reads "id" from it
        // as the room to request.
        Bundle bundle = new Bundle();
        bundle.putString("analysis", analysis);
        bundle.putInt("id", id);

        DailyTacticsFragment tactics = new DailyTacticsFragment();
        tactics.setArguments(bundle);

        FollowTacticsFragment following = new FollowTacticsFragment();
        following.setArguments(bundle);

        // fragments and titles must keep equal lengths. TacticsPagerAdapter indexes both arrays by
        // the same position.
        if (followEnabled) {
            fragments = new Fragment[]{tactics, following};
            titles = new String[]{"策略", "跟单"};
        } else {
            fragments = new Fragment[]{tactics};
            titles = new String[]{"策略"};
        }

        if (titles == null) {
            titles = new String[]{"交易商品", "我的账户"};
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug("TacticsDetailActivity--> endTime:" + System.currentTimeMillis());
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);

        viewPager.setAdapter(new TacticsPagerAdapter(getSupportFragmentManager()));
        tabButton = (TabScrollButton) findViewById(R.id.segment_button);
        tabButton.setContentStr(titles);
        tabButton.initTabs();
        tabButton.setViewPager(viewPager);
        tabButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextRange tabTitle) {
                viewPager.setCurrentItem(index, true);
                selectedIndex = index;
                // Swipe-back is on only for the first page. On the second page, a horizontal swipe
                // is left to the pager.
                if (selectedIndex == 0) {
                    setSwipeBackEnable(true);
                } else {
                    setSwipeBackEnable(false);
                }
            }
        });

        // With a single page there is nothing to switch to, so the tab bar is hidden.
        if (!followEnabled) {
            tabButton.setVisibility(View.GONE);
        }

        TextView tv = (TextView) findViewById(R.id.public_tb_tv_title);
        tv.setText(title);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TacticsDetailActivity.this.finish();
            }
        });
    }

    private class TacticsPagerAdapter extends FragmentPagerAdapter {

        public TacticsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in onCreate rather than creating new fragments per
            // position.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the tab bar only if initViews assigned it.
        if (tabButton != null) {
            tabButton.release();
        }
    }
}

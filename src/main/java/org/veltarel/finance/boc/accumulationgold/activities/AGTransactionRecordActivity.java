/*
 * Shows the accumulation-gold transaction history as two swipeable tabs, current trades and
 * regular trades. initView builds two AGTransactionRecordFragment instances that differ only in
 * their "type" argument, "current" or "regular", and stores them in fragments. The inner adapter
 * serves pages from that list and takes page titles from titles at the same index. GKDTabLayout is
 * linked to the ViewPager, and its selection callback records the chosen tab in currentPosition.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.fragments.AGTransactionRecordFragment;
import org.veltarel.finance.common.AbstractActivity;

public class AGTransactionRecordActivity extends AbstractActivity {

    private Context context;
    private Activity activity;
    private String[] titles;
    private GKDTabLayout tabLayout;
    private ViewPager viewPager;
    private RecordPagerAdapter pagerAdapter;
    /**
     * List order is tab order: index 0 is the current-trade list and index 1 the regular-trade
     * list, matching titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private AGTransactionRecordFragment currentFragment;
    private AGTransactionRecordFragment regularFragment;
    /**
     * Updated by the tab callback; within this class it is read only once, when initView sets the
     * pager's first item, so it starts on tab 0.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ag_transaction_record);
        context = this;
        activity = this;
        initView();
    }

    public void initView() {
        // titles is assigned only here; the check keeps an existing array if initView runs again.
        if (titles == null) {
            titles = new String[]{"活期交易", "定期交易"};
        }
        tabLayout = (GKDTabLayout) findViewById(R.id.segment_button);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout.setContents(titles);
        tabLayout.setViewPagerScaled(viewPager, true);
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                currentPosition = position;
            }
        });

        viewPager = (ViewPager) findViewById(R.id.pager);
        currentFragment = new AGTransactionRecordFragment();
        Bundle bundle = new Bundle();
        // Both pages use the same fragment class, and this argument is the only thing that tells
        // them apart.
        bundle.putString("type", "current");
        currentFragment.setArguments(bundle);
        regularFragment = new AGTransactionRecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "regular");
        regularFragment.setArguments(bundle1);
        fragments.add(currentFragment);
        fragments.add(regularFragment);
        // The adapter uses the activity's support fragment manager, and getItem hands back the
        // instances already in fragments rather than creating new ones.
        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class RecordPagerAdapter extends FragmentPagerAdapter {
        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem (ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem (ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // attached yet; the list and titles must stay the same length, or getPageTitle indexes
            // past the end.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The count comes from the fragment list, which holds two entries after initView.
            return fragments.size();
        }
    }

}

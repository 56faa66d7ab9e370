/*
 * Trade home screen with three tabs, for gold deferred, domestic futures and bank account, each
 * backed by its own fragment in a ViewPager. The tab strip and the pager drive each other, and the
 * fragments are kept in a map keyed by tab title. The adapter looks each fragment up through that
 * map. The "trade_type" extra picks the page to show first. The "selected" extra is forwarded as
 * arguments to the fragment of that trade type, so it can pick its own sub-tab.
 */
package org.veltarel.finance.simulation.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.simulation.fragments.SLAccountFundsHomeFragment;
import org.veltarel.finance.simulation.fragments.SLFuturesHomeFragment;
import org.veltarel.finance.simulation.fragments.SLTDTradeHomeFragment;

public class SLTradeHomeActivity extends AbstractActivity {

    /**
     * These three values are what the TRADE_TYPE extra is compared against; any other value falls
     * back as described below.
     */
    public final static String TYPE_TD = "type_td";//黄金TD tab
    public final static String TYPE_FUTURES = "type_futures";//内盘期货 tab
    public final static String TYPE_ACCOUNT_FUNDS = "type_account_funds";//银行账户 tab
    public final static String TRADE_TYPE = "trade_type";//交易分类
    public final static String SELECTED = "selected";//子tab 选中


    private TabScrollButton tabButton;
    private ViewPager viewPager;
    /**
     * The titles double as keys into the fragments map, so they must stay distinct or a later
     * fragment would overwrite an earlier one.
     */
    private String[] tabTitles;

    /**
     * getStringExtra overwrites these with null when the extra is absent; every later check goes
     * through TextUtils, which accepts null.
     */
    private String tradeType ="";
    private String selectedTab ="";
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_activity_trade_home);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent()!=null){
            tradeType=getIntent().getStringExtra(TRADE_TYPE);
            selectedTab=getIntent().getStringExtra(SELECTED);
            Logger.logWarning("SimulationTrade :","tradeType:"+"\t"+tradeType,"selected:"+"\t"+selectedTab);
        }

        tabButton = (TabScrollButton) findViewById(R.id.segment_button);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // On a fresh instance the array is always null, so the three default titles are used and
        // set the tab count of 3.
        if (tabTitles == null) {
            tabTitles = new String[]{"黄金延期", "内盘期货", "银行账户"};
        }
        tabButton.setContentStr(tabTitles);
        tabButton.initTabs();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only on the first page, so on the other pages a sideways
                // swipe moves the pager instead of closing the screen.
                if (position == 0) {
                    setSwipeBackEnable(true);
                } else {
                    setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A tab click moves the pager; setViewPager below links the other direction, so swiping
        // also updates the tab strip.
        tabButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange textRange) {
                viewPager.setCurrentItem(position, true);
            }
        });

        SLTDTradeHomeFragment fragment1 = new SLTDTradeHomeFragment();
        SLFuturesHomeFragment fragment2 = new SLFuturesHomeFragment();
        SLAccountFundsHomeFragment fragment3 = new SLAccountFundsHomeFragment();

        // The sub-tab choice goes only to the fragment that matches the trade type. For example,
        // trade_type=type_futures with selected=X gives fragment2 the arguments {selected: X}. An
        // empty or unknown type gives them to the gold TD fragment.
        if (!TextUtils.isEmpty(selectedTab)){
            Bundle bundle=new Bundle();
            bundle.putString(SELECTED,selectedTab);
            if (TextUtils.equals(tradeType,TYPE_FUTURES)){
                fragment2.setArguments(bundle);
            }else if (TextUtils.equals(tradeType,TYPE_ACCOUNT_FUNDS)){
                fragment3.setArguments(bundle);
            }else {
                fragment1.setArguments(bundle);
            }
            
        }

        // LinkedHashMap keeps insertion order, so these puts fix the page order 0, 1, 2. getCount
        // returns the map size, 3.
        fragments.put(tabTitles[0], fragment1);
        fragments.put(tabTitles[1], fragment2);
        fragments.put(tabTitles[2], fragment3);


        SLTradePagerAdapter adapter = new SLTradePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabButton.setViewPager(viewPager);
        // A limit of 3 keeps every one of the three pages alive while off screen, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);


        // Selecting the tab is posted so that it runs after the tab strip has been laid out. A
        // type that matches none of the three constants leaves the pager on page 0.
        if (!TextUtils.isEmpty(tradeType)){
            tabButton.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(tradeType,TYPE_TD)){
                        tabButton.setCurrentTab(0,false);
                        viewPager.setCurrentItem(0,false);
                    }else if (TextUtils.equals(tradeType,TYPE_FUTURES)){
                        tabButton.setCurrentTab(1,false);
                        viewPager.setCurrentItem(1,false);
                    }else if (TextUtils.equals(tradeType,TYPE_ACCOUNT_FUNDS)){
                        tabButton.setCurrentTab(2,false);
                        viewPager.setCurrentItem(2,false);
                    }
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Pager adapter that serves the three prebuilt fragments in title order instead of creating
     * new ones.
     */
    class SLTradePagerAdapter extends FragmentStatePagerAdapter {

        private SLTradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps the position to its title and then to its fragment, so the same fragment
            // instances are returned every time.
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so a data set change makes the pager
            // rebuild all pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Returning null means no fragment states are written into the pager's saved state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }


}

/*
 * Hosts two ETFFragment pages in a ViewPager driven by a TabScrollButton segment control: gold
 * first, silver second. The title bar refresh icon reloads whichever page is selected. Tab titles,
 * the fragments list and the pager adapter all share index order, so position 0 is gold and
 * position 1 is silver everywhere. Both fragments report their load state back through the
 * LoadingListener callbacks, which swap the refresh icon for a loading spinner while such a load
 * runs.
 */
package org.veltarel.finance.active.tools.etf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;

public class ETFActivity extends AbstractActivity implements ETFFragment.LoadingListener {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Context context;
    private Activity activity;
    private LoadingView loadingView;
    private Preferences preferences;
    TabScrollButton segmentButton;
    private String[] tabTitles;
    ETFActivity.TabPagerAdapter pagerAdapter;

    /**
     * Index of the page the refresh button reloads; it starts from the intent extra and is changed
     * here only when a segment tab is checked.
     */
    private int selectedIndex;

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = this;
        this.context = this.activity.getApplicationContext();
        this.preferences = Preferences.getInstance(this.context);

        setContentView(R.layout.activity_etf);

        if (getIntent() != null) {
            // The "seletOption" extra picks the opening page; when it is absent the value falls
            // back to 0, the gold page.
            this.selectedIndex = getIntent().getIntExtra("seletOption", 0);
        }

        // Titles must stay in the same order and count as the fragments list below, because
        // getPageTitle indexes this array by pager position.
        if (tabTitles == null) {
            tabTitles = new String[]{"黄金ETF持仓", "白银ETF持仓"};
        }

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        this.loadingView = (LoadingView) findViewById(com.veltarel.me.R.id.pbar_title_loading);
        segmentButton = (TabScrollButton) this.findViewById(R.id.segment_button);
        segmentButton.setContentStr(this.tabTitles);
        segmentButton.initTabs();
        // Checking a tab scrolls the pager and records the position, so the refresh button targets
        // the page now shown.
        segmentButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int position, TextRange currentRadioButton) {
                viewPager.setCurrentItem(position, true);
                selectedIndex = position;
            }
        });

        viewPager = (ViewPager) this.findViewById(R.id.pager);
        ETFFragment etfFragmentGold = new ETFFragment();
        // Each fragment gets the pager, which it later hands to its chart, and this activity as
        // listener, so both pages drive the same title bar spinner.
        etfFragmentGold.setViewPager(viewPager);
        etfFragmentGold.setLoadingListener(this);
        Bundle bundleGold = new Bundle();
        bundleGold.putString("type", "gold");
        etfFragmentGold.setArguments(bundleGold);

        ETFFragment etfFragmentSilver = new ETFFragment();
        etfFragmentSilver.setViewPager(viewPager);
        etfFragmentSilver.setLoadingListener(this);
        Bundle bundleSilver = new Bundle();
        bundleSilver.putString("type", "silver");
        etfFragmentSilver.setArguments(bundleSilver);

        fragments.add(etfFragmentGold);
        fragments.add(etfFragmentSilver);
        // The adapter serves the prebuilt fragments from the list instead of creating new ones per
        // position.
        pagerAdapter = new ETFActivity.TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        segmentButton.setViewPager(viewPager);

        initRefreshButton();

        // Applied after the adapter is set so the pager has pages to move to, and mirrored on the
        // segment button so both show the same index.
        viewPager.setCurrentItem(selectedIndex);
        segmentButton.setPosition(selectedIndex);
    }

    private ImageView refreshIcon;

    private void initRefreshButton() {
        refreshIcon = (ImageView) findViewById(com.veltarel.me.R.id.iv_right);
        refreshIcon.setOnClickListener(this);
        refreshIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_refresh));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Only the fragment at selectedIndex reloads; the cast holds because both list entries are
        // ETFFragment instances.
        if (i == com.veltarel.me.R.id.iv_right) {
            ETFFragment eftFragment = (ETFFragment) fragments.get(selectedIndex);
            eftFragment.loadEtfList();
        } else if (i == R.id.public_tb_tv_icon1_left) {
            finish();
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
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
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on tabTitles having an entry for every fragment; both hold two.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void setListener() {

    }

    @Override
    public void onLoading() {
        if (refreshIcon != null && loadingView != null) {
            refreshIcon.setVisibility(View.GONE);
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (refreshIcon != null && loadingView != null) {
            refreshIcon.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (refreshIcon != null && loadingView != null) {
            refreshIcon.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }
}

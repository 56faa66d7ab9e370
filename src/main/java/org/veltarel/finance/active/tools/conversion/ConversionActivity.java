/*
 * Hosts five ConversionFragment pages in a ViewPager that a segment bar drives. It owns the
 * title-bar refresh icon and the live-rate label that the pages update. The segment bar and the
 * pager keep each other in step. Every page change stores the page in currentFragment, so a
 * refresh tap reloads only the visible page. The refresh icon and a loading spinner swap
 * visibility: the activity shows the spinner at start and on refresh, and the fragments call
 * disMissRightLoading when their data or an error arrives.
 */
package org.veltarel.finance.active.tools.conversion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.ScrollButton;

/**
 * 汇率换算
 */
public class ConversionActivity extends AbstractActivity {

    private ImageView rightIcon;
    private LoadingView rightLoading;
    private ConversionFragment currentFragment;
    private TextView rateText;
    private ScrollButton segmentButton;
    private ViewPager viewPager;
    /**
     * The order in this list is the order of the segment indexes and the pager positions, because
     * both the adapter and onPageSelected index into it.
     */
    private List<ConversionFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // Clears the conversationFirst flag in preferences each time the screen is created.
        Preferences.getInstance(getApplicationContext()).setBooleanValue("conversationFirst", false);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.veltarel.me.R.id.iv_right) {
            // On refresh the spinner replaces the icon and the keyboard closes before the visible
            // page reloads; the page hides the spinner again from its result callbacks.
            showRightLoading();
            AppUtils.hideKeyboard(this);
            currentFragment.loadData();
        } else if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        }
    }

    private void initViews() {
        rightIcon = (ImageView) findViewById(com.veltarel.me.R.id.iv_right);
        rightIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_refresh));
        rightLoading = (LoadingView) findViewById(com.veltarel.me.R.id.pbar_title_loading);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        segmentButton = (ScrollButton) findViewById(R.id.segment_button);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        rateText = (TextView) findViewById(R.id.tv_rate);

        fragments.add(new GoldConversionFragment());
        fragments.add(new SilverConversionFragment());
        fragments.add(new PlatinumConversionFragment());
        fragments.add(new PalladiumConversionFragment());
        fragments.add(new OilConversionFragment());
        // The first page is shown first, so it stays the refresh target until onPageSelected
        // changes it.
        currentFragment = fragments.get(0);
        ConversionPagerAdapter pagerAdapter = new ConversionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 5 keeps every page alive once it is created, so inputs and
        // loaded quotes survive a switch between pages.
        viewPager.setOffscreenPageLimit(5);
        segmentButton.setOnCheckedChangeListener(new ScrollButton.OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(int index, Button btnSegment) {
                // Passing false jumps without the scroll animation; onPageSelected then sets the
                // segment position to the index just chosen.
                viewPager.setCurrentItem(index, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = fragments.get(position);
                segmentButton.setPosition(position);
                // Swipe-back is enabled only on the first page and disabled on all the others.
                if (position == 0) {
                    setSwipeBackEnable(true);
                } else {
                    setSwipeBackEnable(false);
                }
                AppUtils.hideKeyboard(ConversionActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The spinner starts visible because pages load as soon as they become visible; the first
        // quote or error result hides it.
        showRightLoading();
    }

    public void showRightLoading() {
        rightIcon.setVisibility(View.GONE);
        rightLoading.setVisibility(View.VISIBLE);
    }

    public void disMissRightLoading() {
        rightIcon.setVisibility(View.VISIBLE);
        rightLoading.setVisibility(View.GONE);
    }

    /**
     * The rate arrives already formatted by showRate; only the label prefix is added here.
     */
    public void setCurrentRate(String rate) {
        rateText.setText(String.format("实时汇率：%s", rate));
    }


    /**
     * Serves pages straight from the fragments list, so getItem returns the same instances each
     * time instead of building new ones.
     */
    class ConversionPagerAdapter extends FragmentStatePagerAdapter {
        ConversionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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

/*
 * Shows a tabbed pager of three ETF chart pages, built as MainETFItemView instances for "gold",
 * "silver" and "cSilver" in that order, so tab and page indexes 0, 1 and 2 map to them. Selecting
 * a tab moves the pager and asks that page to fetch its data, while at construction only page 0
 * fetches. reload() fetches the current page again, and refreshSkin() redraws the charts when the
 * external-skin setting has changed. Tapping a page, its chart or the more link opens
 * RateDecisionFragment with a type key.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.gesture.ChartGestureListener;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.fragment.RateDecisionFragment;

public class MainETFHeaderView extends FrameLayout implements View.OnClickListener {


    private ETFPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private GKDTabLayout tabLayout;
    /**
     * Holds the three item views in tab order; the adapter serves these same instances instead of
     * building pages, so each page keeps its loaded data and load state across swipes.
     */
    private List<MainETFItemView> itemViews;
    private Context context;
    private MainETFItemView goldView, silverView, cSilverView;
    /**
     * External-skin setting seen at construction or at the last detected switch, compared with
     * SkinManager in refreshSkin to notice a change.
     */
    private boolean skinFlag;

    /**
     * Page index last read by reload(); refreshSkin() also uses it, so it stays 0 until reload()
     * has run once.
     */
    private int currentPosition;

    public MainETFHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public MainETFHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainETFHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent and then attached through addView below, so this FrameLayout
        // becomes the container of the inflated root.
        View v = LayoutInflater.from(context).inflate(R.layout.view_main_etf_header, null);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        tabLayout = (GKDTabLayout) v.findViewById(R.id.tabs);

        tabLayout.setViewPagerScaled(viewPager, true);
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Moves the pager only for an index inside the list; the fetch that follows
                // returns early inside getETFData when that page is already loading or showing
                // data.
                if (viewPager != null && position >= 0 && position < itemViews.size())
                    viewPager.setCurrentItem(position);
                ///点击图标请求图标数据
                if (itemViews != null && itemViews.get(position) != null)
                    itemViews.get(position).getETFData();
            }
        });
        v.findViewById(R.id.ll_etf_more).setOnClickListener(this);
        addView(v);
        skinFlag = SkinManager.getInstance().isExternalSkin();
        // Each type string selects the item's layout variant and is sent as the request's type
        // parameter.
        goldView = new MainETFItemView(context, "gold");
        silverView = new MainETFItemView(context, "silver");
        cSilverView = new MainETFItemView(context, "cSilver");
        itemViews = new ArrayList<>();
        itemViews.add(goldView);
        itemViews.add(silverView);
        itemViews.add(cSilverView);

        pagerAdapter = new ETFPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Only the first page fetches up front; the others fetch when their tab is selected or
        // when reload() runs on them.
        itemViews.get(0).getETFData();
    }

    public void reload() {
        if (viewPager != null) {
            // Reads the page actually on screen, so the fetch below targets what the user sees.
            currentPosition = viewPager.getCurrentItem();
        }

        if (itemViews != null && itemViews.get(currentPosition) != null) {
            // Resetting must come first: a page already showing data has loadState 0, and
            // getETFData would return at once without it.
            itemViews.get(currentPosition).resetState();
            itemViews.get(currentPosition).getETFData();
        }
    }

    public void refreshSkin() {
        // Acts only when the skin setting differs from the stored flag, then records the new
        // value, so repeated calls do nothing until the next switch.
        if (skinFlag != SkinManager.getInstance().isExternalSkin()) {
            skinFlag = SkinManager.getInstance().isExternalSkin();
            if (itemViews != null) {
                // The current page's chart is redrawn first, then each of the three item views in
                // turn.
                itemViews.get(currentPosition).refreshChart();
            }
            if (goldView != null) {
                goldView.refreshChart();
            }
            if (silverView != null) {
                silverView.refreshChart();
            }
            if (cSilverView != null) {
                cSilverView.refreshChart();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_etf_more: //查看更多
                RateDecisionFragment.startWithTypeKey(context, "10", "持仓数据");
                break;
        }
    }


    class ETFPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the instance stays in itemViews and instantiateItem adds it
            // again later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Returns the prebuilt view for this index rather than creating one, so its click and
            // gesture listeners are set again each time the page is instantiated.
            final MainETFItemView view = itemViews.get(position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Maps page index to a type key: index 0 gives "1", index 1 gives "0", and any
                    // other index its own number, so page 2 gives "2".
                    String type = position + "";
                    if (position == 0) {
                        type = "1";
                    } else if (position == 1) {
                        type = "0";
                    }
                    RateDecisionFragment.startWithTypeKey(context, type, "");
                }
            });
            if (view.chart != null) {
                // A single tap on the chart opens the same screen as tapping the page itself; the
                // other gesture callbacks do nothing.
                view.chart.setOnChartGestureListener(new ChartGestureListener() {
                    @Override
                    public void onChartSingleTapped(MotionEvent e) {

                        String type = position + "";
                        if (position == 0) {
                            type = "1";
                        } else if (position == 1) {
                            type = "0";
                        }
                        RateDecisionFragment.startWithTypeKey(context, type, "");


                    }

                    @Override
                    public void onChartDoubleTapped(MotionEvent touchPoint) {

                    }

                    @Override
                    public void onChartLongPressed(MotionEvent touchPoint) {

                    }

                    @Override
                    public void onCandleHighlighted(CandleEntry closeEntry, DataPoint closeDataPoint) {

                    }

                    @Override
                    public void onLoadStateChanged(boolean scaleX) {

                    }

                    @Override
                    public void onTouchStateChanged(boolean scaleY) {

                    }

                    @Override
                    public void onChartScale(MotionEvent v, float distanceX, float distanceY) {

                    }

                    @Override
                    public void onChartTranslate(MotionEvent v, float distanceX, float distanceY) {

                    }

                    @Override
                    public void onChartFling(MotionEvent v, MotionEvent v2, float velocityX, float velocityY) {

                    }

                    @Override
                    public void onGestureStateChanged(boolean isScrollBottom) {

                    }

                    @Override
                    public void onRefreshTapped() {

                    }
                });
            }

            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key object, so identity is the match.
            return arg0 == arg1;
        }

    }
}

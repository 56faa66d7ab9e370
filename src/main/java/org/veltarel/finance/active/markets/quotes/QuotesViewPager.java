/*
 * Hosts the quote screen's tab pages as a swipeable pager whose five fragments are created once,
 * during construction, and are afterwards only reordered or hidden. The fragments list fixes page
 * order; the inner adapter reads it on every call and rebuilds all pages whenever
 * setVisibleFragments changes it. Pause, resume, stop and filter reset go to the fragment recorded
 * by setmCurrentFragment. Data setters such as setQid or setQuote go straight to fixed fragments,
 * whether or not their page is visible. All of this needs the context to be an AbstractActivity;
 * otherwise init returns early and no fragment or adapter exists.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.welnolin.finance.mvp.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.fragments.QuoteCircleChatFragment;
import org.veltarel.finance.trade.fragments.QuotesAnalyseFragment;
import org.veltarel.finance.trade.fragments.TradeDealDetailFragment;
import org.veltarel.finance.trade.fragments.TradeRulesFragment;
import org.veltarel.finance.trade.fragments.TradeVolPercentFragment;

public class QuotesViewPager extends ViewPager {

    private TradeDealDetailFragment dealDetailFragment;
    QuoteCircleChatFragment circleChatFragment;
    QuotesAnalyseFragment analyseFragment;

    private TradeRulesFragment rulesFragment;
    private TradeVolPercentFragment volPercentFragment;

    private TabPagerAdapter pagerAdapter;
    private AbstractActivity activity;

    /**
     * The fragment that the lifecycle-forwarding methods act on. It starts as the circle chat page
     * and changes only through setmCurrentFragment, never through swipes.
     */
    private Fragment currentFragment;
    /**
     * Page order: entry n is page n of the adapter. Each instance appears at most once.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * setSelectListener hands this to the tab fragments; the pager itself never calls
     * onTabSelected.
     */
    public interface OnTabSelectListener {
        /**
         * 选中回调
         *
         * @param position 当前选择值
         */
        void onTabSelected(int position);
    }

    public QuotesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        Logger.logDebug("hhj --- QuotesViewPager()");
    }

    /**
     * Duplicates are dropped in first-seen order and unknown indexes are ignored. The mapping
     * differs from the default order in init: for [2, 0, 2] the set is {2, 0}, which gives pages
     * [deal detail, circle chat]. An empty list leaves zero pages. currentFragment is left as it
     * was.
     */
    public void setVisibleFragments(List<Integer> idxTabs) {
        fragments.clear();
        for (int idx : new LinkedHashSet<>(idxTabs)) {
            switch (idx) {
                case 0:
                    fragments.add(circleChatFragment);
                    break;
                case 1:
                    fragments.add(analyseFragment);
                    break;
                case 2:
                    fragments.add(dealDetailFragment);
                    break;
                case 3:
                    fragments.add(volPercentFragment);
                    break;
                case 4:
                    fragments.add(rulesFragment);
                    break;
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化viewpager
     */
    private void init(Context context) {
        if (!(context instanceof AbstractActivity)) {
            return;
        }
        // Keeps up to two pages on each side of the current one attached, so nearby tabs are not
        // rebuilt on every swipe.
        setOffscreenPageLimit(2);
        activity = (AbstractActivity) context;
        circleChatFragment = new QuoteCircleChatFragment();
        currentFragment = circleChatFragment;
        analyseFragment = new QuotesAnalyseFragment();
        volPercentFragment = new TradeVolPercentFragment();
        rulesFragment = new TradeRulesFragment();
        dealDetailFragment = new TradeDealDetailFragment();
        pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        // The list is still empty at this point because init runs from the constructor, so the
        // default five-page order is always installed.
        if (fragments.size() <= 0) {
            fragments.add(circleChatFragment);
            fragments.add(analyseFragment);
            fragments.add(volPercentFragment);
            fragments.add(rulesFragment);
            fragments.add(dealDetailFragment);
        }
        setAdapter(pagerAdapter);

        addPageChangeListener();
    }

    /**
     * 添加页面切换事件监听器
     */
    private void addPageChangeListener() {
        // The callbacks are empty, so swiping never updates currentFragment. This call also
        // replaces any listener set earlier through setOnPageChangeListener.
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Page 0 is whichever fragment comes first in the current order, yet the scroll reset always
     * goes to the analysis fragment.
     */
    public void showFirstPage() {
        setCurrentItem(0);
        analyseFragment.resetScroll();
    }

    public void release() {
    }

    /**
     * position indexes the current page order; it must be below fragments.size(), or ArrayList.get
     * throws IndexOutOfBoundsException.
     */
    public void setmCurrentFragment(int position) {
        currentFragment = fragments.get(position);
    }

    public void pauseCurrentFragment() {

        // Only fragments that implement QuoteTabPage receive the call, as in the resume, stop and
        // filter-reset methods.
        if (null != currentFragment && currentFragment instanceof QuoteTabPage) {
            ((QuoteTabPage) currentFragment).pausePage();
        }
    }

    public void setSelectListener(OnTabSelectListener listener){
        circleChatFragment.addScrollListener(listener);
        analyseFragment.setScrollListener(listener);
        volPercentFragment.setScrollListener(listener);
        rulesFragment.setScrollListener(listener);
    }

    public void resetCurrentFilter() {
        Logger.logWarning("liufeixuannnn", currentFragment);
        if (null != currentFragment && currentFragment instanceof QuoteTabPage) {
            ((QuoteTabPage) currentFragment).resetFilter(" ");
        }
    }

    public void resumeCurrentFragment() {

        if (null != currentFragment && currentFragment instanceof QuoteTabPage) {
            ((QuoteTabPage) currentFragment).resumePage();
        }
    }

    public void setCircleTags(ArrayList<GroupTagModule> tagModail, String curtagID) {
        if (circleChatFragment != null) {
            circleChatFragment.filterTags(tagModail, curtagID);
        }
    }

    /**
     * The deal detail fragment is never stopped here, and it gets loadData even when another page
     * is current.
     */
    public void stopCurrentFragment() {
        if (null != currentFragment && currentFragment instanceof QuoteTabPage && currentFragment != dealDetailFragment) {
            ((QuoteTabPage) currentFragment).stopPage();
        }
        dealDetailFragment.loadData();
    }

    /**
     * The same code goes to four fragments; the circle chat fragment does not receive it.
     */
    public void setQid(String qid) {
        volPercentFragment.setCode(qid);
        analyseFragment.setStockCode(qid);
        rulesFragment.setTradeCode(qid);
        dealDetailFragment.setCode(qid);
    }

    public void updateVolPercent(String symbolQid, boolean isRefresh) {
        volPercentFragment.setSymbol(symbolQid);
        volPercentFragment.setChartVisible(isRefresh);
    }

    /**
     * Reads the outer fragments list on each call, so its count and items follow
     * setVisibleFragments without keeping a copy.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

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

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged remove and re-add all pages,
            // which is what lets a reordered list take effect.
            return POSITION_NONE;
        }
    }

    public void setQuote(QuotesBean bean) {
        // The null check matters only when init returned early for a context that is not an
        // AbstractActivity.
        if (dealDetailFragment != null) {
            dealDetailFragment.setQuotes(bean);
        }
    }

    public void setDealRecord(TradeRecordModule data, QuotesBean quotesBean) {
        if (dealDetailFragment != null) {
            dealDetailFragment.addRecord(data, quotesBean);
        }
    }
}

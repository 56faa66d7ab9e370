/*
 * Hosts the trade section as a pager of child pages in a fixed order: the TD trade page at index
 * 0, the futures page at index 1 when TradeAvailability allows it, then the AG page and the
 * simulation page. That gives four pages with futures and three without. The page to open comes
 * from the trade_type argument in onViewCreated, or later from jumpToTradeType; otherwise it is
 * the index saved in Preferences on each page change. EventBus events are received between
 * onCreateView and onDestroyView: they route account selections to the TD or futures page, and a
 * ToggleEvent rebuilds the page list when futures availability changes.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.fragments.AGTradeFragment;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.futures.events.ToggleEvent;
import org.veltarel.finance.simulation.fragments.controller.SLControllerFragment;
import org.veltarel.finance.trade.bigdeal.TradeAvailability;
import org.veltarel.finance.trade.event.TradeQueryParam;
import org.veltarel.finance.trade.event.TradeQueryFilter;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.StatisticsUtil;

/**
 * 交易中间fragment
 */

public class MiddleFragment extends BaseFragment implements BaseView {
    @BindView(R.id.vp_middle)
    ViewPager mViewPager;
    @BindView(R.id.view_header)
    View mViewHeader;
    private MainActivity mActivity;
    private MiddlePagerAdapter pagerAdapter;

    /**
     * Page list shared with MiddlePagerAdapter; its order defines the page indexes, and
     * onEvent(ToggleEvent) clears and refills it in place.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment futuresTradeFragment, agTradeFragment;
    private TDTradeFragment tdTradeFragment;
    private SLControllerFragment slControllerFragment;
    /**
     * Page the pager last made primary, set in MiddlePagerAdapter.setPrimaryItem; it stays null
     * until the pager first lays out its pages.
     */
    private Fragment currentFragment;
    private String tradeType = "";
    private String selected = "";
    /**
     * Replaced in onCreate and compared in onEvent(ToggleEvent) to detect a change; it decides
     * whether index 1 holds the futures page.
     */
    private boolean hasFuturesTrade = true;
    /**
     * Index last reported by the page-change listener; onEvent(ToggleEvent) shifts it to find the
     * same page after a rebuild.
     */
    private int currentPage = 0;

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the list is built, because it decides whether the futures page takes index 1
        // and pushes AG and simulation down by one.
        hasFuturesTrade = TradeAvailability.isTradeAllowed(getContext());
        if (getArguments() != null) {
            // If a key is missing, Bundle.getString gives null, which the TextUtils checks in
            // onViewCreated and jumpToTradeType treat like an empty string.
            tradeType = getArguments().getString("trade_type");
            selected = getArguments().getString("selected");

            Logger.logLines("jumpTrade:--Middle--init:", "tradeType:\t" + tradeType, "selected:\t" + selected);
        }

        // One bundle is shared by the TD and futures pages so both see the same trade_type and
        // selected values; the AG and simulation pages get no arguments.
        Bundle args = new Bundle();
        args.putString("trade_type", tradeType);
        args.putString("selected", selected);


        tdTradeFragment = new TDTradeFragment();
        tdTradeFragment.setArguments(args);
        fragments.add(tdTradeFragment);


        if (hasFuturesTrade) {
            futuresTradeFragment = new FuturesTradeFragment();
            futuresTradeFragment.setArguments(args);
            fragments.add(futuresTradeFragment);
        }


        agTradeFragment = new AGTradeFragment();
        fragments.add(agTradeFragment);


        //模拟操盘
        slControllerFragment = SLControllerFragment.newInstance();
        fragments.add(slControllerFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check avoids a second registration when the view is recreated; onDestroyView
            // unregisters, so the onEvent methods only receive events while a view exists.
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_middle;
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    protected void initViews() {
        mActivity = (MainActivity) getActivity();

        //状态栏占位高度
        ViewGroup.LayoutParams layoutParams = mViewHeader.getLayoutParams();
        // The header view is sized to the status bar height so the pager content starts below the
        // status bar.
        layoutParams.height = mActivity.getStatusBarHeight(getActivity().getApplicationContext());
        mViewHeader.setLayoutParams(layoutParams);


        initViewPager();
    }


    private void initViewPager() {
        pagerAdapter = new MiddlePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page alive rather than letting the pager
        // destroy distant pages; onEvent(ToggleEvent) sets it again after a rebuild.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mActivity.middleTab.setViewPagerScaled(mViewPager, true);
        // Selections arrive through the activity's middleTab, which setViewPagerScaled ties to
        // this pager; each one is stored as currentPage and as the last middle index in
        // Preferences, which onViewCreated reads when no trade type is given.
        mActivity.middleTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                Preferences.getInstance(getContext()).setLastMiddleIndex(position);
                mActivity.middleTab.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int lastIndex = Preferences.getInstance(getActivity().getApplicationContext()).getLastMiddleIndex();

        // With no trade_type the saved index is restored. ICBC, PF and GX types open the TD page
        // at 0. The two futures types open index 1 only when futures is allowed, and otherwise
        // choose nothing here. type_ag looks up the AG page, which sits at 2 with futures and 1
        // without. Any other type selects nothing.
        if (TextUtils.isEmpty(tradeType)) {
            selectPage(lastIndex);
        } else {
            if (TextUtils.equals("type_icbc", tradeType)
                    || TextUtils.equals("type_pf", tradeType)
                    || TextUtils.equals("type_gx", tradeType)) {
                selectPage(0);
            } else if ((TextUtils.equals("type_zdqh", tradeType)
                    || TextUtils.equals("type_xjyqh", tradeType)) && hasFuturesTrade) {
                selectPage(1);
            } else if (TextUtils.equals("type_ag", tradeType)) {
                selectPage(fragments.indexOf(agTradeFragment));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isAdded guards the calls into the activity and children while detached. Showing the tab
        // restyles the title bar, then the hidden state goes only to the primary page, each child
        // through its own method.
        if (isAdded()) {
            if (!hidden) {
                updateTitleBar();
            }


            if (currentFragment != null) {
                if (currentFragment instanceof TDTradeFragment && tdTradeFragment != null) {
                    tdTradeFragment.dispatchHiddenChanged(hidden);
                } else if (futuresTradeFragment != null && (currentFragment instanceof FuturesTradeFragment)) {
                    ((FuturesTradeFragment) futuresTradeFragment).onChildHiddenChanged(hidden);
                } else if (currentFragment instanceof AGTradeFragment && agTradeFragment != null) {
                    ((AGTradeFragment) agTradeFragment).onChildHiddenChanged(hidden);
                } else if (currentFragment instanceof SLControllerFragment && slControllerFragment != null) {
                    slControllerFragment.setLoadingState(hidden);
                }
            }
        }
    }


    /**
     * 判断是否当前Tab
     */
    public boolean isCurrentTab() {
        // False until initViews sets mActivity, so title updates requested before then do nothing.
        return mActivity != null && mActivity.isCurrentFragment(getClass());
    }


    /**
     * 刷新title
     */

    @Override
    public void onResume() {
        super.onResume();
        if (isCurrentTab()) {
            updateTitleBar();
        }
    }

    /**
     * 更新title bar
     */
    private void updateTitleBar() {
        // Hides the title widgets used by other tabs and shows middleTab, with transparent skin
        // colors for the status bar and title bar; nothing happens while another tab is current or
        // the activity is finishing.
        if (isCurrentTab() && mActivity != null && !mActivity.isFinishing()) {
            mActivity.setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_trans));
            mActivity.titleBar.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_trans));
            mActivity.tvMsg.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));

            mActivity.tctvTab.setVisibility(View.GONE);
            mActivity.mineTitleLeftLayout.setVisibility(View.GONE);
            mActivity.newsTab.setVisibility(View.GONE);
            mActivity.complexQuotesTab.setVisibility(View.GONE);
            mActivity.middleTab.setVisibility(View.VISIBLE);

            mActivity.tv_tdTitle.setVisibility(View.GONE);

            mActivity.tvMainTitle.setVisibility(View.GONE);
            getActivity().findViewById(R.id.rl_main_title).setVisibility(View.GONE);

            mActivity.tvTitleCalendar.setVisibility(View.GONE);
        }
    }

    /**
     * 滑动到指定页
     */
    public void selectPageSmooth(int index) {
        // Index 0 is the TD page, so moving there reports the TD tab to StatisticsUtil even when
        // the pager is not bound yet; selectPage does the same without animation.
        if (index == 0) {
            StatisticsUtil.reportTdTradeTab(getActivity().getApplicationContext());

        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, true);
        }
    }


    /**
     * 选择指定的页
     */
    public void selectPage(int index) {
        if (index == 0) {
            StatisticsUtil.reportTdTradeTab(getActivity().getApplicationContext());
        }

        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    public boolean isFuturesBackHandled() {
        // Only the futures page can claim the back press, answering with its gesture verification
        // state; on any other page, or before any page is primary, the result is false.
        if (currentFragment instanceof FuturesTradeFragment) {
            FuturesTradeFragment futuresTradeFragment = (FuturesTradeFragment) this.currentFragment;
            return futuresTradeFragment.isGestureVerified();
        }
        return false;
    }


    /**
     * The adapter reads the shared fragments list on every call, so the list must be complete
     * before notifyDataSetChanged runs.
     */
    class MiddlePagerAdapter extends FragmentStatePagerAdapter {

        public MiddlePagerAdapter(FragmentManager fm) {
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
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the visible page so onHiddenChanged and isFuturesBackHandled know which child
            // to address.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-request every page on
            // notifyDataSetChanged, which the rebuild in onEvent(ToggleEvent) relies on because
            // the old instances are no longer in the list.
            return POSITION_NONE;
        }
    }


    public void onEvent(TradeQueryParam event) {

        if (event != null) {
            // sortType 1, 2 and 6 go to the TD page with a prefixed key, 3 and 4 are stored for
            // the futures page, and other values are ignored. For example, sortType 2 with keyword
            // k builds icbc_k and passes the event on.
            switch (event.sortType) {
                case 1:
                    String key = "sge_" + event.keyword;
                    applyEventSelection(key, event);
                    break;
                case 2:
                    String icbcKey = "icbc_" + event.keyword;
                    applyEventSelection(icbcKey, event);
                    break;
                case 3:
                case 4:
                    saveFuturesSelection(event.sortType, event.keyword);
                    break;
                case 6:
                    String gxjKey = "gxj_" + event.keyword;
                    applyEventSelection(gxjKey, event);
                    break;
            }
        }
    }


    /**
     * 交易中心跳转
     */

    public void onEvent(TradeQueryFilter event) {
        if (event != null) {
            // The filter's sortType and keyword are handled exactly like a futures selection from
            // TradeQueryParam.
            this.saveFuturesSelection(event.sortType, event.keyword);
        }
    }

    private void applyEventSelection(String key, TradeQueryParam event) {
        if (!TextUtils.isEmpty(key)) {
            // The keyword and sortType are saved first; the stage and token are then read from
            // AccountBindHelper and passed to the TD page to reload its account.
            AccountBindHelper.saveChannelToken(getActivity().getApplicationContext(), event.keyword, event.sortType);
            if (tdTradeFragment != null) {
                int stage = AccountBindHelper.getAccountStage(getActivity().getApplicationContext());
                String token = AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext());
                tdTradeFragment.loadTradeAccount(stage, token, true);
            }
        }
    }

    private void saveFuturesSelection(int channel, String selected) {
        // When the futures page does not exist, the selection is dropped, including the cache
        // write.
        if (futuresTradeFragment != null) {
            TradeDataCache.getInstance(getContext()).saveAccountChannel(selected, channel);
            ((FuturesTradeFragment) futuresTradeFragment).refreshFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void jumpToTradeType(String tradeType, String selected) {

        // Same type mapping as onViewCreated, but for an already set-up fragment: the pager
        // scrolls with animation and the TD or futures page also receives tradeType and selected,
        // while the AG page is only shown.
        if (TextUtils.isEmpty(tradeType)) {
            return;
        } else {

            Logger.logLines("jumpTrade:--Middle--has init:", "tradeType:\t" + tradeType, "selected:\t" + selected);

            if (TextUtils.equals("type_icbc", tradeType)
                    || TextUtils.equals("type_pf", tradeType)
                    || TextUtils.equals("type_gx", tradeType)) {
                selectPageSmooth(0);
                if (tdTradeFragment != null) {
                    tdTradeFragment.jumpToTrade(tradeType, selected);
                }
            } else if ((TextUtils.equals("type_zdqh", tradeType)
                    || TextUtils.equals("type_xjyqh", tradeType)) && hasFuturesTrade) {
                selectPageSmooth(1);
                if (futuresTradeFragment != null) {
                    ((FuturesTradeFragment) futuresTradeFragment).jumpToTrade(tradeType, selected);
                }

            } else if (TextUtils.equals("type_ag", tradeType)) {
                selectPageSmooth(fragments.indexOf(agTradeFragment));
            }
        }
    }


    /**
     * 期货开关变化时重建页面
     */

    public void onEvent(ToggleEvent event) {

        // Events can arrive while the activity is gone or finishing; nothing is rebuilt then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        boolean hasFutureTrade = TradeAvailability.isTradeAllowed(getActivity().getApplicationContext());
        // An unchanged availability keeps the existing pages.
        if (this.hasFuturesTrade == hasFutureTrade) return;
        fragments.clear();

        hasFuturesTrade = TradeAvailability.isTradeAllowed(getContext());
        // Pages after the futures position move by one when the futures page comes or goes.
        int restorePage = currentPage;
        // Turning futures on: from the AG page at index 1 of 3, restorePage becomes 2, which is
        // AG's new index; index 0 is never shifted.
        if (hasFuturesTrade && restorePage >= 1) {
            restorePage++;
        } else if (!hasFuturesTrade && restorePage >= 2) {
            restorePage--;
        }

        // Fresh instances replace every page, not only the futures one, so each page starts over.
        tdTradeFragment = new TDTradeFragment();
        fragments.add(tdTradeFragment);


        if (hasFuturesTrade) {
            futuresTradeFragment = new FuturesTradeFragment();
            fragments.add(futuresTradeFragment);
        } else {
            // Null here makes saveFuturesSelection and jumpToTradeType skip futures work while
            // futures is off.
            futuresTradeFragment = null;
        }


        agTradeFragment = new AGTradeFragment();
        fragments.add(agTradeFragment);


        //模拟操盘
        slControllerFragment = SLControllerFragment.newInstance();
        fragments.add(slControllerFragment);

        // Must follow the list rebuild; because getItemPosition returns POSITION_NONE, the pager
        // then recreates every page from the new list.
        pagerAdapter.notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(fragments.size());


        // Example: on the simulation page (index 3 of 4), turning futures off leaves 3 pages.
        // The simulation page then sits at index 2 and is shown there.
        mViewPager.setCurrentItem(restorePage);

    }

}

/*
 * Hosts the long, short and personal tabs of the trade screen in a ViewPager driven by a segmented
 * tab control, and shares product and quote state with the child pages. initViews loads the cached
 * product list and then the server list into varietyModules, and resolves the product id and tab
 * from the arguments or from preferences. It also builds the three child fragments with argument
 * bundles and a back-reference to this fragment. Quote data arrives through a quote client whose
 * listener forwards it to quotesCallback, and onPause unsubscribes that client. A pending product
 * and tab, set through the setters, are applied on the next onResume and then cleared.
 */
package org.veltarel.finance.spdb.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.event.ModuleInfoHolder;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.EnableEvent;
import org.veltarel.finance.spdb.event.PFTradeRefreshEvent;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModuleInfo;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * Registered on the EventBus from initViews until onDestroy, it reacts to refresh and full-screen
 * events through its onEvent methods. It also listens for one global layout pass per view to set
 * up the activity title bar.
 */
@Deprecated
public class PFTradeFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, BaseView {

    // 看盘下单指定产品
    private String pendingValue;
    // 看盘下单指定选中tab
    private String pendingType;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    /**
     * Defaults written into both child argument bundles and, when non-empty, into preferences;
     * nothing in this class reassigns them.
     */
    private String priceRange = "";
    private String agreement = "0";
    /**
     * Created in initViews. Its listener forwards every async quote update and every HTTP quote
     * request to quotesCallback, so quotesCallback must be assigned before quotes start arriving.
     */
    public QuotesRequestBuilder<QuotesBean> quotesClient;
    public QuotesCallback quotesCallback;
    /**
     * Product modules keyed by FinanceID, rebuilt wholesale by storeVarietyModules, first from the
     * cached list and again after each successful server load.
     */
    public HashMap<String, PFTradeVarietyModule> varietyModules = new HashMap<>();

    private Preferences preferences;

    /**
     * Stays null until initViews fills it with the three tab labels, which are also the keys of
     * pageFragments.
     */
    private String[] tabTitles;
    /**
     * quoteId starts at a fixed default but is overwritten by the qid argument or by the stored
     * qid. goodsName is read from preferences only when there are no arguments.
     */
    private String goodsName, quoteId = "6";

    /**
     * Serves each page by looking up the fragment stored under that position's tab title, so page
     * order follows tabTitles.
     */
    class TradePagerAdapter extends FragmentStatePagerAdapter {

        public TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = pageFragments.get(getPageTitle(position));
            return fragment;
        }

        /**
         * Returning POSITION_NONE makes the pager discard and re-add every page whenever the
         * adapter is notified of a change, instead of keeping the existing fragments in place.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Returning null means the adapter saves no page state, so nothing is restored from it
         * after recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * The count comes from the map, so it is three once initViews has filled the map and zero
         * before that.
         */
        @Override
        public int getCount() {
            return pageFragments.size();
        }


    }

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    @BindView(R.id.pager)
    ViewPager pager;
    // 是否来自看盘下单
    private boolean isFromQuotes;
    private int selectedTab;
    /**
     * Insertion-ordered map from tab title to page fragment, filled in initViews and read by the
     * adapter.
     */
    private LinkedHashMap<String, Fragment> pageFragments = new LinkedHashMap<>();

    private MainActivity mainActivity;

    public void setPendingValue(String pendingValue) {
        this.pendingValue = pendingValue;

    }

    public void setPendingType(String pendingType) {
        this.pendingType = pendingType;
    }

    /**
     * Returns without change, leaving the pending values set, when the activity is gone, the
     * fragment is detached or the views are unbound. Select "2" opens the personal tab, "1" opens
     * the short tab, and anything else, including null, opens the long tab. For tabs 0 and 1, a
     * non-empty qid is stored as the current product and both order pages reload for it, whichever
     * of the two is shown.
     */
    private void applyPendingSelection(final String qid, final String select) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isDetached()) {
            return;
        }
        if (segment_button == null) {
            return;
        }
        if (TextUtils.equals(select, "2")) { // 选中-我的Tab
            selectTab(2);
        } else if (TextUtils.equals(select, "1")) { // 选中-空头tab
            selectTab(1);
            if (!TextUtils.isEmpty(qid)) {
                preferences.setGoodsPFListQid(qid);
                matchFragment.requestOrder(qid, true, true);
                emptyFragment.requestOrder(qid, true, true);

            }
        } else {
            // 默认选中0tab
            selectTab(0);
            if (!TextUtils.isEmpty(qid)) {
                matchFragment.requestOrder(qid, true, true);
                emptyFragment.requestOrder(qid, true, true);
                preferences.setGoodsPFListQid(qid);
            }
        }
        // Cleared only after the selection has been applied, so onResume takes its default path
        // the next time.
        pendingValue = "";
        pendingType = "";
    }

    // 选中Tab
    private void selectTab(int select) {
        // Keeps the field, the tab control and the pager in step; refreshTabs redraws the control
        // after the position change.
        selectedTab = select;
        segment_button.setPosition(selectedTab);
        pager.setCurrentItem(selectedTab);
        segment_button.refreshTabs();
    }

    /**
     * With no pending values, only the visible order page reloads its quote; otherwise the pending
     * selection is applied, which may change selectedTab. The personal tab gets its own resume
     * refresh in the switch below.
     */
    @Override
    public void onResume() {
        super.onResume();
        segment_button.refreshTabs();
        // resume，从看盘下单过来选中tab
        if (TextUtils.isEmpty(pendingValue) && TextUtils.isEmpty(pendingType)) {
            // 默认选中
            if (selectedTab == 0) {
                matchFragment.reloadQuote();
            } else if (selectedTab == 1) {
                emptyFragment.reloadQuote();
            }
        } else {
            applyPendingSelection(pendingValue, pendingType);
        }

        // Runs on selectedTab as updated above. For example, a pending type "1" while tab 0 was
        // showing refreshes the short page, not the long one.
        switch (selectedTab) {
            case 0:
                matchFragment.refreshIfReady();
                break;
            case 1:
                emptyFragment.refreshIfReady();
                break;
            case 2:
                mineFragment.onResumeRefresh();
                break;

        }

    }

    // 多头界面
    private PFTradeMatchMakingFragment matchFragment = new PFTradeMatchMakingFragment();
    // 空头界面
    private PFTradeMatchMakingFragment emptyFragment = new PFTradeMatchMakingFragment();

    // 我的界面
    private PFTradeHomeMineFragment mineFragment = new PFTradeHomeMineFragment();
    /**
     * Created on the first initViews only; later calls skip building the adapter and linking it to
     * the tab control.
     */
    private TradePagerAdapter pagerAdapter = null;

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    /**
     * Order matters here. Preferences and the quote client must exist before the cached list and
     * the arguments are read, and tabTitles must be set before the tab control, pageFragments and
     * the adapter use it.
     */
    @Override
    protected void initViews() {

        EventBus.getDefault().register(this);
        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        quotesClient = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesClient.setInterval(5000);
        if (quotesClient != null) {
            quotesClient.setListener(new QuotesListener() {

                @Override
                public void onAsyncQuotesDataChanged(ArrayList qids, Object data) {
                    forwardQuotesUpdate(qids, (QuotesBean) data);
                }

                public void forwardQuotesUpdate(final ArrayList<String> qids, final QuotesBean quotesData) {
                    quotesCallback.updateQuotes(qids, quotesData);
                }

                @Override
                public void onHttpQuotesRequest(ArrayList qids) {
                    quotesCallback.requestQuotes(qids);
                }

            });
        }
        // 构建品种列表
        PFTradeVarietyModuleInfo info = GsonHolder.getGson().fromJson(preferences.getPFGoodsListData(), PFTradeVarietyModuleInfo.class);
        // The cached list is used only when it parses and holds at least one module, so the map
        // has content before the server reply arrives.
        if (info != null && info.data != null && !info.data.isEmpty()) {
            storeVarietyModules(info);
        }
        // Requests the list again from the server; a successful reply replaces the map and the
        // cached copy.
        loadVarietyCategories();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // quoteId becomes null when the bundle has no qid, and the check below then replaces
            // it with the stored qid.
            quoteId = bundle.getString("qid");
            String isFron = bundle.getString("isFromQuotes");
            isFromQuotes = false;
            if (isFron != null) {
                // Only the exact string "1" sets the flag; the result is written to preferences
                // through setFromQuotes.
                isFromQuotes = TextUtils.equals(isFron, "1");
            }
            preferences.setFromQuotes(isFromQuotes);
            String select = bundle.getString("select");
            // An empty or "0" select picks the long tab. An unknown value leaves selectedTab as it
            // was, which is 0 on first creation.
            if (TextUtils.isEmpty(select) || TextUtils.equals("0", select)) { // 选中-多头Tab
                selectedTab = 0;
            } else if (TextUtils.equals("1", select)) { // 选中-空头tab
                selectedTab = 1;
            } else if (TextUtils.equals("2", select)) { // 选中-我的Tab
                selectedTab = 2;
            }
            // 缓存数据
            if (!preferences.isPFFromQuotes()) {
                // Each value is stored only when non-empty, so an absent value never blanks a
                // product saved earlier.
                if (!TextUtils.isEmpty(quoteId)) preferences.setGoodsPFListQid(quoteId);
                if (!TextUtils.isEmpty(goodsName)) preferences.setGoodsPFListName(goodsName);
                if (!TextUtils.isEmpty(agreement)) preferences.setGoodsPFAgreement(agreement);
                if (!TextUtils.isEmpty(priceRange)) preferences.setPFPriceRange(priceRange);
            }
        } else {
            // Without arguments, the last product saved in preferences is restored.
            goodsName = preferences.getGoodsPFListName();
            quoteId = preferences.getGoodsPFListQid();
        }

        // Also covers a bundle without qid. When quoteId is non-empty, it is saved under the same
        // conditions as above.
        if (TextUtils.isEmpty(quoteId)) {
            quoteId = preferences.getGoodsPFListQid();
        } else {
            if (!preferences.isPFFromQuotes()) {
                if (!TextUtils.isEmpty(quoteId)) preferences.setGoodsPFListQid(quoteId);
                if (!TextUtils.isEmpty(goodsName)) preferences.setGoodsPFListName(goodsName);
                if (!TextUtils.isEmpty(agreement)) preferences.setGoodsPFAgreement(agreement);
                if (!TextUtils.isEmpty(priceRange)) preferences.setPFPriceRange(priceRange);
            }
        }
        // 设置原始数据
        if (tabTitles == null) {
            tabTitles = new String[]{"多头", "空头", "我的"}; // 多头，空头，我的
        }
        segment_button.setContentStr(tabTitles);
        segment_button.setPosition(selectedTab);
        // With three pages, a limit of 2 keeps every page alive from any position.
        pager.setOffscreenPageLimit(2); // keep all pages cached
        segment_button.refreshTabs();
        // Tapping a tab moves the pager. For the two order tabs it also reloads orders, for the
        // quote-screen product or for the stored product; the personal tab triggers no request.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int id, TextRange currentButton) {
                // 默认3个tab
                pager.setCurrentItem(id, true);

                if (id == 0) {
                    // 点击第一个
                    if (preferences.isPFFromQuotes()) {
                        matchFragment.requestOrder(quoteId, false, true);
                    } else {
                        matchFragment.requestOrder(preferences.getGoodsPFListQid(), false, true);
                    }
                } else if (id == 1) {
                    // 点击第二个
                    if (preferences.isPFFromQuotes()) {
                        emptyFragment.requestOrder(quoteId, false, true);
                    } else {
                        emptyFragment.requestOrder(preferences.getGoodsPFListQid(), false, true);
                    }
                }
                // Recorded after the request, so onResume later refreshes the tab the user last
                // picked.
                selectedTab = id;
                org.veltarel.finance.util.AppUtils.hideKeyboard(getActivity());
            }
        });


        // The short page gets a shallow copy of these arguments with only the direction and build
        // flags flipped, so both pages start on the same product, name, agreement and price range.
        Bundle bundleMatchMaking = new Bundle();
        bundleMatchMaking.putBoolean("isMatchMaking", true);
        bundleMatchMaking.putBoolean("isDoEmpty", false);
        bundleMatchMaking.putBoolean("isBuildRep", true);
        bundleMatchMaking.putString("qid", quoteId);
        bundleMatchMaking.putString("name", goodsName);
        bundleMatchMaking.putString("agreement", agreement);
        bundleMatchMaking.putString("priceRange", priceRange);
        Bundle bundleEmptyMaking = (Bundle) bundleMatchMaking.clone();
        bundleEmptyMaking.putBoolean("isDoEmpty", true);
        bundleEmptyMaking.putBoolean("isBuildRep", false);
        matchFragment.setArguments(bundleMatchMaking);
        emptyFragment.setArguments(bundleEmptyMaking);
        // Each child is given this fragment as its host before the pages are attached.
        matchFragment.setTradeFragment(PFTradeFragment.this);
        emptyFragment.setTradeFragment(PFTradeFragment.this);
        mineFragment.setTradeFragment(PFTradeFragment.this);

        // 3个tab
        pageFragments.put(tabTitles[0], matchFragment);
        pageFragments.put(tabTitles[1], emptyFragment);
        pageFragments.put(tabTitles[2], mineFragment);

        // The adapter is built and linked to the tab control only the first time, using the
        // activity's fragment manager.
        if (pagerAdapter == null) {
            pagerAdapter = new TradePagerAdapter(getActivity().getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);
            segment_button.setViewPager(pager);
        }

        // Applied after the adapter is set, so the pager can actually move to the resolved tab.
        pager.setCurrentItem(selectedTab);
        // add onPageChangeListener
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // state为1表示正在滑动，为2表示滑动完毕，为0表示静止
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to another page hides the soft keyboard, just as tapping a tab does.
                org.veltarel.finance.util.AppUtils.hideKeyboard(getActivity());
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_trade;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayoutListener();
    }

    private void setupLayoutListener() {
        // Kept for onGlobalLayout; the cast requires the fragment to be hosted by MainActivity.
        mainActivity = (MainActivity) getActivity();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Marks the children inactive and clears any pending selection, so a later view does not
     * reapply a stale request. The layout listener is removed here in case it never fired.
     */
    @Override
    public void onDestroyView() {
        matchFragment.setActive(false);
        emptyFragment.setActive(false);
        mineFragment.setUserVisibleFlag(false);
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        setPendingValue("");
        setPendingType("");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the first layout pass after the view is created. It switches the shared activity
     * header to this screen's title and hides the other header widgets, then removes itself so it
     * runs once per view.
     */
    @Override
    public void onGlobalLayout() {
        getActivity().findViewById(R.id.tctv_tab).setVisibility(View.GONE);
        mainActivity.newsTab.setVisibility(View.GONE);
        mainActivity.complexQuotesTab.setVisibility(View.GONE);
        mainActivity.tvMainTitle.setVisibility(View.VISIBLE);
        mainActivity.tvTitleCalendar.setVisibility(View.GONE);
        mainActivity.tvMainTitle.setText(R.string.pf_trade_title);
        mainActivity.tvMainTitle.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_title_oneline));
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Asks the trade API for the product categories with the current trade token and signed
     * parameters, and parses the reply into the module info class.
     */
    private void loadVarietyCategories() {
        RequestParams urlParams = new RequestParams("trade/categoryQuery");
        urlParams.put("tradeToken", PFTradeData.getInstance(getActivity()).getTradeToken());
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl,
                RequestSigner.sign(getActivity().getApplicationContext(), urlParams), urlParams,
                PFTradeVarietyModuleInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        final PFTradeVarietyModuleInfo info = (PFTradeVarietyModuleInfo) response;
                        if (info == null) {
                            return;
                        }
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Status 1000 takes the success path and 1006 is dropped without a
                        // message; any other status shows the server's desc text.
                        if (info.status == 1000) {
                            if (info.data != null) {
                                // Digits are filled in before the list is stored and serialised,
                                // so the map, the cache and the children all see them.
                                updateDigits(info.data);
                                // 构建品种列表
                                storeVarietyModules(info);
                                Preferences.getInstance(getActivity().getApplicationContext()).setPFGoodsListData(GsonHolder.getGson().toJson(info));
                                // 传递数据
                                EventBus.getDefault().post(new ModuleInfoHolder(info));
                                // Both order pages receive the same info object.
                                matchFragment.onVarietyInfoLoaded(info);
                                emptyFragment.onVarietyInfoLoaded(info);
                            }
                        } else if (info.status != 1006) {
                            org.ellalix.utils.AppUtils.showShortToast(getActivity(), info.desc);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure shows a generic error toast, but only while the
                        // fragment is attached to an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        org.ellalix.utils.AppUtils.showShortToast(getActivity(), "网络错误");
                    }
                });
    }

    /**
     * Derives each module's decimal places from its minimum unit, which is turned into a string
     * and normalised first. The result is written back onto the same objects, so the passed list
     * changes in place; a null list is ignored.
     */
    public void updateDigits(ArrayList<PFTradeVarietyModule> varietyList) {
        if (varietyList == null) {
            return;
        }
        PFTradeVarietyModule variety;
        for (int i = 0, size = varietyList.size(); i < size; i++) {
            variety = varietyList.get(i);
            // 精度，小数点位数
            variety.digits = AppUtils.getDecimalPlaces(RequestSigner.toPlainNumber("" + variety.minUnit));
        }
    }

    /**
     * A refresh event re-runs the server load, which updates the map, the cache and both order
     * pages.
     */
    public void onEvent(PFTradeRefreshEvent event) {
        loadVarietyCategories();
    }

    // 全屏处理
    public void onEvent(EnableEvent event) {
        // When enabled, zero padding lets the content fill the whole root. Otherwise, top and
        // bottom padding equal to the title bar and bottom bar heights keeps the content clear of
        // them.
        int titleHeight = (int) getResources().getDimension(R.dimen.public_title_height);
        int bottomHeight = (int) getResources().getDimension(R.dimen.tr_bottom_height);
        if (event.enabled) {
            ll_root.setPadding(0, 0, 0, 0);
        } else {
            ll_root.setPadding(0, titleHeight, 0, bottomHeight);
        }
    }

    public void subscribeQuotes(ArrayList<String> qids) {
        if (quotesClient != null) {
            // Subscribes the given quote ids on the shared client; results come back through the
            // listener set in initViews.
            FloatQuotesTcpHelper.subscribe(getActivity(), quotesClient, qids);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen unsubscribes the client and stops the personal tab's marquee.
        if (quotesClient != null) {
            FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesClient);
        }
        if (mineFragment != null) {
            mineFragment.stopMarquee();
        }
    }

    /**
     * requestQuotes receives the ids the client wants fetched over HTTP, and updateQuotes receives
     * the async quote data together with its ids.
     */
    public interface QuotesCallback {
        void requestQuotes(ArrayList<String> qids);

        void updateQuotes(final ArrayList<String> qids, final QuotesBean quotesData);

    }

    /**
     * Clears the map, then refills it keyed by FinanceID, so a later module with a duplicate id
     * replaces an earlier one. Both callers check that data is non-null first.
     */
    public void storeVarietyModules(PFTradeVarietyModuleInfo varietyInfo) {
        varietyModules.clear();
        PFTradeVarietyModule vm = null;
        for (int i = 0, size = varietyInfo.data.size(); i < size; i++) {
            vm = varietyInfo.data.get(i);
            varietyModules.put(vm.FinanceID, vm);
        }
    }
}

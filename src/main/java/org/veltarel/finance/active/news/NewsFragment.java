/*
 * Hosts the news section as a swipeable pager of child fragments with a matching scrollable tab
 * strip. On view init it requests the news type list. onAsyncResponse writes a successful result
 * into CustomNewsType, and onResponse then builds the tabs from it; errors or empty results
 * rebuild them from that cache instead. Tab labels, the ordered newsTypes list and fragmentMap are
 * built together and must stay aligned, because the adapter finds each page by looking up its type
 * name in fragmentMap. EventBus events, a broadcast receiver and outer visibility callbacks toggle
 * an indicator on the first tab and forward resume or pause to the visible page.
 */
package org.veltarel.finance.active.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.fragment.InstitutionNewsFragment;
import org.veltarel.finance.active.markets.quotes.OuterLifecycleListener;
import org.veltarel.finance.active.news.lives.LivesFragment;
import org.veltarel.finance.bean.NewsTypeBean;
import org.veltarel.finance.common.ServerUrls;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CustomNewsType;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.events.LiveRefreshEvent;
import org.veltarel.finance.events.LiveVisibilityEvent;
import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.trade.fragments.NQFragment;
import com.veltarel.circle.base.fragment.TradeCircleTwitterFragment;
import org.veltarel.finance.trade.modules.NewsTypeModelInfo;
import org.veltarel.finance.util.AppUtils;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.view.TabScrollButton;
import org.veltarel.finance.view.loading.LoadingLayout;
import org.veltarel.finance.view.subscribe.base.app.OnTabClickListener;

public class NewsFragment extends BaseFragment implements View.OnClickListener, BaseView, OnTabClickListener {
    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    private Context context;
    private Preferences preferences;
    private NewsPagerAdapter pagerAdapter;


    /**
     * Labels handed to the tab strip. Their order must match newsTypes position for position,
     * since tab checks and page selections use one index for both.
     */
    private ArrayList<TextRange> tabItems;

    MainActivity activity;

    /**
     * Page fragments keyed by tab name, in insertion order; rebuilt by buildTabs or
     * buildDefaultTabs and read by the adapter's getItem. Because the key is the display name, two
     * types with the same name share one entry, and the later one replaces the earlier.
     */
    private LinkedHashMap<String, BaseFragment> fragmentMap = new LinkedHashMap<String, BaseFragment>();

    /**
     * 资讯类型列表
     */
    private ArrayList<NewsTypeBean> newsTypes = new ArrayList<NewsTypeBean>();

    /**
     * 资讯类型缓存
     */
    private CustomNewsType newsTypeCache;
    /**
     * Created and registered in setupPager; unregistered when setupPager runs again or in
     * onDestroy.
     */
    private LiveDisappearReceiver receiver;
    private IntentFilter receiverFilter;

    /**
     * When set before the view is created, onViewCreated clears it and jumps to the first page
     * after the next layout pass.
     */
    public boolean pendingReset;
    /**
     * True until setupPager finishes; while true, updateTabVisibility leaves the tab strip alone.
     */
    private boolean loading = true;
    /**
     * Last value passed to setUserVisibleHint; one of the three conditions in isParentResumed.
     */
    private boolean userVisible = false;

    /**
     * Type id of the page last reported by onPageSelected.
     */
    public String currentTypeId = "";
    /**
     * Index into newsTypes of the shown page, written both by page selection and by tab checks;
     * onEvent(LiveRefreshEvent) bounds-checks it before use.
     */
    private int currentPosition;
    /**
     * Page the adapter last made primary; receives the outer resume/pause forwarding.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();
        // The application context is kept so that the receiver registered in setupPager and
        // unregistered in onDestroy go through the same long-lived context.
        context = getActivity().getApplicationContext();

        newsTypeCache = CustomNewsType.getInstance(context);

        // Only the filter is prepared here; the receiver itself is registered after the pager is
        // built.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("org.veltarel.finance.disappearLive");
        receiverFilter.addAction("org.veltarel.finance.refreshLive");

        preferences = Preferences.getInstance(context);

        // Registration makes the onEvent methods below receive posted events; it is undone at the
        // start of onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getBaseView() {
        return this;
    }

    @Override
    protected void initViews() {
        // Tabs and pager are set up only when this request answers, so the pager stays empty until
        // then.
        loadNewsTypes();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (pendingReset) {
            pendingReset = false;
            if (viewPager != null) {
                // Waiting for a global layout lets setCurrentItem run after the pager has been
                // measured; the listener removes itself, so the reset happens once.
                viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (viewPager != null) {
                            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            resetToFirstPage();
                        }
                    }
                });
            }
        }
    }

    /**
     * Called when this fragment's hidden state changes. It forwards the change as outer resume or
     * pause to the page the adapter marked primary, but only if that page implements
     * OuterLifecycleListener. On show it also refreshes the tab indicator.
     */
    public void onChildHiddenChanged(boolean hidden) {
        Logger.verbose("lifeCycle:", getClass().getSimpleName(), "onChildHiddenChanged: " + hidden);
        if (isAdded()) {
            if (currentFragment != null && currentFragment instanceof OuterLifecycleListener) {
                if (!hidden) {
                    updateTabVisibility();
                    ((OuterLifecycleListener) currentFragment).onOuterResume();
                } else {
                    ((OuterLifecycleListener) currentFragment).onOuterPause();
                }
            }
        }
    }

    public void onEvent(LiveRefreshEvent liveRefreshEvent) {
        // Acts only when the parent NQFragment shows index 0 and currentPosition is in range. The
        // page found by name in fragmentMap is scrolled to top; for the follow tab it is scrolled
        // or refreshed. getParentFragment is cast without a check, so this needs an NQFragment
        // parent.
        if (((NQFragment) getParentFragment()).getCurrentIndex() == 0 && currentPosition < newsTypes.size()) {
            String name = newsTypes.get(currentPosition).getName();
            if (fragmentMap.get(name) instanceof NewsContentFragment) {
                ((NewsContentFragment) fragmentMap.get(name)).scrollToTop();
            } else if (fragmentMap.get(name) instanceof TradeCircleTwitterFragment) {
                ((TradeCircleTwitterFragment) fragmentMap.get(name)).scrollToTopOrRefresh();
            } else if (fragmentMap.get(name) instanceof LivesFragment) {
                ((LivesFragment) fragmentMap.get(name)).scrollToTop();
            } else if (fragmentMap.get(name) instanceof InstitutionNewsFragment) {
                ((InstitutionNewsFragment) fragmentMap.get(name)).scrollToTop();
            }
        }
    }

    /**
     * 换肤
     */
    public void onEvent(SkinChangeEvent skinChangedEvent) {
        segment_button.applySkin();
    }

    /**
     * Animates the pager back to its first page, which is always the live tab; does nothing before
     * the view is bound.
     */
    public void resetToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, true);
        }
    }

    /**
     * 获取滑动tab View
     */
    private View getSegmentTabView() {
        // Each call marks tab 0 with item state (0, 1) and reapplies the skin before reading the
        // view, so callers that invoke it twice repeat that work. It returns the second child of
        // tab 0's RelativeLayout, the view shown or hidden as the live indicator.
        segment_button.setItemState(0, 1);
        segment_button.applySkin();
        RelativeLayout realLay = (RelativeLayout) segment_button.getTabView(0);
        return realLay.getChildAt(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The indicator is refreshed only when the parent page is visible and this fragment holds
        // the user-visible hint.
        if (isParentResumed()) {
            updateTabVisibility();
        }
    }

    public boolean isParentResumed() {
        // All three must hold: the parent is an NQFragment, that parent reports its page visible,
        // and userVisible is true.
        if (getParentFragment() != null && getParentFragment() instanceof NQFragment
                && ((NQFragment) getParentFragment()).isPageVisible() && userVisible) {
            Logger.debug("lifeCycle:", getClass().getSimpleName(), "is resume");
            return true;
        } else {
            Logger.debug("lifeCycle:", getClass().getSimpleName(), "is not resume");
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.verbose("lifeCycle:", getClass().getSimpleName(), "setUserVisibleHint: " + isVisibleToUser);
        // Stored before the isAdded check, so isParentResumed also sees hints delivered before
        // attachment.
        userVisible = isVisibleToUser;
        if (isAdded()) {
            if (currentFragment != null && currentFragment instanceof OuterLifecycleListener) {
                if (isVisibleToUser) {
                    updateTabVisibility();
                    ((OuterLifecycleListener) currentFragment).onOuterResume();
                } else {
                    ((OuterLifecycleListener) currentFragment).onOuterPause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no event reaches this fragment during or after teardown.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
        // receiver is still null if setupPager never ran.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onTabClick(int tabIndex, View tab, View oldTab) {
        return false;
    }

    /**
     * 获取新闻类型
     */
    private void loadNewsTypes() {

        // Request named NewsTypeV2. It is sent to the quote client URL with 1 as the first
        // argument and with app-level params built by AppUtils.buildParams.
        RequestParams request = new RequestParams("NewsTypeV2");

        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, AppUtils.buildParams(context, request), request, NewsTypeModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object baseInfo) {
                // Persisting the response here lets a later failed request rebuild the same tabs
                // from the cache.
                cacheNewsTypes((NewsTypeModelInfo) baseInfo);
            }

            @Override
            public void onResponse(Object baseInfo) {
                handleNewsTypes((NewsTypeModelInfo) baseInfo);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // llyt_loading is null once the view is unbound, which skips pager setup for a
                // destroyed view. Otherwise the cached types are used.
                if (llyt_loading != null) {
                    llyt_loading.setVisibility(View.GONE);
                    setupPager(false, null);
                }
            }

            public void handleNewsTypes(NewsTypeModelInfo info) {
                // Ignored if the activity is gone or finishing. Only status 1000 with a non-empty
                // data list builds tabs from the response; every other outcome falls back to the
                // cache through setupPager(false, null).
                if (getActivity() != null && !getActivity().isFinishing()) {
                    llyt_loading.setVisibility(View.GONE);
                    if (info != null) {
                        if (info.status == 1000) {
                            if (info.data != null && info.data.size() > 0) {
                                setupPager(true, info.data);
                            } else {
                                setupPager(false, null);
                            }
                        } else {
                            setupPager(false, null);
                        }
                    } else {
                        setupPager(false, null);
                    }
                }
            }

            public void cacheNewsTypes(NewsTypeModelInfo info) {
                if (info != null) {
                    if (info.status == 1000) {
                        if (info.data != null && info.data.size() > 0) {
                            // Keyed by typeId in response order. A repeated typeId keeps its first
                            // position but holds the last bean.
                            LinkedHashMap<String, NewsTypeBean> newsTypeMap = new LinkedHashMap<>();
                            for (NewsTypeBean nbean : info.data) {
                                newsTypeMap.put(nbean.getTypeId(), nbean);
                            }
                            // Clearing before saving removes types the server no longer returns. A
                            // non-1000 status or empty data leaves the previous cache untouched.
                            newsTypeCache.clear();
                            newsTypeCache.saveTypes(newsTypeMap);
                            newsTypeCache.saveTypeOrder(newsTypeMap);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the tab-0 indicator when Preferences reports a positive new-lives count and hides it
     * at zero or below. It does nothing while loading is true or the tab strip is unbound.
     */
    private void updateTabVisibility() {
        Logger.info("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        if (segment_button != null) {
            if (!loading) {
                if (preferences.getNewLivesCount() <= 0) {
                    if (getSegmentTabView() != null) {
                        getSegmentTabView().setVisibility(View.GONE);
                    }
                } else {
                    if (getSegmentTabView() != null) {
                        getSegmentTabView().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * A posted visibility event re-evaluates the indicator from the stored new-lives count.
     */
    public void onEvent(LiveVisibilityEvent event) {
        updateTabVisibility();
    }

    /**
     * 消失广播监听
     */
    private class LiveDisappearReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context2, Intent intent) {
            // Skips null intents and a missing or finishing activity, so no view is touched after
            // detachment.
            if (intent == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            String action = intent.getAction();
            // Only the disappearLive action changes anything here; refreshLive intents pass the
            // filter and fall through.
            if (action != null && action.equals("org.veltarel.finance.disappearLive")) {
                if (segment_button != null) {
                    if (getSegmentTabView() != null) {
                        getSegmentTabView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds tabs from the cache when fetching failed. Types are looked up in the saved map in
     * the saved typeId order. Any exception while reading, for example a null order array, leaves
     * an empty list, so only the fixed tabs appear. This local list shadows the newsTypes field,
     * which buildTypeList fills afterwards.
     */
    private void buildDefaultTabs() {
        ArrayList<NewsTypeBean> emptyTypes = new ArrayList<NewsTypeBean>();
        JSONArray nArray = newsTypeCache.getTypeOrder();
        LinkedHashMap<String, NewsTypeBean> map = newsTypeCache.getTypes();
        ArrayList<NewsTypeBean> newsTypes = new ArrayList<NewsTypeBean>();
        try {
            for (int i = 0; i < nArray.length(); i++) {
                newsTypes.add(map.get(nArray.get(i)));
            }
        } catch (Exception e) {
            newsTypes = emptyTypes;
        }
        // setupPager clears tabItems before this runs, so only creation is needed here.
        if (tabItems == null) {
            tabItems = new ArrayList<TextRange>();
        }
        //添加实时
        TextRange tabItem = new TextRange();
        tabItem.text = "实时资讯";
        // type 1 is set only on this first tab; the other items keep the default.
        tabItem.type = 1;
        tabItems.add(tabItem);
        // fragmentMap is cleared before any fragment is put, so no page from an earlier build
        // survives.
        fragmentMap.clear();
        fragmentMap.put("实时资讯", new LivesFragment());
        //添加机构要闻
        TextRange tabItemInstitution = new TextRange();
        tabItemInstitution.text = "机构要闻";
        tabItems.add(tabItemInstitution);
        fragmentMap.put("机构要闻", new InstitutionNewsFragment());

        // 添加关注
        if (!TextUtils.isEmpty(preferences.getFollowTabName())) {
            TextRange tabItem2 = new TextRange();
            tabItem2.text = preferences.getFollowTabName();
            tabItems.add(tabItem2);
            fragmentMap.put(preferences.getFollowTabName(), new TradeCircleTwitterFragment());
        }
        //其他
        for (int i = 0; i < newsTypes.size(); i++) {
            NewsTypeBean newsTypeInfo = newsTypes.get(i);
            NewsContentFragment newsContent = new NewsContentFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("typeId", newsTypeInfo.getTypeId());
            bundle1.putString("typeName", newsTypeInfo.getName());
            newsContent.setArguments(bundle1);
            fragmentMap.put(newsTypeInfo.getName(), newsContent);

            TextRange item = new TextRange();
            item.text = newsTypeInfo.getName();
            tabItems.add(item);
        }
    }

    /**
     * Same tab layout as buildDefaultTabs, but built from the freshly fetched list. A null list
     * returns before any tab or fragment is made.
     */
    private void buildTabs(ArrayList<NewsTypeBean> babyNewsTypes) {
        if (babyNewsTypes == null) {
            return;
        }
        if (tabItems == null) {
            tabItems = new ArrayList<TextRange>();
        }
        //添加实时
        TextRange tabItem = new TextRange();
        tabItem.text = "实时资讯";
        tabItem.type = 1;
        tabItems.add(tabItem);
        fragmentMap.clear();
        fragmentMap.put("实时资讯", new LivesFragment());

        //添加机构要闻
        TextRange tabItemInstitution = new TextRange();
        tabItemInstitution.text = "机构要闻";
        tabItems.add(tabItemInstitution);
        fragmentMap.put("机构要闻", new InstitutionNewsFragment());
        // 添加关注
        if (!TextUtils.isEmpty(preferences.getFollowTabName())) {
            TextRange tabItem2 = new TextRange();
            tabItem2.text = preferences.getFollowTabName();
            tabItems.add(tabItem2);
            fragmentMap.put(preferences.getFollowTabName(), new TradeCircleTwitterFragment());
        }

        //其他
        for (int i = 0; i < babyNewsTypes.size(); i++) {
            NewsTypeBean newsTypeInfo = babyNewsTypes.get(i);
            // Each content page receives its typeId and typeName as arguments and is stored under
            // its name.
            NewsContentFragment newsContent = new NewsContentFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("typeId", newsTypeInfo.getTypeId());
            bundle1.putString("typeName", newsTypeInfo.getName());
            newsContent.setArguments(bundle1);
            fragmentMap.put(newsTypeInfo.getName(), newsContent);

            TextRange item = new TextRange();
            item.text = newsTypeInfo.getName();
            tabItems.add(item);
        }
    }

    /**
     * Rebuilds newsTypes to mirror buildDefaultTabs. It adds the live entry with typeId 10, then
     * the institution entry with no typeId set, then the optional follow entry whose typeId is
     * TradeCircleTwitterFragment's simple name. Last come the cached types in the map's own
     * iteration order, not the saved order array.
     */
    public void buildTypeList() {
        LinkedHashMap<String, NewsTypeBean> newsTypeInfos = newsTypeCache.getTypes();
        newsTypes.clear();
        NewsTypeBean newsTypeLive = new NewsTypeBean();
        newsTypeLive.setName("实时资讯");
        newsTypeLive.setTypeId("10");
        newsTypes.add(newsTypeLive);

        NewsTypeBean newsTypeInstitution = new NewsTypeBean();
        newsTypeInstitution.setName("机构要闻");
        newsTypes.add(newsTypeInstitution);

        if (!TextUtils.isEmpty(preferences.getFollowTabName())) {
            NewsTypeBean newsTypeRelevancy = new NewsTypeBean();
            newsTypeRelevancy.setName(preferences.getFollowTabName());
            newsTypeRelevancy.setTypeId(TradeCircleTwitterFragment.class.getSimpleName());
            Logger.warn("devuser111", newsTypeRelevancy.getTypeId());
            newsTypes.add(newsTypeRelevancy);
        }
        if (newsTypeInfos.size() > 0) {
            Iterator<Map.Entry<String, NewsTypeBean>> iterator = newsTypeInfos.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, NewsTypeBean> entry = iterator.next();
                NewsTypeBean newsTypeInfo = entry.getValue();
                newsTypes.add(newsTypeInfo);
            }
        }
    }

    /**
     * Mirrors buildTabs for the page list: the fixed entries first, then the fetched types in
     * response order, which keeps newsTypes aligned with tabItems. It is reached only with a
     * non-empty list.
     */
    private void appendTypes(ArrayList<NewsTypeBean> novels) {
        if (newsTypes == null) {
            newsTypes = new ArrayList<NewsTypeBean>();
        }
        newsTypes.clear();
        NewsTypeBean newsTypeLive = new NewsTypeBean();
        newsTypeLive.setName("实时资讯");
        newsTypeLive.setTypeId("10");
        newsTypes.add(newsTypeLive);

        NewsTypeBean newsTypeInstitution = new NewsTypeBean();
        newsTypeInstitution.setName("机构要闻");
        newsTypes.add(newsTypeInstitution);

        if (!TextUtils.isEmpty(preferences.getFollowTabName())) {
            NewsTypeBean newsTypeRelevancy = new NewsTypeBean();
            newsTypeRelevancy.setName(preferences.getFollowTabName());
            newsTypeRelevancy.setTypeId(TradeCircleTwitterFragment.class.getSimpleName());
            newsTypes.add(newsTypeRelevancy);
        }
        newsTypes.addAll(novels);
    }

    /**
     * Builds tabs and page list from either the fetched list or the cache, then wires the adapter,
     * page listener, tab strip and receiver. Example: with a follow tab set and three fetched
     * types, tabItems and newsTypes each hold six entries, and index 3 is the first fetched type.
     * Each run adds one more page-change listener to the same pager.
     */
    private void setupPager(boolean isFetched, ArrayList<NewsTypeBean> babyNewsTypes) {
        if (tabItems != null) {
            tabItems.clear();
        }
        if (isFetched) {
            buildTabs(babyNewsTypes);
            appendTypes(babyNewsTypes);
        } else {
            buildDefaultTabs();
            buildTypeList();
        }
        // The child fragment manager places the pages under this fragment's lifecycle.
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // newsTypes and pages share indices, so position maps straight to its type id.
                currentTypeId = newsTypes.get(currentPosition).getTypeId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        segment_button.setContentArray(tabItems);
        segment_button.applySkin();
        segment_button.setViewPager(viewPager);
        // The indicator starts hidden; updateTabVisibility decides later whether to show it.
        getSegmentTabView().setVisibility(View.GONE);
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnItemCheckedListener() {
            @Override
            public void onChecked(int position, TextRange item) {
                // Tab taps drive the pager; when the page changes, onPageSelected also updates
                // currentTypeId.
                viewPager.setCurrentItem(position, true);
                currentPosition = position;
            }
        });

        // On first setup loading is still true, so this returns without effect; later refreshes
        // come from resume, visibility callbacks and events.
        updateTabVisibility();

        // The previous receiver is dropped before a new one is registered, so repeated setup keeps
        // a single registration.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new LiveDisappearReceiver();
        context.registerReceiver(receiver, receiverFilter);

        // From here on, updateTabVisibility may touch the tab strip.
        loading = false;
    }


    /**
     * 新闻viewPager适配器
     */
    class NewsPagerAdapter extends FragmentStatePagerAdapter {
        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            return null;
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
            // Looks the page up by its title in fragmentMap, so each newsTypes name needs a
            // matching key; a name with no key yields null.
            return fragmentMap.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from newsTypes, the same list that sets the page count.
            return newsTypes.get(position).getName();
        }

        @Override
        public int getCount() {
            return newsTypes.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE treats every existing page as changed, so a data-set change recreates
            // them all.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the visible page for the forwarding in setUserVisibleHint and
            // onChildHiddenChanged.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }
}

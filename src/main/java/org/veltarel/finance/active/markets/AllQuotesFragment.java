/*
 * Hosts the quotes screen: a tab strip and view pager with one page per quote type, led by a fixed
 * custom tab, plus a pull-down grid that jumps to a page. initViews loads the panel animations and
 * sends a signed request for the type list. A good response builds tabs from the network data,
 * while an error or an empty result rebuilds them from the order saved in CustomMarketsOrder.
 * Pages are looked up in fragmentMap by type name, and the pager takes titles and counts from
 * typeList, so both are filled in tab order before the adapter is set. Visibility changes from the
 * parent, the tab hint and the lifecycle all lead to handleOuterResume or handleOuterPause, which
 * toggle the screen wake lock and the search entry and notify the current page.
 */
package org.veltarel.finance.active.markets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.json.JSONArray;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuoteSearchVarietyFragment;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CustomMarketsOrder;
import org.veltarel.finance.common.data.SpecialChannelData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.bigdeal.TradeAvailability;
import org.veltarel.finance.trade.fragments.ComplexQuotesFragment;
import org.veltarel.finance.trade.modules.QuotesTypesModelInfo;
import org.veltarel.finance.trade.views.SwitchView;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.MaterialMenuDrawable;
import org.veltarel.finance.view.MaterialMenuView;

/**
 * 报价主页面
 */
public class AllQuotesFragment extends BaseFragment implements View.OnClickListener, BaseView, SwitchView {

    @BindView(R.id.segment_button)
    GKDTabLayout segment_button;

    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.mv_fast_enter)
    MaterialMenuView mv_fastEnter;
    @BindView(R.id.gv_quotes_fast)
    GridView gv_fastEnter;
    @BindView(R.id.fl_quotes_fast)
    FrameLayout layout_fast;

    private Animation showAnim;
    private Animation hideAnim;
    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;
    /**
     * Tab captions: index 0 is the fixed custom tab and index i+1 holds the i-th type name,
     * matching typeList positions.
     */
    private String[] tabTitles;
    private QuotePagerAdapter pagerAdapter;

    /**
     * Opens MainActivity through the app's link router with the main tab, selected index 1 and the
     * given type id as query parameters; typeId is appended as given.
     */
    public static void openMainTypeTab(Context context, String typeId) {
        AppUtils.openLink(context, "PAGE",
                MainActivity.class.getName() + "?cur_tab=main&selected=1&typeId=" + typeId, null);
    }

    /**
     * Page fragments keyed by type name, with the fixed tab under its own caption; types sharing a
     * name share one entry, the last one put winning.
     */
    private LinkedHashMap<String, BaseFragment> fragmentMap = new LinkedHashMap<>();

    /**
     * 需要每次给更新下
     */
    private Fragment currentFragment;
    /**
     * 定制行情store
     */
    private CustomMarketsOrder marketsOrder;
    private SettingData settingData;
    private Preferences preferences;
    /**
     * 所有的品种列表
     */
    private ArrayList<TypeBean> typeList = new ArrayList<>();

    /**
     * Weak-referencing handler used to delay page switches and to persist a reordered type list.
     */
    private UiHandler uiHandler;

    /**
     * Created on the first resume with the always-on setting and reused on later resumes.
     */
    private PowerManager.WakeLock wakeLock = null;
    private SpecialChannelData specialChannelData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new UiHandler(this);
        // Undone in onDestroy; while registered, onEvent receives skin changes and reskins the
        // menu icon.
        EventBus.getDefault().register(this);
        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        settingData = SettingData.getInstance(getActivity().getApplicationContext());

        marketsOrder = CustomMarketsOrder.getInstance(getActivity().getApplicationContext());
        specialChannelData = SpecialChannelData.getInstance(getActivity().getApplicationContext());
        Logger.logVerbose("TAG＝＝＝＝＝＝", "报价onCreate");
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_quotes;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        initAnimations();
        // The pager is only built once this request finishes, from either the network data or the
        // cache.
        loadQuoteTypes();
    }

    public void onEvent(SkinChangeEvent event) {
        if (null != mv_fastEnter) {
            mv_fastEnter.applySkin();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logInfo("lifeCycle:", getClass().getSimpleName(), "setUserVisibleHint: " + isVisibleToUser);
        // Stored before the early return so isOuterResumed reflects the latest hint even when no
        // page is primary yet.
        userVisible = isVisibleToUser;
        // currentFragment is set by the adapter's setPrimaryItem, so nothing is forwarded before
        // the pager has shown a page.
        if (!isAdded() || currentFragment == null) {
            return;
        }
        // Only pages implementing ActionCallback are told: onCancel when this screen becomes
        // visible, onConfirm when it is hidden.
        if (currentFragment instanceof ActionCallback) {
            if (isVisibleToUser) {
                handleOuterResume();
                ((ActionCallback) currentFragment).onCancel();
            } else {
                handleOuterPause();
                ((ActionCallback) currentFragment).onConfirm();
                // The search entry is hidden only while the activity still holds window focus.
                if (this.getActivity().hasWindowFocus()) {
                    updateSearchEntry(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume counts only when the parent page and this tab are both visible.
        if (isOuterResumed()) {
            handleOuterResume();
        }
    }

    private void handleOuterResume() {
        if (getActivity() == null) {
            return;
        }
        // Both are set in onCreate; this guards calls arriving before it.
        if (preferences == null || settingData == null) {
            return;
        }
        updateSearchEntry(View.VISIBLE);
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        // With the always-on setting, a bright screen wake lock keeps the display lit while quotes
        // are shown; any failure to get or acquire it is ignored.
        if (settingData.isLightAlways()) {
            try {
                PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                if (wakeLock == null) {
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, "MyActivity");
                    // Not reference counted, so one release in handleOuterPause undoes any number
                    // of acquires from repeated resumes.
                    wakeLock.setReferenceCounted(false);
                }
                wakeLock.acquire();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onPause() {
        // Paired with onResume so the wake lock is released before the fragment pauses.
        if (isOuterResumed()) {
            handleOuterPause();
        }
        super.onPause();
    }

    private void handleOuterPause() {
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
        if (settingData == null) {
            return;
        }
        // Release mirrors the acquire condition in handleOuterResume; release errors are ignored.
        if (settingData.isLightAlways()) {
            try {
                if (null != wakeLock) {
                    wakeLock.release();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds the pager, tab strip and quick-entry grid. With network data, tabs and typeList
     * come from netData; otherwise both are rebuilt from CustomMarketsOrder. Called from the
     * request callbacks once the views are bound.
     */
    private void updateTypes(boolean hasNetInfo, ArrayList<TypeBean> netData) {
        // For channels other than the two official ones, types with the restricted name are
        // dropped. Removal works on a copy so netData is not changed while it is iterated; e.g.
        // five types with one restricted leave four, giving five tabs with the fixed one.
        if (!isOfficialUser() && netData != null) {
            List<TypeBean> temp = new ArrayList<>(netData);
            for (TypeBean bean : netData) {
                if (TextUtils.equals(bean.getTypeName(), "数字货币")) {
                    temp.remove(bean);
                }
            }
            netData.clear();
            netData.addAll(temp);
        }


        // hasNetInfo is true only after a status 1000 response with a non-empty list, so netData
        // is non-null here.
        if (hasNetInfo) {
            buildTabs(netData);
            if (null == typeList) {
                typeList = new ArrayList<>();
            }
            typeList.clear();
            // typeList mirrors tabTitles: a placeholder bean for the fixed tab first, then the
            // types in tab order.
            TypeBean bean = new TypeBean();
            bean.tname = "自选";
            bean.icon = "http://static.quotes.example/exchange/optional.png";
            typeList.add(bean);
            typeList.addAll(netData);
        } else {
            loadTabsFromCache();
            fillTypeListFromCache();
        }
        mv_fastEnter.setOnClickListener(this);
        layout_fast.setOnClickListener(this);
        // Keeps two pages on each side alive, so nearby quote lists are not rebuilt on every
        // swipe.
        viewPager.setOffscreenPageLimit(2);
        // A new adapter is made on each call, so a repeated updateTypes replaces all pages.
        pagerAdapter = new QuotePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        segment_button.setContents(tabTitles);
        segment_button.setViewPager(viewPager);

        // The grid shows the same typeList as the pager, so a grid position is also a page index.
        TypeGridAdapter typeGridAdapter = new TypeGridAdapter(getActivity(), typeList, R.layout.adapter_item_all_quotes);
        gv_fastEnter.setAdapter(typeGridAdapter);
        gv_fastEnter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                hideFastEnter();
                // The page change waits 300 ms so the hide animation starts before the pager
                // scrolls.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(position, true);
                    }
                }, 300);
            }
        });
    }

    private void initAnimations() {
        showAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_top_in);
        hideAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_top_out);
        // The panel is set GONE only when the hide animation ends, so it stays VISIBLE while
        // sliding out.
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_fast.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The menu icon toggles the panel; a tap on the panel itself closes it.
        if (v == mv_fastEnter) {
            if (layout_fast.getVisibility() != View.VISIBLE) {
                showFastEnter();
            } else {
                hideFastEnter();
            }
            return;
        }
        if (v == layout_fast) {
            hideFastEnter();
            return;
        }
    }

    private void showFastEnter() {
        if (layout_fast.getVisibility() == View.VISIBLE) {
            return;
        }
        layout_fast.setVisibility(View.VISIBLE);
        gv_fastEnter.startAnimation(showAnim);
        mv_fastEnter.animateState(MaterialMenuDrawable.IconState.X);
        // Reports an analytics event each time the panel opens.
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_allprice_kjrk");
    }

    private void hideFastEnter() {
        // Visibility changes only at the end of the animation, so a second call while hiding
        // passes this check and restarts the animation.
        if (layout_fast.getVisibility() != View.VISIBLE) {
            return;
        }
        gv_fastEnter.startAnimation(hideAnim);
        mv_fastEnter.animateState(MaterialMenuDrawable.IconState.BURGER);
    }

    private void loadQuoteTypes() {
        // Signed request for the type list; the response is parsed into QuotesTypesModelInfo.
        RequestParams params = new RequestParams("GetQuoteTypesV3");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.baseApiUrl,
                RequestSigner.sign(getActivity().getApplicationContext(), params), params, QuotesTypesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        cacheQuoteTypes((QuotesTypesModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleTypesResponse((QuotesTypesModelInfo) response);
                    }

                    // Stores the order only for status 1000 with data: the saved order is cleared,
                    // refilled with the types visible to the last login account, and info.data is
                    // replaced by that filtered list.
                    private void cacheQuoteTypes(QuotesTypesModelInfo info) {
                        if (info == null || info.status != 1000) {
                            return;
                        }
                        if (info.data == null) {
                            return;
                        }

                        marketsOrder.clear();
                        ArrayList<TypeBean> tempList = new ArrayList<>();
                        for (TypeBean bean : info.data) {
                            if (specialChannelData
                                    .isTypeVisible(GloableData.lastLoginAccount, bean.tid)) {
                                marketsOrder.addType(bean);
                                tempList.add(bean);
                            }
                        }
                        info.data = tempList;
                        marketsOrder.save();
                    }

                    public void handleTypesResponse(QuotesTypesModelInfo info) {
                        // The response can arrive after the activity is gone; then no view is
                        // touched.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        llyt_loading.setVisibility(View.GONE);
                        ArrayList<TypeBean> netData = null;
                        if (info != null) {
                            // Computed before the trade filter, so a list whose items are all
                            // filtered out still takes the network path and leaves only the fixed
                            // tab.
                            boolean hasNetInfo = (info.status == 1000 && info.data != null && info.data.size() > 0);
                            if (!hasNetInfo) {
                                updateTypes(false, null);
                                return;
                            }

                            netData = new ArrayList<>();
                            // A type is kept when trading is allowed in this context or its type
                            // id is not one of the codes TradeAvailability restricts.
                            for (TypeBean bean : info.data) {
                                if (TradeAvailability.isTradeAllowed(getContext()) || !TradeAvailability.isCodeSupported(bean.getTypeId())) {
                                    //只有特定渠道开放
                                    netData.add(bean);
                                }
                            }
                            updateTypes(hasNetInfo, netData);
                        } else {
                            updateTypes(false, null);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A null loading view means the views are unbound, so the cache rebuild is
                        // skipped.
                        if (llyt_loading != null) {
                            llyt_loading.setVisibility(View.GONE);
                            updateTypes(false, null);
                        }

                    }
                });
    }

    /**
     * Hidden-state counterpart of setUserVisibleHint with the flag inverted: false means shown and
     * resumes, true means hidden and pauses.
     */
    @Override
    public void setEnabledState(boolean bFlag) {
        Logger.logInfo("lifeCycle:", getClass().getSimpleName(), "onChildHiddenChanged: " + bFlag);
        if (!isAdded() || currentFragment == null) {
            return;
        }
        if (currentFragment instanceof ActionCallback) {
            if (!bFlag) {
                handleOuterResume();
                ((ActionCallback) currentFragment).onCancel();
            } else {
                handleOuterPause();
                ((ActionCallback) currentFragment).onConfirm();
                if (this.getActivity().hasWindowFocus()) {
                    updateSearchEntry(View.GONE);
                }
            }
        }
    }

    /**
     * 更换tab的时候也能用，如果在显示状态和父fragment上，则返回true
     */
    public boolean isOuterResumed() {
        // True only if the parent is a ComplexQuotesFragment whose page is visible and this
        // fragment's own visibility hint is set.
        if (getParentFragment() != null
                && getParentFragment() instanceof ComplexQuotesFragment
                && ((ComplexQuotesFragment) getParentFragment()).isPageVisible()
                && userVisible) {
            Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is resume");
            return true;

        } else {
            Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is not resume");
            return false;
        }

    }

    /**
     * Binds each TypeBean in the quick-entry grid to its name and icon; positions follow typeList.
     */
    static class TypeGridAdapter extends BaseRecyclerAdapter {

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (TypeBean) item);
        }

        public TypeGridAdapter(Context context, List datas, int item_layout_id) {
            super(context, datas, item_layout_id);
        }

        public void bindItem(int position, ViewHolder holder, TypeBean item) {
            holder.setText(R.id.tv_name, item.getTypeName());
            ImageLoader.displayImage(mContext, item.icon, (ImageView) holder.getView(R.id.iv_icon));
        }
    }

    /**
     * Holds the fragment weakly so posted work does not keep a destroyed fragment alive; messages
     * are dropped once the activity is gone or finishing.
     */
    static class UiHandler extends Handler {
        WeakReference<AllQuotesFragment> fragmentRef;

        UiHandler(AllQuotesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AllQuotesFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // 保存品种顺序
                case 3192:
                    // obj must be an ArrayList of TypeBean; the saved order is cleared and
                    // rewritten in list order.
                    ArrayList<TypeBean> types = (ArrayList<TypeBean>) msg.obj;
                    fragment.marketsOrder.clear();
                    for (TypeBean bean : types) {
                        fragment.marketsOrder.addType(bean);
                    }
                    fragment.marketsOrder.save();
                    break;
            }
        }
    }

    /**
     * Pages come from fragmentMap by title, and titles and count come from typeList, so the two
     * must agree at each position.
     */
    class QuotePagerAdapter extends FragmentStatePagerAdapter {
        public QuotePagerAdapter(FragmentManager fm) {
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
            // Returns the prebuilt fragment for the position's type name; a name missing from
            // fragmentMap yields null.
            return fragmentMap.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).getTypeName();
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
            // instead of keeping the existing ones.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page in front so the visibility callbacks can forward to it.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        // Resets the panel and icon without animation so a recreated view starts closed.
        if (layout_fast.getVisibility() != View.GONE) {
            layout_fast.setVisibility(View.GONE);
            mv_fastEnter.setState(MaterialMenuDrawable.IconState.BURGER);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // fragmentMap is null after this, so the adapter must not be asked for pages later.
        fragmentMap.clear();
        fragmentMap = null;
        super.onDestroy();
        Logger.logVerbose("TAG＝＝＝＝＝＝", "报价onDestroy");
    }


    /**
     * Cache path: walks the saved type names in order, keeps the types that pass the same trade
     * and channel filters as the network path, and builds tabTitles and fragmentMap like
     * buildTabs. An exception during the walk, such as a name with no saved bean, ends the loop
     * but keeps the types collected so far.
     */
    private void loadTabsFromCache() {
        JSONArray typeNames;
        LinkedHashMap<String, TypeBean> types;
        ArrayList<TypeBean> typeBeans = new ArrayList<>();

        typeNames = marketsOrder.getTypeNames();
        types = marketsOrder.getTypes();
        try {
            for (int i = 0; i < typeNames.length(); i++) {
                TypeBean bean = types.get(typeNames.get(i));
                if (TradeAvailability.isTradeAllowed(getContext().getApplicationContext()) || !TradeAvailability.isCodeSupported(bean.getTypeId())) {
                    // 当前处于开放状态||该品种不在限定渠道中
                    // 品种白名单处理
                    if (isOfficialUser() || !TextUtils.equals(bean.getTypeName(), "数字货币")) {
                        typeBeans.add(bean);
                    }
                }

            }
        } catch (Exception e) {
        }

        // The array is reused when its length already fits the fixed tab plus the types; e.g. four
        // types need five slots.
        if (tabTitles == null || tabTitles.length != typeBeans.size() + 1) {
            tabTitles = new String[typeBeans.size() + 1];
        }
        tabTitles[0] = "自选";
        fragmentMap.put("自选", new AllQuotesCustomFragment());
        for (int i = 0; i < typeBeans.size(); i++) {
            TypeBean typeBean = typeBeans.get(i);
            // Each page receives its type id, type, name and main flag as arguments.
            QuoteFragment quoteFragment = new QuoteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TYPE_ID", typeBean.getTypeId());
            bundle.putInt("TYPE", typeBean.type);
            bundle.putString("TYPE_NAME", typeBean.getTypeName());
            bundle.putString("IS_MAIN", typeBean.isMain);
            quoteFragment.setArguments(bundle);
            fragmentMap.put(typeBean.getTypeName(), quoteFragment);
            tabTitles[i + 1] = typeBean.getTypeName();
        }
    }


    /**
     * Network path: builds tabs like loadTabsFromCache but without filtering; a null list leaves
     * the tabs unchanged.
     */
    private void buildTabs(ArrayList<TypeBean> typeBeans) {
        if (typeBeans == null) {
            return;
        }
        if (tabTitles == null || tabTitles.length != typeBeans.size() + 1) {
            tabTitles = new String[typeBeans.size() + 1];
        }
        tabTitles[0] = "自选";
        fragmentMap.put("自选", new AllQuotesCustomFragment());
        for (int i = 0; i < typeBeans.size(); i++) {
            TypeBean typeBean = typeBeans.get(i);
            QuoteFragment quoteFragment = new QuoteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TYPE_ID", typeBean.getTypeId());
            bundle.putInt("TYPE", typeBean.type);
            bundle.putString("TYPE_NAME", typeBean.getTypeName());
            bundle.putString("IS_MAIN", typeBean.isMain);
            quoteFragment.setArguments(bundle);
            fragmentMap.put(typeBean.getTypeName(), quoteFragment);
            tabTitles[i + 1] = typeBean.getTypeName();
        }
    }

    /**
     * Rebuilds typeList from the saved types in map iteration order, placeholder first, with the
     * same trade and channel filters as loadTabsFromCache.
     */
    public void fillTypeListFromCache() {
        LinkedHashMap<String, TypeBean> types = marketsOrder.getTypes();
        typeList.clear();
        TypeBean bean;
        bean = new TypeBean();
        bean.tname = "自选";
        bean.icon = "http://static.quotes.example/exchange/optional.png";
        typeList.add(bean);
        if (types.size() > 0) {
            Iterator<String> itor = types.keySet().iterator();
            while (itor.hasNext()) {
                bean = types.get(itor.next());
                if (TradeAvailability.isTradeAllowed(getContext().getApplicationContext()) || !TradeAvailability.isCodeSupported(bean.getTypeId())) {
                    // 当前处于开放状态||该品种不在限定渠道中
                    // 品种白名单处理
                    if (isOfficialUser() || !TextUtils.equals(bean.getTypeName(), "数字货币")) {
                        typeList.add(bean);
                    }
                }
            }
        }
    }

    /**
     * Selects a page by type id: "custom" picks the fixed tab at 0, and any other id is matched
     * against typeList ids; an unknown id leaves the page unchanged.
     */
    public void selectTab(String tabId) {
        if (TextUtils.isEmpty(tabId) || viewPager == null) {
            return;
        }
        if (TextUtils.equals(tabId, "custom")) {
            viewPager.setCurrentItem(0, true);
        } else if (typeList != null && typeList.size() > 0) {
            for (int i = 0; i < typeList.size(); i++) {
                if (TextUtils.equals(typeList.get(i).tid, tabId) && viewPager != null) {
                    viewPager.setCurrentItem(i, true);
                    return;
                }
            }
        }
    }

    /**
     * 更新报价页的搜索入口
     */
    private void updateSearchEntry(int visible) {
        // 获取search视图
        TextView search = findSearchView();
        // The search view exists only when hosted by MainActivity. It is recoloured from the
        // current skin on each call, and the listener that opens QuoteSearchVarietyFragment is
        // only set when showing.
        if (null != search) {
            search.setVisibility(visible);
            search.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            if (visible == View.VISIBLE) {
                search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmptyActivityLauncher.startEmptyActivity(
                                getActivity(), QuoteSearchVarietyFragment.class.getName());
                    }
                });
            }
        }
    }

    private TextView findSearchView() {
        if (!(this.getActivity() instanceof MainActivity)) {
            return null;
        }
        TextView v = (TextView) ((MainActivity) this.getActivity()).findViewById(R.id.tv_quote_search);
        return v;
    }

    /**
     * Last visibility hint received; read by isOuterResumed.
     */
    public boolean userVisible = false;


    /**
     * True only for a non-empty app channel equal to one of two fixed names; any other channel
     * hides the restricted type.
     */
    private boolean isOfficialUser() {
        String channel = org.veltarel.finance.common.data.Preferences
                .getInstance(getContext()).getAppChannel();
        if (TextUtils.isEmpty(channel)) {
            return false;
        } else {
            return TextUtils.equals("welnolin", channel)
                    || TextUtils.equals("official", channel);
        }
    }


}

/*
 * Shows market quotes as swipeable pages: a leading watchlist page ("自选") followed by one page per
 * quote type. onCreate binds the views, requests the quote types from the server and schedules a
 * repeating broadcast alarm. The request's UI callback drives updateTypes, which builds fragments
 * keyed by type name, fills typeBeans, and wires the ViewPager, the tab bar and a shortcut grid so
 * that all three keep currentPage in step. If the request fails or returns no types, the types
 * cached in CustomMarketsOrder are used instead, and the onAsyncResponse callback rewrites that
 * cache. A screen wake lock is held from onResume to onPause when the screen-on setting is
 * enabled, and the alarm is cancelled in onDestroy.
 */
package org.veltarel.finance.active.markets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.data.CustomMarketsOrder;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesTypesModelInfo;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.MaterialMenuDrawable;
import org.veltarel.finance.view.MaterialMenuView;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.view.TabScrollButton;
import org.veltarel.finance.view.loading.LoadingLayout;

public class AllQuotesActivity extends AbstractActivity {

    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    @BindView(R.id.mv_fast_enter)  //快捷入口
            MaterialMenuView mv_fastEnter;
    @BindView(R.id.gv_quotes_fast)
    GridView gv_fastEnter;
    @BindView(R.id.fl_quotes_fast)
    FrameLayout layout_fast;

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    /**
     * gv_fastEnter slides in and out with these two animations.
     */
    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * The fade-out's end listener is what sets layout_fast to GONE, so hideFastEnter never changes
     * the visibility itself.
     */
    private Animation fadeInAnimation;  //渐显动画
    private Animation fadeOutAnimation; //渐隐动画
    private TypePagerAdapter pagerAdapter;

    /**
     * Tab labels: index 0 is the watchlist and index i+1 is the i-th type. The array is allocated
     * only when null, so it is sized for the first list it receives.
     */
    private String[] segmentTitles;
    /**
     * Keyed by type name, because TypePagerAdapter finds a page's fragment through its title. Each
     * key must therefore equal getTypeName() of an entry in typeBeans. A duplicate name overwrites
     * the earlier fragment.
     */
    private LinkedHashMap<String, BaseFragment> fragments = new LinkedHashMap<>();//种类 - fragment

    /**
     * Drives the pager's page count, the page titles and the grid items. Both fill paths put the
     * watchlist entry at index 0.
     */
    private ArrayList<TypeBean> typeBeans = new ArrayList<>();//种类集

    private int currentPage;

    private Preferences preferences;

    private SettingData settingData;
    /**
     * Created anew on every onResume while the setting is on. Because it is not reference-counted,
     * a single release undoes any number of acquires.
     */
    private PowerManager.WakeLock wakeLock = null;
    private CustomMarketsOrder marketsOrder;

    Unbinder unbinder;
    private MainHandler handler;

    /**
     * Guards startAlarm and cancelAlarm so that this activity instance registers the alarm at most
     * once and cancels it only if it registered it.
     */
    private boolean alarmScheduled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_all_quotes);
        // Binding must come first, because every later step touches the bound view fields.
        unbinder = ButterKnife.bind(AllQuotesActivity.this);

        handler = new MainHandler(AllQuotesActivity.this);
        preferences = Preferences.getInstance(getApplicationContext());
        settingData = SettingData.getInstance(getApplicationContext());
        marketsOrder = CustomMarketsOrder.getInstance(getApplicationContext());

        initAnimations();

        // The pages are built only when this request returns a response or an error; until then
        // the loading layout stays visible.
        requestQuoteTypes(); //请求种类

        // 5 * 60 * 1000 = 300000 ms, so the broadcast repeats every five minutes.
        startAlarm(5 * 60 * 1000);//开启分时缩略图的采集
    }

    @Override
    protected void onResume() {
        super.onResume();

        //是否本地保持屏幕常亮
        if (settingData.isLightAlways()) {
            //屏幕不休眠
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // SCREEN_BRIGHT keeps the screen lit while the lock is held. ON_AFTER_RELEASE
                // resets the user-activity timer on release, so the screen does not dim
                // immediately afterwards.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyActivity");
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void onPause() {

        //是否本地保持屏幕常亮
        if (settingData.isLightAlways()) {
            try {
                // The lock is null when it was never acquired, for example when the setting was
                // off at onResume.
                if (wakeLock != null) {
                    wakeLock.release();
                }
            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    /**
     * On success, a fragment is built for each server type and typeBeans is rebuilt as the
     * watchlist entry followed by the server list. On failure, fragments and the list come from
     * the local cache. Either way, the pager, tabs and grid are then wired to the same typeBeans,
     * so positions match across all three.
     */
    private void updateTypes(boolean success, ArrayList<TypeBean> tempTypes) {
        if (success) {
            buildFragments(tempTypes);//造所有的种类String对应的fragment
            if (typeBeans == null) {
                typeBeans = new ArrayList<>();
            }
            typeBeans.clear();
            //自选
            TypeBean typeBean = new TypeBean();
            typeBean.tname = "自选";
            typeBean.icon = "http://static3.app.example/exchange/optional.png";

            typeBeans.add(typeBean);
            typeBeans.addAll(tempTypes);
        } else {
            loadCachedTypes();                //先取缓存的fragment
            fillTypeList();       //再填充typeBeans
        }

        // The activity itself handles these clicks in onClick.
        mv_fastEnter.setOnClickListener(this);
        layout_fast.setOnClickListener(this);

        //ViewPager设置
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TypePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        //以下为按钮布局的设置
        segment_button.setContentStr(segmentTitles);
        segment_button.setViewPager(viewPager);
        segment_button.applySkin();

        //OnChecked事件，下同
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnItemCheckedListener() {
            @Override
            public void onChecked(int pos, TextRange item) {
                viewPager.setCurrentItem(pos, true);
                currentPage = pos;
                if (currentPage == 0) {
                    updateMenuState(true);
                } else {
                    updateMenuState(false);
                }
            }
        });
        //OnChangedListener,下同
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int pos) {
                currentPage = pos;
                if (currentPage == 0) {
                    updateMenuState(true);
                } else {
                    updateMenuState(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //GV快捷入口
        QuoteTypeAdapter adapter = new QuoteTypeAdapter(AllQuotesActivity.this, typeBeans, R.layout.adapter_item_all_quotes);
        gv_fastEnter.setAdapter(adapter);
        gv_fastEnter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                hideFastEnter();
                //将当前VP设置改为View Pager当前所在的Item
                handler.postDelayed(new Runnable() {         //延时执行切换
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(position, true);
                        currentPage = position;
                        if (currentPage == 0) {
                            updateMenuState(true);
                        } else {
                            updateMenuState(false);
                        }
                    }
                }, 300);
            }
        });
    }

    private void initAnimations() {
        enterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_in);
        exitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_out);

        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500);
        // When the 500 ms fade ends, the overlay leaves the layout.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_fast.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        // The menu icon toggles the shortcut panel. Tapping the overlay's own area only closes it.
        if (view == mv_fastEnter) {
            if (layout_fast.getVisibility() != View.VISIBLE) {
                showFastEnter();
            } else {
                hideFastEnter();
            }
        } else if (view == layout_fast) {
            hideFastEnter();
        }
    }

    private void showFastEnter() {

        // The guard stops a second open from replaying the animation. The icon morphs to an X and
        // an analytics event is logged.
        if (layout_fast.getVisibility() != View.VISIBLE) {
            layout_fast.setVisibility(View.VISIBLE);
            gv_fastEnter.startAnimation(enterAnimation);
            mv_fastEnter.animateState(MaterialMenuDrawable.IconState.X);
            MobclickAgent.onEvent(getApplicationContext(), "click_allprice_kjrk");
        }

    }

    private void hideFastEnter() {

        // The panel stays VISIBLE until fadeOutAnimation ends, so for those 500 ms onClick and
        // onKeyDown still treat it as open.
        if (layout_fast.getVisibility() == View.VISIBLE) {
            gv_fastEnter.startAnimation(exitAnimation);
            layout_fast.startAnimation(fadeOutAnimation);
            mv_fastEnter.animateState(MaterialMenuDrawable.IconState.BURGER);
        }
    }

    /**
     * Binds each grid cell: the type name goes into tv_name and the icon URL is loaded into
     * iv_icon with Glide.
     */
    static class QuoteTypeAdapter extends BaseRecyclerAdapter<TypeBean> {

        public QuoteTypeAdapter(Context context, List<TypeBean> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, TypeBean typeBean) {
            bindItem(position, viewHolder, typeBean);
        }

        public void bindItem(int position, ViewHolder viewHolder, TypeBean o) {
            viewHolder.setText(R.id.tv_name, o.getTypeName());

            Glide.with(mContext).load(o.icon).into((ImageView) viewHolder.getView(R.id.iv_icon));
        }
    }


    /**
     * 请求种类数据
     */
    private void requestQuoteTypes() {

        RequestParams request = new RequestParams("GetQuoteTypesV2");

        // onAsyncResponse only refreshes the cache, while onResponse updates the UI.
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl
                , AppUtils.buildParams(getApplicationContext(), request)
                , request
                , QuotesTypesModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((QuotesTypesModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((QuotesTypesModelInfo) o);
                    }

                    public void handleResponse(QuotesTypesModelInfo quotesTypesModelInfo) {

                        // A finishing activity gets no view updates.
                        if (isFinishing())
                            return;

                        llyt_loading.setVisibility(View.GONE);
                        if (quotesTypesModelInfo != null) {
                            // Success means status 1000 with a non-empty list. Anything else,
                            // including a null body, falls back to the cache.
                            if (quotesTypesModelInfo.status == 1000 && quotesTypesModelInfo.data != null && quotesTypesModelInfo.data.size() > 0) {
                                //下一步操作集合
                                updateTypes(true, quotesTypesModelInfo.data);
                            } else {
                                //下一步操作集合
                                updateTypes(false, null);
                            }
                        } else {
                            //下一步操作集合
                            updateTypes(false, null);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // onDestroy's unbind nulls llyt_loading, so a null here means the views
                        // are gone and the update is skipped.
                        if (llyt_loading != null) {

                            llyt_loading.setVisibility(View.GONE);
                            //下一步操作集合
                            updateTypes(false, null);
                        }
                    }

                    // The cache is replaced only on status 1000 with non-null data. An empty list
                    // still passes this check, clears the cache and saves it with no types.
                    public void handleAsyncResponse(QuotesTypesModelInfo quotesTypesModelInfo) {
                        if (quotesTypesModelInfo != null) {
                            if (quotesTypesModelInfo.status == 1000 && quotesTypesModelInfo.data != null) {
                                marketsOrder.clear();
                                for (TypeBean bean : quotesTypesModelInfo.data) {
                                    marketsOrder.addType(bean);
                                }
                                marketsOrder.save();
                            }

                        }
                    }
                });

    }

    /**
     * 获取本地缓存的type
     */
    private void loadCachedTypes() {
        // Rebuilds the type list from the cache by reading the saved order of type names and
        // looking each one up in the name-to-bean map. An exception during the loop stops it,
        // keeping the types already collected.
        ArrayList<TypeBean> tempTypeBeans = new ArrayList<>();
        JSONArray jsonArray = marketsOrder.getTypeNames();

        LinkedHashMap<String, TypeBean> typeMap = marketsOrder.getTypes();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                tempTypeBeans.add(typeMap.get(jsonArray.get(i)));
            }
        } catch (Exception e) {

        }

        // With 4 cached types, this gives 5 titles: the watchlist plus the 4 types.
        if (segmentTitles == null) {
            segmentTitles = new String[tempTypeBeans.size() + 1];
        }

        segmentTitles[0] = "自选";
        BaseFragment fragment = new AllQuotesCustomFragment();
        fragments.put("自选", fragment);

        // Each type gets a QuoteFragment that learns its type through the TYPE_ID argument.
        for (int i = 0; i < tempTypeBeans.size(); i++) {
            TypeBean typeBean = tempTypeBeans.get(i);
            QuoteFragment fragment1 = new QuoteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TYPE_ID", typeBean.getTypeId());
            fragment1.setArguments(bundle);
            fragments.put(typeBean.getTypeName(), fragment1);
            segmentTitles[i + 1] = typeBean.getTypeName();
        }
    }


    /**
     * 造Fragments(HashMap)
     *
     * @param typeBeans 行情页种类
     */
    private void buildFragments(ArrayList<TypeBean> typeBeans) {
        // A null list returns before the titles or fragments are touched.
        if (typeBeans == null) {
            return;
        }

        // For server types [A, B, C], the titles become ["自选", A, B, C] and the map holds 4
        // fragments under those same names.
        if (segmentTitles == null) {
            segmentTitles = new String[typeBeans.size() + 1];
        }

        //自选
        segmentTitles[0] = "自选";
        BaseFragment fragment = new AllQuotesCustomFragment();
        fragments.put("自选", fragment);

        //以下是其余的fragments
        for (int i = 0; i < typeBeans.size(); i++) {
            TypeBean typeBean = typeBeans.get(i);
            QuoteFragment fragment1 = new QuoteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TYPE_ID", typeBean.getTypeId());
            fragment1.setArguments(bundle);
            fragments.put(typeBean.getTypeName(), fragment1);
            segmentTitles[i + 1] = typeBean.getTypeName();
        }
    }

    /**
     * 填充typeBeans集
     */
    public void fillTypeList() {

        // After the watchlist entry, the types are appended in the iteration order of the map
        // returned by getTypes. typeBeans is not cleared first.
        LinkedHashMap<String, TypeBean> typeMap = marketsOrder.getTypes();
        //第一个为自选
        TypeBean typeBean2 = new TypeBean();
        typeBean2.tname = "自选";
        typeBean2.icon = "http://static3.app.example/exchange/optional.png";

        typeBeans.add(typeBean2);

        if (typeMap.size() > 0) {

            for (String key : typeMap.keySet()) {
                TypeBean typeBean1 = typeMap.get(key);

                typeBeans.add(typeBean1);
            }
        }
    }

    /**
     * 开启分时缩略图的采集
     */
    public void startAlarm(long period) {

        // A second call is ignored while the alarm is registered.
        if (alarmScheduled) {
            // the same alarm is scheduled
            return;
        }

        //广播
        Intent intent = new Intent("org.veltarel.finance.alarm_trend_thumb");
        // cancelAlarm builds the same action with request code 100, so its PendingIntent matches
        // this one.
        PendingIntent sender = PendingIntent.getBroadcast(AllQuotesActivity.this, 100, intent, 0);

        long firstTime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first broadcast fires right away because firstTime is now; later ones follow every
        // period milliseconds and wake the device.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, period, sender);
        alarmScheduled = true;
    }

    public void cancelAlarm() {
        if (!alarmScheduled) {
            return;
        }
        // Be sure to cancel the alarm.
        Intent intent = new Intent("org.veltarel.finance.alarm_trend_thumb");
        // Same action and request code as startAlarm, so am.cancel removes that registration.
        PendingIntent sender = PendingIntent.getBroadcast(AllQuotesActivity.this, 100, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        alarmScheduled = false;
    }

    @OnClick(R.id.public_tb_iv_left)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;
        }
    }

    /**
     * Maps each pager position to typeBeans and each page to its prebuilt fragment, looked up by
     * title.
     */
    class TypePagerAdapter extends FragmentStatePagerAdapter {

        public TypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page state is saved for restoring the pager.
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
            // Returns the fragment stored under that title, not a new instance.
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeBeans.get(position).getTypeName();
        }

        @Override
        public int getCount() {
            return typeBeans.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page whenever the adapter's data is
            // reported changed.
            return POSITION_NONE;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes an open shortcut panel and consumes the key; otherwise normal back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (layout_fast.getVisibility() == View.VISIBLE) {
                hideFastEnter();
                return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Unbinding nulls the view fields, which the error callback checks for.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Stops the repeating broadcast registered in onCreate.
        cancelAlarm();
        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so delayed posts do not keep it in memory after it is gone.
     */
    static class MainHandler extends Handler {

        WeakReference<AllQuotesActivity> activityRef;

        MainHandler(AllQuotesActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AllQuotesActivity activity = activityRef.get();

            // Messages are dropped once the activity has been collected or is finishing.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {

                    // Replaces the cached types with the list carried in msg.obj, just as
                    // handleAsyncResponse does.
                    case 3192:
                        ArrayList<TypeBean> tempTypes = (ArrayList<TypeBean>) msg.obj;
                        //存DB
                        activity.marketsOrder.clear();//清空表

                        for (TypeBean bean : tempTypes) {
                            activity.marketsOrder.addType(bean);
                        }
                        activity.marketsOrder.save();

                        break;
                }
            }
        }

    }
}

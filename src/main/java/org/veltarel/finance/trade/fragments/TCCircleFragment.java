/*
 * Hosts the five trade-circle tabs in a ViewPager driven by a TabScrollButton, restoring the last
 * chosen tab from Preferences and saving each new choice. initViews builds the child fragments,
 * marks the restored one with a "curr" argument, wires the pager and strip, and may show the rules
 * dialog. The pager adapter records the primary page in currentFragment, which the visibility,
 * double-click and tab-switch broadcast handlers then act on. onCreate registers for bus events
 * and a broadcast that jumps to the first tab, and onDestroy undoes both and unbinds the red-point
 * node. Toolbar-visibility events slide the tab strip and publish button out of view or back in.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.account.AccountHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.common.StatusBarHelper;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ScreenConfig;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.DoubleClickEvent;
import org.veltarel.finance.events.ToolbarVisibilityEvent;
import org.veltarel.finance.listener.ChildVisibilityListener;
import org.veltarel.finance.trade.presenter.TradeBasePresenter;
import org.veltarel.finance.trade.views.TradeStatusView;
import com.veltarel.circle.widget.PublishMenuPopup;
import com.veltarel.circle.base.fragment.TradeCircleArticleFragment;
import com.veltarel.circle.base.fragment.TradeCircleFocusFragment;
import com.veltarel.circle.base.fragment.TradeCircleFragment;
import com.veltarel.circle.base.fragment.TradeCircleHotFragment;
import com.veltarel.circle.base.fragment.TradeCircleNewFragment;
import com.veltarel.circle.base.fragment.TradeCircleOarFragment;
import org.veltarel.redpoint.RedPointListener;
import org.veltarel.redpoint.RedPointCenter;

import de.greenrobot.event.EventBus;

/**
 * 交易圈首页的几个分页Fragment存放的Fragment
 */
public class TCCircleFragment extends BaseFragment implements TradeStatusView {

    /**
     * Tab strip whose titles and position are set in initViews; it is linked to pager so tab taps
     * and swipes stay in step.
     */
    @BindView(R.id.segment_button)//TabScrollButton组件
    TabScrollButton segment_button;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.iv_publish)
    ImageView iv_publish;
    @BindView(R.id.rl_publish)
    RelativeLayout rlPublish;

    /**
     * Bound by the generated view binding. The publish menu opens only when checkPublishPermission
     * returns true; otherwise that method has already opened login or shown a dialog.
     */
    @OnClick({R.id.iv_publish})
    public void OnClickLister(View v) {
        switch (v.getId()) {
            case R.id.iv_publish:
                if (checkPublishPermission()) {
                    PublishMenuPopup pm = new PublishMenuPopup(getActivity());
                    pm.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order of this list is the tab index: 0 hot, 1 focus, 2 newest, 3 reward, 4 articles. It
     * must match tabTitles and the index switches in initViews and onPageSelected.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    TradeCircleOarFragment oarFragment;
    TradeCircleFocusFragment focusFragment;
    TradeCircleNewFragment newFragment;
    TradeCircleArticleFragment articleFragment;
    TradeCircleHotFragment hotFragment;

    private String[] tabTitles;

    private Preferences preferences;

    /**
     * One field serves both the phone-binding and nickname dialogs. Each click listener dismisses
     * whichever of them was built last.
     */
    private AlertDialog bindDialog, rulesDialog;

    private Activity activity;
    public long createTime;


    private CircleIndexReceiver circleIndexReceiver;
    /**
     * Guards the unregister in onDestroy, so it runs at most once per registration.
     */
    private boolean receiverRegistered;
    /**
     * Set by TabPagerAdapter.setPrimaryItem. It stays null until the pager picks its first primary
     * page, which is why every user checks it first.
     */
    private Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tc_circle;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Passes the application context rather than the activity. getActivity() must be non-null when
     * this runs.
     */
    public TradeBasePresenter newPresenter() {
        return new TradeBasePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        // Cached once here. The analytics calls, dialogs, emoji thread and permission checks all
        // read this field later.
        activity = getActivity();

        long startTime = System.currentTimeMillis();

        // Index-aligned with the fragments list below, and read by the adapter's getPageTitle.
        tabTitles = new String[]{"热门", "关注", "最新", "悬赏", "好文"};

        // Starts a background thread that uses the activity field set above. createTime is taken
        // after that thread is started.
        preloadEmoji();
        createTime = System.currentTimeMillis();
        StatusBarHelper.setTranslucent(activity);
        preferences = Preferences.getInstance(activity);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores the display width minus AppUtils.dipToPx of 25. For example, if that value is 75
        // on a 1080 px wide screen, screenWidth becomes 1005.
        ScreenConfig.screenWidth = dm.widthPixels - AppUtils.dipToPx(activity.getApplication(), 25);
        //当前选择的Tab
        int selectItem = preferences.getCircleSelectItem();
        Logger.d("dengrui----------selectItem-" + selectItem);

        newFragment = new TradeCircleNewFragment();
        oarFragment = new TradeCircleOarFragment();
        articleFragment = new TradeCircleArticleFragment();
        hotFragment = new TradeCircleHotFragment();
        focusFragment = new TradeCircleFocusFragment();

        // Only the fragment at the restored index gets the "curr" flag. The others get no
        // arguments, and a stored value outside 0–4 marks none.
        Bundle bundle = new Bundle();
        bundle.putBoolean("curr", true);

        switch (selectItem) {
            case 0:
                hotFragment.setArguments(bundle);
                break;
            case 1:
                focusFragment.setArguments(bundle);
                break;
            case 2:
                newFragment.setArguments(bundle);
                break;
            case 3:
                oarFragment.setArguments(bundle);
                break;
            case 4:
                articleFragment.setArguments(bundle);
                break;
            default:
                break;
        }

        // Added in tab order, so each index matches its title.
        fragments.add(hotFragment);
        fragments.add(focusFragment);
        fragments.add(newFragment);

        fragments.add(oarFragment);
        fragments.add(articleFragment);

        // A limit of 4 with five tabs keeps every page alive once created, so swiping never
        // destroys a page's view.
        pager.setOffscreenPageLimit(tabTitles.length - 1);
        // Pages live in the child fragment manager and so belong to this fragment.
        TabPagerAdapter fragmentAdapter = new TabPagerAdapter(getChildFragmentManager());
        fragmentAdapter.setFragments(fragments);
        pager.setAdapter(fragmentAdapter);

        segment_button.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved here and read back by initViews the next time the fragment is built.
                preferences.setCircleSelectItem(position);
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(activity.getApplicationContext(), "circle_hot_show");
                        break;
                    case 1:
                        MobclickAgent.onEvent(activity.getApplicationContext(), "circle_focus_show");
                        break;
                    case 2:
                        MobclickAgent.onEvent(activity.getApplicationContext(), "circle_news_show");
                        break;
                    case 3:
                        MobclickAgent.onEvent(activity.getApplicationContext(), "circle_reward_show");
                        break;
                    case 4:
                        MobclickAgent.onEvent(activity.getApplicationContext(), "circle_article_show");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On drag start or idle, the shared bar flags are reset and a show event is
                // posted. This fragment's own onEvent(ToolbarVisibilityEvent) then slides the tab
                // strip back as well.
                if (state == 1 || state == 0) {//state为1表示正在滑动，state为0表示停止滑动
                    ToolbarVisibilityEvent event = new ToolbarVisibilityEvent(0);
                    GloableData.isBarShown = true;
                    GloableData.scrollDistance = 0;
                    EventBus.getDefault().post(event);
                }
            }
        });

        // This listener does nothing. A second listener is set after setViewPager below, and that
        // one moves the pager when a tab is tapped.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextRange widget) {

            }
        });
        segment_button.setContentStr(tabTitles);
        // Position is set before refresh so the strip redraws with the restored tab marked.
        segment_button.setPosition(selectItem);
        segment_button.refresh();

        segment_button.setViewPager(pager);
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextRange scrollWidget) {
                pager.setCurrentItem(index, true);
            }
        });
        // Moves the pager to the restored page. trackPageShow only logs when that page is the hot
        // tab.
        pager.setCurrentItem(selectItem);
        trackPageShow(selectItem);

        // The dialog is built only while the rule flag is on and the rules have not been
        // confirmed.
        if (preferences.shouldShowRule() && !preferences.isRuleConfirmed()) {
            rulesDialog = DialogHelper.with(activity)
                    .build("示例交易圈规则", "交易圈是为广大投资者建立的一个投资交流的平台，发布QQ、微信、二维码、手机号码、群号等联系方式者，一经发现，封号处理。发布暴力、血腥、淫秽色情等信息者，一经发现，视情节严重程度对发布该内容的账号予以封号。用户头像、昵称以及简介涉及敏感时政、反动、色情及广告等内容的，限期修改；逾期未改，将视情节严重程度予以封号。",
                            "不再提示", "详细规则", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    // "Don't show again" turns off the show flag so later launches
                                    // skip the dialog.
                                    preferences.setRuleShow(false);
                                    preferences.setRuleConfirmed(false);
                                    rulesDialog.dismiss();
                                }
                            }, new DialogHelper.DialogClickListener() {
                                // "Detailed rules" opens the activity that the router returns for
                                // a fixed id, passing the rule title and page address as extras.
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    //通过路由获取要打开的页面
                                    Intent intent = new Intent(activity, (Class) Router.getInstance().getActivityClass(100663297));
                                    intent.putExtra("title", "示例交易圈规则");
                                    intent.putExtra("url", "https://finance.example/jyq_rule.html");
                                    TCCircleFragment.this.startActivity(intent);
                                    rulesDialog.dismiss();
                                }
                            });
        }

        // Logs how many milliseconds initViews took.
        Logger.i("TCCircleFragment init cos: " + (System.currentTimeMillis() - startTime));
        // Bound here, and unbound in onDestroy.
        registerRedPoint();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering this instance twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        IntentFilter intentFilter = new IntentFilter();
        circleIndexReceiver = new CircleIndexReceiver();
        intentFilter.addAction("org.veltarel.finance.change_circle_index");
        // Registered on the host activity, which is why onDestroy unregisters through
        // getActivity().
        getActivity().registerReceiver(circleIndexReceiver, intentFilter);
        receiverRegistered = true;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Resets the shared bar flags and tints the strip with the current skin's title colour.
        // All of this, including super, runs only once the binding has filled segment_button.
        if (segment_button != null) {


            GloableData.isBarShown = true;
            GloableData.scrollDistance = 0;

            segment_button.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_title_bg_color));
            segment_button.refresh();
            super.onViewCreated(view, savedInstanceState);
        }
    }

    private void preloadEmoji() {
        // A plain thread, so emoji setup runs off the main thread. It relies on activity having
        // been set before preloadEmoji is called.
        new Thread() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(activity.getApplicationContext());
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both analytics events fire on every resume, not only the first.
        MobclickAgent.onEvent(activity, "EnterCircle");
        StatService.onEvent(activity.getApplicationContext(), "enter_jiaoyiquan", "click");
    }

    /**
     * 通知Fragment可见状态变化
     */
    public void notifyChildHidden(boolean hidden) {
        // Forwards the parent's hidden state to the current page when that page implements
        // ChildVisibilityListener. It does nothing before this fragment is added or before a
        // primary page exists.
        Logger.logLifecycle("lifeCycle:", this.getClass().getSimpleName(), "onChildHiddenChanged:\t" + hidden);
        if (!isAdded() || currentFragment == null) {
            return;
        }
        if (!(currentFragment instanceof ChildVisibilityListener)) {
            return;
        }
        if (!hidden) {
            ((ChildVisibilityListener) currentFragment).onChildShow();
        } else {
            ((ChildVisibilityListener) currentFragment).onChildHide();
        }
    }

    /**
     * 是否正在显示：父页面为TCFragment且处于显示状态，并且本页对用户可见
     *
     * @return 是否正在显示
     */
    public boolean isPageResumed() {
        boolean isResumed = false;
        // All of these must hold: the parent is a TCFragment, the parent reports trade as visible,
        // and setUserVisibleHint last passed true.
        if (getParentFragment() != null && getParentFragment() instanceof TCFragment
                && (((TCFragment) getParentFragment())).isTradeVisible() && userVisible) {
            Logger.logStatus("lifeCycle:", this.getClass().getSimpleName(), "is resume");
            isResumed = true;
        } else {
            Logger.logStatus("lifeCycle:", this.getClass().getSimpleName(), "is not resume");
        }
        return isResumed;

    }

    /**
     * Stays false until setUserVisibleHint is first called, so isPageResumed returns false before
     * then.
     */
    private boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//使用参数传递可见
        // Stored before the early returns, so isPageResumed sees the latest value even when no
        // child page can be notified.
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(userVisible);
        if (!isAdded() || currentFragment == null) {
            return;
        }
        if (!(currentFragment instanceof ChildVisibilityListener)) {
            return;
        }
        if (isVisibleToUser) {
            ((ChildVisibilityListener) currentFragment).onChildShow();
        } else {
            ((ChildVisibilityListener) currentFragment).onChildHide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void openLogin() {
        AccountHelper.openLogin(activity, "", -1);
    }

    private void showBindPhoneDialog(String confirmText, String msg) {
        // Confirm dismisses the dialog and opens phone binding. The second button has no listener.
        bindDialog = DialogHelper.with(activity)
                .build(getResources().getString(R.string.tr_bind_phone_title), msg, confirmText, getResources()
                        .getString(R.string.tr_bind_phone_btnno), new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        bindDialog.dismiss();
                        AccountHelper.openBindPhone(activity);
                    }
                }, null);
    }

    private void showNicknameDialog(String title, String msg) {
        // Same pattern as the phone dialog, except confirm opens ModifyInfoActivity.
        bindDialog = DialogHelper.with(activity)
                .build(title, msg, "前往修改", "残忍拒绝", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        bindDialog.dismiss();
                        startActivity(new Intent(activity, ModifyInfoActivity.class));
                    }
                }, null);
    }

    /**
     * Checks run in order: login token, then phone validation, then nickname. For example, with a
     * non-empty token, a validated phone and a nick equal to the user name, the nickname dialog is
     * shown and false is returned.
     */
    private boolean checkPublishPermission() {
        boolean isPermission = false;
        if (UserData.getInstance(activity).getUserBean().accessToken.equals("")) {
            openLogin();
        } else {
            if (!UserData.getInstance(activity).getUserBean().phoneValide) {
                showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_jyq));
            } else {
                // A nickname equal to the account name counts as never changed.
                if (UserData.getInstance(activity).getUserBean().nick.equals(
                        UserData.getInstance(activity).getUserBean().user)) {
                    showNicknameDialog("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
                } else {
                    isPermission = true;
                }
            }
        }
        return isPermission;
    }

    /**
     * Re-tints the tab strip whenever the skin changes, while the view is bound.
     */
    public void onEvent(SkinChangeEvent skinChangedEvent) {
        if (segment_button != null) {
            segment_button.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_title_bg_color));
            segment_button.refresh();
        }
    }

    /**
     * 双击事件，交给当前显示的交易圈页面处理
     *
     * @param doubleClickEvent
     */
    public void onEvent(DoubleClickEvent doubleClickEvent) {
        Logger.d("--双击事件--");

        // Acts only when the current page is a TradeCircleFragment and the parent TCFragment
        // reports index 0. In that case the page scrolls to the top or refreshes.
        if (currentFragment instanceof TradeCircleFragment) {
            TradeCircleFragment tradecircle = (TradeCircleFragment) currentFragment;
            if (((TCFragment) getParentFragment()).getCurrentIndex() == 0) {
                tradecircle.scrollToTopOrRefresh();
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Resets the shared bar flags and posts a show event as this view goes away, so they read
        // "shown" afterwards.
        ToolbarVisibilityEvent event = new ToolbarVisibilityEvent(0);
        GloableData.isBarShown = true;
        GloableData.scrollDistance = 0;
        EventBus.getDefault().post(event);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Unregisters only while registered, then clears the flag so it cannot run a second time.
        if (getActivity() != null && circleIndexReceiver != null && receiverRegistered) {
            getActivity().unregisterReceiver(circleIndexReceiver);
            receiverRegistered = false;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        unregisterRedPoint();
        super.onDestroy();

    }

    /**
     * 根据选择的页面进行打点统计。
     *
     * @param position 当前选择的页面
     */
    public void trackPageShow(int position) {
        // Only position 0 is logged here. Other tabs are logged by onPageSelected.
        if (position == 0) {
            MobclickAgent.onEvent(activity.getApplicationContext(), "circle_hot_show");
        }
    }

    public void onEvent(ToolbarVisibilityEvent toolbarVisibilityEvent) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {//如果页面销毁，直接返回
            return;
        }
        if (toolbarVisibilityEvent == null) {//如果事件为空，直接返回
            return;
        }
        // State 0 moves the strip, the divider and the publish area back to 0. State 1 lifts the
        // strip and divider by tabHeight (44 converted) and pushes the publish area down by 140
        // converted. Other states are ignored, and each animation lasts 200 ms.
        int tabHeight = AppUtils.dipToPx(getActivity(), 44);
        if (segment_button != null) {
            if (toolbarVisibilityEvent.state == 0) {//显示
                segment_button.animate().translationY(0).setDuration(200).start();
                viewLine.animate().translationY(0).setDuration(200).start();
                rlPublish.animate().translationY(0).setDuration(200).start();


            } else if (toolbarVisibilityEvent.state == 1) {//收缩
                segment_button.animate().translationY(-tabHeight).setDuration(200).start();
                viewLine.animate().translationY(-tabHeight).setDuration(200).start();
                rlPublish.animate().translationY(AppUtils.dipToPx(getActivity(), 140)).setDuration(200).start();

            }
        }
    }

    /**
     * Index 2 is the newest tab, the only one that can show a red point.
     */
    private int[] redPointIndexes = {2};

    private void registerRedPoint() {
        // Any count above 0 turns the red point on at index 2, and 0 turns it off. The null check
        // covers callbacks that arrive before the view is bound.
        RedPointCenter.getInstance().bindNode("jyq_newest_timestamp", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                if (segment_button != null) {
                    segment_button.setRedPoints(tabTitles, count > 0, redPointIndexes);
                }

            }
        });
    }

    private void unregisterRedPoint() {
        RedPointCenter.getInstance().unbindNode("jyq_newest_timestamp");
    }

    /**
     * 交易圈各页签的适配器，记录当前显示的页面
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Replaced by setFragments. initViews passes the fragments list itself, so getItem and
         * getCount read that list.
         */
        private ArrayList<Fragment> pageFragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            pageFragments = fragments;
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
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Requires tabTitles to be at least as long as the page list.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this for the page it treats as current, which keeps currentFragment
            // in step with swipes and tab taps.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * 切换至热门页签的广播
     */
    class CircleIndexReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that have no intent or no action.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("org.veltarel.finance.change_circle_index") && pager != null) {
                // Jumps to the hot tab. It is skipped when the view is not bound.
                pager.setCurrentItem(0);
            }
        }
    }
}

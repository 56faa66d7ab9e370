/*
 * Hosts a three-tab trade circle screen (latest, hot, following) in a ViewPager, restoring the tab
 * last shown from preferences in onCreate and saving it again in onDestroy. onCreate builds the
 * three fragments, marks only the restored one with a "curr" argument, hands the indicator a
 * Handler whose messages 0 to 2 call scrollToTopOrRefresh on the matching fragment, and registers
 * a broadcast receiver that jumps to the hot tab. The top-right menu button passes through
 * checkLogin, which may open login, phone-binding or nickname dialogs instead of the popup menu.
 * Share requests arrive in onEvent as CircleShareEvent objects, are filtered by
 * isChannelAvailable, then mapped to a share platform and dispatched through the Router.
 */
package org.veltarel.finance.active.explore.tradecircle;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.users.CricleFriendActivity;
import org.veltarel.finance.active.me.ChangePhoneActivity;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.StatusBarHelper;
import org.veltarel.finance.common.data.UserData;
import org.ellalix.log.Logger;
import org.veltarel.finance.events.CircleShareEvent;
import org.ellalix.router.Router;
import com.veltarel.circle.base.fragment.TradeCircleFocusFragment;
import com.veltarel.circle.base.fragment.TradeCircleHotFragment;
import com.veltarel.circle.base.fragment.TradeCircleNewFragment;
import org.veltarel.finance.trade.modules.TradeCircleImageModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.util.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.share.ShareCallback;

import org.veltarel.finance.view.emoji.EmojiLoader;
import org.veltarel.finance.viewpagerindicator.TabPageIndicator;

/**
 * 交易圈
 */
public class NewTradeCircleActivity extends AbstractActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Indexed by page position in getPageTitle, so its order must match the fragments list (new,
     * hot, focus); a fourth fragment without a fourth title would throw an index error.
     */
    private String[] titles = new String[]{"最新", "热门", "关注"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private Preferences preferences;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private CircleIndexReceiver circleIndexReceiver;
    /**
     * Shared by the bind-phone and modify-nick dialogs; each confirm listener dismisses whichever
     * dialog was stored here last.
     */
    private AlertDialog tipDialog;
    private AlertDialog ruleDialog;

    /**
     * Built lazily by showMenu on the first menu tap, then reused for later taps.
     */
    private PopupWindow menuPopup;
    private ImageView msgIcon;
    /**
     * Static and public, so it holds the width of the most recently created instance: screen
     * pixels minus 25dp, e.g. 1080 minus 75 if 25dp converts to 75 pixels.
     */
    public static int screenWidth = 0;

    //页面创建时间戳
    public long startTime;

    TradeCircleHotFragment hotFragment;//热门
    TradeCircleNewFragment newFragment;//最新
    TradeCircleFocusFragment focusFragment;//关注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before any setup so the final log line reports how long onCreate took.
        long beforeCreate = System.currentTimeMillis();

        // Started before setContentView so emoji loading overlaps layout inflation.
        preloadEmoji();

        // Must run before setContentView so the layout inflates with this style.
        setTheme(R.style.ThemeIndicatorCricle);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_circle_new);

        StatusBarHelper.setTranslucent(this);
        preferences = Preferences.getInstance(this);

        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenWidth = screenWidth - org.ellalix.utils.AppUtils.dip2px(this, 25);

        // Saved by onDestroy; 0, 1 and 2 map to new, hot and focus. Any other value marks no
        // fragment as current, and ViewPager clamps an out-of-range setCurrentItem.
        int selectItem = preferences.getCircleSelectItem();
        Logger.debug("jdoe----------selectItem-" + selectItem);
        focusFragment = new TradeCircleFocusFragment();
        hotFragment = new TradeCircleHotFragment();
        newFragment = new TradeCircleNewFragment();

        // One bundle is attached to exactly one fragment, the one the pager opens on.
        Bundle bundle = new Bundle();
        bundle.putBoolean("curr", true);
        //根据上次停留的tab
        if (selectItem == 0) {
            newFragment.setArguments(bundle);
        } else if (selectItem == 1) {
            hotFragment.setArguments(bundle);
        } else if (selectItem == 2) {
            focusFragment.setArguments(bundle);
        }

        // Insertion order fixes page positions 0, 1, 2, which the titles, selectItem, the Handler
        // cases and the receiver all rely on.
        fragments.add(newFragment);
        fragments.add(hotFragment);
        fragments.add(focusFragment);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // With three pages a limit of two keeps every page alive from any position, so switching
        // tabs does not tear fragments down.
        viewPager.setOffscreenPageLimit(2);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);

        findViewById(R.id.public_tb_iv_left).setOnClickListener(this);//返回
        ImageView sendImg = (ImageView) findViewById(R.id.rly_circle_comment);//菜单按钮
        msgIcon = (ImageView) findViewById(R.id.iv_circle_msg);//消息
        sendImg.setOnClickListener(this);

        TradeCirclePagerAdapter mAdapter = new TradeCirclePagerAdapter(getSupportFragmentManager());
        mAdapter.setFragments(fragments);
        viewPager.setAdapter(mAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new PageChangeListener());
        indicator.setHandler(handler);
        // Called after setAdapter; before an adapter exists the pager would have no pages to
        // select.
        viewPager.setCurrentItem(selectItem);

        // Shown only while showing is enabled and the rule is unconfirmed; "不再提示" flips both flags
        // so it never appears again.
        if (preferences.shouldShowRule() && !preferences.isRuleConfirmed()) {
            ruleDialog = DialogHelper.with(this).showDialog(
                    "口袋交易圈规则",
                    "交易圈是为广大投资者建立的一个投资交流的平台，发布QQ、微信、二维码、手机号码、群号等联系方式者，一经发现，封号处理。发布暴力、血腥、淫秽色情等信息者，一经发现，视情节严重程度对发布该内容的账号予以封号。用户头像、昵称以及简介涉及敏感时政、反动、色情及广告等内容的，限期修改；逾期未改，将视情节严重程度予以封号。",
                    "不再提示",
                    "详细规则",
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            preferences.setRuleConfirmed(true);
                            preferences.setRuleShow(false);
                            ruleDialog.dismiss();
                        }
                    },
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {

                            // The Router returns the target Activity class; the rule page is
                            // opened with title and url extras.
                            Intent intent = new Intent(NewTradeCircleActivity.this, (Class) Router.getInstance().dispatchForResult(100663297));
                            intent.putExtra("title", "口袋交易圈规则");
                            intent.putExtra("url", "https://finance.example/jyq_rule.html");
                            startActivity(intent);
                            ruleDialog.dismiss();
                        }
                    }
            );
        }
        // The only action filtered is the tab-switch action handled by CircleIndexReceiver.
        IntentFilter filter = new IntentFilter();
        circleIndexReceiver = new CircleIndexReceiver();
        filter.addAction("org.veltarel.finance.change_circle_index");
        registerReceiver(circleIndexReceiver, filter);

        MobclickAgent.onEvent(this, "EnterCircle");
        StatService.onEvent(getApplicationContext(), "enter_jiaoyiquan", "click");

        // Elapsed milliseconds since beforeCreate.
        Logger.info("NewTradeCircleActivity onCreate cos: " + (System.currentTimeMillis() - beforeCreate));
    }


    /**
     * 展示右上角的我的主页以及我关注的人的菜单
     */
    private void showMenu() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup is half the screen wide and 145dp tall.
        int itemWidth = dm.widthPixels / 2;
        View v = getLayoutInflater().inflate(R.layout.circle_menu, null);
        menuPopup = new PopupWindow(v, itemWidth, org.ellalix.utils.AppUtils.dip2px(this, 145), true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setFocusable(true);
        // On older Android versions a PopupWindow needs a background for outside touches to
        // dismiss it.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        LinearLayout llyMenu = (LinearLayout) v.findViewById(R.id.llyMenu);
        LinearLayout llyMenuPeople = (LinearLayout) v.findViewById(R.id.llyMenu_people);
        LinearLayout llyMenuPeoples = (LinearLayout) v.findViewById(R.id.llyMenu_peoples);
        // Both menu rows route back to this activity's onClick, which dismisses the popup before
        // navigating.
        llyMenuPeople.setOnClickListener(this);
        llyMenuPeoples.setOnClickListener(this);
    }


    private void preloadEmoji() {
        //在后台线程预加载表情
        new Thread() {
            @Override
            public void run() {
                // Uses the application context for the loader.
                EmojiLoader.getInstance().load(NewTradeCircleActivity.this.getApplicationContext());
            }
        }.start();
    }

    /**
     * check登录的状态
     */
    private boolean checkLogin() {
        // Returns true only when the access token is non-empty, the phone is validated and the
        // nickname differs from the account name; otherwise it opens login or exactly one dialog
        // and returns false.
        boolean isLogined = false;
        if (UserData.getInstance(this).getUserInfo().accessToken.equals("")) {
            //未登录
            gotoLogin();
        } else {//已登录
            //未绑定手机号提示绑定
            if (!UserData.getInstance(this).getUserInfo().phoneValide) {
                showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_jyq));
            } else if (UserData.getInstance(this).getUserInfo().nick.equals(UserData.getInstance(this).getUserInfo().user)) {
                showModifyNickDialog("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
            } else {
                isLogined = true;
            }
        }
        return isLogined;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rly_circle_comment: {//弹出菜单
                // Menu access requires a fully set-up account; failures already showed the
                // matching prompt inside checkLogin.
                if (checkLogin()) {
                    if (menuPopup == null) {
                        showMenu();
                    }
                    if (menuPopup != null) {
                        // Anchored under the message icon rather than under the tapped button.
                        menuPopup.showAsDropDown(msgIcon);
                    }
                }
            }
            break;
            case R.id.llyMenu_people: {//我的主页
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                Intent intent = new Intent(this, PersonalCenterActivity.class);
                intent.putExtra("userId", UserData.getInstance(this).getUserInfo().uid);
                // Passes the user's own uid under the key "userId" with request code 1.
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.llyMenu_peoples: {//我关注的人
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(this, CricleFriendActivity.class);
                // This target receives the uid under the lowercase key "userid".
                intent.putExtra("userid", UserData.getInstance(this).getUserInfo().uid);
                startActivity(intent);
            }
            break;
            case R.id.public_tb_iv_left://交易圈返回事件
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists the visible tab so the next onCreate reopens on it.
        preferences.setCircleSelectItem(viewPager.getCurrentItem());
        unregisterReceiver(circleIndexReceiver);

    }

    // 弹出登录框
    private void gotoLogin() {
        // Opens login with two empty strings and -1 as arguments.
        LoginActivity.start(this, "", "", -1);
    }

    /**
     * 提示绑定手机
     * startTrade 提示字样
     */
    private void showBindPhoneDialog(String startTrade, String message) {
        // Assigned to tipDialog so the confirm listener can dismiss it; the cancel button has no
        // listener.
        tipDialog = DialogHelper.with(this).showDialog(
                getResources().getString(R.string.tr_bind_phone_title),
                message,
                startTrade,
                getResources().getString(R.string.tr_bind_phone_btnno),
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        tipDialog.dismiss();
                        startActivity(new Intent(NewTradeCircleActivity.this, ChangePhoneActivity.class));
                    }
                }, null
        );
    }

    /**
     * 修改昵称
     */
    private void showModifyNickDialog(String title, String message) {
        // Same pattern as the bind-phone dialog: confirm dismisses and opens ModifyInfoActivity,
        // cancel has no listener.
        tipDialog = DialogHelper.with(this).showDialog(
                title,
                message,
                "前往修改",
                "残忍拒绝",
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        tipDialog.dismiss();
                        startActivity(new Intent(NewTradeCircleActivity.this, ModifyInfoActivity.class));
                    }
                }, null
        );
    }

    /**
     * Serves the activity's prebuilt fragments; instantiateItem and destroyItem only delegate to
     * the base class.
     */
    class TradeCirclePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments = new ArrayList<>();


        public TradeCirclePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            // Keeps the activity's list by reference rather than copying it.
            this.fragments = fragments;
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
            // Returns existing instances; FragmentPagerAdapter calls this only when the fragment
            // manager has no fragment yet for the position.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Count comes from the fragment list, while titles come from the separate titles
            // array.
            return fragments.size();
        }

    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipe-back is enabled only on the first tab; every other tab disables it.
            if (0 == position) {
                setSwipeBackEnable(true);
            } else {
                setSwipeBackEnable(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * The what values 0, 1, 2 match page positions; any other value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //最新
                case 0:
                    newFragment.scrollToTopOrRefresh();
                    break;
                case 1:
                    hotFragment.scrollToTopOrRefresh();
                    break;
                case 2:
                    focusFragment.scrollToTopOrRefresh();
                    break;
            }
        }
    };

    public void onEvent(CircleShareEvent event) {
        // Drops the event if the activity is finishing, the event, channel or module is missing,
        // or the channel's app is not installed.
        if (isFinishing() || event == null
                || TextUtils.isEmpty(event.channel) || event.module == null
                || !isChannelAvailable(event.channel)) {
            return;
        }

        shareByChannel(event.channel, event.module);
    }

    private void shareModule(SHARE_MEDIA share_media, final TradeCircleModule module) {
        // module.time must be a numeric string in a form the formatter accepts; a non-numeric
        // value makes Long.valueOf throw NumberFormatException.
        final String shareShar = AppUtils.formatTime(
                Long.valueOf(module.time).longValue(), "yyyy-MM-dd HH:mm");
        String imgUrl = "";
        ArrayList<TradeCircleImageModel> shareImages = module.images;
        // module.images must be non-null; with no images the share carries an empty image URL,
        // otherwise the first image's small version.
        if (shareImages.size() != 0) {
            imgUrl = shareImages.get(0).image_small;
        }
        // Built from the post id, e.g. id 42 gives ".../g42.html".
        final String shareUrl = "https://share.finance.example/g" + module.id + ".html";
        // Passes a title "来自<nick>的帖子", the post content, URL, formatted time, image, platform and
        // id; the callback only shows a toast for success, failure or cancel.
        Router.getInstance().dispatch(33554444, this, true, "来自" + module.nick + "的帖子",
                module.content, shareUrl, shareShar, imgUrl, share_media, module.id, new ShareCallback() {
                    @Override
                    public void onSuccess(SHARE_MEDIA share_media) {
                        org.ellalix.utils.AppUtils.showToast(NewTradeCircleActivity.this, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        org.ellalix.utils.AppUtils.showToast(NewTradeCircleActivity.this, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        org.ellalix.utils.AppUtils.showToast(NewTradeCircleActivity.this, "分享取消");
                    }
                });
    }

    private void shareByChannel(String channel, TradeCircleModule module) {
        // Unrecognised channels fall through and share nothing.
        switch (channel) {
            case "qq":
                shareModule(SHARE_MEDIA.QQ, module);
                break;
            case "zone":
                shareModule(SHARE_MEDIA.QZONE, module);
                break;
            case "wx":
                shareModule(SHARE_MEDIA.WEIXIN, module);
                break;
            case "pyq":
                shareModule(SHARE_MEDIA.WEIXIN_CIRCLE, module);
                break;
            case "wb":
                shareModule(SHARE_MEDIA.SINA, module);
                break;
        }
    }

    /**
     * wx and pyq require WeChat to have a launch intent, qq and zone require QQ, wb is always
     * accepted, and any other channel returns false.
     */
    public boolean isChannelAvailable(String channel) {
        boolean available = false;
        PackageManager packageManager;
        switch (channel) {
            case "wx":
            case "pyq":
                packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                if (intent != null) {
                    available = true;
                }
                break;
            case "qq":
            case "zone":
                packageManager = getPackageManager();
                intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                if (intent != null) {
                    available = true;
                }
                break;
            case "wb":
                available = true;
                break;
        }
        return available;
    }

    /**
     * 交易圈通知
     */
    class CircleIndexReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Both null checks guard the equals call below.
            if (intent.getAction() == null) return;

            if (intent.getAction().equals("org.veltarel.finance.change_circle_index")) {
                //切换到热门 tab
                viewPager.setCurrentItem(1);
            }
        }
    }

}

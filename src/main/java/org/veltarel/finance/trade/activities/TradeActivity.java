/*
 * Gates entry into a three-tab trading screen (buy, sell, mine) and then hosts it. On create and
 * on each new intent, checkTradeIntent runs startTradeActivity. That method checks for an access
 * token, then reads the intent extras to choose between an account switch, entry from quotes, or a
 * regular login. When the current login does not match, it opens TradeLoginActivity and the
 * activity finishes. If an exchange account is stored, initPages builds the tabs from intent
 * extras and Preferences, starts the goods-list request and links the TabScrollButton to the
 * ViewPager. Static fields carry the launch intent and clicked exchange across instances, while
 * EventBus onEvent handlers and a screen receiver drive later tab changes and polling.
 */
package org.veltarel.finance.trade.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.account.LoginNavigator;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.SimuTradeSwitchEvent;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.activities.account.TradeLoginActivity;
import org.veltarel.finance.trade.event.OrderResultInfo;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.event.TradeEmptyItem;
import org.veltarel.finance.trade.event.TradeEmptyModel;
import org.veltarel.finance.trade.event.TradeCheckState;
import org.veltarel.finance.trade.event.TradeExchangeInfo;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.fragments.TradeHomeMineFragment;
import org.veltarel.finance.trade.fragments.TradeMatchMakingFragment;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeGoodsListModuleInfo;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.widget.patternlock.PatternStorage;
import org.veltarel.finance.util.RequestSigner;

/**
 * 交易主入口页面
 */
public class TradeActivity extends AbstractActivity {

    /**
     * Created at most once: in initPages when not switching, or in onEvent(TradeStepInfo) type 2.
     * Both sites check for null so the pager keeps its first adapter.
     */
    private TabPagerAdapter pagerAdapter = null;

    private String quoteName;
    /**
     * Replaced from the "qid" extra in initPages and refreshFromIntent, which can set it to null;
     * initPages then falls back to the qid stored in Preferences.
     */
    private String qid = "195";
    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    /**
     * Index into tabTitles: 0 buy, 1 sell, 2 mine. A "select" extra other than empty, "0", "1" or
     * "2" leaves the previous value in place.
     */
    private int selectedIndex;
    /**
     * Insertion order follows tabTitles, and TabPagerAdapter looks fragments up by title, so page
     * position and map order must stay in step.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    /**
     * Buy and sell pages are the same fragment class; only the arguments set in initPages
     * (isDoEmpty, isBuildRep) tell them apart.
     */
    private TradeMatchMakingFragment buyFragment = new TradeMatchMakingFragment();
    private TradeMatchMakingFragment sellFragment = new TradeMatchMakingFragment();
    private Preferences preferences;
    private boolean isFromQuotes;
    private SettingData settingData;
    private AlertDialog loginDialog;
    /**
     * Makes initPages run at most once per instance, even if checkAccountAndInit were reached
     * again.
     */
    private boolean initialized;
    /**
     * Replaced with a new screen-bright lock on every onResume while the always-light setting is
     * on.
     */
    private PowerManager.WakeLock wakeLock = null;
    public ScreenStateReceiver receiver;
    private AlertDialog contractDialog;

    public static final String KEY_EXCHANGE_CODE = "exchangeCode";
    public static final String KEY_EXCHANGE_NAME = "exchangeName";
    public static final String KEY_TRADE_ACCOUNT = "tradeAccount";
    public static final String KEY_TYPE_NAME = "typeName";
    public static final String KEY_QID = "qid";
    public static final String KEY_QUOTE_NAME = "quoteName";
    public static final String KEY_SELECT = "select";
    public static final String KEY_IS_FROM_QUOTES = "isFromQuotes";
    public static final String KEY_IS_ALREADY_LOGIN = "isAlreadyLogin";
    public static final String KEY_IS_OLD_VISION = "isOldVision";
    /**
     * Holds the launch intent when it carried exchange extras and was not an old-version switch.
     * checkTradeIntent sets it back to null once entry is allowed.
     */
    public static Intent tradeIntent;
    public static boolean isOldVision = false;
    /**
     * Both of these are written only by switchingAccount, before it checks the account.
     */
    public static String clickExchangeCode = "";// 用于记录点击的交易所code 用于登录进来校验
    public static String clickExchangeName = "";// 用于记录点击的交易所name 用于登录进来更新数据
    public boolean isAlreadyReport = false;

    /**
     * 判断能否直接进入交易页
     *
     * @param activity {@link Activity}
     * @param intent   启动交易页的Intent
     * @return 可以直接进入交易页返回true；需要登录或切换时返回false
     */
    public boolean startTradeActivity(Activity activity, Intent intent) {

        // Without an access token the normal login page opens and false is returned, so
        // checkTradeIntent finishes this activity.
        if (TextUtils.isEmpty(UserData.getInstance(activity.getApplicationContext()).getUserBean().accessToken)) {//未登录,跳转到登录页
            LoginNavigator.openLogin(activity, "", 0xffffffff);//跳转到普通登录页面
            return false;
        }

        // A null intent, or one lacking either exchange extra, falls through to true and enters
        // the trade page directly.
        if (intent != null) {
            String exchangeCode = intent.getStringExtra(KEY_EXCHANGE_CODE);
            String exchangeName = intent.getStringExtra(KEY_EXCHANGE_NAME);
            String tradeAccount = intent.getStringExtra(KEY_TRADE_ACCOUNT);
            String typeName = intent.getStringExtra(KEY_TYPE_NAME);
            String qid = intent.getStringExtra(KEY_QID);
            String quoteName = intent.getStringExtra(KEY_QUOTE_NAME);
            String select = intent.getStringExtra(KEY_SELECT);
            String isFromQuotes = intent.getStringExtra(KEY_IS_FROM_QUOTES);
            boolean isOldVision = intent.getBooleanExtra(KEY_IS_OLD_VISION, false);
            if (intent.hasExtra(KEY_EXCHANGE_CODE) && intent.hasExtra(KEY_EXCHANGE_NAME)) {

                // 是否是旧版本切换账号
                if (isOldVision) {
                    TradeActivity.tradeIntent = null;
                } else {
                    TradeActivity.tradeIntent = intent;
                }
                TradeActivity.isOldVision = isOldVision;

                // A caller that already completed login skips every account and exchange check.
                if (intent.getBooleanExtra(KEY_IS_ALREADY_LOGIN, false)) {
                    return true;
                }

                // The checks run in order, so a trade account extra wins. An intent carrying both
                // tradeAccount and qid goes to switchingAccount, not jump2Trade.
                if (intent.hasExtra(KEY_TRADE_ACCOUNT)) { // 切换账号登录
                    return switchingAccount(activity, exchangeName, exchangeCode, tradeAccount);
                } else if (intent.hasExtra(KEY_TYPE_NAME) && intent.hasExtra(KEY_QID) && intent.hasExtra(KEY_QUOTE_NAME)) { // 从行情进入交易页面登录
                    return jump2Trade(activity, exchangeCode, exchangeName, typeName, qid, quoteName, select);
                } else { // 常规登录
                    return Jump2TradeActivity(activity, exchangeCode, exchangeName);
                }

            }
        }
        return true;
    }

    /**
     * 跳转到交易页
     * @param activity      {@link Activity}
     * @param exchangeCode      交易所CODE
     * @param exchangeName      交易所名称
     * @return 当前登录的交易所与点击的交易所相同 返回true ；否则需要登录返回 false ;
     */
    public boolean Jump2TradeActivity(Activity activity, String exchangeCode, String exchangeName) {

        // The pattern branch and the no-login branch apply the same test: the current login
        // exchange must have the requested code. Otherwise the login page opens for that exchange
        // and false is returned.
        if (PatternStorage.hasSavedPattern(activity)) {     //存在本地手势密码
            TradeLoginExchangeModel exchangeModel = TradeData.getInstance(activity).getCurrentLoginExchange();
            if (exchangeModel != null && TextUtils.equals(exchangeModel.exchange_code,exchangeCode)) {
                return true;
            }
            TradeLoginActivity.openActivity(activity, exchangeCode, exchangeName, "", "");      //登录到该交易所
        } else if (!GloableData.needLogin){       //不需要登录密码

            TradeLoginExchangeModel exchangeModel = TradeData.getInstance(activity).getCurrentLoginExchange();
            if (exchangeModel != null && TextUtils.equals(exchangeModel.exchange_code,exchangeCode)) {
                return true;
            }
            TradeLoginActivity.openActivity(activity, exchangeCode, exchangeName, "", "");      //登录到该交易所
        } else {      //不存在本地手势密码且需要登录
            // With no saved pattern and a login required, login always opens, even if this
            // exchange is already the current one.
            TradeLoginActivity.openActivity(activity, exchangeCode,exchangeName, "", "");       //登录到该交易所
        }
        return false;

    }
    /**
     * 从行情进入交易时 判断 点击交易所能否进入交易（ 1,切换账号 2， 切换交易所 3，登录）
     *
     * @param activity     {@link Activity}
     * @param exchangeCode 交易所CODE
     * @param exchangeName 交易所名称
     * @param typeName     模拟商品类型名称
     * @param qid          模拟商品id
     * @param quoteName    模拟商品名称
     * @param select       买入/卖出
     * @return 当前账号 交易所与点击切换账号交易所相同 返回true ；否则需要切换返回 false ;
     */
    public boolean jump2Trade(Activity activity, String exchangeCode, String exchangeName, String typeName, String qid, String quoteName, String select) {


        // 判断和当前点击的 模拟交易账户是否相同
        TradeExchangeModel currentExchangeAccount = TradeData.getInstance(activity).getCurrentExchangeAccount();
        // A missing current account, or one on a different exchange, sends the user to log in to
        // the requested exchange and returns false.
        if (currentExchangeAccount == null) { //未获取交易所账号
            TradeLoginActivity.openActivity(activity, exchangeCode, exchangeName, "", "");      //登陆到该交易所
        } else if (!TextUtils.equals(currentExchangeAccount.exchange_code,exchangeCode)) {     //获取交易所账号,不是模拟交易
            TradeLoginActivity.openActivity(activity, exchangeCode, exchangeName, "", "");      //登陆到该交易所
        } else {                                                                                  //模拟交易账号
            // From here the account is on the requested exchange, and the check compares the
            // current login exchange against the fixed code "csrpme". Any login opened here uses
            // that code and passes typeName as the exchange name.
            if (PatternStorage.hasSavedPattern(activity.getApplicationContext())) { //存在手势密码

                    TradeLoginExchangeModel model = TradeData.getInstance(activity.getApplicationContext()).getCurrentLoginExchange();
                    if (model != null && TextUtils.equals(model.exchange_code,"csrpme")) {
                        return true;
                    }
                    TradeLoginActivity.openActivity(activity, "csrpme", typeName, "", "");            //登陆到该交易所
            } else {    //不存在本地手势密码
                if (GloableData.needLogin){
                    TradeLoginActivity.openActivity(activity, "csrpme", typeName, "", "");            //登陆到该交易所
                } else {
                    TradeLoginExchangeModel model = TradeData.getInstance(activity.getApplicationContext()).getCurrentLoginExchange();
                    if (model != null && TextUtils.equals(model.exchange_code,"csrpme")) {
                        return true;
                    }
                    TradeLoginActivity.openActivity(activity, "csrpme", typeName, "", "");            //登陆到该交易所
                }

            }
            // Posted only when the account matched the exchange and no earlier return true
            // happened, that is, after a login screen was opened.
            EventBus.getDefault().post(new SimuTradeSwitchEvent());
        }


        return false;
    }
    /**
     * 切换账号时 判断点击的账号能否直接进入交易
     *
     * @param activity     {@link Activity}
     * @param exchangeName 交易所名称
     * @param exchangeCode 交易所CODE
     * @param tradeAccount 交易账号
     * @return 当前账号与点击切换账号相同 返回true ；否则需要切换返回 false ;
     */
    public boolean switchingAccount(Activity activity, String exchangeName, String exchangeCode, String tradeAccount) {

        clickExchangeName = exchangeName;
        clickExchangeCode = exchangeCode;

        TradeData tradeData = TradeData.getInstance(activity.getApplicationContext());
        // modelCurrent is the stored account for the clicked trade account; modelLast is whichever
        // account is current now.
        TradeExchangeModel modelCurrent = tradeData.getExchangeAccount(tradeAccount);
        TradeExchangeModel modelLast = tradeData.getCurrentExchangeAccount();

        // 判断和当前点击的交易账户是否相同
        if (modelCurrent != null && modelLast != null && TextUtils.equals(modelLast.tradeAccount,tradeAccount) && modelCurrent.exchange_code.equals(exchangeCode)) {

            // A saved pattern or a session without a login requirement lets the current account in
            // without a password prompt.
            if (PatternStorage.hasSavedPattern(activity.getApplicationContext()) || !GloableData.needLogin) {
                // A login exchange is created only when none exists and the clicked code equals
                // "csrpme"; other codes return true without creating one.
                if (tradeData.getCurrentLoginExchange() == null && "csrpme".equals(exchangeCode)) { //一个账号都没有
                    tradeData.createLoginExchange(exchangeName, exchangeCode);  //获取该交易所账号
                }
                return true;
            }

            // 没有手势密码且需要登录
            TradeLoginActivity.openActivity(activity, exchangeCode, exchangeName, tradeAccount, modelCurrent.password);
            return false;
        }

        TradeLoginActivity.openActivity(activity, exchangeCode, exchangeName, tradeAccount, "");

        return false;
    }

    /**
     * On success the static launch state is reset to old-version mode with no pending intent. On
     * failure the activity finishes, since a login page has already been opened.
     */
    private void checkTradeIntent() {
        if (getIntent() != null) {
            if (startTradeActivity(this, getIntent())) {
                isOldVision = true;
                tradeIntent = null;
                return;
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences must exist before checkAccountAndInit, because initPages reads and writes
        // it.
        preferences = Preferences.getInstance(getApplicationContext());

        checkTradeIntent();

        // Layout and ButterKnife binding come before checkAccountAndInit, because initPages uses
        // segment_button, pager and tvTitle.
        setContentView(R.layout.tr_fragment_trade);

        unbinder = ButterKnife.bind(this);

        // Paired with unregisterReceiver in onDestroy.
        registerScreenReceiver();

        settingData = SettingData.getInstance(getApplicationContext());

        checkAccountAndInit();//判断本地是否有交易账户
    }

    private void checkAccountAndInit() {

        TradeData tradeData = TradeData.getInstance(getApplicationContext());
        TradeExchangeModel modelCurrent = tradeData.getCurrentExchangeAccount();

        if (modelCurrent != null) {//当前有交易账号
            // Only a saved pattern combined with GloableData.needUnlock takes the switching path.
            // That path defers adapter setup until a TradeStepInfo type 2 event.
            if (PatternStorage.hasSavedPattern(getApplicationContext())) {  //存在本地手势密码
                if (!GloableData.needUnlock) {
                    initPages(false);
                } else {
                    initPages(true);
                }
            } else {    //不存在本地手势密码
                initPages(false);
            }

        } else {
            // Without a stored exchange account there is nothing to trade, so the activity closes.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Entry is checked again before tabs change, so a new intent needing login finishes the
        // activity.
        checkTradeIntent();

        refreshFromIntent();
    }

    private void refreshFromIntent() {

        // The null check on segment_button skips the refresh when views are not bound.
        if (getIntent() != null && segment_button != null) {
            qid = getIntent().getStringExtra("qid");
            quoteName = getIntent().getStringExtra("quoteName");
            String select = getIntent().getStringExtra("select");
            // Same mapping as in initPages. Here qid and name are stored whatever the from-quotes
            // flag is.
            if (TextUtils.isEmpty(select) || TextUtils.equals("0", select)) {//select不存在时默认选中买入
                selectedIndex = 0;
            } else if (TextUtils.equals("1", select)) {
                selectedIndex = 1;
            } else if (TextUtils.equals("2", select)) {
                selectedIndex = 2;
            }
            segment_button.setPosition(selectedIndex);
            pager.setCurrentItem(selectedIndex);
            segment_button.refresh();

            //直接用传过来的qid和quoteName
            if (!TextUtils.isEmpty(qid)) {
                preferences.setGoodsListQid(qid);
            }
            if (!TextUtils.isEmpty(quoteName)) {
                preferences.setGoodsListName(quoteName);
            }
        }
    }

    private void initPages(boolean isSwitching) {

        if (initialized) return;
        initialized = true;
        // In switching mode startTime is left unset, so the load-time log below is skipped unless
        // a TradeStepInfo event set it earlier.
        if (!isSwitching) {
            startTime = System.currentTimeMillis();
        }

        // The request is asynchronous; both fragments receive the goods list only when onResponse
        // runs.
        loadGoodsList();

        if (getIntent() != null) {

            qid = getIntent().getStringExtra("qid");
            quoteName = getIntent().getStringExtra("quoteName");

            // Only the exact string "1" marks entry from quotes; a missing or other value leaves
            // it false.
            String isFromQuotesStr = getIntent().getStringExtra("isFromQuotes");
            isFromQuotes = false;
            if (isFromQuotesStr != null) {
                isFromQuotes = TextUtils.equals(isFromQuotesStr, "1");
            }

            preferences.setFromQuotes(isFromQuotes);//标识是从行情进入的交易

            String select = getIntent().getStringExtra("select");
            if (TextUtils.isEmpty(select) || TextUtils.equals("0", select)) {//select不存在时默认选中买入
                selectedIndex = 0;
            } else if (TextUtils.equals("1", select)) {
                selectedIndex = 1;
            } else if (TextUtils.equals("2", select)) {
                selectedIndex = 2;
            }

            // When entry is from quotes, the passed qid and name stay in fields and fragment
            // arguments and do not overwrite the stored goods selection.
            if (!preferences.isFromQuotes()) {//直接用传过来的qid和quoteName
                if (!TextUtils.isEmpty(qid)) {
                    preferences.setGoodsListQid(qid);
                }
                if (!TextUtils.isEmpty(quoteName)) {
                    preferences.setGoodsListName(quoteName);
                }
            }
        } else {
            quoteName = preferences.getGoodsListName();
            qid = preferences.getGoodsListQid();
        }

        // A missing or empty qid extra falls back to the stored qid, so the fragment arguments
        // below always carry some qid.
        if (TextUtils.isEmpty(qid)) {//未传qid时读取本地保存的qid
            qid = preferences.getGoodsListQid();
        } else {
            if (!preferences.isFromQuotes()) {//直接用传过来的qid和quoteName
                if (!TextUtils.isEmpty(qid)) {
                    preferences.setGoodsListQid(qid);
                }
                if (!TextUtils.isEmpty(quoteName)) {
                    preferences.setGoodsListName(quoteName);
                }
            }
        }

        if (tabTitles == null) {
            tabTitles = new String[]{"买入", "卖出", "我的"};
        }

        segment_button.setContentStr(tabTitles);
        segment_button.setPosition(selectedIndex);

        // With three pages, a limit of 2 keeps every page attached whichever one is selected.
        pager.setOffscreenPageLimit(2);

        segment_button.refresh();
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange range) {

                pager.setCurrentItem(position, true);

                // For buy and sell, the fragment gets the quote's qid when entry was from quotes,
                // otherwise the stored selection. Choosing mine stops polling in both trade
                // fragments.
                if (position == 0) {
                    if (preferences.isFromQuotes()) {
                        buyFragment.setQid(qid);
                    } else {
                        buyFragment.setQid(preferences.getGoodsListQid());
                    }
                } else if (position == 1) {
                    if (preferences.isFromQuotes()) {
                        sellFragment.setQid(qid);
                    } else {
                        sellFragment.setQid(preferences.getGoodsListQid());
                    }
                } else if (position == 2) {//选中"我的"时停止买入/卖出页的轮询
                    sellFragment.releaseResources();
                    buyFragment.releaseResources();
                }
                selectedIndex = position;

                onTabSelected(selectedIndex);
            }
        });

        // Buy gets isDoEmpty false and isBuildRep true. Sell starts from a clone and flips both,
        // so the other keys stay identical.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMatchMaking", true);
        bundle.putBoolean("isDoEmpty", false);
        bundle.putBoolean("isBuildRep", true);
        bundle.putString("qid", qid);
        bundle.putString("name", quoteName);
        Bundle bundle2 = (Bundle) bundle.clone();
        bundle2.putBoolean("isDoEmpty", true);
        bundle2.putBoolean("isBuildRep", false);

        buyFragment.setArguments(bundle);
        sellFragment.setArguments(bundle2);
        fragments.put(tabTitles[0], buyFragment);
        fragments.put(tabTitles[1], sellFragment);
        fragments.put(tabTitles[2], new TradeHomeMineFragment());

        // In switching mode the adapter is not attached here; onEvent(TradeStepInfo) attaches it
        // after login.
        if (!isSwitching) {
            if (pagerAdapter == null) {
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                pager.setAdapter(pagerAdapter);
                segment_button.setViewPager(pager);
                postFragmentRefresh();
            }
            pager.setCurrentItem(selectedIndex);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Both trade fragments are flagged selected only while the user drags. Idle clears
                // the flag, and settling leaves it as it was.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        buyFragment.isSelected = false;
                        sellFragment.isSelected = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        buyFragment.isSelected = true;
                        sellFragment.isSelected = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:

                        break;
                }
            }
        });

        TradeLoginExchangeModel model = TradeData.getInstance(getApplicationContext()).getCurrentLoginExchange();

        if (model != null) {
            tvTitle.setText(model.name);
        } else {
            tvTitle.setText(R.string.tr_no_exchange);
        }

        // For example, startTime 1000 and now 1350 gives nativeLoadTime 350 ms.
        if (startTime > 0) {
            nativeLoadTime = System.currentTimeMillis() - startTime;
            Logger.logWarning("TradeActi cos: " + nativeLoadTime);
        }

    }

    private void postFragmentRefresh() {
        // When the activity opens on the mine tab, its data load goes through the same
        // onTabSelected path a tap uses, posted 50 ms later.
        if (selectedIndex == 2) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTabSelected(selectedIndex);
                }
            }, 50);
        }

        // After 700 ms the sell and mine fragments are marked visible; the buy fragment is not
        // touched here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sellFragment != null) {
                    sellFragment.setUserVisibleHint(true);
                }
                ((TradeHomeMineFragment) fragments.get(tabTitles[2])).setUserVisibleHint(true);
            }
        }, 700);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String[] tabTitles;
    /**
     * Milliseconds. loginCosTime holds the timestamp carried by the login step event.
     */
    public long startTime;
    public long loginCosTime;
    public long netStartTime;
    public long nativeLoadTime;

    /**
     * Screen on and off broadcasts reach only receivers registered at runtime, so this cannot be
     * declared in the manifest.
     */
    private void registerScreenReceiver() {
        receiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }

    class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off stops polling and disables auto refresh. Screen on only sets the flag
            // back and does not restart polling itself.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {//屏幕熄灭
                buyFragment.releaseResources();
                sellFragment.releaseResources();
                buyFragment.autoRefresh = false;
                sellFragment.autoRefresh = false;
                Logger.logWarning("TradeActivity ---> TimeStop", "屏幕熄灭，关闭轮询");
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)) {//屏幕开启
                buyFragment.autoRefresh = true;
                sellFragment.autoRefresh = true;
                Logger.logWarning("TradeActivity ---> TimeStop", "屏幕开启");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, tapping outside a focused EditText hides the keyboard, clears focus and
        // posts TradeEmptyItem. The press is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    view.clearFocus();
                    EventBus.getDefault().post(new TradeEmptyItem());
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The field's window position is compared with the event's coordinates. A field at (100,
        // 400) sized 300x80 keeps the keyboard for taps with 100<x<400 and 400<y<480. A tap
        // exactly on x=100 counts as outside because the checks are strict. A null or non-EditText
        // view returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 加载商品列表
     */
    private void loadGoodsList() {
        // A GET with parameters built by RequestSigner; the body is parsed into
        // TradeGoodsListModuleInfo before the callbacks run.
        VolleyRequestManager.getInstance().sendRequest(Request.Method.GET,
                "https://c.quotes.example/api/nj_types.static.json", RequestSigner.buildParams(getApplicationContext(), (RequestParams) null), null, TradeGoodsListModuleInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {
                        TradeGoodsListModuleInfo goodsListModuleInfo = (TradeGoodsListModuleInfo) response;
                        if (goodsListModuleInfo == null) {
                            return;
                        }

                    }

                    @Override
                    public void onResponse(Object response) {

                        TradeGoodsListModuleInfo goodsListModuleInfo = (TradeGoodsListModuleInfo) response;
                        if (goodsListModuleInfo == null) {
                            return;
                        }

                        // Status 1005 triggers the pattern-lock or login flow. Status 1000 with
                        // data feeds both fragments and caches the list as JSON. Every other
                        // status is ignored.
                        if (goodsListModuleInfo.status != 1000 && goodsListModuleInfo.status == 1005) {
                            Preferences.getInstance(getApplicationContext()).openPatternLockOrLogin();
                        } else if (goodsListModuleInfo.status == 1000 && goodsListModuleInfo.data != null) {
                            buyFragment.setGoodsList(goodsListModuleInfo.data);
                            sellFragment.setGoodsList(goodsListModuleInfo.data);
                            preferences.setGoodsListData(GsonHolder.getGson().toJson(goodsListModuleInfo.data));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a toast is shown; the fragments keep whatever goods list they
                        // already had.
                        AppUtils.showShortToast(TradeActivity.this.getApplicationContext(), "网络错误");

                    }

                });
    }

    private void onTabSelected(int index) {
        // Only the mine tab loads data on selection; buy and sell get their qid in the tab
        // listener instead.
        if (index == 2) {//选中"我的"时请求模块数据
            ((TradeHomeMineFragment) (fragments.get(tabTitles[2]))).loadData(true);
        }
    }


    @Override
    protected void onResume() {
        // The pattern lock check runs before super.onResume, on every resume.
        preferences.showPatternLockIfNeeded(this, true);
        super.onResume();

        if (settingData.isLightAlways()) {
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Setting the lock to not count references means one release frees it however
                // often acquire ran. Any exception while creating or acquiring it is swallowed,
                // leaving the screen under normal timeout.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TradeActivity");
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            } catch (Exception e) {

            }
        }

    }

    @BindView(R.id.pager)
    ViewPager pager;

    Unbinder unbinder;


    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_right})
    public void click(View view) {
        switch (view.getId()) {
            // Each tap target is matched by view id; the back icon only finishes.
            case R.id.public_tb_tv_icon1_left://返回键对应的标签是icon1

                finish();

                break;
            case R.id.public_tb_tv_right: //交易中心的在线联系客服对应的标签是右侧文字

                // The target activity class comes from the Router by numeric id. The url, title
                // and mark extras tell that page what to load.
                Intent intent = new Intent(TradeActivity.this, (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.quotes.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "njs_home");
                startActivity(intent);
                break;
        }

    }


    @Override
    protected void onDestroy() {
        // Views are unbound before the superclass tears down; the screen receiver is released
        // after.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    /**
     * 记录跳转到交易页面的时间，便于监控跳转交易页面的流畅度
     *
     * @param tradeStepInfo
     */
    public void onEvent(TradeStepInfo tradeStepInfo) {
        if (tradeStepInfo != null) {

            // Types 1 and 1000 finish the activity. The checks are independent, so only type 2
            // continues to setup.
            if (tradeStepInfo.type == 1 || tradeStepInfo.type == 1000) {
                finish();
            }

            if (tradeStepInfo.type == 2) {//登录成功，跳转到交易主页面
                loginCosTime = tradeStepInfo.timestamp;
                startTime = System.currentTimeMillis();

                // Completes the setup deferred by initPages(true): attach the adapter, restore the
                // tab and post the fragment refresh. An existing adapter is left as is.
                if (pagerAdapter == null) {
                    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                    pager.setAdapter(pagerAdapter);
                    segment_button.setViewPager(pager);
                    pager.setCurrentItem(selectedIndex);
                    postFragmentRefresh();
                }
            }

        }

    }

    /**
     * 切换到事件指定的标签页
     *
     * @param orderResultInfo
     */
    public void onEvent(OrderResultInfo orderResultInfo) {
        // The code is used directly as a tab index, and values outside 0..2 are ignored. For code
        // 1, the sell tab opens and both trade fragments reload with message as qid, while data is
        // stored as the goods name.
        if (orderResultInfo.code >= 0 && orderResultInfo.code <= 2) {
            selectedIndex = orderResultInfo.code;
            segment_button.setPosition(selectedIndex);
            pager.setCurrentItem(selectedIndex);
            segment_button.refresh();
            if (selectedIndex < 2) {
                buyFragment.loadData(orderResultInfo.message);//qid
                sellFragment.loadData(orderResultInfo.message);
                preferences.setGoodsListName(orderResultInfo.data);
                preferences.setGoodsListQid(orderResultInfo.message);
            }
        }

    }

    public void onEvent(TradeExchangeInfo loginInfo) {
        Logger.logDebug("LoginEvent", "---------------- --------TradeLoginEvent--------------------------------");

        if (loginInfo != null) {

            // Any visible login dialog is closed whatever the event type.
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }

            // Type 10 opens pattern setup when none is saved. Type 11 shows the exchangeUrl text
            // as a toast.
            if (loginInfo.type == 10) {
                Logger.logDebug("TradeDev", "onevent-------login success");
                if (!PatternStorage.hasSavedPattern(getApplicationContext())) { //设置手势密码
                    PatternLockActivity.openActivity(this, "setPattern", "", false, false);
                }

            } else if (loginInfo.type == 11) {
                AppUtils.showShortToast(getApplicationContext(), loginInfo.exchangeUrl);
            }
        }
    }


    public void onEvent(TradeCheckState tradeCheckState) {
        if (tradeCheckState != null) {
            // Only buy or sell can be reached through this event; the mine tab never is.
            selectedIndex = tradeCheckState.enabled ? 1 : 0;//true选中卖出，false选中买入
            segment_button.setPosition(selectedIndex);
            pager.setCurrentItem(selectedIndex);
            segment_button.refresh();
        }
    }

    public void onEvent(TradeEmptyModel emptyModel) {

        // The dialog is created on the first event and reused afterwards; later events only show
        // it again if it is hidden.
        if (contractDialog == null) {
            contractDialog = DialogHelper.create2(TradeActivity.this)
                    .showTwoButtonDialog("提示", "您尚未签约，出入金无法使用！为确保您的正常交易，请签约",
                            "去签约", "下次吧", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    // The confirm button closes the dialog and opens the contract
                                    // page. The cancel button has no listener.
                                    contractDialog.dismiss();
                                    Intent intent = new Intent(TradeActivity.this, TradeContractActivity.class);
                                    startActivity(intent);
                                }
                            }, null);
        } else {
            if (!contractDialog.isShowing()) {
                contractDialog.show();
            }
        }

    }

    @Override
    protected void onSwipeBackStateChange(int nowState) {
        // Applies the same drag rule as the pager listener, using ViewPager's scroll-state
        // constants for the swipe-back gesture.
        switch (nowState) {
            case ViewPager.SCROLL_STATE_IDLE:
                buyFragment.isSelected = false;
                sellFragment.isSelected = false;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                buyFragment.isSelected = true;
                sellFragment.isSelected = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:

                break;
        }
    }


    /**
     * Pages come from the fragments map, looked up through the title at each position, and the
     * count is the map size.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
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
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Parcelable saveState() {
            // Returning null means this adapter saves no fragment state into the instance state.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter's data set
            // changes.
            return POSITION_NONE;
        }
    }

}

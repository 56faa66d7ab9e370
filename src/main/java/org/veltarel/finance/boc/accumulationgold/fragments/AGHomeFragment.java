/*
 * Runs a gold-savings home screen: a price chart that switches between a time line and candle
 * periods, a live buy price and change rate, an account summary, a list of regular products, and
 * buttons whose effect depends on the account state. Loads go through GoldHomePresenter, and its
 * results come back through the view callbacks below. Chart and quote results are posted as
 * messages to FragmentHandler, which draws them through TimeLineChartHelper. Prices, issue numbers
 * and inventory gathered from those callbacks are kept in fields and handed to the purchase
 * screens. initViews must run first, because it registers for events and builds the handler and
 * quote listener that later callbacks post to.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.veltarel.account.LoginNavigator;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshScrollView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.boc.accumulationgold.adapter.RegularProductAdapter;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentTransactionActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGLoginActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGMyAccountActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountResultActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGRegularTransactionActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGTransactionRecordActivity;
import org.veltarel.finance.boc.accumulationgold.activities.BocSettingSafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.presenter.GoldHomePresenter;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;
import org.veltarel.finance.boc.accumulationgold.views.BocTradeView;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.network.TimeLineChartHelper;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.trade.modules.BocAccountInfoBean;
import org.veltarel.finance.trade.modules.BocCurrentProductBean;
import org.veltarel.finance.trade.modules.BocOpenAccountCacheData;
import org.veltarel.finance.trade.modules.BocProductInfoBean;
import org.veltarel.finance.trade.modules.BocRegularProductBean;
import org.veltarel.finance.trade.modules.BocUserInfoBean;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.IFLinearLayout;
import org.veltarel.finance.view.WebViewActivity;

/**
 * Implements the BocTradeView callbacks that the presenter calls, and several of them are left
 * empty. The stored account state string decides what every account button does; see
 * handleAccountAction.
 */
public class AGHomeFragment extends BaseFragment implements BocTradeView {
    private static String logTag = "AGHomeFragment:";
    @BindView(R.id.public_tb_tv_title)
    TextView tv_title;
    @BindView(R.id.tv_arrow)
    TextView tv_arrow;
    @BindView(R.id.tv_buy_value)
    TextView tvBuyValue;
    @BindView(R.id.tv_rang_value)
    TextView tvRangValue;
    @BindView(R.id.tv_buy_title)
    TextView tv_buyTitle;
    @BindView(R.id.segment_button)
    GKDTabLayout segmentButton;
    @BindView(R.id.chart)
    CandleStickChart chart;
    @BindView(R.id.tv_chart_error)
    TextView chartError;
    @BindView(R.id.chart_loading)
    IFLinearLayout chartLoading;
    @BindView(R.id.point_view)
    PointView pointView;
    @BindView(R.id.star_view)
    StarViews starView;

    @BindView(R.id.tv_inventory)
    TextView tv_inventory;
    @BindView(R.id.tv_heap_bonus)
    TextView tv_heapBonus;
    @BindView(R.id.tv_consult_market_value)
    TextView tv_consultMarketValue;
    @BindView(R.id.cl_current_info)
    ConstraintLayout cl_currentInfo;
    @BindView(R.id.cl_recent_info)
    ConstraintLayout cl_recentInfo;

    @BindView(R.id.tv_recent_rang)
    TextView tv_recentRang;
    @BindView(R.id.tv_recent_arrow)
    TextView tv_recentArrow;

    @BindView(R.id.bt_open_account)
    Button bt_openAccount;
    @BindView(R.id.ll_transaction_record)
    LinearLayout ll_transactionRecord;
    @BindView(R.id.ll_account_manage)
    LinearLayout ll_accountManage;

    @BindView(R.id.bt_current_buy)
    Button bt_currentBuy;

    @BindView(R.id.sv_scrollview)
    PullToRefreshScrollView sv_scrollview;

    //定期购买列表
    @BindView(R.id.lv_regular_product)
    RecyclerView lv_regularProduct;

    @BindView(R.id.error_layout)
    BOCErrorResultLayout errorLayout;
    /**
     * Looked up by id in initViewsAndListeners instead of being bound, and used only as a tap
     * target that retries all loads.
     */
    private LinearLayout errorContainer;

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    @BindView(R.id.ll_open_account_card)
    ConstraintLayout ll_openAccountCard;
    @BindView(R.id.cl_account_info_card)
    ConstraintLayout cl_accountInfoCard;
    @BindView(R.id.cl_top_info_card)
    ConstraintLayout cl_topInfoCard;
    /**
     * Created on first use by showLoadingDialog and reused after that; onLoginRequired dismisses
     * it.
     */
    private AlertDialog loadingDialog;
    /**
     * Created once by onTradeFinished and shown again on later calls.
     */
    private AlertDialog reopenDialog;

    private RegularProductAdapter regularAdapter;
    private Context context;
    private TimeLineChartHelper chartHelper;
    private Typeface iconTypeface;
    /**
     * Holds the last status passed to showOrderResult. It starts empty, so until a status arrives,
     * handleAccountAction for a logged-in user matches none of its cases and shows the error toast
     * with an empty state.
     */
    private String accountState = "";
    /**
     * URL received together with the status; state "2" opens it as the risk assessment page.
     */
    private String accountUrl = "";

    /**
     * Shared with regularAdapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced. updateTabView also reads it by position.
     */
    private List<BocRegularProductBean> regularProducts = new ArrayList<>();

    private QuotesRequestBuilder<QuotesBean> quotesService;
    /**
     * Set in initChart. The quote listener and the chart and quote callbacks post to it, and those
     * callbacks skip their work while it is null.
     */
    private FragmentHandler handler;

    /**
     * The one symbol used for every chart, quote detail and live quote request; incoming quotes
     * with any other id are ignored.
     */
    private String productId = "302";
    /**
     * Filled from the first current product in showProductInfo. A regular purchase is refused
     * while this, the issue name or buyPrice is empty.
     */
    private String currentIssueNo = "";
    private String currentIssueName = "";
    /**
     * buyPrice, sellPrice and changeRate are filled by updateQuotes from the latest quote and
     * passed as they are to the purchase screens.
     */
    private String buyPrice = "";
    private String sellPrice = "";
    private String changeRate = "";
    /**
     * When set, the next pull-to-refresh reloads only account status and info. It is set by the
     * EmptyModelC event, markLoginPending, the pending-review action and the reopen dialog, and
     * cleared by the refresh listener.
     */
    private boolean pendingRefresh = false;
    /**
     * Current inventory from showAccountInfo, passed to the regular purchase screen.
     */
    private String inventory = "";
    /**
     * Selected chart tab: 0 is the time line, and 1 to 4 are candle periods whose index is passed
     * to loadCandles.
     */
    private int tabIndex = 0;
    /**
     * Set by markLoginPending so that the next showUserInfo call goes on to the safe-code or
     * account-login step. It is cleared there and by a successful checkLogin.
     */
    private boolean waitingLogin = false;


    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy; EventBus delivers EmptyModelC events to
        // onEvent by that method's name.
        EventBus.getDefault().register(this);
        context = getActivity().getApplicationContext();

        // Order matters. Listeners are wired first. initChart then builds the handler and quote
        // listener and starts the first chart and quote loads. The tab callback follows, and the
        // account loads start only after the loading overlay is shown.
        initViewsAndListeners();
        initChart();
        initSegmentTab();
        setRefreshing(true);
        refreshAccountData();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    private void initViewsAndListeners() {
        // Wires the regular product list, pull-to-refresh, the retry tap and the touch-blocking
        // overlays, and adjusts the title and the icon font.
        errorContainer = (LinearLayout) rootView.findViewById(R.id.ll_error);

        RegularProductAdapter.OnProductClickListener productListener = new RegularProductAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes regularProducts, the same list the adapter shows.
                BocRegularProductBean productBean = regularProducts.get(position);
                //判断登录成功才继续
                if (handleAccountAction("DINGQI")) {
                    // handleAccountAction returns true only for a signed account with a safe code
                    // set and an active session. Even then, missing current product or price data
                    // stops the purchase with a toast.
                    if (TextUtils.isEmpty(currentIssueName) || TextUtils.isEmpty(currentIssueNo) || TextUtils.isEmpty(buyPrice)) {
                        AppUtils.showShortToast(context, "参数错误");
                        return;
                    }
                    AGRegularTransactionActivity.openActivity(getActivity(),
                            currentIssueNo, currentIssueName, buyPrice, productBean.getIssueNo(),
                            productBean.getLimitTime(), productBean.getLimitUnit(),
                            productBean.getIssueRate(), inventory, sellPrice);
                }
            }
        };

        // The adapter receives the shared regularProducts list itself, so later in-place changes
        // plus notifyDataSetChanged are enough to update it.
        regularAdapter = new RegularProductAdapter(getContext(), regularProducts, productListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lv_regularProduct.setLayoutManager(layoutManager);
        // Nested scrolling is off, so the list moves with the outer pull-to-refresh scroll view
        // instead of scrolling on its own.
        lv_regularProduct.setNestedScrollingEnabled(false);
        lv_regularProduct.setFocusable(false);
        lv_regularProduct.setHasFixedSize(true);
        lv_regularProduct.setAdapter(regularAdapter);

        sv_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A normal pull reloads account data, drops the cached candles, redraws the
                // current tab's chart and refreshes the quote detail.
                if (!pendingRefresh) {
                    refreshAccountData();
                    ((GoldHomePresenter) presenter).clearCandles();
                    refreshChart();
                    ((GoldHomePresenter) presenter).loadQuotesDetail(productId);
                } else {
                    // After an account flow has set pendingRefresh, the pull reloads only account
                    // status and info and clears the flag, so the following pull is a full one
                    // again.
                    pendingRefresh = false;
                    if (!TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUser().accessToken)) {
                        ((GoldHomePresenter) presenter).loadAccountStatus(false, false, true, false);
                        ((GoldHomePresenter) presenter).loadAccountInfo();
                    } else {
                        // With no token nothing is loaded, so the pull spinner and loading overlay
                        // are stopped here at once.
                        setRefreshing(false);
                    }
                }
            }
        });

        // Retry: setRefreshing(true) also hides the error overlay, then account, chart and quote
        // loads are repeated.
        errorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRefreshing(true);
                refreshAccountData();
                refreshChart();
                ((GoldHomePresenter) presenter).loadQuotesDetail(productId);
            }
        });

        // Returning true consumes every touch, so taps on the error overlay and the loading
        // overlay never reach the views beneath them.
        errorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        llyt_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // When opened with isFromTrade set to "1", the screen gets a different title and hides the
        // current-purchase button, leaving only regular purchases.
        if (getActivity().getIntent() != null && TextUtils.equals(getActivity().getIntent().getStringExtra("isFromTrade"), "1")) {
            tv_title.setText("定期购买");
            bt_currentBuy.setVisibility(View.GONE);
        }

        // Icon font for the up and down arrows; updateQuotes and updateTabView set the arrow
        // glyphs from string resources.
        iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "welnolin_jiaoyi.ttf");
        tv_arrow.setTypeface(iconTypeface);
        tv_recentArrow.setTypeface(iconTypeface);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_home;
    }

    /**
     * Loads differ by whether a user token exists. With a token, status and account info are
     * requested. Without one, a not-logged-in event goes to both analytics services, the button is
     * put into its login state, and only the status is requested. Product info is requested in
     * both cases.
     */
    private void refreshAccountData() {
        if (!TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUser().accessToken)) {
            ((GoldHomePresenter) presenter).loadAccountStatus(false, false, false, false);
            ((GoldHomePresenter) presenter).loadAccountInfo();
        } else {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_OLDHOMEPAGE_UNOPENACCOUNT");
            StatService.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_OLDHOMEPAGE_UNOPENACCOUNT", "show");

            // Sets the login state directly instead of waiting for the presenter, so the button
            // reads as a login button from the start.
            showOrderResult("-1", "");
            ((GoldHomePresenter) presenter).loadAccountStatus(true, true, false, true);
        }
        ((GoldHomePresenter) presenter).loadProductInfo();
    }

    /**
     * The handler is created before any load starts, and the chart, star view and point view are
     * linked to each other before the helper draws. The first time chart and quote detail loads
     * start here.
     */
    private void initChart() {
        handler = new FragmentHandler(this);
        chart.starViews = starView;  //需要关联的starView
        chartHelper = new TimeLineChartHelper(chart, pointView);
        starView.setmChart(chart);

        initQuotesService();
        chart.invalidate();
        ((GoldHomePresenter) presenter).loadTimeChart(productId);
        ((GoldHomePresenter) presenter).loadQuotesDetail(productId);
    }

    private void initSegmentTab() {
        segmentButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Old values are cleared before the mode switch so time points and candles never
                // mix. chartHelper.setDayMode picks time drawing for tab 0 and candles otherwise.
                chart.clear();
                // tabIndex is stored before setDayMode and updateTabView, which both read it, and
                // refreshChart then loads the data for the new tab.
                tabIndex = position;
                chartHelper.setDayMode(tabIndex);
                updateTabView();

                Logger.logWarning("segmentButto", tabIndex);
                chart.reset();
                refreshChart();
            }
        });
    }

    /**
     * Live quotes are requested with an interval of 5000 and delivered to QuotesCallback, which
     * holds this fragment weakly. The service is handed to Router calls in onResume and onPause.
     */
    private void initQuotesService() {
        quotesService = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesService.setInterval(5000);
        QuotesCallback quotesCallback = new QuotesCallback(this);
        quotesService.listenWithType(quotesCallback, QuoteSubscriber.QuoteData.QuoteType.QUOTE);
    }

    /**
     * Stores the status and url, then sets up the account button by status. An unknown status
     * leaves the button text unchanged but is still stored, so handleAccountAction shows its error
     * toast for it. For a signed account with an active session, both the open-account card and
     * the account info card are hidden; without a session the button becomes a login button.
     */
    @Override
    public void showOrderResult(String status, String url) {
        /*
        * 开户状态，0未开户，1已开户待签约，2未评估，3已签约，4开户申请待审核，-1未登录
        */
        accountState = status;
        accountUrl = url;

        switch (status) {
            case "-1"://未登录
                bt_openAccount.setText("登录");
                break;
            case "0":
                // A true result means a cached open-account form exists, so the user is offered to
                // continue it rather than start over.
                if (isAccountOpened()) {
                    bt_openAccount.setText("继续开户");
                } else {
                    bt_openAccount.setText("立即开户");
                }
                break;
            case "2": //未评估
                bt_openAccount.setText("去测评");
                break;
            // State "1" gets the same text as "2", but handleAccountAction starts signing for "1"
            // and opens the assessment page for "2".
            case "1":
                bt_openAccount.setText("去测评");
                break;
            case "4"://待审核
                bt_openAccount.setText("继续开户");
                break;
            case "3":
                if (CommonBocData.getInstance(context).isLoggedIn()) {
                    ll_openAccountCard.setVisibility(View.GONE);
                    cl_accountInfoCard.setVisibility(View.GONE);
                } else {
                    bt_openAccount.setText("登录");
                }
                break;
        }
    }

    /**
     * Only the first current product is used. A null or empty regular list leaves the previous
     * list on screen rather than clearing it.
     */
    @Override
    public void showProductInfo(BocProductInfoBean bean) {
        if (bean.currentList != null && bean.currentList.size() > 0) {
            BocCurrentProductBean currentProductBean = bean.currentList.get(0);
            currentIssueNo = currentProductBean.getIssueNo();
            currentIssueName = currentProductBean.getIssueName();
        }

        if (bean.regularList != null && bean.regularList.size() > 0) {
            regularProducts.clear();
            regularProducts.addAll(bean.regularList);
            regularAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Display strings come from the getters, while currentInventory is kept separately for the
     * regular purchase screen.
     */
    @Override
    public void showAccountInfo(BocAccountInfoBean bean) {
        tv_inventory.setText(bean.getInventory());
        tv_heapBonus.setText(bean.getHeapBonus());
        tv_consultMarketValue.setText(bean.getMarketValue());
        inventory = bean.currentInventory;
    }

    /**
     * When no access token is stored, it opens the app login and returns false. A true result also
     * ends any waiting state started by markLoginPending.
     */
    public boolean checkLogin() {
        if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUser().accessToken)) {
            LoginNavigator.toLogin(getActivity(), "", 1);
            return false;
        }
        waitingLogin = false;
        return true;
    }

    /**
     * Every account-related entry passes through handleAccountAction and acts only when it returns
     * true. The open-account button ignores the result, because the state-specific step is its
     * whole effect.
     */
    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_icon1_right, R.id.tv_chart_error,
            R.id.ll_my_account, R.id.ll_account_manage, R.id.ll_transaction_record,
            R.id.bt_open_account, R.id.bt_current_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.public_tb_tv_icon1_right:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.example/m/jlj/illustrations.html");
                intent.putExtra("title", "积利金说明");
                startActivity(intent);
                break;
            // Tapping the chart error text retries only the current tab's chart.
            case R.id.tv_chart_error:
                refreshChart();
                break;
            case R.id.bt_open_account://开户按钮
                handleAccountAction("CARD");
                break;
            case R.id.ll_transaction_record://交易记录
                if (handleAccountAction("")) {
                    Intent intentRecord = new Intent(getActivity(), AGTransactionRecordActivity.class);
                    startActivity(intentRecord);
                }
                break;
            case R.id.ll_account_manage:
                if (handleAccountAction("")) {
                    // Opens AGBalanceManageFragment hosted in an empty activity.
                    EmptyActivityLauncher.startEmptyActivity(getActivity(), AGBalanceManageFragment.class.getName());
                }
                break;
            case R.id.ll_my_account:
                if (handleAccountAction("")) {
                    Intent intentMyAccount = new Intent(getActivity(), AGMyAccountActivity.class);
                    startActivity(intentMyAccount);
                }
                break;
            case R.id.bt_current_buy:
                if (handleAccountAction("HUOQI")) {
                    AGCurrentTransactionActivity.openActivity(getContext(), buyPrice, sellPrice, changeRate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code 3 matches both places that start AGOpenAccountActivity for a result. On return,
     * the button text is refreshed from the cached open-account data whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3) { //进入开户界面回来
            if (isAccountOpened()) {
                bt_openAccount.setText("继续开户");
            } else {
                bt_openAccount.setText("立即开户");
            }
        }
    }

    /**
     * Reads the cached open-account JSON, and an empty cache gives false. Otherwise the JSON is
     * parsed and counts as opened when the parsed object's toString is not empty. Any exception
     * while parsing or calling toString, a null parse result included, is printed and gives false.
     */
    public boolean isAccountOpened() {
        String accountInfo = CommonBocData.getInstance(context).getOpenAccountCache().trim();
        if (accountInfo != null
                && !accountInfo.equals("")) {
            Gson gson = GsonHolder.getGson();
            try {
                BocOpenAccountCacheData cacheData = gson
                        .fromJson(
                                accountInfo,
                                new TypeToken<BocOpenAccountCacheData>() {
                                }.getType());
                if (!cacheData.toString().equals("")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Does nothing until both overlays are bound. true hides any error overlay and shows the
     * loading overlay; false hides the loading overlay and ends the pull-to-refresh animation.
     * Only showError makes the error overlay visible.
     */
    @Override
    public void setRefreshing(boolean resp) {
        if (llyt_loading == null || errorLayout == null) {
            return;
        }

        if (resp) {
            errorLayout.setVisibility(View.GONE);
            llyt_loading.setVisibility(View.VISIBLE);
        } else {
            llyt_loading.setVisibility(View.GONE);
            sv_scrollview.onRefreshComplete();
        }

    }

    @Override
    public void setEmpty(boolean loading) {

    }

    /**
     * The single gate for account buttons. It returns true only when the state is "3" and
     * checkSafeCodeSetting passes. Any other state returns false after one step: login when there
     * is no token, otherwise opening an account for "0", signing for "1", the assessment page for
     * "2", the submitted screen for "4", or an error toast. Example: a logged-in user in state "4"
     * who taps the record entry sees the submitted screen, pendingRefresh is set, and no record
     * screen opens.
     */
    public boolean handleAccountAction(String type) {
        if (!accountState.equals("3")) {
            if (checkLogin()) {
                if (accountState.equals("0")) {
                    reportOpenAccountClick();
                    // The type only picks an extra analytics event; the open-account screen starts
                    // the same way for every type.
                    if (TextUtils.equals(type, "CARD")) {
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_RECOMMENDCARD");
                        StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_RECOMMENDCARD", "click");
                    } else if (TextUtils.equals(type, "HUOQI")) {
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_LIVE");
                        StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_LIVE", "click");
                    } else if (TextUtils.equals(type, "DINGQI")) {
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_XMONTH");
                        StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_XMONTH", "click");
                    }
                    AccountBindHelper.recordAccountOpen(context, "jilijin_open");
                    Intent intent = new Intent(getActivity(), AGOpenAccountActivity.class);
                    intent.putExtra("isFrom", "aghome");
                    // Request code 3 is what onActivityResult checks to refresh the button text.
                    startActivityForResult(intent, 3);
                } else if (accountState.equals("1")) { //去签约
                    // onLoginRequired is the only path shown here that dismisses this dialog.
                    showLoadingDialog();
                    ((GoldHomePresenter) presenter).registerSign();
                } else if (accountState.equals("2")) { // 已开户，未评估，打开风险评估页面
                    Intent intentMatch = new Intent(getContext(), WebViewActivity.class);
                    intentMatch.putExtra("url", accountUrl);
                    intentMatch.putExtra("title", "风险评估");
                    startActivity(intentMatch);
                } else if (accountState.equals("4")) {
                    AGOpenAccountResultActivity.openActivity(getContext(), "", "5", "开户申请已提交，请耐心等待短信通知", "");
                    // With the flag set, onResume scrolls to the top in refreshing state, and the
                    // next refresh reloads only account data, so the review status is picked up.
                    pendingRefresh = true;
                } else {
                    AppUtils.showShortToast(context, "发生错误，当前开户状态：" + accountState);
                }
                return false;
            }
            return false;
        }
        if (checkSafeCodeSetting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查安全密码设置及登录状态
     *
     * @return 已设置安全密码且已登录时为 true
     */
    public boolean checkSafeCodeSetting() {
        // isSetPassword "1" with an active session is the only true case. "1" without a session
        // opens the account login, "0" opens the safe-code setup with a flag to go on to login,
        // and any other value returns false with nothing shown.
        if (CommonBocData.getInstance(context).getUserInfo().
                isSetPassword.equals("1")) { //已经设置安全密码
            if (CommonBocData.getInstance(context).isLoggedIn()) { //检查是否登陆
                return true;
            } else {
                AGLoginActivity.openActivityWithCheck(getActivity(), -1);
            }
        } else if (CommonBocData.getInstance(context).getUserInfo().
                isSetPassword.equals("0")) { //未设置安全密码，跳转至设置界面
            Intent intentFogetDrawPwd = new Intent(getContext(), BocSettingSafeCodeActivity.class);
            intentFogetDrawPwd.putExtra("isFogetPwd", false);
            intentFogetDrawPwd.putExtra("ifJumpToLogin", true);
            startActivity(intentFogetDrawPwd);
        }
        return false;
    }

    /**
     * Chart display changes are posted to the handler, so they run on its looper in order with the
     * other chart messages. SHOW_EMPTY swaps the chart for the tappable error text.
     */
    @Override
    public void showEmpty() {
        if (chart == null) {
            return;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(MessageType.SHOW_EMPTY);
            msg.sendToTarget();
        }
    }

    @Override
    public void showTimeChart(TimeChartModuleInfo timeChartModuleInfo) {
        // Both the handler and the bound chart must exist, or the result is dropped.
        if (handler != null && chart != null) {
            Message msg = handler.obtainMessage(MessageType.UPDATE_TIME_CHART, timeChartModuleInfo);
            msg.sendToTarget();
        }
    }

    @Override
    public void showCandleStick(CandleStickModuleInfo candleStickModuleInfo) {
        if (handler != null && chart != null) {
            Message msg = handler.obtainMessage(MessageType.UPDATE_CANDLE_CHART, candleStickModuleInfo);
            msg.sendToTarget();
        }
    }

    /**
     * Clears the old chart data and hides the chart and error text while new data loads; the
     * handler's update messages show the chart again.
     */
    @Override
    public void showChartLoading() {
        if (chartLoading != null) {
            chart.setVisibility(View.GONE);
            chart.clear();
            chartError.setVisibility(View.GONE);
            chartLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showQuotesDetail(GetQuotesDetailModule quotesDetailModule) {
        if (handler == null) {
            return;
        }

        // A response without quotes is dropped, and so is a quote for any id other than productId.
        if (quotesDetailModule.quotes == null) {
            return;
        }

        Logger.logWarning(logTag, "deitalId:" + quotesDetailModule.quotes.id);
        if (TextUtils.equals(quotesDetailModule.quotes.id, productId)) {
            handler.obtainMessage(MessageType.UPDATE_QUOTE_VIEW, quotesDetailModule.quotes).sendToTarget();
            if (chartHelper != null) {
                // Decimals and one-hand weight are set on the helper before UPDATE_CHART_QUOTE is
                // posted, so that quote is drawn with them.
                chartHelper.decimals = quotesDetailModule.quotes.digits;
                chartHelper.setOneHandWeight(quotesDetailModule.quotes.id, quotesDetailModule.oneHandWeight);
            }
            handler.obtainMessage(MessageType.UPDATE_CHART_QUOTE, quotesDetailModule.quotes).sendToTarget();
        }
    }

    /**
     * Stores the prices that the purchase buttons read, then colours by the sign of mp. A positive
     * value is shown with a percent sign in red with an up arrow. A negative value drops its minus
     * sign and is shown in green with a down arrow. Zero shows 0.00% and hides the arrow while it
     * keeps its space. Example: mp "-1.25" shows 1.25% in green.
     */
    private void updateQuotes(QuotesBean quotes) {
        Logger.logWarning(logTag, quotes.priceBuyOne);
        tvBuyValue.setText(quotes.getBuy());
        buyPrice = quotes.getBuy();
        sellPrice = quotes.getSell();
        changeRate = quotes.mp;
        if (NumberUtils.toDouble(changeRate) > 0) {
            tvRangValue.setText(String.format("%s%%", changeRate));
            tvRangValue.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            if (tv_arrow.getVisibility() != View.VISIBLE) {
                tv_arrow.setVisibility(View.VISIBLE);
            }
            tv_arrow.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            tv_arrow.setText(getResources().getString(R.string.ic_jlj_up));
        } else if (NumberUtils.toDouble(changeRate) < 0) {
            tvRangValue.setText(String.format("%s%%", changeRate.replace("-", "")));
            tvRangValue.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            if (tv_arrow.getVisibility() != View.VISIBLE) {
                tv_arrow.setVisibility(View.VISIBLE);
            }
            tv_arrow.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            tv_arrow.setText(getResources().getString(R.string.ic_jlj_down));
        } else {
            tvRangValue.setText("0.00%");
            tvRangValue.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            tv_arrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scrolls the inner scroll view to the top and puts the pull view into its refreshing state;
     * used on resume with a pending refresh and when the reopen dialog is closed.
     */
    public void scrollToTop() {
        ((ScrollView) sv_scrollview.getRefreshableView()).smoothScrollTo(0, 0);
        sv_scrollview.setRefreshing(true);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRequestError(VolleyError error) {
    }

    /**
     * The error overlay stays until setRefreshing(true) hides it again.
     */
    @Override
    public void showError(Throwable e, boolean needLoading) {
        AppUtils.showShortToast(context, e.getMessage());

        if (errorLayout != null) {
            if (errorLayout.getVisibility() != View.VISIBLE) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showData(BaseRespModel respModel) {

    }

    /**
     * Returns a GoldHomePresenter, which the casts throughout this class rely on.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public GoldHomePresenter newPresenter() {
        // Built with the application context, the same context used for quote service and
        // analytics calls.
        return new GoldHomePresenter(getActivity().getApplicationContext());
    }

    /**
     * Passes this fragment and the quote service to a Router call, and pauses the chart.
     */
    @Override
    public void onPause() {
        super.onPause();
        Router.getInstance().invoke(150994945, this, quotesService);

        if (chart != null) {
            chart.pause(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chart != null) {
            // The chart's touch and drag state is reset on every resume.
            chart.reset();
        }
        // A refresh requested while the page was away brings it back to the top in refreshing
        // state.
        if (pendingRefresh) {
            scrollToTop();
        }
        // Routes a call with the quote service and a one-item list holding productId, only when
        // the network type is not -1 and initQuotesService has run.
        if (DeviceGlobals.networkType != -1 && quotesService != null) {
            ArrayList symbols = new ArrayList<>();
            symbols.add(productId);
            Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesService, symbols);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, matching the registration in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 收到事件后，下次回到页面时刷新首页
     *
     * @param event
     */
    public void onEvent(EmptyModelC event) {
        pendingRefresh = true;
    }

    /**
     * Sets both flags: showUserInfo will go on to the safe-code or login step, and the next
     * refresh reloads account data.
     */
    public void markLoginPending() {
        waitingLogin = true;
        pendingRefresh = true;
    }

    /**
     * Only closes the loading dialog opened for signing in state "1".
     */
    @Override
    public void onLoginRequired() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create(getContext()).showLoadingDialog();
        }

        // Shown only when it is not already showing, so repeated taps do not stack dialogs.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Builds the reopen prompt once, and later calls only show it again when it is hidden. Back
     * presses and outside taps cannot cancel it, so one of its two buttons must close it.
     */
    @Override
    public void onTradeFinished() {
        if (reopenDialog == null) {
            reopenDialog = DialogHelper.create(getContext())
                    .showConfirmDialog("您输入的手机号或姓名有误，请输入正确的信息后重新开户，才能继续后面的流程",
                            "重新开户", "关闭", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    if (reopenDialog != null && reopenDialog.isShowing()) {
                                        reopenDialog.dismiss();
                                    }
                                    // The reopen button follows the same path as state "0":
                                    // analytics, then the open-account screen with request code 3,
                                    // and a pending refresh.
                                    reportOpenAccountClick();
                                    Intent intent = new Intent(getActivity(), AGOpenAccountActivity.class);
                                    intent.putExtra("isFrom", "aghome");
                                    startActivityForResult(intent, 3);
                                    pendingRefresh = true;
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    if (reopenDialog != null && reopenDialog.isShowing()) {
                                        reopenDialog.dismiss();
                                    }
                                    // Closing the prompt returns the page to the top in refreshing
                                    // state.
                                    scrollToTop();
                                }
                            });
            reopenDialog.setCancelable(false);
            reopenDialog.setCanceledOnTouchOutside(false);
        } else {
            if (!reopenDialog.isShowing()) {
                reopenDialog.show();
            }
        }
    }



    /**
     * Opens the given url with the given title in the in-app web view.
     */
    @Override
    public void showPrompt(String url, String title) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void showUserInfo(BocUserInfoBean bean) {
        // Acts only once after markLoginPending. The same safe-code rules as checkSafeCodeSetting
        // are applied to the fresh bean, and a user with a safe code and an active session needs
        // nothing more.
        if (waitingLogin) {
            waitingLogin = false;
            if (bean.isSetPassword.equals("1")) {
                if (CommonBocData.getInstance(context).isLoggedIn()) {
                    return;
                } else {
                    AGLoginActivity.openActivityWithCheck(getActivity(), -1);
                }
            } else if (bean.isSetPassword.equals("0")) {
                Intent intentFogetDrawPwd = new Intent(getContext(), BocSettingSafeCodeActivity.class);
                intentFogetDrawPwd.putExtra("isFogetPwd", false);
                intentFogetDrawPwd.putExtra("ifJumpToLogin", true);
                startActivity(intentFogetDrawPwd);
            }
        }
    }

    /**
     * Tab 0 loads the time chart; tabs 1 to 4 load candles, passing tabIndex as the period.
     */
    public void refreshChart() {
        if (tabIndex == 0) {
            ((GoldHomePresenter) presenter).loadTimeChart(productId);
        } else {
            ((GoldHomePresenter) presenter).loadCandles(productId, tabIndex);
        }
    }

    /**
     * Tab 0 shows the live-price block. Tabs 1 to 4 show the range block with a period title and
     * the fluctuate value of the regular product at index 4 - tabIndex, so tab 1 reads index 3 and
     * tab 4 reads index 0. With fewer than 4 products it shows 0.00%.
     */
    private void updateTabView() {
        if (tabIndex == 0) {
            tv_buyTitle.setText("实时金价：");
            cl_currentInfo.setVisibility(View.VISIBLE);
            cl_recentInfo.setVisibility(View.GONE);

        } else {
            cl_currentInfo.setVisibility(View.GONE);
            cl_recentInfo.setVisibility(View.VISIBLE);
            if (tabIndex == 1) {
                tv_buyTitle.setText("近一月：");
            } else if (tabIndex == 2) {
                tv_buyTitle.setText("近三月：");
            } else if (tabIndex == 3) {
                tv_buyTitle.setText("近六月：");
            } else if (tabIndex == 4) {
                tv_buyTitle.setText("近一年：");
            }

            String rangValue = "0.00%";
            if (regularProducts.size() >= 4) {
                BocRegularProductBean currentProductBean = regularProducts.get(4 - tabIndex);
                rangValue = currentProductBean.fluctuate;
            }
            if (NumberUtils.toDouble(rangValue) > 0) {
                tv_recentRang.setText(String.format("%s%%", rangValue));
                tv_recentRang.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                if (tv_recentArrow.getVisibility() != View.VISIBLE) {
                    tv_recentArrow.setVisibility(View.VISIBLE);
                }
                tv_recentArrow.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                tv_recentArrow.setText(getResources().getString(R.string.ic_jlj_up));
            } else if (NumberUtils.toDouble(rangValue) < 0) {
                tv_recentRang.setText(String.format("%s%%", rangValue));
                tv_recentRang.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                if (tv_recentArrow.getVisibility() != View.VISIBLE) {
                    tv_recentArrow.setVisibility(View.VISIBLE);
                }
                tv_recentArrow.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                tv_recentArrow.setText(getResources().getString(R.string.ic_jlj_down));
            } else {
                tv_recentRang.setText("0.00%");
                tv_recentRang.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                tv_recentArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Message codes for FragmentHandler. UPDATE_CHART_CANDLE comes from HTTP quote results and
     * triggers a quote detail reload, while UPDATE_CANDLE_CHART carries candle data to draw.
     */
    static class MessageType {
        final static int SHOW_EMPTY = 201;
        final static int UPDATE_CHART_CANDLE = 202;
        final static int UPDATE_CHART_QUOTE = 205;
        final static int UPDATE_QUOTE_VIEW = 206;

        final static int UPDATE_CANDLE_CHART = 207;

        final static int UPDATE_TIME_CHART = 200;
    }

    /**
     * Built without a looper argument, so it runs messages on the thread that created it in
     * initChart. It holds the fragment weakly and drops messages once the fragment is gone or
     * detached or its activity is finishing.
     */
    static class FragmentHandler extends Handler {
        WeakReference<AGHomeFragment> fragmentRef;

        public FragmentHandler(AGHomeFragment fragment) {
            fragmentRef = new WeakReference<AGHomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AGHomeFragment fragment = fragmentRef.get();
            if (fragment == null ||
                    fragment.isDetached() ||
                    fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {
                return;
            }

            if (msg.what == MessageType.UPDATE_CHART_CANDLE) {
                ((GoldHomePresenter) fragment.presenter).loadQuotesDetail(fragment.productId);
            } else if (msg.what == MessageType.UPDATE_CHART_QUOTE) {
                // Live quotes move the chart only while the time-line tab is selected.
                if (fragment.tabIndex == 0) {
                    fragment.chartHelper.applyQuote((QuotesBean) msg.obj);
                }
            } else if (msg.what == MessageType.UPDATE_TIME_CHART) {
                fragment.chartLoading.setVisibility(View.GONE);
                fragment.chartError.setVisibility(View.GONE);
                fragment.chart.setVisibility(View.VISIBLE);
                // The chart state is reset only on tab 0. The time data is drawn whatever the tab.
                if (fragment.tabIndex == 0) {
                    fragment.chart.reset();
                }

                // The time data is stored in the helper before it is drawn.
                TimeChartModuleInfo timeChartInfo = (TimeChartModuleInfo) msg.obj;
                fragment.chartHelper.setTimeChartInfo(timeChartInfo);
                fragment.chartHelper.drawTimeChart();
            } else if (msg.what == MessageType.UPDATE_CANDLE_CHART) {//更新K线
                fragment.chartLoading.setVisibility(View.GONE);
                fragment.chartError.setVisibility(View.GONE);
                fragment.chart.setVisibility(View.VISIBLE);

                CandleStickModuleInfo candleInfo = (CandleStickModuleInfo) msg.obj;
                // Only the candle list inside the result is handed to the helper before drawing.
                fragment.chartHelper.setCandleBeans(candleInfo.data.candle);
                fragment.chartHelper.drawCandleChart();

            } else if (msg.what == MessageType.UPDATE_QUOTE_VIEW) {
                fragment.updateQuotes((QuotesBean) msg.obj);
            } else if (msg.what == MessageType.SHOW_EMPTY) {
                // The error text shown here retries the chart when tapped.
                fragment.chart.setVisibility(View.GONE);
                fragment.chartLoading.setVisibility(View.GONE);
                fragment.chartError.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Sends the overall open-account event to both analytics services; it runs before every
     * open-account screen starts.
     */
    private void reportOpenAccountClick() {
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_ALL");
        StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_ALL", "click");
    }

    /**
     * Receives polled quotes and forwards them to the fragment's handler. It holds the fragment
     * weakly and returns early once the fragment is gone or detached or its activity is finishing.
     */
    static class QuotesCallback implements QuotesListener {
        WeakReference<AGHomeFragment> fragmentRef;

        QuotesCallback(AGHomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList retList) {
            AGHomeFragment fragment = fragmentRef.get();
            if (fragment == null ||
                    fragment.isDetached() ||
                    fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {
                return;
            }

            // An HTTP result only triggers a quote detail reload through the handler.
            fragment.handler.obtainMessage(MessageType.UPDATE_CHART_CANDLE, retList).sendToTarget();
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList retList, Object object) {
            // The pushed object is cast to QuotesBean before filtering.
            handleQuotesData(retList, (QuotesBean) object);
        }

        public void handleQuotesData(ArrayList retList, QuotesBean quotesBean) {
            AGHomeFragment fragment = fragmentRef.get();
            if (fragment == null ||
                    fragment.isDetached() ||
                    fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {
                return;
            }

            // Quotes for other ids are ignored. On tab 0 the chart gets the quote first and then
            // the price text. FragmentHandler checks the tab again when the chart message runs,
            // because the tab may change in between.
            if (TextUtils.equals(fragment.productId, quotesBean.id)) {
                if (fragment.tabIndex == 0) {
                    fragment.handler.obtainMessage(MessageType.UPDATE_CHART_QUOTE, quotesBean).sendToTarget();
                }
            }
            if (TextUtils.equals(fragment.productId, quotesBean.id)) {
                fragment.handler.obtainMessage(MessageType.UPDATE_QUOTE_VIEW, quotesBean).sendToTarget();
            }
        }
    }

}

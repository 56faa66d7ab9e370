/*
 * Hosts one web page in a full-screen web view and connects the page to native title-bar, menu,
 * login and payment features. onCreate reads the intent extras, builds the load URL (adding the
 * access token when needed) and loads it. The page then pushes WebMoreModelInfo objects through
 * the JsOperation bridge, and these reach the UI thread through MyHandler to restyle the title
 * bar, right-hand button, overflow menu and step view. Lifecycle callbacks, EventBus-style onEvent
 * handlers and a login/logout broadcast call named window functions in the page or reload it.
 * getPayOrder places an order over Volley, runs the payment task and loads the returned result
 * page.
 */
package org.veltarel.finance.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.bumptech.glide.Glide;
import com.veltarel.account.LoginHelper;
import com.veltarel.device.info.IntValue;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.sdkalipay.PayResult;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.UrlUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.bean.PayOrderModuleInfo;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.PaymentUrls;
import org.veltarel.finance.common.WebData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.CloseWebPageEvent;
import org.veltarel.finance.event.PaySuccessEvent;
import org.veltarel.finance.event.PositionHolder;
import org.veltarel.finance.event.EmptyModelAk;
import org.veltarel.finance.moduleh5.R;
import org.veltarel.finance.modules.FavoriteWebMoreModel;
import org.veltarel.finance.modules.WebMoreModel;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * Implements TitleChangeListener so the JsOperation bridge created in setupWebView can hand
 * page-supplied configuration back to this activity through onChangeTitle.
 */
public class WebViewActivity extends AbstractActivity implements BaseWebView.JsOperation.TitleChangeListener {

    public BaseWebView web;
    private TextView titleText;
    private TextView subTitleText;
    private TextView tvClose;
    private NightBgView nightBgView;

    /**
     * Created lazily by the first showLoading call and then reused, so only one loading dialog
     * exists per activity.
     */
    private AlertDialog loadingDialog17;
    /**
     * Latest configuration pushed by the page; stays null until the first onChangeTitle message is
     * handled, which is why the click handlers check it before use.
     */
    private WebMoreModelInfo moreInfo;

    private ReloadBroadcastReciver reloadReceiver;
    private InputMethodManager inputMethodManager;
    /**
     * Created in initView during onCreate, so it is tied to the main thread's looper and its
     * handleMessage runs on the UI thread.
     */
    private MyHandler handler;

    private String url = "";
    private String title = "";
    private String mark = "";
    private String event = "";

    /**
     * Defaults to true; only an isNeedToken intent extra read in initParams can turn token
     * appending off.
     */
    private boolean needToken = true;
    /**
     * URL actually loaded: the raw url, or url plus accessToken and mark when needToken is set;
     * rebuilt from url on each token refresh.
     */
    private String fullUrl = "";
    private final String errorUrl = "file:///android_asset/error.html";

    private long pageStartTime; //页面开始加载时间
    private boolean pageLoaded; //页面是否开始成功载入
    private long loadDuration; //webview onCreate到开始载入的耗时

    /**
     * Shared by every instance of this activity in creation order; closePrePage walks it to find
     * the page opened just before the current one.
     */
    static ArrayList<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(this + "");
        // Paired with the remove in onDestroy, so the list holds live instances in the order they
        // were created.
        activities.add(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Portrait is forced on every API level except 26 (Android 8.0), where the orientation is
        // left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        }
        setContentView(R.layout.activity_webview);


        // Start of the load timing window; loadDuration below measures up to the point just after
        // loadUrl is issued.
        long start = System.currentTimeMillis();
        data = WebData.getInstance(getApplicationContext());
        registerRouter();

        initView();

        // Extras are read after initView because initParams writes the title into titleText, which
        // must already be found.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        mark = getIntent().getStringExtra("mark");
        event = getIntent().getStringExtra("event");

        // Without a URL the activity closes before the receiver is registered; onDestroy still
        // runs and copes with that.
        if (TextUtils.isEmpty(url)) {
            AppUtils.showShortToast(getApplicationContext(), "");
            finish();
            return;
        }

        // Must run before setupWebView, which loads fullUrl as initParams leaves it.
        initParams();

        btnNetworkFailure.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        // The more icon stays hidden until the page supplies a non-empty button list through
        // applyModuleInfo.
        ivMore.setVisibility(View.GONE);
        tvClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivIconBtn.setOnClickListener(this);

        setupWebView();//初始化并加载页面

        // Covers view setup and the start of the load call only, not the page finishing; it is
        // reported together with pageStartTime later.
        loadDuration = System.currentTimeMillis() - start;

        // Also hides the right text button and share icon, so both stay hidden until the page
        // configures a special button.
        initMorePopup();
    }


    /**
     * 注册广播
     */
    private void registerReloadReceiver() {
        reloadReceiver = new ReloadBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.veltarel.finance.loginlogout");//登录/退出登录
        registerReceiver(reloadReceiver, filter);
    }

    private void registerRouter() {
        Router.getInstance().dispatch(2, this);
    }

    private void initParams() {
        // The flag may arrive as a string or a boolean extra. A non-empty string is parsed with
        // true as the default. Otherwise, including when the extra is a boolean and getStringExtra
        // returns null, the boolean value is read with default true.
        if (getIntent().hasExtra("isNeedToken")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("isNeedToken"))) {
                needToken = NumberUtils.parseBoolean(getIntent().getStringExtra("isNeedToken"), true);
            } else {
                needToken = getIntent().getBooleanExtra("isNeedToken", true);
            }
        }

        registerReloadReceiver();

        // Reset to the raw URL first so that, when needToken is false and buildTokenUrl returns
        // early, the raw URL is what loads.
        fullUrl = url;
        buildTokenUrl();

        if (title != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("");
        }
    }

    private void initView() {

        tvBack = (TextView) findViewById(R.id.tv_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvClose = (TextView) findViewById(R.id.tv_close);
        linNetworkFailure = findViewById(R.id.lly_network_failure);
        btnNetworkFailure = (Button) findViewById(R.id.btn_network_failure);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivIconBtn = (ImageView) findViewById(R.id.iv_icon_btn);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        titleText = (TextView) findViewById(R.id.public_tb_tv_title);
        subTitleText = (TextView) findViewById(R.id.tb_tv_content);
        subTitleText.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        web = (BaseWebView) findViewById(R.id.webview);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        nightBgView = (NightBgView) findViewById(R.id.view_night_bg);
        stepView = (WebStepView) findViewById(R.id.stepView);

        layoutBack = (RelativeLayout) findViewById(R.id.layout_back);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        handler = new MyHandler(this);
    }


    /**
     * Configures the web view and its callbacks, then loads fullUrl. The JsOperation bridge and
     * the clients must be set before loadUrl so the first page's callbacks and script calls reach
     * this activity.
     */
    private void setupWebView() {


        web.setMark(mark);

        // Passes this activity as the title listener, so page scripts reach onChangeTitle through
        // the bridge.
        web.setJsOperation(new BaseWebView.JsOperation(this, web, this));

        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLightTouchEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js打开窗口
        web.getSettings().setBuiltInZoomControls(false);//设置是否支持缩放
        web.getSettings().setSupportZoom(false);//设置是否支持缩放

        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//webview渲染级别为高

        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setMyWebViewClient(new WebViewClient() {

            // onPageFinished之前执行
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Only the first load before any finish records a start time; later navigations
                // leave it unchanged so the timing covers the initial page.
                if (!pageLoaded) {
                    pageStartTime = System.currentTimeMillis();
                }
                progressBar.setVisibility(View.VISIBLE);
            }

            // onPageStarted之后执行
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Logger.logDebug("w：onPageFinished------>" + s);
                // The first finished page sends one timing report with a success flag of 1 and
                // sets pageLoaded, so later page finishes skip the report and onDestroy skips its
                // failure report.
                if (!pageLoaded) {
                    pageLoaded = true;
                    String info = (String) Router.getInstance().query(50331649, pageStartTime, this.getClass(), loadDuration, 1, 0, s);
                    Router.getInstance().dispatch(50331650, info, this.getClass().getName());
                }

                progressBar.setVisibility(View.GONE);

                // The close button appears only while there is history to go back through; with no
                // history, back already closes the page.
                if (web.canGoBack()) {
                    if (tvClose.getVisibility() != View.VISIBLE) {
                        tvClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tvClose.getVisibility() == View.VISIBLE) {
                        tvClose.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the web view itself load every navigated link inside this
                // page.
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Shows the retry layout; it stays visible until the retry button in onClick hides
                // it.
                linNetworkFailure.setVisibility(View.VISIBLE);
            }
        });

        web.setMyWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                progressBar.setProgress(i);
            }
        });

        Logger.logDebug("微盘修改：开始load：" + url);
        // Loads fullUrl, which may carry the token, while the log line shows the raw url.
        web.loadUrl(fullUrl);//加载页面
    }

    /***
     * 根据参数————参数是否包含用户信息
     */
    private void buildTokenUrl() {
        // Builds fullUrl from the raw url each time, so repeated calls after login changes replace
        // the token instead of stacking it. With needToken false nothing changes. Example: url
        // "page?id=5", token T, empty mark gives "page?id=5&accessToken=T&".
        if (!needToken) {
            Logger.logVerbose("");
            return;
        }
        StringBuilder builder = new StringBuilder();
        // The separator depends on whether url already has a query: "?" starts one and "&" extends
        // it.
        builder.append(url).append(url.contains("?") ? "&" : "?").append("accessToken=").append(UserData.getInstance(getApplicationContext()).getUserBean().accessToken).append("&");
        if (!TextUtils.isEmpty(mark)) {
            builder.append("&mark=").append(mark);
        }
        fullUrl = builder.toString();
        Logger.logVerbose("" + url);
    }

    //===============================================更多===============================================
    private PopupWindow morePopup;
    private ListView moreListView;
    private BaseRecyclerAdapter<WebMoreModel> moreAdapter;
    private WebStepView stepView;
    private boolean refreshOnResume;

    /**
     * Builds the overflow popup once; its list gets an adapter later in setupMoreAdapter, when the
     * page supplies buttons.
     */
    private void initMorePopup() {
        tvRight.setVisibility(View.GONE);
        ivShare.setVisibility(View.GONE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View rootView = getLayoutInflater().inflate(R.layout.view_webmore, null);

        // Fixed 120dp width with wrapped height; the focusable flag lets back presses and outside
        // taps close it.
        morePopup = new PopupWindow(rootView, AppUtils.dpToPx(getApplicationContext(), 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
        // A background drawable is set so that outside touches dismiss the popup.
        morePopup.setBackgroundDrawable(new BitmapDrawable());

        moreListView = (ListView) rootView.findViewById(R.id.listView_more);
        moreListView.setDivider(null);
        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view
                    , int i, long l) {
                // The clicked row's model comes from the adapter set in setupMoreAdapter, and the
                // popup closes after the action.
                onMoreItemSelected(moreAdapter.getItem(i));
                morePopup.dismiss();
            }
        });
    }

    /**
     * Maps event values 1, 2 and 3 to window.onHomeKeyDown, onScreenOff and onScreenOn in the
     * page. The "fn && fn()" form keeps pages that do not define the function from raising a
     * script error. Other values are ignored.
     */
    public void onEvent(IntValue value) {
        switch (value.value) {
            case 1:
                if (web != null) {
                    web.evaluateJavascript("javascript:window.onHomeKeyDown && window.onHomeKeyDown()", null);
                }
                break;
            case 2:
                if (web != null) {
                    web.evaluateJavascript("javascript:window.onScreenOff && window.onScreenOff()", null);
                }
                break;
            case 3:
                if (web != null) {
                    web.evaluateJavascript("javascript:window.onScreenOn && window.onScreenOn()", null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds the page's button list to the popup list; the webViewActivity argument is the same
     * instance that applyModuleInfo receives from the handler.
     */
    private void setupMoreAdapter(final WebViewActivity webViewActivity) {
        webViewActivity.moreAdapter = new BaseRecyclerAdapter<WebMoreModel>(this, webViewActivity.moreInfo.btn, R.layout.adapter_webmore) {
            // Captured once when the adapter is built; the row at count - 1 hides its divider.
            // Example: 3 buttons show the line at positions 0 and 1 but not at 2.
            int count = webViewActivity.moreInfo.btn.size();

            @Override
            public void convert(int position, ViewHolder viewHolder, WebMoreModel model) {
                if (position == count - 1) {
                    viewHolder.setVisibility(R.id.view_line, View.GONE);
                } else {
                    viewHolder.setVisibility(R.id.view_line, View.VISIBLE);
                }
                viewHolder.setText(R.id.textView_content, model.text);
            }
        };

        webViewActivity.moreListView.setAdapter(webViewActivity.moreAdapter);
    }

    private void onMoreItemSelected(final WebMoreModel model) {
        // The favorite action first reads window.newsDetailTitle from the page asynchronously. The
        // login check and dispatch happen in the callback with that value, so they run only after
        // the script returns. Other models handle themselves through jump.
        if (model instanceof FavoriteWebMoreModel) {
            //先获取网页标题, 再跳转新闻收藏页面
            web.evaluateJavascript("javascript:window.newsDetailTitle", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (checkLogin()) {
                        // Sends the raw url without the token, together with the newsId and the
                        // title read from the page.
                        Router.getInstance().dispatch(318767107, ((FavoriteWebMoreModel) model).newsId, s, url, getApplicationContext());
                    }
                }
            });
        } else {
            model.jump(this);
        }
    }

    /**
     * An empty access token starts the login flow and returns false; callers then skip their
     * action, and the user must trigger it again after logging in.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().accessToken)) {
            LoginHelper.startLogin(this, "", -1);
            return false;
        }
        return true;
    }

    //===============================================生命周期===============================================

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers pairs with pauseTimers in onPause, so page timers stop while the activity
        // is in the background.
        if (web != null) {
            web.resumeTimers();
            //重新加载页面
            if (refreshOnResume) {
                // Set from the page's isRefresh flag; the token is rebuilt first so a login made
                // elsewhere reaches the reloaded page.
                buildTokenUrl();
                web.loadUrl(fullUrl);
            }
            //通知JS
            web.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
        }
    }

    @Override
    protected void onPause() {
        // The page is notified before super.onPause, while the web view is still active.
        if (web != null) {
            web.pauseTimers();
            //通知JS
            web.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
        super.onPause();
    }

    /**
     * Applies one page-supplied configuration on the UI thread and keeps it in moreInfo for later
     * clicks. Each section sets both the shown and hidden states, so a later push fully replaces
     * an earlier one.
     */
    private void applyModuleInfo(WebViewActivity webViewActivity, WebMoreModelInfo newMoreInfo) {
        webViewActivity.moreInfo = newMoreInfo;
        webViewActivity.refreshOnResume = webViewActivity.moreInfo.isRefresh;
        // A page-given title color switches to the white back icon and fixed text colors; without
        // one, every color comes from the current skin.
        if (!TextUtils.isEmpty(webViewActivity.moreInfo.titleBgColor)) {
            titleBar.setBackgroundColor(Color.parseColor(webViewActivity.moreInfo.titleBgColor));
            ivBack.setBackgroundResource(R.drawable.public_title_ic_back_white);
            tvBack.setTextColor(Color.parseColor(""));
            webViewActivity.titleText.setTextColor(Color.parseColor(""));
            webViewActivity.subTitleText.setTextColor(Color.parseColor(""));
            webViewActivity.tvRight.setTextColor(Color.parseColor(""));
        } else {
            titleBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_title_bg_color));
            ivBack.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_back));
            tvBack.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            webViewActivity.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.public_title_doubleline_up_text_color));
            webViewActivity.subTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.public_title_doubleline_down_text_color));
            webViewActivity.tvRight.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));

        }

        // Only hideMask equal to 1 hides the night background view; any other value shows it.
        if (webViewActivity.moreInfo.hideMask == 1) {
            webViewActivity.nightBgView.setVisibility(View.GONE);
        } else {
            webViewActivity.nightBgView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(webViewActivity.moreInfo.subTitle)) {
            subTitleText.setVisibility(View.GONE);
        } else {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(webViewActivity.moreInfo.subTitle);
        }

        // An empty title leaves the current text, so the intent's title stays unless the page
        // overrides it.
        if (!TextUtils.isEmpty(webViewActivity.moreInfo.title)) {
            webViewActivity.titleText.setText(webViewActivity.moreInfo.title);
        }

        // Exactly one of the three right-side controls shows: share when type is "share", an image
        // when iconBtn is given, otherwise the text button. All three hide when specialBtn is
        // null.
        if (webViewActivity.moreInfo.specialBtn == null) {
            webViewActivity.tvRight.setVisibility(View.GONE);
            webViewActivity.ivShare.setVisibility(View.GONE);
            webViewActivity.ivIconBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals("share", webViewActivity.moreInfo.specialBtn.type)) {
            webViewActivity.ivShare.setVisibility(View.VISIBLE);
            webViewActivity.tvRight.setVisibility(View.GONE);
            webViewActivity.ivIconBtn.setVisibility(View.GONE);
        } else {
            webViewActivity.ivShare.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(webViewActivity.moreInfo.specialBtn.iconBtn)) {
                webViewActivity.ivIconBtn.setVisibility(View.VISIBLE);
                webViewActivity.tvRight.setVisibility(View.GONE);
                // With an external skin active, the night icon is used when given and the normal
                // icon otherwise.
                if (!SkinManager.getInstance().isExternalSkin()) {
                    Glide.with(getApplicationContext()).load(webViewActivity.moreInfo.specialBtn.iconBtn).into(webViewActivity.ivIconBtn);
                } else {
                    if (!TextUtils.isEmpty(webViewActivity.moreInfo.specialBtn.iconBtnNight)) {
                        Glide.with(getApplicationContext()).load(webViewActivity.moreInfo.specialBtn.iconBtnNight).into(webViewActivity.ivIconBtn);
                    } else {
                        Glide.with(getApplicationContext()).load(webViewActivity.moreInfo.specialBtn.iconBtn).into(webViewActivity.ivIconBtn);
                    }
                }
            } else {
                webViewActivity.ivIconBtn.setVisibility(View.GONE);
                webViewActivity.tvRight.setVisibility(View.VISIBLE);
                webViewActivity.tvRight.setText(webViewActivity.moreInfo.specialBtn.text);
            }
        }

        // The more icon and the adapter are set only for a non-empty button list, so the popup
        // never opens with an empty list.
        if (webViewActivity.moreInfo.btn != null && webViewActivity.moreInfo.btn.size() > 0) {
            webViewActivity.ivMore.setVisibility(View.VISIBLE);
            setupMoreAdapter(webViewActivity);
        } else {
            webViewActivity.ivMore.setVisibility(View.GONE);
        }

        // The step view shows only when menuTitle has at least one item.
        if (webViewActivity.moreInfo != null && webViewActivity.moreInfo.menuTitle != null && webViewActivity.moreInfo.menuTitle.items != null && webViewActivity.moreInfo.menuTitle.items.size() > 0) {
            stepView.setVisibility(View.VISIBLE);
            stepView.setStepInfo(webViewActivity.moreInfo.menuTitle);
        } else {
            stepView.setVisibility(View.GONE);
        }
    }

    //通知接口
    @Override
    public void onChangeTitle(WebMoreModelInfo moreInfo) {
        // May be called from the script bridge off the UI thread, so the info is handed to the
        // main-thread handler instead of touching views here.
        Message msg = new Message();
        msg.obj = moreInfo;
        handler.sendMessage(msg);
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed activity alive.
     */
    static class MyHandler extends Handler {
        WeakReference<WebViewActivity> activityRef;

        public MyHandler(WebViewActivity webViewActivity) {
            activityRef = new WeakReference<>(webViewActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewActivity webViewActivity = activityRef.get();

            // Skips messages that arrive after the activity is collected or finishing, since
            // applyModuleInfo touches its views.
            if (webViewActivity != null && !webViewActivity.isFinishing()) {
                WebMoreModelInfo newMoreInfo = (WebMoreModelInfo) msg.obj;

                webViewActivity.applyModuleInfo(webViewActivity, newMoreInfo);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only pages opened with event "refreshTransfer" post EmptyModelAk when they close.
        if (TextUtils.equals(event, "refreshTransfer")) {
            EventBus.getDefault().post(new EmptyModelAk());
        }
        // A load that started but never finished is still reported once, with a success flag of 0
        // and no URL.
        if (!pageLoaded && pageStartTime > 0) {
            String info = (String) Router.getInstance().query(50331649, pageStartTime, this.getClass(), loadDuration, 0, 0);
            Router.getInstance().dispatch(50331650, info, this.getClass().getName());
        }
        //释放WebView
        BaseWebView.destroyWebView(web);

        // The receiver is registered only in initParams, so an activity closed early for an empty
        // URL reaches here without it; the catch absorbs the unregister failure.
        try {
            unregisterReceiver(reloadReceiver);
        } catch (Exception e) {

        }
        activities.remove(this);
        Logger.logDebug("webview----->    onDesstroy remove: " + this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (web != null) {
            // Forwards every result so the web view's own handlers can use activity results it
            // started.
            web.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and closes only when none is left; the key is consumed
        // either way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Clears the error flag and hides the failure layout before reload, so a new error can
        // show the layout again.
        if (id == R.id.btn_network_failure) {
            buildTokenUrl();
            web.hasError = false;//刷新的时候清除状态
            linNetworkFailure.setVisibility(View.GONE);
            web.reload();
        } else if (id == R.id.tv_close) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(tvClose.getWindowToken(), 0);
            }
            finish();
        } else if (id == R.id.iv_more) {
            //显示菜单
            if (morePopup == null) {
                // Rebuilds the popup if it is missing before showing it.
                initMorePopup();
            }
            // Drops below the more icon, pulled up 6dp to sit close to it.
            morePopup.showAsDropDown(ivMore, 0, -AppUtils.dpToPx(getApplicationContext(), 6.0F));
        } else if (id == R.id.layout_back) {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(tvClose.getWindowToken(), 0);
                }
                finish();
            }
        } else if (id == R.id.iv_share) {
            // Share, text and icon buttons all run the same page-given specialBtn action; without
            // one they show a toast.
            if (moreInfo != null && moreInfo.specialBtn != null) {
                moreInfo.specialBtn.jump(this);
            } else {
                AppUtils.showShortToast(getApplicationContext(), "");
            }
        } else if (id == R.id.tv_right) {
            if (moreInfo != null && moreInfo.specialBtn != null) {
                moreInfo.specialBtn.jump(this);
            } else {
                AppUtils.showShortToast(getApplicationContext(), "");
            }
        } else if (id == R.id.iv_icon_btn) {
            if (moreInfo != null && moreInfo.specialBtn != null) {
                moreInfo.specialBtn.jump(this);
            } else {
                AppUtils.showShortToast(getApplicationContext(), "");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog whenever the activity leaves the screen, so it does not remain
        // open over other screens.
        dismissLoading();
    }

    public void showLoading() {
        // Built once and reused; touches outside do not cancel it, so it closes only through
        // dismissLoading.
        if (null == loadingDialog17) {
            loadingDialog17 = DialogHelper.create2(this).showLoadingDialog();
            loadingDialog17.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog17.isShowing()) {
            loadingDialog17.show();
        }
    }

    private void dismissLoading() {
        if (null != loadingDialog17 && loadingDialog17.isShowing()) {
            loadingDialog17.dismiss();
        }
    }

    private WebData data;

    /**
     * Any CloseWebPageEvent closes this instance, so every open instance that receives it closes.
     */
    public void onEvent(CloseWebPageEvent closeEvent) {
        WebViewActivity.this.finish();
    }

    /**
     * Finds this instance's index in activities and closes the entry just before it. Example: [A,
     * B, this] gives index 2, so B is finished and removed. When this is at index 0, entry 0 is
     * closed. When it is not in the list, index equals size and the last entry is closed.
     */
    public void closePrePage() {
        int index = 0;
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity == this) {
                    break;
                } else {
                    ++index;
                }
            }
            // For any index found by the loop this is true, so one entry is always finished when
            // the list is non-empty.
            if (activities.size() > (index - 1)) {

                if (index <= 0) {
                    Logger.logDebug("webview-----> onEventMainThread finish size: " + activities.size() + "" + activities.get(0));
                    activities.get(0).finish();
                    activities.get(0).overridePendingTransition(0, 0);
                    activities.remove(0);
                } else {
                    Logger.logDebug("webview-----> onEventMainThread finish size: " + activities.size() + "" + activities.get(index - 1));
                    activities.get(index - 1).finish();
                    activities.get(index - 1).overridePendingTransition(0, 0);
                    activities.remove(index - 1);
                }
            }
        }
    }

    private TextView tvBack, tvRight;
    private ImageView ivBack, ivShare, ivIconBtn, ivMore;
    private TitleBar titleBar;
    private View linNetworkFailure;
    private Button btnNetworkFailure;
    private RelativeLayout layoutBack;
    private ProgressBar progressBar;

    /**
     * 通知H5激励视频广告结果
     */
    public void onEvent(PositionHolder positionHolder) {
        // Passes the event's position into window.rewardVideoAdHandler as a bare number and logs
        // the script's return value.
        Logger.logWarning("", Integer.valueOf(positionHolder.position));
        if (web != null) {
            web.evaluateJavascript("javascript:window.rewardVideoAdHandler(" + positionHolder.position + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Logger.logWarning("RewardADManager :", "onReceiveValue:", s);
                }
            });
        }

    }


    /**
     * 下单并调起支付宝支付
     *
     * @param code
     */
    public void getPayOrder(String code, int currency, int channel) {
        // Shows the loading dialog, then signs and sends the order request. The payment runs in
        // onAsyncResponse, and every view change there is posted back with runOnUiThread.
        showLoading();

        // The order parameters are signed by RequestSigner and sent to PaymentUrls.paymentApiUrl.
        final RequestParams signer = new RequestParams("cash/buy");
        signer.put("accessToken", UserData.getInstance(getApplicationContext()).getAccessToken());
        signer.put("code", code);
        signer.put("channel", "" + channel);
        signer.put("currency", "" + currency);

        final WebViewActivity mActivity = this;

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, PaymentUrls.paymentApiUrl, RequestSigner.sign(getApplicationContext(), signer), signer
                , PayOrderModuleInfo.class, new VolleyRequestManager.RequestCallback<PayOrderModuleInfo>() {
                    @Override
                    public void onResponse(PayOrderModuleInfo payOrderModuleInfo) {
                        if (payOrderModuleInfo != null) {
                            int status = payOrderModuleInfo.status;
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissLoading();
                    }

                    @Override
                    public void onAsyncResponse(final PayOrderModuleInfo payOrderModuleInfo) {
                        // Skips all work, including the loading dismiss, once the activity is
                        // finishing.
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }

                        // The dismiss is posted to the UI thread because this callback does its
                        // own work, including the payment call, off that thread.
                        WebViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        });

                        // Only status 1000 with non-null data goes on to payment; any other
                        // response just ends with the dismissed dialog.
                        if (payOrderModuleInfo != null && payOrderModuleInfo.status == 1000) {
                            if (payOrderModuleInfo.data != null) {
                                String url = payOrderModuleInfo.data.result;

                                // 完成支付
                                final String payResultString = new PayTask(mActivity).pay(url, true);

                                // The raw string returned by PayTask.pay is parsed into status,
                                // returnUrl and parameters.
                                final PayResult result = new PayResult(payResultString);
                                result.parse();

                                // On a status match, PaySuccessEvent is posted. If a return URL
                                // exists, the page is then loaded on the UI thread; otherwise only
                                // the event fires.
                                if (!TextUtils.isEmpty(result.status) && TextUtils.equals(result.status, "")) {
                                    EventBus.getDefault().post(new PaySuccessEvent());
                                    if (web != null && !TextUtils.isEmpty(result.returnUrl)) {
                                        // Built as returnUrl + "?" + the parameters from the
                                        // payment result, then stripped of double quotes and
                                        // URL-decoded as UTF-8 before loading.
                                        final String payUrl = result.returnUrl + "?" + result.buildParams(payResultString);
                                        final String needLoadUrl = UrlUtils.decode(payUrl.replace("\"", ""), "UTF-8");
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //在主线程加载支付结果页面
                                                web.loadUrl(needLoadUrl);
                                            }
                                        });
                                    }
                                } else {
                                    // Any other outcome shows the raw payment status as a toast on
                                    // the UI thread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.showShortToast(mActivity.getApplicationContext(), result.status);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Reloads the page with a fresh token after login or logout, so the page sees the new session.
     */
    private class ReloadBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Ignores the broadcast once the activity is finishing; the token URL is rebuilt
            // before the load so the current token is used.
            if (!isFinishing() && "org.veltarel.finance.loginlogout".equals(action)) {
                buildTokenUrl();
                web.loadUrl(fullUrl);
            }
        }
    }

}

/*
 * Hosts a web page whose address and bottom action buttons are fetched from the server at start,
 * and times how long the first page takes to load. onCreate clears cookies when the signed-in user
 * has changed and builds the views. requestLinkData then queues a loading message and sends the
 * request; its callbacks report back through MyHandler. On success MyHandler loads the returned
 * URL and lays out up to five buttons through updateButtons; on failure it shows the retry
 * container. The WebViewClient keeps navigation inside the web view and swaps in a bundled error
 * page for failed, empty or non-HTTP addresses.
 */
package org.veltarel.finance.active.markets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.RespWeiPanLinkBean;
import org.veltarel.finance.bean.WeiPanLinkBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.BaseWebView;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.log.ReportJsonBuilder;
import org.veltarel.finance.util.RequestSigner;
/**
 * 微盘网页
 */
public class WeiPanActivity extends AbstractActivity {

    /**
     * 动作对应的链接bean
     */
    private WeiPanLinkBean linkBean = new WeiPanLinkBean();

    final String errorPageUrl = "file:///android_asset/error.html";
    private TextView backButton;

    /**
     * 请求链接时的加载框
     */
    private ProgressDialog loadingDialog;

    private TextView button1;

    private TextView button2;

    private TextView button3;

    private TextView button4;

    private TextView button5;

    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;


    private BaseWebView webView;

    private Context appContext;
    private Activity activity;
    /**
     * Set in onCreate from a string resource; a page whose title equals it is treated as a failed
     * page.
     */
    private String defaultTitle = "";

    private LinearLayout buttonBar;


    private final String appDownloadUrl = "http://cdn.example/client/yy.apk";
    private final String yyApkName = "YY.apk";

    private final String qqApkName = "mobileqq.apk";
    private final String qqPackageName = "com.tencent.mobileqq";
    private final String qqDownloadUrl = "https://qd.myapp.com/myapp/qqteam/AndroidQQ/mobileqq_android.apk";


    private ProgressBar progressBar;
    private TextView titleView;

    private LinearLayout actionContainer;//重试按钮layout
    private Button retryButton;//重试按钮

    private LinearLayout bottomBar;

    /**
     * When non-empty, it replaces the default server URL as the request path; it comes straight
     * from the intent, so it may be null, which TextUtils.isEmpty treats as empty.
     */
    private String action = "";

    private MyHandler handler;

    /**
     * Defaults to true when the extra is absent; it decides whether the tv entry is visible.
     */
    private boolean showMessageEntry = true;

    private IWXAPI wxApi;

    private long startTime;

    // 从进入页面到onCreate结束的耗时
    private long loadDuration;

    /**
     * Each page start moves this value until the first page finishes; a value of 0 in onDestroy
     * means no page ever started, so no record is written.
     */
    private long pageStartTime;

    // 首次页面是否已加载完成
    private boolean pageLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken after super.onCreate; loadDuration below covers layout, SDK registration, view
        // setup and sending the request, but not the response.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.by);

        handler = new MyHandler(this);

        setSwipeBackEnable(false);
        activity = this;
        appContext = activity.getApplicationContext();

        defaultTitle = getString(R.string.b);

        action = getIntent().getStringExtra("action");

        showMessageEntry = getIntent().getBooleanExtra("isShowMsgnEtra", true);


        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");


        // Runs before requestLinkData, so any cookies from a different user are cleared before the
        // first page loads.
        checkUserCookies();

        initViews();


        requestLinkData();


        MobclickAgent.onEvent(this, "EnterWeiPan");

        MobclickAgent.onEvent(getApplicationContext(), "wp_all_click");


        loadDuration = System.currentTimeMillis() - startTime;
    }

    public void initViews() {

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.tr);

        buttonBar = (LinearLayout) findViewById(R.id.tx);
        // Stays hidden until updateButtons gets a response with at least one button.
        buttonBar.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.tw);


        titleView = (TextView) findViewById(R.id.ao5);

        actionContainer = (LinearLayout) findViewById(R.id.ais);
        retryButton = (Button) findViewById(R.id.aiu);

        bottomBar = (LinearLayout) findViewById(R.id.fu);


        button1 = (TextView) findViewById(R.id.ty);
        button2 = (TextView) findViewById(R.id.u0);
        button3 = (TextView) findViewById(R.id.u1);
        button4 = (TextView) findViewById(R.id.u2);
        button5 = (TextView) findViewById(R.id.u3);

        backButton = (TextView) findViewById(R.id.tt);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        backButton.setOnClickListener(this);

        retryButton.setOnClickListener(this);

        divider1 = findViewById(R.id.tz);
        divider2 = findViewById(R.id.r8);
        divider3 = findViewById(R.id.ra);
        divider4 = findViewById(R.id.rj);


        webView = (BaseWebView) findViewById(R.id.u);
        webView.setNeedAddParams(true);
        // ARGB 0x00000000 makes the web view background fully transparent.
        webView.setBackgroundColor(0x00000000);


        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                Logger.debug("webview showoverrideUrlloading-->" + url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only the first page is timed; once pageLoaded is set, later starts no longer
                // move pageStartTime.
                if (!pageLoaded) {
                    pageStartTime = System.currentTimeMillis();
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Writes one timing record for the first finished page, passing 1 where
                // onDestroy's unfinished record passes 0. The page time runs from start to finish,
                // e.g. a start at 10000 ms and a finish at 12500 ms gives 2500 ms, sent alongside
                // loadDuration from onCreate.
                if (!pageLoaded) {
                    pageLoaded = true;
                    long pageEndTime = System.currentTimeMillis();
                    long pageDuration = pageEndTime - pageStartTime;
                    String report = ReportJsonBuilder.buildReportWithUrl(getClass(), loadDuration, pageDuration, 1, 0L, url);
                    ErrLogSaver.saveAppErrLog(new AppErrLog("pageTime", report, getClass().getName()));
                }

                // 空地址或非http(s)地址显示错误页
                if (!TextUtils.isEmpty(url)) {
                    if (!errorPageUrl.equals(url) && (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://"))) {
                        view.loadUrl(errorPageUrl);
                    }
                } else {
                    view.loadUrl(errorPageUrl);
                }

                // Rechecked after every finished page, so the tt button shows only while the web
                // view has history to go back to.
                if (webView.canGoBack()) {
                    if (backButton.getVisibility() != View.VISIBLE) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (backButton.getVisibility() == View.VISIBLE) {
                        backButton.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onReceivedError(WebView webView1, int i, String s, String s1) {
                super.onReceivedError(webView1, i, s, s1);
                // Any reported error replaces the page with the local file page, which the
                // finished-page check lets through by exact match.
                webView1.loadUrl(errorPageUrl);

            }
        });

        RelativeLayout itemRel = (RelativeLayout) findViewById(R.id.tv);

        // The click listener is attached whether or not the entry is visible; a hidden (GONE) view
        // receives no clicks.
        if (showMessageEntry) {
            itemRel.setVisibility(View.VISIBLE);
        } else {
            itemRel.setVisibility(View.GONE);
        }


        itemRel.setOnClickListener(this);

        backLayout.setOnClickListener(this);

    }


    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A received title equal to the default title string is taken as a failed page, and
            // the error page is loaded instead.
            if (TextUtils.equals(defaultTitle, title)) {
                webView.loadUrl(errorPageUrl);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.debug("newProgress----->" + newProgress);

            // The bar hides at 80 percent rather than 100, so the last part of a load shows no
            // bar; e.g. 45 shows the bar at 45 and 85 hides it.
            if (newProgress >= 80) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    protected void onStop() {
        if (webView != null) {
            webView.pauseTimers();
        }
        super.onStop();
    }


    @Override
    public void onClick(View itemView) {
        switch (itemView.getId()) {
            case R.id.tr:// 退出
                // The tr layout steps back through web history first and closes the screen only
                // when there is none; tt always closes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tt:
                finish();
                break;

            case R.id.tv:
                WeiPanMessageListActivity.start((Context) this);
                break;


            // Each bottom button loads the URL at the same index in the last successful response's
            // list; updateButtons hides the buttons beyond the list size.
            case R.id.ty:
                webView.loadUrl(linkBean.buttons.get(0).url);
                break;
            case R.id.u0:
                webView.loadUrl(linkBean.buttons.get(1).url);
                break;
            case R.id.u1:
                webView.loadUrl(linkBean.buttons.get(2).url);
                break;
            case R.id.u2:
                webView.loadUrl(linkBean.buttons.get(3).url);
                break;
            case R.id.u3:
                webView.loadUrl(linkBean.buttons.get(4).url);
                break;
            case R.id.aiu:
                // Retry hides its own container and shows the bottom bar again; if the repeated
                // request fails, MSG_ERROR brings the container back.
                actionContainer.setVisibility(View.GONE);
                showBottomBar();
                requestLinkData();

                break;
        }
    }


    public void showBottomBar() {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }


    }

    public void hideBottomBar() {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }


    /**
     * Both methods hide the bottom bar and differ only in whether the retry container ends up
     * hidden or shown; the null checks allow calls before initViews.
     */
    public void hideActionButtons() {

        hideBottomBar();

        if (actionContainer != null) {
            actionContainer.setVisibility(View.GONE);
        }

    }

    public void showActionButtons() {

        hideBottomBar();

        if (actionContainer != null) {
            actionContainer.setVisibility(View.VISIBLE);
        }

    }


    private void requestLinkData() {
        String path = ServerUrls.quoteClientUrl;

        RequestParams params;
        // With an action, the request goes to that URL: it is put into params only to be read back
        // as the path and then removed, so it is not sent as a parameter.
        if (!TextUtils.isEmpty(action)) {
            params = new RequestParams();
            params.put("action_url", action);
            path = params.get("action_url");
            params.remove("action_url");
        } else {
            params = new RequestParams("WP_URL");
        }
        // The access token is added in both branches, after the path has been settled.
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);


        // Queued before the request, so MyHandler shows the dialog before it handles the success
        // or error message that dismisses it.
        handler.sendEmptyMessage(MSG_SHOW_LOADDING);
        VolleyRequestManager.getInstance().sendRequest(0, path, RequestSigner.getRequestParams(getApplicationContext(), params), params, RespWeiPanLinkBean.class, new VolleyRequestManager.RequestCallback<RespWeiPanLinkBean>() {

            @Override
            public void onResponse(RespWeiPanLinkBean response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(MSG_ERROR, RequestSigner.getNetErrorMessage()).sendToTarget();
            }

            @Override
            public void onAsyncResponse(RespWeiPanLinkBean data) {

                // Success needs both status 1000 and non-null data; a null response and network
                // errors send the net error message, and other statuses send the server's desc
                // with MSG_ERROR.
                if (data == null) {
                    handler.obtainMessage(MSG_ERROR, RequestSigner.getNetErrorMessage()).sendToTarget();
                } else {
                    if (data.status == 1000 && data.data != null) {
                        handler.obtainMessage(MSG_SUCCESS, data.data).sendToTarget();
                    } else {
                        handler.obtainMessage(MSG_ERROR, data.desc).sendToTarget();
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // A record is written only when a page started but none finished, timed up to destruction
        // and passing 0 where the success record passes 1; it uses buildReport, so no URL is
        // included.
        if (!pageLoaded && pageStartTime > 0) {
            long pageEndTime = System.currentTimeMillis();
            long pageDuration = pageEndTime - pageStartTime;
            String report = ReportJsonBuilder.buildReport(getClass(), loadDuration, pageDuration, 0, 0L);
            ErrLogSaver.saveAppErrLog(new AppErrLog("pageTime", report, getClass().getName()));

        }


        // The dialog is dismissed before destruction so its window isn't left attached to a
        // destroyed activity.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        RequestSigner.destroyWebView(webView);


        super.onDestroy();
    }

    /**
     * What-codes shared between requestLinkData's callbacks and MyHandler's switch.
     */
    public static final int MSG_SHOW_LOADDING = 5721;
    public static final int MSG_SUCCESS = 5722;
    public static final int MSG_ERROR = 5723;

    static class MyHandler extends Handler {
        /**
         * Held weakly so queued messages don't keep a finished activity alive; messages that
         * arrive after the activity is collected or while it is finishing are dropped.
         */
        WeakReference<WeiPanActivity> activityRef;

        MyHandler(WeiPanActivity activity) {
            activityRef = new WeakReference<WeiPanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            WeiPanActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_LOADDING:
                    // The dialog is created once and reused, so each retry shows the same
                    // instance.
                    if (activity.loadingDialog == null) {
                        activity.loadingDialog = new ProgressDialog(activity);
                        activity.loadingDialog.setMessage("正在加载");
                    }
                    activity.loadingDialog.show();
                    break;

                case MSG_SUCCESS:

                    activity.hideActionButtons();

                    if (activity.loadingDialog != null) {
                        if (activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    }

                    // linkBean is replaced before updateButtons relabels the buttons, so the click
                    // handlers and labels read the same response.
                    WeiPanLinkBean bean = (WeiPanLinkBean) msg.obj;
                    activity.linkBean = bean;

                    // An empty or null name falls back to a fixed title.
                    if (!TextUtils.isEmpty(bean.name)) {
                        activity.titleView.setText(bean.name);
                    } else {
                        activity.titleView.setText("详情");
                    }

                    activity.webView.loadUrl(bean.url);

                    activity.updateButtons(bean);

                    break;

                case MSG_ERROR:
                    activity.showActionButtons();
                    if (activity.loadingDialog != null) {
                        if (activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    }
                    break;
            }

        }
    }


    private void updateButtons(WeiPanLinkBean bean) {

        // For n buttons up to 4, buttons 1 to n and n-1 dividers show, e.g. 3 shows button1 to
        // button3 and divider1 to divider2. Any size of 5 or more takes the default branch,
        // showing all five buttons and four dividers and ignoring extra entries.
        int buttonSize = bean.buttons.size();

        if (buttonSize <= 0) {
            // With no buttons only the bar is hidden; the individual buttons keep the visibility
            // set by an earlier response.
            buttonBar.setVisibility(View.GONE);
        } else {

            buttonBar.setVisibility(View.VISIBLE);

            switch (buttonSize) {
                case 1:
                    button1.setVisibility(View.VISIBLE);
                    button1.setText(bean.buttons.get(0).name);

                    button2.setVisibility(View.GONE);
                    button3.setVisibility(View.GONE);
                    button4.setVisibility(View.GONE);
                    button5.setVisibility(View.GONE);


                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);


                    break;
                case 2:

                    button1.setVisibility(View.VISIBLE);
                    button1.setText(bean.buttons.get(0).name);
                    button2.setVisibility(View.VISIBLE);
                    button2.setText(bean.buttons.get(1).name);

                    divider1.setVisibility(View.VISIBLE);

                    button3.setVisibility(View.GONE);
                    button4.setVisibility(View.GONE);
                    button5.setVisibility(View.GONE);

                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);
                    break;
                case 3:
                    button1.setVisibility(View.VISIBLE);
                    button1.setText(bean.buttons.get(0).name);
                    button2.setVisibility(View.VISIBLE);
                    button2.setText(bean.buttons.get(1).name);
                    button3.setVisibility(View.VISIBLE);
                    button3.setText(bean.buttons.get(2).name);


                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);


                    button4.setVisibility(View.GONE);
                    button5.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);
                    break;

                case 4:
                    button1.setVisibility(View.VISIBLE);
                    button1.setText(bean.buttons.get(0).name);
                    button2.setVisibility(View.VISIBLE);
                    button2.setText(bean.buttons.get(1).name);
                    button3.setVisibility(View.VISIBLE);
                    button3.setText(bean.buttons.get(2).name);

                    button4.setVisibility(View.VISIBLE);
                    button4.setText(bean.buttons.get(3).name);


                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    divider3.setVisibility(View.VISIBLE);

                    button5.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);

                    break;

                default:
                    button1.setVisibility(View.VISIBLE);
                    button1.setText(bean.buttons.get(0).name);
                    button2.setVisibility(View.VISIBLE);
                    button2.setText(bean.buttons.get(1).name);
                    button3.setVisibility(View.VISIBLE);
                    button3.setText(bean.buttons.get(2).name);
                    button4.setVisibility(View.VISIBLE);
                    button4.setText(bean.buttons.get(3).name);
                    button5.setVisibility(View.VISIBLE);
                    button5.setText(bean.buttons.get(4).name);

                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    divider3.setVisibility(View.VISIBLE);
                    divider4.setVisibility(View.VISIBLE);
                    break;

            }
        }


    }


    private void checkUserCookies() {
        // Compares the uid stored on the last visit with the current user's uid. If nothing is
        // stored and a user is signed in, the uid is simply stored. If a stored uid differs from
        // the current one, including an empty current uid, cookies are cleared and the new value
        // is stored. If both are empty or equal, cookies are left alone.
        String lastUid = CacheData.getInstance(appContext).getLastUid();

        String uid = UserData.getInstance(appContext).getUserBean().uid;
        if (TextUtils.isEmpty(lastUid)) {
            if (!TextUtils.isEmpty(uid)) {
                CacheData.getInstance(appContext).setLastUid(uid);

            }
        } else {
            if (!TextUtils.equals(lastUid, uid)) {
                Logger.info("check user clear cookies lastUid: " + lastUid + "  uid: " + uid);
                org.ellalix.utils.AppUtils.clearCookies(appContext);
                CacheData.getInstance(appContext).setLastUid(uid);
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key's down event, stepping back through web history when possible
        // and otherwise finishing; all other keys fall through to default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the web view once it exists; results that arrive before initViews
        // reach only the superclass.
        if (webView != null) {
            webView.onActivityResult2(requestCode, resultCode, data);
        }
    }



}

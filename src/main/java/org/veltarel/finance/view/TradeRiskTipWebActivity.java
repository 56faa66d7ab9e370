/*
 * Shows an agreement page in a web view and reports through RiskManager.notifyStatus whether the
 * user accepted it. The page address comes from the risk_url extra and falls back to defaultUrl.
 * The scene and tradeAccount extras decide whether acceptance needs a second confirmation and what
 * gets recorded. Title-bar styling requested by the page arrives through onChangeTitle and is
 * applied by ActivityHandler on the thread that created it. The finished flag records that a
 * button path already sent a result, so onDestroy sends false only when the screen closes some
 * other way.
 */
package org.veltarel.finance.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.moduleh5.R;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.finance.risk.RiskManager;

/**
 * 风险协议页面
 */
public class TradeRiskTipWebActivity extends AbstractActivity implements
        View.OnClickListener, BaseWebView.JsOperation.TitleChangeListener {
    //标题
    private TitleBar titleBar;
    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView backTextView;
    private ImageView backIcon;
    public BaseWebView web;
    /**
     * Loaded whenever risk_url is missing or empty, including every launch through start.
     */
    private String defaultUrl = "https://agreements.example/m/agreements/TDRisk.html";
    /**
     * Created in onCreate, so its messages run on the main thread.
     */
    private ActivityHandler handler;

    /**
     * getStringExtra returns null for a missing key, so after initData this can be null instead of
     * the empty default.
     */
    private String tradeAccount = "";
    /**
     * "1004" and "1005" require the confirmation dialog; if scene is empty, acceptance is not
     * recorded.
     */
    private String scene;
    private String riskUrl;//风险协议页面url

    private View networkFailureView;//断网时显示的view
    private ProgressBar progressBar;//加载进度条

    private Button disagreeButton;//不同意
    private Button agreeButton;//同意

    /**
     * Passes no extras, so this launch loads defaultUrl, and agreeing finishes at once without
     * recording anything.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TradeRiskTipWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFinishAnimationDisable(true);
        setContentView(R.layout.activity_trade_risktip_web);

        handler = new ActivityHandler(this);

        web = (BaseWebView) findViewById(R.id.webview);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        backTextView = (TextView) findViewById(R.id.tv_back);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        networkFailureView = findViewById(R.id.lly_network_failure);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        disagreeButton = (Button) findViewById(R.id.btn_risk_not_agree);
        agreeButton = (Button) findViewById(R.id.btn_risk_agree);
        // Listeners are bound and data loaded only after every view lookup, because initWebView
        // and its callbacks use web, progressBar and networkFailureView.
        bindListeners();
        initData();
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    private void initData() {
        titleView.setText("协议内容");
        Intent intent = getIntent();
        if (intent != null) {
            tradeAccount = intent.getStringExtra("tradeAccount_key");
            scene = intent.getStringExtra("scene_key");
            riskUrl = intent.getStringExtra("risk_url");
        }
        initWebView();
    }

    private void initWebView() {
        Logger.logVerbose("TestAAA", "==initWebView==");
        //设置TitleChangeListener
        web.setJsOperation(new BaseWebView.JsOperation(this, web, this));
        //是否支持javascript脚本
        web.getSettings().setJavaScriptEnabled(true);
        // 设置轻触点击
        web.getSettings().setLightTouchEnabled(true);
        //设置支持新窗口打开
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setBuiltInZoomControls(false);//是否显示缩放按钮
        web.getSettings().setSupportZoom(false);//设置是否支持缩放
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染优先级
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        //浏览器页面加载回调
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                Logger.logVerbose("TestAAA", "==WebViewClient=onPageFinished==");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                Logger.logVerbose("TestAAA", "==WebViewClient=onPageStarted==");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load every navigation itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Once shown here, the failure view stays visible; the progress bar is left to the
                // other callbacks.
                networkFailureView.setVisibility(View.VISIBLE);
                Logger.logVerbose("TestAAA", "==WebViewClient=onReceivedError==");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {
                // SSL errors are passed to the base class's handling; this override only adds a
                // log line.
                super.onReceivedSslError(view, sslHandler, error);
                Logger.logVerbose("TestAAA", "==WebChromeClient==onReceivedSslError==");
            }

        });
        //设置Web视图
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Both this and onPageFinished hide the bar, whichever happens first.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                Logger.logVerbose("TestAAA", "==WebChromeClient==onProgressChanged=: " + newProgress);

            }

        });

        // riskUrl takes priority; null or empty falls back to defaultUrl.
        if (!TextUtils.isEmpty(riskUrl)) {
            web.loadUrl(riskUrl);
        } else {
            web.loadUrl(defaultUrl);
        }
    }

    @Override
    public void onChangeTitle(WebMoreModelInfo obj) {
        // Sends the title data through handler instead of touching views here, so updateTitleBar
        // runs on the main thread.
        android.os.Message message = new android.os.Message();
        message.obj = obj;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_risk_agree) {
            // Scenes "1004" and "1005" get the confirmation dialog; every other scene, null
            // included, accepts immediately.
            if (TextUtils.equals(scene, "1004") ||
                    TextUtils.equals(scene, "1005"))
            {
                showRiskDialog();
            } else
            {
                // finish() only schedules destruction, so finished is already true by the time
                // onDestroy checks it.
                TradeRiskTipWebActivity.this.finish();
                finished = true;
                if (!TextUtils.isEmpty(scene)) {
                    // Recording needs a non-empty scene; tradeAccount is passed as it is, possibly
                    // null.
                    RiskManager.getInstance().recordClickRisk(getApplicationContext(), tradeAccount, scene);
                }
                RiskManager.getInstance().notifyStatus(true);
            }
        } else if (id == R.id.btn_risk_not_agree) {
            // Declining and the back layout both report false and mark finished, so onDestroy does
            // not report again.
            TradeRiskTipWebActivity.this.finish();
            finished = true;
            RiskManager.getInstance().notifyStatus(false);
        } else if (id == R.id.layout_back) {
            TradeRiskTipWebActivity.this.finish();
            finished = true;
            RiskManager.getInstance().notifyStatus(false);
        }

    }

    private void showRiskDialog() {
        // Confirming repeats the direct accept path. The cancel button has no handler, so the page
        // stays open and nothing is reported.
        DialogHelper.create2(this).showConfirmDialog("如您同意协议，则代表您授权我们获取您的账户信息。", "同意",
                "取消", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog d) {
                        TradeRiskTipWebActivity.this.finish();
                        finished = true;
                        if (!TextUtils.isEmpty(scene)) {
                            RiskManager.getInstance().recordClickRisk(getApplicationContext(), tradeAccount, scene);
                        }
                        RiskManager.getInstance().notifyStatus(true);
                    }
                }, null);
    }

    @SuppressWarnings("deprecation")
    private void updateTitleBar(WebMoreModelInfo obj) {
        // A non-empty color switches to white back and title text; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse. An empty value restores the skin
        // colors.
        if (!TextUtils.isEmpty(obj.titleBgColor)) {
            titleBar.setBackgroundColor(Color.parseColor(obj.titleBgColor));
            backIcon.setBackgroundResource(R.drawable.public_title_ic_back_white);
            backTextView.setTextColor(Color.parseColor("#f9fdff"));
            titleView.setTextColor(Color.parseColor("#f9fdff"));
        } else {
            titleBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_title_bg_color));
            backIcon.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_back));
            backTextView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            titleView.setTextColor(SkinManager.getInstance().getColor(R.color.public_title_doubleline_up_text_color));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web != null) {
            // Resumes the web view's JavaScript timers, then calls the page's window.onResume only
            // if the page defines it, because of the && guard.
            web.resumeTimers();
            web.evaluateJavascript("javascript:" + "window.onResume && window.onResume()", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Set by each button path that has already reported a result.
     */
    private boolean finished = false;

    @Override
    protected void onDestroy() {
        if (!finished) { //没有通知UI收起，直接退出的情况
            RiskManager.getInstance().notifyStatus(false);
        }
        super.onDestroy();
        // The web view is torn down after super.onDestroy, once the result has been reported.
        BaseWebView.destroyWebView(web);
    }

    static class ActivityHandler extends Handler {
        WeakReference<TradeRiskTipWebActivity> activityRef;

        public ActivityHandler(TradeRiskTipWebActivity activity) {
            // The weak reference keeps queued messages from holding a destroyed activity in
            // memory.
            activityRef = new WeakReference<TradeRiskTipWebActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            TradeRiskTipWebActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped without
            // touching views.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            WebMoreModelInfo data = (WebMoreModelInfo) msg.obj;
            activity.updateTitleBar(data);

        }
    }

}

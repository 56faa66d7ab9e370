/*
 * Shows a web page whose address comes from the fragment arguments inside BaseWebView, with a
 * progress bar and an error panel. newInstance stores the address and onCreate reads it back.
 * initViews configures the web view, attaches clients that tie the progress bar and error panel to
 * page-load events, and loads the page. Lifecycle methods pause and resume the page's timers and
 * call optional window.onPause and window.onResume hooks; onDestroy hands the web view to
 * BaseWebView for teardown.
 */
package com.veltarel.data.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.common.BaseWebView;

public class RateDecisionURLFragment extends BaseFragment {
    @BindView(com.veltarel.me.R.color.me_personal_title_bg)
    public BaseWebView web;
    @BindView(com.veltarel.data.R.color.mtrl_bottom_nav_item_tint)
    public ProgressBar myProgressBar;
    @BindView(R.color.tr_tactic_order)
    public View errorView;

    private String url;

    /**
     * Arguments are kept by the framework across fragment recreation, so the address survives
     * where a plain field would not.
     */
    public static RateDecisionURLFragment newInstance(String url) {
        RateDecisionURLFragment fragment = new RateDecisionURLFragment();
        Bundle args = new Bundle();
        args.putString("url_key", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When created without newInstance, url stays null and that null reaches loadUrl.
        if (getArguments() != null) {
            url = getArguments().getString("url_key");
        }
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.data.R.layout.fragment_rate_decision_url;
    }

    /**
     * The page is driven only by the web view, so neither a presenter nor a view callback is
     * supplied.
     */
    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    @Override
    protected void initViews() {
        initWebView();
    }

    private void initWebView() {
        Logger.logVerbose("TestAAA", "==initWebView==");
        WebSettings webSettings = web.getSettings();
        // 设置可以访问Js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLightTouchEnabled(true);
        // Lets page JavaScript open windows on its own.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Fetches the page from the network each time instead of from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load each link itself, so navigation stays
                // inside this fragment.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Hidden both here and at progress 100 in onProgressChanged, whichever arrives
                // first.
                myProgressBar.setVisibility(View.GONE);
                Logger.logVerbose("TestAAA", "==WebViewClient=onPageFinished==");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown again at each page start, including pages reached through links.
                myProgressBar.setVisibility(View.VISIBLE);
                Logger.logVerbose("TestAAA", "==WebViewClient=onPageStarted==");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Shows the failure panel; the progress bar is not touched here.
                errorView.setVisibility(View.VISIBLE);
                Logger.logVerbose("TestAAA", "==WebViewClient=onReceivedError==");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The SSL decision is left to the superclass handling; this override only logs.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                Logger.logVerbose("TestAAA", "==WebChromeClient==onReceivedSslError==");
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // Mirrors load progress into the bar and hides it once the page reports 100.
                myProgressBar.setProgress(progress);
                if (progress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                }
                Logger.logVerbose("TestAAA", "==WebChromeClient==onProgressChanged=: " + progress);
            }
        });
        //加载页面url
        web.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (web != null) {
            web.resumeTimers();
            // The && guard makes the call a no-op on pages that do not define window.onResume;
            // passing null ignores the result.
            web.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (web != null) {
            // Pauses timers and calls the page's onPause hook; onResume undoes both.
            web.pauseTimers();
            web.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy and is left entirely to BaseWebView.destroyWebView.
        BaseWebView.destroyWebView(web);
    }
}

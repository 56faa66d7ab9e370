/*
 * Shows a web page inside a BaseWebView whose URL comes from the "key_url" string in the fragment
 * arguments. initViews first calls initViews4, which looks up the failure, loading,
 * night-background and web views from rootView. initViews then loads the URL and applies settings:
 * JavaScript and database storage on, zoom off. When a page finishes, the failure layout switches
 * to status 0 if webView.hasError is set and to status 3 otherwise. Its retry click clears
 * hasError and reloads. onResume and onPause resume or pause the web view's timers and call the
 * page's own window.onResume or window.onPause handlers when the page defines them.
 */
package com.veltarel.live.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.live.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.ellalix.log.Logger;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.view.NightBgView;

public class WebViewFragment extends BaseFragment {

    @Override
    public Presenter createPresenter() {
        // No presenter is used, so this returns null.
        return null;
    }

    @Override
    protected BaseView getViewCallback() {
        // No view callback is supplied, so this returns null.
        return null;
    }

    private BaseWebView webView;
    protected LoadingLayout loadingLayout;
    private NightBgView nightBgView;
    private NetworkFailureLayout networkFailureLayout;

    /**
     * Put the page address under "key_url" in the bundle; without arguments, initViews loads
     * nothing.
     */
    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_live_web;
    }

    @Override
    protected void initViews() {

        // Must run first, because it assigns webView and the layouts that every later line uses.
        initViews4();
        webView.setNeedAddParams(true);
        Bundle bundle = getArguments();
        // With no arguments no URL is loaded, but the settings below are still applied.
        if (bundle != null) {
            Logger.logVerbose("WebViewFragment==", "url=" + bundle.getString("key_url"));
            webView.loadUrl(bundle.getString("key_url"));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    private void initViews4() {
        networkFailureLayout = (NetworkFailureLayout) rootView.findViewById(R.id.status_view);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.ll_loading);
        webView = (BaseWebView) rootView.findViewById(R.id.webView);
        networkFailureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int index) {
                // Clearing hasError before reload means the next onPageFinished shows status 3
                // unless hasError is set again during the reload.
                webView.hasError = false;
                webView.reload();
            }
        });
        nightBgView = (NightBgView) rootView.findViewById(R.id.view_night_bg);
        webView.setMyWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The callback parameter shadows the field, so the fragment's own webView is named
                // explicitly to read hasError.
                if (WebViewFragment.this.webView.hasError) {
                    networkFailureLayout.setStatus(0);
                } else {
                    networkFailureLayout.setStatus(3);
                }
            }
        });
        //夜间模式
        if (SkinManager.getInstance().isExternalSkin()) {
            nightBgView.setVisibility(View.VISIBLE);
        } else {
            nightBgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView stays null until initViews4 runs, so lifecycle calls before the views exist skip
        // it.
        if (null != webView) {
            webView.resumeTimers();
            // The "window.onResume &&" guard makes the script do nothing on pages without that
            // function, and the null callback ignores the result.
            webView.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
        }
    }

    @Override
    public void onPause() {
        if (null != webView) {
            // Pauses timers and notifies the page before super.onPause, mirroring onResume, which
            // resumes after super.
            webView.pauseTimers();
            webView.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
        super.onPause();
    }
}

/*
 * Shows a single web page inside the bound BaseWebView, with a progress bar and an error view. The
 * page address is passed in through the fragment arguments: newInstance stores it under "url_key",
 * onCreate reads it back, and initViews, through initWebView, sets up the view and starts loading
 * it. Page progress drives the progress bar. The fragment's resume, pause and destroy steps are
 * forwarded to the web view and to JavaScript hooks on the page.
 */
package org.veltarel.finance.active.data.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.common.BaseWebView;

/**
 * 利率决议url fragment
 */
public class RateDecisionURLFragment extends BaseFragment {

    @BindView(R.id.webview)
    public BaseWebView web;
    @BindView(R.id.webview_progressbar)
    public ProgressBar myProgressBar;
    @BindView(R.id.lly_network_failure)
    public View errorView;

    private String url;

    /**
     * Use this factory rather than the constructor: the address must travel in the arguments
     * Bundle so that onCreate can read it, and arguments are kept when the system re-creates the
     * fragment.
     */
    public static RateDecisionURLFragment newInstance(String param) {
        RateDecisionURLFragment fragment = new RateDecisionURLFragment();
        Bundle args = new Bundle();
        args.putString("url_key", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments url stays null; the key read here must match the one written in
        // newInstance.
        if (getArguments() != null) {
            url = getArguments().getString("url_key");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rate_decision_url;
    }

    /**
     * The fragment has no presenter or view callback, so both hooks return null.
     */
    @Override
    public BasePresenter createPresenter() {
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


    /**
     * Runs from initViews after the views are bound, so web, myProgressBar and errorView are set.
     * Loading starts only after both clients are attached, so the first page's callbacks reach
     * them.
     */
    private void initWebView() {
        Logger.log("TestAAA", "==initWebView==");
        // JavaScript is enabled because onResume and onPause call the page's hooks through
        // evaluateJavascript.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLightTouchEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setSupportZoom(false);
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Always fetches the page from the network instead of the cache, so each visit shows its
        // current content.
        web.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden both here and when progress reaches 100, whichever comes
                // first; onPageStarted shows it again for the next page.
                myProgressBar.setVisibility(View.GONE);
                Logger.log("TestAAA", "==WebViewClient=onPageFinished==");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                myProgressBar.setVisibility(View.VISIBLE);
                Logger.log("TestAAA", "==WebViewClient=onPageStarted==");

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The error view is only made visible here; nothing in this fragment hides it
                // again.
                errorView.setVisibility(View.VISIBLE);
                Logger.log("TestAAA", "==WebViewClient=onReceivedError==");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                Logger.log("TestAAA", "==WebChromeClient==onReceivedSslError==");
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress arrives as 0 to 100; for example, 40 fills the bar partway and 100 also
                // hides it.
                myProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                }
                Logger.log("TestAAA", "==WebChromeClient==onProgressChanged=: " + newProgress);

            }
        });


        web.loadUrl(url);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Restarts the timers paused in onPause. The script calls window.onResume only if the page
        // defines it, because && stops at an undefined value.
        if (web != null) {
            web.resumeTimers();
            web.evaluateJavascript("javascript:window.onResume && window.onResume()",null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: pauses the timers and notifies the page through window.onPause only
        // when that function exists.
        if (web != null) {
            web.pauseTimers();
            web.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view through the BaseWebView helper once the fragment's own teardown
        // has run.
        BaseWebView.destroyWebView(web);
    }
}

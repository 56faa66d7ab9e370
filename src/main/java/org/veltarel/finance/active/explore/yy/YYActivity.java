/*
 * Shows a live-room web page. On create it requests room data over the network, stores the
 * returned room values and loads the room URL into a WebView, while switching between a full-page
 * loader, a title-bar loader and a refresh button. The request callback hands its result to
 * messageHandler, which does the view work; the WebViewClient then toggles the loaders as pages
 * start and finish. The first finished page reports load timing through Router, and onDestroy
 * reports instead if a page started but none finished. Tapping refresh repeats the request; back
 * finishes.
 */
package org.veltarel.finance.active.explore.yy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.bean.YYRoomBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.WebData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.moduleh5.R;
import org.veltarel.finance.trade.modules.YYRoomModelInfo;
import org.veltarel.finance.util.RequestSigner;
public class YYActivity extends AbstractActivity {

    private Context appContext;

    /**
     * Replaced by the success message; starts as an empty bean so it is not null before the first
     * response.
     */
    private YYRoomBean roomBean = new YYRoomBean();

    private Activity activity;
    private BaseWebView webView;
    private ImageView refreshButton;
    private LoadingView titleLoading;
    private LinearLayout loadingLayout;

    //启动时间
    private long createTime;

    // 是否已完成首次页面加载
    private boolean pageLoaded;

    /**
     * Set only by onPageStarted before the first page finishes, so it marks when the first load
     * began; zero means no page ever started.
     */
    private long pageStartTime;
    /**
     * Milliseconds from the start of onCreate to the end of its setup, e.g. 1000 at entry and 1180
     * after the analytics calls gives 180; passed to both timing reports.
     */
    private long createCost;

    /**
     * Sent with failure messages when the request fails or returns nothing, where no server
     * description exists.
     */
    private String fallbackDesc = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        activity = this;
        appContext = activity.getApplicationContext();

        setContentView(R.layout.activity_yy);
        init();

        MobclickAgent.onEvent(getApplicationContext(), "broadcast_click_all");
        StatService.onEvent(getApplicationContext(), "broadcast_click_all", "click");

        // Covers layout inflation, init (which also starts the room request) and both analytics
        // events.
        createCost = System.currentTimeMillis() - createTime;

        fallbackDesc = RequestSigner.getDefaultMessage();

    }

    private void initRefreshButton() {
        // Acts as the refresh trigger; onClick routes its id to loadRoomData.
        refreshButton = (ImageView) findViewById(R.id.iv_right);
        refreshButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_refresh));
        refreshButton.setOnClickListener(this);
    }

    public void init() {
        initRefreshButton();
        titleLoading = (LoadingView) findViewById(R.id.pbar_title_loading);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        webView = (BaseWebView) findViewById(R.id.webview);
        // A transparent background lets the layout behind show through until the page draws.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        // The activity itself handles both the back and refresh clicks in onClick.
        findViewById(R.id.public_tb_iv_left).setOnClickListener(this);

        //加载中
        loadingLayout.setVisibility(View.VISIBLE);

        // The full-page loader stays visible until the first page finishes or the request fails;
        // while it shows, onPageStarted leaves the title bar alone.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Loads each link in this same WebView; returning true marks the navigation as
                // handled here.
                webView.loadUrl(s);

                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Only the first load's start is timed; later navigations and refreshes leave
                // pageStartTime unchanged.
                if (!pageLoaded) {
                    pageStartTime = System.currentTimeMillis();
                }

                //整页加载中时不处理，否则隐藏刷新按钮并显示标题栏加载
                if (isFinishing() || loadingLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                // On later loads, such as after a refresh, the refresh button is hidden and the
                // small title loader shown instead of the full-page one.
                if (refreshButton != null) {
                    refreshButton.setVisibility(View.GONE);
                }

                if (titleLoading != null && titleLoading.getVisibility() != View.VISIBLE) {
                    titleLoading.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // pageLoaded makes this timing report run once, and tells onDestroy that no report
                // of its own is needed.
                if (!pageLoaded) {
                    pageLoaded = true;
                    //添加性能监控代码
                    String loginfo = (String) Router.getInstance().invokeForResult(50331649,
                            pageStartTime, YYActivity.this.getClass(), createCost, 1, 0, s);
                    Router.getInstance().invoke(50331650, loginfo, YYActivity.this.getClass().getName());
                }

                // The timing report above runs even while finishing; only the view updates are
                // skipped.
                if (isFinishing()) {
                    return;
                }
                Logger.log("loading cancel");

                if (refreshButton != null) {
                    refreshButton.setVisibility(View.VISIBLE);
                }

                // Hiding the full-page loader here is what lets later onPageStarted calls switch
                // to the title loader.
                if (loadingLayout != null && loadingLayout.getVisibility() != View.GONE) {
                    loadingLayout.setVisibility(View.GONE);
                }

                if (titleLoading != null && titleLoading.getVisibility() != View.GONE) {
                    titleLoading.setVisibility(View.GONE);
                }
            }

        });

        loadRoomData();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.public_tb_iv_left) {
            finish();

        } else if (id == R.id.iv_right) {
            loadRoomData();

        }

    }

    /**
     * Created with the activity on the main thread, so messages posted from request callbacks run
     * their view updates on that thread.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //成功
                case 3422:
                    roomBean = (YYRoomBean) msg.obj;
                    // The current time in milliseconds is appended as a query string, so each load
                    // uses a distinct URL; a refresh one second later differs by about 1000 in
                    // that value.
                    webView.loadUrl(roomBean.getUrl() + "?" + System.currentTimeMillis());

                    break;
                // Failure: both loaders are hidden and the refresh button shown so the user can
                // retry.
                case 3423:
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    if (titleLoading != null) {
                        titleLoading.setVisibility(View.GONE);
                    }
                    if (refreshButton != null) {
                        refreshButton.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    private void loadRoomData() {
        RequestParams params = new RequestParams();
        Map<String, String> headerMap = RequestSigner.getRequestParams(this.getApplicationContext(), params);
        // onResponse is empty; results are handled in onAsyncResponse, which posts to
        // messageHandler instead of touching views.
        VolleyRequestManager.getInstance().request(0, "https://c.example/api/live.static.json", headerMap, params, YYRoomModelInfo.class, new VolleyRequestManager.RequestCallback<YYRoomModelInfo>() {

            @Override
            public void onResponse(YYRoomModelInfo o) {
                // do nothing.
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error takes the same failure path as an empty or rejected response.
                messageHandler.obtainMessage(3423, fallbackDesc).sendToTarget();

            }

            @Override
            public void onAsyncResponse(YYRoomModelInfo yyRoomModelInfo) {
                if (yyRoomModelInfo == null) {
                    messageHandler.obtainMessage(3423, fallbackDesc).sendToTarget();
                } else {
                    // Success needs status 1000 and a non-null data.android; any other status, or
                    // missing data, goes to the failure path with the server's desc.
                    if (yyRoomModelInfo.status == 1000 && yyRoomModelInfo.data != null && yyRoomModelInfo.data.android != null) {
                        // Room URL, room and sub room are stored in WebData before the page load
                        // is queued.
                        WebData.getInstance(getApplicationContext()).setRoomUrl(yyRoomModelInfo.data.android.room_url);
                        WebData.getInstance(getApplicationContext()).setRoom(yyRoomModelInfo.data.android.room);
                        WebData.getInstance(getApplicationContext()).setSubRoom(yyRoomModelInfo.data.android.sub_room);
                        messageHandler.obtainMessage(3422, yyRoomModelInfo.data.android).sendToTarget();
                    } else {
                        messageHandler.obtainMessage(3423, yyRoomModelInfo.desc).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Timers paused in onPause are resumed when the activity returns to the foreground.
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Reports only when no page finished but one did start; closing before any page started
        // sends nothing.
        if (!pageLoaded) {
            // 异常返回，添加监控代码
            if (pageStartTime > 0) {
                String loginfo = (String) Router.getInstance().invokeForResult(50331649,
                        pageStartTime, this.getClass(), createCost, 0, 0);
                Router.getInstance().invoke(50331650, loginfo, this.getClass().getName());
            }
        }

        // The WebView is destroyed before super.onDestroy runs.
        BaseWebView.destroyWebView(webView);
        super.onDestroy();

    }

}

/*
 * Shows a web page in an embedded WebView, with a title bar the page itself can restyle and a
 * content ad docked over the page. onCreate reads the url, title and mark extras and decides
 * whether to append the user's access token to build fullUrl. It then sets up the WebView and the
 * "more" popup and loads that URL. The page reports its settings through JsOperation into
 * onChangeTitle, and PageInfoHandler passes them to applyPageInfo on the main thread.
 * applyPageInfo stores pageInfo and needRefresh, which the click handlers and onResume read later.
 * Each finished page load calls loadAd, which builds one ad manager, asks it for an ad, and on
 * success reserves space in the page and ties the ad's position to scrolling.
 */
package com.veltarel.news.institution;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarel.account.LoginNavigator;
import com.veltarel.device.info.IntValue;
import com.veltarel.news.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.modules.WebMoreModelInfo;

/**
 * 机构详情页
 */

public class InstitutionDetailActivity extends org.veltarel.finance.common.AbstractActivity implements org.veltarel.finance.common.BaseWebView.JsOperation.TitleChangeListener {


    private TitleBar titleBar;
    private android.widget.PopupWindow morePopup;
    private org.ellalix.widget.adapter.base.BaseRecyclerAdapter moreAdapter;
    private android.widget.ListView moreListView;
    private TextView backText;
    private TextView titleText;
    private TextView subTitleText;
    private ImageView backButton;
    private TextView closeText;

    private TextView rightText;
    private ImageView iconButton;
    private ImageView shareButton;
    private ImageView moreButton;

    private android.widget.ProgressBar progressBar;
    public org.veltarel.finance.view.NestedScrollWebView web;
    private org.veltarel.finance.view.NightBgView nightBgView;
    private View networkFailureLayout;

    /**
     * Raw URL from the intent; appendAccessToken always rebuilds fullUrl from this unmodified
     * value, so the token is never added twice.
     */
    private String url = "";
    private String title = "";
    /**
     * Defaults to true, so the token is appended unless the intent explicitly turns it off.
     */
    private boolean needToken = true;
    /**
     * URL actually loaded: equal to url when no token is needed, otherwise url plus the token and
     * mark parameters.
     */
    private String fullUrl = "";
    /**
     * Null until the page first calls onChangeTitle; the share, right-text and icon clicks check
     * for this before using specialBtn.
     */
    private org.veltarel.finance.modules.WebMoreModelInfo pageInfo;
    private AlertDialog loadingDialog2;
    private InputMethodManager inputMethodManager;

    /**
     * Created in onCreate on the main thread, so messages posted to it run applyPageInfo there.
     */
    private PageInfoHandler handler;

    /**
     * Created lazily by the first loadAd call; set back to null in onDestroy so delayed tryLoad
     * calls are skipped.
     */
    private org.veltarel.module_advertisement.ContentDetailADManager adLoader;
    private org.veltarel.module_advertisement.ContentDetailADView contentAdView;
    private LinearLayout adContainer;

    private String mark = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window uses a translucent pixel format, and this bears on the orientation check
        // below.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Android 8.0 rejects a fixed orientation request from a translucent activity, so the
        // portrait lock is skipped on exactly that API level.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //禁止横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.news_activity_institution_detail);

        inputMethodManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);

        android.widget.RelativeLayout backTab = (android.widget.RelativeLayout) findViewById(org.veltarel.finance.moduleh5.R.id.layout_back);
        titleBar = (TitleBar) findViewById(org.veltarel.finance.moduleh5.R.id.titleBar);

        backText = (TextView) findViewById(org.veltarel.finance.moduleh5.R.id.tv_back);
        backButton = (ImageView) findViewById(org.veltarel.finance.moduleh5.R.id.iv_back);
        closeText = (TextView) findViewById(org.veltarel.finance.moduleh5.R.id.tv_close);
        networkFailureLayout = findViewById(org.veltarel.finance.moduleh5.R.id.lly_network_failure);
        Button btnNetworkFailure = (Button) findViewById(org.veltarel.finance.moduleh5.R.id.btn_network_failure);

        rightText = (TextView) findViewById(org.veltarel.finance.moduleh5.R.id.tv_right);
        iconButton = (ImageView) findViewById(org.veltarel.finance.moduleh5.R.id.iv_icon_btn);
        shareButton = (ImageView) findViewById(org.veltarel.finance.moduleh5.R.id.iv_share);
        moreButton = (ImageView) findViewById(org.veltarel.finance.moduleh5.R.id.iv_more);

        titleText = (TextView) findViewById(org.veltarel.finance.moduleh5.R.id.public_tb_tv_title);
        subTitleText = (TextView) findViewById(org.veltarel.finance.moduleh5.R.id.tb_tv_content);
        subTitleText.setVisibility(android.view.View.GONE);


        progressBar = (android.widget.ProgressBar) findViewById(org.veltarel.finance.moduleh5.R.id.webview_progressbar);
        web = (org.veltarel.finance.view.NestedScrollWebView) findViewById(org.veltarel.finance.moduleh5.R.id.webview);
        nightBgView = (org.veltarel.finance.view.NightBgView) findViewById(org.veltarel.finance.moduleh5.R.id.view_night_bg);
        contentAdView = (org.veltarel.module_advertisement.ContentDetailADView) findViewById(R.id.view_content_ad);
        adContainer = (LinearLayout) findViewById(R.id.ll_ad);

        handler = new PageInfoHandler(this);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        mark = getIntent().getStringExtra("mark");

        // Without a URL there is nothing to show, so the activity closes at once and skips all
        // WebView and popup setup.
        if (TextUtils.isEmpty(url)) {
            AppUtils.showShortToast(getApplicationContext(), "");
            finish();
            return;
        }

        // The flag may come as a String or a boolean. A String such as "false" is parsed with true
        // as the fallback. A boolean extra reads as null through getStringExtra, so it falls
        // through to getBooleanExtra.
        if (getIntent().hasExtra("isNeedToken")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("isNeedToken"))) {
                needToken = NumberUtils.parseBoolean(getIntent().getStringExtra("isNeedToken"), true);
            } else {
                needToken = getIntent().getBooleanExtra("isNeedToken", true);
            }
        }
        // fullUrl must be ready before setupWebView calls loadUrl; appendAccessToken replaces it
        // only when a token is needed.
        fullUrl = url;
        appendAccessToken();

        if (title == null && TextUtils.isEmpty(title)) {
            titleText.setText("");
        } else {
            titleText.setText(title);
        }
        btnNetworkFailure.setOnClickListener(this);
        backTab.setOnClickListener(this);
        moreButton.setVisibility(android.view.View.GONE);
        closeText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        // setupWebView loads the page, so every view and listener it touches must already be bound
        // above.
        setupWebView();

        setupMorePopup();
    }


    /**
     * 初始化WebView设置
     */
    private void setupWebView() {
        web.setMark(mark);

        // Registers this activity as the TitleChangeListener, which is how the page's settings
        // reach onChangeTitle.
        web.setJsOperation(new org.veltarel.finance.common.BaseWebView.JsOperation(this, web, this));
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLightTouchEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 禁止缩放
        web.getSettings().setBuiltInZoomControls(false);
        // 禁止缩放
        web.getSettings().setSupportZoom(false);
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);


        // Returning false from shouldOverrideUrlLoading lets the WebView load every link itself.
        // That builds the history that canGoBack relies on for the close link and for back
        // navigation.
        web.setMyWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.logWarning("InstitutionDetailActivity:", "onPageFinished");
                progressBar.setVisibility(android.view.View.GONE);

                // The close link appears only when there is page history, because then back goes
                // to the previous page instead of closing the screen.
                if (web.canGoBack()) {
                    if (closeText.getVisibility() != android.view.View.VISIBLE) {
                        closeText.setVisibility(android.view.View.VISIBLE);
                    }
                } else {
                    if (closeText.getVisibility() == android.view.View.VISIBLE) {
                        closeText.setVisibility(android.view.View.GONE);
                    }
                }
                // Runs on every finished load; loadAd reuses the manager it already built and only
                // schedules another load attempt.
                loadAd();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(android.view.View.VISIBLE);
            }

            // Shows the retry layout; the retry button in onClick hides it again.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                networkFailureLayout.setVisibility(android.view.View.VISIBLE);
            }
        });

        web.setMyWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and drives the bar until onPageFinished hides it.
                progressBar.setProgress(newProgress);
            }
        });
        web.loadUrl(fullUrl);
    }


    /**
     * 添加accessToken到请求中
     */
    private void appendAccessToken() {
        // When no token is needed, fullUrl keeps the plain url assigned in onCreate.
        if (!needToken) {
            Logger.logVerbose("");
            return;
        }

        StringBuilder fullPath = new StringBuilder();
        fullPath.append(url);
        if (url.contains("?")) {
            fullPath.append("&accessToken=");
        } else {
            fullPath.append("?accessToken=");
        }
        // Reads the current token each time, so calls from onResume or a retry pick up a token
        // obtained after login.
        fullPath.append(UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        fullPath.append("&");

        // mark is added only when the intent supplied one.
        if (!TextUtils.isEmpty(mark)) {
            fullPath.append("&mark=");
            fullPath.append(mark);
        }

        fullUrl = fullPath.toString();

        Logger.logVerbose("" + url);
    }


    /**
     * 更多popwindow
     */
    private void setupMorePopup() {
        // Share and text buttons stay hidden until applyPageInfo finds a specialBtn that calls for
        // them.
        shareButton.setVisibility(android.view.View.GONE);
        rightText.setVisibility(android.view.View.GONE);

        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        android.view.View moreView = getLayoutInflater().inflate(org.veltarel.finance.moduleh5.R.layout.view_webmore, null);
        // The popup is 120 dp wide and as tall as its list. Being focusable lets a touch outside
        // or the back key dismiss it.
        morePopup = new PopupWindow(moreView, AppUtils.dpToPx(getApplicationContext(), 120.0F), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, true);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
        // A background drawable is set so that outside touches dismiss the popup on older platform
        // levels too.
        morePopup.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable());


        moreListView = (android.widget.ListView) moreView.findViewById(org.veltarel.finance.moduleh5.R.id.listView_more);
        moreListView.setDivider(null);
        moreListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int i, long l) {
                // moreAdapter exists only after buildMoreMenu runs, which happens only when the
                // page supplies menu buttons, and only then is the more button shown.
                handleMoreItem((org.veltarel.finance.modules.WebMoreModel) moreAdapter.getItem(i));
                morePopup.dismiss();
            }
        });
    }

    /**
     * Forwards device events to optional page hooks. The "window.x &&" guard skips pages that
     * don't define a hook, and values other than 1 to 3 are ignored.
     */
    public void onEvent(IntValue intVal) {
        switch (intVal.value) {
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
        }
    }


    /**
     * 构建右上角更多菜单
     */
    private void buildMoreMenu(final InstitutionDetailActivity that) {
        // Builds a fresh adapter from pageInfo.btn on each call, so a later page-info update
        // replaces the whole menu.
        that.moreAdapter = new org.ellalix.widget.adapter.base.BaseRecyclerAdapter(this, that.pageInfo.btn, org.veltarel.finance.moduleh5.R.layout.adapter_webmore) {

            // Taken once when the adapter is created. Example: with 3 buttons, positions 0 and 1
            // show the divider and position 2 hides it.
            int itemCount = that.pageInfo.btn.size();

            @Override
            public void convert(int position, ViewHolder holder, Object _item) {
                bindItem(position, holder, (org.veltarel.finance.modules.WebMoreModel) _item);
            }

            public void bindItem(int position, ViewHolder holder, org.veltarel.finance.modules.WebMoreModel item) {
                if (position == itemCount - 1) {
                    holder.setVisibility(org.veltarel.finance.moduleh5.R.id.view_line, android.view.View.GONE);
                } else {
                    holder.setVisibility(org.veltarel.finance.moduleh5.R.id.view_line, android.view.View.VISIBLE);
                }
                holder.setText(org.veltarel.finance.moduleh5.R.id.textView_content, item.text);
            }
        };
        that.moreListView.setAdapter(that.moreAdapter);
    }

    /**
     * Favorite items need the page title first, so they read it from the page before routing. All
     * other items handle their own action through jump.
     */
    private void handleMoreItem(final org.veltarel.finance.modules.WebMoreModel item) {

        if (item instanceof org.veltarel.finance.modules.FavoriteWebMoreModel) {
            // evaluateJavascript returns the value asynchronously, so routing happens inside the
            // callback and not after this call.
            web.evaluateJavascript("javascript:window.newsDetailTitle", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    handleTitle((String) value);
                }

                public void handleTitle(String _t) {
                    // Routing happens only for a logged-in user; otherwise ensureLoggedIn opens
                    // login and the action is dropped. The plain url is passed, not fullUrl, so
                    // the token is left out.
                    if (ensureLoggedIn()) {
                        Router.getInstance().route(318767107, item.newsId, _t, url, getApplicationContext());
                    }
                }
            });
        } else {
            item.jump(this);
        }
    }


    /**
     * 验证用户是否登录
     */
    private boolean ensureLoggedIn() {
        // An empty or null token counts as logged out. Login opens and false tells the caller to
        // stop.
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().accessToken)) {
            LoginNavigator.startLogin(this, "", -1);
            return false;
        }
        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timers resumed here pair with the pauseTimers call in onPause.
        if (web != null) {
            web.resumeTimers();
            // needRefresh comes from the page's last settings. The URL is rebuilt so a token
            // gained while away, for example by logging in, reaches the reloaded page.
            if (needRefresh) {
                appendAccessToken();
                web.loadUrl(fullUrl);
            }

            web.evaluateJavascript("javascript:window.onResume && window.onResume()", null);

        }

        // The ad manager exists only once loadAd has run after a finished page load.
        if (adLoader != null) {
            adLoader.resume();
        }
    }

    @Override
    protected void onPause() {
        if (web != null) {
            // Pauses WebView timers and tells the page through its optional onPause hook before
            // the activity pauses.
            web.pauseTimers();
            web.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
        super.onPause();
    }

    /**
     * Set only by applyPageInfo from the page's isRefresh flag, and read in onResume.
     */
    private boolean needRefresh = false;

    /**
     * 将pageInfo中的设置应用到页面上
     */
    private void applyPageInfo(InstitutionDetailActivity that, org.veltarel.finance.modules.WebMoreModelInfo _pageInfo) {
        that.pageInfo = _pageInfo;
        // Kept on the activity so the next onResume knows whether to reload.
        that.needRefresh = that.pageInfo.isRefresh;

        //标题背景
        if (!TextUtils.isEmpty(that.pageInfo.titleBgColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on any other text.
            titleBar.setBackgroundColor(Color.parseColor(that.pageInfo.titleBgColor));
            backButton.setBackgroundResource(org.veltarel.finance.moduleh5.R.drawable.public_title_ic_back_white);
            backText.setTextColor(Color.parseColor(""));
            titleText.setTextColor(Color.parseColor(""));
            subTitleText.setTextColor(Color.parseColor(""));
            rightText.setTextColor(Color.parseColor(""));
        } else {
            // With no custom color, the title bar falls back to the current skin's colors and back
            // icon, so skin switching still applies.
            titleBar.setBackgroundColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.public_title_bg_color));
            backButton.setBackgroundDrawable(SkinManager.getInstance().getDrawable(org.veltarel.finance.moduleh5.R.drawable.public_title_ic_back));
            backText.setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.sk_main_text));
            titleText.setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.public_title_doubleline_up_text_color));
            subTitleText.setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.public_title_doubleline_down_text_color));
            rightText.setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.sk_main_text));
        }

        //遮罩层
        if (that.pageInfo.hideMask == 1) {
            nightBgView.setVisibility(android.view.View.GONE);
        } else {
            nightBgView.setVisibility(android.view.View.VISIBLE);
        }

        // 二级标题文字
        if (TextUtils.isEmpty(that.pageInfo.subTitle)) {
            subTitleText.setVisibility(android.view.View.GONE);
        } else {
            subTitleText.setVisibility(android.view.View.VISIBLE);
            subTitleText.setText(that.pageInfo.subTitle);
        }

        // 标题文字
        if (!TextUtils.isEmpty(that.pageInfo.title)) {
            titleText.setText(that.pageInfo.title);
        }

        // 右上角特殊按钮
        if (that.pageInfo.specialBtn == null) {
            rightText.setVisibility(android.view.View.GONE);
            shareButton.setVisibility(android.view.View.GONE);
            iconButton.setVisibility(android.view.View.GONE);
        } else {
            if (TextUtils.equals("share", that.pageInfo.specialBtn.type)) { // 分享
                shareButton.setVisibility(android.view.View.VISIBLE);
                rightText.setVisibility(android.view.View.GONE);
                iconButton.setVisibility(android.view.View.GONE);
            } else {
                shareButton.setVisibility(android.view.View.GONE);
                if (!TextUtils.isEmpty(that.pageInfo.specialBtn.iconBtn)) {
                    iconButton.setVisibility(android.view.View.VISIBLE);
                    rightText.setVisibility(android.view.View.GONE);
                    // Under an external skin the night icon is used when one is given, otherwise
                    // the normal icon.
                    if (SkinManager.getInstance().isExternalSkin()) {
                        if (!TextUtils.isEmpty(that.pageInfo.specialBtn.iconBtnNight)) {
                            ImageLoader.loadImage(getApplicationContext(), that.pageInfo.specialBtn.iconBtnNight, iconButton);
                        } else {
                            ImageLoader.loadImage(getApplicationContext(), that.pageInfo.specialBtn.iconBtn, iconButton);
                        }
                    } else {
                        ImageLoader.loadImage(getApplicationContext(), that.pageInfo.specialBtn.iconBtn, iconButton);
                    }
                } else {
                    iconButton.setVisibility(android.view.View.GONE);
                    rightText.setVisibility(android.view.View.VISIBLE);
                    rightText.setText(that.pageInfo.specialBtn.text);
                }
            }
        }

        // 更多按钮
        if (that.pageInfo.btn != null && that.pageInfo.btn.size() > 0) {
            moreButton.setVisibility(android.view.View.VISIBLE);
            buildMoreMenu(that);
        } else {
            moreButton.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onChangeTitle(final WebMoreModelInfo obj) {
        // Posting through the handler moves the update onto the main thread, whatever thread
        // JsOperation calls this on.
        Message msg = new Message();
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * A static class holding only a weak reference, so queued messages don't keep a closed
     * activity alive.
     */
    static class PageInfoHandler extends android.os.Handler {

        WeakReference<InstitutionDetailActivity> activityRef;

        public PageInfoHandler(InstitutionDetailActivity a) {
            activityRef = new WeakReference<InstitutionDetailActivity>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            InstitutionDetailActivity a = activityRef.get();
            if (a != null) {
                // Messages that arrive after the activity starts finishing are dropped instead of
                // touching its views.
                if (!a.isFinishing()) {
                    a.applyPageInfo(a, (org.veltarel.finance.modules.WebMoreModelInfo) msg.obj);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView even when onCreate finished early because the URL was missing.
        org.veltarel.finance.common.BaseWebView.destroyWebView(web);


        if (adLoader != null) {
            adLoader.destroy();
            // Set to null so the delayed tryLoad runnable in loadAd sees no manager and does
            // nothing.
            adLoader = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (web != null) {
            // Forwards results so the WebView can complete whatever it started outside this
            // activity.
            web.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back first walks the page history and closes the activity only at the first page. The
        // event is consumed in both cases.
        if ((event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) && (event.getAction() == android.view.KeyEvent.ACTION_DOWN)) {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == org.veltarel.finance.moduleh5.R.id.btn_network_failure) {
            // Retry rebuilds fullUrl with the current token, clears the WebView error flag, hides
            // the failure layout and reloads the current page.
            appendAccessToken();
            web.hasError = false;
            networkFailureLayout.setVisibility(android.view.View.GONE);
            web.reload();
        } else if (id == org.veltarel.finance.moduleh5.R.id.tv_close) {
            // Hides the soft keyboard before finishing so it does not stay open over the previous
            // screen.
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(closeText.getWindowToken(), 0);
            finish();
        } else if (id == org.veltarel.finance.moduleh5.R.id.layout_back) {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(closeText.getWindowToken(), 0);
                finish();
            }
        } else if (id == org.veltarel.finance.moduleh5.R.id.iv_more) {
            // Re-creates the popup if it is missing, then shows it 6 dp higher than a plain
            // drop-down under the more button.
            if (morePopup == null) {
                setupMorePopup();
            }
            morePopup.showAsDropDown(moreButton, 0, -AppUtils.dpToPx(getApplicationContext(), 6.0F));
        } else if (id == org.veltarel.finance.moduleh5.R.id.iv_share) {
            // The share, right-text and icon buttons all run the same specialBtn action; without
            // page info they show a toast.
            if (pageInfo != null && pageInfo.specialBtn != null) {
                pageInfo.specialBtn.jump(this);
            } else {
                AppUtils.showShortToast(getApplicationContext(), "");
            }
        } else if (id == org.veltarel.finance.moduleh5.R.id.tv_right) {
            if (pageInfo != null && pageInfo.specialBtn != null) {
                pageInfo.specialBtn.jump(this);
            } else {
                AppUtils.showShortToast(getApplicationContext(), "");
            }
        } else if (id == org.veltarel.finance.moduleh5.R.id.iv_icon_btn) {
            if (pageInfo != null && pageInfo.specialBtn != null) {
                pageInfo.specialBtn.jump(this);
            } else {
                AppUtils.showShortToast(getApplicationContext(), "");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog when the screen leaves view so it is not left showing.
        dismissLoading();
    }


    /**
     * Creates the dialog once and reuses it. A touch outside does not close it, and it is not
     * shown twice.
     */
    public void showLoading() {
        if (loadingDialog2 == null) {
            loadingDialog2 = DialogHelper.with(this).create();
            loadingDialog2.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Only the first finished page creates the manager and its listener; later pages reuse
        // them.
        if (null == adLoader) {
            adLoader = new org.veltarel.module_advertisement.ContentDetailADManager(this, new
                    org.veltarel.module_advertisement.ContentDetailADManager.ContentADListener() {
                        @Override
                        public void onContentADLoaded(org.veltarel.module_advertisement.AdItem
                                                              adItem) {
                            //广告加载成功，放置广告，并添加关闭按钮事件，以及页面滚动联动的效果
                            final int AD_HEIGHT = 135;
                            Logger.logWarning("InstitutionDetailActivity", "loadSuccess");
                            // The ad may arrive after the screen has closed, so nothing is placed
                            // then.
                            if (isFinishing()) {
                                return;
                            }
                            if (null == web) {
                                return;
                            }
                            adContainer.setVisibility(android.view.View.VISIBLE);
                            // Adds a spacer div of AD_HEIGHT at the end of the page body so the ad
                            // does not cover content. If one already exists it is resized instead,
                            // so repeated loads never stack spacers.
                            String javascript = "var appendDiv = document.getElementById(\"AppAppendDIV\");\n" +
                                    "if (appendDiv) {\n" +
                                    "    appendDiv.style.height = \""
                                    + AD_HEIGHT +
                                    "px\";\n" +
                                    "  } else { \n" +
                                    "var appendDiv = document.createElement(\"div\");\n" +
                                    " appendDiv.setAttribute(\"id\",\"AppAppendDIV\");\n" +
                                    "appendDiv.style.height= " +
                                    "\"" + AD_HEIGHT + "px\";\n" +
                                    "document.body.appendChild(appendDiv);\n" + "\n" + "}";
                            web.evaluateJavascript("javascript:" + javascript, null);
                            contentAdView.setData(adItem, new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    //占位缩小为0
                                    MobclickAgent.onEvent(getApplicationContext(), "Y_CONTENT_AD_CLOSE");
                                    adContainer.setVisibility(android.view.View.GONE);

                                    StringBuilder sb = new StringBuilder();
                                    String append = "var appendDiv = document.getElementById(\"AppAppendDIV\"); if (appendDiv != null) { " +
                                            "appendDiv.parentNode.removeChild(appendDiv); " +
                                            "}";
                                    sb.append("javascript:").append(append);

                                    web.evaluateJavascript(sb.toString(), null);

                                    web.initSettings();
                                }
                            });

                            // The scroll link is attached after a 500 ms delay and only if the
                            // screen and WebView still exist.
                            web.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing() || web == null) {
                                        return;
                                    }
                                    web.setOnScrollListener(new org.veltarel.finance.view.NestedScrollWebView.ScrollListener() {
                                        @Override
                                        public void onScroll(float scrollY) {
                                            Logger.logMessage("InstitutionDetailActivity " + scrollY);
                                            if (adContainer == null) {
                                                return;
                                            }
                                            // While scrollY is below the threshold the container
                                            // moves up by the difference, then it rests at 0.
                                            // Example: with a 405 px threshold, scrollY 100 gives
                                            // -305 and scrollY 500 gives 0.
                                            float threshold = AppUtils.dpToPx(getApplicationContext(), AD_HEIGHT);
                                            if (scrollY < threshold) {
                                                adContainer.setTranslationY(scrollY - threshold);
                                            } else {
                                                adContainer.setTranslationY(0);
                                            }
                                        }
                                    });
                                }
                            }, 500);
                        }
                    });
        }

        // Each call schedules one load attempt 1 s later. It is skipped if the manager was
        // destroyed or the activity is finishing.
        web.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adLoader != null && !isFinishing()) {
                    adLoader.tryLoad();
                }
            }
        }, 1000);
    }
}

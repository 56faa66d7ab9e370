/*
 * Shows one news article in a WebView. onCreate binds the views, applies the stored font size,
 * wires the buttons and then asks NewsDetailLoader for the article named by the intent extras. On
 * success, the HTML is built from a styled header plus the article body, whose images become
 * tappable through a JavaScript bridge. It loads with network images blocked until the page
 * finishes. Page completion unblocks images and starts the content ad, which adds space at the end
 * of the page and slides with scrolling. Lifecycle callbacks pause, resume and tear down the
 * WebView, popup, loader and ad manager.
 */
package com.veltarel.news.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsDetailData;
import com.veltarel.news.widget.FontSizePopup;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.Logger;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.NestedScrollWebView;
import org.veltarel.module_advertisement.AdItem;
import org.veltarel.module_advertisement.ContentDetailADManager;
import org.veltarel.module_advertisement.ContentDetailADView;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * @desc news detail activity
 */
public class NewsDetailActivity extends AbstractActivity implements NewsDetailView {

    private LoadingLayout loadingLayout;
    private NestedScrollWebView webView;
    private ImageView collectButton;
    private ImageView shareButton;
    private LinearLayout adContainer;
    private ContentDetailADView adView;

    private FontSizePopup fontSizeDialog;
    /**
     * Returns results through NewsDetailView and is released in onDestroy.
     */
    private NewsDetailLoader presenter;
    private String newsId;
    private String newsType;
    /**
     * Stays null until the detail request succeeds; the share button does nothing while it is
     * null.
     */
    private NewsDetailData newsData;
    /**
     * Created on the first finished page load in initAd and reused afterwards; until then it is
     * null, which onResume and onDestroy check for.
     */
    private ContentDetailADManager adPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_news_detail);
        presenter = new NewsDetailLoader(getApplicationContext(), this);
        initViews();
        initFontSizeDialog();
        initActions();
        // readIntent starts the request and must stay last, because showNews uses both the WebView
        // from initViews and the popup from initFontSizeDialog.
        readIntent();
    }

    /**
     * 初始化字体大小dialog
     */
    private void initFontSizeDialog() {
        fontSizeDialog = new FontSizePopup();
        fontSizeDialog.setActivity(this);
        // The stored size replaces the 17 set in initWebView, so this must run after initViews.
        int fontSize = NewsDataManager.getInstance().getNewsTextSize();
        webView.setCurFontSize(fontSize);
        fontSizeDialog.createPopup(this, fontSize, new FontSizePopup.FontSizeListener() {
            @Override
            public void onFontSizeIncreased(int fontSize) {
                webView.setCurFontSize(fontSize);
                // Scroll state is reported again 300 ms after a size change, once the resized text
                // has had time to lay out.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.notifyScrollChanged();
                    }
                }, 300);
            }

            @Override
            public void onFontSizeDecreased(int fontSize) {
                webView.setCurFontSize(fontSize);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.notifyScrollChanged();
                    }
                }, 300);
            }
        });
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareButton = (ImageView) findViewById(R.id.iv_right1);
        // iv_right is held as collectButton, but initActions makes it open the font size popup.
        collectButton = (ImageView) findViewById(R.id.iv_right);

        webView = (NestedScrollWebView) findViewById(R.id.webview);
        loadingLayout = (LoadingLayout) findViewById(R.id.llyt_loading);
        adView = (ContentDetailADView) findViewById(R.id.view_content_ad);
        adContainer = (LinearLayout) findViewById(R.id.ll_ad);
        initWebView();
    }

    private void initWebView() {
        webView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setSupportChangeFontSize(true);
        webView.setCurFontSize(17);
        // The name must match the window.addimglistner call that loadDetailHtml adds to each img
        // tag.
        webView.addJavascriptInterface(new JsImageBridge(this), "addimglistner");

    }

    private void initActions() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsData == null) return;
                // The share link is built from the type and id extras; for example, type "a" and
                // id "7" give a page named a-7.html. The shared text is the body with HTML tags
                // stripped.
                String url = "http://news.portal.example/" + newsType + "-" + newsId + ".html";
                String content = RequestSigner.stripHtmlTags(newsData.getContent());
                //友盟分享
                ShareUmengView shareView = new ShareUmengView(NewsDetailActivity.this, false);
                shareView.showShareDialog(newsData.getTitle(), content, url, newsData.getCreatetime(), newsData.getPicture());
            }
        });
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontSizeDialog != null) {
                    fontSizeDialog.showAsDropDown(collectButton);
                }
            }
        });
    }

    private void readIntent() {
        // Missing extras leave newsId and newsType null, and the request is still sent with them.
        if (getIntent() != null) {
            //新闻id
            newsId = getIntent().getStringExtra("newsId");
            //新闻类型
            newsType = getIntent().getStringExtra("type");
        }
        requestNews();
    }

    /**
     * 隐藏loading
     */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求新闻详情
     */
    private void requestNews() {
        presenter.requestDetail(newsId, newsType);
    }

    @Override
    public void onGetNewsDetailSuccess(NewsDetailData data) {
        showNews(data);
    }

    @Override
    public void onGetNewsDetailFailed(String error) {
    }

    /**
     * 更新新闻数据
     *
     * @param data news detail
     */
    private void showNews(NewsDetailData data) {
        // The loading layout is hidden before the HTML loads, so it stays hidden even when
        // loadDetailHtml returns early on a null body.
        hideLoading();
        newsData = data;
        // The popup receives the article and its id only here, after a successful load.
        fontSizeDialog.setDetailData(data, newsId);
        loadDetailHtml(data);
    }

    /**
     * 在webView中加载html
     *
     * @param data news detail
     */
    public void loadDetailHtml(NewsDetailData data) {
        StringBuilder builder = buildHeaderHtml(data);
        String content = data.getContent();
        if (content == null) return;
        // Every "<img" gets an onClick that passes the image source to JsImageBridge.openImage;
        // for example, "<img src=a.png>" becomes "<img
        // onClick='window.addimglistner.openImage(this.src)'  src=a.png>".
        String result = content.replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' ");
        builder.append(result);
        // Network images stay blocked until onPageFinished clears the flag, so the text renders
        // before the pictures load.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
    }

    /**
     * 拼接html头部：viewport、样式、标题、来源和时间
     *
     * @param data news detail
     * @return html的StringBuilder
     */
    private StringBuilder buildHeaderHtml(NewsDetailData data) {
        StringBuilder strBuffer = new StringBuilder();

        strBuffer.append("<custom_list_head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" /></custom_list_head>");
        // The external skin gets light body text (#f9fdff) and 10px padding; otherwise the text is
        // dark (#384e68) with 8px padding.
        if (SkinManager.getInstance().isExternalSkin()) {
            strBuffer.append("<style type='text/css'> p{ text-indent:0em } " +
                    ".show_img{text-indent:0em}" +
                    ".timeStyle{color:#9BA9B8;font-size:12px;}" +
                    "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;    vertical-align:middle;" +
                    "overflow:hidden;}" +
                    "body{padding:10px 5px 10px 10px; font-family:'微软雅黑';" +
                    "font-style: normal; line-height: 1.4 ;color:#f9fdff;}" +
                    "tap{background-color: #ff9d34; color:#ffffff; width: 200px; border:#ff9d34 solid 5px;}" +
                    "a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}</style>");

        } else {
            strBuffer.append("<style type='text/css'> p{ text-indent:0em } " +
                    ".show_img{text-indent:0em}" +
                    ".timeStyle{color:#7c838a;font-size:12px;}" +
                    "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;    vertical-align:middle;" +
                    "overflow:hidden;}" +
                    "body{padding:8px 5px 8px 8px; font-family:'微软雅黑';" +
                    "font-style: normal; line-height: 1.4 ;color:#384e68;}" +
                    "tap{background-color: #ff9d34; color:#384e68; width: 200px; border:#ff9d34 solid 5px;}" +
                    "a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}</style>");
        }
        // Title, media and time are HTML-escaped; String.valueOf turns a null field into the
        // literal text "null" instead of failing.
        strBuffer.append("<h3>" + TextUtils.htmlEncode(String.valueOf(data.getTitle())) + "</br></h3>");
        strBuffer.append("<h6><font  color='#999999'>").append(TextUtils.htmlEncode(String.valueOf(data.getMedia())) + "</br>" + TextUtils.htmlEncode(String.valueOf(data.getCreatetime())) + "</font></h6>");
        return strBuffer;
    }


    @Override
    protected void onResume() {
        // WebView timers paused in onStop are restarted here; the ad manager exists only after a
        // page has finished loading.
        if (webView != null) {
            webView.resumeTimers();
        }
        if (adPresenter != null) {
            adPresenter.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (webView != null) {
            webView.pauseTimers();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and before the popup, loader and ad
        // manager are released.
        BaseWebView.destroyWebView(webView);
        if (fontSizeDialog != null) {
            fontSizeDialog.hidePopup();
        }
        if (presenter != null) {
            // Cancels the pending detail request and clears the loader's callback, so a late
            // response does not reach this activity.
            presenter.release();
        }
        if (adPresenter != null) {
            adPresenter.destroy();
            adPresenter = null;
        }
    }

    private class DetailWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is enabled again at every page start and finish, which keeps the image
            // bridge usable on each load.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Clears the image block set in loadDetailHtml and then starts the ad. This runs on
            // every finished load, and initAd reuses the existing manager.
            webView.getSettings().setBlockNetworkImage(false);
            initAd();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, facIcon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing ".jpg" opens ImageActivity with a one-element array instead of
            // navigating. Returning false lets the WebView load other URLs itself.
            if (url.contains(".jpg")) {

                Intent intent = new Intent();
                String[] images = new String[]{url};
                intent.putExtra("image", images);
                intent.setClass(getApplicationContext(), ImageActivity.class);
                startActivity(intent);
                return true;
            }
            return false;
        }
    }


    private void initAd() {
        // The manager and its listener are built once; later page loads only call tryLoad again.
        if (adPresenter == null) {
            adPresenter = new ContentDetailADManager(this, new ContentDetailADManager.ContentADListener() {
                @Override
                public void onContentADLoaded(AdItem item) {
                    // Ad results can arrive after the activity has started finishing, and they are
                    // dropped then.
                    if (isFinishing() || webView == null) {
                        return;
                    }
                    adContainer.setVisibility(View.VISIBLE);
                    // 135 is used both as the CSS pixel height of the spacer div and, through
                    // dpToPx, as the slide distance in onScroll.
                    int height = 135;
                    // The script resizes the AppAppendDIV spacer if it exists, or else appends a
                    // new one to the body, so repeated loads keep a single spacer of 135px at the
                    // end of the page.
                    String js = "var appendDiv = document.getElementById(\"AppAppendDIV\");\n" +
                            "if (appendDiv) {\n" +
                            "    appendDiv.style.height = \"" + height + "px\";\n" +
                            "  } else { \n" +
                            "var appendDiv = document.createElement(\"div\");\n" +
                            " appendDiv.setAttribute(\"id\",\"AppAppendDIV\");\n" +
                            "appendDiv.style.height= \"" + height + "px\";\n" +
                            "document.body.appendChild(appendDiv);\n" +
                            "\n}";
                    webView.evaluateJavascript("javascript:" + js, null);
                    adView.setData(item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing logs the event, hides the container and removes the spacer,
                            // so the page loses its extra height.
                            MobclickAgent.onEvent(getApplicationContext(), "Y_CONTENT_AD_CLOSE");
                            adContainer.setVisibility(View.GONE);
                            webView.evaluateJavascript("javascript:" +
                                            "var appendDiv = document.getElementById(\"AppAppendDIV\"); if (appendDiv != null) { appendDiv.parentNode.removeChild(appendDiv); }"
                                    , null);
                            webView.initSettings();
                        }
                    });

                    // The scroll listener is attached 500 ms later. The task checks again that the
                    // activity is still alive, because it can run after the activity has started
                    // finishing.
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || webView == null) {
                                return;
                            }
                            webView.setOnScrollListener(new NestedScrollWebView.ScrollListener() {
                                @Override
                                public void onScroll(float t) {
                                    if (adContainer == null) {
                                        return;
                                    }
                                    Logger.logWarning("NewsDetailActivity " + t);
                                    float h = AppUtils.dpToPx(getApplicationContext(), 135.0F);
                                    // While the scroll value t is below h, the container sits h -
                                    // t pixels above its place. For example, with h = 270 px and t
                                    // = 100 it moves up 170 px, and from t = 270 onward it rests
                                    // at 0.
                                    if (t < h) {
                                        adContainer.setTranslationY(t - h);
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
        adPresenter.tryLoad();
    }

    /**
     * Registered in initWebView, openImage is the only method page script can call. It opens
     * ImageActivity with a one-element image array, as shouldOverrideUrlLoading does for .jpg
     * links.
     */
    public class JsImageBridge {
        private final Context context;

        /**
         * The context is the activity itself, which is used to start ImageActivity.
         */
        JsImageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String imgUrl) {
            Intent intent = new Intent();
            String[] images = new String[]{imgUrl};
            intent.putExtra("image", images);
            intent.setClass(context, ImageActivity.class);
            context.startActivity(intent);
        }
    }
}

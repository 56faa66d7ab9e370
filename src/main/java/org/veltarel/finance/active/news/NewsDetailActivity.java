/*
 * Shows one news article in a web view. onCreate builds the presenter, finds the views, sets up
 * the font-size popup and the share button, and then requests the article using the newsId and
 * type intent extras. When the presenter delivers the data, the page HTML is built from a styled
 * head plus the article body and loaded inline. Once the page finishes loading, network images are
 * unblocked and an ad is requested. A loaded ad reserves spacer space at the end of the page
 * through injected JavaScript and is translated as the page scrolls. The lifecycle methods pause,
 * resume and tear down the web view, the request and the ad.
 */
package org.veltarel.finance.active.news;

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
import com.veltarel.news.detail.NewsDetailView;
import com.veltarel.news.model.NewsDetailData;
import com.veltarel.news.widget.FontSizePopup;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import cn.feng.skin.manager.loader.SkinManager;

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

/**
 * 资讯详情页面
 */
public class NewsDetailActivity extends AbstractActivity implements NewsDetailView {

    private LoadingLayout loadingLayout;
    private NestedScrollWebView webView;
    /**
     * Stays null until the detail arrives; the share button does nothing while it is null.
     */
    private NewsDetailData detailData;
    private ImageView shareButton;
    private ImageView favoriteButton;
    /**
     * newsType and newsId are read from the launching intent and used both for the request and for
     * the share link; each is null if its extra is missing.
     */
    private String newsType;
    private String newsId;

    private NewsDetailPresenter presenter;
    private FontSizePopup fontSizePopup;
    /**
     * Created lazily on the first finished page load, reused on later loads, and cleared in
     * onDestroy.
     */
    private ContentDetailADManager adController;
    private ContentDetailADView adView;
    /**
     * Container that is shown when an ad loads and hidden by the ad's close action; its Y
     * translation follows the page scroll.
     */
    private LinearLayout adLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_news_detail);
        // The presenter has to exist before loadData runs, because loadData asks it for the
        // article straight away.
        presenter = new NewsDetailPresenter(getApplicationContext(), this);
        // initViews runs first because the popup and share setup use webView, shareButton and
        // favoriteButton, which initViews assigns.
        initViews();
        initFontSizePopup();
        initShareAction();
        loadData();

    }

    private void initFontSizePopup() {
        fontSizePopup = new FontSizePopup();
        fontSizePopup.setActivity(this);
        // Reads the saved text size once and uses it both for the web view and as the popup's
        // starting value.
        int newsTextSize = NewsDataManager.getInstance().getNewsTextSize();
        webView.setCurFontSize(newsTextSize);
        fontSizePopup.createPopup(this, newsTextSize, new FontSizePopup.FontSizeListener() {
            @Override
            public void onFontSizeIncreased(int newSize) {
                // Both popup callbacks do the same thing: apply the new size, then post
                // notifyScrollChanged to run 300 ms later instead of calling it at once.
                webView.setCurFontSize(newSize);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.notifyScrollChanged();
                    }
                }, 300);
            }

            @Override
            public void onFontSizeDecreased(int newSize) {
                webView.setCurFontSize(newSize);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.notifyScrollChanged();
                    }
                }, 300);
            }
        });
    }

    /**
     * Looks up the views and configures the web view; the left toolbar icon closes the screen.
     */
    private void initViews() {
        // find views
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton = (ImageView) findViewById(R.id.iv_right1);
        favoriteButton = (ImageView) findViewById(R.id.iv_right);

        webView = (NestedScrollWebView) findViewById(R.id.webview);
        loadingLayout = (LoadingLayout) findViewById(R.id.llyt_loading);

        adView = (ContentDetailADView) findViewById(R.id.view_content_ad);
        adLayout = (LinearLayout) findViewById(R.id.ll_ad);

        initWebView();


    }

    private void initWebView() {
        webView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        webView.setDrawingCacheEnabled(true);
        // JavaScript stays on for the injected image onClick and the ad-spacer scripts. The bridge
        // is exposed to page script as addimglistner, the name used in the onClick text that
        // loadDetailHtml inserts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setSupportChangeFontSize(true);
        // This is only a starting size; initFontSizePopup later replaces it with the saved size.
        webView.setCurFontSize(17);
        webView.addJavascriptInterface(new ImageJsBridge(this), "addimglistner");
    }

    private void initShareAction() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailData != null) {
                    // The share link is built by concatenating newsType and newsId, so a missing
                    // extra puts the text null into the link.
                    String url = "http://news.example/" + newsType + "-" + newsId + ".html";
                    // Shares the body with its HTML tags stripped, along with the title, creation
                    // time and picture.
                    String content = RequestSigner.stripHtmlTags(detailData.getContent());
                    new ShareUmengView(NewsDetailActivity.this,false).showShareDialog(
                            detailData.getTitle(), content, url,
                            detailData.getCreatetime(), detailData.getPicture());
                }
            }
        });
        // Whatever its field name suggests, this button opens the font-size popup below itself.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (fontSizePopup != null) {
                    fontSizePopup.showAsDropDown(favoriteButton);
                }
            }
        });
    }

    private void loadData() {

        // A missing intent leaves newsId and newsType null, and the request is still sent with
        // those null values.
        if (getIntent() != null) {
            newsId = getIntent().getStringExtra("newsId");
            newsType = getIntent().getStringExtra("type");
        }
        requestDetail();


    }


    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }


    private void requestDetail() {
        presenter.requestDetail(newsId, newsType);
    }

    @Override
    public void onGetNewsDetailSuccess(NewsDetailData data) {
        showDetail(data);
    }

    @Override
    public void onGetNewsDetailFailed(String errorMsg) {

    }

    private void showDetail(NewsDetailData data) {
        // Hides the loading layout and sets detailData, which enables sharing, before the HTML is
        // built; the popup also receives the data and the id.
        hideLoading();
        detailData = data;
        fontSizePopup.setDetailData(detailData, newsId);
        loadDetailHtml(detailData);
    }


    /**
     * Builds the head plus the body and loads them as inline HTML with no base URL. A null body
     * returns before anything is loaded, so the page stays blank while the loading layout is
     * already hidden.
     */
    public void loadDetailHtml(NewsDetailData news) {
        StringBuilder content = buildHtmlHead(news);
        String newsBody = news.getContent();
        if (newsBody == null) {
            return;
        }
        // Every "<img" gains an onClick that passes the image's src to ImageJsBridge.openImage;
        // for example, <img src=a.png> becomes <img
        // onClick='window.addimglistner.openImage(this.src)'  src=a.png>.
        content.append(newsBody.replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' "));
        // Network images stay blocked while the page loads; DetailWebViewClient.onPageFinished
        // unblocks them.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadDataWithBaseURL(null, content.toString(), "text/html", "utf-8", null);
    }


    /**
     * 新闻信息头部处理
     */
    private StringBuilder buildHtmlHead(NewsDetailData newsDetail) {
        // Appends a viewport meta tag, one of two style sheets, and then the title, media and
        // creation time. The external-skin sheet uses light body text and 10px padding, while the
        // default uses dark text and 8px padding. Both sheets stretch images to full width and
        // share the same link and tap styles.
        StringBuilder htmlhead = new StringBuilder();


        htmlhead.append("<custom_list_head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" /></custom_list_head>");
        if (SkinManager.getInstance().isExternalSkin()) {
            htmlhead.append(
                    "<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}.timeStyle{color:#9BA9B8;font-size:12px;}"
                            + "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;    vertical-align:middle;"
                            + "overflow:hidden;}"
                            + "body{"
                            + "padding:10px 5px 10px 10px; font-family:'微软雅黑';"
                            + "font-style: normal; line-height: 1.4 ;"
                            + "color:#f9fdff;" + "}"
                            + "tap{background-color: #ff9d34;"
                            + " color:#ffffff;"
                            + " width: 200px;"
                            + " border:#ff9d34 solid 5px;"
                            + "}"
                            + "a:link {text-decoration:none;color:#004fef;}\n"
                            + "a:hover {text-decoration:none;color:red;}\n"
                            + "a:active {text-decoration:none;color:red;}\n"
                            + "a:visited {text-decoration:none;color:gray;}"
                            + "</style>"
            );
        } else {
            htmlhead.append(
                    "<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}.timeStyle{color:#7c838a;font-size:12px;}"
                            + "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;    vertical-align:middle;"
                            + "overflow:hidden;}"
                            + "body{"
                            + "padding:8px 5px 8px 8px; font-family:'微软雅黑';"
                            + "font-style: normal; line-height: 1.4 ;"
                            + "color:#384e68;" + "}"
                            + "tap{background-color: #ff9d34;"
                            + " color:#384e68;"
                            + " width: 200px;"
                            + " border:#ff9d34 solid 5px;"
                            + "}"
                            + "a:link {text-decoration:none;color:#004fef;}\n"
                            + "a:hover {text-decoration:none;color:red;}\n"
                            + "a:active {text-decoration:none;color:red;}\n"
                            + "a:visited {text-decoration:none;color:gray;}"
                            + "</style>"

            );
        }
        // Title, media and time are HTML-escaped; String.valueOf turns a null field into the text
        // null instead of throwing.
        htmlhead.append("<h3>" + TextUtils.htmlEncode(String.valueOf(newsDetail.getTitle())) + "</br></h3>");
        htmlhead.append("<h6><font  color='#999999'>" + TextUtils.htmlEncode(String.valueOf(newsDetail.getMedia())) + "</br>" + TextUtils.htmlEncode(String.valueOf(newsDetail.getCreatetime())) + "</font></h6>");

        return htmlhead;
    }


    /**
     * After each finished page it unblocks images and triggers the ad load. Links containing .jpg
     * open in ImageActivity instead of being navigated to.
     */
    private class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again at both page start and page finish.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            webView.getSettings().setBlockNetworkImage(false);
            // Each finished load calls initAdView; after the first call the existing controller is
            // reused and only tryLoad runs again.
            initAdView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 含有.jpg后缀的链接按图片打开
            if (url.contains(".jpg")) {
                Intent intent = new Intent();
                // ImageActivity receives a one-element String array under the image extra, the
                // same shape that ImageJsBridge sends.
                String[] urls = {url};
                intent.putExtra("image", urls);
                intent.setClass(getApplicationContext(), ImageActivity.class);
                startActivity(intent);
                // Returning true stops the web view from loading the URL itself; every other URL
                // returns false and loads normally.
                return true;
            }
            return false;
        }
    }


    @Override
    protected void onResume() {
        // Undoes the timer pause done in onStop; the ad controller only exists, and so is only
        // resumed, after a page has finished loading.
        if (webView != null) {
            webView.resumeTimers();
        }
        if (adController != null) {
            adController.resume();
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
        // Tears down the web view, then the popup, then the pending request, then the ad
        // controller. Cancelling the request also clears the presenter's listener, so late
        // responses are ignored.
        super.onDestroy();
        BaseWebView.destroyWebView(webView);
        if (fontSizePopup != null) {
            fontSizePopup.hidePopup();
        }
        if (presenter != null) {
            presenter.cancelRequest();
        }
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
    }

    /**
     * Reachable from page script as addimglistner. openImage runs when an article image is tapped
     * and starts ImageActivity from the activity context passed in initWebView, with that single
     * URL.
     */
    public class ImageJsBridge {
        private final Context context;

        ImageJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String url) {
            Intent intent = new Intent();
            String[] urls = {url};
            intent.putExtra("image", urls);
            intent.setClass(context, ImageActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * Creates the ad controller on the first call and asks it to load on every call. When an ad
     * loads, a spacer div is added to the end of the page and the ad view is bound with a close
     * action. After a 500 ms delay, a scroll listener starts translating the ad.
     */
    private void initAdView() {
        if (adController == null) {
            adController = new ContentDetailADManager(this, new ContentDetailADManager.ContentADListener() {
                @Override
                public void onContentADLoaded(AdItem adItem) {
                    //防止空异常
                    if (isFinishing() || webView == null) {
                        return;
                    }
                    adLayout.setVisibility(View.VISIBLE);
                    // Used as CSS pixels for the spacer; the scroll listener converts the same 135
                    // through dpToPx.
                    final int adHeight = 135;
                    String var = "var appendDiv = document.getElementById(\"AppAppendDIV\");\n" +
                            "if (appendDiv) {\n" +
                            "    appendDiv.style.height = \"$lheightpx\";\n" +
                            "  } else { \n" +
                            "" +
                            "var appendDiv = document.createElement(\"div\");\n" +
                            " appendDiv.setAttribute(\"id\",\"AppAppendDIV\");\n" +
                            "appendDiv.style.height= \"$lheightpx\";\n" +
                            "document.body.appendChild(appendDiv);\n" +
                            "\n" +
                            "}";
                    // Replaces the $lheight placeholder, so each "$lheightpx" becomes "135px". If
                    // AppAppendDIV already exists it is resized, so a second spacer is never
                    // added.
                    String replaceJS = var.replace("$lheight", adHeight + "");
                    webView.evaluateJavascript("javascript:" + replaceJS, null);
                    adView.setData(adItem, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Closing logs an analytics event, hides the ad, removes the spacer
                            // div if there is one, and calls initSettings on the web view.
                            MobclickAgent.onEvent(getApplicationContext(), "Y_CONTENT_AD_CLOSE");
                            adLayout.setVisibility(View.GONE);
                            StringBuilder sb = new StringBuilder();

                            sb.append("javascript:").append("var appendDiv = document.getElementById(\"AppAppendDIV\"); if (appendDiv != null) { appendDiv.parentNode.removeChild(appendDiv); }");
                            webView.evaluateJavascript(sb.toString(), null);
                            webView.initSettings();
                        }
                    });

                    // The scroll listener is attached only after 500 ms, and only if the activity
                    // is still alive.
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //防止空异常
                            if (isFinishing() || webView == null) {
                                return;
                            }
                            //获取页面滑动距离
                            webView.setOnScrollListener(new NestedScrollWebView.ScrollListener() {
                                @Override
                                public void onScroll(float length) {
                                    if (adLayout == null) {
                                        return;
                                    }
                                    Logger.logWarning("NewsDetailActivity " + length);
                                    // Example: if height converts to 270, a scroll length of 100
                                    // sets the translation to -170, and any length of 270 or more
                                    // sets it to 0. The ad therefore moves from height above its
                                    // place down to its resting position as the page scrolls.
                                    float height = AppUtils.dpToPx(getApplicationContext(), 135.0F);

                                    if (length < height) {
                                        adLayout.setTranslationY(length-height);

                                    } else {
                                        adLayout.setTranslationY(0);
                                    }

                                }
                            });
                        }
                    }, 500);
                }
            });
        }
        // Runs on every finished page load, whether the controller was just created or already
        // existed.
        adController.tryLoad();

    }


}

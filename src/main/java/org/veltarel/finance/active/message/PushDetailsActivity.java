/*
 * Shows the detail of one pushed message or tactics item. onCreate reads the intent extras and
 * picks a loader from the type extra. Each loader asks VolleyRequestManager for a MessageModelInfo
 * and posts the outcome to messageHandler as a loading, success or failure code. On success the
 * handler copies title, time and content into fields, then calls showDetail and showTags, which
 * fill the text views, set up the action button and lay out up to ten coloured tags. Network work
 * inside the screen runs on plain threads (the HTML image getter and downLoad) and reaches the
 * views only through messageHandler or downloadHandler, both created on the main thread.
 */
package org.veltarel.finance.active.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.device.util.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.bean.MessageBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.BitmapLoader;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.MessageModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * Acts as click listener for the toolbar back icon, the toolbar title, yesButton and reloadText,
 * all registered in onCreate; noButton and pushMessageText get their own anonymous listeners from
 * showDetail and the failure cases instead.
 */
public class PushDetailsActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * 内容容器
     */
    ScrollView newsScrollView;
    /**
     * 加载指示器容器
     */
    LinearLayout loadingContainer;
    /**
     * 加载指示容器
     */
    RelativeLayout loadingLayout;

    /**
     * 重新加载按钮
     */
    TextView reloadText;
    /**
     * Filled by showDetail: titleText with the raw title, timeText with the formatted time, and
     * contentText with the HTML-rendered content once the worker thread finishes.
     */
    TextView titleText;
    TextView timeText;
    TextView contentText;
    /**
     * Its label and click action depend on the link passed to showDetail, and the failure cases of
     * messageHandler reset it to a listener that only closes the screen.
     */
    TextView noButton;
    /**
     * Shares the loaded content through shareContent, the same action as a tap on the toolbar
     * title.
     */
    TextView yesButton;
    /**
     * Ten fixed tag slots used in order; showTags fills the first n for n tags and hides the rest,
     * so a list longer than ten shows only its first ten entries.
     */
    TextView tagView1;
    TextView tagView2;
    TextView tagView3;
    TextView tagView4;
    TextView tagView5;
    TextView tagView6;
    TextView tagView7;
    TextView tagView8;
    TextView tagView9;
    TextView tagView10;
    /**
     * Wraps the tag slots and is hidden when the tag list is empty, so no blank strip remains.
     */
    private HorizontalScrollView tagScrollView;

    /**
     * Shows titleBarName; a tap on it shares content like yesButton.
     */
    TextView toolbarTitle;
    /**
     * Selects the loader: 1 runs loadPushDetail, 2 loadTacticsDetail, 6 logFollowing and any other
     * value loadTactics. It is read from the type extra with 1 as default and reused by the reload
     * button, so both places must stay in step.
     */
    int type = 1;
    /**
     * title, time and content stay empty until a success message copies them from the MessageBean;
     * content is what both share actions send, so sharing before a load completes passes an empty
     * string to shareContent.
     */
    String title = "";
    String time = "";
    String content = "";
    /**
     * Passed to showDetail as the link and picture URL; an empty value keeps the button label 关闭
     * with a finish-only action and leaves the picture area untouched.
     */
    String linkUrl = "";
    String downloadUrl = "";

    /**
     * Default toolbar text, replaced in onCreate by the TITLEBAR_NAME extra whenever an intent is
     * present, even when that extra is absent and yields null.
     */
    String titleBarName = "标题";

    /**
     * Together with progressBar, pushMessageText and imageLayout this forms the downloadable
     * picture area, driven by downLoad and downloadHandler.
     */
    ImageView pushImage;

    /**
     * Visible only while a downLoad thread is running, between downloadHandler codes 0 and 1 or 2.
     */
    ProgressBar progressBar;

    /**
     * Doubles as the retry control: showDetail makes its click start downLoad, and downloadHandler
     * code 2 labels it 点击重试 and shows it again.
     */
    TextView pushMessageText;
    /**
     * Made visible by showDetail only when a non-empty downloadUrl is given; otherwise its layout
     * default applies.
     */
    FrameLayout imageLayout;
    //id
    String pushId = "";
    /**
     * 是否返回启动页
     */
    private boolean backOpenApp = false;

    /**
     * 支持插值img标签
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        // Html.fromHtml calls this once for each img tag with the tag's src attribute; it fetches
        // that URL with a blocking HTTP GET and decodes the body, so it must run off the main
        // thread, as showDetail arranges.
        @Override
        public Drawable getDrawable(String source) {
            // Stays null on any failure: a body that does not decode gives a null bitmap,
            // bmp.getWidth then throws, and the catch lets null be returned.
            Drawable drawable = null;
            try {
                HttpGet request = new HttpGet(source);
                DefaultHttpClient client = new DefaultHttpClient();
                HttpResponse res = client.execute(request);
                InputStream input = res.getEntity().getContent();

                Bitmap bmp = BitmapFactory.decodeStream(input);

                drawable = new BitmapDrawable(bmp);
                // Bounds are the bitmap's own pixel size, e.g. a 300 by 200 picture is drawn in a
                // 300 by 200 box with no scaling to the TextView width.
                drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
            } catch (Exception e1) {

                e1.printStackTrace();
            }

            return drawable;
        }
    };

    /**
     * Created on the main thread, so its cases may touch views; the Volley callbacks and
     * showDetail's worker reach the screen through it. Codes 3481 to 3483 come from loadPushDetail
     * and loadTacticsDetail, 3601 to 3603 from loadTactics, and each trio maps to the same
     * loading, success and failure layouts.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //加载失败
                case 3483:
                    // Failure layout: content hidden, loading area shown with only the reload
                    // text, so a tap on reloadText repeats the load through onClick.
                    newsScrollView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.VISIBLE);
                    // Until a later success replaces it, noButton only closes the screen.
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    break;
                //加载中
                case 3481:
                    // Loading layout: the spinner container shows inside the loading area and the
                    // reload text stays hidden.
                    newsScrollView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.VISIBLE);
                    reloadText.setVisibility(View.GONE);
                    break;
                //加载成功
                case 3482:
                    // Success layout: the content scroll view is shown and the whole loading area
                    // is hidden before the views are filled.
                    newsScrollView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.GONE);
                    // msg.obj is the response's data field, a MessageBean the loader has already
                    // checked for null.
                    MessageBean model = (MessageBean) msg.obj;
                    title = model.getTitle();
                    time = model.getTime();
                    content = model.getContext();
                    // linkUrl and downloadUrl come from this activity's fields, not from the bean,
                    // while title, time and content come from the bean.
                    showDetail(title, time, content, linkUrl, downloadUrl);
                    //分类标签
                    ArrayList<MessageBean.TagBean> descList = model.getTagList();
                    // The bean's tag list must be non-null, because showTags reads its size first.
                    showTags(descList);
                    break;
                //加载中
                case 3601:
                    // Same layout as 3481, sent by loadTactics.
                    newsScrollView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.VISIBLE);
                    reloadText.setVisibility(View.GONE);
                    break;
                //加载成功
                case 3602:
                    // Same handling as 3482; only the loader that sent it differs.
                    newsScrollView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.GONE);
                    MessageBean amodel = (MessageBean) msg.obj;
                    title = amodel.getTitle();
                    time = amodel.getTime();
                    content = amodel.getContext();
                    showDetail(title, time, content, linkUrl, downloadUrl);
                    //分类标签
                    ArrayList<MessageBean.TagBean> adescList = amodel.getTagList();
                    showTags(adescList);
                    break;
                //加载失败
                case 3603:
                    // Same as 3483, sent by loadTactics on a rejected response or a transport
                    // error.
                    newsScrollView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.VISIBLE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    break;

            }
        }
    };
    /**
     * Receives picture download progress from downLoad's worker thread: 0 at start, 1 when done
     * with the Bitmap in obj, 2 on failure.
     */
    Handler downloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //开始下载
                case 0:
                    // Hides the retry text and shows the spinner while the bitmap downloads.
                    pushMessageText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                //下载完成
                case 1:
                    pushMessageText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // The bitmap is set as the view background, so it stretches to pushImage's
                    // bounds rather than keeping its own size.
                    BitmapDrawable bm = new BitmapDrawable((Bitmap) msg.obj);
                    pushImage.setBackgroundDrawable(bm);
                    break;
                //下载失败
                case 2:
                    // The click listener set in showDetail calls downLoad again, so this text is
                    // the retry button.
                    pushMessageText.setText("点击重试");
                    pushMessageText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must precede every findViewById below, which look views up in that
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);
        LaunchTracker.trackLaunch(this);
        // push_show is recorded on every creation, including each recreation after a configuration
        // change.
        MobclickAgent.onEvent(getApplicationContext(), "push_show");
        DeviceInfo2.updateScreenSize(this);
        newsScrollView = (ScrollView) findViewById(R.id.newsview);
        loadingContainer = (LinearLayout) findViewById(R.id.llyt_loading);
        loadingLayout = (RelativeLayout) findViewById(R.id.rlyt_loading);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        titleText = (TextView) findViewById(R.id.message_title);
        timeText = (TextView) findViewById(R.id.message_time);
        contentText = (TextView) findViewById(R.id.messagetext);
        noButton = (TextView) findViewById(R.id.button_no);
        yesButton = (TextView) findViewById(R.id.button_yes);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.public_tb_tv_title);
        pushImage = (ImageView) findViewById(R.id.iv_push_message);
        progressBar = (ProgressBar) findViewById(R.id.pb_push_message);
        imageLayout = (FrameLayout) findViewById(R.id.image_layout);
        pushMessageText = (TextView) findViewById(R.id.tv_push_message);
        reloadText.setOnClickListener(this);
        toolbarTitle.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        tagView1 = (TextView) findViewById(R.id.tv_tag1);
        tagView2 = (TextView) findViewById(R.id.tv_tag2);
        tagView3 = (TextView) findViewById(R.id.tv_tag3);
        tagView4 = (TextView) findViewById(R.id.tv_tag4);
        tagView5 = (TextView) findViewById(R.id.tv_tag5);
        tagView6 = (TextView) findViewById(R.id.tv_tag6);
        tagView7 = (TextView) findViewById(R.id.tv_tag7);
        tagView8 = (TextView) findViewById(R.id.tv_tag8);
        tagView9 = (TextView) findViewById(R.id.tv_tag9);
        tagView10 = (TextView) findViewById(R.id.tv_tag10);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
        //获取传送的数据
        Intent intent = getIntent();
        // The null check keeps the defaults (type 1, empty pushId, 标题, no return to the splash
        // screen) when there is no intent.
        if (intent != null) {
            titleBarName = intent.getStringExtra("TITLEBAR_NAME");
            pushId = intent.getStringExtra("id");
            type = intent.getIntExtra("type", 1);
            backOpenApp = intent.getBooleanExtra("back_open_app", false);
        }
        // Type dispatch mirrors the reload branch in onClick, so changes to one belong in the
        // other too.
        if (type == 1) {
            loadPushDetail(pushId);
        } else if (type == 2) {
            loadTacticsDetail(pushId);
        }  else if (type == 6) {
            logFollowing(pushId);
        } else {
            loadTactics(pushId);
        }
        // Swipe-back is turned off exactly when backOpenApp is set; the back key and toolbar icon
        // paths, which start SplashActivity in that case, stay available.
        if (backOpenApp) {
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(true);
        }
        // Set after the extras are read so the TITLEBAR_NAME value replaces the default.
        toolbarTitle.setText(titleBarName);
    }

    /**
     * Builds the share body as buildShareText's result, a CR LF, then 【, the share_context string,
     * the down_url string and 】; e.g. with results A, B and C it sends "A\r\n【BC】" as text/plain
     * through ACTION_SEND.
     */
    private void shareContent(String text) {
        String appDownUrl = getResources().getString(R.string.down_url);
        StringBuffer buffer = new StringBuffer();
        buffer.append(RequestSigner.buildShareText(text) + "\r\n【" + getResources().getString(R.string.share_context) + appDownUrl + "】");
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
            startActivity(intent);
        } catch (Exception e) {
            AppUtils.showShortToast(getApplicationContext(), "该手机不支持该操作");
        }
    }

    /**
     * 显示详情
     */
    private void showDetail(String title, String time, String content, final String link, final String downloadUrl) {
        // Fills the detail views from the loaded values and sets up noButton and the picture area;
        // it runs on the main thread from messageHandler, and content must be non-null because
        // replace is called on it.
        titleText.setText(title);

        // time is a decimal count of milliseconds since the epoch, formatted in the device time
        // zone, e.g. "0" gives 1970-01-01 00:00:00 in UTC; null leaves timeText unchanged, and a
        // non-numeric value throws from parseLong.
        if (time != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(Long.parseLong(time));
            String str = formatter.format(curDate);
            timeText.setText(str);
        }
        // Html.fromHtml treats newlines as plain whitespace, so each "\n" becomes "<br>" to keep
        // line breaks. Three leading spaces indent the first line. imageGetter reads pictures over
        // the network, which the main thread may not do, so the text is built on a worker thread
        // and set through messageHandler, its spans (the pictures among them) kept.
        final String html = content.replace("\n", "<br>");
        // A new thread starts on each call; if showDetail runs twice, the text of whichever thread
        // posts last is the one left.
        new Thread() {
            public void run() {
                final CharSequence text = TextUtils.concat("   ", Html.fromHtml(html, imageGetter, null));
                // post runs setText on the main thread; the worker only builds the CharSequence.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        contentText.setText(text);
                    }
                });
            }
        }.start();
        // Label follows the link prefix: http: or https: gives 查看详情, tel: gives 拨打电话, geo: gives
        // 查看位置, and anything else or empty keeps 关闭; e.g. "geo:0,0" shows 查看位置.
        String buttonLabel = "关闭";
        if (link != null && link.length() > 0) {
            if (link.startsWith("http:") || link.startsWith("https:")) {
                buttonLabel = "查看详情";
            }
            if (link.startsWith("tel:")) {
                buttonLabel = "拨打电话";
            }
            if (link.startsWith("geo:")) {
                buttonLabel = "查看位置";
            }
        }
        noButton.setText(buttonLabel);
        // Replaces any earlier noButton listener, including the finish-only one from a failure
        // message.
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (link != null && link.length() > 0) {
                    // Only the four recognised prefixes open something; any other link falls
                    // through to finish.
                    if (link.startsWith("http:") || link.startsWith("https:") || link.startsWith("tel:") || link.startsWith("geo:")) {
                        Intent intent;
                        if (link.startsWith("http:") || link.startsWith("https:")) {
                            // Web links open the activity the Router resolves for that fixed id,
                            // with url and the message title as extras; tel: and geo: go to
                            // ACTION_VIEW so the system chooses a handler for the URI.
                            intent = new Intent(PushDetailsActivity.this, (Class)Router.getInstance().resolveActivity(100663297));
                            intent.putExtra("url", link);
                            intent.putExtra("title", title);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        }
                        startActivity(intent);
                    }
                }
                // Runs after startActivity so the started screen takes this one's place; it also
                // runs when nothing was started.
                finish();
            }
        });
        // Only a non-null, non-empty downloadUrl reveals the picture area; the spinner stays
        // hidden and nothing downloads until pushMessageText is tapped.
        if (downloadUrl != null && !downloadUrl.equals("")) {
            imageLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            pushMessageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downLoad(downloadUrl);
                }
            });
        }
    }

    /**
     * 图片下载并且显示
     *
     * @param url 地址
     */
    public void downLoad(final String url) {
        // Fetches the picture on a new thread and reports through downloadHandler: 0 before the
        // fetch, then 1 with the Bitmap, or 2 when BitmapLoader returns null or throws. Each tap
        // starts another thread and none is cancelled.
        Thread thread = new Thread() {
            public void run() {
                try {
                    // Sent before the blocking fetch so the spinner appears while it runs.
                    downloadHandler.sendEmptyMessage(0);
                    Bitmap bitmap = BitmapLoader.downloadBitmap(url);
                    if (bitmap == null) {
                        downloadHandler.sendEmptyMessage(2);
                    } else {
                        // Message.obtain reuses a pooled message; the Bitmap rides in obj to case
                        // 1.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = bitmap;
                        downloadHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception, not only I/O, ends in the same failure code, so the retry
                    // text reappears.
                    e.printStackTrace();
                    downloadHandler.sendEmptyMessage(2);
                }
            }
        };
        thread.start();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; SplashActivity is then started only when the
        // screen was opened with back_open_app set.
        super.onBackPressed();
        if (backOpenApp) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // The toolbar icon repeats onBackPressed's SplashActivity rule, the title and yes button
        // both share content, and tv_reload reruns the type dispatch from onCreate.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                if (backOpenApp) {
                    Intent intent = new Intent(this, SplashActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.public_tb_tv_title:
                shareContent(content);
                break;
            case R.id.button_yes:
                shareContent(content);
                break;
            case R.id.button_no:
                finish();
                break;
            case R.id.tv_reload:
                // Each loader posts its loading code first, so a reload hides the reload text and
                // shows the spinner again before the new request.
                if (type == 1) {
                    loadPushDetail(pushId);
                } else if (type == 2) {
                    loadTacticsDetail(pushId);
                }  else if (type == 6) {
                    logFollowing(pushId);
                } else {
                    loadTactics(pushId);
                }
                break;

        }

    }

    /**
     * Fills the tag slots from list in order: with n tags, slots 1 to n get name and colour and
     * the rest are hidden; zero also hides the scroll view, and ten or more fills all ten. Each
     * case sets every slot, so nothing from an earlier call survives. list must be non-null.
     */
    private void showTags(ArrayList<MessageBean.TagBean> list) {
        switch (list.size()) {
            case 0:
                tagScrollView.setVisibility(View.GONE);
                tagView1.setVisibility(View.GONE);
                tagView2.setVisibility(View.GONE);
                tagView3.setVisibility(View.GONE);
                tagView4.setVisibility(View.GONE);
                tagView5.setVisibility(View.GONE);
                tagView6.setVisibility(View.GONE);
                tagView7.setVisibility(View.GONE);
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 1:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                // The colour string arrives without its #, so it must be six or eight hex digits,
                // e.g. "FF8800" becomes #FF8800; anything else makes Color.parseColor throw
                // IllegalArgumentException.
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.GONE);
                tagView3.setVisibility(View.GONE);
                tagView4.setVisibility(View.GONE);
                tagView5.setVisibility(View.GONE);
                tagView6.setVisibility(View.GONE);
                tagView7.setVisibility(View.GONE);
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 2:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(list.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + list.get(1).getColor()));
                tagView3.setVisibility(View.GONE);
                tagView4.setVisibility(View.GONE);
                tagView5.setVisibility(View.GONE);
                tagView6.setVisibility(View.GONE);
                tagView7.setVisibility(View.GONE);
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 3:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(list.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + list.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(list.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + list.get(2).getColor()));
                tagView4.setVisibility(View.GONE);
                tagView5.setVisibility(View.GONE);
                tagView6.setVisibility(View.GONE);
                tagView7.setVisibility(View.GONE);
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 4:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(list.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + list.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(list.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + list.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(list.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + list.get(3).getColor()));
                tagView5.setVisibility(View.GONE);
                tagView6.setVisibility(View.GONE);
                tagView7.setVisibility(View.GONE);
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 5:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(list.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + list.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(list.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + list.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(list.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + list.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(list.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + list.get(4).getColor()));
                tagView6.setVisibility(View.GONE);
                tagView7.setVisibility(View.GONE);
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 6:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(list.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + list.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(list.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + list.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(list.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + list.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(list.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + list.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(list.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + list.get(5).getColor()));
                tagView7.setVisibility(View.GONE);
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 7:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(list.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + list.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(list.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + list.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(list.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + list.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(list.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + list.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(list.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + list.get(5).getColor()));
                tagView7.setVisibility(View.VISIBLE);
                tagView7.setText(list.get(6).getName());
                tagView7.setBackgroundColor(Color.parseColor("#" + list.get(6).getColor()));
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 8:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(list.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + list.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(list.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + list.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(list.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + list.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(list.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + list.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(list.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + list.get(5).getColor()));
                tagView7.setVisibility(View.VISIBLE);
                tagView7.setText(list.get(6).getName());
                tagView7.setBackgroundColor(Color.parseColor("#" + list.get(6).getColor()));
                tagView8.setVisibility(View.VISIBLE);
                tagView8.setText(list.get(7).getName());
                tagView8.setBackgroundColor(Color.parseColor("#" + list.get(7).getColor()));
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 9:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(list.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + list.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(list.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + list.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(list.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + list.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(list.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + list.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(list.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + list.get(5).getColor()));
                tagView7.setVisibility(View.VISIBLE);
                tagView7.setText(list.get(6).getName());
                tagView7.setBackgroundColor(Color.parseColor("#" + list.get(6).getColor()));
                tagView8.setVisibility(View.VISIBLE);
                tagView8.setText(list.get(7).getName());
                tagView8.setBackgroundColor(Color.parseColor("#" + list.get(7).getColor()));
                tagView9.setVisibility(View.VISIBLE);
                tagView9.setText(list.get(8).getName());
                tagView9.setBackgroundColor(Color.parseColor("#" + list.get(8).getColor()));
                tagView10.setVisibility(View.GONE);
                break;
            // Ten or more tags: the first ten fill every slot and any further entries are not
            // shown.
            default:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(list.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + list.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(list.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + list.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(list.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + list.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(list.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + list.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(list.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + list.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(list.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + list.get(5).getColor()));
                tagView7.setVisibility(View.VISIBLE);
                tagView7.setText(list.get(6).getName());
                tagView7.setBackgroundColor(Color.parseColor("#" + list.get(6).getColor()));
                tagView8.setVisibility(View.VISIBLE);
                tagView8.setText(list.get(7).getName());
                tagView8.setBackgroundColor(Color.parseColor("#" + list.get(7).getColor()));
                tagView9.setVisibility(View.VISIBLE);
                tagView9.setText(list.get(8).getName());
                tagView9.setBackgroundColor(Color.parseColor("#" + list.get(8).getColor()));
                tagView10.setVisibility(View.VISIBLE);
                tagView10.setText(list.get(9).getName());
                tagView10.setBackgroundColor(Color.parseColor("#" + list.get(9).getColor()));
                break;
        }
    }

    /**
     * Requests PushMsgDetail for id. Loading (3481) is shown first, then the callback posts 3482
     * with the MessageBean when status is 1000 and data is present, or 3483 for any other status,
     * a null model or a Volley error.
     */
    private void loadPushDetail(String id) {
        RequestParams params = new RequestParams("PushMsgDetail");

        params.put("id", id);

        // Queued before the request is sent, so it is handled ahead of any result message and
        // cannot overwrite the success or failure layout.
        messageHandler.sendEmptyMessage(3481);
        // The params are signed through RequestSigner and sent along with the signature;
        // MessageModelInfo.class tells the manager what type to hand to onResponse.
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, MessageModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object obj) {
            }

            @Override
            public void onResponse(Object obj) {
                MessageModelInfo model = (MessageModelInfo)obj;

                if (model != null) {
                    // 1000 is the only status treated as success, and it also requires non-null
                    // data, e.g. status 1000 with null data still shows the failure layout.
                    if (model.status == 1000 && model.data != null) {
                        messageHandler.obtainMessage(3482, model.data).sendToTarget();
                    } else {
                        // Server rejections carry desc in obj, transport problems a network error
                        // message; both end in the same failure layout with the reload text.
                        messageHandler.obtainMessage(3483, model.desc).sendToTarget();
                    }
                } else {
                    messageHandler.obtainMessage(3483, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                messageHandler.obtainMessage(3483, RequestSigner.getNetworkErrorMessage()).sendToTarget();

            }
        });
    }

    /**
     * Same flow as loadPushDetail with the TacticsDetail action; its results share codes 3481 to
     * 3483.
     */
    private void loadTacticsDetail(String id) {
        RequestParams params = new RequestParams("TacticsDetail");

        params.put("id", id);

        messageHandler.sendEmptyMessage(3481);
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, MessageModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object obj) {
            }

            @Override
            public void onResponse(Object obj) {
                MessageModelInfo model = (MessageModelInfo)obj;

                if (model != null) {
                    if (model.status == 1000 && model.data != null) {
                        messageHandler.obtainMessage(3482, model.data).sendToTarget();
                    } else {
                        messageHandler.obtainMessage(3483, model.desc).sendToTarget();
                    }
                } else {
                    messageHandler.obtainMessage(3483, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                messageHandler.obtainMessage(3483, RequestSigner.getNetworkErrorMessage()).sendToTarget();

            }
        });
    }

    private void logFollowing(String id) {
        RequestParams params = new RequestParams("TacticsDetail");

        params.put("id", id);
        params.put("type", "following");

    }

    /**
     * Sends the same TacticsDetail request as loadTacticsDetail but reports 3601 to 3603, which
     * messageHandler handles like 3481 to 3483; it serves every type other than 1, 2 and 6.
     */
    private void loadTactics(String id) {
        RequestParams params = new RequestParams("TacticsDetail");

        params.put("id", id);

        messageHandler.sendEmptyMessage(3601);
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, MessageModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object obj) {
            }

            @Override
            public void onResponse(Object obj) {
                MessageModelInfo model = (MessageModelInfo)obj;

                if (model != null) {
                    // Success needs status 1000 and non-null data, as in the other loaders.
                    if (model.status == 1000 && model.data != null) {
                        messageHandler.obtainMessage(3602, model.data).sendToTarget();
                    } else {
                        messageHandler.obtainMessage(3603, model.desc).sendToTarget();
                    }
                } else {
                    messageHandler.obtainMessage(3603, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error gives the network error message and the failure layout, so the
                // reload text can retry through onClick.
                messageHandler.obtainMessage(3603, RequestSigner.getNetworkErrorMessage()).sendToTarget();

            }
        });

    }
}

/*
 * Shows one pushed strategy or following message, fetched from the server by the id and type in
 * the launching intent, and can appear over the lock screen and wake the display. onCreate picks
 * one of three loaders by type. Each loader signs a "TacticsDetail" request, queues a loading
 * state on uiHandler, and its callback posts either a success message carrying the MessageBean or
 * a failure message. uiHandler runs on the main thread and switches between the loading overlay, a
 * reload prompt and the content view, filling title, formatted time, body and up to ten coloured
 * tags through showTags. Tapping the reload text re-runs the loader chosen by type, and the close
 * button finishes the page without an exit animation.
 */
package org.veltarel.finance.active.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.MessageBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.MessageModelInfo;
import org.veltarel.finance.util.RequestSigner;
import com.veltarel.device.util.DeviceInfo2;

/**
 * 策略详情
 *
 */
public class StrategyNotifyActivity extends AbstractActivity {

    // 详情请求 (type == 2) 的界面状态
    private static final int MSG_DETAIL_LOADING = 3481;
    /**
     * The MSG_DETAIL_* and MSG_* codes only need to differ from one another, because uiHandler
     * switches on msg.what. The detail pair and the general pair produce identical visibility
     * changes; which pair is sent depends only on which loader ran.
     */
    private static final int MSG_DETAIL_SUCCESS = 3482;
    private static final int MSG_DETAIL_FAILED = 3483;
    // 跟单及其他请求的界面状态
    private static final int MSG_LOADING = 3601;
    private static final int MSG_SUCCESS = 3602;
    private static final int MSG_FAILED = 3603;

    /**
     * Value 2 routes to loadDetail with the detail codes. The value is read once in onCreate, then
     * reused by initViews for the title and by onClick for reloads.
     */
    private int type = 1; // 6 -- 跟单, 其余 -- 策略
    /**
     * Sent as the "id" parameter of every request. It starts as "", but onCreate replaces it with
     * whatever getStringExtra returns, which is null when the intent has no "id" extra.
     */
    private String id = "";
    /**
     * Overlay holding both the spinner container and reloadText; uiHandler shows it while loading
     * and after a failure, and hides it once content arrives.
     */
    private RelativeLayout loadingLayout;
    private TextView reloadText;
    private TextView titleText;
    /**
     * Holds title, time, body and tags; visible only in the two success states.
     */
    private RelativeLayout contentLayout;
    private Button bottomOkButton;
    private TextView contentText;
    private TextView messageTitle;
    private TextView timeText;
    private LinearLayout loadingContainer;
    /**
     * Ten fixed tag slots that showTags fills in list order; a tag beyond the tenth has no slot
     * and is not shown.
     */
    TextView tagView1, tagView2, tagView3, tagView4, tagView5, tagView6, tagView7, tagView8, tagView9, tagView10;
    /**
     * Wraps the tag slots and is hidden entirely when the tag list is empty.
     */
    private HorizontalScrollView tagScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window be shown while the device is locked; wakeScreen, called from onResume,
        // turns the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_strategy_notify);
        setSwipeBackEnable(false);
        LaunchTracker.trackLaunch(this);
        DeviceInfo2.updateScreenSize(this);
        // When getIntent returns null, id keeps "" and type keeps 1, which selects the strategy
        // loader below.
        Intent parent = getIntent();
        if (parent != null) {
            id = parent.getStringExtra("id");
            // A missing "type" extra also falls back to 1, the strategy case.
            type = parent.getIntExtra("type", 1);
        }

        // Loading starts before initViews binds the views. That order works because the loaders
        // touch the UI only through uiHandler messages, which the main looper handles after
        // onCreate returns. A direct view call from a loader at this point would find the view
        // fields still null.
        if (type == 2) {
            loadDetail(id);
        } else if (type == 6) {
            loadFollowing(id);
        } else {
            loadStrategy(id);
        }

        // initViews reads type to pick the title, so it must run after the extras are read above.
        initViews();
    }

    @Override
    protected void onResume() {
        // Called before super.onResume, so the display is switched on every time the page comes
        // back to the foreground, not only on first launch.
        wakeScreen();
        super.onResume();
    }


    /**
     * Binds every view the handler and showTags use and sets the title: type 6 gives the following
     * title, any other value the strategy title. The bottom bar's cancel button is hidden, leaving
     * only the close button; both the close button and reloadText route to onClick.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.public_dl_tv_title);
        if (type == 6) {
            titleText.setText("跟单详情");
        } else {
            titleText.setText("策略详情");
        }
        View bottomCancel = findViewById(com.veltarel.me.R.id.dl_rl_bottom_cancel);
        bottomCancel.setVisibility(View.GONE);

        contentLayout = (RelativeLayout) findViewById(R.id.rlyt_push_content);
        timeText = (TextView) findViewById(R.id.tv_time);
        messageTitle = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        bottomOkButton = (Button) findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        // Relabels the bottom OK button as close; onClick finishes the activity when it is tapped.
        bottomOkButton.setText("关闭");
        bottomOkButton.setOnClickListener(this);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.rlyt_loading);
        loadingContainer = (LinearLayout) findViewById(R.id.llyt_loading);

        // Slots are bound in order so that tagViewN shows tags.get(N-1) in showTags.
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
    }

    /**
     * Used for type 2. It sends the same "TacticsDetail" request, with only the id, as
     * loadStrategy, but reports through the MSG_DETAIL_* codes.
     */
    private void loadDetail(final String id) {
        RequestParams requestParams = new RequestParams("TacticsDetail");
        requestParams.put("id", id);
        // The loading state is queued before the request goes out, so the spinner shows and
        // reloadText hides, including when this runs again from a reload tap.
        uiHandler.sendEmptyMessage(MSG_DETAIL_LOADING);

        VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance();
        String url = ServerUrls.quoteClientUrl;
        // The parameters are signed with the application context; the signed map and the raw
        // RequestParams are both handed to sendEncryptedRequest.
        Map<String, String> params = RequestSigner.signParams(getApplicationContext(), requestParams);

        volleyRequestManager.sendEncryptedRequest(0, url, params, requestParams, MessageModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onResponse(Object response) {

                // The response is cast to MessageModelInfo, the class passed to
                // sendEncryptedRequest above.
                handleResult((MessageModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport error becomes the failure state, with message text taken from
                // RequestSigner.
                uiHandler.obtainMessage(MSG_DETAIL_FAILED, RequestSigner.getNetworkErrorMessage()).sendToTarget();
            }

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((MessageModelInfo) response);
            }

            public void handleAsyncResult(MessageModelInfo result) {

            }

            // Status 1000 with non-null data is the only success path. For example, status 1000
            // with data posts MSG_DETAIL_SUCCESS carrying the data, which uiHandler casts to
            // MessageBean. Status 1000 with null data, or any other status, posts failure with
            // result.desc.
            public void handleResult(MessageModelInfo result) {
                if (result != null) {
                    if (result.status == 1000 && result.data != null) {
                        uiHandler.obtainMessage(MSG_DETAIL_SUCCESS, result.data).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(MSG_DETAIL_FAILED, result.desc).sendToTarget();
                    }
                } else {
                    // A null result is reported the same way as a network error.
                    uiHandler.obtainMessage(MSG_DETAIL_FAILED, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }
            }
        });

    }

    // 跟单
    private void loadFollowing(final String id) {
        // Used for type 6. It differs from loadStrategy only by the extra type=following
        // parameter, and its results use the general MSG_* codes.
        RequestParams requestParams = new RequestParams("TacticsDetail");
        requestParams.put("id", id);
        requestParams.put("type", "following");
        // Resets the overlay to the spinner before the request, on first load and on every retry.
        uiHandler.sendEmptyMessage(MSG_LOADING);

        VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance();
        String url = ServerUrls.quoteClientUrl;
        Map<String, String> params = RequestSigner.signParams(getApplicationContext(), requestParams);

        volleyRequestManager.sendEncryptedRequest(0, url, params, requestParams, MessageModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onResponse(Object response) {

                handleResult((MessageModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                uiHandler.obtainMessage(MSG_FAILED, RequestSigner.getNetworkErrorMessage()).sendToTarget();
            }

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((MessageModelInfo) response);
            }

            public void handleAsyncResult(MessageModelInfo result) {

            }

            // Same rule as the other loaders: only status 1000 with non-null data counts as
            // success; everything else, including a null result, becomes MSG_FAILED.
            public void handleResult(MessageModelInfo result) {
                if (result != null) {
                    if (result.status == 1000 && result.data != null) {
                        uiHandler.obtainMessage(MSG_SUCCESS, result.data).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(MSG_FAILED, result.desc).sendToTarget();
                    }
                } else {
                    uiHandler.obtainMessage(MSG_FAILED, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }
            }
        });

    }

    /**
     * Fallback for every type other than 2 and 6, including the default of 1 when no extra or no
     * intent is present.
     */
    private void loadStrategy(final String id) {

        RequestParams requestParams = new RequestParams("TacticsDetail");
        requestParams.put("id", id);
        uiHandler.sendEmptyMessage(MSG_LOADING);

        VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance();
        String url = ServerUrls.quoteClientUrl;
        // Signing happens on each call, so a retry sends a freshly signed parameter map.
        Map<String, String> params = RequestSigner.signParams(getApplicationContext(), requestParams);

        volleyRequestManager.sendEncryptedRequest(0, url, params, requestParams, MessageModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onResponse(Object response) {

                handleResult((MessageModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                uiHandler.obtainMessage(MSG_FAILED, RequestSigner.getNetworkErrorMessage()).sendToTarget();
            }

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((MessageModelInfo) response);
            }

            public void handleAsyncResult(MessageModelInfo result) {

            }

            // Only status 1000 with non-null data posts MSG_SUCCESS; any other status posts
            // result.desc as a failure, and a null result posts the network error text.
            public void handleResult(MessageModelInfo result) {
                if (result != null) {
                    if (result.status == 1000 && result.data != null) {
                        uiHandler.obtainMessage(MSG_SUCCESS, result.data).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(MSG_FAILED, result.desc).sendToTarget();
                    }
                } else {
                    uiHandler.obtainMessage(MSG_FAILED, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor as a field initializer, so it binds to the looper of
     * the thread that creates the activity, the main thread. Every view change below therefore
     * runs there, whichever thread the request callbacks post from.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Three visual states: loading shows the spinner in the overlay, failure swaps the
            // spinner for reloadText, and success hides the overlay and shows the content. Each
            // case sets all four views, so the outcome never depends on the previous state.
            switch (msg.what) {
                case MSG_LOADING:
                    contentLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.VISIBLE);
                    reloadText.setVisibility(View.GONE);
                    break;
                case MSG_DETAIL_LOADING:
                    contentLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.VISIBLE);
                    reloadText.setVisibility(View.GONE);
                    break;
                // After a failure the overlay stays up with the spinner replaced by reloadText,
                // which onClick wires to a retry.
                case MSG_DETAIL_FAILED:
                    contentLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.VISIBLE);
                    break;
                case MSG_FAILED:
                    contentLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.VISIBLE);
                    break;
                case MSG_DETAIL_SUCCESS: {
                    // Success hides the whole overlay, reloadText included, so a success arriving
                    // after an earlier failure still ends in the content view.
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.GONE);
                    // msg.obj is the result.data object the callback posted.
                    MessageBean bean = (MessageBean) msg.obj;
                    String title = bean.getTitle();
                    messageTitle.setText(title);
                    // getTime must be a base-10 string of epoch milliseconds; any other value
                    // makes parseLong throw NumberFormatException on the main thread.
                    long time = Long.parseLong(bean.getTime());
                    // The formatter uses the device's default locale and time zone, so the same
                    // millisecond value shows different clock times in different zones.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeStr = timeFormat.format(new Date(time));
                    timeText.setText(timeStr);
                    String content = bean.getContext();
                    contentText.setText(content);

                    // The list must be non-null, because showTags calls size() on it before
                    // anything else.
                    ArrayList<MessageBean.TagBean> tagList = bean.getTagList();
                    showTags(tagList);
                    break;
                }
                // Renders exactly like the detail success case above.
                case MSG_SUCCESS: {
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.GONE);
                    MessageBean bean = (MessageBean) msg.obj;
                    String title = bean.getTitle();
                    messageTitle.setText(title);
                    // Same parsing rule as the detail case: the time must be numeric milliseconds
                    // or parseLong throws.
                    long time = Long.parseLong(bean.getTime());
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeStr = timeFormat.format(new Date(time));
                    timeText.setText(timeStr);
                    String content = bean.getContext();
                    contentText.setText(content);

                    ArrayList<MessageBean.TagBean> tagList = bean.getTagList();
                    showTags(tagList);
                    break;
                }
            }
        }

    };

    /**
     * Calls the base class handler first. This listener was registered on both the close button
     * and reloadText in initViews.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This local id shadows the id field, which is why the reload branches read this.id.
        int id = v.getId();
        if (id == com.veltarel.map.R.id.dl_btn_bottom_ok) {
            finish();

        } else if (id == R.id.tv_reload) {
            // Reload uses the same type-to-loader mapping as onCreate with the same id, and each
            // loader first queues its loading state to clear the reload prompt.
            if (type == 2) {
                loadDetail(this.id);
            } else if (type == 6) {
                loadFollowing(this.id);
            } else {
                loadStrategy(this.id);
            }
        }
    }

    /**
     * Acquires and immediately releases a full wake lock with ACQUIRE_CAUSES_WAKEUP. The acquire
     * turns the display on, and the release hands control back to the normal screen timeout
     * instead of keeping the screen on. When the screen is already on, nothing is acquired.
     */
    private void wakeScreen() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "亮屏");
        boolean screenOn = pm.isScreenOn();  // 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        if (!screenOn) {
            wl.acquire();  // 设置保持唤醒
            wl.release(); // 解除保持唤醒
        }
    }

    // 展示标签
    private void showTags(ArrayList<MessageBean.TagBean> tags) {
        // Shows the first min(size, 10) tags. Each case makes slots 1..size visible with name and
        // colour and hides every remaining slot, so tags left over from an earlier load disappear
        // on reload. Example: 3 tags fill slots 1–3 from indices 0–2 and hide slots 4–10.
        final int size = tags.size();
        switch (size) {
            // With an empty list, the scroll view and every slot are hidden.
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
                tagView1.setText(tags.get(0).getName());
                // getColor must be six or eight hex digits without '#', because parseColor accepts
                // #RRGGBB or #AARRGGBB. For example, "3A7BD5" becomes "#3A7BD5", while an empty or
                // malformed value throws IllegalArgumentException.
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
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
            // The pattern is the same for each count: slots up to the count get the tag at index
            // slot−1, and the rest are set to GONE.
            case 2:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(tags.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(tags.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + tags.get(1).getColor()));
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
                tagView1.setText(tags.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(tags.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + tags.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(tags.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + tags.get(2).getColor()));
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
                tagView1.setText(tags.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(tags.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + tags.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(tags.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + tags.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(tags.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + tags.get(3).getColor()));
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
                tagView1.setText(tags.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(tags.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + tags.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(tags.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + tags.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(tags.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + tags.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(tags.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + tags.get(4).getColor()));
                tagView6.setVisibility(View.GONE);
                tagView7.setVisibility(View.GONE);
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 6:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(tags.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(tags.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + tags.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(tags.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + tags.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(tags.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + tags.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(tags.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + tags.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(tags.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + tags.get(5).getColor()));
                tagView7.setVisibility(View.GONE);
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 7:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(tags.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(tags.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + tags.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(tags.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + tags.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(tags.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + tags.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(tags.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + tags.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(tags.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + tags.get(5).getColor()));
                tagView7.setVisibility(View.VISIBLE);
                tagView7.setText(tags.get(6).getName());
                tagView7.setBackgroundColor(Color.parseColor("#" + tags.get(6).getColor()));
                tagView8.setVisibility(View.GONE);
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 8:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(tags.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(tags.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + tags.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(tags.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + tags.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(tags.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + tags.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(tags.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + tags.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(tags.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + tags.get(5).getColor()));
                tagView7.setVisibility(View.VISIBLE);
                tagView7.setText(tags.get(6).getName());
                tagView7.setBackgroundColor(Color.parseColor("#" + tags.get(6).getColor()));
                tagView8.setVisibility(View.VISIBLE);
                tagView8.setText(tags.get(7).getName());
                tagView8.setBackgroundColor(Color.parseColor("#" + tags.get(7).getColor()));
                tagView9.setVisibility(View.GONE);
                tagView10.setVisibility(View.GONE);
                break;
            case 9:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(tags.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(tags.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + tags.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(tags.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + tags.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(tags.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + tags.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(tags.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + tags.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(tags.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + tags.get(5).getColor()));
                tagView7.setVisibility(View.VISIBLE);
                tagView7.setText(tags.get(6).getName());
                tagView7.setBackgroundColor(Color.parseColor("#" + tags.get(6).getColor()));
                tagView8.setVisibility(View.VISIBLE);
                tagView8.setText(tags.get(7).getName());
                tagView8.setBackgroundColor(Color.parseColor("#" + tags.get(7).getColor()));
                tagView9.setVisibility(View.VISIBLE);
                tagView9.setText(tags.get(8).getName());
                tagView9.setBackgroundColor(Color.parseColor("#" + tags.get(8).getColor()));
                tagView10.setVisibility(View.GONE);
                break;
            // Ten or more tags: all ten slots are filled from indices 0–9. With 12 tags, for
            // example, indices 10 and 11 are not shown.
            default:
                tagScrollView.setVisibility(View.VISIBLE);
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(tags.get(0).getName());
                tagView1.setBackgroundColor(Color.parseColor("#" + tags.get(0).getColor()));
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(tags.get(1).getName());
                tagView2.setBackgroundColor(Color.parseColor("#" + tags.get(1).getColor()));
                tagView3.setVisibility(View.VISIBLE);
                tagView3.setText(tags.get(2).getName());
                tagView3.setBackgroundColor(Color.parseColor("#" + tags.get(2).getColor()));
                tagView4.setVisibility(View.VISIBLE);
                tagView4.setText(tags.get(3).getName());
                tagView4.setBackgroundColor(Color.parseColor("#" + tags.get(3).getColor()));
                tagView5.setVisibility(View.VISIBLE);
                tagView5.setText(tags.get(4).getName());
                tagView5.setBackgroundColor(Color.parseColor("#" + tags.get(4).getColor()));
                tagView6.setVisibility(View.VISIBLE);
                tagView6.setText(tags.get(5).getName());
                tagView6.setBackgroundColor(Color.parseColor("#" + tags.get(5).getColor()));
                tagView7.setVisibility(View.VISIBLE);
                tagView7.setText(tags.get(6).getName());
                tagView7.setBackgroundColor(Color.parseColor("#" + tags.get(6).getColor()));
                tagView8.setVisibility(View.VISIBLE);
                tagView8.setText(tags.get(7).getName());
                tagView8.setBackgroundColor(Color.parseColor("#" + tags.get(7).getColor()));
                tagView9.setVisibility(View.VISIBLE);
                tagView9.setText(tags.get(8).getName());
                tagView9.setBackgroundColor(Color.parseColor("#" + tags.get(8).getColor()));
                tagView10.setVisibility(View.VISIBLE);
                tagView10.setText(tags.get(9).getName());
                tagView10.setBackgroundColor(Color.parseColor("#" + tags.get(9).getColor()));
                break;
        }
    }

    /**
     * Every close, whether from the close button or elsewhere, skips the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition; the call comes right after
        // super.finish so it applies to this exit.
        overridePendingTransition(0, 0);
    }
}

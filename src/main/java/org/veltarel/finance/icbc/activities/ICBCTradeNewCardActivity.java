/*
 * Shows a card that slides in over the previous screen and plots the profitLossY and userRightY
 * history of an account for a chosen number of days. onResume starts the slide-in and a one-second
 * background fade, requestData fetches records for currentType, and handleResponse turns each
 * reply into a Message that ActivityHandler applies on the main thread. While a slide animation
 * runs, a reply is parked in pendingInfo and replayed when the slide-in ends. initData rebuilds
 * the chart entries from the records, and onLeftIndexChange switches which series and axes are
 * drawn. Tapping outside the card, the back key, or a failed readiness check in onResume slides
 * the card out and finishes the activity.
 */
package org.veltarel.finance.icbc.activities;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.nineoldandroids.animation.ValueAnimator;
import cn.feng.skin.manager.loader.SkinManager;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.gesture.ChartGestureListener;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.utils.DecimalValueFormatter;
import com.alnobex.corechart.utils.Sample;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.fragments.ICBCZiJinAndKnotFragment;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.event.StatusEvent;
import org.veltarel.finance.spdb.models.PFTradeUserModel;
import org.veltarel.finance.spdb.models.PFTradeUserModelInfo;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.IFLinearLayout;
import org.veltarel.finance.view.ScrollButton;
import org.veltarel.finance.view.TradeCardBackView;
import org.veltarel.finance.view.UserHeadView;
import com.veltarel.device.info.DeviceGlobals;

public class ICBCTradeNewCardActivity extends AbstractActivity {

    /**
     * Holds the first-use flag for the funds guide, which is read when the slide-in ends, when the
     * guide is tapped and when back is pressed.
     */
    private Preferences preferences25;

    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.sv_root)
    View sv_root;
    @BindView(R.id.rl_kchart)
    View root;
    @BindView(R.id.stockChartView)
    CandleStickChart mChart;
    /**
     * candleEntries and dateEntries are parallel lists: adddata appends one item to each, so index
     * i in both refers to the same record; initData clears both before refilling them.
     */
    ArrayList<CandleEntry> candleEntries = new ArrayList<>();
    ArrayList<DataPoint> dateEntries = new ArrayList<>();
    @BindView(R.id.cb_pop)
    TradeCardBackView cb_pop;
    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;
    ImageView ivNetworkFailure;
    TextView tvNetworkFailure;
    Button btnNetworkFailure;

    @BindView(R.id.llyt_loading)
    IFLinearLayout llytLoading;

    @BindView(R.id.tv_crash_account)
    TextView tvCrashAccount;
    @BindView(R.id.fl_chart)
    FrameLayout fl_chart;

    @BindView(R.id.view_no_data)
    LinearLayout view_no_data;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.uv_head)
    UserHeadView userHeadView;

    @BindView(R.id.fl_funds_card_guide)
    View mFundsGuide;

    @BindView(R.id.segment_button)
    ScrollButton segment_button;

    PFTradeUserModelInfo pendingInfo;// 动画进行中收到、待动画结束后显示的数据
    /**
     * Day count that the parked reply was requested for, handed to handleResponse as days on
     * replay; -1 when nothing is parked.
     */
    int pendingType = -1;

    /**
     * Values for Message.what handled by ActivityHandler: KDATA_LOADING shows the spinner at once,
     * KDATA_LOADING1 only after one second, and POST_SHOWLOADING is the delayed message that
     * actually shows it.
     */
    public static final int KDATA_SUCCESS = 0;
    public static final int KDATA_ERROR = 1;
    public static final int KDATA_LOADING = 2;//有loading
    public static final int KDATA_LOADING1 = 3;//无loading
    public static final int POST_SHOWLOADING = 4;
    public static final int KDATA_NODATA = 5;//无数据

    /**
     * The TYPE_ values are day counts: they are sent as the days parameter, echoed back in arg2 of
     * result messages, and compared with currentType to drop stale replies.
     */
    public static final int TYPE_1 = 30;


    public static final int TYPE_2 = 90;


    public static final int TYPE_3 = 180;


    public static final int TYPE_4 = 360;

    /**
     * Currently selected period, changed only by the segment button through getCurrentType.
     */
    protected int currentType = TYPE_1;
    /**
     * Chart view mode in the range 0 to 2, cycled by a single tap and persisted in SettingData: 0
     * draws both series with both axes, 1 only the sub series with the left axis, 2 only the main
     * series with the right axis.
     */
    protected int currentLeftType = 0;

    Animation animDown;
    Animation animUp;
    ValueAnimator bgAnimator;

    ActivityHandler uiHandler;

    Unbinder unbinder;

    /**
     * Starts as true so that a reply arriving before the slide-in has even begun is parked instead
     * of drawn; it is cleared only when either slide animation ends.
     */
    boolean animating = true;
    /**
     * Ensures the slide-in and background fade run on the first onResume only, not on every return
     * to the activity.
     */
    boolean animStarted;
    /**
     * Set to false when a loading spinner is scheduled and to true when any reply is handled, so a
     * delayed POST_SHOWLOADING that arrives after the reply shows nothing.
     */
    public boolean isRespond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before initViews, because initViews ends with requestData, which
        // posts loading messages to it.
        uiHandler = new ActivityHandler(this);

        setContentView(R.layout.icbc_activity_trade_new_card);
        preferences25 = Preferences.getInstance(this.getApplicationContext());
        // Binding must happen before initViews and initAnimations, which use the bound views.
        unbinder = ButterKnife.bind(this);

        setSwipeBackEnable(false);

        // The card back view starts in the state passed by the caller, 2 when absent; StatusEvent
        // updates it later.
        int status = getIntent().getIntExtra("status", 2);
        cb_pop.setState(status);

        initViews();
        initAnimations();

        // Registration is guarded so a second register call for the same activity is never made.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void initViews() {

        lly_network_failure = (LinearLayout) findViewById(R.id.lly_network_failure);
        ivNetworkFailure = (ImageView) findViewById(R.id.iv_network_failure);
        tvNetworkFailure = (TextView) findViewById(R.id.tv_network_failure);
        btnNetworkFailure = (Button) findViewById(R.id.btn_network_failure);

        // The chart height and its top margin are both derived from the same card-area height, so
        // the chart sits just below the card and fills part of the remaining screen.
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) fl_chart.getLayoutParams();
        ps.height = calcChartHeight();
        fl_chart.setLayoutParams(ps);

        RelativeLayout.LayoutParams ps2 = (RelativeLayout.LayoutParams) root.getLayoutParams();


        ps2.topMargin = calcChartTopMargin();
        root.setLayoutParams(ps2);

        // The guide listener is attached only while the guide has not been dismissed; dismissing
        // it clears the flag and clicks rl_root, which starts the slide-out when no animation is
        // running, so closing the guide also closes the card.
        if (preferences25.isFirstFundsCard()) {
            mFundsGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFundsGuide.setVisibility(View.GONE);
                    preferences25.setIsFirstFundsCard(false);
                    findViewById(R.id.rl_root).performClick();
                }
            });
        }

        segment_button.setStrokeColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_stroke_color));
        segment_button.setNormalFillColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_normal_fill_color));
        segment_button.setPressFillColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_press_fill_color));
        segment_button.setTextNormalColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_normal_text_color));
        segment_button.setTextPressColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_press_text_color));
        // A segment label is turned into a day count; reselecting the current period does nothing,
        // otherwise the chart is cleared, the head view is hidden until a candle is highlighted,
        // and data is requested with the one-second delayed spinner.
        segment_button.setOnCheckedChangeListener(new ScrollButton.OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(int position, Button button) {
                final String typeTmp = button.getText().toString();
                int newType = getCurrentType(typeTmp);

                if (currentType == newType) {
                    return;
                }

                currentType = newType;
                mChart.clear();
                userHeadView.setVisibility(View.INVISIBLE);

                requestData(false);
            }
        });


        // Retry hides the failure panel and reloads with the spinner shown at once.
        btnNetworkFailure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                lly_network_failure.setVisibility(View.GONE);
                requestData(true);
            }
        });

        currentLeftType = SettingData.getInstance(getApplicationContext()).getUserLeftIndex();
        // A single tap cycles the view mode, for example from 2 to (2 + 1) % 3 = 0, and saves it
        // so the next opening starts in the same mode.
        mChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent mv) {
                currentLeftType = (currentLeftType + 1) % 3;
                SettingData.getInstance(getApplicationContext()).setUserLeftIndex(currentLeftType);
                onLeftIndexChange(currentLeftType);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                          float velocityY) {
            }

            @Override
            public void onRefreshTapped() {

            }

            @Override
            public void onChartScale(MotionEvent mv, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dx, float dy) {

            }

            // A highlighted candle makes the head view visible and fills it with that entry and
            // its date point.
            @Override
            public void onCandleHighlighted(CandleEntry e, DataPoint d) {
                if (userHeadView.getVisibility() == View.INVISIBLE) {
                    userHeadView.setVisibility(View.VISIBLE);
                }
                userHeadView.setData(e, d);
            }

            @Override
            public void onLoadStateChanged(boolean scaled) {

            }

            @Override
            public void onTouchStateChanged(boolean scaled) {

            }

            @Override
            public void onGestureStateChanged(boolean scaled) {

            }
        });
        // The first load shows the spinner at once rather than after the one-second delay.
        requestData(true);
    }

    void initAnimations() {
        animDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pf_new_trade_card_down);
        animUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pf_new_trade_card_up);


        // Fades view_bg from fully transparent to opaque over one second once onResume starts it;
        // updates are skipped while the activity is finishing.
        bgAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        bgAnimator.setDuration(1000L);
        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isFinishing()) {
                    return;
                }
                view_bg.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        animDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pf_new_trade_card_down);
        animUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pf_new_trade_card_up);


        // Slide-in listener: when it ends, the parked reply, if any, is drawn, and the funds guide
        // is shown on first use.
        animDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animating = false;
                if (pendingInfo != null) {
                    handleResponse(pendingInfo, pendingType);
                }

                if (preferences25.isFirstFundsCard()) {
                    mFundsGuide.setVisibility(View.VISIBLE);
                }
            }
        });

        // Slide-out listener: the background is made transparent as it starts and the activity
        // finishes when it ends.
        animUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                animating = true;
                view_bg.setBackgroundColor(getResources().getColor(R.color.public_trans));
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animating = false;
                finish();
            }
        });

        // Tapping outside the card closes it; taps during either slide are ignored so the
        // slide-out is never restarted mid-animation.
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!animating) {
                    sv_root.startAnimation(animUp);
                }
            }
        });
    }

    /**
     * Maps the four segment labels to 30, 90, 180 or 360 days; any other label falls back to
     * TYPE_1, 30 days.
     */
    protected int getCurrentType(String typeTmp) {
        int newType = TYPE_1;
        if ("近一个月".equals(typeTmp)) {
            newType = TYPE_1;
        } else if ("近三个月".equals(typeTmp)) {
            newType = TYPE_2;
        } else if ("近半年".equals(typeTmp)) {
            newType = TYPE_3;
        } else if ("近一年".equals(typeTmp)) {
            newType = TYPE_4;
        }
        return newType;
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity alive, and drops every message once the activity is gone or finishing.
     */
    static class ActivityHandler extends Handler {
        WeakReference<ICBCTradeNewCardActivity> activityRef;

        ActivityHandler(ICBCTradeNewCardActivity activity) {
            this.activityRef = new WeakReference<ICBCTradeNewCardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ICBCTradeNewCardActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Marks the request as answered so a pending delayed spinner stays hidden, hides
                // any visible spinner, shows a toast and the retry panel.
                case KDATA_ERROR:
                    activity.isRespond = true;
                    if (activity.llytLoading.getVisibility() != View.GONE) {
                        activity.llytLoading.hideView();
                    }
                    AppUtils.showShortToast(activity, "加载数据失败");
                    activity.lly_network_failure.setVisibility(View.VISIBLE);
                    break;
                case KDATA_LOADING:
                    activity.postShowloading(true);
                    break;
                case KDATA_LOADING1:
                    activity.postShowloading(false);
                    break;
                case POST_SHOWLOADING:
                    // Shows the spinner only if no reply has been handled since postShowloading
                    // scheduled this message.
                    if (!activity.isRespond) {
                        if (activity.llytLoading.getVisibility() != View.VISIBLE) {
                            activity.llytLoading.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case KDATA_SUCCESS:
                    // The spinner is hidden before the staleness check below, so even a stale
                    // reply ends the loading state.
                    activity.isRespond = true;
                    if (null != activity.llytLoading && activity.llytLoading.getVisibility() != View.GONE) {
                        activity.llytLoading.hideView();
                    }
                    ArrayList<PFTradeUserModel> listData = (ArrayList<PFTradeUserModel>) msg.obj;

                    // arg2 carries the day count that was requested; if the period has changed
                    // since, for example 30 was requested but currentType is now 90, these records
                    // are dropped and the 90-day reply draws instead.
                    if (msg.arg2 != activity.currentType) {
                        break;
                    }

                    if (listData.size() > 0) {
                        activity.lly_network_failure.setVisibility(View.GONE);
                        activity.view_no_data.setVisibility(View.GONE);
                        // The chart is cleared and hidden here; initData makes it visible again
                        // before drawing.
                        activity.mChart.clear();
                        activity.mChart.setVisibility(View.GONE);
                        activity.initData(listData);
                    } else {
                        // A successful reply with no records shows the no-data view and leaves the
                        // chart unchanged.
                        activity.view_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
                case KDATA_NODATA:
                    // The not-supported reply shows the no-data view with a fixed title; the
                    // description in msg.obj is not used here.
                    activity.isRespond = true;
                    if (null != activity.llytLoading && activity.llytLoading.getVisibility() != View.GONE) {
                        activity.llytLoading.hideView();
                    }
                    activity.view_no_data.setVisibility(View.VISIBLE);
                    activity.tv_title.setText("工行暂不支持查看资金概览\n敬请期待");
                    break;
            }
        }
    }

    /**
     * Builds the request from the stored trade token and the current day count, schedules the
     * spinner, and clears any parked reply so an older reply cannot be replayed over this request.
     */
    void requestData(boolean firstRequest) {
        RequestParams reqParams = new RequestParams("trade/accountDetail");
        reqParams.put("tradeToken", ICBCTradeData.getInstance(getApplicationContext()).getTradeToken());
        reqParams.put("days", currentType + "");

        uiHandler.sendEmptyMessage(firstRequest ? KDATA_LOADING : KDATA_LOADING1);

        // The period is captured at send time so the reply is tagged with the day count it was
        // asked for even if currentType changes before it arrives.
        final int days = currentType;

        pendingInfo = null;
        pendingType = -1;

        VolleyRequestManager mRequestManager = VolleyRequestManager.getInstance();
        mRequestManager.sendBankRequest(1,
                ServerUrls.ghTradeApiUrl, RequestSigner.sign(getApplicationContext(), reqParams),
                reqParams, PFTradeUserModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(final Object obj) {
                        final PFTradeUserModelInfo info = (PFTradeUserModelInfo) obj;
                        // While a slide animation runs the reply is parked, and only the latest
                        // parked reply is kept.
                        if (!animating) {
                            handleResponse(info, days);
                        } else {
                            pendingInfo = info;
                            pendingType = days;
                        }
                    }

                    @Override
                    public void onAsyncResponse(Object obj) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures post KDATA_ERROR straight away, without the parking
                        // used for successful replies.
                        uiHandler.obtainMessage(KDATA_ERROR, RequestSigner.getErrorMessage()).sendToTarget();
                    }
                }, ChannelType.ICBC);

    }

    /**
     * Maps the reply status: 1010 posts KDATA_NODATA, 1000 posts KDATA_SUCCESS with the records or
     * an empty list, 1006 clears the stored trade token and posts nothing, and any other status or
     * a null reply posts KDATA_ERROR; each result message carries days in arg2.
     */
    void handleResponse(PFTradeUserModelInfo info, int days) {
        if (info != null) {
            Message msg = Message.obtain();
            if (info.status == 1010) {// 不支持
                msg = Message.obtain();
                msg.what = KDATA_NODATA;
                msg.obj = info.desc;
                msg.arg2 = days;
                uiHandler.sendMessage(msg);
            } else if (info.status == 1000) {
                msg.what = KDATA_SUCCESS;
                if (info.data != null) {
                    msg.obj = info.data;
                } else {
                    msg.obj = new ArrayList<PFTradeUserModel>();
                }

                msg.arg2 = days;

                uiHandler.sendMessage(msg);
            } else if (info.status == 1006) {
                ICBCTradeData tradeData = ICBCTradeData.getInstance(getApplicationContext());
                tradeData.clearTradeToken();
            } else {
                msg.what = KDATA_ERROR;
                msg.arg2 = days;
                uiHandler.sendMessage(msg);
            }

        } else {
            uiHandler.obtainMessage(KDATA_ERROR, RequestSigner.getErrorMessage()).sendToTarget();
        }
    }

    /**
     * Rebuilds both entry lists from the records, styles the data set and hands it to the chart;
     * an empty list only makes the chart visible.
     */
    protected void initData(ArrayList<PFTradeUserModel> listData) {
        mChart.setVisibility(View.VISIBLE);

        if (listData.size() == 0) {
            return;
        }
        candleEntries.clear();
        dateEntries.clear();

        int len = listData.size();
        // The first and last records are each added twice, so 3 records give 5 entries (record 0
        // at indexes 0 and 1, record 1 at 2, record 2 at 3 and 4), and a single record is added
        // three times.
        for (int i = 0; i < len; i++) {
            final PFTradeUserModel model = listData.get(i);

            if (i == 0) {
                adddata(formatDate(model.dateX), 0, 0, 0, model.profitLossY, model.userRightY);
            }

            if (i == len - 1) {
                adddata(formatDate(model.dateX), 0, 0, 0, model.profitLossY, model.userRightY);
            }

            // Open, high and low are always zero; profitLossY goes in as close and userRightY as
            // the last value.
            adddata(formatDate(model.dateX), 0, 0, 0, model.profitLossY, model.userRightY);
        }
        CandleDataSet candleSet = new CandleDataSet(candleEntries);
        setChartStyle(candleSet);
        candleSet.setChartType(208);
        candleSet.mAutoXLabels = false;

        // Only two X labels are drawn, the first and last dates; the positions array holds each
        // label's x position followed by 0.
        candleSet.mXLabels = new String[]{dateEntries.get(0).label, dateEntries.get(dateEntries.size() - 1).label};
        candleSet.mXLabelPositions = new float[]{dateEntries.get(0).position, 0, dateEntries.get(dateEntries.size() - 1).position, 0};
        candleSet.setSubChartType(301);
        candleSet.setDrawCandle(false);
        candleSet.setDrawLine(true);
        candleSet.setProfitColor(getResources().getColor(R.color.public_red_color));
        candleSet.setRightsColor(getResources().getColor(R.color.public_blue_color));
        int axisTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        mChart.getXAxis().setTextColor(axisTextColor);
        mChart.getAxisLeft().setTextColor(axisTextColor);
        mChart.getAxisRight().setTextColor(axisTextColor);
        // These colors are set after setChartStyle and replace its axis text colors and left grid
        // color, with one palette for the built-in skin and another for an external skin.
        if (!SkinManager.getInstance().isExternalSkin()) {
            mChart.getAxisLeft().setGridColor(Color.parseColor("#efeff4"));
            candleSet.setFillStartColor(Color.parseColor("#a5294aca"));
            candleSet.setFillEndColor(Color.parseColor("#a54682cd"));
        } else {
            mChart.getAxisLeft().setGridColor(Color.parseColor("#3f475d"));
            candleSet.setFillStartColor(Color.parseColor("#a56182de"));
            candleSet.setFillEndColor(Color.parseColor("#a54a60a3"));
        }
        // These lines override setChartStyle's touch-up clearing and the right axis's
        // start-at-zero and hidden labels, so setChartStyle must keep running before them.
        mChart.setmTouchUpClear(false);
        mChart.getAxisRight().setStartAtZero(false);
        mChart.getAxisRight().setDrawLabels(true);
        mChart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        mChart.getAxisLeft().setDrawAxisLine(false);
        mChart.getAxisRight().setDrawAxisLine(false);
        mChart.getXAxis().setDrawAxisLine(false);
        mChart.getAxisLeft().enableGridDashedLine(5f, 5f, 1f);
        mChart.getAxisLeft().setAxisLineWidth(1f);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getAxisRight().setValueFormatter(new DecimalValueFormatter(2));
        mChart.getAxisLeft().setValueFormatter(new DecimalValueFormatter(2));
        mChart.mDragEnabled = false;
        mChart.mScaleEnabled = false;

        CandleData cd = new CandleData(dateEntries, candleSet);
        // The zoom is reset to 1 before setData so a scale from earlier data does not carry over.
        mChart.getViewPortHandler().setScale(1f, 1f);

        mChart.setData(cd);
        // The saved view mode is applied to the new entries before the first draw.
        onLeftIndexChange(currentLeftType);
        // Highlights the second-to-last entry, which because of the duplicated last record is the
        // first copy of the last record; with 5 entries that is index 3.
        mChart.setmIndicesToHightlight(new Sample[]{new Sample(candleEntries.size() - 2, 0f)});

        ((CandleDataSet) mChart.getCandleData().getDataSet()).mContentRatio = 0.92F;

        mChart.invalidate();
    }


    /**
     * Applies skin-dependent colors to the data set and axes, then the skin-independent styling,
     * axis placement and a highlight fixed at the horizontal middle of the chart.
     */
    protected void setChartStyle(CandleDataSet candleSet) {
        candleSet.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        candleSet.mMainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        if (!SkinManager.getInstance().isExternalSkin()) {
            candleSet.setTextColor(Color.argb(230, 56, 78, 104));// 文本
            candleSet.setBorderColor(Color.WHITE);// 边框
            candleSet.setHorizontalLineColor(Color.argb(127, 0, 0, 0));// 水平线
            candleSet.setVerticalLineColor(Color.argb(25, 0, 0, 0));
            candleSet.setHighlightLineColor(Color.rgb(0X2D, 0X71, 0XAE));
            candleSet.setCrossLineColor(Color.argb(51, 0X2D, 0X71, 0XAE));//十字线
            candleSet.setDescriptionColor(Color.argb(128, 0, 0, 0));//描述颜色
            candleSet.setLabelTextColor(getResources().getColor(R.color.public_word_white));
            candleSet.setShadowColor(Color.argb(0, 0, 0, 0));
            candleSet.setMaColor(Color.rgb(0xBC, 0x83, 0x00));
            candleSet.setMv5Color(Color.rgb(0xAA, 0x20, 0xAF));//mv5Color
            candleSet.setMavgColor(Color.rgb(255, 0XBB, 0X22));//mavg
            candleSet.setMavg2Color(Color.rgb(0XA8, 0XA8, 0XA8));//mavg2
            candleSet.mVolumeColor = Color.rgb(0XAE, 0XAE, 0XAE);//mvolcolor
            candleSet.mDescriptionBgColors = new int[]{Color.argb(204, 233, 245, 255),
                    Color.argb(204, 233, 245, 255),
                    Color.argb(204, 238, 246, 234),
                    Color.argb(204, 255, 249, 234),
                    Color.argb(204, 255, 237, 232)};//描述背景色
            candleSet.mTipTextColor = Color.rgb(255, 255, 255);//tip文字颜色
            candleSet.setLineColor(Color.rgb(0x2D, 0x71, 0xAE));//line
            candleSet.setIncreasingColor(Color.rgb(235, 44, 18));//increaseColor
            candleSet.setDecreasingColor(Color.rgb(34, 143, 32));//decreasecolor
            candleSet.setValueTextColor(Color.argb(178, 0, 0, 0));
            mChart.getXAxis().setTextColor(Color.argb(127, 0, 0, 0));
            mChart.getXAxis().setAxisLineColor(Color.argb(25, 0, 0, 0));
            mChart.getXAxis().setGridColor(Color.argb(25, 0, 0, 0));

            mChart.getAxisLeft().setTextColor(Color.argb(127, 0, 0, 0));
            mChart.getAxisRight().setTextColor(Color.argb(127, 0, 0, 0));
            mChart.getAxisRight().setTextColor(Color.argb(127, 0, 0, 0));
            mChart.getAxisLeft().setAxisLineColor(Color.argb(25, 0, 0, 0));
            mChart.getAxisLeft().setGridColor(Color.argb(25, 0, 0, 0));
        } else {
            candleSet.setTextColor(Color.argb(230, 0X91, 0X96, 0X9B));// 文本
            candleSet.setBorderColor(getResources().getColor(R.color.th_bg_grey_night));// 边框
            candleSet.setDescriptionColor(Color.argb(128, 0, 0, 0));//描述颜色
            candleSet.setLabelTextColor(getResources().getColor(R.color.tr_main_color_gray_light));
            candleSet.mTipTextColor = getResources().getColor(R.color.tr_main_color_gray_light);//tip文字颜色
            candleSet.setHorizontalLineColor(Color.argb(0x7A, 0x7A, 0x7A, 0x7A));// 水平线
            candleSet.setShadowColor(Color.argb(0, 0, 0, 0));
            candleSet.setMaColor(Color.rgb(0xBC, 0x83, 0x00));
            candleSet.mVolumeColor = Color.rgb(0X65, 0X6C, 0X72);//mvolcolor
            candleSet.mDescriptionBgColors = new int[]{Color.argb(76, 14, 72, 122),
                    Color.argb(76, 14, 72, 122),
                    Color.argb(76, 0X48, 0X6D, 0X38),
                    Color.argb(76, 0X8B, 0Xb1, 0X4A),
                    Color.argb(102, 0X78, 0X42, 0X2C)};//描述背景色
            candleSet.setLineColor(Color.rgb(0x2D, 0x71, 0xAE));//line
            candleSet.setIncreasingColor(Color.rgb(235, 44, 18));//increaseColor
            candleSet.setDecreasingColor(Color.rgb(34, 143, 32));//decreasecolor

            int tmpColor = Color.argb(25, 200, 200, 200);
            candleSet.setValueTextColor(Color.argb(178, 178, 178, 178));
            mChart.getXAxis().setTextColor(Color.argb(127, 0X7A, 0X7A, 0X7A));
            mChart.getXAxis().setAxisLineColor(tmpColor);
            mChart.getXAxis().setGridColor(tmpColor);

            mChart.getAxisLeft().setTextColor(Color.argb(127, 0X7A, 0X7A, 0X7A));
            mChart.getAxisLeft().setAxisLineColor(tmpColor);
            mChart.getAxisLeft().setGridColor(tmpColor);
        }

        candleSet.mSelectTitleBgColor = Color.rgb(232, 179, 105);//selectTitleBgColor
        candleSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleSet.setStrokeStyle2(Paint.Style.STROKE);
        candleSet.setStrokeStyle(Paint.Style.FILL);
        candleSet.setFillStyle(Paint.Style.STROKE);
        candleSet.setBorderScale(2);// 边框倍数
        candleSet.setPaddingStart(AppUtils.dpToPx(this, 10.0F));
        candleSet.setPaddingEnd(AppUtils.dpToPx(this, 10.0F));
        candleSet.setDrawValues(false);

        mChart.getAxisLeft().setStartAtZero(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        mChart.getAxisRight().setDrawLabels(false);
        mChart.getAxisRight().setStartAtZero(true);
        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.setDrawGridBackground(false);

        mChart.setmTouchUpClear(true);
        // The highlight stays at half the content width as measured at the time of this call,
        // whatever entry lies under it.
        mChart.mHighlightAtFixedX = true;
        mChart.mFixedHighlightX = mChart.getViewPortHandler().getContentRect()
                .width() * 0.5F;
    }

    /**
     * Parses a yyyy-MM-dd string and returns MM-dd when it falls in the current calendar year, the
     * full yyyy-MM-dd otherwise; a string that fails to parse is returned unchanged.
     */
    String formatDate(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat lastFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date tmpDate = df.parse(date);
            // getYear counts from 1900, so 1900 is added before comparing with the Calendar year.
            if (tmpDate.getYear() + 1900 == calendar.get(Calendar.YEAR)) {
                return df2.format(tmpDate);
            } else {
                return lastFormat.format(tmpDate);
            }

        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The date point is added before the candle so both use the same index, the current size; with
     * 4 entries already present, both new items get index 4.
     */
    protected void adddata(String date, double open, double high, double low, double close, double dereyi) {
        dateEntries.add(new DataPoint(date, candleEntries.size(), 0L));
        candleEntries.add(new CandleEntry(candleEntries.size(),
                (float) open, (float) high,
                (float) low, (float) close, (float) dereyi, 208));
    }

    /**
     * Turns off the base class's exit animation and the window transition, so the slide-out is the
     * only visible exit effect.
     */
    @Override
    public void finish() {
        setFinishAnimationDisable(true);
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Switches entries, renderers and axes to the given view mode and redraws; any exception from
     * the chart calls is printed and ignored, after the head view state has already been updated.
     */
    protected void onLeftIndexChange(int type) {
        if (mChart == null) {
            return;
        }

        // Clears the remembered lowest visible index used for auto-scaling, so the Y range is
        // recomputed for the new mode.
        mChart.setmAutoScaleLastLowestVisibleXIndex(null);

        userHeadView.setState(type);
        try {
            List<CandleEntry> list = ((CandleDataSet) mChart.getCandleData()
                    .getDataSet()).getEntries();
            CandleStickRenderer renderer = (CandleStickRenderer) mChart
                    .getRenderer();

            switch (type) {
                // Mode 1 draws only the sub series, with the left axis shown.
                case 1: {
                    for (CandleEntry entry : list) {
                        entry.setLeftType(208, list);
                    }
                    renderer.createSubRenderer(208);
                    renderer.createMainRenderer(-1);
                    mChart.getAxisRight().setEnabled(false);
                    mChart.getAxisLeft().setEnabled(true);
                }
                break;
                // Mode 2 draws only the main series, with the right axis shown.
                case 2: {
                    for (CandleEntry entry : list) {
                        entry.setType(208, list);
                    }
                    renderer.createSubRenderer(-1);
                    renderer.createMainRenderer(208);
                    mChart.getAxisRight().setEnabled(true);
                    mChart.getAxisLeft().setEnabled(false);
                }
                break;
                // Mode 0 draws both series, with both axes shown.
                case 0: {
                    for (CandleEntry entry : list) {
                        entry.setLeftType(208, list);
                        entry.setType(208, list);
                    }
                    renderer.createSubRenderer(208);
                    renderer.createMainRenderer(208);
                    mChart.getAxisRight().setEnabled(true);
                    mChart.getAxisLeft().setEnabled(true);
                }
                break;
            }
            mChart.getCandleData().notifyDataChanged();
            mChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Height left below the card area, taken at 40 percent with a minimum of 116dp, plus 55dp; for
     * example, with a 1080 by 1920 screen, a 60px status bar, a 132px title and 3 pixels per dp:
     * 1920 - 60 - 132 - 497.448 gives 1230, times 0.4 gives 492, above 348, plus 165 gives 657.
     */
    int calcChartHeight() {
        int tempHeight = (int) (DeviceGlobals.screenHeight
                - getStatusBarHeight(this.getApplicationContext())
                - getResources().getDimension(R.dimen.public_title_bg_height)
                - DeviceGlobals.screenWidth * 0.94f * 49 / 100);
        tempHeight *= 0.4f;
        if (tempHeight < AppUtils.dpToPx(this.getApplicationContext(), 116.0F)) {
            tempHeight = AppUtils.dpToPx(this.getApplicationContext(), 116.0F);
        }

        return tempHeight + AppUtils.dpToPx(getApplicationContext(), 55.0F);
    }

    /**
     * Places the chart below the card area plus the title, less 2dp plus one pixel; with the same
     * numbers, and -2dp as -6px, 497.448 + 132 - 6 + 1 gives 624.
     */
    int calcChartTopMargin() {
        int tempMargin = (int) (DeviceGlobals.screenWidth * 0.94f * 49 / 100
                + getResources().getDimension(R.dimen.public_title_bg_height)
                + AppUtils.dpToPx(getApplicationContext(), -2.0F) + 1);

        return tempMargin;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The slide-in and background fade start together, once per activity.
        if (!animStarted) {
            sv_root.startAnimation(animDown);
            bgAnimator.start();
            animStarted = true;
        }
        setStatusBarColor(getResources().getColor(R.color.public_trans));

        // If the account is not ready for trading the card slides out; because animating starts
        // true and is cleared only when the slide-in ends, this can only close the card on a later
        // resume.
        String tradeToken = AccountBindHelper.getSavedChannelToken(getApplicationContext());
        int status = AccountBindHelper.getAccountStage(getApplicationContext());
        if (!AccountBindHelper.isTradeReady(tradeToken, ICBCTradeData.getInstance(getApplicationContext()),
                        this, status)) {
            if (!animating) {
                sv_root.startAnimation(animUp);
            }
        }
    }

    /**
     * Hides the failure and no-data panels and schedules the spinner: true posts it at once, false
     * after 1000ms, so fast replies never flash it.
     */
    protected void postShowloading(boolean delay) {
        isRespond = false;
        lly_network_failure.setVisibility(View.GONE);
        view_no_data.setVisibility(View.GONE);
        // 延时显示，1秒之内消失则不显示
        uiHandler.sendEmptyMessageDelayed(POST_SHOWLOADING, delay ? 0 : 1000);
    }

    /**
     * Unbinds views and unregisters from EventBus so neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * The cash-account text opens a host activity showing the funds fragment.
     */
    @Override
    @OnClick({
            R.id.tv_crash_account
    })
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.tv_crash_account:
                EmptyActivityLauncher.startEmptyActivity(this, ICBCZiJinAndKnotFragment.class.getName());
                break;
        }
    }

    /**
     * Back dismisses the first-use guide, which through rl_root also starts the slide-out, or
     * otherwise starts the slide-out when no slide is running; it is always consumed, so the
     * default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                if (preferences25.isFirstFundsCard()) {
                    mFundsGuide.setVisibility(View.GONE);
                    preferences25.setIsFirstFundsCard(false);
                    findViewById(R.id.rl_root).performClick();
                } else {
                    if (!animating) {
                        sv_root.startAnimation(animUp);
                    }
                }
                return true;
        }

        // Keys other than back go to the default handling.
        return super.onKeyDown(keycode, e);
    }

    /**
     * Updates the card back view with the new status; the null check covers events that arrive
     * after unbinding has cleared the view.
     */
    public void onEvent(StatusEvent tradeEvent) {
        if (cb_pop != null) {
            cb_pop.setState(tradeEvent.status);
        }
    }

    /**
     * Any gesture-lock settings event reloads the data with the spinner shown at once.
     */
    public void onEvent(GestureLockSettings event) {
        if (event != null) {
            requestData(true);
        }
    }
}

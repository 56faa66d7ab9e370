/*
 * Shows a trading account card page. A card slides down over a fading background, and a chart of
 * the account history for the chosen period is fetched from the trade API and drawn. The card
 * slides up again to close the page. Responses that arrive while the card is animating are parked
 * in pendingInfo and pendingType and replayed when the slide-down ends. handleResponse turns each
 * server status into a message for ActivityHandler, which switches the loading, failure and
 * no-data views and passes successful lists to initData. First-run guide overlays are dismissed by
 * tap or the back key before the page closes.
 */
package org.veltarel.finance.spdb.activities;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import com.veltarel.device.info.DeviceGlobals;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.event.StatusEvent;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.fragments.PFQueryZiJinHistoryFragment;
import org.veltarel.finance.spdb.models.PFTradeUserModel;
import org.veltarel.finance.spdb.models.PFTradeUserModelInfo;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.IFLinearLayout;
import org.veltarel.finance.view.ScrollButton;
import org.veltarel.finance.view.TradeCardBackView;
import org.veltarel.finance.view.UserHeadView;

/**
 * 交易主页面，浮卡的那个页面(新)
 */
public class PFTradeNewCardActivity extends AbstractActivity {


    /**
     * Looked up by id in initViews rather than bound, like the failure icon and the retry button.
     */
    TextView tvNetworkFailure;
    Button btnNetworkFailure;


    /**
     * Period lengths in days. getCurrentType maps each tab label to one of these, and the chosen
     * value is sent as the days parameter of the account detail request.
     */
    public static final int TYPE_1 = 30;
    public static final int TYPE_2 = 90;
    public static final int TYPE_3 = 180;
    public static final int TYPE_4 = 360;


    /**
     * Bound here and looked up again in initViews with the same id, so both assignments refer to
     * the same view.
     */
    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;
    ImageView ivNetworkFailure;
    @BindView(R.id.uv_head)
    UserHeadView userHeadView;
    @BindView(R.id.sv_root)
    View sv_root;
    /**
     * Card whose state comes from the status extra at creation and from each later StatusEvent.
     */
    @BindView(R.id.cb_pop)
    TradeCardBackView cb_pop;
    @BindView(R.id.tv_crash_account)
    TextView tvCrashAccount;
    /**
     * Released in onDestroy; bound views must not be used after that.
     */
    Unbinder unbinder;
    /**
     * Shown by the POST_SHOWLOADING message and hidden with hideView when a result, an empty
     * result or an error is handled.
     */
    @BindView(R.id.llyt_loading)
    IFLinearLayout llytLoading;

    @BindView(R.id.rl_kchart)
    View root;
    @BindView(R.id.segment_button)
    ScrollButton segment_button;
    @BindView(R.id.view_no_data)
    LinearLayout view_no_data;
    @BindView(R.id.stockChartView)
    CandleStickChart mChart; // 图表
    @BindView(R.id.view_bg)
    View view_bg;
    /**
     * Gets a font from assets and a text color that depends on the skin in initViews.
     */
    @BindView(R.id.tv_0)
    TextView iv_info; // 数字
    @BindView(R.id.fl_chart)
    FrameLayout fl_chart;
    /**
     * help_chart and help_back form the chart-help overlay; initViews places help_chart's top
     * margin 50dp below the chart container's top margin.
     */
    @BindView(R.id.help_chart)
    View help_chart;
    @BindView(R.id.help_back)
    View help_back;
    /**
     * Funds guide overlay, made visible at the end of the slide-down while its first-run flag is
     * still set.
     */
    @BindView(R.id.fl_funds_card_guide)
    View mFundsGuide;
    /**
     * Holds the first-run flags for both overlays; it is obtained in onCreate before initViews
     * reads it.
     */
    private Preferences preferences;
    /**
     * Parallel lists rebuilt by initData through adddata, so the i-th label point and the i-th
     * entry share x index i.
     */
    ArrayList<CandleEntry> candleEntries = new ArrayList<>();
    ArrayList<DataPoint> labelEntries = new ArrayList<>();

    /**
     * Message codes for ActivityHandler. KDATA_LOADING shows the loading view at once,
     * KDATA_LOADING1 shows it after 1000 ms, and POST_SHOWLOADING is the message both of them
     * schedule.
     */
    public static final int KDATA_SUCCESS = 0; // K线数据请求成功
    public static final int KDATA_ERROR = 1; // K线数据请求失败
    public static final int KDATA_LOADING = 2; // K线数据显示loading
    public static final int KDATA_LOADING1 = 3; // K线数据显示loading
    public static final int POST_SHOWLOADING = 4;
    public static final int KDATA_NODATA = 5;
    ActivityHandler handler;
    /**
     * Set by every result message and cleared by postShowloading, so a POST_SHOWLOADING handled
     * after the answer does not show the loading view.
     */
    public boolean isRespond;//已收到响应时不再显示loading

    /**
     * Filled when a response arrives while isAnimating is true, and replayed when the slide-down
     * ends. loadData resets these to null and -1, so a result parked for an earlier request is not
     * replayed after a new request starts.
     */
    PFTradeUserModelInfo pendingInfo;//动画执行过程中的数据（接口返回）
    int pendingType = -1;//动画执行过程中的数据（type）

    /**
     * Starts at TYPE_1, 30 days, and changes only on a tab selection. The handler compares it with
     * arg2 of success messages to drop results for a period no longer selected.
     */
    protected int currentType = 30;
    /**
     * Chart display index 0, 1 or 2, read from SettingData in initViews and advanced by single
     * taps on the chart.
     */
    protected int currentLeftType = 0;

    /**
     * The handler is created before initViews, because initViews ends with loadData, which sends a
     * loading message at once. Views are bound before cb_pop gets the status extra, which defaults
     * to 2. The isRegistered check keeps EventBus from registering the activity a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ActivityHandler(this);
        setContentView(R.layout.pf_activity_trade_new_card);
        preferences = Preferences.getInstance(getApplicationContext());
        unbinder = ButterKnife.bind(this);
        setSwipeBackEnable(false);
        int state = getIntent().getIntExtra("status", 2);
        cb_pop.setState(state);
        initViews();
        initAnimations();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Looks up the failure widgets, sizes the chart from screen metrics, and wires the overlays,
     * tabs, retry button and chart gestures. It ends by starting the first request with the
     * loading view shown immediately.
     */
    void initViews() {
        lly_network_failure = (LinearLayout) findViewById(R.id.lly_network_failure);
        ivNetworkFailure = (ImageView) findViewById(R.id.iv_network_failure);
        tvNetworkFailure = (TextView) findViewById(R.id.tv_network_failure);
        btnNetworkFailure = (Button) findViewById(R.id.btn_network_failure);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "welnolin_deal.ttf");
        iv_info.setTypeface(typeface);
        if (SkinManager.getInstance().isExternalSkin()) {
            iv_info.setTextColor(Color.parseColor("#646b71"));
        } else {
            iv_info.setTextColor(Color.parseColor("#bac0c7"));
        }
        // The frame height from calcChartHeight and the container top margin from
        // calcChartTopMargin place the chart below the band taken by the card header.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_chart.getLayoutParams();
        params.height = calcChartHeight(); // 计算图表高度
        fl_chart.setLayoutParams(params);

        RelativeLayout.LayoutParams insideParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        insideParams.topMargin = calcChartTopMargin();
        root.setLayoutParams(insideParams);
        // The chart-help overlay is wired only while its first-run flag is set.
        if (preferences.isUserChartHelp()) {
            FrameLayout.LayoutParams handParam = (FrameLayout.LayoutParams) help_chart.getLayoutParams();
            handParam.topMargin = insideParams.topMargin + AppUtils.dpToPx(getApplicationContext(), 50);
            help_chart.setLayoutParams(handParam);
            help_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    help_back.setVisibility(View.GONE);
                    preferences.setUserChartHelp(false);
                    // Clicking rl_root runs the close handler set in initAnimations, so dismissing
                    // the chart help also slides the card up if no animation is running.
                    findViewById(R.id.rl_root).performClick();
                }

            });
        }

        // 这个是收益明细蒙层
        if (preferences.isFirstFundsCard()) {
            // Dismissing the funds guide clears its flag and then shows the chart help if that is
            // still pending, so the two overlays appear one after the other.
            mFundsGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFundsGuide.setVisibility(View.GONE);
                    preferences.setIsFirstFundsCard(false);
                    if (preferences.isUserChartHelp()) {
                        help_back.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        // 设置tab的颜色
        segment_button.setStrokeColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_stroke_color));
        segment_button.setNormalFillColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_normal_fill_color));
        segment_button.setPressFillColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_press_fill_color));
        segment_button.setTextNormalColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_normal_text_color));
        segment_button.setTextPressColor(SkinManager.getInstance().getColor(R.color.sk_tab_pop_press_text_color));
        // The button text is mapped to a day count, and reselecting the current period does
        // nothing. Otherwise the chart is cleared, the header is hidden until a candle is
        // highlighted again, and data is reloaded with the loading view delayed 1000 ms.
        segment_button.setOnCheckedChangeListener(new ScrollButton.OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(int checkedId, Button view) {
                String text = view.getText().toString();
                int type = getCurrentType(text);
                if (currentType == type) {
                    return;
                }
                currentType = type;
                mChart.clearValues();
                userHeadView.setVisibility(View.INVISIBLE);
                loadData(false);

            }
        });
        // Retry hides the failure panel and reloads with the loading view shown at once.
        btnNetworkFailure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lly_network_failure.setVisibility(View.GONE);
                loadData(true);
            }
        });
        // Restores the display index saved by an earlier single tap.
        currentLeftType = SettingData.getInstance(getApplicationContext()).getUserLeftIndex();

        mChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onLoadStateChanged(boolean isLongPress) {

            }

            @Override
            public void onTouchStateChanged(boolean isLongPress) {

            }

            @Override
            public void onGestureStateChanged(boolean hasPress) {

            }

            // Cycles the index 0, 1, 2 and back to 0, saves it so the choice is kept, and applies
            // it to the chart.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                currentLeftType++;
                currentLeftType = currentLeftType % 3;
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
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dx, float dy) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float diffx, float diffy) {

            }

            @Override
            public void onRefreshTapped() {

            }

            // After a tab change the header stays invisible until the first highlight; it then
            // shows the highlighted entry and its label point.
            @Override
            public void onCandleHighlighted(CandleEntry entry, DataPoint dataPoint) {
                if (userHeadView.getVisibility() == View.INVISIBLE) {
                    userHeadView.setVisibility(View.VISIBLE);
                }
                userHeadView.setData(entry, dataPoint);
            }
        });
        // Runs before onResume starts the slide-down. Because isAnimating starts true, a response
        // arriving this early is parked rather than drawn.
        loadData(true);
    }

    /**
     * downAnimation slides the card in and upAnimation slides it out. alphaAnimator fades view_bg
     * from 0 to 1 over 1000 ms while the card slides down.
     */
    Animation downAnimation, upAnimation;
    ValueAnimator alphaAnimator;

    void initAnimations() {
        downAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pf_new_trade_card_down);
        upAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pf_new_trade_card_up);
        alphaAnimator = ValueAnimator.ofFloat(0, 1.0f);
        alphaAnimator.setDuration(1000);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Updates can still arrive while the activity is finishing; they are ignored then.
                if (isFinishing()) return;
                view_bg.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            // When the slide-down ends, any parked response is drawn first. Then the funds guide
            // is shown if pending, otherwise the chart help, so at most one overlay appears here.
            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                if (pendingInfo != null) {
                    handleResponse(pendingInfo, pendingType);
                }
                if (preferences.isFirstFundsCard()) {
                    mFundsGuide.setVisibility(View.VISIBLE);
                } else if (preferences.isUserChartHelp()) {
                    help_back.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The background turns transparent as the card leaves, and the page finishes only when the
        // slide-up has ended.
        upAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                view_bg.setBackgroundColor(getResources().getColor(R.color.public_trans));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Taps on the root area close the page unless an animation is running, so no slide-up
        // starts in the middle of another animation.
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    sv_root.startAnimation(upAnimation);
                }
            }
        });
    }

    /**
     * Maps a tab label to a day count; any label not listed falls back to TYPE_1, 30 days.
     */
    protected int getCurrentType(String text) {

        int type = TYPE_1;
        if ("近一个月".equals(text)) {
            type = TYPE_1;
        } else if ("近三个月".equals(text)) {
            type = TYPE_2;
        } else if ("近半年".equals(text)) {
            type = TYPE_3;
        } else if ("近一年".equals(text)) {
            type = TYPE_4;
        }
        return type;
    }

    /**
     * 初始化{@link CandleDataSet}样式
     *
     * @param candleDataSet
     */
    protected void setChartStyle(CandleDataSet candleDataSet) {
        // Colors depend on whether an external skin is active: one branch sets a light palette and
        // the other a dark one, and the settings after the branches apply to both. initData calls
        // this method and then overrides several axis colors and right-axis settings, so its
        // values take effect.
        candleDataSet.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));//设置图表的背景颜色
        candleDataSet.textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        if (!SkinManager.getInstance().isExternalSkin()) {
            candleDataSet.setXAxisLineColor(Color.argb(230, 56, 78, 104));//设置X轴线颜色
            candleDataSet.setChartBackgroundColor(Color.WHITE);
            candleDataSet.setEdgeLabelBackgroundColor(Color.argb(127, 0, 0, 0));//最左边的和最右边的la背景颜色
            candleDataSet.setXGridColor(Color.argb(25, 0, 0, 0));// 设置X轴网格的颜色
            candleDataSet.setHighlightLineColor(Color.rgb(45, 113, 174));//手指触摸在图标上会有两条交叉的线，此为横线
            candleDataSet.setHighlightFillColor(Color.argb(51, 45, 113, 174));//手指触摸在图标上会有两条交叉的线，此为横线填充颜色
            candleDataSet.setShadowColor(Color.argb(128, 0, 0, 0));
            candleDataSet.setHighlightTextColor(getResources().getColor(R.color.public_word_white));
            candleDataSet.setFillColor(Color.argb(0, 0, 0, 0));//填充颜色
            candleDataSet.setDotColor(Color.rgb(188, 131, 0));//填充点的颜色
            candleDataSet.setYValueBackgroundColor(Color.rgb(170, 32, 175));//Y值的背景颜色
            candleDataSet.setMa5Color(Color.rgb(255, 187, 34));//均线5
            candleDataSet.setMa10Color(Color.rgb(168, 168, 168));//均线10
            candleDataSet.volumeMaColor = Color.rgb(174, 174, 174);//今日成交额MA
            // Each palette supplies five range colors.
            candleDataSet.rangeColors = new int[]{
                    Color.argb(204, 233, 245, 255),
                    Color.argb(204, 233, 245, 255),
                    Color.argb(204, 238, 246, 234),
                    Color.argb(204, 255, 249, 234),
                    Color.argb(204, 255, 237, 232)};
            candleDataSet.percentTextColor = Color.rgb(255, 255, 255);//区域外的百分比颜色
            candleDataSet.setLineColor(Color.rgb(45, 113, 174));
            candleDataSet.setIncreasingColor(Color.rgb(235, 44, 18));
            candleDataSet.setDecreasingColor(Color.rgb(34, 143, 32));
            {
                candleDataSet.setValueTextColor(Color.argb(178, 0x00, 0x00, 0x00));

                mChart.getXAxis().setTextColor(Color.argb(127, 0, 0, 0));
                mChart.getXAxis().setGridColor(Color.argb(25, 0, 0, 0));
                mChart.getXAxis().setAxisLineColor(Color.argb(25, 0, 0, 0));

                mChart.getAxisLeft().setTextColor(Color.argb(127, 0, 0, 0));
                mChart.getAxisRight().setTextColor(Color.argb(127, 0, 0, 0));
                mChart.getAxisRight().setTextColor(Color.argb(127, 0, 0, 0));

                mChart.getAxisLeft().setGridColor(Color.argb(25, 0, 0, 0));
                mChart.getAxisLeft().setAxisLineColor(Color.argb(25, 0, 0, 0));
            }
        } else {
            candleDataSet.setXAxisLineColor(Color.argb(230, 145, 150, 155));//设置X轴线颜色
            candleDataSet.setChartBackgroundColor(getResources().getColor(R.color.th_bg_grey_night));//全图背景颜色
            candleDataSet.setShadowColor(Color.argb(128, 0, 0, 0));
            candleDataSet.setHighlightTextColor(getResources().getColor(R.color.tr_main_color_gray_light));
            candleDataSet.percentTextColor = getResources().getColor(R.color.tr_main_color_gray_light);//区域外的百分比颜色
            candleDataSet.setEdgeLabelBackgroundColor(Color.argb(122, 122, 122, 122));//最左边的和最右边的la背景颜色
            candleDataSet.setFillColor(Color.argb(0, 0, 0, 0));//填充颜色
            candleDataSet.setDotColor(Color.rgb(188, 131, 0));//填充点的颜色
            candleDataSet.volumeMaColor = Color.rgb(101, 108, 114);//今日成交额MA
            candleDataSet.rangeColors = new int[]{
                    Color.argb(76, 14, 72, 122),
                    Color.argb(76, 14, 72, 122),
                    Color.argb(76, 72, 109, 56),
                    Color.argb(76, 139, 177, 74),
                    Color.argb(102, 120, 66, 44)};
            candleDataSet.setLineColor(Color.rgb(45, 113, 174));
            candleDataSet.setIncreasingColor(Color.rgb(235, 44, 18));
            candleDataSet.setDecreasingColor(Color.rgb(34, 143, 32));
            {
                int color = Color.argb(25, 200, 200, 200);
                candleDataSet.setValueTextColor(Color.argb(178, 178, 178, 178));
                mChart.getXAxis().setTextColor(SkinManager.getInstance().getColor(R.color.sk_pf_user_header_sub));
                mChart.getXAxis().setGridColor(color);
                mChart.getXAxis().setAxisLineColor(color);

                mChart.getAxisLeft().setTextColor(Color.RED);
                mChart.getAxisLeft().setGridColor(color);
                mChart.getAxisLeft().setAxisLineColor(color);
            }
        }
        // 背景颜色
        candleDataSet.outsideBackgroundColor = Color.rgb(232, 179, 105);//区域外的背景颜色
        // Entries are plotted against the left axis. The right axis is disabled here and only
        // re-enabled by initData.
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setStrokeStyle2(Paint.Style.STROKE);//涨时的勾边样式
        candleDataSet.setStrokeStyle(Paint.Style.FILL);//跌时的勾边样式
        candleDataSet.setFillStyle(Paint.Style.STROKE);//持平时的勾边样式
        candleDataSet.setLineWidth(2f);//折线宽度
        // 设置左右上下位置
        candleDataSet.setPaddingLeft(AppUtils.dpToPx(this, 10));
        candleDataSet.setPaddingRight(AppUtils.dpToPx(this, 10));

        candleDataSet.setDrawTitleValues(false);//是否显示title上的三个数字
        // 纵坐标相关样式
        mChart.getAxisLeft().setStartAtZero(false);
        // 横坐标相关样式
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        mChart.getAxisLeft().setPosition(YAxis.LabelPosition.INSIDE_CHART);
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisRight().setStartAtZero(true);
        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setmTouchUpClear(true);

        // 竖向十字线
        mChart.drawVerticalHighlight = true;
        // Places the vertical highlight at the horizontal middle of the content area as the
        // viewport currently measures it.
        mChart.highlightX = mChart.getViewPortHandler().getContentRect().width() * 0.5f;
    }

    /**
     * Takes the screen height minus the status bar, the title bar and a band of 0.94 × 49% of the
     * screen width. It keeps 40% of that, with a 116dp floor, and adds 50dp. Example: a 1080 ×
     * 1920 screen with a 60 px status bar and a 144 px title gives a band of 497.448 and a
     * remainder of 1218, and 40% of that is 487. If 116dp is 348 px and 50dp is 150 px, the result
     * is 637.
     */
    int calcChartHeight() {
        int minHeight = AppUtils.dpToPx(getApplicationContext(), 116); // 图形区域最小高度
        int all = (int) (DeviceGlobals.screenHeight - getStatusBarHeight(getApplicationContext()) - getResources().getDimension(R.dimen.public_title_bg_height) - DeviceGlobals.screenWidth * 0.94f * 49 / 100);
        int chart = (int) (all * 0.4f);
        int chartHeight = chart >= minHeight ? chart : minHeight;
        chartHeight = chartHeight + AppUtils.dpToPx(getApplicationContext(), 50);
        return chartHeight;
    }

    /**
     * Adds four parts: the width band used in calcChartHeight, the title height, the head margin
     * converted to dp with 10 subtracted and then converted back to px, and 1 px. With a 1080 px
     * wide screen and a 144 px title, the first two parts alone give 641.448.
     */
    int calcChartTopMargin() {

        return (int) (DeviceGlobals.screenWidth * 0.94f * 49 / 100 + getResources().getDimension(R.dimen.public_title_bg_height) + AppUtils.dpToPx(getApplicationContext(), RequestSigner.pxToDp(this, getResources().getDimension(R.dimen.pf_trade_head_bg_margin_top)) - 10) + 1);

    }

    /**
     * Makes onResume run the slide-down and the fade only on the first resume.
     */
    boolean animationStarted; // 动画态是否已经执行过


    /**
     * Each resume checks the account again; if trading is not ready and no animation is running,
     * the card slides up and the page finishes. On the first resume isAnimating still holds its
     * initial true, so this check cannot close the page before the slide-down has run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!animationStarted) {
            sv_root.startAnimation(downAnimation);
            alphaAnimator.start();
            animationStarted = true;
        }
        setStatusBarColor(getResources().getColor(R.color.public_trans));
        String token = AccountBindHelper.getSavedChannelToken(getApplicationContext());
        int stage = AccountBindHelper.getAccountStage(getApplicationContext());
        if (!AccountBindHelper.isTradeReady(token, PFTradeData.getInstance(getApplicationContext()), this, stage) && !isAnimating) {
            sv_root.startAnimation(upAnimation);
        }
    }

    /**
     * EventBus delivers StatusEvent here by method name, and the card takes the pushed status.
     */
    public void onEvent(StatusEvent event) {
        if (null != cb_pop) {
            cb_pop.setState(event.status);
        }
    }

    /**
     * Posts a loading message first, then sends the account detail request with the trade token
     * and the day count. requestType captures currentType at this point, so the reply is tagged
     * with the period it was requested for even if the tab changes before it arrives.
     */
    void loadData(boolean showLoading) {
        final RequestParams params = new RequestParams("trade/accountDetail");
        params.put("tradeToken", PFTradeData.getInstance(getApplicationContext()).getTradeToken());
        params.put("days", currentType + "");
        handler.sendEmptyMessage(showLoading ? KDATA_LOADING : KDATA_LOADING1);
        final int requestType = currentType;
        // Drops any result parked for an earlier request, so the slide-down end replays only a
        // reply to a later request.
        pendingInfo = null;
        pendingType = -1;
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl, RequestSigner.sign(getApplicationContext(), params), params, PFTradeUserModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                PFTradeUserModelInfo info = (PFTradeUserModelInfo) response;

            }

            @Override
            public void onResponse(Object response) {
                PFTradeUserModelInfo info = (PFTradeUserModelInfo) response;
                handleResult(info);
            }

            // While the card is animating the result is parked. A later parked result overwrites
            // an earlier one, so only the newest is replayed.
            public void handleResult(PFTradeUserModelInfo info) {
                if (!isAnimating) {
                    handleResponse(info, requestType);
                    return;
                }
                pendingInfo = info;
                pendingType = requestType;
            }

            // A failed request goes straight to the handler as KDATA_ERROR, with the signer's
            // error text.
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = handler.obtainMessage(KDATA_ERROR, RequestSigner.getErrorMessage());
                msg.sendToTarget();
            }
        });

    }

    /**
     * Translates the server status. A null info or an unlisted status becomes an error message.
     * 1010 becomes a no-data message carrying desc, and 1000 a success message with the data list,
     * or an empty list when data is null. 1006 clears the stored account for the current token and
     * posts nothing. requestType travels in arg2 for the handler's period check.
     */
    void handleResponse(PFTradeUserModelInfo info, int requestType) {
        if (null == info) {
            Message msg = handler.obtainMessage(KDATA_ERROR, RequestSigner.getErrorMessage());
            msg.sendToTarget();
            return;
        }
        Message msg = Message.obtain();
        if (info.status == 1010) {
            msg = Message.obtain();
            msg.what = KDATA_NODATA;
            msg.obj = info.desc;
            msg.arg2 = requestType;
            handler.sendMessage(msg);
        } else if (info.status == 1000) {
            msg.what = KDATA_SUCCESS;
            if (info.data != null) {
                msg.obj = info.data;
            } else {
                msg.obj = new ArrayList<PFTradeUserModel>();
            }
            msg.arg2 = requestType;
            handler.sendMessage(msg);
        } else if (info.status == 1006) {
            // 金交易账户过期,清空金交易账户信息
            PFTradeData tradeData = PFTradeData.getInstance(getApplicationContext());
            tradeData.clearGoldenAccount(tradeData.getTradeToken());
        } else {
            msg.what = KDATA_ERROR;
            msg.arg2 = requestType;
            handler.sendMessage(msg);
        }
    }

    /**
     * Makes the chart visible first, so the chart stays visible even when the list is empty and
     * the method returns early. For a non-empty list it rebuilds both entry lists, styles a data
     * set, sets its edge labels and axes, and applies the stored display index.
     */
    protected void initData(ArrayList<PFTradeUserModel> modelList) {
        mChart.setVisibility(View.VISIBLE);
        if (modelList.size() == 0) {
            return;
        }

        candleEntries.clear();
        labelEntries.clear();
        int len = modelList.size();
        for (int i = 0; i < len; i++) {
            PFTradeUserModel model = modelList.get(i);
            if (i == 0) {
                // The first and last models are each added twice, so n models give n + 2 entries.
                // For 3 models, entries 0 and 1 come from the first, 2 from the second, and 3 and
                // 4 from the third.
                adddata(formatDate(model.dateX), 0f, 0f, 0f, model.profitLossY, model.userRightY);
            }
            if (i == len - 1) {
                adddata(formatDate(model.dateX), 0f, 0f, 0f, model.profitLossY, model.userRightY);
            }
            adddata(formatDate(model.dateX), 0f, 0f, 0f, model.profitLossY, model.userRightY);
        }

        // setChartStyle runs before the overrides below, so the values set after it take effect.
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries);
        setChartStyle(candleDataSet);
        candleDataSet.setDrawOrder(208);
        candleDataSet.drawEdgeLabels = false;
        // Edge labels come from the first and last label points, and their x values become the
        // positions; with 5 entries those are x 0 and x 4.
        String[] labels = new String[2];
        labels[0] = labelEntries.get(0).label;
        labels[1] = labelEntries.get(labelEntries.size() - 1).label;

        candleDataSet.edgeLabels = labels;
        float[] lineWidths = new float[]{
                labelEntries.get(0).value, 0f,
                labelEntries.get(labelEntries.size() - 1).value, 0f};
        candleDataSet.edgeLabelPositions = lineWidths;

        candleDataSet.setDrawIndex(301);
        candleDataSet.setDrawHighlight(false);
        candleDataSet.setDrawValues(true);
        candleDataSet.setRiseColor(getResources().getColor(R.color.public_red_color));
        candleDataSet.setFallColor(getResources().getColor(R.color.public_blue_color));
        int color = SkinManager.getInstance().getColor(R.color.sk_pf_user_header_sub);

        {
            mChart.getXAxis().setTextColor(color);
            mChart.getAxisLeft().setTextColor(color);
            mChart.getAxisRight().setTextColor(color);
            if (!SkinManager.getInstance().isExternalSkin()) {

                mChart.getAxisLeft().setAxisLineColor(Color.parseColor("#efeff4"));
                candleDataSet.setFillStartColor(Color.parseColor("#a5294aca"));
                candleDataSet.setFillEndColor(Color.parseColor("#a54682cd"));
            } else {
                mChart.getAxisLeft().setAxisLineColor(Color.parseColor("#3f475d"));
                candleDataSet.setFillStartColor(Color.parseColor("#a56182de"));
                candleDataSet.setFillEndColor(Color.parseColor("#a54a60a3"));
            }
        }
        // These touch and right-axis settings replace the ones setChartStyle has just made.
        mChart.setmTouchUpClear(false);
        mChart.getAxisRight().setStartAtZero(false);
        mChart.getAxisRight().setEnabled(true);
        mChart.getAxisRight().setPosition(YAxis.LabelPosition.INSIDE_CHART);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);

        mChart.getAxisLeft().enableGridDashedLine(5f, 5f, 1f);
        mChart.getAxisLeft().setGridLineWidth(1f);
        mChart.getAxisRight().setDrawAxisLine(false);
        mChart.getXAxis().setDrawAxisLine(false);
        mChart.getAxisRight().setValueFormatter(new DecimalValueFormatter(2));
        mChart.getAxisLeft().setValueFormatter(new DecimalValueFormatter(2));
        {
            // The chart is fixed: it cannot be dragged or zoomed.
            mChart.dragEnabled = false;
            mChart.scaleEnabled = false;
        }
        // Zoom is reset to 1 before the data is set, and the stored display index is then applied
        // to the new entries.
        CandleData candleData = new CandleData(labelEntries, candleDataSet);
        mChart.getViewPortHandler().setScale(1f, 1f);
        mChart.setData(candleData);
        onLeftIndexChange(currentLeftType);

        // 显示十字线在倒数第二个元素上
        mChart.setmIndicesToHightlight(new Sample[]{new Sample(candleEntries.size() - 2, 0)});
        ((CandleDataSet) mChart.getCandleData().getDataSet()).barSpace = 0.92f;
        // Redraws after the highlight is set at entry count minus 2 and the bar spacing at 0.92.
        // With 5 entries the highlight falls on x 3, the first of the last model's two entries.
        mChart.invalidate();

    }

    /**
     * Parses yyyy-MM-dd and reformats the date as month-day when its year equals the current year,
     * otherwise as yyyy-MM-dd again. Text that does not parse is returned unchanged. getYear
     * counts from 1900, which is why 1900 is added.
     */
    String formatDate(String x_label) {
        // yyyy-MM-dd格式,当年的日期只显示月-日
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format1.parse(x_label);
            if (date.getYear() + 1900 == calendar.get(Calendar.YEAR)) {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                x_label = format.format(date);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                x_label = format.format(date);
            }

        } catch (ParseException e) {
            return x_label;
        }
        return x_label;
    }

    /**
     * @param xAxisValue x轴对应的key
     * @param height     最高价
     * @param mid        均线
     * @param low        最低价
     * @param opein      开盘价
     * @param close      收盘价
     */
    protected void adddata(String xAxisValue, double height, double mid, double low, double opein, double close) {
        // Both lists take the current entry count as x index before the entry is added, so they
        // stay aligned; the third call creates a label and an entry at x 2.
        labelEntries.add(new DataPoint(xAxisValue, candleEntries.size(), 0l));
        candleEntries.add(new CandleEntry(candleEntries.size(), (float) height, (float) mid, (float) low, (float) opein, (float) close, 208));
    }

    /**
     * Index 0 sets both the left type and the type on every entry, builds both renderers with 208
     * and shows labels on both axes. Index 1 sets only the left type, passes -1 for the main
     * renderer and hides the right-axis labels. Index 2 sets only the type, passes -1 for the sub
     * renderer and hides the left-axis labels. Other values only update the header state. Any
     * exception raised here is printed and swallowed.
     */
    protected void onLeftIndexChange(int index) {
        if (mChart == null) {
            return;
        }

        // Clears the saved auto-scale index before the renderers change.
        mChart.setmAutoScaleLastLowestVisibleXIndex(null);
        userHeadView.setState(index);
        try {
            List<CandleEntry> entries = ((CandleDataSet) mChart.getCandleData().getDataSet()).getEntries();
            CandleStickRenderer renderer = (CandleStickRenderer) mChart.getRenderer();
            switch (index) {
                case 0:
                    for (CandleEntry entry : entries) {
                        entry.setLeftType(208, entries);
                        entry.setType(208, entries);
                    }
                    renderer.createSubRenderer(208);
                    renderer.createMainRenderer(208);
                    mChart.getAxisRight().setDrawLabels(true);
                    mChart.getAxisLeft().setDrawLabels(true);

                    break;
                case 1:
                    for (CandleEntry entry : entries) {
                        entry.setLeftType(208, entries);
                    }
                    renderer.createSubRenderer(208);
                    renderer.createMainRenderer(-1);

                    mChart.getAxisRight().setDrawLabels(false);
                    mChart.getAxisLeft().setDrawLabels(true);
                    break;
                case 2:
                    for (CandleEntry entry : entries) {
                        entry.setType(208, entries);
                    }
                    renderer.createSubRenderer(-1);
                    renderer.createMainRenderer(208);
                    mChart.getAxisRight().setDrawLabels(true);
                    mChart.getAxisLeft().setDrawLabels(false);
                    break;
                default:
                    break;
            }
            mChart.getCandleData().notifyDataChanged();
            mChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds the views and unregisters from EventBus; after this, neither bound views nor events
     * reach the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The cash-account text opens the funds history fragment in a generic host activity, which
     * receives the fragment's class name.
     */
    @Override
    @OnClick({R.id.tv_crash_account})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_crash_account:
                EmptyActivityLauncher.launch(PFTradeNewCardActivity.this,
                        PFQueryZiJinHistoryFragment.class.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Clears isRespond, hides the failure and no-data panels, and schedules POST_SHOWLOADING at
     * once or after 1000 ms. If a result is handled first, isRespond is true and the loading view
     * stays hidden, so a tab reload answered within a second shows no loading view.
     */
    protected void postShowloading(boolean now) {
        isRespond = false;
        lly_network_failure.setVisibility(View.GONE);
        view_no_data.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(POST_SHOWLOADING, now ? 0 : 1000);
    }

    /**
     * Starts true so that responses before the first slide-down are parked. The start and end
     * callbacks of both animations set it.
     */
    boolean isAnimating = true;

    /**
     * Back first dismisses the funds guide and shows the chart help if that is still pending. Next
     * it dismisses the chart help, whose root click also starts the slide-up. Only after both does
     * it start the slide-up itself. Back is always consumed, so it never closes the page directly;
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (preferences.isFirstFundsCard()) {
                    mFundsGuide.setVisibility(View.GONE);
                    preferences.setIsFirstFundsCard(false);
                    if (preferences.isUserChartHelp()) {
                        help_back.setVisibility(View.VISIBLE);
                    }
                } else if (preferences.isUserChartHelp()) {
                    help_back.setVisibility(View.GONE);
                    preferences.setUserChartHelp(false);
                    findViewById(R.id.rl_root).performClick();
                } else {
                    if (!isAnimating) {
                        sv_root.startAnimation(upAnimation);
                    }
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Turns off the finish animation and passes zero resources to overridePendingTransition, so
     * the slide-up is the only visible exit.
     */
    @Override
    public void finish() {
        setFinishAnimationDisable(true);
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * A gesture-lock settings event reloads the data with the loading view shown at once.
     */
    public void onEvent(GestureLockSettings settings) {
        if (settings != null) {
            loadData(true);
        }
    }

    /**
     * Holds the activity through a weak reference, so queued or delayed messages do not keep a
     * destroyed activity alive. Every message is dropped once the activity is gone or finishing.
     */
    static class ActivityHandler extends Handler {

        WeakReference<PFTradeNewCardActivity> activityRef;

        ActivityHandler(PFTradeNewCardActivity activity) {
            activityRef = new WeakReference<PFTradeNewCardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PFTradeNewCardActivity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) return;
            switch (msg.what) {
                // Ends the loading, shows a short failure toast and shows the retry panel.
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
                    // Shows the loading view only if no result has been handled since
                    // postShowloading.
                    if (!activity.isRespond && activity.llytLoading.getVisibility() != View.VISIBLE) {
                        activity.llytLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case KDATA_NODATA:
                    activity.isRespond = true;
                    if (activity.llytLoading.getVisibility() != View.GONE) {
                        activity.llytLoading.hideView();
                    }
                    activity.view_no_data.setVisibility(View.VISIBLE);
                    break;
                // The loading view is hidden before the period check, so a result for an older
                // period still ends the loading, but only a result whose arg2 equals currentType
                // is drawn. The chart is cleared and hidden before initData, which makes it
                // visible again.
                case KDATA_SUCCESS:
                    activity.isRespond = true;
                    if (null != activity.llytLoading && activity.llytLoading.getVisibility() != View.GONE) {
                        activity.llytLoading.hideView();
                    }
                    ArrayList<PFTradeUserModel> modelList = (ArrayList<PFTradeUserModel>) msg.obj;
                    if (msg.arg2 != activity.currentType) return;
                    if (modelList.size() > 0) {
                        activity.lly_network_failure.setVisibility(View.GONE);
                        activity.view_no_data.setVisibility(View.GONE);
                        activity.mChart.clearValues();
                        activity.mChart.setVisibility(View.GONE);
                        activity.initData(modelList);
                    } else {
                        // An empty list shows the no-data panel and leaves the chart as it was.
                        activity.view_no_data.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;

            }
        }
    }

}

/*
 * Home-page card that renders one FinanceCalendarModule: its title, time, star level, influence
 * tags, last/forecast/result values and a live countdown to the event's timestamp. setUI is the
 * entry point; for type 0 entries it fetches indicator history over the network and switches among
 * loading, error, no-data and chart states, while other types hide those regions. The countdown
 * runs on a java.util.Timer whose task posts ticks to CardHandler, so the view updates happen on
 * the handler's thread. Long-pressing the card offers deletion, which either clears the custom
 * entry from the stored app tips or adds the entry's id to the hidden set that MainCardController
 * checks.
 */
package com.veltarel.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.google.gson.Gson;
import com.alnobex.corechart.baseEntry.DataLineEntry;
import com.alnobex.corechart.data.GCommonEntry;
import com.veltarel.calendar.event.CalendarBase;
import com.veltarel.calendar.model.AppTipsBean;
import com.veltarel.calendar.model.CalendarIndicatorBean;
import com.veltarel.calendar.model.CalendarIndicatorModule;
import com.veltarel.calendar.model.FinanceCalendarModule;
import com.veltarel.calendar.widget.CalendarChartView;
import com.veltarel.calendar.widget.CustomCountDownView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GradientLayout;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.resource.IconFontTextView;

/**
 * 首页卡片
 */

public class MainCardView extends RelativeLayout{
    public ImageView countryIcon;

    public TextView descText;

    public GradientLayout descLayout;

    public TextView timeText;

    public CustomCountDownView countDownView;

    public IconFontTextView star1;
    public IconFontTextView star2;
    public IconFontTextView star3;
    public IconFontTextView star4;
    public IconFontTextView star5;

    public TextView eventText;

    public TextView holidayTitleText;

    public TextView lastValueText;
    public TextView forecastValueText;
    public TextView resultValueText;
    private LinearLayout bottomValueLayout;
    private TextView effectLeftText;
    private TextView effectRightText;

    private CalendarChartView chartView;

    public GradientLayout contentLayout;

    public RelativeLayout loadingLayout;
    public TextView networkErrorText;
    /**
     * Holds the last module passed to setUI; the click listeners read it to navigate or to retry
     * the indicator request.
     */
    public FinanceCalendarModule calendarModule;

    private Context context;

    /**
     * Built in setUI from country, a space, month and event, and returned by getMainCardTitle; it
     * is null until setUI runs.
     */
    private String cardTitle;

    /**
     * Shared by the operation menu and the delete-confirm dialog; each callback acts only while
     * this field is set, and for the menu only while it is still showing.
     */
    private AlertDialog dialog;

    /**
     * Null until startCountDown creates one. After the countdown stops or finishes this is null
     * again, and the next start creates a new one.
     */
    private Timer countDownTimer = null;
    /**
     * Cancelled and nulled together with countDownTimer, so after startCountDown or stopCountDown
     * the two are either both present or both absent.
     */
    private TimerTask countDownTask = null;

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the view; ticks from the timer thread reach the views through it.
     */
    private CardHandler handler = new CardHandler();


    class CardHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the remaining milliseconds in arg1 and refreshes the countdown; what
            // 1 means the event time has passed, so the countdown is hidden and the timer and task
            // are torn down the same way stopCountDown does it.
            switch (msg.what){
                case 0://更新时间
                    countDownView.setRemainTimeInMillis(msg.arg1);
                    break;
                case 1://结束
                    countDownView.setVisibility(GONE);
                    if (null != countDownTimer){
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (null != countDownTask) {
                        countDownTask.cancel();
                        countDownTask = null;
                    }
                    break;
            }
        }
    }

    public MainCardView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public MainCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public MainCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to the card, so every findViewById below
        // searches the card's own children.
        View view = View.inflate(context, R.layout.view_main_card, this);
        countryIcon = (ImageView) view.findViewById(R.id.imageView_country);
        descText = (TextView) view.findViewById(R.id.tv_desc_event);
        descLayout = (GradientLayout) view.findViewById(R.id.cgl_desc);
        timeText = (TextView) view.findViewById(R.id.tv_calendar_time);

        countDownView = (CustomCountDownView) view.findViewById(R.id.ccdv_calendar);

        star1 = (IconFontTextView) view.findViewById(R.id.tv_star1);
        star2 = (IconFontTextView) view.findViewById(R.id.tv_star2);
        star3 = (IconFontTextView) view.findViewById(R.id.tv_star3);
        star4 = (IconFontTextView) view.findViewById(R.id.tv_star4);
        star5 = (IconFontTextView) view.findViewById(R.id.tv_star5);

        eventText = (TextView) view.findViewById(R.id.tv_calendar_event);
        holidayTitleText = (TextView) view.findViewById(R.id.tv_title_holiday);

        lastValueText = (TextView) view.findViewById(R.id.tv_calendar_lastValue);
        forecastValueText = (TextView) view.findViewById(R.id.tv_calendar_forecastValue);
        resultValueText = (TextView) view.findViewById(R.id.tv_calendar_resultValue);
        bottomValueLayout = (LinearLayout) view.findViewById(R.id.ll_calendar_bottom_value);

        effectLeftText = (TextView) view.findViewById(R.id.tv_effect_left);
        effectRightText = (TextView) view.findViewById(R.id.tv_effect_right);

        chartView = (CalendarChartView) view.findViewById(R.id.calendar_chart);
        setupChart();

        contentLayout = (GradientLayout) view.findViewById(R.id.cgl_calendar_content);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_loading);
        networkErrorText = (TextView) view.findViewById(R.id.tv_network_failure);

        // Every construction drops the calendar slot from the stored app tips but keeps
        // custom_calendar, so afterwards only a custom entry or a later updateFromTcp push can put
        // a calendar-slot entry back on the card.
        String appTipsInfo = CalendarPreference.getInstance().getAppTips();

        if(!TextUtils.isEmpty(appTipsInfo)){
            AppTipsBean bean = GsonHolder.getGson().fromJson(appTipsInfo,AppTipsBean.class);
            if(bean.calendar!=null){
                bean.calendar = null;
            }

            CalendarPreference.getInstance().setAppTips(GsonHolder.getGson().toJson(bean));
        }
    }

    public String getMainCardTitle(){
        return cardTitle;
    }

    /**
     *  设置UI
     */
    public void setUI(FinanceCalendarModule theModule) {
        if (null == theModule){
            return;
        }
        this.calendarModule = theModule;

        descText.setText(theModule.event);
        // Only type 0 entries request indicator history; other types hide the chart, description,
        // loading and error regions.
        if (theModule.type == 0){
            loadIndicatorData(theModule.event,theModule.country);
        } else {
            hideAllViews();
        }
        // Example: country "X", month "M" and event "E" give the title "X ME", because month and
        // event are joined without a space.
        cardTitle = theModule.country+" "+theModule.month+theModule.event;
        eventText.setText(cardTitle);

        // Only an exact empty string hides the holiday title; a null title_holiday makes
        // TextUtils.equals return false, so the view is shown.
        if (TextUtils.equals("",theModule.title_holiday)){
            holidayTitleText.setVisibility(GONE);
        }else{
            holidayTitleText.setVisibility(VISIBLE);
            holidayTitleText.setText(theModule.title_holiday);
        }

        // timestamp must be a decimal count of milliseconds, since Long.parseLong throws
        // NumberFormatException otherwise; startCountDown parses it the same way.
        timeText.setText(RequestSigner.formatTimestamp(Long.parseLong(theModule.timestamp),"MM-dd HH:mm"));
        lastValueText.setText(theModule.lastValue);
        forecastValueText.setText(theModule.forecast);
        resultValueText.setText(theModule.result);

        ImageLoader.load(context.getApplicationContext(),
                theModule.countryImg,
                countryIcon,
                ImageLoader.getInstance().defaultOptions().placeholder(R.drawable.calendar_find_ic));

        if (theModule.type == 0){
            bottomValueLayout.setVisibility(VISIBLE);
        } else {
            bottomValueLayout.setVisibility(GONE);
        }
        // The calls below repaint the stars and tags, restart the countdown for this module and
        // re-register the listeners, replacing any set by an earlier setUI.
        updateStarColors(theModule);

        setLiduoLikong(theModule);
        startCountDown(theModule);
        initListeners();
    }

    private void setLiduoLikong(FinanceCalendarModule theModule) {
        if (null == theModule){
            return;
        }

        // At most the first two influence entries are shown, left then right. For example, three
        // entries fill both tags and the third is ignored, one entry hides the right tag, and none
        // hides both.
        ArrayList<FinanceCalendarModule.FinanceInfluenceDescModule> influenceDesc = theModule.influenceDesc;
        if (null != influenceDesc && influenceDesc.size() > 0){
            int size = influenceDesc.size();
            int maxSize = size > 2 ? 2 : size;
            TextView[] futuresTvs = new TextView[]{effectLeftText, effectRightText};
            if (maxSize == 1){
                //只有左图
                effectRightText.setVisibility(GONE);
            }
            for (int i = 0 ; i < maxSize;i++) {
                // effect picks the tag style: -2 is solid green and 2 solid red, both with white
                // text; -1 is hollow green and 1 hollow red, each with matching text color; any
                // other value gets the light style with a skin-managed text color.
                switch (influenceDesc.get(i).effect){
                    //绿色 实心
                    case -2:
                        futuresTvs[i].setBackgroundResource(R.drawable.gkd_tag_effect_empty_solid_green_shape);
                        futuresTvs[i].setTextColor(context.getResources().getColor(R.color.public_white_color));
                        break;
                    //绿色 空心
                    case -1:
                        futuresTvs[i].setBackgroundResource(R.drawable.gkd_tag_effect_empty_hollow_green_shape);
                        futuresTvs[i].setTextColor(context.getResources().getColor(R.color.public_green_color));
                        break;
                    //红色 空心
                    case 1:
                        futuresTvs[i].setBackgroundResource(R.drawable.gkd_tag_effect_more_hollow_red_shape);
                        futuresTvs[i].setTextColor(context.getResources().getColor(R.color.public_red_color));
                        break;
                    //红色 实心
                    case 2:
                        futuresTvs[i].setBackgroundResource(R.drawable.gkd_tag_effect_more_solid_red_shape);
                        futuresTvs[i].setTextColor(context.getResources().getColor(R.color.public_white_color));
                        break;
                    default:
                        futuresTvs[i].setBackgroundResource(R.drawable.gkd_tag_effect_light_shape);
                        futuresTvs[i].setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_light_text_color));
                        break;
                }
                futuresTvs[i].setText(influenceDesc.get(i).desc);
                futuresTvs[i].setVisibility(VISIBLE);
            }
        } else {
            effectLeftText.setVisibility(GONE);
            effectRightText.setVisibility(GONE);
        }
    }


    private void initListeners(){
        // Each long press returns showOperationMenu's true, which consumes the gesture so the
        // click listener on the same view does not also fire.
        contentLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showOperationMenu();
            }
        });

        descLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showOperationMenu();
            }
        });

        descLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only for calendarType 0; clicks on other calendar types are
                // ignored.
                if (calendarModule != null && calendarModule.calendarType == 0 ){
                    Router.getInstance().navigate(301989912, context, calendarModule.event,calendarModule.country);
                }
            }
        });

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarModule != null && calendarModule.calendarType == 0 ){
                    Router.getInstance().navigate(301989912, context, calendarModule.event,calendarModule.country);
                }
            }
        });

        networkErrorText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showOperationMenu();
            }
        });
        // Retry: shows the loading state and repeats the indicator request for the current module.
        // showNoData disables this view, so the retry only works from the error state.
        networkErrorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadIndicatorData(calendarModule.event, calendarModule.country);
            }
        });
    }

    /**
     * Rebuilt with its single delete entry each time the menu opens.
     */
    private String[] menuItems;
    /**
     * 弹出长按菜单
     */
    public boolean showOperationMenu(){
        menuItems = new String[1];
        menuItems[0] = "删除";
        dialog = DialogHelper
                .with(context)
                .showCenteredMenuDialog("选择操作", menuItems, true, new DialogHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, AlertDialog alertDialog) {
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();

                            // Position 0 is the only item, the delete entry.
                            if(position == 0){
                                deleteCustomCalendar();
                            }
                        }
                    }
                });
        // A tap outside the dialog closes the menu without deleting anything.
        dialog.setCanceledOnTouchOutside(true);

        if (dialog != null && !dialog.isShowing()){
            dialog.show();
        }

        return true;
    }

    /**
     * Two paths. A stored custom calendar is deleted at once: its id goes into the hidden set, the
     * slot is cleared, and a CalendarBase event is posted. Otherwise a stored calendar-slot entry
     * goes through showDeleteConfirm. If neither slot has an id, or the stored tips are empty so
     * Gson returns null, nothing happens.
     */
    public void deleteCustomCalendar(){
        String appTipsInfo = CalendarPreference.getInstance().getAppTips();

        AppTipsBean bean = gson.fromJson(appTipsInfo,AppTipsBean.class);
        if(bean!= null && bean.custom_calendar!=null && !TextUtils.isEmpty(bean.custom_calendar.id)){
            setVisibility(GONE);
            // Stopping the countdown keeps the timer from ticking on a hidden card.
            stopCountDown();

            MainCardController.addHiddenCalendarId(context,bean.custom_calendar.id);
            bean.custom_calendar = null;
            CalendarPreference.getInstance().setAppTips(gson.toJson(bean));
            CalendarPreference.getInstance().setCalendarId("");
            EventBus.getDefault().post(new CalendarBase());

            MobclickAgent.onEvent(this.context, "calendar_del_mainpage");
        }else if(bean!=null && bean.calendar!=null && !TextUtils.isEmpty(bean.calendar.id)){
            showDeleteConfirm();
        }
    }

    /**
     * Field initialisers run before the constructor body, so this is set before initView or any
     * other method uses it.
     */
    private Gson gson = GsonHolder.getGson();

    /**
     * Only the confirm button acts; null is passed for the cancel button's listener.
     */
    public void showDeleteConfirm(){
        dialog = DialogHelper.with(context)
                .showTwoButtonDialog("是否删除",
                        "当前事件在公布后会自动删除,是否立刻删除?",
                        "确认删除",
                        "取消",
                        new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog alertDialog) {
                                if(dialog!=null){
                                    dialog.dismiss();
                                    MainCardView.this.setVisibility(GONE);
                                    MainCardView.this.stopCountDown();
                                    CalendarPreference.getInstance().setCalendarId("");

                                    String appTipsInfo = CalendarPreference.getInstance().getAppTips();
                                    AppTipsBean bean = gson.fromJson(appTipsInfo,AppTipsBean.class);
                                    // The calendar slot stays in the stored tips; the hidden-set
                                    // entry is what makes refreshMainCard keep the card hidden for
                                    // this id.
                                    if(bean!=null && bean.calendar!=null){
                                        MainCardController.addHiddenCalendarId(MainCardView.this.context,bean.calendar.id);
                                    }
                                    MobclickAgent.onEvent(MainCardView.this.context, "calendar_del_mainpage");
                                }
                            }
                        },
                        null);
    }
    /**
     * 启动倒计时
     */
    private void startCountDown(final FinanceCalendarModule theModule) {
        long now = Calendar.getInstance().getTimeInMillis() ;//当前时间
        long calendarDate = Long.parseLong(theModule.timestamp);
        // An event already in the past gets no countdown: the view is hidden and any running timer
        // is stopped.
        if ((calendarDate - now) <= 0){
            countDownView.setVisibility(GONE);
            stopCountDown();
            return;
        } else {
            if (countDownView.getVisibility() == GONE){
                countDownView.setVisibility(VISIBLE);
            }
        }
        // Any previous task and timer are cancelled before new ones are made, so repeated setUI
        // calls never leave two timers posting ticks.
        if (countDownTask != null){
            countDownTask.cancel();
            countDownTask = null;
        }
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (countDownTask == null) {
            // The task captures theModule and rereads the current time on every tick; it sends
            // what 1 once the event time is reached, and what 0 with the remaining time otherwise.
            countDownTask = new TimerTask() {
                @Override
                public void run() {
                    long nowTime = Calendar.getInstance().getTimeInMillis() ;//当前时间
                    long mCalendarDate = Long.parseLong(theModule.timestamp);
                    long theCountDown = mCalendarDate - nowTime;
                    if (theCountDown <= 0){
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 0;
                    message.arg1 = (int) theCountDown;
                    handler.sendMessage(message);
                }
            };
        }
        if (countDownTimer == null){
            countDownTimer = new Timer();
        }
        // Runs immediately and then every 1000 ms on the Timer's own background thread.
        countDownTimer.schedule(countDownTask, 0, 1000);
    }

    /**
     * 更新星级颜色
     */
    public void updateStarColors(FinanceCalendarModule theModule) {
        // Levels "5" down to "2" light that many stars in calendar_star_color and grey the rest;
        // any other value, including "1", null or unexpected text, lights only the first star.
        if (TextUtils.equals("5", theModule.level)) {
            setStarColors(R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_color);
        } else if (TextUtils.equals("4", theModule.level)) {
            setStarColors(R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("3", theModule.level)) {
            setStarColors(R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_grey_color, R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("2", theModule.level)) {
            setStarColors(R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_grey_color, R.color.calendar_star_grey_color, R.color.calendar_star_grey_color);
        } else {
            setStarColors(R.color.calendar_star_color, R.color.calendar_star_grey_color, R.color.calendar_star_grey_color, R.color.calendar_star_grey_color, R.color.calendar_star_grey_color);
        }
    }

    private void setStarColors(int color1, int color2, int color3, int color4, int color5) {
        star1.setTextColor(ContextCompat.getColor(context,color1));
        star2.setTextColor(ContextCompat.getColor(context,color2));
        star3.setTextColor(ContextCompat.getColor(context,color3));
        star4.setTextColor(ContextCompat.getColor(context,color4));
        star5.setTextColor(ContextCompat.getColor(context,color5));
    }

    public void setupChart() {

    }

    /**
     * Does nothing when no countdown is running; afterwards, the next startCountDown creates a
     * fresh timer and task.
     */
    public void stopCountDown() {
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    /**
     * hideAllViews, showLoading, showNetworkError, showNoData and showChart switch among the
     * chart, description, loading and error regions; each returns early if loadingLayout has not
     * been bound yet.
     */
    public void hideAllViews(){
        if (null == loadingLayout)return;
        chartView.setVisibility(GONE);
        descLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        networkErrorText.setVisibility(GONE);
    }

    public void showLoading() {
        if (null == loadingLayout)return;
        chartView.setVisibility(GONE);
        //隐藏外显数值
        descLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        networkErrorText.setVisibility(GONE);
    }

    public void showNetworkError() {
        if (null == loadingLayout)return;
        chartView.setVisibility(GONE);
        //隐藏可能存在的其他界面
        loadingLayout.setVisibility(GONE);
        descLayout.setVisibility(GONE);
        networkErrorText.setVisibility(VISIBLE);
        // Enabled so that a tap reaches the click listener and retries the request.
        networkErrorText.setEnabled(true);
        networkErrorText.setText(getResources().getString(R.string.public_network_time_fail));
    }

    public void showNoData() {
        if (null == loadingLayout)return;
        chartView.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        networkErrorText.setVisibility(VISIBLE);
        // Disabled so that a tap does not retry when the server reported no history.
        networkErrorText.setEnabled(false);
        networkErrorText.setText("暂无历史数据");
        descLayout.setVisibility(GONE);
    }

    public void showChart() {
        if (null == loadingLayout)return;
        chartView.setVisibility(VISIBLE);
        descLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        networkErrorText.setVisibility(GONE);
    }

    /**
     * Requests indicator history for the event and country. A non-empty event is URL-encoded
     * before it becomes the q parameter, while an empty or null one is sent as it is.
     */
    public void loadIndicatorData(String event,String country) {
        RequestParams params = new RequestParams("calendarQuery");
        if (!TextUtils.isEmpty(event)){
            event = URLEncoder.encode(event);
        }
        params.put("q", event);
        params.put("country", country);
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                0,
                ServerUrls.clusteringSearchUrl,
                RequestSigner.signParams(context, params),
                params,
                CalendarIndicatorModule.class,
                new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                CalendarIndicatorModule data = (CalendarIndicatorModule) o;
                if (chartView == null || data == null){
                    return;
                }
                // onAsyncResponse builds chart series only for status 1000 with at least one item,
                // writing them into the response object through fillChartData; otherwise it leaves
                // the response untouched.
                if (data.status != 1000 || data.data == null || data.data.size() == 0){
                    return;
                }
                fillChartData(data,data.data);
            }

            @Override
            public void onResponse(Object o) {
                CalendarIndicatorModule data = (CalendarIndicatorModule) o;
                if (chartView == null || data == null){
                    return;
                }
                // In onResponse, any status other than 1000 or a null list shows the error state,
                // an empty list shows the no-data state, and anything else shows the chart and
                // passes it the response.
                if (data.status != 1000 || data.data == null){
                    showNetworkError();
                    return;
                }
                if (data.data.size() == 0){
                    showNoData();
                    return;
                }
                showChart();
                chartView.setChartData(data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showNetworkError();
            }
        });
    }

    /**
     * 填坐标数据
     * @param result
     */
    public void fillChartData(CalendarIndicatorModule result,ArrayList<CalendarIndicatorBean> data) {
        // Builds the chart model on result: one x-axis line per item holding its lastValue,
        // forecast and result columns, a single key display for result, three value displays, and
        // a line series of forecasts.
        List<DataLineModel> datalines = new ArrayList<>();
        List<DataDisplaysModel> keyDisplays = new ArrayList<>();
        DataDisplaysModel resultMode = new DataDisplaysModel();
        resultMode.name = "result";
        keyDisplays.add(resultMode);
        List<DataDisplaysModel> valueDispalys = new ArrayList<>();
        DataDisplaysModel lastValueModel = new DataDisplaysModel();
        lastValueModel.name = "lastValue";
        DataDisplaysModel forecastModel = new DataDisplaysModel();
        forecastModel.name = "forecast";
        DataDisplaysModel resultModel = new DataDisplaysModel();
        resultModel.name = "result";
        valueDispalys.add(lastValueModel);
        valueDispalys.add(forecastModel);
        valueDispalys.add(resultModel);
        List<GCommonEntry> forecastEntires = new ArrayList<>();
        // Items are walked from last to first, so the chart runs in reverse list order. With three
        // items d0, d1 and d2, the loop visits i = 2, 1, 0 and gives d2 x index 0, d1 index 1 and
        // d0 index 2.
        for (int i = data.size() -1; i >= 0;i--) {
            CalendarIndicatorBean bean = data.get(i);
            DataLineModel dataLine = new DataLineModel();
            Map<String,String> columnChartEnetity = new HashMap<>();
            columnChartEnetity.put("lastValue", bean.lastValue);
            columnChartEnetity.put("forecast", bean.forecast);
            columnChartEnetity.put("result", bean.result);
            dataLine.columnChartEnetity = columnChartEnetity;
            dataLine.x = formatDate(bean.date);
            datalines.add(dataLine);
            // The x index size - 1 - i counts up from 0 as i counts down, matching this item's
            // position in datalines.
            GCommonEntry dataLineEntry = new DataLineEntry(NumberUtils.parseFloat(bean.forecast),data.size() - 1 - i);
            forecastEntires.add(dataLineEntry);
        }
        result.datalines = datalines;
        result.keyDisplays =keyDisplays;
        result.valueDispalys = valueDispalys;
        result.lineValues = forecastEntires;
    }

    /**
     * A date that RequestSigner.formatDate cannot handle falls back to the raw string rather than
     * failing the whole chart build.
     */
    String formatDate(String date){
        try {
            return RequestSigner.formatDate("yyyy-MM-dd",date);
        }catch (Exception e){
            return date;
        }
    }

}

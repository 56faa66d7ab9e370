/*
 * Edits the settings of one chart indicator, chosen by the integer "type" extra (0 to 13), and
 * stores them in Preferences. onCreate binds the views and then calls setupIndicatorView. That
 * method relabels or hides the input rows for the chosen type, loads the current values, fills the
 * colour legend through IndicatorAdapter and prepares an intent for an explanation page. onClick
 * then acts on the same type: the title's right text opens that page, OK checks the inputs and
 * saves them, and reset writes fixed defaults; OK and reset close the screen. The field type and
 * the views looked up in setupIndicatorView are shared with onClick, so setupIndicatorView must
 * run before any click is handled.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.ItemIndicatorMaView;

/**
 * 指标详情页
 *
 */
public class SettingIndicatorDetailActivity extends AbstractActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Read once in onCreate from the "type" extra, falling back to 0 (MACD) when the extra is
     * absent, and not changed afterwards. It picks the branch in setupIndicatorView and in both
     * the OK and reset handling of onClick.
     */
    private int type;
    private TextView titleView;
    private TextView rightTextView;
    private TextView descView;
    private TextView label1View;
    private TextView label2View;
    private TextView label3View;
    private TextView label4View;//4个TextView是第一行第二行第三行第四行的标题

    /**
     * The four numeric fields sit in rows lin_indicator_1 to lin_indicator_4. Their meaning
     * changes with the type; for MACD, for example, input1 to input3 hold the short, long and
     * signal periods. input4 is made visible only in the BBI branch, and onClick reads it only for
     * BBI.
     */
    private EditText input1;
    private EditText input2;
    private EditText input3;
    private EditText input4;
    /**
     * Rows that setupIndicatorView hides when a type uses fewer fields. The fourth row is not kept
     * as a field and is reached by its id in the BBI branch.
     */
    private LinearLayout row1Layout;
    private LinearLayout row2Layout;
    private LinearLayout row3Layout;

    private LinearLayout maLayout; //ma均线的样式

    private Button okButton;//确定按钮
    private Button resetButton;//重置指标参数按钮
    /**
     * Rebuilt in each setupIndicatorView call with a title extra and, in most branches, a "url"
     * extra for the chosen type. It is started when the title's right text is tapped.
     */
    private Intent webIntent;
    private ListView quotasListView;
    /**
     * The adapter holds a reference to indicatorItems itself, so the clear and add calls in
     * setupIndicatorView reach the list view once notifyDataSetChanged is called.
     */
    private IndicatorAdapter indicatorAdapter;
    private List<IndicatorItem> indicatorItems = new ArrayList<>();
    private LinearLayout quotasLayout;//底部的指标颜色区域

    /**
     * These values are the ones accepted in the "type" extra and the labels of every switch on
     * type in this class. Changing a value changes which screen a caller gets for a given extra.
     */
    public static final int TYPE_INDEX_MACD = 0;//MACD指标的位置
    public static final int TYPE_INDEX_BOLL = 1;//BOLL指标的位置
    public static final int TYPE_INDEX_KDJ = 2;//KDJ指标的位置
    public static final int TYPE_INDEX_RSI = 3;//RSI指标的位置
    public static final int TYPE_INDEX_MA = 4;//MA指标的位置
    public static final int TYPE_INDEX_EMA = 5;//EMA指标的位置
    public static final int TYPE_INDEX_ENV = 6;//ENV指标的位置
    public static final int TYPE_INDEX_WR = 7;//WR指标的位置
    public static final int TYPE_INDEX_VR = 8;//VR指标的位置
    public static final int TYPE_INDEX_CCI = 9;//CCI指标的位置
    public static final int TYPE_INDEX_BIAS = 10;//BIAS指标的位置
    public static final int TYPE_INDEX_SAR = 11;//SAR指标的位置
    public static final int TYPE_INDEX_BBI = 12;//BBI指标的位置
    public static final int TYPE_INDEX_SUPPORT = 13;//支撑压力的位置

    private LinearLayout otherIndicatorLayout; //所有指标的布局
    private ConstraintLayout supportLayout;
    private CheckBox classicCheckBox,fibonacciCheckBox,woodieCheckBox,
            camillaCheckBox,denmarkCheckBox,wuzhishanCheckBox;
    public static final int SUPPORT_TYPE_K = 0;//k线
    public static final int SUPPORT_TYPE_DAY = 1;//日线

    /**
     * Values written through setSupportIndicator. setupIndicatorView matches a stored value
     * against the literals 0 to 5 in this same order, so these constants and those literals have
     * to stay aligned.
     */
    public static final int SUPPORT_INDICATOR_CLASSIC = 0;
    public static final int SUPPORT_INDICATOR_Fibonacci = 1;
    public static final int SUPPORT_INDICATOR_Woodie = 2;
    public static final int SUPPORT_INDICATOR_Camilla = 3;
    public static final int SUPPORT_INDICATOR_Denmark = 4;
    public static final int SUPPORT_INDICATOR_WUZHISHAN = 5;

    /**
     * Obtained with the application context in onCreate and used for every read and write of
     * indicator settings in this class.
     */
    Preferences preferences12 ;



    /**
     * Assigned only in the MA branch of setupIndicatorView and null for every other type. For that
     * reason validateMaViews and the MA reset branch must only run when type is TYPE_INDEX_MA,
     * which the switches on type ensure.
     */
    private ItemIndicatorMaView maView1, maView2, maView3, maView4, maView5, maView6, maView7, maView8;//MA均线的8个view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lifecycle entry. The order matters: window flags are set before setContentView, and
        // every findViewById call comes after it. setupIndicatorView is called last because it
        // uses the fields bound here.
        super.onCreate(savedInstanceState);
        // On every release except API 26 (Build.VERSION_CODES.O) the screen is locked to portrait.
        // On API 26 the requested orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The adapter is created before the layout is inflated. At this point it wraps the list,
        // which is still empty.
        indicatorAdapter = new IndicatorAdapter(this, indicatorItems);
        // When the device is already in landscape, the status bar colour is set to
        // R.color.public_trans and the window goes full screen. Both happen before setContentView.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarColor(getResources().getColor(R.color.public_trans));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        preferences12 = Preferences.getInstance(this.getApplicationContext());
        setContentView(R.layout.activity_setting_indicator_detail);
        this.setSwipeBackEnable(false);
        // Any value outside 0 to 13 matches no case in setupIndicatorView, so the layout keeps its
        // default state and OK saves nothing.
        type = getIntent().getIntExtra("type", 0);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        rightTextView = (TextView) findViewById(R.id.public_tb_tv_right);
        descView = (TextView) findViewById(R.id.tv_indicator_desc);
        maLayout = (LinearLayout) findViewById(R.id.ll_ma);
        // All four rows contain children with the same ids (an input m_trade_et_input and a
        // label). Each lookup is therefore made inside its own row container, so that it finds
        // that row's view and not the first match in the whole layout.
        label1View = (TextView) findViewById(R.id.lin_indicator_1).findViewById(R.id.tv1);
        label2View = (TextView) findViewById(R.id.lin_indicator_2).findViewById(R.id.tv2);
        label3View = (TextView) findViewById(R.id.lin_indicator_3).findViewById(R.id.tv3);
        label4View = (TextView) findViewById(R.id.lin_indicator_4).findViewById(R.id.tv4);
        input1 = (EditText) findViewById(R.id.lin_indicator_1).findViewById(R.id.m_trade_et_input);
        // TYPE_CLASS_NUMBER gives a digits-only keyboard. The text is later turned into an int
        // with NumberUtils.toInt in onClick.
        input1.setInputType(InputType.TYPE_CLASS_NUMBER);
        input2 = (EditText) findViewById(R.id.lin_indicator_2).findViewById(R.id.m_trade_et_input);
        input2.setInputType(InputType.TYPE_CLASS_NUMBER);
        input3 = (EditText) findViewById(R.id.lin_indicator_3).findViewById(R.id.m_trade_et_input);
        input3.setInputType(InputType.TYPE_CLASS_NUMBER);
        input4 = (EditText) findViewById(R.id.lin_indicator_4).findViewById(R.id.m_trade_et_input);
        otherIndicatorLayout = (LinearLayout) findViewById(R.id.ll_other_indicator);
        supportLayout = (ConstraintLayout) findViewById(R.id.ll_support);

        input4.setInputType(InputType.TYPE_CLASS_NUMBER);
        row1Layout = (LinearLayout) findViewById(R.id.lin_indicator_1);
        row2Layout = (LinearLayout) findViewById(R.id.lin_indicator_2);
        row3Layout = (LinearLayout) findViewById(R.id.lin_indicator_3);
        quotasLayout = (LinearLayout) findViewById(R.id.lin_quotas);
        okButton = (Button) findViewById(R.id.btn_ok);
        quotasListView = (ListView) findViewById(R.id.lv_quotas);
        quotasListView.setAdapter(indicatorAdapter);

        // The activity is the click listener for OK, reset and the right title text. onClick tells
        // them apart by view id.
        okButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);

        // The back icon only finishes the screen. Nothing typed is saved unless OK is pressed.
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This call must come after every view lookup above, because each branch inside it writes
        // to those fields.
        setupIndicatorView();

        // setTextSize(float) uses scaled pixels, so this is 18sp for the first three fields.
        input1.setTextSize(18);
        input2.setTextSize(18);
        input3.setTextSize(18);

    }

    /**
     * 根据不同的指标，设置相应的UI值和webView的值
     */
    private void setupIndicatorView() {
        // The target activity class comes from Router using a numeric key. The title extra is
        // added here, and the "url" extra is added later in the branch for the current type.
        webIntent = new Intent(this, (Class) Router.getInstance().getActivityClass(100663297));
        webIntent.putExtra("title", getResources().getString(R.string.target_explain_title));
        // The legend area is visible by default. The RSI, MA and BIAS branches hide it again, and
        // BBI sets it visible explicitly.
        quotasLayout.setVisibility(View.VISIBLE);
        // Cleared first so that the legend holds only entries for the current type, even if this
        // method runs again.
        indicatorItems.clear();
        // The SAR description is set before the switch. BBI sets its own description inside its
        // branch; other types keep the layout's text.
        if (type == TYPE_INDEX_SAR) {
            descView.setText("止损点（K线附属指标）");
        }
        switch (type) {
            // MACD uses three fields: S, L and M, the short, long and signal periods. The hints
            // state the same ranges that onClick checks: 1-40, 1-100 and 1-60.
            case TYPE_INDEX_MACD:
                titleView.setText("MACD指标");
                label1View.setText("S");
                label2View.setText("L");
                label3View.setText("M");
                input1.setText(""+preferences12.getMacdShortPeriod());
                // Puts the cursor after the loaded value. A stored 12 becomes "12", so the
                // selection is placed at 2, the end of the text.
                input1.setSelection((""+preferences12.getMacdShortPeriod()).length());
                input2.setText(""+preferences12.getMacdLongPeriod());
                input3.setText(""+preferences12.getMacdSignalPeriod());
                input1.setHint("1-40");
                input2.setHint("1-100");
                input3.setHint("1-60");
                webIntent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/macd/index.html");
                // Legend entries are added in display order. The adapter draws each one with its
                // drawable and label and hides the divider under the last entry.
                IndicatorItem item1 = new IndicatorItem();
                item1.iconRes = R.drawable.shape_round_macd;
                item1.label = "MACD";
                indicatorItems.add(item1);
                IndicatorItem item11 = new IndicatorItem();
                item11.iconRes = R.drawable.shape_round_dif;
                item11.label = "DIF";
                indicatorItems.add(item11);
                IndicatorItem item111 = new IndicatorItem();
                item111.iconRes = R.drawable.shape_round_dea;
                item111.label = "DEA";
                indicatorItems.add(item111);
                // Needed because the list changed after the adapter was attached to
                // quotasListView; without it the list would keep showing its old contents.
                indicatorAdapter.notifyDataSetChanged();
                break;
            // BOLL has one field, checked against 5-300. Rows 2 and 3 and both dividers are
            // hidden, and the legend shows UP, MID and LOW.
            case TYPE_INDEX_BOLL:
                titleView.setText("BOLL布林带");
                label1View.setText("BOLL");
                row2Layout.setVisibility(View.GONE);
                row3Layout.setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(""+preferences12.getBollPeriodsCount());
                input1.setSelection((""+preferences12.getBollPeriodsCount()).length());
                input1.setHint("5-300");
                webIntent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/boll/index.html");
                IndicatorItem item2 = new IndicatorItem();
                item2.iconRes = R.drawable.shape_round_up;
                item2.label = "UP";
                indicatorItems.add(item2);
                IndicatorItem item22 = new IndicatorItem();
                item22.iconRes = R.drawable.shape_round_mid;
                item22.label = "MID";
                indicatorItems.add(item22);
                IndicatorItem item222 = new IndicatorItem();
                item222.iconRes = R.drawable.shape_round_low;
                item222.label = "LOW";
                indicatorItems.add(item222);
                indicatorAdapter.notifyDataSetChanged();
                break;
            // KDJ uses N (1-100) and M1 and M2 (2-40 each). These are the same bounds used in the
            // OK handling.
            case TYPE_INDEX_KDJ:
                titleView.setText("KDJ随机指标");
                label1View.setText("N");
                label2View.setText("M1");
                label3View.setText("M2");
                input1.setHint("1-100");
                input1.setText(""+preferences12.getKdjPeriodsCount());
                input1.setSelection((""+preferences12.getKdjPeriodsCount()).length());
                input2.setText(""+preferences12.getKdjPeriodsCount2());
                input2.setHint("2-40");
                input3.setText(""+preferences12.getKdjPeriodsCount3());
                input3.setHint("2-40");
                webIntent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/kdj/index.html");
                IndicatorItem item3 = new IndicatorItem();
                item3.iconRes = R.drawable.shape_round_dif;
                item3.label = "K";
                indicatorItems.add(item3);
                IndicatorItem item33 = new IndicatorItem();
                item33.iconRes = R.drawable.shape_round_dea;
                item33.label = "D";
                indicatorItems.add(item33);
                IndicatorItem item333 = new IndicatorItem();
                item333.iconRes = R.drawable.shape_round_j;
                item333.label = "J";
                indicatorItems.add(item333);
                indicatorAdapter.notifyDataSetChanged();
                break;
            // RSI has two fields. Instead of the legend list, it shows two coloured dots, v_quota1
            // and v_quota2, next to the rows, and quotasLayout is hidden.
            case TYPE_INDEX_RSI:
                titleView.setText("RSI强弱指标");
                label1View.setText("RSI1");
                label2View.setText("RSI2");
                row3Layout.setVisibility(View.GONE);
                findViewById(R.id.v_quota1).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota2).setVisibility(View.VISIBLE);

                findViewById(R.id.v_quota1).setBackground(getResources().getDrawable(R.drawable.shape_round_rs1));
                findViewById(R.id.v_quota2).setBackground(getResources().getDrawable(R.drawable.shape_round_dif));

                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(""+preferences12.getRsiPeriodsCount1());
                input1.setSelection((""+preferences12.getRsiPeriodsCount1()).length());
                input2.setText(""+preferences12.getRsiPeriodsCount2());
                input1.setHint("1-100");
                input2.setHint("1-100");
                webIntent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/rsi/index.html");
                quotasLayout.setVisibility(View.GONE);
                break;
            // MA hides all numeric rows and their dividers and shows the eight ItemIndicatorMaView
            // rows. Each row receives its colour, a label, the stored period as text and its
            // stored checked state.
            case TYPE_INDEX_MA:
                titleView.setText("MA均线");
                maLayout.setVisibility(View.VISIBLE);
                row1Layout.setVisibility(View.GONE);
                row2Layout.setVisibility(View.GONE);
                row3Layout.setVisibility(View.GONE);
                findViewById(R.id.ll_viewline1).setVisibility(View.GONE);
                findViewById(R.id.ll_viewline2).setVisibility(View.GONE);
                maView1 = (ItemIndicatorMaView) findViewById(R.id.maview1);
                maView2 = (ItemIndicatorMaView) findViewById(R.id.maview2);
                maView3 = (ItemIndicatorMaView) findViewById(R.id.maview3);
                maView4 = (ItemIndicatorMaView) findViewById(R.id.maview4);
                maView5 = (ItemIndicatorMaView) findViewById(R.id.maview5);
                maView6 = (ItemIndicatorMaView) findViewById(R.id.maview6);
                maView7 = (ItemIndicatorMaView) findViewById(R.id.maview7);
                maView8 = (ItemIndicatorMaView) findViewById(R.id.maview8);
                // Each view is bound with its own index from 1 to 8, matching the index passed to
                // getSmaPeriodsCount and isSmaChecked.
                maView1.bindData(getResources().getColor(R.color.setting_indicator_ma1), "MA1", "" + preferences12.getSmaPeriodsCount(1), preferences12.isSmaChecked(1));
                maView2.bindData(getResources().getColor(R.color.setting_indicator_ma2), "MA2", "" + preferences12.getSmaPeriodsCount(2), preferences12.isSmaChecked(2));
                maView3.bindData(getResources().getColor(R.color.setting_indicator_ma3), "MA3", "" + preferences12.getSmaPeriodsCount(3), preferences12.isSmaChecked(3));
                maView4.bindData(getResources().getColor(R.color.setting_indicator_ma4), "MA4", "" + preferences12.getSmaPeriodsCount(4), preferences12.isSmaChecked(4));
                maView5.bindData(getResources().getColor(R.color.setting_indicator_ma5), "MA5", "" + preferences12.getSmaPeriodsCount(5), preferences12.isSmaChecked(5));
                maView6.bindData(getResources().getColor(R.color.setting_indicator_ma6), "MA6", "" + preferences12.getSmaPeriodsCount(6), preferences12.isSmaChecked(6));
                maView7.bindData(getResources().getColor(R.color.setting_indicator_ma7), "MA7", "" + preferences12.getSmaPeriodsCount(7), preferences12.isSmaChecked(7));
                maView8.bindData(getResources().getColor(R.color.setting_indicator_ma8), "MA8", "" + preferences12.getSmaPeriodsCount(8), preferences12.isSmaChecked(8));
                webIntent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/ma/index.html");
                quotasLayout.setVisibility(View.GONE);
                break;
            // EMA loads three periods without range hints or a legend. The OK handling for this
            // type checks only that each field is non-empty.
            case TYPE_INDEX_EMA:
                titleView.setText("EMA均线");
                label1View.setText("N1");
                label2View.setText("N2");
                label3View.setText("N3");
                input1.setText(""+preferences12.getEmaPeriodsCount1());
                input1.setSelection((""+preferences12.getEmaPeriodsCount1()).length());
                input2.setText(""+preferences12.getEmaPeriodsCount2());
                input3.setText(""+preferences12.getEmaPeriodsCount3());
                break;
            // ENV uses N1 (2-100) and N2 (1-10), loaded from getEnvPeriodsCount and
            // getEnvPeriodsCount1. The legend has two entries.
            case TYPE_INDEX_ENV:
                titleView.setText("ENV指标");
                label1View.setText("N1");
                label2View.setText("N2");
                row3Layout.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(""+preferences12.getEnvPeriodsCount());

                input2.setText(""+preferences12.getEnvPeriodsCount1());
                input1.setSelection((""+preferences12.getEnvPeriodsCount()).length());
                input1.setHint("2-100");
                input2.setHint("1-10");
                webIntent.putExtra("url", "https://activity.quotes.example/m/indication/env.html");
                IndicatorItem item5 = new IndicatorItem();
                item5.iconRes = R.drawable.shape_round_dif;
                item5.label = "EnvUp";
                indicatorItems.add(item5);
                IndicatorItem item55 = new IndicatorItem();
                item55.iconRes = R.drawable.shape_round_dea;
                item55.label = "EnvLow";
                indicatorItems.add(item55);
                indicatorAdapter.notifyDataSetChanged();
                break;
            // WR, VR and CCI below all use a single field. They hide rows 2 and 3 and both
            // dividers and show a one-entry legend; only the range and the stored value differ.
            case TYPE_INDEX_WR:
                titleView.setText("WR指标");
                label1View.setText("WR");
                row2Layout.setVisibility(View.GONE);
                row3Layout.setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(""+preferences12.getWrPeriodsCount());
                input1.setSelection((""+preferences12.getWrPeriodsCount()).length());
                input1.setHint("2-100");
                webIntent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/wr/index.html");
                IndicatorItem item7 = new IndicatorItem();
                item7.iconRes = R.drawable.shape_round_dif;
                item7.label = "WR";
                indicatorItems.add(item7);
                indicatorAdapter.notifyDataSetChanged();
                break;
            case TYPE_INDEX_VR:
                titleView.setText("VR指标");
                label1View.setText("VR");
                row2Layout.setVisibility(View.GONE);
                row3Layout.setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(""+preferences12.getVrPeriodsCount());
                input1.setSelection((""+preferences12.getVrPeriodsCount()).length());
                input1.setHint("5-300");
                webIntent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/vr/index.html");
                IndicatorItem item8 = new IndicatorItem();
                item8.iconRes = R.drawable.shape_round_ma5;
                item8.label = "VR";
                indicatorItems.add(item8);
                indicatorAdapter.notifyDataSetChanged();
                break;
            case TYPE_INDEX_CCI:
                titleView.setText("CCI指标");
                label1View.setText("N");
                row2Layout.setVisibility(View.GONE);
                row3Layout.setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(""+preferences12.getCciPeriodsCount());
                input1.setSelection((""+preferences12.getCciPeriodsCount()).length());
                input1.setHint("1-100");
                webIntent.putExtra("url", "https://activity.quotes.example/m/indication/cci.html");
                IndicatorItem item9 = new IndicatorItem();
                item9.iconRes = R.drawable.shape_round_dif;
                item9.label = "CCI";
                indicatorItems.add(item9);
                indicatorAdapter.notifyDataSetChanged();
                break;
            // BIAS has three fields, each 1-100. Like RSI it uses coloured dots (here three of
            // them) instead of the legend list, which is hidden.
            case TYPE_INDEX_BIAS:
                titleView.setText("BIAS指标");
                label1View.setText("BIAS1");
                label2View.setText("BIAS2");
                label3View.setText("BIAS3");
                input1.setHint("1-100");
                input1.setText(""+preferences12.getBiasPeriodsCount1());
                input1.setSelection((""+preferences12.getBiasPeriodsCount1()).length());
                input2.setText(""+preferences12.getBiasPeriodsCount2());
                input2.setHint("1-100");
                input3.setText(""+preferences12.getBiasPeriodsCount3());
                input3.setHint("1-100");
                webIntent.putExtra("url", "https://activity.quotes.example/m/indication/bias.html");
                quotasLayout.setVisibility(View.GONE);
                findViewById(R.id.v_quota1).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota2).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota3).setVisibility(View.VISIBLE);

                findViewById(R.id.v_quota1).setBackground(getResources().getDrawable(R.drawable.shape_round_rs1));
                findViewById(R.id.v_quota2).setBackground(getResources().getDrawable(R.drawable.shape_round_dif));
                findViewById(R.id.v_quota3).setBackground(getResources().getDrawable(R.drawable.shape_round_bias));
                break;
            // SAR stores N, STEP and MVALUE as plain ints, with ranges 1-100, 1-20 and 1-50. The
            // same bounds are checked in onClick.
            case TYPE_INDEX_SAR:
                titleView.setText("SAR指标");
                label1View.setText("N");
                label2View.setText("STEP");
                label3View.setText("MVALUE");
                input1.setText(""+preferences12.getSarPeriodsCount());
                input1.setSelection((""+preferences12.getSarPeriodsCount()).length());

                input2.setText(""+preferences12.getSarStep());
                input3.setText(""+preferences12.getSarMoveValue());
                input1.setHint("1-100");
                input2.setHint("1-20");
                input3.setHint("1-50");
                webIntent.putExtra("url", "https://activity.quotes.example/m/indication/sar.html");
                IndicatorItem item10 = new IndicatorItem();
                item10.iconRes = R.drawable.shape_round_sar;
                item10.label = "SAR";
                indicatorItems.add(item10);
                indicatorAdapter.notifyDataSetChanged();
                break;
            // BBI is the only type that shows the fourth row and its divider. It keeps the legend
            // list visible and hides the three dots, which the RSI and BIAS branches are the ones
            // to show.
            case TYPE_INDEX_BBI:
                descView.setText("多空指标线");
                titleView.setText("BBI指标");
                label1View.setText("M1");
                label2View.setText("M2");
                label3View.setText("M3");
                label4View.setText("M4");
                findViewById(R.id.ll_viewline3).setVisibility(View.VISIBLE);
                findViewById(R.id.lin_indicator_4).setVisibility(View.VISIBLE);
                input1.setHint("1-100");
                input1.setText(""+preferences12.getBbiPeriodsCount1());
                input1.setSelection((""+preferences12.getBbiPeriodsCount1()).length());
                input2.setText(""+preferences12.getBbiPeriodsCount2());
                input2.setHint("1-100");
                input3.setText(""+preferences12.getBbiPeriodsCount3());
                input3.setHint("1-100");
                input3.setText(""+preferences12.getBbiPeriodsCount3());
                input3.setHint("1-100");
                input4.setText(""+preferences12.getBbiPeriodsCount4());
                input4.setHint("1-100");
                webIntent.putExtra("url", " https://activity.quotes.example/s/2017/app/K/bbi/index.html");
                quotasLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota1).setVisibility(View.GONE);
                findViewById(R.id.v_quota2).setVisibility(View.GONE);
                findViewById(R.id.v_quota3).setVisibility(View.GONE);
                IndicatorItem item12 = new IndicatorItem();
                item12.iconRes = R.drawable.shape_round_bbi;
                item12.label = "BBI";
                indicatorItems.add(item12);
                indicatorAdapter.notifyDataSetChanged();

                break;
            // Support/pressure replaces all numeric inputs with six option checkboxes. Each
            // checkbox and its text label get the activity as click listener, so both route to the
            // same case in onClick.
            case TYPE_INDEX_SUPPORT:
                titleView.setText("支撑压力指标");
                otherIndicatorLayout.setVisibility(View.GONE);
                supportLayout.setVisibility(View.VISIBLE);
                classicCheckBox = (CheckBox) findViewById(R.id.cg_classic);
                fibonacciCheckBox = (CheckBox) findViewById(R.id.cg_fibonacci);
                woodieCheckBox = (CheckBox) findViewById(R.id.cg_woodie);
                camillaCheckBox = (CheckBox) findViewById(R.id.cg_camilla);
                denmarkCheckBox = (CheckBox) findViewById(R.id.cg_denmark);
                wuzhishanCheckBox = (CheckBox) findViewById(R.id.cg_wuzhishan);

                findViewById(R.id.tv_classic).setOnClickListener(this);
                findViewById(R.id.tv_fibonacci).setOnClickListener(this);
                findViewById(R.id.tv_woodie).setOnClickListener(this);
                findViewById(R.id.tv_camilla).setOnClickListener(this);
                findViewById(R.id.tv_denmark).setOnClickListener(this);
                findViewById(R.id.tv_wuzhishan).setOnClickListener(this);
                classicCheckBox.setOnClickListener(this);
                fibonacciCheckBox.setOnClickListener(this);
                woodieCheckBox.setOnClickListener(this);
                camillaCheckBox.setOnClickListener(this);
                denmarkCheckBox.setOnClickListener(this);
                wuzhishanCheckBox.setOnClickListener(this);

                webIntent.putExtra("url", "https://act.quotes.example//futures/support-pressure/index.html");

                // All six boxes are cleared first, and then the one matching the stored value is
                // checked. A stored value outside 0 to 5 leaves none checked; pressing OK in that
                // state saves 0 (classic), because that is the fallback in onClick.
                int supportIndicator = preferences12.getSupportIndicator();
                camillaCheckBox.setChecked(false);
                classicCheckBox.setChecked(false);
                fibonacciCheckBox.setChecked(false);
                woodieCheckBox.setChecked(false);
                denmarkCheckBox.setChecked(false);
                wuzhishanCheckBox.setChecked(false);
                switch (supportIndicator) {
                    case 0:
                        classicCheckBox.setChecked(true);
                        break;
                    case 1:
                        fibonacciCheckBox.setChecked(true);
                        break;
                    case 2:
                        woodieCheckBox.setChecked(true);
                        break;
                    case 3:
                        camillaCheckBox.setChecked(true);
                        break;
                    case 4:
                        denmarkCheckBox.setChecked(true);
                        break;
                    case 5:
                        wuzhishanCheckBox.setChecked(true);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. The switch then dispatches on the id of the
        // clicked view.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_tb_tv_right:
                // Opens the explanation page prepared in setupIndicatorView.
                startActivity(webIntent);
                break;
            // Each option checks its own box and clears the other five, so at most one is ever
            // checked. Clicking a box that is already checked toggles it off before this listener
            // runs, and setChecked(true) here turns it back on, so the option stays selected.
            case R.id.cg_woodie:
            case R.id.tv_woodie:
                woodieCheckBox.setChecked(true);
                classicCheckBox.setChecked(false);
                fibonacciCheckBox.setChecked(false);
                camillaCheckBox.setChecked(false);
                denmarkCheckBox.setChecked(false);
                wuzhishanCheckBox.setChecked(false);
                break;

            case R.id.cg_classic:
            case R.id.tv_classic:
                classicCheckBox.setChecked(true);
                fibonacciCheckBox.setChecked(false);
                woodieCheckBox.setChecked(false);
                camillaCheckBox.setChecked(false);
                denmarkCheckBox.setChecked(false);
                wuzhishanCheckBox.setChecked(false);
                break;

            case R.id.cg_fibonacci:
            case R.id.tv_fibonacci:
                fibonacciCheckBox.setChecked(true);
                classicCheckBox.setChecked(false);
                woodieCheckBox.setChecked(false);
                camillaCheckBox.setChecked(false);
                denmarkCheckBox.setChecked(false);
                wuzhishanCheckBox.setChecked(false);
                break;
            case R.id.cg_camilla:
            case R.id.tv_camilla:
                camillaCheckBox.setChecked(true);
                classicCheckBox.setChecked(false);
                fibonacciCheckBox.setChecked(false);
                woodieCheckBox.setChecked(false);
                denmarkCheckBox.setChecked(false);
                wuzhishanCheckBox.setChecked(false);
                break;
            case R.id.cg_denmark:
            case R.id.tv_denmark:
                denmarkCheckBox.setChecked(true);
                classicCheckBox.setChecked(false);
                fibonacciCheckBox.setChecked(false);
                woodieCheckBox.setChecked(false);
                camillaCheckBox.setChecked(false);
                wuzhishanCheckBox.setChecked(false);
                break;
            case R.id.cg_wuzhishan:
            case R.id.tv_wuzhishan:
                wuzhishanCheckBox.setChecked(true);
                denmarkCheckBox.setChecked(false);
                classicCheckBox.setChecked(false);
                fibonacciCheckBox.setChecked(false);
                woodieCheckBox.setChecked(false);
                camillaCheckBox.setChecked(false);
                break;
            case R.id.btn_ok:
                // The first three fields are always read, even for types that hide some rows. The
                // fourth field is read only in the BBI branch.
                String word1 = input1.getText().toString();
                String word2 = input2.getText().toString();
                String word3 = input3.getText().toString();
                String word4;
                switch (type) {
                    case TYPE_INDEX_MACD:
                        // The && chain stops at the first failing field, so at most one "out of
                        // range" toast appears, and the screen stays open with nothing saved. For
                        // example, "0" in S fails 1-40 at once, and L and M are not checked.
                        if (isInRange(word1, 1, 40) && isInRange(word2, 1, 100) && isInRange(word3, 1, 60)) {
                            preferences12.setMacdShortPeriod(NumberUtils.toInt(word1));
                            preferences12.setMacdLongPeriod(NumberUtils.toInt(word2));
                            preferences12.setMacdSignalPeriod(NumberUtils.toInt(word3));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    case TYPE_INDEX_BOLL:
                        if (isInRange(word1, 5, 300)) {
                            preferences12.setBollPeriodsCount(NumberUtils.toInt(word1));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    case TYPE_INDEX_KDJ:
                        if (isInRange(word1, 1, 100) && isInRange(word2, 2, 40) && isInRange(word3, 2, 40)) {
                            preferences12.setKdjPeriodsCount(NumberUtils.toInt(word1));
                            preferences12.setKdjPeriodsCount2(NumberUtils.toInt(word2));
                            preferences12.setKdjPeriodsCount3(NumberUtils.toInt(word3));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    case TYPE_INDEX_RSI:
                        if (isInRange(word1, 1, 100) && isInRange(word2, 1, 100)) {
                            preferences12.setRsiPeriodsCount1(NumberUtils.toInt(word1));
                            preferences12.setRsiPeriodsCount2(NumberUtils.toInt(word2));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    // validateMaViews shows its own messages on failure. On success the toast is
                    // shown and the screen closes; no values are written here.
                    case TYPE_INDEX_MA:
                        if (validateMaViews()) {
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    // Only emptiness is checked for EMA, so any digit string is parsed by
                    // NumberUtils.toInt and stored without a range check.
                    case TYPE_INDEX_EMA:
                        if (!TextUtils.isEmpty(word1)
                                && !TextUtils.isEmpty(word2)
                                && !TextUtils.isEmpty(word3)) {
                            preferences12.setEmaPeriodsCount1(NumberUtils.toInt(word1));
                            preferences12.setEmaPeriodsCount2(NumberUtils.toInt(word2));
                            preferences12.setEmaPeriodsCount3(NumberUtils.toInt(word3));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        } else {
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "不允许为空值");
                        }
                        break;
                    case TYPE_INDEX_ENV:
                        if (isInRange(word1, 2, 100) && isInRange(word2, 1, 10)) {
                            preferences12.setEnvPeriodsCount(NumberUtils.toInt(word1));
                            preferences12.setEnvPeriodsCount1(NumberUtils.toInt(word2));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    case TYPE_INDEX_WR:
                        if (isInRange(word1, 2, 100)) {
                            preferences12.setWrPeriodsCount(NumberUtils.toInt(word1));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    case TYPE_INDEX_VR:
                        if (isInRange(word1, 5, 300)) {
                            preferences12.setVrPeriodsCount(NumberUtils.toInt(word1));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    case TYPE_INDEX_CCI:
                        if (isInRange(word1, 1, 100)) {
                            preferences12.setCciPeriodsCount(NumberUtils.toInt(word1));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    case TYPE_INDEX_BIAS:
                        if (isInRange(word1, 1, 100) && isInRange(word2, 1, 100) && isInRange(word3, 1, 100)) {
                            preferences12.setBiasPeriodsCount1(NumberUtils.toInt(word1));
                            preferences12.setBiasPeriodsCount2(NumberUtils.toInt(word2));
                            preferences12.setBiasPeriodsCount3(NumberUtils.toInt(word3));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    case TYPE_INDEX_SAR:
                        if (isInRange(word1, 1, 100) && isInRange(word2, 1, 20) && isInRange(word3, 1, 50)) {
                            preferences12.setSarPeriodsCount(NumberUtils.toInt(word1));
                            preferences12.setSarStep(NumberUtils.toInt(word2));
                            preferences12.setSarMoveValue(NumberUtils.toInt(word3));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    case TYPE_INDEX_BBI:
                        word4 = input4.getText().toString();
                        if (isInRange(word1, 1, 100) && isInRange(word2, 1, 100) && isInRange(word3, 1, 100) && isInRange(word4, 1, 100)) {
                            preferences12.setBbiPeriodsCount1(NumberUtils.toInt(word1));
                            preferences12.setBbiPeriodsCount2(NumberUtils.toInt(word2));
                            preferences12.setBbiPeriodsCount3(NumberUtils.toInt(word3));
                            preferences12.setBbiPeriodsCount4(NumberUtils.toInt(word4));
                            AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                            finish();
                        }
                        break;
                    // The first checked box in the order classic, fibonacci, woodie, camilla,
                    // denmark, wuzhishan decides the value. If none is checked, indicator keeps
                    // its starting value of 0, which is the classic option.
                    case TYPE_INDEX_SUPPORT:
                        int indicator = 0;//默认是经典Classic
                        if (classicCheckBox.isChecked()) {
                            indicator = SUPPORT_INDICATOR_CLASSIC;
                        } else if (fibonacciCheckBox.isChecked()) {
                            indicator = SUPPORT_INDICATOR_Fibonacci;
                        } else if (woodieCheckBox.isChecked()) {
                            indicator = SUPPORT_INDICATOR_Woodie;
                        } else if (camillaCheckBox.isChecked()) {
                            indicator = SUPPORT_INDICATOR_Camilla;
                        } else if (denmarkCheckBox.isChecked()) {
                            indicator = SUPPORT_INDICATOR_Denmark;
                        } else if (wuzhishanCheckBox.isChecked()) {
                            indicator = SUPPORT_INDICATOR_WUZHISHAN;
                        }

                        preferences12.setSupportIndicator(indicator);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "设置成功");
                        finish();
                        break;
                }


                break;
            // Each reset branch writes fixed defaults straight to Preferences and then puts the
            // same numbers into the fields. MACD, for example, becomes 12, 26 and 9. The finish()
            // after the switch then closes the screen for every type.
            case R.id.btn_reset:
                switch (type) {
                    case TYPE_INDEX_MACD:
                        preferences12.setMacdShortPeriod(12);
                        preferences12.setMacdLongPeriod(26);
                        preferences12.setMacdSignalPeriod(9);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("12");
                        input2.setText("26");
                        input3.setText("9");
                        break;
                    case TYPE_INDEX_BOLL:
                        preferences12.setBollPeriodsCount(20);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("20");
                        break;
                    case TYPE_INDEX_KDJ:
                        preferences12.setKdjPeriodsCount(9);
                        preferences12.setKdjPeriodsCount2(3);
                        preferences12.setKdjPeriodsCount3(3);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("9");
                        input2.setText("3");
                        input3.setText("3");
                        break;
                    case TYPE_INDEX_RSI:
                        preferences12.setRsiPeriodsCount1(7);
                        preferences12.setRsiPeriodsCount2(14);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("7");
                        input2.setText("14");
                        break;
                    // MA has no numeric defaults written here. It calls reset() on each of the
                    // eight row views instead.
                    case TYPE_INDEX_MA:
                        maView1.reset();
                        maView2.reset();
                        maView3.reset();
                        maView4.reset();
                        maView5.reset();
                        maView6.reset();
                        maView7.reset();
                        maView8.reset();
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        break;
                    case TYPE_INDEX_EMA:
                        preferences12.setEmaPeriodsCount1(5);
                        preferences12.setEmaPeriodsCount2(10);
                        preferences12.setEmaPeriodsCount3(20);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("5");
                        input2.setText("10");
                        input3.setText("20");
                        break;
                    case TYPE_INDEX_ENV:
                        preferences12.setEnvPeriodsCount(14);
                        preferences12.setEnvPeriodsCount1(1);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("14");
                        input2.setText("1");
                        break;
                    case TYPE_INDEX_WR:
                        preferences12.setWrPeriodsCount(14);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("14");
                        break;
                    case TYPE_INDEX_VR:
                        preferences12.setVrPeriodsCount(26);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("26");
                        break;
                    case TYPE_INDEX_CCI:
                        preferences12.setCciPeriodsCount(14);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("14");
                        break;
                    case TYPE_INDEX_BIAS:
                        preferences12.setBiasPeriodsCount1(6);
                        preferences12.setBiasPeriodsCount2(12);
                        preferences12.setBiasPeriodsCount3(24);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("6");
                        input2.setText("12");
                        input3.setText("24");
                        break;
                    case TYPE_INDEX_SAR:
                        preferences12.setSarPeriodsCount( 4);
                        preferences12.setSarStep( 2);
                        preferences12.setSarMoveValue(20);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("4");
                        input2.setText("2");
                        input3.setText("20");
                        break;
                    case TYPE_INDEX_BBI:
                        preferences12.setBbiPeriodsCount1(3);
                        preferences12.setBbiPeriodsCount2(6);
                        preferences12.setBbiPeriodsCount3(12);
                        preferences12.setBbiPeriodsCount4(24);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        input1.setText("3");
                        input2.setText("6");
                        input3.setText("12");
                        input4.setText("24");
                        break;
                    case TYPE_INDEX_SUPPORT:
                        classicCheckBox.setChecked(true);
                        preferences12.setSupportIndicator(SUPPORT_INDICATOR_CLASSIC);
                        AppUtils.showShortToast(SettingIndicatorDetailActivity.this, "重置成功");
                        break;
                }
                // Runs for every type, including unmatched ones, so the reset button always closes
                // the screen.
                finish();
                break;
        }
    }

    /**
     * 校验Ma均线的所有view
     *
     * @return 是否校验成功
     */
    private boolean validateMaViews() {
        // Counts how many of the eight rows are checked. With zero checked it shows a toast and
        // returns false. Otherwise it calls validateAndSave on the rows in order and returns true
        // only if every call returns true.
        int count = 0;
        if (maView1.getChecked()) {
            count++;
        }
        if (maView2.getChecked()) {
            count++;
        }
        if (maView3.getChecked()) {
            count++;
        }
        if (maView4.getChecked()) {
            count++;
        }
        if (maView5.getChecked()) {
            count++;
        }
        if (maView6.getChecked()) {
            count++;
        }
        if (maView7.getChecked()) {
            count++;
        }
        if (maView8.getChecked()) {
            count++;
        }
        // The minimum-one check runs before any row is validated, so with nothing checked
        // validateAndSave is never called.
        if (count == 0) {
            RequestSigner.showToast(this, "最少勾选一项");
            return false;
        }
        // The && chain stops at the first row that returns false. If rows 1 to 3 pass and row 4
        // fails, validateAndSave is never called for rows 5 to 8, and the result is false, so
        // onClick keeps the screen open.
        return (maView1.validateAndSave()
                && maView2.validateAndSave()
                && maView3.validateAndSave()
                && maView4.validateAndSave()
                && maView5.validateAndSave()
                && maView6.validateAndSave()
                && maView7.validateAndSave()
                && maView8.validateAndSave()
        );
    }

    /**
     * 输入值校验是否在正常范围内
     *
     * @param word  输入的文本
     * @param begin 最小值
     * @param end   最大值
     * @return 是否在范围内
     */
    private boolean isInRange(String word, int begin, int end) {
        // Returns true only when the text is non-empty and its int value lies within begin..end,
        // both ends included. An empty field or a value out of range shows the same toast and
        // returns false.
        if (TextUtils.isEmpty(word)) {
            AppUtils.showShortToast(this, "输入值不在范围内");
            return false;
        }
        // With begin 5 and end 300, "5" and "300" pass and "4" and "301" fail. The fields take
        // digits only, so the text is a plain number.
        int input = NumberUtils.toInt(word);
        if (input >= begin && input <= end) {
            return true;
        }
        AppUtils.showShortToast(this, "输入值不在范围内");
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            return;
        }
        buttonView.getId();
    }

    /**
     * 指标适配器
     */
    private class IndicatorAdapter extends BaseAdapter {

        /**
         * Uses the activity's own indicatorItems list, not a copy, so changes made in
         * setupIndicatorView appear after notifyDataSetChanged.
         */
        private Context context;
        private List<IndicatorItem> items;

        public IndicatorAdapter(Context context, List<IndicatorItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id; the rows have no other identity.
            return i;
        }

        public IndicatorItem getItemAt(int i) {
            return items.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and does not use the recycled view argument, so a row
            // carries nothing over from an earlier position. It is filled from the item at
            // position i.
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_setting_indicator_detail, null);
            rootView.findViewById(R.id.v_quota).setBackground(context.getResources().getDrawable(getItemAt(i).iconRes));
            ((TextView) rootView.findViewById(R.id.tv_quota)).setText(getItemAt(i).label);
            // Hides the divider under the last entry only. With the three MACD entries, positions
            // 0 and 1 show it and position 2 hides it.
            if (i == items.size() - 1) {
                rootView.findViewById(R.id.v_bottom).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
            }
            return rootView;
        }
    }

    /**
     * 指标
     */
    private class IndicatorItem {
        /**
         * Drawable resource id used as the background of the row's colour dot. Each item built in
         * setupIndicatorView sets it together with label.
         */
        int iconRes;
        String label = "";
    }
}

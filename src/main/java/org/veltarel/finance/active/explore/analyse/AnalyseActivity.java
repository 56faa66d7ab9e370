/*
 * Shows a technical-analysis screen for one of six instruments at a chosen chart period. Three tab
 * bars pick the instrument, the period and the indicator type. An instrument or period change, a
 * pull-to-refresh, a refresh-icon tap, the retry button and the first layout pass all call
 * requestAnalysis. That method sends two Volley requests, a quote detail and a TechAnalysis query,
 * and their callbacks post messages to UiHandler or do nothing. The handler applies those messages
 * on the thread that created it, updating the price line, the summary texts, the indicator list
 * and the horizontal header list. These paths share the selected indices, quoteId, analysisSeq,
 * hasLoaded and the analysisData bean.
 */
package org.veltarel.finance.active.explore.analyse;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TechAnalysisBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.AnalysisModelInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.FloatTextView;
import org.veltarel.finance.view.HorizontalScrollListView;
import cn.feng.skin.manager.loader.SkinManager;

public class AnalyseActivity extends AbstractActivity implements View.OnClickListener {
    // 刷新按钮
    private ImageView refreshButton;
    // 指标/均线切换
    private TabScrollButton typeTab;
    // 分时切换
    private TabScrollButton timeTab;
    // 品种切换
    private TabScrollButton metalTab;
    /**
     * The indicator list. Both handler outcomes call its onRefreshComplete, so a pull-to-refresh
     * spinner stops whether the request succeeds or fails.
     */
    private PullToRefreshListView pullListView;
    /**
     * Title-bar spinner that replaces refreshButton while a refresh-icon request is pending; the
     * 3072 and 3073 handler cases swap them back.
     */
    private LoadingView loadingView;
    // 头部
    private HorizontalScrollListView headerList;
    // 操作UI的handler
    private UiHandler handler;
    // 是否加载成功过
    private boolean hasLoaded=false;
    // 进度对话框
    private AlertDialog progressDialog;
    /**
     * Tab labels; each list's order must match the parallel key arrays below, because tab indexes
     * are used directly as array indexes.
     */
    private ArrayList<TextRange> timeItems;
    private ArrayList<TextRange> metalItems;
    private ArrayList<TextRange> typeItems;
    /**
     * Index into metalKeys and metalItems, updated by the instrument tab.
     */
    private int metalIndex = 0;
    /**
     * Default period is index 3, which is the "1小时" tab and periodSeconds[3] = "3600".
     */
    private int timeIndex = 3;
    /**
     * 0 selects the 技术指标 layout and adapter mode, 1 the 移动平均指标 ones.
     */
    private int typeIndex = 0;
    /**
     * Id that updatePrice accepts quotes for. It is kept in step with metalIndex through
     * getQuoteId and starts as "3", from metalKeys[0] "zhj".
     */
    private String quoteId = "";
    // Number of the latest analysis request; only its 3072 response is shown.
    private int analysisSeq = 0;
    /**
     * Application context, used for SettingData lookups so the settings object does not hold this
     * activity.
     */
    private Context context;
    /**
     * With SettingData.isColor() true, rise is red and fall is green; otherwise the two are
     * swapped. Set in initView.
     */
    private int riseColor;
    private int fallColor;
    // ---------------------主滑动部分-------------------------
    private PercentRelativeLayout techLayout;
    private PercentRelativeLayout avgLayout;
    // 品种名称
    private TextView nameText;
    // 现价
    private FloatTextView priceText;
    // 时间
    private TextView timeText;
    // 趋势指南
    private TextView suggestText;
    // 移动平均指标-买入
    private TextView moveBuyText;
    // 移动平均指标-卖出
    private TextView moveSellText;
    // 技术分析指标-买入
    private TextView techBuyText;
    // 技术分析指标-卖出
    private TextView techSellText;

    /**
     * Bean currently on screen. Each accepted 3072 response replaces it with a new object instead
     * of changing it in place.
     */
    private TechAnalysisBean analysisData;
    private AnalysisAdapter techAdapter;
    private AnalysisPointAdapter headerAdapter;
    // 无网络相关
    private LinearLayout networkFailureLayout;
    private Button retryButton;
    // 加载中布局
    private LinearLayout loadingLayout;
    // 品种key
    private String[] metalKeys = {"zhj", "zby", "gold", "silver", "usd", "oil"};
    // 周期（秒）
    private String[] periodSeconds = {"300", "900", "1800", "3600", "18000", "86400"};
    // 外汇代码code
    private String[] metalCodes = {"AURMB", "AGRMB", "XAU", "XAG", "DINI", "WTICO"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both adapters and the handler are created before initView, because initView attaches the
        // adapters to their views and sends the first request, whose replies go to the handler.
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // An empty bean lets the adapters report zero rows until the first response arrives, since
        // a new bean already has its lists, as requestAnalysis relies on when it calls addAll on a
        // fresh bean.
        analysisData = new TechAnalysisBean();
        techAdapter = new AnalysisAdapter(this, analysisData, typeIndex);
        headerAdapter = new AnalysisPointAdapter(this, headerList, analysisData);
        handler = new UiHandler(this);
        initView();
        setRefreshIcon();
    }

    public void initView() {
        setContentView(R.layout.activity_analyse);
        // The colour choice must come before the buy/sell texts below are tinted with it.
        if (SettingData.getInstance(context).isColor()){
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        }else{
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        }
        headerList = (HorizontalScrollListView) findViewById(R.id.sr_list);
        loadingView = (LoadingView) findViewById(com.veltarel.me.R.id.pbar_title_loading);
        networkFailureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        retryButton.setOnClickListener(this);


        // ----------------主滑动部分---------------------------
        nameText = (TextView) findViewById(R.id.analysis_name);
        priceText = (FloatTextView) findViewById(R.id.analysis_price);
        timeText = (TextView) findViewById(R.id.analysis_time);
        suggestText = (TextView) findViewById(R.id.analysis_suggest);
        moveBuyText = (TextView) findViewById(R.id.analysis_move_buy);
        moveSellText = (TextView) findViewById(R.id.analysis_move_sell);
        techBuyText = (TextView) findViewById(R.id.analysis_technic_buy);
        techSellText = (TextView) findViewById(R.id.analysis_technic_sell);
        techLayout = (PercentRelativeLayout) findViewById(R.id.llyt_tech);
        avgLayout = (PercentRelativeLayout) findViewById(R.id.llyt_avg);
        // 头部
        headerList.headLayout = (LinearLayout)findViewById(R.id.llyt_head);
        pullListView = (PullToRefreshListView) findViewById(R.id.analysis_listview);

        headerList.setAdapter(headerAdapter);
        // The pull-to-refresh view wraps a plain ListView, and that inner list is what holds
        // techAdapter.
        ListView listView = pullListView.getRefreshableView();
        listView.setAdapter(techAdapter);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshButton = (ImageView) findViewById(com.veltarel.me.R.id.iv_right);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a pull refresh is already running, the icon and spinner are left alone and
                // only the request is sent again.
                if (!pullListView.isRefreshing()) {
                    refreshButton.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                // Reuses the current instrument and period, so a refresh never changes the
                // selection.
                requestAnalysis(metalKeys[metalIndex], periodSeconds[timeIndex]);
            }
        });

        // 买入和卖出
        moveBuyText.setTextColor(riseColor);
        techBuyText.setTextColor(riseColor);
        moveSellText.setTextColor(fallColor);
        techSellText.setTextColor(fallColor);
        // 初始化按钮
        initMetalItems();
        initTimeItems();
        initTypeItems();
        // The initial quoteId must match the first instrument tab, index 0, before the first
        // request runs.
        quoteId = getQuoteId(metalKeys[0]);
        metalTab = (TabScrollButton) findViewById(R.id.segment_button);
        metalTab.setContentArray(metalItems);
        metalTab.initTabs();
        metalTab.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextRange tabText) {
                metalIndex = index;
                // The first change builds the dialog through DialogHelper. Later changes reuse it
                // and call show() only when it is not already showing; the handler dismisses it on
                // both success and failure.
                if (progressDialog == null) {
                    progressDialog = DialogHelper.create2(AnalyseActivity.this).createDialog();
                } else if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // quoteId has to change before the request is sent; otherwise updatePrice would
                // reject the new instrument's quote as belonging to another id.
                quoteId = getQuoteId(metalKeys[metalIndex]);
                requestAnalysis(metalKeys[metalIndex], periodSeconds[timeIndex]);
            }
        });

        typeTab = (TabScrollButton) findViewById(R.id.segment_button_type);
        typeTab.setContentArray(typeItems);
        typeTab.initTabs();
        typeTab.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextRange tabText) {
                typeIndex = index;
                // Switching the type sends no request. It only swaps the visible summary layout
                // and the adapter mode over the data already loaded, and notifyDataSetChanged
                // makes the list re-read getCount and the row type.
                if (typeIndex == 0) {
                    techLayout.setVisibility(View.VISIBLE);
                    avgLayout.setVisibility(View.GONE);
                    techAdapter.setMode(typeIndex);
                    techAdapter.notifyDataSetChanged();
                } else {
                    techLayout.setVisibility(View.GONE);
                    avgLayout.setVisibility(View.VISIBLE);
                    techAdapter.setMode(typeIndex);
                    techAdapter.notifyDataSetChanged();
                }
            }

        });

        timeTab = (TabScrollButton) findViewById(R.id.segment_button_time);
        timeTab.setContentArray(timeItems);
        timeTab.initTabs();
        timeTab.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextRange tabText) {
                // A period change keeps metalIndex and quoteId, so only the TechAnalysis period
                // parameter differs, e.g. index 5 sends "86400".
                timeIndex = index;
                requestAnalysis(metalKeys[metalIndex], periodSeconds[timeIndex]);
            }
        });
        // Selects the tab that matches the default timeIndex before the first request is made for
        // that period.
        timeTab.setPosition(timeIndex);
        requestAnalysis(metalKeys[metalIndex], periodSeconds[timeIndex]);
        // Pull-to-refresh sends the same request as the refresh icon, for the current instrument
        // and period.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestAnalysis(metalKeys[metalIndex], periodSeconds[timeIndex]);
            }
        });
    }

    private void setRefreshIcon() {
        ((ImageView) findViewById(com.veltarel.me.R.id.iv_right)).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_refresh));
    }

    /**
     * Labels follow metalKeys order: 纸金↔"zhj", 纸银↔"zby", 黄金↔"gold", 白银↔"silver", 美元↔"usd",
     * 原油↔"oil"; reordering only one list would request a different instrument than the tab shows.
     */
    private void initMetalItems() {
        metalItems = new ArrayList<TextRange>();
        TextRange textRange1 = new TextRange();
        textRange1.text = "纸金";
        TextRange textRange2 = new TextRange();
        textRange2.text = "纸银";
        TextRange textRange3 = new TextRange();
        textRange3.text = "黄金";
        TextRange textRange4 = new TextRange();
        textRange4.text = "白银";
        TextRange textRange5 = new TextRange();
        textRange5.text = "美元";
        TextRange textRange6 = new TextRange();
        textRange6.text = "原油";

        metalItems.add(textRange1);
        metalItems.add(textRange2);
        metalItems.add(textRange3);
        metalItems.add(textRange4);
        metalItems.add(textRange5);
        metalItems.add(textRange6);
    }

    /**
     * Labels follow periodSeconds order, e.g. "5分钟"↔"300", "5小时"↔"18000", "每日"↔"86400".
     */
    private void initTimeItems() {
        timeItems = new ArrayList<TextRange>();
        TextRange textRange1 = new TextRange();
        textRange1.text = "5分钟";
        TextRange textRange2 = new TextRange();
        textRange2.text = "15分钟";
        TextRange textRange3 = new TextRange();
        textRange3.text = "30分钟";
        TextRange textRange4 = new TextRange();
        textRange4.text = "1小时";
        TextRange textRange5 = new TextRange();
        textRange5.text = "5小时";
        TextRange textRange6 = new TextRange();
        textRange6.text = "每日";

        timeItems.add(textRange1);
        timeItems.add(textRange2);
        timeItems.add(textRange3);
        timeItems.add(textRange4);
        timeItems.add(textRange5);
        timeItems.add(textRange6);
    }

    /**
     * Index 0 and 1 are passed straight to AnalysisAdapter.setMode as its tech and average modes.
     */
    private void initTypeItems() {
        typeItems = new ArrayList<TextRange>();
        TextRange textRange1 = new TextRange();
        textRange1.text = "技术指标";
        TextRange textRange2 = new TextRange();
        textRange2.text = "移动平均指标";
        typeItems.add(textRange1);
        typeItems.add(textRange2);
    }

    /**
     * Fills the summary header from an analysis bean; e.g. avgIndex.buySug 7 shows "购买(7)". Price
     * and time are set separately by updatePrice from the quote detail reply.
     */
    private void showAnalysis(TechAnalysisBean bean) {
        nameText.setText(bean.name);
        suggestText.setText(bean.advice);
        
        moveBuyText.setText("购买(" + bean.avgIndex.buySug + ")");
        moveSellText.setText("出售(" + bean.avgIndex.sellSug + ")");

        techBuyText.setText("购买(" + bean.techIndex.buySug + ")");
        techSellText.setText("出售(" + bean.techIndex.sellSug + ")");
    }

    private void updatePrice(QuotesBean bean) {
        // Drops quotes for any other instrument, e.g. a late gold reply ("12") that arrives after
        // the user switched to silver ("13").
        if (!TextUtils.equals(bean.getId(), quoteId)) {
            return;
        }
        // Price type 2 shows the buy price, 3 the sell price, and any other value the current
        // price; a value of zero or below is shown as "--".
        int priceType = SettingData.getInstance(context).getShowPriceType();
        if (priceType == 2) {
            if (NumberUtils.toDouble(bean.getBuy()) <= 0.0) {
                priceText.setText("--");
            } else {
                priceText.setValue(bean.getBuy(), true, bean.digits, bean.qid);
            }
        } else if (priceType == 3) {
            if (NumberUtils.toDouble(bean.getSell()) <= 0.0) {
                priceText.setText("--");
            } else {
                priceText.setValue(bean.getSell(), true, bean.digits, bean.qid);
            }
        } else {
            if (NumberUtils.toDouble(bean.getNowPrice()) <= 0.0) {
                priceText.setText("--");
            } else {
                priceText.setValue(bean.getNowPrice(), true, bean.digits, bean.qid);
            }
        }

        // The colour follows the sign of the margin: positive uses riseColor, negative fallColor,
        // zero the neutral skin text colour.
        if (bean.getMarginDouble() > 0) {
            priceText.setTextColor(riseColor);
        } else if (bean.getMarginDouble() < 0) {
            priceText.setTextColor(fallColor);
        } else {
            priceText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }
        timeText.setText(bean.time);
    }


    /**
     * Each call first asks for the instrument's quote detail and then increments analysisSeq. Only
     * the response to the most recent call is drawn, so rapid tab changes cannot leave an older
     * result on screen.
     */
    private void requestAnalysis(final String type, String period) {
        requestQuoteDetail(getQuoteId(type));
        // The local copy is captured by the callback and later compared with analysisSeq when the
        // handler receives the result.
        final int seq = ++analysisSeq;

        RequestParams params = new RequestParams("TechAnalysis");
        params.put("type", type);
        params.put("period", period);
        VolleyRequestManager.getInstance().sendRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, AnalysisModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                AnalysisModelInfo modelInfo = (AnalysisModelInfo) response;

                // Success means status 1000 with a data payload; anything else, including a null
                // reply, goes to the 3073 error path.
                if (modelInfo != null && modelInfo.status == 1000 && modelInfo.data != null) {

                    // The reply is copied into a new bean, so the adapters keep showing the old
                    // one until the handler swaps it in on its own thread.
                    TechAnalysisBean bean = new TechAnalysisBean();
                    // quotes
                    bean.id = modelInfo.data.quotes.id;
                    bean.open = modelInfo.data.quotes.open;
                    bean.time = modelInfo.data.quotes.time;
                    bean.mp = modelInfo.data.quotes.mp;
                    bean.sell = modelInfo.data.quotes.sell;
                    bean.buy = modelInfo.data.quotes.buy;
                    bean.name = modelInfo.data.quotes.name;
                    bean.falg = modelInfo.data.quotes.falg;
                    bean.margin = modelInfo.data.quotes.margin;
                    bean.low = modelInfo.data.quotes.low;
                    bean.top = modelInfo.data.quotes.top;
                    bean.digits = modelInfo.data.quotes.digits;
                    // tech
                    bean.suggest = modelInfo.data.tech.suggest;
                    bean.advice = modelInfo.data.tech.advice;
                    // avg
                    bean.avgIndex.midSug = modelInfo.data.tech.avgIndex.midSug;
                    bean.avgIndex.sellSug = modelInfo.data.tech.avgIndex.sellSug;
                    bean.avgIndex.buySug = modelInfo.data.tech.avgIndex.buySug;
                    bean.avgIndex.suggest = modelInfo.data.tech.avgIndex.suggest;
                    bean.avgIndex.avgList.addAll(modelInfo.data.tech.avgIndex.avgList);
                    // index
                    bean.techIndex.midSug = modelInfo.data.tech.techIndex.midSug;
                    bean.techIndex.buySug = modelInfo.data.tech.techIndex.buySug;
                    bean.techIndex.sellSug = modelInfo.data.tech.techIndex.sellSug;
                    bean.techIndex.suggest = modelInfo.data.tech.techIndex.suggest;
                    bean.techIndex.techList.addAll(modelInfo.data.tech.techIndex.techList);
                    // pivot
                    bean.pivotIndex.pivotList.addAll(modelInfo.data.tech.pivotIndex.pivotList);
                    // arg1 carries the request number that the 3072 case compares with
                    // analysisSeq.
                    handler.obtainMessage(3072, seq, 0, bean).sendToTarget();

                } else {
                   handler.obtainMessage(3073, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onResponse(Object result) {
                AnalysisModelInfo response = (AnalysisModelInfo) result;
                if (response != null) {
                    if (response.status != 1000 || response.data == null) {
                        handler.obtainMessage(3073, response.desc).sendToTarget();
                    }
                    return;
                }
               handler.obtainMessage(3073, RequestSigner.getNetworkErrorMessage()).sendToTarget();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3073,RequestSigner.getNetworkErrorMessage()).sendToTarget();
            }


        });
    }

    /**
     * Maps an instrument key to the quote id used by GetQuotesDetail and by updatePrice's id
     * check, e.g. "gold"→"12" and "oil"→"14". Any name not listed returns "".
     */
    private String getQuoteId(String name) {
        //aurmb/zhj,agrmb/zby,xau/gold,xag/silver,dini/usd,wtico/oil
        if (TextUtils.equals(name, "gold")) {
            return "12";
        } else if (TextUtils.equals(name, "silver")) {
            return "13";
        } else if (TextUtils.equals(name, "usd")) {
            return "11";
        } else if (TextUtils.equals(name, "oil")) {
            return "14";
        } else if (TextUtils.equals(name, "zby")) {
            return "4";
        } else if (TextUtils.equals(name, "zhj")) {
            return "3";
        } else if (TextUtils.equals(name, "tty")) {
            return "65";
        } else if (TextUtils.equals(name, "ygy")) {
            return "86";
        }
        return "";
    }

    /**
     * 发起报价行情请求
     */
    private void requestQuoteDetail(String quoteId) {
        // No quote request is sent once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        RequestParams params = new RequestParams("GetQuotesDetail");
        params.put("id", quoteId);

        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(), params), params, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                GetQuotesDetailModuleInfo modelInfo = (GetQuotesDetailModuleInfo) response;
                // Message 101 is posted only for status 1000 with non-null data and quotes. Every
                // other outcome, including the empty onResponse and onErrorResponse, leaves the
                // price line unchanged.
                if (modelInfo != null && modelInfo.status == 1000) {
                    if (handler != null && modelInfo.data != null) {
                        if (modelInfo != null && modelInfo.data != null) {
                            if(modelInfo.data.quotes!=null) {
                                Message msg = Message.obtain();
                                msg.obj = modelInfo.data.quotes;
                                msg.what = 101;
                                handler.sendMessage(msg);
                            }


                        }
                    }
                }
            }

            @Override
            public void onResponse(Object response) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    // -------------------------无网络相关--------------------------start
    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null checks let these helpers run before the layout has been bound.
     */
    public void closeLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the loading and the no-network layouts so the loaded content shows through.
     */
    public void loadSuccess() {
        closeLoading();
        if (networkFailureLayout != null) {
            networkFailureLayout.setVisibility(View.GONE);
        }
    }

    public void loadError() {
        // After any success, a later failure only clears the overlays, so the last shown data
        // stays in place instead of being covered by the no-network page.
        if(hasLoaded){
            loadSuccess();
            return;
        }
        closeLoading();
        if (networkFailureLayout != null) {
            networkFailureLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 操作UI的handler
     */
    static class UiHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a closed activity from being
         * collected.
         */
        WeakReference<AnalyseActivity> activityRef;

        UiHandler(AnalyseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AnalyseActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are ignored, since its
            // views may no longer be usable.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 3072:
                    // Drops stale results: if requests 1 and 2 were sent and reply 1 arrives last,
                    // arg1 is 1 and analysisSeq is 2, so it is skipped.
                    if (msg.arg1 != activity.analysisSeq) {
                        break;
                    }
                    // Set before loadError can run again, so later failures keep this data on
                    // screen.
                    activity.hasLoaded=true;
                    activity.loadSuccess();
                    activity.pullListView.onRefreshComplete();
                    activity.analysisData = (TechAnalysisBean)msg.obj;
                    if(activity.analysisData!=null ){
                        activity.showAnalysis(activity.analysisData);
                        activity.techAdapter.setData(activity.analysisData);
                        activity.techAdapter.notifyDataSetChanged();

                        //浮动
                        activity.headerList.setVisibility(View.VISIBLE);
                        activity.headerAdapter.setHeadView(activity.headerList);
                        activity.headerAdapter.setBean(activity.analysisData);
                        activity.headerAdapter.notifyDataSetChanged();

                        // Restores the title icon in place of the spinner and closes the
                        // instrument-switch dialog once new data is shown.
                        activity.refreshButton.setVisibility(View.VISIBLE);
                        activity.loadingView.setVisibility(View.GONE);
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                    }else{
                        // A null bean is handled as a failure through the same 3073 case.
                        sendEmptyMessage(3073);
                    }


                    break;
                case 101:
                    // The QuotesBean is passed to updatePrice, which drops it if its id is not
                    // quoteId.
                    activity.updatePrice((QuotesBean) msg.obj);
                    break;
                // 3073 messages carry no sequence number, so they apply whichever request they
                // came from. This case does not read msg.obj and always shows the fixed "网络异常"
                // toast.
                case 3073:
                    activity.loadError();
                    activity.pullListView.onRefreshComplete();
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    activity.refreshButton.setVisibility(View.VISIBLE);
                    activity.loadingView.setVisibility(View.GONE);

                    AppUtils.showShortToast(activity,"网络异常");
                    break;
                default:
                    break;
            }
        }
    }
    // -------------------------无网络相关--------------------------end

    @Override
    public void onClick(View v) {
        // Retry hides the failure page and shows the loading layout before requesting the current
        // selection again; the handler hides both layouts afterwards.
        switch (v.getId()) {
            case R.id.btn_network_failure:
                networkFailureLayout.setVisibility(View.GONE);
                showLoading();
                requestAnalysis(metalKeys[metalIndex], periodSeconds[timeIndex]);
                break;
            default:
                break;
        }
    }

}

/*
 * Shows a buy/neutral/sell analysis for one instrument code. It asks IntelligentAnalysisPresenter
 * for data for the selected tab type, then fills a technical-indicator list, a moving-average
 * list, their tallies and a combined pointer gauge. Every reload goes through requestAnalyse with
 * the stored stockCode. Reloads come from a tab change, from becoming visible (after 200 ms), from
 * resuming while visible, from the retry button and from showEmpty. The presenter answers through
 * showAnalysisData, showAnalysisEmpty or showAnalysisText, and each switches between the content,
 * empty and failure panels. The two inner adapters read the fragment's item lists and colours, so
 * initViews must run before any data is bound.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.ItemTypeSupport;
import org.ellalix.widget.adapter.RecyclerViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuoteListCallback;
import org.veltarel.finance.active.markets.quotes.QuotesViewPager;
import org.veltarel.finance.trade.presenter.IntelligentAnalysisPresenter;
import org.veltarel.finance.trade.modules.IntelligentAnalysisModule;
import org.veltarel.finance.trade.views.IntelligentAnalysisView;
import org.veltarel.finance.trade.widget.AnalyseTabView;
import org.veltarel.finance.trade.widget.RotationPointer;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.NoScrollRecycleView;

/**
 * 行情-分析Fragment
 */

public class QuotesAnalyseFragment extends BaseFragment implements QuoteListCallback, IntelligentAnalysisView {
    //指针
    @BindView(R.id.pointer)
    RotationPointer pointer;
    //操作建议
    @BindView(R.id.tv_analyse_advice)
    TextView tvAdviceResult;
    //买入
    @BindView(R.id.tv_board_buy)
    TextView tvAdviceBuy;
    //中立
    @BindView(R.id.tv_board_middle)
    TextView tvAdviceWait;
    //卖出
    @BindView(R.id.tv_board_sell)
    TextView tvAdviceSell;
    //均线分析
    @BindView(R.id.rc_analysis_avg)
    NoScrollRecycleView rcAvg;
    //技术指标
    @BindView(R.id.rc_analysis_technic)
    NoScrollRecycleView rcAnalysisTechnic;
    //更新时间
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    //网络异常
    @BindView(R.id.lly_network_failure)
    LinearLayout netWorkFailure;
    /**
     * Its getCurType() value is passed as curType on every reload, and a tab change triggers a
     * reload with the new index.
     */
    @BindView(R.id.tabView)
    AnalyseTabView tabView;
    //数据容器
    @BindView(R.id.rl_content)
    RelativeLayout llContent;
    //网络异常显示图标
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;
    //网络异常显示文字
    @BindView(R.id.tv_network_failure)
    TextView tvNetwork;
    //图标
    @BindView(R.id.tv_ico)
    TextView tvIcon;
    //网络异常刷新
    @BindView(R.id.btn_network_failure)
    Button btnFailure;
    //技术指标结论
    @BindView(R.id.tv_table_tec_result)
    TextView tvTecResult;
    //均线结论
    @BindView(R.id.tv_table_avg_result)
    TextView tvAvgResult;
    //加载动画
    @BindView(R.id.loading_tech)
    LoadingLayout loadingTech;
    //列表滚动
    @BindView(R.id.nestedScrollView)
    NestedScrollView scrollView;
    //技术指标买入
    @BindView(R.id.tv_tec_buy_value)
    TextView tvTecBuy;
    //技术指标中立
    @BindView(R.id.tv_tec_middle_value)
    TextView tvTecWait;
    //技术指标卖出
    @BindView(R.id.tv_tec_sell_value)
    TextView tvTecSell;
    //均线买入
    @BindView(R.id.tv_avg_buy_value)
    TextView tvAvgBuy;
    //均线中立
    @BindView(R.id.tv_avg_middle_value)
    TextView tvAvgWait;
    //均线卖出
    @BindView(R.id.tv_avg_sell_value)
    TextView tvAvgSell;
    //主图区域
    @BindView(R.id.rl_chart)
    RelativeLayout rlChart;

    /**
     * These are read from the skin once in initViews. Red marks buy (resultCode 1), green marks
     * sell (resultCode -1), and the neutral colour covers 0 and any other code.
     */
    private int redColor;
    private int greenColor;
    private int neutralColor;

    /**
     * This is the last value passed to setUserVisibleHint; onResume reloads only while it is true.
     */
    private boolean userVisible;

    /**
     * adviceColor and detailedAdviceColor compare labels to these with equals, so the strings
     * returned by adviceByCounts and scoreToAdvice must be these exact instances' texts.
     */
    public final String neutralText = "中立";
    public final String buyText = "买入";
    public final String sellText = "卖出";
    public final String strongBuyText = "强烈买入";
    public final String strongSellText = "强烈卖出";

    /**
     * An item whose isEmpty flag is set resolves to viewTypeEmpty and gets the no-data row layout;
     * any other item gets the normal layout of its list.
     */
    public final int viewTypeNormal = 0;
    public final int viewTypeEmpty = 1;

    TechAdapter techAdapter;
    /**
     * This is the list passed to TechAdapter's constructor; setTechItems refills it in place
     * instead of assigning a new list.
     */
    private List<IntelligentAnalysisModule.DataBean.ItemsBean> techItems = new ArrayList<>();

    MaAdapter maAdapter;
    private List<IntelligentAnalysisModule.DataBean.MaBean> maItems = new ArrayList<>();

    private String stockCode = "";//商品code
    private String requestKey = "-1";//上一次请求的key

    /**
     * It receives 1 when a touch goes down on the scroll view and 0 on up or cancel; it stays
     * silent while null.
     */
    QuotesViewPager.OnTabSelectListener scrollListener;

    int sortType = 0;

    /**
     * bindUpdateTime passes this pattern to RequestSigner.formatDate.
     */
    String dateFormat = "yyyy年MM月dd日 HH:mm";
    /**
     * It is created in initViews, so a setUserVisibleHint(true) that arrives before then schedules
     * no delayed reload.
     */
    Handler handler;

    @Override
    public IntelligentAnalysisPresenter createPresenter() {
        // The presenter is built with the application context rather than the activity.
        return new IntelligentAnalysisPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The colours are captured as ints here, so the adapters and result labels use the values
        // read at this moment.
        redColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
        greenColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
        neutralColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        // The icon label is drawn with a typeface loaded from an asset font, which is done each
        // time initViews runs.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "welnolin_deal.ttf");
        tvIcon.setTypeface(typeface);
        tvIcon.setText(getResources().getString(R.string.icon_deal_tips));

        // The handler must exist before setUserVisibleHint can post its delayed reload.
        handler = new Handler();
        initListeners();
        initAdapters();

    }

    /**
     * Both lists stack rows vertically. The technical list disables nested scrolling so that the
     * enclosing NestedScrollView does the scrolling.
     */
    private void initAdapters() {
        LinearLayoutManager layoutManager0 = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager0.setOrientation(LinearLayoutManager.VERTICAL);
        rcAnalysisTechnic.setLayoutManager(layoutManager0);
        rcAnalysisTechnic.setNestedScrollingEnabled(false);
        rcAnalysisTechnic.setHasFixedSize(false);
        // The resolver picks the row type from each item's isEmpty flag; both lists share the same
        // no-data layout.
        techAdapter = new TechAdapter(getActivity(), techItems, new ItemTypeSupport<IntelligentAnalysisModule.DataBean.ItemsBean>() {
            @Override
            public int getItemViewType(int position, IntelligentAnalysisModule.DataBean.ItemsBean data) {
                if (data.isEmpty) {
                    return viewTypeEmpty;
                } else {
                    return viewTypeNormal;
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                if (viewType == viewTypeEmpty) {
                    return R.layout.item_tec_indicator_nodata;
                } else {
                    return R.layout.item_tec_indicator;
                }
            }
        });

        rcAnalysisTechnic.setAdapter(techAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rcAvg.setLayoutManager(layoutManager1);
        maAdapter = new MaAdapter(getActivity(), maItems, new ItemTypeSupport<IntelligentAnalysisModule.DataBean.MaBean>() {
            @Override
            public int getItemViewType(int position, IntelligentAnalysisModule.DataBean.MaBean data) {
                if (data.isEmpty) {
                    return viewTypeEmpty;
                } else {
                    return viewTypeNormal;
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                if (viewType == viewTypeEmpty) {
                    return R.layout.item_tec_indicator_nodata;
                } else {
                    return R.layout.item_avg_indicator;
                }
            }
        });
        rcAvg.setAdapter(maAdapter);
    }

    /**
     * As an inner class it fills the fragment's techItems and uses the fragment's colour fields.
     */
    public class TechAdapter extends BaseRecyclerAdapter<IntelligentAnalysisModule.DataBean.ItemsBean> {

        public TechAdapter(Context context, List<IntelligentAnalysisModule.DataBean.ItemsBean> adapterList, ItemTypeSupport<IntelligentAnalysisModule.DataBean.ItemsBean> itemTypeResolver) {
            super(context, adapterList, itemTypeResolver);
        }

        /**
         * A null argument leaves the previous rows in place, and the caller must call
         * notifyDataSetChanged afterwards.
         */
        public void setTechItems(List<IntelligentAnalysisModule.DataBean.ItemsBean> items) {
            if (items != null) {
                techItems.clear();
                techItems.addAll(items);
            }
        }

        @Override
        public void convert(int i, RecyclerViewHolder holder, IntelligentAnalysisModule.DataBean.ItemsBean techBean) {
            // Only normal rows are filled; no-data rows keep whatever their layout defines.
            if (holder.layoutId == R.layout.item_tec_indicator) {
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvValue = (TextView) holder.getView(R.id.tv_value);
                String value = techBean.indexValue;
                // A numeric index value is rounded to two decimals; if the formatter yields
                // "-0.00" it is shown as "0.00". A non-numeric value is shown unchanged.
                if (NumberUtils.isNumeric(value)) {
                    value = RequestSigner.formatDecimal(NumberUtils.toDouble(value), 2, false);
                    if (value.equals("-0.00")) {
                        value = "0.00";
                    }
                }
                TextView tvAdvice = (TextView) holder.getView(R.id.tv_advice);
                TextView tvTip = (TextView) holder.getView(R.id.tv_ch_name);
                tvName.setText(techBean.indexName);
                tvValue.setText(value);
                tvTip.setText(techBean.desc);
                tvAdvice.setText(techBean.resultDesc);
                // The colour follows resultCode: -1 is green, 1 is red, and 0 or any other code is
                // neutral.
                switch (techBean.resultCode) {
                    case -1:
                        tvAdvice.setTextColor(greenColor);
                        break;
                    case 0:
                        tvAdvice.setTextColor(neutralColor);
                        break;
                    case 1:
                        tvAdvice.setTextColor(redColor);
                        break;
                    default:
                        tvAdvice.setTextColor(neutralColor);

                        break;
                }
            }
        }
    }


    /**
     * It follows the same pattern as TechAdapter but over maItems, and it shows the ma value
     * without reformatting.
     */
    public class MaAdapter extends BaseRecyclerAdapter<IntelligentAnalysisModule.DataBean.MaBean> {

        public MaAdapter(Context context, List<IntelligentAnalysisModule.DataBean.MaBean> adapterList, ItemTypeSupport<IntelligentAnalysisModule.DataBean.MaBean> itemTypeResolver) {
            super(context, adapterList, itemTypeResolver);
        }

        /**
         * A null argument leaves the previous rows untouched; notifying the adapter is left to the
         * caller.
         */
        public void setMaItems(List<IntelligentAnalysisModule.DataBean.MaBean> items) {
            if (items != null) {
                maItems.clear();
                maItems.addAll(items);
            }
        }

        @Override
        public void convert(int i, RecyclerViewHolder holder, IntelligentAnalysisModule.DataBean.MaBean maBean) {
            if (holder.layoutId == R.layout.item_avg_indicator) {
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvValue = (TextView) holder.getView(R.id.tv_value);
                TextView tvResult = (TextView) holder.getView(R.id.tv_advice);
                tvName.setText(maBean.name);
                tvValue.setText(maBean.ma);
                tvResult.setText(maBean.advice);
                switch (maBean.resultCode) {
                    case -1:
                        tvResult.setTextColor(greenColor);
                        break;
                    case 0:
                        tvResult.setTextColor(neutralColor);
                        break;
                    case 1:
                        tvResult.setTextColor(redColor);
                        break;
                    default:
                        tvResult.setTextColor(neutralColor);
                        break;
                }

            }
        }
    }

    private void initListeners() {
        // A tab switch reloads at once with the new index, using the current stockCode.
        tabView.setOnItemClick(new AnalyseTabView.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                requestAnalyse(stockCode, index);
            }
        });
        // Returning false lets the scroll view still consume the touch; the listener only mirrors
        // press (1) and release (0).
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollListener != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        scrollListener.onTabSelected(1);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        scrollListener.onTabSelected(0);
                    }
                }
                return false;
            }
        });
    }


    /**
     * This hides the failure panel and shows the loading animation, but leaves the content panel
     * and update time as they were.
     */
    public void showLoading() {
        netWorkFailure.setVisibility(View.GONE);
        loadingTech.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
    }

    public void showProgress() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Any text callback is shown as a network failure: the content is hidden and a fixed failure
     * message with a retry button is shown, whatever cmd and info hold.
     */
    @Override
    public void showAnalysisText(String cmd, String info) {
        tvUpdateTime.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        netWorkFailure.setVisibility(View.VISIBLE);
        btnFailure.setVisibility(View.VISIBLE);
        tvNetwork.setText(getResources().getString(R.string.public_network_fail));
        ivNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
        loadingTech.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_analyse;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && handler != null) {//延迟刷新指示器等数据
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tabView != null) {
                        tabView.refresh();
                        requestAnalyse(stockCode, tabView.getCurType());
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.userVisible) {
            requestAnalyse(stockCode, tabView.getCurType());
        }
    }

    /**
     * This scrolls back to the top and redraws the tab indicator without reloading data.
     */
    public void resetScroll() {
        scrollView.scrollTo(0, 0);
        tabView.refresh();
    }

    /**
     * The loading state is shown before the presenter call, and the result comes back later
     * through one of the show callbacks.
     */
    public void requestAnalyse(String code, int curType) {
        showLoading();
        ((IntelligentAnalysisPresenter) presenter).loadIntelligentAnalysis(code, curType);
    }

    /**
     * 指定的商品code
     */
    public void setStockCode(String stockCode) {
        // This only stores the code; the next reload path picks it up.
        this.stockCode = stockCode;
    }

    @Override
    public void showAnalysisData(String cmd, IntelligentAnalysisModule.DataBean dataBean) {
        this.requestKey = cmd;

        bindUpdateTime(dataBean);
        bindTechIndicators(dataBean);
        bindMaIndicators(dataBean);
        bindAdvice(dataBean);

        tvUpdateTime.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.VISIBLE);
        netWorkFailure.setVisibility(View.GONE);
        loadingTech.setVisibility(View.GONE);

    }

    @Override
    public void showAnalysisEmpty() {
        tvUpdateTime.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        netWorkFailure.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetwork.setText("暂无数据");
        btnFailure.setVisibility(View.GONE);
        loadingTech.setVisibility(View.GONE);
    }

    /**
     * 设置最后更新时间
     */
    private void bindUpdateTime(IntelligentAnalysisModule.DataBean dataBean) {
        // A null bean or a time of zero or less gives the prefix followed by "--". Otherwise the
        // formatted time is followed by a fixed GMT+8 suffix, which is not derived from the device
        // zone.
        StringBuffer sb = new StringBuffer();
        sb.append("数据更新于：");
        if (dataBean != null) {
            long time = dataBean.time;
            if (time <= 0) {
                sb.append("--");
            } else {
                sb.append(RequestSigner.formatDate(time, dateFormat));
                sb.append("(GMT+8:00)");
            }
        } else {
            sb.append("--");
        }
        tvUpdateTime.setText(sb.toString());
    }

    /**
     * 绑定技术指标信息
     */
    private void bindTechIndicators(IntelligentAnalysisModule.DataBean dataBean) {
        // A null bean leaves the technical rows, tallies and conclusion unchanged, unlike the MA
        // section, which resets.
        if (dataBean != null) {
            techAdapter.setTechItems(dataBean.items);
            techAdapter.notifyDataSetChanged();

            // For example, counts of buy 5, neutral 3 and sell 2 give buyText, which adviceColor
            // paints red.
            String advice = adviceByCounts(dataBean.buyCount, dataBean.waitCount, dataBean.sellCount);
            tvTecResult.setText(advice);
            tvTecResult.setTextColor(adviceColor(advice));
            tvTecBuy.setText(dataBean.buyCount + "");
            tvTecWait.setText(dataBean.waitCount + "");
            tvTecSell.setText(dataBean.sellCount + "");
        }
    }

    private void bindMaIndicators(IntelligentAnalysisModule.DataBean dataBean) {
        // A missing ma block clears the rows, blanks the conclusion and sets all three tallies to
        // "0".
        if (dataBean != null && dataBean.ma != null) {
            maAdapter.setMaItems(dataBean.ma.list);
            maAdapter.notifyDataSetChanged();

            String advice = adviceByCounts(dataBean.ma.buyCount, dataBean.ma.waitCount, dataBean.ma.sellCount);
            tvAvgResult.setText(advice);
            tvAvgResult.setTextColor(adviceColor(advice));
            tvAvgBuy.setText(dataBean.ma.buyCount + "");
            tvAvgWait.setText(dataBean.ma.waitCount + "");
            tvAvgSell.setText(dataBean.ma.sellCount + "");
        } else {
            maItems.clear();
            maAdapter.notifyDataSetChanged();

            tvAvgResult.setText("");
            tvAvgBuy.setText("0");
            tvAvgWait.setText("0");
            tvAvgSell.setText("0");
        }
    }


    /**
     * 绑定综合分析
     */
    private void bindAdvice(IntelligentAnalysisModule.DataBean dataBean) {
        // The totals add the technical and MA tallies. For example, tech 5/3/2 plus MA 4/1/7 gives
        // buy 9, neutral 4 and sell 9.
        int buy = 0;
        int wait = 0;
        int sell = 0;

        if (dataBean != null) {
            buy += dataBean.buyCount;
            wait += dataBean.waitCount;
            sell += dataBean.sellCount;
        }
        if (dataBean != null && dataBean.ma != null) {
            buy += dataBean.ma.buyCount;
            wait += dataBean.ma.waitCount;
            sell += dataBean.ma.sellCount;
        }

        //操作建议结论
        int sum = buy + sell + wait;
        // With buy 9 and sell 9 the score is 0, so the pointer centres and the result is neutral.
        // With buy 12, neutral 4 and sell 4 (sum 20) the score is (4−12)/20×90 = −36, which gives
        // buyText.
        float score = adviceScore(buy, sell, sum);
        pointer.rotateTo(score);
        String advice = scoreToAdvice(score);
        tvAdviceResult.setText(advice);
        tvAdviceResult.setTextColor(detailedAdviceColor(advice));
        tvAdviceBuy.setText("买入(" + buy + ")");
        tvAdviceWait.setText("中立(" + wait + ")");
        tvAdviceSell.setText("卖出(" + sell + ")");
    }

    /**
     * 结论根据颜色
     */
    private int adviceColor(String type) {
        if (buyText.equals(type)) {
            return redColor;
        } else if (neutralText.equals(type)) {
            return neutralColor;
        } else if (sellText.equals(type)) {
            return greenColor;
        } else {
            return neutralColor;
        }
    }

    /**
     * 结论的颜色
     */
    private int detailedAdviceColor(String type) {
        if (buyText.equals(type) || strongBuyText.equals(type)) {
            return redColor;
        } else if (neutralText.equals(type)) {
            return neutralColor;
        } else if (sellText.equals(type) || strongSellText.equals(type)) {
            return greenColor;
        } else {
            return neutralColor;
        }
    }


    @OnClick(R.id.btn_network_failure)
    public void onViewClicked() {
        requestAnalyse(stockCode, tabView.getCurType());
    }

    /**
     * The listener is stored for the scroll view's touch callback to use.
     */
    public void setScrollListener(QuotesViewPager.OnTabSelectListener selectListener) {
        this.scrollListener = selectListener;
    }


    @Override
    public void showEmpty() {
        requestAnalyse(stockCode, tabView.getCurType());
    }

    /**
     * 买入最高
     * 中立最高==买入 但是大于卖出
     * 卖出最高
     * 卖出最高==中立 但是中立大于买入
     * 买入最高==卖出 但是卖出大于中立
     * 都相等
     */
    private String adviceByCounts(int buyCount, int waitCount, int sellCount) {
        if ((buyCount == waitCount && buyCount > sellCount) || (sellCount == waitCount && sellCount > buyCount) || (sellCount == buyCount && buyCount > waitCount)
                || (buyCount == waitCount && waitCount == sellCount)) {
            return neutralText;
        }
        if (buyCount > waitCount && buyCount > sellCount) {
            return buyText;
        }
        if (waitCount > buyCount && waitCount > sellCount) {
            return neutralText;
        }
        if (sellCount > buyCount && sellCount > waitCount) {
            return sellText;
        }
        return neutralText;
    }


    /**
     * 买入多于卖出时指针指向买入;卖出多于买入时指向卖出;相等时居中
     */
    private float adviceScore(int buyCount, int sellCount, int sum) {
        // Equal buy and sell counts, or a zero total, give 0, which also avoids dividing by zero.
        // Otherwise the result scales (sell − buy)/sum onto ±90, with negative values leaning to
        // buy. Because neutral counts are in the sum, they pull the score toward 0; for example,
        // buy 0, neutral 0 and sell 10 gives 90.
        if (buyCount == sellCount || sum == 0) {
            return 0;
        }
        return (sellCount - buyCount) * 1f / sum * 90;
    }

    /**
     * 分析结论
     */

    public String scoreToAdvice(float score) {
        // The bands are at one fifth (18) and three fifths (54) of 90. Scores within ±18 inclusive
        // are neutral, 36 gives sell and 60 gives strong sell, and the negative side mirrors this
        // for buy.
        if (score >= -18f && score <= 18f) {
            return neutralText;
        }
        if (score > 18f && score <= 54f) {
            return sellText;
        }
        if (score > 54f) {
            return strongSellText;
        }
        if (score < -18f && score >= -54f) {
            return buyText;
        }
        if (score < -54f) {
            return strongBuyText;
        }
        return neutralText;
    }

}

/*
 * Loads one ETF holdings list, gold or silver as chosen by the "type" argument, and shows it in a
 * pull-to-refresh list whose first row is a chart of the total holdings. Loading progress is
 * reported to a LoadingListener. loadEtfList posts a start message and sends a signed request; the
 * callback turns the reply into either a success message carrying the list or a failure message.
 * ETFHandler handles all three messages, updating the loading view, failure view, list and
 * listener. On success the handler prepends a placeholder bean with itemType 1, which the adapter
 * draws with the chart layout and showChart skips, and the single chart view is moved between row
 * containers as rows rebind.
 */
package org.veltarel.finance.active.tools.etf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.renderer3.CandleStickRenderer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ETFBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ETFModelInfo;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

public class ETFFragment extends BaseFragment implements BaseView {
    private Context context;
    private Activity activity;
    private PullToRefreshListView listView;
    private ETFListAdapter adapter;
    private ArrayList<ETFBean> beans;
    private Preferences preferences;
    private CandleStickChart chart;

    private LoadingListener listener;
    private LinearLayout networkFailureLayout;

    /**
     * Sent as the request's "type" parameter; onCreate replaces it from the arguments and restores
     * "gold" when the argument is missing.
     */
    private String type = "gold";

    private Button retryButton;
    private LinearLayout loadingLayout;

    /**
     * Created in onCreate, so the network callbacks' messages are handled on that thread;
     * loadEtfList posts to it and needs it to exist.
     */
    Handler handler;
    ViewPager viewPager;

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.context = this.activity.getApplicationContext();

        handler = new ETFHandler(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getString("type");
        }
        if (this.type == null) {
            this.type = "gold";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_item_eft;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        this.preferences = Preferences.getInstance(this.context);

        networkFailureLayout = (LinearLayout) this.rootView.findViewById(R.id.lly_network_failure);
        retryButton = (Button) this.rootView.findViewById(R.id.btn_network_failure);
        loadingLayout = (LinearLayout) this.rootView.findViewById(R.id.llyt_loading);
        // Retry hides the failure view and shows the full-page loading layout before reloading, so
        // this load does not trigger the listener's onLoading either.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkFailureLayout.setVisibility(View.GONE);
                showLoading();
                loadEtfList();
            }
        });

        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.ptrlv_etf);
        // The adapter starts with no list; beans stays null until the first successful load
        // replaces it through setData.
        this.adapter = new ETFListAdapter(this.getActivity(), null, new ItemTypeSupport<ETFBean>() {
            @Override
            public int getLayoutId(int position, ETFBean etfBean) {
                // itemType 0 is a normal holdings row; any other value, which here is the
                // placeholder added on success, uses the chart layout.
                if (etfBean.itemType == 0) {
                    return R.layout.list_item_etf;
                } else {
                    return R.layout.list_item_etf_chart;
                }
            }

            @Override
            public int getItemViewType(int position, ETFBean etfBean) {
                if (etfBean.itemType == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                // Two view types let the list recycle holdings rows and the chart row separately.
                return 2;
            }

        });
        adapter.setData(beans);
        this.listView.setAdapter(this.adapter);
        // Pull-to-refresh reloads the same type; because the list is refreshing, the start message
        // does not call onLoading.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> reffreshView) {
                loadEtfList();
            }
        });
        // Showing the full-page loading layout first also stops the start message from calling the
        // listener's onLoading for this initial load.
        loadingLayout.setVisibility(View.VISIBLE);
        loadEtfList();
    }

    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used when data arrives: clears both the loading layout and the failure view.
     */
    public void hideNetworkFailure() {
        hideLoading();
        if (networkFailureLayout != null) {
            networkFailureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the loading layout with the failure view that holds the retry button.
     */
    public void showNetworkFailure() {
        hideLoading();
        if (networkFailureLayout != null) {
            networkFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    class ETFListAdapter extends BaseRecyclerAdapter {

        /**
         * Flat changes use this drawable resource directly, while the rise and fall drawables are
         * fetched through SkinManager in bindItem.
         */
        private int neutralBackground = R.drawable.tr_corner_bg_blue;
        private int riseBackground;
        private int fallBackground;
        FrameLayout chartContainer;

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (ETFBean) item);
        }

        public ETFListAdapter(Context context, List<ETFBean> list, ItemTypeSupport<ETFBean> dataBindingItemSupport) {
            super(context, list, dataBindingItemSupport);
            // Rise and fall backgrounds swap with the SettingData colour setting, so a rise is red
            // in one mode and green in the other.
            if (SettingData.getInstance(context).isColor()) {//红涨绿跌
                riseBackground = R.drawable.public_corner_bg_red;
                fallBackground = R.drawable.public_corner_bg_green;
            } else {
                riseBackground = R.drawable.public_corner_bg_green;
                fallBackground = R.drawable.public_corner_bg_red;

            }
        }

        /**
         * Only swaps the list reference; callers must call notifyDataSetChanged themselves.
         */
        public void setData(List<ETFBean> list) {
            this.mDatas = list;
        }

        public void bindItem(int position, ViewHolder holder, ETFBean etfBean) {
            switch (holder.layoutId) {
                case R.layout.list_item_etf:
                    holder.setText(R.id.tv_update_time, etfBean.dat);
                    holder.setText(R.id.tv_deal_price, etfBean.v);
                    holder.setText(R.id.etf_total_hold, etfBean.d);
                    TextView tvHoldChange = (TextView) holder.getView(R.id.tv_hold_change);
                    // A positive change gets an explicit plus sign and the rise background, zero
                    // shows the flat text, and a negative value prints with its own minus sign on
                    // the fall background.
                    if (etfBean.ud > 0) {
                        tvHoldChange.setText("+" + etfBean.ud + "吨");
                        tvHoldChange.setBackground(SkinManager.getInstance().getDrawable(riseBackground));
                    } else {
                        if (etfBean.ud == 0) {
                            tvHoldChange.setText("持平");
                            tvHoldChange.setBackgroundResource(neutralBackground);
                        } else {
                            tvHoldChange.setText(etfBean.ud + "吨");
                            tvHoldChange.setBackground(SkinManager.getInstance().getDrawable(fallBackground));
                        }
                    }
                    break;
                case R.layout.list_item_etf_chart:
                    // The one chart view may still sit in the container from an earlier bind;
                    // detaching it first avoids adding a view that already has a parent, which
                    // Android rejects.
                    if (chartContainer != null) {
                        chartContainer.removeAllViews();
                    }
                    chartContainer = (FrameLayout) holder.getView(R.id.fl_chart);
                    // The chart is built once per fragment, and its parentViews gets the pager and
                    // the list's inner view, cached in pagers.
                    if (chart == null) {
                        chart = new CandleStickChart(getActivity());
                        if (pagers == null) {
                            pagers = new ViewGroup[]{viewPager, listView.getRefreshableView()};
                        }
                        chart.parentViews = pagers;
                    }
                    // Chart data is rebuilt from the fragment's whole beans list on every bind,
                    // not from the bound item.
                    showChart(beans);
                    // The chart fills the container.
                    chartContainer.addView(chart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
            }

        }
    }

    /**
     * Cached pair of the ViewPager and the list's inner view, reused by every chart bind.
     */
    ViewGroup[] pagers;

    /**
     * Needs chart to exist, since it styles the chart's axes as well as the data set. Colours
     * depend on whether an external skin is active: that branch sets the dark palette and the
     * other sets the light one, with the same rising, falling and neutral colours in both.
     * Afterwards the left axis carries the data, places its labels inside the chart and does not
     * start at zero, while the right axis is disabled.
     */
    protected void applyChartStyle(CandleDataSet candleDataSet) {
        candleDataSet.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        candleDataSet.textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        if (SkinManager.getInstance().isExternalSkin()) {
            //夜间
            candleDataSet.markerBackgroundColor = Color.argb(230, 145, 150, 155);
            candleDataSet.markerTextColor = getResources().getColor(R.color.th_bg_grey_night);
            candleDataSet.crossBackgroundColor = Color.argb(178, 16, 26, 40);
            candleDataSet.crossTextColor = getResources().getColor(R.color.tr_main_color_gray_light);

            candleDataSet.labelTextColor = Color.argb(122, 122, 122, 122);
            candleDataSet.shadowColor = Color.argb(0, 0, 0, 0);

            candleDataSet.labelTextColor = Color.rgb(101, 108, 114);

            candleDataSet.neutralColor = Color.rgb(0x2d, 0x71, 0xae);
            candleDataSet.risingColor = Color.rgb(0xeb, 0x2c, 0x12);
            candleDataSet.fallingColor = Color.rgb(0x22, 0x8f, 0x20);

            candleDataSet.valueTextColor = Color.argb(178, 178, 178, 178);

            chart.getXAxis().setTextColor(Color.argb(127, 122, 122, 122));
            chart.getXAxis().setGridColor(Color.rgb(40, 46, 57));
            chart.getXAxis().setAxisLineColor(Color.rgb(40, 46, 57));

            chart.getAxisLeft().setTextColor(Color.argb(127, 122, 122, 122));
            chart.getAxisLeft().setGridColor(Color.rgb(40, 46, 57));
            chart.getAxisLeft().setAxisLineColor(Color.rgb(40, 46, 57));

        } else {
            //白天

            candleDataSet.markerBackgroundColor = Color.argb(230, 56, 78, 104);
            candleDataSet.markerTextColor = Color.WHITE;
            candleDataSet.labelTextColor = Color.argb(127, 0, 0, 0);
            candleDataSet.gridColor = Color.argb(25, 0, 0, 0);
            candleDataSet.setLineColor(Color.rgb(45, 113, 174));
            candleDataSet.setFillColor(Color.argb(51, 155, 174, 194));

            candleDataSet.shadowColor = Color.argb(0, 0, 0, 0);
            candleDataSet.avgLineColor = Color.rgb(170, 32, 175);
            candleDataSet.setAccentColor(Color.rgb(255, 187, 34));
            candleDataSet.subtitleColor = Color.rgb(168, 168, 168);

            candleDataSet.labelTextColor = Color.rgb(174, 174, 174);
            candleDataSet.neutralColor = Color.rgb(0x2d, 0x71, 0xae);
            candleDataSet.risingColor = Color.rgb(0xeb, 0x2c, 0x12);
            candleDataSet.fallingColor = Color.rgb(0x22, 0x8f, 0x20);

            candleDataSet.valueTextColor = Color.argb(178, 0, 0, 0);

            chart.getXAxis().setTextColor(Color.argb(127, 0, 0, 0));
            chart.getXAxis().setGridColor(Color.argb(25, 0, 0, 0));
            chart.getXAxis().setAxisLineColor(Color.argb(25, 0, 0, 0));

            chart.getAxisLeft().setTextColor(Color.argb(127, 0, 0, 0));
            chart.getAxisLeft().setGridColor(Color.argb(25, 0, 0, 0));
            chart.getAxisLeft().setAxisLineColor(Color.argb(25, 0, 0, 0));

        }

        YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
        candleDataSet.setAxisDependency(axisDependency);
        candleDataSet.setStrokeStyle2(Paint.Style.STROKE);
        candleDataSet.setStrokeStyle(Paint.Style.FILL);
        candleDataSet.setFillStyle(Paint.Style.STROKE);

        candleDataSet.setLineWidth(1);
        // Value and label text are 10dp converted to pixels for the current screen density.
        candleDataSet.valueTextSize = AppUtils.dpToPx(getActivity(), 10f);
        candleDataSet.labelSize = AppUtils.dpToPx(getActivity(), 10f);

        candleDataSet.setDrawValues(false);
        chart.getAxisLeft().setStartAtZero(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setPosition(YAxis.LabelPosition.INSIDE_CHART);
        chart.getAxisRight().setEnabled(false);

        chart.setAutoScaleMinMaxEnabled(true);

        chart.setDrawGridBackground(false);

        chart.noEdgePadding = true;
        chart.setmTouchUpClear(true);

    }

    /**
     * Needs at least two beans because index 0 is the chart placeholder; with fewer, the chart
     * keeps whatever data it had. The walk runs from the list's end back to index 1, so for the
     * placeholder plus rows A, B, C the x order is C, B, A. Each candle uses the parsed holding d
     * as open, high, low and close, so every candle is a flat mark at that value, labelled with
     * the bean's dat.
     */
    protected void showChart(ArrayList<ETFBean> list) {
        if (list != null && list.size() >= 2) {
            ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();
            ArrayList<DataPoint> xLabels = new ArrayList<>();
            // index 0 holds the chart item itself, so it is skipped
            for (int i = list.size() - 1; i > 0; i--) {
                ETFBean bean = list.get(i);

                // The holdings text becomes the plotted value through NumberUtils.parseDouble.
                double d = NumberUtils.parseDouble(bean.d);

                DataPoint label = new DataPoint(bean.dat, xLabels.size(), 0L);
                xLabels.add(label);
                yVals1.add(new CandleEntry(yVals1.size(), (float) d, (float) d, (float) d, (float) d, 0, 204));
            }

            CandleDataSet set1;

            // create a dataset and give it a type
            set1 = new CandleDataSet(yVals1);
            applyChartStyle(set1);

            set1.setDrawOrder(204);
            set1.labelsEnabled = false;
            set1.startIndex = 0;
            set1.setDrawIndex(301);

            set1.setDrawHighlight(true);

            set1.interactive = false;

            set1.setDrawHighlight(false);

            // create a data object with the datasets
            CandleData data = new CandleData(xLabels, set1);

            // Resetting the viewport scale before the new data makes each load start fully zoomed
            // out.
            chart.getViewPortHandler().setScale(1, 1 );

            // set data
            chart.setData(data);

            // Runs after setData so it updates the entries held by the chart's own data set,
            // passing the whole entry list to each one.
            List<CandleEntry> moreEntries = chart.getCandleData().getDataSet().getEntries();
            for (CandleEntry entry : moreEntries){
                entry.setLeftType(204,moreEntries);
            }

            ((CandleStickRenderer)chart.getRenderer()).createSubRenderer(204);

            chart.getCandleData().getDataSet().barSpace = 0.85f;

            chart.invalidate();
        }
    }


    /**
     * Does nothing until onCreate has set context. It posts the start message before sending, and
     * the callback then posts either the list or a failure message for each reply.
     */
    public void loadEtfList() {
        if (this.context == null) {
            return;
        }
        RequestParams requestParams = new RequestParams("GetETFList");
        requestParams.put("type", this.type);
        // The handler decides whether this start message reaches the listener's onLoading.
        handler.sendEmptyMessage(3071);
        VolleyRequestManager.getInstance().sendRequest(1,
                ServerUrls.baseApiUrl,
                RequestSigner.sign(this.context, requestParams),
                requestParams,
                ETFModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((ETFModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ETFModelInfo) response);
                    }

                    public void handleResponse(ETFModelInfo modelInfo) {
                        // A reply counts as success only when data.list is present; otherwise the
                        // server's desc is posted, falling back to the generic network message
                        // when desc is empty or the reply is null.
                        if (modelInfo != null) {
                            if (modelInfo.data != null && modelInfo.data.list != null) {
                                handler.obtainMessage(3072, modelInfo.data.list).sendToTarget();
                            } else {
                                if (TextUtils.isEmpty(modelInfo.desc)) {
                                    handler.obtainMessage(3073, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                                } else {
                                    handler.obtainMessage(3073, modelInfo.desc).sendToTarget();
                                }
                            }
                        } else {
                            handler.obtainMessage(3073, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                        }
                    }

                    public void handleAsyncResponse(ETFModelInfo modelInfo) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport errors take the same failure path as a reply without a list.
                        handler.obtainMessage(3073, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                    }
                });
    }

    /**
     * Static and holding the fragment weakly, so queued messages do not keep the fragment alive;
     * once it is collected, messages are dropped.
     */
    static class ETFHandler extends Handler {
        WeakReference<ETFFragment> fragmentRef;

        public ETFHandler(ETFFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ETFFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 3072:
                    fragment.hideNetworkFailure();
                    if (fragment.listener != null) {
                        fragment.listener.onSuccess();
                    }
                    fragment.loadingLayout.setVisibility(View.GONE);
                    // The reply's list becomes beans and gets the placeholder inserted at index 0,
                    // changing that list itself; three rows from the server become four beans, the
                    // first drawn as the chart.
                    fragment.beans = (ArrayList<ETFBean>) msg.obj;
                    ETFBean chart = new ETFBean();
                    chart.itemType = 1;
                    fragment.beans.add(0, chart);
                    fragment.adapter.setData(fragment.beans);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.listView.onRefreshComplete();
                    if (fragment.listView.getVisibility() != View.VISIBLE) {
                        fragment.listView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3071:
                    // onLoading fires only when neither pull-to-refresh nor the full-page loading
                    // layout is showing, as with a load started by the activity's refresh button.
                    if (!fragment.listView.isRefreshing()) {
                        if (fragment.loadingLayout.getVisibility() != View.VISIBLE) {
                            if (fragment.listener != null) {
                                fragment.listener.onLoading();
                            }
                        }
                    }
                    break;
                case 3073:
                    // Failure hides the list and shows the retry view, then notifies the listener
                    // and ends any pull-to-refresh in progress.
                    fragment.showNetworkFailure();
                    if (fragment.listener != null) {
                        fragment.listener.onError();
                    }
                    if (fragment.listView.getVisibility() != View.GONE) {
                        fragment.listView.setVisibility(View.GONE);
                    }
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.listView.onRefreshComplete();
                    break;
            }
        }
    }

    /**
     * Each callback matches one handler message: onLoading the start message, onSuccess the list,
     * onError the failure.
     */
    public interface LoadingListener {
        public void onLoading();

        public void onSuccess();

        public void onError();
    }

    /**
     * May stay unset; the handler checks for null before every callback.
     */
    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows a list of bull and bear counts per item, plus an optional bubble chart with a touch-driven
 * detail box, and fills both from a BigDealPresenter. Loads start from setUserVisibleHint,
 * onResume, the retry taps and setChartVisible. The list load goes through requestData and the
 * chart load through requestBigDeal, both keyed by the code field, and the presenter answers
 * through the BaseView and BigDealView callbacks. The modules list is one object shared by the
 * adapter and VolPercentBinder; it is cleared and refilled in place. setCode should come before a
 * load, and setSymbol before the first row is rendered, because both binders keep the symbol they
 * were built with.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import cn.feng.skin.manager.loader.SkinManager;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.finance.mvp.BaseView;
import com.alnobex.corechart.charts.BubbleChart;
import com.alnobex.corechart.data.BubberEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesViewPager;
import org.veltarel.finance.active.markets.quotes.QuoteListCallback;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.VolPercentModule;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.spdb.callback.BigDealView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.trade.adapters.VolPercentBinder;
import org.veltarel.finance.trade.adapters.VolPercentDescBinder;
import org.veltarel.finance.trade.bigdeal.BigDealChart;
import org.veltarel.finance.trade.presenter.BigDealPresenter;
import org.veltarel.finance.trade.modules.BigDealModel;
import org.veltarel.finance.trade.widget.BigDealMarkView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.NoScrollRecycleView;
import org.veltarel.finance.widget.ScrollViewIntercept;

/**
 * Acts as its own view callback: getViewCallback returns this, so presenter results come back to
 * the show and hide methods below.
 */
public class TradeVolPercentFragment extends BaseFragment implements QuoteListCallback, BigDealView {

    @BindView(R.id.nest_parent)
    NestedScrollView nestParent;
    @BindView(R.id.cons_chart)
    ConstraintLayout consChart;
    /**
     * Many methods test this field against null first, because the binding's unbind sets every
     * bound field to null and late presenter callbacks must not touch released views.
     */
    @BindView(R.id.lv_content)
    NoScrollRecycleView lv_content;
    @BindView(R.id.rl_bottom_vol)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_ico)
    TextView tvIco;

    /**
     * Switched between the empty icon in showEmpty3 and the wifi icon in showNetworkError.
     */
    @BindView(R.id.iv_network_failure)
    ImageView ttv_network_failure;
    @BindView(R.id.btn_network_failure)
    Button btn_network_failure;
    @BindView(R.id.tv_network_failure)
    TextView tv_network_failure;
    /**
     * Shared container for both the error state and the empty state; the retry button inside it is
     * shown only for errors.
     */
    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;

    @BindView(R.id.loadingView)
    LoadingLayout loadingView;

    //大户多空比
    @BindView(R.id.tv_bigDeal_tips)
    TextView tvBigDealTips;
    @BindView(R.id.tv_vol_tips)
    TextView tvVolTips;
    @BindView(R.id.mChart)
    BubbleChart mChart;
    @BindView(R.id.tv_bigDeal_failure)
    TextView tvBigDealFailure;
    @BindView(R.id.loading_bigDeal)
    RelativeLayout loadingBigDeal;
    /**
     * Receives the list of touched bubble entries and reports its own height for the single-entry
     * case.
     */
    @BindView(R.id.bigDealMarkView)
    BigDealMarkView bigDealMarkView;

    /**
     * Its intercept flag is switched on each bubble touch, depending on how many entries are under
     * the finger.
     */
    @BindView(R.id.scrollView)
    ScrollViewIntercept roundScrollView;
    /**
     * Floating detail box over the chart; it is moved by rewriting its ConstraintLayout
     * parameters, not by animation.
     */
    @BindView(R.id.rl_bigdeal_mark)
    RelativeLayout rlBigDealMark;

    /**
     * viewRed and viewGreen are legend dots whose drawables swap with the user's colour setting in
     * updateColorViews.
     */
    @BindView(R.id.view_red)
    View viewRed;
    @BindView(R.id.view_green)
    View viewGreen;

    /**
     * Built lazily on the first tap and then reused, so its content view keeps the text fields
     * that updateTipsText fills.
     */
    private PopupWindow bigDealTipsPopup;
    private PopupWindow volTipsPopup;
    private HeaderFooterAdapter<VolPercentModule> adapter;
    /**
     * Read only when a binder is first created; setting it later does not reach binders that
     * already exist.
     */
    public String symbol = "";
    /**
     * Rows built from the latest list response; cleared on error and on empty results, which also
     * empties the visible list.
     */
    private ArrayList<VolPercentModule> modules = new ArrayList<>();
    /**
     * Written by setUserVisibleHint and read into a local in onResume; no branch depends on it.
     */
    private boolean userVisible = false;
    /**
     * Query key sent with both presenter loads; empty until setCode is called.
     */
    private String code = "";
    private VolPercentBinder volPercentAdapter;
    private VolPercentDescBinder bigDealAdapter;
    private Context appContext;
    /**
     * Last chart response, kept so the tips popup can show its name and range when it is opened
     * later.
     */
    private BigDealModel bigDealModel;
    private BigDealChart bigDealChartHelper;

    /**
     * Decides whether loadIfVisible shows the chart container and requests chart data, or hides
     * the container.
     */
    private boolean chartVisible;
    private QuotesViewPager.OnTabSelectListener scrollListener;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public BigDealPresenter newPresenter() {
        // The presenter gets the application context rather than the activity.
        BigDealPresenter presenter = new BigDealPresenter(this.getActivity().getApplicationContext());
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_vol_percent;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Cached for toasts in the result callbacks.
        appContext = getActivity().getApplicationContext();
        // Must be created before setupList, because setupListeners registers its touch listener on
        // bigDealChartHelper.chart.
        bigDealChartHelper = new BigDealChart(getContext(), mChart);
        setupList();
    }

    private void setupList() {
        adapter = createAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(manager);
        lv_content.setAdapter(adapter);
        // Hands over the shared modules list, so clearing and refilling it changes what the
        // adapter shows.
        adapter.setItems(modules);

        lly_network_failure.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        setupListeners();
        updateColorViews();
    }

    /**
     * When isColor is true, viewRed gets the red circle and viewGreen the green one; when it is
     * false the two drawables are swapped.
     */
    private void updateColorViews() {
        Drawable colorDrawable = null;
        Drawable greenDrawable = null;
        if (SettingData.getInstance(getContext()).isColor()){
            colorDrawable = SkinManager.getInstance().getDrawable(R.drawable.cicle_bg_deal_red);
            greenDrawable = SkinManager.getInstance().getDrawable(R.drawable.cicle_bg_deal_green);
        }else {
            colorDrawable = SkinManager.getInstance().getDrawable(R.drawable.cicle_bg_deal_green);
            greenDrawable = SkinManager.getInstance().getDrawable(R.drawable.cicle_bg_deal_red);
        }
        viewRed.setBackground(colorDrawable);
        viewGreen.setBackground(greenDrawable);
    }

    /**
     * Wired to four views by the binding class through debounced listeners. The list-retry button
     * reloads the list, the chart-failure text reloads the chart, and the two tips texts open
     * their popups.
     */
    @Override
    @OnClick({R.id.btn_network_failure, R.id.tv_bigDeal_tips, R.id.tv_bigDeal_failure, R.id.tv_vol_tips})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_network_failure) {
            requestData();
        } else if (v.getId() == R.id.tv_bigDeal_failure) {
            requestBigDeal();
        } else if(v.getId() == R.id.tv_bigDeal_tips){
            if (bigDealTipsPopup == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bg_big_deal_tips, null);
                // The popup is focusable, and the transparent background with outside touch
                // enabled lets a tap outside close it.
                bigDealTipsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                bigDealTipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                bigDealTipsPopup.setOutsideTouchable(true);
                bigDealTipsPopup.setTouchable(true);
            }
            // Opens 6dp below the tips text. updateTipsText writes only while the popup is
            // showing, so it has to run after showAsDropDown.
            bigDealTipsPopup.showAsDropDown(tvBigDealTips, 0, RequestSigner.dpToPx(getContext(), 6.0F));
            updateTipsText(bigDealModel);
        }else if(v.getId() == R.id.tv_vol_tips){
            if (volTipsPopup == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bg_vol_tips, null);
                volTipsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                volTipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                volTipsPopup.setOutsideTouchable(true);
                volTipsPopup.setTouchable(true);
            }
            // The volume tips popup has fixed content, so no text is filled in after it opens.
            volTipsPopup.showAsDropDown(tvVolTips, 0, RequestSigner.dpToPx(getContext(), 6.0F));
        }
    }

    /**
     * Does nothing once the views are unbound; otherwise it shows the list spinner and asks the
     * presenter to load for the current code.
     */
    private void requestData() {
        if (lv_content == null) {
            return;
        }
        showLoading();
        ((BigDealPresenter) presenter).loadTimeChart(code);
    }

    /**
     * Puts the chart area into its spinner state before asking the presenter for chart data.
     */
    private void requestBigDeal(){
        showBigDealLoading2();
        ((BigDealPresenter) presenter).loadBigDeals(code);
    }

    /**
     * Spinner on; failure text and chart hidden until a result callback replaces them.
     */
    private void showBigDealLoading2() {
        loadingBigDeal.setVisibility(View.VISIBLE);
        tvBigDealFailure.setVisibility(View.GONE);
        mChart.setVisibility(View.GONE);
    }

    private void setupListeners() {
        // Passes the raw RecyclerView scroll state (idle, dragging or settling) to the listener,
        // if one was set.
        lv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollListener != null) {
                    scrollListener.onTabSelected(newState);
                }
            }
        });

        bigDealChartHelper.chart.setOnBubberTouchListener(new BubbleChart.OnBubberTouchListener() {
            @Override
            public void onBubberTouch(List<BubberEntry> data, boolean bInBound) {
                if (roundScrollView != null) {
                    // Intercept is on when more than one bubble is under the touch and off for a
                    // single one.
                    if (data.size() > 1) {
                        roundScrollView.setInterceptTouchEvent(true);
                    } else {
                        roundScrollView.setInterceptTouchEvent(false);
                    }
                }
                if (rlBigDealMark.getVisibility() == View.GONE) {
                    rlBigDealMark.setVisibility(View.VISIBLE);
                }
                // The box is shown before it is filled and sized, so the layout params below apply
                // to a visible view.
                bigDealMarkView.setBigDealItem(data);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rlBigDealMark.getLayoutParams();
                // One entry: the mark view's own height plus 2dp. Several entries: a fixed 110dp,
                // whatever the count.
                if (data.size() == 1) params.height = bigDealMarkView.getViewHeight() + RequestSigner.dpToPx(getContext(), 2.0F);
                else params.height = RequestSigner.dpToPx(getContext(), 110.0F);
                // The box's top lines up with the top of the chart's content area.
                params.topMargin = (int) bigDealChartHelper.getContentRect().top;
                // Inside the bounds, the box is pinned to the content's left edge within
                // cons_chart; otherwise it is pinned to mChart's right edge. -1 is
                // ConstraintLayout's UNSET and clears the other side's constraint.
                if (bInBound) {
                    params.leftMargin = (int) bigDealChartHelper.getContentRect().left;
                    params.leftToLeft = R.id.cons_chart;
                    params.rightToRight = -1;
                } else {
                    params.rightToRight = R.id.mChart;
                    params.leftToLeft = -1;
                }
                rlBigDealMark.setLayoutParams(params);
            }

            @Override
            public void onTouchCancel() {
                if (rlBigDealMark != null) {
                    rlBigDealMark.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void showDeferAndVol(PFTradeDeferAndVolModuleInfo info) {
        if (lv_content == null) {
            return;
        }
        if (info != null) {
            if (info.status == 1000) {
                if (info.data != null && info.data.bbrDataList != null && info.data.bbrDataList.size() > 0) {
                    modules.clear();
                    for (int i = 0, size = info.data.bbrDataList.size(); i < size; i++) {
                        VolPercentModule module = new VolPercentModule();
                        BBRBean bean = info.data.bbrDataList.get(i);
                        // Type 0 makes getRenderer pick VolPercentBinder for every row built here.
                        module.type = 0;
                        module.bearNum = bean.bearNum;
                        module.bullNum = bean.bullNum;
                        module.name = bean.name;
                        // iskd 0 gives seria 0 and iskd 1 gives seria 2. Any other value leaves
                        // both fields unassigned.
                        if (bean.iskd == 0) {
                            module.isKoudai = false;
                            module.seria = 0;
                        } else if (bean.iskd == 1) {
                            module.isKoudai = true;
                            module.seria = 2;
                        }
                        modules.add(module);
                    }
                    //排序
                    Collections.sort(modules, new Comparator<VolPercentModule>() {
                        @Override
                        public int compare(VolPercentModule module1, VolPercentModule module2) {
                            if (module1 != null && module2 != null) {
                                if (module1.seria < module2.seria) {
                                    return 1;
                                } else if (module1.seria > module2.seria) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            } else {
                                return 0;
                            }
                        }
                    });

                    // Shows the list and bottom bar and hides both the error panel and the
                    // spinner, which is how list loading ends.
                    adapter.setItems(modules);
                    lv_content.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    rlBottom.setVisibility(View.VISIBLE);
                    lly_network_failure.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    showEmpty3();
                }
            } else {
                showNetworkError();
                AppUtils.showShortToast(appContext, info.desc);
            }
        } else {
            showNetworkError();
            AppUtils.showShortToast(appContext, getResources().getString(R.string.tr_error_sever));
        }
    }

    @Override
    public void showBigDealError(VolleyError error) {
        if (lv_content == null) {
            return;
        }
        AppUtils.showShortToast(appContext, getResources().getString(R.string.tr_error_sever));
        showNetworkError();
    }

    @Override
    public void showBigDeal(BigDealModel response) {
        this.bigDealModel = response;
        mChart.setVisibility(View.VISIBLE);
        loadingBigDeal.setVisibility(View.GONE);
        tvBigDealFailure.setVisibility(View.GONE);
        bigDealChartHelper.setData(response);
        updateTipsText(response);
        tvBigDealTips.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless the tips popup is open. Missing fields show "--"; a bigDealRange of "50"
     * is shown as 大于等于50手, and a null response sets both fields to "--".
     */
    private void updateTipsText(BigDealModel response){
        if (bigDealTipsPopup != null
                && bigDealTipsPopup.isShowing()){
            if (response != null){
                String range = "--";
                if (!TextUtils.isEmpty(response.bigDealRange)){
                    range = "大于等于"+response.bigDealRange+"手";
                }
                String name = "--";
                if (!TextUtils.isEmpty(response.baseName)){
                    name = response.baseName;
                }
                ((TextView)bigDealTipsPopup.getContentView().findViewById(R.id.tv_code_name))
                        .setText(name);
                ((TextView)bigDealTipsPopup.getContentView().findViewById(R.id.tv_rang))
                        .setText(range);
            }else {
                ((TextView)bigDealTipsPopup.getContentView().findViewById(R.id.tv_code_name))
                        .setText("--");
                ((TextView)bigDealTipsPopup.getContentView().findViewById(R.id.tv_rang))
                        .setText("--");
            }
        }
    }

    @Override
    public void showBigDealLoading() {
        mChart.setVisibility(View.GONE);
        loadingBigDeal.setVisibility(View.GONE);
        tvBigDealFailure.setVisibility(View.VISIBLE);
        tvBigDealFailure.setEnabled(true);
        tvBigDealFailure.setText(getResources().getString(R.string.public_network_time_fail));
        tvBigDealTips.setVisibility(View.GONE);
    }

    @Override
    public void hideBigDealLoading() {
        consChart.setVisibility(View.GONE);
        mChart.setVisibility(View.GONE);
        loadingBigDeal.setVisibility(View.GONE);
        tvBigDealFailure.setVisibility(View.VISIBLE);
        tvBigDealFailure.setText("暂无数据");
        tvBigDealFailure.setEnabled(false);
        tvBigDealTips.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            loadIfVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
        boolean isVisible = userVisible;
    }

    /**
     * Checks only that the activity is alive, not visibility. The list request always runs; the
     * chart is requested only when chartVisible is set.
     */
    private void loadIfVisible() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        requestData();
        if (chartVisible){
            consChart.setVisibility(View.VISIBLE);
            requestBigDeal();
        }else {
            consChart.setVisibility(View.GONE);
        }
    }

    /**
     * Empty state: rows cleared, empty icon and 暂无数据 shown, retry button hidden since a retry
     * would return the same result.
     */
    public void showEmpty3() {
        modules.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText("暂无数据");
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_empty);
        btn_network_failure.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        if (lv_content == null) {
            return;
        }
        lly_network_failure.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Error state: rows cleared, wifi icon and failure text shown, retry button visible so
     * btn_network_failure can call requestData.
     */
    public void showNetworkError() {
        if (lv_content == null) {
            return;
        }
        modules.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText(getResources().getString(R.string.public_network_fail));
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_wifi);
        btn_network_failure.setVisibility(View.VISIBLE);
    }

    public void scrollToTop() {
        if (lv_content != null) {
            lv_content.scrollToPosition(0);
        }
    }

    public void setScrollListener(QuotesViewPager.OnTabSelectListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void showEmpty() {
        requestData();
    }

    /**
     * The adapter is built with a null argument and gets its rows later through setItems. Each
     * row's type field picks its binder.
     */
    private HeaderFooterAdapter<VolPercentModule> createAdapter() {
        return new HeaderFooterAdapter<VolPercentModule>(null) {

            @Override
            public Object getItemType(VolPercentModule item) {
                return resolveType(item);
            }

            public Object resolveType(VolPercentModule item) {
                return item.type;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                // The cast assumes the type comes from getItemType, which boxes module.type.
                // Nonzero types use VolPercentDescBinder and 0 uses VolPercentBinder.
                if (((Integer) type) != 0) {
                    if (bigDealAdapter == null)
                        bigDealAdapter = new VolPercentDescBinder(getContext(), symbol);
                    return bigDealAdapter;
                }
                if (volPercentAdapter == null) {
                    // Built once with the shared modules list and the symbol at that moment.
                    volPercentAdapter = new VolPercentBinder(modules, symbol);
                }
                return volPercentAdapter;
            }
        };
    }

    /**
     * Stores the key only; the next requestData or requestBigDeal uses it.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Always stores the flag, and returns early if the views are not bound yet. When the page is
     * not the user-visible one, the chart is shown and loaded, or hidden, right away. When it is
     * visible, the flag takes effect at the next loadIfVisible.
     */
    public void setChartVisible(boolean chartVisible) {
        this.chartVisible = chartVisible;
        if(consChart == null) return;
        if (!this.getUserVisibleHint()){
            if (chartVisible){
                consChart.setVisibility(View.VISIBLE);
                requestBigDeal();
            }else {
                consChart.setVisibility(View.GONE);
            }
        }
    }
}

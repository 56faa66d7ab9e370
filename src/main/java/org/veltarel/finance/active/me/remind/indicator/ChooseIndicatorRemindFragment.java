/*
 * Shows a pull-to-refresh list of indicators and lets the user choose one to set a reminder on for
 * the quote id given at launch. initViews reads the "qid" extra, builds the adapter over the
 * shared indicators list and asks the presenter for data. The presenter answers through
 * showIndicators or showError, which switch between the list, a loading layout and a failure or
 * empty panel. Tapping a row opens AddIndicatorRemindFragment with request code 100 when
 * PayOrderUtil reports a valid pay order for the row's code, and otherwise shows a purchase dialog
 * that opens a web page. When request 100 comes back with RESULT_OK, the remembered code is posted
 * on EventBus and the host activity finishes.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.info.DeviceGlobals;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.module.ChooseIndicatorModel;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.event.TextHolder;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.PayOrderUtil;
import org.veltarel.finance.view.WebViewActivity;

public class ChooseIndicatorRemindFragment extends BaseFragment<ChooseIndicatorPresenter> implements ChooseIndicatorView {

    /**
     * Panel shared by showError and showEmpty; its icon, text and retry button below are
     * reconfigured for each case.
     */
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    @BindView(R.id.recyclerView)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    private Context context;
    private HeaderFooterAdapter adapter;
    /**
     * Backing list handed to the adapter once in initRecyclerView; later results replace its
     * contents in place, so the adapter never has to be rebuilt.
     */
    private List<ChooseIndicatorModel> indicators = new ArrayList<>();
    /**
     * Filled from the launch intent in initViews and passed unchanged to
     * AddIndicatorRemindFragment for every row tap.
     */
    private String quoteId = "";
    AlertDialog dialog;
    /**
     * Code of the last paid indicator whose add screen was opened; onActivityResult posts it. It
     * stays empty until a row with a valid pay order is tapped.
     */
    private String selectedCode = "";

    /**
     * The fragment runs inside EmptyActivity, so qid is put on that activity's intent, which is
     * where initViews later reads it.
     */
    public static void start(Context context, String qid) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("qid", qid);
        EmptyActivityLauncher.startFragmentContext(context, ChooseIndicatorRemindFragment.class.getName(), intent);
    }

    /**
     * Back icon finishes the host activity. The retry button does nothing but toast when
     * DeviceGlobals.networkType is -1; otherwise it shows the loading layout, which also hides the
     * failure panel, and repeats the query.
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                if (DeviceGlobals.networkType == -1) {
                    AppUtils.showShortToast(context, "网络连接失败");
                    return;
                }
                showLoading();
                loadIndicators();
                break;
        }
    }

    @Override
    public ChooseIndicatorPresenter createPresenter() {
        return new ChooseIndicatorPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_indicator_remind;
    }

    @Override
    protected void initViews() {
        // Application context is kept for toasts and for the Glide loads in the row binder.
        context = getActivity().getApplicationContext();
        // getStringExtra returns null when the extra is absent, so quoteId can be null here
        // despite its "" initial value.
        quoteId = getActivity().getIntent().getStringExtra("qid");
        // The adapter has to exist before the query, because showIndicators calls
        // adapter.notifyDataSetChanged.
        initRecyclerView();
        loadIndicators();
    }

    private void loadIndicators() {
        presenter.queryIndicators();
    }

    private void initRecyclerView() {
        adapter = createAdapter(indicators);
        // Pull-down refresh repeats the same full query; the load-more and scroll callbacks are
        // left empty.
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadIndicators();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrollChange() {

            }
        });
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setDefaultEmptyView();
        mRecyclerView.setAutoLoadMore(true);    // 设置自动加载下一页
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Hides the loading layout, makes the list visible again in case showError hid it, and ends
     * the refresh animation as a success. A null or empty result shows the empty panel and leaves
     * the old rows in indicators as they were; any other result replaces all rows.
     */
    @Override
    public void showIndicators(List<ChooseIndicatorModel> list) {
        hideLoading();
        if (mRecyclerView.getVisibility() != View.VISIBLE)
            mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.stopRefresh(true);

        if (null == list || list.size() == 0) {
            showEmpty();
        } else {
            indicators.clear();
            indicators.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With rows already loaded, only the refresh is ended with a failure flag, so the old rows
     * stay on screen; with nothing loaded, the list is hidden and the wifi icon, failure text and
     * retry button are shown.
     */
    @Override
    public void showError(String msg) {
        AppUtils.showShortToast(context, msg);
        hideLoading();
        if (indicators.size() > 0) {
            mRecyclerView.stopRefresh(false);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same panel as the error case but with the empty icon and text and no retry button.
     */
    private void showEmpty() {
        mRecyclerView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        btnNetWork.setVisibility(View.GONE);
    }

    private void showLoading() {
        llyt_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    /**
     * Only changes the loading layout when it is currently visible.
     */
    private void hideLoading() {
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Every item, whatever object is passed to getRenderer, gets a new ChooseIndicatorItemBinder
     * built with the application context.
     */
    private HeaderFooterAdapter<ChooseIndicatorModel> createAdapter(List<ChooseIndicatorModel> mCaiBaList2s) {
        return new HeaderFooterAdapter<ChooseIndicatorModel>(mCaiBaList2s) {

            @Override
            public ItemRenderer getRenderer(Object o) {
                return new ChooseIndicatorItemBinder(context);
            }
        };
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Fills one item_choose_indicator row with the model's name and logo and decides what a tap on
     * it does.
     */
    class ChooseIndicatorItemBinder implements ItemRenderer<ChooseIndicatorModel> {

        private Context context;

        public ChooseIndicatorItemBinder(Context context) {
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_choose_indicator;
        }

        @Override
        public void onViewCreated2(View view) {

        }

        @Override
        public void createPresenter() {

        }

        @Override
        public void onBind(Object itemHolder, final ChooseIndicatorModel model, int positionInAdapter) {
            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) itemHolder;
            holder.setText(R.id.tv_indicator_name, model.name);

            // Only the row at position 0 hides its divider; every later row shows it.
            if (positionInAdapter == 0) {
                holder.setVisibility(R.id.v_line, View.GONE);
            } else {
                holder.setVisibility(R.id.v_line, View.VISIBLE);
            }
            Glide.with(context).load(model.pictureUrl).into((ImageView) holder.findView(R.id.imv_indicator_logo));
            holder.setOnClickListener(R.id.rl_choose_indicator, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A valid pay order for model.code, for example one for code "bdzb", opens the
                    // add screen for a result with request code 100; without one, the purchase
                    // dialog is shown instead.
                    if (PayOrderUtil.hasValidPayOrder(context, model.code)) {
                        AddIndicatorRemindFragment.launch(getActivity(), quoteId, model.name, model.id, 100);
                        // Remembered here so onActivityResult can post it once request 100
                        // returns.
                        selectedCode = model.code;
                    } else {
                        showPurchaseDialog(model.name, model.code);
                    }
                }
            });
        }
    }

    /**
     * 显示购买提示
     */
    private void showPurchaseDialog(String indicatorName, final String indicatorCode) {
        // Message and title name the indicator. The button's handler picks the page by code:
        // "bdzb" logs the click_bdzb_remind events and opens mockTradeStrategyWavesUrl, and any
        // other code logs the click_cgzb_remind events and opens mockTradeStrategy2Url. Each URL
        // gets "?time=" followed by the current milliseconds, so every opening requests a distinct
        // address.
        dialog = DialogHelper.create2(getActivity()).showTitledDialog("提示", "请先购买" + indicatorName + ",才能设置此提醒", "去购买", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                Intent i = new Intent(ChooseIndicatorRemindFragment.this.getContext(), WebViewActivity.class);
                if (TextUtils.equals(indicatorCode, "bdzb")) {
                    MobclickAgent.onEvent(context, "click_bdzb_remind");
                    StatService.onEvent(context, "click_bdzb_remind", "click");
                    i.putExtra("url", ServerUrls.mockTradeStrategyWavesUrl + "?time=" + System.currentTimeMillis());
                } else {
                    MobclickAgent.onEvent(context, "click_cgzb_remind");
                    StatService.onEvent(context, "click_cgzb_remind", "click");
                    i.putExtra("url", ServerUrls.mockTradeStrategy2Url + "?time=" + System.currentTimeMillis());
                }


                startActivity(i);
                // Qualified with the class name so it reaches the field, not the dialog parameter
                // of the same name.
                ChooseIndicatorRemindFragment.this.dialog.dismiss();
                onRetry2();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, the one used when launching AddIndicatorRemindFragment, with
        // RESULT_OK counts; a cancel or any other code leaves this screen open and posts nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 返回正确的值
            EventBus.getDefault().post(new TextHolder(selectedCode));
            getActivity().finish();
        }
    }
}

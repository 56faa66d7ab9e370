/*
 * Shows a paged list of orders that can be cancelled, fetched through the presenter, with a
 * loading overlay, a network-failure panel and an empty-list placeholder. Each request goes out
 * with the current page and kindCode. The presenter answers through showAbortInfo, showAbortResult
 * or showError, and the first two drop answers whose kind no longer matches kindCode. page,
 * lastPage and loading are shared by these callbacks, the pull and load-more listeners, and the
 * kind dialog. A cancel tap either confirms and calls revokeCommission, or starts the trade flow
 * first and replays the tap when an OpenAccountConstants event arrives over EventBus.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.spdb.callback.TradeAbortView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModule;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModuleInfo;
import org.veltarel.finance.spdb.presenter.PFTradeAbortPresenter;
import org.veltarel.finance.util.AccountBindHelper;

public class PFTradeHomeAbortFragment extends BaseFragment<PFTradeAbortPresenter> implements TradeAbortView {

    /**
     * The view fields are package-private so the generated PFTradeHomeAbortFragment_ViewBinding
     * can assign and clear them.
     */
    @BindView(R.id.contentView)
    CustomListView listView;
    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_abort_kinds)
    TextView mTvAbortKinds;//品种

    private AbortAdapter adapter;
    /**
     * Next page to request, starting at 1. It moves forward only when a response brings rows, and
     * showError rolls it back to lastPage.
     */
    private int page = 1;
    /**
     * Copy of page taken after each successful response, so a failed request can restore the
     * paging position.
     */
    private int lastPage = 1;
    /**
     * Set by loadData and load-more and cleared by every response or error. It guards loadData and
     * pull-to-refresh; retry and the kind dialog call the presenter directly.
     */
    private boolean loading = false;
    /**
     * Taken from the list height when the placeholder row is added, then read by the adapter to
     * size that row.
     */
    private int noDataHeight;//无数据的高度
    private List<PFTradeHomeAbortModule.LoopResultBean> loopResults;
    /**
     * Stays true until the first response or error; while it is true, setRefreshing does not hide
     * the list.
     */
    private boolean firstLoad = true;//第一次进行
    private AlertDialog kindDialog;
    /**
     * Filter sent with every request. It is null until a kind is picked and "" for all kinds.
     * Responses whose kind differs are ignored.
     */
    private String kindCode;
    protected PFTradeVarietyModuleInfo varietyModuleInfo;//交易品种信息

    @Override
    public PFTradeAbortPresenter createPresenter() {
        return new PFTradeAbortPresenter(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_trade_home_abort;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        initData();
        initListView();
    }

    private void initData() {
        loopResults = new ArrayList<>();
        // Parses the cached goods list JSON. If nothing is stored, the result can be null, which
        // the kind click checks before opening the dialog.
        varietyModuleInfo = GsonHolder.getGson().fromJson(Preferences.getInstance(getActivity().getApplicationContext()).getPFGoodsListData(), PFTradeVarietyModuleInfo.class);
    }

    private void initListView() {
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is running, the pull is closed at once instead of sending a
                // second request.
                if (loading) {
                    listView.onRefreshComplete();
                    return;
                }
                // Going back to page 1 makes the next response replace the rows instead of
                // appending to them.
                page = 1;
                loadData(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.logDebug("loadHomeAbortData----> oldPage:\t" + lastPage);
                // Load-more requests the current page directly and sets the loading flag.
                loading = true;
                presenter.loadHomeAbortData(page, kindCode, true);
            }
        });

        // The adapter starts without data; setData hands it loopResults later. Rows with itemType
        // 0 use the order layout, and every other value uses the placeholder layout.
        adapter = new AbortAdapter(getActivity(), null, new ItemTypeSupport<PFTradeHomeAbortModule.LoopResultBean>() {
            @Override
            public int getItemViewType(int position, PFTradeHomeAbortModule.LoopResultBean abortInfo) {
                return abortInfo.itemType == 0 ? 0 : 1;
            }

            @Override
            public int getLayoutId(int position, PFTradeHomeAbortModule.LoopResultBean bean) {
                return bean.itemType == 0 ? R.layout.pf_list_home_abort : R.layout.tr_listitem_no_data_screen;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        }, presenter);
        listView.setAdapter(adapter);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load when the view appears, passing false as isBackground; later pulls pass true.
        page = 1;
        loadData(false);
    }

    @Override
    public void refreshAbort() {
        layout_loading.setVisibility(View.GONE);
    }

    @Override
    public void showAbortLoading() {
        // Reloads page 1 behind the overlay without checking or setting loading.
        page = 1;
        layout_loading.setVisibility(View.VISIBLE);
        presenter.loadHomeAbortData(page, kindCode, true);
    }

    @Override
    public void hideAbortLoading() {

    }

    @Override
    public void setRefreshing(boolean isFirst) {
        if (!isFirst) {
            layout_loading.setVisibility(View.VISIBLE);
            if (!firstLoad) {
                listView.setVisibility(View.GONE);
            }
        }
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        firstLoad = false;
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable e, boolean what) {
        loading = false;
        firstLoad = false;
        layout_loading.setVisibility(View.GONE);
        if (page == 1) {
            listView.onRefreshComplete();
            if (loopResults == null || loopResults.size() <= 0) {
                llyNetWork.setVisibility(View.VISIBLE);
                ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
                tvNetWork.setText(getResources().getString(R.string.public_network_fail));
                btnNetWork.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            listView.showLoadMoreError();
            AppUtils.showShortToast(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.pf_error_sever));
        }
        page = lastPage;
    }

    @Override
    public void showAbortError(String message) {

    }

    @Override
    public void showAbortResult(String message, String kindCode) {
        Logger.logDebug("PFTradeHomeAbortFragment---->showNoData:\t" + TextUtils.equals(this.kindCode, kindCode));
        if (!TextUtils.equals(this.kindCode, kindCode)) {
            return;
        }
        firstLoad = false;
        loading = false;
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // On page 1 the rows become a single placeholder item (itemType 1) and load-more is turned
        // off. On later pages the list is only marked as ended.
        if (page == 1) {
            loopResults.clear();
            noDataHeight = listView.getHeight() - 2;
            PFTradeHomeAbortModule.LoopResultBean abortInfo = new PFTradeHomeAbortModule.LoopResultBean();
            abortInfo.itemType = 1;
            loopResults.add(abortInfo);
            listView.onRefreshComplete();
            listView.setCanLoadMore(false);
            listView.setEndViewVisibility(false);
            adapter.setData(loopResults);
            adapter.notifyDataSetChanged();
        } else {
            listView.setLoadMoreEnd();
        }
    }

    @Override
    public void showAbortInfo(PFTradeHomeAbortModuleInfo abortInfo) {
        Logger.logDebug("PFTradeHomeAbortFragment---->setData:\t" + TextUtils.equals(kindCode, abortInfo.kind));
        if (!TextUtils.equals(kindCode, abortInfo.kind)) {
            return;
        }
        loading = false;
        // Also clears firstLoad and shows the list.
        showLoading();
        if (page == 1) {
            listView.onRefreshComplete();
        } else {
            listView.finishLoadMore();
        }
        // An empty page shows the placeholder when it is page 1 or no rows are loaded yet;
        // otherwise it marks the end of the list.
        if (abortInfo.data.LoopResult.size() == 0) {
            if (page == 1 || loopResults.size() == 0) {
                showAbortResult("", kindCode);
            } else {
                listView.setLoadMoreEnd();
            }
        } else {
            // A non-empty page turns load-more back on, since showAbortResult or a kind change may
            // have turned it off.
            listView.setCanLoadMore(true);
            if (page == 1) {
                loopResults.clear();
                loopResults.addAll(abortInfo.data.LoopResult);
            } else {
                loopResults.addAll(abortInfo.data.LoopResult);
            }
            // Only a page that brought rows advances the counter, so an empty later page leaves
            // page unchanged.
            page++;
            listView.resetLoadMore();
        }
        lastPage = page;
        adapter.setData(loopResults);
        adapter.notifyDataSetChanged();
    }


    /**
     * The single entry point that respects the loading guard; it does nothing before the presenter
     * exists or while a request is running.
     */
    public void loadData(boolean isBackground) {
        if (presenter != null && !loading) {
            loading = true;
            presenter.loadHomeAbortData(page, kindCode, isBackground);
        }
    }

    /**
     * Binds order rows and the placeholder row. It keeps its own presenter reference, which it
     * uses for the revoke call.
     */
    class AbortAdapter extends BaseRecyclerAdapter {
        private AlertDialog confirmDialog;
        private PFTradeAbortPresenter presenter;

        public AbortAdapter(Context context, List<PFTradeHomeAbortModule.LoopResultBean> list, ItemTypeSupport<PFTradeHomeAbortModule.LoopResultBean> typeSupport, PFTradeAbortPresenter presenter) {
            super(context, list, typeSupport);
            this.presenter = presenter;
        }

        public void setData(List<PFTradeHomeAbortModule.LoopResultBean> data) {
            // Stores the given list reference, so after this call changes to loopResults appear
            // once notifyDataSetChanged runs.
            this.mDatas = data;
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (PFTradeHomeAbortModule.LoopResultBean) item);
        }

        public void bindItem(int position, ViewHolder helper, final PFTradeHomeAbortModule.LoopResultBean abortInfo) {
            // layoutId is the layout chosen by the ItemTypeSupport in initListView, so each case
            // matches one item type.
            switch (helper.layoutId) {
                case R.layout.pf_list_home_abort:
                    helper.setText(R.id.tv_goods, abortInfo.AgreementCode);
                    helper.setText(R.id.tv_time, abortInfo.EntrustTime);
                    helper.setText(R.id.tv_direction, abortInfo.directionDesc);
                    helper.setText(R.id.tv_commission, abortInfo.EntrustPrice);
                    helper.setText(R.id.tv_num, abortInfo.EntrustAmount);
                    helper.setText(R.id.tv_commit, abortInfo.BargainAmount);
                    // "0" hides the tag, "1" shows a red tag and "2" shows a yellow tag. Any other
                    // value leaves the tag as it is.
                    if (TextUtils.equals(abortInfo.StrongEvenFlag, "0")) {
                        helper.setVisibility(R.id.tv_strong, View.GONE);
                    } else if (TextUtils.equals(abortInfo.StrongEvenFlag, "1")) {
                        helper.setVisibility(R.id.tv_strong, View.VISIBLE);
                        helper.setText(R.id.tv_strong, getString(R.string.strong_even));
                        helper.setTextColor(R.id.tv_strong, getResources().getColor(R.color.public_red_color));
                        helper.setBackground(R.id.tv_strong, getResources().getDrawable(R.drawable.pf_corner_bg_red_stroke_normal));
                    } else if (TextUtils.equals(abortInfo.StrongEvenFlag, "2")) {
                        helper.setVisibility(R.id.tv_strong, View.VISIBLE);
                        helper.setText(R.id.tv_strong, getString(R.string.strong_reduce));
                        helper.setTextColor(R.id.tv_strong, getResources().getColor(R.color.tr_bg_yellow_dialog));
                        helper.setBackground(R.id.tv_strong, getResources().getDrawable(R.drawable.pf_corner_bg_yellow_stroke_normal));
                    }
                    // Only cancelOrder "1" shows the cancel button; otherwise the order's status
                    // text is shown in its place.
                    if ("1".equals(abortInfo.cancelOrder)) {
                        helper.setText(R.id.btn_operation, getActivity().getResources().getString(R.string.tr_abort_not));
                        helper.setEnabled(R.id.btn_operation, true);
                        helper.setVisibility(R.id.rl_operation, View.VISIBLE);
                        helper.setVisibility(R.id.tv_status, View.GONE);
                    } else {
                        helper.setText(R.id.tv_status, abortInfo.EntrustStatus);
                        helper.setVisibility(R.id.rl_operation, View.GONE);
                        helper.setVisibility(R.id.tv_status, View.VISIBLE);
                    }
                    // Summary of the row's goods code, time, direction, price, amount and filled
                    // amount, built here so the click listener can show it in the confirm dialog.
                    final String content = "商品：" + abortInfo.AgreementCode + "\n时间：" + abortInfo.EntrustTime
                            + "\n方向：" + abortInfo.directionDesc + "\n委托价格：" + abortInfo.EntrustPrice
                            + "\n数量：" + abortInfo.EntrustAmount + "\n成交：" + abortInfo.BargainAmount;
                    helper.setOnClickListener(R.id.btn_operation, new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // When verification has expired, the button view is stored and the
                            // trade flow starts; onEvent later clicks it again.
                            if (PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {//密令过期，重新设置
                                startLoginForClick(v);
                            } else {
                                //撤单处理
                                confirmDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("确认撤单", content, "确定", "取消", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        // The overlay stays up until a presenter callback hides
                                        // it. The order is identified by EntrustNo.
                                        confirmDialog.dismiss();
                                        layout_loading.setVisibility(View.VISIBLE);
                                        presenter.revokeCommission(abortInfo.EntrustNo);
                                    }
                                }, null);
                            }
                        }
                    });
                    break;

                case R.layout.tr_listitem_no_data_screen:
                    // The placeholder fills the list area with the saved noDataHeight. Its params
                    // are cast to AbsListView.LayoutParams because the row sits inside the list.
                    FrameLayout ll = (FrameLayout) helper.getView(R.id.no_data);
                    AbsListView.LayoutParams lp = (AbsListView.LayoutParams) ll.getLayoutParams();
                    lp.height = noDataHeight;
                    ll.setLayoutParams(lp);
                    ll.setVisibility(View.VISIBLE);

                    ((ImageView) helper.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_order);
                    helper.setText(R.id.tv_title, getResources().getString(R.string.tr_no_cancellation_record));
                    break;
            }
        }
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure, R.id.rl_abort_kinds})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                // Retry asks for page 1 directly, without checking or setting loading.
                page = 1;
                presenter.loadHomeAbortData(page, kindCode, false);
                break;
            case R.id.rl_abort_kinds:
                // Without cached varieties there is nothing to pick, so the dialog is not shown.
                if (varietyModuleInfo == null || varietyModuleInfo.data == null) {
                    return;
                }
                showKindDialog();
                break;
        }
    }

    /**
     * 点击品种 出现弹窗
     */
    private void showKindDialog() {
        final List<PFTradeVarietyModule> varieties = varietyModuleInfo.data;
        // names has one more slot than varieties. Slot 0 means all kinds, and slot i maps to
        // variety i-1; three varieties give four names.
        final String[] names = new String[varieties.size() + 1];
        names[0] = "全部交易品种";
        for (int i = 1; i < names.length; i++) {
            names[i] = varieties.get(i - 1).AgreementCode;
        }
        String title = "商品";
        kindDialog = DialogHelper.create2(getActivity()).showTitledMenuDialog(title, names, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                kindDialog.dismiss();
                // The old kind's rows are cleared and load-more is turned off before the new
                // request goes out.
                listView.setCanLoadMore(false);
                //清空原有的数据
                loopResults.clear();
                adapter.notifyDataSetChanged();

                page = 1;
                if (position == 0) {
                    //无筛选的品种  刷新全部 请求参数为空字符
                    kindCode = "";
                    presenter.loadHomeAbortData(page, kindCode, false);
                    mTvAbortKinds.setText(names[position]);
                } else {
                    //选择了品种  根据品种筛选
                    kindCode = varieties.get(position - 1).AgreementNo;
                    presenter.loadHomeAbortData(page, kindCode, false);
                    mTvAbortKinds.setText(names[position]);
                }
            }
        });
        kindDialog.show();
    }

    /**
     * Cancel button whose tap is waiting for the trade flow to finish. onEvent clears it after
     * use.
     */
    private View pendingView;

    public void startLoginForClick(View view) {
        pendingView = view;
        AccountBindHelper.startTradeFlow(1, getActivity(), true);
    }

    @Override
    public void onDestroyView() {
        //注销eventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering here pairs with the registration in onCreateView, so events never
            // reach a destroyed view.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * EventBus delivers OpenAccountConstants events to this method by its name. pendingView is
     * cleared before performClick, so a tap that finds verification still expired can store itself
     * again. Nothing is replayed while the fragment is not visible.
     */
    public void onEvent(OpenAccountConstants event) {
        if (event != null && pendingView != null && isVisible()) {
            View view = pendingView;
            pendingView = null;
            view.performClick();
        }
    }
}

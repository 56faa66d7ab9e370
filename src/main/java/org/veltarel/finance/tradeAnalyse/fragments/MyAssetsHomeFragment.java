/*
 * Shows the user's linked trading accounts in a pull-to-refresh list and switches among a loading
 * panel, a failure or empty panel, and the list. Results arrive from MyAssetsPresenter through the
 * MyAssetView callbacks showAssets, showLoadError, showEmptyAssets and showUpdateError. The
 * loading flag is set by requestData and cleared by the first two of these. Each successful load
 * replaces the shared assets list, which the adapter renders directly, and appends one footer
 * entry. Returning to the screen with data, or a showEmptyAssets callback, refreshes in place;
 * when the list is scrolled down it first scrolls to the top, and onScrollStateChanged then
 * completes that deferred refresh.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.tradeAnalyse.presenters.MyAssetsPresenter;
import org.veltarel.finance.tradeAnalyse.models.MyAssetModel;
import org.veltarel.finance.tradeAnalyse.view.MyAssetView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.AutoTextView;

import cn.feng.skin.manager.loader.SkinManager;

public class MyAssetsHomeFragment extends BaseFragment implements PullToRefreshRecycleView.ScrollListener, MyAssetView {

    @BindView(R.id.recyclerView)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.llyt_loading)
    LinearLayout llLoading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged. When filled it ends with one footer entry of type 1, and
     * showEmptyState empties it.
     */
    private List<MyAssetModel> assets = new ArrayList<>();
    private HeaderFooterAdapter<MyAssetModel> adapter;
    /**
     * Guards requestData against overlapping calls. Only showAssets and showLoadError reset it, so
     * until one of them runs, later requestData calls return at once.
     */
    private boolean loading = false;
    private int upColor;
    private int downColor;
    private Typeface typeface;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_analyse_home;
    }

    /**
     * The failure button serves two states, and its label is how this handler tells them apart.
     * The text compared here must match the label set in showEmptyState; any other label, such as
     * the one showLoadError sets, means reload.
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_icon1_right, R.id.btn_network_failure})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.public_tb_tv_icon1_right:
                MT4ChooseFragment.launch(getContext());
                break;
            case R.id.btn_network_failure:
                if (TextUtils.equals(btnNetWork.getText().toString(), "去开通")) {
                    MT4ChooseFragment.launch(getContext());
                } else {
                    showLoadingState();
                    requestData();
                }
                break;
        }
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public MyAssetsPresenter newPresenter() {
        // Passes the application context, so the presenter gets no reference to the activity.
        return new MyAssetsPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The colors and font are loaded here, before any row binds, because AssetHolder reads
        // upColor, downColor and typeface on every bind.
        loadSkinColors();
        initRecyclerView();
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "koudai_mid_black.ttf");
    }

    /**
     * Caches the current skin's red as the gain color and its green as the loss color.
     */
    public void loadSkinColors() {
        upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
    }

    /**
     * Only pull-to-refresh is active. Load-more is off, so onLoadMore and onLoadEnd are left
     * empty, and a refresh goes through requestData and its loading guard.
     */
    private void initRecyclerView() {
        adapter = createAdapter(assets);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onLoadEnd() {

            }
        });
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setupHeader();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // Registers this fragment for scroll-state changes, which scrollToTopOrRefresh relies on
        // to finish a deferred refresh.
        mRecyclerView.setScrollChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list means nothing is shown yet, so the full-screen loading panel appears.
        // Otherwise the existing rows stay visible while a pull-refresh runs.
        if (assets.size() == 0) {
            showLoadingState();
            requestData();
        } else {
            scrollToTopOrRefresh();
        }
    }

    /**
     * Returns at once while a request is pending; otherwise it marks one as pending before handing
     * off to the presenter.
     */
    private void requestData() {
        if (loading) {
            return;
        }
        loading = true;
        ((MyAssetsPresenter) presenter).cancelRequests();
    }

    /**
     * Shows the blocking progress dialog before passing the account id to the presenter.
     * showEmptyAssets or showUpdateError dismisses it.
     */
    private void deleteAccount(int id) {
        showProgressDialog();
        ((MyAssetsPresenter) presenter).submitAccount(id);
    }

    @Override
    public void showAssets(List<MyAssetModel> assets) {
        loading = false;
        filterOutMt4(assets);
        if (assets == null || assets.size() == 0) {
            showEmptyState();
        } else {
            showListState();
            mRecyclerView.stopRefresh(true);
            this.assets.clear();
            this.assets.addAll(assets);
            // type 1 renders the footer row
            MyAssetModel bottom = new MyAssetModel();
            bottom.type = 1;
            this.assets.add(bottom);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Edits the caller's list in place: unless the MT4 switch preference equals 1, every entry
     * whose exChangeCode is mt4 is dropped. Removal works on a copy, because removing from the
     * list being iterated would throw ConcurrentModificationException; the copy then replaces the
     * contents. Example: [A(mt4), B] becomes [B].
     */
    private void filterOutMt4(List<MyAssetModel> receivedAssets) {
        if (receivedAssets == null || receivedAssets.size() == 0) {
            return;
        }
        if (Preferences.getInstance(getActivity().getApplicationContext()).getMt4Switch() != 1) {
            List<MyAssetModel> assetModels = new ArrayList<>(receivedAssets);
            for (MyAssetModel assetModel : receivedAssets) {
                if (TextUtils.equals(assetModel.exChangeCode, "mt4")) {
                    assetModels.remove(assetModel);
                }
            }
            receivedAssets.clear();
            receivedAssets.addAll(assetModels);
        }
    }

    @Override
    public void showLoadError(String message) {
        loading = false;
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
        if (assets.size() > 0) {
            mRecyclerView.stopRefresh(false);
        } else {
            llLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setText("重试");
        }
    }

    private void showLoadingState() {
        llLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showListState() {
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears assets so that onResume sees an empty list and reloads behind the loading panel. The
     * button label set here is the one onclick checks to open account selection.
     */
    private void showEmptyState() {
        assets.clear();
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_query);
        tvNetWork.setText("尚未开通关联交易账户");
        btnNetWork.setText("去开通");
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyAssets() {
        dismissProgressDialog();
        scrollToTopOrRefresh();
    }

    /**
     * Set while a refresh waits for the smooth scroll to the top; cleared once
     * onScrollStateChanged triggers that refresh.
     */
    private boolean scrollToTopPending;
    // Refreshes at once near the top, otherwise after the scroll to the top settles
    private void scrollToTopOrRefresh() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Example: with position 4 first visible, the list scrolls up and the refresh fires only
        // when scrolling stops.
        if (firstVisibleItemPosition <= 1) {
            mRecyclerView.autoRefresh();
        } else {
            scrollToTopPending = true;
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void showUpdateError(String message) {
        dismissProgressDialog();
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
    }

    private AlertDialog loadingDialog;
    /**
     * The dialog is created once and reused. Neither a touch outside nor back cancels it, so only
     * dismissProgressDialog closes it.
     */
    private void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getContext()).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onScrolled(View recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(View recyclerView, int newState) {
        // Waits for state 0 and refreshes only after a scroll that scrollToTopOrRefresh started.
        // Clearing the flag keeps later user scrolls from refreshing.
        if (newState == 0 && scrollToTopPending) {
            mRecyclerView.autoRefresh();
            scrollToTopPending = false;
        }
    }

    /**
     * The row type comes from each model's type field: 1 picks the footer renderer, and any other
     * value picks an asset row. The cast in getRenderer expects getItemType to return an Integer.
     */
    private HeaderFooterAdapter<MyAssetModel> createAdapter(List<MyAssetModel> items) {
        return new HeaderFooterAdapter(items) {
            @Override
            public Object getItemType(Object o) {
                return getType((MyAssetModel) o);
            }

            public Object getType(MyAssetModel t) {
                return t.type;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                if (((Integer) type).intValue() == 1) {
                    return new BottomHolder();
                } else {
                    return new AssetHolder();
                }
            }
        };
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Binds one account row: logo, name, balance and earnings figures in the shared typeface,
     * currency-specific artwork, and the tap and long-press actions.
     */
    public class AssetHolder implements ItemRenderer<MyAssetModel> {

        @Override
        public int getLayoutId() {
            return R.layout.item_my_asset;
        }

        @Override
        public void onBind(Object holder, final MyAssetModel model, int position) {
            final HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
            ImageLoader.load(getContext(), model.exchangeIcon, (ImageView) viewHolder.findView(R.id.iv_logo));
            viewHolder.setText(R.id.tv_name, model.exchangeName);
            viewHolder.setText(R.id.tv_userRights, formatAmount(model.userRights));
            ((AutoTextView) viewHolder.findView(R.id.tv_userRights)).setTypeface(typeface);
            ((AutoTextView) viewHolder.findView(R.id.tv_userRights)).setCustomTypeFace(typeface);
            ((TextView) viewHolder.findView(R.id.tv_yesterdayEarnings)).setTypeface(typeface);
            ((TextView) viewHolder.findView(R.id.tv_thirtyDaysEarnings)).setTypeface(typeface);
            ((TextView) viewHolder.findView(R.id.tv_thirtyDaysYield)).setTypeface(typeface);
            // USD accounts get the USD artwork and one balance caption; every other currency gets
            // the CNY artwork and the other caption.
            if (TextUtils.equals(model.currency, "USD")) {
                ((ImageView) viewHolder.findView(R.id.iv_bg)).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.bg_usd_logo));
                ((ImageView) viewHolder.findView(R.id.iv_type)).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ic_usd_logo));
                viewHolder.setText(R.id.tv_0, "账户净值");
            } else {
                ((ImageView) viewHolder.findView(R.id.iv_bg)).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.bg_cny_logo));
                ((ImageView) viewHolder.findView(R.id.iv_type)).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ic_cny_logo));
                viewHolder.setText(R.id.tv_0, "客户权益");
            }
            // Yesterday's earnings: an empty value shows -- in the main text color, a positive
            // value gets a + sign and upColor, a negative value keeps its own minus sign in
            // downColor, and exactly zero prints 0.00 in the main text color.
            if (TextUtils.isEmpty(model.yesterdayEarnings)) {
                viewHolder.setText(R.id.tv_yesterdayEarnings, "--");
                viewHolder.setTextColor2(R.id.tv_yesterdayEarnings, SkinManager.getInstance().getColor(R.color.sk_main_text));
            } else if (model.getDoubleYesterdayEarnings() > 0) {
                viewHolder.setText(R.id.tv_yesterdayEarnings, "+" + formatAmount(model.yesterdayEarnings));
                viewHolder.setTextColor2(R.id.tv_yesterdayEarnings, upColor);
            } else if (model.getDoubleYesterdayEarnings() < 0) {
                viewHolder.setText(R.id.tv_yesterdayEarnings, formatAmount(model.yesterdayEarnings));
                viewHolder.setTextColor2(R.id.tv_yesterdayEarnings, downColor);
            } else {
                viewHolder.setText(R.id.tv_yesterdayEarnings, "0.00");
                viewHolder.setTextColor2(R.id.tv_yesterdayEarnings, SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
            // Thirty-day earnings have no empty case and no color; the only change is a + sign
            // added when the value is positive.
            if (model.getDoubleThirtyDaysEarnings() > 0) {
                viewHolder.setText(R.id.tv_thirtyDaysEarnings, "+" + formatAmount(model.thirtyDaysEarnings));
            } else {
                viewHolder.setText(R.id.tv_thirtyDaysEarnings, formatAmount(model.thirtyDaysEarnings));
            }
            // The yield is treated as a fraction and scaled to a percent before formatting, e.g.
            // 0.0153 becomes 1.53 and shows as +1.53%. It is computed before the empty check,
            // whose branch does not use it.
            String formatThirty = RequestSigner.format(NumberUtils.parseDouble(model.thirtyDaysYield) * 100, 2, false);
            if (TextUtils.isEmpty(model.thirtyDaysYield)) {
                viewHolder.setText(R.id.tv_thirtyDaysYield, "--");
            } else if (model.getDoubleThirtyDaysYield() > 0) {
                viewHolder.setText(R.id.tv_thirtyDaysYield, "+" + formatThirty + "%");
            } else {
                viewHolder.setText(R.id.tv_thirtyDaysYield, formatThirty + "%");
            }
            // Taps route by memberCode first, then by exChangeCode; an account matching none of
            // the three checks does nothing on tap.
            viewHolder.setOnClickListener(R.id.cl_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(model.memberCode, "spdb")) {
                        Router.getInstance().route(587202562,
                                getContext(), false, 1, -1, "浦发TD");
                    } else if (TextUtils.equals(model.memberCode, "icbc")) {
                        Router.getInstance().route(587202562,
                                getContext(), false, 2, -1, "工行TD");
                    } else if (TextUtils.equals(model.exChangeCode, "mt4")) {
                        MT4AccountAnalyzeFragment.launch(getActivity(), model.exchangeName, String.valueOf(model.globalUserInfoId));
                    }
                }
            });
            // Only USD (MT4) accounts can be deleted
            viewHolder.setOnLongClickListener(R.id.cl_item, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press even for non-USD rows, so no other
                    // long-click handling runs for them.
                    if (!TextUtils.equals(model.currency, "USD")) {
                        return true;
                    }
                    dialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("删除",
                            "删除MT4账号后无法查看账户分析，确定要删除吗",
                            "确定", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    // Starts the deletion and closes this confirmation; the
                                    // progress dialog shown by deleteAccount then takes over.
                                    deleteAccount(model.globalUserInfoId);
                                    if (null != dialog && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }, null);
                    dialog.setCanceledOnTouchOutside(true);
                    return true;
                }
            });
        }

        @Override
        public void onViewCreated2(View holder) {

        }

        @Override
        public void createPresenter() {

        }

        /**
         * The last confirmation dialog shown by this holder, replaced on each qualifying long
         * press.
         */
        private AlertDialog dialog;
    }

    /**
     * Renders the footer entry appended by showAssets; it only supplies a layout and binds
     * nothing.
     */
    public class BottomHolder implements ItemRenderer<MyAssetModel> {

        @Override
        public int getLayoutId() {
            return R.layout.item_my_asset_bottom;
        }

        @Override
        public void onBind(Object holder, MyAssetModel model, int position) {
        }

        @Override
        public void onViewCreated2(View holder) {

        }

        @Override
        public void createPresenter() {

        }
    }

    /**
     * Parses the string with NumberUtils.parseDouble and formats it to two decimals through
     * NumberFormatter. Used for the balance and both earnings figures.
     */
    private static String formatAmount(String amount) {
        return NumberFormatter.format(Double.valueOf(NumberUtils.parseDouble(amount)), 2, true);
    }
}

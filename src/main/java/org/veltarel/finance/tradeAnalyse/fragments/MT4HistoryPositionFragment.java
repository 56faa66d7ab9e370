/*
 * Shows the closed mt4 positions for the user id from the activity intent, one page at a time,
 * through HistoryPositionPresenter. Loading starts when the fragment becomes visible and continues
 * as the user reaches the footer; the presenter answers with showHistoryPositions or
 * showLoadError. positions is the adapter's list and holds either real rows or one placeholder row
 * whose itemType is 1 for a load error or 2 for no data. The adapter picks a renderer from that
 * type. The error row calls back into onRetry, which either reloads or opens an external trading
 * app.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.tradeAnalyse.models.MT4HistoryPositionModel;
import org.veltarel.finance.tradeAnalyse.presenters.HistoryPositionPresenter;
import org.veltarel.finance.tradeAnalyse.view.MT4HistoryPositionView;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

public class MT4HistoryPositionFragment extends BaseFragment implements NetworkErrorItem.OnActionListener, MT4HistoryPositionView {
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParentl;

    private HeaderFooterAdapter<MT4HistoryPositionModel> adapter;
    private List<MT4HistoryPositionModel> positions = new ArrayList<>();
    /**
     * Profit and loss colours, set by initColors from the colour setting and applied in
     * PositionItem.
     */
    private int gainColor;
    private int lossColor;
    /**
     * One-based page counter. onLoadMore raises it before requesting, refreshIfVisible resets it
     * to 1, and a failed later page lowers it back so the same page is retried.
     */
    private int pageIndex = 1;
    /**
     * Read from the hosting activity's intent extra global_userId; it is null if the extra is
     * absent and is passed to the presenter as is.
     */
    private String userId;
    private AlertDialog dialog;
    /**
     * Holds the last value from setUserVisibleHint; refreshIfVisible loads only while it is true.
     */
    private boolean isUserVisible = false;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public HistoryPositionPresenter newPresenter() {
        return new HistoryPositionPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mt4_history_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        userId = getActivity().getIntent().getStringExtra("global_userId");
        adapter = createAdapter();
        initRecyclerView();
        initColors();
    }

    private void initRecyclerView() {
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        // Refresh is off, so only onLoadMore acts: it advances pageIndex and requests that page.
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                requestPage();
            }

            @Override
            public void onPullFinish() {
            }
        });
        // The adapter was built with no items; from here on it works on positions, which every
        // callback edits in place before notifying.
        adapter.setItems(positions);
    }

    private void initColors() {
        // When isColor is true, gains are red and losses green; otherwise the two are swapped.
        if (SettingData.getInstance(getActivity()).isColor()) {
            gainColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            lossColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        } else {
            gainColor = SkinManager.getInstance().getColor(R.color.public_green_color);
            lossColor = SkinManager.getInstance().getColor(R.color.public_red_color);
        }
    }

    /**
     * Loading is driven by visibility: every time the fragment becomes visible, it requests the
     * first page. The isAdded check matters because the hint can arrive before the fragment is
     * attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if (this.isAdded()) {
            refreshIfVisible();
        }
    }

    /**
     * The overlay is shown only when the error placeholder is the sole row. pageIndex is reset
     * here, so a revisit reloads from page 1.
     */
    public void refreshIfVisible() {
        if (isUserVisible) {
            pageIndex = 1;
            // itemType 1 marks the error row placed by showLoadError; a list that already has real
            // rows reloads without the overlay.
            if (positions.size() == 1 && positions.get(0).itemType == 1) {
                showLoading();
            }
            requestPage();
        }
    }

    private void requestPage() {
        ((HistoryPositionPresenter) presenter).loadHistoryPositions(userId, String.valueOf(pageIndex));
    }

    @Override
    public void showHistoryPositions(List<MT4HistoryPositionModel> list) {
        hideLoading();
        // Page 1 replaces the list and later pages append to it, so two pages of 10 rows leave 20
        // rows.
        if (pageIndex == 1) {
            positions.clear();
        }
        if (list != null) {
            positions.addAll(list);
        }
        // The list counts as empty only when nothing is held at all, for example when page 1
        // returned null or no rows; an empty later page keeps earlier rows.
        if (positions.size() == 0) {
            showEmptyState();
            return;
        }
        // Real rows use the list background colour, while the placeholder rows switch to the card
        // colour.
        mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        mRecyclerView.stopLoadMore();
        // A page of 10 or more rows is taken to mean more may follow, so load-more is re-enabled;
        // fewer rows ends paging. For example, a third page with 7 rows shows the no-more footer,
        // and a page of exactly 10 followed by an empty one reaches the same footer one call
        // later.
        if (list != null && list.size() >= 10) {
            mRecyclerView.setAutoLoadMore(true);
            mRecyclerView.setLoadMore(true);
            mRecyclerView.resetLoadMoreFooter();
        } else {
            mRecyclerView.showNoMoreData();
        }
        adapter.notifyDataSetChanged();
        // On a first page the list jumps back to the top, but only when rows are already laid out.
        if (pageIndex == 1 && mRecyclerView.getLayoutManager().getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showLoadError(String message) {
        hideLoading();
        // A first-page failure swaps all rows for a single error row and turns load-more off,
        // since there is nothing to page from.
        if (pageIndex == 1) {
            mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
            MT4HistoryPositionModel model = new MT4HistoryPositionModel();
            model.itemType = 1;
            positions.clear();
            positions.add(model);
            adapter.notifyDataSetChanged();
            mRecyclerView.setAutoLoadMore(false);
            mRecyclerView.setLoadMore(false);
        } else {
            // Rolls back the increment from onLoadMore: if loading page 3 fails, pageIndex goes
            // back to 2 and the next load-more asks for page 3 again.
            pageIndex--;
            mRecyclerView.stopLoadMore();
            mRecyclerView.showLoadMoreError();
        }
    }

    /**
     * Replaces all rows with one itemType 2 row, rendered by EmptyPositionItem, and stops paging.
     */
    private void showEmptyState() {
        mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        MT4HistoryPositionModel model = new MT4HistoryPositionModel();
        model.itemType = 2;
        positions.clear();
        positions.add(model);
        adapter.notifyDataSetChanged();
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setLoadMore(false);
    }


    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRetry(View view, boolean isFIPC) {
        if (isFIPC) {
            if (RequestSigner.hasLaunchIntent(getActivity().getApplicationContext(), "net.metaquotes.metatrader4")) {
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("net.metaquotes.metatrader4");
                getActivity().startActivity(intent);
            } else {
                showTradeHintDialog();
            }
        } else {
            showLoading();
            requestPage();
        }
    }

    private void showTradeHintDialog() {
        // An AlertDialog can't be shown on a finishing or destroyed activity, so the call is
        // skipped there.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // The dialog is built once and reused, and the isShowing check stops a second call from
        // showing it again.
        if (dialog == null) {
            dialog = DialogHelper.create2(getActivity()).showTitledDialog("提示", "请使用相关软件进行交易", "我知道了", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private HeaderFooterAdapter<MT4HistoryPositionModel> createAdapter() {
        // getItemType returns the row's itemType, which createItem unboxes: 1 gives the
        // network-error row, 2 the empty row, and any other value a PositionItem.
        return new HeaderFooterAdapter(null) {
            @Override
            public Object getItemType(Object position) {
                MT4HistoryPositionModel model = (MT4HistoryPositionModel) position;
                return itemTypeOf(model);
            }

            public Object itemTypeOf(MT4HistoryPositionModel position) {
                return position.itemType;
            }

            @Override
            public ItemRenderer createItem(Object type) {
                int itemType = (Integer) type;
                if (itemType == 1) {
                    return new NetworkErrorItem(MT4HistoryPositionFragment.this, false);
                } else if (itemType == 2) {
                    return new EmptyPositionItem();
                }
                return new PositionItem();
            }
        };
    }

    /**
     * Renders one closed position: direction badge, symbol, volume, signed profit, prices, order
     * number and times, with a collapsible details section.
     */
    public class PositionItem implements ItemRenderer<MT4HistoryPositionModel> {
        @Override
        public void onViewCreated2(View rootView) {

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_mt4_histroy_position;
        }

        @Override
        public void onBind(Object pos, MT4HistoryPositionModel model, int position) {
            final HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) pos;
            TextView tvType = (TextView) viewHolder.findView(R.id.tv_type);
            // directionType 1 is labelled sell on a green badge; any other value, including null,
            // is labelled buy on red. These badge drawables are fixed and don't follow the
            // gain/loss colour setting.
            if (TextUtils.equals(model.directionType, "1")) {
                tvType.setText(getString(R.string.pf_storage_sell));
                tvType.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            } else {
                tvType.setText(getString(R.string.pf_storage_buy));
                tvType.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
            }
            viewHolder.setText(R.id.tv_goods, model.symbol);
            viewHolder.setText(R.id.tv_volume, String.format("x%s手", model.volume));
            TextView tvIncome = (TextView) viewHolder.findView(R.id.tv_income);
            TextView tvUnit = (TextView) viewHolder.findView(R.id.tv_Symbol);
            // The sign comes from the two-decimal text, not the raw profit. A value whose
            // formatted text parses as zero shows 0.00 in the main text colour, and a positive one
            // gets a leading plus and gainColor.
            String price = RequestSigner.formatTwoDecimals(model.profit);
            if (NumberUtils.toDouble(price) > 0.00) {
                tvIncome.setText(String.format("+%s", price));
                tvIncome.setTextColor(gainColor);
                tvUnit.setTextColor(gainColor);
            } else if (NumberUtils.toDouble(price) < 0.00) {
                tvIncome.setText(price);
                tvIncome.setTextColor(lossColor);
                tvUnit.setTextColor(lossColor);
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                tvUnit.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
            viewHolder.setText(R.id.tv_create_price, model.openPrice);
            viewHolder.setText(R.id.tv_close_price, model.closePrice);
            viewHolder.setText(R.id.tv_stop_profit, model.tp);
            viewHolder.setText(R.id.tv_stop_loss, model.sl);
            viewHolder.setText(R.id.tv_entrustNo, model.entrustNo);
            viewHolder.setText(R.id.tv_open_time, String.format("开仓：%s", model.openTime));
            viewHolder.setText(R.id.tv_close_time, String.format("平仓：%s", model.closeTime));
            // Rows are recycled, so the details section is collapsed on every bind; the row tap
            // then toggles it, using isShown to read the current state.
            viewHolder.setVisibility(R.id.cl_hide_info, View.GONE);
            viewHolder.setOnClickListener(R.id.cl_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View view1 = viewHolder.findView(R.id.cl_hide_info);
                    if (view1.isShown()) {
                        viewHolder.setVisibility(R.id.cl_hide_info, View.GONE);
                    } else {
                        viewHolder.setVisibility(R.id.cl_hide_info, View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void setViews() {

        }
    }

    /**
     * Reuses the network-error layout for the no-positions row, setting its text and icon and
     * hiding its button once when the view is created. onBind has nothing to update because the
     * row's content never changes.
     */
    public class EmptyPositionItem implements ItemRenderer {
        @Override
        public void onViewCreated2(View rootView) {
            TextView tvHint = (TextView) rootView.findViewById(R.id.tv_network_failure);
            tvHint.setText("当前无持仓");
            TextView btnFIPC = (TextView) rootView.findViewById(R.id.btn_network_failure);
            btnFIPC.setVisibility(View.GONE);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_network_failure);
            imageView.setImageResource(R.drawable.public_empty_ic_order);
        }

        @Override
        public int getLayoutId() {
            return R.layout.pf_item_trade_net_error;
        }

        @Override
        public void onBind(Object holder, Object positionModel, int position) {

        }

        @Override
        public void setViews() {

        }
    }
}

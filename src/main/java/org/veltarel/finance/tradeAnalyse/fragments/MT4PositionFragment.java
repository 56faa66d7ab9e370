/*
 * Shows the user's open MT4 positions in a recycler list. When the fragment becomes visible it
 * asks PositionModulePresenter for the positions of the user id taken from the host activity's
 * intent, and results return through showPositions or showLoadError. Each row's itemType selects
 * how it is drawn: 1 is a network-error row with retry and open-client actions, 2 is an
 * empty-state row, and any other value is a real position. The error and empty states replace the
 * list with a single placeholder row on the card background, while real data switches the
 * background back.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import org.veltarel.finance.tradeAnalyse.models.MT4PositionModel;
import org.veltarel.finance.tradeAnalyse.presenters.PositionModulePresenter;
import org.veltarel.finance.tradeAnalyse.view.MT4PositionView;
import org.veltarel.finance.util.RequestSigner;

/**
 * MT4持仓界面
 */

public class MT4PositionFragment extends BaseFragment implements NetworkErrorItem.OnActionListener, MT4PositionView {

    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParentl;

    /**
     * Backing list for the adapter. showPositions replaces it with the presenter's list, while
     * showLoadError and showEmpty clear it in place and insert one placeholder row.
     */
    private List<MT4PositionModel> positions = new ArrayList<>();
    private HeaderFooterAdapter<MT4PositionModel> adapter;
    /**
     * Read from the host activity's global_userId extra and passed to every position request.
     */
    private String userId;

    /**
     * Set once in initViews from the user's color setting and applied to the profit text and its
     * symbol in each position row.
     */
    private int profitColor;
    private int lossColor;
    private AlertDialog tipDialog;

    /**
     * Holds the last value passed to setUserVisibleHint; refreshIfVisible requests data only while
     * it is true.
     */
    private boolean userVisible = false;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public PositionModulePresenter newPresenter() {
        return new PositionModulePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mt4_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // The adapter must exist before initRecyclerView, which attaches it and hands it the
        // positions list.
        adapter = createAdapter();
        userId = getActivity().getIntent().getStringExtra("global_userId");
        initRecyclerView();
        initColors();
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        // Pull to refresh and load-more are switched off, so reloads come only from visibility
        // changes and the retry row.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        // Later replacements in showPositions call setItems again, so the adapter follows
        // whichever list is current.
        adapter.setItems(positions);
    }

    /**
     * 初始化颜色
     */
    private void initColors() {
        // With the color setting on, profit is red and loss is green; otherwise the two colors are
        // swapped.
        if (SettingData.getInstance(getActivity()).isColor()) {
            profitColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color);
            lossColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color);
        } else {
            profitColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color);
            lossColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // isAdded keeps the request from running before the fragment is attached; the flag is
        // stored first so a later refreshIfVisible call can still use it.
        if (isAdded()) {
            refreshIfVisible();
        }
    }

    /**
     * 可见时请求持仓
     */
    public void refreshIfVisible() {
        if (userVisible) {
            // The full loading overlay is shown only when the list holds just the error
            // placeholder; otherwise the existing rows stay on screen until new data arrives.
            if (positions.size() == 1 && positions.get(0).itemType == 1) {
                showLoading();
            }
            requestPositions();
        }
    }

    /**
     * 请求数据
     */
    private void requestPositions() {
        ((PositionModulePresenter) presenter).loadPositionModule(userId);
    }

    /**
     * 显示数据
     */
    @Override
    public void showPositions(List<MT4PositionModel> mt4PositionModels) {
        // The overlay is hidden for every outcome, including the empty one.
        hideLoading();
        // A null or empty result is shown as the single empty-state row rather than as a blank
        // list.
        if (mt4PositionModels == null || mt4PositionModels.size() == 0) {
            showEmpty();
        } else {
            mRlParentl.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
            // With the same row count, for example three positions before and three now, the new
            // list is adopted and each of the three rows gets notifyItemChanged. Any change in
            // count, such as one error placeholder followed by two positions, takes the full
            // notifyDataSetChanged path.
            if (positions != null && positions.size() == mt4PositionModels.size()) {
                positions = mt4PositionModels;
                adapter.setItems(positions);
                //如果明确告知数据源发生改变可以使用notifyItemChanged()，以达到局部刷新的目的
                for (int i = 0; i < positions.size(); i++) {
                    adapter.notifyItemChanged(i);
                }
            } else {
                positions = mt4PositionModels;
                adapter.setItems(positions);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示加载失败
     *
     * @param error
     */
    @Override
    public void showLoadError(String error) {
        hideLoading();
        // The list is cleared in place and gets one row of type 1, which createItemRenderer turns
        // into a NetworkErrorItem whose actions come back to onRetry.
        mRlParentl.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        MT4PositionModel positionModel = new MT4PositionModel();
        positionModel.itemType = 1;
        positions.clear();
        positions.add(positionModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * 失败Item的操作回调：打开MT4客户端或重新请求
     */
    @Override
    public void onRetry(View retry_view, boolean launchClient) {
        // Called by the error row: launchClient chooses between opening the external trading app
        // and reloading. The app is started through its package launch intent when one exists;
        // otherwise the tip dialog is shown.
        if (launchClient) {
            if (RequestSigner.hasLaunchIntent(getActivity().getApplicationContext(), "net.metaquotes.metatrader4")) {
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("net.metaquotes.metatrader4");
                getActivity().startActivity(intent);
            } else {
                showInstallTipDialog();
            }
        } else {
            // Unlike refreshIfVisible, a retry always shows the overlay before requesting again.
            showLoading();
            requestPositions();
        }
    }

    /**
     * 显示空数据
     */
    private void showEmpty() {
        mRlParentl.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        // Type 2 renders as EmptyPositionHolder; like the error state, it is one placeholder row
        // on the card background.
        MT4PositionModel positionModel = new MT4PositionModel();
        positionModel.itemType = 2;
        positions.clear();
        positions.add(positionModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载中
     */
    private void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * 去使用MT4交易软件
     */
    private void showInstallTipDialog() {
        // Showing a dialog for a missing, finishing or destroyed activity fails, so the tip is
        // skipped in those states.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // The dialog is built once, with a button that only dismisses it and no dismissal on an
        // outside touch; later calls reuse it and show it only when it is hidden.
        if (tipDialog == null) {
            tipDialog = DialogHelper.create2(getActivity()).showTitledDialog("提示", "请使用相关软件进行交易", "我知道了", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            tipDialog.setCanceledOnTouchOutside(false);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // After the base teardown, pending position requests are cancelled through the presenter.
        super.onDestroy();
        ((PositionModulePresenter) presenter).cancelRequests();
    }

    /**
     * 创建Adapter
     *
     * @return
     */
    private HeaderFooterAdapter<MT4PositionModel> createAdapter() {
        return new HeaderFooterAdapter(null) {
            @Override
            public ItemRenderer createItemRenderer(Object type) {
                // The type is the boxed itemType returned by getItemType. Values 1 and 2 map to
                // the placeholder renderers and every other value maps to a position row, so a
                // real position must not carry 1 or 2.
                int t = (int) type;
                if (t == 1) {
                    // Passing this fragment as the listener sends the row's retry and open-client
                    // actions to onRetry.
                    return new NetworkErrorItem(MT4PositionFragment.this, false);
                } else if (t == 2) {
                    return new EmptyPositionHolder();
                } else {
                    return new PositionItemHolder();
                }
            }

            @Override
            public Object getItemType(Object item) {
                // Each row's own itemType field is the key that createItemRenderer receives.
                return itemTypeOf((MT4PositionModel) item);
            }

            public Object itemTypeOf(MT4PositionModel mt4PositionModel) {
                return mt4PositionModel.itemType;
            }
        };
    }

    /**
     * 空视图类型的持仓列表Item
     */
    public class EmptyPositionHolder implements ItemRenderer {

        @Override
        public void onViewCreated2(View itemView) {
            // The network-error layout is reused for the empty state: the message is replaced, the
            // action button hidden and the icon swapped, all once when the view is created, so
            // bindItem has nothing to do.
            TextView failureText = (TextView) itemView.findViewById(R.id.tv_network_failure);
            failureText.setText("当前无持仓");
            TextView failureButton = (TextView) itemView.findViewById(R.id.btn_network_failure);
            failureButton.setVisibility(View.GONE);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_network_failure);
            imageView.setImageResource(R.drawable.public_empty_ic_order);
        }

        @Override
        public void createPresenter() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.pf_item_trade_net_error;
        }

        @Override
        public void bindItem(Object holder, Object o, int position) {

        }
    }

    /**
     * MT4正常视图类型的持仓列表Item
     */
    public class PositionItemHolder implements ItemRenderer<MT4PositionModel> {

        @Override
        public void onViewCreated2(View itemView) {
        }

        @Override
        public void createPresenter() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_mt4_position;
        }

        @Override
        public void bindItem(Object holder, MT4PositionModel mt4PositionModel, int position) {
            // The holder comes from HeaderFooterAdapter, so it is cast to that adapter's
            // ItemViewHolder to reach the row's views.
            final HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
            TextView tvType = (TextView) viewHolder.findView(R.id.tv_type);
            // A directionType of "1" marks a sell with a green label; any other value, null
            // included, is shown as a buy with a red label.
            if (TextUtils.equals(mt4PositionModel.directionType, "1")) {
                tvType.setText(getString(R.string.pf_storage_sell));
                tvType.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            } else {
                tvType.setText(getString(R.string.pf_storage_buy));
                tvType.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
            }
            //商品名称
            viewHolder.setText(R.id.tv_goods, mt4PositionModel.symbol);
            //手数
            viewHolder.setText(R.id.tv_volume, String.format("x%s手", mt4PositionModel.volume));
            //持仓盈亏、浮动盈亏
            TextView tvIncome = (TextView) viewHolder.findView(R.id.tv_income);
            TextView tvSymbol = (TextView) viewHolder.findView(R.id.tv_Symbol);
            // The sign test uses the same two-decimal text that is displayed. Text 12.50 shows as
            // +12.50 in the profit color. A negative text keeps its own minus sign in the loss
            // color. Text that parses to zero shows as 0.00 in the main text color.
            String profitText = RequestSigner.formatTwoDecimals(mt4PositionModel.profit);
            if (NumberUtils.toDouble(profitText) > 0) {
                tvIncome.setText(String.format("+%s", profitText));
                tvIncome.setTextColor(profitColor);
                tvSymbol.setTextColor(profitColor);
            } else if (NumberUtils.toDouble(profitText) < 0) {
                tvIncome.setText(profitText);
                tvIncome.setTextColor(lossColor);
                tvSymbol.setTextColor(lossColor);
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                tvSymbol.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }

            //持仓/开仓价格
            viewHolder.setText(R.id.tv_create_price, mt4PositionModel.openPrice);
            //当前价格
            viewHolder.setText(R.id.tv_current_price, mt4PositionModel.nowPrice);
            //止盈价格
            viewHolder.setText(R.id.tv_stop_profit, mt4PositionModel.tp);
            //止损价格
            viewHolder.setText(R.id.tv_stop_loss, mt4PositionModel.sl);
            //委托单号
            viewHolder.setText(R.id.tv_entrustNo, mt4PositionModel.entrustNo);
            //开仓时间
            viewHolder.setText(R.id.tv_open_time, String.format("开仓：%s", mt4PositionModel.openTime));
            // Rows are recycled, so the detail section is collapsed on every bind; otherwise a row
            // expanded earlier would open already expanded for a different position.
            viewHolder.setVisibility(R.id.cl_hide_info, View.GONE);
            //点击隐藏/显示详情
            viewHolder.setOnClickListener(R.id.cl_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown also requires every ancestor to be visible; each tap on the row
                    // flips the details between hidden and shown.
                    if (viewHolder.findView(R.id.cl_hide_info).isShown()) {
                        viewHolder.setVisibility(R.id.cl_hide_info, View.GONE);
                    } else {
                        viewHolder.setVisibility(R.id.cl_hide_info, View.VISIBLE);
                    }
                }
            });
        }
    }

}

/*
 * Shows the user's futures positions in a list, or a single placeholder row when loading fails or
 * no positions exist. A parent trade fragment drives it by calling showPositions, showLoadError,
 * showEmpty and notifyPositionsChanged. Each of these points the adapter at either positionList or
 * placeholderItems. The adapter picks a renderer from each module's itemType, and
 * PositionItemHolder fills position rows and opens the close-position screen. That screen is
 * reached through password entry first when verification has expired. The fragment stays
 * registered on EventBus from onCreateView to onDestroyView, so an EmptyModelJ event recomputes
 * the rise and fall colours.
 */
package org.veltarel.finance.futures.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.AllQuotesFragment;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.futures.activities.FuturesTradeOperatePositionActivity;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.items.XjyClearStatusItem;
import org.veltarel.finance.futures.models.FuturesTradeClosePositionModule;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomePositionModule;
import org.veltarel.finance.futures.presenter.FuturesTradePresenter;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.util.RequestSigner;

public class XJYFuturesTradePositionFragment extends BaseFragment
        implements View.OnClickListener, BaseView, NetworkErrorItem.OnActionListener {

    /**
     * Created in initViews. Its backing list is switched between positionList and
     * placeholderItems, so which list it currently holds decides whether rows are positions or a
     * placeholder.
     */
    private HeaderFooterAdapter<XJYFuturesTradeHomePositionModule> adapter;
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    /**
     * Replaced by the list passed to showPositions, which is assigned by reference. It keeps its
     * old contents while a placeholder is shown.
     */
    public List<XJYFuturesTradeHomePositionModule> positionList;
    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParentl;
    /**
     * Holds at most one module, because showLoadError and showEmpty clear it before adding. It
     * stays non-empty until a non-empty showPositions result clears it, and that state forces the
     * next result onto the full-rebuild path.
     */
    public List<XJYFuturesTradeHomePositionModule> placeholderItems;
    private XJYFuturesTradeFragment tradeFragment;
    /**
     * Set by updateColors and used to tint the profit text in position rows; fallColor is the
     * matching colour for losses.
     */
    private int riseColor;
    private int fallColor;

    public boolean refreshEnabled;
    protected AlertDialog dialog;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public FuturesTradePresenter newPresenter() {
        return new FuturesTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The adapter and both lists must exist before setupRecyclerView, which hands positionList
        // to the adapter.
        adapter = createAdapter();
        positionList = new ArrayList<>();
        placeholderItems = new ArrayList<>();
        setupRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check keeps a single registration if the view is created again; onDestroyView
        // removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Colours are computed before any row is bound, so the first bindData already uses them.
        updateColors();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupRecyclerView() {
        // Pull-to-refresh and load-more are off, so rows only change through calls from the parent
        // trade fragment.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setItems(positionList);
    }

    public void setTradeFragment(XJYFuturesTradeFragment f) {
        this.tradeFragment = f;
    }

    /**
     * 持仓变化
     */
    public void notifyPositionsChanged(HashSet<Integer> positions) {
        // The adapter is null before initViews has run, and the call is then ignored.
        if (adapter != null) {
            if (positions != null && positions.size() > 0) {
                for (Iterator<Integer> iterator =
                     positions.iterator();
                     iterator.hasNext(); ) {
                    Integer position =iterator.next();
                    Logger.logDebug("PFTrade:::" , "position:" + position);
                    // An index at or past the current list size falls back to a full refresh.
                    // Example: with 3 rows and positions {0, 5}, row 0 is notified alone, then the
                    // whole set is refreshed.
                    if (position < positionList.size()) {
                        adapter.notifyItemChanged(position);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A null or empty set means the caller gave no indices, so every row is refreshed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showPositions(ArrayList<XJYFuturesTradeHomePositionModule> results, boolean isAuto) {
        // The layout field is null before binding and after unbind, so the whole call, including
        // dismissDialog, is skipped.
        if (mLoadingLayout == null){
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        // A null result leaves the current rows untouched but still dismisses the dialog.
        if (results != null) {
            if (results.size() <= 0) {
                // Zero results show the type 2 placeholder through showEmpty(false).
                showEmpty(false);
            } else {
                mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
                // When the count is unchanged and no placeholder is shown, each row is notified on
                // its own so rows stay in place. Otherwise the whole list is rebuilt.
                if (this.positionList != null && this.positionList.size() == results.size()
                        && placeholderItems.isEmpty()) {
                    this.positionList = results;
                    adapter.setItems(positionList);
                    for (int i = 0, n = positionList.size(); i < n; i++) {
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    // Clearing the placeholder here lets the next result of equal size take the
                    // per-row path above.
                    placeholderItems.clear();
                    this.positionList = results;
                    adapter.setItems(positionList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        dismissDialog();
    }

    public void showLoadError(VolleyError error, boolean isAuto, int code) {
        if (mLoadingLayout == null){
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        // For code 1006 no toast is shown; for any other code, error must be non-null because its
        // message is read.
        if (code != 1006) {
            AppUtils.showShortToast(getActivity(), error.getMessage());
        }

        XJYFuturesTradeHomePositionModule emptyModule = new XJYFuturesTradeHomePositionModule();
        // Type 1 renders a NetworkErrorItem whose retry action comes back to onRetry.
        emptyModule.itemType = 1;  //此处标识错误的item 根据需要处理

        placeholderItems.clear();
        placeholderItems.add(emptyModule);
        // positionList keeps its previous data; only the adapter's source changes.
        adapter.setItems(placeholderItems);
        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    public void showEmpty(boolean empty) {
        if (mLoadingLayout == null){
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        XJYFuturesTradeHomePositionModule emptyModule = new XJYFuturesTradeHomePositionModule();
        // true gives type 3, rendered by XjyClearStatusItem; false gives type 2, a
        // NetworkErrorItem built with the extra true flag.
        emptyModule.itemType = empty ? 3 : 2;  //此处标识错误的item 根据需要处理

        placeholderItems.clear();
        placeholderItems.add(emptyModule);
        adapter.setItems(placeholderItems);
        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    private void updateColors() {
        // isColor chooses which of the red and green quote colours means rise; the other one means
        // fall.
        if (SettingData.getInstance(getActivity()).isColor()) {// 红涨绿跌

            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);

            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {// 绿涨红跌

            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);

            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        }

    }

    public void showLoading() {
        if (mLoadingLayout == null){
            return;
        }
        // The layout is only shown here; showPositions, showLoadError and showEmpty hide it again.
        if (mLoadingLayout.getVisibility() != View.VISIBLE){
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes visible while attached, the parent is asked to refresh. A
        // null parent or a detached fragment skips the refresh.
        if (isVisibleToUser && isAdded() && tradeFragment != null) {
            tradeFragment.refreshData(true, false);
        }
    }

    private HeaderFooterAdapter<XJYFuturesTradeHomePositionModule> createAdapter() {
        // No initial items are given; setupRecyclerView and the show methods supply lists through
        // setItems.
        return new HeaderFooterAdapter<XJYFuturesTradeHomePositionModule>(null) {
            @Override
            public Object getItemType(XJYFuturesTradeHomePositionModule positionModule) {
                return positionModule.itemType;
            }

            @Override
            public ItemRenderer<XJYFuturesTradeHomePositionModule> getRenderer(final Object itemType) {
                // The key comes from getItemType, which is the module's int itemType, so the cast
                // unboxes it. Unknown values fall back to the plain NetworkErrorItem.
                int type = (int) itemType;

                switch (type) {
                    case 0:
                        PositionItemHolder positionItemHolder = new PositionItemHolder();
                        // A new holder is built per renderer and gets the parent reference at that
                        // moment. Without it, the close-position module lacks bail money and ids.
                        if (tradeFragment != null) {
                            positionItemHolder.setTradeFragment(tradeFragment);
                        }
                        return positionItemHolder;
                    case 1:
                        return new NetworkErrorItem(XJYFuturesTradePositionFragment.this);
                    case 2:
                        return new NetworkErrorItem(XJYFuturesTradePositionFragment.this, true);
                    case 3:
                        return new XjyClearStatusItem();
                    default:
                        return new NetworkErrorItem(XJYFuturesTradePositionFragment.this);

                }
            }


        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    class PositionItemHolder implements ItemRenderer<XJYFuturesTradeHomePositionModule> {
        /**
         * Per-renderer time of the last accepted close click, used for the 2000 ms debounce; 0
         * lets the first click through.
         */
        long lastClickTime = 0;

        String getAmountText(XJYFuturesTradeHomePositionModule positionModule) {
            String amountText;
            if (isValidDirection(positionModule.direct)) {
                // Total is hold volume plus frozen volume on the chosen side. Example: buy volume
                // 5 and buy freeze 2 give "7".
                amountText = "" + (positionModule.getIntBuyHoldVolume() + positionModule.getIntBuyHoldFreeze());
            } else {
                amountText = "" + (positionModule.getIntSaleHoldVolume() + positionModule.getIntSaleHoldFreeze());
            }
            return amountText;

        }

        boolean isValidDirection(String directionStr) {
            // Only "-1" returns false and selects the sell side. Null, empty, "1" and every other
            // value are treated as the buy side.
            if (TextUtils.isEmpty(directionStr)) {
                return true;
            }

            if ("1".equals(directionStr)) {
                return true;
            }

            if ("-1".equals(directionStr)) {
                return false;
            }

            return true;
        }

        /**
         * Returns the even price of the chosen side, which may be null; bindData shows "--" for
         * null or zero.
         */
        String getAveragePrice(XJYFuturesTradeHomePositionModule positionModule) {
            if (isValidDirection(positionModule.direct)) {
                return positionModule.buyEvenPrice;
            } else {
                return positionModule.saleEvenPrice;
            }
        }

        /**
         * Hold volume without the frozen part; bindData shows it in the available-amount view.
         */
        String getHoldVolumeText(XJYFuturesTradeHomePositionModule positionModule) {
            String holdVolume;
            if (isValidDirection(positionModule.direct)) {
                holdVolume = positionModule.getIntBuyHoldVolume() + "";
            } else {
                holdVolume = positionModule.getIntSaleHoldVolume() + "";
            }
            return holdVolume;
        }

        private XJYFuturesTradeFragment tradeFragment;

        void setTradeFragment(XJYFuturesTradeFragment f) {
            this.tradeFragment = f;
        }

        FuturesTradeClosePositionModule buildClosePositionModule(HeaderFooterAdapter.ItemViewHolder holder,
                                                                 XJYFuturesTradeHomePositionModule positionModule) {
            FuturesTradeClosePositionModule futuresTradeClosePositionModule = new FuturesTradeClosePositionModule();
            futuresTradeClosePositionModule.qid = positionModule.qid;
            futuresTradeClosePositionModule.direct = positionModule.direct;
            futuresTradeClosePositionModule.agreementName = positionModule.agreementName;
            futuresTradeClosePositionModule.agreementCode = positionModule.agreementCode;
            futuresTradeClosePositionModule.consultFlat = positionModule.consultFlat;
            futuresTradeClosePositionModule.Ratio = positionModule.getIntDouble();
            futuresTradeClosePositionModule.newPrice = positionModule.getDoubleNewPrice();
            futuresTradeClosePositionModule.digits = positionModule.digits;

            // The average price and both amounts are read back from the row's text views, so this
            // relies on bindData having already filled the same holder. The average price can
            // therefore be "--".
            TextView tvAverage = (TextView) holder.findView(R.id.tv_average);
            futuresTradeClosePositionModule.averagePrice = tvAverage.getText().toString();

            TextView tvAmount = (TextView) holder.findView(R.id.tv_amount);
            futuresTradeClosePositionModule.totalAmount = tvAmount.getText().toString();

            TextView tvAvaliableAmount = (TextView) holder.findView(R.id.tv_avaliable_amount);
            futuresTradeClosePositionModule.avaliableAmount = tvAvaliableAmount.getText().toString();
            futuresTradeClosePositionModule.realEnableAmount = positionModule.realEnableAmount;

            FuturesTradeVarietyModule varietyModule = new FuturesTradeVarietyModule();
            varietyModule.minUnit = positionModule.minUnit;
            varietyModule.ratio = positionModule.ratio;
            varietyModule.percent = positionModule.percent;
            varietyModule.rangePercent = positionModule.rangePercent;

            varietyModule.BuyHoldVolume = positionModule.getIntBuyHoldVolume();
            varietyModule.SaleHoldVolume = positionModule.getIntSaleHoldVolume();

            futuresTradeClosePositionModule.varietyModule = varietyModule;

            if (tradeFragment != null) {
                futuresTradeClosePositionModule.enableBailMoney = tradeFragment.accountModule.totalMoney;
                futuresTradeClosePositionModule.ids = tradeFragment.qids;
            }


            return futuresTradeClosePositionModule;
        }

        void onClosePositionClick(View v, HeaderFooterAdapter.ItemViewHolder holder,
                                  XJYFuturesTradeHomePositionModule positionModule) {
            // Clicks within 2000 ms of the last accepted one are dropped. Example: an accepted
            // click at 1000 followed by one at 2500 is ignored, since 1500 ≤ 2000, and
            // lastClickTime stays 1000.
            long newClickTime = System.currentTimeMillis();
            if ((newClickTime - lastClickTime) > 2000) {
                lastClickTime = newClickTime;
            } else {
                return;
            }
            // When verification has expired, a FlagPosition event is posted and the password flow
            // starts instead of the close screen.
            if (XJYFuturesTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                EventBus.getDefault().post(new FlagPosition(true, 4));
                toTradePassword(v);
            } else {
                if (tradeFragment != null) {
                    tradeFragment.needUnsubscribe = false;
                }
                FuturesTradeOperatePositionActivity.openActivity(getActivity(), buildClosePositionModule(holder, positionModule));
            }

        }

        @Override
        public void bindData(Object item, final XJYFuturesTradeHomePositionModule positionModule, final int position) {
            final HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) item;
            holder.setText(R.id.tv_goods, positionModule.agreementName);
            holder.setText(R.id.tv_amount, getAmountText(positionModule));
            holder.setText(R.id.tv_avaliable_amount, getHoldVolumeText(positionModule));
            // The divider is hidden on the first row only.
            if (position == 0) {
                holder.setVisibility(R.id.view_line, View.GONE);
            } else {
                holder.setVisibility(R.id.view_line, View.VISIBLE);
            }


            // A null price, or one that parses to zero, shows "--" instead of the number.
            if (getAveragePrice(positionModule) != null && NumberUtils.parseDouble(getAveragePrice(positionModule)) != 0) {
                holder.setText(R.id.tv_average, getAveragePrice(positionModule));
            } else {
                holder.setText(R.id.tv_average, "--");
            }
            TextView tv_income = (TextView) holder.findView(R.id.tv_income);
            TextView tv_new = (TextView) holder.findView(R.id.tv_new);
            final TextView tv_type = (TextView) holder.findView(R.id.tv_type);
            final View btCLosePosition = holder.findView(R.id.bt_close_position);
            final View opreateView = holder.findView(R.id.ll_operate_position);

            StringBuilder sb = new StringBuilder();
            // A consultFlat of "--" is shown as-is. Otherwise the value is parsed and formatted, a
            // "+" is added for positive values, negatives keep their own sign, and zero shows
            // "0.00".
            if (!TextUtils.equals(positionModule.consultFlat, "--")) {
                sb.append(RequestSigner.toDouble(positionModule.consultFlat));
                if (RequestSigner.toDouble(positionModule.consultFlat) > 0) {
                    tv_income.setText(String.format("+%s", RequestSigner.formatAmount(sb.toString(), true)));
                } else if (RequestSigner.toDouble(positionModule.consultFlat) < 0) {
                    tv_income.setText(RequestSigner.formatAmount(sb.toString(), true));
                } else {
                    tv_income.setText("0.00");
                }

            } else {
                tv_income.setText("--");
            }


            if (positionModule.getDoubleNewPrice() == 0) {

                tv_new.setText("--");
            } else {
                tv_new.setText(RequestSigner.formatPrice(positionModule.getDoubleNewPrice(), positionModule.digits, false));
            }

            // The presenter's sign result picks the rise or fall colour. In any other case the
            // main text colour is set only when the displayed text parses to zero.
            if (((FuturesTradePresenter) presenter).signOf(positionModule.consultFlat) == 1) {
                tv_income.setTextColor(riseColor);
            } else if (((FuturesTradePresenter) presenter).signOf(positionModule.consultFlat) == -1) {
                tv_income.setTextColor(fallColor);
            } else {
                if (NumberUtils.parseDouble(tv_income.getText().toString()) == 0) {
                    tv_income.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            }

            // The button and the whole operate area lead to the same debounced handler, and both
            // pass the button view.
            btCLosePosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClosePositionClick(btCLosePosition, holder, positionModule);
                }
            });

            opreateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClosePositionClick(btCLosePosition, holder, positionModule);
                }
            });


            // Sell rows get the sell label on a green background; all other directions get the buy
            // label on red.
            if (!isValidDirection(positionModule.direct)) {
                tv_type.setText(getString(R.string.pf_storage_sell));
                tv_type.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                tv_type.setText(getString(R.string.pf_storage_buy));
                tv_type.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }

        }

        @Override
        public int getLayoutId() {
            return R.layout.listitem_xjy_trade_position;
        }

        @Override
        public void onViewCreated2(View convertView) {

        }

        @Override
        public void onRelease() {

        }
    }

    @Override
    public void onRetry(View v, boolean isRealTrade) {
        // For false, a parent must be set; the loading layout is then shown and a refresh
        // requested. For true, the main quotes tab is opened with "1004".
        if (!isRealTrade) {
            if (tradeFragment != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
                tradeFragment.refresh(true);
            }
        } else {
            AllQuotesFragment.openMainTypeTab(getActivity(), "1004");
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 跳转到交易密码界面
     */
    private void toTradePassword(View view) {
        // The activity is null once the fragment is detached, and navigation is then skipped.
        if (getActivity() == null) {
            return;
        }
        org.veltarel.finance.futures.fragments.ZDFutureKeyBoardFragment.navigateAfterCheck(getActivity());
    }

    /**
     * Called by EventBus while registered. It only recomputes the colours; rows pick them up when
     * next bound.
     */
    public void onEvent(EmptyModelJ mode) {
        updateColors();
    }

    public void dismissDialog() {

        // A dialog is only dismissed while the activity is alive and not finishing.
        if ((getActivity() == null) || getActivity().isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjy_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}

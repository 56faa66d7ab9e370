/*
 * Shows the user's open positions as a list and lets each position open a panel for setting,
 * changing or revoking a stop-profit/stop-loss rule. ICBCTradeFragment pushes data in through
 * updatePositions, notifyPositionsChanged, showLoadError and showEmptyState, and one adapter
 * switches between the real position list and a one-item placeholder list. Only one row's panel is
 * open at a time; its views and index are kept in fragment fields that clearExpandedState resets.
 * A submitted rule goes through commitLimitSetting to ICBCTradePresenter, and the outcome comes
 * back through the LimitSettingView callbacks. EventBus is registered in onCreateView and
 * unregistered in onDestroyView, and a click held back by an expired safety check is kept in
 * pendingClickView and replayed on an OpenAccountConstants event.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GkdRangeView;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.button.round.RoundButton;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.icbc.activities.ICBCTradeOperatePositionActivity;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.presenter.ICBCTradePresenter;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.risk.RiskManager;
import org.veltarel.finance.spdb.callback.LimitSettingView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.CheckChangedEvent;
import org.veltarel.finance.spdb.fragments.PFTradeRiskRemindFragment;
import org.veltarel.finance.spdb.items.HistoryQueryItem;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeLimitSettingModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.widget.PFTradeMineLayout;
import org.veltarel.finance.trade.fragments.CloseAllPositionDialogFragment;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.util.AccountBindHelper;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.resource.IconFontTextView;

public class ICBCTradePositionFragment extends BaseFragment implements View.OnClickListener,
        BaseView, NetworkErrorItem.OnActionListener, LimitSettingView {
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParent;
    /**
     * One adapter serves both lists: setItems switches it between positionModules (real rows, item
     * type 0) and placeholderModules (a single error, empty or pending row), so positions are only
     * valid indices while the real list is set.
     */
    private HeaderFooterAdapter<PFTradeHomePositionModule> adapter;
    /**
     * Colours for positive and negative floating profit; updateColorScheme fills both from the
     * user's red-up or green-up setting, and onBind reads them for every row.
     */
    private int upColor;
    private int downColor;
    private PaySuccessDialog remindDialog;// 重置风险提示确认弹窗
    public boolean isRefreshing;// 是否正在刷新
    /**
     * Replaced by reference in updatePositions rather than copied into, and indexed by
     * selectedPosition when refreshLimitPrices rebuilds the open row's price labels.
     */
    public List<PFTradeHomePositionModule> positionModules;
    /**
     * Cleared and refilled with exactly one module by showLoadError and showEmptyState; its
     * itemType picks the renderer in createAdapter.
     */
    public List<PFTradeHomePositionModule> placeholderModules;

    /**
     * The fields from here to expandedHolder describe the single open panel. The stop-profit click
     * handler in onBind sets them, and clearExpandedState sets them all back to null or -1.
     */
    private PFTradeMineLayout expandedLayout;// 保存操盘箱展开的视图
    private View expandArrow;// 操盘箱展开时的箭头
    private TextView gainRangeLabel;// 保存止盈范围视图
    private TextView lossRangeLabel;// 保存止损范围视图
    private TextView availableAmountView;// 可用手数
    private CheckBox expandedFloatCheckBox;
    /**
     * -1 means no row is open; refreshLimitPrices reads positionModules only when this holds a
     * real index.
     */
    private int selectedPosition = -1;// 当前设置的position

    /**
     * The renderer of the open row; showSettingLoading uses it to reset that row's rule flags
     * after a revoke succeeds.
     */
    private PositionViewHolder expandedHolder;
    /**
     * Holds the view whose click was blocked by the expired safety check until the
     * OpenAccountConstants event replays it.
     */
    private View pendingClickView;

    private ICBCTradeFragment parentFragment;

    /**
     * Span used by applyHighlight: it draws the price in the skin's main text colour with no
     * underline, and its click does nothing, so it only changes how the text looks.
     */
    ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Both lists must exist before initRecyclerView, which hands positionModules to the
        // adapter; running these steps in another order would give the adapter a null list.
        adapter = createAdapter();
        positionModules = new ArrayList<PFTradeHomePositionModule>();
        placeholderModules = new ArrayList<PFTradeHomePositionModule>();
        initRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a second onCreateView from registering the same subscriber twice;
        // onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The colour pair is read before the view is inflated, so rows bound after this point use
        // the current red-up or green-up choice.
        updateColorScheme();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initRecyclerView() {
        // Pull-to-refresh and load-more are turned off here; the parent fragment drives every
        // reload through this fragment's public methods.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setItems(positionModules);
    }

    public void setParentFragment(ICBCTradeFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Redraws the given row indices. An index past the end of positionModules falls back to a full
     * refresh, and a null or empty set also refreshes everything. Example: {0, 5} with three
     * positions redraws row 0, then calls notifyDataSetChanged. If the open row is among them, its
     * price labels are rebuilt as well.
     */
    public void notifyPositionsChanged(HashSet<Integer> positionList) {
        if (adapter != null) {
            if (positionList != null&&positionList.size()>0) {
                for (Integer position : positionList) {
                    Logger.logDebug("ICBCTrade:::", "position:" + position);
                    if (position < positionModules.size())
                        adapter.notifyItemChanged(position);
                    else {
                        adapter.notifyDataSetChanged();
                    }
                    // 同步更新设置止盈止损的范围值
                    if (position == selectedPosition)
                        refreshLimitPrices();
                }
            }
            else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies a new position list from the parent. It does nothing until the views are bound
     * (mLoadingLayout null). A null list only hides the loading views, and an empty list shows the
     * no-holdings placeholder. A same-sized list keeps the open panel unless needClear is set,
     * while a list of a different size always closes it, because indices may now point at other
     * positions.
     */
    public void updatePositions(ArrayList<PFTradeHomePositionModule> list, boolean needClear) {
        if (mLoadingLayout == null) return;
        mLoadingLayout.setVisibility(View.GONE);
        if (list != null) {
            if (list.size() <= 0) {
                showEmptyState(false);
            } else {
                mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
                // Same count: every row is redrawn one by one, so the open row's panel stays where
                // it is. Example: 4 old and 4 new positions give four notifyItemChanged calls and
                // no reset unless needClear.
                if (positionModules != null && positionModules.size() == list.size()) {
                    // 如果数量不变则只进行元素的替换，逐条刷新
                    positionModules = list;
                    // 设置列表
                    adapter.setItems(positionModules);
                    if (needClear) clearExpandedState();

                    // 刷新数据
                    for (int i = 0; i < positionModules.size(); i++) {
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    // Size changed: selectedPosition and the captured row views could refer to a
                    // different position, so the open state is cleared before the new list is
                    // shown.
                    positionModules = list;
                    clearExpandedState();
                    // 设置列表
                    adapter.setItems(positionModules);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Called on every path, including null and empty lists, so the progress dialog opened by
        // showSettingWarning is closed whenever the list result arrives.
        hideSettingLoading();
    }

    /**
     * When positions are already on screen the error is only a toast and the list stays. When the
     * list is empty, a single itemType-1 row (network error with retry) replaces it. isShowFirst
     * is not read here.
     */
    public void showLoadError(VolleyError error, boolean isShowFirst) {
        if (mLoadingLayout == null) return;
        mLoadingLayout.setVisibility(View.GONE);
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

        if (positionModules != null && positionModules.size() > 0) {
            AppUtils.showShortToast(getActivity(), error.getMessage());
        } else {
            PFTradeHomePositionModule positionModule = new PFTradeHomePositionModule();
            positionModule.itemType = 1;// 网络错误
            // Reset before switching to the placeholder list so refreshLimitPrices never indexes
            // positionModules while it is off screen.
            selectedPosition = -1;
            placeholderModules.clear();
            placeholderModules.add(positionModule);
            adapter.setItems(placeholderModules);
            adapter.notifyDataSetChanged();
        }

        hideSettingLoading();
    }

    /**
     * 构建空数据展示信息
     *
     * @param isPending true:显示待查询view,false:显示无持有view
     */
    public void showEmptyState(boolean isPending) {
        if (mLoadingLayout == null) return;
        mLoadingLayout.setVisibility(View.GONE);
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        PFTradeHomePositionModule positionModule = new PFTradeHomePositionModule();
        // Type 3 renders HistoryQueryItem (pending query) and type 2 renders the no-holdings
        // variant of NetworkErrorItem; see getRenderer.
        positionModule.itemType = isPending ? 3 : 2;
        placeholderModules.clear();
        placeholderModules.add(positionModule);
        selectedPosition = -1;
        adapter.setItems(placeholderModules);
        adapter.notifyDataSetChanged();
        hideSettingLoading();
    }

    /**
     * 更新价格的颜色
     * 1.红涨绿跌，2.绿涨红跌
     */
    private void updateColorScheme() {
        // Also re-run from onEvent(EmptyModelJ); rows bound earlier keep their old colours until
        // they are bound again.
        if (SettingData.getInstance(getActivity()).isColor()) {
            //红涨绿跌
            upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);

        } else {
            //绿涨红跌
            upColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        }

    }

    /**
     * Only makes the loading layout visible; each result path (updatePositions, showLoadError,
     * showEmptyState) hides it again.
     */
    public void showLoading() {
        if (mLoadingLayout == null) return;
        if (mLoadingLayout.getVisibility() != View.VISIBLE)
            mLoadingLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The raw adapter reads each module's itemType as its view type, and getRenderer maps 0 to a
     * position row, 1 to a network error, 2 to no holdings and 3 to a pending query; any other
     * value falls back to the network-error item.
     */
    private HeaderFooterAdapter<PFTradeHomePositionModule> createAdapter() {
        return new HeaderFooterAdapter(
                null) {

            @Override
            public Object getItemType(Object data) {
                return itemTypeOf((PFTradeHomePositionModule) data);
            }

            public Object itemTypeOf(PFTradeHomePositionModule modle) {
                return modle.itemType;
            }


            @Override
            public ItemRenderer getRenderer(Object type) {
                int itemType = (Integer) type;
                // Each position renderer is new and gets the parent fragment when one is set;
                // without it, buildClosePositionModule leaves the margin money and quote ids
                // unset.
                if (itemType == 0) {
                    // 持仓数据
                    PositionViewHolder holder = new PositionViewHolder();
                    if (parentFragment != null) {
                        holder.setTradeFragment(parentFragment);

                    }
                    return holder;
                } else if (itemType == 3) {
                    // 待查询
                    return new HistoryQueryItem();
                } else if (itemType == 1) {
                    // 网络错误
                    return new NetworkErrorItem(ICBCTradePositionFragment.this);
                } else if (itemType == 2) {
                    // 无持有
                    return new NetworkErrorItem(ICBCTradePositionFragment.this, true);
                } else {
                    return new NetworkErrorItem(ICBCTradePositionFragment.this);
                }

            }

        };
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView so no event reaches this fragment after its
        // views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shared loading dialog, built lazily by showSettingWarning and closed by hideSettingLoading;
     * the rule setting and the close-all order both use it.
     */
    protected AlertDialog progressDialog;

    @Override
    public void showSettingResult(PFTradeLimitSettingModuleInfo data, String validType) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        String typeTip=TextUtils.equals(validType, "1")?"撤销前有效":"当前交易日有效";
        AppUtils.showShortToast(getActivity(),"您的止盈止损已设置成功，"+typeTip);
        clearExpandedState();
        // 刷新账户信息
        if (parentFragment != null)
            parentFragment.refreshFunds(true);
        else
            hideSettingLoading();
    }

    @Override
    public void showSettingError(String errorMessage) {
        // Only shows the message; the progress dialog is not closed on this path.
        if (getActivity() == null || getActivity().isFinishing()) return;
        AppUtils.showShortToast(getActivity(), errorMessage);
    }

    @Override
    public void showSettingLoading() {
        // This callback shows the revoke-success toast and clears the module's rule flags. It then
        // clicks the stop-profit row to rebuild the box in its unset state. With no box expanded
        // (expandedHolder null), only the refresh and the toast happen.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // 刷新账户信息
        if (parentFragment != null)
            parentFragment.refreshFunds(true);
        AppUtils.showShortToast(getActivity(), "止盈止损已撤销成功");
        if (expandedHolder == null) return;

        // The module flags are cleared before the click so the rebuilt panel takes the unset
        // branch (isRuleSetted 0) and shows the empty form with the float and until-revoked boxes
        // cleared.
        expandedHolder.settingLayout.setVisibility(View.GONE);
        expandedHolder.positionModule.isRuleSetted = 0;
        expandedHolder.positionModule.isFloat = 0;
        expandedHolder.positionModule.isAlwaysValid = "0";


        expandedHolder.stopLayout.performClick();
    }

    @Override
    public void showSettingMessage(String message) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        AppUtils.showShortToast(getActivity(), "止盈止损撤销失败，请重试");
    }

    @Override
    public void showSettingWarning(String tips) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = DialogHelper
                    .create(getActivity())
                    .showLoadingDialogWithTips(tips);
            progressDialog.setCancelable(true);
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void hideSettingLoading() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 刷新涨跌止盈止损金额
     */
    private void refreshLimitPrices() {
        try {
            if (gainRangeLabel != null && lossRangeLabel != null) {
                if (selectedPosition != -1) {
                    PFTradeHomePositionModule module = positionModules.get(selectedPosition);
                    if (module == null) return;
                    // A zero price means no quote has arrived yet, so "--" is shown instead of
                    // bounds computed from zero.
                    if (module.newPrice == 0) {
                        // 价格为0时不显示范围
                        gainRangeLabel.setText("--");
                        lossRangeLabel.setText("--");
                        return;
                    }

                    double bond = module.productCount * module.minUnit;
                    gainRangeLabel.setText(module.isbuy ? getString(R.string.pf_trademine_limit_loss,
                            RequestSigner.formatPrice(module.newPrice + bond, module.digits, false)) : getString(R.string.pf_trademine_limit_gain, RequestSigner.formatPrice(module.newPrice - bond, module.digits, false)));
                    lossRangeLabel.setText(module.isbuy ? getString(R.string.pf_trademine_limit_gain,
                            RequestSigner.formatPrice(module.newPrice - bond, module.digits, false)) : getString(R.string.pf_trademine_limit_loss, RequestSigner.formatPrice(module.newPrice + bond, module.digits, false)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isShowFirst false reloads funds through the parent behind the loading layout. True offers a
     * picker of tradable varieties, skipping those QuotesUtils marks as special. The picked index
     * is looked up in the same varieties list that built goodsArray, so they stay in the same
     * order. Nothing happens without a parent fragment.
     */
    @Override
    public void onRetry(View v, boolean isShowFirst) {
        if (!isShowFirst) {
            if (parentFragment != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
                parentFragment.refreshFunds(true);
            }
        } else {
            if (parentFragment != null && parentFragment.varietyModules != null) {
                List<PFTradeVarietyModule> varieties = new ArrayList<>();
                for (Map.Entry<String, PFTradeVarietyModule> item : parentFragment.varietyModules.entrySet()) {
                    if (!QuotesUtils.isSpecialType(item.getKey(), getContext())) {
                        varieties.add(item.getValue());
                    }
                }
                int size = varieties.size();
                Logger.logDebug("goods map size:", "spot:" + size);
                String[] goodsArray = new String[size];
                for (int i = 0; i < size; i++) {
                    goodsArray[i] = varieties.get(i).AgreementCode;
                }

                DialogHelper.create(getActivity()).showMenuDialog(
                        5, "选择您想交易的品种", goodsArray, new DialogHelper.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id, AlertDialog dialog) {
                                dialog.dismiss();
                                // Opens the quote trade screen for the chosen variety, passing its
                                // FinanceID under the "id" extra.
                                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                                PFTradeVarietyModule varietyModule = varieties.get(position);
                                intent.putExtra("id", varietyModule.FinanceID);
                                getActivity().startActivity(intent);
                            }
                        }).show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps the refresh from running before the fragment is attached; each time the
        // tab becomes visible, the parent reloads all data.
        if (isVisibleToUser && isAdded() && parentFragment != null) {
            parentFragment.refreshAllData(true, false);
        }
    }

    /**
     * 计算止盈或止损价格
     *
     * @param priceTxt 价格
     * @param points   浮动点数
     * @param digits   精度
     * @return 止盈或止损价格
     */
    public String subtractPrice(String priceTxt, String points, int digits) {
        double price = NumberUtils.parseDouble(priceTxt) - NumberUtils.parseDouble(points)
                * Math.pow(0.1, digits);
        return RequestSigner.formatPrice(price, digits, false);
    }

    /**
     * 计算止盈或止损价格
     *
     * @param priceTxt 价格
     * @param points   浮动点数
     * @param digits   精度
     * @return 止盈或止损价格
     */
    public String addPrice(String priceTxt, String points, int digits) {
        double price = NumberUtils.parseDouble(priceTxt) + NumberUtils.parseDouble(points)
                * Math.pow(0.1, digits);
        return RequestSigner.formatPrice(price, digits, false);
    }

    /**
     * 加粗“以”与“委”之间的价格文字
     */
    public void applyHighlight(TextView textView) {
        String matchText = textView.getText().toString();
        if (TextUtils.isEmpty(matchText)) return;
        int start = matchText.indexOf("以");
        int end = matchText.indexOf("委");
        SpannableString sbImageSpannable = new SpannableString(matchText);
        sbImageSpannable.setSpan(new StyleSpan(Typeface.BOLD), start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbImageSpannable.setSpan(linkSpan, start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(sbImageSpannable);
    }

    /**
     * 更新浮动点数提示
     */
    public void updateFloatTip(CheckBox limitCheckBox, boolean checked, TextView floatTip) {
        if (!checked) {
            floatTip.setText(getString(R.string.tr_float_unset_tip));
        } else {
            if (limitCheckBox.isChecked()) {
                floatTip.setText(getString(R.string.tr_float_set_tip));
            } else {
                floatTip.setText(getString(R.string.tr_float_unset_tip));
            }
        }
    }

    /**
     * Turns the float-points field on or off for input and shows the state through its colour
     * (main text when on, sub text when off).
     */
    public void setEditEnabled(EditText editText, boolean enable) {
        if (enable) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
            editText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        } else {
            editText.setFocusable(false);
            editText.setClickable(false);
            editText.setFocusableInTouchMode(false);
            editText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }

    }

    /**
     * Renders one position row. onBind fills the summary and wires listeners. The fields from
     * limitContainer to floatValueEdit point at this row's panel views only after its stop-profit
     * row has been clicked; until then the panel methods below have nothing to work on.
     * floatPoints and the four trigger prices are written by the text listeners and read by
     * validateLimitInput and commit.
     */
    class PositionViewHolder implements ItemRenderer<PFTradeHomePositionModule> {
        // 设置相关字段
        View limitContainer;
        View settingLayout;
        View actionLayout;
        View warningLayout;
        View stopLayout;
        TextView gainRangeText;
        TextView lossRangeText;
        TextView volumeText;
        TextView statusText;
        CheckBox limitCheckBox;
        CheckBox validCheckBox;
        EditText floatValueEdit;
        RoundButton confirmButton;
        RoundButton leftButton;
        RoundButton rightButton;

        GkdRangeView profitRangeView;
        GkdRangeView lossRangeView;
        GkdRangeView volumeRangeView;

        PFTradeHomePositionModule positionModule;
        GkdRangeView.TextChangeListener profitTextListener;
        GkdRangeView.TextChangeListener lossTextListener;
        TextWatcher rangeTextWatcher;
        private ICBCTradeFragment tradeFragment;
        /**
         * floatPoints holds whatever the last profit or loss listener run read from the float
         * field ("0" when the box is off); both validation and commitLimitSetting use this value.
         */
        String gainPriceText = "";
        String lossPriceText = "";
        String floatPoints = "";

        /**
         * Points-adjusted trigger prices: the sell* pair is filled for buy positions (price minus
         * points) and the buy* pair for sell positions (price plus points), each checked against
         * the day's limit prices in validateLimitInput.
         */
        String sellProfitPrice;
        String sellLossPrice;
        String buyProfitPrice;
        String buyLossPrice;

        /**
         * Time of the last accepted operate-position click, used for the 2-second debounce in
         * openOperatePosition.
         */
        long lastClickTime = 0;


        /**
         * 格式化持仓手数显示
         *
         * @param positionModule
         */
        String formatHoldVolume(PFTradeHomePositionModule positionModule) {
            if (isBuyDirection(positionModule.direct)) {
                return "" + (positionModule.BuyHoldVolume + positionModule.BuyHoldFreeze);
            } else {
                return "" + (positionModule.SaleHoldVolume + positionModule.SaleHoldFreeze);
            }
        }

        /**
         * Only "-1" means sell; null, empty, "1" and every other value count as buy.
         */
        boolean isBuyDirection(String direct) {
            if (TextUtils.isEmpty(direct)) return true;
            if ("1".equals(direct)) return true;
            if ("-1".equals(direct)) return false;
            return true;
        }

        String getEvenPrice(PFTradeHomePositionModule positionModule) {
            return isBuyDirection(positionModule.direct) ? positionModule.BuyEvenPrice : positionModule.SaleEvenPrice;
        }


        String getHoldVolumeText(PFTradeHomePositionModule module) {
            return isBuyDirection(module.direct) ? (module.BuyHoldVolume + "") : (module.SaleHoldVolume + "");
        }


        /**
         * The not-set placeholder is turned into an empty input so the range view shows its hint
         * instead of the placeholder text as a value.
         */
        public void setRangeText(GkdRangeView rangeView, String text) {
            if (!TextUtils.equals(text, getString(R.string.pf_no_setting))) {
                rangeView.setInputText(text);
            }else{
                rangeView.setInputText("");
            }
        }

        void setTradeFragment(ICBCTradeFragment tradeFragment) {
            this.tradeFragment = tradeFragment;
        }

        /**
         * 展开止盈止损设置区/提示信息区
         *
         * @param isUnfolded 是否展开
         * @param isSetting  是否处于编辑状态
         */
        public void showLimitSettingState(boolean isUnfolded,
                                          boolean isSetting) {

            if (isUnfolded) {
                limitContainer.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(isSetting ? View.GONE : View.VISIBLE);
                actionLayout.setVisibility(isSetting ? View.VISIBLE : View.GONE);
                limitCheckBox.setChecked(positionModule.isFloat == 1);
                validCheckBox.setChecked(TextUtils.equals(positionModule.isAlwaysValid, "1"));
                if (isSetting) {
                    leftButton.setText(getString(R.string.pf_cancel));
                    rightButton.setText(getString(R.string.pf_setting));
                    leftButton.setOnClickListener(new LimitClickListener(false, false));
                    rightButton.setOnClickListener(new LimitClickListener(false, true));

                    setRangeText(profitRangeView, gainRangeText.getText().toString());
                    setRangeText(lossRangeView, lossRangeText.getText().toString());
                    setRangeText(volumeRangeView, volumeText.getText().toString());
                    // The saved float value is restored only while the float box is ticked, so an
                    // unticked box keeps its current text.
                    if (limitCheckBox.isChecked() && !TextUtils.isEmpty(positionModule.floatNum)) {
                        floatValueEdit.setText(positionModule.floatNum);
                    }
                } else {
                    if (availableAmountView != null) {
                        if (TextUtils.isEmpty(volumeRangeView.getInputText())) {
                            setRangeText(volumeRangeView, availableAmountView.getText().toString());
                        }
                    }
                }
            } else {
                limitContainer.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
            }
        }

        public void hideLimitSettings() {
            showLimitSettingState(false, false);
        }

        /**
         * 切换为止盈止损设置模块
         *
         * @param isNotSetted 为true时不更新已设置的止盈止损内容
         */
        public void showLimitSetting(boolean isNotSetted, String gainPrice,
                                     String lossPrice, String limitVolume, String isAlwaysValid) {
            settingLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);

            if (!isNotSetted) {
                gainRangeText.setText(!TextUtils.isEmpty(gainPrice) ? gainPrice
                        : getString(R.string.pf_no_setting));
                gainRangeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, !TextUtils.isEmpty(gainPrice) ? 16f : 14f);

                lossRangeText.setText(!TextUtils.isEmpty(lossPrice) ? lossPrice
                        : getString(R.string.pf_no_setting));
                lossRangeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, !TextUtils.isEmpty(lossPrice) ? 16f : 14f);

                volumeText
                        .setText(!TextUtils.isEmpty(limitVolume) ? limitVolume
                                : getString(R.string.pf_no_setting));
                statusText.setText(TextUtils.equals(isAlwaysValid, "1") ? "（撤销前有效）" : "（当前交易日有效）");
                positionModule.profit = gainPrice;
                positionModule.loss = lossPrice;
                positionModule.volume = NumberUtils.parseInt(limitVolume);
                positionModule.isRuleSetted = 1;
            }
            if (availableAmountView != null &&
                    NumberUtils.parseInt(volumeText.getText().toString()) > NumberUtils.parseInt(availableAmountView.getText().toString())) {
                warningLayout.setVisibility(View.VISIBLE);
            } else {
                warningLayout.setVisibility(View.GONE);
            }
            leftButton.setText(R.string.pf_reset);
            rightButton.setText(R.string.pf_modify_limit);

            leftButton.setOnClickListener(new LimitClickListener(true, false));
            rightButton.setOnClickListener(new LimitClickListener(true, true));
        }

        /**
         * isNotSetted is true, so the summary texts and the module are left as they are; only the
         * layouts and the reset/modify buttons are set.
         */
        public void showEmptyLimit() {
            showLimitSetting(true, "", "", "", "");
        }

        /**
         * Drops the first character of a range label, the one-character prefix that the formatted
         * label puts before its price; the value needs at least one character.
         */
        private String stripPrefix(String value) {
            return value.substring(1);
        }

        /**
         * Runs the checks in this order and stops at the first failure with a toast: at least one
         * price entered; each entered price on the allowed side of its label; with the float box
         * on, at least 10 points and trigger prices inside the day's limits; a volume above zero;
         * and no more than the available lots. Example, buy with gain label 3505: a profit of 3504
         * is refused and 3506 passes.
         */
        private boolean validateLimitInput(double gainRange, double lossRange, int volume, boolean isbuy, int avaliableNum) {
            if (TextUtils.isEmpty(profitRangeView.getInputText()) && TextUtils.isEmpty(lossRangeView.getInputText())) {
                AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_no_data));
                return false;
            }
            // For a buy, profit must be at least the gain label and loss at most the loss label; a
            // sell reverses both comparisons. An empty input skips its check.
            if (isbuy) {// 如果是买
                if (!TextUtils.isEmpty( profitRangeView.getInputText())&&gainRange < NumberUtils.parseDouble(stripPrefix(gainRangeLabel
                        .getText()
                        .toString()))) {
                    Logger.logDebug("devuser----",NumberUtils.parseDouble(stripPrefix(gainRangeLabel
                            .getText()
                            .toString())));
                    AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_gain_er));
                    return false;
                }
                if (!TextUtils.isEmpty(lossRangeView.getInputText())&&lossRange > NumberUtils.parseDouble(stripPrefix(lossRangeLabel
                        .getText()
                        .toString()))) {
                    AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_loss_er));
                    return false;
                }
            } else {// 如果是卖
                if (!TextUtils.isEmpty(profitRangeView.getInputText())&&gainRange > NumberUtils.parseDouble(stripPrefix(gainRangeLabel.getText()
                        .toString()))) {
                    AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_gain_er));
                    return false;
                }
                if (!TextUtils.isEmpty(lossRangeView.getInputText())&&lossRange < NumberUtils.parseDouble(stripPrefix(lossRangeLabel.getText()
                        .toString()))) {
                    AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_loss_er));
                    return false;
                }
            }
            if(limitCheckBox.isChecked()){
                //验证浮动点数不能小于10
                if (NumberUtils.parseDouble(floatPoints) < 10) {

                    AppUtils.showShortToast(getActivity(), "止盈止损设置失败，浮动点数不能小于10");
                    return false;
                }

                // 校验加减浮动点数后的价格未越过当日涨跌停价
                boolean result=false;
                // The points-adjusted trigger prices are held against the day's limit prices: at
                // or above downPrice for a buy, at or below upPrice for a sell. If any entered
                // price fails its check, result ends false and the setting is refused.
                if (isbuy){
                    //买入
                    if(!TextUtils.isEmpty(profitRangeView.getInputText())&&NumberUtils.parseDouble(sellProfitPrice)>=positionModule.downPrice)
                        result=true;
                    if(!TextUtils.isEmpty(lossRangeView.getInputText())){
                        if(NumberUtils.parseDouble(sellLossPrice)>=positionModule.downPrice)
                            result=TextUtils.isEmpty(profitRangeView.getInputText())||result;
                        else
                            result=false;
                    }
                }
                else {
                    if(!TextUtils.isEmpty(profitRangeView.getInputText())&&NumberUtils.parseDouble(buyProfitPrice)<=positionModule.upPrice)
                        result=true;
                    if(!TextUtils.isEmpty(lossRangeView.getInputText())){
                        if(NumberUtils.parseDouble(buyLossPrice)<=positionModule.upPrice)
                            result=TextUtils.isEmpty(profitRangeView.getInputText())||result;
                        else
                            result=false;
                    }
                }
                if (!result){
                        AppUtils.showShortToast(getActivity(), getString(R.string.tr_float_error));
                    return false;
                }
            }
            // Checked after the price rules, so an empty volume field is refused only once the
            // prices are acceptable.
            if (volume <= 0) {
                AppUtils.showShortToast(getActivity(), getString(R.string.pf_min_count_er));
                return false;
            }

            // avaliableNum is module.num when called from the confirm button and the
            // available-lots text when called from the set button.
            if (volume > avaliableNum) {
                AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_abort_er));
                return false;
            }

            return true;
        }

        /**
         * 箭头旋转动画
         *
         * @param view
         * @param reverse 是否展开
         * @param isFirst 为true时无动画时长
         */
        void startArrowAnimation(View view, boolean reverse, boolean isFirst) {
            int animRes = -1;
            if (reverse) animRes = R.anim.reverse_in;
            else animRes = R.anim.reverse_out;
            Animation anim = AnimationUtils.loadAnimation(getActivity(), animRes);
            if (isFirst) anim.setDuration(0);
            view.startAnimation(anim);
        }

        /**
         * Copies the module fields the close screens need. The two lot counts are taken from the
         * row's shown texts, so they match what onBind displayed (held including frozen, and
         * free). Without a trade fragment, enableBailMoney and ids keep their defaults.
         */
        PFTradeClosePositionModule buildClosePositionModule(HeaderFooterAdapter.ItemViewHolder viewHolder,
                                                            PFTradeHomePositionModule module) {
            PFTradeClosePositionModule spm = new PFTradeClosePositionModule();
            spm.qid = module.qid;
            spm.direct = module.direct;
            spm.kname = module.kname;
            spm.consultFlat = module.consultFlat;
            spm.Ratio = module.Ratio;
            spm.newPrice = module.newPrice;
            spm.digits = module.digits;
            spm.BuyHoldVolume = module.BuyHoldVolume;
            spm.SaleHoldVolume = module.SaleHoldVolume;
            spm.averagePrice = getEvenPrice(module);
            spm.totalAmount = ((TextView) viewHolder.findView(
                    R.id.tv_amount))
                    .getText().toString();
            spm.avaliableAmount = ((TextView) viewHolder
                    .findView(R.id.tv_avaliable_amount)
            ).getText().toString();
            if (tradeFragment != null) {
                spm.enableBailMoney = tradeFragment.moneyModule.enableBailMoney;
                spm.ids = tradeFragment.quoteIds;
            }
            return spm;
        }

        /**
         * Clicks less than 2000 ms apart are ignored: clicks at 0, 1500 and 2500 ms open at 0 and
         * 2500. The time is stored before the safety check, so a click sent to verification also
         * starts the window. An expired check stores the view for replay instead of opening the
         * screen.
         */
        void openOperatePosition(View v, HeaderFooterAdapter.ItemViewHolder viewHolder, PFTradeHomePositionModule module) {
            // 2秒内防止重复点击
            long currTime = System.currentTimeMillis();
            if (currTime - lastClickTime > 2000) {
                lastClickTime = currTime;
                if (ICBCTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                    EventBus.getDefault().post(new FlagPosition(true, 2));
                    requestVerification(v);
                    return;
                }
                if (tradeFragment != null) {
                    tradeFragment.shouldUnsubscribe = false;
                }
                PFTradeClosePositionModule spm = buildClosePositionModule(viewHolder, module);
                ICBCTradeOperatePositionActivity.openActivity(getActivity(), spm);
            }
        }

        @Override
        public void onBind(final Object holder, final PFTradeHomePositionModule module,
                           final int position) {
            // Fills the summary fields every time the row is bound; the panel wiring below also
            // runs on every bind, replacing the listeners from the previous bind.
            final HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
            viewHolder.setText(R.id.tv_income_title, "浮动盈亏");
            viewHolder.setText(R.id.tv_goods, module.kname);
            viewHolder.setText(R.id.tv_amount_top, "持有手数");
            viewHolder.setText(R.id.tv_amount, formatHoldVolume(module));

            viewHolder.setText(R.id.tv_avaliable_amount_top, "可用手数");
            viewHolder.setText(R.id.tv_avaliable_amount, getHoldVolumeText(module));

            viewHolder.setText(R.id.tv_average_top, "持仓均价");
            // Shown to two decimals; null or exactly "0.00" shows "--".
            if (getEvenPrice(module) != null
                    && !TextUtils.equals(getEvenPrice(module), "0.00")) {
                viewHolder.setText(R.id.tv_average, NumberFormatter.format(
                        NumberFormatter.toDouble(getEvenPrice(module)), 2,
                        false));
            } else {
                viewHolder.setText(R.id.tv_average, "--");
            }

            // The divider line is hidden on the first row only.
            if (position == 0) {
                viewHolder.setVisibility(R.id.view_line, View.GONE);
            } else {
                viewHolder.setVisibility(R.id.view_line, View.VISIBLE);
            }
            final TextView tvIncome = (TextView) viewHolder.findView(R.id.tv_income);
            TextView tvNew = (TextView) viewHolder.findView(R.id.tv_new);
            final TextView tvType = (TextView) viewHolder.findView(R.id.tv_type);
            final View btClose = viewHolder.findView(R.id.bt_close_position);
            final LinearLayout llStopProfit = (LinearLayout) viewHolder.findView(R.id.ll_stop_profit_loss);
            final View btCloseAll = viewHolder.findView(R.id.bt_close_all_position);
            View llOperate = viewHolder.findView(R.id.ll_operate_position);

            // Each bind points stopLayout at this row's stop-profit row; showSettingLoading clicks
            // it to rebuild the panel after a revoke.
            stopLayout = llStopProfit;

            // "--" is shown as is. A positive value gets a "+" before the formatted amount, a
            // negative one keeps its own sign, and zero shows "0.00". Example: consultFlat "12.5"
            // shows "+" followed by the formatted 12.5.
            if (!TextUtils.equals(module.consultFlat, "--")) {
                String income = "" + RequestSigner.toDouble(module.consultFlat);

                if (RequestSigner.toDouble(module.consultFlat) > 0.0) {
                    //盈利前面加+号
                    tvIncome.setText(String.format("+%s", RequestSigner.formatAmount(income, true)));
                } else if (RequestSigner.toDouble(module.consultFlat) < 0.0) {
                    tvIncome.setText("" + RequestSigner.formatAmount(income, true));
                } else {
                    tvIncome.setText("0.00");
                }
            } else {
                tvIncome.setText("--");
            }

            if (module.newPrice == 0) {
                tvNew.setText("--");
            } else {
                tvNew.setText(RequestSigner.formatPrice(module.newPrice, module.digits, false));
            }


            // Sign 1 uses upColor and -1 uses downColor; for any other sign the colour is set to
            // main text only when the shown text parses to zero.
            if (((ICBCTradePresenter) presenter).signOf(module.consultFlat) == 1) {
                tvIncome.setTextColor(upColor);
            } else if (((ICBCTradePresenter) presenter).signOf(module.consultFlat) == -1) {
                tvIncome.setTextColor(downColor);
            } else {
                if (NumberUtils.parseDouble(tvIncome.getText().toString()) == 0.0) {
                    tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            }
            // 平仓按钮事件
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOperatePosition(btClose, viewHolder, module);
                }
            });
            llOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOperatePosition(btClose, viewHolder, module);
                }
            });


            if (!isBuyDirection(module.direct)) {
                tvType.setText(getString(R.string.pf_storage_sell));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                tvType.setText(getString(R.string.pf_storage_buy));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }

            final View limitContainer = viewHolder.findView(R.id.ll_limit);// 折叠视图容器
            final View llCheckboxContainer = viewHolder.findView(R.id.ll_checkbox);
            final View llLimitSetting = viewHolder.findView(R.id.ll_limit_setting);
            final View llLimitAction = viewHolder.findView(R.id.ll_limit_button);
            final View llLimitSettingWarning = viewHolder.findView(R.id.tv_limit_setting_warning);
            final TextView tvInstructions=(TextView)viewHolder.findView(R.id.tv_limit_instructions);

            final TextView tvGainRangeText = (TextView) viewHolder.findView(R.id.tv_limit_gain_range);// 未设置时止盈范围
            final TextView tvLossRangeText = (TextView) viewHolder.findView(R.id.tv_limit_loss_range);// 未设置时止损范围

            final TextView tvGainText = (TextView) viewHolder.findView(R.id.tv_limit_setting_gain);
            final TextView tvStatus = (TextView) viewHolder.findView(R.id.tv_setting_status);
            final TextView tvLossText = (TextView) viewHolder.findView(R.id.tv_limit_setting_loss);
            final TextView tvVolumeText = (TextView) viewHolder.findView(R.id.tv_limit_setting_amount);

            final TextView gainTip = (TextView) viewHolder.findView(R.id.tv_profit_tip);
            final TextView lossTip = (TextView) viewHolder.findView(R.id.tv_loss_tip);
            final TextView floatTip = (TextView) viewHolder.findView(R.id.tv_float_tip);

            final IconFontTextView ivArrow = (IconFontTextView) viewHolder.findView(R.id.iv_limit_arrow);// 展开按钮

            final RoundButton rbLeft = (RoundButton) viewHolder.findView(R.id.btn_red_left);
            final RoundButton rbButton = (RoundButton) viewHolder.findView(R.id.button_confirm);
            final RoundButton rbRight = (RoundButton) viewHolder.findView(R.id.btn_blue_right);
            final CheckBox floatCheckBox = (CheckBox) viewHolder.findView(R.id.cb_limit);
            final CheckBox validCheckBox = (CheckBox) viewHolder.findView(R.id.cb_valid);
            final TextView tvValid = (TextView) viewHolder.findView(R.id.tv_valid);

            final EditText floatValueEdit = (EditText) viewHolder.findView(R.id.et_float_value);
            // The float-points field accepts at most four characters, and Done on the keyboard
            // ends input there.
            floatValueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            floatValueEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

            final View llLimitSpace=viewHolder.findView(R.id.view_limit_space);


            // 止盈范围设置
            final GkdRangeView profitRangeView = (GkdRangeView) viewHolder.findView(R.id.rang_view_profit);
            // Profit and loss inputs step by minUnit at the module's precision; the volume steps
            // by one lot and is capped at module.num.
            profitRangeView.setRange("0", String.valueOf(module.minUnit), module.digits);
            profitRangeView.setInputHint("未设置");
            // 止损范围设置
            final GkdRangeView lossRangeView = (GkdRangeView) viewHolder.findView(R.id.rang_view_loss);
            lossRangeView.setRange("0", String.valueOf(module.minUnit), module.digits);
            lossRangeView.setInputHint("未设置");
            // 数量设置
            final GkdRangeView volumeRangeView = (GkdRangeView) viewHolder.findView(R.id.rang_view_num);
            volumeRangeView.setRange("0", "1", 0);// 最小变化量是1手
            volumeRangeView.setMaxValue(String.valueOf(module.num));
            volumeRangeView.setInputHint("数量");
            // With the float box unticked the float field can't take focus, and the volume field's
            // keyboard action becomes Done instead of moving on to it.
            if (!floatCheckBox.isChecked()){
                floatValueEdit.setFocusable(false);
                floatValueEdit.setFocusableInTouchMode(false);
                floatValueEdit.setClickable(false);
                volumeRangeView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            final TextView tvAvaliableAmount = (TextView) viewHolder.findView(R.id.tv_avaliable_amount);

            final PFTradeMineLayout operationLayout = (PFTradeMineLayout) viewHolder.findView(R.id.view_operation);

            llStopProfit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the safety verification has expired, the click is stored and
                    // verification starts. OpenAccountConstants then replays this same click.
                    if (ICBCTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                        requestVerification(llStopProfit);
                        return;
                    }
                    // Only a channel id containing the "icbc_" text goes on; eid is what follows
                    // the first prefix-length characters and is passed to the risk check and the
                    // risk page.
                    String accountId = UserData.getInstance(getActivity()).getFlagChannelTrade();
                    boolean isICBC = !TextUtils.isEmpty(accountId) && accountId.contains(
                            "icbc_");
                    if (!isICBC) {
                        return;
                    }
                    final String eid = accountId.substring("icbc_".length());
                    RiskManager.getInstance().checkRiskStatus(getActivity(), eid, "1008", false, "", new RiskManager.RiskStatusListener() {
                        @Override
                        public void onRiskResult(boolean success) {
                            if (!success) {
                                return;
                            }


                            // The arrow's tag holds the open state; null (fresh or cleared by
                            // clearExpandedState) counts as closed.
                            if (ivArrow.getTag() == null) {
                                ivArrow.setTag(false);
                            }
                            // Opening a different row first closes the one already open, which
                            // keeps a single panel open at a time.
                            if (expandedLayout != operationLayout) {
                                // 不是自己的情况下关闭已有的
                                clearExpandedState();
                            }
                            boolean isExpanded = !(boolean) ivArrow
                                    .getTag();
                            operationLayout
                                    .setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                            operationLayout.setBg_color(SkinManager.getInstance().getColor(R.color.sk_card_infor_50));
                            operationLayout.invalidate();

                            ivArrow.setTag(isExpanded);
                            limitContainer.setVisibility(View.VISIBLE);
                            tvInstructions.setVisibility(View.VISIBLE);
                            startArrowAnimation(ivArrow, isExpanded, false);

                            // The row is published as the open one even when this click closes it,
                            // so the fragment fields follow the row last clicked.
                            expandedLayout = operationLayout;
                            gainRangeLabel = tvGainRangeText;
                            lossRangeLabel = tvLossRangeText;
                            expandArrow = ivArrow;

                            selectedPosition = position;
                            availableAmountView = tvAvaliableAmount;
                            expandedFloatCheckBox = floatCheckBox;
                            expandedHolder = PositionViewHolder.this;
                            // 设置止盈止损区按钮点击事件
                            validCheckBox.setOnCheckedChangeListener(new CompoundButton
                                    .OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    updateFloatTip(floatCheckBox, isChecked, floatTip);
                                }
                            });

                            // Tapping the label toggles the box, which runs its change listener.
                            tvValid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    validCheckBox.setChecked(!validCheckBox.isChecked());
                                }
                            });
                            // With the float box off, a confirm dialog either ticks it or posts
                            // CheckChangedEvent(false), which onEvent applies to the open row's
                            // box; with it on, the tap unticks it directly.
                            llLimitSpace.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(!floatCheckBox.isChecked()){
                                        DialogHelper.create(getActivity()).showLeftAlignedDialog("提示"
                                                , getString(R.string.limit_float_remind)
                                                , "确认使用",  "下次吧"
                                                , new DialogHelper.DialogClickListener() {
                                                    @Override
                                                    public void onClick(View v, AlertDialog dialog) {
                                                        floatCheckBox.setChecked(true);
                                                        dialog.dismiss();
                                                    }
                                                }
                                                , new DialogHelper.DialogClickListener() {
                                                    @Override
                                                    public void onClick(View v, AlertDialog dialog) {
                                                        EventBus.getDefault().post(new CheckChangedEvent(false));
                                                        dialog.dismiss();
                                                    }
                                                });
                                    }else{
                                        floatCheckBox.setChecked(false);
                                    }
                                }
                            });
                            floatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked){
                                        // The event reaches onEvent, which ticks the open row's
                                        // float box; that is this same box, already ticked, so it
                                        // isn't changed again.
                                        EventBus.getDefault().post(new CheckChangedEvent(true));
                                        updateFloatTip(validCheckBox, true, floatTip);
                                        // 更新提示文案
                                        profitTextListener.onTextChange(profitRangeView.getInputText());
                                        lossTextListener.onTextChange(lossRangeView.getInputText());

                                        setEditEnabled(floatValueEdit, true);

                                        PFTradeData.getInstance(getActivity()).saveLimitFloatRemind(true);
                                        PositionViewHolder.this.volumeRangeView.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                    }
                                        else{
                                        // 更新提示文案
                                        profitTextListener.onTextChange(profitRangeView.getInputText());
                                        lossTextListener.onTextChange(lossRangeView.getInputText());
                                        setEditEnabled(floatValueEdit, false);
                                        updateFloatTip(validCheckBox, false, floatTip);

                                        PositionViewHolder.this.volumeRangeView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                                    }
                                }
                            });

                            // The row's views are copied into the holder before the
                            // showLimitSettingState and showLimitSetting calls below, which read
                            // these fields; reversing the order would leave them unset.
                            PositionViewHolder.this.profitRangeView = profitRangeView;
                            PositionViewHolder.this.lossRangeView = lossRangeView;
                            PositionViewHolder.this.volumeRangeView = volumeRangeView;
                            PositionViewHolder.this.limitContainer = limitContainer;
                            settingLayout = llLimitSetting;
                            actionLayout = llLimitAction;
                            warningLayout = llLimitSettingWarning;
                            gainRangeText = tvGainText;
                            lossRangeText = tvLossText;
                            volumeText = tvVolumeText;
                            statusText = tvStatus;
                            confirmButton = rbButton;
                            leftButton = rbLeft;
                            rightButton = rbRight;
                            limitCheckBox = floatCheckBox;
                            PositionViewHolder.this.validCheckBox = validCheckBox;
                            PositionViewHolder.this.floatValueEdit = floatValueEdit;
                            positionModule = module;

                            // 更新止盈止损预设值
                            if (module.newPrice == 0) {
                                // 价格为0时不显示范围
                                tvGainRangeText.setText("--");
                                tvLossRangeText.setText("--");
                            } else {
                                // Same bond rule as refreshLimitPrices, but the formatted prices
                                // are also kept in gainPriceText and lossPriceText.
                                double bond = module.productCount * module.minUnit;

                                tvGainRangeText.setText(module.isbuy ? getString(R.string
                                        .pf_trademine_limit_loss, gainPriceText = RequestSigner
                                        .formatPrice(module.newPrice + bond, module.digits, false)) : getString
                                        (R.string.pf_trademine_limit_gain, gainPriceText = RequestSigner.formatPrice(module
                                                .newPrice - bond, module.digits, false)));

                                tvLossRangeText.setText(module.isbuy ? getString(R.string
                                                .pf_trademine_limit_gain,
                                        lossPriceText = RequestSigner.formatPrice(module.newPrice - bond, module
                                        .digits, false)) : getString(R.string
                                        .pf_trademine_limit_loss, lossPriceText = RequestSigner.formatPrice(module
                                        .newPrice + bond, module.digits, false)));
                            }
                            // The confirm button is enabled only when the position has a nonzero
                            // module.num.
                            if (Integer.parseInt(module.num + "") != 0){
                                rbButton.setEnabled(true);
                            }
                            else
                                rbButton.setEnabled(false);
                            // 设置当前止盈止损显示状态
                            if (module.isRuleSetted == 0) {
                                // 没有设置
                                showLimitSettingState(true, false);
                                settingLayout.setVisibility(View.GONE);

                            } else {
                                // 已经有设置
                                hideLimitSettings();
                                showLimitSetting(false, module.profit, module.loss, module.volume + "", module.isAlwaysValid);
                            }
                            // When the float feature is off in preferences, the checkbox row is
                            // hidden, and both commit paths then send isFloat "0" whatever the box
                            // holds.
                            if (!Preferences.getInstance(getActivity().getApplicationContext()).isLimitIsFloat())
                                llCheckboxContainer.setVisibility(View.GONE);
                            if (!isExpanded) {
                                RequestSigner.hideKeyboard(getActivity());
                            }

                            // After opening, the parent's app bar is collapsed and the scroll is
                            // posted to the next layout pass so the open row is brought into view.
                            if (isExpanded) {
                                parentFragment.mAppBarLayout.setExpanded(false);
                                expandedLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecyclerView.scrollToPosition(position);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onRiskConfirm(boolean confirm) {
                            // Declining the risk prompt opens the risk page for this eid, shown by
                            // PFTradeRiskRemindFragment.
                            if (!confirm) {
                                if (!TextUtils.isEmpty(eid)) {
                                    RiskManager.getInstance().openRiskPage(getActivity(), eid,
                                            "1008", PFTradeRiskRemindFragment.class.getName());
                                }
                            }

                        }
                    });
                }
            });

            btCloseAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the shown available-lots text: zero or less refuses before any
                    // safety or risk check.
                    if (NumberUtils.parseDouble(((TextView) viewHolder.findView(R.id.tv_avaliable_amount)).getText().toString()) <= 0) {

                        AppUtils.showShortToast(getContext().getApplicationContext(), "当前无可用手数，无法使用平仓能力");
                        return;
                    }
                    if (ICBCTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                        EventBus.getDefault().post(new FlagPosition(true, 2));
                        requestVerification(btCloseAll);
                        return;
                    }
                    // Once the risk check succeeds, the close-all dialog gets the same module as
                    // the close screen, and its callback reuses the shared loading dialog.
                    RiskManager.getInstance().checkRiskStatus(getActivity(), "",
                            "1018", true, "https://act.trade.example/agreement/close-protocol/index.html", new RiskManager.RiskStatusListener() {
                                @Override
                                public void onRiskResult(boolean success) {
                                    if (!success) {
                                        return;
                                    }

                                    CloseAllPositionDialogFragment.showDialog(getActivity()
                                            .getSupportFragmentManager(), buildClosePositionModule(viewHolder
                                            , module)).setCommitCallback(new StatusView() {
                                        @Override
                                        public void showLoading() {
                                            showSettingWarning(null);
                                        }

                                        @Override
                                        public void hideLoading() {

                                        }

                                        @Override
                                        public void showStatus(String errorMessage,boolean isError) {
                                            if (getActivity() == null || getActivity().isFinishing())
                                                return;
                                            hideSettingLoading();
                                            if(TextUtils.isEmpty(errorMessage)){
                                                errorMessage="网络连接失败";
                                            }
                                            if(isError){
                                                AppUtils.showShortToast(getContext(), errorMessage);
                                            }
                                        }

                                        @Override
                                        public void showEmptyStatus() {
                                            if (getActivity() == null || getActivity().isFinishing())
                                                return;
                                            hideSettingLoading();
                                            AppUtils.showShortToast(getContext(), "挂单成功");
                                            // 刷新账户信息
                                            if (parentFragment != null)
                                                parentFragment.refreshFunds(true);
                                        }
                                    });
                                }

                                @Override
                                public void onRiskConfirm(boolean confirm) {

                                }
                            });
                }
            });
            // 止盈止损价格提示
            final boolean isSell = !isBuyDirection(module.direct);


            // Empty input shows the greyed unset tip. Otherwise floatPoints is taken from the
            // float field (or "0" when the box is off), and the tip shows the trigger price: plus
            // points for a sell, minus for a buy. Example: a buy, "3510.0", 12 points, 1 digit
            // gives 3508.8.
            profitTextListener = new GkdRangeView.TextChangeListener() {

                @Override
                public void onTextChange(String profitTxt) {
                    if (TextUtils.isEmpty(profitTxt)) {
                        gainTip.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_30alph));
                        gainTip.setText(getString(R.string.tr_unset_loss_profit_tip));
                    } else {
                        gainTip.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                        if (floatCheckBox.isChecked()){
                             floatPoints=floatValueEdit.getText().toString();
                        }
                        else
                         floatPoints="0";
                        if (isSell) {
                            // 如果是卖：价格加上浮动点数
                            buyProfitPrice = addPrice(profitTxt, floatPoints, module.digits);
                            gainTip.setText(getString(R.string.tr_set_loss_profit_tip, buyProfitPrice));
                            applyHighlight(gainTip);
                        } else {
                            // 如果是买：价格减去浮动点数
                            sellProfitPrice = subtractPrice(profitTxt, floatPoints, module.digits);
                            gainTip.setText(getString(R.string.tr_set_loss_profit_tip, sellProfitPrice));
                            applyHighlight(gainTip);
                        }
                    }
                }
            };


            // Same rules as the profit listener for the loss input. Example: a sell, "3490", 15
            // points, 0 digits gives 3490 + 15 = 3505, stored in buyLossPrice.
            lossTextListener = new GkdRangeView.TextChangeListener() {
                @Override
                public void onTextChange(String lossTxt) {
                    if (TextUtils.isEmpty(lossTxt)) {
                        lossTip.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_30alph));
                        lossTip.setText(getString(R.string.tr_unset_loss_profit_tip));
                    } else {
                        lossTip.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                        if (floatCheckBox.isChecked()){
                            floatPoints=floatValueEdit.getText().toString();
                        }
                        else
                            floatPoints="0";
                        if (isSell) {
                            // 如果是卖：价格加上浮动点数
                            buyLossPrice=addPrice(lossTxt, floatPoints, module.digits);
                            lossTip.setText(getString(R.string.tr_set_loss_profit_tip,buyLossPrice));
                            applyHighlight(lossTip);
                        } else {
                            // 如果是买：价格减去浮动点数
                            sellLossPrice=subtractPrice(lossTxt, floatPoints, module.digits);
                            lossTip.setText(getString(R.string.tr_set_loss_profit_tip,sellLossPrice));
                            applyHighlight(lossTip);
                        }
                    }
                }
            };
            // Rebinding reuses the same EditText, so the previous watcher is removed first;
            // otherwise each bind would add another watcher.
            if (rangeTextWatcher != null) {
                floatValueEdit.removeTextChangedListener(rangeTextWatcher);
            }
            rangeTextWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any change to the float points reruns both tips. It uses the holder's
                    // captured range views from the last opening, not this bind's locals.
                    profitTextListener.onTextChange(PositionViewHolder.this.profitRangeView.getInputText());
                    lossTextListener.onTextChange(PositionViewHolder.this.lossRangeView.getInputText());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            profitRangeView.setOnTextChange(profitTextListener);
            lossRangeView.setOnTextChange(lossTextListener);
            floatValueEdit.addTextChangedListener(rangeTextWatcher);
            final GkdRangeView finalProfitRangeView = profitRangeView;
            // Tapping an empty price input fills it with the open row's label price without its
            // prefix; an empty volume input is filled with 1 lot.
            profitRangeView.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
                @Override
                public void onEmptyClick() {
                    finalProfitRangeView.setInputText(stripPrefix(gainRangeLabel.getText().toString()));
                }
            });
            final GkdRangeView finalLossRangeView = lossRangeView;
            lossRangeView.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
                @Override
                public void onEmptyClick() {
                    finalLossRangeView.setInputText(stripPrefix(lossRangeLabel.getText().toString()));
                }
            });
            final GkdRangeView finalVolumeRangeView = volumeRangeView;
            volumeRangeView.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
                @Override
                public void onEmptyClick() {
                    finalVolumeRangeView.setInputText("1");
                }
            });
            // 止盈止损风险告知
            tvInstructions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the stop-loss risk-disclosure page in the activity class the router
                    // returns, passing its url and title extras.
                    Intent intent=new Intent(getActivity(),(Class) Router.getInstance().getActivityClass(100663297));
                    intent.putExtra("url","https://c.trade.example/td/stoploss.html");
                    intent.putExtra("title","止盈止损风险告知");
                    startActivity(intent);
                }
            });
            rbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A zero module.num is refused before validation, and the same value is then
                    // used as the available-lots limit.
                    if (module.num==0) {
                        AppUtils.showShortToast(getActivity(),getString(R.string.pf_limit_setting_no_num) );
                        return;
                    }
                    if (validateLimitInput(NumberUtils.parseDouble(profitRangeView.getInputText())
                            , NumberUtils.parseDouble(lossRangeView.getInputText())
                            , NumberUtils.parseInt(PositionViewHolder.this.volumeRangeView.getInputText())
                            , module.isbuy,
                            module.num)) {
                        String isAlwaysValid = PositionViewHolder.this.validCheckBox.isChecked() ? "1" : "0";
                        commitLimitSetting(module, profitRangeView.getInputText(), lossRangeView.getInputText(),
                                PositionViewHolder.this.volumeRangeView.getInputText(), (floatCheckBox.isChecked() && Preferences.getInstance(getActivity().getApplicationContext()).isLimitIsFloat()) ? "1" : "0", isAlwaysValid, floatPoints);
                    }
                }
            });
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.icbc_listitem_trade_position;
        }

        @Override
        public void onViewCreated(View view) {
        }

        @Override
        public void release() {

        }

        /**
         * 止盈止损点击事件
         */
        class LimitClickListener implements View.OnClickListener {
            private boolean isModifying;
            private boolean isSubmit;

            public LimitClickListener(boolean isModifying, boolean isSubmit) {
                this.isModifying = isModifying;
                this.isSubmit = isSubmit;
            }

            @Override
            public void onClick(View v) {
                if (isModifying) {
                    if (isSubmit) {
                        // 修改确认
                        showLimitSettingState(true, true);
                        settingLayout.setVisibility(View.GONE);
                    } else {
                        // 显示重置止盈止损提示窗
                        if (remindDialog == null)
                            remindDialog = new PaySuccessDialog(
                                    getActivity());
                        remindDialog.show(
                                getString(R.string.pf_remind),
                                getString(R.string.pf_remind_reset),
                                getString(R.string.pf_confirm_reset),
                                getString(R.string.pf_confirm_next_time), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetLimit();
                                    }
                                }, null);
                    }
                } else {
                    if (isSubmit) {
                        // 新增确认
                        if (availableAmountView != null && validateLimitInput(
                                NumberUtils.parseDouble(profitRangeView.getInputText())
                                , NumberUtils.parseDouble(lossRangeView.getInputText())
                                , NumberUtils.parseInt(volumeRangeView.getInputText())
                                , positionModule.isbuy, NumberUtils.parseInt(availableAmountView.getText().toString()))
                                ) {
                            String isAlwaysValid = validCheckBox.isChecked() ? "1" : "0";
                            commitLimitSetting(positionModule, profitRangeView.getInputText(), lossRangeView.getInputText(),
                                    volumeRangeView.getInputText(), (limitCheckBox.isChecked() && Preferences.getInstance(getActivity().getApplicationContext()).isLimitIsFloat()) ? "1" : "0", isAlwaysValid, floatPoints);
                        }
                    } else {
                        // 取消新增
                        hideLimitSettings();
                        showEmptyLimit();
                    }
                }
            }

            /**
             * Revokes the row's rule by ruleId; the revoke-success and revoke-failure toasts are
             * in showSettingLoading and showSettingMessage.
             */
            private void resetLimit() {
                Logger.logDebug("reset limit ", positionModule.ruleId);
                // 取消止盈止损
                ((ICBCTradePresenter) presenter).undoRiskRule(positionModule.ruleId, ICBCTradePositionFragment.this);
                // 隐藏提示框
                if (remindDialog != null)
                    remindDialog.dismiss();
            }
        }
    }

    /**
     * The view is kept before the trade flow starts, so onEvent(OpenAccountConstants) can click it
     * again once verification ends.
     */
    private void requestVerification(View v) {
        if(getActivity()==null){
            return;
        }
        pendingClickView = v;
        AccountBindHelper.startTradeFlow(2, getActivity(), true);
    }

    /**
     * businessWay is "0" for buy and "1" for sell, and the float text is parsed to an int (for
     * example "12" gives 12). The outcome arrives through the LimitSettingView callbacks, and the
     * keyboard is hidden right after the request.
     */
    private void commitLimitSetting(PFTradeHomePositionModule positionModule,
                                    String gainRange, String lossRange, String volume, String isFloat, String isAlwaysValid, String floatNum) {
        PFTradeCommitModel commitModel = new PFTradeCommitModel();
        commitModel.agreementNo = positionModule.AgreementNo;
        commitModel.businessWay = positionModule.isbuy ? "0" : "1";
        commitModel.profit = gainRange;// 止盈
        commitModel.loss = lossRange;// 止损
        commitModel.volume = volume;// 数量
        commitModel.isFloat = isFloat;
        commitModel.isAlwaysValid = isAlwaysValid;
        commitModel.floatValue = NumberUtils.parseInt(floatNum);
        ((ICBCTradePresenter) presenter).setRiskRule(commitModel, this);
        RequestSigner.hideKeyboard(getActivity());
    }
    /**
     * Keeps the open row's float box in step with the checkbox event; with no open row the event
     * is ignored.
     */
    public void onEvent(CheckChangedEvent event){
        if(expandedFloatCheckBox!=null){
            expandedFloatCheckBox.setChecked(event.checked);
        }
    }

    /**
     * Only the stored colours change; rows already on screen keep their old colours until they are
     * bound again.
     */
    public void onEvent(EmptyModelJ event) {
        updateColorScheme();
    }

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    public ICBCTradePresenter createTradePresenter() {
        return new ICBCTradePresenter(getActivity().getApplicationContext());
    }

    /**
     * A skin change repaints the open panel's background, which was set from the skin when the
     * panel opened.
     */
    public void onEvent(SkinChangeEvent event) {
        if(expandedLayout==null)return;
        expandedLayout.setBg_color(SkinManager.getInstance().getColor(R.color.sk_card_infor_50));
        expandedLayout.invalidate();
    }

    /**
     * Hides the open panel, stops its arrow animation and clears the tag so the next click treats
     * the row as closed. It then drops every captured reference and sets selectedPosition to -1;
     * the position data is left unchanged.
     */
    void clearExpandedState() {
        if(expandedLayout!=null){
            expandedLayout.setVisibility(View.GONE);
        }
        if (expandArrow != null) {
            expandArrow.clearAnimation();
            expandArrow.setTag(null);
        }
        availableAmountView = null;
        expandedLayout = null;
        expandArrow = null;
        gainRangeLabel = null;
        lossRangeLabel = null;
        expandedFloatCheckBox = null;
        selectedPosition = -1;
        expandedHolder = null;
    }

    /**
     * The stored click is replayed only while the fragment is visible. pendingClickView is
     * cleared before the replay, so a stored click is replayed at most once.
     */
    public void onEvent(OpenAccountConstants event) {
        if (event == null || pendingClickView == null || !isVisible()) {
            return;
        }
        View clickView = pendingClickView;
        pendingClickView = null;
        clickView.performClick();
    }
}

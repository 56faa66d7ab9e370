/*
 * Shows the user's open trade positions in a list and lets each row close a position or set,
 * change and undo a stop-profit/stop-loss rule. A parent PFTradeNewFragment pushes data in through
 * updatePositions, notifyPositionsChanged, onLoadError and showEmpty. The fragment receives the
 * presenter's rule results through its LimitSettingView callbacks. At most one row's limit panel
 * is open at a time; that row's views and index live in fragment fields (expandedLayout,
 * selectedPosition, selectedHolder and others), and resetSelection clears them. Actions that need
 * fresh verification store the tapped view and replay its click when the login result event
 * arrives on EventBus.
 */
package org.veltarel.finance.spdb.fragments;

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

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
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
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.risk.RiskManager;
import org.veltarel.finance.spdb.activities.PFTradeOperatePositionActivity;
import org.veltarel.finance.spdb.callback.LimitSettingView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.CheckChangedEvent;
import org.veltarel.finance.spdb.items.HistoryQueryItem;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeLimitSettingModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.spdb.widget.PFTradeMineLayout;
import org.veltarel.finance.trade.fragments.CloseAllPositionDialogFragment;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.resource.IconFontTextView;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * Besides owning the list, the fragment is the LimitSettingView passed to
 * PFTradePresenter.setRiskRule and undoRiskRule. It is also the retry listener handed to every
 * NetworkErrorItem placeholder row.
 */
public class PFTradePositionFragment extends BaseFragment implements View.OnClickListener, BaseView, NetworkErrorItem.OnActionListener, LimitSettingView {
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParentl;

    /**
     * A null value here is the guard used by updatePositions, onLoadError, showEmpty and
     * showLoading to skip work while the bound views are not available.
     */
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    /**
     * Live position rows from the parent. updatePositions swaps in the caller's list by reference.
     * selectedPosition and updateLimitPriceText index into this list.
     */
    public List<PFTradeHomePositionModule> positionModules;
    /**
     * Holds the single synthetic module shown for the empty, guide and network-error states. The
     * adapter is pointed here instead of at positionModules, so positionModules keeps its last
     * real contents.
     */
    public List<PFTradeHomePositionModule> placeholderModules;
    public boolean hasLoaded;

    /**
     * Rebuilt by every updatePositions call, which makes the RecyclerView drop its old row views
     * and bind fresh ones.
     */
    private HeaderFooterAdapter<PFTradeHomePositionModule> adapter;
    /**
     * Parent fragment. Its refreshData, refreshFundsAndPosition, app bar and variety map are used
     * here, and getRenderer hands it to each new row renderer.
     */
    private PFTradeNewFragment newFragment;

    /**
     * Both colours are set by updateColors from the quote-colour setting, and onBind reads them to
     * tint the profit-and-loss figure.
     */
    private int riseColor; // 涨的颜色
    private int fallColor;// 跌的颜色

    /**
     * onEvent(OpenAccountConstants) replays this view's click and clears the field, but only while
     * the fragment is visible; otherwise the view stays pending.
     */
    private View pendingClickView;//点击的View,等待登录完成回调
    /**
     * Operation panel of the one expanded row. The stop-loss click compares it by identity to
     * decide whether another row must be collapsed first.
     */
    private PFTradeMineLayout expandedLayout;


    /**
     * Delegates to createPositionPresenter. The presenter built here is later cast to
     * PFTradePresenter for parseSign, setRiskRule and undoRiskRule.
     */
    @Override
    public Presenter createPresenter() {
        return createPositionPresenter();
    }

    /**
     * Built on the application context, so this call gives the presenter no reference to the
     * hosting activity.
     */
    public PFTradePresenter createPositionPresenter() {
        return new PFTradePresenter(getActivity().getApplicationContext());
    }

    /**
     * Required by View.OnClickListener and does nothing. Every row action is wired by the
     * listeners set in PositionItemHolder.onBind.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The adapter and both lists must exist before setupRecyclerView runs, because it dereferences
     * adapter and binds it to positionModules.
     */
    @Override
    protected void initViews() {
        adapter = createAdapter();

        positionModules = new ArrayList<>();
        placeholderModules = new ArrayList<>();

        setupRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard avoids registering twice, which greenrobot EventBus rejects with an exception.
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Runs before the view is built, so riseColor and fallColor are set before the first row
        // binds.
        updateColors();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Refresh and load-more are switched off, so the list only changes when the parent pushes
     * data.
     */
    private void setupRecyclerView() {
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        // Change animations are disabled so the frequent notifyItemChanged calls from price
        // updates redraw rows in place instead of cross-fading them.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setItems(positionModules);
    }

    /**
     * Must be called before the adapter builds row renderers. Holders created while this is null
     * get no parent, so buildClosePositionModule leaves enableBailMoney and ids unset.
     */
    public void setParentFragment(PFTradeNewFragment newFragment) {
        this.newFragment = newFragment;
    }

    /**
     * Refreshes only the rows whose indexes are in the set. An index at or past the list size, or
     * a null or empty set, triggers a full refresh instead. Example with three rows and {0, 5}:
     * row 0 gets notifyItemChanged and 5 triggers notifyDataSetChanged.
     */
    public void notifyPositionsChanged(HashSet<Integer> positions) {
        // The adapter is null until initViews has run.
        if (adapter == null) {
            return;
        }

        if (positions != null && positions.size() > 0) {
            for (Integer p : positions) {
                Logger.logDebug("PFTrade:::", "position:" + p);
                if (p < positionModules.size()) {
                    adapter.notifyItemChanged(p);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // onBind never writes the expanded row's range labels, so a price change on the
                // selected row must refresh them here explicitly.
                if (p == selectedPosition) {
                    updateLimitPriceText();
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Index of the expanded row in positionModules, or -1 when none is open. The expand click sets
     * it; resetSelection, showEmpty and onLoadError clear it.
     */
    private int selectedPosition = -1;

    /**
     * Installs a new list. fromSetRule marks an update that follows a rule change, which always
     * closes the open panel even when the row count is unchanged.
     */
    public void updatePositions(ArrayList<PFTradeHomePositionModule> pList, boolean fromSetRule) {
        // Returns early when the bound views are not available.
        if (mLoadingLayout == null)
            return;

        // The new adapter creates new renderers, and each one picks up the current newFragment
        // when it is built.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);

        mLoadingLayout.setVisibility(View.GONE);

        if (pList != null) {
            // An empty list shows the ITEM_HOLDER placeholder and leaves positionModules holding
            // its previous rows.
            if (pList.size() <= 0) {
                showEmpty(false);
            } else {
                mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
                // When the row count changes, the open row's index may now point at another
                // position, so the selection is dropped. Example: three rows become two while row
                // 2 is open.
                if (positionModules == null || positionModules.size() != pList.size()) {
                    positionModules = pList;
                    resetSelection();
                    adapter.setItems(positionModules);
                    adapter.notifyDataSetChanged();
                } else {
                    // With the same count, the open row survives a plain quote refresh, so a user
                    // editing a rule is not interrupted.
                    positionModules = pList;
                    adapter.setItems(positionModules);
                    if (fromSetRule) {
                        resetSelection();
                    }

                    // Each index is notified separately rather than with a full data-set change.
                    for (int n = 0; n < positionModules.size(); n++) {
                        adapter.notifyItemChanged(n);
                    }
                }
            }
        }

        // Closes any loading dialog that a rule commit or close-all request left open.
        hideSettingLoading();
    }

    /**
     * On failure with no rows yet, shows a single network-error row. With rows already listed, it
     * keeps them and only toasts the error message.
     */
    public void onLoadError(VolleyError error, boolean isRefresh) {
        if (mLoadingLayout == null)
            return;
        mLoadingLayout.setVisibility(View.GONE);
        mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        if (positionModules == null || positionModules.size() <= 0) {
            // Placeholder rows sit on the card colour, which overrides the page background set
            // just above.
            mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
            PFTradeHomePositionModule module = new PFTradeHomePositionModule();
            module.itemType = ITEM_ERROR_NET;
            selectedPosition = -1;
            placeholderModules.clear();
            placeholderModules.add(module);
            adapter.setItems(placeholderModules);
            adapter.notifyDataSetChanged();
        } else {
            // getMessage() can return null for a VolleyError without a message; the toast receives
            // whatever it returns.
            org.ellalix.utils.AppUtils.showShortToast(getActivity(), error.getMessage());
        }
        hideSettingLoading();
    }

    /**
     * tmpGuide true shows the history-query guide row (ITEM_LOAD_GUIDE); false shows the
     * NetworkErrorItem built with the extra true flag (ITEM_HOLDER).
     */
    public void showEmpty(boolean tmpGuide) {
        if (mLoadingLayout == null)
            return;
        mLoadingLayout.setVisibility(View.GONE);
        mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        PFTradeHomePositionModule module = new PFTradeHomePositionModule();
        module.itemType = tmpGuide ? ITEM_LOAD_GUIDE : ITEM_HOLDER;
        placeholderModules.clear();
        placeholderModules.add(module);
        // Only the index is cleared here. The other selection fields stay set until resetSelection
        // runs.
        selectedPosition = -1;
        adapter.setItems(placeholderModules);
        adapter.notifyDataSetChanged();
        hideSettingLoading();
    }

    /**
     * When SettingData.isColor() is true, rises are red and falls green; otherwise the two are
     * swapped. Rows already on screen keep their old colours until they are bound again.
     */
    private void updateColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);// 换成红色
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color);// 绿色
        } else {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);// 换成绿色
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color);// 红色
        }
    }

    /**
     * Only makes the loading layout visible. updatePositions, onLoadError, showEmpty, and onRetry
     * without a trade flag each change it again.
     */
    public void showLoading() {
        if (mLoadingLayout == null)
            return;
        if (mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These values are stored in module.itemType and are the keys the adapter uses to choose a
     * renderer.
     */
    private static final int ITEM_NORMAL = 0;
    private static final int ITEM_ERROR_NET = 1;
    private static final int ITEM_HOLDER = 2;
    private static final int ITEM_LOAD_GUIDE = 3;

    /**
     * The adapter keys rows by module.itemType. The casts in getRenderer assume that value boxes
     * to an Integer.
     */
    private HeaderFooterAdapter<PFTradeHomePositionModule> createAdapter() {
        return new HeaderFooterAdapter<PFTradeHomePositionModule>(null) {
            @Override
            public Object getItemType(PFTradeHomePositionModule pfTradeHomePositionModule) {
                return resolveItemType(pfTradeHomePositionModule);
            }

            public Object resolveItemType(PFTradeHomePositionModule pfTradeHomePositionModule) {
                return pfTradeHomePositionModule.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object itemType) {
                // A fresh PositionItemHolder is made for each renderer request, so its view fields
                // and watchers belong to that instance alone.
                if ((Integer) itemType == ITEM_NORMAL) {
                    PositionItemHolder holder = new PositionItemHolder();
                    if (newFragment != null)
                        holder.bindFragment(newFragment);
                    return holder;
                } else if ((Integer) itemType == ITEM_HOLDER) {
                    // The extra true flag tells this error item apart from the one used for
                    // ITEM_ERROR_NET. Any unknown type also falls back to a plain error item.
                    return new NetworkErrorItem(PFTradePositionFragment.this, true);
                } else if ((Integer) itemType == ITEM_LOAD_GUIDE) {
                    return new HistoryQueryItem();
                } else if ((Integer) itemType == ITEM_ERROR_NET) {
                    return new NetworkErrorItem(PFTradePositionFragment.this);
                } else {
                    return new NetworkErrorItem(PFTradePositionFragment.this);
                }
            }
        };
    }

    /**
     * 持仓条目，包含止盈止损设置面板
     */
    class PositionItemHolder implements ItemRenderer<PFTradeHomePositionModule> {

        /**
         * Float-shifted prices written by profitWatcher and lossWatcher. Sell rows fill the buy*
         * pair with addStep, buy rows fill the sell* pair with subtractStep. validateLimitInput
         * reads them in float mode.
         */
        String buyProfitText;
        String sellProfitText;
        String buyLossText;
        String sellLossText;
        /**
         * Set by bindFragment. Used when building the close-position payload and to clear
         * shouldUnsubscribe before leaving for the close screen.
         */
        private PFTradeNewFragment parentFragment;
        /**
         * Views from here down to floatValueEdit are assigned only in the stop-loss click
         * callback, not in onBind. They stay null until this holder's row has been expanded once.
         */
        View limitPanel;
        View profitRow;
        View limitButtons;
        View limitWarningView;
        View stopLossLayout;
        TextView profitValueView;
        TextView lossValueView;
        TextView volumeValueView;
        TextView floatStatusView;
        GkdRangeView profitRangeView;
        GkdRangeView lossRangeView;
        GkdRangeView volumeRangeView;
        RoundButton leftButton;
        RoundButton rightButton;
        RoundButton bottomButton;
        CheckBox limitCheckBox;
        CheckBox validCheckBox;
        EditText floatValueEdit;

        /**
         * Module of the row whose panel was last opened through this holder. showLimitResult
         * writes the rule values back into it.
         */
        PFTradeHomePositionModule selectedModule;

        /**
         * Total held volume for the row's direction, including frozen lots. Example: a buy row
         * with BuyHoldVolume 3 and BuyHoldFreeze 2 gives "5".
         */
        String getHoldVolumeText(PFTradeHomePositionModule module) {
            if (isBuyDirection(module.direct)) {
                return "" + (module.BuyHoldVolume + module.BuyHoldFreeze);
            } else {
                return "" + (module.SaleHoldVolume + module.SaleHoldFreeze);
            }
        }

        /**
         * Only "-1" means sell. Null, empty, "1" and any other string all count as buy.
         */
        boolean isBuyDirection(String direct) {
            if (TextUtils.isEmpty(direct)) {
                return true;
            } else if ("1".equals(direct)) {
                return true;
            } else if ("-1".equals(direct)) {
                return false;
            }

            return true;
        }

        /**
         * May return null. onBind treats null or a zero price as "--".
         */
        String getEvenPriceText(PFTradeHomePositionModule module) {
            if (isBuyDirection(module.direct)) {
                return module.BuyEvenPrice;
            } else {
                return module.SaleEvenPrice;
            }
        }

        /**
         * Held volume without the frozen part, shown as the available amount. The close-all check
         * reads this same label back.
         */
        String getAvailableVolumeText(PFTradeHomePositionModule module) {
            if (isBuyDirection(module.direct)) {
                return module.BuyHoldVolume + "";
            } else {
                return module.SaleHoldVolume + "";
            }
        }

        /**
         * Rebuilt on every onBind, so they always close over the module and views of the latest
         * binding.
         */
        GkdRangeView.TextChangeListener profitWatcher;
        GkdRangeView.TextChangeListener lossWatcher;
        TextWatcher rangeTextWatcher;

        /**
         * Side outputs of the range-label formatting in the expand callback. floatDigitsText holds
         * the float point count from the last watcher run, or "0" when float mode was off.
         */
        String profitPriceText = "";
        String lossPriceText = "";
        String floatDigitsText = "";

        /**
         * Treats the pf_no_setting placeholder label as an empty input, so that text never lands
         * in a numeric field.
         */
        public void setRangeValue(GkdRangeView rangView, String defValue) {
            if (!TextUtils.equals(defValue, getString(R.string.pf_no_setting))) {
                rangView.setInputText(defValue);
            } else {
                rangView.setInputText("");
            }
        }

        /**
         * Called by the adapter only when the fragment already has a parent.
         */
        void bindFragment(PFTradeNewFragment parentFragment) {
            this.parentFragment = parentFragment;
        }

        /**
         * 展示限价设置面板
         */
        public void showLimitSettingPanel(boolean show, boolean showResult) {
            // show=true opens the editable panel. showResult=true edits an existing rule: the
            // submit button is hidden, the right and bottom buttons become cancel and save, and
            // the inputs are filled from the result labels. showResult=false is a new rule, and an
            // empty volume is prefilled with the available amount.
            if (show) {
                limitPanel.setVisibility(View.VISIBLE);

                // In edit mode leftButton, which is the row's submit button, is hidden because
                // saving goes through bottomButton.
                leftButton.setVisibility(showResult ? View.GONE : View.VISIBLE);

                limitButtons.setVisibility(showResult ? View.VISIBLE : View.GONE);
                // The checkboxes mirror the module: isFloat 1 checks float mode, and isAlwaysValid
                // "1" checks until-cancelled validity.
                limitCheckBox.setChecked(selectedModule.isFloat == 1);
                validCheckBox.setChecked(TextUtils.equals(selectedModule.isAlwaysValid, "1"));

                if (showResult) {
                    rightButton.setText(getString(R.string.pf_cancel));
                    bottomButton.setText(getString(R.string.pf_setting));
                    rightButton.setOnClickListener(new LimitButtonClickListener(false, false));
                    bottomButton.setOnClickListener(new LimitButtonClickListener(false, true));

                    // The three result labels feed the inputs; setRangeValue turns a "not set"
                    // label into an empty field.
                    setRangeValue(profitRangeView, profitValueView.getText().toString());
                    setRangeValue(lossRangeView, lossValueView.getText().toString());
                    setRangeValue(volumeRangeView, volumeValueView.getText().toString());

                    // The stored float point count is restored only when float mode is now checked
                    // and the module has a value.
                    if (limitCheckBox.isChecked()) {
                        if (!TextUtils.isEmpty(selectedModule.floatNum))
                            floatValueEdit.setText(selectedModule.floatNum);
                    }
                } else {
                    // limitVolumeView is the expanded row's available-amount label. An existing
                    // volume entry is left untouched.
                    if (limitVolumeView != null && TextUtils.isEmpty(volumeRangeView.getInputText())) {
                        setRangeValue(volumeRangeView, limitVolumeView.getText().toString());
                    }
                }
            } else {
                // Collapsing also hides the submit button, so it cannot fire while the panel is
                // closed.
                limitPanel.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
            }
        }

        public void hideLimitPanel() {
            showLimitSettingPanel(false, false);
        }

        /**
         * Shows the saved-rule summary. With reset=false it writes the labels and copies gain,
         * loss and volume into selectedModule, setting isRuleSetted to 1 so the next expand opens
         * this summary. Empty values show pf_no_setting at 14dip; real values show at 16dip.
         */
        public void showLimitResult(boolean reset, String gain, String loss, String volume, String always) {
            profitRow.setVisibility(View.VISIBLE);

            limitButtons.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);

            if (!reset) {//重置时会传空数据
                profitValueView.setText(TextUtils.isEmpty(gain) ? getString(R.string.pf_no_setting) : gain);
                // Text size marks set values (16dip) apart from the placeholder (14dip).
                profitValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextUtils.isEmpty(gain) ? 14 : 16);
                lossValueView.setText(TextUtils.isEmpty(loss) ? getString(R.string.pf_no_setting) : loss);
                lossValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextUtils.isEmpty(loss) ? 14 : 16);
                volumeValueView.setText(TextUtils.isEmpty(volume) ? getString(R.string.pf_no_setting) : volume);
                floatStatusView.setText(TextUtils.equals(always, "1") ? "（撤销前有效）" : "（当前交易日有效）");

                // Keeps the module in step with the labels, because updatePositions may keep the
                // same module objects across quote refreshes.
                selectedModule.profit = gain;
                selectedModule.loss = loss;
                selectedModule.volume = NumberUtils.parseInt(volume);
                selectedModule.isRuleSetted = 1;
            }

            // Warns when the rule's volume exceeds the available amount. Example: volume label 5
            // and available label 3 show the warning.
            if (limitVolumeView != null &&
                    NumberUtils.parseInt(volumeValueView.getText().toString()) >
                            NumberUtils.parseInt(limitVolumeView.getText().toString())) {
                limitWarningView.setVisibility(View.VISIBLE);
            } else {
                limitWarningView.setVisibility(View.GONE);
            }
            // Rewires the pair for the summary state: the right button resets through a confirm
            // dialog, and the bottom button reopens the editor.
            rightButton.setText(R.string.pf_reset);
            bottomButton.setText(R.string.pf_modify_limit);
            rightButton.setOnClickListener(new LimitButtonClickListener(true, false));
            bottomButton.setOnClickListener(new LimitButtonClickListener(true, true));
        }

        /**
         * Redisplays the summary view and its buttons without changing any label or module field.
         */
        public void resetLimitPanel() {
            showLimitResult(true, "", "", "", "");
        }

        /**
         * 去掉首字符，用于给止盈止损的输入框赋默认值
         */
        private String stripFirstChar(String price) {
            // Expects non-empty text; substring(1) throws on an empty string. Callers pass the
            // range-label text.
            return price.substring(1);
        }

        /**
         * 验证设置值
         */
        private boolean validateLimitInput(double profit, double loss, int volume, boolean isBuy, int availNum) {
            // Checks run in order and stop at the first failure with a toast. isBuy comes from
            // module.isbuy, a separate field from the direct string that the rest of this holder
            // uses.
            if (TextUtils.isEmpty(profitRangeView.getInputText()) &&
                    TextUtils.isEmpty(lossRangeView.getInputText())) {
                org.ellalix.utils.AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_no_data));
                return false;
            }

            //检测用户的输入是否超出了用户的限制值
            if (isBuy) {
                // Buy rows: profit must be at least, and loss at most, the number in the matching
                // range label. Example: newPrice 100, productCount 5, minUnit 0.1 give labels
                // holding 100.5 and 99.5, so a 100.3 profit or a 99.8 loss is rejected.
                if (!TextUtils.isEmpty(profitRangeView.getInputText())
                        && profit < NumberUtils.parseDouble(stripFirstChar(profitLimitView.getText().toString()))) {
                    Logger.logDebug("tester----", NumberUtils
                            .parseDouble(stripFirstChar(profitLimitView.getText().toString())));
                    org.ellalix.utils.AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_gain_er));
                    return false;
                }

                if (!TextUtils.isEmpty(lossRangeView.getInputText())
                        && loss > NumberUtils.parseDouble(stripFirstChar(lossLimitView.getText().toString()))) {
                    org.ellalix.utils.AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_loss_er));

                    return false;
                }
            } else {
                // Sell rows reverse both bounds: profit must not exceed its label value, and loss
                // must not fall below its label value.
                if (!TextUtils.isEmpty(profitRangeView.getInputText())
                        && profit > NumberUtils.parseDouble(stripFirstChar(profitLimitView.getText().toString()))) {

                    org.ellalix.utils.AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_gain_er));

                    return false;
                }

                if (!TextUtils.isEmpty(lossRangeView.getInputText())
                        && loss < NumberUtils.parseDouble(stripFirstChar(lossLimitView.getText().toString()))) {
                    org.ellalix.utils.AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_loss_er));

                    return false;
                }
            }

            // Float mode needs at least 10 points. floatDigitsText comes from the last watcher
            // run, so a watcher must have run after the float value was typed. Every entered
            // price must pass its check; a failed profit price is not undone by a passing loss.
            if (limitCheckBox.isChecked()) {
                if (NumberUtils.parseDouble(floatDigitsText) < 10) {
                    org.ellalix.utils.AppUtils.showShortToast(getActivity(), "止盈止损设置失败，浮动点数不能小于10");
                    return false;
                } else {
                    // Buy rows compare the down-shifted prices with downPrice; sell rows compare
                    // the up-shifted ones with upPrice. Example: buy, digits 2, float 10, profit
                    // 100.00 give sellProfitText 99.90, which passes when downPrice is 99.50.
                    boolean hasStopProfit = false;
                    if (isBuy) {
                        if (!TextUtils.isEmpty(profitRangeView.getInputText()) &&
                                NumberUtils.parseDouble(sellProfitText) >= selectedModule.downPrice) {
                            hasStopProfit = true;
                        }
                        if (!TextUtils.isEmpty(lossRangeView.getInputText())) {
                            hasStopProfit = (TextUtils.isEmpty(profitRangeView.getInputText()) || hasStopProfit) && NumberUtils.parseDouble(sellLossText) >= selectedModule.downPrice;
                        }
                    } else {
                        if (!TextUtils.isEmpty(profitRangeView.getInputText()) &&
                                NumberUtils.parseDouble(buyProfitText) <= selectedModule.upPrice)
                            hasStopProfit = true;
                        if (!TextUtils.isEmpty(lossRangeView.getInputText())) {
                            hasStopProfit = (TextUtils.isEmpty(profitRangeView.getInputText()) || hasStopProfit) && NumberUtils.parseDouble(buyLossText) <= selectedModule.upPrice;
                        }
                    }

                    if (!hasStopProfit) {
                        org.ellalix.utils.AppUtils.showShortToast(getActivity(), getString(R.string.tr_float_error));
                        return false;
                    }

                }
            }

            // The volume must be a positive whole number of lots.
            if (volume <= 0) {
                org.ellalix.utils.AppUtils.showShortToast(PFTradePositionFragment.this.getActivity(), PFTradePositionFragment.this.getString(R.string.pf_min_count_er));
                return false;
            }

            // availNum is module.num when submitting a new rule, and the parsed available-amount
            // label when saving an edit.
            if (volume > availNum) {
                org.ellalix.utils.AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_abort_er));
                return false;
            }

            return true;
        }

        /**
         * 下拉按钮动画
         */
        void playSlideAnimation(View arrow, boolean show, boolean defAnim) {
            // Runs reverse_in while opening and reverse_out while closing. defAnim=true sets the
            // duration to zero, so the arrow jumps straight to its end state.
            Animation animation = AnimationUtils.loadAnimation(show ? getActivity() : getActivity(),
                    show ? R.anim.reverse_in : R.anim.reverse_out);
            if (defAnim) {
                animation.setDuration(0);
            }
            arrow.startAnimation(animation);
        }

        /**
         * Copies identifiers and prices from the module. The average, total and available amounts
         * are taken from the row's displayed TextViews, so they carry the formatted text,
         * including "--" when there is no even price.
         */
        PFTradeClosePositionModule buildClosePositionModule(HeaderFooterAdapter.ItemViewHolder viewHolder, PFTradeHomePositionModule module) {
            PFTradeClosePositionModule positionModule = new PFTradeClosePositionModule();
            positionModule.qid = module.qid;
            positionModule.direct = module.direct;
            positionModule.kname = module.kname;
            positionModule.consultFlat = module.consultFlat;
            positionModule.Ratio = module.Ratio;
            positionModule.newPrice = module.newPrice;
            positionModule.digits = module.digits;
            positionModule.BuyHoldVolume = module.BuyHoldVolume;
            positionModule.SaleHoldVolume = module.SaleHoldVolume;
            TextView averageTextView = (TextView) viewHolder.findView(R.id.tv_average);
            positionModule.averagePrice = averageTextView.getText().toString();
            TextView totalAmountTextView = (TextView) viewHolder.findView(R.id.tv_amount);
            positionModule.totalAmount = totalAmountTextView.getText().toString();
            TextView avaliableTextView = (TextView) viewHolder.findView(R.id.tv_avaliable_amount);
            positionModule.avaliableAmount = avaliableTextView.getText().toString();
            // Bail money and quote ids are copied only when the holder was given a parent
            // fragment.
            if (parentFragment != null) {
                positionModule.enableBailMoney = parentFragment.moneyInfo.enableBailMoney;
                positionModule.ids = parentFragment.quoteIds;
            }
            return positionModule;
        }

        /**
         * Per-holder time of the last accepted close click, in milliseconds since the epoch.
         */
        long lastClickTime = 0;

        /**
         * Ignores clicks within 2000 ms of the last accepted one. Example: accepted at t=1000,
         * t=2500 is ignored (gap 1500), t=3100 is accepted.
         */
        void onClosePositionClick(View v, HeaderFooterAdapter.ItemViewHolder viewHolder, PFTradeHomePositionModule module) {
            long nowTime = System.currentTimeMillis();
            long interTime = nowTime - lastClickTime;
            // The time is recorded before the verification check, so a click that only triggers
            // login still starts the 2000 ms window.
            if (interTime > 2000) {
                lastClickTime = nowTime;

                PFTradeData tradeData = PFTradeData.getInstance(getContext().getApplicationContext());
                // Expired verification posts FlagPosition, and checkTradeLogin stores the close
                // button so the login result replays this same click.
                if (tradeData.isSafeVerifyExpired()) {
                    EventBus.getDefault().post(new FlagPosition(true, 1));
                    //需要重新验证,调起登录
                    checkTradeLogin(v);

                    return;
                }

                // Cleared on the parent just before opening the close-position screen.
                if (parentFragment != null)
                    parentFragment.shouldUnsubscribe = false;

                PFTradeClosePositionModule positionModule = buildClosePositionModule(viewHolder, module);
                PFTradeOperatePositionActivity.openActivity(getActivity(), positionModule);
            }
        }

        @Override
        public void onBind(Object holder, final PFTradeHomePositionModule module, final int position) {
            // Runs for every bind, including each notifyItemChanged from price updates. It
            // therefore rewires all listeners and watchers on each pass, and it never touches the
            // fragment's selection fields.
            final HeaderFooterAdapter.ItemViewHolder itemHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
            itemHolder.setText(R.id.tv_goods, module.kname);
            itemHolder.setText(R.id.tv_amount, getHoldVolumeText(module));
            itemHolder.setText(R.id.tv_avaliable_amount, getAvailableVolumeText(module));//可用数量
            // The divider line above the first row is hidden.
            if (position == 0) {
                itemHolder.setVisibility(R.id.view_line, View.GONE);
            } else {
                itemHolder.setVisibility(R.id.view_line, View.VISIBLE);
            }


            // An even price that is null or parses to zero shows as "--".
            if (getEvenPriceText(module) != null && NumberUtils.parseDouble(getEvenPriceText(module)) != 0) {
                itemHolder.setText(R.id.tv_average, getEvenPriceText(module));//均价处理
            } else {
                itemHolder.setText(R.id.tv_average, "--");
            }

            final TextView tvIncome = (TextView) itemHolder.findView(R.id.tv_income);//盈亏
            TextView tvNew = (TextView) itemHolder.findView(R.id.tv_new);
            TextView tvType = (TextView) itemHolder.findView(R.id.tv_type);
            final View bt = itemHolder.findView(R.id.bt_close_position);
            final LinearLayout stopLossLayout = (LinearLayout) itemHolder.findView(R.id.ll_stop_profit_loss);
            final View btnCloseALlPosition = itemHolder.findView(R.id.bt_close_all_position);
            View operatePosition = itemHolder.findView(R.id.ll_operate_position);
            // Kept so showSettingLoading can perform a click on this row's toggle after an undo.
            this.stopLossLayout = stopLossLayout;


            String incomeStr = "";


            // 正数前加 "+" 号
            if (!TextUtils.equals(module.consultFlat, "--")) {
                incomeStr += RequestSigner.toDouble(module.consultFlat);
                if (RequestSigner.toDouble(module.consultFlat) > 0) {
                    tvIncome.setText(String.format("+%s", RequestSigner.formatMoney(incomeStr, true)));
                } else if (RequestSigner.toDouble(module.consultFlat) < 0) {
                    tvIncome.setText("" + RequestSigner.formatMoney(incomeStr, true));
                } else {
                    tvIncome.setText("0.00");
                }
            } else {
                tvIncome.setText("--");
            }

            //新价
            if (module.newPrice == 0) {
                tvNew.setText("--");
            } else {
                tvNew.setText(RequestSigner.formatDecimal(module.newPrice, module.digits, false));
            }

            // Colour comes from presenter.parseSign: 1 uses riseColor, -1 uses fallColor. The
            // neutral colour is applied only when the shown text parses to zero.
            if (((PFTradePresenter) presenter).parseSign(module.consultFlat) == 1) {// 涨
                tvIncome.setTextColor(riseColor);
            } else if (((PFTradePresenter) presenter).parseSign(module.consultFlat) == -1) {// 跌
                tvIncome.setTextColor(fallColor);
            } else if (NumberUtils.parseDouble(tvIncome.getText().toString()) == 0.f) {
                tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }

            // Both the close button and the whole operate area route to onClosePositionClick with
            // the button as the view to replay after login.
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClosePositionClick(bt, itemHolder, module);
                }
            });
            operatePosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClosePositionClick(bt, itemHolder, module);
                }
            });


            //买卖类型显示
            if (!isBuyDirection(module.direct)) {
                tvType.setText(getString(R.string.pf_storage_sell));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                tvType.setText(getString(R.string.pf_storage_buy));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }

            // These views are captured as finals so the stop-loss callback can publish them into
            // the holder and fragment fields when the row expands.
            final View limitLayout = itemHolder.findView(R.id.ll_limit);
            final View btnStopSpecialWhitePaper = itemHolder.findView(R.id.ll_checkbox);
            final View limitSettingLayout = itemHolder.findView(R.id.ll_limit_setting);
            final View limitButtonLayout = itemHolder.findView(R.id.ll_limit_button);
            final View limitWarningLayout = itemHolder.findView(R.id.tv_limit_setting_warning);

            final TextView limitInstructionsView = (TextView) itemHolder.findView(R.id.tv_limit_instructions);
            final TextView gainRangeText = (TextView) itemHolder.findView(R.id.tv_limit_gain_range);
            final TextView lossRangeText = (TextView) itemHolder.findView(R.id.tv_limit_loss_range);
            final TextView settingGainView = (TextView) itemHolder.findView(R.id.tv_limit_setting_gain);
            final TextView settingStatusView = (TextView) itemHolder.findView(R.id.tv_setting_status);
            final TextView settingLossView = (TextView) itemHolder.findView(R.id.tv_limit_setting_loss);
            final TextView settingAmountView = (TextView) itemHolder.findView(R.id.tv_limit_setting_amount);
            final TextView profitTipView = (TextView) itemHolder.findView(R.id.tv_profit_tip);
            final TextView lossTipView = (TextView) itemHolder.findView(R.id.tv_loss_tip);
            final TextView floatTipView = (TextView) itemHolder.findView(R.id.tv_float_tip);
            final IconFontTextView arrowView = (IconFontTextView) itemHolder.findView(R.id.iv_limit_arrow);
            final RoundButton btn = (RoundButton) itemHolder.findView(R.id.btn_red_left);
            final RoundButton cancel = (RoundButton) itemHolder.findView(R.id.button_confirm);
            final RoundButton reset = (RoundButton) itemHolder.findView(R.id.btn_blue_right);
            final CheckBox limitCheckBox = (CheckBox) itemHolder.findView(R.id.cb_limit);
            final CheckBox validCheckBox = (CheckBox) itemHolder.findView(R.id.cb_valid);
            final TextView validTextView = (TextView) itemHolder.findView(R.id.tv_valid);
            final EditText floatValueEdit = (EditText) itemHolder.findView(R.id.et_float_value);
            final View limitSpaceView = itemHolder.findView(R.id.view_limit_space);

            final GkdRangeView profitRange = (GkdRangeView) itemHolder.findView(R.id.rang_view_profit);

            // Profit and loss inputs are configured with "0", the module's minUnit and its decimal
            // digits, plus the hint text.
            profitRange.setRange("0", String.valueOf(module.minUnit), module.digits);
            profitRange.setInputHint("未设置");
            final GkdRangeView lossRange = (GkdRangeView) itemHolder.findView(R.id.rang_view_loss);
            lossRange.setRange("0", String.valueOf(module.minUnit), module.digits);
            lossRange.setInputHint("未设置");
            // The volume input uses whole numbers, with module.num as its maximum.
            final GkdRangeView volumeRange = (GkdRangeView) itemHolder.findView(R.id.rang_view_num);
            volumeRange.setRange("0", "1", 0);
            volumeRange.setMaxValue(String.valueOf(module.num));
            volumeRange.setInputHint("数量");

            // The float point count accepts at most four characters, and Done closes the keyboard.
            floatValueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            floatValueEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

            //编辑状态初始化
            if (!limitCheckBox.isChecked()) {
                floatValueEdit.setFocusable(false);
                floatValueEdit.setClickable(false);
                floatValueEdit.setFocusableInTouchMode(false);
                volumeRange.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            }


            final TextView availableAmountView = (TextView) itemHolder.findView(R.id.tv_avaliable_amount);
            final PFTradeMineLayout operationLayout = (PFTradeMineLayout) itemHolder.findView(R.id.view_operation);

            // Derived from direct, not module.isbuy. It decides which shifted-price field the
            // watchers fill.
            final boolean isSell = !isBuyDirection(module.direct);


            // Expands or collapses this row's limit panel. Verification is checked first. After
            // that, only a trade channel starting with "sge_" continues: the rest of the channel
            // string becomes the account number for the risk check. With any other channel the
            // click does nothing.
            stopLossLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PFTradeData pfTradeData = PFTradeData.getInstance(getContext().getApplicationContext());
                    if (pfTradeData.isSafeVerifyExpired()) {
                        //需要重新验证,调起登录
                        checkTradeLogin(stopLossLayout);
                        return;
                    }
                    // Example: a channel of "sge_123" yields account number "123".
                    String flagChannel = UserData.getInstance(getActivity()).getFlagChannelTrade();

                    if (!TextUtils.isEmpty(flagChannel) && flagChannel.contains("sge_")) {
                        final String accountNo = flagChannel.substring("sge_".length());
                        RiskManager.getInstance().checkRiskStatus(getActivity(), accountNo, "1012",
                                false, "", new RiskManager.RiskStatusListener() {

                                    @Override
                                    public void onRiskResult(boolean openPositionOK) {
                                        if (openPositionOK) {
                                            // The arrow's tag holds this row's open state; null is
                                            // read as closed.
                                            if (arrowView.getTag() == null)
                                                arrowView.setTag(false);
                                            // Opening a different row first collapses the previous
                                            // one. resetSelection also clears the old arrow's tag.
                                            if (expandedLayout != operationLayout) {
                                                resetSelection();
                                            }

                                            // showLimit is true when this row was closed, so the
                                            // click opens it; otherwise it closes.
                                            boolean showLimit = !(boolean) arrowView.getTag();
                                            operationLayout.setVisibility(showLimit ? View.VISIBLE : View.GONE);
                                            operationLayout.setBg_color(SkinManager.getInstance().getColor(R.color.sk_card_infor_50));
                                            operationLayout.invalidate();
                                            arrowView.setTag(showLimit);
                                            limitLayout.setVisibility(View.VISIBLE);
                                            limitInstructionsView.setVisibility(View.VISIBLE);
                                            playSlideAnimation(arrowView, showLimit, false);

                                            // The row is published as the selection even when it
                                            // is being closed. notifyPositionsChanged,
                                            // CheckChangedEvent and showSettingLoading all reach
                                            // the panel through these fields.
                                            expandedLayout = operationLayout;
                                            profitLimitView = gainRangeText;
                                            lossLimitView = lossRangeText;
                                            expandedArrow = arrowView;
                                            selectedPosition = position;
                                            limitVolumeView = availableAmountView;

                                            floatCheckBox = limitCheckBox;
                                            selectedHolder = PositionItemHolder.this;

                                            // Toggling validity refreshes the float tip. The
                                            // set-state tip shows only when float mode and
                                            // validity are both checked.
                                            validCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    updateFloatTip(limitCheckBox, isChecked, floatTipView);
                                                }
                                            });
                                            validTextView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    validCheckBox.setChecked(!validCheckBox.isChecked());
                                                }
                                            });

                                            // Tapping beside the float checkbox asks for
                                            // confirmation before enabling float mode, but turns
                                            // it off at once when it is already on.
                                            limitSpaceView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    if (!limitCheckBox.isChecked()) {
                                                        DialogHelper.create(getActivity()).showLeftAlignedDialog("提示",
                                                                getString(R.string.limit_float_remind), "确认使用", "下次吧",
                                                                new DialogHelper.DialogClickListener() {
                                                                    @Override
                                                                    public void onClick(View view, AlertDialog alertDialog) {
                                                                        limitCheckBox.setChecked(true);
                                                                        alertDialog.dismiss();
                                                                    }
                                                                }, new DialogHelper.DialogClickListener() {
                                                                    @Override
                                                                    public void onClick(View view, AlertDialog alertDialog) {
                                                                        alertDialog.dismiss();
                                                                    }
                                                                });
                                                    } else {
                                                        limitCheckBox.setChecked(false);
                                                    }

                                                }
                                            });

                                            // Each toggle reruns both watchers so the tips and
                                            // shifted prices use the float point count, or "0"
                                            // when off. Turning it on also enables the float
                                            // field, saves the remind preference and lets the
                                            // volume field's IME move to the next field.
                                            limitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                    if (isChecked) {
                                                        updateFloatTip(validCheckBox, true, floatTipView);
                                                        // The watchers are the ones from the latest bind of
                                                        // this holder, and they read floatValueEdit's
                                                        // current text.
                                                        profitWatcher.onTextChange(profitRange.getInputText());
                                                        lossWatcher.onTextChange(lossRange.getInputText());
                                                        setEditEnabled(floatValueEdit, true);
                                                        EventBus.getDefault().post(new CheckChangedEvent(true));
                                                        PFTradeData.getInstance(getActivity()).saveLimitFloatRemind(true);
                                                        // Uses the holder's volumeRangeView field, which the
                                                        // assignment further below points at this row's
                                                        // volume input on the first expand.
                                                        volumeRangeView.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                                    } else {
                                                        profitWatcher.onTextChange(profitRange.getInputText());
                                                        lossWatcher.onTextChange(lossRange.getInputText());
                                                        setEditEnabled(floatValueEdit, false);
                                                        updateFloatTip(validCheckBox, false, floatTipView);
                                                        volumeRangeView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                                                    }
                                                }
                                            });


                                            // From here the holder's view fields point at this
                                            // row's views, which the panel, result and button
                                            // methods rely on.
                                            profitRangeView = profitRange;
                                            lossRangeView = lossRange;
                                            volumeRangeView = volumeRange;
                                            limitPanel = limitLayout;
                                            profitRow = limitSettingLayout;
                                            limitButtons = limitButtonLayout;
                                            limitWarningView = limitWarningLayout;

                                            profitValueView = settingGainView;
                                            lossValueView = settingLossView;
                                            volumeValueView = settingAmountView;
                                            floatStatusView = settingStatusView;

                                            leftButton = cancel;
                                            rightButton = btn;
                                            bottomButton = reset;

                                            PositionItemHolder.this.limitCheckBox = limitCheckBox;
                                            PositionItemHolder.this.validCheckBox = validCheckBox;
                                            PositionItemHolder.this.floatValueEdit = floatValueEdit;
                                            selectedModule = module;


                                            // Range labels use difPrice = productCount * minUnit.
                                            // Buy rows show newPrice + difPrice on the profit
                                            // label and newPrice - difPrice on the loss label;
                                            // sell rows swap them. Example: newPrice 100,
                                            // productCount 5, minUnit 0.1, digits 2 give 100.50
                                            // and 99.50.
                                            if (module.newPrice == 0) {
                                                gainRangeText.setText("--");
                                                lossRangeText.setText("--");
                                            } else {
                                                double difPrice = module.productCount * module.minUnit;
                                                gainRangeText.setText(module.isbuy ?
                                                        getString(R.string.pf_trademine_limit_loss, profitPriceText = RequestSigner.formatDecimal(module.newPrice + difPrice, module.digits, false)) :
                                                        getString(R.string.pf_trademine_limit_gain, profitPriceText = RequestSigner.formatDecimal(module.newPrice - difPrice, module.digits, false)));

                                                lossRangeText.setText(module.isbuy ?
                                                        getString(R.string.pf_trademine_limit_gain, lossPriceText = RequestSigner.formatDecimal(module.newPrice - difPrice, module.digits, false)) :
                                                        getString(R.string.pf_trademine_limit_loss, lossPriceText = RequestSigner.formatDecimal(module.newPrice + difPrice, module.digits, false)));

                                            }

                                            // The submit button is enabled only when the module
                                            // has a nonzero num.
                                            if (module.num != 0) {
                                                cancel.setEnabled(true);
                                            } else {
                                                cancel.setEnabled(false);
                                            }
                                            // isRuleSetted 0 opens the editable panel with the
                                            // summary row hidden. Any other value shows the saved
                                            // rule with the editor closed.
                                            if (module.isRuleSetted == 0) {
                                                showLimitSettingPanel(true, false);
                                                profitRow.setVisibility(View.GONE);
                                            } else {
                                                hideLimitPanel();
                                                showLimitResult(false, module.profit, module.loss, "" + module.volume, module.isAlwaysValid);
                                            }

                                            // When the float preference is off, the float option
                                            // row is hidden, and submission also never sends
                                            // isLimit "1".
                                            if (!Preferences.getInstance(getActivity().getApplicationContext()).isLimitIsFloat()) {
                                                btnStopSpecialWhitePaper.setVisibility(View.GONE);
                                            }

                                            // Closing the panel also closes the keyboard.
                                            if (!showLimit) {
                                                AppUtils.hideKeyboard(getActivity());
                                            }

                                            if (showLimit) {
                                                newFragment.mAppBarLayout.setExpanded(false);
                                                // The scroll is posted so it runs after the panel's
                                                // new visibility has been laid out, bringing the
                                                // expanded row into view.
                                                expandedLayout.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mRecyclerView.scrollToPosition(position);
                                                    }
                                                });
                                            }
                                        }

                                    }

                                    @Override
                                    public void onRiskConfirm(boolean hasConfirmed) {
                                        // An unconfirmed risk status opens the risk page, but only
                                        // when an account number was found.
                                        if (!hasConfirmed && !TextUtils.isEmpty(accountNo)) {
                                            RiskManager.getInstance().openRiskPage(getActivity(), accountNo, "1012", PFTradeRiskRemindFragment.class.getName());
                                        }
                                    }
                                }

                        );
                    }

                }
            });


            // Close-all needs available lots above zero, valid verification and a passed risk
            // check. Its loading dialog is the fragment's shared loadingDialog.
            btnCloseALlPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    double avaliableNum = NumberUtils.parseDouble(((TextView) itemHolder.findView(R.id.tv_avaliable_amount)).getText().toString());
                    // Reads the displayed available amount, so a label that does not parse as a
                    // number is handled however NumberUtils.parseDouble handles it.
                    if (avaliableNum <= 0) {
                        org.ellalix.utils.AppUtils.showShortToast(getContext().getApplicationContext(), "当前无可用手数，无法使用平仓能力");
                        return;
                    }
                    PFTradeData tradeData = PFTradeData.getInstance(getContext().getApplicationContext());

                    if (tradeData.isSafeVerifyExpired()) {
                        EventBus.getDefault().post(new FlagPosition(true, 1));
                        //需要重新验证,调起登录
                        checkTradeLogin(btnCloseALlPosition);
                        return;
                    }

                    // This check passes an empty account and an agreement page, unlike the
                    // stop-loss check.
                    RiskManager.getInstance().checkRiskStatus(getActivity(), "", "1018",
                            true, "https://act.example/agreement/close-protocol/index.html", new RiskManager.RiskStatusListener() {
                                @Override
                                public void onRiskResult(boolean openPositionOK) {
                                    if (openPositionOK) {
                                        // The dialog receives the same payload that the
                                        // close-position screen gets.
                                        CloseAllPositionDialogFragment closeAllPositionDialogFragment = CloseAllPositionDialogFragment.showDialog(getActivity().getSupportFragmentManager(), buildClosePositionModule(itemHolder, module));
                                        closeAllPositionDialogFragment.setCommitCallback(new StatusView() {
                                            @Override
                                            public void showStatus(String status, boolean needToast) {
                                                if (getActivity() != null && !getActivity().isFinishing()) {
                                                    hideSettingLoading();
                                                    // An empty status is replaced with a network-failure
                                                    // message before the optional toast.
                                                    if (TextUtils.isEmpty(status))
                                                        status = "网络连接失败";
                                                    if (needToast) {
                                                        org.ellalix.utils.AppUtils.showShortToast(getContext(), status);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void showEmptyStatus() {
                                                if (getActivity() != null && !getActivity().isFinishing()) {
                                                    hideSettingLoading();
                                                    org.ellalix.utils.AppUtils.showShortToast(getContext(), "挂单成功");
                                                    if (newFragment != null) {
                                                        newFragment.refreshData(true);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void showLoading() {
                                                // The dialog's loading state reuses
                                                // showSettingWarning with no tip text.
                                                showSettingWarning(null);
                                            }

                                            @Override
                                            public void hideLoading() {
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onRiskConfirm(boolean hasConfirmed) {
                                }
                            }

                    );


                }
            });

            // Empty input shows the unset tip in a muted colour. Otherwise it stores
            // floatDigitsText and the shifted price: buy rows subtract and sell rows add
            // floatDigitsText * 10^-digits. Example: buy, "100.00", float "10", digits 2 show
            // 99.90; with float mode off they show 100.00.
            profitWatcher = new GkdRangeView.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    if (TextUtils.isEmpty(text)) {
                        profitTipView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_30alph));
                        profitTipView.setText(getString(R.string.tr_unset_loss_profit_tip));
                    } else {
                        profitTipView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

                        // floatDigitsText is shared by both watchers and later sent as the float
                        // value, so whichever watcher ran last decides it.
                        if (limitCheckBox.isChecked())
                            floatDigitsText = floatValueEdit.getText().toString();
                        else
                            floatDigitsText = "0";

                        // Sell rows shift the price up and buy rows shift it down.
                        if (isSell) {
                            profitTipView.setText(getString(R.string.tr_set_loss_profit_tip, buyProfitText = addStep(text.toString(), floatDigitsText, module.digits)));
                            highlightSpecialText(profitTipView);
                        } else {
                            profitTipView.setText(getString(R.string.tr_set_loss_profit_tip, sellProfitText = subtractStep(text.toString(), floatDigitsText, module.digits)));
                            highlightSpecialText(profitTipView);
                        }
                    }

                }
            };

            // Same steps as profitWatcher for the loss input, filling buyLossText or sellLossText.
            lossWatcher = new GkdRangeView.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    if (TextUtils.isEmpty(text)) {
                        lossTipView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_30alph));
                        lossTipView.setText(getString(R.string.tr_unset_loss_profit_tip));
                    } else {
                        lossTipView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

                        if (limitCheckBox.isChecked())
                            floatDigitsText = floatValueEdit.getText().toString();
                        else
                            floatDigitsText = "0";

                        if (isSell) {
                            lossTipView.setText(getString(R.string.tr_set_loss_profit_tip,
                                    buyLossText = addStep(text.toString(), floatDigitsText, module.digits)));
                            highlightSpecialText(lossTipView);
                        } else {
                            lossTipView.setText(getString(R.string.tr_set_loss_profit_tip,
                                    sellLossText = subtractStep(text.toString(), floatDigitsText, module.digits)));
                            highlightSpecialText(lossTipView);
                        }
                    }
                }
            };

            // Any edit to the float value reruns both watchers, so floatDigitsText and the shifted
            // prices follow it.
            rangeTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    profitWatcher.onTextChange(profitRangeView.getInputText());
                    lossWatcher.onTextChange(lossRangeView.getInputText());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // The watchers fire on the range inputs' own text changes.
            profitRange.setOnTextChange(profitWatcher);
            lossRange.setOnTextChange(lossWatcher);

            // The text watcher is added on every bind, alongside any added earlier to the same
            // EditText.
            floatValueEdit.addTextChangedListener(rangeTextWatcher);

            // Tapping an empty profit or loss input fills it with its range label minus the first
            // character.
            profitRange.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
                @Override
                public void onEmptyClick() {
                    profitRange.setInputText(stripFirstChar(profitLimitView.getText().toString()));
                }
            });

            lossRange.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
                @Override
                public void onEmptyClick() {
                    lossRange.setInputText(stripFirstChar(lossLimitView.getText().toString()));
                }
            });

            // An empty volume input is filled with one lot.
            volumeRange.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
                @Override
                public void onEmptyClick() {
                    volumeRange.setInputText("1");
                }
            });

            // Opens the activity registered in Router under this numeric key, passing a page
            // address and a title as extras.
            limitInstructionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                    intent.putExtra("url", "https://c.example/td/stoploss.html");
                    intent.putExtra("title", "止盈止损风险告知");
                    PFTradePositionFragment.this.startActivity(intent);
                }
            });


            // Submits a new rule: it validates with module.num as the available count, then
            // commits. The volume comes from the holder's volumeRangeView field, not the local
            // volumeRange.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A module with num 0 is refused before any validation.
                    if (module.num == 0) {
                        org.ellalix.utils.AppUtils.showShortToast(getActivity(), getString(R.string.pf_limit_setting_no_num));
                    } else if (validateLimitInput(NumberUtils.parseDouble(profitRange.getInputText()),
                            NumberUtils.parseDouble(lossRange.getInputText()),
                            NumberUtils.parseInt(volumeRangeView.getInputText()), module.isbuy, module.num)) {

                        String isAlwaysValid = "0";
                        if (PositionItemHolder.this.validCheckBox.isChecked()) {
                            isAlwaysValid = "1";
                        }

                        String isLimit = "0";
                        // isLimit is "1" only when float mode is checked and the float preference
                        // is on.
                        if (limitCheckBox.isChecked() && Preferences.getInstance(getActivity().getApplicationContext()).isLimitIsFloat()) {
                            isLimit = "1";
                        }


                        // floatDigitsText from the last watcher run becomes the float value sent
                        // with the rule.
                        commitLimitSetting(module, profitRange.getInputText(),
                                lossRange.getInputText(),
                                volumeRangeView.getInputText(),
                                isLimit,
                                isAlwaysValid,
                                floatDigitsText);
                    }
                }
            });

        }

        @Override
        public void onViewCreated(View convertView) {

        }

        /**
         * isReset=true belongs to the summary buttons: confirm reopens the editor and the other
         * asks before undoing the rule. isReset=false belongs to the editor buttons: confirm
         * validates and saves, and the other returns to the summary.
         */
        class LimitButtonClickListener implements View.OnClickListener {
            private boolean isReset;
            private boolean isConfirm;

            public LimitButtonClickListener(boolean isReset, boolean isConfirm) {
                this.isReset = isReset;
                this.isConfirm = isConfirm;
            }

            @Override
            public void onClick(View v) {
                // The editor opens prefilled from the summary labels, and the summary row is
                // hidden while editing.
                if (isReset) {
                    if (isConfirm) {
                        showLimitSettingPanel(true, true);
                        profitRow.setVisibility(View.GONE);
                    } else {
                        // The reminder dialog is created once and reused for later resets.
                        if (remindDialog == null)
                            remindDialog = new PaySuccessDialog(getActivity());
                        remindDialog.show(getString(R.string.pf_remind),
                                getString(R.string.pf_remind_reset),
                                getString(R.string.pf_confirm_reset),
                                getString(R.string.pf_confirm_next_time),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetLimitRule();
                                    }
                                }, null);
                    }
                } else {
                    // Edits are validated against the available-amount label of the expanded row,
                    // and nothing happens when no row is expanded.
                    if (isConfirm) {
                        // 验证之后做修改
                        if (limitVolumeView != null &&
                                validateLimitInput(NumberUtils.parseDouble(profitRangeView.getInputText()),
                                        NumberUtils.parseDouble(lossRangeView.getInputText()),
                                        NumberUtils.parseInt(volumeRangeView.getInputText()),
                                        selectedModule.isbuy,
                                        NumberUtils.parseInt(limitVolumeView.getText().toString()))) {

                            String isAlwaysValid = "0";
                            if (validCheckBox.isChecked()) {
                                isAlwaysValid = "1";
                            }

                            String isLimit = "0";
                            if (limitCheckBox.isChecked() && Preferences.getInstance(getActivity().getApplicationContext()).isLimitIsFloat()) {
                                isLimit = "1";
                            }


                            commitLimitSetting(selectedModule,
                                    profitRangeView.getInputText(),
                                    lossRangeView.getInputText(),
                                    volumeRangeView.getInputText(), isLimit, isAlwaysValid, floatDigitsText);
                        }
                    } else {
                        // Cancelling closes the editor and redisplays the summary without changing
                        // any value.
                        hideLimitPanel();
                        resetLimitPanel();
                    }
                }
            }

            /**
             * Asks the presenter to undo selectedModule.ruleId. The outcome comes back through
             * this fragment's LimitSettingView methods.
             */
            private void resetLimitRule() {
                Logger.logDebug("reset limit ", selectedModule.ruleId);
                ((PFTradePresenter) presenter).undoRiskRule(selectedModule.ruleId, PFTradePositionFragment.this);
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.pf_listitem_trade_position;
        }

        /**
         * Required by ItemRenderer; rows use the fragment's presenter.
         */
        @Override
        public void createPresenter() {
        }
    }

    /**
     * Balances the registration in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * Called after a rule is saved: toasts its validity, closes the expanded row, and asks the
     * parent to refresh.
     */
    @Override
    public void showSettingResult(PFTradeLimitSettingModuleInfo result, String isAlwaysValid) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        org.ellalix.utils.AppUtils.showShortToast(getActivity(), "您的止盈止损已设置成功，" +
                (TextUtils.equals(isAlwaysValid, "1") ? "撤销前有效" : "当前交易日有效"));

        // Closing the panel stops a following updatePositions from keeping the old selection.
        resetSelection();
        // With a parent, the loading dialog stays open here; updatePositions, onLoadError and
        // showEmpty each close it when they run.
        if (newFragment != null) {
            newFragment.refreshData(true);
        } else {
            hideSettingLoading();
        }
    }

    /**
     * Despite its name, this shows a cancelable loading dialog with the message as its tip. It is
     * created once and reshown on later calls.
     */
    @Override
    public void showSettingWarning(String message) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create(getActivity()).showLoadingDialogWithTips(message);
            // The dialog is cancelable, so the user can dismiss it before a result arrives.
            loadingDialog.setCancelable(true);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Rule-save errors are shown as a toast with the given message.
     */
    @Override
    public void showSettingError(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        org.ellalix.utils.AppUtils.showShortToast(getActivity(), message);
    }

    /**
     * When selectedHolder has been cleared, only the refresh and the toast happen. The undo is
     * mirrored on the module so the row reopens as unset. performClick re-runs the whole toggle
     * flow, including verification and the risk check. With the row open, this flips it closed.
     */
    @Override
    public void showSettingLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (newFragment != null)
            newFragment.refreshData(true);
        org.ellalix.utils.AppUtils.showShortToast(getActivity(), "止盈止损已撤销成功");
        if (selectedHolder == null)
            return;
        selectedHolder.profitRow.setVisibility(View.GONE);

        // These fields drive the next expand: isRuleSetted 0 opens the editable panel, and isFloat
        // 0 and isAlwaysValid "0" leave both checkboxes unchecked.
        selectedHolder.selectedModule.isRuleSetted = 0;
        selectedHolder.selectedModule.isFloat = 0;
        selectedHolder.selectedModule.isAlwaysValid = "0";

        //恢复列表的状态
        selectedHolder.stopLossLayout.performClick();
    }

    /**
     * The message argument is ignored; a fixed undo-failed toast is shown.
     */
    @Override
    public void showSettingMessage(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        org.ellalix.utils.AppUtils.showShortToast(getActivity(), "止盈止损撤销失败，请重试");
    }


    /**
     * Does nothing when no dialog exists or it is already hidden, so the data-update paths can
     * call it unconditionally.
     */
    @Override
    public void hideSettingLoading() {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shared by rule commits and close-all requests; showSettingWarning opens it and
     * hideSettingLoading closes it.
     */
    protected AlertDialog loadingDialog;
    private PaySuccessDialog remindDialog;

    /**
     * Range labels of the expanded row, read by validation and the empty-click fill, and refreshed
     * by updateLimitPriceText.
     */
    private TextView profitLimitView;
    private TextView lossLimitView;

    /**
     * Arrow of the expanded row; resetSelection clears its animation and open-state tag.
     */
    private View expandedArrow;
    private TextView limitVolumeView;

    /**
     * Float checkbox of the expanded row, the target of CheckChangedEvent.
     */
    private CheckBox floatCheckBox;

    /**
     * 更新止盈和止损文案
     */
    private void updateLimitPriceText() {
        // Recomputes the expanded row's range labels with the same formula as the expand callback,
        // using the latest module at selectedPosition. Exceptions, such as an index past the list,
        // are caught and printed.
        try {
            // Without an expanded row there are no labels to refresh.
            if (profitLimitView == null || lossLimitView == null || selectedPosition == -1)
                return;
            PFTradeHomePositionModule module = positionModules.get(selectedPosition);
            if (module == null)
                return;

            if (module.newPrice == 0) {
                profitLimitView.setText("--");
                lossLimitView.setText("--");
            } else {
                // Unlike the expand callback, this does not update profitPriceText or
                // lossPriceText.
                double difPrice = module.productCount * module.minUnit;
                profitLimitView.setText(module.isbuy ?
                        getString(R.string.pf_trademine_limit_loss, RequestSigner.formatDecimal(module.newPrice + difPrice, module.digits, false)) :
                        getString(R.string.pf_trademine_limit_gain, RequestSigner.formatDecimal(module.newPrice - difPrice, module.digits, false)));

                lossLimitView.setText(module.isbuy ?
                        getString(R.string.pf_trademine_limit_gain, RequestSigner.formatDecimal(module.newPrice - difPrice, module.digits, false)) :
                        getString(R.string.pf_trademine_limit_loss, RequestSigner.formatDecimal(module.newPrice + difPrice, module.digits, false)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry from an error row: without the trade flag, it shows loading and asks the parent to
     * reload. With it, it offers the parent's varieties in a menu and opens the quote trade screen
     * for the chosen one.
     */
    @Override
    public void onRetry(View errorView, boolean fromTrade) {
        // Without a parent, the tap changes nothing.
        if (!fromTrade) {
            if (newFragment != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
                newFragment.refreshData(true);
            }
        } else {
            // The menu is only offered when the parent has a variety map.
            if (newFragment != null && newFragment.varietyMap != null) {

                final List<PFTradeVarietyModule> varieties = new ArrayList<>();
                varieties.addAll(newFragment.varietyMap.values());
                // The codes are taken from the same list that the click handler indexes, so the
                // menu position and the FinanceID stay aligned.
                String[] contracts = new String[varieties.size()];
                for (int n = 0; n < varieties.size(); n++) {
                    contracts[n] = varieties.get(n).AgreementCode;
                }

                DialogHelper.create(getActivity()).showMenuDialog(5, "选择您想交易的品种", contracts,
                        new DialogHelper.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int pos
                                    , long id, AlertDialog alertDialog) {
                                alertDialog.dismiss();
                                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                                intent.putExtra("id", varieties.get(pos).FinanceID);
                                getActivity().startActivity(intent);
                            }
                        }).show();
            }
        }
    }


    /**
     * Holder of the expanded row, used by showSettingLoading to update and re-toggle that row
     * after an undo.
     */
    private PositionItemHolder selectedHolder;


    /**
     * Each time the tab becomes visible while attached, funds and positions are refreshed through
     * the parent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isAdded() && newFragment != null) {
                newFragment.refreshFundsAndPosition(true, false);
            }
        }
    }

    /**
     * Stores the tapped view, then starts the trade flow. The result arrives as an
     * OpenAccountConstants event, which replays the click.
     */
    private void checkTradeLogin(View v) {
        if (null == getActivity())
            return;
        // Only the latest view is kept, so a later expired click replaces an earlier one.
        pendingClickView = v;
        AccountBindHelper.startTradeFlow(1, getActivity().getApplicationContext(), true);
    }

    /**
     * Builds the commit model and sends it through the presenter. The result returns through
     * showSettingResult or showSettingError.
     */
    private void commitLimitSetting(final PFTradeHomePositionModule module,
                                    String profit, String loss,
                                    String volume, String isFloat, String isAlwaysValid, String digit) {
        PFTradeCommitModel model = new PFTradeCommitModel();
        model.agreementNo = module.AgreementNo;
        // businessWay follows module.isbuy: "0" for buy and "1" for sell.
        model.businessWay = module.isbuy ? "0" : "1";
        model.profit = profit;
        model.loss = loss;
        model.volume = volume;
        model.isFloat = isFloat;
        model.isAlwaysValid = isAlwaysValid;
        // The float point count is sent as an integer parsed from the text.
        model.floatValue = NumberUtils.parseInt(digit);
        ((PFTradePresenter) presenter).setRiskRule(model, PFTradePositionFragment.this);

        // The keyboard is closed as soon as the request is sent.
        AppUtils.hideKeyboard(getActivity());
    }


    /**
     * Posted when float mode is switched on. It applies the state to the expanded row's checkbox
     * and is ignored when no row is open.
     */
    public void onEvent(CheckChangedEvent event) {
        if (floatCheckBox != null) {
            floatCheckBox.setChecked(event.checked);
        }
    }

    /**
     * Quote colour settings changed: the colours are recomputed for rows bound from now on.
     */
    public void onEvent(EmptyModelJ quoteColorChangedEvent) {
        updateColors();
    }

    /**
     * Only the expanded panel has its background set in code, so it is the one view repainted
     * after a skin change.
     */
    public void onEvent(SkinChangeEvent skinChangeEvent) {
        if (expandedLayout == null)
            return;
        expandedLayout.setBg_color(SkinManager.getInstance().getColor(R.color.sk_card_infor_50));
        expandedLayout.invalidate();
    }

    /**
     * Closes the expanded panel and forgets the selection. Holder-level view fields stay set, but
     * every fragment-level path to them is cleared.
     */
    void resetSelection() {
        if (expandedLayout != null) {
            expandedLayout.setVisibility(View.GONE);
        }

        // Clearing the tag makes the next click on that arrow treat the row as closed.
        if (expandedArrow != null) {
            expandedArrow.clearAnimation();
            expandedArrow.setTag(null);
        }
        // Nulling limitVolumeView also turns off edit-mode saves until a row is expanded again.
        limitVolumeView = null;
        expandedLayout = null;
        expandedArrow = null;
        profitLimitView = null;
        lossLimitView = null;
        floatCheckBox = null;
        selectedPosition = -1;
        selectedHolder = null;
    }

    //登录结果回调
    public void onEvent(OpenAccountConstants codes) {
        // A result with nothing pending is ignored.
        if (codes == null || pendingClickView == null)
            return;

        // The field is cleared before the replay, so a replayed click that hits expiry again can
        // store its view afresh.
        if (isVisible()) {
            View clickView = pendingClickView;
            pendingClickView = null;
            clickView.performClick();
        }
    }


    /**
     * Lowers input by value * 10^-digit and formats the result to digit decimals. Example:
     * ("100.00", "10", 2) gives 99.90.
     */
    public String subtractStep(String input, String value, int digit) {
        return RequestSigner.formatDecimal(NumberUtils.parseDouble(input) - NumberUtils.parseDouble(value) * Math.pow(0.1, digit), digit, false);
    }

    /**
     * Raises input by value * 10^-digit. Example: ("100.00", "10", 2) gives 100.10.
     */
    public String addStep(String input, String value, int digit) {
        return RequestSigner.formatDecimal(NumberUtils.parseDouble(input) + NumberUtils.parseDouble(value) * Math.pow(0.1, digit), digit, false);
    }

    /**
     * Used only for styling: main text colour and no underline. Its click does nothing.
     */
    ClickableSpan clickSpan = new ClickableSpan() {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    };

    /**
     * Bolds and recolours the text strictly between "以" and "委", minus one more character before
     * "委". Both characters must be present, or the span range is invalid.
     */
    public void highlightSpecialText(TextView view) {
        String text = view.getText().toString();
        if (TextUtils.isEmpty(text))
            return;

        // Example: "以" at index 3 and "委" at index 12 style indexes 4 to 10.
        int start = text.indexOf("以");
        int end = text.indexOf("委");
        SpannableString spannableString = new SpannableString(text);
        // The bold span excludes both ends; the click span also grows with text inserted at its
        // end.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(clickSpan, start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Shows the set tip only when isChecked and the other checkbox's state are both true. Callers
     * pass the float and validity checkboxes crosswise, so both must be checked.
     */
    public void updateFloatTip(CheckBox checkBox, boolean isChecked, TextView view) {
        if (!isChecked) {
            view.setText(getString(R.string.tr_float_unset_tip));
        } else {
            if (checkBox.isChecked()) {
                view.setText(getString(R.string.tr_float_set_tip));
            } else
                view.setText(getString(R.string.tr_float_unset_tip));
        }
    }

    /**
     * Toggles focus, touch focus and clicks together and dims the text when disabled, so a
     * disabled field cannot be focused by tapping.
     */
    public void setEditEnabled(EditText editText, boolean isEnabled) {
        if (isEnabled) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
            editText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
            editText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_position;
    }

    /**
     * The fragment is its own view callback for the presenter.
     */
    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}

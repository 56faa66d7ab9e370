/*
 * An order-entry panel for futures. It has price and quantity range inputs, shows the allowed
 * price band and estimates the tradable quantity from available margin and held volumes. It can
 * show the margin for the current order, builds a confirmation dialog and submits through one of
 * two presenter/commit-model pairs. The pair is chosen by the account channel read from
 * TradeDataCache. When login is needed, the tapped button is remembered and re-clicked when a
 * FlagEvent with enabled set arrives over EventBus; registration follows attach and detach. Hosts
 * should call setPositionAndDirection first, because the quoteType it sets decides which quote
 * price fills the price field. They should also call setTradeCallback before submitting.
 */
package org.veltarel.finance.futures.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GkdRangeView;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesBaseActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.futures.adapters.TradeAccess;
import org.veltarel.finance.futures.adapters.XjyTradeAccess;
import org.veltarel.finance.futures.adapters.ZdfTradeAccess;
import org.veltarel.finance.futures.events.FlagEvent;
import org.veltarel.finance.futures.events.LogoutEvent;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.futures.models.XJYFuturesTradeCommitModel;
import org.veltarel.finance.futures.models.ZDFuturesTradeCommitModel;
import org.veltarel.finance.futures.presenter.FuturesCommonPresenter;
import org.veltarel.finance.futures.presenter.FuturesTradePresenter;
import org.veltarel.finance.futures.presenter.TradePresenter;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.trade.widget.PaySuccessDialog;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.resource.IconFontTextView;

/**
 * 交易展示及操作view
 */
public class ZDFuturePostionMsgView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private GkdRangeView priceRangeView;
    private AlertDialog loadingDialog;
    private StatusView tradeCallback;
    private StatusView actionCallback;
    private GkdRangeView countRangeView;
    private TextView priceRangeText;
    private TextView tradeCountText, tradeCountTitleText;
    private TextView closeText;
    private TextView oneThirdButton;
    private TextView oneHalfButton;
    private TextView allButton;
    private RoundButton operateButton;
    private PaySuccessDialog confirmDialog;//确认弹窗
    private OrderSuccessDialog verifyView;
    private boolean pricePending;
    private String enableBailMoney = ""; // 可用资金
    private String realEnableAmount = ""; // 可平仓位
    private String usableVolume = "";// 可用数量
    private View channelLayout;
    /**
     * Defaults to -1 and is read from styleable index 0 in the two-argument constructor. Values 0
     * to 3 choose the button colour, the quoteType, how the count is computed and the buy/sell
     * codes sent on commit.
     */
    private int positionType = -1;
    private FuturesCommonPresenter tradeService;
    /**
     * 0 or 1. Combined with positionType, it decides which held volume is subtracted in
     * getTradeCount and which entrustBs code is sent.
     */
    private int direction = 0;
    /**
     * An index passed to tradeService.getPriceAt. It stays -1 until updateOperateButton sees
     * direction 0 or 1 together with a positionType from 0 to 3.
     */
    private int quoteType = -1;
    /**
     * Never null after the setter. updateQuote replaces it with an empty module when the quote
     * code changes, so the old ratio, percent and hold volumes are not applied to a new contract.
     */
    private FuturesTradeVarietyModule varietyModule = new FuturesTradeVarietyModule();
    public HashMap<String, FuturesTradeVarietyModule> varietyModuleMap = new HashMap<>();
    private OnCloseClickListener closeListener;
    private ConstraintLayout parentLayout;
    /**
     * While true, prices arriving with isHis set overwrite the price field. Touching the price
     * view or a non-isHis price clears it, and reset() sets it again.
     */
    private boolean priceIsChangeByTcp = true;
    /**
     * When true, deposit text is recalculated on input changes and appended to the confirmation
     * summary.
     */
    private boolean isPopWindow;
    /**
     * Chooses, after a successful trade, between showing OrderSuccessDialog and an immediate
     * toast.
     */
    private boolean needsVerification = false;
    // 保证金ICON
    private IconFontTextView depositIcon;
    private FrameLayout depositFrame;
    // 保证金金额
    private TextView depositText;
    private TextView tradeAccountText;
    private LinearLayout depositLayout;
    private PopupWindow depositPopup;
    private QuotesBean quotesBean;
    /**
     * 0 means the shown count is the margin-based count alone. Any other value, with positionType
     * not 0, adjusts it by held volumes in getTradeCount.
     */
    public int tradeCountKind;
    private TradeAccess tradeChecker;
    // 点击View
    private View clickedView;
    // 银行卡Logo
    private ImageView bankLogo;
    /**
     * Channel from TradeDataCache. Only 3 selects the commitZdTrade path and
     * ZdfTradeAccess/TradePresenter; any other value uses the alternate pair.
     */
    private int accountType = 0;

    public ZDFuturePostionMsgView(Context context) {
        super(context);
        init(context);
    }

    public ZDFuturePostionMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the attribute. The one- and three-argument constructors
        // leave positionType at -1 until setPositionAndDirection is called.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.m_trade_TradePositionMsgView);
        positionType = ta.getInt(0, -1);
        ta.recycle();
        init(context);
    }

    public ZDFuturePostionMsgView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        init(context);
    }

    /**
     * bindViews must run first, because the listeners and initAccount use the bound views. The
     * cast means the context must be an Activity, or ClassCastException is thrown.
     */
    private void init(Context context) {
        this.context = context;
        bindViews(context);
        setListeners(context);
        initAccount();
        confirmDialog = new PaySuccessDialog((Activity) context);
    }

    private void bindViews(Context context) {
        // Inflating with this as root attaches the layout as children of this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.zd_futures_positionmsg_view, this);
        parentLayout = (ConstraintLayout) view.findViewById(R.id.rl_parent);

        priceRangeText = (TextView) view.findViewById(R.id.tv_price_rang);
        tradeCountText = (TextView) view.findViewById(R.id.tv_trade_count);
        tradeCountTitleText = (TextView) view.findViewById(R.id.tv_trade_count_title);
        priceRangeView = (GkdRangeView) view.findViewById(R.id.trv_price);
        countRangeView = (GkdRangeView) view.findViewById(R.id.trv_count);
        oneThirdButton = (TextView) view.findViewById(R.id.btn_one_third);
        oneHalfButton = (TextView) view.findViewById(R.id.btn_one_two);
        allButton = (TextView) view.findViewById(R.id.btn_all);
        operateButton = (RoundButton) view.findViewById(R.id.btn_operate);
        closeText = (TextView) view.findViewById(R.id.tv_close);
        channelLayout = view.findViewById(R.id.rl_channel);
        bankLogo = (ImageView) view.findViewById(R.id.bank_logo);
        tradeAccountText = (TextView) view.findViewById(R.id.tv_trade_account);

        depositLayout = (LinearLayout) view.findViewById(R.id.ll_deposit);
        depositText = (TextView) view.findViewById(R.id.tv_deposit);
        depositIcon = (IconFontTextView) view.findViewById(R.id.ic_deposit);
        depositFrame = (FrameLayout) view.findViewById(R.id.fl_deposit);
    }

    private void setListeners(Context context) {
        setRangeListeners();
        oneThirdButton.setOnClickListener(this);
        oneHalfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
        depositFrame.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_one_third) {
            countRangeView.setInputText(getTradeCount() / 3 + "");
        } else if (view.getId() == R.id.btn_one_two) {
            countRangeView.setInputText(getTradeCount() / 2 + "");
        } else if (view.getId() == R.id.btn_all) {
            countRangeView.setInputText(getTradeCount() + "");
        } else if (view.getId() == R.id.tv_close) {
            if (closeListener != null) {
                closeListener.onClick();
            }
        } else if (view.getId() == R.id.btn_operate) {
            // A logged-in user goes through input checks and the confirmation dialog. Otherwise
            // the button is remembered and the login keyboard is shown.
            if (!tradeChecker.needsLogin()) {
                if (checkInput()) {
                    showConfirmDialog();
                }
            } else {
                startTradeChecker(operateButton);
            }
        } else if (view.getId() == R.id.fl_deposit) {
            showDepositPopup();
        }
    }

    private void showCloseText() {
        closeText.setVisibility(VISIBLE);
    }

    // 更新控件状态
    private void updateOperateButton() {
        // Assembles the button label from fragments and sets the colour by direction, with
        // positionType 0 overriding it to blue. It also sets quoteType: for direction 0, type 0 or
        // 2 gives 2 and type 1 or 3 gives 0; for direction 1 they give 3 and 1. Type 0 gets the
        // exact-quantity title and the other types the approximate one.
        StringBuffer buffer = new StringBuffer();
        if (direction == 0) {
            if (positionType == 2) {
                buffer.append("");
                operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
            } else {
                buffer.append("");
                operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
            }
            switch (positionType) {
                case 0:
                    buffer.append("");
                    operateButton.setNormalColor(getResources().getColor(R.color.public_blue_color));
                    tradeCountTitleText.setText("可交易数量：");
                    quoteType = 2;
                    break;
                case 1:
                case 3:
                    buffer.append("");
                    tradeCountTitleText.setText("约可交易数量：");
                    quoteType = 0;
                    break;
                case 2:
                    buffer.append("");
                    quoteType = 2;
                    tradeCountTitleText.setText("约可交易数量：");
                    break;
            }
        }
        if (direction == 1) {
            if (positionType == 2) {
                buffer.append("");
                operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
            } else {
                buffer.append("");
                operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
            }
            switch (positionType) {
                case 0:
                    buffer.append("");
                    operateButton.setNormalColor(getResources().getColor(R.color.public_blue_color));
                    tradeCountTitleText.setText("可交易数量：");
                    quoteType = 3;
                    break;
                case 1:
                case 3:
                    buffer.append("");
                    quoteType = 1;
                    tradeCountTitleText.setText("约可交易数量：");
                    break;
                case 2:
                    buffer.append("");
                    quoteType = 3;
                    tradeCountTitleText.setText("约可交易数量：");
                    break;
            }
        }
        operateButton.setText(buffer);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded so a repeated attach does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Needs quotesBean to be non-null; each caller creates an empty bean first. With settlement
     * 100 and rangePercent "0.1", the band reads 90~110 after formatting to varietyModule.digits.
     * A percent of "0" or empty shows "--".
     */
    private void updatePriceRange() {
        if (quotesBean.getDoubleSettlementPrice() != 0.0) {
            if (TextUtils.equals(varietyModule.rangePercent, "0") || TextUtils.isEmpty(varietyModule.rangePercent)) {
                priceRangeText.setText("--");
            } else {
                String down = RequestSigner.formatLimitPrice(quotesBean.getDoubleSettlementPrice() * (1 - NumberUtils.parseDouble(varietyModule.rangePercent)),
                        varietyModule.digits, false);
                String up = RequestSigner.formatLimitPrice(quotesBean.getDoubleSettlementPrice() * (1 + NumberUtils.parseDouble(varietyModule.rangePercent)),
                        varietyModule.digits, false);
                priceRangeText.setText(down + "~" + up);
            }
        } else {
            // With no settlement price, the band text is cleared only when the last quote was not
            // flagged pending; a pending quote leaves the previous band in place.
            if (!pricePending) {
                priceRangeText.setText("--");
            }
        }
    }

    private void setRangeListeners() {
        priceRangeView.setOnTextChange(new GkdRangeView.TextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Margin per lot depends on price, so the count is recalculated on every price
                // edit. For positionType 0 the count is supplied from outside through
                // setTradeCount and is left alone.
                if (positionType != 0) {
                    tradeCountText.setText(getTradeCount() + "");
                }
                //更新保证金
                if (isPopWindow) {
                    updateDepositText();
                }
            }
        });
        priceRangeView.setOnTouchListener(new GkdRangeView.TouchCallback() {
            @Override
            public void dispatchTouch(View v, MotionEvent event) {
                // Any touch marks the price as user-edited, so streamed prices stop overwriting
                // the field.
                setPriceIsChangeByTcp(false);
            }
        });
        countRangeView.setOnTextChange(new GkdRangeView.TextChangeListener() {
            @Override
            public void onTextChange(String text) {

                if (isPopWindow) {
                    updateDepositText();
                }
            }
        });
    }

    /**
     * Margin for one lot: price × ratio × percent. For example, price 3500, ratio 10 and percent
     * 0.1 give 3500.
     */
    private double calcMoney(String price, int ratio, String percent) {
        return NumberUtils.parseDouble(price) * ratio * NumberUtils.parseDouble(percent);
    }

    /**
     * For positionType 0, the count is read back from the label set by setTradeCount. Otherwise it
     * is available margin divided by one lot's margin, truncated. Margin 10000 with a lot margin
     * of 3500 gives 2. Non-positive or "--" margin gives 0.
     */
    private int getVarietyCanMakeDealCount() {
        if (positionType == 0) {
            return NumberUtils.parseInt(tradeCountText.getText().toString());
        } else {
            double bail = NumberUtils.parseDouble(enableBailMoney);
            if (bail <= 0.0) {
                return 0;
            } else if (TextUtils.equals(enableBailMoney, "--")) {
                return 0;
            } else {
                double money = calcMoney(priceRangeView.getInputText(), varietyModule.getRatio(), varietyModule.percent);
                // A zero lot margin, such as an empty price or missing ratio, returns 0 instead of
                // dividing by zero.
                if (money == 0.0f) {
                    return 0;
                } else {
                    return (int) (bail / money);
                }
            }
        }
    }

    /**
     * Adds the larger held volume and subtracts the volume for this side, clamped at 0. With
     * positionType 1, buy hold 5, sell hold 3 and margin count 2: direction 0 gives 2+5−5=2 and
     * direction 1 gives 2+5−3=4. positionType 2 swaps which hold is subtracted.
     */
    public int getTradeCount() {
        int varietyCanMakeDealCount = getVarietyCanMakeDealCount();
        if (positionType == 0 || tradeCountKind == 0) {
            return varietyCanMakeDealCount;
        } else {
            int volume = 0;
            if (positionType == 1 || positionType == 3) {
                volume = direction == 0 ? varietyModule.BuyHoldVolume : varietyModule.SaleHoldVolume;
            } else if (positionType == 2) {
                volume = direction == 0 ? varietyModule.SaleHoldVolume : varietyModule.BuyHoldVolume;
            }
            volume = varietyCanMakeDealCount + Math.max(varietyModule.BuyHoldVolume, varietyModule.SaleHoldVolume) - volume;
            if (volume < 0) {
                volume = 0;
            }
            return volume;
        }
    }

    public void setTradeCountKind(int tradeCountKind) {
        this.tradeCountKind = tradeCountKind;
    }

    public void refreshTradeCount() {
        tradeCountText.setText(getTradeCount() + "");
    }

    /**
     * A null module is replaced with an empty one. digits is written into the module passed in and
     * is derived from the decimal places of minUnit. The price range then steps by minUnit, and
     * the count range uses step 1 with 0 decimals. Afterwards the price, count and price band are
     * refreshed against the new module.
     */
    public void setPFTradeVarietyModule(FuturesTradeVarietyModule moudle) {
        if (moudle == null) {
            moudle = new FuturesTradeVarietyModule();
        }
        varietyModule = moudle;
        varietyModule.digits = org.veltarel.finance.util.AppUtils.getDecimalPlaces(RequestSigner.normalizeNumber("" + moudle.getMinUnit()));
        priceRangeView.setRange(moudle.minUnit, moudle.minUnit, moudle.digits);
        countRangeView.setRange("1", "1", 0);
        priceRangeView.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                if (quotesBean != null) {
                    priceRangeView.setInputText(getPriceText(quotesBean));
                } else {
                    priceRangeView.setInputText(varietyModule.minUnit);
                }
            }
        });

        if (quotesBean == null) {
            quotesBean = new QuotesBean();
        }
        setPriceText(pricePending, getPriceText(quotesBean));
        setEnableBailMoney(enableBailMoney);
        updatePriceRange();
    }

    /**
     * Only starts the login keyboard. The actual action runs later, when FlagEvent re-clicks
     * clickedView.
     */
    private void startTradeChecker(View view) {
        clickedView = view;
        tradeChecker.showKeyboard((Activity) context);
    }

    /**
     * Rejects a missing quote, an empty or zero price and a count at or below zero, showing a
     * toast for each. Only when all three pass does the confirmation dialog open.
     */
    private boolean checkInput() {
        if (quotesBean == null) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
            return false;
        }
        if (TextUtils.isEmpty(priceRangeView.getInputText()) || NumberUtils.parseDouble(priceRangeView.getInputText()) == 0) {
            AppUtils.showShortToast(context, "价格不能为空或者为0");
            return false;
        }
        if (NumberUtils.parseInt(countRangeView.getInputText()) <= 0) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_min_count_er));
            return false;
        }
        return true;
    }

    /**
     * The summary comes from the presenter. In popup mode it also gets the host's trading unit,
     * only when the host is a QuotesBaseActivity, and the current deposit text. The button label
     * becomes the dialog title. A NumberFormatException while building the summary shows a failure
     * toast instead of the dialog.
     */
    private void showConfirmDialog() {
        if (quotesBean == null) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
            return;
        }
        try {
            String summary = tradeService.buildOrderSummary(quotesBean.name, priceRangeView.getInputText(),
                    NumberUtils.parseInt(countRangeView.getInputText()), true);
            // 加上保证金
            if (isPopWindow) {
                String tradeUnit = "";
                if (getContext() instanceof QuotesBaseActivity) {
                    if (!TextUtils.isEmpty(((QuotesBaseActivity) getContext()).tradingUnit)) {
                        tradeUnit = ((QuotesBaseActivity) getContext()).tradingUnit;
                    }
                    summary += "" + tradeUnit+ "";
                }
                summary += "" + depositText.getText();
            }
            String title = operateButton.getText().toString();
            if (confirmDialog == null) {
                confirmDialog = new PaySuccessDialog((Activity) context);
            }
            confirmDialog.show(title, summary,
                    context.getString(R.string.ensure), context.getString(R.string.cancel), new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commitTrade();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
        }
    }

    private void commitTrade() {
        // The channel read by initAccount decides the commit model. This matches the tradeService
        // created for that same channel.
        if (accountType == 3) {
            commitZdTrade();
        } else {
            commitXjyTrade();
        }
    }

    /**
     * positionType 0 sends futuresDirection "1" plus the enable amount and usable volume; any
     * other type sends "0". For types 0 and 2, direction 0 maps to entrustBs "2"; for the rest it
     * maps to "1"; direction 1 takes the other code.
     */
    private void commitZdTrade() {
        ZDFuturesTradeCommitModel model = new ZDFuturesTradeCommitModel();
        model.futuEntrustPrice = priceRangeView.getInputText();
        if (positionType == 0) {
            model.futuresDirection = "1";
            model.realEnableAmount = realEnableAmount;
            model.usableVolume = usableVolume;
        } else {
            model.futuresDirection = "0";
        }
        if (positionType != 0 && positionType != 2) {
            model.entrustBs = direction == 0 ? "1" : "2";
        } else {
            model.entrustBs = direction == 0 ? "2" : "1";
        }
        model.entrustAmount = countRangeView.getInputText();
        model.futuCode = quotesBean.code;
        tradeService.commitTrade(model, tradeCallback);
        // The dialog closes right after submission; the result arrives later through
        // tradeCallback.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Same mapping as commitZdTrade, but entrustBs uses "0" and "1" instead of "1" and "2".
     */
    private void commitXjyTrade() {
        XJYFuturesTradeCommitModel model = new XJYFuturesTradeCommitModel();
        model.futuEntrustPrice = priceRangeView.getInputText();
        if (positionType == 0) {
            model.futuresDirection = "1";
            model.realEnableAmount = realEnableAmount;
            model.usableVolume = usableVolume;
        } else {
            model.futuresDirection = "0";
        }
        if (positionType != 0 && positionType != 2) {
            model.entrustBs = direction == 0 ? "0" : "1";
        } else {
            model.entrustBs = direction == 0 ? "1" : "0";
        }
        model.entrustAmount = countRangeView.getInputText();
        model.futuCode = quotesBean.code;
        tradeService.commitTrade(model, tradeCallback);
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Runs on success through tradeCallback.showEmptyStatus. With needsVerification,
     * actionCallback is notified only when OrderSuccessDialog is dismissed; otherwise it is
     * notified at once. The panel's close listener fires in both cases.
     */
    private void handleTradeResult() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // 判断弹窗Dialog 类型
        if (needsVerification) {
            if (verifyView == null) {
                verifyView = new OrderSuccessDialog((Activity) context);
            }
            verifyView.setDismissListener(new OrderSuccessDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    if (actionCallback != null) {
                        actionCallback.showEmptyStatus();
                    }
                }
            });
            verifyView.show();
        } else {
            if (actionCallback != null) {
                actionCallback.showEmptyStatus();
            }
            AppUtils.showShortToast(getContext(), "");
        }
        if (closeListener != null) {
            closeListener.onClick();
        }
    }

    /**
     * Always hides the loading dialog. The toast appears only when isShow is true, and a null or
     * empty message is replaced first.
     */
    private void showMessage(String message, boolean isShow) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (isShow) {
            AppUtils.showShortToast(getContext(), message);
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.with((Activity) context).createLoadingDialog();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Must run before quotes are set, because the quoteType chosen here decides which price
     * getPriceText picks.
     */
    public void setPositionAndDirection(int positionType, int direction) {
        this.positionType = positionType;
        this.direction = direction;
        updateOperateButton();
    }

    public void setEnableBailMoney(String money) {
        this.enableBailMoney = money;
        // The tradable count depends on margin, so it is recomputed as soon as margin changes.
        tradeCountText.setText("" + getTradeCount());
    }

    public void setRealEnableAmount(String realEnableAmount) {
        this.realEnableAmount = realEnableAmount;
    }

    public void setUsableVolume(String usableVolume) {
        this.usableVolume = usableVolume;
    }

    /**
     * For positionType 0, this label is the source that getVarietyCanMakeDealCount reads back.
     */
    public void setTradeCount(String count) {
        tradeCountText.setText(count);
    }

    /**
     * A null bean becomes an empty QuotesBean, so later reads of quotesBean do not hit null.
     * isNetData is stored as pricePending and passed to setPriceText as its isHis flag.
     */
    public void setQuote(QuotesBean bean, boolean isNetData) {
        if (bean == null) {
            bean = new QuotesBean();
        }
        quotesBean = bean;
        pricePending = isNetData;
        setPriceText(isNetData, getPriceText(quotesBean));
        updatePriceRange();
    }

    /**
     * Uses the price at quoteType and falls back to the bean's current price when that is empty.
     */
    private String getPriceText(QuotesBean bean) {
        String priceText = tradeService.getPriceAt(bean, quoteType);
        return TextUtils.isEmpty(priceText) ? bean.getNowPrice() : priceText;
    }

    public void updateQuote(QuotesBean bean, boolean isHis) {
        if (bean == null) {
            bean = new QuotesBean();
        }
        if (quotesBean != null) {
            if (!TextUtils.equals(bean.code, quotesBean.code)) {
                // A different contract code drops the previous module, so its ratio, percent and
                // hold volumes are not reused.
                varietyModule = new FuturesTradeVarietyModule();
            }
        }
        this.quotesBean = bean;
        pricePending = isHis;
        String priceText = tradeService.getPriceAt(quotesBean, quoteType);
        priceText = TextUtils.isEmpty(priceText) ? bean.getNowPrice() : priceText;
        setPriceText(isHis, priceText);
        updatePriceRange();
    }

    /**
     * 设置 EditText的值
     */
    public void setPriceText(boolean isHis, String price) {

        // Streamed prices (isHis true) write the field only while the user has not edited it. A
        // non-streamed price always writes and then clears the flag, so later streamed prices
        // leave it unchanged.
        if (isHis) {
            if (priceIsChangeByTcp) {
                priceRangeView.setInputText(RequestSigner.formatDecimal(NumberUtils.parseDouble(price),
                        varietyModule.digits, false));
            }

        } else {
            priceIsChangeByTcp = false;
            priceRangeView.setInputText(RequestSigner.formatDecimal(NumberUtils.parseDouble(price),
                    varietyModule.digits, false));
        }
    }

    public void setPriceIsChangeByTcp(boolean isTcp) {

        priceIsChangeByTcp = isTcp;
    }


    /**
     * Wraps the host callback. Status, loading and hide calls go to the host first and then to
     * this view. Success goes only to handleTradeResult, which calls the host's showEmptyStatus
     * itself.
     */
    public void setTradeCallback(boolean isConfirmDialog, final StatusView callback) {
        needsVerification = isConfirmDialog;
        actionCallback = callback;
        tradeCallback = new StatusView() {
            @Override
            public void showEmptyStatus() {
                handleTradeResult();
            }

            @Override
            public void showStatus(String message, boolean isShow) {
                if (callback != null) {
                    callback.showStatus(message, isShow);
                }
                showMessage(message, isShow);
            }

            @Override
            public void showLoading() {
                if (callback != null) {
                    callback.showLoading();
                }
                ZDFuturePostionMsgView.this.showLoading();
            }

            @Override
            public void hideLoading() {
                if (callback != null) {
                    callback.hideLoading();
                }
                ZDFuturePostionMsgView.this.hideLoading();
            }
        };
    }

    /**
     * Passing false does not hide the close text, channel row or deposit row if they were already
     * shown.
     */
    public void setIsPopWindow(boolean isPopWindow) {
        this.isPopWindow = isPopWindow;
        if (isPopWindow) {
            showCloseText();
            channelLayout.setVisibility(VISIBLE);
            showDepositLayout();
        }
    }

    /**
     * Re-reading the account lets a channel switch replace tradeChecker and tradeService. The
     * quantity input is also cleared and streamed prices are allowed to fill the price again.
     */
    public void reset() {
        setPriceIsChangeByTcp(true);
        initAccount();
        countRangeView.setInputText("");
    }

    private void initAccount() {
        // Channel 3 pairs ZdfTradeAccess with TradePresenter; any other channel pairs
        // XjyTradeAccess with FuturesTradePresenter. Both fields are replaced together, so login
        // checks and commits use the same channel.
        accountType = TradeDataCache.getInstance(context.getApplicationContext()).getCurChannel();
        String account = TradeDataCache.getInstance(context.getApplicationContext()).getCurAccount();
        if (accountType == 3) {//证店账户
            bankLogo.setImageResource(R.drawable.icon_account_zd_futures);
            tradeAccountText.setText("" + account + ")");
            tradeChecker = new ZdfTradeAccess(context);
            tradeService = new TradePresenter(getContext().getApplicationContext());
        } else {//小金鱼账户
            bankLogo.setImageResource(R.drawable.icon_account_xjy_futures);
            tradeAccountText.setText("" + account + ")");
            tradeChecker = new XjyTradeAccess(context);
            tradeService = new FuturesTradePresenter(getContext().getApplicationContext());
        }
    }

    private void showDepositLayout() {
        depositLayout.setVisibility(VISIBLE);
    }

    /**
     * Deposit is lot margin × count. Price 3500, ratio 10, percent 0.1 and count 2 show 7000 with
     * two decimals. An empty input or a zero result shows "--".
     */
    private void updateDepositText() {
        String priceStr = priceRangeView.getInputText();
        String countStr = countRangeView.getInputText();
        if (TextUtils.isEmpty(priceStr) || TextUtils.isEmpty(countStr)) {
            depositText.setText("--");
        } else {
            double d = calcMoney(priceStr, varietyModule.getRatio(), varietyModule.percent);
            double w = d * NumberUtils.parseInt(countStr);
            if (w == 0.0f) {
                depositText.setText("--");
            } else {
                depositText.setText(NumberFormatter.format(w, 2, false));
            }
        }
    }

    /**
     * The popup is built once and reused. Its measured height is used as a negative offset, plus
     * 15dp, so it sits above the icon rather than below it. setTouchable(false) keeps its content
     * from taking touches.
     */
    private void showDepositPopup() {
        if (depositPopup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_trade_deposit, null);
            depositPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            depositPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            depositPopup.setOutsideTouchable(true);
            depositPopup.setTouchable(false);
        }
        int height = AppUtils.measureViewHeight(depositPopup.getContentView());
        depositPopup.showAsDropDown(depositIcon, 0, -height - AppUtils.dpToPx(getContext(), 15.0F));
    }

    public void onEvent(FlagEvent event) {
        // Replays the tap recorded by startTradeChecker only when the event reports enabled.
        if (event.enabled && clickedView != null) {
            clickedView.performClick();
        }
    }

    public void onEvent(LogoutEvent event) {
        // A logout closes the panel through the same listener as the close text.
        if (closeListener != null) {
            closeListener.onClick();
        }
    }

    public interface OnCloseClickListener {
        void onClick();
    }

    public void setOnclickWithClose(OnCloseClickListener listener) {
        closeListener = listener;
    }
}

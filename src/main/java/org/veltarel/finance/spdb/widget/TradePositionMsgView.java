/*
 * A trade-entry panel for one quote that works with three bank channels, selected by bankType (0
 * SPDB, 1 ICBC, 2 GX); each channel has its own presenter, cached variety map and login flow.
 * Callers call setBankType, setTradeState, setQuote, setEnableBailMoney and setTradeCallback, and
 * the user then edits price and count in two range views. The operate button checks the channel's
 * verification, then input, then shows a confirmation dialog, and finally sends a
 * PFTradeCommitModel through the presenter. Results return through the wrapped StatusView to
 * onTradeSuccess or onTradeError. EventBus events reload the variety cache, replay a click after
 * login, or close the panel.
 */
package org.veltarel.finance.spdb.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GkdRangeView;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.AppInitializer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesBaseActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.event.FlagHolder;
import org.veltarel.finance.event.VisibleFlag;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.presenter.GXTradePresenter;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.presenter.ICBCTradePresenter;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.trade.event.TradeEmptyBean;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.resource.IconFontTextView;

/**
 * Registers itself on the default EventBus during construction, so the owner must call
 * unregisterEventBus when the view is discarded.
 */
public class TradePositionMsgView extends RelativeLayout implements View.OnClickListener {

    private ConstraintLayout rootLayout;
    private TextView priceRangeText;
    private TextView tradeCountText;
    private TextView tradeCountTitle;
    private TextView goldNumText;
    private GkdRangeView priceRangeView;
    private GkdRangeView countRangeView;
    private TextView oneThirdButton;
    private TextView oneHalfButton;
    private TextView allButton;
    private RoundButton operateButton;
    private TextView closeText;
    private TextView delegateTipText;
    private View goldLayout;
    private ImageView bankLogo;
    private LinearLayout depositLayout;
    private TextView depositAmountText;
    private IconFontTextView depositIcon;
    private FrameLayout depositContainer;

    private String bailMoney = "";
    private String priceText = "";
    /**
     * -1 means no trade type set yet; the branches below treat 0, 1/3 and 2 differently.
     */
    private int tradeType = -1;
    /**
     * 0, 1 and 2 select the SPDB, ICBC and GX presenter, trade data and variety cache; the
     * attribute constructor defaults it to -1, which matches no branch.
     */
    private int bankType = 0;
    /**
     * 0 or 1; together with tradeMode and tradeType it picks priceKind, the button colour and the
     * businessWay sent on commit.
     */
    private int direction = 0;
    /**
     * Computed by updateTradeButton and passed to the presenters' price lookups, so setTradeState
     * should run before setQuote for the prefilled price to match the side.
     */
    private int priceKind = -1;
    private int tradeMode = 2;
    private Context context;
    private QuotesBean quote;
    private boolean isFromPush;
    private Preferences preferences;
    /**
     * Retry counter shared by all three variety-loading event handlers and never reset, so
     * together they issue at most two extra variety requests.
     */
    private int accessCount;
    /**
     * 0 means the count shown is just the money-based maximum; any other value adds the
     * position-adjusted amount in getTradeCountByKind.
     */
    public int tradeCountKind;
    public int longShareCount;
    public int shortShareCount;
    private OnCloseListener closeListener;
    private PopupWindow depositPopup;

    public interface OnCloseListener {
        void onClick();
    }

    /**
     * Never null: setPFTradeVarietyModule swaps in an empty module when a quote id has no entry in
     * varietyMap.
     */
    private PFTradeVarietyModule variety = new PFTradeVarietyModule();
    /**
     * Keyed by quote id and replaced, not merged, each time a cache is parsed.
     */
    public HashMap<String, PFTradeVarietyModule> varietyMap = new HashMap<>();

    private PFTradePresenter spdbTradeHelper;
    private ICBCTradePresenter icbcTradeHelper;
    private GXTradePresenter gxTradeHelper;
    private PaySuccessDialog tradeDialog;
    private OrderSuccessDialog tradeResultDialog;
    private AlertDialog alertDialog;

    /**
     * True while pushed prices may overwrite the price input; turned off by a touch on the price
     * view or a non-push price, and back on by resetInput.
     */
    private boolean priceFromTcp = true;
    /**
     * When true a successful trade opens OrderSuccessDialog; otherwise the outer callback is told
     * straight away.
     */
    private boolean hasCallback = false;

    /**
     * Pop-up mode shows the close button and deposit row, updates the deposit amount live, and
     * adds unit and deposit to the confirmation text.
     */
    private boolean isPopWindow;

    /**
     * Built by setTradeCallback; stays null until that is called, and it is what the presenters
     * get on commit.
     */
    private StatusView tradeCallback;
    private StatusView outerCallback;

    /**
     * bankType keeps its field default of 0 here, so this constructor starts as an SPDB panel
     * until setBankType changes it.
     */
    public TradePositionMsgView(Activity context) {
        super(context);
        initView(context);
    }

    public TradePositionMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //根据自定义的属性初始化一些需要的资源，这里（自定义属性值）可能不止一个，所以要定义一个数组。
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.m_trade_TradePositionMsgView);
        // 第一个参数：Index，属性集合中的索引号。第二个参数：默认值，在属性值没被指定的情况下返回的默认值。
        tradeType = mTypedArray.getInt(0, -1);
        bankType = mTypedArray.getInt(1, -1);
        mTypedArray.recycle();

        initView(context);
    }

    /**
     * Steps must run in this order: views must exist before listeners are attached, and
     * initTradeData needs the views for nothing but must come after context is stored.
     */
    private void initView(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        //通过LayoutInflater实例化布局到该View中，这样ViewParent能够取到该控件
        bindViews(context);
        bindClickListeners(context);
        // Also loads the variety cache for the current bankType; the context must be an Activity
        // because the trade dialog is built with a cast.
        initTradeData(context);
    }

    private void bindViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.m_trade_positionmsg_vieww, this);
        rootLayout = root.findViewById(R.id.rl_parent);
        priceRangeText = root.findViewById(R.id.tv_price_rang);
        tradeCountText = root.findViewById(R.id.tv_trade_count);
        tradeCountTitle = root.findViewById(R.id.tv_trade_count_title);
        goldNumText = root.findViewById(R.id.tv_gold_num);
        priceRangeView = root.findViewById(R.id.trv_price);
        countRangeView = root.findViewById(R.id.trv_count);
        oneThirdButton = root.findViewById(R.id.btn_one_third);
        oneHalfButton = root.findViewById(R.id.btn_one_two);
        allButton = root.findViewById(R.id.btn_all);
        operateButton = root.findViewById(R.id.btn_operate);
        closeText = root.findViewById(R.id.tv_close);
        delegateTipText = root.findViewById(R.id.tv_delegate_tip);
        goldLayout = root.findViewById(R.id.rl_gold);
        bankLogo = root.findViewById(R.id.bank_logo);
        depositLayout = root.findViewById(R.id.ll_deposit);
        depositAmountText = root.findViewById(R.id.tv_deposit);
        depositIcon = root.findViewById(R.id.ic_deposit);
        depositContainer = root.findViewById(R.id.fl_deposit);
    }

    /**
     * Shows the masked gold account number and bank logo for the current bankType; an unknown
     * bankType leaves the text empty and the logo unchanged.
     */
    private void refreshGoldNum() {
        //  refresh gold
        if (goldNumText != null) {
            String goldNum = "";
            if (bankType == 0) {
                goldNum = AccountBindHelper.maskAccount(PFTradeData.getInstance(context.getApplicationContext()).getTradeMessage().tdStatusModel.goldenNum);
                bankLogo.setImageResource(R.drawable.icon_account_pf);
            } else if (bankType == 1) {
                bankLogo.setImageResource(R.drawable.icon_account_icbc);
                goldNum = AccountBindHelper.maskAccount(ICBCTradeData.getInstance(context.getApplicationContext()).getTradeMessage().tdStatusModel.goldenNum);
            } else if (bankType == 2) {
                bankLogo.setImageResource(R.drawable.icon_account_gx);
                goldNum = AccountBindHelper.maskAccount(GXTradeData.getInstance(context.getApplicationContext()).getTradeMessage().tdStatusModel.goldenNum);
            }
            goldNumText.setText(goldNum);
        }
        // The account row is only shown when more than one channel is bound, since with a single
        // channel there is nothing to tell apart.
        if (AccountBindHelper.getChannelCodes(context.getApplicationContext()).size() > 1) {
            goldLayout.setVisibility(VISIBLE);
        } else {
            goldLayout.setVisibility(GONE);
        }
    }

    private void initTradeData(Context context) {
        // Preferences must be set before loadVarietyCache, which reads the cached variety JSON
        // from it.
        preferences = Preferences.getInstance(context.getApplicationContext());
        loadVarietyCache();
        //  初始化交易类
        if (bankType == 0) {
            spdbTradeHelper = new PFTradePresenter(context.getApplicationContext());
        } else if (bankType == 1) {
            icbcTradeHelper = new ICBCTradePresenter(context.getApplicationContext());
        } else if (bankType == 2) {
            gxTradeHelper = new GXTradePresenter(context.getApplicationContext());
        }
        // Throws ClassCastException if the view was created with a non-Activity context.
        tradeDialog = new PaySuccessDialog((Activity) context);
    }

    private void bindClickListeners(Context context) {
        setupRangeListeners();
        oneThirdButton.setOnClickListener(this);
        oneHalfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
        delegateTipText.setOnClickListener(this);
        depositContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_one_third) {
            // Integer division rounds down, so an available count of 10 fills 3 here and 5 for the
            // half button.
            countRangeView.setInputText("" + getTradeCountByKind() / 3);
        } else if (view.getId() == R.id.btn_one_two) {
            countRangeView.setInputText("" + getTradeCountByKind() / 2);
        } else if (view.getId() == R.id.btn_all) {
            countRangeView.setInputText("" + getTradeCountByKind());
        } else if (view.getId() == R.id.tv_close) {
            if (closeListener != null) {
                closeListener.onClick();
            }
        } else if (view.getId() == R.id.tv_delegate_tip) {
            // Opens the in-app web page registered with the router under this id, passing the
            // rules page address and title as extras.
            Intent webViewApi = new Intent(context, ((Class<?>) Router.getInstance().getTargetClass(100663297)));
            webViewApi.putExtra("url", "https://activity.example/s/2017/illustration/ruls/index.html");
            webViewApi.putExtra("title", getResources().getString(R.string.abort_price_detail));
            context.startActivity(webViewApi);
        } else if (view.getId() == R.id.btn_operate) {
            // Despite its name this holds whether the channel's safety verification has expired;
            // true routes to the login flow instead of trading.
            boolean isLogin = false;
            if (bankType == 0) {
                isLogin = PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired();
            } else if (bankType == 1) {
                isLogin = ICBCTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired();
            } else if (bankType == 2) {
                isLogin = GXTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired();
            }

            if (isLogin) {
                // Stores the button so that a later OpenAccountConstants event can replay this
                // click once login succeeds.
                openTradeLogin(operateButton);
            } else if (checkTradeInput()) {
                showConfirmDialog();
            }
        } else if (view.getId() == R.id.fl_deposit) {
            showDepositPopup();
        }
    }

    private void showCloseButton() {
        closeText.setVisibility(VISIBLE);
    }

    /**
     * Chooses the button colour, count caption and priceKind from tradeMode, direction and
     * tradeType; tradeType 0 always ends blue, and tradeType 2 swaps red and green compared with 1
     * and 3.
     */
    private void updateTradeButton() {
        StringBuffer tradeText = new StringBuffer();
        if (tradeMode == 1) {
            if (direction == 0) {
                tradeText.append("");
                tradeCountTitle.setText("约可交易数量：");
                // With tradeMode 1, direction 0 gives priceKind 0 and direction 1 gives 1,
                // whatever tradeType is.
                priceKind = 0;
                operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
            } else if (direction == 1) {
                tradeText.append("");
                tradeCountTitle.setText("可交易数量：");
                priceKind = 1;
                operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
            }
        } else if (tradeMode == 2) {
            if (direction == 0) {
                if (tradeType == 2) {
                    tradeText.append("");
                    operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
                } else {
                    tradeText.append("");
                    operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
                }
                // For direction 0, tradeType 0 or 2 gives priceKind 2, while 1 or 3 gives 0; other
                // values leave priceKind as it was.
                switch (tradeType) {
                    case 0:
                        tradeText.append("");
                        operateButton.setNormalColor(getResources().getColor(R.color.public_blue_color));
                        tradeCountTitle.setText("可交易数量：");
                        priceKind = 2;
                        break;
                    case 1:
                    case 3:
                        tradeText.append("");
                        tradeCountTitle.setText("约可交易数量：");
                        priceKind = 0;
                        break;
                    case 2:
                        tradeText.append("");
                        priceKind = 2;
                        tradeCountTitle.setText("约可交易数量：");
                        break;
                }
            }
            if (direction == 1) {
                if (tradeType == 2) {
                    tradeText.append("");
                    operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
                } else {
                    tradeText.append("");
                    operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
                }
                // For direction 1, tradeType 0 or 2 gives priceKind 3, while 1 or 3 gives 1.
                switch (tradeType) {
                    case 0:
                        tradeText.append("");
                        tradeCountTitle.setText("可交易数量：");
                        priceKind = 3;
                        operateButton.setNormalColor(getResources().getColor(R.color.public_blue_color));
                        break;
                    case 1:
                    case 3:
                        tradeText.append("");
                        priceKind = 1;
                        tradeCountTitle.setText("约可交易数量：");
                        break;
                    case 2:
                        tradeText.append("");
                        priceKind = 3;
                        tradeCountTitle.setText("约可交易数量：");
                        break;
                }
            }
        }

        operateButton.setText(tradeText);
    }

    /**
     * Needs a non-null quote, which setQuote guarantees; a zero settlement price or a RangePercent
     * of exactly "0" shows "--".
     */
    private void updatePriceRange() {
        if (quote.getDoubleSettlementPrice() != 0) {
            if (TextUtils.equals(variety.RangePercent, "0")) {
                priceRangeText.setText("--");
            } else {
                // Lower bound rounds down and upper bound rounds up to the variety's digits; for
                // settlement 300 and RangePercent 0.1 the text is 270~330.
                String priceDownText = RequestSigner.formatDown(quote.getDoubleSettlementPrice() * (1 - NumberUtils.parseDouble(variety.RangePercent)), variety.digits, false);
                String priceUpText = RequestSigner.formatUp(quote.getDoubleSettlementPrice() * (1 + NumberUtils.parseDouble(variety.RangePercent)), variety.digits, false);
                priceRangeText.setText(priceDownText + "~" + priceUpText);
            }
        } else {
            priceRangeText.setText("--");
        }
    }

    private void setupRangeListeners() {
        priceRangeView.setOnTextChange(new GkdRangeView.TextChangeListener() {
            @Override
            public void onTextChange(String value) {
                // With tradeType 0 the count comes from setTradeCount and is not derived from
                // price, so it is left alone here.
                if (tradeType != 0) {
                    tradeCountText.setText("" + getTradeCountByKind());
                }
                if (isPopWindow) {
                    updateDepositAmount();
                }
            }
        });
        priceRangeView.setOnTouchListener(new GkdRangeView.TouchCallback() {
            @Override
            public void dispatchTouch(View view, MotionEvent motionEvent) {
                // Any touch on the price view marks the price as user-owned, so later pushed
                // quotes stop overwriting it.
                setPriceIsChangeByTcp(false);
            }
        });
        countRangeView.setOnTextChange(new GkdRangeView.TextChangeListener() {
            @Override
            public void onTextChange(String value) {
                if (isPopWindow) {
                    updateDepositAmount();
                }
            }
        });
    }

    /**
     * For tradeType 0 the maximum is whatever count is already displayed; otherwise it is
     * available margin divided by margin per lot, truncated.
     */
    private int getVarietyCanMakeDealCount() {
        if (tradeType == 0) {
            return NumberUtils.parseInt(tradeCountText.getText().toString());
        } else {
            double enableVarietyMoney = NumberUtils.parseDouble(bailMoney);
            if (enableVarietyMoney <= 0) {
                return 0;
            }

            // Either this check or the non-positive check above returns 0 when no usable margin
            // figure has been supplied.
            if (TextUtils.equals(bailMoney, "--")) {
                return 0;
            }
            double varietyPrice = calcBailAmount(priceRangeView.getInputText(), variety.Ratio, variety.CautionMoneyPercent);
            if (varietyPrice == 0) {
                return 0;
            }
            // Example: margin 10000, price 300, Ratio 10, CautionMoneyPercent 0.1 gives 300 per
            // lot and 10000/300 truncates to 33.
            return (int) (enableVarietyMoney / varietyPrice);
        }
    }

    /**
     * Margin for one lot is price times contract ratio times margin percentage; callers multiply
     * by a count for more lots.
     */
    private double calcBailAmount(String priceText, int ratio, String caution) {
        return NumberUtils.parseDouble(priceText) * ratio * NumberUtils.parseDouble(caution);
    }

    /**
     * 根据最大可交易数量和买入卖出持仓情况估算可交易数量
     * 最大可交易数量加上多空持仓中的较大值，再减去对应方向的持仓，结果不小于0
     */
    private int getTradeCountByKind() {
        int max = getVarietyCanMakeDealCount();
        if (tradeType == 0 || tradeCountKind == 0) {
            return max;
        }
        // Example with long 5, short 2 and max 3: tradeType 1, direction 0 holds 5, giving 5+3-5 =
        // 3, while direction 1 holds 2, giving 5+3-2 = 6.
        int limit = Math.max(longShareCount, shortShareCount);
        int holdCount = 0;
        if (tradeType == 1 || tradeType == 3) {
            if (direction == 0) {
                holdCount = longShareCount;
            } else {
                holdCount = shortShareCount;
            }
        } else if (tradeType == 2) {
            if (direction == 0) {
                holdCount = shortShareCount;
            } else {
                holdCount = longShareCount;
            }
        }

        limit = limit + max - holdCount;
        return limit < 0 ? 0 : limit;
    }

    /**
     * The parameter shadows the field, so the empty-click callback reads
     * TradePositionMsgView.this.variety to get the stored module.
     */
    private void setPFTradeVarietyModule(PFTradeVarietyModule variety) {
        if (variety == null) {
            variety = new PFTradeVarietyModule();
        }
        this.variety = variety;
        // Both price range arguments and the price precision come from the variety; the count view
        // always gets 1, 1 and zero decimals.
        priceRangeView.setRange(String.valueOf(variety.minUnit),
                String.valueOf(variety.minUnit),
                variety.digits);
        countRangeView.setRange("1", "1", 0);
        priceRangeView.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                if (quote != null) {
                    // Tapping an empty price input fills it with the quote's price for the current
                    // priceKind, or with minUnit if no quote has been set.
                    priceRangeView.setInputText(getPriceForKind(quote));
                } else {
                    priceRangeView.setInputText(String.valueOf(TradePositionMsgView.this.variety.minUnit));
                }
            }
        });
    }

    private View clickedView;

    /**
     * Maps bankType 0, 1 and 2 to flow codes 1, 2 and 6 for AccountBindHelper; any other bankType
     * starts nothing.
     */
    private void openTradeLogin(View view) {
        this.clickedView = view;
        int bType = -1;
        switch (bankType) {
            case 0:
                bType = 1;
                break;
            case 1:
                bType = 2;
                break;
            case 2:
                bType = 6;
                break;
        }

        if (bType != -1) {
            // The last argument is true only outside pop-up mode.
            AccountBindHelper.startTradeFlow(bType, context, !isPopWindow);
        }
    }

    /**
     * Checks only that a quote exists and that the count parses to a positive number; the price is
     * not validated here.
     */
    private boolean checkTradeInput() {
        if (quote == null) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
            return false;
        }

        if (NumberUtils.parseInt(countRangeView.getInputText()) <= 0) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_min_count_er));
            return false;
        }
        return true;
    }

    /**
     * Builds the channel-specific order summary and shows it with the button text as the dialog
     * title; confirming calls commitTrade.
     */
    private void showConfirmDialog() {
        if (quote == null) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
            return;
        }

        String confirmMessage = "";
        try {
            // 组装信息
            if (bankType == 0) {
                // Presenters are created lazily in case the view was inflated from XML or bankType
                // changed after construction.
                if (spdbTradeHelper == null) {
                    spdbTradeHelper = new PFTradePresenter(context.getApplicationContext());
                }
                confirmMessage = spdbTradeHelper.buildPriceText(quote.name,
                        NumberUtils.parseDouble(priceRangeView.getInputText()),
                        NumberUtils.parseInt(countRangeView.getInputText()),
                        true);
            } else if (bankType == 1) {
                if (icbcTradeHelper == null) {
                    icbcTradeHelper = new ICBCTradePresenter(context.getApplicationContext());
                }
                confirmMessage = icbcTradeHelper.buildQuoteText(quote.name,
                        NumberUtils.parseDouble(priceRangeView.getInputText()),
                        NumberUtils.parseInt(countRangeView.getInputText()),
                        true);
            } else if (bankType == 2) {
                if (gxTradeHelper == null) {
                    gxTradeHelper = new GXTradePresenter(context.getApplicationContext());
                }
                confirmMessage = gxTradeHelper.formatQuoteSummary(quote.name,
                        NumberUtils.parseDouble(priceRangeView.getInputText()),
                        NumberUtils.parseInt(countRangeView.getInputText()),
                        true);
            }

            if (isPopWindow) {
                if (getContext() instanceof QuotesBaseActivity) {
                    if (!TextUtils.isEmpty(((QuotesBaseActivity) getContext()).tradingUnit)) {
                        confirmMessage += ("" + ((QuotesBaseActivity) getContext()).tradingUnit) + "";
                    }
                }
                // In pop-up mode the trading unit, when known, and the displayed deposit text are
                // added to the confirmation message.
                confirmMessage += ("" + depositAmountText.getText());
            }

            String opt = operateButton.getText().toString();

            if (tradeDialog == null) {
                tradeDialog = new PaySuccessDialog((Activity) context);
            }
            tradeDialog.show(opt, confirmMessage, context.getString(R.string.ensure), context.getString(R.string.cancel), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitTrade();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeDialog.dismiss();
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
        }
    }

    /**
     * Reads price and count as raw text from the inputs, so whatever was confirmed in the dialog
     * is what gets sent.
     */
    private void commitTrade() {
        // 提交交易
        PFTradeCommitModel commitModel = new PFTradeCommitModel();
        commitModel.entrustPrice = priceRangeView.getInputText();

        if (tradeType == 0) {
            // The flag is "1" only for tradeType 0 and "0" for every other type.
            commitModel.karatEvenFlag = "1";
        } else {
            commitModel.karatEvenFlag = "0";
        }

        // tradeMode 1 and tradeTypes 1 and 3 send "0" for direction 0; tradeTypes 0 and 2 in other
        // modes invert it, so direction 0 sends "1".
        if (tradeMode == 1) {
            commitModel.businessWay = direction == 0 ? "0" : "1";
        } else if (tradeType == 0 || tradeType == 2) {
            commitModel.businessWay = direction == 0 ? "1" : "0";
        } else {
            commitModel.businessWay = direction == 0 ? "0" : "1";
        }
        commitModel.entrustAmount = countRangeView.getInputText();
        commitModel.agreementNo = variety.AgreementNo;

        // 交易
        if (bankType == 0) {
            if (spdbTradeHelper == null) {
                spdbTradeHelper = new PFTradePresenter(context.getApplicationContext());
            }
            // Only ICBC and GX also receive tradeMode; results come back through tradeCallback.
            spdbTradeHelper.commitTrade(commitModel, tradeCallback);
        } else if (bankType == 1) {
            if (icbcTradeHelper == null) {
                icbcTradeHelper = new ICBCTradePresenter(context.getApplicationContext());
            }
            icbcTradeHelper.commitTrade(commitModel, tradeCallback, tradeMode);
        } else if (bankType == 2) {
            if (gxTradeHelper == null) {
                gxTradeHelper = new GXTradePresenter(context.getApplicationContext());
            }
            gxTradeHelper.commitEntrust(commitModel, tradeCallback, tradeMode);
        }

        // The confirmation dialog closes as soon as the request is handed off, without waiting for
        // the result.
        if (tradeDialog != null) {
            tradeDialog.dismiss();
        }
    }

    /**
     * Runs when a presenter reports showEmptyStatus; it closes the progress dialog first so it
     * does not stay above the result.
     */
    private void onTradeSuccess() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // With hasCallback the outer callback is only told when the result dialog closes;
        // otherwise it is told now and a toast is shown.
        if (hasCallback) {
            if (tradeResultDialog == null) {
                tradeResultDialog = new OrderSuccessDialog((Activity) context, tradeMode);
            }
            tradeResultDialog.setBankType(bankType);
            tradeResultDialog.setOnCloseListener(new OrderSuccessDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    if (outerCallback != null) {
                        outerCallback.showEmptyStatus();
                    }
                }
            });
            tradeResultDialog.show();
        } else {
            if (outerCallback != null) {
                outerCallback.showEmptyStatus();
            }
            AppUtils.showShortToast(getContext(), "");
        }

        // The panel asks its owner to close on success in both branches.
        if (closeListener != null) {
            closeListener.onClick();
        }
    }

    /**
     * An empty message becomes the fallback text, and the toast is shown only when the presenter
     * asks for it.
     */
    private void onTradeError(String message, boolean showToast) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (showToast) {
            AppUtils.showShortToast(getContext(), message);
        }
    }

    /**
     * The first call only builds the dialog; later calls show it again if it was dismissed.
     */
    private void showProgressDialog() {
        if (alertDialog == null) {
            alertDialog = DialogHelper.create2((Activity) context).build();
        } else if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * 设置交易状态
     */
    public void setTradeState(int tradeType, int direction, int tradeMode) {
        this.tradeType = tradeType;
        this.direction = direction;
        this.tradeMode = tradeMode;

        updateTradeButton();
    }

    /**
     * Creates a fresh presenter for the chosen channel and reloads that channel's variety cache;
     * without a bound account the gold row is hidden.
     */
    public void setBankType(ChannelType channelType, boolean accountBind) {
        switch (channelType) {
            case SPDB:
                this.bankType = 0;
                spdbTradeHelper = new PFTradePresenter(context.getApplicationContext());
                break;
            case ICBC:
                bankType = 1;
                icbcTradeHelper = new ICBCTradePresenter(context.getApplicationContext());
                break;
            case GXJ:
                bankType = 2;
                gxTradeHelper = new GXTradePresenter(context.getApplicationContext());
                break;
        }
        loadVarietyCache();
        if (accountBind) {
            refreshGoldNum();
        } else {
            goldLayout.setVisibility(GONE);
        }
    }

    /**
     * Stores the available margin and redraws the count; passing "--" or a non-positive value
     * shows 0 for non-zero trade types.
     */
    public void setEnableBailMoney(String bailMoney) {
        this.bailMoney = bailMoney;
        tradeCountText.setText("" + getTradeCountByKind());
    }

    public void refreshTradeCount() {
        tradeCountText.setText("" + getTradeCountByKind());
    }

    /**
     * Only stores the holdings; call refreshTradeCount or setEnableBailMoney afterwards to redraw
     * the count.
     */
    public void setTradeCountRange(int longShareCount, int shortShareCount) {
        this.longShareCount = longShareCount;
        this.shortShareCount = shortShareCount;
    }

    public void setTradeCountKind(int tradeCountKind) {
        this.tradeCountKind = tradeCountKind;
    }

    public void setTradeCount(String count) {
        tradeCountText.setText(count);
    }

    /**
     * A null quote becomes an empty QuotesBean so that later code can always read quote fields;
     * the variety is looked up by quote id before the price is set.
     */
    public void setQuote(QuotesBean quote, boolean isFromPush) {
        if (quote == null) {
            quote = new QuotesBean();
        }
        this.quote = quote;
        this.isFromPush = isFromPush;

        setPFTradeVarietyModule(varietyMap.get(quote.id));
        // The prefilled price depends on priceKind, which setTradeState sets.
        setInputPrice(isFromPush, getPriceForKind(this.quote));

        updatePriceRange();
    }

    private String getPriceForKind(QuotesBean quotesBean) {
        String priceForKind = "";
        if (bankType == 0) {
            if (spdbTradeHelper == null) {
                spdbTradeHelper = new PFTradePresenter(context.getApplicationContext());
            }
            priceForKind = spdbTradeHelper.getPrice(quotesBean, priceKind);
        } else if (bankType == 1) {
            if (icbcTradeHelper == null) {
                icbcTradeHelper = new ICBCTradePresenter(context.getApplicationContext());
            }
            priceForKind = icbcTradeHelper.getPrice(quotesBean, priceKind);
        } else if (bankType == 2) {
            if (gxTradeHelper == null) {
                gxTradeHelper = new GXTradePresenter(context.getApplicationContext());
            }

            // The GX channel falls back to the current price when no price exists for the kind;
            // the other channels return the presenter's value unchanged.
            priceForKind = gxTradeHelper.getQuotePrice(quotesBean, priceKind);
            if (TextUtils.isEmpty(priceForKind))
                priceForKind = quotesBean.getNowPrice();
        }
        return priceForKind;
    }

    /**
     * 设置输入的价格
     *
     * @param isFromPush 是否由push刷新
     * @param sourcePrice 源数据
     */
    public void setInputPrice(boolean isFromPush, String sourcePrice) {
        // A pushed price is applied only while priceFromTcp is true; a non-push price is always
        // applied and stops later pushes from overwriting it.
        if (isFromPush) {
            // TCP下发，且价格未被下发修改
            if (priceFromTcp) {
                priceRangeView.setInputText(sourcePrice);
            }
        } else {
            priceFromTcp = false;
            // Http下发，直接设置
            priceRangeView.setInputText(sourcePrice);
        }
    }

    public void setPriceIsChangeByTcp(boolean priceFromTcp) {
        this.priceFromTcp = priceFromTcp;
    }

    /**
     * Wraps the outer callback: loading and error states are forwarded to it first and then
     * handled locally, while success goes only to onTradeSuccess.
     */
    public void setTradeCallback(boolean hasCallback, StatusView callback) {
        this.hasCallback = hasCallback;
        this.outerCallback = callback;

        tradeCallback = new StatusView() {
            @Override
            public void showEmptyStatus() {
                onTradeSuccess();
            }

            @Override
            public void showStatus(String message, boolean isToast) {
                if (callback != null) {
                    callback.showStatus(message, isToast);
                }
                onTradeError(message, isToast);
            }

            @Override
            public void showLoading() {
                if (callback != null) {
                    callback.showLoading();
                }
                showProgressDialog();
            }

            // hideLoading is not forwarded and has no local effect; the progress dialog is
            // dismissed in onTradeSuccess or onTradeError instead.
            @Override
            public void hideLoading() {
                //  ignore
            }
        };
    }

    /**
     * Passing false does not hide the close button or deposit row if they were shown before.
     */
    public void setIsPopWindow(boolean isPopWindow) {
        this.isPopWindow = isPopWindow;
        if (isPopWindow) {
            showCloseButton();
            showDepositLayout();
        }
    }

    /**
     * Lets pushed prices drive the price input again and clears the count.
     */
    public void resetInput() {
        setPriceIsChangeByTcp(true);
        countRangeView.setInputText("");
    }

    public void setOnclickWithClose(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);

    }

    /**
     * Reads the channel's cached variety JSON; unparseable data leaves an empty map and requests
     * fresh varieties, while an empty cache keeps the old map and requests.
     */
    public void loadVarietyCache() {
        if (bankType == 0) {
            String variety = preferences.getPFGoodsMapData();
            if (!TextUtils.isEmpty(variety)) {
                try {
                    varietyMap = GsonHolder.getGson().fromJson(variety, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                    }.getType());
                } catch (Exception e) {
                    varietyMap = new HashMap<>();
                    AppInitializer.requestPFVarieties(context.getApplicationContext());
                }
            } else {
                AppInitializer.requestPFVarieties(context.getApplicationContext());
            }
        } else if (bankType == 1) {
            String variety = preferences.getIcbcGoodsMapData();
            if (!TextUtils.isEmpty(variety)) {
                try {
                    varietyMap = GsonHolder.getGson().fromJson(variety, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                    }.getType());
                } catch (Exception e) {
                    varietyMap = new HashMap<>();
                    AppInitializer.requestICBCVarieties(context.getApplicationContext());
                }
            } else {
                AppInitializer.requestICBCVarieties(context.getApplicationContext());
            }
        } else if (bankType == 2) {
            String variety = preferences.getGxGoodsMapData();
            if (!TextUtils.isEmpty(variety)) {
                try {
                    varietyMap = GsonHolder.getGson().fromJson(variety, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                    }.getType());
                } catch (Exception e) {
                    varietyMap = new HashMap<>();
                    AppInitializer.requestGXVarieties(context.getApplicationContext(), true);
                }
            } else {
                AppInitializer.requestGXVarieties(context.getApplicationContext(), true);
            }
        }
    }

    /**
     * Handles the SPDB variety-load result and reads the SPDB cache whatever bankType is; a false
     * flag retries the request while accessCount is below 3.
     */
    public void onEvent(FlagHolder holder) {
        if (context == null) {
            return;
        }
        if (!holder.flag) {
            accessCount++;
            if (accessCount < 3) {
                AppInitializer.requestPFVarieties(context.getApplicationContext());
            }
        } else {
            String variety = preferences.getPFGoodsMapData();
            try {
                varietyMap = GsonHolder.getGson().fromJson(variety, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                }.getType());
            } catch (Exception e) {
                accessCount++;
                if (accessCount < 3) {
                    AppInitializer.requestPFVarieties(context.getApplicationContext());
                }
            }
            // Gson returns null for an empty cache string, so the map is reset to empty to keep
            // later get calls from failing.
            if (varietyMap == null) {
                accessCount++;
                if (accessCount < 3) {
                    AppInitializer.requestPFVarieties(context.getApplicationContext());
                }
                varietyMap = new HashMap<>();
            }

            //  再次设置
            if (quote != null) {
                setPFTradeVarietyModule(varietyMap.get(quote.id));
            }
        }
    }

    private void showDepositLayout() {
        depositLayout.setVisibility(VISIBLE);
    }

    /**
     * Deposit is margin per lot times count; for price 300, Ratio 10, CautionMoneyPercent 0.1 and
     * count 2 it shows 600.00.
     */
    private void updateDepositAmount() {
        String price = priceRangeView.getInputText();
        String count = countRangeView.getInputText();
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(count)) {
            double depositAmount = calcBailAmount(price, variety.Ratio, variety.CautionMoneyPercent) * NumberUtils.parseInt(count);
            // A zero result, for example when the variety has no ratio or percentage, shows "--"
            // instead of 0.00.
            if (depositAmount == 0) {
                depositAmountText.setText("--");
            } else {
                depositAmountText.setText(NumberFormatter.format(depositAmount, 2, false));
            }
        } else {
            depositAmountText.setText("--");
        }
    }

    /**
     * The pop-up is created once and reused; a transparent background is set so that outside
     * touches can dismiss it.
     */
    private void showDepositPopup() {
        if (depositPopup == null) {
            View content = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_trade_deposit, null);
            depositPopup = new PopupWindow(content, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            depositPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            depositPopup.setOutsideTouchable(true);
            // Touches on the content are not handled, so the pop-up only shows information.
            depositPopup.setTouchable(false);
        }
        int height = AppUtils.measureHeight(depositPopup.getContentView());

        // A negative y offset of the content height plus 15dp places the pop-up above the icon
        // instead of below it.
        depositPopup.showAsDropDown(depositIcon, 0, -height - AppUtils.dpToPx(getContext(), 15));
    }

    /**
     * Same flow as the SPDB handler but for ICBC; a parse failure here also clears the map before
     * retrying.
     */
    public void onEvent(VisibleFlag flag) {
        if (context == null) {
            return;
        }
        if (!flag.visible) {
            accessCount++;
            if (accessCount < 3) {
                AppInitializer.requestICBCVarieties(context.getApplicationContext());
            }
        } else {
            String variety = preferences.getIcbcGoodsMapData();
            try {
                varietyMap = GsonHolder.getGson().fromJson(variety, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                }.getType());
            } catch (Exception e) {
                accessCount++;
                varietyMap = new HashMap<>();
                if (accessCount < 3) {
                    AppInitializer.requestICBCVarieties(context.getApplicationContext());
                }
            }
            if (varietyMap == null) {
                accessCount++;
                if (accessCount < 3) {
                    AppInitializer.requestICBCVarieties(context.getApplicationContext());
                }
                varietyMap = new HashMap<>();
            }
            //  再次设置
            if (quote != null) {
                setPFTradeVarietyModule(varietyMap.get(quote.id));
            }
        }
    }

    /**
     * GX version of the variety-load handler, sharing the same accessCount limit.
     */
    public void onEvent(org.veltarel.finance.guangxi.state.FlagHolder holder) {
        if (context == null) {
            return;
        }
        if (!holder.enabled) {
            accessCount++;
            if (accessCount < 3) {
                AppInitializer.requestGXVarieties(context.getApplicationContext(), true);
            }
        } else {
            String variety = preferences.getGxGoodsMapData();
            try {
                varietyMap = GsonHolder.getGson().fromJson(variety, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                }.getType());
            } catch (Exception e) {
                accessCount++;
                varietyMap = new HashMap<>();
                if (accessCount < 3) {
                    AppInitializer.requestGXVarieties(context.getApplicationContext(), true);
                }
            }
            if (varietyMap == null) {
                accessCount++;
                if (accessCount < 3) {
                    AppInitializer.requestGXVarieties(context.getApplicationContext(), true);
                }
                varietyMap = new HashMap<>();
            }
            //  再次设置
            if (quote != null) {
                setPFTradeVarietyModule(varietyMap.get(quote.id));
            }
        }
    }

    /**
     * After a login or account flow finishes, replays the click that started it, but only while
     * the view is still attached.
     */
    public void onEvent(OpenAccountConstants loginSuccess) {
        if (loginSuccess == null) {
            return;
        }
        if (clickedView != null && isAttachedToWindow()) {
            clickedView.performClick();
        }
    }

    /**
     * Closes the panel through the owner's listener when this event arrives.
     */
    public void onEvent(TradeEmptyBean emptyBean) {
        if (closeListener != null) {
            closeListener.onClick();
        }
    }

}

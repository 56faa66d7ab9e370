/*
 * Order entry panel for trading gold by weight in grams: it shows the live price, takes a quantity
 * in a range input, estimates the total for buys and submits the order through a transaction
 * presenter. The host calls setKindType first, then setInitValue, then feeds quotes through
 * setRealPrice. The presenter is attached to this view only while the view sits in a window.
 * Because the view itself implements TradeOrderView, the presenter's loading, success and failure
 * calls come back here, and the outcome is forwarded to an OrderCallback.
 */
package org.veltarel.finance.boc.accumulationgold.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GkdRangeView;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.boc.accumulationgold.fragments.AGKeyBoardFragment;
import org.veltarel.finance.boc.accumulationgold.models.AGOrderModule;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.presenter.BocTransactionPresenter;
import org.veltarel.finance.boc.accumulationgold.views.TradeOrderView;
import org.veltarel.finance.common.SettingData;

/**
 * 类描述:自定义下单View
 *
 */
public class AGTradeOrderView extends RelativeLayout implements
        View.OnClickListener, TradeOrderView {
    /**
     * Price label; setKindType switches its text between the buy price and the sell price wording.
     */
    private TextView titleView;
    private TextView priceView;
    /**
     * Quantity label, switched between buy and sell wording by setKindType.
     */
    private TextView countTitleView;
    private TextView priceDescView;
    /**
     * Estimated total, written by refreshTotalPrice for buy kinds and hidden by setSellTexts.
     */
    private TextView allPriceView;

    private RoundButton orderButton;
    /**
     * Quantity input; onClick sends its text as the order weight, and checkInput validates that
     * same text.
     */
    private GkdRangeView rangeView;

    // 0: 买入, 1: 卖出, 2: 买入(三期)
    private int kindType = 0;
    /**
     * Created once in initView with the application context, and bound to this view on attach and
     * released on detach.
     */
    private BocTransactionPresenter presenter;
    private OrderCallback orderCallback;
    /**
     * Holds color resource ids rather than resolved colors; initColors swaps them by the color
     * setting, and getColor resolves them where they are used.
     */
    private int upColor;
    private int downColor;
    /**
     * Built lazily on the first showLoading and reused afterwards; onOrderSuccess and
     * onOrderFailed dismiss it, so they rely on showLoading having run first.
     */
    private AlertDialog loadingDialog;
    private Context context;
    /**
     * Buy price for kinds 0 and 2 and sell price for kind 1, taken from the latest quote; it stays
     * 0 until a non-null quote arrives.
     */
    private double price;
    /**
     * Decimal places used both by the quantity range and by price and total formatting; it is 2
     * until setInitValue replaces it.
     */
    private int decimalDigits = 2;
    /**
     * Latest quote; while it is null, checkInput rejects any order and refreshTotalPrice leaves a
     * non-empty total untouched.
     */
    private QuotesBean quote;
    /**
     * Upper limit for a sell quantity, parsed from the defaultCount passed to setInitValue.
     */
    private double holdingAmount;
    /**
     * Smallest allowed quantity for every kind, parsed from buyMin.
     */
    private double minCount;
    private double avgPosition;
    /**
     * Neutral text color resolved from the skin, used when the total is empty or zero.
     */
    private int textColor;

    public AGTradeOrderView(Context context) {
        super(context);
        initView(context);
    }

    public AGTradeOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AGTradeOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each of the three constructors ends here: the layout is inflated into this view, the input
     * length is capped, listeners and colors are set up, and the presenter is built last with the
     * application context.
     */
    private void initView(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.ag_trade_order_view, this);

        titleView = (TextView) v.findViewById(R.id.tv_price_title);
        priceView = (TextView) v.findViewById(R.id.tv_price);
        countTitleView = (TextView) v.findViewById(R.id.tv_count_title);
        priceDescView = (TextView) v.findViewById(R.id.tv_price_desc);
        allPriceView = (TextView) v.findViewById(R.id.tv_all_price);
        orderButton = (RoundButton) v.findViewById(R.id.btn_order);
        rangeView = (GkdRangeView) v.findViewById(R.id.trv_price);
        rangeView.setMaxLength(8);
        bindListeners();

        initColors();
        presenter = new BocTransactionPresenter(context.getApplicationContext());

    }

    /**
     * With the color setting on, rises use red and falls use green; with it off they swap. Only
     * the resource ids are stored here, while textColor is resolved at once from the skin manager.
     */
    private void initColors() {
        if (SettingData.getInstance(context).isColor()) {
            upColor = R.color.public_red_color;
            downColor = R.color.public_green_color;
        } else {
            upColor = R.color.public_green_color;
            downColor = R.color.public_red_color;
        }
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }

    /**
     * Stores the kind and sets the labels; kinds 0 and 2 get the same buy texts. Any other value
     * is stored but changes no label. Call it before setInitValue, because the input hint chosen
     * there depends on the kind.
     */
    public void setKindType(int type) {
        kindType = type;
        switch (kindType) {
            case 0:
                setDefaultBuyTexts();
                break;
            case 1:
                setSellTexts();
                break;
            case 2:
                setBuyTexts();
                break;

        }
    }

    /**
     * Binds this view as the presenter's target each time it enters a window; onDetachedFromWindow
     * releases it again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Configures the quantity input: buyMin is both the range minimum and the floor checked in
     * checkInput, buyStep is the increment, and decimalDigits also controls price formatting.
     * defaultCount becomes holdingAmount, the sell limit.
     */
    public void setInitValue(int decimalDigits, double buyStep, String buyMin, String defaultCount) {
        Logger.logVerbose("TestMin", "---setInitValue--minValue--" + buyMin + "---defaultCount: " + defaultCount);
        this.decimalDigits = decimalDigits;
        holdingAmount = NumberUtils.parseDouble(defaultCount);
        rangeView.setRange(buyMin, String.valueOf(buyStep), decimalDigits);

        // Buy kinds 0 and 2 get a minimum-purchase hint and sells get a minimum-redemption hint;
        // for example, buyMin 0.1 gives 0.1克起购.
        if (kindType == 0 || kindType == 2)
            rangeView.setInputHint(buyMin + "克起购");
        else
            rangeView.setInputHint(buyMin + "克起赎");

        minCount = NumberUtils.parseDouble(buyMin);
    }

    public void setAvgPosition(String avgPosition) {
        this.avgPosition = NumberUtils.parseDouble(avgPosition);
    }

    /**
     * Sell mode hides the estimated total and its label, and colors the button with the green
     * quote color.
     */
    private void setSellTexts() {
        titleView.setText("实时卖价(元)");
        countTitleView.setText("卖出数量(克)");
        priceDescView.setVisibility(GONE);
        allPriceView.setVisibility(GONE);
        orderButton.setText("卖出");
        orderButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
    }

    /**
     * Sets the same labels and red button as setDefaultBuyTexts; kind 2 comes here, while kind 0
     * goes there.
     */
    private void setBuyTexts() {
        titleView.setText("实时买价(元)");
        countTitleView.setText("买入数量(克)");
        priceDescView.setText("预估总额：");

        orderButton.setText("买入");
        orderButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
    }

    private void setDefaultBuyTexts() {
        titleView.setText("实时买价(元)");
        countTitleView.setText("买入数量(克)");
        priceDescView.setText("预估总额：");

        orderButton.setText("买入");
        orderButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
    }

    /**
     * Stores the quote and chooses the price by kind: the buy price for 0 and 2, which also
     * recomputes the total, and the sell price for 1. A null quote or an unknown kind keeps the
     * previous price, and that price is still rendered with decimalDigits.
     */
    public void setRealPrice(QuotesBean quotesBean) {

        quote = quotesBean;
        if (quote != null)
            switch (kindType) {
                case 0:
                    price = quote.getDoubleBuy();
                    refreshTotalPrice();
                    break;
                case 1:
                    price = quote.getDoubleSell();
                    break;
                case 2:
                    price = quote.getDoubleBuy();
                    refreshTotalPrice();
                    break;
            }

        priceView.setText(NumberFormatter.format(price, decimalDigits, false));
    }

    /**
     * The estimated total is price times entered grams. Empty input shows -- in the neutral color.
     * When there is input but no quote, nothing changes. A positive total uses upColor, a negative
     * one downColor, and zero shows 0.00 in the neutral color. For example, price 400.5 with input
     * 2 gives 801, shown in the rise color.
     */
    private void refreshTotalPrice() {

        if (TextUtils.isEmpty(rangeView.getInputText())) {
            allPriceView.setTextColor(textColor);
            allPriceView.setText("--");
        } else if (quote != null) {
            double wei = NumberUtils.toDouble(rangeView.getInputText());
            double totalPrice = price * wei;

            if (totalPrice > 0) {
                allPriceView.setText(NumberFormatter.format(totalPrice, decimalDigits, false), TextView.BufferType.SPANNABLE);
                allPriceView.setTextColor(getResources().getColor(upColor));

            } else if (totalPrice < 0) {
                allPriceView.setTextColor(getResources().getColor(downColor));
                allPriceView.setText(NumberFormatter.format(totalPrice, decimalDigits, false), TextView.BufferType.SPANNABLE);
            } else {
                allPriceView.setTextColor(textColor);
                allPriceView.setText("0.00");
            }
        }
    }

    /**
     * Every edit to the quantity refreshes the estimated total, except for sells, whose total is
     * hidden.
     */
    private void bindListeners() {
        rangeView.setOnTextChange(new GkdRangeView.TextChangeListener() {

            @Override
            public void onTextChange(String text) {
                if (kindType != 1)
                    refreshTotalPrice();
            }
        });

        orderButton.setOnClickListener(this);
    }


    /**
     * Order button flow: without a valid token the user is sent to verification and nothing is
     * submitted. Otherwise the input is validated, the click is tracked, and an AGOrderModule is
     * built with direct 1 for sells and 0 for both buy kinds. The order carries both the buy and
     * sell prices from the quote and the raw input text as its weight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order:
                //先检验是否登录
                if (!CommonBocData.getInstance(context).isTokenValid()) {
                    // The context is cast to Activity, so this view must be created with an
                    // Activity context.
                    AGKeyBoardFragment.verifyAndOpen((Activity) context);
                    return;
                }

                //数量的校验
                if (checkInput()) {
                    trackOrderClick();
                    AGOrderModule order = new AGOrderModule();
                    if (kindType == 1) {
                        order.direct = 1;
                    } else {
                        order.direct = 0;
                    }
                    if (quote != null) {
                        order.buyPrice = quote.getBuy();
                        order.sellPrice = quote.getSell();
                    }
                    order.weight = rangeView.getInputText();
                    // The outcome returns through this view's TradeOrderView methods, since this
                    // view is the presenter's attached view.
                    presenter.submitTransaction(order);
                }

                break;
        }
    }

    /**
     * Builds the dialog once and shows that same instance on later orders.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(context).showLoadingDialogWithTips("正在操作");
        }

        loadingDialog.show();
    }

    /**
     * 统计买入/卖出点击
     */
    private void trackOrderClick() {
        if (kindType == 2) {
            MobclickAgent.onEvent(context.getApplicationContext(), "BUY_JLJGOLD_LIVE_TRADEPAGE");
            StatService.onEvent(context.getApplicationContext(), "BUY_JLJGOLD_LIVE_TRADEPAGE", "click");
        } else if (kindType == 1) {
            MobclickAgent.onEvent(context.getApplicationContext(), "SELL_JLJGOLD_LIVE_TRADEPAGE");
            StatService.onEvent(context.getApplicationContext(), "SELL_JLJGOLD_LIVE_TRADEPAGE", "click");
        }
    }

    /**
     * Dismisses the dialog and lets the host react through onConfirm; with no callback set, only
     * the dismissal happens.
     */
    @Override
    public void onOrderSuccess() {
        loadingDialog.dismiss();
        if (orderCallback != null) {
            orderCallback.onConfirm();
        }
    }

    /**
     * Dismisses the dialog and reports through onCancel, if a callback is set.
     */
    @Override
    public void onOrderFailed() {
        loadingDialog.dismiss();
        if (orderCallback != null) {
            orderCallback.onCancel();
        }
    }

    /**
     * Holds one callback at a time; each call replaces the previous one.
     */
    public void setOderCallback(OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
    }


    /**
     * Checks run in order and stop at the first failure, each showing a toast. A quote must exist;
     * the quantity must be non-empty and non-zero; it must be at least minCount; and for sells it
     * must not exceed holdingAmount. For example, with minCount 0.1 an input of 0.05 fails the
     * minimum check, and a sell of 5 against holdings of 3 fails the last check.
     */
    private boolean checkInput() {

        if (quote == null) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
            return false;
        }

        if (TextUtils.isEmpty(rangeView.getInputText()) || NumberUtils.parseDouble(rangeView.getInputText()) == 0) {
            AppUtils.showShortToast(context, "数量不能为空或者为０");
            return false;
        }

        if (NumberUtils.parseDouble(rangeView.getInputText()) < minCount) {
            AppUtils.showShortToast(context, "最小" + minCount + "克起购");
            return false;
        }


        if (kindType == 1 && NumberUtils.parseDouble(rangeView.getInputText()) > holdingAmount) {
            AppUtils.showShortToast(context, "卖出克数大于活期持仓数");
            return false;
        }

        return true;
    }

    /**
     * Host hook told how a submitted order ended: onConfirm on success, onCancel on failure.
     */
    public interface OrderCallback {
        void onConfirm();

        void onCancel();
    }
}

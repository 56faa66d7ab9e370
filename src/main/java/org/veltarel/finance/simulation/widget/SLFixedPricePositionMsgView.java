/*
 * Builds a limit-order entry panel with an editable price, a quantity field that fraction buttons
 * can fill, and a submit button. Submitting validates the input, shows a confirmation dialog, and
 * on confirm sends a CommissionOrderRequest through the presenter. The owner sets the side with
 * setType, then the configuration, the quote, the presenter and the result callback; the presenter
 * and setCommitOrder must both be in place before an order is confirmed. The order price comes
 * from the top of the quote's two books. When limitPrice is positive, prices closer than that
 * distance to the order price are refused. The price field follows pushed prices until the user
 * touches it or a price is set by hand.
 */
package org.veltarel.finance.simulation.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GkdRangeView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.simulation.model.CommissionOrderRequest;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.presenter.SLQuoteDetailPresenter;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.trade.widget.PaySuccessDialog;

import org.veltarel.finance.util.RequestSigner;

public class SLFixedPricePositionMsgView extends RelativeLayout implements View.OnClickListener {

    private TextView tradeCountView;
    private GkdRangeView priceView;
    private GkdRangeView countView;
    private Button oneFourButton;
    private Button oneThirdButton;
    private Button oneTwoButton;
    private Button allButton;
    private Button operateButton;

    /**
     * Order side. 0 takes the lower of the two top prices in getOrderPrice, sends businessWay 1
     * and uses the first dealType rule; any other value does the opposite.
     */
    private int type = 0;

    /**
     * Captured when the confirmation dialog opens, so the confirm handler sends exactly the values
     * the dialog displayed, even if the fields change afterwards.
     */
    private String priceText;
    private String countText;

    private QuotesBean quote;//行情

    private SLQuoteDetailPresenter presenter;

    /**
     * Wraps userCommitCallback. Both stay null until setCommitOrder runs, and the presenter
     * receives this field as it is.
     */
    private StatusView commitCallback;//提交订单回调
    private StatusView userCommitCallback;
    private PaySuccessDialog orderDialog;//下单确认Dialog
    private AlertDialog confirmDialog; //下单Loading Dialog
    private Context context;
    /**
     * While true, pushed prices may overwrite the price field. It is cleared by a touch on the
     * field or by a price set with fromTcp false.
     */
    private boolean priceChangedByTcp = true;

    //模拟商品配置明细
    private SLQuoteConfigModel quoteConfig;

    private TextView upLimitPriceView;
    private TextView downLimitPriceView;

    public SLFixedPricePositionMsgView(Context context) {
        super(context);
        this.init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;
        this.initViews(ctx);
        this.setListeners();
    }

    private void initViews(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View rootView = inflater.inflate(R.layout.sl_fixed_price_positionmsg_view, this);
        tradeCountView = (TextView) rootView.findViewById(R.id.tv_trade_count);
        priceView = (GkdRangeView) rootView.findViewById(R.id.trv_price);
        countView = (GkdRangeView) rootView.findViewById(R.id.trv_count);
        priceView.setErrorTips("");
        countView.setErrorTips("请输入委托手数");

        oneFourButton = (Button) rootView.findViewById(R.id.btn_one_four);
        oneThirdButton = (Button) rootView.findViewById(R.id.btn_one_third);
        oneTwoButton = (Button) rootView.findViewById(R.id.btn_one_two);
        allButton = (Button) rootView.findViewById(R.id.btn_all);
        operateButton = (Button) rootView.findViewById(R.id.btn_operate);

        // Tapping the empty price field fills it with the current order price from the quote.
        priceView.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                priceView.setInputText(getOrderPrice());
            }
        });

        upLimitPriceView = (TextView) rootView.findViewById(R.id.tv_up_limit_price);
        downLimitPriceView = (TextView) rootView.findViewById(R.id.tv_down_limit_price);
    }

    private void setListeners() {
        setTouchListener();

        oneFourButton.setOnClickListener(this);
        oneThirdButton.setOnClickListener(this);
        oneTwoButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
    }

    private void setTouchListener() {
        // Any touch on the price field stops later pushed prices from replacing what the user
        // types.
        priceView.setOnTouchListener(new GkdRangeView.TouchCallback() {
            @Override
            public void dispatchTouch(View v, MotionEvent event) {
                setPriceIsChangeByTcp(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The fraction buttons replace the count with a quarter, a third or a half of the tradable
        // count. The all button copies the tradable count text unchanged.
        if (v.getId() == R.id.btn_one_four) {
            countView.setInputText(calcQuantity(4));

        } else if (v.getId() == R.id.btn_one_third) {
            countView.setInputText(calcQuantity(3));

        } else if (v.getId() == R.id.btn_one_two) {
            countView.setInputText(calcQuantity(2));

        } else if (v.getId() == R.id.btn_all) {
        countView.setInputText(tradeCountView.getText().toString());
    } else if (v.getId() == R.id.btn_operate) {
        // Order of steps: validate, then confirm in a dialog, and only the dialog's confirm button
        // sends the request.
        if (checkInput()) {
            submitOrder();
        }
    }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTradeCount(String tradeCount) {
        tradeCountView.setText(tradeCount);
    }

    /**
     * 设置模拟商品配置明细
     */
    public void setQuoteConfigModule(SLQuoteConfigModel model) {
        this.quoteConfig = model;

        if (quoteConfig != null) {

            // The price range has no lower bound, steps by priceStep and uses digit decimals. The
            // count range starts at minimumLotSize, and its decimals come from the plain form of
            // minimumLotStep.
            priceView.setRange("", quoteConfig.priceStep, quoteConfig.digit);

            countView.setRange(quoteConfig.minimumLotSize, quoteConfig.minimumLotStep,
                    org.veltarel.finance.util.AppUtils.getDecimalPlaces(RequestSigner.toPlainNumber(quoteConfig.minimumLotStep)));

            // A limitPrice of 0 still sets the hint; only negative values skip it.
            if (quoteConfig.limitPrice >= 0) {
                priceView.setInputHint("" + quoteConfig.limitPrice + "");
            }
        }
    }

    /**
     * 设置presenter
     */
    public void setPresenter(SLQuoteDetailPresenter presenter) {
        this.presenter = presenter;
    }

    private void submitOrder() {
        try {
            priceText = priceView.getInputText();
            countText = countView.getInputText();

            String typeName = type == 0 ? "" : "";
            String orderMessage = joinText(quote.name, typeName, priceText, countText);

            // The dialog is created once and reused for later orders. The cast requires this view
            // to have been built with an Activity context.
            if (orderDialog == null) {
                orderDialog = new PaySuccessDialog((Activity) context);
            }
            orderDialog.show("", orderMessage, context.getString(R.string.ensure), context.getString(R.string.cancel),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Even when sendOrderRequest refuses the price with a toast and
                            // returns, the dialog is still dismissed.
                            sendOrderRequest();
                            orderDialog.dismiss();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            orderDialog.dismiss();
                        }
                    });

        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
        }
    }

    private boolean checkInput() {

        // Checks run in order and stop at the first failure with a toast: quote present, both
        // fields filled, both values above zero, then the limit band.
        if (quote == null) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
            return false;

        } else if (TextUtils.isEmpty(priceView.getInputText())) {
            AppUtils.showShortToast(context, "");
            return false;

        } else if (TextUtils.isEmpty(countView.getInputText())) {
            AppUtils.showShortToast(context, "");
            return false;
        }
        if (NumberUtils.parseDouble(priceView.getInputText()) <= 0) {
            AppUtils.showShortToast(context, "价格必须大于0");
            return false;
        }

        if (NumberUtils.parseDouble(countView.getInputText()) <= 0) {
            AppUtils.showShortToast(context, "数量必须大于0");
            return false;
        }

        if (quoteConfig != null) {
            // Example: limitPrice 2 and an order price of 100 give a band from 98 to 102. A price
            // of 99.5 is refused, while 98 and 102 pass because the ends are excluded.
            if (quoteConfig.limitPrice > 0) {
                double currPrice = NumberUtils.parseDouble(priceView.getInputText());
                if (currPrice < getUpLimitPrice()
                        && currPrice > getDownLimitPrice()) {
                    AppUtils.showShortToast(context, "不允许输入此价格");
                    return false;
                }
            }
        }

        return true;
    }

    //刷新限制价格.
    private void refreshLimitPrices() {
        // Both labels depend on the current quote, so they must be refreshed after each quote
        // change, which setQuoteBean does.
        String upText = String.valueOf(getUpLimitPrice());
        String downText = String.valueOf(getDownLimitPrice());
        upLimitPriceView.setText("" + upText);
        downLimitPriceView.setText("" + downText);
    }


    /**
     * 取高限价格
     */
    private double getUpLimitPrice() {
        // Returns the order price plus limitPrice rounded to digit decimals. With no configuration
        // or a non-positive limitPrice the offset is 0, so the result is the order price itself.
        double limitPrice = 0;
        if (quoteConfig != null && quoteConfig.limitPrice > 0) {
            limitPrice = NumberFormatter.round(quoteConfig.limitPrice,
                    quoteConfig.digit);
        }
        return NumberUtils.add(NumberUtils.parseDouble(getOrderPrice()),
            limitPrice);
    }

    /**
     * 取低限价格
     */
    private double getDownLimitPrice() {
        // Returns the mirror of getUpLimitPrice: the order price minus the same rounded offset, or
        // the order price itself when there is no positive limit.
        double limitPrice = 0;
        if (quoteConfig != null && quoteConfig.limitPrice > 0) {
            limitPrice = NumberFormatter.round(quoteConfig.limitPrice,
                    quoteConfig.digit);
        }
        return NumberUtils.subtract(NumberUtils.parseDouble(getOrderPrice()),
            limitPrice);
    }

    private void sendOrderRequest() {
        CommissionOrderRequest orderRequest = new CommissionOrderRequest();
        orderRequest.qid = quote.id;
        // businessWay is the inverse of type: type 0 sends 1, and any other type sends 0.
        orderRequest.businessWay = type == 0 ? 1 : 0;
        orderRequest.karatEvenFlag = 1;
        orderRequest.entrustPrice = priceText;//委托价格
        orderRequest.entrustAmount = countText;//委托数量
        if (quoteConfig != null) {

            // Any nonzero limitPrice, including a negative one, marks the order as limited. A
            // missing configuration counts as unlimited.
            if (quoteConfig.limitPrice != 0) {
                orderRequest.limitType = 1;
            } else {
                orderRequest.limitType = 0;
            }
        } else {
            orderRequest.limitType = 0;
        }

        //计算正确的成交类型
        if (type == 0) {
            if (NumberUtils.parseDouble(priceText) >= getUpLimitPrice()) {
                orderRequest.dealType = 0;
            } else if (NumberUtils.parseDouble(priceText) <= getDownLimitPrice()) {
                orderRequest.dealType = 1;
            } else {
                AppUtils.showShortToast(context, "不允许输入此价格");
                return;
            }
        } else {
            // Other types swap the dealType values: with the same numbers, 103 gives 1 and 97
            // gives 0. With no limit, both bounds equal the order price, so every price matches a
            // branch, and a price equal to it takes the first one.
            if (NumberUtils.parseDouble(priceText) >= getUpLimitPrice()) {
                orderRequest.dealType = 1;
            } else if (NumberUtils.parseDouble(priceText) <= getDownLimitPrice()) {
                orderRequest.dealType = 0;
            } else {
                AppUtils.showShortToast(context, "不允许输入此价格");
                return;
            }
        }

        // Throws if setPresenter was never called. Passing commitCallback routes the loading and
        // result events back through this view's dialogs.
        presenter.submitCommission(orderRequest, commitCallback);
    }

    /**
     * 拼接文字
     */
    public String joinText(String code, String type, String price, String count) {
        // Appends name, side label, price and count in that order for the confirmation message;
        // StringBuilder appends a null argument as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append(code);
        builder.append("");
        builder.append(type);
        builder.append("");
        builder.append(price);
        builder.append("");
        builder.append(count);

        return builder.toString();
    }

    public void setPriceText(boolean fromTcp, String priceTextStr) {
        // A pushed price applies only while priceChangedByTcp holds. A price set by hand always
        // applies and blocks later pushed prices until setPriceIsChangeByTcp(true) is called.
        if (fromTcp) {
            if (priceChangedByTcp) {
                priceView.setInputText(priceTextStr);
            }
        } else {
            priceChangedByTcp = false;
            priceView.setInputText(priceTextStr);
        }
    }

    /**
     * 设置产品对象
     */
    public void setQuoteBean(QuotesBean quote, boolean needFresh) {
        // A null quote is replaced by an empty QuotesBean, so after the first call quote is never
        // null and the null test in checkInput can only fail before it.
        this.quote = quote == null ? new QuotesBean() : quote;
        // Auto-filling is skipped when a positive limitPrice is configured, which leaves the
        // user's price in place. needFresh is passed as fromTcp.
        if (quoteConfig == null || quoteConfig.limitPrice <= 0) {
            setPriceText(needFresh, getOrderPrice());
        }
        refreshLimitPrices();
    }

    /**
     * 计算挂单数量为可交易数量的某个等份
     *
     * @param num 可交易数量的num等份
     */
    private String calcQuantity(double num) {
        // Divides the tradable count by num and formats the result to getDigit places; for
        // example, a count of 10 with the half button divides to 5. A count that parses to 0
        // returns 0 without dividing.
        double tCount = NumberUtils.parseDouble(tradeCountView.getText().toString());
        if (tCount == 0) {
            return "0";
        }
        return RequestSigner.format(NumberUtils.divide(tCount, num), getDigit(), false);
    }

    /**
     * Uses the decimal places of minimumLotStep when a configuration is set, and otherwise those
     * of the tradable count text, so fractions keep the precision of the lot step or of the count.
     */
    private int getDigit() {
        int digit = 0;
        if (quoteConfig == null) {
            String dstr = RequestSigner.toPlainNumber(tradeCountView.getText().toString());
            digit = org.veltarel.finance.util.AppUtils.getDecimalPlaces(dstr);
        } else {
            String dstr = RequestSigner.toPlainNumber(quoteConfig.minimumLotStep);
            digit = org.veltarel.finance.util.AppUtils.getDecimalPlaces(dstr);
        }
        return digit;
    }

    public void setPriceIsChangeByTcp(boolean priceIsChangeByTcp) {
        this.priceChangedByTcp = priceIsChangeByTcp;
    }

    /**
     * 提交订单回调
     */
    public void setCommitOrder(final StatusView callback) {
        userCommitCallback = callback;

        // Each event goes to the caller's callback first and then updates this view's dialogs and
        // toasts. On success the caller is reached only through onCommitSuccess, via
        // userCommitCallback.
        commitCallback = new StatusView() {
            @Override
            public void showEmptyStatus() {
                onCommitSuccess();
            }

            @Override
            public void showStatus(String msg, boolean toast) {
                if (callback != null) {
                    callback.showStatus(msg, toast);
                }
                onCommitMessage(msg, toast);
            }

            @Override
            public void showLoading() {
                if (callback != null) {
                    callback.showLoading();
                }
                showConfirmDialog();
            }

            @Override
            public void hideLoading() {
                if (callback != null) {
                    callback.hideLoading();
                }
                dismissConfirmDialog();
            }
        };
    }

    private void onCommitSuccess() {
        // Closes the loading dialog before the caller is told of success.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (userCommitCallback != null) {
            userCommitCallback.showEmptyStatus();
        }
        AppUtils.showShortToast(getContext(), "");
    }

    private void onCommitMessage(String msg, boolean toast) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        // The loading dialog is dismissed in every case; the message is shown only when the toast
        // flag asks for it.
        if (toast) {
            AppUtils.showShortToast(getContext(), msg);
        }
    }

    public String getOrderPrice() {
        if (quote == null) {
            return "";
        }
        String price = "";

        try {
            String buy = "";
            String sell = "";

            // Only the first level of each list is read. The higher price is taken as buy and the
            // lower as sell, whichever list it came from. For example, buyPair 10.5 and sellPair
            // 10.3 give sell 10.3, so type 0 gets 10.3 and other types get 10.5. Any exception,
            // such as an empty list, falls back to an empty price.
            if (NumberUtils.parseDouble(quote.buyPair.get(0).price) > NumberUtils.parseDouble(quote.sellPair.get(0).price)) {
                buy = quote.buyPair.get(0).price;
                sell = quote.sellPair.get(0).price;
            } else {
                sell = quote.buyPair.get(0).price;
                buy = quote.sellPair.get(0).price;
            }

            if (type == 0) {
                price = sell;
            } else {
                price = buy;
            }
        } catch (Exception e) {
            e.printStackTrace();
            price = "";
        }
        return price;
    }

    private void showConfirmDialog() {
        // The loading dialog is built on the first call; an existing dialog that is hidden is
        // shown again.
        if (confirmDialog == null) {
            confirmDialog = DialogHelper.create2((Activity) context).build();
        } else if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }
}

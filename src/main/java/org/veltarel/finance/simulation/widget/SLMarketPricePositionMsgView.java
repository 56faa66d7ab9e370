/*
 * Builds a market-order entry panel in which the price is a read-only label filled from the quote,
 * and the quantity is typed or filled by fraction buttons. Submitting validates the input, shows a
 * confirmation dialog, and on confirm sends a CommissionOrderRequest with limitType 0 through the
 * presenter. The owner sets the side with setType, the configuration, the quote, the presenter and
 * the result callback; the presenter and setCommitOrder must be set before an order is confirmed.
 * Each setQuoteBean call rewrites the price label from the top of the quote's two books.
 */
package org.veltarel.finance.simulation.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ellalix.utils.AppUtils;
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

public class SLMarketPricePositionMsgView extends RelativeLayout implements View.OnClickListener {

    private TextView tradeCountView;
    private TextView priceView;
    private GkdRangeView countView;
    private Button oneFourButton;
    private Button oneThirdButton;
    private Button oneTwoButton;
    private Button allButton;
    private Button operateButton;

    /**
     * Order side. 0 takes the lower of the two top prices in getOrderPrice and sends businessWay
     * 1; any other value does the opposite.
     */
    private int type = 0;

    /**
     * Captured when the confirmation dialog opens, so the confirm handler sends the values the
     * dialog displayed.
     */
    private String priceText;
    private String countText;

    private QuotesBean quote;//行情

    private SLQuoteDetailPresenter presenter;

    /**
     * Wraps userCommitCallback. Both stay null until setCommitOrder runs.
     */
    private StatusView commitCallback;//提交订单回调
    private StatusView userCommitCallback;
    private PaySuccessDialog orderDialog;//下单确认Dialog
    private AlertDialog confirmDialog; //下单Loading Dialog
    private Context context;

    //模拟商品配置明细
    private SLQuoteConfigModel quoteConfig;

    public SLMarketPricePositionMsgView(Context context) {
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
        View rootView = inflater.inflate(R.layout.sl_market_price_positionmsg_view, this);
        tradeCountView = (TextView) rootView.findViewById(R.id.tv_trade_count);
        countView = (GkdRangeView) rootView.findViewById(R.id.trv_count);
        countView.setErrorTips("");

        oneFourButton = (Button) rootView.findViewById(R.id.btn_one_four);
        oneThirdButton = (Button) rootView.findViewById(R.id.btn_one_third);
        oneTwoButton = (Button) rootView.findViewById(R.id.btn_one_two);
        allButton = (Button) rootView.findViewById(R.id.btn_all);
        operateButton = (Button) rootView.findViewById(R.id.btn_operate);

        priceView = (TextView) rootView.findViewById(R.id.tv_price);
    }

    private void setListeners() {
        oneFourButton.setOnClickListener(this);
        oneThirdButton.setOnClickListener(this);
        oneTwoButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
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
            // The request is sent only from the confirm button of the dialog that submitOrder
            // opens.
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

            // Only the count field has a range here: it starts at minimumLotSize, steps by
            // minimumLotStep and uses that step's decimal places.
            countView.setRange(quoteConfig.minimumLotSize,
                    quoteConfig.minimumLotStep,
                    org.veltarel.finance.util.AppUtils.getDecimalPlaces(RequestSigner.toPlainNumber(quoteConfig.minimumLotStep)));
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
            // The price comes from the label that setQuoteBean last filled, not from user input.
            priceText = priceView.getText().toString();
            countText = countView.getInputText();

            String typeName = type == 0 ? "" : "";
            String orderMessage = joinText(quote.name, typeName, priceText, countText);

            // The dialog is created once and reused. The cast requires this view to have been
            // built with an Activity context.
            if (orderDialog == null) {
                orderDialog = new PaySuccessDialog((Activity) context);
            }
            orderDialog.show("", orderMessage, context.getString(R.string.ensure), context.getString(R.string.cancel),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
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

        // Checks stop at the first failure with a toast: quote present, price label filled, count
        // filled, count above zero. The price itself is not range-checked.
        if (quote == null) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
            return false;

        } else if (TextUtils.isEmpty(priceView.getText())) {
            AppUtils.showShortToast(context, "");
            return false;

        } else if (TextUtils.isEmpty(countView.getInputText())) {
            AppUtils.showShortToast(context, "");
            return false;
        }
        else if (NumberUtils.parseDouble(countView.getInputText()) <= 0) {
            AppUtils.showShortToast(context, "");
            return false;
        }

        return true;
    }

    private void sendOrderRequest() {
        CommissionOrderRequest orderRequest = new CommissionOrderRequest();
        // No dealType is set and limitType is always 0, unlike the fixed-price panel. Throws if
        // setPresenter was never called.
        orderRequest.qid = quote.id;
        // businessWay is the inverse of type: type 0 sends 1, and any other type sends 0.
        orderRequest.businessWay = type == 0 ? 1 : 0;
        orderRequest.karatEvenFlag = 1;
        orderRequest.entrustPrice = priceText;
        orderRequest.entrustAmount = countText;
        orderRequest.limitType = 0;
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

    public void setPriceDate(String s) {
        priceView.setText(s);
    }

    /**
     * 设置产品对象
     */
    public void setQuoteBean(QuotesBean quote) {
        // A null quote is replaced by an empty QuotesBean, so quote is never null after the first
        // call. The price label is overwritten on every call because the user cannot edit it.
        this.quote = quote == null ? new QuotesBean() : quote;
        setPriceDate(getOrderPrice());
    }

    /**
     * 计算挂单数量为可交易数量的某个等份
     *
     * @param num 可交易数量的num等份
     */
    private String calcQuantity(double num) {
        // Divides the tradable count by num and formats the result to the chosen decimal places;
        // for example, a count of 9 with the third button divides to 3. A count that parses to 0
        // returns early without dividing.
        double tCount = NumberUtils.parseDouble(tradeCountView.getText().toString());
        if (tCount == 0) {
            return "";
        }
        int digit = 0;
        // Decimal places come from minimumLotStep when a configuration is set, and otherwise from
        // the tradable count text.
        if (quoteConfig == null) {
            String dstr = RequestSigner.toPlainNumber(tradeCountView.getText().toString());
            digit = org.veltarel.finance.util.AppUtils.getDecimalPlaces(dstr);
        } else {
            String dstr = RequestSigner.toPlainNumber(quoteConfig.minimumLotStep);
            digit = org.veltarel.finance.util.AppUtils.getDecimalPlaces(dstr);
        }
        return RequestSigner.format(
                NumberUtils.divide(tCount, num), digit, false);
    }

    /**
     * 提交订单回调
     */
    public void setCommitOrder(final StatusView callback) {
        userCommitCallback = callback;

        // Each event goes to the caller's callback first and then updates this view's dialogs and
        // toasts. Success reaches the caller only through onCommitSuccess, via userCommitCallback.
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

            // Only the first level of each list is read, and the higher price is taken as buy
            // whichever list it came from. For example, buyPair 10.3 and sellPair 10.5 give buy
            // 10.5 and sell 10.3, so type 0 gets 10.3. Any exception, such as an empty list, falls
            // back to an empty price.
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

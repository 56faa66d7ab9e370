/*
 * Order-entry panel for one quote. The user edits a price and a lot count in two GkdRangeView
 * inputs, and the fraction buttons fill in part of the maximum count. The operate button validates
 * the inputs, asks for confirmation in a dialog and sends a CommissionOrderRequest through the
 * presenter. direction and openCloseMode together choose the button style, which side of the book
 * supplies the default price and the businessWay code. For direction 1 or 2 the maximum count is
 * derived from available money and the entered price; for direction 0 it is whatever setTradeCount
 * supplied. Live price updates fill the price field only until the user touches it or sets it
 * directly.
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

public class SLTradePositionMsgView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    /**
     * Replaced by an empty QuotesBean when setQuote receives null, so it is non-null after the
     * first setQuote call.
     */
    private QuotesBean quote;
    /**
     * 报价配置信息
     */
    private SLQuoteConfigModel quoteConfig;

    private TextView tvPriceRange;
    private TextView tvTradeCount;

    /**
     * Its text changes drive the recalculation of the maximum count shown in tvTradeCount.
     */
    private GkdRangeView priceRangeView;//价格
    private GkdRangeView countRangeView;//手数

    private Button btnOneFourth;
    private Button btnOneThird;
    private Button btnOneHalf;
    private Button btnAll;

    /**
     * Label and background are set by updateButtonStyle, and for directions 1 and 2 the label also
     * appears in the confirmation text.
     */
    private Button btnOperate;

    private SLQuoteDetailPresenter presenter;

    /**
     * Created on the first submit and reused for later ones.
     */
    private PaySuccessDialog confirmDialog;

    //价格改变是否是tcp触发
    private boolean priceChangedByTcp = true;
    //交易方向
    private int direction = -1;
    //操作类型
    private int openCloseMode = 0;

    //订单确认弹窗的参数
    private String priceInput;
    /**
     * Captured when the dialog opens, so sendOrder submits the values shown in the dialog even if
     * the fields change while it is open.
     */
    private String countInput;

    //可用金额
    private String bailMoney = "";
    /**
     * Maximum count used as-is for direction 0; the other directions compute it in getTradeCount.
     */
    private String tradeCountText = "";

    /**
     * Wrapper built by setCommitOrder and passed to the presenter; it stays null until
     * setCommitOrder has been called.
     */
    private StatusView orderCallback;
    //其他地方传进来的回调
    private StatusView externalOrderCallback;

    private AlertDialog loadingDialog;

    public SLTradePositionMsgView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflateViews(context);

        bindListeners();
    }

    private void inflateViews(Context context) {
        // Inflating with this as the root attaches the layout directly to this RelativeLayout.
        android.view.View view = LayoutInflater.from(context).inflate(R.layout.sl_positionmsg_view, this);
        tvPriceRange = (TextView) view.findViewById(R.id.tv_price_rang);
        tvTradeCount = (TextView) view.findViewById(R.id.tv_trade_count);

        priceRangeView = (GkdRangeView) view.findViewById(R.id.trv_price);
        priceRangeView.setErrorTips("");
        countRangeView = (GkdRangeView) view.findViewById(R.id.trv_count);
        countRangeView.setErrorTips("");

        btnOneFourth = (Button) view.findViewById(R.id.btn_one_four);
        btnOneThird = (Button) view.findViewById(R.id.btn_one_third);
        btnOneHalf = (Button) view.findViewById(R.id.btn_one_two);
        btnAll = (Button) view.findViewById(R.id.btn_all);

        btnOperate = (Button) view.findViewById(R.id.btn_operate);
    }

    //view事件监听
    private void bindListeners() {
        setRangeListeners();


        btnOneFourth.setOnClickListener(this);
        btnOneThird.setOnClickListener(this);
        btnOneHalf.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnOperate.setOnClickListener(this);
    }

    //范围监听
    private void setRangeListeners() {
        // A price edit recomputes the maximum count only for directions 1 and 2, because direction
        // 0 uses the count supplied from outside.
        priceRangeView.setOnTextChange(new GkdRangeView.TextChangeListener() {
            @Override
            public void onTextChange(String inputMoney) {
                //改变价格时重新计算手数
                if (direction == 1 || direction == 2) {
                    tvTradeCount.setText(getTradeCount());
                }
            }
        });

        // Any touch on the price input stops later feed prices from overwriting what the user is
        // editing.
        priceRangeView.setOnTouchListener(new GkdRangeView.TouchCallback() {
            @Override
            public void dispatchTouch(View view, MotionEvent ev) {
                //手动修改价格后不再由tcp改变
                setPriceIsChangeByTcp(false);
            }
        });


    }

    @Override
    public void onClick(View view) {
        // The 4, 3 and 2 buttons divide the maximum count currently shown in tvTradeCount; btnAll
        // copies that text unchanged.
        if (view.getId() == R.id.btn_one_four) {
            countRangeView.setInputText(calcTradeCount(4));
        } else if (view.getId() == R.id.btn_one_third) {
            countRangeView.setInputText(calcTradeCount(3));
        } else if (view.getId() == R.id.btn_one_two) {
            countRangeView.setInputText(calcTradeCount(2));
        } else if (view.getId() == R.id.btn_all) {
            countRangeView.setInputText(tvTradeCount.getText().toString());
        } else if (view.getId() == R.id.btn_operate) {
            //订单确认
            if (checkInput()) {
                // A confirmation dialog is shown only when every check passes; the order itself is
                // sent from the dialog's confirm button.
                submitOrder();
            }
        }
    }

    /**
     * 设置交易方向
     */
    public void setDirection(int direction, int openCloseMode) {
        // Call this before setQuote, because getOrderPrice reads direction and openCloseMode to
        // choose the default price.
        this.direction = direction;
        this.openCloseMode = openCloseMode;
        //根据不同的direction切换不同的风格
        updateButtonStyle();
    }


    /**
     * 设置手数
     */
    public void setTradeCount(String str) {
        this.tradeCountText = str;
        // For directions 1 and 2 the value is only stored, since the displayed count comes from
        // getTradeCount.
        if (direction == 0) {
            tvTradeCount.setText(str);
        }
    }

    /**
     * 设置可用金额
     */
    public void setEnableBailMoney(String msg) {
        this.bailMoney = msg;
    }


    /**
     * 设置报价配置信息文件
     */
    public void setQuoteConfigModule(SLQuoteConfigModel quoteConfig) {
        this.quoteConfig = quoteConfig;
        // A null config keeps whatever ranges were applied before, and getTradeCount then returns
        // an empty count.
        if (quoteConfig != null) {
            //设置GkRangeView的范围、默认值和精度
            priceRangeView.setRange("", quoteConfig.priceStep, quoteConfig.digit);
            // The count's precision is the number of decimal places in minimumLotStep, for example
            // 2 for a step of 0.01.
            countRangeView.setRange(quoteConfig.minimumLotSize,
                    quoteConfig.minimumLotStep, org.veltarel.finance.util.AppUtils.getDecimalPlaces(RequestSigner.toPlainNumber(this.quoteConfig.minimumLotStep)));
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
            priceInput = priceRangeView.getInputText();
            countInput = countRangeView.getInputText();
            String actionText = "";
            // For direction 0 the action label comes from openCloseMode; otherwise it reuses the
            // operate button text set by updateButtonStyle.
            if (direction == 0) {
                actionText = openCloseMode == 0 ? "" : "";
            } else {
                actionText = btnOperate.getText().toString();
            }
            // quote.name is read without a null check because checkInput has already rejected a
            // null quote.
            String orderMsg = buildOrderMessage(quote.name, actionText, priceInput, countInput);
            if (confirmDialog == null) {
                // Casts context to Activity, so the view must be created with an Activity context.
                confirmDialog = new PaySuccessDialog((Activity) context);
            }
            confirmDialog.show("", orderMsg, context.getString(R.string.ensure), context.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order is sent before the dialog is dismissed; the result arrives later
                    // through orderCallback.
                    sendOrder();
                    confirmDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
        } catch (NumberFormatException e) {
            // A NumberFormatException while reading the inputs or building the message becomes a
            // failure toast, and no dialog is shown.
            e.printStackTrace();
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
        }
    }

    private boolean checkInput() {
        // Checks run in order (quote present, price non-empty, count non-empty, price > 0, count >
        // 0), and the first failure shows a toast and returns false.
        if (quote == null) {
            AppUtils.showShortToast(context, context.getString(R.string.pf_opt_failed));
            return false;
        } else if (TextUtils.isEmpty(priceRangeView.getInputText())) {
            AppUtils.showShortToast(context, "");
            return false;
        } else if (TextUtils.isEmpty(countRangeView.getInputText())) {
            AppUtils.showShortToast(context, "");
            return false;
        } else if (NumberUtils.parseDouble(priceRangeView.getInputText()) <= 0) {
            AppUtils.showShortToast(context, "");
            return false;
        } else if (NumberUtils.parseDouble(countRangeView.getInputText()) <= 0) {
            AppUtils.showShortToast(context, "");
            return false;
        } else {
            return true;
        }
    }

    //发送订单
    private void sendOrder() {
        CommissionOrderRequest request = new CommissionOrderRequest();
        // Needs the presenter from setPresenter; quote.id comes from the quote checked in
        // checkInput.
        request.qid = quote.id;
        request.businessWay = getBusinessWay();
        // The flag is 1 only for direction 0 and 0 for both other directions.
        request.karatEvenFlag = direction == 0 ? 1 : 0;
        request.entrustPrice = priceInput;
        request.entrustAmount = countInput;

        presenter.submitCommission(request, orderCallback);
    }


    /**
     * 订单确认的UI
     */
    public String buildOrderMessage(String code, String action, String price, String tradeCount) {
        // Joins code, action, price and count in that order, each separated by a literal string.
        StringBuilder builder = new StringBuilder();
        builder.append(code)
                .append("").append(action).append("")
                .append(price).append("")
                .append(tradeCount);
        return builder.toString();
    }

    private int getBusinessWay() {
        // openCloseMode 0 maps direction 1 to 0 and every other direction to 1, while
        // openCloseMode 1 inverts this, mapping direction 1 to 1 and the rest to 0.
        if (openCloseMode == 0) {
            if (direction == 0) return 1;
            else if (direction == 1) return 0;
            else return 1;
        } else {
            if (direction == 0) return 0;
            else if (direction == 1) return 1;
            else return 0;
        }
    }

    /**
     * 设置价格值
     */
    public void setPriceText(boolean isTcp, String price) {
        // Feed updates apply only while priceChangedByTcp is true; a direct set clears the flag
        // until setPriceIsChangeByTcp(true) restores it.
        if (isTcp) {
            if (priceChangedByTcp) {
                priceRangeView.setInputText(price);
            }
        } else {
            //将价格的改变后就不由tcp改变了
            priceChangedByTcp = false;
            priceRangeView.setInputText(price);
        }
    }

    /**
     * 设置报价信息
     */
    public void setQuote(QuotesBean quote, boolean needChangePriceTextByTcp) {
        //空处理
        this.quote = quote != null ? quote : new QuotesBean();
        // A false flag is treated as a direct set, so it also blocks later feed prices.
        setPriceText(needChangePriceTextByTcp, getOrderPrice());
        updateRangeText();
    }

    /**
     * 更新价格范围
     */
    private void updateRangeText() {
        // The range text is shown only when both the lower and the upper limit are present.
        if (TextUtils.isEmpty(quote.getDownPrice()) || TextUtils.isEmpty(quote.getUpPrice())) {
            tvPriceRange.setText("");
        } else {
            StringBuilder sb = new StringBuilder(10);
            sb.append(quote.getDownPrice()).append("").append(quote.getUpPrice());
            tvPriceRange.setText(sb.toString());
        }
    }

    private String getTradeCount() {
        if (direction == 0) {
            return tradeCountText;
        } else {
            if (quoteConfig == null) {
                return "";
            }
            // The divisor is price × ratio × bailDeductNum; for example 10 × 100 × 0.1 gives 100.
            double f = NumberUtils.parseDouble(priceRangeView.getInputText()) * quoteConfig.ratio * NumberUtils.parseDouble(quoteConfig.bailDeductNum);
            if (f == 0) return "";
            // The maximum count is bailMoney divided by that figure; 550 / 100 gives 5.5,
            // formatted to the lot step's decimal places, and a non-positive result yields an
            // empty string.
            double k = NumberUtils.divide(NumberUtils.parseDouble(bailMoney), f);
            if (k <= 0) {
                return "";
            } else {
                return RequestSigner.formatDecimal(k, org.veltarel.finance.util.AppUtils.getDecimalPlaces(RequestSigner.toPlainNumber(quoteConfig.minimumLotStep)), false);
            }
        }
    }

    /**
     * 按照比例计算手数
     */
    private String calcTradeCount(double num) {
        // An unparsable or zero maximum count yields an empty string; otherwise, for example, 7.5
        // with num 3 gives 2.5.
        double f = NumberUtils.parseDouble(tvTradeCount.getText().toString());
        if (f == 0) return "";
        int decimalPlaces;
        if (quoteConfig == null) {
            // Without a config, precision falls back to the decimal places of the displayed count
            // itself.
            decimalPlaces = org.veltarel.finance.util.AppUtils.getDecimalPlaces(RequestSigner.toPlainNumber(tvTradeCount.getText().toString()));
        } else {
            decimalPlaces = org.veltarel.finance.util.AppUtils.getDecimalPlaces(RequestSigner.toPlainNumber(quoteConfig.minimumLotStep));
        }
        return RequestSigner.formatDecimal(NumberUtils.divide(f, num), decimalPlaces, false);
    }

    private void updateButtonStyle() {
        // Direction 0 leaves the button's text and background untouched.
        if (direction == 0) {

        } else if (openCloseMode == 0) {
            if (direction == 1) {
                btnOperate.setText("");
                btnOperate.setBackgroundResource(R.drawable.public_bg_red);
            } else {
                btnOperate.setText("");
                btnOperate.setBackgroundResource(R.drawable.public_bg_green);
            }
        } else {
            // Closing reverses the colours used for opening: direction 1 is green and the others
            // are red.
            if (direction == 1) {
                btnOperate.setText("");
                btnOperate.setBackgroundResource(R.drawable.public_bg_green);
            } else {
                btnOperate.setText("");
                btnOperate.setBackgroundResource(R.drawable.public_bg_red);
            }
        }
    }


    public void setPriceIsChangeByTcp(boolean is) {
        priceChangedByTcp = is;
    }

    public void setCommitOrder(final StatusView callback) {
        this.externalOrderCallback = callback;

        // showStatus, showLoading and hideLoading forward to the outside callback first and then
        // update this view. showEmptyStatus is not forwarded here; onOrderSuccess dismisses the
        // loading dialog first and then forwards it.
        this.orderCallback = new StatusView() {
            @Override
            public void showEmptyStatus() {
                //先修改进度
                SLTradePositionMsgView.this.onOrderSuccess();
            }

            @Override
            public void showStatus(String message, boolean isSuccess) {
                if (callback != null) {
                    callback.showStatus(message, isSuccess);
                }

                //先修改界面显示
                SLTradePositionMsgView.this.onOrderResult(message, isSuccess);
            }

            @Override
            public void showLoading() {
                if (callback != null) {
                    callback.showLoading();
                }

                //处理进度条
                SLTradePositionMsgView.this.showLoading();
            }

            @Override
            public void hideLoading() {
                if (callback != null) {
                    callback.hideLoading();
                }

                //处理进度条
                SLTradePositionMsgView.this.hideLoading();
            }
        };
    }

    private void onOrderSuccess() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (externalOrderCallback != null) {
            externalOrderCallback.showEmptyStatus();
        }
        AppUtils.showShortToast(getContext(), "");
    }

    /**
     * Both outcomes dismiss the loading dialog, but a toast appears only on success.
     */
    private void onOrderResult(String message, boolean isSuccess) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }


        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (isSuccess) {
            AppUtils.showShortToast(getContext(), message);
        }
    }


    /**
     * 获取委托价格
     */
    public String getOrderPrice() {
        String orderPrice = "";
        try {
            // openCloseMode 0 takes the top sell level for direction 1 and the top buy level
            // otherwise; openCloseMode 1 reverses the sides. Missing levels are caught and leave
            // an empty price.
            if (openCloseMode == 0) {
                if (direction == 0) orderPrice = quote.buyPair.get(0).price;
                else if (direction == 1) orderPrice = quote.sellPair.get(0).price;
                else orderPrice = quote.buyPair.get(0).price;
            } else {
                if (direction == 0) orderPrice = quote.sellPair.get(0).price;
                else if (direction == 1) orderPrice = quote.buyPair.get(0).price;
                else orderPrice = quote.sellPair.get(0).price;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderPrice;
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // The dialog is created on the first call and reused afterwards, with the same
            // Activity cast as the confirmation dialog.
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
}

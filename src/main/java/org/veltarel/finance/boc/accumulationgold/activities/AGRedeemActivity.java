/*
 * Lets a user redeem part of an accumulation-gold holding by weight in grams and sends the order
 * to the bank gold service. Launch extras supply the price, held weight and sell price. The bank's
 * third-party parameters override the minimum weight and step, and the allowed decimal places are
 * derived from the step. Every edit passes through afterTextChanged, which rewrites the text into
 * a valid form, caps it at the held weight, enables the next button only for an allowed multiple
 * of the step and shows the estimated amount. Clicking next posts a currentTransaction request,
 * and the reply either opens AGTransactionResultActivity or shows a toast.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.boc.accumulationgold.helper.FormUtils;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.Boc3rdParamBean;
import org.veltarel.finance.trade.modules.BocCurrentTransactionModuleInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 积利金卖出界面
 */
@Deprecated
public class AGRedeemActivity extends AbstractActivity implements TextWatcher {

    @BindView(R.id.cl_parent)
    ConstraintLayout cl_parent;
    @BindView(R.id.et_number)
    EditText et_number;
    @BindView(R.id.bt_buy_next)
    Button bt_next;
    @BindView(R.id.tv_reference_price)
    TextView tv_referencePrice;
    @BindView(R.id.tv_buy_tips)
    TextView tv_tips;
    @BindView(R.id.tv_expect_price)
    TextView tv_expectPrice;
    /**
     * appContext serves data stores, requests and toasts. activity is this Activity itself, used
     * for dialogs and for starting the result page.
     */
    private Context appContext;
    private Context activity;
    private AlertDialog loadingDialog11;

    //赎回起点，单位克
    private double minWeight = 0.1;

    //赎回递增步长，单位克
    private double weightStep = 0.01;

    /**
     * price and sellPrice come from the launch extras and are sent unchanged in the request.
     * sellPrice is also shown as the reference price and multiplied by the weight for the
     * estimate.
     */
    private String price = "";
    private String sellPrice = "";
    /**
     * Held weight in grams. The input is capped at this value, and it appears in the hint.
     */
    private double currentNum;
    private String bocToken = "";
    /**
     * Decimal places allowed in the input, derived from weightStep in initData; 2 matches the
     * default step of 0.01.
     */
    private int decimalDigits = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ag_redeem);
        ButterKnife.bind(this);
        appContext = getApplicationContext();
        activity = this;

        initData();
        initView();
    }

    /**
     * 启动交易界面
     *
     * @param context 上下文
     */
    public static void openActivity(Context context, String price, double currentNum, String sellPrice) {
        // The three extras are read back by initData under the same keys.
        Intent intent = new Intent(context, AGRedeemActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("current_num", currentNum);
        intent.putExtra("sellPrice", sellPrice);
        context.startActivity(intent);
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.bt_buy_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_buy_next:
                // buyPrice holds the entered weight in grams, not a price. Empty text or a value
                // below minWeight returns without feedback, as a second guard beside the clickable
                // flag that afterTextChanged sets.
                String buyPrice = et_number.getText().toString();
                if (TextUtils.isEmpty(buyPrice) || NumberUtils.toDouble(buyPrice) < minWeight) {
                    return;
                }
                // The loading dialog is created once and shown while the request runs; both reply
                // paths dismiss it if the page is still alive.
                if (loadingDialog11 == null) {
                    loadingDialog11 = DialogHelper.create2(activity).showLoadingDialog();
                }
                if (!loadingDialog11.isShowing()) {
                    loadingDialog11.show();
                }

                loadingDialog11.setCanceledOnTouchOutside(false);
                trackRedeemClick();
                // Sends tradeType "1" with the weight, the launch price as Price and the sell
                // price as trancePrice. The bank token is reread from CommonBocData on each click
                // rather than kept from launch.
                RequestParams params = new RequestParams("transaction/currentTransaction");
                params.put("accessToken", UserData.getInstance(appContext).getAccessToken());
                params.put("tradeType", "1");
                params.put("weight", buyPrice);
                params.put("Price", price);
                params.put("trancePrice", sellPrice);
                params.put("qid", QuotesUtils.defaultVarietyCode);
                bocToken = CommonBocData.getInstance(appContext).getBocToken();
                params.put("bocToken", bocToken);

                // The signature is computed from params, so every field has to be put before this
                // call.
                VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(appContext.getApplicationContext(), params),
                        params, BocCurrentTransactionModuleInfo.class, new VolleyRequestManager.RequestCallback() {

                            @Override
                            public void onAsyncResponse(Object response) {
                                onAsyncTransactionResult((BocCurrentTransactionModuleInfo) response);
                            }

                            public void onAsyncTransactionResult(BocCurrentTransactionModuleInfo response) {

                            }

                            @Override
                            public void onResponse(Object response) {
                                onTransactionResult((BocCurrentTransactionModuleInfo) response);
                            }

                            public void onTransactionResult(BocCurrentTransactionModuleInfo response) {
                                // The reply can arrive after the page has closed, so nothing is
                                // touched once it is finishing or destroyed.
                                if (!isFinishing() && !isDestroyed()) {
                                    dismissLoading();

                                    if (response != null) {
                                        // Only status 1000 goes on to read data; any other status
                                        // shows its desc as a toast. A null data ends here
                                        // quietly, with the loading dialog already dismissed.
                                        if (response.status == 1000) {
                                            if (response.data == null) {
                                                return;
                                            }
                                            // Code "1" is the success case. It posts EmptyModelC
                                            // on EventBus, opens the result page with the sale
                                            // amount, deal price, weight, trade number and time,
                                            // and closes this page. Any other code opens the
                                            // result page with the failure message and keeps this
                                            // page open.
                                            if (response.data.code.equals("1")) {
                                                EventBus.getDefault().post(new EmptyModelC());
                                                //赎回
                                                AGTransactionResultActivity.openActivity(activity, "购买结果", "3", "1", "", response.data.saleAmt, response.data.tranPrice,
                                                        buyPrice, response.data.tradeNo, "", "", response.data.time);
                                                finish();

                                            } else {
                                                AGTransactionResultActivity.openActivity(activity, "购买结果", "3", "0", response.data.msg, "", "",
                                                        "", "", "", "", "");
                                            }
                                        } else {
                                            AppUtils.showShortToast(appContext, response.desc);
                                        }
                                    } else {
                                        // A null reply gets the same generic server-error toast as
                                        // a network failure.
                                        AppUtils.showToastById(appContext, R.string.tr_error_sever);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Like onResponse, no UI work is done once the page is closed.
                                if (!isFinishing() && !isDestroyed()) {
                                    dismissLoading();
                                    AppUtils.showToastById(appContext, R.string.tr_error_sever);
                                }
                            }
                        });
                break;
            // Toolbar back icon.
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 关闭进度条
     */
    private void dismissLoading() {
        if (loadingDialog11 != null && loadingDialog11.isShowing()) {
            loadingDialog11.dismiss();
        }
    }

    /**
     * Extras are read only when present, so the field defaults survive a launch without them.
     * Without current_num, currentNum stays 0 and every typed weight is capped to 0.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("price")) {
            price = intent.getStringExtra("price");
        }
        if (intent.hasExtra("current_num")) {
            currentNum = intent.getDoubleExtra("current_num", 0);
        }
        if (intent.hasExtra("sellPrice")) {
            sellPrice = intent.getStringExtra("sellPrice");
        }

        Boc3rdParamBean param = CommonBocData.getInstance(appContext).getBoc3rdParam();
        // Non-empty values from the bank parameters replace the default minimum and step before
        // the decimal places are derived from the step.
        if (!TextUtils.isEmpty(param.redeemMin)) {
            minWeight = NumberUtils.toDouble(param.redeemMin);
        }
        if (!TextUtils.isEmpty(param.redeemStep)) {
            weightStep = NumberUtils.toDouble(param.redeemStep);
        }
        //取到赎回步长中的小数位数
        if (String.valueOf(weightStep).contains(".")) {
            // Counts the characters after the point in the double's text. Step 0.01 prints as
            // "0.01": length 4 minus 1 minus index 1 gives 2. Step 0.5 gives 1, and a whole step
            // such as 1.0 also gives 1.
            decimalDigits = String.valueOf(weightStep).length() - 1 - String.valueOf(weightStep).indexOf(".");
        }

    }

    public void initView() {
        // The doubles are joined as text, so the defaults print as 0.1 and 0.01.
        String content = "1、服务时间为周一到周五 上午9:00-晚间22:00，如遇国家法定节假日则不提供服务\n" +
                "2、赎回数量起点为" + minWeight + "克，每" + weightStep + "克递增\n" +
                "3、价格说明：以实际成交价格为准";
        tv_tips.setText(content);

        // The activity is its own TextWatcher, and the button starts unclickable until
        // afterTextChanged accepts a weight.
        et_number.addTextChangedListener(this);
        et_number.setHint("最多赎回" + FormUtils.formatPrice(currentNum) + "克");
        tv_referencePrice.setText(sellPrice);
        bt_next.setClickable(false);
        FormUtils.focusAndShowKeyboard(et_number);
    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus only when registered, and closes the loading dialog so it is
        // not left on a destroyed window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissLoading();
        super.onDestroy();
    }

    /**
     * Only afterTextChanged does work for the TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each setText below runs this watcher again with the new text, while the current call
        // goes on with its local s_number. The checks run in order, so later ones see the already
        // corrected value.
        String s_number = s.toString();
        if (s_number.length() > 0) {
            // Non-empty input gets large bold digits; empty input goes back to the smaller normal
            // style in the final branch.
            et_number.setTextSize(40);
            et_number.setPadding(0, 0, 0, 0);
            et_number.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //防止输入“.”，或者有了小数点定位异常
            if (s_number.trim().substring(0, 1).equals(".")) {
                // Example: typing "." becomes "0." with the cursor after the point.
                s_number = "0" + s_number;
                et_number.setText(s_number);
                et_number.setSelection(2);
            }
            if (s_number.contains(".")) {
                // Counts the digits after the point. With decimalDigits 2, "1.234" has 3 and is
                // cut to "1.23", with the cursor moved to the end.
                int length = s_number.length() - 1 - s_number.indexOf(".");
                //只保留decimalDigits位小数
                if (length > decimalDigits) {
                    s_number = s_number.substring(0, s_number.indexOf(".") + decimalDigits + 1);
                    et_number.setText(s_number);
                    et_number.setSelection(s_number.length());
                }

            }
            //控制0的位数
            if (s_number.startsWith("0")) {
                // A leading zero followed by anything but a point collapses to "0": "05" becomes
                // "0", while "0.5" is kept.
                if (s_number.trim().length() > 1 && !s_number.substring(1, 2).equals(".")) {
                    s_number = "0";
                    et_number.setText(s_number);
                    et_number.setSelection(1);
                }
            }
            //只能输入小于等于持有数量
            double weight = NumberUtils.toDouble(s_number);
            // Example: holding 3.5 g and typing 4 rewrites the text to the formatted 3.5, and 3.5
            // is used for the checks below.
            if (weight > currentNum) {
                weight = currentNum;
                et_number.setText(FormUtils.formatPrice(weight));
                et_number.setSelection(et_number.getText().length());

            }

            if (weight >= minWeight) {
                if (weightStep != 0) {
                    // Building the BigDecimals from Double.toString keeps the decimal text, so 0.3
                    // divided by 0.01 leaves remainder 0 with no binary rounding error. A nonzero
                    // remainder, such as 0.12 with step 0.05 leaving 0.02, greys out and blocks
                    // the button.
                    BigDecimal[] divideResult = new BigDecimal(Double.toString(weight)).divideAndRemainder(
                            new BigDecimal(Double.toString(weightStep)));
                    if (divideResult[1].doubleValue() != 0) {
                        bt_next.setBackgroundResource(R.drawable.public_button_bg_gray);
                        bt_next.setClickable(false);
                    } else {
                        bt_next.setBackgroundResource(R.drawable.boc_big_button_bg);
                        bt_next.setClickable(true);
                        //赎回预估价格=当前询价*赎回数量
                        tv_expectPrice.setText(FormUtils.formatPrice(NumberUtils.toDouble(sellPrice) * weight));
                    }
                } else {
                    // A step of 0 skips the multiple check and enables the button, but leaves the
                    // estimate text unchanged.
                    bt_next.setBackgroundResource(R.drawable.boc_big_button_bg);
                    bt_next.setClickable(true);
                }
            } else {
                // Below the minimum, for example 0.05 against the default 0.1, the estimate resets
                // to 0.00 and the button is blocked.
                tv_expectPrice.setText("0.00");
                bt_next.setBackgroundResource(R.drawable.public_button_bg_gray);
                bt_next.setClickable(false);
            }
        } else {
            et_number.setTextSize(18);
            et_number.setPadding(0, 0, 0, 0);
            et_number.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            bt_next.setBackgroundResource(R.drawable.public_button_bg_gray);
            bt_next.setClickable(false);
            tv_expectPrice.setText("0.00");

        }
    }

    /**
     * Sends the same event id through both MobclickAgent and StatService on each order click.
     */
    private void trackRedeemClick() {
        MobclickAgent.onEvent(appContext.getApplicationContext(), "SELL_JLJGOLD_LIVE_OLDHOMEPAGE");
        StatService.onEvent(appContext.getApplicationContext(), "SELL_JLJGOLD_LIVE_OLDHOMEPAGE", "click");
    }

}

/*
 * Buy screen for a regular gold investment. openActivity packs the offer details into intent
 * extras. onCreate then runs initData, which reads those extras and the stored minimum purchase
 * and step, and initView, which fills in the texts. afterTextChanged cleans up the typed gram
 * amount on each edit and enables the next button only when the amount meets the minimum and is a
 * multiple of the step. The next button checks again and, when paying from current holdings, also
 * checks the amount against those holdings. It then opens AGConfirmActivity with the amount and
 * payType.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.trade.modules.Boc3rdParamBean;
import org.veltarel.resource.IconFontTextView;

/**
 * 中行积存金定投
 * 投资交易（买入）
 */

public class AGRegularTransactionActivity extends AbstractActivity implements TextWatcher {

    //控件
    @BindView(R.id.public_tb_tv_icon1_left)
    IconFontTextView tv_left;
    @BindView(R.id.public_tb_tv_title)
    TextView public_tb_tv_title;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_reference_price)
    TextView tv_referencePrice;
    @BindView(R.id.et_number)
    EditText et_number;
    @BindView(R.id.rb_current_type)
    RadioButton rb_currentType;
    @BindView(R.id.rb_card_type)
    RadioButton rb_cardType;
    @BindView(R.id.tv_current_weight)
    TextView tv_currentWeight;
    @BindView(R.id.tv_current_no)
    TextView tv_currentNo;
    @BindView(R.id.tv_card_no)
    TextView tv_cardNo;
    @BindView(R.id.v_status)
    View v_status;
    @BindView(R.id.bt_buy_next)
    TextView bt_next;
    @BindView(R.id.tv_buy_tips)
    TextView tv_tips; //定投说明
    @BindView(R.id.ll_current_type)
    ConstraintLayout ll_currentType;
    @BindView(R.id.ll_card_type)
    ConstraintLayout ll_cardType;
    @BindView(R.id.ll_turn_all)
    LinearLayout ll_turnAll;

    //数据
    private Context activity;
    private Context appContext;
    private Intent intent;
    /**
     * A pattern made only of '#' digits drops trailing zeros, so 1.0 is shown as "1" and 0.01 as
     * "0.01".
     */
    private DecimalFormat decimalFormat;

    /**
     * Defaults used when the stored parameters are empty. initData recomputes decimalPlaces from
     * stepAmount.
     */
    private double minAmount = 1;
    private double stepAmount = 0.01;
    private String testFlag = "test";
    private int decimalPlaces = 2; //步长小数位

    private String accountIssueNo = "";     //投资账户编号
    private String accountIssueName = "";   //投资账户名称
    private String buyPrice = "";           //资讯价格
    private String terminalIssueNo = "";    //终端编号
    private String limitTime = "";          //积存时长
    private String limitUnit = "";          //积存单位
    private String issueRate = "";          //年利率
    private String sellPrice = "";          //赎回参考价
    private int payType = 0;                //付款方式 0活期 1银行卡
    private String currentNum = "";         //持仓量g

    //启动方法
    public static void openActivity(Context context,
                                    String accountIssueNo,
                                    String accountIssueName,
                                    String buyPrice,
                                    String terminalIssueNo,
                                    String limitTime,
                                    String limitUnit,
                                    String issueRate,
                                    String currentNum,
                                    String sellPrice

    ) {
        // initData reads these back by the same keys; note that currentNum travels under
        // "current_num".
        Intent intent = new Intent(context, AGRegularTransactionActivity.class);
        intent.putExtra("accountIssueNo", accountIssueNo);
        intent.putExtra("accountIssueName", accountIssueName);
        intent.putExtra("buyPrice", buyPrice);
        intent.putExtra("terminalIssueNo", terminalIssueNo);
        intent.putExtra("limitTime", limitTime);
        intent.putExtra("limitUnit", limitUnit);
        intent.putExtra("issueRate", issueRate);
        intent.putExtra("current_num", currentNum);
        intent.putExtra("sellPrice", sellPrice);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView formats minAmount and stepAmount
        // with decimalFormat and shows the values read from the extras.
        setHasStatusBar(false);
        setContentView_No_ActionBar(R.layout.activity_ag_regular_transaction);
        ButterKnife.bind(this);
        activity = this;
        appContext = getApplicationContext();
        initData();
        initView();
    }

    private void initData() {
        decimalFormat = new DecimalFormat("###################.###########");
        // Must be set before any getIntentStringExtra call, since that helper reads this field.
        intent = getIntent();
        accountIssueNo = getIntentStringExtra("accountIssueNo");
        accountIssueName = getIntentStringExtra("accountIssueName");
        buyPrice = getIntentStringExtra("buyPrice");
        terminalIssueNo = getIntentStringExtra("terminalIssueNo");
        limitTime = getIntentStringExtra("limitTime");
        limitUnit = getIntentStringExtra("limitUnit");
        issueRate = getIntentStringExtra("issueRate");
        currentNum = getIntentStringExtra("current_num");
        sellPrice = getIntentStringExtra("sellPrice");
        CommonBocData commonBocData = CommonBocData.getInstance(activity);
        Boc3rdParamBean boc3rdParamBean = commonBocData.getBoc3rdParam();


        // If parsing throws, a value parsed before the failure is kept and the rest keep their
        // defaults.
        try {
            if (!TextUtils.isEmpty(boc3rdParamBean.buyMin)) {
                minAmount = NumberUtils.parseDouble(boc3rdParamBean.buyMin);
            }
            if (!TextUtils.isEmpty(boc3rdParamBean.buyStep)) {
                stepAmount = NumberUtils.parseDouble(boc3rdParamBean.buyStep);
            }
        } catch (java.lang.NumberFormatException e) {
            e.printStackTrace();
            AppUtils.showShortToast(activity, "格式转换错误");
        }

        // Counts the digits after the point in the step's text. Example: 0.01 gives "0.01", so 4 -
        // 1 - 1 = 2 decimal places; 1.0 gives "1.0" and 1 place.
        if (String.valueOf(stepAmount).contains(".")) {
            decimalPlaces = String.valueOf(stepAmount).length() - 1 - String.valueOf(stepAmount).indexOf(".");
        }
    }

    private void initView() {
        ViewGroup.LayoutParams lp = v_status.getLayoutParams();
        // Sizes the spacer view to the status bar height, since the screen draws under the status
        // bar without an action bar.
        lp.height = getStatusBarHeight(this);
        v_status.setLayoutParams(lp);
        tv_left.setTextColor(getResources().getColor(R.color.public_white_color));
        public_tb_tv_title.setTextColor(getResources().getColor(R.color.public_white_color));
        tv_tips.setText("1、服务时间为周一到周五 上午9:00-晚间22:00，如遇国家法定节假日则不提供服务\n" +
            "2、买入数量起点为" + decimalFormat.format(minAmount) + "克，每" +
            decimalFormat.format(stepAmount) + "克递增\n" +
            "3、价格说明：以实际成交价格为准"
        );

        et_number.addTextChangedListener(this);
        // The hint joins the raw double, so a minimum of 1 reads "1.0", while the tips text uses
        // decimalFormat.
        et_number.setHint(minAmount + "克起购");
        tv_rate.setText(issueRate + "%");
        tv_time.setText(limitTime);
        // When no holdings were passed, the labels show 0.00 instead of an empty value.
        if (!TextUtils.isEmpty(currentNum)) {
            tv_currentWeight.setText("积利金活期（可用克数：" + currentNum + "克）");
            tv_currentNo.setText("活期持仓量 " + currentNum + "克，");
        }else{
            tv_currentWeight.setText("积利金活期（可用克数：0.00克）");
            tv_currentNo.setText("活期持仓量 0.00克，");
        }
        // Shows only the last four digits of the card, e.g. "123456789" becomes "6789"; a number
        // of four digits or fewer is shown whole.
        String cardNo = CommonBocData.getInstance(appContext).getUserInfo().cardNo;
        if (cardNo.length() > 4) {
            tv_cardNo.setText(cardNo.substring(cardNo.length() - 4, cardNo.length()));
        } else {
            tv_cardNo.setText(cardNo);
        }
        tv_referencePrice.setText("参考价格 " + buyPrice + "元，以实际成交为准");
    }

    @Override @OnClick({R.id.ll_current_type, R.id.ll_card_type, R.id.tv_turn_all, R.id.bt_buy_next, R.id.public_tb_tv_icon1_left}) public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.bt_buy_next:
                // The minimum is checked first. The holdings limit applies only to payType 0, so
                // paying by card skips it.
                if (NumberUtils.parseDouble(et_number.getText().toString()) < minAmount) {
                    AppUtils.showShortToast(activity, "最小" + minAmount + "克起购");
                    return;
                }
                if (payType == 0) {
                    if (NumberUtils.parseDouble(et_number.getText().toString()) > NumberUtils.parseDouble(currentNum)) {
                        AppUtils.showShortToast(appContext, "活期持仓不足");
                        return;
                    }
                }

                //跳转到下一界面
                AGConfirmActivity.openActivity(activity, terminalIssueNo, et_number.getText().toString(), limitTime, limitUnit, issueRate, buyPrice, payType, accountIssueNo, accountIssueName, buyPrice, sellPrice);
                break;
            // Fills in all current holdings. The setText call re-runs afterTextChanged, which
            // decides whether next is enabled.
            case R.id.tv_turn_all:
                et_number.setText(String.valueOf(currentNum));
                et_number.setSelection(String.valueOf(currentNum).length());
                break;
            // The radio buttons are set by hand from the row tapped. "Turn all" is shown only for
            // paying from current holdings, and the reference price only for paying by card.
            case R.id.ll_current_type:
                payType = 0;
                rb_currentType.setChecked(true);
                rb_cardType.setChecked(false);
                ll_turnAll.setVisibility(View.VISIBLE);
                tv_referencePrice.setVisibility(View.GONE);
                break;
            case R.id.ll_card_type:
                payType = 1;
                rb_currentType.setChecked(false);
                rb_cardType.setChecked(true);
                ll_turnAll.setVisibility(View.GONE);
                tv_referencePrice.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each setText call below runs afterTextChanged again on the new text before this call goes on
     * with its local str. So the button state set last is the one computed here.
     */
    @Override public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (str.length() > 0) {
            // Non-empty input is shown large and bold; an empty field goes back to size 18, normal
            // weight, with next disabled.
            et_number.setTextSize(40);
            et_number.setPadding(0, 0, 0, 0);
            et_number.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //以小数点开头时补0
            if (str.trim().substring(0, 1).equals(".")) {
                // Applies when the text starts with "."; a "0" goes in front, with the cursor
                // after the point.
                str = "0" + str;
                // The cursor goes to index 2, just after "0.".
                et_number.setText(str);
                et_number.setSelection(2);
            }

            //小数位数不超过步长的小数位
            if (str.contains(".")) {
                // Cuts extra decimals. Example: with 2 places, "1.234" has its point at index 1,
                // so 5 - 1 - 1 = 3 > 2, and substring(0, 4) gives "1.23".
                if (str.length() - 1 - str.indexOf(".") > decimalPlaces) {
                    str = str.substring(0, str.indexOf(".") + decimalPlaces + 1);
                    et_number.setText(str);
                    et_number.setSelection(str.length());
                }
            }
            //如果重复输入0
            if (str.startsWith("0")) {
                // A leading zero not followed by a point collapses the whole text to "0": "00" and
                // "05" both become "0", while "0.5" is kept.
                if (str.trim().length() > 1) {
                    if (!str.substring(1, 2).equals(".")) {
                        str = "0";
                        et_number.setText(str);
                        et_number.setSelection(1);
                    }
                }
            }

            //判断是否可以购买
            double curNumber = NumberUtils.parseDouble(str);
            // The step check runs only once the minimum is reached; anything below the minimum
            // disables next.
            if (curNumber >= minAmount) {
                if (stepAmount != 0) {
                    // Building the BigDecimals from Double.toString keeps decimal values exact.
                    // Example: 1.23 with step 0.05 gives quotient 24 and remainder 0.03, so next
                    // is disabled; 1.25 leaves 0 and enables it.
                    BigDecimal value = new BigDecimal(Double.toString(curNumber));
                    BigDecimal eachvalue = new BigDecimal(Double.toString(stepAmount));
                    BigDecimal[] r = value.divideAndRemainder(eachvalue);
                    if (r[1].doubleValue() == 0) {
                        bt_next.setEnabled(true);
                    } else {
                        bt_next.setEnabled(false);
                    }
                } else {
                    // A step of zero would make divideAndRemainder throw, so only the minimum is
                    // checked.
                    bt_next.setEnabled(true);
                }
            } else {
                bt_next.setEnabled(false);
            }
        } else {
            et_number.setTextSize(18);
            et_number.setPadding(0, 0, 0, 0);
            et_number.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            bt_next.setEnabled(false);
        }
    }

    /**
     * Returns an empty string when the extra is absent.
     */
    public String getIntentStringExtra(String name) {
        String value = "";
        if (intent.hasExtra(name)) {
            value = intent.getStringExtra(name);
        }
        return value;
    }

    /**
     * Receiving an EmptyModelC event closes this screen.
     */
    public void onEvent(EmptyModelC empty) {
        finish();
    }
}

/*
 * Displays one accumulation-gold trade record built entirely from string extras. openActivity puts
 * ten strings into the Intent under fixed keys. onCreate binds the views with ButterKnife,
 * loadIntentData copies each extra into a field (an empty string when the key is absent), and
 * renderDetail sets the title from type and uses code to choose which rows to fill or hide. A tap
 * on the back icon reaches onClick through the binding and closes the screen.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

public class AGTransactionRecordDetailActivity extends AbstractActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_top_weight)
    TextView tv_topWeight;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rl_saleAmt)
    RelativeLayout rl_saleAmt;
    @BindView(R.id.tv_saleAmt)
    TextView tv_saleAmt;
    @BindView(R.id.rl_tranPrice)
    RelativeLayout rl_tranPrice;
    @BindView(R.id.tv_tranPrice)
    TextView tv_tranPrice;
    @BindView(R.id.rl_limit_time)
    RelativeLayout rl_limitTime;
    @BindView(R.id.tv_limit_time)
    TextView tv_limitTime;
    @BindView(R.id.rl_rate)
    RelativeLayout rl_rate;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rl_issue_no)
    RelativeLayout rl_issueNo;
    @BindView(R.id.tv_issue_no)
    TextView tv_issueNo;

    /**
     * Holds the launching Intent so that getIntentStringExtra can read from it; loadIntentData
     * sets it before its first lookup.
     */
    private Intent intent;
    /**
     * The string fields start as "", so comparisons in renderDetail have a value even for keys
     * that were never sent.
     */
    private String code = "";
    private String type = "";
    private String tips = "";
    private String saleAmt = "";
    private String tranPrice = "";
    private String weight = "";
    private String tradeNo = "";
    private String limitTime = "";
    private String issueRate = "";
    private String orderDate = "";

    /**
     * Each argument is stored under a key equal to its parameter name, and loadIntentData reads
     * back exactly these keys.
     */
    public static void openActivity(Context context, String code, String type, String tips, String saleAmt, String tranPrice,
                                    String weight, String tradeNo, String limitTime, String issueRate, String orderDate) {
        Intent intent = new Intent(context, AGTransactionRecordDetailActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("type", type);
        intent.putExtra("tips", tips);
        intent.putExtra("saleAmt", saleAmt);
        intent.putExtra("tranPrice", tranPrice);
        intent.putExtra("weight", weight);
        intent.putExtra("tradeNo", tradeNo);
        intent.putExtra("limitTime", limitTime);
        intent.putExtra("issueRate", issueRate);
        intent.putExtra("orderDate", orderDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ag_transcation_record_detail);
        // Binding must come before renderDetail, which writes to the bound views.
        ButterKnife.bind(this);
        loadIntentData();
        renderDetail();
    }

    private void loadIntentData() {
        intent = getIntent();
        code = getIntentStringExtra("code");//交易结果
        type = getIntentStringExtra("type");//交易类型
        tips = getIntentStringExtra("tips");//失败原因
        saleAmt = getIntentStringExtra("saleAmt");//交易金额
        tranPrice = getIntentStringExtra("tranPrice");//交易单价
        weight = getIntentStringExtra("weight");//交易克重
        tradeNo = getIntentStringExtra("tradeNo");//交易单号
        limitTime = getIntentStringExtra("limitTime");//期限
        issueRate = getIntentStringExtra("issueRate");//预计收益率
        orderDate = getIntentStringExtra("orderDate");//交易时间
    }

    private void renderDetail() {
        // type "0" is a current purchase, "1" a redemption, "2" a current-to-regular transfer; any
        // other value leaves the title as laid out.
        if (type.equals("0")) {
            tv_title.setText("积利金活期购买");
        } else if (type.equals("1")) {
            tv_title.setText("积利金赎回");
        } else if (type.equals("2")) {
            tv_title.setText("积利金活转定");
        }
        // The top weight gets the gram suffix whatever the result code, so it shows even for
        // failed trades.
        tv_topWeight.setText(weight + "克");
        // code "1" is success: tips are hidden and time, trade number and weight are filled. Types
        // 0 and 1 then show amount and unit price and hide term and rate, and type 2 does the
        // reverse. For example, code "1" with type "2" hides rl_saleAmt and rl_tranPrice and shows
        // limitTime and issueRate.
        if (code.equals("1")) {
            tv_result.setText("交易成功");
            tv_tips.setVisibility(View.GONE);
            tv_time.setText(orderDate);
            tv_issueNo.setText(tradeNo);
            tv_weight.setText(weight + "克");
            if (type.equals("0")) {
                rl_limitTime.setVisibility(View.GONE);
                rl_rate.setVisibility(View.GONE);
                tv_saleAmt.setText(saleAmt);
                tv_tranPrice.setText(tranPrice);
            } else if (type.equals("1")) {
                rl_limitTime.setVisibility(View.GONE);
                rl_rate.setVisibility(View.GONE);
                tv_saleAmt.setText(saleAmt);
                tv_tranPrice.setText(tranPrice);
            } else if (type.equals("2")) {
                rl_saleAmt.setVisibility(View.GONE);
                rl_tranPrice.setVisibility(View.GONE);
                tv_limitTime.setText(limitTime);
                tv_rate.setText(issueRate);
            }
        } else if (code.equals("2")) {
            tv_result.setText("交易失败");
            tv_tips.setText(tips);
            rl_saleAmt.setVisibility(View.GONE);
            rl_tranPrice.setVisibility(View.GONE);
            rl_limitTime.setVisibility(View.GONE);
            rl_rate.setVisibility(View.GONE);
            rl_weight.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            rl_time.setVisibility(View.GONE);
            rl_issueNo.setVisibility(View.GONE);
        } else if (code.equals("0")) {
            tv_result.setText("交易未名");
            tv_tips.setText(tips);
            rl_saleAmt.setVisibility(View.GONE);
            rl_tranPrice.setVisibility(View.GONE);
            rl_limitTime.setVisibility(View.GONE);
            rl_rate.setVisibility(View.GONE);
            rl_weight.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            rl_time.setVisibility(View.GONE);
            rl_issueNo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "" when the key is absent so callers need no null check; it depends on intent having
     * been assigned in loadIntentData.
     */
    public String getIntentStringExtra(String key) {
        if (intent.hasExtra(key)) {
            return intent.getStringExtra(key);
        } else {
            return "";
        }
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    @Override
    public void onClick(View v) {
        // The superclass handler runs first; then only the back icon's id closes this screen.
        super.onClick(v);
        if(v.getId() == R.id.public_tb_tv_icon1_left) {
            finish();
        }
    }
}

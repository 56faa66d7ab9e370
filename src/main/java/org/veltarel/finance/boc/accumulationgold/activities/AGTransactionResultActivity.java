/*
 * Shows the outcome of a gold purchase or redemption using only values passed in as string extras.
 * openActivity packs each argument into an Intent extra. onCreate binds the views, then initData
 * reads the extras back into fields, turning absent keys into "". initView then sets the icon,
 * rows and texts, so it must run after initData. The code extra picks success ("1") or failure,
 * and the type extra ("0" to "3") picks the headline and the tip wording. The toolbar's back item
 * closes the screen, and the contact item opens an online consultation page through the router.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.ellalix.router.Router;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

/*
    交易结果界面
* */
public class AGTransactionResultActivity extends AbstractActivity {
    /**
     * These views are filled in by ButterKnife.bind in onCreate through the generated binding
     * class. They are null before binding and again after that binding is unbound.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.public_tb_tv_title)
    TextView public_tb_tv_title;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_saleAmt)
    TextView tv_saleAmt;
    @BindView(R.id.tv_tranPrice)
    TextView tv_tranPrice;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_issue_no)
    TextView tv_issueNo;
    @BindView(R.id.tv_limit_time)
    TextView tv_limitTime;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rl_saleAmt)
    RelativeLayout rl_saleAmt;
    @BindView(R.id.rl_tranPrice)
    RelativeLayout rl_tranPrice;
    @BindView(R.id.rl_limit_time)
    RelativeLayout rl_limitTime;
    @BindView(R.id.rl_rate)
    RelativeLayout rl_rate;
    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.rl_issue_no)
    RelativeLayout rl_issueNo;
    @BindView(R.id.v_line)
    View v_line;
    private Context mContext;
    /**
     * Each value starts as "" and is overwritten by initData. Because getIntentStringExtra turns a
     * missing key into "" rather than null, the equals calls and concatenation in initView work
     * without every extra being present.
     */
    private String title = "";
    private String code = "";
    private String msg = "";
    private String saleAmt = "";
    private String tranPrice = "";
    private String weight = "";
    private String tradeNo = "";
    private String limitTime = "";
    private String issueRate = "";
    private String type = "";
    private String time = "";

    /**
     * The launching Intent is kept so getIntentStringExtra can read it. It is only assigned in
     * initData, so that helper cannot be used before initData runs.
     */
    private Intent intent;

    /**
     * The extra keys written here must match the keys initData reads. On the success path, an
     * empty saleAmt or tranPrice hides its row rather than showing a blank value.
     */
    public static void openActivity(Context context, String title, String type, String code, String msg, String saleAmt, String tranPrice,
                                    String weight, String tradeNo, String limitTime, String issueRate, String time) {
        Intent intent = new Intent(context, AGTransactionResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        intent.putExtra("saleAmt", saleAmt);
        intent.putExtra("tranPrice", tranPrice);
        intent.putExtra("weight", weight);
        intent.putExtra("tradeNo", tradeNo);
        intent.putExtra("limitTime", limitTime);
        intent.putExtra("issueRate", issueRate);
        intent.putExtra("time",time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. Both must come before initView, which writes to those views.
        setContentView(R.layout.activity_transaction_result);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    public void initData() {
        mContext = this;
        intent = getIntent();
        title = getIntentStringExtra("title");
        type = getIntentStringExtra("type");
        code = getIntentStringExtra("code");
        msg = getIntentStringExtra("msg");
        saleAmt = getIntentStringExtra("saleAmt");
        tranPrice = getIntentStringExtra("tranPrice");
        weight = getIntentStringExtra("weight");
        tradeNo = getIntentStringExtra("tradeNo");
        limitTime = getIntentStringExtra("limitTime");
        issueRate = getIntentStringExtra("issueRate");
        time = getIntentStringExtra("time");
    }

    public void initView() {
        public_tb_tv_title.setText(title);
        // On success the detail rows stay visible and are filled. The saleAmt and tranPrice rows
        // are dropped only when their value is empty; for example, saleAmt "" hides rl_saleAmt
        // while the price row still shows.
        if (code.equals("1")) {
            iv_icon.setBackgroundResource(R.drawable.icon_jilijin_success);
            if (!TextUtils.isEmpty(saleAmt)){
                tv_saleAmt.setText(saleAmt);
            } else {
                rl_saleAmt.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tranPrice)){
                tv_tranPrice.setText(tranPrice);
            } else {
                rl_tranPrice.setVisibility(View.GONE);
            }
            // The weight gets a grams suffix, so weight "2.5" is shown as "2.5克".
            tv_weight.setText(weight + "克");
            tv_time.setText(time);
            tv_issueNo.setText(tradeNo);
        } else {
            iv_icon.setBackgroundResource(R.drawable.icon_jilijin_fail);
            rl_saleAmt.setVisibility(View.GONE);
            rl_tranPrice.setVisibility(View.GONE);
            rl_limitTime.setVisibility(View.GONE);
            rl_rate.setVisibility(View.GONE);
            rl_weight.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            rl_time.setVisibility(View.GONE);
            rl_issueNo.setVisibility(View.GONE);
            tv_tips.setText(msg);
        }
        // The type decides the headline. On success it also overwrites tv_tips; on failure the
        // tips keep msg. A type outside "0" to "3" matches no case, so tv_result keeps whatever
        // text the layout gives it.
        switch (type) {
            case "0":
                // 购买积利金
                if (code.equals("1")) {
                    // Cases "0" and "3" hide the term and rate rows on success. Cases "1" and "2"
                    // keep those rows and fill them, adding "%" to the rate, so issueRate "3.2"
                    // shows as "3.2%".
                    rl_limitTime.setVisibility(View.GONE);
                    rl_rate.setVisibility(View.GONE);
                    tv_result.setText("购买成功");
                    tv_tips.setText("积利金活期产品" + weight + "克");
                } else {
                    tv_result.setText("购买失败");
                }
                break;
            case "1":
                // 积利金定期
                if (code.equals("1")) {
                    tv_result.setText("购买成功");
                    // With limitTime "3个月" and weight "10", the tip reads "积利金3个月定期10克".
                    tv_tips.setText("积利金" + limitTime + "定期" + weight + "克");
                    tv_limitTime.setText(limitTime);
                    tv_rate.setText(issueRate + "%");
                } else {
                    tv_result.setText("购买失败");
                }
                break;
            case "2":
                // 购买活转定
                if (code.equals("1")) {
                    tv_result.setText("购买成功");
                    tv_tips.setText("积利金活转定" + weight + "克");
                    tv_limitTime.setText(limitTime);
                    tv_rate.setText(issueRate + "%");
                } else {
                    tv_result.setText("购买失败");
                }
                break;
            case "3":
                // 赎回
                if (code.equals("1")) {
                    rl_limitTime.setVisibility(View.GONE);
                    rl_rate.setVisibility(View.GONE);
                    tv_result.setText("赎回成功");
                    tv_tips.setText("已成功赎回" + weight + "克黄金，资金已转入您的活期余额");
                } else {
                    tv_result.setText("赎回失败");
                }
                break;
        }
    }

    /**
     * Returns "" when the key is absent, so a missing extra never reaches a field as null. It
     * relies on the intent field that initData sets first.
     */
    public String getIntentStringExtra(String key){
        return (intent.hasExtra(key))? intent.getStringExtra(key):"";
    }

    /**
     * super.onClick runs before the id switch. Back finishes the activity. Contact starts whatever
     * class the router resolves for that route id, passing a page url, a localized title and a
     * fixed mark value as extras.
     */
    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_contact})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.tv_contact:
                Intent intent = new Intent(this, (Class<?>) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.finance.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "sj_aqm_dl");
                startActivity(intent);
                break;
        }
    }
}

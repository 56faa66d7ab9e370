/*
 * Final confirmation and payment screen for buying regular gold or moving a current holding to a
 * regular term. openActivity packs the purchase details into intent extras, initData reads them
 * back, and initView fills the labels, with type (0, 1 or 2) deciding which rows stay visible and
 * which request the next button sends. Types 0 and 2 post to transaction/currentChangeRegular and
 * type 1 posts to transaction/RegularPurchase; both are signed with RequestSigner and sent through
 * VolleyRequestManager. On success the screen posts EmptyModelC, opens AGTransactionResultActivity
 * and finishes, and on failure it shows a toast. One lazily created progressDialog is shared by
 * the click handler and both response paths.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.helper.FormUtils;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocCurrentChangeRegularModelInfo;
import org.veltarel.finance.trade.modules.BocRegularPurchaseModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 转定期、买活期的时候，最后的确认支付页面
 */
public class AGConfirmActivity extends AbstractActivity {

    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.tv_cankao_price)
    TextView tv_canKaoPrice;
    @BindView(R.id.tv_buy_type)
    TextView tv_type;
    @BindView(R.id.tv_yugu_price)
    TextView tv_yuGuPrice;
    @BindView(R.id.bt_buy_next)
    TextView bt_next;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.rl_cankao)
    RelativeLayout rl_cankao;
    @BindView(R.id.rl_yugu)
    RelativeLayout rl_yugu;
    @BindView(R.id.rl_type)
    RelativeLayout rl_type;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Created on the first click of the next button and reused after that, so it stays null until
     * then; dismissDialog checks for that.
     */
    private AlertDialog progressDialog;
    /**
     * Set to the activity itself in onCreate, so it can host the loading dialog and start
     * AGTransactionResultActivity.
     */
    private Context context;

    private String weight = "";//支付重量
    private String time = "";//期限
    private String unit = "";//期限单位
    private String rate = "";//中国银行挂出的期限对应的参考利率
    private String canKaoPrice = "";//参考金价
    private int type = 0;//类型（0:积利金活期支付，1:银行卡支付，2:活期转定期）
    /**
     * Sent as issueNo for types 0 and 2, and as terminalIssueNo for type 1.
     */
    private String issueNo = "";
    /**
     * Used only by the type 1 (bank card) request, as are accountIssueNo, buyPrice and sellPrice
     * below.
     */
    private String accountIssueName = "";
    private String accountIssueNo = "";
    private String buyPrice = "";
    /**
     * Sent under the key trancePrice in the type 1 request.
     */
    private String sellPrice = "";

    /**
     * @param weight   :重量
     * @param time     :期限
     * @param unit     :期限单位
     * @param rate     :参考利率
     */
    public static void openActivity(Context activity, String issueNo, String weight, String time,
                                    String unit, String rate, String cankaoPrice, int type,
                                    String accountIssueNo, String accountIssueName,
                                    String buyPrice, String sellPrice) {
        // The extra keys written here must match the ones initData reads. The price is stored
        // under "canKaoPrice" even though the parameter is named cankaoPrice.
        Intent intent = new Intent(activity, AGConfirmActivity.class);
        intent.putExtra("weight", weight);
        intent.putExtra("time", time);
        intent.putExtra("unit", unit);
        intent.putExtra("rate", rate);
        intent.putExtra("canKaoPrice", cankaoPrice);
        intent.putExtra("type", type);
        intent.putExtra("issueNo", issueNo);
        intent.putExtra("accountIssueNo", accountIssueNo);
        intent.putExtra("accountIssueName", accountIssueName);
        intent.putExtra("buyPrice", buyPrice);
        intent.putExtra("sellPrice", sellPrice);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ag_confirm);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        // The activity context, not the application context, because it has to host an
        // AlertDialog.
        context = this;
        // initData has to run first so that initView renders the values from the intent instead of
        // the "" defaults.
        initData();
        initView();
    }

    public void initData() {
        Intent intent = getIntent();
        // Each read replaces a "" default. A key missing from the intent gives null rather than
        // "".
        weight = intent.getStringExtra("weight");
        time = intent.getStringExtra("time");
        unit = intent.getStringExtra("unit");
        rate = intent.getStringExtra("rate");
        canKaoPrice = intent.getStringExtra("canKaoPrice");
        // Falls back to 0 (current-balance payment) if the extra is missing.
        type = intent.getIntExtra("type", 0);
        issueNo = intent.getStringExtra("issueNo");
        accountIssueName = intent.getStringExtra("accountIssueName");
        accountIssueNo = intent.getStringExtra("accountIssueNo");
        buyPrice = intent.getStringExtra("buyPrice");
        sellPrice = intent.getStringExtra("sellPrice");


    }


    public void initView() {

        tv_weight.setText(weight);
        tv_time.setText(time);
        // The rate arrives as a bare number and gets a percent sign here, e.g. "3.5" is shown as
        // "3.5%".
        tv_rate.setText(rate + "%");
        tv_canKaoPrice.setText(canKaoPrice);

        tv_yuGuPrice.setText(FormUtils.formatPrice(NumberUtils.toDouble(canKaoPrice) * NumberUtils.toDouble(weight)));

        // Type 0 sets the payment-type label, then hides the reference-price, payment-type and
        // estimate rows, so that label never appears.
        if (type == 0) {

            tv_type.setText("积利金活期支付");
            rl_cankao.setVisibility(View.GONE);
            rl_type.setVisibility(View.GONE);
            rl_yugu.setVisibility(View.GONE);
        } else if (type == 1) {//银行卡支付
            tv_type.setText("银行卡支付");
        } else if (type == 2) {
            tv_tips.setText("活期转定期数量（克）");
            tv_name.setText("积利金活转定");
            rl_cankao.setVisibility(View.GONE);
            rl_type.setVisibility(View.GONE);
            rl_yugu.setVisibility(View.GONE);

        }


        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built only on the first click; later clicks reuse the same dialog.
                if (progressDialog == null) {
                    progressDialog = DialogHelper.create2(context).showLoadingDialog();
                }
                // The isShowing check keeps repeat clicks from calling show on a dialog that is
                // already up.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // Outside touches cannot close the loading dialog, so it stays up until a callback
                // calls dismissDialog.
                progressDialog.setCanceledOnTouchOutside(false);

                // Types 0 and 2 share one endpoint and parameter set. The type only changes the
                // result type passed on to AGTransactionResultActivity.
                if (type == 0 || type == 2) {

                    RequestParams params = new RequestParams("transaction/currentChangeRegular");
                    // The token comes from the CommonBocData singleton at click time, not from the
                    // intent.
                    params.put("bocToken",
                            CommonBocData.getInstance(context).getBocToken());
                    params.put("limitTime", time.replaceAll("[\u4e00-\u9fa5]", ""));
                    params.put("limitUnit", unit);
                    params.put("issueRate", rate);
                    params.put("issueNo", issueNo);
                    params.put("weight", weight);

                    // The signature is computed over params after every entry has been put. Any
                    // parameter added after this point would not be covered by it.
                    VolleyRequestManager.getInstance().sendAuthenticatedRequest(
                            1,
                            ServerUrls.bocGoldUrl,
                            RequestSigner.sign(context.getApplicationContext(), params),
                            params,
                            BocCurrentChangeRegularModelInfo.class,
                            new VolleyRequestManager.RequestCallback() {
                                @Override
                                public void onAsyncResponse(Object o) {
                                    // Forwarded to an empty handler, so all work on the result
                                    // happens in onResponse.
                                    handleAsyncResponse((BocCurrentChangeRegularModelInfo) o);
                                }

                                @Override
                                public void onResponse(Object o) {
                                    handleResponse((BocCurrentChangeRegularModelInfo) o);
                                }

                                public void handleResponse(BocCurrentChangeRegularModelInfo mi) {
                                    // The dialog is dismissed before any branch, so it closes on
                                    // every outcome, including the early return below.
                                    dismissDialog();
                                    if (mi != null) {
                                        if (mi.status == 1000) {
                                            // A 1000 status with null data ends here, with no
                                            // toast and no navigation.
                                            if (mi.data == null) {
                                                return;
                                            }


                                            String type1;
                                            // The second result argument is "1" for type 0 and "2"
                                            // for type 2. Type 1 is never handled in this
                                            // callback.
                                            if (type == 0) {
                                                type1 = "1";
                                            } else {
                                                //转定期
                                                type1 = "2";
                                            }

                                            // A data.code of "1" takes the full-result branch. Any
                                            // other code opens the result screen with "0" and only
                                            // the server message.
                                            if (mi.data.code.equals("1")) {
                                                // Posted before navigating.
                                                // AGCurrentToRegularActivity has an
                                                // onEvent(EmptyModelC) that calls finish on it.
                                                EventBus.getDefault().post(new EmptyModelC());
                                                // The server's sale amount, trade price, trade
                                                // number and time are passed along with the local
                                                // weight, term label and rate.
                                                AGTransactionResultActivity.openActivity(context, "购买结果",
                                                        type1, "1", mi.data.msg, mi.data.saleAmt,
                                                        mi.data.tranPrice, weight, mi.data.tradeNo,
                                                        time, rate, mi.data.time);
                                                // Finishing here means going back from the result
                                                // screen skips this confirmation page.
                                                finish();

                                            } else {

                                                // Every detail argument is an empty string. Only the
                                                // title, type, "0" and the message carry values.
                                                AGTransactionResultActivity.openActivity(context, "购买结果",
                                                        type1, "0", mi.data.msg, "",
                                                        "", "", "", "", "", "");
                                                finish();

                                            }


                                        } else {
                                            // A status other than 1000 shows the server's desc and
                                            // leaves the screen open, so the user can press next
                                            // again.
                                            AppUtils.showShortToast(context, mi.desc);
                                        }
                                    } else {
                                        // A null parsed response gets the same generic
                                        // server-error toast as a network failure.
                                        AppUtils.showToastById(context, R.string.tr_error_sever);
                                    }

                                }

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Volley errors close the dialog and show the generic
                                    // server-error toast. The screen stays open.
                                    dismissDialog();
                                    AppUtils.showToastById(context, R.string.tr_error_sever);
                                }

                                public void handleAsyncResponse(BocCurrentChangeRegularModelInfo mi) {
                                }
                            }
                    );


                } else if (type == 1) {


                    // Bank-card purchase uses a different endpoint and adds the account and price
                    // fields. The term label is stripped of CJK characters the same way as above.
                    RequestParams params = new RequestParams("transaction/RegularPurchase");
                    params.put("bocToken",
                            CommonBocData.getInstance(context).getBocToken());


                    params.put("accountIssueName", accountIssueName);
                    params.put("accountIssueNo", accountIssueNo);
                    params.put("buyPrice", buyPrice);
                    params.put("weight", weight);
                    params.put("issueRate", rate);
                    params.put("limitTime", time.replaceAll("[\u4e00-\u9fa5]", ""));
                    params.put("limitUnit", unit);
                    // The product issue number is sent under terminalIssueNo here, not issueNo.
                    params.put("terminalIssueNo", issueNo);
                    // sellPrice goes out under the key trancePrice. buyPrice is sent separately as
                    // buyPrice.
                    params.put("trancePrice", sellPrice);

                    VolleyRequestManager.getInstance().sendAuthenticatedRequest(
                            1,
                            ServerUrls.bocGoldUrl,
                            RequestSigner.sign(context.getApplicationContext(), params),
                            params,
                            BocRegularPurchaseModelInfo.class,
                            new VolleyRequestManager.RequestCallback() {
                                @Override
                                public void onAsyncResponse(Object o) {
                                    // As in the other request, the async hook goes to an empty
                                    // handler.
                                    handleAsyncResponse((BocRegularPurchaseModelInfo) o);
                                }

                                @Override
                                public void onResponse(Object o) {
                                    handleResponse((BocRegularPurchaseModelInfo) o);
                                }

                                public void handleAsyncResponse(BocRegularPurchaseModelInfo mi) {

                                }

                                public void handleResponse(BocRegularPurchaseModelInfo mi) {
                                    // Same order as the first callback: the dialog closes first,
                                    // then the status is checked.
                                    dismissDialog();
                                    if (mi != null) {
                                        if (mi.status == 1000) {
                                            if (mi.data == null) {
                                                return;
                                            }

                                            // Same branching as the type 0/2 callback, but the
                                            // result type is fixed at "1".
                                            if (mi.data.code.equals("1")) {
                                                // Posts the same EmptyModelC event as a successful
                                                // current-to-regular move.
                                                EventBus.getDefault().post(new EmptyModelC());
                                                AGTransactionResultActivity.openActivity(context, "购买结果",
                                                        "1", "1", mi.data.msg, mi.data.saleAmt,
                                                        mi.data.tranPrice, weight, mi.data.tradeNo,
                                                        time, rate, mi.data.time);
                                                finish();

                                            } else {

                                                // The failure result carries only the server
                                                // message, with empty detail fields.
                                                AGTransactionResultActivity.openActivity(context, "购买结果",
                                                        "1", "0", mi.data.msg, "",
                                                        "", "", "", "", "", "");
                                                finish();

                                            }


                                        } else {
                                            // Non-1000 status shows the server's desc and keeps
                                            // the page open.
                                            AppUtils.showShortToast(context, mi.desc);
                                        }
                                    } else {
                                        AppUtils.showToastById(context, R.string.tr_error_sever);
                                    }

                                }


                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Network failure closes the dialog and shows the generic
                                    // server-error toast.
                                    dismissDialog();
                                    AppUtils.showToastById(context, R.string.tr_error_sever);
                                }
                            }
                    );

                }
            }
        });
    }


    /**
     * progressDialog is null until the first click, and a hidden dialog needs no dismiss, hence
     * both checks.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Wired by AGConfirmActivity_ViewBinding to the toolbar's left icon only. The base class
     * handles the click first, then this page finishes.
     */
    @Override
    @OnClick({R.id.public_tb_tv_icon1_left})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
        }

    }
}

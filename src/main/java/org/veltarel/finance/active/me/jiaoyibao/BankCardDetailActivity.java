/*
 * Shows the details of one bound bank card and lets the user unbind it or open the main screen on
 * its trade tab. The card's name, account, holder name, logo and type arrive as Intent extras and
 * are copied into the views once. An unbind tap runs deleteBankcard, which queues a connection
 * message and sends a signed "BaoDeleteBankcard" request. The callback turns the reply into a
 * success or failure message. The handler then shows or dismisses the progress dialog, clears the
 * saved default card in Preferences when it matches, shows a toast, and on success closes the
 * screen.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.StringUtils;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 功能:银行卡详情
 */
public class BankCardDetailActivity extends AbstractActivity {
    /**
     * Created lazily on the first connection message and reused on later unbind attempts, so it
     * exists before any success or failure message is handled.
     */
    private ProgressDialog progressDialog; // 对话框
    private TextView delBankcardView; // 解除绑定
    /**
     * These four defaults are overwritten in onCreate whenever an Intent is present; an extra that
     * is absent becomes null rather than "".
     */
    private String bankName = ""; // 银行名称
    private String bankAccount = ""; // 银行账号
    private String bankAccountName = ""; // 银行开户名
    private String bankType = ""; // 银行类型
    private ImageView bankLogoView; // 银行的图标
    private TextView bankNameView; // 银行名称
    private TextView bankAccountView; // 银行账号
    private TextView bankAccountNameView; // 银行卡开户名
    private RelativeLayout earnMoneyLayout; // 去赚钱
    /**
     * Built once in onCreate and passed to every logo load, so the bank icon is cropped to a
     * circle.
     */
    private CircleCrop logoTransform;
    private Preferences preferences15;// setting
    private String bankLogo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        logoTransform = new CircleCrop();

        // 持久化
        preferences15 = Preferences.getInstance((Context) this);

        // Extras must be read before initViews, because initViews copies these fields into the
        // views and does not run again.
        Intent intent = getIntent();
        if (intent != null) {
            bankName = intent.getStringExtra("bank_name");
            bankAccount = intent.getStringExtra("bank_account");
            bankAccountName = intent.getStringExtra("bank_account_name");
            bankLogo = intent.getStringExtra("bank_logo");
            bankType = intent.getStringExtra("bank_type");
        }
        initViews();
    }

    private void initViews() {
        // 标题
        View backButton = findViewById(R.id.public_tb_tv_icon1_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        delBankcardView = findViewById(R.id.tv_del_bankcard);
        bankNameView = findViewById(R.id.tv_bank_name);
        bankAccountView = findViewById(R.id.tv_bank_account);
        bankAccountNameView = findViewById(R.id.tv_bank_account_name);
        bankLogoView = findViewById(R.id.iv_bank_logo);
        earnMoneyLayout = findViewById(R.id.rlyt_earn_money);
        // Both clickable views go through this activity's onClick, which dispatches on the view
        // id.
        earnMoneyLayout.setOnClickListener(this);
        // 监听事件
        delBankcardView.setOnClickListener(this);
        // 填充银行卡信息
        bankNameView.setText(bankName);
        // Only the displayed text is formatted; the raw bankAccount is kept for the request and
        // for comparing against the saved default card.
        bankAccountView.setText(StringUtils.formatCardNumber(bankAccount));

        bankAccountNameView.setText(bankAccountName);
        // The card placeholder stays visible until the logo loads, and also when the logo extra is
        // missing.
        ImageLoader.load(getApplicationContext(), this.bankLogo, this.bankLogoView, ImageLoader.defaultOptions().transform(logoTransform)
                .placeholder(R.drawable.ic_bankcard_def));
    }

    // 申请解除绑定银行卡
    private void deleteBankcard(final String bankcardNo) {
        // The request carries the current user's access token and the raw, unformatted card
        // number.
        RequestParams params = new RequestParams("BaoDeleteBankcard");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        params.put("bankcard", bankcardNo);
        // Queued before the request is sent, so the main-thread handler shows the dialog before
        // any reply message and the later dismiss calls find it created.
        handler.obtainMessage(DEL_BANK_CONNECTION).sendToTarget();

        // The parameters are signed by RequestSigner and posted to the quote client URL, and the
        // reply is parsed as a BaseRespModel.
        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        // The async hook is empty; the result is handled only in onResponse.
                        handleAsyncResponse((BaseRespModel) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((BaseRespModel) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors ignore the VolleyError and report RequestSigner's
                        // shared error text.
                        handler.obtainMessage(DEL_BANK_FAIL, RequestSigner.getErrorMessage()).sendToTarget();
                    }

                    /**
                     * 异步回调
                     * @param response BaseRespModel
                     */
                    public void handleAsyncResponse(BaseRespModel response) {
                    }

                    /**
                     * 响应回调
                     * @param response BaseRespModel
                     */
                    public void handleResponse(BaseRespModel response) {
                        if (response != null) {
                            // Only status 1000 counts as success; any other status shows the
                            // server's desc. For example, desc "x" gives the toast "失败(x)".
                            if (response.status == 1000) {
                                handler.obtainMessage(DEL_BANK_SUCCESS).sendToTarget();
                            } else {
                                handler.obtainMessage(DEL_BANK_FAIL, response.desc).sendToTarget();
                            }
                        } else {
                            // A missing parsed body is treated like a network error.
                            handler.obtainMessage(DEL_BANK_FAIL, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then this screen handles its own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_del_bankcard: { // 解除绑定银行卡
                deleteBankcard(this.bankAccount);
                break;
            }
            case R.id.rlyt_earn_money: // 去赚钱
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("cur_tab", "trade_pos");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so every dialog, toast and
     * finish call runs there, whatever thread the callback uses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DEL_BANK_CONNECTION: {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(BankCardDetailActivity.this);
                        // Taps outside the dialog do not dismiss it while the request is in
                        // flight.
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    progressDialog.setMessage("解除绑定中....");
                    progressDialog.show();
                    break;
                }
                case DEL_BANK_SUCCESS: {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // 成功后，如果是默认卡，清空默认卡信息
                    if (bankAccount.equals(preferences15.getCommonBankAccount())) {
                        preferences15.setCommonBankAccount("");
                        preferences15.setCommonBankLogo("");
                        preferences15.setCommonBankName("");
                    }
                    AppUtils.showShortToast(BankCardDetailActivity.this, "解除绑定成功");
                    // Closing returns to the previous screen; when that is BankCardsActivity, its
                    // onResume reloads the list without the removed card.
                    finish();
                    break;
                }
                case DEL_BANK_FAIL: {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AppUtils.showShortToast(BankCardDetailActivity.this, "失败(" + msg.obj + ")");
                    break;
                }
                default:
                    break;
            }
        }
    };
    // 解除绑定
    private final int DEL_BANK_CONNECTION = 40801;
    private final int DEL_BANK_SUCCESS = 40802;
    private final int DEL_BANK_FAIL = 40803;
}

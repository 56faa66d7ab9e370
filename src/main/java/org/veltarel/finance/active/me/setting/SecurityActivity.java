/*
 * Handles the two withdrawal-password rows of the account security screen. Both rows pass the same
 * two checks on the cached user bean, joinBao and then tradePwdSetted, before the change row opens
 * WithdrawPwdDialog or the forget row calls requestForgetPassword. That request reports back only
 * through handler messages. These messages drive one reused progress dialog and then either a
 * confirmation dialog or a toast.
 */
package org.veltarel.finance.active.me.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.dialog.WithdrawPwdDialog;

/**
 * 账户安全
 *
 */
public class SecurityActivity extends AbstractActivity {

    private PublicForm changePwdForm;//修改提现密码
    private PublicForm forgetPwdForm;//忘记提现密码

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        changePwdForm = (PublicForm) findViewById(R.id.fm_change_withdrawal_pwd);
        forgetPwdForm = (PublicForm) findViewById(R.id.fm_forget_withdrawal_pwd);

        // The activity itself is the click listener; onClick lets the base class see each click
        // before it switches on the view id.
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        changePwdForm.setOnClickListener(this);
        forgetPwdForm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.fm_change_withdrawal_pwd:
                // The joinBao check comes first, so a user who fails both checks sees only the
                // first toast.
                if (!UserData.getInstance(getApplicationContext()).getUserBean().joinBao) {//没有开通交易宝
                    AppUtils.showShortToast(this, "您暂未开通交易宝服务，请咨询客服。");
                    return;
                }

                if (!UserData.getInstance(getApplicationContext()).getUserBean().tradePwdSetted) {
                    AppUtils.showShortToast(this, "您还未设置过提现密码");
                    return;
                }
                new WithdrawPwdDialog(this).show();
                break;
            case R.id.fm_forget_withdrawal_pwd:
                if (!UserData.getInstance(getApplicationContext()).getUserBean().joinBao) {//没有开通交易宝
                    AppUtils.showShortToast(this, "您暂未开通交易宝服务，请咨询客服。");
                    return;
                }

                if (!UserData.getInstance(getApplicationContext()).getUserBean().tradePwdSetted) {
                    AppUtils.showShortToast(this, "您还未设置过提现密码");
                    return;
                }

                // Reached only when both checks pass; nothing is requested otherwise.
                requestForgetPassword();

                break;
        }
    }

    /**
     * 忘记提现密码：请求将密码发送到用户手机
     */
    private void requestForgetPassword() {
        final RequestParams params = new RequestParams("BaoForgetPassword");
        // The access token from the cached user bean is the only parameter, and the request goes
        // to quoteClientUrl.
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);

        // Queued before the request, so 40701 is handled first and progressDialog exists by the
        // time 40702 or 40703 dismisses it.
        handler.obtainMessage(40701).sendToTarget();

        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params),
                params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((BaseRespModel) o);
                    }

                    public void handleAsyncResult(BaseRespModel baseRespModel) {

                    }

                    // Status 1000 counts as success and posts 40702; any other status posts 40703
                    // with the server's desc, and a null reply or a transport error posts 40703
                    // with the default error text.
                    public void handleResult(BaseRespModel baseRespModel) {

                        if (null != baseRespModel) {

                            if (baseRespModel.status == 1000) {
                                handler.obtainMessage(40702).sendToTarget();
                            } else {
                                handler.obtainMessage(40703, baseRespModel.desc).sendToTarget();
                            }

                            return;
                        }

                        handler.obtainMessage(40703, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(40703, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                    }
                });

    }

    // 40701：显示进度框；40702：请求成功；40703：请求失败
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 40701:
                    // Built on the first request and reused afterwards; touches outside it do not
                    // close it while the request runs.
                    if (null == progressDialog) {
                        progressDialog = new ProgressDialog(SecurityActivity.this);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                    progressDialog.setMessage("发送请求中...");
                    progressDialog.show();

                    break;

                case 40702:

                    // Checked first so that a dialog already closed, for example by the back key,
                    // is left alone.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    DialogHelper.create2(SecurityActivity.this).showMessageDialog("密码已发送到您的手机，请注意查收").show();

                    break;
                case 40703:

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Concatenating with an empty string turns msg.obj, either the server desc or
                    // the default error text, into the toast's String.
                    AppUtils.showShortToast(SecurityActivity.this, "" + msg.obj);
                    break;
            }
        }
    };
}

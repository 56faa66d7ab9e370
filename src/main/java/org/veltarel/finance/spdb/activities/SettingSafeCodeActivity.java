/*
 * Screen where the user enters a new safe code on a PasswordView; once input completes, the code
 * is sent with the phone code from the intent to the trade API as a "setTDPassword" request. A
 * successful result logs the trade session out, resets trade state, blanks the stored password and
 * routes the user to TransferCheckInActivity, in one case only after a blocking notice dialog.
 * isForgetPwd, read in onCreate, switches the texts and the mark sent to the help page. needLock
 * is cleared whenever the screen is left on purpose so onPause skips its lock step.
 */
package org.veltarel.finance.spdb.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.veltarel.finance.R;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.spdb.events.TradeLoginEvent;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.common.PFTradeHelper;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.spdb.models.TransferSafeCodeModelInfo;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.trade.event.ClusteringCloseEvent;
import org.veltarel.finance.view.PasswordView;
import org.veltarel.finance.view.WebViewActivity;

public class SettingSafeCodeActivity extends AbstractActivity {
    private Unbinder unbinder;
    @BindView(R.id.ao0)
    ImageView tbIvLeft;

    @BindView(R.id.b_3)
    PasswordView pwv;
    @BindView(R.id.b_1)
    TextView tvCodeTips;
    @BindView(R.id.b_2)
    TextView tvCodeTips2;
    @BindView(R.id.ao5)
    TextView title;
    @BindView(R.id.ao4)
    TextView tbTvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s9);
        unbinder = ButterKnife.bind(this);
        // Both extras must be read before initView, which branches on isForgetPwd; phoneCode is
        // used later in the request. Callers must send the key spelled "isFogetPwd".
        phoneCode = getIntent().getStringExtra("phoneCode");
        isForgetPwd = getIntent().getBooleanExtra("isFogetPwd", false);

        initView();
    }

    private InputMethodManager inputMethodManager;
    Context appContext;

    public void initView() {
        // The soft keyboard is toggled once, 500 ms after setup, on the Timer's own thread; the
        // task cancels the timer so it does not run again.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                timer.cancel();
            }
        }, 500);

        appContext = getApplicationContext();


        // In the forgot-password flow the first tip is hidden and the second tip and the title get
        // the modify wording.
        if (isForgetPwd) {
            tvCodeTips.setVisibility(View.GONE);
            tvCodeTips2.setText(appContext.getResources().getString(R.string.sk));
            title.setText("修改安全码");
        }

        pwv.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onInputChanged(String pass) {

            }

            @Override
            public void onInputComplete() {
                setSafePassword(pwv.getPassword());

            }

            @Override
            public void onInputChanged(String pass, boolean clear) {

            }
        });
    }

    @Override
    @OnClick({R.id.ao0, R.id.ao4})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ao0:
                finish();
                break;

            // Opens the web help page with a mark telling it which flow this is; needLock is
            // cleared so leaving for that page does not trigger the lock step in onPause.
            case R.id.ao4:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://kefu.example");
                intent.putExtra("title", getResources().getString(R.string.ox));
                if (isForgetPwd) {
                    intent.putExtra("mark", "pf_modify_pwd");
                } else {
                    intent.putExtra("mark", "pf_set_pwd");
                }

                startActivity(intent);
                needLock = false;
                break;

        }
    }

    boolean isForgetPwd;
    String phoneCode;

    /**
     * 设置安全码
     *
     * @param safepassword 安全码
     */
    public void setSafePassword(final String safepassword) {
        // The loading dialog is created once and reused across attempts; touching outside cannot
        // dismiss it, and it is shown only if not already visible.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance(this).createLoadingDialog("正在设置");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
        RequestParams params = new RequestParams("setTDPassword");

        // goldenNum comes from the stored trade status and channelToken from the logged-in user;
        // channelId is fixed at "1".
        params.put("goldenNum", PFTradeData.getInstance(appContext).getTdStatus().goldenNum);
        params.put("phoneCode", phoneCode);
        params.put("password", safepassword);
        params.put("channelId", "1");
        params.put("channelToken", UserData.getInstance(appContext).getUserBean().accessToken);
        String securityToken = UserData.getInstance(getApplicationContext())
                .getAccountByH5Info();
        // securityToken is attached only when the account info is non-empty; otherwise the key is
        // left out of the request.
        if (!TextUtils.isEmpty(securityToken)) {
            params.put("securityToken", securityToken);
        }

        // Params are passed both raw and through RequestSigner; the response is parsed into
        // TransferSafeCodeModelInfo and handed to handleSafeCodeResult.
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.tradeApiUrl,
                RequestSigner.getRequestParams(appContext, params), params,
                TransferSafeCodeModelInfo.class, new VolleyRequestManager.RequestCallback() {


                    @Override
                    public void onResponse(Object response) {
                        handleSafeCodeResult((TransferSafeCodeModelInfo) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path dismisses the loading dialog and shows the generic
                        // failure text.
                        if (appContext == null) return;
                        loadingDialog.dismiss();
                        RequestSigner.showToast(appContext,
                                appContext.getResources().getString(
                                        R.string.hb));}

                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResult((TransferSafeCodeModelInfo) response);
                    }
                });
    }

    public boolean needLock = true;

    @Override
    protected void onPause() {
        // The lock step runs only while needLock is still true and account info is non-empty, so
        // it is skipped after the help page is opened or a successful result has routed the user
        // on.
        if (needLock && !TextUtils.isEmpty(UserData.getInstance(this).getAccountByH5Info())) {
            new ClusteringCloseEvent(0).active = true;
        }
        super.onPause();
    }


    private AlertDialog remindDialog;

    /**
     * Left empty, so onAsyncResponse results have no effect on this screen.
     */
    public void handleAsyncResult(TransferSafeCodeModelInfo info) {
    }

    /**
     * 处理设置结果
     */
    public void handleSafeCodeResult(TransferSafeCodeModelInfo info) {
        // Returns before touching the dialog if there is no application context; otherwise every
        // path below starts by dismissing the loading dialog.
        if (appContext == null) return;
        loadingDialog.dismiss();
        if (info != null) {
            if (info.status == 1000) {
                // Success needs status 1000 and data.result 1; status 1000 with another result
                // shows data.desc, or the generic text when data is null.
                if (info.data != null && info.data.result == 1) {
                    PFTradeData.getInstance(appContext.getApplicationContext()).logoutWithEvent(null, false);
                    PFTradeHelper
                            .resetTradeState(appContext
                                    .getApplicationContext());
                    // The status is read again after the logout and reset, its passWord blanked
                    // and saved back, so the stored status holds an empty password.
                    TDStatusModel model = PFTradeData.getInstance(appContext.getApplicationContext()).getTdStatus();
                    model.passWord = "";
                    PFTradeData.getInstance(appContext.getApplicationContext()).saveTdStatus(model);
                    // The forgot-password flow and a first-time set (isUpdate 0) end the same way:
                    // toast, TradeLoginEvent, check-in screen opened with -1 and null, needLock
                    // cleared, finish.
                    if (isForgetPwd) {
                        RequestSigner.showToast(appContext, "您的口袋安全码已设置成功，请登录");
                        EventBus.getDefault().post(new TradeLoginEvent());
                        TransferCheckInActivity.openActivity(SettingSafeCodeActivity.this, -1, null);
                        needLock = false;
                        finish();
                    } else {
                        if (info.data.isUpdate == 0) {
                            RequestSigner.showToast(appContext, "您的口袋安全码已设置成功，请登录");
                            EventBus.getDefault().post(new TradeLoginEvent());
                            TransferCheckInActivity.openActivity(SettingSafeCodeActivity.this, -1, null);
                            needLock = false;
                            finish();
                        } else {
                            // When isUpdate is not 0 the user must acknowledge a notice; its
                            // button performs the logout, event and check-in steps before
                            // finishing. An existing dialog is reused and shown again on later
                            // results.
                            if (remindDialog == null) {
                                remindDialog = DialogHelper
                                        .getInstance(
                                                this)
                                        .createAlertDialog("提示",
                                                appContext.getResources()
                                                        .getString(
                                                                R.string.vr),
                                                "我知道了", new DialogHelper.DialogClickListener() {
                                                    @Override
                                                    public void onClick(View view, android.app.AlertDialog dialog) {
                                                        PFTradeData.getInstance(appContext).logoutWithEvent(null, false);
                                                        EventBus.getDefault().post(new TradeLoginEvent());
                                                        TransferCheckInActivity.openActivity(SettingSafeCodeActivity.this, -1, null);
                                                        needLock = false;
                                                        finish();
                                                    }
                                                });
                                remindDialog.setCanceledOnTouchOutside(false);
                                // Returning true consumes every key, back included, so only the
                                // button closes the dialog.
                                remindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        return true;
                                    }
                                });

                            } else {
                                remindDialog.show();
                            }
                        }

                    }


                } else {
                    if (info.data != null) {
                        RequestSigner.showToast(appContext, info.data.desc);
                    } else {
                        RequestSigner.showToast(appContext,
                                appContext.getResources().getString(
                                        R.string.hb));
                    }
                }
            } else {
                RequestSigner.showToast(appContext,
                        info.desc);
                // Status 1014 also opens NoticeActivity with the whole response after the toast
                // with info.desc.
                if (info.status == 1014) {
                    NoticeActivity.openActivity(appContext, info);
                }
            }
        } else {
            // A null response gets the generic failure text.
            RequestSigner.showToast(appContext,
                    appContext.getResources().getString(R.string.hb));
        }
    }

    private AlertDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Releases the views bound in onCreate and drops the activity from the EventBus.
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }


}

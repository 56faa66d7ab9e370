/*
 * Lets the user set or reset a trading security code for a bank channel. Intent extras choose the
 * channel, the gold account number and the mode. Once the PasswordView is filled, doNetWork sends
 * a setTDPassword request with the channel's stored trade token, and the reply goes to
 * handleSetPasswordResult. On success that method updates the locally stored TD status and posts
 * refresh events; outside reset mode it also logs the account in with the new code before closing.
 * The isSendEvent flag decides whether onStop posts a TradeBankInfo event; the success paths and
 * the customer-service link clear it.
 */
package org.veltarel.finance.openaccount.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.TradeDataChangedEvent;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.event.IcbcTransferInfo;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelUtils;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.LoginModeResetEvent;
import org.veltarel.finance.spdb.event.SpdbRefreshEvent;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.spdb.models.TransferSafeCodeModelInfo;
import org.veltarel.finance.trade.event.TradeBankInfo;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.channel.OpenAccountFlow;
import org.veltarel.finance.view.PasswordView;

public class SettingSafeCodeActivity extends AbstractActivity {

    @BindView(R.id.pwv)
    PasswordView pwv;
    @BindView(R.id.tv_code_tips)
    TextView tvCodeTips;
    @BindView(R.id.tv_code_tips2)
    TextView tvCodeTips2;
    @BindView(R.id.public_tb_tv_title)
    TextView title;
    @BindView(R.id.public_tb_tv_right)
    TextView tbTvRight;
    /**
     * Assigned in initView to the application context, which the toasts, resource lookups and data
     * singletons use.
     */
    Context context;
    private AlertDialog tipsDialog;
    /**
     * Created on the first submission and reused for later ones; both the response path and the
     * error path dismiss it.
     */
    private AlertDialog loadingDialog14;
    private InputMethodManager inputMethodManager;
    String phoneCode;

    private Unbinder unbinder;
    /**
     * Read from the extra key "isFogetPwd"; a caller must use that exact spelling, or the screen
     * stays in first-time set mode.
     */
    boolean isForgetPwd;
    /**
     * While true, onStop posts a TradeBankInfo if jumpFrom is 100; it is cleared before leaving
     * for customer service or after a successful set.
     */
    public boolean isSendEvent = true;
    /**
     * Stays -1 unless "deal_channel_type" is supplied. With -1, doNetWork returns at once; 1
     * selects the PF store and 2 the ICBC store.
     */
    private int dealChannelType = -1;
    private int jumpFrom;
    /**
     * getStringExtra returns null when the extra is absent, which replaces this default; the store
     * keys are then built with "null", as in "sge_null".
     */
    private String goldNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pf_activity_safecode);
        unbinder = ButterKnife.bind(this);
        phoneCode = getIntent().getStringExtra("phoneCode");
        goldNum = getIntent().getStringExtra("goldNum");
        isForgetPwd = getIntent().getBooleanExtra("isFogetPwd", false);
        dealChannelType = getIntent().getIntExtra("deal_channel_type", -1);
        jumpFrom = getIntent().getIntExtra("jump_froms", -1);
        initView();
    }

    public void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The 500 ms delay lets the layout settle before PasswordView takes focus, and
        // toggleSoftInput shows the keyboard if it is hidden. The null checks cover the view being
        // unbound by onDestroy before the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputMethodManager != null && pwv != null) {
                    pwv.requestFocus();
                    pwv.requestFocusFromTouch();
                    inputMethodManager.toggleSoftInput(0, inputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 500);
        context = getApplicationContext();
        // Reset mode hides the first tip, swaps the second tip's text and retitles the screen to
        // "change security code".
        if (isForgetPwd) {
            tvCodeTips.setVisibility(View.GONE);
            tvCodeTips2.setText(context.getResources().getString(R.string.pf_re_safeCode_tip));
            title.setText("修改安全码");
        }
        // Only onInputComplete acts, sending the full code once every cell is filled; partial
        // input changes are ignored.
        pwv.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onInputComplete() {
                // 密码输完事件
                doNetWork(pwv.getPassword());
            }

            @Override
            public void onInputChanged(String password, boolean isAllEnter) {
            }

            @Override
            public void onInputChanged(String input) {
            }
        });
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left,
            R.id.public_tb_tv_right})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                org.veltarel.finance.util.AppUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.public_tb_tv_right:
                // 联系客服
                Intent intent = new Intent(this, (Class<?>) Router.getInstance().getTarget(100663297));
                intent.putExtra("url", "https://activity.vendor.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                // The mark extra tags the opened page with the current mode: pf_modify_pwd in
                // reset mode, pf_set_pwd otherwise.
                intent.putExtra("mark", isForgetPwd ? "pf_modify_pwd" : "pf_set_pwd");
                startActivity(intent);
                // onStop runs as the opened page covers this screen, so the flag is cleared first
                // to keep it from posting TradeBankInfo.
                isSendEvent = false;
                break;
        }
    }

    public void doNetWork(final String psw) {
        // With no channel type, no dialog is shown and no request is sent; the completed input is
        // simply ignored.
        if (dealChannelType == -1) {
            return;
        }
        // The dialog is built only once, and the isShowing check makes it visible again on later
        // submissions without a second instance.
        if (loadingDialog14 == null) {
            loadingDialog14 = DialogHelper.create2(this)
                    .showLoadingDialogWithTips("正在设置");
            loadingDialog14.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog14.isShowing()) {
            loadingDialog14.show();
        }
        String tradeToken = "";
        String channelId = "";
        RequestParams rp = new RequestParams("setTDPassword");
        // The trade token is looked up by a channel-prefixed key. For example, with channel 2 and
        // goldNum "A1" the key is "icbc_A1" and channelId is "2". Any other channel value leaves
        // tradeToken and channelId at their initial values.
        if (dealChannelType == 1) {
            tradeToken = PFTradeData.getInstance(context).getTradeTokenByKey(
                    "sge_" + goldNum);
            channelId = "1";
        } else if (dealChannelType == 2) {
            tradeToken = ICBCTradeData.getInstance(context).getTradeTokenByKey(
                    "icbc_" + goldNum);
            channelId = "2";
        }
        rp.put("tradeToken", tradeToken);
        rp.put("goldenNum", goldNum);
        rp.put("phoneCode", phoneCode);
        rp.put("password", psw);
        rp.put("channelId", channelId);
        rp.put("channelToken",
                UserData.getInstance(context).getUserBean().accessToken);
        // securityToken is sent only when an H5 account is stored; handleSetPasswordResult removes
        // that account after a successful set.
        String account = UserData.getInstance(getApplicationContext()).getAccountByH5Info();
        if (!TextUtils.isEmpty(account)) {
            rp.put("securityToken", account);
        }
        // RequestSigner derives the request parameters from rp, so every field must be put before
        // this call. ChannelUtils maps the same channel number to both a channel name and a
        // channel type.
        VolleyRequestManager.getInstance().sendBankRequest(
                1,
                ChannelUtils.getChannelName(dealChannelType),
                RequestSigner.getRequestParams(context, rp),
                rp, TransferSafeCodeModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        // The cast result is not used; all handling happens in onResponse.
                        TransferSafeCodeModelInfo tsmInfo = (TransferSafeCodeModelInfo) response;
                    }

                    @Override
                    public void onResponse(Object response) {
                        TransferSafeCodeModelInfo tsmInfo = (TransferSafeCodeModelInfo) response;
                        handleSetPasswordResult(dealChannelType, tsmInfo, psw, goldNum);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path only dismisses the dialog and shows a generic
                        // server-error toast; the entered code is not resent.
                        if (context != null) {
                            loadingDialog14.dismiss();
                            AppUtils.showShortToast(context,
                                    context.getResources().getString(R.string.tr_error_sever));
                        }
                    }
                }, ChannelUtils.toChannelType(dealChannelType));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts a selected TradeBankInfo(0) only when the screen stops with the flag still set and
        // was opened with jump_froms 100.
        if (isSendEvent) {
            if (jumpFrom == 100) {
                TradeBankInfo tbInfo = new TradeBankInfo(0);
                tbInfo.selected = true;
                EventBus.getDefault().post(tbInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }


    // 处理设置密码的结果
    private void handleSetPasswordResult(final int channelType, final TransferSafeCodeModelInfo tsmInfo, final String password,
                                          final String goldenNum) {
        // Dismissed first so that every exit below drops the spinner. The checks run in order: a
        // null reply or null data shows the generic server error, while a status other than 1000
        // or a data.result other than 1 shows the server's own desc.
        loadingDialog14.dismiss();
        if (context == null) return;
        if (tsmInfo == null) {
            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
            return;
        }
        if (tsmInfo.status != 1000) {
            AppUtils.showShortToast(context, tsmInfo.desc);
            return;
        }
        if (tsmInfo.data == null) {
            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
            return;
        }
        if (tsmInfo.data.result != 1) {
            AppUtils.showShortToast(context, tsmInfo.data.desc);
            return;
        } else {
            // Only the ICBC channel posts IcbcTransferInfo, and it does so before any local state
            // changes.
            if (channelType == 2) {
                EventBus.getDefault().post(new IcbcTransferInfo());
            }
            // The stored H5 account is dropped once the code is set, so later requests omit
            // securityToken.
            UserData.getInstance(context.getApplicationContext()).removeAccountByH5Info();
            CommonTradeData tradeData = null;
            LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(getApplicationContext(),
                    UserData.getInstance(getApplicationContext()).getUid());
            String key = "";
            if (channelType == 1) {
                tradeData = PFTradeData.getInstance(context.getApplicationContext());
                key = "sge_" + goldenNum;
                logoutWithoutClear.setPfTradeAccount(goldenNum, "");
            } else if (channelType == 2) {
                tradeData = ICBCTradeData.getInstance(context.getApplicationContext());
                key = "icbc_" + goldenNum;
                logoutWithoutClear.setIcbcTradeAccount(goldenNum, "");
            }

            // The saved status for the key is marked as password set and account bound, its
            // passWord field is blanked, and the gold number is stored. Then the key's login time
            // and the cached trade token are cleared.
            if (tradeData != null) {
                TDStatusModel tdStatus = tradeData.getTdStatusByKey(key);
                tdStatus.passWord = "";
                tdStatus.passwordSetted = 1;
                tdStatus.bindTDAccount = 1;
                tdStatus.goldenNum = goldenNum;
                tradeData.saveTdStatusByKey(tdStatus, key);
                tradeData.clearLoginTimeByKey(key);
                tradeData.clearTradeToken();

            }

            EventBus.getDefault().post(new TradeDataChangedEvent());
            // Reset mode stops here: it posts SpdbRefreshEvent and LoginModeResetEvent and closes
            // without logging in again.
            if (isForgetPwd) {
                AppUtils.showShortToast(context, "您的口袋安全码已设置成功");
                EventBus.getDefault().post(new SpdbRefreshEvent());

                EventBus.getDefault().post(new LoginModeResetEvent());

                isSendEvent = false;
                finish();
            } else {
                // When isUpdate is 0, the channel's logged-in flag is set to false and the
                // accounts are refetched. On success, the TD status is queried and a login with
                // the new code starts; the screen then closes from the login callbacks, or at once
                // if the fetch fails.
                if (tsmInfo.data.isUpdate == 0) {
                    if (channelType == 1) {
                        logoutWithoutClear.setTradeLogined(1, false);
                    } else if (channelType == 2) {
                        logoutWithoutClear.setTradeLogined(2, false);
                    }
                    AppUtils.showShortToast(context, "您的口袋安全码已设置成功");
                    EventBus.getDefault().post(new SpdbRefreshEvent());
                    AccountBindHelper.fetchUserAccounts(context.getApplicationContext(), new AccountBindHelper.ResultCallback() {
                        @Override
                        public void onSuccess() {
                            getTDStatus(channelType);
                            loginAfterSetting(goldenNum, channelType, password);
                        }

                        @Override
                        public void onFailure() {
                            AppUtils.showShortToast(context,
                                    context.getResources().getString(R.string.tr_error_sever));
                            finishSafely();
                        }
                    });

                    // Cleared right away, before the fetch returns, so an onStop during the wait
                    // posts nothing.
                    isSendEvent = false;
                } else {
                    // Any other isUpdate shows a notice first. Its single button repeats the
                    // refresh, the status query and the login, then finishes directly. Outside
                    // taps are off, and the key listener returns true, consuming every key
                    // including back, so the button is the only way out. Later calls reshow the
                    // same dialog.
                    if (tipsDialog == null) {
                        tipsDialog = DialogHelper.create2(this)
                                .showMessageWithListener("提示", context.getResources().getString(R.string.pf_setting_pwd_tips), "我知道了", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog dialog) {
                                        UserData.getInstance(context).removeAccountByH5Info();
                                        EventBus.getDefault().post(new SpdbRefreshEvent());
                                        // 更新绑定状态
                                        getTDStatus(channelType);
                                        loginAfterSetting(goldenNum, channelType, password);
                                        isSendEvent = false;
                                        finish();
                                    }
                                });
                        tipsDialog.setCanceledOnTouchOutside(false);
                        tipsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                                return true;
                            }
                        });
                    } else {
                        tipsDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Each of the four login outcomes closes the screen, so success and failure end alike.
     * finishSafely matters here because the notice button may already have called finish.
     */
    private void loginAfterSetting(String goldNum, int channelType, String psw) {
        OpenAccountFlow.login(this, goldNum, psw,
                UserData.getInstance(getApplicationContext()).getAccessToken(), channelType,
                new AccountBindHelper.LoginCallback() {
                    @Override
                    public void onLoginResult(TDLoginResultModel data) {
                        finishSafely();
                    }

                    @Override
                    public void onChannelType(int type) {
                        finishSafely();
                    }

                    @Override
                    public void onEmpty() {
                        finishSafely();
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        finishSafely();
                    }
                });
    }

    //获取TD状态
    public void getTDStatus(int type) {
        // Only channels 1 and 2 are queried; the null callback means the activity neither waits
        // for nor reacts to the result.
        if (type != 1 && type != 2) {
            return;
        }
        AccountBindHelper.queryTdStatus(
                getApplicationContext()
                , UserData.getInstance(getApplicationContext()).getAccessToken()
                , type
                , null);
    }

    private void finishSafely(){
        // Returns early when the activity is finishing or destroyed, since the async callbacks
        // above can arrive after the screen has closed.
        if(isFinishing() || isDestroyed()){
            return;
        }
        finish();
    }
}

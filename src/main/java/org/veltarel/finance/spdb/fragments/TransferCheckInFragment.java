/*
 * Shows a password login screen for a gold trading account, where the deal_channel_type argument
 * picks the channel. Channels 1, 2 and 6 each select their own account store, logo and password
 * rules. initViews fills in the account number, limits and watches the password field, and sets up
 * the keep-online picker, which reads and saves seconds in the chosen channel's store. Tapping
 * login shows a loading dialog and calls TDLoginPresenter.login. The presenter answers through
 * refreshThrowable, which ends the pending login and finishes the activity, or showThrowable,
 * which only closes the dialog. While the login is pending and the arguments ask for it, onPause
 * posts a TradeAccountInfo2 event on EventBus.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.spdb.activities.ModefiySafeCodeActivity;
import org.veltarel.finance.spdb.presenter.TDLoginPresenter;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.callback.ThrowableView;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.widget.TimePickWindow;
import de.greenrobot.event.EventBus;

public class TransferCheckInFragment extends BaseFragment implements ThrowableView {
    @BindView(R.id.tv_forget_ps)
    TextView tv_forget_ps;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_rule)
    TextView tv_rule;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.btn_login)
    RoundButton btn_login;
    @BindView(R.id.iv_bank)
    ImageView iv_bank;
    @BindView(R.id.tv_pf_valid_time)
    TextView tvPfValidTime;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    private AlertDialog loadingDialog;

    /**
     * 尚未登录成功，离开页面时据此发送事件
     */
    private boolean loginPending = true;

    /**
     * This stays -1 when there are no arguments, and becomes 0 when the arguments lack the key;
     * neither value matches a channel branch, so goldenNum stays empty.
     */
    private int dealChannelType = -1;
    private String goldenNum = "";
    /**
     * needSendLoginEvent and is1006 are read from the arguments in buildPresenter, not in
     * initViews, and they only feed the event that onPause posts.
     */
    private boolean needSendLoginEvent = false;
    private boolean is1006 = false;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The presenter gets the application context for itself and the activity through setActivity.
     */
    public TDLoginPresenter buildPresenter() {
        if (getArguments() != null) {
            needSendLoginEvent = getArguments().getBoolean("isNeedSendTradeLoginEvent");
            is1006 = getArguments().getBoolean("is_1006");
        }
        TDLoginPresenter presenter = new TDLoginPresenter(this.getActivity().getApplicationContext());
        presenter.setActivity(this.getActivity());
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_checkin;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Focus is requested now so that the delayed showSoftInput below has a focused target.
        etPass.setFocusable(true);
        etPass.setFocusableInTouchMode(true);
        etPass.requestFocus();
        etPass.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 200ms 后手动弹起键盘
                InputMethodManager inputManager = (InputMethodManager) etPass.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etPass, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);

        if (getArguments() != null) {
            tv_forget_ps.setText(R.string.transfer_forget_ps);
            etPass.setHint(R.string.transfer_key_hint);

            // getInt returns 0 when the key is missing, and 0 matches none of the channel branches
            // below.
            dealChannelType = getArguments().getInt("deal_channel_type");
            // A non-empty goldNum argument takes priority over the account number saved in the
            // channel's trade data.
            String extraGoldNum = getArguments().getString("goldNum", "");

            // These are the defaults for every channel: at most six characters, entered as a
            // numeric password; channel 6 replaces both below.
            etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            etPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

            if (dealChannelType == 1) {
                // The stored status's goldenNum is trimmed, but an argument value is used exactly
                // as given.
                goldenNum = TextUtils.isEmpty(extraGoldNum) ? PFTradeData.getInstance(getContext().getApplicationContext()).getTdStatus().goldenNum.trim() : extraGoldNum;
                iv_bank.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.signin_logo_pufabank));
            } else if (dealChannelType == 2) {
                goldenNum = TextUtils.isEmpty(extraGoldNum) ? ICBCTradeData.getInstance(getContext().getApplicationContext()).getTdStatus().goldenNum.trim() : extraGoldNum;
                iv_bank.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.logo_icbc));
            } else if (dealChannelType == 6) {
                goldenNum = TextUtils.isEmpty(extraGoldNum) ? GXTradeData.getInstance(getContext().getApplicationContext()).getTdStatus().goldenNum.trim() : extraGoldNum;
                iv_bank.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.logo_gxgold));
                // Channel 6 allows up to 100 characters as a text password, and it also changes
                // the forgot-password label and the hint.
                etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                etPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                tv_forget_ps.setText("登录遇到问题？");
                etPass.setHint("请输入密码");
            }
        }

        // This stays empty when no channel branch ran.
        tvAccount.setText(goldenNum);

        titleBar.setTwoLineTitle("登录", "上海黄金交易所", 12, 16);

        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton(s);
            }
        });
        // Login starts disabled, and afterTextChanged re-evaluates it on every edit.
        btn_login.setEnabled(false);

        // The picker must exist before refreshValidTime runs, because that method reads the
        // picker's index for the saved seconds.
        initValidTimePicker();
        refreshValidTime();
    }

    private TimePickWindow validTimePicker; // 保持在线时长选择

    private void initValidTimePicker() {
        validTimePicker = new TimePickWindow(getActivity());
        // A selection saves the seconds under the channel's key ("pf", "icbc" or "gxj") in that
        // channel's store. For any other channel nothing is saved, though the label is still
        // shown.
        validTimePicker.setTimeListener(new TimePickWindow.OnTimePickListener() {
            @Override
            public void onTimeSelected(int index, String label, long seconds) {
                if (dealChannelType == 1) {
                    PFTradeData.getInstance(getActivity()).saveValidTime("pf", seconds);
                } else if (dealChannelType == 2) {
                    ICBCTradeData.getInstance(getActivity()).saveValidTime("icbc", seconds);
                } else if (dealChannelType == 6) {
                    GXTradeData.getInstance(getActivity()).saveValidTime("gxj", seconds);
                }
                setValidTimeText(label);
            }
        });
    }

    /**
     * Maps the current channel's saved seconds to a picker index, selects it and shows its label;
     * when the channel is unknown, index 5 is used.
     */
    private void refreshValidTime() {
        int index;
        if (dealChannelType == 1) {
            long seconds = PFTradeData.getInstance(getActivity()).getValidTime("pf");
            index = validTimePicker.getIndexForSeconds(seconds);
        } else if (dealChannelType == 2) {
            long seconds = ICBCTradeData.getInstance(getActivity()).getValidTime("icbc");
            index = validTimePicker.getIndexForSeconds(seconds);
        } else if (dealChannelType == 6) {
            long seconds = GXTradeData.getInstance(getActivity()).getValidTime("gxj");
            index = validTimePicker.getIndexForSeconds(seconds);
        } else {
            index = 5;
        }
        validTimePicker.setSelection(index);
        setValidTimeText(validTimePicker.getTimeLabel(index));
    }

    public void setValidTimeText(String label) {
        tvPfValidTime.setText("保持" + label + "在线");
    }

    /**
     * btn_login is null once the bindings are cleared, so the guard covers edits that arrive after
     * that.
     */
    private void updateLoginButton(Editable s) {
        if (btn_login == null || s == null) {
            return;
        }
        // Channels 1 and 2 need exactly six characters, so "12345" keeps login disabled and
        // "123456" enables it. Every other channel, including 6, needs one character or more.
        if (dealChannelType == 2 || dealChannelType == 1) {
            if (s.toString().length() == 6) {
                btn_login.setEnabled(true);
            } else {
                btn_login.setEnabled(false);
            }
        } else {
            if (s.toString().length() > 0) {
                btn_login.setEnabled(true);
            } else {
                btn_login.setEnabled(false);
            }
        }
    }

    /**
     * One handler serves all seven annotated views, and the view id picks the action.
     */
    @OnClick({R.id.btn_login, R.id.public_tb_tv_icon1_left, R.id.tv_forget_ps, R.id.tv_risk, R.id.tv_rule,
            R.id.public_tb_tv_right, R.id.tv_pf_edit_valid_time})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.tv_pf_edit_valid_time:
                if (validTimePicker != null) {
                    hideKeyboard();
                    validTimePicker.show();
                }
                break;
            case R.id.btn_login:
                // The loading dialog is created once and reused. It stays up until
                // refreshThrowable, showThrowable or onDestroyView closes it.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(getActivity())
                            .showLoadingDialog();
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // Surrounding spaces are removed before the password is sent along with the
                // account number and channel.
                String tp = etPass.getText().toString().trim();
                ((TDLoginPresenter) presenter).login(goldenNum, dealChannelType, tp);
                break;
            case R.id.tv_forget_ps:
                // Channel 6 opens the help web page, and the other channels open
                // ModefiySafeCodeActivity through openForgotPassword.
                if (dealChannelType == 6) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://activity.app.example/s/goQQ/index.html");
                    intent.putExtra("title", getResources().getString(R.string.tr_kefu_title));
                    intent.putExtra("mark", "trade");
                    startActivity(intent);
                } else {
                    openForgotPassword();
                }
                break;
            case R.id.tv_risk:
                // 风险提示
                Intent intentRisk = new Intent(getActivity(), WebViewActivity.class);
                intentRisk.putExtra("url", "https://activity.app.example/m/agreements/TDRisk.html");
                intentRisk.putExtra("title", getResources().getString(R.string.td_login_risk));
                startActivity(intentRisk);
                break;
            case R.id.tv_rule:
                // 规则说明
                Intent intentRule = new Intent(getActivity(), (Class<?>) Router.getInstance().getRouteClass(100663297));
                intentRule.putExtra("url", "https://activity.app.example/s/2017/welnolin/illustration/ruls/index.html");
                intentRule.putExtra("title", getResources().getString(R.string.transfer_rule));
                intentRule.putExtra("mark", "sj_aqm_dl_jygz");
                getActivity().startActivity(intentRule);
                break;
            case R.id.public_tb_tv_right:
                // 在线咨询
                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.app.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "sj_aqm_dl");
                getActivity().startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * Opens the password-change screen in forgot-password mode, passing the current channel and
     * account number as extras.
     */
    public void openForgotPassword() {
        Intent intent = new Intent(getContext(), ModefiySafeCodeActivity.class);
        intent.putExtra("isFogetPwd", true);
        intent.putExtra("deal_channel_type", dealChannelType);
        intent.putExtra("goldNum", goldenNum);
        startActivity(intent);
    }

    @Override
    public void refreshThrowable() {
        // Clearing loginPending first stops onPause from posting the not-logged-in event while the
        // activity finishes.
        loginPending = false;
        dismissDialog();
        // finish is skipped when the activity is already gone or is already finishing.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    @Override
    public void showThrowable(Throwable error) {
        // loginPending stays true and the screen stays open, so the user can try again.
        dismissDialog();
    }

    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog that is still showing when the view is torn down.
        dismissDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        // 未登录
        if (loginPending && needSendLoginEvent) {
            // isSigned copies the is_1006 argument, and isEnabled is set to true.
            TradeAccountInfo2 account = new TradeAccountInfo2(0);
            account.isEnabled = true;
            account.isSigned = is1006;
            EventBus.getDefault().post(account);
        }
    }

    private void hideKeyboard() {
        // When nothing has focus, getCurrentFocus returns null; the exception that follows is
        // caught and logged instead of being checked for beforehand.
        try {
            ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}

/*
 * Phone verification step of the password reset flow. It shows the phone number from the
 * arguments, sends a verification code through ModifyPwdPresenter and checks the code the user
 * types. Sending starts a 60-second countdown driven by a java.util.Timer; the timer's task posts
 * a message each second to CountdownHandler, which updates the send button on the handler's
 * thread. Next stops the countdown and asks the presenter to verify. On success showRetryEmpty
 * posts a TradeStatusInfo with index 3 that carries the code as its token, while back posts index
 * 1. showError and onDestroyView stop the countdown so the send button becomes usable again.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.event.TradeStatusInfo;
import org.veltarel.finance.trade.presenter.ModifyPwdPresenter;
import org.veltarel.finance.trade.views.RetryView;
import org.veltarel.finance.util.AppUtils;

/**
 * 交易密码手机验证界面
 *
 */

public class TradeModifyPwdPhoneFragment extends BaseFragment implements RetryView {

    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;
    private TextView phoneText;
    private EditText codeInput;
    private Button sendCodeButton;
    private String phone;
    private String exchangeCode;
    private String tradeAccount;
    /**
     * Kept in a field after Next so showRetryEmpty can pass on the exact code that was verified.
     */
    private String code;

    private CountdownHandler handler;
    private TimerTask countdownTask;
    private Timer countdownTimer;
    private AlertDialog loadingDialog;
    /**
     * Seconds left in the countdown; reset to 60 whenever the countdown ends or is stopped.
     */
    private int countdownSeconds = 60;
    private boolean isMoney = true;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public ModifyPwdPresenter buildPresenter() {
        return new ModifyPwdPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_modifytpwd_phone;
    }


    @Override
    protected void initViews() {
        if (getArguments() != null) {
            isMoney = getArguments().getBoolean("isMoney", true);
            phone = getArguments().getString("phone");
            exchangeCode = getArguments().getString("exchangeCode");
            tradeAccount = getArguments().getString("tradeAccount");
        }

        phoneText = (TextView) rootView.findViewById(R.id.fm_md).findViewById(R.id.fm_md_tv);
        phoneText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        codeInput = (EditText) rootView.findViewById(R.id.fm_code).findViewById(R.id.fm_middle_et_input);
        sendCodeButton = (Button) rootView.findViewById(R.id.fm_code).findViewById(R.id.fm_input_btn);
        tvTitle.setText(getResources().getString(isMoney ? R.string.tr_safe_modify_trademoney_pwd : R.string.tr_safe_modify_trade_pwd));

        // If there were no arguments, phone is null here and the view shows no number, which the
        // send button then fails to validate.
        phoneText.setText(phone);
        handler = new CountdownHandler(this);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read back from the text view rather than the phone field. The
                // countdown starts before the request, so the button locks even if sending later
                // fails; showError then stops the countdown.
                String phone = phoneText.getText().toString();
                if (AppUtils.isMobilePhone(phone)) {
                    startCountdown();
                    ((ModifyPwdPresenter) presenter).sendPhoneCode(phone, exchangeCode);
                } else {
                    phoneText.setError("请正确输入手机号码！");
                }
            }
        });
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                TradeStatusInfo y1 = new TradeStatusInfo();
                y1.index = 1;
                EventBus.getDefault().post(y1);
                break;
            case R.id.btn_next:
                code = codeInput.getText().toString();

                if (TextUtils.isEmpty(code)) {
                    codeInput.requestFocus();
                    codeInput.setError(getString(R.string.tr_error_code_null));
                } else {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
                    // Stopping the countdown here returns the send button to its resend state
                    // while verification runs.
                    stopCountdown();
                    ((ModifyPwdPresenter) presenter).verifyPhoneCode(phone, code,exchangeCode);
                }

                break;
        }
    }


    private void startCountdown() {
        // A new Timer and the gray background are set up only when no countdown is active; the
        // task below is scheduled on whichever timer exists.
        if (countdownTimer == null) {
            sendCodeButton.setBackgroundResource(R.drawable.public_button_bg_gray);
            countdownTimer = new Timer();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first tick runs at once and then every 1000 ms on the timer's background thread, so
        // the task only posts a message and does not touch the button.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void stopCountdown() {
        // Does nothing without an active timer, so several callbacks can call it in turn.
        // Cancelling the timer also drops its scheduled task.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            sendCodeButton.setText("重新发送");
            countdownSeconds = 60;
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        }
    }

    @Override
    public void showRetryError(Throwable e) {
        if (e != null) {
            org.ellalix.utils.AppUtils.showShortToast(getActivity().getApplicationContext(), e.getMessage());
        }
    }

    @Override
    public void setRefreshing(boolean refresh) {

    }

    @Override
    public void setEmpty(boolean enable) {

    }

    private void dismissLoading() {
        // Does not clear the field, so later calls see a dialog that is no longer showing and skip
        // it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showData(Object object) {

    }

    @Override
    public void showRetryEmpty() {
        dismissLoading();
        // A successful code check moves the flow on with index 3 and the verified code as token.
        TradeStatusInfo y1 = new TradeStatusInfo();
        y1.index = 3;
        y1.token = code;
        EventBus.getDefault().post(y1);

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        dismissLoading();
        stopCountdown();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroyView() {
        // The timer would outlive the screen; the reset button lets a returning user resend.
        stopCountdown();
        super.onDestroyView();
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment
     * reachable. Each message first checks that the fragment exists, is attached and has an
     * activity that is not finishing.
     */
    static class CountdownHandler extends Handler {
        WeakReference<TradeModifyPwdPhoneFragment> fragmentRef;

        CountdownHandler(TradeModifyPwdPhoneFragment fragment) {
            fragmentRef = new WeakReference<TradeModifyPwdPhoneFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            final TradeModifyPwdPhoneFragment fragment = fragmentRef.get();

            if (fragment == null || fragment.isDetached()) {
                return;
            }

            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Starting from 60, the first tick shows 60 and lowers the count to 59, and so on. The
            // sixtieth tick shows 1 and reaches 0, which resets the count to 60, cancels the timer
            // and re-enables the button about 59 seconds after sending.
            if (msg.what == 1) {
                fragment.sendCodeButton.setClickable(false);
                fragment.sendCodeButton.setText("已发送(" + fragment.countdownSeconds + ")");

                // Once stopCountdown has cleared the timer, a message still waiting in the queue
                // no longer lowers the count.
                if (fragment.countdownTimer == null || fragment.countdownSeconds <= 0) {
                    return;
                }
                fragment.countdownSeconds--;

                if (fragment.countdownSeconds == 0) {
                    fragment.sendCodeButton.setText("重新发送");
                    fragment.countdownSeconds = 60;
                    fragment.countdownTimer.cancel();
                    fragment.countdownTimer = null;
                    fragment.sendCodeButton.setClickable(true);
                    fragment.sendCodeButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                }
            }
        }
    }
}

/*
 * Screen for binding a trading account. The user enters an ID number, asks for a verification
 * code, types the code, ticks the agreement box and presses next. Text watchers and the checkbox
 * listener copy the inputs into cardNumber and verifyCode and re-run updateNextButtonState. Both
 * the code request and the next step call the same sendPhoneCode with a different mode string, and
 * results come back through the MessageView callbacks. showMessage starts the 60-second resend
 * countdown, and setProgressVisible(true) opens the safe-code screen. An IcbcTransferInfo posted
 * on EventBus closes the hosting activity.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.event.IcbcTransferInfo;
import org.veltarel.finance.icbc.presenter.SendPhoneCodePresenter;
import org.veltarel.finance.icbc.view.MessageView;
import org.veltarel.finance.openaccount.activitys.SettingSafeCodeActivity;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.PublicForm;

/**
 * 工行交易绑定账户
 */
public class ICBCTradeBindAccountFragment extends BaseFragment implements MessageView {


    /**
     * Runs the resend countdown on the get-code button. It holds the fragment weakly so a running
     * timer does not keep a closed fragment alive. Each callback does nothing once the fragment is
     * gone or detached from its activity.
     */
    static class VerifyCodeCountDown extends CountDownTimer {

        WeakReference<ICBCTradeBindAccountFragment> fragmentRef;

        public VerifyCodeCountDown(ICBCTradeBindAccountFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ICBCTradeBindAccountFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null) {
                // The label shows whole seconds, truncated: with 59,400 ms left it shows 59. The
                // button is disabled and turned gray again on every tick.
                fragment.getCodeButton.setText(fragment.getString(R.string.gh_bind_account_sec, millisUntilFinished / 1000));
                fragment.getCodeButton.setClickable(false);
                fragment.getCodeButton.setBackgroundResource(R.drawable.public_button_bg_gray);
            }
        }

        @Override
        public void onFinish() {
            ICBCTradeBindAccountFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null) {
                // Makes the button clickable and green again, whatever the card field holds.
                fragment.getCodeButton.setText("重新发送");
                fragment.getCodeButton.setClickable(true);
                fragment.getCodeButton.setBackgroundResource(R.drawable.public_bg_green);
                // Cancelling the finished timer has no effect on a later start(), which runs the
                // full 60 seconds again.
                if (fragment.countDownTimer != null) {
                    fragment.countDownTimer.cancel();
                }
            }
        }
    }


    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.fm_card_number)
    PublicForm fmCardNumber;
    @BindView(R.id.fm_varity_number)
    PublicForm fmVarityNumber;

    @BindView(R.id.cb_icbc_khxy)
    CheckBox cbIcbcKhxy;

    /**
     * Created by the first showLoading call and reused after that. showMessage and
     * setProgressVisible both dismiss it.
     */
    private AlertDialog loadingDialog;

    private EditText cardNumberInput;
    private EditText varietyNumberInput;
    private Button getCodeButton;
    private VerifyCodeCountDown countDownTimer;

    /**
     * Empty rather than null, so the length checks in updateNextButtonState work before any text
     * is typed.
     */
    private String cardNumber = "";
    private String verifyCode = "";
    /**
     * Replaced in initViews from the activity's intent. It is passed with every sendPhoneCode call
     * and to the safe-code screen.
     */
    private String goldenNumber = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gh_bind_account;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * onClick and requestVerifyCode cast the presenter to SendPhoneCodePresenter, so this must
     * keep returning that type.
     */
    @Override
    public Presenter createPresenter() {
        return createBindPresenter();
    }

    public SendPhoneCodePresenter createBindPresenter() {
        return new SendPhoneCodePresenter(getActivity().getApplicationContext()) {

        };
    }

    @Override
    protected void initViews() {
        // Registers only when not yet registered, because EventBus throws on a duplicate
        // registration. onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        cardNumberInput = fmCardNumber.findViewById(R.id.fm_middle_et_input);
        // Plain text input, so the ID number field is not limited to digits.
        cardNumberInput.setInputType(InputType.TYPE_CLASS_TEXT);
        varietyNumberInput = fmVarityNumber.findViewById(R.id.fm_middle_et_input);
        // Both buttons start disabled and gray. The watchers below are what enable them.
        btnNext.setClickable(false);
        btnNext.setBackground(getResources().getDrawable(R.drawable.public_button_bg_gray));
        getCodeButton = fmVarityNumber.findViewById(R.id.fm_input_btn);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        getCodeButton.setClickable(false);
        getCodeButton.setBackground(getResources().getDrawable(R.drawable.public_button_bg_gray));

        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads the whole field. After trimming, a field of only spaces counts as empty
                // and keeps the code button disabled.
                cardNumber = cardNumberInput.getText().toString().trim();
                if (cardNumber.length() > 0) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setBackground(getResources().getDrawable(R.drawable.public_bg_green));
                } else {
                    getCodeButton.setClickable(false);
                    getCodeButton.setBackground(getResources().getDrawable(R.drawable.public_button_bg_gray));
                }

                // The card text affects both buttons, so the next button is refreshed here as
                // well.
                updateNextButtonState();
            }
        });

        cbIcbcKhxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButtonState();
            }
        });

        varietyNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = varietyNumberInput.getText().toString().trim();
                updateNextButtonState();
            }
        });
        // 60,000 ms with a 1,000 ms interval gives one tick per second for a minute before
        // onFinish. The timer is created here but started only from showMessage.
        countDownTimer = new VerifyCodeCountDown(this, 60000, 1000);
        if (getActivity() != null && getActivity().getIntent() != null) {
            // Read from the hosting activity's intent, not from fragment arguments.
            goldenNumber = getActivity().getIntent().getStringExtra("goldenNumber");
        }
    }

    //更新下一步按钮状态
    public void updateNextButtonState() {
        // Example: ID typed and agreement ticked, but the code field is empty. verifyCode.length()
        // is 0, so next stays disabled and gray.
        if (verifyCode.length() == 0 || cardNumber.length() == 0 || !cbIcbcKhxy.isChecked()) {
            btnNext.setClickable(false);
            btnNext.setBackground(getResources().getDrawable(R.drawable.public_button_bg_gray));
        } else {
            btnNext.setClickable(true);
            btnNext.setBackground(getResources().getDrawable(R.drawable.public_bg_green));
        }
    }

    /**
     * Handles the four views bound to this method and dispatches on view id.
     */
    @Override
    @OnClick({R.id.btn_next, R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_right, R.id.tv_icbc_khxy})
    public void onClick(View v) {
        // The ID check runs first. If it fails, && skips the code check, so only the ID toast
        // appears.
        if (v.getId() == R.id.btn_next) {
            if (checkCardNumber(cardNumber, 1) && checkVerifyCode(verifyCode)) {
                // Mode "2" carries the typed code. A later setProgressVisible(true) is what moves
                // on to the safe-code screen.
                showLoading();
                ((SendPhoneCodePresenter) presenter).sendPhoneCode(cardNumber, "2", goldenNumber, verifyCode);
            }
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.public_tb_tv_right) {
            //咨询
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
            intent.putExtra("url", "https://activity.finance.example/s/goQQ/index.html");
            intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            intent.putExtra("mark", "sj_aqm_dl");
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.tv_icbc_khxy) {
            //客户协议
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
            intent.putExtra("url", "https://activity.finance.example/s/2018/protocol/");
            intent.putExtra("title", getResources().getString(R.string.icbc_khxy));
            startActivity(intent);
        }
    }

    //请求发送验证码
    public void requestVerifyCode() {
        // Uses type 0 so the failure toast says the code could not be sent. Mode "1" goes with an
        // empty code.
        if (checkCardNumber(cardNumber, 0)) {
            showLoading();
            ((SendPhoneCodePresenter) presenter).sendPhoneCode(cardNumber, "1", goldenNumber, "");
        }
    }

    // type: 0 发送验证码时校验, 1 下一步时校验
    private boolean checkCardNumber(String cardNo, int type) {
        boolean result = AppUtils.isIdCardNumber(cardNo);
        // A type other than 0 or 1 still returns false, but shows no toast.
        if (!result) {
            if (type == 0) {
                org.ellalix.utils.AppUtils.showShortToast(getContext().getApplicationContext(), "无法发送验证码,身份证号输入有误,请重新输入");
            } else if (type == 1) {
                org.ellalix.utils.AppUtils.showShortToast(getContext().getApplicationContext(), "身份证号输入有误,请重新输入");
            }
            return false;
        }
        return true;
    }

    public boolean checkVerifyCode(String verifyCode) {
        // Only emptiness is checked, and TextUtils.isEmpty treats null and "" the same.
        if (TextUtils.isEmpty(verifyCode)) {
            org.ellalix.utils.AppUtils.showShortToast(getContext().getApplicationContext(), "验证码不能为空");
            return false;
        }
        return true;
    }

    public void gotoSafeCodeActivity() {
        Intent intent = new Intent(getActivity(), SettingSafeCodeActivity.class);
        intent.putExtra("deal_channel_type", 2);
        intent.putExtra("phoneCode", "");
        intent.putExtra("isFogetPwd", false);
        intent.putExtra("goldNum", goldenNumber);
        intent.putExtra("jump_froms", 101);
        // With CLEAR_TOP and SINGLE_TOP, if SettingSafeCodeActivity is already in the task, the
        // activities above it are closed and that instance gets this intent instead of a new
        // instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        getActivity().startActivity(intent);
    }

    @Override
    public void showMessage(String mess) {
        // Only a non-empty message starts the countdown. An empty or null one just closes the
        // loading dialog.
        if (!TextUtils.isEmpty(mess)) {
            countDownTimer.start();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // The dialog is closed whatever the value; only true goes on to the next screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (visible) {
            gotoSafeCodeActivity();
        }
    }

    public void showLoading() {
        // Built once, with touches outside the dialog ignored. Later calls only show it again if
        // it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).build();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the guarded registration in initViews, so events stop arriving once the view is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(IcbcTransferInfo info) {
        // Any non-null IcbcTransferInfo closes the activity; the event's contents are not read.
        if (info != null && getActivity() != null) {
            getActivity().finish();
        }
    }
}

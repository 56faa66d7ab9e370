/*
 * Drives the phone-and-code step of registration: the user enters a phone number, requests an SMS
 * code, types it and taps Next. A text watcher and the agreement checkbox keep the send-code and
 * Next buttons enabled or greyed to match the inputs. A Timer ticks once a second through
 * CountdownHandler to relabel the send button and lock it during the countdown. Clicking Next
 * encrypts the code and passes the phone and ciphertext to the presenter. When handleResponse
 * receives the verification result, it either shows a "number already registered" dialog or posts
 * a RegisterEvent on EventBus. The timer field doubles as the "countdown running" flag, shared by
 * the handler, the watcher, resetCountdown and onDestroy.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.common.DESede;
import org.veltarel.finance.events.ResendCodeEvent;
import org.ellalix.router.Router;
import org.veltarel.finance.trade.events.RegisterEvent;
import org.veltarel.finance.trade.modules.RegisterModelInfo;
import org.veltarel.finance.trade.modules.RegisterVailModelInfo;
import org.veltarel.finance.trade.modules.SendPhoneCodeModelInfo;
import org.veltarel.finance.trade.presenters.RegisterPresenter;
import org.veltarel.finance.trade.views.RegisterView;

import org.ellalix.widget.DialogHelper;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.view.dialog.CaptchaDialog;

/**
 * 发送验证码、确定按钮，校验通过后通过EventBus发送RegisterEvent
 * 1、发送验证码按钮
 * 2、输入验证码
 * 3、确定下一步按钮
 */
public class RegisterPhoneVailFragment extends BaseFragment implements RegisterView {


    /**
     * One click handler, wired by the generated binding to the back icon, the send-code button and
     * Next. Send-code checks, in order, a non-empty phone, the phone format and the agreement
     * checkbox. It stops at the first failure with an inline error or a toast; only after all
     * three pass does it ask the presenter for a code and start the countdown.
     */
    @OnClick({R.id.public_tb_iv_left, R.id.fm_input_btn, R.id.btn_next})
    public void OnClickLister(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left://顶部后退按钮
                getActivity().finish();
                break;
            case R.id.fm_input_btn://发送验证码按钮
                String phoneNumber = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneEdit.setError(getActivity().getResources().getString(R.string.tr_error_phone_null));
                    phoneEdit.requestFocus();
                    return;
                }
                if (!org.veltarel.finance.util.AppUtils.isPhoneNumber(phoneNumber)) {
                    phoneEdit.setError(getActivity().getResources().getString(R.string.tr_error_phone));
                    phoneEdit.requestFocus();
                    return;
                }
                if (!cbUserAgreement.isChecked()) {
                    AppUtils.showToast(getContext(), getResources().getString(R.string.tr_user_no_agreement));
                    return;
                }
                ((RegisterPresenter) presenter).sendPhoneCode(phoneEdit.getText().toString());
                codeEdit.requestFocus();
                startCountdown();
                break;
            case R.id.btn_next://下一步注册按钮
                // phone and verifyCode are kept in fields because handleResponse later builds the
                // RegisterEvent from them, using the plain rather than the encrypted code.
                phone = phoneEdit.getText().toString();
                verifyCode = codeEdit.getText().toString();
                String phoneCodeEncrypt = "";
                try {
                    // Encryption runs before validation; if it throws, the exception is only
                    // printed and the initial empty value is what reaches the presenter.
                    phoneCodeEncrypt = new DESede().encrypt(verifyCode);

                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(phone)) {
                    phoneEdit.setError(getActivity().getResources().getString(R.string.tr_error_phone_null));
                    phoneEdit.requestFocus();
                    return;
                }
                if (!org.veltarel.finance.util.AppUtils.isPhoneNumber(phone)) {
                    phoneEdit.setError(getActivity().getResources().getString(R.string.tr_error_phone));
                    phoneEdit.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    codeEdit.setError(getActivity().getResources().getString(R.string.tr_error_code_null));
                    codeEdit.requestFocus();
                    return;
                }

                // Stops any running countdown before verifying, so the send button comes back
                // clickable with the resend label; this has no effect when no timer is set.
                resetCountdown();
                ((RegisterPresenter) presenter).verifyPhoneCode(phone, phoneCodeEncrypt);

                break;
        }
    }

    /**
     * Cancels any previous Timer and task before creating new ones, so a resend never leaves two
     * tasks decrementing the shared countdown. The task fires at once and then every 1000 ms,
     * posting what=1 to the handler so the button is changed on the main thread, not the timer
     * thread. countdown is not reset here; resetCountdown and the handler restore it to 60.
     */
    private void startCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer == null) {
            timer = new Timer();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                //利用Handle更新倒计时
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
        // Only the background is greyed here; the handler's first tick, posted immediately, is
        // what makes the button unclickable.
        btnSendCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
    }

    //重新发送
    public void onEventMainThread(ResendCodeEvent event) {
        // Delivered on the main thread, by the onEventMainThread naming convention, and only
        // between registration in initViews and unregistration in onDestroy.
        startCountdown();
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call builds a fresh RegisterPresenter through createPresenter rather than returning
        // a stored one.
        return createPresenter();
    }

    /**
     * 管理接收短信验证码倒计时的Timer
     */
    private Timer timer;
    /**
     * Kept so startCountdown can cancel the scheduled task; a null timer is what the handler,
     * afterTextChanged and resetCountdown read as "no countdown running".
     */
    private TimerTask timerTask;

    public RegisterPresenter createPresenter() {
        // Passes the application context, not the Activity, to the presenter; the fragment must be
        // attached because getActivity() is dereferenced.
        return new RegisterPresenter(getActivity().getApplicationContext());
    }

    /**
     * Seconds left on the send button; drops by one per tick and goes back to 60 on reaching 0 or
     * when resetCountdown runs.
     */
    private int countdown = 60;

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * 初始化输入框及监听
     */
    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The handler must exist before any countdown starts; the timer task posts nothing while
        // it is null.
        handler = new CountdownHandler(this);
        // The phone and code inputs sit inside two included layouts that reuse the id
        // fm_middle_et_input, so each is found through its container instead of by the generated
        // binding.
        View phonelayout = rootView.findViewById(R.id.fm_phone);
        phoneEdit = (EditText) phonelayout.findViewById(R.id.fm_middle_et_input);
        // Limits the phone to 11 characters of numeric input; the watcher additionally forces the
        // first digit to be 1.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit = (EditText) rootView.findViewById(R.id.fm_code).findViewById(R.id.fm_middle_et_input);

        // Both fields share one watcher, so an edit to either re-evaluates both buttons.
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        codeEdit.addTextChangedListener(phoneTextWatcher);


        /**
         * 用户协议勾选监听
         */
        cbUserAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking enables Next only when the phone is valid and a code is present, the
                // same test as afterTextChanged; unchecking disables Next whatever the inputs are.
                if (isChecked) {
                    if (org.veltarel.finance.util.AppUtils.isPhoneNumber(phoneEdit.getText().toString())
                            && !TextUtils.isEmpty(codeEdit.getText().toString())) {
                        btnNext.setClickable(true);
                        btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    }
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                }
            }
        });
    }

    /**
     * Tappable span over the user agreement title: opens the activity Router returns for the given
     * id, with the agreement page address, no token and a title, and is drawn in blue without an
     * underline.
     */
    private ClickableSpan userAgreementSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().dispatchForResult(100663297));
            intent.putExtra("url", "https://c.trading-app.example/trade/reg_agreement.html");
            intent.putExtra("isNeedToken", false);
            intent.putExtra("title", "用户使用协议");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.public_blue_color));
            ds.setUnderlineText(false);
        }
    };

    /**
     * Same as userAgreementSpan but for the privacy policy, and it sets no isNeedToken extra.
     */
    private ClickableSpan privacyPolicySpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().dispatchForResult(100663297));
            intent.putExtra("url", "https://activity.trading-app.example/m/agreements/privacy.html");
            intent.putExtra("title", "用户隐私协议");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.public_blue_color));
            ds.setUnderlineText(false);
        }
    };

    /**
     * Created in initViews without a Looper argument, so it runs on the thread that created it and
     * can touch views on each tick. The weak reference is used only for the liveness check; the
     * rest of the method reads the enclosing fragment's fields directly.
     */
    class CountdownHandler extends Handler {

        WeakReference<RegisterPhoneVailFragment> fragmentRef;

        CountdownHandler(RegisterPhoneVailFragment fragment) {
            fragmentRef = new WeakReference<RegisterPhoneVailFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterPhoneVailFragment fragment = fragmentRef.get();
            // Ignores ticks once the fragment is gone or detached, or its Activity is missing or
            // finishing, so a queued tick cannot touch views being torn down.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    if (null != btnSendCode) {

                        btnSendCode.setClickable(false);

                        // Trace: the first tick shows (60) and lowers countdown to 59. The tick
                        // that shows (1) lowers it to 0, which at once replaces the label with the
                        // resend text, restores 60, cancels the timer and re-enables the green
                        // button, about 59 seconds after the start.
                        btnSendCode.setText("已发送" + "(" + countdown + ")");

                        if (null != timer && countdown > 0) {
                            countdown--;

                            if (countdown == 0) {
                                btnSendCode.setText("重新发送");
                                countdown = 60;
                                timer.cancel();
                                timer = null;
                                btnSendCode.setClickable(true);
                                btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));

                            }
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Read by the timer task on the Timer thread before it posts.
     */
    private Handler handler = null;

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void setNextEnabled(boolean enabled) {

    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onRegisterSuccess() {
    }

    @Override
    public void showError(Throwable error, boolean isNet) {
        // Stops the countdown so a new code can be requested after any failure, then toasts the
        // error message.
        resetCountdown();
        AppUtils.showToast(getActivity(),error.getMessage());
    }

    @Override
    public void showPhoneRegistered() {
        // Also stops the countdown before opening the captcha dialog for the entered number.
        resetCountdown();
        new CaptchaDialog(getActivity(), phoneEdit.getText().toString(), 0).show();
    }

    @Override
    public void clearCode() {
        // Emptying the code field fires the watcher, which greys Next again.
        codeEdit.setText("");
    }

    /**
     * Set from the fragment arguments in onViewCreated and from data.code in send-code and
     * register responses.
     */
    private String phoneCode;
    private String verifyCode;
    String phone;

    /**
     * Branches on the response type. SendPhoneCodeModelInfo and RegisterModelInfo only store
     * data.code in phoneCode. RegisterVailModelInfo with data.exist == 1 shows the
     * already-registered dialog; any other value, including null data, posts a RegisterEvent with
     * type 1, the phone and the plain code captured when Next was clicked.
     */
    public void handleResponse(BaseRespModel response) {
        if (response instanceof SendPhoneCodeModelInfo) {
            SendPhoneCodeModelInfo sendPhoneCodeModelInfo = (SendPhoneCodeModelInfo) response;
            if (null != response && null != sendPhoneCodeModelInfo.data) {
                phoneCode = sendPhoneCodeModelInfo.data.code;
            }
        } else if (response instanceof RegisterModelInfo) {
            RegisterModelInfo registerModelInfo = (RegisterModelInfo) response;
            if (null != response && null != registerModelInfo.data) {
                phoneCode = registerModelInfo.data.code;
            }

        } else if (response instanceof RegisterVailModelInfo) {
            RegisterVailModelInfo registerVailModelInfo = (RegisterVailModelInfo) response;
            if (registerVailModelInfo.data != null && registerVailModelInfo.data.exist == 1) {
                // Built once and reused; the isShowing check below keeps a second response from
                // opening it again while it is visible.
                if (registeredDialog == null) {

                    // Buttons are login, recover password and cancel, in that order; cancel is
                    // given a null listener.
                    registeredDialog = DialogHelper.getInstance(getActivity()).createAlertDialog("当前号码已注册",
                            "当前手机号码已注册，你可尝试登录，如已忘记密码可以去找回", "登录", "找回密码", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    // Login opens the login screen with empty arguments and -1,
                                    // then closes this Activity.
                                    LoginActivity.openActivity(getActivity(), "", "", -1);
                                    getActivity().finish();
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    // Password recovery opens the reset page through the routed
                                    // activity, then closes this Activity.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", "https://my.trading-app.example/resetPass.jsp");
                                    bundle.putString("title", "找回密码");
                                    Intent intent = new Intent(getActivity(), (Class) Router.getInstance().dispatchForResult(100663297));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }, null);
                }
                if (registeredDialog != null && !registeredDialog.isShowing()) {
                    registeredDialog.show();
                }
            } else {
                RegisterEvent registerEvent = new RegisterEvent(1, phone, verifyCode);
                EventBus.getDefault().post(registerEvent);
            }

        }
    }

    /**
     * Built on first need in handleResponse and kept for the fragment's lifetime.
     */
    AlertDialog registeredDialog = null;

    /**
     * 输入手机号，验证码监听实时设置按钮状态
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 手机号首位只能为1
            if (phoneEdit != null && phoneEdit.isFocused()) {
                // When the phone field has focus and holds one character other than 1, it is
                // cleared, so a number can only start with 1. The focus check stops edits in the
                // code field, which shares this watcher, from clearing the phone. The clear fires
                // the watcher again with empty text, which the isEmpty check passes over.
                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    if (!TextUtils.equals(s, "1")) {
                        phoneEdit.setText("");
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (phoneEdit != null && phoneEdit.getText() != null) {

                // Next becomes clickable and green only when all three hold: a valid phone, a
                // non-empty code and a checked agreement.
                if (org.veltarel.finance.util.AppUtils.isPhoneNumber(phoneEdit.getText().toString())
                        && !TextUtils.isEmpty(codeEdit.getText()) && cbUserAgreement.isChecked()) {
                    if (btnNext != null) {
                        btnNext.setClickable(true);
                        btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    }
                } else {
                    if (btnNext != null) {
                        btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                        btnNext.setClickable(false);
                    }
                }
                // The send button follows phone validity only while no countdown runs, so typing
                // during the countdown cannot unlock it early.
                if (timer == null) {

                    if (org.veltarel.finance.util.AppUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                        if (btnSendCode != null) {
                            btnSendCode.setClickable(true);
                            btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        }
                    } else {
                        if (btnSendCode != null) {
                            btnSendCode.setClickable(false);
                            btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends its background thread, so no tick arrives after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @BindView(R.id.fm_input_btn)
    Button btnSendCode;
    @BindView(R.id.cb_user_agreement)
    CheckBox cbUserAgreement;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.public_tb_iv_left)
    ImageView ivBack;
    /**
     * Not bound by annotation; assigned in initViews.
     */
    EditText phoneEdit, codeEdit;
    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;
    @BindView(R.id.tb_tv_content)
    TextView tb_tv_content;

    /**
     * Stops a running countdown and restores the resend label, the value 60 and a green, clickable
     * send button. It does nothing when no timer is set, so calling it again has no effect.
     */
    private void resetCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            btnSendCode.setText("重新发送");
            countdown = 60;
            btnSendCode.setClickable(true);
            btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_register_phone;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The agreement text must contain 《, 和 and 》 in that order; a missing marker gives -1 and
        // setSpan throws. The first span runs from the first 《 up to but not including 和; the
        // second runs from the last 《 through the last 》. For "…《A》和《B》" they cover "《A》" and
        // "《B》".
        String cbStr = tvUserAgreement.getText().toString();
        SpannableString cbSpanStr = new SpannableString(cbStr);
        cbSpanStr.setSpan(userAgreementSpan, cbStr.indexOf("《"), cbStr.indexOf("和"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbSpanStr.setSpan(privacyPolicySpan, cbStr.lastIndexOf("《"), cbStr.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserAgreement.setText(cbSpanStr);
        // A transparent highlight removes the pressed-state background when a span is tapped.
        tvUserAgreement.setHighlightColor(getResources().getColor(R.color.trans));  //设置按下状态下的高亮颜色
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tb_tv_title.setText(getResources().getText(R.string.tr_register));
        tb_tv_content.setText(getResources().getText(R.string.tr_welnolin));
        // Clears phoneCode and the code field, then pre-fills both fields from the arguments'
        // phone and phoneCode, each defaulting to empty.
        phoneCode = "";
        if (codeEdit != null)
            codeEdit.setText("");
        if (getArguments() != null) {
            phone = getArguments().getString("phone", "");
            phoneCode = getArguments().getString("phoneCode", "");
            phoneEdit.setText(phone);
            codeEdit.setText(phoneCode);
        }

    }
}

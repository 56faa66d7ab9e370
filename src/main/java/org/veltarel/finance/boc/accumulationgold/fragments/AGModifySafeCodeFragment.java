/*
 * Verifies the user by SMS code before a safe code is changed, in two steps: the send button asks
 * the server for a code, and the next button checks the entered code, then opens the safe-code
 * setting activity and finishes. Intent flags from the host activity decide whether an ID card
 * number is also required, and text watchers enable or gray out the buttons from the fields'
 * contents. A one-second Timer posts ticks to a weakly held Handler that counts the resend button
 * down from 60. The shared countdownSeconds field is reset to 60 whenever counting stops, so 60
 * also means "idle". EventBus events close the page or start the countdown from outside.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.activities.BocSettingSafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelD;
import org.veltarel.finance.event.TypedItem;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocCheckCaptchaModelInfo;
import org.veltarel.finance.trade.modules.BocSetSafeCodeModelInfo;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.dialog.CaptchaDialog;

/**
 * 修改安全码的Fragment
 */
public class AGModifySafeCodeFragment extends BaseFragment implements BaseView {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.public_tb_tv_title)
    TextView title;//标题

    @BindView(R.id.ll_tips)
    LinearLayout layoutTips;//忘记安全码提示

    @BindView(R.id.fm_idcard)
    PublicForm fmIdCard;//身份证号
    /**
     * Not bound by annotation: initViews takes it from the inner input of fmIdCard.
     */
    EditText idCardEdit;

    @BindView(R.id.fm_phone)
    PublicForm fmPhone;//手机号
    /**
     * Despite sitting beside fmPhone, initViews takes this from the inner input of fmCode, so it
     * holds the SMS code the user types.
     */
    EditText codeEdit;

    @BindView(R.id.fm_code)
    PublicForm fmCode;//验证码

    @BindView(R.id.fm_input_btn)
    Button btnSendCode;

    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * 60 marks "no countdown running". idCardWatcher only touches the send button at 60, and both
     * stopCountdown and the handler's final tick set it back to 60.
     */
    private int countdownSeconds = 60;

    private Context appContext;
    private Context context;
    private AlertDialog loadingDialog;
    private Timer countdownTimer;
    private TimerTask countdownTask;


    private CommonBocData bocData;

    /**
     * Set from codeEdit in the btn_next branch just before verifyCaptcha is called.
     */
    String captcha;
    //是不是要用忘记安全码
    boolean isForgetPwd;

    String pendingCode = "";

    /**
     * Created in initViews before any countdown can start, because every timer tick posts to it.
     */
    private CountdownHandler handler;

    /**
     * Read from the intent and passed unchanged to BocSettingSafeCodeActivity when verification
     * succeeds.
     */
    boolean jumpToLogin;//是否要跳转到登录

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_modify_safe_code;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Registration here pairs with the unregister in onDestroy; onEvent and onEventMainThread
        // only receive events in between.
        EventBus.getDefault().register(this);

        handler = new CountdownHandler(this);

        appContext = getContext().getApplicationContext();
        context = getContext();

        bocData = CommonBocData.getInstance(appContext);

        if (getActivity().getIntent() != null) {
            // Callers must use the key spelled exactly "isFogetPwd"; the same key is written when
            // verifyCaptcha starts the next activity.
            isForgetPwd = getActivity().getIntent().getBooleanExtra("isFogetPwd", false);
            jumpToLogin = getActivity().getIntent().getBooleanExtra("ifJumpToLogin", false);
        }

        // In forget mode the ID card form is shown and the tips are hidden. The send button starts
        // gray and unclickable until idCardWatcher sees text.
        if (isForgetPwd) {
            //需要输入身份证
            fmIdCard.setVisibility(View.VISIBLE);
            layoutTips.setVisibility(View.GONE);

            btnSendCode.setClickable(false);
            btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);
            title.setText("修改安全码");
            
        }

        //手机号中间四位用*号遮挡
        TextView userPhone = fmPhone.findViewById(R.id.fm_md_tv);
        // Keeps the first three and last four of eleven digits, e.g. 13812345678 becomes
        // 138****5678; text without such a digit run is shown unchanged.
        userPhone.setText(bocData.getUserInfo().phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

        // Both forms contain an input with the id fm_middle_et_input, so each lookup is scoped to
        // its own form.
        idCardEdit = fmIdCard.findViewById(R.id.fm_middle_et_input);
        idCardEdit.addTextChangedListener(idCardWatcher);

        codeEdit = fmCode.findViewById(R.id.fm_middle_et_input);
        codeEdit.addTextChangedListener(codeWatcher);

    }


    /**
     * One handler serves the back icon, the send button and the next button. The binding class
     * wires all three to it.
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_next, R.id.fm_input_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;

            case R.id.fm_input_btn:
                // Outside forget mode this stays empty and is sent as an empty idCard parameter.
                String idCardNum = "";//身份证号
                if (isForgetPwd) {

                    idCardNum = idCardEdit.getText().toString();
                    if (TextUtils.isEmpty(idCardNum)) {
                        idCardEdit.requestFocus();
                        AppUtils.showShortToast(getContext(), getString(R.string.tr_error_idcard));
                        return;
                    }

                    if (!org.veltarel.finance.util.AppUtils.isIdCardNumber(idCardNum)) {
                        idCardEdit.requestFocus();
                        AppUtils.showShortToast(getContext(), getString(R.string.tr_error_idcard));
                        return;
                    }
                }

                // The loading dialog is created once and reused. It is shown only if not already
                // visible, and the request callbacks dismiss it.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                //发送验证码
                sendCaptcha(idCardNum);
                break;

            case R.id.btn_next:
                // This step checks the ID card only in forget mode, like sending.
                idCardNum = isForgetPwd ? idCardEdit.getText().toString() : "";
                if (isForgetPwd && TextUtils.isEmpty(idCardNum)) {
                    idCardEdit.requestFocus();
                    AppUtils.showShortToast(getContext(), getString(R.string.tr_error_idcard));
                    return;
                }

                if (isForgetPwd && !org.veltarel.finance.util.AppUtils.isIdCardNumber(idCardNum)) {
                    idCardEdit.requestFocus();
                    AppUtils.showShortToast(getContext(), getString(R.string.tr_error_idcard));
                    return;
                }

                // In both modes the SMS code must be non-empty before any request is made.
                captcha = codeEdit.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    codeEdit.requestFocus();
                    AppUtils.showShortToast(getContext(), getString(R.string.tr_error_code_null));
                    return;
                }

                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                //验证验证码
                verifyCaptcha(idCardNum, captcha);
                break;

        }
    }

    /**
     * Keeps the buttons in step with the ID card field, in forget mode only.
     */
    private TextWatcher idCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isForgetPwd) {
                // While a countdown runs (seconds below 60) the send button belongs to the
                // handler, so typing cannot re-enable it early.
                if (countdownSeconds == 60) {
                    //不在倒计时中时，根据身份证输入更新发送按钮状态
                    if (!TextUtils.isEmpty(idCardEdit.getText().toString())) {
                        btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        btnSendCode.setClickable(true);
                    } else {
                        btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);
                        btnSendCode.setClickable(false);
                    }
                }
                // Next becomes clickable only when both the ID card and the code are non-empty.
                if (!TextUtils.isEmpty(idCardEdit.getText().toString()) &&
                        !TextUtils.isEmpty(codeEdit.getText().toString())) {
                    btnNext.setClickable(true);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackgroundResource(R.drawable.public_button_bg_gray);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * In forget mode next needs both fields filled; otherwise a non-empty code alone enables it.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (isForgetPwd) {
                if (!TextUtils.isEmpty(idCardEdit.getText().toString()) &&
                        !TextUtils.isEmpty(codeEdit.getText().toString())) {
                    btnNext.setClickable(true);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                }

            } else {
                if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
                    btnNext.setClickable(true);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Posts the signed parameters to ServerUrls.bocGoldUrl; RequestSigner.sign runs after both
     * parameters are put, so both are covered. The reply is parsed as BocSetSafeCodeModelInfo.
     */
    public void sendCaptcha(final String idcard) {
        RequestParams params = new RequestParams("accountStatus/sendNote");
        params.put("accessToken", UserData.getInstance(appContext).getAccessToken());
        params.put("idCard", idcard);
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1,
                ServerUrls.bocGoldUrl,
                RequestSigner.sign(appContext, params), params, BocSetSafeCodeModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(Object response) {

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        BocSetSafeCodeModelInfo sendCaptchaInfo = (BocSetSafeCodeModelInfo) response;
                        if (sendCaptchaInfo != null) {
                            // Status 1000 means the server handled the request, and data.code then
                            // picks the outcome: "1" starts the countdown, "1007" asks for an
                            // image captcha, and anything else shows data.msg. A non-1000 status
                            // or a null response stops any countdown and shows an error.
                            if (sendCaptchaInfo.status == 1000) {
                                // Returns silently; the loading dialog was already dismissed
                                // above.
                                if (sendCaptchaInfo.data == null) {
                                    return;
                                }
                                if (TextUtils.equals(sendCaptchaInfo.data.code, "1")) {
                                    //发送验证码成功
                                    onSendSuccess();
                                } else if (TextUtils.equals(sendCaptchaInfo.data.code, "1007")) {
                                    //需要输入图形验证码
                                    CaptchaDialog captchaDialog = new CaptchaDialog(getActivity(),
                                            bocData.getUserInfo().phone, 5,
                                            sendCaptchaInfo.data.img, idcard);
                                    // The countdown is not started on this path. onEventMainThread
                                    // starts it when a TypedItem event arrives.
                                    captchaDialog.show();
                                } else {
                                    AppUtils.showShortToast(appContext, sendCaptchaInfo.data.msg);
                                }

                            } else {
                                onSendFailed();
                                AppUtils.showShortToast(appContext, sendCaptchaInfo.desc);
                            }

                        } else {
                            onSendFailed();
                            AppUtils.showToastById(appContext, R.string.tr_error_sever);
                        }
                    }

                    @Override
                    public void onAsyncResponse(Object response) {

                    }

                    // Network or parse failures reset the send button through onSendFailed and
                    // show the generic server error.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        onSendFailed();
                        AppUtils.showToastById(appContext, R.string.tr_error_sever);
                    }

                });
    }

    /**
     * Posts the access token and the entered code to the same server URL, signed the same way, and
     * parses the reply as BocCheckCaptchaModelInfo.
     */
    public void verifyCaptcha(final String idcard, final String captcha) {
        RequestParams params = new RequestParams("accountStatus/checkCaptcha");
        params.put("accessToken", UserData.getInstance(appContext).getAccessToken());
        params.put("captcha", captcha);
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1,
                ServerUrls.bocGoldUrl,
                RequestSigner.sign(appContext, params), params, BocCheckCaptchaModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(Object response) {

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // Dropped responses still get the dialog dismissed first. Bailing out here
                        // keeps getActivity() non-null for the success path below.
                        if (appContext == null || context == null || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        BocCheckCaptchaModelInfo captchaInfo = (BocCheckCaptchaModelInfo) response;
                        if (captchaInfo != null) {
                            if (captchaInfo.status == 1000) {
                                if (captchaInfo.data == null) {
                                    return;
                                }
                                // On success EmptyModelD goes to every registered subscriber, this
                                // fragment's onEvent included, which finishes its activity. The
                                // next activity always gets isFogetPwd true, plus the current
                                // jumpToLogin.
                                if (captchaInfo.data.code.equals("1")) {

                                    //通知关闭页面
                                    EventBus.getDefault().post(new EmptyModelD());
                                    //验证成功跳到安全码界面
                                    Intent intent = new Intent(getContext(), BocSettingSafeCodeActivity.class);
                                    intent.putExtra("isFogetPwd", true);
                                    intent.putExtra("ifJumpToLogin", jumpToLogin);
                                    startActivity(intent);
                                    getActivity().finish();

                                } else {
                                    AppUtils.showShortToast(appContext, captchaInfo.data.msg);
                                }

                            } else {
                                // A non-1000 status also resets the send countdown through
                                // onSendFailed.
                                onSendFailed();
                                AppUtils.showShortToast(appContext, captchaInfo.desc);
                            }

                        } else {
                            AppUtils.showToastById(appContext, R.string.tr_error_sever);
                        }
                    }

                    @Override
                    public void onAsyncResponse(Object response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        if (appContext == null) {
                            return;
                        }
                        AppUtils.showToastById(appContext, R.string.tr_error_sever);
                    }

                });
    }

    /**
     * 发送验证码错误
     */
    public void onSendFailed() {
        stopCountdown();
    }

    /**
     * 发送验证码成功
     */
    public void onSendSuccess() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        startCountdown();
    }

    /**
     * Stopping first ensures only one timer ticks. It also resets countdownSeconds to 60 before
     * the new run.
     */
    private void startCountdown() {
        stopCountdown();

        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }

        btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);

        // The task runs on the Timer's own thread, so it only posts a message; the handler,
        // created on the UI thread in initViews, changes the button.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        // First tick fires immediately, then one every 1000 ms.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Timer.cancel drops all scheduled ticks. The button is reset to "重新发送", clickable and green,
     * with seconds back at 60.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;

            btnSendCode.setText("重新发送");
            countdownSeconds = 60;

            btnSendCode.setClickable(true);
            btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        }
    }

    /**
     * Static and holding only a weak reference, so queued ticks do not keep a destroyed fragment
     * alive.
     */
    static class CountdownHandler extends Handler {
        WeakReference<AGModifySafeCodeFragment> fragmentRef;

        CountdownHandler(AGModifySafeCodeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AGModifySafeCodeFragment fragment = fragmentRef.get();
            // Ticks arriving after the fragment is gone, detached or its activity is finishing are
            // ignored.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {
                return;
            }

            // Each tick shows the value and then decrements it. The first shows 60 and leaves 59;
            // the sixtieth shows 1, reaches 0, resets to 60, cancels the timer and re-enables the
            // button. The visible count therefore runs 60 down to 1.
            if (msg.what == 1) {
                fragment.btnSendCode.setClickable(false);
                fragment.btnSendCode.setText("已发送(" + fragment.countdownSeconds + ")");

                // The null check ignores ticks already queued when the timer was cancelled
                // elsewhere.
                if (fragment.countdownTimer != null && fragment.countdownSeconds > 0) {
                    fragment.countdownSeconds--;
                    if (fragment.countdownSeconds == 0) {
                        fragment.btnSendCode.setText("重新发送");
                        fragment.countdownSeconds = 60;

                        fragment.countdownTimer.cancel();
                        fragment.countdownTimer = null;

                        fragment.btnSendCode.setClickable(true);
                        fragment.btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    }
                }
            }
        }
    }

    /**
     * Outside forget mode, records when the page closed and how many seconds were left, for later
     * use by CommonBocData's readers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isForgetPwd) {
            // Idle (60) is stored as 0, so a page closed with no countdown saves no remaining
            // wait. A page closed at 42 saves 42.
            if (countdownSeconds == 60) {
                countdownSeconds = 0;
            }
            bocData.saveLastSafeCodeTime(System.currentTimeMillis());
            bocData.saveLastSafeCodeRestTime(countdownSeconds);
        }

        // Cancelling here stops further ticks after destruction.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到关闭页面的事件通知
     */
    public void onEvent(EmptyModelD modelD) {
        getActivity().finish();
    }

    /**
     * 收到事件通知后开始倒计时
     */
    public void onEventMainThread(TypedItem item) {
        startCountdown();
    }
}

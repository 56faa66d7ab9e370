/*
 * Verifies the user by SMS code, and in forget mode also by an ID card number, then opens
 * SettingSafeCodeActivity to set a new safe code. initViews reads the arguments, picks forget or
 * modify mode and either resumes a saved countdown or sends a code at once. The send and next
 * clicks check input, show one shared loading dialog and call SafeCodePresenter methods chosen by
 * dealChannelType. Presenter callbacks and EventBus events close that dialog and start or stop a
 * 60-second resend countdown, which a Timer drives through CountdownHandler. In modify mode,
 * onDestroy saves the leave time and remaining seconds so the next visit can resume.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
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

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.event.TypedItem;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.openaccount.activitys.SettingSafeCodeActivity;
import org.veltarel.finance.spdb.callback.ChannelTradeView;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.SpdbRefreshEvent;
import org.veltarel.finance.spdb.presenter.SafeCodePresenter;
import org.veltarel.finance.trade.event.TradeBankInfo;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.dialog.CaptchaDialog;
import org.veltarel.finance.util.AccountBindHelper;

/**
 * 银行通道页 - 修改安全码
 */
public class ModefySafeCodeFragment extends BaseFragment implements ChannelTradeView {
    /**
     * The view fields below are assigned by ModefySafeCodeFragment_ViewBinding from the layout and
     * set back to null by its unbind.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.public_tb_tv_title)
    TextView title;
    @BindView(R.id.tv_setting_tips)
    TextView tvSettingTips;
    @BindView(R.id.tv_setting_tips2)
    TextView tvSettingTips2;
    @BindView(R.id.ll_tips)
    LinearLayout layoutTips;
    @BindView(R.id.fm_idcard)
    PublicForm fmIdCard;
    @BindView(R.id.fm_phone)
    PublicForm fmPhone;
    @BindView(R.id.fm_code)
    PublicForm fmCode;
    @BindView(R.id.fm_input_btn)
    Button btnSendCode;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Built anew on each hideChannelLoading call, keyed "td_" + goldNum.
     */
    CaptchaDialog sendCodeDialog;

    /**
     * 是忘记密码还是修改安全码
     */
    boolean isForgetPwd;

    /**
     * These are the inner EditTexts of fmIdCard and fmCode, found in initViews; the text watchers
     * read both of them.
     */
    EditText idCardInput;
    EditText codeInput;
    /**
     * 倒计时
     */
    private int countdownSeconds = 60;
    /**
     * The Timer is non-null only while a countdown runs; whenever it ends or is stopped,
     * countdownSeconds is reset to 60, so 60 also means that no countdown is running.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Created in initViews; holds only a weak reference to this fragment.
     */
    private CountdownHandler countdownHandler;
    /** 渠道 1:PF 2:ICBC */
    private int dealChannelType = -1;

    // 标记从哪个页面跳转过来
    private int jumpFrom;

    /**
     * 黄金编号
     */
    private String goldNum = "";
    /**
     * 预留手机号
     */
    String phoneNum = "";

    private boolean canSubmit = true;

    /**
     * Reacts only in forget mode; it enables the send button when the ID field has text, and the
     * next button when both ID and code have text.
     */
    private TextWatcher idCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (isForgetPwd) {
                // Skipped while a countdown runs, so typing in the ID field cannot re-enable the
                // send button during, for example, "已发送(42)".
                if (countdownSeconds == 60) {
                    if (!TextUtils.isEmpty(idCardInput.getText().toString())) {
                        btnSendCode.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        btnSendCode.setClickable(true);
                    } else {
                        btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);
                        btnSendCode.setClickable(false);
                    }
                }

                if (!TextUtils.isEmpty(idCardInput.getText().toString())
                        && !TextUtils.isEmpty(codeInput.getText().toString())) {
                    btnNext.setClickable(true);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackgroundResource(R.drawable.public_button_bg_gray);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Enables the next button from field contents: in forget mode it needs both ID and code, in
     * modify mode the code alone.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (isForgetPwd) {
                if (!TextUtils.isEmpty(idCardInput.getText().toString())
                        && !TextUtils.isEmpty(codeInput.getText().toString())) {
                    btnNext.setClickable(true);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackgroundResource(R.drawable.public_button_bg_gray);
                }
            } else {
                if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                    btnNext.setClickable(true);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackgroundResource(R.drawable.public_button_bg_gray);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Created on the first send or next click and reused after that.
     */
    private AlertDialog loadingDialog;
    /**
     * Stores the time the screen was last left and the countdown seconds remaining then, both read
     * in initViews.
     */
    private PFTradeData tradeData;

    /**
     * Set by the next click; it is forwarded to the presenter and, on success, to
     * SettingSafeCodeActivity as "phoneCode".
     */
    String inputCode;

    @Override
    public void showLoading() {

    }

    /**
     * Opens a CaptchaDialog for this gold number; in forget mode the dialog gets the typed ID card
     * number.
     */
    @Override
    public void hideChannelLoading() {

        sendCodeDialog = new CaptchaDialog(getActivity(), "td_" + goldNum, 1);

        if (isForgetPwd) {
            sendCodeDialog.setIdCard(idCardInput.getText().toString());
        }
        sendCodeDialog.show();
    }

    /**
     * Shows the success toast, closes the loading dialog and opens the safe-code setting screen.
     */
    @Override
    public void showChannelLoading() {
        if (isForgetPwd) {
            AppUtils.showShortToast(getActivity(), "身份验证成功，请修改您的安全码");
        } else {
            AppUtils.showShortToast(getActivity(), "身份验证成功");
        }

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // "isFogetPwd", "goldNum" and "deal_channel_type" are the same keys initViews reads from
        // this fragment's arguments.
        Intent intent = new Intent(getActivity(), SettingSafeCodeActivity.class);
        intent.putExtra("phoneCode", inputCode);
        intent.putExtra("isFogetPwd", isForgetPwd);
        intent.putExtra("goldNum", goldNum);
        intent.putExtra("deal_channel_type", dealChannelType);
        startActivity(intent);
    }

    /**
     * Always closes the loading dialog; only when enable is true does it show the success toast
     * and open the setting screen.
     */
    @Override
    public void setChannelEnabled(boolean enable) {

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (enable) {
            if (isForgetPwd) {
                AppUtils.showShortToast(getActivity(), "身份验证成功，请修改您的安全码");
            } else {
                AppUtils.showShortToast(getActivity(), "身份验证成功");
            }

            canSubmit = false;
            Intent intent = new Intent(getActivity(), SettingSafeCodeActivity.class);
            intent.putExtra("phoneCode", inputCode);
            intent.putExtra("isFogetPwd", isForgetPwd);
            intent.putExtra("goldNum", goldNum);
            intent.putExtra("deal_channel_type", dealChannelType);
            startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so the TypedItem and SpdbRefreshEvent
        // handlers run only in between.
        EventBus.getDefault().register(this);
        countdownHandler = new CountdownHandler(this);
        tradeData = PFTradeData.getInstance(getContext().getApplicationContext());

        Logger.logDebug("getArguments=" + getArguments());

        // With no arguments the defaults stay: modify mode, channel -1 and goldNum "". With
        // channel -1 no phone number is looked up and the send click makes no request.
        if (getArguments() != null) {
            isForgetPwd = getArguments().getBoolean("isFogetPwd");
            dealChannelType = getArguments().getInt("deal_channel_type");
            goldNum = getArguments().getString("goldNum");
            jumpFrom = getArguments().getInt("jump_froms");
        }

        if (isForgetPwd) {
            fmIdCard.setVisibility(View.VISIBLE);
            layoutTips.setVisibility(View.GONE);
            btnSendCode.setClickable(false);
            btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);
            title.setText("修改安全码");
        } else {
            long currentTime = System.currentTimeMillis();
            // Example: the screen was left 20 s ago with 45 s remaining. 20000 ms is not more than
            // 45000 ms, so the countdown resumes at 45 - 20 = 25. A saved rest of 0 means any
            // elapsed time sends a new code.
            if (currentTime - tradeData.getLastSafeCodeTime() > tradeData.getLastSafeCodeRestTime() * 1000) {

                // Runs the fm_input_btn branch of OnClick; in modify mode that skips the ID check
                // and requests a code at once.
                btnSendCode.performClick();

            } else {
                countdownSeconds = tradeData.getLastSafeCodeRestTime() - (int) ((currentTime - tradeData.getLastSafeCodeTime()) / 1000);
                // countdownTimer is still null here, so the stopCountdown inside startCountdown
                // does nothing and the resumed value is kept.
                startCountdown();
            }
        }

        TextView fmPhoneText = (TextView) fmPhone.findViewById(R.id.fm_md_tv);

        // The key prefixes "sge_" and "icbc_" match those used in onDetach for the same channel.
        if (dealChannelType == 1) {

            phoneNum = PFTradeData.getInstance(getContext().getApplicationContext()).getTradeMessageByKey("sge_" + goldNum).tdStatusModel.phoneNum;
        } else if (dealChannelType == 2) {

            phoneNum = ICBCTradeData.getInstance(getContext().getApplicationContext()).getTradeMessageByKey("icbc_" + goldNum).tdStatusModel.phoneNum;
        }


        fmPhoneText.setText(phoneNum);

        // Watchers are attached last, after the mode and button states above are set.
        idCardInput = (EditText) fmIdCard.findViewById(R.id.fm_middle_et_input);
        idCardInput.addTextChangedListener(idCardWatcher);
        codeInput = (EditText) fmCode.findViewById(R.id.fm_middle_et_input);
        codeInput.addTextChangedListener(codeWatcher);

    }

    /**
     * One handler serves the send-code button, the next button and the title-bar back icon.
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_next, R.id.fm_input_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fm_input_btn:
                // Stays "" in modify mode, and that empty string is what the presenter receives.
                String idCard = "";
                if (isForgetPwd) {
                    idCard = idCardInput.getText().toString();
                    if (TextUtils.isEmpty(idCard)) {
                        idCardInput.requestFocus();
                        AppUtils.showShortToast(getContext(), getString(R.string.tr_error_idcard));
                        return;
                    } else if (!org.veltarel.finance.util.AppUtils.isIdCardNumber(idCard)) {
                        idCardInput.requestFocus();
                        AppUtils.showShortToast(getContext(), getString(R.string.tr_error_idcard));
                        return;
                    }
                }

                // 发送验证码
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // Channel 2 sends with sendActionPhoneCode and "1"; the next click calls the same
                // method with "2" and the typed code.
                if (dealChannelType == 2) {
                    ((SafeCodePresenter) presenter).sendActionPhoneCode(idCard, "1", goldNum, inputCode);
                } else if (dealChannelType == 1) {
                    ((SafeCodePresenter) presenter).sendPhoneCode(idCard, goldNum);
                }
                break;

            case R.id.btn_next:
                // Reuses the idCard variable declared in the case above, because a switch shares
                // one scope. It is reset here because this case can be entered directly.
                idCard = "";
                if (isForgetPwd) {
                    idCard = idCardInput.getText().toString();
                    if (TextUtils.isEmpty(idCard)) {
                        idCardInput.requestFocus();
                        AppUtils.showShortToast(getContext(), getString(R.string.tr_error_idcard));
                        return;
                    } else if (!org.veltarel.finance.util.AppUtils.isIdCardNumber(idCard)) {
                        idCardInput.requestFocus();
                        AppUtils.showShortToast(getContext(), getString(R.string.tr_error_idcard));
                        return;
                    }
                }

                // Stored in the field so the success callbacks can forward it to the setting
                // screen.
                inputCode = codeInput.getText().toString();
                if (TextUtils.isEmpty(inputCode)) {
                    codeInput.requestFocus();
                    AppUtils.showShortToast(getContext(), getString(R.string.tr_error_code_null));
                    return;
                }

                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // Channel 1 checks the code with checkPhoneCode; channel 2 sends it through
                // sendActionPhoneCode with "2".
                if (dealChannelType == 1) {
                    ((SafeCodePresenter) presenter).checkPhoneCode(idCard, inputCode, goldNum);
                } else if (dealChannelType == 2) {
                    ((SafeCodePresenter) presenter).sendActionPhoneCode(idCard, "2", goldNum, inputCode);
                }

                break;

            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();

                break;

        }
    }

    @Override
    public void showData(Object data) {

    }

    /**
     * 解决handler持有activity对象的引用，造成内存泄露的问题
     */
    static class CountdownHandler extends Handler {
        /**
         * A weak reference, so queued countdown messages do not keep a destroyed fragment alive.
         */
        WeakReference<ModefySafeCodeFragment> fragmentRef;

        public CountdownHandler(ModefySafeCodeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final ModefySafeCodeFragment fragment = fragmentRef.get();
            // Ticks that arrive after the fragment is gone, detached or finishing are dropped.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            if (msg.what == 1) {
                fragment.btnSendCode.setClickable(false);
                // Shows the value before it is decremented. Starting at 60, the first tick shows
                // 60 and leaves 59; the sixtieth shows 1, reaches 0 and resets the button to
                // "重新发送".
                fragment.btnSendCode.setText("已发送(" + fragment.countdownSeconds + ")");
                // The count changes only while the timer exists and is above zero.
                if (fragment.countdownTimer != null && fragment.countdownSeconds > 0) {

                    fragment.countdownSeconds = fragment.countdownSeconds - 1;

                    if (0 == fragment.countdownSeconds) {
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
     * Stops any running timer first, so only one Timer ever posts ticks. Restarting a running
     * countdown therefore starts again from 60.
     */
    private void startCountdown() {
        stopCountdown();
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }

        btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                countdownHandler.sendMessage(message);
            }
        };

        // First tick at once, then one every 1000 ms. The task runs on the Timer's own thread, so
        // it only posts a message and CountdownHandler updates the views.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Does nothing when no timer exists; otherwise it cancels the timer and makes the button ready
     * to resend.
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
     * Called when a code has been sent: closes the loading dialog and starts the resend countdown.
     */
    @Override
    public void onChannelReady() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        startCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isForgetPwd) {
            // 保存离开时间和剩余倒计时
            if (countdownSeconds == 60) {
                countdownSeconds = 0;
            }
            tradeData.saveLastSafeCodeTime(System.currentTimeMillis());
            tradeData.saveLastSafeCodeRestTime(countdownSeconds);
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        EventBus.getDefault().unregister(this);

    }

    /**
     * Posts a selected TradeBankInfo(0) only when all of these hold: arrived with jump_froms 100,
     * in modify mode, account bound (bindTDAccount == 1) and AccountBindHelper reports no password
     * set. getTdStatusByKey runs only after the null check has passed.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        CommonTradeData commonTradeData = null;
        String dealChannel = "";
        if (dealChannelType == 2) {
            commonTradeData = ICBCTradeData.getInstance(getActivity().getApplicationContext());
            dealChannel = "icbc_" + goldNum;
        } else if (dealChannelType == 1) {
            commonTradeData = PFTradeData.getInstance(getActivity().getApplicationContext());
            dealChannel = "sge_" + goldNum;
        }

        if (jumpFrom == 100 && commonTradeData != null
                && !isForgetPwd && commonTradeData.getTdStatusByKey(dealChannel).bindTDAccount == 1
                && !AccountBindHelper.isPasswordSet(dealChannel, commonTradeData)) {
            TradeBankInfo tradeBankInfo = new TradeBankInfo(0);
            tradeBankInfo.selected = true;
            EventBus.getDefault().post(tradeBankInfo);
        }
    }

    /**
     * Any TypedItem posted while registered closes the loading dialog and restarts the countdown.
     */
    public void onEventMainThread(TypedItem event) {
        // 关闭loading并开始倒计时
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        startCountdown();

    }

    /**
     * A non-empty message starts the countdown; an empty one stops it.
     */
    @Override
    public void showChannelMessage(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (TextUtils.isEmpty(msg)) {
            stopCountdown();
        } else {
            startCountdown();
        }
    }

    /**
     * Errors re-enable sending by stopping the countdown.
     */
    @Override
    public void showChannelError(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        stopCountdown();
    }


    /**
     * Closes the host activity when a SpdbRefreshEvent arrives, unless it is already finishing.
     */
    public void onEvent(SpdbRefreshEvent event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void showError(Throwable e, boolean isLoadError) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {

    }

    /**
     * OnClick casts the presenter to SafeCodePresenter, which relies on this method.
     */
    @Override
    public Presenter createPresenter() {
        return createSpdbPresenter();
    }

    public SafeCodePresenter createSpdbPresenter() {
        return new SafeCodePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_modify_safecode;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}

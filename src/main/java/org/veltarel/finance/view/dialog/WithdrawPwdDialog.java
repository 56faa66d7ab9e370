/*
 * Collects a six-character password in a dialog and either passes it to a follow-up dialog or
 * submits a withdrawal. A text watcher steps the strength indicator with the input length and
 * enables the confirm button only at length 6. When amount is empty, the dialog asks for the
 * original password, and confirm opens a WithdrawalPasswordDialog with it. Otherwise it shows the
 * amount and sends a signed, encrypted withdrawal request. Request progress and outcome are passed
 * as messages 40301, 40302 and 40303 to messageHandler, which runs the progress dialog, toasts and
 * the success callback on the thread that built this object.
 */
package org.veltarel.finance.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.DESede;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class WithdrawPwdDialog implements View.OnClickListener {

    private Dialog dialog;

    private TextView titleView;
    private EditText pwdInput;
    private ImageView pwdStrengthView;
    private Button confirmButton, cancelButton;
    /**
     * An empty amount selects the original-password mode in both initViews and onClick; a
     * non-empty one selects withdrawal mode.
     */
    private String amount = "";
    private TextView moneyView;
    private Context context;
    private Preferences preferences;
    /**
     * When non-null, it is sent callbackWhat as an empty message after a successful withdrawal.
     */
    private Handler callbackHandler;
    private int callbackWhat;

    private TextWatcher pwdWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field's full length rather than the changed range, and a length outside 0
            // to 6 matches no case, which leaves the indicator and button as they were.
            int pwdLength = pwdInput.getText().length();
            switch (pwdLength) {
                case 0:
                    pwdStrengthView.setBackgroundResource(R.drawable.bg_enter_pwd_0);
                    confirmButton.setClickable(false);
                    confirmButton.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                    break;
                case 1:
                    pwdStrengthView.setBackgroundResource(R.drawable.bg_enter_pwd_1);
                    confirmButton.setClickable(false);
                    confirmButton.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                    break;
                case 2:
                    pwdStrengthView.setBackgroundResource(R.drawable.bg_enter_pwd_2);
                    confirmButton.setClickable(false);
                    confirmButton.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                    break;
                case 3:
                    pwdStrengthView.setBackgroundResource(R.drawable.bg_enter_pwd_3);
                    confirmButton.setClickable(false);
                    confirmButton.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                    break;
                case 4:
                    pwdStrengthView.setBackgroundResource(R.drawable.bg_enter_pwd_4);
                    confirmButton.setClickable(false);
                    confirmButton.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                    break;
                case 5:
                    pwdStrengthView.setBackgroundResource(R.drawable.bg_enter_pwd_5);
                    confirmButton.setClickable(false);
                    confirmButton.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                    break;
                case 6:
                    pwdStrengthView.setBackgroundResource(R.drawable.bg_enter_pwd_6);
                    // Only at exactly six characters does confirm become clickable and take the
                    // pressed colour.
                    confirmButton.setClickable(true);
                    confirmButton.setTextColor(context.getResources().getColor(R.color.tr_dialog_confirm_press));
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private ProgressDialog progressDialog;

    public WithdrawPwdDialog(Context context) {
        this.context = context;
        preferences = Preferences.getInstance(context);
        initViews();
        // 定时显示输入法
        final Timer timer = new Timer();
        // Runs once on the Timer's background thread; cancelling inside the task ends that thread
        // after this single run, and the 98 ms delay gives the field time to be ready for the
        // keyboard.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager)
                        pwdInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(pwdInput, 0);
            }
        }, 98);

    }

    private void initViews() {
        dialog = new Dialog(context, R.style.public_dialog_style);
        dialog.setContentView(R.layout.dialog_enter_pwd);
        dialog.setCanceledOnTouchOutside(false);
        pwdInput = (EditText) dialog.findViewById(R.id.et_pwd);

        pwdStrengthView = (ImageView) dialog.findViewById(R.id.iv_pwd);
        pwdStrengthView.setBackgroundResource(R.drawable.bg_enter_pwd_0);
        // The bottom button ids come from a different module's R class, which onClick matches on
        // too.
        cancelButton = (Button) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        confirmButton.setText("立即提现");
        confirmButton.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable again; in the other
        // order, confirm would start out enabled.
        confirmButton.setClickable(false);
        confirmButton.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        pwdInput.addTextChangedListener(pwdWatcher);
        titleView = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
        moneyView = (TextView) dialog.findViewById(R.id.tv_money);
        // amount is read when the views are built, so the title, the money line and the button
        // text reflect its value at that moment.
        if (amount.equals("")) {
            moneyView.setVisibility(View.GONE);
            titleView.setText("请输入原密码");
            confirmButton.setText("下一步");
        } else {
            moneyView.setVisibility(View.VISIBLE);
            moneyView.setText(amount + "元");
            titleView.setText("请输入提现密码");
            confirmButton.setText("立即提现");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.veltarel.map.R.id.dl_btn_bottom_ok: // 立即提现按钮
                // The password is read at click time, and in original-password mode it goes to the
                // next dialog with 2 while this one closes.
                final String pwd = pwdInput.getText().toString();
                if (amount.equals("")) {
                    WithdrawalPasswordDialog withdrawalPasswordDialog = new WithdrawalPasswordDialog(context, 2, pwd);
                    withdrawalPasswordDialog.show();
                    dialog.dismiss();
                } else {

                    // An encryption failure is thrown before message 40301 is sent, so it only
                    // prints a stack trace, with no progress dialog or toast.
                    try {
                        withdraw(pwd);
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case com.veltarel.map.R.id.dl_btn_bottom_cancel: // 取消按钮
                dialog.dismiss();
                break;
        }
    }

    public void show() {
        dialog.show();
    }

    private void withdraw(String pwd) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        RequestParams params = new RequestParams("BaoWithdrawalV2");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("bankCard", preferences.getCommonBankAccount());
        params.put("money", amount);
        DESede desede = new DESede();
        String encodePWD = desede.encrypt(pwd);

        // Sent before the request so the progress dialog is queued ahead of either result message.
        messageHandler.obtainMessage(40301).sendToTarget();
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl,
                RequestSigner.sign(context.getApplicationContext(), params), params, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        // The asynchronous response is passed to a handler that does nothing; only
                        // onResponse drives the UI.
                        handleAsyncResponse((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((BaseRespModel) o);
                    }

                    public void handleAsyncResponse(BaseRespModel baseRespModel) {

                    }

                    public void handleResponse(BaseRespModel baseRespModel) {
                        if (baseRespModel != null) {
                            // Status 1000 counts as success; any other status shows the server's
                            // desc, and a null body shows the signer's generic error text.
                            if (baseRespModel.status == 1000) {
                                messageHandler.obtainMessage(40302, baseRespModel.desc).sendToTarget();
                            } else {
                                messageHandler.obtainMessage(40303, baseRespModel.desc).sendToTarget();
                            }
                        } else {
                            messageHandler.obtainMessage(40303, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // A network or parse error is reported the same way as a null body.
                        messageHandler.obtainMessage(40303, RequestSigner.getErrorMessage()).sendToTarget();
                    }
                }
        );
    }

    // 40301: 显示进度, 40302: 提现成功, 40303: 提现失败
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler is bound to the looper of the thread that created this
            // object, so results from network callbacks are handled on that thread.
            switch (msg.what) {
                case 40301:
                    // Created on the first request and reused after that, with only the message
                    // reset each time.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    progressDialog.setMessage("提现中...");
                    progressDialog.show();
                    break;
                case 40302:
                    // Assumes progressDialog exists, which holds because withdraw always queues
                    // 40301 on this handler before sending.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only success closes the password dialog; on failure it stays open so the
                    // user can try again.
                    dialog.dismiss();
                    AppUtils.showShortToast(context, "提现成功");
                    if (callbackHandler != null) {
                        callbackHandler.sendEmptyMessage(callbackWhat);
                    }
                    break;
                case 40303:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Concatenating with an empty string turns a null desc into the text "null"
                    // instead of throwing.
                    AppUtils.showShortToast(context, msg.obj + "");
                    break;
            }
        }
    };
}
